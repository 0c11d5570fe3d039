/*
 * Builds a full-screen splash ad from one of two inflated layouts, chosen by the configured
 * orientation. The layout holds the creative in a ratio layout with the ad logo, title and footer
 * text, an action button, this app's own name, version and icon, and a skip view. initViews
 * creates the views and a NativeAdContainer binder, then setImageViewParams or setMediaViewParams
 * fill the ratio layout. bindImage starts a four-second timer: its ticks update the skip text and
 * its end closes the view, as a tap on the skip text also does. destroy cancels the timer before
 * the base teardown.
 */
package ad.sdk.core.banner.overlay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rippleview.RippleActionView;
import com.ratiolayout.AspectRatioLayout;
import com.jh.htsc.mi.R;

import app.settings.remote.ConfigSource;
import app.image.cache.ImageCache;
import app.util.LogUtils;
import ads.base.core.AdConfig;
import ad.media.image.BaseAdView;
import ads.base.core.AdRequest;
import app.ads.nativead.NativeAdContainer;
import app.ads.nativead.NativeAdImpl;
import ad.tools.text.crypto.strings.StringDecoder;
import app.crypto.StringDecryptor;

public class NativeSplashView extends BaseAdView {
    public LinearLayout logoContainer;
    public ViewGroup contentView;
    public CountDownTimer countDownTimer;
    public TextView countdownText;
    public AspectRatioLayout ratioLayout;

    public NativeSplashView(Context activity, NativeAdImpl adConfig) {
        super(activity, adConfig);
    }

