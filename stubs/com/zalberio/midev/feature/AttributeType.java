// Stand-in for the outside mapping SDK: the data types an attribute can have.
package com.zalberio.midev.feature;

public enum AttributeType {
    STRING, INTEGER, DOUBLE, BOOLEAN, FEATURE_GEOMETRY, STYLE
}
