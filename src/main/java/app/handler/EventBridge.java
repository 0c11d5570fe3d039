package app.handler;

import com.talmetec.core.AnalyticsAgent;

/** Where the ad adapters find the app's event reporter. */
public final class EventBridge {
    public static AnalyticsAgent reporter = AnalyticsAgent.getInstance();

    private EventBridge() {
    }
}
