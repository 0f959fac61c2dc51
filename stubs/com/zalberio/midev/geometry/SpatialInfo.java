// Stand-in for the outside mapping SDK: the coordinate system and precision of geometries.
package com.zalberio.midev.geometry;

import com.zalberio.midev.coordsys.CoordSys;
import com.zalberio.midev.util.ArgumentValidator;

public class SpatialInfo {

    private final CoordSys m_coordSys;

    public SpatialInfo(CoordSys cs) {
        ArgumentValidator.assertNotNullReference("cs", cs);
        m_coordSys = cs;
    }

    public CoordSys getCoordSys() {
        return m_coordSys;
    }

    public PrecisionMode getPrecisionMode() {
        return PrecisionMode.forCoordSys(m_coordSys);
    }
}
