package com.xiaomi.onetrack;

/** What the app tells the SDK about itself: its app id and channel. */
public class Configuration {
    private final String appId;
    private final String channel;

    public Configuration(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public boolean isInternational() {
        return false;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdEventAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return OneTrack.Mode.APP;
    }

    public String getPluginId() {
        return "";
    }
}
