/*
 * Stores one EventData in the given EventCache and submits it to the EventDatabase singleton. It
 * then logs the event's channel and extra, and asks the Uploader to post an upload using the
 * event's own mode.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.app.EventData;
import com.xiaomi.onetrack.storage.EventDatabase;
import com.xiaomi.onetrack.util.Logger2;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Internal Task for handling event
 * Add data to cache and trigger uploading
 */
public class DataSendTask implements Runnable {
    public final EventData event;
    public final EventCache dataStore;

    public DataSendTask(EventCache dataStore, EventData event) {
        this.dataStore = dataStore;
        this.event = event;
    }


    @Override
    public void run() {
        // Any Exception thrown here is caught and logged. A failed insert therefore skips the
        // database submit and the upload request, but never propagates to the thread running the
        // task.
        try {
            EventCache.insertInto(dataStore, event);
            EventDatabase.getInstance().submitTask(event);
            Logger2.debug(StringDecryptor.decryptString(new byte[] {} , 212), StringDecoder.getString(new byte[] {} , 192) + event.getChannel() + StringDecoder.getString(new byte[] {} , 7) + event.getExtra().toString());
            int mode = event.getMode();

            // The event decides the upload mode here, whereas ActionReceiverTask picks 0 or 2 from
            // the broadcast action. Both pass false.
            Uploader.getInstance().postUpload(mode,false);
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decryptString(new byte[] {} , 38), StringDecoder.getString(new byte[] {} , 141), e);
        }
    }
}
