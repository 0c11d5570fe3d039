package app.ad.sdk.nativead.view;

import android.content.Context;

import ad.banner.overlay.BannerAdView;
import app.ads.nativead.NativeAdImpl;

/**
 * The view NativeAdController shows for an interstitial ad of any other open type: it shows the ad as the
 * interstitial {@link BannerAdView} does.
 */
public class DefaultBannerAdView extends BannerAdView {
    public DefaultBannerAdView(Context context, NativeAdImpl adData) {
        super(context, adData);
    }
}
