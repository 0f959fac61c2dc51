// Stand-in for the outside mapping SDK: JMX attribute giving the build version from /version.properties.
package com.zalberio.midev.admin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.jmx.export.annotation.ManagedAttribute;

public class VersionMBean {

    private static final String UNKNOWN = "unknown";

    @ManagedAttribute(description = "The version of the build")
    public String getVersion() {
        try (InputStream in = VersionMBean.class.getResourceAsStream("/version.properties")) {
            if (in == null) {
                return UNKNOWN;
            }
            Properties properties = new Properties();
            properties.load(in);
            String version = properties.getProperty("version");
            // an unfiltered placeholder is no version either
            if (version == null || version.isBlank() || version.startsWith("${")) {
                return UNKNOWN;
            }
            return version.trim();
        } catch (IOException e) {
            return UNKNOWN;
        }
    }
}
