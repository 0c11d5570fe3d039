/*
 * Holds one event's name, carrier, network operator, time, app id and channel. Each is set once in
 * the constructor and read back through its getter. Nothing here checks the values, so nulls and
 * empty strings pass through exactly as given.
 */
package com.xiaomi.onetrack.api;

/** An event described by its sender rather than by this device: name, carrier, time, app and channel. */
public class EventRequest {
    private final String eventName;
    private final String carrier;
    private final String networkOperator;
    /**
     * A plain long passed through unchanged; no conversion or range check happens here.
     */
    private final long eventTime;
    private final String appId;
    private final String channel;

    public EventRequest(String eventName, String carrier, String networkOperator, long eventTime, String appId, String channel) {
        this.eventName = eventName;
        this.carrier = carrier;
        this.networkOperator = networkOperator;
        this.eventTime = eventTime;
        this.appId = appId;
        this.channel = channel;
    }

    public String getEventName() {
        return eventName;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public long getEventTime() {
        return eventTime;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }
}
