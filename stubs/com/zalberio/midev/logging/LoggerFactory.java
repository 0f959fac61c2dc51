// Stand-in for the outside mapping SDK: creates loggers and gets/sets the SDK-wide logging level.
package com.zalberio.midev.logging;

import java.util.Locale;
import java.util.logging.Level;

import com.zalberio.midev.util.ArgumentValidator;

public final class LoggerFactory {

    /** Held strongly so that JUL keeps the level set on it. */
    private static final java.util.logging.Logger ROOT = java.util.logging.Logger.getLogger("com.zalberio.midev");

    private LoggerFactory() {
    }

    public static Logger getLogger(Class<?> cls) {
        return new Logger(java.util.logging.Logger.getLogger(cls.getName()));
    }

    /** The effective level of the "com.zalberio.midev" logger, e.g. "INFO". */
    public static String getLevel() {
        java.util.logging.Logger logger = ROOT;
        while (logger.getLevel() == null && logger.getParent() != null) {
            logger = logger.getParent();
        }
        return logger.getLevel() == null ? Level.INFO.getName() : logger.getLevel().getName();
    }

    /** Accepts the JUL level names and ERROR, WARN, DEBUG. */
    public static void setLevel(String levelName) {
        ArgumentValidator.assertNotEmptyString("levelName", levelName);
        String name = levelName.trim().toUpperCase(Locale.ROOT);
        switch (name) {
            case "ERROR":
                name = "SEVERE";
                break;
            case "WARN":
                name = "WARNING";
                break;
            case "DEBUG":
                name = "FINE";
                break;
            default:
                break;
        }
        Level level;
        try {
            level = Level.parse(name);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Unknown logging level '" + levelName + "'", e);
        }
        ROOT.setLevel(level);
    }
}
