/*
 * Loads one native feed ad per request through the mediation SDK's MMAdFeed, copies its content
 * into a NativeAdImpl and hands that to the request. It then registers the ad's views once per
 * bind and forwards click, show, error and video events back to the request or to the impl's
 * listener. State is kept per request id in SparseArrays; adImpls holds each ready impl until
 * removeAd or destroyFeedAd drops it. boundRequestId records the last request whose views were
 * registered, so repeated registrar calls for that request do nothing.
 */
package ad.banner.loader;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.jh.htsc.mi.R;

import java.util.ArrayList;
import java.util.List;

import app.util.LogUtils;
import android.util.Size;
import app.ads.sdk.util.common.ScreenSizeProvider;
import adsdk.lib.base.common.widget.ViewUtils;
import app.sdk.ads.core.AdBindInfo;
import ads.base.core.AdManager;
import ads.base.core.AdRequest;
import app.ads.nativead.NativeAdContainer;
import app.ads.nativead.NativeAdHolder;
import app.ads.nativead.NativeAdImpl;
import app.hook.lifecycle.SdkManager;
import app.crypto.text.codec.impl.StringDecoder;
import app.crypto.StringDecryptor;

public class FeedAdLoader {
    public SparseArray<Integer> requestCodes = new SparseArray<>();
    /**
     * Set by computeAdSize to the shorter screen side in pixels.
     */
    public int adLimit;
    /**
     * Ready impls by request id, filled when a load succeeds and emptied by removeAd or
     * destroyFeedAd.
     */
    public SparseArray<NativeAdImpl> adImpls = new SparseArray<>();
    /**
     * Layouts by request id; removeAd detaches one and drops it from the map only when it has a
     * parent, so a layout without a parent stays in the map.
     */
    public SparseArray<FrameLayout> adLayouts = new SparseArray<>();
    /**
     * Id of the request whose views were registered last. ViewGroup.LayoutParams.WRAP_CONTENT (-2)
     * serves as the value for no bound request.
     */
    public int boundRequestId = ViewGroup.LayoutParams.WRAP_CONTENT;


    public void loadAd(AdRequest adRequest) {
        loadFeed(adRequest);
    }


    /**
     * Clamps adLimit to the smaller of screen width and height: a 1080x2340 screen gives 1080, and
     * 2340x1080 also gives 1080. It returns true for any input.
     */
    public boolean computeAdSize(String... params) {
        Size size = ScreenSizeProvider.getSize(SdkManager.getInstance().getApplication());
        adLimit = size.getWidth();
        int screenHeight = size.getHeight();
        if (adLimit > screenHeight) {
            adLimit = screenHeight;
        }
        // ad height is 90% of the limit; the value is not applied
        if (adLimit > screenHeight) {
            int adHeight = screenHeight * 9 / 10;
        } else {
            int adHeight = adLimit * 9 / 10;
        }
        return true;
    }

    /**
     * Needs a top activity both to create the feed and to attach the ad; without one, the request
     * gets an error report and no SDK call is made. Results come back only through the listener.
     */
    public void loadFeed(final AdRequest request) {
        final Activity activity = SdkManager.getInstance().getTopActivity();
        if (activity == null) {
            LogUtils.logError(StringDecoder.decryptString(new byte[]{}, 13), StringDecryptor.decryptString(new byte[]{}, 225));
            request.reportError(StringDecoder.decryptString(new byte[]{}, 142), StringDecryptor.decryptString(new byte[]{}, 243), "", "");
            return;
        }

        MMAdFeed adFeed = new MMAdFeed(activity, request.getPlacementId());

        final MMAdConfig adConfig = new MMAdConfig();
        // Asks for a single ad; onFeedAdLoaded reads only the first list element.
        adConfig.adCount = 1;
        adConfig.setFeedActivity(activity);
        adFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError errData) {
                // On a load failure, the error code and external code are joined into one code
                // string for reportError, and no impl is stored.
                String msg = StringDecryptor.decryptString(new byte[]{}, 194)
                        + errData.errorCode + StringDecoder.decryptString(new byte[]{}, 171)
                        + errData.externalErrorCode + StringDecoder.decryptString(new byte[]{}, 219) + errData.errorMessage;
                LogUtils.logError(StringDecryptor.decryptString(new byte[]{}, 110), msg);
                String errorCode = errData.errorCode
                        + StringDecoder.decryptString(new byte[]{}, 170)
                        + errData.externalErrorCode;
                String errorMsg = StringDecryptor.decryptString(new byte[]{}, 177)
                        + errData.errorMessage;
                request.reportError(StringDecoder.decryptString(new byte[]{}, 11), "", errorCode, errorMsg);
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                // onLoadStart runs before the list is checked, so an empty or null result still
                // counts as a started load and then gets setError.
                request.onLoadStart();
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    final MMFeedAd feedAd = list.get(0);
                    final NativeAdImpl impl = new NativeAdImpl(SdkManager.getInstance().getApplication(), request);
                    impl.setFeedAd(feedAd);
                    // Falls back to the bundled logo drawable when the ad carries none.
                    if (feedAd.getAdLogo() != null) {
                        impl.setAdLogo(feedAd.getAdLogo());
                    } else {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.mi_adlogo);
                        impl.setAdLogo(bitmapDrawable.getBitmap());
                    }


