/*
 * An EventData built from JSON text the app supplies. Name, channel and app id are set, the
 * creation time is now, the text is parsed into the extra, and the mode is looked up in
 * ConfigCache for this event and channel, with 1 passed as the default.
 */
package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.app.EventData;
import com.xiaomi.onetrack.database.ConfigCache;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

import app.crypto.StringDecryptor;

public class JsonEvent extends EventData {

    private static final String tag = null;

    public JsonEvent(String eventName, String appId, String channel, String eventJson) {
        try {
            setEventName(eventName);
            setChannel(channel);
            setAppId(appId);
            setCreateTime(System.currentTimeMillis());
            JSONObject jsonEvent = new JSONObject(eventJson);
            setExtra(jsonEvent);
            setMode(ConfigCache.getInstance().getIntValue(eventName, channel,
                    StringDecryptor.decryptString(new byte[]{}, 187), 1));
        } catch (Exception e) {
            Logger2.logError(StringDecryptor.decryptString(new byte[]{}, 176),
                    StringDecryptor.decryptString(new byte[]{}, 130) + e.toString());
        }
    }
}
