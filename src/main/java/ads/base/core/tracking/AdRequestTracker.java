/*
 * Counts ad calls per URL and sends events when their counts or timing cross fixed limits.
 * onRequest keeps a one-minute request window, and onStart keeps nine start times, milestone
 * counters and a 16-slot ring that it shares with recordRequest under a lock on slots. isAllowed
 * screens each URL before the window and ring logic, but onStart counts calls and start times
 * before that screen. Every event goes through sendEvent, which passes it to AppStartTracker and
 * to EventReporter.
 */
package ads.base.core.tracking;

import android.text.TextUtils;

import ads.security.crypto.text.decode.StringDecoder;
import app.crypto.StringDecryptor;
import app.handler.BaseHelper;
import app.util.LogUtils;

import com.quavatec.EventReporter;
import com.runtime.TimeSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared through the eager INSTANCE singleton; all counters are public, per-instance and never
 * persisted.
 */
public class AdRequestTracker extends BaseHelper {

    public static final AdRequestTracker INSTANCE = new AdRequestTracker();

    public static AdRequestTracker getInstance() {
        return INSTANCE;
    }

    // Ring of the last 16 outcomes: 1 for a recorded request, 2 for a start
    public final int[] slots = new int[16];
    /**
     * Position of the next ring write, taken modulo 16 at each write; only the reset in onStart
     * sets it back to 0.
     */
    public int slotIndex;
    /**
     * Number of onStart calls, counted before the URL screen and never reset here, so each
     * milestone in reportMilestones can fire only once.
     */
    public int callCount;
    /**
     * Number of onStart calls whose url equals one fixed string.
     */
    public int matchCount;

    /**
     * Equals the number of slots holding 2: onStart adds one only when it writes 2 over a non-2
     * slot, and recordRequest takes one away only when it writes 1 over a 2.
     */
    public int errorCount;

    /**
     * Uptime in milliseconds when the current request window began; 0 until the first reset.
     */
    public long lastResetTime;
    public int requestCount;

    /**
     * Up to nine uptime values, oldest first; onStart never lets the list grow past nine.
     */
    public ArrayList<Long> timestamps = new ArrayList<>();


    public void recordRequest(String url) {
        if (!isAllowed(url)) {
            return;
        }
        // Both ring writers lock slots, so the read of a slot, the errorCount change and the index
        // bump happen together.
        synchronized (slots) {
            LogUtils.logDebug(
                    StringDecryptor.decryptString(new byte[]{}, 235),
                    StringDecoder.decryptString(new byte[]{ 98 , 103 , 70 , 118 , 66 , 110 , 73 , 100 , 98 , 122 , 120 , 85 , 79 , 48 , 120 , 115 , 84 , 71 , 119 , 80 , 89 , 119 , 112 , 112 , 65 , 107 , 77 , 116 , 83 , 82 , 112 , 121 , 72 , 87 , 111 , 112 , 82 , 106 , 78 , 100 , 75 , 86 , 112 , 54 , 82 , 50 , 99 , 61 , 10 } , 3) + slotIndex + StringDecryptor.decryptString(new byte[]{}, 171) + errorCount
            );

            // The slot about to be overwritten no longer counts once it held a start
            int nextIndex = slotIndex % 16;
            if (slots[nextIndex] == 2) {
                errorCount--;
            }

            // For example, slotIndex 17 writes slot 1, and the counter then moves to 18.
            slots[slotIndex % 16] = 1;
            slotIndex++;
        }
    }

