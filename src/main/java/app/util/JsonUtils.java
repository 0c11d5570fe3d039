package app.util;

import org.json.JSONObject;

/** Reads a value of a JSON object, or the given default when the key is missing or of another type. */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static String getStringOrDefault(JSONObject json, String key, String defaultValue) {
        Object value = json.opt(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public static int getIntOrDefault(JSONObject json, String key, int defaultValue) {
        Object value = json.opt(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }
}
