package com.xiaomi.onetrack.database;

import org.json.JSONObject;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class CacheRecord {
    public String eventName;
    public JSONObject extras;
    public String rawData;
    public long size;
    public long timestamp;

    @Override
    public String toString() {
        return new StringBuilder()
                .append(StringDecryptor.decryptString(new byte[]{}, 211))
                .append(this.eventName).append('\'')
                .append(StringDecryptor.decryptString(new byte[]{}, 17))
                .append(this.size)
                .append(StringDecoder.decryptString(new byte[]{}, 36))
                .append(this.timestamp)
                .append(StringDecryptor.decryptString(new byte[]{}, 91))
                .append(this.rawData).append('\'')
                .append(StringDecoder.decryptString(new byte[]{}, 115))
                .append(this.extras)
                .append("'}")
                .toString();
    }
}
