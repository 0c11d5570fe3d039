package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.settings.remote.ConfigSource;

/**
 * The asset section the app reads its bundled pages from: the assets folder that the manifest's meta-data
 * "asset_section" names. Without it, paths stay as they are.
 */
public final class AppConfig {
    private final String section;

    private AppConfig(String section) {
        this.section = section;
    }

    public static AppConfig sections(Context context) {
        return new AppConfig(ConfigSource.getSettings().getString("asset_section"));
    }

    public boolean isEnabled() {
        return !TextUtils.isEmpty(section);
    }

    public String resolve(String path) {
        return isEnabled() ? section + "/" + path : path;
    }
}
