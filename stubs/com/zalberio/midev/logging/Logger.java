// Stand-in for the outside mapping SDK: a logger over java.util.logging.
package com.zalberio.midev.logging;

import java.util.logging.Level;

public class Logger {

    private final java.util.logging.Logger m_logger;

    Logger(java.util.logging.Logger logger) {
        m_logger = logger;
    }

    public void info(String message) {
        log(Level.INFO, message, null);
    }

    public void warn(String message) {
        log(Level.WARNING, message, null);
    }

    public void debug(String message) {
        log(Level.FINE, message, null);
    }

    public void error(String message) {
        log(Level.SEVERE, message, null);
    }

    public void error(String message, Throwable t) {
        log(Level.SEVERE, message, t);
    }

    private void log(Level level, String message, Throwable t) {
        // logp so that the record names the logger's class rather than this wrapper
        m_logger.logp(level, m_logger.getName(), null, message, t);
    }
}
