package app.ads.nativead;

import android.view.View;

/**
 * The view binder of an ad view: its root view and the ids of the parts (creative, logo, action, title, footer,
 * subtitle) that the ad network's registrar binds when the ad is registered.
 */
public class NativeAdContainer {
    private final View view;
    public int mediaViewId;
    public int logoId;
    public int actionId;
    public int titleId;
    public int footerId;
    public int subtitleId;
    /** The creative's URL, when the registrar gives one. */
    public String adImageUrl;

    public NativeAdContainer(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public void setMediaViewId(int id) {
        mediaViewId = id;
    }

    public void setLogoId(int id) {
        logoId = id;
    }

    public void setActionId(int id) {
        actionId = id;
    }

    public void setTitleId(int id) {
        titleId = id;
    }

    public void setFooterId(int id) {
        footerId = id;
    }

    public void setSubtitleId(int id) {
        subtitleId = id;
    }
}
