package app.ads.nativead.platform;

/** The ad source a platform loads: the app id it has with the ad network. */
public class AdSourceConfig {
    public final String appId;

    public AdSourceConfig(String appId) {
        this.appId = appId;
    }

    public String getSourceId() {
        return appId;
    }
}
