/*
 * Acts as a single ad platform whose constructor fills the four agent fields inherited from
 * BaseAdPlatform with anonymous classes. Init goes to SdkInitializer, which marks the platform
 * loaded on success. Feed requests go to this object's FeedAdLoader, with show and hide handled
 * through NativeAdProxy. Banners go to its BottomBannerLoader and splash ads to
 * SplashAdController. The public wrappers pass calls on to the inherited BaseAdPlatform methods,
 * and destroy clears banners before the base teardown.
 */
package app.ad.loader;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import ad.banner.loader.SdkInitializer;
import ad.banner.loader.SplashAdController;
import ad.banner.loader.FeedAdLoader;
import ads.base.core.AdConfig;
import ads.base.core.AdManager;
import ads.base.core.AdRequest;
import ads.base.core.NativeAdProxy;
import app.ads.nativead.dispatch.BannerAgent;
import app.ads.nativead.dispatch.InitAgent;
import app.ads.nativead.dispatch.MsgAgent;
import app.ads.nativead.dispatch.SplashAgent;
import app.ads.nativead.platform.AdSourceConfig;
import app.ads.nativead.platform.BaseAdPlatform;
import app.banner.loader.BottomBannerLoader;
import app.util.LogUtils;

/**
 * The ad network's platform, that the adapter (EventTracker) hands each call on to: its agents hand a request on to
 * the feed loader (FeedAdLoader), the bottom banner loader, the splash controller, and the SDK's initialiser.
 */
public class AdLoader extends BaseAdPlatform {
    public static AdLoader instance;
    /**
     * Each AdLoader owns its own feed and banner loader, and the agents built in the constructor
     * act on these instances.
     */
    public final FeedAdLoader feed = new FeedAdLoader();
    public final BottomBannerLoader banner = new BottomBannerLoader();

    public static AdLoader getInstance() {
        if (instance == null) {
            instance = new AdLoader();
        }
        return instance;
    }

    public AdLoader() {
        baseInitAgent = new InitAgent() {
            @Override
            public void bindCallback(AdSourceConfig source, Callback2 callback2) {
                // Only the source id is passed on, and loaded becomes true only when the SDK
                // reports success, since nothing else here sets it.
                SdkInitializer.getInstance().init(source.getSourceId(), new SdkInitializer.Callback() {
                    @Override
                    public void onSuccess() {
                        loaded = true;
                    }
                });
            }
        };
        baseMsgAgent = new MsgAgent() {
            @Override
            public void requestAd(AdRequest adRequest) {
                // requestAd and loadAd both call feed.loadAd, so the two entry points behave the
                // same.
                feed.loadAd(adRequest);
            }

            @Override
            public void loadAd(AdRequest adRequest) {
                feed.loadAd(adRequest);
            }

            @Override
            public void showAd(AdRequest adRequest) {
                // Shows the request with no display config, and the proxy's boolean result is not
                // checked.
                NativeAdProxy.getInstance().dispatchAd(adRequest, null);
            }

            @Override
            public void hideAd(AdRequest adRequest) {
                NativeAdProxy.getInstance().closeAdById(adRequest.getId());
            }

            @Override
            public void cancelAd(AdRequest adRequest) {
                feed.destroyFeedAd(adRequest);
            }
        };
        baseBannerAgent = new BannerAgent() {
            @Override
            public void fetchAd(AdRequest request, AdConfig config) {
                // fetchAd uses the caller's config, while prefetchAd passes AdManager itself as
                // the AdConfig, so it uses the shared manager's settings.
                banner.scheduleLoad(request, config);
            }

            @Override
            public void prefetchAd(AdRequest request) {
                banner.scheduleLoad(request, AdManager.getAdManager());
            }

            @Override
            public void cancelPrefetch(AdRequest request) {
                // Cancelling a prefetch and closing a banner both remove it the same way.
                banner.removeBanner(request);
            }

            @Override
            public void closeAd(AdRequest request) {
                banner.removeBanner(request);
            }
        };
        baseSplashAgent = new SplashAgent() {
            @Override
            public void bindAd(AdRequest adRequest, AdConfig config) {
                SplashAdController.getInstance().attachSplashAd(adRequest, config);
            }

            @Override
            public void closeAd(AdRequest adRequest) {
                SplashAdController.getInstance().detachSplashAd(adRequest);
            }

            @Override
            public void destroyAd(AdRequest adRequest) {
                // Destroying a splash ad is the same as closing it.
                closeAd(adRequest);
            }

            @Override
            public void reset() {
                listener = null;
            }

            @Override
            public void logEvent(String s, String key1, String key2, String key3) {
                // The three keys are joined with single spaces, so "a", "b" and "c" are logged as
                // "a b c" under tag s.
                LogUtils.log(s, key1 + " " + key2 + " " + key3);
            }

            /** Loads the splash ad of this placement (adId) and shows it. */
            @Override
            public void showSplash(String url, String mediaId, String adId, String epcm) {
                // The caller's arguments are stored under different keys: mediaId goes under
                // "adSource", adId under "placementId" and epcm under "extra".
                Map<String, String> params = new HashMap<>();
                params.put("url", url);
                params.put("adSource", mediaId);
                params.put("placementId", adId);
                params.put("extra", epcm);
                AdRequest request = new AdRequest(params);
                feed.loadAd(request);
                // Binding runs right after feed.loadAd returns, with no display config.
                bindAd(request, null);
            }
        };
    }

    @Override
    public String getName() {
        // Returns the inherited TAG, which is not the "AdLoader" string that getLogTag returns.
        return TAG;
    }

    @Override
    public void checkAD(AdRequest adRequest) {
    }

    public void loadAd(AdRequest adRequest) {
        loadAD(adRequest);
    }

    public void loadSource(String sourceId) {
        loadAdSource(new AdSourceConfig(sourceId));
    }

    public void openAd(AdRequest adRequest, AdConfig adConfig) {
        openAD(adRequest, adConfig);
    }

    public void openSplash(AdRequest adRequest, String source) {
        // Binds the request through the splash agent with no config.
        baseSplashAgent.bindAd(adRequest, null);
    }

    public void clearTimeOut(AdRequest adRequest) {
        clearTimeOutAd(adRequest);
    }

    public void closeAd(AdRequest adRequest) {
        closeAD(adRequest);
    }

    public void destroy(Activity activity) {
        // Banners are removed before the base class teardown in onDestroy runs.
        banner.removeAllBanners();
        onDestroy();
    }

    @Override
    public String getLogTag() {
        return "AdLoader";
    }
}
