// Stand-in for the outside mapping SDK: an offset (buffer) distance with its unit.
package com.zalberio.midev.unit;

import com.zalberio.midev.util.ArgumentValidator;

public class Offset {

    private final double m_value;
    private final LinearUnit m_unit;

    public Offset(double value, LinearUnit unit) {
        ArgumentValidator.assertNotNullReference("unit", unit);
        m_value = value;
        m_unit = unit;
    }

    public double getValue() {
        return m_value;
    }

    public LinearUnit getUnit() {
        return m_unit;
    }

    public double getMeters() {
        return m_unit.toMeters(m_value);
    }
}
