// Stand-in for the outside mapping SDK: JMX attribute for reading and changing the logging level.
package com.zalberio.midev.admin;

import org.springframework.jmx.export.annotation.ManagedAttribute;

import com.zalberio.midev.logging.LoggerFactory;

public class LoggingMBean {

    @ManagedAttribute(description = "The logging level")
    public String getLoggingLevel() {
        return LoggerFactory.getLevel();
    }

    @ManagedAttribute(description = "The logging level")
    public void setLoggingLevel(String level) {
        LoggerFactory.setLevel(level);
    }
}
