// Stand-in for the outside mapping SDK: a length with its unit.
package com.zalberio.midev.unit;

import com.zalberio.midev.util.ArgumentValidator;

public class Length {

    private final double m_value;
    private final LinearUnit m_unit;

    public Length(double value, LinearUnit unit) {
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
