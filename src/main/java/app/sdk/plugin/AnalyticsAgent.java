/*
 * Tracks events and fans lifecycle calls out to usage timers. Event tracking and initialization
 * are handed to PluginManager. startAll, updateAll and stopAll call the matching UsageTimer method
 * on every value in timers. onPageExit reaches the timers only when the activity is the launcher
 * activity named by ConfigSource. persistCount stores a count in MmkvStore.
 */
package app.sdk.plugin;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.util.LogUtils;
import app.handler.BaseHelper;
import app.settings.remote.ConfigSource;
import app.crypto.strings.codec.impl.StringDecoder;
import app.crypto.StringDecryptor;
import app.util.MmkvStore;

public class AnalyticsAgent extends BaseHelper {

    /**
     * The reference is final, but any caller can add or remove entries; each fan-out method walks
     * the values in HashMap order, which is unspecified.
     */
    public final HashMap<Integer, UsageTimer> timers = new HashMap<>();

    public static AnalyticsAgent shared() {
        return (AnalyticsAgent) getInstance(AnalyticsAgent.class);
    }

    public AnalyticsAgent() {
        new HashMap<>();
        new HashMap<>();
    }

    /* ---- event tracking ---- */

    public void event(String action, HashMap<String, String> params) {
        PluginManager.getInstance().track(action, params);
    }

    /* ---- start / stop / accumulate ---- */

    public void init() {
        PluginManager.getInstance().init();
    }

    public void startAll() {
        if (timers.size() > 0) {
            for (UsageTimer t : timers.values()) {
                t.start();
            }
        }
    }

    public void updateAll() {
        if (timers.size() > 0) {
            for (UsageTimer t : timers.values()) {
                t.update();
            }
        }
    }

    /* ---- exit handling ---- */

    public void onPageExit(Activity activity) {
        if (activity == null) return;
        // TextUtils.equals treats two nulls as equal, so a null class name still passes if the
        // launcher name is also null.
        if (!TextUtils.equals(activity.getLocalClassName(), ConfigSource.getInstance().getLauncherActivity())) return;
        if (timers.size() <= 0) return;

        LogUtils.log(
                StringDecryptor.decryptString(new byte[0], 146),
                StringDecryptor.decryptString(new byte[0], 1)
        );

        // Runs only after all three guards pass: a non-null activity, the launcher activity, and
        // at least one timer.
        for (UsageTimer timer : timers.values()) {
            timer.onExit();
        }
    }

    /* ---- persistence ---- */

    public void persistCount(int count) {
        // Overwrites any earlier count stored under the same decoded key.
        MmkvStore.putInt(StringDecoder.decode(new byte[0], 10), count);
    }

    public void stopAll() {
        if (timers.size() > 0) {
            for (UsageTimer t : timers.values()) {
                t.stop();
            }
        }
    }
}
