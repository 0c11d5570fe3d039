package app.log.core.internal.logger;

public interface LogPrinter {
    /**
     * Given the Android log priority, tag, message and throwable, you should log
     * the provided information.
     */
    void println(int priority, String tag, String msg, Throwable tr);
}
