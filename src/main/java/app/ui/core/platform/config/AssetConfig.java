package app.ui.core.platform.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import app.hook.lifecycle.SdkManager;

/** Settings shipped in the app's assets (config.properties); a key it does not hold reads as null. */
public class AssetConfig {
    private static AssetConfig instance;
    private final Properties values = new Properties();

    private AssetConfig() {
        try (InputStream in = SdkManager.getInstance().getContext().getAssets().open("config.properties")) {
            values.load(in);
        } catch (IOException e) {
            // no settings shipped
        }
    }

    public static synchronized AssetConfig getInstance() {
        if (instance == null) {
            instance = new AssetConfig();
        }
        return instance;
    }

    public String getValue(String key) {
        return values.getProperty(key);
    }
}
