/*
 * Puts several ad views behind one NativeAdViewApi. The constructor asks AdManager for every
 * request under a pass id and builds one BannerAdView for each. Every interface call is then
 * forwarded to each wrapped view in list order, and with no requests every call does nothing.
 */
package app.ad.sdk.nativead.view;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ad.banner.overlay.BannerAdView;
import ad.media.image.NativeAdViewApi;
import ad.media.image.OnCloseListener;
import ads.base.core.AdConfig;
import ads.base.core.AdManager;
import ads.base.core.AdRequest;
import app.ads.nativead.NativeAdImpl;

/**
 * The ads that share one pass id, shown together, each as an interstitial {@link BannerAdView}.
 */
public class NativeAdBannerView extends LinearLayout implements NativeAdViewApi {
    private final List<NativeAdViewApi> views = new ArrayList<>();

    public NativeAdBannerView(Context context, String passId) {
        super(context);
        // The cast needs getAdHolder to return a NativeAdImpl for each request; any other holder
        // type throws ClassCastException.
        for (AdRequest request : AdManager.getAdManager().getAdInfoList(passId)) {
            views.add(new BannerAdView(context, (NativeAdImpl) AdManager.getAdManager().getAdHolder(request)));
        }
    }

    @Override
    public void onClick() {
        for (NativeAdViewApi view : views) {
            view.onClick();
        }
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        for (NativeAdViewApi view : views) {
            view.setOnCloseListener(listener);
        }
    }

    @Override
    public void destroy() {
        for (NativeAdViewApi view : views) {
            view.destroy();
        }
    }

    @Override
    public void setAdData(AdConfig adData) {
        for (NativeAdViewApi view : views) {
            view.setAdData(adData);
        }
    }
}
