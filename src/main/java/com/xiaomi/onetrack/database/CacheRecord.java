/*
 * Holds one cached configuration entry read from the local database: its tag, the optional JSON
 * extras, the raw data, a percent value derived from the extras, and a timestamp.
 */
package com.xiaomi.onetrack.database;

import org.json.JSONObject;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class CacheRecord {
    public String tagName;
    public JSONObject extras;
    public String rawData;
    /**
     * Filled from the parsed extras by ConfigCache.parsePercent, not from its own column.
     */
    public long percent;
    public long timestamp;

    @Override
    public String toString() {
        // Builds a one-line description in which tagName and rawData are wrapped in apostrophes,
        // extras print through JSONObject's own text form, and null fields print as "null".
        return new StringBuilder()
                .append(StringDecryptor.decryptString(new byte[]{}, 211))
                .append(this.tagName).append('\'')
                .append(StringDecryptor.decryptString(new byte[]{}, 17))
                .append(this.percent)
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
