// Stand-in for Umeng's analytics SDK (not served here): called members only. It sends nothing; it keeps each event
// with its params in `events`, where a caller can read them back.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { LEGACY_MANUAL }

    public static final List<Event> events = new ArrayList<>();
    public static PageMode pageMode;

    public static final class Event {
        public final String id;
        public final Map<String, Object> params;

        Event(String id, Map<String, Object> params) {
            this.id = id;
            this.params = params;
        }
    }

    public static synchronized void onEventObject(Context context, String eventId, Map<String, Object> params) {
        events.add(new Event(eventId, params == null ? null : new HashMap<>(params)));
    }

    public static void onEvent(Context context, String eventId) {
        onEventObject(context, eventId, null);
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
