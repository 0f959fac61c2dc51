// Stand-in for the outside mapping SDK: a point geometry.
package com.zalberio.midev.geometry.impl;

import java.util.Collections;
import java.util.List;

import com.zalberio.midev.coordsys.CoordSys;
import com.zalberio.midev.geometry.DirectPosition;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.GeometryType;
import com.zalberio.midev.geometry.IPoint;
import com.zalberio.midev.geometry.SpatialInfo;
import com.zalberio.midev.util.ArgumentValidator;

public class Point implements IPoint {

    private final SpatialInfo m_spatialInfo;
    private final DirectPosition m_position;

    public Point(SpatialInfo si, DirectPosition p) {
        ArgumentValidator.assertNotNullReference("si", si);
        ArgumentValidator.assertNotNullReference("p", p);
        m_spatialInfo = si;
        m_position = p.getCopy();
    }

    @Override
    public GeometryType getType() {
        return GeometryType.POINT;
    }

    @Override
    public SpatialInfo getSpatialInfo() {
        return m_spatialInfo;
    }

    @Override
    public Envelope getEnvelope() {
        return new Envelope(m_position.getX(), m_position.getY(), m_position.getX(), m_position.getY(), m_spatialInfo);
    }

    @Override
    public List<DirectPosition> getPositions() {
        return Collections.singletonList(m_position.getCopy());
    }

    @Override
    public Point getCopy(SpatialInfo target) {
        ArgumentValidator.assertNotNullReference("target", target);
        return new Point(target, getCoordSys().transform(m_position, target.getCoordSys()));
    }

    @Override
    public DirectPosition getPosition() {
        return m_position.getCopy();
    }

    @Override
    public CoordSys getCoordSys() {
        return m_spatialInfo.getCoordSys();
    }
}
