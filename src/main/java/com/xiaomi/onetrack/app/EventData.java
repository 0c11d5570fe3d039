/*
 * Holds one analytics event as plain fields and assembles the JSON payload for an event. The
 * payload builders fill a JSONObject from Configuration, device and preference helpers, the
 * session and the caller's flags, using key names from EventKeys. When isTest is set, they leave
 * out identity, session, plugin, carrier and user-region fields. buildEvent delegates to
 * buildEventWithPlugin with an empty plugin id, while buildRequestEvent takes the name, time, app
 * id, channel and carrier from an EventRequest. EventBuilder collects field values and passes them
 * to the private constructor through its static getters.
 */
package com.xiaomi.onetrack.app;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.EventRequest;
import com.xiaomi.onetrack.net.NetUtils;
import com.xiaomi.onetrack.crypto.HashUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.ExtraInfo;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceUtil;
import com.xiaomi.onetrack.util.Prefs;
import com.xiaomi.onetrack.util.Session;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.crypto.strings.strings.StringDecoder;
import app.crypto.StringDecryptor;

public class EventData {

    private static final String tag = null;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_STANDARD = 1;
    public static final int TYPE_AD = 2;

    private String eventName;
    private String appId;
    private String channel;
    /**
     * JSON body of the event; isValid only accepts an event whose extra holds two particular keys.
     */
    private JSONObject extra;
    private int mode;
    private long eventTime;
    private long createTime;

    /**
     * JSON key names shared by both payload builders. Each is computed once, when the class is
     * first loaded, and is a public non-final static, so reassigning one changes the key in every
     * payload built afterwards.
     */
    public static class EventKeys {
        public static String eventName = StringDecryptor.decryptString(new byte[]{}, 147);
        public static String imei = StringDecoder.decryptString(new byte[]{}, 78);
        public static String oaid = StringDecoder.decryptString(new byte[]{}, 2);
        public static String gaid = StringDecoder.decryptString(new byte[]{}, 90);
        public static String recommendDeviceId = StringDecryptor.decryptString(new byte[]{}, 124);
        public static String eventId = StringDecryptor.decryptString(new byte[]{}, 211);
        public static String sessionId = StringDecryptor.decryptString(new byte[]{}, 43);
        public static String model = StringDecryptor.decryptString(new byte[]{}, 237);
        public static String manufacturer = StringDecryptor.decryptString(new byte[]{}, 144);
        public static String platform = StringDecryptor.decryptString(new byte[]{}, 255);
        public static String buildInfo = StringDecoder.decryptString(new byte[]{}, 183);
        public static String region = StringDecryptor.decryptString(new byte[]{}, 146);
        public static String language = StringDecoder.decryptString(new byte[]{}, 188);
        public static String appId = StringDecoder.decryptString(new byte[]{}, 167);
        public static String versionCode = StringDecoder.decryptString(new byte[]{}, 158);
        public static String packageName = StringDecryptor.decryptString(new byte[]{}, 169);
        public static String channel = StringDecryptor.decryptString(new byte[]{}, 240);
        public static String eventTime = StringDecoder.decryptString(new byte[]{}, 234);
        public static String timeZone = StringDecoder.decryptString(new byte[]{}, 36);
        public static String networkInfo = StringDecoder.decryptString(new byte[]{}, 175);
        public static String screenInfo = StringDecryptor.decryptString(new byte[]{}, 210);
        public static String pluginId = StringDecoder.decryptString(new byte[]{}, 210);
        public static String osName = StringDecoder.decryptString(new byte[]{}, 147);
        public static String carrier = StringDecryptor.decryptString(new byte[]{}, 223);
        public static String networkOperator = StringDecoder.decryptString(new byte[]{}, 66);
        public static String userRegion = StringDecoder.decryptString(new byte[]{}, 197);
        public static String mode = StringDecoder.decryptString(new byte[]{}, 110);
        public static String hashedUser = StringDecryptor.decryptString(new byte[]{}, 116);
        public static String debug = StringDecoder.decryptString(new byte[]{}, 117);
        public static String sourceInfo = StringDecoder.decryptString(new byte[]{}, 10);
        public static String deviceSerial = StringDecryptor.decryptString(new byte[]{}, 56);
        public static String isAdEvent = StringDecoder.decryptString(new byte[]{}, 118);
        public static String isTest = StringDecryptor.decryptString(new byte[]{}, 214);
        public static String extraData = StringDecryptor.decryptString(new byte[]{}, 184);
        public static String eventType = StringDecoder.decryptString(new byte[]{}, 3);
    }

    /**
     * Leaves every field at null or 0, so isValid returns false until setters supply eventName,
     * appId and a suitable extra.
     */
    public EventData() {
    }

