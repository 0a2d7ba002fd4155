package com.motorola.gault.util;

import roboguice.util.Ln;

/**
 * Logging facade of the fitness screens; forms with arguments are printf-style.
 */
public final class GaultLn {

    private GaultLn() {
    }

    public static void log(String message) {
        Ln.i(message);
    }

    public static void logDebug(String message) {
        Ln.d(message);
    }

    public static void logDebug(String format, Object... args) {
        Ln.d(format, args);
    }

    public static void logWarning(String message) {
        Ln.w(message);
    }

    public static void logWarning(String format, Object... args) {
        Ln.w(format, args);
    }

    public static void warn(String message) {
        Ln.w(message);
    }

    public static void error(Object message) {
        if (message instanceof Throwable) {
            Ln.e((Throwable) message);
        } else {
            Ln.e(message);
        }
    }

    public static void error(String format, Object... args) {
        Ln.e(format, args);
    }

    public static void logError(Throwable t) {
        Ln.e(t);
    }

    public static void logException(Throwable t) {
        Ln.e(t);
    }

    public static void logExceptionWithMessage(Throwable t, String message) {
        Ln.e(t, message);
    }
}
