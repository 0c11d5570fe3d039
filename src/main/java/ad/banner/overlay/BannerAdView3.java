/*
 * Builds a full-width banner whose media area keeps a 16:9 ratio, with the ad logo in its lower
 * end corner and a close button in the top end corner. initViews creates the views and a
 * NativeAdContainer binder that finds the media and logo by id. Either setImageViewParams or
 * setMediaViewParams then puts the creative into the media area, and each adds the logo after it.
 * The host layout is named by the request's ad tag.
 */
package ad.banner.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jh.htsc.mi.R;
import com.ratiolayout.AspectRatioLayout;

import ad.media.image.BaseAdView;
import app.ads.nativead.NativeAdContainer;
import app.ads.nativead.NativeAdImpl;

/**
 * The embedded banner that NativeAdController.openEmbeddedAd shows. It shows the creative at 16:9 with the ad logo and
 * a close button, in the host layout that its request names (the request's ad tag).
 */
public class BannerAdView3 extends BaseAdView {
    public AspectRatioLayout mediaView;
    public LinearLayout logoContainer;

    public BannerAdView3(Context context, NativeAdImpl adData) {
        super(context, adData);
    }

    @Override
    public void initViews() {
        mediaView = new AspectRatioLayout(getContext());
        // These ids must match the ones given to the binder below, because it finds the media and
        // logo views by them.
        mediaView.setId(R.id.ui2);
        // The ratio is width over height, as NativeSplashView also sets it, so a 1920 px wide area
        // is meant to be 1080 px tall.
        mediaView.setRatio(16f / 9f);
        addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        logoContainer = new LinearLayout(getContext());
        logoContainer.setId(R.id.j3f);
        ImageView closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                destroy();
            }
        });
        // The square button is half the platform app icon size, so a 96 px icon gives a 48 px
        // button.
        int closeSize = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size) / 2;
        addView(closeButton, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        adView = new NativeAdContainer(this);
        adView.setMediaViewId(R.id.ui2);
        adView.setLogoId(R.id.j3f);
        childViews.add(mediaView);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // The content is added before the logo, so the logo draws on top of it.
        mediaView.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addLogo();
    }

    @Override
    public void setMediaViewParams(View view) {
        mediaView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addLogo();
    }

    private void addLogo() {
        // logoContainer can have only one parent, so only one media setter may run per view.
        mediaView.addView(logoContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setGGLogo(logoContainer);
    }

    @Override
    public String getAdTag() {
        return adRequest.getAdTag();
    }

    @Override
    public boolean isReady() {
        // Each call resets this view to full width and content height, and the method always
        // reports ready.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return true;
    }
}