    /**
     * Copies each builder field through EventBuilder's static getters. extra is stored as the same
     * JSONObject reference, so changes made later to that object through the builder also show up
     * here.
     */
    private EventData(EventBuilder builder) {
        eventTime = EventBuilder.getEventTime(builder);
        eventName = EventBuilder.getEventName(builder);
        appId = EventBuilder.getAppId(builder);
        channel = EventBuilder.getChannel(builder);
        mode = EventBuilder.getMode(builder);
        extra = EventBuilder.getExtra(builder);
        createTime = EventBuilder.getCreateTime(builder);
    }


    /**
     * Fluent builder in which each setter returns this so calls can be chained. Each build call
     * makes a new EventData, and every result shares the builder's extra object.
     */
    public static class EventBuilder {
        private long eventTime;
        private String eventName;
        private String appId;
        private String channel;
        private JSONObject extra;
        private int mode;
        private long createTime;

        /**
         * Static accessors that the private EventData constructor uses to read the builder's
         * fields.
         */
        public static long getEventTime(EventBuilder builder) {
            return builder.eventTime;
        }

        public static String getEventName(EventBuilder builder) {
            return builder.eventName;
        }

        public static String getAppId(EventBuilder builder) {
            return builder.appId;
        }

        public static String getChannel(EventBuilder builder) {
            return builder.channel;
        }

        public static int getMode(EventBuilder builder) {
            return builder.mode;
        }

        public static JSONObject getExtra(EventBuilder builder) {
            return builder.extra;
        }

        public static long getCreateTime(EventBuilder builder) {
            return builder.createTime;
        }

        public EventBuilder setEventTime(long eventTime) {
            this.eventTime = eventTime;
            return this;
        }

        public EventBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public EventBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public EventBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public EventBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public EventBuilder setExtra(JSONObject extra) {
            this.extra = extra;
            return this;
        }

