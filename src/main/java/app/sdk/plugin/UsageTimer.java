/*
 * Counts usage in whole seconds. start() records an uptime tick, and each update() runs
 * accumulate(), which adds the seconds since that tick to four counters. accumulate() writes the
 * session total to MmkvStore on every pass that adds time. It writes the today total only when the
 * stored date matches the current date, and the recent total only when the stored timestamp falls
 * within the last 24 hours. Until start() runs, lastTick is zero and accumulate() adds nothing.
 */
package app.sdk.plugin;

import com.runtime.TimeSource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.crypto.strings.codec.impl.StringDecoder;
import app.crypto.StringDecryptor;
import app.util.MmkvStore;

public class UsageTimer {

    public long todayDuration;
    public long totalDuration;
    public long recentDuration;
    public long lastTick;
    public long sessionDuration;

    public void start() {
        lastTick = TimeSource.getUptimeMillis();
    }

    public void stop() {
    }

    public void update() {
        accumulate();
    }

    public void onExit() {
    }

    public boolean isToday() {
        String saved = MmkvStore.getString(StringDecryptor.decryptString(new byte[0], 19), "");
        String now = currentDate();
        return saved.equals(now);
    }

    public boolean isRecent() {
        long savedTs = MmkvStore.getLong(StringDecoder.decode(new byte[0], 15), 0);
        long diff = System.currentTimeMillis() - savedTs;
        // The window is 86,400,000 ms, or 24 hours; a stored timestamp in the future gives diff <=
        // 0 and counts as not recent.
        return diff > 0 && diff <= 86_400_000;
    }

    public final String currentDate() {
        // Locale.CHINA is fixed, so the date string does not change with the device locale, and a
        // new formatter is built on each call.
        return new SimpleDateFormat(StringDecryptor.decryptString(new byte[0], 158),
                Locale.CHINA).format(new Date(System.currentTimeMillis()));
    }

    public void accumulate() {
        if (lastTick <= 0) {
            return;
        }

        // Integer division drops partial seconds: lastTick 10000 and uptime 12500 give delta 2.
        long delta = (TimeSource.getUptimeMillis() - lastTick) / 1000;
        if (delta > 0) {
            totalDuration += delta;
            sessionDuration += delta;
            MmkvStore.putLong(StringDecoder.decode(new byte[0], 0), sessionDuration);

            if (isToday()) {
                todayDuration += delta;
                MmkvStore.putLong(StringDecryptor.decryptString(new byte[0], 149), todayDuration);
            }
            if (isRecent()) {
                recentDuration += delta;
                MmkvStore.putLong(StringDecryptor.decryptString(new byte[0], 18), recentDuration);
            }
        }
        // Only whole seconds move the tick, so in that example lastTick becomes 12000 and the
        // leftover 500 ms counts toward the next call; with delta 0 the tick stays put.
        lastTick += delta * 1000;
    }
}
