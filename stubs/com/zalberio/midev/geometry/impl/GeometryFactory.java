// Stand-in for the outside mapping SDK: creates geometries in one coordinate system.
package com.zalberio.midev.geometry.impl;

import java.util.List;

import com.zalberio.midev.geometry.DirectPosition;
import com.zalberio.midev.geometry.IGeometry;
import com.zalberio.midev.geometry.IPoint;
import com.zalberio.midev.geometry.SpatialInfo;
import com.zalberio.midev.util.ArgumentValidator;

public class GeometryFactory {

    private final SpatialInfo m_spatialInfo;

    public GeometryFactory(SpatialInfo si) {
        ArgumentValidator.assertNotNullReference("si", si);
        m_spatialInfo = si;
    }

    public IPoint newPoint(DirectPosition p) {
        return new Point(m_spatialInfo, p);
    }

    public IGeometry newPolygon(List<DirectPosition> ring) {
        return new Polygon(m_spatialInfo, ring);
    }
}
