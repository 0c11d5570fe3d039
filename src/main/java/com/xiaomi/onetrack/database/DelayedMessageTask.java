/*
 * Runnable that reads an array of tagged entries from a JSON payload and schedules a delayed
 * message on CloudConfigManager's handler for each tag that passes the checks. A tag qualifies
 * when its limit is positive and above its score in ConfigCache, CloudConfigManager.shouldFetch
 * allows it, and it is not already marked pending. After the message is sent, the tag is marked
 * true in the pending map, so later runs skip it.
 */
package com.xiaomi.onetrack.database;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.StringDecryptor;
import app.crypto.strings.codec.impl.StringDecoder;

public final class DelayedMessageTask implements Runnable {
    public final JSONObject payload;

    public DelayedMessageTask(JSONObject payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        Logger2.debug(StringDecryptor.decryptString(new byte[]{},
                79), StringDecoder.decryptString(new byte[]{},
                3));

        JSONArray array = payload.optJSONArray(StringDecoder.decryptString(new byte[]{},
                188));
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                // A null element gives an empty tag, which the empty check below skips.
                String tagName = json == null ? "" : json.optString(StringDecryptor.decryptString(new byte[]{},
                        69));
                Logger2.debug(StringDecoder.decryptString(new byte[]{},
                        0), StringDecoder.decryptString(new byte[]{},
                        93) + tagName);
                if (!TextUtils.isEmpty(tagName)) {

                    int maxCount = json == null ? 0 : json.optInt(StringDecryptor.decryptString(new byte[]{},
                            81));
                    int currentCount = ConfigCache.getInstance().getScore(tagName);
                    boolean allowed = CloudConfigManager.shouldFetch(tagName);
                    // A tag absent from the pending map counts as not scheduled, and a stored
                    // false value also allows scheduling.
                    boolean alreadyScheduled = CloudConfigManager.getPendingMap().containsKey(tagName) && (Boolean) CloudConfigManager.getPendingMap().get(tagName);
                    Logger2.debug(StringDecryptor.decryptString(new byte[]{},
                            67), StringDecryptor.decryptString(new byte[]{},
                            151) + currentCount + StringDecryptor.decryptString(new byte[]{},
                            68) + maxCount + StringDecryptor.decryptString(new byte[]{},
                            34) + allowed + StringDecoder.decryptString(new byte[]{},
                            1) + alreadyScheduled);
                    // For example, a limit of 5 with a score of 3 passes, but a limit of 3 with a
                    // score of 3 does not. A missing limit reads 0 and never schedules.
                    if (maxCount > 0 && (maxCount > currentCount) && allowed && !alreadyScheduled) {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = tagName;
                        // Random delay of up to 30 minutes
                        long delay = (long) (Math.random() * 1.8E06);
                        Logger2.debug(StringDecoder.decryptString(new byte[]{},
                                79), StringDecryptor.decryptString(new byte[]{},
                                42) + delay + StringDecoder.decryptString(new byte[]{},
                                163));
                        CloudConfigManager.getHandler()
                                .sendMessageDelayed(message, delay);
                        CloudConfigManager.getPendingMap().put(tagName, true);
                    }
                }
            }
        }
    }
}
