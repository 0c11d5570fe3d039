/*
 * Keeps two time marks on a shared helper instance: a first-start time persisted in MmkvStore and
 * the time of the latest init call held only in memory.
 */
package app.util;

import app.handler.BaseHelper;
import app.strings.StringDecoder;

public class UsageTimer extends BaseHelper {
    public static UsageTimer getInstance() {
        return (UsageTimer) BaseHelper.getInstance(UsageTimer.class);
    }

    public long startMillis;
    public long lastInitMillis;

    /**
     * Call before the getters; until then both fields are 0 and the getters measure from the
     * epoch.
     */
    public void init() {
        long now = System.currentTimeMillis();
        startMillis = MmkvStore.getLong(StringDecoder.instance(new byte[0], 122), 0);
        // A stored 0 means no start time yet, so the current time is saved and used instead.
        if (0 == startMillis) {
            MmkvStore.putLong(StringDecoder.instance(new byte[0], 227), now);
            startMillis = now;
        }
        long secondsSinceLastInit = MmkvStore.getLong(StringDecoder.instance(new byte[0], 232), 0);
        MmkvStore.putLong(StringDecoder.instance(new byte[0], 186), now);

        lastInitMillis = now;
    }

    public int getSecondsSinceLastInit() {
        long now = System.currentTimeMillis();
        // Gives 0 if the clock has moved back; an int holds about 68 years of seconds.
        return now > lastInitMillis ? (int) ((now - lastInitMillis) / 1000) : 0;
    }

    public long getMillisSinceStart() {
        long now = System.currentTimeMillis();
        return now > startMillis ? now - startMillis : 0;
    }

}
