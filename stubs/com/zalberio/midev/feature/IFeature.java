// Stand-in for the outside mapping SDK: a feature, a set of named attribute values.
package com.zalberio.midev.feature;

import com.zalberio.midev.feature.util.AttributeDefinitionCollection;

public interface IFeature {
    Object getAttribute(String name);

    AttributeDefinitionCollection getAttributeDefinitions();
}
