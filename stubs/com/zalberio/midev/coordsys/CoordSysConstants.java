// Stand-in for the outside mapping SDK: well-known coordinate systems.
package com.zalberio.midev.coordsys;

import com.zalberio.midev.coordsys.factory.CoordSysFactory;

public final class CoordSysConstants {

    /** EPSG:4326 with x = longitude, y = latitude. */
    public static final CoordSys longLatWGS84 = CoordSysFactory.getDefaultCoordSysFactory().getCoordSys("EPSG:4326");

    private CoordSysConstants() {
    }
}
