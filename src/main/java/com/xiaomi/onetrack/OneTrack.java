package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.app.EventData;
import com.xiaomi.onetrack.app.ReceiverRegistrar;
import com.xiaomi.onetrack.cache.EventCache;
import com.xiaomi.onetrack.cache.EventFileCache;
import com.xiaomi.onetrack.database.ConfigFetcher;
import com.xiaomi.onetrack.upload.JsonEvent;
import com.xiaomi.onetrack.util.ExtraInfo;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

import java.util.Map;

/**
 * The analytics SDK's facade. init (from the app's start) sets the SDK's context and starts its event cache,
 * receivers and config fetch; track builds an event with the common properties and queues it for upload.
 */
public class OneTrack implements UploadCallback {
    private static final String TAG = "OneTrack";
    private static OneTrack instance;
    private final Configuration configuration;

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    public enum Mode {
        APP("app");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    // Each new Application (a new process) starts the SDK once.
    public static synchronized OneTrack init(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || AppContext.getContext() != app) {
            Configuration configuration = new Configuration(app.getPackageName(), null);
            AppContext.init(app, configuration.getAppId());
            instance = new OneTrack(configuration);
            EventCache.init(app);
            ReceiverRegistrar.init(app);
            ConfigFetcher.schedule();
        }
        return instance;
    }

    public static OneTrack getInstance() {
        return instance;
    }

    public void track(String eventName, Map<String, Object> properties) {
        try {
            JSONObject extra = EventData.buildEvent(eventName, configuration, null, new ExtraInfo(""), false, false);
            if (properties != null) {
                for (Map.Entry<String, Object> entry : properties.entrySet()) {
                    extra.put(entry.getKey(), entry.getValue());
                }
            }
            long now = System.currentTimeMillis();
            EventCache.getInstance().saveEventAsync(new EventData.EventBuilder().setEventName(eventName)
                    .setAppId(configuration.getAppId()).setChannel(configuration.getChannel())
                    .setMode(EventData.TYPE_STANDARD).setExtra(extra).setEventTime(now).setCreateTime(now).build());
        } catch (Exception e) {
            Logger2.error(TAG, "track " + eventName, e);
        }
    }

    // An event whose properties the app has already put together as JSON.
    public void track(String eventName, String eventJson) {
        EventCache.getInstance().saveEventAsync(
                new JsonEvent(eventName, configuration.getAppId(), configuration.getChannel(), eventJson));
    }

    // Keeps an event in today's file cache, to be handed on by uploadCachedEvents.
    public void cacheEvent(String eventName, String eventJson) {
        EventFileCache.postEvent(eventName, eventJson);
    }

    public void uploadCachedEvents() {
        EventFileCache.uploadCachedEvents(this);
    }

    @Override
    public void onEvent(String eventName, String eventJson) {
        track(eventName, eventJson);
    }
}
