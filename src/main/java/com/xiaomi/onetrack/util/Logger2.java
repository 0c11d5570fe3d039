/*
 * Thin wrappers over android.util.Log. The tag is passed through as given, so callers use buildTag
 * to get the "OneTrack-" prefix. log and debug write at debug level, while error, logError and
 * logException all write at error level.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/** The SDK's log: every line goes to android.util.Log; debugEnabled turns on the SDK's debug-only extras. */
public class Logger2 {
    private static final String PREFIX = "OneTrack-";

    /**
     * None of the methods below check this flag; each one writes whatever its value.
     */
    public static boolean debugEnabled = false;

    public static String buildTag(String tag) {
        return PREFIX + tag;
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable t) {
        Log.i(tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
