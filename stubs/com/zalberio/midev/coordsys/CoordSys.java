// Stand-in for the outside mapping SDK: an immutable coordinate system backed by a proj4j CRS.
package com.zalberio.midev.coordsys;

import java.util.Arrays;

import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;
import org.locationtech.proj4j.proj.LongLatProjection;

import com.zalberio.midev.geometry.DirectPosition;
import com.zalberio.midev.util.ArgumentValidator;

public final class CoordSys {

    private final String m_code;
    private final CoordinateReferenceSystem m_crs;
    private final String[] m_sortedParameters;

    /** Wraps a proj4j CRS under a code such as "EPSG:4326". */
    public CoordSys(String code, CoordinateReferenceSystem crs) {
        ArgumentValidator.assertNotEmptyString("code", code);
        ArgumentValidator.assertNotNullReference("crs", crs);
        m_code = code;
        m_crs = crs;
        m_sortedParameters = crs.getParameters() == null ? new String[0] : crs.getParameters().clone();
        Arrays.sort(m_sortedParameters);
    }

    public String getCode() {
        return m_code;
    }

    /** True if both have the same projection parameters. */
    public boolean equivalent(CoordSys other) {
        return other != null && (other == this || Arrays.equals(m_sortedParameters, other.m_sortedParameters));
    }

    public boolean isLongLat() {
        return m_crs.getProjection() instanceof LongLatProjection;
    }

    /** Returns a new position: p expressed in the target coordinate system. */
    public DirectPosition transform(DirectPosition p, CoordSys target) {
        ArgumentValidator.assertNotNullReference("p", p);
        ArgumentValidator.assertNotNullReference("target", target);
        if (equivalent(target)) {
            return p.getCopy();
        }
        // a CoordinateTransform is not thread-safe, so one is made per call
        CoordinateTransform transform = new CoordinateTransformFactory().createTransform(m_crs, target.m_crs);
        ProjCoordinate result = transform.transform(new ProjCoordinate(p.getX(), p.getY()), new ProjCoordinate());
        return new DirectPosition(result.x, result.y);
    }
}
