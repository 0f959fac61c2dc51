// Stand-in for the outside mapping SDK: a polygon geometry with one (exterior) ring.
package com.zalberio.midev.geometry.impl;

import java.util.ArrayList;
import java.util.List;

import com.zalberio.midev.coordsys.CoordSys;
import com.zalberio.midev.geometry.DirectPosition;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.GeometryType;
import com.zalberio.midev.geometry.IGeometry;
import com.zalberio.midev.geometry.SpatialInfo;
import com.zalberio.midev.util.ArgumentValidator;

public class Polygon implements IGeometry {

    private final SpatialInfo m_spatialInfo;
    private final List<DirectPosition> m_ring = new ArrayList<>();

    /** Copies the ring and closes it if its last position differs from the first. */
    public Polygon(SpatialInfo si, List<DirectPosition> ring) {
        ArgumentValidator.assertNotNullReference("si", si);
        ArgumentValidator.assertNotEmpty("ring", ring);
        m_spatialInfo = si;
        for (DirectPosition p : ring) {
            m_ring.add(p.getCopy());
        }
        if (!m_ring.get(0).equals(m_ring.get(m_ring.size() - 1))) {
            m_ring.add(m_ring.get(0).getCopy());
        }
    }

    @Override
    public GeometryType getType() {
        return GeometryType.POLYGON;
    }

    @Override
    public SpatialInfo getSpatialInfo() {
        return m_spatialInfo;
    }

    @Override
    public Envelope getEnvelope() {
        DirectPosition first = m_ring.get(0);
        Envelope envelope = new Envelope(first.getX(), first.getY(), first.getX(), first.getY(), m_spatialInfo);
        for (DirectPosition p : m_ring) {
            envelope.expandToInclude(p);
        }
        return envelope;
    }

    @Override
    public List<DirectPosition> getPositions() {
        List<DirectPosition> positions = new ArrayList<>(m_ring.size());
        for (DirectPosition p : m_ring) {
            positions.add(p.getCopy());
        }
        return positions;
    }

    @Override
    public Polygon getCopy(SpatialInfo target) {
        ArgumentValidator.assertNotNullReference("target", target);
        CoordSys source = m_spatialInfo.getCoordSys();
        List<DirectPosition> ring = new ArrayList<>(m_ring.size());
        for (DirectPosition p : m_ring) {
            ring.add(source.transform(p, target.getCoordSys()));
        }
        return new Polygon(target, ring);
    }
}
