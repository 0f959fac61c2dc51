// Stand-in for the outside mapping SDK: a point geometry.
package com.zalberio.midev.geometry;

import com.zalberio.midev.coordsys.CoordSys;

public interface IPoint extends IGeometry {

    DirectPosition getPosition();

    CoordSys getCoordSys();
}
