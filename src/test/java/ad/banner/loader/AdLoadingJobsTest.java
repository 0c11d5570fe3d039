package ad.banner.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adsdk.ad.adapter.EventTracker;
import com.adscreen.AdActivity;
import com.android.vinterface.imp.Server3Imp;
import com.android.vinterface.util.ad.ADParam;
import com.android.vinterface.util.ad.BaseAdapter;
import com.android.vinterface.util.ad.FakeAdapter;
import com.android.vinterface.util.ad.NativeAdData;
import com.android.vinterface.util.ad.NativeDataCloseListener;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ads.base.core.AdManager;
import ads.base.core.AdRequest;
import ads.base.core.NativeAdProxy;
import ads.base.core.tracking.AdRequestTracker;
import app.ad.loader.AdLoader;
import app.ads.nativead.NativeAdContainer;
import app.ads.nativead.NativeAdImpl;
import ads.template.app.handler.core.api.X3Service;
import app.ads.nativead.platform.AdSourceConfig;
import app.banner.loader.BottomBannerLoader;
import app.core.base.handler.ads.config.AdSettings;
import app.core.template.DefaultAdSettings;
import app.crypto.HiddenStrings;
import kotlin.Unit;
import sdk.core.base.service.registry.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class AdLoadingJobsTest {
    private AdActivity host;
    private final NativeAdProxy proxy = NativeAdProxy.getInstance();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AdActivity.class).setup().get();
        SdkInitializer.instance = null;
        AdTypeRouter.instance = null;
        AdLoader.instance = null;
    }

    private static AdRequest request(int id, String... params) {
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        return new AdRequest(map);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initialisesTheSdkOnceAndReportsAFailureToo() {
        final int[] calls = {0};
        SdkInitializer sdk = SdkInitializer.getInstance();
        sdk.init("", () -> calls[0]++);
        assertEquals(1, calls[0]);
        assertFalse(sdk.isInitialized());
        // a retry after the failure calls back too
        sdk.init("2882303761517", () -> calls[0]++);
        assertEquals(2, calls[0]);
        assertTrue(sdk.isInitialized());
        sdk.init("2882303761517", () -> calls[0]++);
        assertEquals(3, calls[0]);
    }

    @Test
    public void loadsAFeedAdAndShowsIt() {
        AdRequest request = request(51, "placementId", "feed-1");
        new FeedAdLoader().loadAd(request);
        NativeAdImpl ad = request.getAd();
        assertEquals("Ad 1 for feed-1", ad.getTitle());
        assertEquals("Open", ad.getActionText());
        assertNotNull(ad.getLogo());
        // onAdReady dispatches it: the type names that pick its view are hidden, so the type is reported unknown
        assertTrue(request.reports.get(1).startsWith("error:"));

        // shown by a view (BannerAdView3 here) it stops there: the brand text the loader sets is shown with a hidden colour name
        assertFalse(proxy.openEmbeddedAd(ad, AdManager.getAdManager()));
        // what a built view does next: it registers its container and clickable views through the loader's registrar
        FrameLayout container = new FrameLayout(host);
        View action = new View(host);
        container.addView(action);
        ad.registerNativeAd(new NativeAdContainer(container), Collections.singletonList(action), new FrameLayout.LayoutParams(-1, -2));
        assertTrue(request.reports.contains("show"));
        action.performClick();
        assertTrue(request.reports.contains("click"));
        request.notifyClosed();
        assertTrue(((MMFeedAd) ad.getFeedAd()).destroyed);

        AdRequest unplaced = request(52);
        new FeedAdLoader().loadAd(unplaced);
        assertNull(unplaced.getAd());
        assertTrue(unplaced.reports.get(0).startsWith("error:"));

        // loaded again by the same loader, the request's new ad registers its views too
        FeedAdLoader loader = new FeedAdLoader();
        AdRequest reloaded = request(53, "placementId", "feed-5");
        for (int i = 0; i < 2; i++) {
            loader.loadAd(reloaded);
            reloaded.getAd().registerNativeAd(new NativeAdContainer(new FrameLayout(host)), Collections.emptyList(), new FrameLayout.LayoutParams(-1, -2));
        }
        assertEquals(2, Collections.frequency(reloaded.reports, "show"));
    }

    @Test
    public void routesARequestOnceTheSdkIsInitialised() {
        AdTypeRouter router = AdTypeRouter.getInstance();
        AdRequest queued = request(61, "placementId", "feed-2");
        router.preloadAdByType(queued);
        assertSame(queued, router.pendingRequests.get("61"));
        // an init that fails keeps it queued
        router.init("");
        assertSame(queued, router.pendingRequests.get("61"));

        AdRequest shown = request(62, "placementId", "feed-3", "url", "2882303761517");
        router.showOrLoadAdByType(shown, null);
        assertTrue(SdkInitializer.getInstance().isInitialized());
        // a mode other than the splash's hidden one shows through AdPlacementManager, which loads the ad
        assertEquals("Ad 1 for feed-3", shown.getAd().getTitle());
        // the queue is flushed by type; the type names are hidden, so no helper takes the queued request
        assertTrue(router.pendingRequests.isEmpty());
        assertNull(queued.getAd());
    }

    @Test
    public void showsARequestMadeBeforeTheSdkIsInitialised() throws InterruptedException {
        AdTypeRouter router = AdTypeRouter.getInstance();
        final Map<String, AdRequest> shownBy = new HashMap<>();
        router.mDebugAdHelper = new DebugAdHelper() {
            @Override
            public void show(AdRequest adRequest) {
                shownBy.put("debug", adRequest);
            }
        };
        router.mAdShowHelper = new AdPlacementManager() {
            @Override
            public void show(AdRequest adRequest) {
                shownBy.put("placement", adRequest);
            }
        };
        // the init without a mode answers from another thread; meanwhile a request comes in the debug mode (a hidden name)
        Thread start = new Thread(() -> router.init(""));
        start.start();
        start.join();
        AdRequest debug = request(63, "url", "2882303761517");
        router.showOrLoadAdByType(debug, HiddenStrings.forKey(12));
        idle();
        assertSame(debug, shownBy.get("debug"));
        assertNull(shownBy.get("placement"));

        // that init failed: a load by the app id tries it again, and its request is shown once the SDK is initialised
        router.loadAd("load", "2882303761517", "", null);
        assertTrue(SdkInitializer.getInstance().isInitialized());
        assertNotNull(shownBy.get("placement"));
    }

    @Test
    public void showsTheBottomBanner() {
        AdRequest request = request(71, "placementId", "banner-1");
        BottomBannerLoader loader = new BottomBannerLoader();
        loader.scheduleLoad(request, AdManager.getAdManager());
        idle();
        ViewGroup content = host.findViewById(android.R.id.content);
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        View banner = container.getChildAt(0);
        assertEquals(host.getResources().getDisplayMetrics().widthPixels, banner.getLayoutParams().width);
        assertTrue(request.reports.containsAll(Arrays.asList("impression", "show")));
        banner.performClick();
        banner.performLongClick();
        assertTrue(request.reports.containsAll(Arrays.asList("click", "close")));
        // the banner removed is destroyed
        MMBannerAd shown = loader.bannerAds.get(71);
        loader.removeBanner(request);
        assertTrue(shown.destroyed);

        AdRequest unplaced = request(72);
        new BottomBannerLoader().scheduleLoad(unplaced, AdManager.getAdManager());
        idle();
        assertTrue(unplaced.reports.get(0).startsWith("error:"));
    }

    @Test
    public void splashHooksReachTheSplashController() {
        AdRequest request = request(81, "placementId", "splash-1", "adKey", "splash");
        new FeedAdLoader().loadAd(request);
        DebugAdHelper hooks = new DebugAdHelper();
        int before = request.reports.size();
        hooks.onAttach(request);
        // the splash view parses a hidden colour name when it is built, so the request reports that error
        assertTrue(request.reports.get(before).startsWith("error:"));
        hooks.onShown(request);
        hooks.onClicked(request);
        assertTrue(request.reports.containsAll(Arrays.asList("show", "click")));

        AdRequest unloaded = request(82);
        hooks.onAttachWithConfig(unloaded, AdManager.getAdManager());
        assertTrue(unloaded.reports.get(0).startsWith("error:"));
    }

    @Test
    public void thePlatformAdapterRoutesRequestsToItsAgents() {
        EventTracker adapter = new EventTracker();
        AdRequest early = request(91, "adType", "feed", "placementId", "feed-9");
        adapter.loadAD(early);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the load waits for the init agent
        assertTrue(early.reports.isEmpty());
        // the init agent initialises the SDK; then the adapter reads a setting through the app's native library,
        // which is not in these files
        assertThrows(UnsatisfiedLinkError.class, () -> adapter.loadAdSource(new AdSourceConfig("2882303761517")));
        assertTrue(SdkInitializer.getInstance().isInitialized());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // then it is dispatched by its type: the names are hidden, so the platform reports the type unknown
        assertTrue(early.reports.get(0).startsWith("error:"));

        // the splash agent loads the splash of the placement through the feed loader
        adapter.openSplash("url", "media", "splash-9", "epcm");
        assertEquals("Ad 1 for splash-9", ((NativeAdImpl) AdLoader.getInstance().feed.adImpls.get(-1)).getTitle());

        // a load delay holds a load back for its seconds, then the load is dispatched
        AdLoader.getInstance().setDelayLoadAdTime(1);
        AdRequest delayed = request(92, "adType", "feed", "placementId", "feed-9");
        adapter.loadAD(delayed);
        assertTrue(delayed.reports.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(delayed.reports.get(0).startsWith("error:"));
    }

    @Test
    public void thePlugInAdapterGetsRequestsAndFillsAds() {
        final ADParam[] loaded = {null};
        final int[] inits = {0};
        BaseAdapter adapter = new BaseAdapter(new FakeAdapter() {
            @Override
            public boolean vInit(Activity activity) {
                inits[0]++;
                return true;
            }

            @Override
            public void loadVAD(ADParam adParam) {
                loaded[0] = adParam;
            }
        });
        // the plug-in sets itself up once
        assertTrue(adapter.init(host));
        assertEquals(1, inits[0]);
        AdRequest request = request(101, "placementId", "plugin-1");
        adapter.loadAD(request);
        assertSame(request, loaded[0].getADParams());

        NativeAdData data = new NativeAdData(host, loaded[0]);
        data.setTittle("Plug-in ad");
        data.setButtonText("Go");
        assertEquals("Plug-in ad", data.getNativeADData().getTitle());
        assertEquals("Go", data.getNativeADData().getActionText());
        final int[] closed = {0};
        request.setCloseListener(new NativeDataCloseListener(() -> {
            closed[0]++;
            return Unit.INSTANCE;
        }));
        request.notifyClosed();
        assertEquals(1, closed[0]);

        // the start finds the plug-in's services in their registries
        assertTrue(ServiceLocator.get(X3Service.class) instanceof Server3Imp);
        assertTrue(ServiceLocator.get(AdSettings.class) instanceof DefaultAdSettings);
    }

    @Test
    public void clearsATimedOutAdThroughItsAgent() {
        // the type names are hidden strings: the request names the feed type by its placeholder
        AdRequest feed = request(111, "adType", HiddenStrings.forKey(140), "adSource", "feed");
        AdLoader.getInstance().clearTimeOut(feed);
        assertTrue(feed.reports.isEmpty());
        AdRequest unknown = request(112, "adType", "other");
        AdLoader.getInstance().clearTimeOut(unknown);
        assertTrue(unknown.reports.get(0).startsWith("error:"));
    }

    private static boolean tracked(int event) {
        return ShadowLog.getLogsForTag("OneTrack").stream().anyMatch(item -> item.msg.equals("track " + HiddenStrings.forKey(event)));
    }

    @Test
    public void theTrackerReportsABurstOfRequestsAndOfStarts() {
        AdRequestTracker tracker = new AdRequestTracker();
        for (int i = 0; i < 100; i++) {
            tracker.onRequest("https://ads.example/load");
        }
        assertFalse(tracked(142));
        tracker.onRequest("https://ads.example/load");
        // the event (a hidden name) reaches the analytics plug-ins through UsageReporter and EventReporter
        assertTrue(tracked(142));

        // six starts within the 16 last outcomes, one after another
        for (int i = 0; i < 5; i++) {
            tracker.onStart("https://ads.example/start");
        }
        assertFalse(tracked(230));
        tracker.onStart("https://ads.example/start");
        assertTrue(tracked(230));
    }
}
