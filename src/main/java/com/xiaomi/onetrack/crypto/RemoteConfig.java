/*
 * Obtains and keeps a pair of token values through a key exchange with a server. A generated key
 * is sent RSA-encrypted, and a successful reply carries a second key encrypted under it plus a
 * companion value. getTokens reads the config through loadConfig, which tries the in-memory copy,
 * then a copy stored in preferences and encrypted through KeyStoreCipher, then fetchConfig over
 * the network. A successful fetch updates the in-memory cache, the stored copy and the last fetch
 * time.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.net.HttpUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceUtil;
import com.xiaomi.onetrack.util.Prefs;
import com.xiaomi.onetrack.util.Session;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.crypto.StringDecryptor;
import app.protect.strings.crypto.runtime.StringDecoder;

public class RemoteConfig {

    /**
     * Returned by fetchConfig when the feature is disabled; it has no keys, so getTokens then
     * yields two empty strings.
     */
    public static final JSONObject EMPTY_CONFIG = new JSONObject();

    private static final String KEY_FIELD = StringDecoder.decodeString(new byte[]{}, 99);
    private static final String KEY_ENTRY = StringDecryptor.decryptString(new byte[]{}, 86);
    private static final String KEY_CONFIG = StringDecryptor.decryptString(new byte[]{}, 233);
    private static final String KEY_ITEM = StringDecoder.decodeString(new byte[]{}, 85);


    private JSONObject cachedConfig = null;
    /**
     * Filled and returned by getTokens; every caller receives this same array, which the next call
     * overwrites.
     */
    private String[] tokens = new String[2];
    private Context context = AppContext.getContext();

    public static RemoteConfig getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * synchronized serialises the load and the writes into the shared tokens array. optString
     * gives "" for a missing key and a null config also gives "", so neither token is ever null.
     */
    public synchronized String[] getTokens() {
        JSONObject config = this.loadConfig();
        this.tokens[0] = config != null ? config.optString(StringDecoder.decodeString(new byte[]{}, 196)) : "";
        this.tokens[1] = config != null ? config.optString(StringDecoder.decodeString(new byte[]{}, 195)) : "";
        this.logTokens();
        return this.tokens;
    }

    private void logTokens() {
        if (Logger2.debugEnabled) {
            if (!TextUtils.isEmpty(this.tokens[0]) && !TextUtils.isEmpty(this.tokens[1])) {
                Logger2.debug(StringDecryptor.decryptString(new byte[]{}, 210), StringDecoder.decodeString(new byte[]{}, 66));
            } else {
                Logger2.debug(StringDecoder.decodeString(new byte[]{}, 31), StringDecryptor.decryptString(new byte[]{}, 156));
            }
        }
    }

    /**
     * An EMPTY_CONFIG result or a failed fetch is not stored here. Each later call therefore
     * repeats the preference read and the network fetch until one succeeds.
     */
    private JSONObject loadConfig() {
        JSONObject config = this.cachedConfig;
        if (config == null) {
            config = this.readCachedConfig();
            if (config != null) {
                // Only a non-null result from preferences is kept, so a missing or unreadable
                // stored copy is retried on the next call.
                this.cachedConfig = config;
            }
        }

        if (config == null) {
            config = this.fetchConfig();
        }

        return config;
    }

    private JSONObject readCachedConfig() {
        String configString;
        try {
            configString = Prefs.getConfigString();
            // A null or empty stored string means nothing was saved; failures in decryption or
            // JSON parsing are caught below and also give null.
            if (TextUtils.isEmpty(configString)) {
                return null;
            } else {
                configString = KeyStoreCipher.decryptWithKeyStore(this.context, configString);
                return new JSONObject(configString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONObject fetchConfig() {
        try {
            String tag = StringDecoder.decodeString(new byte[]{}, 50);
            // When disabled, no request is made and the key-less EMPTY_CONFIG is returned rather
            // than the cached config.
            if (PreferenceUtil.isDisabled(tag)) {
                return EMPTY_CONFIG;
            }
            // The generated key goes out encrypted with the public key; the reply's key is decrypted with it.
            byte[] cekBytes = AesCipher.generateKey();
            byte[] cekEncrypted = RsaCipher.encryptWithPublicKey(cekBytes);
            String kEncrypted = Base64Codec.encode(cekEncrypted);

            Map<String, String> params = new HashMap<String, String>();
            String key = StringDecoder.decodeString(new byte[]{}, 110);
            params.put(key, kEncrypted);

            String url = Session.getInstance().getBaseUrl();
            String response = HttpUtil.postFormSigned(url, params, true);
            // An empty reply leaves whatever is cached, which may be null.
            if (TextUtils.isEmpty(response)) {
                return this.cachedConfig;
            }


            JSONObject json = new JSONObject(response);
            int code = json.optInt(StringDecryptor.decryptString(new byte[]{}, 59));
            JSONObject data = json.optJSONObject(StringDecoder.decodeString(new byte[]{}, 167));

            // Only a zero code together with a data object counts as success; any other reply
            // falls through and returns the existing cache unchanged.
            if (code == 0 && data != null) {

                String cek1Base64 = data.optString(StringDecryptor.decryptString(new byte[]{}, 0));

                String companionValue = data.optString(StringDecoder.decodeString(new byte[]{}, 208));

                if (TextUtils.isEmpty(cek1Base64) || TextUtils.isEmpty(companionValue)) {
                    return this.cachedConfig;
                }

                byte[] cek1Encrypted = Base64Codec.decode(cek1Base64);
                // The server's key was encrypted with the key generated above, so cekBytes must be
                // kept in this call until here. Decrypting and then re-encoding as Base64 stores
                // the plain key as text.
                byte[] cek1 = AesCipher.decrypt(cek1Encrypted, cekBytes);
                String cek1Encoded = Base64Codec.encode(cek1);


                JSONObject config = new JSONObject();
                config.put(StringDecryptor.decryptString(new byte[]{}, 236), cek1Encoded);

                config.put(StringDecoder.decodeString(new byte[]{}, 200), companionValue);
                // The in-memory copy is set before persisting, so if encryptWithKeyStore or a
                // preference write fails, that failure is logged and the new config is still
                // returned.
                this.cachedConfig = config;

                String encodedConfig = KeyStoreCipher.encryptWithKeyStore(this.context, config.toString());
                Prefs.setConfigString(encodedConfig);

                long currentTime = System.currentTimeMillis();
                Prefs.setLastFetchTime(currentTime);
            }
        } catch (Exception e) {
            // Any exception from encryption, the request or JSON parsing ends here, and the method
            // returns the previous cache.
            Logger2.error(StringDecryptor.decryptString(new byte[]{}, 81), StringDecryptor.decryptString(new byte[]{}, 72) + e.toString());
        }

        return this.cachedConfig;
    }

    private RemoteConfig() {

    }

    /**
     * The holder class is initialised on the first call to getInstance, which creates the single
     * instance then; class initialisation makes that creation happen once.
     */
    public static final class SingletonHolder {

        private static final RemoteConfig INSTANCE = new RemoteConfig();

        public static RemoteConfig getInstance() {
            return INSTANCE;
        }

        private SingletonHolder() {
        }
    }
}
