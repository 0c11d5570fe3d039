/*
 * Adapts the TrackerBase plugin callbacks to the AppConfig singleton. Lifecycle calls, crash and
 * real-time uploads, account and parameter setters, and level progress are each forwarded to the
 * matching AppConfig method. Event calls funnel down to the map-based event overload, which copies
 * the string map into an Object-valued map and hands it to the static trackEvents. Purchase,
 * bonus, sign-in, player-level and similar callbacks have empty bodies, so those calls are
 * accepted and dropped. No state is held here; it all lives behind AppConfig.getInstance().
 */
package com.calsario;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import app.config.remote.AppConfig;
import app.sdk.plugin.TrackerBase;
import app.util.LogUtils;
import sdk.util.text.codec.strings.StringDecoder;

public class AnalyticsSdk extends TrackerBase {
    /**
     * Static and synchronized on the class, so concurrent reports from any caller reach
     * AppConfig.reportEvents one at a time.
     */
    public static synchronized void trackEvents(String eventName, Map<String, Object> reportParams) {
        AppConfig.getInstance().reportEvents(eventName, reportParams);
    }

    @Override
    public void applicationAttachBaseContext(Application app) {
        AppConfig.getInstance().attachBaseContext(app);
    }

    @Override
    public void applicationOnCreate(Application app) {
        AppConfig.getInstance().onCreate();
    }

    @Override
    public void crashUpload(String className, HashMap<String, Object> objectHashMap) {
        AppConfig.getInstance().uploadCrash(className, objectHashMap);
    }

    @Override
    public boolean init(Context context) {
        AppConfig.getInstance().init(context);
        // Success is reported unconditionally; an exception thrown by AppConfig.init propagates
        // instead of becoming false.
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
        // Only the callback itself is forwarded here, unlike onPause and onResume, which pass the
        // activity along.
        AppConfig.getInstance().onActivityCreated();
    }

    @Override
    public void onDestroy(Activity activity) {
        AppConfig.getInstance().onActivityDestroyed();
    }

    @Override
    public void onPause(Activity activity) {
        AppConfig.getInstance().onActivityPaused(activity);
    }

    @Override
    public void onResume(Activity activity) {
        AppConfig.getInstance().onActivityResumed(activity);
    }

    @Override
    public void realTimeUpload(String code, HashMap<String, Object> objectHashMap) {
        AppConfig.getInstance().uploadRealTime(code, objectHashMap);
    }

    @Override
    public void setAccountId(String accountId) {
        AppConfig.getInstance().setAccountId(accountId);
    }

    @Override
    public void trackCommonParameter(Map<String, Object> map) {
        AppConfig.getInstance().setCommonParameters(map);
    }

    @Override
    public void trackCustomParameter(String s) {
        AppConfig.getInstance().setCustomParameter(s);
    }

    @Override
    public void bonus(double coins, int source) {
    }

    @Override
    public void bonus(String item, int itemNumber, double priceInVirtualCurrency, int source) {

    }

    @Override
    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {

    }

    @Override
    public void failLevel(String levelId, String reason) {
        // All level outcomes share one AppConfig call, with the first argument coding the stage:
        // -1 for fail, 0 for start and 1 for finish.
        AppConfig.getInstance().levelEvent(-1, levelId, reason);
    }

    @Override
    public void finishLevel(String levelId, String reason) {
        AppConfig.getInstance().levelEvent(1, levelId, reason);
    }

    @Override
    public void pay(double cash, double coin, int source) {

    }

    @Override
    public void pay(double creaseMoneyCount, String orderId, int type, double price, int number) {

    }

    @Override
    public void profileSignIn(String uid) {

    }

    @Override
    public void profileSignIn(String provider, String uid) {

    }

    @Override
    public void profileSignOff() {

    }

    @Override
    public void setDebugMode(boolean debugMode) {

    }

    @Override
    public void setOpenGLContext(GL10 gl) {

    }

    @Override
    public void setPlayerLevel(int level) {

    }

    @Override
    public void startLevel(String levelId) {
        // A level start has no reason, so an empty string is passed in its place.
        AppConfig.getInstance().levelEvent(0, levelId, "");
    }

    @Override
    public void use(String item, int itemNumber, double priceInVirtualCurrency) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void event(Context context, String eventId) {
        // An empty label is passed on, which the next overload treats as no label, so the event
        // goes out with an empty parameter map.
        event(context, eventId, "");
    }

    @Override
    public void event(Context context, String eventId, String label) {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // The label is stored under the event id itself as key. For example, eventId "win"
            // with label "lvl3" yields {win=lvl3}, while a null or empty label leaves the map
            // empty.
            if (!TextUtils.isEmpty(label)) {
                map.put(eventId, label);
            }
            event(context, eventId, map);
        } catch (Throwable e) {
            // Failures are only printed, so the caller cannot tell that the event was not sent.
            e.printStackTrace();
        }
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {
    }

    /**
     * Synchronized on this instance, which is a different lock from the class lock held by
     * trackEvents.
     */
    @Override
    synchronized public void event(Context context, String eventId, HashMap<String, String> map) {
        try {
            HashMap<String, Object> objectMap = new HashMap<String, Object>();
            // The copy is needed because trackEvents takes Map<String, Object>. A null map makes
            // putAll throw, and the catch below logs that instead of sending the event.
            objectMap.putAll(map);
            trackEvents(eventId, objectMap);
        } catch (Throwable e) {
            e.printStackTrace();
            // The message part has the throwable's text appended, so the exception type and
            // message reach the log as well as the printed stack trace.
            LogUtils.error(StringDecoder.decryptString(new byte[]{}, 47), StringDecoder.decryptString(new byte[]{}, 137) + e);
        }
    }
}
