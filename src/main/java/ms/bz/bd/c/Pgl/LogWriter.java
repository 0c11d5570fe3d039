package ms.bz.bd.c.Pgl;

import android.util.Log;

/** Writes the module's log lines to the Android log. */
public final class LogWriter {
    private LogWriter() {
    }

    public static void write(String line) {
        Log.i("LogWriter", String.valueOf(line));
    }
}
