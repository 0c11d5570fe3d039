package app.analytics;

import java.util.HashMap;

import app.sdk.plugin.PluginManager;
import app.sdk.plugin.TrackerBase;

/** Hands a crash log that the crash client reports as generated on to the loaded analytics plug-ins' crash upload. */
public final class CrashLogRelay {
    private CrashLogRelay() {
    }

    public static void process(String logType) {
        for (TrackerBase tracker : PluginManager.getInstance().trackers) {
            tracker.crashUpload(logType, new HashMap<String, Object>());
        }
    }
}
