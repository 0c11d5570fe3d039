/*
 * Loads bottom banner ads through the mediation SDK's MMAdBanner and shows them in a FrameLayout
 * pinned to the bottom of the config's Activity. resolveAdCount measures the screen's short side,
 * which loadBanner later uses for the banner width; scheduleLoad runs loadBanner after
 * delayMillis. Four SparseArrays keyed by request id share the state: the loader, the shown ad,
 * its container, and the requests saved by storeRequest. removeBanner clears one id from every
 * map, and removeAllBanners clears each id found in banners.
 */
package app.banner.loader;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import ads.base.core.AdConfig;
import ads.base.core.AdRequest;
import app.hook.lifecycle.SdkManager;
import app.ads.sdk.util.common.ScreenSizeProvider;
import app.util.LogUtils;
import android.util.Size;
import app.util.TaskScheduler;
import app.display.DensityUtil;
import adsdk.lib.base.common.widget.ViewUtils;
import app.security.crypto.text.codec.StringDecoder;
import app.crypto.StringDecryptor;

public class BottomBannerLoader {
    /**
     * Loader per request id, put right after load is called. It is removed by removeBanner,
     * removeAllBanners and storeRequest.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    /**
     * Shown ad per request id, put by showAd; both removal methods call destroy() on it before
     * removing it.
     */
    public SparseArray<MMBannerAd> bannerAds = new SparseArray<>();
    /**
     * Bottom container per request id, already added to the Activity's view in loadBanner.
     */
    public SparseArray<FrameLayout> bannerContainers = new SparseArray<>();
    /**
     * Smaller of the screen's width and height in pixels. It stays 0 until resolveAdCount runs,
     * and loadBanner passes it to DensityUtil.getBannerWidth.
     */
    public int shortSide;
    /**
     * Requests saved by storeRequest. onAdShow walks them and then empties the whole map.
     */
    public SparseArray<AdRequest> requests = new SparseArray<>();
    /**
     * Delay in milliseconds before loadBanner runs; 0 unless changed.
     */
    public int delayMillis = 0;

    public BottomBannerLoader() {
    }

    /**
     * Always returns true; its effect is setting shortSide. For example, a 1080x2340 screen gives
     * 1080, and so does 2340x1080.
     */
    public boolean resolveAdCount(String... strings) {
        //获取shortSide值
        Size screenSize = ScreenSizeProvider.getSize(SdkManager.getInstance().getApplication());
        shortSide = screenSize.getWidth();
        int height = screenSize.getHeight();
        if (shortSide > height) {
            shortSide = height;
        }
        return true;
    }

