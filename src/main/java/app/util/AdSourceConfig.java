package app.util;

import android.os.SystemClock;

import java.util.Date;

import app.crypto.StringDecryptor;
import app.log.core.internal.task.BackgroundExecutor;

public class AdSourceConfig {
    public static AdSourceConfig instance;
    public static String onApplicationCreate = "DNTimeUtils";
    public String[] init = new String[0];
    public volatile long ads;
    public boolean hasSynced = false;
    public long onActivityNewIntent;

    public static AdSourceConfig getInstance() {
        if(instance == null) {
            instance = new AdSourceConfig();
        }

        return instance;
    }

    // Current time, corrected by the last successful time sync if there was one
    public Date onApplicationCreate() {
        long now = SystemClock.elapsedRealtime();
        return this.ads == 0L?new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + now):new Date(now - ads + onActivityNewIntent);
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public void syncClock() {
        BackgroundExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                NtpClient client = new NtpClient();
                String[] servers = init;
                int count = servers.length;

                // The first server that answers is used
                for(int i = 0; i < count; ++i) {
                    if(!client.requestTime(servers[i], 30000)) {
                        continue;
                    }

                    long now = SystemClock.elapsedRealtime();
                    long ntpTime = client.getNtpTimeMillis();
                    long syncedAt = client.getElapsedRealtimeAtSync();
                    long seconds = (ntpTime + now - syncedAt) / 1000L;
                    String tag = onApplicationCreate;
                    StringBuilder message = new StringBuilder();
                    message.append(StringDecryptor.decryptString(new byte[]{}, 138));
                    message.append(seconds);
                    LogUtils.log(tag, message.toString());

                    onActivityNewIntent = System.currentTimeMillis() + client.getClockOffset();
                    ads = SystemClock.elapsedRealtime();
                    hasSynced = true;
                    break;
                }
            }
        });
    }
}
