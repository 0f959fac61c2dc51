// Stand-in for the outside mapping SDK: a geometry in a coordinate system.
package com.zalberio.midev.geometry;

import java.util.List;

public interface IGeometry {

    GeometryType getType();

    SpatialInfo getSpatialInfo();

    Envelope getEnvelope();

    /** A point: its one position; a polygon: its closed exterior ring. */
    List<DirectPosition> getPositions();

    /** This geometry reprojected into the target. */
    IGeometry getCopy(SpatialInfo target);
}
