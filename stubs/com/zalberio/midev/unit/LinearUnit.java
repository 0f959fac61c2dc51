// Stand-in for the outside mapping SDK: linear units of measure.
package com.zalberio.midev.unit;

public enum LinearUnit {
    METER(1.0),
    KILOMETER(1000.0);

    private final double m_metersPerUnit;

    LinearUnit(double metersPerUnit) {
        m_metersPerUnit = metersPerUnit;
    }

    public double toMeters(double value) {
        return value * m_metersPerUnit;
    }
}