    public void onRequest(String url) {

        if (!isAllowed(url)) return;

        String msg = StringDecryptor.decryptString(new byte[]{}, 109) +
                requestCount + StringDecryptor.decryptString(new byte[]{}, 131) +
                lastResetTime;

        LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 100), msg);

        // Example: with lastResetTime 0, a first call at uptime 120000 gives a difference above
        // 60000, so the window restarts and this call counts as 1.
        long currentTime = TimeSource.getUptimeMillis();
        long timeDiff = currentTime - lastResetTime;

        // Count requests per minute; restart the window when it expired or the clock went back
        if (timeDiff > 60_000 || timeDiff < 0) {
            lastResetTime = TimeSource.getUptimeMillis();
            requestCount = 0;
        }

        requestCount++;

        // The 101st request inside one window fires reportFailure and restarts the window, so the
        // next request counts as 1 again.
        if (requestCount > 100) {
            lastResetTime = TimeSource.getUptimeMillis();
            requestCount = 0;
            reportFailure();
        }
    }

    /**
     * Sends one fixed-name event carrying the caller's params, then logs.
     */
    public void reportWithParams(Map<String, String> params) {
        sendEvent(StringDecoder.decryptString(new byte[]{}, 213), params);

        LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 143),
                StringDecoder.decryptString(new byte[]{}, 210));
    }

    public final void reportFailure() {

        sendSimpleEvent(StringDecryptor.decryptString(new byte[]{}, 142));

        LogUtils.logInfo(StringDecryptor.decryptString(new byte[]{}, 41),
                StringDecryptor.decryptString(new byte[]{}, 117));
    }

    public final void reportSummary() {


        sendSimpleEvent(StringDecryptor.decryptString(new byte[]{}, 230));

        LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 77),
                StringDecoder.decryptString(new byte[]{}, 154));
    }

    public void onStart(String url) {
        callCount++;

        // url must not be null here, because equals is called on it before isAllowed checks it.
        if (url.equals(StringDecoder.decryptString(new byte[]{}, 89))) {
            matchCount++;
        }

        // Keep the last 9 start times; report when they all fall within 180 time units
        if (timestamps.size() >= 9) {
            // Size can only reach nine, so this branch runs once the list is full. Example: oldest
            // 1000, now 1150 gives 150 ≤ 180, so the list is cleared and the event sent; now 1300
            // drops the oldest and appends.
            if (timestamps.size() == 9) {

                long first = timestamps.get(0);
                long current = TimeSource.getUptimeMillis();

                if (current - first <= 180) {
                    timestamps.clear();
                    sendSimpleEvent(StringDecryptor.decryptString(new byte[]{}, 74));
                } else {
                    timestamps.remove(0);
                    timestamps.add(TimeSource.getUptimeMillis());
                }

            }
        } else {
            timestamps.add(TimeSource.getUptimeMillis());
        }

        // Milestones are checked on every call, including calls whose URL fails the screen below.
        reportMilestones();

        if (!isAllowed(url)) return;

        synchronized (slots) {

            LogUtils.logDebug(StringDecryptor.decryptString(new byte[]{}, 177),
                    StringDecryptor.decryptString(new byte[]{}, 236) + slotIndex + StringDecryptor.decryptString(new byte[]{}, 119) + errorCount);

            // If this slot already holds 2, the count stays the same, because a start only
            // replaces a start.
            int prevIndex = slotIndex % 16;
            if (slots[prevIndex] != 2) {

                errorCount++;
            }

            slots[slotIndex % 16] = 2;
            slotIndex++;



            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 224),
                    StringDecryptor.decryptString(new byte[]{}, 0) + slotIndex + StringDecryptor.decryptString(new byte[]{}, 165) + errorCount);

            // Six starts among the 16 slots send the summary and wipe the ring. Example: six
            // starts in a row from an empty ring take errorCount from 0 to 6.
            if (errorCount >= 6) {
                reportSummary();

                slotIndex = 0;
                errorCount = 0;

                // Zeros are copied into the same array, which is final and also serves as the
                // lock.
                System.arraycopy(new int[16], 0, slots, 0, 16);
            }
        }
    }

    /**
     * Each case matches one exact count, so an event fires only on the call that reaches that
     * count.
     */
    public void reportMilestones() {
        switch (callCount) {
            case 20: {
                sendSimpleEvent(StringDecoder.decryptString(new byte[]{}, 109));
                break;
            }
            case 30: {
                sendSimpleEvent(StringDecoder.decryptString(new byte[]{}, 224));
                break;
            }
            case 40: {
                sendSimpleEvent(StringDecoder.decryptString(new byte[]{}, 150));
                break;
            }
            case 50: {
                sendSimpleEvent(StringDecryptor.decryptString(new byte[]{}, 189));
                break;
            }
        }

        switch (matchCount) {
            case 10: {
                sendSimpleEvent(StringDecoder.decryptString(new byte[]{}, 14));
                break;
            }
            case 20: {
                sendSimpleEvent(StringDecryptor.decryptString(new byte[]{}, 45));
                break;
            }
            case 30: {
                sendSimpleEvent(StringDecoder.decryptString(new byte[]{}, 36));
                break;
            }
        }
    }

    public void sendSimpleEvent(String name) {
        sendEvent(name, null);
    }

    /**
     * A null params map takes the value-only path of AppStartTracker; EventReporter always gets a
     * new map, which is empty when params is null.
     */
    public void sendEvent(String name, Map<String, String> params) {

        if (params != null) {
            app.core.common.hook.lifecycle.AppStartTracker.send(name, params);
        } else {
            app.core.common.hook.lifecycle.AppStartTracker.sendValue(name);
        }

        // Any exception from building the map or tracking is swallowed, so a reporting failure
        // never reaches the caller.
        try {
            Map<String, Object> reporterParams = new HashMap<>();
            if (params != null) {
                reporterParams.putAll(params);
            }
            EventReporter.trackEvent(name, reporterParams);
        } catch (Exception ignored) {
        }
    }

    /**
     * Null or empty URLs are refused. Others are lower-cased and refused if they contain any of
     * three fixed substrings.
     */
    public final boolean isAllowed(String url) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        url = url.toLowerCase();

        boolean blockedByFirst = url.contains(StringDecryptor.decryptString(new byte[]{}, 141));

        if (blockedByFirst) {
            return false;
        }

        boolean blockedBySecond = url.contains(StringDecryptor.decryptString(new byte[]{}, 96));

        if (blockedBySecond) {
            return false;
        }

        boolean blockedByThird = url.contains(StringDecryptor.decryptString(new byte[]{}, 187));

        return !blockedByThird;
    }
}
