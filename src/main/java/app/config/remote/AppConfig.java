package app.config.remote;

import android.app.Activity;
import android.content.Context;

import com.app.config.ConfigStore;
import com.xiaomi.onetrack.OneTrack;

import java.util.HashMap;
import java.util.Map;

import app.settings.remote.ConfigSource;

/**
 * The app's identity for its services: its app id (the manifest's meta-data "app_id") and its config settings.
 * It is also the polymerized analytics client that com.calsario.AnalyticsSdk hands on to:
 * it keeps the common and custom parameters and the account id, and hands each event, level step, crash and
 * real-time upload, with them, to the app's analytics SDK (OneTrack). It has no step of its own at the app's or an
 * Activity's start.
 */
public class AppConfig {
    private static AppConfig instance;
    public String appId;
    private final Map<String, Object> commonParameters = new HashMap<>();
    private String customParameter;
    private String accountId;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
            instance.appId = ConfigSource.getSettings().getString("app_id", "");
        }
        return instance;
    }

    /** The settings document that the native config store holds. */
    public String getConfigValue() {
        return ConfigStore.loadSettings();
    }

    public void attachBaseContext(Context app) {
    }

    public void init(Context context) {
        OneTrack.init(context);
    }

    public void onCreate() {
    }

    public void onActivityCreated() {
    }

    public void onActivityDestroyed() {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void setCommonParameters(Map<String, Object> parameters) {
        commonParameters.putAll(parameters);
    }

    public void setCustomParameter(String parameter) {
        customParameter = parameter;
    }

    public void setAccountId(String id) {
        accountId = id;
    }

    public synchronized void reportEvents(String eventName, Map<String, Object> params) {
        Map<String, Object> event = new HashMap<>(commonParameters);
        if (params != null) {
            event.putAll(params);
        }
        if (customParameter != null) {
            event.put("custom", customParameter);
        }
        if (accountId != null) {
            event.put("account_id", accountId);
        }
        OneTrack.getInstance().track(eventName, event);
    }

    public void uploadCrash(String className, HashMap<String, Object> params) {
        reportEvents(className, params);
    }

    public void uploadRealTime(String code, HashMap<String, Object> params) {
        reportEvents(code, params);
    }

    /** status: 0 started, 1 finished, -1 failed. */
    public void levelEvent(int status, String levelId, String reason) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        params.put("reason", reason);
        reportEvents(levelId, params);
    }
}
