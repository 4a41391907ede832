// Stand-in for the browser core (JxBrowser engine): logs through java.util.logging, MessageFormat-style {0} arguments.
package com.teamdev.jxbrowser.logging;

import java.util.logging.Level;

public final class Logger {

    private static final java.util.logging.Logger LOG =
            java.util.logging.Logger.getLogger("com.teamdev.jxbrowser");

    private Logger() {
    }

    public static void debug(String message, Object... args) {
        LOG.log(Level.FINE, message, args);
    }

    public static void warn(String message, Object... args) {
        LOG.log(Level.WARNING, message, args);
    }

    public static void error(String message, Object... args) {
        LOG.log(Level.SEVERE, message, args);
    }

    public static void error(String message, Throwable error) {
        LOG.log(Level.SEVERE, message, error);
    }
}
