// Stand-in for the outside mapping SDK: descriptive metadata of a feature collection.
package com.zalberio.midev.feature;

import com.zalberio.midev.feature.util.AttributeDefinitionCollection;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.GeometryType;
import com.zalberio.midev.metadata.Metadata;
import com.zalberio.midev.type.MVL;

import java.util.Collection;

public interface IFeatureCollectionMetadata {
    Collection<String> getNames();

    String getDescription();

    boolean isCountKnown();

    long getCount();

    Envelope getEnvelope(String geometryAttributeName);

    Envelope getDefaultView(String geometryAttributeName);

    boolean isPredominantGeometryTypeKnown(String geometryAttributeName);

    GeometryType getPredominantGeometryType(String geometryAttributeName);

    MVL hasPointGeometries(String geometryAttributeName);

    MVL hasLineGeometries(String geometryAttributeName);

    MVL hasAreaGeometries(String geometryAttributeName);

    MVL hasTextGeometries(String geometryAttributeName);

    boolean supportsAdd();

    boolean supportsRemove();

    Metadata getMetadata();

    AttributeDefinitionCollection getAttributeDefinitions();

    PrimaryKeyMetadata getPrimaryKeyMetadata();
}
