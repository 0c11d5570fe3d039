/*
 * Reacts to a received broadcast Intent. If its action matches either of two decoded action
 * strings, it logs, asks the Uploader singleton to post an upload and has the Scheduler schedule a
 * check. Any other action does nothing.
 */
package com.xiaomi.onetrack.cache;

import android.content.Intent;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import com.xiaomi.onetrack.upload.Scheduler;
import com.xiaomi.onetrack.util.Logger2;

public class ActionReceiverTask implements Runnable {
    public final ActionReceiver owner;

    public final Intent intent;


    public ActionReceiverTask(ActionReceiver owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = this.intent.getAction();
        if (action.equals(StringDecoder.getString(new byte[] {} , 234)) || action.equals(StringDecryptor.decryptString(new byte[] {} , 94))) {
            Logger2.debug(StringDecryptor.decryptString(new byte[] {} , 53), StringDecryptor.decryptString(new byte[] {} , 244));
            // The mode is 0 when the action equals the string from StringDecoder with key 4, and 2
            // otherwise. The false flag goes to postUpload unchanged.
            int mode = action.equals(StringDecoder.getString(new byte[] {} , 4)) ?
                    0 : 2;
            Uploader.getInstance().postUpload(mode, false);
            Scheduler.getInstance().scheduleCheck();
        }
    }
}
