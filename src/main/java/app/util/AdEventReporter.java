/*
 * Reports ad events through EventBridge.reporter; when no reporter is set, each method does
 * nothing.
 */
package app.util;

import android.content.Context;

import java.util.HashMap;

import ads.base.core.AdManager;
import app.crypto.StringDecryptor;
import app.crypto.StringUnscrambler;
import app.handler.EventBridge;

public class AdEventReporter {
    public static void reportIsHasAdEvent(Context context, String adId) {
        // hasAd is 1 or 0 and is sent as that digit in text.
        int hasAd = AdManager.hasAd(adId)? 1:0;
        if(EventBridge.reporter != null) {
            String hasAdText = "" + hasAd;
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecryptor.decryptString(new byte[]{}, 123), adId);
            params.put(StringDecryptor.decryptString(new byte[]{}, 10), hasAdText);
            // The parameter is reused as the event name; the ad id is already stored in params.
            adId = StringUnscrambler.instance(new byte[]{}, 91);
            EventBridge.reporter.report(context, adId, params);
        }

    }

    public static void reportX2Data(Context context, String value, HashMap<String, String> data) {
        if(EventBridge.reporter != null) {
            // Writes into the caller's map, so the caller sees the added entry afterwards.
            data.put(StringDecryptor.decryptString(new byte[]{}, 104), value);
            // value is reused as the event name once it is stored in data.
            value = StringUnscrambler.instance(new byte[]{}, 102);
            EventBridge.reporter.report(context, value, data);
        }

    }
}
