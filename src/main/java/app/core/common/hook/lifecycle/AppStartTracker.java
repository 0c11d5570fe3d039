/*
 * Turns app-start progress levels into analytics events sent through EventReporter, and offers a
 * helper that makes an HTTP post on a background thread. report keeps the highest level reached
 * and the time of the first report in shared static fields. For each new level it picks an event
 * name and attaches the CPU ABI and the elapsed time. It then sends through send and sendRequest,
 * which copy the parameters and hand them to EventReporter. fetchAsync passes the response body to
 * its callback, or an empty string on a non-200 status.
 */
package app.core.common.hook.lifecycle;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.quavatec.EventReporter;

import java.util.HashMap;
import java.util.Map;

import app.net.http.HttpResponse;
import app.sdk.core.common.http.HttpManager;
import app.log.core.internal.task.BackgroundExecutor;
import app.util.LogUtils;
import app.util.MmkvStore;
import app.util.UsageTimer;
import app.strings.codec.runtime.table.AltStringDecoder;
import app.strings.codec.runtime.table.StringDecoder;

public final class AppStartTracker {

    /**
     * Called on the background thread, with the body or with an empty string.
     */
    public interface Callback2 {
        void onResult(String result);
    }

    /**
     * Starts at -1, so a first report of level 0 or higher passes the check in report; these
     * statics are shared and unsynchronized.
     */
    public static int level = -1;
    /**
     * Set by the first report that passes the level check; stays 0 before that and is never reset
     * here.
     */
    public static long startTime;

    public static void report(int newLevel) {
        String str;
        // Levels only move up, so each level sends at most once per process; for example,
        // report(2) followed by report(1) sends nothing for the second call.
        if (newLevel <= level) {
            return;
        }
        level = newLevel;
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        // Only levels 1 to 3 have an event name; any other new level still updates level and
        // startTime but sends nothing, since str stays empty.
        if (level == 1) {
            str = AltStringDecoder.decode(new byte[]{}, 242);
        } else if (level == 2) {
            str = StringDecoder.decode(new byte[]{}, 137);
        } else if (level == 3) {
            str = StringDecoder.decode(new byte[]{}, 77);
        } else {
            str = "";
        }
        if (str.length() > 0) {
            ArrayMap<String, String> arrayMap = new ArrayMap<>(1);
            arrayMap.put(StringDecoder.decode(new byte[]{}, 221), Build.CPU_ABI);
            // Elapsed time since the first report, rounded down to 100 ms and capped at 10 minutes
            long elapsed = System.currentTimeMillis() - startTime;
            // For example, 1234 ms becomes 1200 and 700000 becomes 600000; a negative difference,
            // as when the clock moves back, becomes -1.
            if (elapsed <= 600000) {
                elapsed = elapsed < 0 ? -1L : (elapsed / 100) * 100;
            } else {
                elapsed = 600000;
            }
            arrayMap.put(AltStringDecoder.decode(new byte[]{}, 6), elapsed + "");
            // For this one event name, a second event with the same parameters is sent first.
            if (str.equals(AltStringDecoder.decode(new byte[]{}, 88))) {
                send(StringDecoder.decode(new byte[]{}, 8), arrayMap);
            }
            send(str, arrayMap);
            // The extra event carries the seconds from UsageTimer; it is sent only when the stored
            // int reads 0, after another stored int is set to 1.
            if (TextUtils.equals(str, StringDecoder.decode(new byte[]{}, 62)) && MmkvStore.getInt(AltStringDecoder.decode(new byte[]{}, 130), 0) == 0) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(StringDecoder.decode(new byte[]{}, 220), UsageTimer.getInstance().getSecondsSinceLastInit() + "");
                MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 170), 1);
                send(StringDecoder.decode(new byte[]{}, 124), hashMap);
            }
        }
    }

    public static void send(String str, Map<String, String> map) {
        sendRequest(str, map, false);
    }

    /**
     * The same string serves as both the event name and its only parameter key.
     */
    public static void sendPair(String str, String str2) {
        ArrayMap<String, String> arrayMap = new ArrayMap<>(1);
        arrayMap.put(str, str2);
        send(str, arrayMap);
    }

    public static void sendValue(String str) {
        sendPair(str, str);
    }

    public static void fetchAsync(final String str, final Callback2 callback2) {
        LogUtils.log(AltStringDecoder.decode(new byte[]{}, 153), AltStringDecoder.decode(new byte[]{}, 92) + str);
        BackgroundExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // This post blocks, which is why it runs on BackgroundExecutor and not on the
                // caller's thread.
                HttpResponse execute = HttpManager.getInstance().postString(str, "");
                if (execute.getStatusCode() != 200) {
                    if (callback2 != null) {
                        callback2.onResult("");
                    }
                    LogUtils.log(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 145));
                    return;
                }
                String str2 = AltStringDecoder.decode(new byte[]{}, 34) + execute.getBody();
                LogUtils.log(StringDecoder.decode(new byte[]{}, 29), str2);
                if (callback2 != null) {
                    callback2.onResult(execute.getBody());
                }
            }
        });
    }

    public static void sendRequest(String str, Map<String, String> map, boolean z) {
        // The parameters are copied into a new HashMap for EventReporter; a null map gives an
        // event with no parameters.
        HashMap hashMap = new HashMap();
        if (map != null) {
            for (String str2 : map.keySet()) {
                hashMap.put(str2, map.get(str2));
            }
        }
        LogUtils.log(AltStringDecoder.decode(new byte[]{}, 107), AltStringDecoder.decode(new byte[]{}, 118) + str);
        EventReporter.sendEvent(str, hashMap);
    }

    /**
     * Returns 0 until report first passes its level check.
     */
    public static long getStartTime() {
        return startTime;
    }
}