                    String cta = feedAd.getCTAText();
                    String msg = StringDecoder.decryptString(new byte[]{}, 241) + cta + StringDecoder.decryptString(new byte[]{}, 197) + feedAd.getBrand();
                    LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 78), msg);
                    impl.setCtaText(feedAd.getCTAText());
                    impl.setTitle(feedAd.getTitle());
                    impl.setDescription(feedAd.getDescription());
                    // An ad with an empty description shows its title in that slot.
                    if (TextUtils.isEmpty(impl.getDescription())) {
                        impl.setDescription(feedAd.getTitle());
                    }
                    // getIcon() is dereferenced directly, so the ad must carry an icon object.
                    impl.setIconUrl(feedAd.getIcon().getUrl());
                    impl.setBrandText(StringDecoder.decryptString(new byte[]{}, 126));
                    List<String> images = new ArrayList<>();
                    for (MMAdImage image : feedAd.getImageList()) {
                        images.add(image.getUrl());
                    }
                    impl.setImageUrls(images);

                    // Closing the native view destroys the SDK ad and removes the impl from
                    // adImpls.
                    request.setCloseListener(new AdRequest.TemplateSlotListener() {
                        @Override
                        public void nativeClose() {
                            destroyFeedAd(request);
                        }
                    });

                    // Reloading the currently bound request clears boundRequestId, so the new
                    // impl's views can be registered.
                    if (boundRequestId == request.getId()) {
                        boundRequestId = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    // Both registrars bind only when boundRequestId differs from this request's
                    // id, and they set it before binding. Together, the view-holder and view-group
                    // paths register the SDK views at most once until boundRequestId changes.
                    impl.setNativeRegistrar(new NativeAdHolder.NativeAdRegistrar() {
                        @Override
                        public void registerAd(NativeAdContainer holder, List<View> views, FrameLayout.LayoutParams params) {
                            if (boundRequestId != request.getId()) {
                                boundRequestId = request.getId();
                                bindNativeAd(FeedAdLoader.this, activity, request, impl, (ViewGroup) holder.getView(), views, params);
                            }
                        }
                    });
                    impl.setViewRegistrar(new NativeAdHolder.ViewAdRegistrar() {
                        @Override
                        public void registerAd(ViewGroup viewGroup, List<View> views, FrameLayout.LayoutParams params) {
                            if (boundRequestId != request.getId()) {
                                boundRequestId = request.getId();
                                bindNativeAd(FeedAdLoader.this, activity, request, impl, viewGroup, views, params);
                            }
                        }
                    });


                    // An ad with no video view, no image URLs and no icon URL is reported as an
                    // error and is never stored or made ready; an ad with any one of them
                    // continues.
                    View videoView = feedAd.getVideoView(activity);
                    if (videoView != null) impl.setVideoView(videoView);
                    else if (impl.getVideoView() == null && impl.getImageUrls().size() == 0 && TextUtils.isEmpty(impl.getIconUrl())) {
                        LogUtils.logInfo(StringDecryptor.decryptString(new byte[]{}, 29), StringDecoder.decryptString(new byte[]{}, 31));
                        request.reportError(StringDecryptor.decryptString(new byte[]{}, 105), StringDecoder.decryptString(new byte[]{}, 167), StringDecryptor.decryptString(new byte[]{}, 214), StringDecoder.decryptString(new byte[]{}, 27));
                        return;
                    }
                    // Stored before onAdReady, so code reacting to readiness already finds the
                    // impl in adImpls.
                    adImpls.put(request.getId(), impl);
                    request.onAdReady(impl);
                } else {
                    LogUtils.logInfo(StringDecryptor.decryptString(new byte[]{}, 255), StringDecryptor.decryptString(new byte[]{}, 146));
                    request.setError("", StringDecoder.decryptString(new byte[]{}, 190));
                }
            }
        });
    }


    /**
     * Drops the request's entries from requestCodes and adImpls and detaches its layout. The SDK
     * ad is not destroyed here, and since the impl is gone afterwards, a later destroyFeedAd for
     * the same id finds nothing. Any exception, such as one from a null request, is caught and
     * ignored.
     */
    public void removeAd(AdRequest request) {
        try {
            int pos = request.getId();
            requestCodes.remove(pos);
            adImpls.remove(pos);
            FrameLayout frameLayout = adLayouts.get(pos);
            if (frameLayout != null && frameLayout.getParent() != null) {
                ViewUtils.removeFromParent(frameLayout);
                adLayouts.remove(pos);
            }
        } catch (Exception e) {
        }

    }


    /**
     * Destroys the SDK ad behind the stored impl and removes the impl; a null request, or an id
     * with no impl, leads to nothing beyond the log line.
     */
    public void destroyFeedAd(AdRequest request) {
        LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 138), StringDecoder.decryptString(new byte[]{}, 111));
        if (request != null) {
            SparseArray<NativeAdImpl> array = adImpls;
            NativeAdImpl impl = array.get(request.getId());
            if (impl != null) {
                MMFeedAd nativeAd = (MMFeedAd) impl.getFeedAd();

                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                array.remove(request.getId());
            }
        }
    }


    /**
     * Registers the container as the ad's view with the SDK: it is passed twice and is the only
     * member of the first view list, while views is the second list. The listeners mark shown and
     * clicked on the request and turn an SDK error into reportError plus a close dispatch for the
     * ad key. They also pass video events to the impl's listener when one is set.
     */
    public final void registerViews(Activity activity, final AdRequest request, final NativeAdImpl impl, ViewGroup index, List<View> views, FrameLayout.LayoutParams params) {
        LogUtils.logError(StringDecoder.decryptString(new byte[]{}, 130), StringDecoder.decryptString(new byte[]{}, 164));

        List<View> reKeyWordView = new ArrayList<>();
        reKeyWordView.add(index);

        ((MMFeedAd) impl.getFeedAd()).registerView(activity, index, index, reKeyWordView, views, params, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdClicked(MMFeedAd ad) {
                request.markClicked();
                LogUtils.logInfo(StringDecryptor.decryptString(new byte[]{}, 71), StringDecoder.decryptString(new byte[]{}, 19));
            }

            @Override
            public void onAdShown(MMFeedAd ad) {
                request.markShown();
                LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 217), StringDecoder.decryptString(new byte[]{}, 173));
            }

            @Override
            public void onAdError(MMFeedAd adData, MMAdError errData) {
                String msg = StringDecryptor.decryptString(new byte[]{}, 186)
                        + errData.errorCode + StringDecryptor.decryptString(new byte[]{}, 99)
                        + errData.externalErrorCode + StringDecryptor.decryptString(new byte[]{}, 242) + errData.errorMessage;
                LogUtils.logInfo(StringDecryptor.decryptString(new byte[]{}, 126), msg);
                // Unlike the load error, the reported code here is the SDK code alone, and the
                // external code moves into the message.
                String code = String.valueOf(errData.errorCode);
                String errorMsg = StringDecoder.decryptString(new byte[]{}, 244)
                        + errData.externalErrorCode + StringDecoder.decryptString(new byte[]{}, 117) + errData.errorMessage;
                request.reportError(StringDecoder.decryptString(new byte[]{}, 193), "", code, errorMsg);
                AdManager.getAdManager().dispatchAdClosed(request.getAdKey());
            }


        }, new MMFeedAd.FeedAdVideoListener() {
            @Override
            public void onVideoCompleted() {
                if (impl.getListener() != null) impl.getListener().onVideoAdComplete();
            }

            @Override
            public void onVideoError(MMAdError errData) {
                if (impl.getListener() != null)
                    impl.getListener().onVideoError(errData.errorCode, StringDecoder.decryptString(new byte[]{}, 198)
                            + errData.errorMessage);
            }

            @Override
            public void onVideoStart() {
                if (impl.getListener() != null) impl.getListener().onVideoAdStartPlay();
            }

            @Override
            public void onVideoPause() {

                if (impl.getListener() != null) impl.getListener().onVideoAdPaused();
            }

            @Override
            public void onVideoResume() {

                if (impl.getListener() != null) impl.getListener().onVideoAdContinuePlay();
            }

            @Override
            public void onVideoLoaded(int p0) {
                if (impl.getListener() != null) impl.getListener().onVideoLoad();
            }

            @Override
            public void onProgressUpdate(long p0, long p1) {
            }
        });
    }

    public void onAdBind(AdRequest request, AdBindInfo bindInfo) {

    }

    /**
     * Reloads the feed only for four event names and ignores all others; a null event name throws
     * NullPointerException.
     */
    public void onAdEvent(AdRequest request) {
        String eventName = request.getEventName();
        if (eventName.equals(StringDecoder.decryptString(new byte[]{}, 43))
                || eventName.equals(StringDecoder.decryptString(new byte[]{}, 204))
                || eventName.equals(StringDecoder.decryptString(new byte[]{}, 64))
                || eventName.equals(StringDecoder.decryptString(new byte[]{}, 226))) {
            loadFeed(request);
        }
    }

    public void onAdDestroyed(AdRequest request) {
        destroyFeedAd(request);
    }

    /**
     * Static accessors used by the registrar callbacks and by outside code; updateBoundRequestId
     * returns the value it stored.
     */
    public static void bindNativeAd(FeedAdLoader loader, Activity activity, final AdRequest request, NativeAdImpl impl, ViewGroup index, List<View> views, FrameLayout.LayoutParams params) {
        loader.registerViews(activity, request, impl, index, views, params);
    }

    public static int updateBoundRequestId(FeedAdLoader loader, int value) {
        loader.boundRequestId = value;
        return value;
    }

    public static SparseArray adImplsOf(FeedAdLoader loader) {
        return loader.adImpls;
    }

    public static int boundRequestIdOf(FeedAdLoader loader) {
        return loader.boundRequestId;
    }
}
