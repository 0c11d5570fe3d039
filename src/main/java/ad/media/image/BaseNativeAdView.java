/*
 * A FrameLayout base for native ad views that keeps the ad data and its request controller, taken
 * from the ad at construction, while subclasses build, lay out and render the content. The
 * constructors chain into the four-argument one, which stores the controller and calls initViews
 * only when the ad has one. setAdData renders only when a controller exists, the view has no
 * parent and isReady returns true. Clicks reach NativeAdProxy after a 500 ms delay, and dismiss
 * tears the view down, fully when closeWay is 1.
 */
package ad.media.image;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ads.base.core.AdConfig;
import ads.base.core.AdRequest;
import ads.base.core.NativeAdProxy;
import app.ads.nativead.NativeAdContainer;
import app.ads.nativead.NativeAdImpl;
import app.util.LogUtils;
import app.util.TaskScheduler;
import adsdk.lib.base.common.widget.ViewUtils;
import adsdk.security.text.codec.impl.StringDecoder3;
import app.crypto.StringDecryptor;

public abstract class BaseNativeAdView extends FrameLayout implements NativeAdViewApi {
    public Bitmap adImage;
    public List<View> childViews = new ArrayList<>();
    public OnCloseListener closeListener;
    public NativeAdContainer adView;
    public boolean hasImage;
    public boolean closed;
    public NativeAdImpl adData;
    public AdRequest adRequest;
    /**
     * Cancelled and cleared by dismiss before the child views are removed.
     */
    public Animator fadeAnimator;
    public List<NativeAdImpl> adItems;
    public List<AdRequest> adRequests;

    /**
     * Chains through the attrs constructor with null attrs and style 0.
     */
    public BaseNativeAdView(@NonNull Context context, NativeAdImpl ad) {
        this(context, null, ad);
    }

    @Override
    public void onClick() {
        // 延迟 500 毫秒后处理点击
        TaskScheduler.postDelayed(new Runnable() {
            public void run() {
                try {
                    if (adRequest != null) {
                        NativeAdProxy.getInstance().handleClick(adRequest.getId());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogUtils.logError(StringDecoder3.instance(new byte[]{}, 77), StringDecoder3.instance(new byte[]{}, 247) + e);
                }

            }
        }, 500L);
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Same as dismiss(1): a full teardown that includes the close notification and the request
     * release.
     */
    public void destroy() {
        this.dismiss(1);
    }

    /**
     * Each stage has its own try, so a failure in one does not skip the later ones. Any closeWay
     * other than 1 only clears the animator, views and image, and keeps the listener, request and
     * ad data.
     */
    public void dismiss(int closeWay) {
        try {
            if (this.fadeAnimator != null) {
                this.fadeAnimator.cancel();
                this.fadeAnimator = null;
            }
        } catch (Exception e) {
            LogUtils.logException(StringDecryptor.decryptString(new byte[]{}, 242), StringDecryptor.decryptString(new byte[]{}, 85), e);
        }

        try {
            // Children are removed first, then the view detaches itself from its parent.
            this.removeAllViews();
            ViewUtils.removeFromParent(this);
            this.childViews.clear();
        } catch (Exception e) {
            LogUtils.logException(StringDecryptor.decryptString(new byte[]{}, 203), StringDecryptor.decryptString(new byte[]{}, 214), e);
        }

        if (this.adImage != null && !this.adImage.isRecycled()) {
            this.adImage = null;
        }

        // closeWay 为 1 时通知关闭并释放广告数据
        if (closeWay == 1) {
            try {
                if (this.closeListener != null) {
                    this.closeListener.onClose();
                }

                if (this.adRequest != null) {
                    // When the id is -1, notifyClosed is not called. Instead CLOSE, DISMISS and
                    // FINISH are reported directly, in that order, each with its own parameter and
                    // the shared report data.
                    if (this.adRequest.getId() != -1) {
                        this.adRequest.notifyClosed();
                    } else {
                        AdRequest.report(this.adRequest.getParam(StringDecryptor.decryptString(new byte[]{}, 63)), AdRequest.EventType.CLOSE, this.adRequest.getReportData());
                        AdRequest.report(this.adRequest.getParam(StringDecoder3.instance(new byte[]{}, 155)), AdRequest.EventType.DISMISS, this.adRequest.getReportData());
                        AdRequest.report(this.adRequest.getParam(StringDecoder3.instance(new byte[]{}, 204)), AdRequest.EventType.FINISH, this.adRequest.getReportData());
                    }

                    // Released in both branches.
                    this.adRequest.release();
                }
            } catch (Exception e) {
                LogUtils.logException(StringDecryptor.decryptString(new byte[]{}, 171), StringDecoder3.instance(new byte[]{}, 129), e);
            }

            try {
                if (this.adData != null) {
                    this.adData.destroy();
                    this.adData = null;
                }

                // Once these are null, a later onClick skips handleClick and a second dismiss(1)
                // neither calls the listener nor reports again.
                this.closeListener = null;
                this.adView = null;
                this.adRequest = null;
            } catch (Exception e) {
                LogUtils.logException(StringDecoder3.instance(new byte[]{}, 88), StringDecryptor.decryptString(new byte[]{}, 164), e);
            }
        }

    }

    public void setAdData(AdConfig ad) {
        // With no controller, the call only logs a warning.
        if (this.adRequest == null) {
            LogUtils.logWarning(StringDecoder3.instance(new byte[]{}, 115), StringDecoder3.instance(new byte[]{}, 9));
        } else if (this.getParent() != null) {
            LogUtils.logWarning(StringDecryptor.decryptString(new byte[]{}, 25), StringDecryptor.decryptString(new byte[]{}, 208) + this);
            this.adRequest.reportError(StringDecryptor.decryptString(new byte[]{}, 116), StringDecryptor.decryptString(new byte[]{}, 232), "", "");
        } else if (this.isReady()) {
            this.renderAd(ad);
        }

    }

    public BaseNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdImpl ad) {
        this(context, attrs, 0, ad);
    }

    /**
     * adData is kept even without a controller. adRequest then stays null, initViews is not
     * called, and setAdData only warns.
     */
    public BaseNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdImpl ad) {
        super(context, attrs, defStyleAttr);
        this.adData = ad;
        if (ad != null && ad.getController() != null) {
            this.adData = ad;
            this.adRequest = ad.getController();
            this.initViews();
        }
    }

    public abstract void setAdResources(AdConfig adConfig);

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract void setMediaViewParams(View view);

    /**
     * Called from the base constructor, so it runs before the subclass's own field initializers.
     */
    public abstract void initViews();

    public abstract void bindImage(AdConfig adConfig, String value);

    public abstract void renderAd(AdConfig adConfig);

    public abstract String getAdTag();

    public abstract void setViewCallback(NativeAdContainer view);

    /**
     * Gate checked by setAdData before renderAd.
     */
    public abstract boolean isReady();
}
