/*
 * Keeps a wall-clock reading corrected by a network time sync. syncClock asks each server in
 * ntpServers in turn on a background executor and stores the first answer as a pair of wall time
 * and elapsed time. now() then adds the elapsed time since that pair to the stored wall time.
 * ntpServers must be set before syncClock runs, because the task reads the field when it runs; if
 * the array is empty, no sync happens.
 */
package app.util;

import android.os.SystemClock;

import java.util.Date;

import app.crypto.StringDecryptor;
import app.log.core.internal.task.BackgroundExecutor;

public class NtpClock {
    public static NtpClock instance;
    public static String TAG = "DNTimeUtils";
    public String[] ntpServers = new String[0];
    public volatile long syncedElapsed;
    public boolean hasSynced = false;
    public long syncedTime;

    public static NtpClock getInstance() {
        if(instance == null) {
            instance = new NtpClock();
        }

        return instance;
    }

    // Current time, corrected by the last successful time sync if there was one
    public Date now() {
        long now = SystemClock.elapsedRealtime();
        // Before a sync this is about System.currentTimeMillis(). After one it is, for example,
        // synced at elapsed 10,000 with wall time T and called at elapsed 15,000, giving T +
        // 5,000, so later changes to the device clock are ignored.
        return this.syncedElapsed == 0L?new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + now):new Date(now - syncedElapsed + syncedTime);
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public void syncClock() {
        BackgroundExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                NtpClient client = new NtpClient();
                String[] servers = ntpServers;
                int count = servers.length;

                // The first server that answers is used
                for(int i = 0; i < count; ++i) {
                    // 30000 is passed as the timeout; a server that doesn't answer is skipped for
                    // the next one.
                    if(!client.requestTime(servers[i], 30000)) {
                        continue;
                    }

                    long now = SystemClock.elapsedRealtime();
                    long ntpTime = client.getNtpTimeMillis();
                    long syncedAt = client.getElapsedRealtimeAtSync();
                    // Used only for the log line: the server time carried forward to now, in whole
                    // seconds.
                    long seconds = (ntpTime + now - syncedAt) / 1000L;
                    StringBuilder message = new StringBuilder();
                    message.append(StringDecryptor.decryptString(new byte[]{}, 138));
                    message.append(seconds);
                    LogUtils.log(TAG, message.toString());

                    // The stored wall time is the local clock plus the measured offset, paired
                    // with the elapsed time read right after it.
                    syncedTime = System.currentTimeMillis() + client.getClockOffset();
                    syncedElapsed = SystemClock.elapsedRealtime();
                    hasSynced = true;
                    break;
                }
            }
        });
    }
}
