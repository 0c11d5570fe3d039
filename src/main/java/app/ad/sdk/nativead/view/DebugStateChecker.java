package app.ad.sdk.nativead.view;

import android.content.Context;

import ad.banner.overlay.NativeAdCardView2;
import app.ads.nativead.NativeAdImpl;

/**
 * The view NativeAdController shows for a message ad. The first commit names it but holds no class for it, nor
 * anything that tells it apart: it shows the ad as the feed template {@link NativeAdCardView2} does.
 */
public class DebugStateChecker extends NativeAdCardView2 {
    public DebugStateChecker(Context context, NativeAdImpl adData) {
        super(context, adData);
    }
}
