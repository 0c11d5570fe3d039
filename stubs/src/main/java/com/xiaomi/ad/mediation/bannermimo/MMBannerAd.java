// Stand-in for the ad network SDK's banner (not served): show() puts a plain coloured view of the configured size
// into the container the app gave and reports it shown; a click on it reports a click, a long press its dismissal;
// without a container it reports a render failure. destroy() only marks it destroyed.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    private final MMAdConfig config;
    public boolean destroyed;

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int errorCode, String errorMessage);

        void onAdShow();
    }

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        if (config.bannerContainer == null) {
            listener.onAdRenderFail(-200, "no banner container");
            return;
        }
        final View banner = new View(config.bannerContainer.getContext());
        banner.setBackgroundColor(Color.rgb(230, 140, 30));
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        banner.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                config.bannerContainer.removeView(banner);
                listener.onAdDismissed();
                return true;
            }
        });
        config.bannerContainer.addView(banner, new ViewGroup.LayoutParams(config.viewWidth, config.viewHeight));
        listener.onAdShow();
    }

    public void destroy() {
        destroyed = true;
    }
}
