/*
 * Shows a native image ad inside a view and reports what happens to it. setAdResources picks the
 * creative: a media view supplied by the ad, then a bitmap the ad already holds, then an image
 * loaded from a URL. A successful load goes straight on to setViewCallback and bindImage. renderAd
 * runs that same pair later, but only once hasImage is set. Each failure is reported through
 * adRequest, using its own error call when its id is not -1 and the static AdRequest.report
 * otherwise.
 */
package ad.media.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.htsc.mi.R;

import java.util.List;

import ads.base.core.AdConfig;
import ads.base.core.AdManager;
import ads.base.core.AdRequest;
import app.ads.nativead.NativeAdContainer;
import app.ads.nativead.NativeAdHolder;
import app.ads.nativead.NativeAdImpl;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.display.DensityUtil;
import app.image.cache.ImageCache;
import app.util.LogUtils;

/**
 * Relies on adData, adRequest, adView, hasImage and childViews inherited from BaseNativeAdView;
 * most methods read adData without a null check, so it must be set by the super constructor.
 */
public abstract class BaseAdView extends BaseNativeAdView {

    public BaseAdView(@NonNull Context context,
                      NativeAdImpl adParams) {
        this(context, null, adParams);
    }

    public BaseAdView(@NonNull Context context,
                      @Nullable AttributeSet attrs,
                      int defStyleAttr,
                      NativeAdImpl adParams) {
        super(context, attrs, defStyleAttr, adParams);

        // Resources are set up at construction only when the superclass produced a request; the
        // null config makes a later bindImage fall back to AdManager.
        if (adRequest != null) {
            setAdResources(null);
        }
    }

    public BaseAdView(@NonNull Context context,
                      @Nullable AttributeSet attrs,
                      NativeAdImpl adParams) {
        this(context, attrs, 0, adParams);
    }

    /**
     * 获取封面图地址
     */
    public String getImageUrl() {
        // Returns the first non-empty entry of the image list, else the single image URL. For
        // example, a list of "", null and "b" yields "b", because TextUtils.isEmpty treats null as
        // empty. An empty or null list falls back to getImageUrl on adData.
        String imageUrl = null;

        if (adData != null) {
            List<String> img_list = adData.getImageList();
            if (img_list != null && img_list.size() > 0) {
                for (String img : img_list) {
                    if (!TextUtils.isEmpty(img)) {
                        imageUrl = img;
                        break;
                    }
                }
            }
            if (imageUrl == null) {
                imageUrl = adData.getImageUrl();
            }
        }
        return imageUrl;
    }

