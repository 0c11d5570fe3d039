/*
 * Runnable that hands one list of entries to ConfigCache.writeEntries for the given cache
 * instance, logging the list first when debug logging is on, so the write can be queued and run as
 * a separate task.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import app.crypto.StringDecryptor;
import app.crypto.strings.codec.impl.StringDecoder;

public class BatchInsertTask implements Runnable {
    public final ConfigCache manager;
    public final ArrayList entries;

    public BatchInsertTask(ConfigCache manager, ArrayList entries) {
        this.manager = manager;
        this.entries = entries;
    }

    @Override
    public void run() {
        if (Logger2.debugEnabled) {
            Logger2.debug(StringDecryptor.decryptString(new byte[]{},
                    212), StringDecoder.decryptString(new byte[]{},
                    148) + entries);
        }

        ConfigCache.writeEntries(manager, entries);
    }
}
