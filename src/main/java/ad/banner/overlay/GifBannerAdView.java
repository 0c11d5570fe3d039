/*
 * Shows an ad in a wide banner inflated from a layout, over a background drawable loaded with
 * Glide, with the ad logo and a close button. isReady sizes the banner from the request's status
 * and widens the host layout it finds when that layout is narrower, keeping the old width in
 * maxWidth. destroy writes that width back to the host layout it looks up, then runs the base
 * teardown. initViews must run before isReady and the media setters, because they use the views it
 * looks up.
 */
package ad.banner.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jh.htsc.mi.R;
import com.ratiolayout.AspectRatioLayout;

import app.ads.nativead.NativeAdContainer;
import app.ads.nativead.NativeAdImpl;
import ad.media.image.BaseAdView;
import ads.base.core.AdManager;
import app.display.DensityUtil;
import app.crypto.StringDecryptor;

public class GifBannerAdView extends BaseAdView {
    public AspectRatioLayout mediaView;
    public ImageView closeButton;
    public View rootView;
    public ImageView backgroundImage;
    // Width of the host layout before it was widened for the banner; restored in destroy()
    public int maxWidth;

    public GifBannerAdView(@NonNull Context context, NativeAdImpl nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        // The image fills the height and keeps its own width, scaled to fit and centred.
        mediaView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        this.mediaView.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initViews() {
        // A null root means the root's own layout attributes in the XML are not applied, so it is
        // added with default params.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.bh2, null);
        addView(rootView);
        mediaView = rootView.findViewById(R.id.ui2);
        closeButton = rootView.findViewById(R.id.p7n);
        LinearLayout logoContainer = rootView.findViewById(R.id.j3f);
        backgroundImage = rootView.findViewById(R.id.av9);
        NativeAdContainer binder = new NativeAdContainer(rootView);
        binder.setMediaViewId(R.id.ui2);
        binder.setLogoId(R.id.j3f);
        adView = binder;
        // Width over height, so a 160 px wide media area is 100 px tall.
        mediaView.setRatio(1.6f);
        mediaView.setScreenOrientation(0);
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(backgroundImage);
        setGGLogo(logoContainer);
        childViews.add(rootView);
        childViews.add(mediaView);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                destroy();
            }
        });
    }

    @Override
    public String getAdTag() {
        return StringDecryptor.decryptString(new byte[]{}, 147);
    }

    @Override
    public void destroy() {
        ViewGroup adLayout = AdManager.getAdManager().getAdLayout(StringDecryptor.decryptString(new byte[]{}, 13));
        // Nothing is written back unless isReady widened a layout, which leaves maxWidth above
        // zero.
        if (adLayout != null && maxWidth > 0) {
            ViewGroup.LayoutParams params = adLayout.getLayoutParams();
            params.width = maxWidth;
            adLayout.setLayoutParams(params);
        }
        super.destroy();
    }

    @Override
    public boolean isReady() {
        int loadState = adRequest.getStatus();
        int width;
        int height;
        ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
        // Status 7 gives an 80 dp banner with a 20 dp close button (a quarter). Status 8 gives 100
        // dp with a 20 dp button (a fifth). Any other status gives 50 dp and leaves the button's
        // height as inflated.
        switch (loadState) {
            case 7:
                height = DensityUtil.dpToPx(getContext(), 80);
                layoutParams.height = height / 4;
                closeButton.setLayoutParams(layoutParams);
                break;
            case 8:
                height = DensityUtil.dpToPx(getContext(), 100);
                layoutParams.height = height / 5;
                closeButton.setLayoutParams(layoutParams);
                break;
            default:
                height = DensityUtil.dpToPx(getContext(), 50);
                break;
        }
        // A fixed 6:1 shape, so a 50 dp height gives 300 dp, 80 gives 480 and 100 gives 600.
        width = 6 * height;

        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(width, height);
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(layoutParams1);
        // The background is sized to exactly the same box as the banner.
        ViewGroup.LayoutParams params = backgroundImage.getLayoutParams();
        params.width = width;
        params.height = height;
        backgroundImage.setLayoutParams(params);

        ViewGroup adLayout = AdManager.getAdManager().getAdLayout(StringDecryptor.decryptString(new byte[]{}, 54));
        if (adLayout != null) {
            ViewGroup.LayoutParams parent = adLayout.getLayoutParams();
            int parentWidth = parent.width;
            // The host layout is only ever widened. A later call finds it already wide and keeps
            // the first maxWidth. A MATCH_PARENT (-1) or WRAP_CONTENT (-2) width is also below any
            // pixel width, so it is replaced too, with maxWidth then negative, and destroy's
            // maxWidth > 0 test leaves the new width in place.
            if (width > parentWidth) {
                maxWidth = parentWidth;
                parent.width = width;
                adLayout.setLayoutParams(parent);
            }
        }
        return true;
    }
}
