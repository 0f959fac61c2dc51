// Stand-in for the outside mapping SDK: buffer, containment and distance on geometries.
package com.zalberio.midev.geometry.operations;

import java.util.ArrayList;
import java.util.List;

import com.zalberio.midev.geometry.DirectPosition;
import com.zalberio.midev.geometry.GeometryType;
import com.zalberio.midev.geometry.IGeometry;
import com.zalberio.midev.geometry.impl.Polygon;
import com.zalberio.midev.unit.Offset;
import com.zalberio.midev.util.ArgumentValidator;

public final class GeometryOperations {

    /** Meters per degree of latitude used to turn a distance into degrees. */
    private static final double METERS_PER_DEGREE = 111320.0;

    private GeometryOperations() {
    }

    /** Buffers a point into a circle polygon of `segments` vertices (an ellipse in degrees for long/lat). */
    public static IGeometry buffer(IGeometry g, Offset distance, int segments) {
        ArgumentValidator.assertNotNullReference("g", g);
        ArgumentValidator.assertNotNullReference("distance", distance);
        ArgumentValidator.assertNotOutOfRangeStrictMinimum("segments", segments, 2);
        if (g.getType() != GeometryType.POINT) {
            throw new IllegalArgumentException("Only point geometries can be buffered");
        }
        DirectPosition center = g.getPositions().get(0);
        double rx = distance.getMeters();
        double ry = rx;
        if (g.getSpatialInfo().getCoordSys().isLongLat()) {
            ry = rx / METERS_PER_DEGREE;
            rx = rx / (METERS_PER_DEGREE * Math.cos(Math.toRadians(center.getY())));
        }
        List<DirectPosition> ring = new ArrayList<>(segments + 1);
        for (int i = 0; i < segments; i++) {
            double angle = 2 * Math.PI * i / segments;
            ring.add(new DirectPosition(center.getX() + rx * Math.cos(angle), center.getY() + ry * Math.sin(angle)));
        }
        return new Polygon(g.getSpatialInfo(), ring);
    }

    /** Ray casting test of p against the polygon's ring; a point geometry contains only its own position. */
    public static boolean contains(IGeometry polygon, DirectPosition p) {
        ArgumentValidator.assertNotNullReference("polygon", polygon);
        ArgumentValidator.assertNotNullReference("p", p);
        List<DirectPosition> ring = polygon.getPositions();
        if (polygon.getType() == GeometryType.POINT) {
            return ring.get(0).equals(p);
        }
        boolean inside = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            DirectPosition a = ring.get(i);
            DirectPosition b = ring.get(j);
            if ((a.getY() > p.getY()) != (b.getY() > p.getY())
                    && p.getX() < (b.getX() - a.getX()) * (p.getY() - a.getY()) / (b.getY() - a.getY()) + a.getX()) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** Distance in coordinate system units: 0 inside a polygon, else to the nearest edge; Euclidean for a point. */
    public static double distance(IGeometry g, DirectPosition p) {
        ArgumentValidator.assertNotNullReference("g", g);
        ArgumentValidator.assertNotNullReference("p", p);
        List<DirectPosition> positions = g.getPositions();
        if (g.getType() == GeometryType.POINT) {
            DirectPosition q = positions.get(0);
            return Math.hypot(q.getX() - p.getX(), q.getY() - p.getY());
        }
        if (contains(g, p)) {
            return 0;
        }
        double min = Double.POSITIVE_INFINITY;
        for (int i = 0; i < positions.size(); i++) {
            DirectPosition a = positions.get(i);
            DirectPosition b = positions.get(Math.min(i + 1, positions.size() - 1));
            min = Math.min(min, segmentDistance(a, b, p));
        }
        return min;
    }

    private static double segmentDistance(DirectPosition a, DirectPosition b, DirectPosition p) {
        double dx = b.getX() - a.getX();
        double dy = b.getY() - a.getY();
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0
                : ((p.getX() - a.getX()) * dx + (p.getY() - a.getY()) * dy) / lengthSquared;
        t = Math.max(0, Math.min(1, t));
        return Math.hypot(a.getX() + t * dx - p.getX(), a.getY() + t * dy - p.getY());
    }
}
