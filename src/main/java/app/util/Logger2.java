/*
 * Static facade that forwards every call to the singleton logger in app.log.core.internal.logger,
 * mapping each method to an Android Log priority. debug and debugMessage both log at DEBUG, and
 * log and info both log at INFO. Only the Throwable overloads pass an exception; the rest pass
 * null.
 */
package app.util;

import android.util.Log;

import java.util.List;

public final class Logger2 {

    public static void addTags(List<String> tags) {
        // Hands the tag list straight to the underlying logger; how the tags are applied is
        // decided there.
        app.log.core.internal.logger.Logger2.getInstance().addTags(tags);
    }

    public static void debug(String tag, String msg) {
        app.log.core.internal.logger.Logger2.getInstance().println(Log.DEBUG, tag, msg, null);
    }

    public static void debugWithThrowable(String tag, String msg, Throwable throwable) {
        app.log.core.internal.logger.Logger2.getInstance().println(Log.DEBUG, tag, msg, throwable);
    }

    public static void error(String tag, String msg) {
        app.log.core.internal.logger.Logger2.getInstance().println(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        // Same ERROR priority as the two-argument form, with the throwable forwarded for the
        // logger to record.
        app.log.core.internal.logger.Logger2.getInstance().println(Log.ERROR, tag, msg, throwable);
    }

    public static void log(String tag, String msg) {
        app.log.core.internal.logger.Logger2.getInstance().println(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        app.log.core.internal.logger.Logger2.getInstance().println(Log.INFO, tag, msg, null);
    }

    public static void verbose(String tag, String msg) {
        app.log.core.internal.logger.Logger2.getInstance().println(Log.VERBOSE, tag, msg, null);
    }

    public static void debugMessage(String tag, String msg) {
        app.log.core.internal.logger.Logger2.getInstance().println(Log.DEBUG, tag, msg, null);
    }

}
