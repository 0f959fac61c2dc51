// Stand-in for the outside mapping SDK: an axis-aligned rectangle in a coordinate system.
package com.zalberio.midev.geometry;

import org.locationtech.proj4j.Proj4jException;

import com.zalberio.midev.coordsys.CoordSys;
import com.zalberio.midev.util.ArgumentValidator;

public class Envelope {

    /** Points per side transformed by getCopy. */
    private static final int EDGE_STEPS = 10;

    private double m_llx;
    private double m_lly;
    private double m_urx;
    private double m_ury;
    private final SpatialInfo m_spatialInfo;

    public Envelope(double llx, double lly, double urx, double ury, SpatialInfo si) {
        ArgumentValidator.assertNotNullReference("si", si);
        m_spatialInfo = si;
        set(llx, lly, urx, ury);
    }

    public double getLLX() {
        return m_llx;
    }

    public double getLLY() {
        return m_lly;
    }

    public double getURX() {
        return m_urx;
    }

    public double getURY() {
        return m_ury;
    }

    /** Sets the corners, ordering them so that ll is the minimum. */
    public void set(double llx, double lly, double urx, double ury) {
        m_llx = Math.min(llx, urx);
        m_lly = Math.min(lly, ury);
        m_urx = Math.max(llx, urx);
        m_ury = Math.max(lly, ury);
    }

    public SpatialInfo getSpatialInfo() {
        return m_spatialInfo;
    }

    public double getWidth() {
        return m_urx - m_llx;
    }

    public double getHeight() {
        return m_ury - m_lly;
    }

    public DirectPosition getCenter() {
        return new DirectPosition((m_llx + m_urx) / 2, (m_lly + m_ury) / 2);
    }

    /**
     * Returns this envelope in the target coordinate system: the bounds of the edge points transformed.
     * Edge points that cannot be transformed (e.g. a pole in Mercator) are left out.
     */
    public Envelope getCopy(SpatialInfo target) {
        ArgumentValidator.assertNotNullReference("target", target);
        CoordSys source = m_spatialInfo.getCoordSys();
        CoordSys targetCs = target.getCoordSys();
        if (source.equivalent(targetCs)) {
            return new Envelope(m_llx, m_lly, m_urx, m_ury, target);
        }
        Envelope result = null;
        for (int i = 0; i <= EDGE_STEPS; i++) {
            double x = m_llx + getWidth() * i / EDGE_STEPS;
            double y = m_lly + getHeight() * i / EDGE_STEPS;
            DirectPosition[] edgePoints = {
                new DirectPosition(x, m_lly), new DirectPosition(x, m_ury),
                new DirectPosition(m_llx, y), new DirectPosition(m_urx, y)
            };
            for (DirectPosition p : edgePoints) {
                DirectPosition t;
                try {
                    t = source.transform(p, targetCs);
                } catch (Proj4jException e) {
                    continue;
                }
                if (!Double.isFinite(t.getX()) || !Double.isFinite(t.getY())) {
                    continue;
                }
                if (result == null) {
                    result = new Envelope(t.getX(), t.getY(), t.getX(), t.getY(), target);
                } else {
                    result.expandToInclude(t);
                }
            }
        }
        if (result == null) {
            throw new IllegalArgumentException("The envelope cannot be transformed to " + targetCs.getCode());
        }
        return result;
    }

    public void expandToInclude(DirectPosition p) {
        ArgumentValidator.assertNotNullReference("p", p);
        m_llx = Math.min(m_llx, p.getX());
        m_lly = Math.min(m_lly, p.getY());
        m_urx = Math.max(m_urx, p.getX());
        m_ury = Math.max(m_ury, p.getY());
    }
}
