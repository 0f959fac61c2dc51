/*
 * The WMS versions this server speaks, and the version negotiation rules for a requested one.
 */
package com.zalberio.midev.wms;

import org.apache.commons.lang3.StringUtils;

public enum WMSVersion {
    VERSION_1_1_1("1.1.1"),
    VERSION_1_3_0("1.3.0");

    private final String m_value;

    WMSVersion(String value) {
        m_value = value;
    }

    public String getValue() {
        return m_value;
    }

    /**
     * @return the version with exactly this value, or null
     */
    public static WMSVersion getValueOf(String value) {
        for (WMSVersion version : values()) {
            if (version.m_value.equals(value)) {
                return version;
            }
        }
        return null;
    }

    /**
     * No version gives 1.1.1. Otherwise the highest version not above the requested one, or the
     * lowest when all are above it.
     */
    public static WMSVersion getNearestSupportedVersion(String value) {
        if (StringUtils.isBlank(value)) {
            return VERSION_1_1_1;
        }
        WMSVersion result = VERSION_1_1_1;
        for (WMSVersion version : values()) {
            if (compare(version.m_value, value.trim()) <= 0) {
                result = version;
            }
        }
        return result;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