    @Override
    public void setAdResources(AdConfig adConfig) {
        //媒体视图
        View mediaView = adData.getMediaView();
        if (mediaView != null) {
            // A view can have only one parent, so the media view is detached from any earlier
            // container before being placed here.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            hasImage = true;
            setMediaViewParams(mediaView);
            // A media view ends setup here: nothing is loaded or reported, and binding waits for
            // renderAd, which now sees hasImage set.
            return;
        }

        // 获取封面图 或 广告原样式的大图
        String imageUrl = getImageUrl();
        // A bitmap already held by adData takes priority over the URL, so no load happens and
        // binding again waits for renderAd.
        if (adData.getImage() != null) {
            hasImage = true;
            setImageViewParams(adData.getImage());

        } else {
            if (TextUtils.isEmpty(imageUrl)) {

                // With neither a bitmap nor a URL there is nothing to show, so an error is
                // reported and setup stops.
                if (adRequest.getId() != -1) {
                    adRequest.reportError(StringDecryptor.decryptString(new byte[]{}, 164), StringDecryptor.decryptString(new byte[]{}, 149), "", "");
                } else {
                    AdRequest.report(adRequest.getParam(StringDecryptor.decryptString(new byte[]{}, 50)), AdRequest.EventType.ERROR, adRequest.getReportData());
                }
                return;
            }

            loadImage(imageUrl, new ImageCache.ImageListener() {
                @Override
                public void onFailure(String url, String error) {

                    // The callback arrives asynchronously, so the request may have been cleared by
                    // then; in that case the failure is only logged.
                    if (adRequest == null) {
                        LogUtils.w(StringDecryptor.decryptString(new byte[]{}, 245), StringDecoder.decryptString(new byte[]{}, 35));
                        return;
                    }

                    if (adRequest.getId() != -1) {
                        adRequest.reportError(StringDecoder.decryptString(new byte[]{}, 246), error, "", "");
                    } else {
                        AdRequest.report(adRequest.getParam(StringDecryptor.decryptString(new byte[]{}, 226)), AdRequest.EventType.ERROR, adRequest.getReportData());
                    }
                }

                @Override
                public void onSuccess(String url, Bitmap response) {

                    if (adRequest == null) {
                        LogUtils.w(StringDecryptor.decryptString(new byte[]{}, 242), StringDecoder.decryptString(new byte[]{}, 213));
                        return;
                    }

                    // A null or recycled bitmap cannot be drawn, so each is reported as its own
                    // error instead of being shown.
                    if (response == null) {
                        adRequest.reportError(StringDecoder.decryptString(new byte[]{}, 20), StringDecoder.decryptString(new byte[]{}, 160), "", "");
                    } else if (response.isRecycled()) {
                        adRequest.reportError(StringDecoder.decryptString(new byte[]{}, 161), StringDecryptor.decryptString(new byte[]{}, 243), "", "");
                    } else {

                        // adData keeps an immutable copy made with Bitmap.copy, while the loaded
                        // bitmap itself goes to the image view.
                        adData.setImage(response.copy(response.getConfig(), false));
                        hasImage = true;
                        setImageViewParams(response);

                        // After a successful load the container is registered and the impression
                        // sent here, without waiting for renderAd.
                        if (adView != null) {
                            setViewCallback(adView);
                        }

                        bindImage(adConfig, getAdTag());
                    }
                }
            });
        }
    }

    /** Takes the creative's URL from the ad's binder when one is given. */
    public void setImageUrl(String url) {
        // Empty or null URLs are ignored, so an existing imageUrl is never cleared.
        if (!TextUtils.isEmpty(url)) {
            adData.imageUrl = url;
        }
    }

    public void setDownloadListener(TextView txt_action) {

        adData.setOptions(new NativeAdHolder.AdOptions() {
        });
    }

