// Stand-in for the game-centre SDK's settings store: reads the app's "ConfigStore" SharedPreferences.
package cn.com.wali.basetool;

import android.content.Context;

import app.hook.lifecycle.SdkManager;

public final class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        Context context = SdkManager.getInstance().getContext();
        return context.getSharedPreferences("ConfigStore", Context.MODE_PRIVATE).getString(key, null);
    }
}
