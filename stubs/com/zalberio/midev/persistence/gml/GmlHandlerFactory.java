// Stand-in for the outside mapping SDK: writes features as a GML 2 feature collection.
package com.zalberio.midev.persistence.gml;

import com.zalberio.midev.feature.AttributeType;
import com.zalberio.midev.feature.IAttributeDefinition;
import com.zalberio.midev.feature.IFeature;
import com.zalberio.midev.feature.IFeatureCollectionMetadata;
import com.zalberio.midev.feature.IFeatureIterator;
import com.zalberio.midev.geometry.DirectPosition;
import com.zalberio.midev.geometry.GeometryType;
import com.zalberio.midev.geometry.IGeometry;
import com.zalberio.midev.xml.write.IXmlWriter;
import java.io.IOException;

public final class GmlHandlerFactory {

    private static final String GML = "http://www.opengis.net/gml";
    private static final String PREFIX = "mxp";

    private GmlHandlerFactory() {
    }

    /** Writes mxp:FeatureCollection with one gml:featureMember per feature. */
    public static void writeFeatureCollection(String namespace, IXmlWriter writer, IFeatureIterator features,
            IFeatureCollectionMetadata metadata) throws IOException {
        writer.writeStartElement(PREFIX, "FeatureCollection", namespace);
        writer.writeAttributeString("xmlns:gml", GML);
        while (features.hasNext()) {
            IFeature feature = features.next();
            writer.writeStartElement("gml", "featureMember", GML);
            writer.writeStartElement(PREFIX, "Feature", namespace);
            for (IAttributeDefinition def : metadata.getAttributeDefinitions()) {
                if (def.getDataType() == AttributeType.STYLE) {
                    continue;
                }
                Object value = feature.getAttribute(def.getName());
                writer.writeStartElement(PREFIX, def.getName(), namespace);
                if (def.getDataType() == AttributeType.FEATURE_GEOMETRY) {
                    if (value != null) {
                        writeGeometry(writer, (IGeometry) value);
                    }
                } else if (value != null) {
                    writer.writeString(value.toString());
                }
                writer.writeEndElement();
            }
            writer.writeEndElement();
            writer.writeEndElement();
        }
        writer.writeEndElement();
    }

    private static void writeGeometry(IXmlWriter writer, IGeometry geometry) {
        boolean point = geometry.getType() == GeometryType.POINT;
        writer.writeStartElement("gml", point ? "Point" : "Polygon", GML);
        writer.writeAttributeString("srsName", geometry.getSpatialInfo().getCoordSys().getCode());
        if (!point) {
            writer.writeStartElement("gml", "outerBoundaryIs", GML);
            writer.writeStartElement("gml", "LinearRing", GML);
        }
        StringBuilder coordinates = new StringBuilder();
        for (DirectPosition p : geometry.getPositions()) {
            if (coordinates.length() > 0) {
                coordinates.append(' ');
            }
            coordinates.append(p.getX()).append(',').append(p.getY());
        }
        writer.writeStartElement("gml", "coordinates", GML);
        writer.writeString(coordinates.toString());
        writer.writeEndElement();
        if (!point) {
            writer.writeEndElement();
            writer.writeEndElement();
        }
        writer.writeEndElement();
    }
}
