package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * Where the SDK sends its data, and the session the config server handed out. The server address is a setting:
 * the system property "onetrack.server.url" (base URL of the collection and config server); unset, nothing is sent.
 */
public class Session {
    public static final String SERVER_URL_SETTING = "onetrack.server.url";
    private static final Session INSTANCE = new Session();
    private JSONObject config = new JSONObject();

    public static Session getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return System.getProperty(SERVER_URL_SETTING, "");
    }

    public String getConfigUrl() {
        return getBaseUrl();
    }

    public String getSessionId() {
        return Prefs.getSessionId();
    }

    public synchronized void updateConfig(JSONObject sessionConfig) {
        config = sessionConfig;
    }
}
