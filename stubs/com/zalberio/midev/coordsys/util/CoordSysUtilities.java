// Stand-in for the outside mapping SDK: helpers on coordinate systems.
package com.zalberio.midev.coordsys.util;

import com.zalberio.midev.coordsys.CoordSys;
import com.zalberio.midev.util.ArgumentValidator;

public final class CoordSysUtilities {

    private CoordSysUtilities() {
    }

    public static boolean isLongLat(CoordSys cs) {
        ArgumentValidator.assertNotNullReference("cs", cs);
        return cs.isLongLat();
    }
}
