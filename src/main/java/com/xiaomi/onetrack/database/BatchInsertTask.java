package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import app.crypto.StringDecryptor;
import app.crypto.strings.codec.impl.StringDecoder;

public class BatchInsertTask implements Runnable {
    public final ConfigCache manager;
    public final ArrayList events;

    public BatchInsertTask(ConfigCache manager, ArrayList events) {
        this.manager = manager;
        this.events = events;
    }

    @Override
    public void run() {
        if (Logger2.debugEnabled) {
            Logger2.debug(StringDecryptor.decryptString(new byte[]{},
                    212), StringDecoder.decryptString(new byte[]{},
                    148) + events);
        }

        ConfigCache.writeEntries(manager, events);
    }
}
