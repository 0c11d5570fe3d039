// Stand-in for a reward-video SDK scene (the page shown after the video): keeps the listener given for each
// event type instead of showing anything.
package com.bytedance.sdk.openadsdk.core.bf;

import java.util.HashMap;
import java.util.Map;

public class tg {
    public final Map<Class<?>, com.bytedance.sdk.openadsdk.core.video.bf.bf> listeners = new HashMap<>();

    public Slot e(Class<?> eventType) {
        return new Slot(eventType);
    }

    public final class Slot {
        private final Class<?> eventType;

        Slot(Class<?> eventType) {
            this.eventType = eventType;
        }

        public void e(com.bytedance.sdk.openadsdk.core.video.bf.bf listener) {
            listeners.put(eventType, listener);
        }
    }
}
