/*
 * Robolectric tests that drive native ads through NativeAdProxy and the BaseAdView family on an
 * AdActivity host. They check the reports each AdRequest collects, such as "show", "impression",
 * "click", "close" and "error:…". Each ad is built by the ad helper, which stores its data in the
 * proxy under its id. The tests then show it with setAdData or openEmbeddedAd and pump the main
 * looper so that posted work runs. Param names come from StringDecryptor keys through key(), so
 * the tests cover routing, positioning, layout, image download, each way of closing and embedding
 * without spelling those names out.
 */
package ads.base.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adscreen.AdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import ad.banner.overlay.GifBannerAdView;
import ad.banner.overlay.BannerAdView2;
import ad.banner.overlay.BannerAdView3;
import ad.banner.overlay.NativeAdCardView;
import ad.banner.overlay.NativeAdCardView2;
import ad.media.image.BaseAdView;
import app.ads.core.view.banner.NativeStripAdView;
import app.ads.nativead.NativeAdImpl;
import app.crypto.StringDecryptor;
import app.image.cache.ImageCache;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class NativeAdJobsTest {
    private AdActivity host;
    private Application app;
    private final NativeAdProxy proxy = NativeAdProxy.getInstance();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so android.R.id.content
        // exists for the views to attach to.
        host = Robolectric.buildActivity(AdActivity.class).setup().get();
        app = host.getApplication();
    }

    /** An ad with a bitmap creative, its request built from params, and its data handed to the proxy. */
    private NativeAdImpl ad(int id, String... params) {
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("slotId", "slot" + id);
        // The params are read as name/value pairs, so an odd count throws at params[i + 1]; the
        // slot id is "slot" + id, for example "slot21" for id 21, which closesAnAdEachWay closes
        // by.
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        NativeAdImpl data = new NativeAdImpl(app, new AdRequest(map));
        data.title = "Title " + id;
        data.body = "Body";
        data.actionText = "Open";
        // A ready 320×180 bitmap lets views show without a download;
        // showsTheCreativeFromAnImageUrl nulls it to force the URL path.
        data.image = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        // Storing the data under its id is what lets proxy.getData, notifyEvent and closeAdById
        // find the ad by number.
        proxy.putData(id, data);
        return data;
    }

    private static String key(int key) {
        // The byte array is empty, so only the key selects the param name returned.
        return StringDecryptor.decryptString(new byte[]{}, key);
    }

    private void idle() {
        // idle() runs only tasks already due; work posted with a delay needs idleFor to move the
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsEachViewOnTheHostActivity() {
        NativeAdImpl routed = ad(1);
        // the ad type names that route a request are hidden strings, so dispatchAd reports the type as unknown
        assertFalse(proxy.dispatchAd(routed.getController(), null));
        assertTrue(routed.getController().reports.get(0).startsWith("error:"));

        // BannerAdView and the splash (NativeSplashView) are left out: each parses a hidden colour name when built
        BaseAdView[] views = {
                new NativeAdCardView(app, ad(2, key(194), "10", key(247), "20", key(41), "300", key(55), "200")),
                new NativeAdCardView2(app, ad(3)),
                new GifBannerAdView(app, ad(4)),
                new NativeStripAdView(app, ad(5)),
                new BannerAdView2(app, ad(6, "adTag", "positioned", key(248), "300", key(60), "200", key(154), "5", key(4), "6")),
                new BannerAdView3(app, ad(7)),
        };
        // views[4] is the BannerAdView2 built with the "positioned" tag; its request is kept so
        // the size it writes back can be checked after the loop.
        AdRequest positioned = views[4].adRequest;
        ViewGroup content = host.findViewById(android.R.id.content);
        for (BaseAdView view : views) {
            String name = view.getClass().getSimpleName();
            AdRequest request = view.adRequest;
            // setAdData attaches the view to the content root and reports its show and impression,
            // and the asserts below check both.
            view.setAdData(AdManager.getAdManager());
            assertSame(name, content, view.getParent());
            assertTrue(name, request.reports.containsAll(Arrays.asList("show", "impression")));
            // The view is registered with the service so that notifyEvent can find it and deliver
            // a click.
            proxy.service.putBaseNativeView(request.getId(), view);
            proxy.notifyEvent(request.getId());
            // Advancing the clock, rather than only idling, lets any delayed work from notifyEvent
            // run before the close.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            proxy.closeAdById(request.getId());
            assertNull(name, view.getParent());
            assertTrue(name, request.reports.containsAll(Arrays.asList("click", "close")));
        }
        // the positioned ad writes its size back into its request
        assertEquals("300", positioned.getParam(key(173)));
    }

    @Test
    public void aPositionedAdBelowTheScreenIsRefusedAndOneThatOverflowsIsFitted() {
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // The last param is height + 1, which puts the ad wholly below the screen, so it is
        // refused with an error and never attached.
        BannerAdView2 below = new BannerAdView2(app, ad(21, "adTag", "positioned", key(248), "300", key(60), "200", key(154), "5", key(4), String.valueOf(height + 1)));
        below.setAdData(AdManager.getAdManager());
        assertNull(below.getParent());
        assertTrue(below.adRequest.reports.get(0).startsWith("error:"));
        // an ad 50 px from the bottom is cut to 50 px square and centred
        BannerAdView2 overflow = new BannerAdView2(app, ad(22, "adTag", "positioned", key(248), "300", key(60), "200", key(154), "5", key(4), String.valueOf(height - 50)));
        overflow.setAdData(AdManager.getAdManager());
        assertNotNull(overflow.getParent());
        assertEquals("50", overflow.adRequest.getParam(key(173)));
        assertEquals("50", overflow.adRequest.getParam(key(179)));
        // an ad without its top position is refused
        BannerAdView2 unplaced = new BannerAdView2(app, ad(27, "adTag", "positioned", key(248), "300", key(60), "200", key(154), "5"));
        unplaced.setAdData(AdManager.getAdManager());
        assertNull(unplaced.getParent());
        assertTrue(unplaced.adRequest.reports.get(0).startsWith("error:"));
    }

    @Test
    public void theCardsLayOutTheirCreativeAndTexts() {
        NativeAdCardView card = new NativeAdCardView(app, ad(28, key(194), "10", key(247), "20", key(41), "300", key(55), "200"));
        card.setAdData(AdManager.getAdManager());
        // The media view's LayoutParams are cast to FrameLayout's, so the card must lay the media
        // view out inside a FrameLayout.
        FrameLayout.LayoutParams media = (FrameLayout.LayoutParams) card.mediaView.getLayoutParams();
        assertEquals(300, media.width);
        assertEquals(360, media.height);

        NativeAdImpl data = ad(29);
        data.description = "Description";
        NativeAdCardView2 texts = new NativeAdCardView2(app, data);
        assertEquals("Title 29", texts.titleText.getText().toString());
        assertEquals("Description", texts.descriptionText.getText().toString());
        assertEquals("Open", texts.actionButton.getText().toString());
    }

    @Test
    public void theViewsAreRegisteredWithTheLayoutParamsOfAnyLayout() {
        NativeAdImpl data = ad(30);
        final ViewGroup.LayoutParams[] registered = new ViewGroup.LayoutParams[1];
        // The registrar captures the params it receives, so the test can check that plain
        // ViewGroup.LayoutParams pass through unchanged.
        data.setViewRegistrar((container, views, params) -> registered[0] = params);
        data.bindAd(new FrameLayout(app), new ArrayList<>(), new ViewGroup.LayoutParams(320, 180));
        assertEquals(320, registered[0].width);
        assertEquals(180, registered[0].height);
    }

    @Test
    public void showsTheCreativeFromAnImageUrl() throws Exception {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // try-with-resources shuts the mock server down even when an assertion fails.
        try (MockWebServer server = new MockWebServer()) {
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // Only /ad.png is served and any other path gets 404, so one server gives one
                    // success and one failure.
                    return request.getPath().equals("/ad.png")
                            ? new MockResponse().setBody(new Buffer().write(png.toByteArray())) : new MockResponse().setResponseCode(404);
                }
            });
            NativeAdImpl loaded = ad(11);
            // Clearing the bitmap makes the view fetch imageUrl instead.
            loaded.image = null;
            loaded.imageUrl = server.url("/ad.png").toString();
            NativeAdImpl missing = ad(12);
            missing.image = null;
            missing.imageUrl = server.url("/gone.png").toString();

            NativeStripAdView view = new NativeStripAdView(app, loaded);
            // The second view is not kept, because only its request's reports are checked.
            new NativeStripAdView(app, missing);
            // This polls at most 100 × 50 ms = 5 s, idling the main looper each round so download
            // callbacks posted there run, and stops early once the image and the failure report
            // have both arrived.
            for (int i = 0; i < 100 && (loaded.getImage() == null || missing.getController().reports.isEmpty()); i++) {
                Thread.sleep(50);
                idle();
            }
            // once the image arrives the ad is shown on the host, with the downloaded bitmap
            assertEquals(160, loaded.getImage().getWidth());
            assertNotNull(view.getParent());
            assertTrue(loaded.getController().reports.contains("impression"));
            assertTrue(missing.getController().reports.get(0).endsWith("HTTP 404"));

            // closing the ad leaves the image cache's copy usable
            final Bitmap[] cached = new Bitmap[1];
            // cached[0] is read right after the view is destroyed, so the test relies on loadImage
            // answering a URL it has already loaded before returning.
            ImageCache.getInstance().loadImage(app, loaded.imageUrl, new ImageCache.ImageListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    cached[0] = bitmap;
                }

                @Override
                public void onFailure(String url, String error) {
                }
            });
            view.destroy();
            // Destroying the view must leave the bitmap the cache handed out unrecycled.
            assertFalse(cached[0].isRecycled());
        }
    }

    /** Opens an embedded ad and lets the controller show it. */
    private BannerAdView3 open(NativeAdImpl data) {
        // openEmbeddedAd returns once the show is posted; idle() lets the controller attach the
        // view before it is looked up by the request's id.
        assertTrue(proxy.openEmbeddedAd(data, AdManager.getAdManager()));
        idle();
        return (BannerAdView3) proxy.service.getBaseNativeViewById(data.getController().getId());
    }

    @Test
    public void closesAnAdEachWay() {
        NativeAdImpl[] ads = {ad(21), ad(22), ad(23), ad(24)};
        BannerAdView3[] views = new BannerAdView3[4];
        final int[] closed = {0};
        for (int i = 0; i < 4; i++) {
            // Every close listener increments one shared counter, so a total of 4 means the four
            // close paths each reached their own ad.
            ads[i].getController().setCloseListener(() -> closed[0]++);
            views[i] = open(ads[i]);
        }
        // The four paths are: by slot id, by numeric id, by controller, and by clicking the view's
        // child at index 1.
        proxy.closeNativeAd("slot21");
        proxy.closeAdById(22);
        assertTrue(proxy.closeEmbeddedAd(ads[2].getController()));
        views[3].getChildAt(1).performClick();

        assertEquals(4, closed[0]);
        for (int i = 0; i < 4; i++) {
            assertNull(views[i].getParent());
            assertTrue(ads[i].getController().reports.contains("close"));
            // A closed ad is removed from the proxy and its image is released.
            assertNull(proxy.getData(21 + i));
            assertNull(ads[i].getImage());
        }

        // a request with no id reports its close by event name alone (the names are hidden params, absent here)
        NativeAdImpl anonymous = new NativeAdImpl(app, new AdRequest(Collections.emptyMap()));
        anonymous.image = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        BannerAdView3 view = new BannerAdView3(app, anonymous);
        view.setAdData(AdManager.getAdManager());
        // AdRequest.tracked is static and grows across tests, so its size is taken first and only
        // the entries this close adds are compared.
        int tracked = AdRequest.tracked.size();
        view.getChildAt(1).performClick();
        assertNull(view.getParent());
        // Each of the three events carries ":null" because the request has no id.
        assertEquals(Arrays.asList("CLOSE:null", "DISMISS:null", "FINISH:null"), AdRequest.tracked.subList(tracked, tracked + 3));
    }

    @Test
    public void aClickReachesTheRequestOnce() {
        NativeAdImpl data = ad(31);
        open(data);
        proxy.notifyEvent(31);
        // Three seconds of clock time let the posted click reach the request, and it must arrive
        // exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, Collections.frequency(data.getController().reports, "click"));
        // a click that comes after the ad is closed is dropped
        AdRequest request = data.getController();
        proxy.closeAdById(31);
        // A callback for id 31 that comes after the close must not add a second click.
        proxy.service.eventCallBack(31, 1, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, Collections.frequency(request.reports, "click"));
    }

    @Test
    public void embedsAnAdInTheHostLayoutItsRequestNames() {
        FrameLayout slot = new FrameLayout(host);
        // The tag matches the request's adTag, so openEmbeddedAd places the ad inside this slot
        // rather than at the content root.
        slot.setTag("bottom_slot");
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(slot);
        NativeAdImpl data = ad(41, "adTag", "bottom_slot");
        assertTrue(proxy.openEmbeddedAd(data, AdManager.getAdManager()));
        idle();
        assertEquals(1, slot.getChildCount());
        // An embedded ad also reports "exposure" besides the usual show and impression.
        assertTrue(data.getController().reports.containsAll(Arrays.asList("show", "impression", "exposure")));
    }
}
