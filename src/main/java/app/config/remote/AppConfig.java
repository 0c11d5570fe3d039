package app.config.remote;

import com.app.config.ConfigStore;

import app.settings.remote.ConfigSource;

/** The app's identity for its services: its app id (the manifest's meta-data "app_id") and its config settings. */
public class AppConfig {
    private static AppConfig instance;
    public String appId;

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
}
