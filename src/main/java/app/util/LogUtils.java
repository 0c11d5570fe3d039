/*
 * Thin wrappers over android.util.Log under many aliases: each picks a level, and String.valueOf
 * turns a null message into "null" instead of passing null to Log. The three-argument forms pass
 * the Throwable on so its stack trace is logged.
 */
package app.util;

import android.util.Log;

/** The app's log front: every member prints through android.util.Log. */
public final class LogUtils {
    private LogUtils() {
    }

    /**
     * d, debug, logD and logDebug all log at debug level.
     */
    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * e, error, logE, logError and logException all log at error level.
     */
    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * info, log, logEvent, logInfo, logMessage, logPair, logState and print all log at info level.
     */
    public static void info(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logD(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logE(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logEvent(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logException(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logMessage(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logPair(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logState(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * logWarning, w and warn all log at warn level.
     */
    public static void logWarning(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void print(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * These three forms log at error level with the Throwable's stack trace.
     */
    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
