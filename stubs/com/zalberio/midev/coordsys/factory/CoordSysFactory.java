// Stand-in for the outside mapping SDK: creates coordinate systems from EPSG codes through proj4j.
package com.zalberio.midev.coordsys.factory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.Proj4jException;

import com.zalberio.midev.coordsys.CoordSys;
import com.zalberio.midev.util.ArgumentValidator;
import com.zalberio.midev.util.Code;

public final class CoordSysFactory {

    private static final CoordSysFactory DEFAULT = new CoordSysFactory();

    private final CRSFactory m_crsFactory = new CRSFactory();
    private final Map<String, CoordSys> m_cache = new HashMap<>();

    private CoordSysFactory() {
    }

    public static CoordSysFactory getDefaultCoordSysFactory() {
        return DEFAULT;
    }

    /** Accepts "EPSG:n" in any case and "CRS:84" (long/lat WGS 84). */
    public synchronized CoordSys getCoordSys(String code) {
        ArgumentValidator.assertNotEmptyString("code", code);
        String name = code.trim().toUpperCase(Locale.ROOT);
        if (name.equals("CRS:84")) {
            name = "EPSG:4326";
        }
        if (!name.matches("EPSG:\\d+")) {
            throw new IllegalArgumentException("Unsupported coordinate system code '" + code + "'");
        }
        CoordSys coordSys = m_cache.get(name);
        if (coordSys == null) {
            try {
                coordSys = new CoordSys(name, m_crsFactory.createFromName(name));
            } catch (Proj4jException e) {
                throw new IllegalArgumentException("Unknown coordinate system code '" + code + "'", e);
            }
            m_cache.put(name, coordSys);
        }
        return coordSys;
    }

    public CoordSys getCoordSys(Code code) {
        ArgumentValidator.assertNotNullReference("code", code);
        return getCoordSys(code.toString());
    }
}
