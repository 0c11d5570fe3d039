package app.core.app.lib.core;

import com.talmetec.core.AnalyticsAgent;

/** Where the ad dispatch finds the app's event reporter (the same one as app.handler.EventBridge.reporter). */
public final class EventSink {
    public static AnalyticsAgent current = AnalyticsAgent.getInstance();

    private EventSink() {
    }
}
