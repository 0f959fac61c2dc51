// Stand-in for the outside mapping SDK: rounds coordinates to a precision suited to the coordinate system.
package com.zalberio.midev.geometry;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.zalberio.midev.coordsys.CoordSys;
import com.zalberio.midev.util.ArgumentValidator;

public final class PrecisionMode {

    private static final PrecisionMode LONG_LAT = new PrecisionMode(6);
    private static final PrecisionMode PROJECTED = new PrecisionMode(2);

    private final int m_decimals;

    private PrecisionMode(int decimals) {
        m_decimals = decimals;
    }

    /** Long/lat: 6 decimals; projected: 2 decimals. */
    public static PrecisionMode forCoordSys(CoordSys cs) {
        ArgumentValidator.assertNotNullReference("cs", cs);
        return cs.isLongLat() ? LONG_LAT : PROJECTED;
    }

    public double round(double v) {
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return v;
        }
        return BigDecimal.valueOf(v).setScale(m_decimals, RoundingMode.HALF_UP).doubleValue();
    }
}