    private void setListener(RippleActionView adsActionView) {
        // An empty listener still makes the whole view clickable, so taps on empty areas are
        // consumed here and do not reach views behind it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.countdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeSplashView.this.destroy();
            }
        });
        setDownloadListener(adsActionView.getButtonView());
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // For a null bitmap, a request with an id records an error on itself. A request without
        // one (getId gives -1) is reported by event name through the static report. Either way
        // hasImage becomes false and nothing is added.
        if (bitmap == null) {
            LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 107), StringDecryptor.decryptString(new byte[]{}, 3));
            if (this.adRequest.getId() != -1) {
                this.adRequest.setError(StringDecryptor.decryptString(new byte[]{}, 190), "");
            } else {
                AdRequest.report(this.adRequest.getParam(StringDecryptor.decryptString(new byte[]{}, 30)), AdRequest.EventType.TYPE, this.adRequest.getReportData());
            }
            this.hasImage = false;
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.psa);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // An image under 150 px on either side is shown centred at its own pixel size, so a
        // 120×400 bitmap stays 120×400 rather than being stretched.
        if (width < 150.0f || height < 150.0f) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        // Only a landscape bitmap sets the ratio, so 1200×628 gives about 1.91. A square or
        // portrait bitmap leaves the ratio the layout already had.
        if (width > height) {
            this.ratioLayout.setRatio(width * 1.0f / height);
        }
        this.ratioLayout.addView(imageView, layoutParams);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The logo is added after the image so it draws over it. Because logoContainer takes one
        // parent, only one media setter may run per view.
        this.ratioLayout.addView(this.logoContainer, layoutParams2);
        setGGLogo(this.logoContainer);
    }

    @Override
    public void setMediaViewParams(View view) {
        // f feeds only the log. The media view always gets a 4:3 ratio, whatever its own size.
        float f = 1.3333334f;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        this.ratioLayout.setRatio(1.3333334f);
        LogUtils.log(StringDecoder.decryptString(new byte[]{}, 95), StringDecryptor.decryptString(new byte[]{}, 165) + f);
        // With a null bitmap, setupImage loads the ad's image URL into an image view added before
        // the media view, so the image lies beneath it.
        setupImage(this.ratioLayout, null);
        this.ratioLayout.addView(view, layoutParams);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        this.ratioLayout.addView(this.logoContainer, layoutParams2);
        setGGLogo(this.logoContainer);
    }

    @Override
    public void initViews() {
        int orientation = ConfigSource.getInstance().getOrientation();
        // Orientation 0 picks one layout and any other value picks the other. The same split sets
        // the ratio layout's orientation below.
        if (orientation == 0) {
            this.contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.u64, null);
        } else {
            this.contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dc9, null);
        }
        TextView textView = this.contentView.findViewById(R.id.title_text);
        this.countdownText = this.contentView.findViewById(R.id.p7n);
        this.ratioLayout = this.contentView.findViewById(R.id.ui2);
        TextView textView2 = this.contentView.findViewById(R.id.fmo);
        RippleActionView actionView = this.contentView.findViewById(R.id.wa_);
        // The button inside the ripple view takes the id that the binder's action id names, so the
        // binder can find it.
        actionView.getButtonView().setId(R.id.zbu);
        // The logo container is created here, not inflated, and joins the view tree only when a
        // media setter adds it.
        this.logoContainer = new LinearLayout(getContext());
        this.logoContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.logoContainer.setId(R.id.j3f);
        NativeAdContainer binder = new NativeAdContainer(this.contentView);
        binder.setActionId(R.id.zbu);
        binder.setTitleId(R.id.title_text);
        binder.setFooterId(R.id.fmo);
        binder.setMediaViewId(R.id.ui2);
        binder.setLogoId(R.id.j3f);
        this.adView = binder;
        if (orientation == 0) {
            this.ratioLayout.setScreenOrientation(0);
        } else {
            this.ratioLayout.setScreenOrientation(1);
        }
        // Shows the remaining seconds on the skip view and closes the ad when time runs out.
        this.countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long l) {
                // The division truncates, so at 3500 ms left l is 3 and the text shows 4, and at
                // 900 ms it shows 1. A tick landing at exactly 4000 ms gives 4, which the check
                // below skips.
                l /= 1000;
                if (NativeSplashView.this.countdownText == null) {
                    return;
                }
                if (l < 4) {
                    NativeSplashView.this.countdownText.setVisibility(View.VISIBLE);
                    NativeSplashView.this.countdownText.setText(StringDecryptor.decryptString(new byte[]{}, 120) + (l + 1) + StringDecoder.decryptString(new byte[]{}, 233));
                }
            }

            @Override
            public void onFinish() {
                NativeSplashView.this.destroy();
            }
        };
        View adContainer = this.contentView.findViewById(R.id.ydp);
        adContainer.setBackgroundColor(Color.WHITE);
        adContainer.setPadding(0, 0, 0, 0);
        // The cast requires the container's parent in the inflated layout to be a FrameLayout;
        // otherwise it throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        adContainer.setLayoutParams(layoutParams);
        this.childViews.add(adContainer);
        // Without ad data the texts, button, app info and listeners are never set, and contentView
        // is never added, so the splash stays empty.
        if (this.adData == null) {
            return;
        }
        if (actionView != null) {
            actionView.setButtonColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 231)));
            actionView.setRipplesColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 108)));
        }
        // An empty body or button text falls back to a stored default, while an empty title
        // becomes "".
        String title = TextUtils.isEmpty(this.adData.getTitle()) ? "" : this.adData.getTitle();
        String body = TextUtils.isEmpty(this.adData.getBody()) ? StringDecryptor.decryptString(new byte[]{}, 146) : this.adData.getBody();
        String buttonText = TextUtils.isEmpty(this.adData.getActionText()) ? StringDecryptor.decryptString(new byte[]{}, 171) : this.adData.getActionText();
        // The view with the title id shows the body. The footer shows the title, or the body when
        // the title is empty, and keeps its layout visibility when both are empty.
        if (!(textView == null || TextUtils.isEmpty(body))) {
            textView.setText(body);
        }
        if (!(TextUtils.isEmpty(title) && TextUtils.isEmpty(body))) {
            if (TextUtils.isEmpty(title)) {
                title = body;
            }
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(title);
        }
        this.childViews.add(this.ratioLayout);
        this.childViews.add(actionView);
        actionView.getButtonView().setText(buttonText);
        setAppInfo();
        // This must follow the lookup of countdownText above, since the skip listener is set on
        // it.
        setListener(actionView);
        LogUtils.log(StringDecoder.decryptString(new byte[]{}, 208), StringDecoder.decryptString(new byte[]{}, 176));
        // contentView is added last, filling this view, after all of its parts are bound.
        addView(this.contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void bindImage(AdConfig nativeAdImpl, String str) {
        // The countdown starts only once the base class has bound the image, so a view that is
        // never bound never closes by itself.
        super.bindImage(nativeAdImpl, str);
        if (this.countDownTimer != null) {
            this.countDownTimer.start();
        }
    }

    /**
     * Reads this app's own label, version name and icon from the package manager for its own
     * package. If the package is not found, the trace is printed and the three views keep their
     * layout content.
     */
    public final void setAppInfo() {
        TextView textView = this.contentView.findViewById(R.id.t3d);
        TextView textView2 = this.contentView.findViewById(R.id.jgy);
        ImageView imageView = this.contentView.findViewById(R.id.bqj);
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            textView.setText(packageInfo.applicationInfo.loadLabel(packageManager));
            textView2.setText(packageInfo.versionName);
            imageView.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void setupImage(AspectRatioLayout aspectRatioLayout, Bitmap bitmap) {
        // With a bitmap, the vl5 drawable is stretched FIT_XY over the image, because it is added
        // after it.
        if (bitmap != null) {
            aspectRatioLayout.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.vl5);
            aspectRatioLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            // An empty URL adds nothing. Otherwise an empty image view and the vl5 overlay are
            // added now, and a later successful load fills the image view, which stays under the
            // overlay.
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView createImageView = createImageView(getContext(), null);
                aspectRatioLayout.addView(createImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView imageView2 = new ImageView(getContext());
                imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView2.setImageResource(R.drawable.vl5);
                aspectRatioLayout.addView(imageView2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new ImageCache.ImageListener() {
                    @Override
                    public void onSuccess(String str, Bitmap bitmap) {
                        // A missing request or a null bitmap is only logged, and the image view
                        // stays empty.
                        if (NativeSplashView.this.adRequest == null) {
                            LogUtils.logError(StringDecryptor.decryptString(new byte[]{}, 41), StringDecoder.decryptString(new byte[]{}, 220));
                        } else if (bitmap == null) {
                            LogUtils.log(StringDecoder.decryptString(new byte[]{}, 2), StringDecoder.decryptString(new byte[]{}, 136));
                        } else {
                            LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 7), StringDecryptor.decryptString(new byte[]{}, 227));
                            createImageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFailure(String str, String str2) {
                        LogUtils.log(StringDecoder.decryptString(new byte[]{}, 0), StringDecryptor.decryptString(new byte[]{}, 61) + str2);
                    }
                });
            }
        }
        LogUtils.log(StringDecoder.decryptString(new byte[]{}, 10), StringDecoder.decryptString(new byte[]{}, 90));
    }

    @Override
    public String getAdTag() {
        return StringDecoder.decryptString(new byte[]{}, 197);
    }

    @Override
    public void destroy() {
        // Cancelling first stops a later onFinish from calling destroy again after teardown.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        super.destroy();
    }

    @Override
    public boolean isReady() {
        // Fills its parent, centred, and always reports ready.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }
}
