package app.cache2;

import com.app.config.ConfigStore;

import app.util.Digest;

/** Values of the native config store's settings document, and a hash key of that document. */
public class Config {
    private static final Config INSTANCE = new Config();

    public static Config getInstance() {
        return INSTANCE;
    }

    public String getValueForKey(String key) {
        return ConfigStore.getValue(key);
    }

    public String getHashKey() {
        return Digest.digestHex(ConfigStore.loadSettings());
    }
}
