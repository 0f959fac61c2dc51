// Stand-in for the outside mapping SDK: kinds of geometry.
package com.zalberio.midev.geometry;

public enum GeometryType {
    POINT, POLYGON
}
