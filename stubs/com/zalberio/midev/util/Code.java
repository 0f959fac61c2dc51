// Stand-in for the outside mapping SDK: a coordinate system code such as "EPSG:4326".
package com.zalberio.midev.util;

public final class Code {

    private final String m_code;

    public Code(String code) {
        ArgumentValidator.assertNotEmptyString("code", code);
        m_code = code;
    }

    @Override
    public String toString() {
        return m_code;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Code && m_code.equals(((Code) o).m_code);
    }

    @Override
    public int hashCode() {
        return m_code.hashCode();
    }
}