    public void scheduleLoad(AdRequest request, AdConfig cfg) {
        LogUtils.logInfo(StringDecoder.decryptString(new byte[]{},58), StringDecryptor.decryptString(new byte[]{},211));
        // The Runnable captures request and cfg, so the load happens later on the scheduler and
        // not within this call.
        TaskScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // 加载横幅广告
                loadBanner(request, cfg);
            }
        }, delayMillis);
    }


    public void prepareRequest(AdRequest request){
        request.prepare();
    }

    /**
     * 移除请求对应的Banner广告及其容器
     */
    public void removeBanner(AdRequest request) {
        // An exception from any step is caught and dropped, and the steps after it for this id are
        // then skipped.
        try {
            int id = request.getId();
            // The loader itself gets no call and is only dropped from the map; destroy() is called
            // only on the shown ad.
            banners.remove(id);
            MMBannerAd bannerAd = bannerAds.get(id);
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAds.remove(id);
            }
            FrameLayout container = bannerContainers.get(id);
            if (container != null) {
                ViewUtils.removeFromParent(container);
                bannerContainers.remove(id);
            }
            requests.remove(id);
        } catch (Exception e) {
        }
    }

     public void storeRequest(AdRequest request) {
        // removeAllBanners runs before the null check, so even a null request clears every banner.
        removeAllBanners();

        //保存广告请求到集合里
        if (request == null) {
            return;
        }
        MMAdBanner mmAdBanner = banners.get(request.getId());
        if (mmAdBanner != null) {
            banners.remove(request.getId());
        }
        // Saves the request under its id, and the next line reports it closed.
        requests.put(request.getId(), request);
        request.notifyClosed();
    }

    /**
     * 加载广告
     */
    public void loadBanner(final AdRequest request, AdConfig cfg) {
        Activity mAdActivity = cfg.getActivity();
        // Without an Activity there is nowhere to attach the container, so the request gets an
        // error and nothing is loaded or stored.
        if (mAdActivity == null) {
            LogUtils.logError(StringDecoder.decryptString(new byte[]{},127), StringDecryptor.decryptString(new byte[]{},83));
            request.reportError(StringDecoder.decryptString(new byte[]{},62), StringDecryptor.decryptString(new byte[]{},89), "", "");
            return;
        }
        LogUtils.logInfo(StringDecoder.decryptString(new byte[]{},13), StringDecoder.decryptString(new byte[]{},189));

        final MMAdConfig mmAdConfig = new MMAdConfig();
        //组装广告容器
        final FrameLayout mAdContainerView = new FrameLayout(mAdActivity);
        // Full width, content height, gravity bottom and horizontally centered: the banner sits at
        // the screen's bottom edge.
        FrameLayout.LayoutParams adContainerLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        adContainerLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mAdContainerView.setLayoutParams(adContainerLp);
        // The container is attached before the load starts, so it stays on screen even if the load
        // fails, until removeBanner or removeAllBanners detaches it.
        cfg.addView(mAdContainerView, StringDecoder.decryptString(new byte[]{},203));

        //是否需要支持点击进入内部详情
        mmAdConfig.supportDeeplink = true;
        int bannerWidth = DensityUtil.getBannerWidth(mAdActivity, shortSide);
        // The height keeps a 360:54 ratio with integer division. For example, a width of 1080
        // gives 1080*54/360 = 162.
        int bannerHeight = bannerWidth * 54 / 360;

        // The requested creative size is fixed at 640x100, while the view size is the
        // screen-derived pair below.
        mmAdConfig.imageWidth = 640;
        mmAdConfig.imageHeight = 100;
        mmAdConfig.viewWidth = bannerWidth;
        mmAdConfig.viewHeight = bannerHeight;

        mmAdConfig.setBannerContainer(mAdContainerView);
        mmAdConfig.setBannerActivity(mAdActivity);

        MMAdBanner mmAdBanner = new MMAdBanner(mAdActivity, request.getPlacementId());
        // onCreate runs before load on the new loader.
        mmAdBanner.onCreate();

        mmAdBanner.load(mmAdConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                String reason = StringDecryptor.decryptString(new byte[]{},104) + error.errorCode + StringDecryptor.decryptString(new byte[]{},60) + error.externalErrorCode + StringDecoder.decryptString(new byte[]{},131)
                        + error.errorMessage;
                LogUtils.logError(StringDecryptor.decryptString(new byte[]{},13), reason);
                // The error code goes in the third argument as a string, and the external code and
                // message go in the fourth.
                request.reportError(StringDecryptor.decryptString(new byte[]{},226), "", "" + error.errorCode, StringDecoder.decryptString(new byte[]{},83) + error.externalErrorCode + StringDecryptor.decryptString(new byte[]{},92)
                        + error.errorMessage);

            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                // onLoadStart is called first and the state is read right after. Only STATE_LOADED
                // goes on to show; any other state reports an error.
                request.onLoadStart();
                if (request.getState() == AdRequest.STATE_LOADED) {
                    // A null or empty list is an error. Otherwise only the first ad is shown and
                    // any others are left unused.
                    if (ads == null || ads.size() <= 0) {
                        LogUtils.logError(StringDecoder.decryptString(new byte[]{},30), StringDecryptor.decryptString(new byte[]{},196));
                        request.reportError(StringDecryptor.decryptString(new byte[]{},181), StringDecryptor.decryptString(new byte[]{},220), "", "");
                        return;
                    }
                    LogUtils.logInfo(StringDecryptor.decryptString(new byte[]{},85), StringDecoder.decryptString(new byte[]{},71));

                    showAd(request, ads.get(0));
                } else {
                    request.reportError(StringDecryptor.decryptString(new byte[]{},109), StringDecryptor.decryptString(new byte[]{},59), "", "");
                }
            }
        });

        // Both entries are stored after load is called, so a synchronous callback runs before they
        // exist.
        banners.put(request.getId(), mmAdBanner);
        bannerContainers.put(request.getId(), mAdContainerView);
    }

    public final void showAd(final AdRequest request, MMBannerAd ad) {
        // 展示横幅广告
        bannerAds.put(request.getId(), ad);
        ad.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logInfo(StringDecryptor.decryptString(new byte[]{},169), StringDecryptor.decryptString(new byte[]{},247));
                request.markClicked();
            }

            @Override
            public void onAdDismissed() {
                LogUtils.logInfo(StringDecryptor.decryptString(new byte[]{},110), StringDecoder.decryptString(new byte[]{},148));
                request.notifyClosed();
            }

            @Override
            public void onAdRenderFail(int errorCode, String errorMessage) {
                LogUtils.logError(StringDecoder.decryptString(new byte[]{},130), StringDecoder.decryptString(new byte[]{},175));
                // A render failure reports the error and then closes the request; the ad remains
                // in bannerAds.
                request.reportError(StringDecoder.decryptString(new byte[]{},141), "", "" + errorCode, errorMessage);

                request.notifyClosed();
            }

            @Override
            public void onAdShow() {
                // After the impression, each saved request with this id goes to storeRequest. That
                // call re-puts the same key, so the map's size does not change during the loop. It
                // also runs removeAllBanners, which destroys this request's own banner while its
                // loader is still in banners.
                request.reportImpression();
                for (int i = 0; i < requests.size(); i++) {
                    int key = requests.keyAt(i);
                    AdRequest other = requests.get(key);
                    if (other.getId() == request.getId()) {
                        String reason = StringDecoder.decryptString(new byte[]{},43) + key;
                        LogUtils.logInfo(StringDecoder.decryptString(new byte[]{},26), reason);
                        storeRequest(other);
                    }
                }
                // Every saved request is dropped after the walk, matched or not, and only then is
                // the request marked shown.
                requests.clear();
                request.markShown();
            }
        });
    }

    public void removeAllBanners() {
        // 倒序遍历，删除元素时不会跳过后面的项
        for (int i = banners.size() - 1; i >= 0; i--) {
            // Only ids present in banners are visited. An entry in bannerAds or bannerContainers
            // whose id is no longer in banners is left as it is.
            int requestId = banners.keyAt(i);
            banners.remove(requestId);
            MMBannerAd bannerAd = bannerAds.get(requestId);
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAds.remove(requestId);
            }
            FrameLayout frameLayout = bannerContainers.get(requestId);
            if (frameLayout != null) {
                ViewUtils.removeFromParent(frameLayout);
                bannerContainers.remove(requestId);
            }
        }
    }
}