        public EventBuilder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        /**
         * Fields that were never set keep their defaults: null for strings and extra, 0 for times
         * and mode.
         */
        public EventData build() {
            return new EventData(this);
        }
    }


    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEventTime() {
        return eventTime;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public int getMode() {
        return mode;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Returns true only when extra is non-null, contains both required keys, and eventName and
     * appId are non-empty. For example, an event with both keys present but eventName "" returns
     * false. An exception thrown by the checks is logged and also yields false.
     */
    public boolean isValid() {
        try {
            if (extra != null && extra.has(StringDecoder.decryptString(new byte[]{}, 159))
                    && extra.has(StringDecryptor.decryptString(new byte[]{}, 224))
                    && !TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(appId)) {
                return true;
            }
        } catch (Exception e) {
            // Logs the failure and falls through to the false result, so callers never receive the
            // exception.
            Logger2.logException(StringDecryptor.decryptString(new byte[]{}, 233),
                    StringDecoder.decryptString(new byte[]{}, 116), e);
        }
        return false;
    }

    /**
     * The empty plugin id makes putPluginId fall back to configuration.getPluginId().
     */
    public static JSONObject buildEvent(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, ExtraInfo extraInfo, boolean isTest, boolean isAdEvent) throws JSONException {
        return buildEventWithPlugin(eventName, configuration, eventHook, "",
                extraInfo, isTest, isAdEvent);
    }

    /**
     * Builds a fresh JSONObject on every call, and its event time is the moment of building
     * (System.currentTimeMillis). A non-empty pluginId overrides the configured one. isAdEvent
     * selects which configuration app id is written.
     */
    public static JSONObject buildEventWithPlugin(String eventName, Configuration configuration, OneTrack.IEventHook eventHook,
                                                  String pluginId, ExtraInfo extraInfo, boolean isTest, boolean isAdEvent) throws JSONException {
        JSONObject eventJson = new JSONObject();
        Context context = AppContext.getContext();
        //事件名
        eventJson.put(EventKeys.eventName, eventName);
        // Test events carry no device identifiers, session id, plugin id, carrier data or user
        // region; the fields after this block are written in both cases.
        if (!isTest) {

            //DeviceID，国内版是IMEI和OAID
            if (PreferenceUtil.hasInternationalOverride() ? PreferenceUtil.isInternational() : configuration.isInternational()) {

                // 只需在推荐事件中进行上报
                if (null != eventHook && eventHook.isRecommendEvent(eventName)) {
                    String recommendDeviceId = DeviceUtil.getRecommendDeviceId(context);
                    // A null or empty id is left out rather than written as an empty value.
                    if (!TextUtils.isEmpty(recommendDeviceId)) {
                        eventJson.put(EventKeys.recommendDeviceId, recommendDeviceId);
                    }
                }
            } else {
                // IMEI is written whatever its value. With org.json, putting a null value removes
                // the key instead of storing null.
                String imei = DeviceUtil.getImei(context);
                eventJson.put(EventKeys.imei, imei);
                eventJson.put(EventKeys.oaid, OaidProvider.getInstance().getOaid(context));
            }

            //Session
            eventJson.put(EventKeys.sessionId, Session.getInstance().getSessionId());

            // 插件id
            putPluginId(eventJson, configuration, pluginId);

            //运营商信息
            putCarrierInfo(eventJson, context);

            //用户设置的地区
            eventJson.put(EventKeys.userRegion, PreferenceUtil.getUserRegion());
        }

        // 型号
        eventJson.put(EventKeys.model, DeviceUtil.getModel());

        // 厂商
        eventJson.put(EventKeys.manufacturer, DeviceUtil.getManufacturer());

        eventJson.put(EventKeys.platform, StringDecoder.decryptString(new byte[]{}, 233));

        //Build信息
        eventJson.put(EventKeys.buildInfo, PreferenceUtil.getBuildInfo());

        // Region and language come from PreferenceUtil, not from the Configuration passed in.
        eventJson.put(EventKeys.region, PreferenceUtil.getRegion());
        eventJson.put(EventKeys.language, PreferenceUtil.getLanguage());

        //版本号 versionCode
        eventJson.put(EventKeys.versionCode, AppContext.getVersionCode());

        //事件发生时间
        eventJson.put(EventKeys.eventTime, System.currentTimeMillis());

        //时区信息
        eventJson.put(EventKeys.timeZone, PreferenceUtil.getTimeZone());

        //网络信息
        eventJson.put(EventKeys.networkInfo, NetUtils.getNetworkState(context).toString());

        //屏幕信息
        eventJson.put(EventKeys.screenInfo, PreferenceUtil.getScreenInfo());

        eventJson.put(EventKeys.osName, StringDecoder.decryptString(new byte[]{}, 235));

        //appId
        if (isAdEvent) {
            // Ad events report the configuration's ad app id and other events the regular app id;
            // the isAdEvent flag itself is written just below.
            eventJson.put(EventKeys.appId, configuration.getAdEventAppId());
        } else {
            eventJson.put(EventKeys.appId, configuration.getAppId());
        }

        eventJson.put(EventKeys.isAdEvent, isAdEvent);

        //包名
        eventJson.put(EventKeys.packageName, AppContext.getPackageName());

        // Falls back to a fixed string when the configured channel is null or empty.
        String channel = !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel()
                : StringDecoder.decryptString(new byte[]{}, 139);
        eventJson.put(EventKeys.channel, channel);

        // A null configuration mode defaults to OneTrack.Mode.APP; the payload stores the value of
        // its getType().
        OneTrack.Mode imsdkMode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        eventJson.put(EventKeys.mode, imsdkMode.getType());

        // 添加匿名用户标识
        eventJson.put(EventKeys.hashedUser, HashUtil.digestHex(Prefs.getUserId()));

        // The debug key is present only while debugging is enabled; otherwise it is absent rather
        // than false.
        if (Logger2.debugEnabled) {
            eventJson.put(EventKeys.debug, true);
        }

        // extraInfo must be non-null because it is dereferenced directly. A null sourceInfo leaves
        // its key out.
        String sourceInfo = extraInfo.getSourceInfo();
        eventJson.put(EventKeys.sourceInfo, sourceInfo);
        eventJson.put(EventKeys.deviceSerial, DeviceUtil.getDeviceSerial());
        // The isTest flag is always written, so the receiver of the payload can tell test events
        // apart even though they lack the identity fields.
        eventJson.put(EventKeys.isTest, isTest);
        return eventJson;
    }

    /**
     * Uses the same layout as buildEventWithPlugin, but the event name, event time, app id,
     * channel and carrier come from request. The event time is therefore the request's time, not
     * the moment of building. The plugin id is always the configured one, and isAdEvent only sets
     * the flag without switching the app id. An eventType key is added at the end.
     */
    public static JSONObject buildRequestEvent(EventRequest request, Configuration configuration, OneTrack.IEventHook eventHook,
                                               ExtraInfo extraInfo, boolean isTest, boolean isAdEvent) throws JSONException {
        JSONObject eventJson = new JSONObject();

        Context context = AppContext.getContext();
        //事件名
        eventJson.put(EventKeys.eventName, request.getEventName());
        if (!isTest) {

            //DeviceID，国内版是IMEI和OAID
            if (PreferenceUtil.hasInternationalOverride() ? PreferenceUtil.isInternational() : configuration.isInternational()) {

                // 只需在推荐事件中进行上报
                if (null != eventHook && eventHook.isRecommendEvent(request.getEventName())) {
                    String recommendDeviceId = DeviceUtil.getRecommendDeviceId(context);
                    if (!TextUtils.isEmpty(recommendDeviceId)) {
                        eventJson.put(EventKeys.recommendDeviceId, recommendDeviceId);
                    }
                }
            } else {
                String imei = DeviceUtil.getImei(context);
                eventJson.put(EventKeys.imei, imei);
                eventJson.put(EventKeys.oaid, OaidProvider.getInstance().getOaid(context));
            }

            //Session
            eventJson.put(EventKeys.sessionId, Session.getInstance().getSessionId());

            // 插件id
            eventJson.put(EventKeys.pluginId, configuration.getPluginId());

            //运营商信息
            if (!TextUtils.isEmpty(request.getCarrier()) && !TextUtils.isEmpty(request.getNetworkOperator())) {
                // Carrier and operator are written only as a pair, and only when both request
                // values are non-empty; Prefs is not consulted here.
                eventJson.put(EventKeys.carrier, request.getCarrier());
                eventJson.put(EventKeys.networkOperator, request.getNetworkOperator());
            }

            //用户设置的地区
            eventJson.put(EventKeys.userRegion, PreferenceUtil.getUserRegion());
        }

        // Written before the device fields here. Key order does not matter in a JSONObject, so the
        // payload content matches the other builder's ordering.
        eventJson.put(EventKeys.isAdEvent, isAdEvent);

        // 型号
        eventJson.put(EventKeys.model, DeviceUtil.getModel());

        // 厂商
        eventJson.put(EventKeys.manufacturer, DeviceUtil.getManufacturer());

        eventJson.put(EventKeys.platform, StringDecryptor.decryptString(new byte[]{}, 248));

        //Build信息
        eventJson.put(EventKeys.buildInfo, PreferenceUtil.getBuildInfo());

        eventJson.put(EventKeys.region, PreferenceUtil.getRegion());
        eventJson.put(EventKeys.language, PreferenceUtil.getLanguage());

        //版本号 versionCode
        eventJson.put(EventKeys.versionCode, AppContext.getVersionCode());

        //事件发生时间
        eventJson.put(EventKeys.eventTime, request.getEventTime());

        //时区信息
        eventJson.put(EventKeys.timeZone, PreferenceUtil.getTimeZone());

        //网络信息
        eventJson.put(EventKeys.networkInfo, NetUtils.getNetworkState(context).toString());

        //屏幕信息
        eventJson.put(EventKeys.screenInfo, PreferenceUtil.getScreenInfo());

        eventJson.put(EventKeys.osName, StringDecoder.decryptString(new byte[]{}, 233));

        //appId
        eventJson.put(EventKeys.appId, request.getAppId());


        //包名
        eventJson.put(EventKeys.packageName, AppContext.getPackageName());

        // Falls back to a fixed string when the request's channel is null or empty.
        String channel = !TextUtils.isEmpty(request.getChannel()) ? request.getChannel()
                : StringDecoder.decryptString(new byte[]{}, 67);
        eventJson.put(EventKeys.channel, channel);

        // Mode still comes from the configuration, not from the request; a null mode defaults to
        // APP.
        OneTrack.Mode imsdkMode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        eventJson.put(EventKeys.mode, imsdkMode.getType());

        // 添加匿名用户标识
        eventJson.put(EventKeys.hashedUser, HashUtil.digestHex(Prefs.getUserId()));

        if (Logger2.debugEnabled) {
            eventJson.put(EventKeys.debug, true);
        }

        String sourceInfo = extraInfo.getSourceInfo();
        eventJson.put(EventKeys.sourceInfo, sourceInfo);
        eventJson.put(EventKeys.deviceSerial, DeviceUtil.getDeviceSerial());
        eventJson.put(EventKeys.isTest, isTest);
        // Only request-built payloads carry an eventType key.
        eventJson.put(EventKeys.eventType, StringDecoder.decryptString(new byte[]{}, 36));
        return eventJson;
    }

    /**
     * Reads the cached carrier and operator from Prefs and writes them only when both are
     * non-empty, so a payload never holds one without the other. The context parameter is not
     * read.
     */
    private static void putCarrierInfo(JSONObject eventJson, Context context) throws JSONException {

        String carrier = Prefs.getCarrier();
        String network = Prefs.getNetworkOperator();
        if (!TextUtils.isEmpty(carrier) && !TextUtils.isEmpty(network)) {
            eventJson.put(EventKeys.carrier, carrier);
            eventJson.put(EventKeys.networkOperator, network);
        }
    }

    /**
     * A non-empty caller id takes precedence; otherwise the configuration's id is written. For
     * example, buildEvent passes "" and so lands in the else branch.
     */
    private static void putPluginId(JSONObject event, Configuration configuration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            event.put(EventKeys.pluginId, pluginId);
        } else {
            event.put(EventKeys.pluginId, configuration.getPluginId());
        }
    }

}
