/*
 * Fetches a JSON record once and caches three of its fields (read into ip, city and city_node) in
 * MmkvStore. requestIpCity skips the network when a cached value under a decoded key is non-empty.
 * Otherwise HttpManager runs an asynchronous GET, and its callback parses the body and writes the
 * fields back to MmkvStore. getIp and getCity only read stored strings and return an empty string
 * until something has been saved.
 */
package app.util;

import android.text.TextUtils;

import org.json.JSONObject;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.net.http.HttpResponse;
import app.net.http.callback.HttpResponseCallback;
import app.sdk.core.common.http.HttpManager;

public class IpCityManager {

    public static String TAG = "NetIpCityUtils";

    /**
     * Created on the first getInstance call and then reused for every later call.
     */
    public static IpCityManager instance;

    public static IpCityManager getInstance() {
        if(instance == null) {
            instance = new IpCityManager();
        }
        return instance;
    }

    public void requestIpCity() {
        String cachedValue = MmkvStore.getString(StringDecoder.instance(new byte[]{}, 34), "");
        // This early return stops later calls from repeating the request once a non-empty value is
        // cached; an empty or missing value means a fetch happens.
        if (!TextUtils.isEmpty(cachedValue)) return;

        HttpManager httpClient = HttpManager.getInstance();
        httpClient.enqueueGet(StringDecoder.instance(new byte[]{}, 115), null, new HttpResponseCallback() {
            @Override
            public void onRequestFinish(HttpResponse response) {
                if (!TextUtils.isEmpty(response.getBody())) {
                    try {
                        // optString yields an empty string for absent fields, so a partial
                        // response still stores all three values; malformed JSON jumps to the
                        // catch block and stores nothing.
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        String city = jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 113));
                        String ip = jsonObject.optString(StringDecoder.instance(new byte[]{}, 251));
                        String city_node = jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 168));
                        MmkvStore.putString(StringDecryptor.decryptString(new byte[]{}, 29), ip);
                        MmkvStore.putString(StringDecoder.instance(new byte[]{}, 246), city);
                        MmkvStore.putString(StringDecoder.instance(new byte[]{}, 239), city_node);
                        Logger2.debugMessage(IpCityManager.TAG, StringDecoder.instance(new byte[]{}, 79) + ip + StringDecoder.instance(new byte[]{}, 131) + city + StringDecryptor.decryptString(new byte[]{}, 76) + city_node);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.debugMessage(IpCityManager.TAG, StringDecryptor.decryptString(new byte[]{}, 172) + e.getMessage());
                    }
                } else {
                    // An empty body is only logged, so nothing is cached and the next
                    // requestIpCity call will try again.
                    Logger2.info(IpCityManager.TAG, StringDecryptor.decryptString(new byte[]{}, 206));
                }
            }
        }, StringDecoder.instance(new byte[]{}, 153));

    }

    public String getIp() {
        return MmkvStore.getString(StringDecoder.instance(new byte[]{}, 120), "");
    }

    public String getCity() {
        return MmkvStore.getString(StringDecryptor.decryptString(new byte[]{}, 165), "");
    }

}