    public void setGGLogo(LinearLayout ll_ad) {

        if (adData == null) return;

        // The source label is added before the logo, so in the horizontal layout it sits to the
        // logo's left.
        if (!TextUtils.isEmpty(adData.getSource())) {
            TextView tv_ad_channel = new TextView(getContext());
            tv_ad_channel.setId(R.id.tv_source);
            tv_ad_channel.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 29)));
            tv_ad_channel.setText(adData.getSource());
            tv_ad_channel.setPadding(DensityUtil.dpToPx(getContext(), 5), 0, DensityUtil.dpToPx(getContext(), 5), 0);
            tv_ad_channel.setGravity(Gravity.CENTER);
            tv_ad_channel.setTextColor(0xffffffff);
            tv_ad_channel.setTextSize(10);
            tv_ad_channel.setText(adData.getSource());
            ll_ad.addView(tv_ad_channel, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        //设置广告Logo
        int AD_LOGO_SIZE = DensityUtil.dpToPx(getContext(), 15);
        int logo_width;
        ImageView iv_ad_logo = new ImageView(getContext());
        if (adData.getLogo() != null) {
            // Keeps the logo's aspect ratio at a fixed 15dp height. At density 2 the height is
            // 30px, and a 120x40 logo gives 30*120/40 = 90px. Multiplying before dividing limits
            // integer truncation: a 50x40 logo gives 1500/40 = 37px.
            logo_width = AD_LOGO_SIZE * adData.getLogo().getWidth() / adData.getLogo().getHeight();
            iv_ad_logo.setImageBitmap(adData.getLogo());
        } else {
            // Without a logo bitmap, the bundled drawable is shown in a fixed 30dp by 15dp box.
            logo_width = DensityUtil.dpToPx(getContext(), 30);
            iv_ad_logo.setImageResource(R.drawable.ce7);
        }
        iv_ad_logo.setId(R.id.m4f);
        LinearLayout.LayoutParams ll_para = new LinearLayout.LayoutParams(
                logo_width, DensityUtil.dpToPx(getContext(), 15));
        ll_para.leftMargin = DensityUtil.dpToPx(getContext(), 10);
        ll_ad.addView(iv_ad_logo, ll_para);
    }

    public void loadImage(final String url, final ImageCache.ImageListener listener) {
        // Loading and caching are left to the shared ImageCache, and its result arrives through
        // the listener.
        ImageCache.getInstance().loadImage(getContext(), url, listener);
    }

    @Override
    public void bindImage(AdConfig adConfig, String root_host) {

        if (adRequest != null) {
            // The request is marked shown before the impression report is sent.
            adRequest.markShown();

            adRequest.reportImpression();

            if (adRequest.getId() != -1) {

                // The do-while(false) is a block that break can leave early. If either parameter
                // check matches, reportExposure is skipped, while the impression above has already
                // been sent.
                do {

                    if (StringDecryptor.decryptString(new byte[]{}, 199).equalsIgnoreCase(adRequest.getParam(StringDecoder.decryptString(new byte[]{}, 186)))
                            || StringDecoder.decryptString(new byte[]{}, 222).equalsIgnoreCase(adRequest.getParam(StringDecryptor.decryptString(new byte[]{}, 2)))) {
                        break;
                    }

                    adRequest.reportExposure();

                } while (false);

            } else {
                // Requests whose id is -1 send a SHOW event through the static reporter instead of
                // the exposure call.
                AdRequest.report(adRequest.getParam(StringDecoder.decryptString(new byte[]{}, 39)), AdRequest.EventType.SHOW, adRequest.getReportData());
            }
        }

        // An exception thrown by either show callback is logged and not passed on, so callers such
        // as onSuccess finish normally.
        try {
            if (adConfig != null) {
                adConfig.onAdShow(this, root_host);
            } else {
                AdManager.getAdManager().onAdShow(this, root_host);
            }

        } catch (Exception e) {
            LogUtils.e(StringDecoder.decryptString(new byte[]{}, 29), StringDecryptor.decryptString(new byte[]{}, 168), e);
        }
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView image = new ImageView(context);

        // CENTER_CROP fills the view and trims whichever side overflows, so the creative is never
        // letterboxed.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setTag(StringDecryptor.decryptString(new byte[]{}, 13));

        // Without a bitmap, the view gets a solid background colour instead of an image.
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            image.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 16)));
        }

        return image;
    }

    @Override
    public void renderAd(AdConfig adConfig) {

        // Nothing is registered or reported until a creative has been placed. Before that,
        // renderAd does nothing, and the successful load path binds on its own.
        if (hasImage) {

            if (adView != null) {
                setViewCallback(adView);
            }

            bindImage(adConfig, getAdTag());
        }
    }

    @Override
    public void setViewCallback(NativeAdContainer view_callback) {

        // The container's layout params are cast to FrameLayout.LayoutParams. A container with
        // another kind throws, and that is caught and logged here.
        try {
            adData.registerNativeAd(view_callback, childViews, (FrameLayout.LayoutParams) view_callback.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.e(StringDecoder.decryptString(new byte[]{}, 115), StringDecoder.decryptString(new byte[]{}, 127), e);
        }

        // Kept in a separate try so bindAd still runs when registration fails.
        try {
            ViewGroup viewGroup = (ViewGroup)view_callback.getView();
            adData.bindAd(viewGroup, childViews,view_callback.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.e(StringDecoder.decryptString(new byte[]{}, 135), StringDecoder.decryptString(new byte[]{}, 166), e);
        }
    }

    /**
     * 获取一次广告请求超时时间,小于0时使用1000
     */
    public int getTimeout(AdRequest entity) {

        // Reads the per-request timeout parameter. Negative values become 1000, so -5 gives 1000,
        // while 0 and 2500 are returned unchanged.
        int custom_timeout = entity.getIntParam(StringDecoder.decryptString(new byte[]{}, 40));

        if (custom_timeout < 0) {
            custom_timeout = 1000;
        }

        return custom_timeout;
    }
}
