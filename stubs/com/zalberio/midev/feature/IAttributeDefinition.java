// Stand-in for the outside mapping SDK: the name and data type of an attribute.
package com.zalberio.midev.feature;

public interface IAttributeDefinition {
    String getName();

    AttributeType getDataType();
}
