package app.ad.sdk.nativead.view;

import android.content.Context;

import ad.banner.overlay.NativeAdCardView2;
import app.ads.nativead.NativeAdImpl;

/**
 * The view NativeAdController shows for a message ad: it shows the ad as the feed template {@link NativeAdCardView2}
 * does.
 */
public class MsgAdView extends NativeAdCardView2 {
    public MsgAdView(Context context, NativeAdImpl adData) {
        super(context, adData);
    }
}
