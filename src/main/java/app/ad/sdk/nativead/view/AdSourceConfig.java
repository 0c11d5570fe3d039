package app.ad.sdk.nativead.view;

import android.content.Context;

import ad.banner.overlay.BannerAdView;
import app.ads.nativead.NativeAdImpl;

/**
 * The view NativeAdController shows for an interstitial ad of any other open type. The first commit names it but
 * holds no class for it, nor anything that tells it apart: it shows the ad as the interstitial {@link BannerAdView}
 * does.
 */
public class AdSourceConfig extends BannerAdView {
    public AdSourceConfig(Context context, NativeAdImpl adData) {
        super(context, adData);
    }
}
