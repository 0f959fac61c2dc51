// Stand-in for the outside mapping SDK: ground lengths between positions and from positions to geometries.
package com.zalberio.midev.geometry;

import java.util.List;

import com.zalberio.midev.coordsys.CoordSys;
import com.zalberio.midev.geometry.operations.GeometryOperations;
import com.zalberio.midev.unit.Length;
import com.zalberio.midev.unit.LinearUnit;
import com.zalberio.midev.util.ArgumentValidator;

public final class MeasurementUtilities {

    /** Mean earth radius in meters. */
    private static final double EARTH_RADIUS = 6371008.8;

    private MeasurementUtilities() {
    }

    /** Long/lat: great-circle (haversine) length; projected: Euclidean length, in meters. */
    public static Length length(DirectPosition a, DirectPosition b, CoordSys cs) {
        ArgumentValidator.assertNotNullReference("a", a);
        ArgumentValidator.assertNotNullReference("b", b);
        ArgumentValidator.assertNotNullReference("cs", cs);
        if (!cs.isLongLat()) {
            return new Length(Math.hypot(b.getX() - a.getX(), b.getY() - a.getY()), LinearUnit.METER);
        }
        double lat1 = Math.toRadians(a.getY());
        double lat2 = Math.toRadians(b.getY());
        double sinLat = Math.sin((lat2 - lat1) / 2);
        double sinLon = Math.sin(Math.toRadians(b.getX() - a.getX()) / 2);
        double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLon * sinLon;
        return new Length(2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))), LinearUnit.METER);
    }

    /** Ground length from p to the nearest point of g (found in coordinate system space); 0 inside a polygon. */
    public static Length distance(IGeometry g, DirectPosition p) {
        ArgumentValidator.assertNotNullReference("g", g);
        ArgumentValidator.assertNotNullReference("p", p);
        CoordSys cs = g.getSpatialInfo().getCoordSys();
        List<DirectPosition> positions = g.getPositions();
        if (g.getType() == GeometryType.POLYGON && GeometryOperations.contains(g, p)) {
            return new Length(0, LinearUnit.METER);
        }
        DirectPosition nearest = positions.get(0);
        double min = Double.POSITIVE_INFINITY;
        for (int i = 0; i + 1 < positions.size(); i++) {
            DirectPosition candidate = nearestOnSegment(positions.get(i), positions.get(i + 1), p);
            double d = Math.hypot(candidate.getX() - p.getX(), candidate.getY() - p.getY());
            if (d < min) {
                min = d;
                nearest = candidate;
            }
        }
        return length(p, nearest, cs);
    }

    private static DirectPosition nearestOnSegment(DirectPosition a, DirectPosition b, DirectPosition p) {
        double dx = b.getX() - a.getX();
        double dy = b.getY() - a.getY();
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0
                : ((p.getX() - a.getX()) * dx + (p.getY() - a.getY()) * dy) / lengthSquared;
        t = Math.max(0, Math.min(1, t));
        return new DirectPosition(a.getX() + t * dx, a.getY() + t * dy);
    }
}
