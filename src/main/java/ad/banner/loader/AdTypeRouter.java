/*
 * Routes ad requests to one of six per-type helpers by the request's ad type, and holds work back
 * until SdkInitializer reports the SDK initialized. A show call made before then stores the
 * request and mode in currentRequest and currentMode, and starts initialization; the loading flag
 * keeps initialization from starting twice. A preload call made before then waits in
 * pendingRequests, keyed by id. The success callback shows the stored request and then drains the
 * queue through preloadAdByType. Event, preload and show-with-callback calls map types to helpers
 * with the same two-stage switch; notifyAdByType reaches every helper.
 */
package ad.banner.loader;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.util.LogUtils;
import ad.base.core.model.AdCallback;
import ads.base.core.AdRequest;

public class AdTypeRouter {
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    public static AdTypeRouter instance;
    /**
     * True from the start of SDK initialization until its success callback; while it is set,
     * doBeforeAIAInit starts no second initialization.
     */
    public boolean loading;
    /**
     * Last request a show or load call received before initialization; the success callback shows
     * it with currentMode. Each such call overwrites it, so only the latest one is shown.
     */
    public AdRequest currentRequest;
    // The mode that the current request is shown with once the SDK service is initialized
    public String currentMode;
    // Preload requests queued until the SDK service is initialized
    public Map<String, AdRequest> pendingRequests = new HashMap<>();
    /**
     * Each helper is created and initialized in the constructor and kept for the router's
     * lifetime; notifyAdByType reaches all six.
     */
    public AdPoolProvider mAdPoolProvider;
    public TemplateAdController mBackupAdController;
    public AdPlacementManager mAdShowHelper;
    public DebugAdHelper mDebugAdHelper;
    public AdFactoryHelper mAdFactoryHelper;
    public LocalAdHelper mLocalAdHelper;

    /**
     * Builds each helper and calls its init in a fixed order. The four helpers that extend
     * AdTypeHelper share its static FeedAdLoader, so whatever they load ends up in one set of
     * maps.
     */
    public AdTypeRouter() {
        mAdPoolProvider = new AdPoolProvider();
        mAdPoolProvider.init();
        mBackupAdController = new TemplateAdController();
        mBackupAdController.init();
        mAdShowHelper = new AdPlacementManager();
        mAdShowHelper.init();
        mDebugAdHelper = new DebugAdHelper();
        mDebugAdHelper.init();
        mAdFactoryHelper = new AdFactoryHelper();
        mAdFactoryHelper.init();
        mLocalAdHelper = new LocalAdHelper();
        mLocalAdHelper.init();
    }

    /**
     * Static forwarders that let outside code reach showAdByType, currentRequest and
     * pendingRequests on a given router.
     */
    public static void invokeShowAdByType(AdTypeRouter manager, AdRequest adRequest, String mode) {
        manager.showAdByType(adRequest, mode);
    }

    public static AdRequest getCurrentRequest(AdTypeRouter manager) {
        return manager.currentRequest;
    }

    /**
     * Creates the shared router lazily on the first call; later calls return the same object.
     */
    public static AdTypeRouter getInstance() {
        if (instance == null) {
            instance = new AdTypeRouter();
        }
        return instance;
    }

    public static Map getPendingRequests(AdTypeRouter manager) {
        return manager.pendingRequests;
    }

    /**
     * Picks the debug helper when mode equals one fixed string and the placement helper otherwise;
     * TextUtils.equals compares null-safely, so a null mode does not throw. Both helpers use
     * AdTypeHelper's show, which hands the request to the shared loader's loadAd. No
     * initialization check happens here, so callers that may run early go through
     * showOrLoadAdByType or loadAd.
     */
    public final void showAdByType(AdRequest adRequest, String mode) {
        if (TextUtils.equals(mode, app.crypto.StringDecryptor.decryptString(new byte[0], 12))) {
            this.mDebugAdHelper.show(adRequest);
        } else {
            this.mAdShowHelper.show(adRequest);
        }
    }

    /**
     * Before the SDK is ready, the request and mode are stored for the init callback and the
     * request's URL becomes the init argument; once the SDK is ready, the request is shown right
     * away. A second call before init finishes replaces the stored request, and the loading flag
     * keeps init from starting twice.
     */
    public void showOrLoadAdByType(AdRequest adRequest, String mode) {
        if (!SdkInitializer.getInstance().isInitialized()) {
            this.currentRequest = adRequest;
            this.currentMode = mode;
            doBeforeAIAInit(adRequest.getUrl(), mode);
            return;
        }
        showAdByType(adRequest, mode);
    }

    /**
     * Routes an ad event to the helper of the request's type, where the shared loader reloads for
     * the event names it recognizes. Only the type is checked; unlike preloadAdByType, this method
     * makes no initialization check.
     */
    public void doAiaActionByType(AdRequest adRequest) {
        String type = adRequest.getAdType();
        String message = ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 56) + type;
        LogUtils.d(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 107), message);
        // 65535 means no match. The first switch narrows by hashCode and confirms with equals, so
        // a type whose hash collides but whose text differs keeps 65535 and falls to default,
        // which drops the request with no log or error. Any change to the case constants must keep
        // each hash paired with its compared string.
        char c = 65535;
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(app.crypto.StringDecryptor.decryptString(new byte[0], 72))) {
                    c = 0;
                    break;
                }
                break;
            case -1733298371:
                if (type.equals(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 154))) {
                    c = 1;
                    break;
                }
                break;
            case -1643404568:
                if (type.equals(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 218))) {
                    c = 2;
                    break;
                }
                break;
            case -1396342996:
                if (type.equals(app.crypto.StringDecryptor.decryptString(new byte[0], 93))) {
                    c = 3;
                    break;
                }
                break;
            case -985760068:
                if (type.equals(app.crypto.StringDecryptor.decryptString(new byte[0], 185))) {
                    c = 4;
                    break;
                }
                break;
            case -895866265:
                if (type.equals(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 2))) {
                    c = 5;
                    break;
                }
                break;
            case 108417:
                if (type.equals(app.crypto.StringDecryptor.decryptString(new byte[0], 246))) {
                    c = 6;
                    break;
                }
                break;
            case 112202875:
                if (type.equals(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 106))) {
                    c = 7;
                    break;
                }
                break;
            case 115328330:
                if (type.equals(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 228))) {
                    c = '\b';
                    break;
                }
                break;
            case 433879839:
                if (type.equals(app.crypto.StringDecryptor.decryptString(new byte[0], 163))) {
                    c = '\t';
                    break;
                }
                break;
        }
        // Indices 0, 1, 2 and 6 share the placement helper, and 4 and 9 both go to the local
        // helper; each remaining index has its own helper.
        switch (c) {
            case 0:
            case 1:
            case 2:
            case 6:
                this.mAdShowHelper.handleAction(adRequest);
                return;
            case 3:
                this.mAdPoolProvider.handleAction(adRequest);
                return;
            case 4:
                this.mLocalAdHelper.handleAction(adRequest);
                return;
            case 5:
                this.mDebugAdHelper.handleAction(adRequest);
                return;
            case 7:
                this.mAdFactoryHelper.handleAction(adRequest);
                return;
            case '\b':
                this.mBackupAdController.handleAction(adRequest);
                return;
            case '\t':
                this.mLocalAdHelper.handleAction(adRequest);
                return;
            default:
                return;
        }
    }

    /**
     * Tells every helper the request is finished, whatever its type. The four helpers built on
     * AdTypeHelper all call removeAd on the same shared loader, so after the first call the later
     * ones find the entries already gone, which SparseArray.remove treats as a no-op.
     */
    public void notifyAdByType(AdRequest adRequest) {
        this.mAdPoolProvider.notifyAd(adRequest);
        this.mBackupAdController.notifyAd(adRequest);
        this.mAdShowHelper.notifyAd(adRequest);
        this.mDebugAdHelper.notifyAd(adRequest);
        this.mAdFactoryHelper.notifyAd(adRequest);
        this.mLocalAdHelper.notifyAd(adRequest);
    }

    /**
     * Starts SDK initialization with the first argument and no mode. It returns true even when
     * initialization was already running or finished and nothing new started. An empty array
     * throws ArrayIndexOutOfBoundsException.
     */
    public boolean init(String... strArr) {
        doBeforeAIAInit(strArr[0], null);
        return true;
    }

    /**
     * Starts initialization only when the SDK is not yet initialized and no earlier call is in
     * flight; otherwise it returns at once. The callback shows the stored request with
     * currentMode.
     */
    public void doBeforeAIAInit(String str, final String mode) {
        if (!SdkInitializer.getInstance().isInitialized() && !this.loading) {
            this.loading = true;
            SdkInitializer.getInstance().init(str, new SdkInitializer.Callback() {
                @Override
                public void onSuccess() {
                    // Clears loading, then shows the stored request with currentMode, and only
                    // after that preloads the queued requests, so the deferred show goes first.
                    AdTypeRouter.this.loading = false;
                    String decryptString = ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 134) + AdTypeRouter.this.pendingRequests.size();
                    LogUtils.d(app.crypto.StringDecryptor.decryptString(new byte[0], 249), decryptString);
                    if (AdTypeRouter.this.currentRequest != null) {
                        AdTypeRouter.this.showAdByType(AdTypeRouter.this.currentRequest, AdTypeRouter.this.currentMode);
                    }
                    if (AdTypeRouter.this.pendingRequests != null && AdTypeRouter.this.pendingRequests.size() > 0) {
                        // The queue is copied and cleared before the loop, so iteration runs over
                        // a fixed snapshot. Because the SDK is now initialized, preloadAdByType
                        // routes each request instead of queueing it again.
                        Map<String, AdRequest> queued = new HashMap<>(AdTypeRouter.this.pendingRequests);
                        AdTypeRouter.this.pendingRequests.clear();
                        for (AdRequest adRequest : queued.values()) {
                            AdTypeRouter.this.preloadAdByType(adRequest);
                        }
                    }
                }
            });
        }
    }

    /**
     * Before the SDK is ready, the request is queued under its id as a string and nothing else
     * happens. A second request with the same id replaces the first, so only the latest one
     * preloads when the init callback drains the queue. Queueing alone does not start
     * initialization.
     */
    public void preloadAdByType(AdRequest adRequest) {
        String type = adRequest.getAdType();
        if (!SdkInitializer.getInstance().isInitialized()) {
            this.pendingRequests.put("" + adRequest.getId(), adRequest);
            return;
        }
        String message = app.crypto.StringDecryptor.decryptString(new byte[0], 50) + type
                + app.crypto.StringDecryptor.decryptString(new byte[0], 16) + adRequest.getId()
                + ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 102) + this.pendingRequests.size();
        LogUtils.d(app.crypto.StringDecryptor.decryptString(new byte[0], 63), message);
        // Same hash-then-equals mapping as doAiaActionByType; an unknown type falls to default and
        // is not preloaded.
        char c = 65535;
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 45))) {
                    c = 0;
                    break;
                }
                break;
            case -1733298371:
                if (type.equals(app.crypto.StringDecryptor.decryptString(new byte[0], 69))) {
                    c = 1;
                    break;
                }
                break;
            case -1643404568:
                if (type.equals(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 116))) {
                    c = 2;
                    break;
                }
                break;
            case -1396342996:
                if (type.equals(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 175))) {
                    c = 3;
                    break;
                }
                break;
            case -985760068:
                if (type.equals(app.crypto.StringDecryptor.decryptString(new byte[0], 167))) {
                    c = 4;
                    break;
                }
                break;
            case -895866265:
                if (type.equals(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 235))) {
                    c = 5;
                    break;
                }
                break;
            case 108417:
                if (type.equals(app.crypto.StringDecryptor.decryptString(new byte[0], 104))) {
                    c = 6;
                    break;
                }
                break;
            case 112202875:
                if (type.equals(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 114))) {
                    c = 7;
                    break;
                }
                break;
            case 115328330:
                if (type.equals(app.crypto.StringDecryptor.decryptString(new byte[0], 97))) {
                    c = '\b';
                    break;
                }
                break;
            case 433879839:
                if (type.equals(app.crypto.StringDecryptor.decryptString(new byte[0], 102))) {
                    c = '\t';
                    break;
                }
                break;
        }
        // Indices 4, 7 and 9 log the type, id and extra before preloading; the other indices
        // preload without a log line here.
        switch (c) {
            case 0:
            case 1:
            case 2:
            case 6:
                this.mAdShowHelper.preloadAd(adRequest);
                return;
            case 3:
                this.mAdPoolProvider.preloadAd(adRequest);
                return;
            case 4:
                String str = ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 34) + type
                        + app.crypto.StringDecryptor.decryptString(new byte[0], 60)
                        + adRequest.getId()
                        + ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 34)
                        + adRequest.getExtra();
                LogUtils.d(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 187), str);
                this.mLocalAdHelper.preloadAd(adRequest);
                return;
            case 5:
                this.mDebugAdHelper.preloadAd(adRequest);
                return;
            case 7:
                String str2 = ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 3) + type
                        + app.crypto.StringDecryptor.decryptString(new byte[0], 200)
                        + adRequest.getId()
                        + app.crypto.StringDecryptor.decryptString(new byte[0], 123) + adRequest.getExtra();
                LogUtils.d(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 50), str2);
                this.mAdFactoryHelper.preloadAd(adRequest);
                return;
            case '\b':
                this.mBackupAdController.preloadAd(adRequest);
                return;
            case '\t':
                String str3 = app.crypto.StringDecryptor.decryptString(new byte[0], 106) + type
                        + ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 81)
                        + adRequest.getId()
                        + app.crypto.StringDecryptor.decryptString(new byte[0], 131)
                        + adRequest.getExtra();
                LogUtils.d(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 139), str3);
                this.mLocalAdHelper.preloadAd(adRequest);
                return;
            default:
                return;
        }
    }

    /**
     * Builds a request from a six-entry map, with the four arguments under their own keys plus two
     * fixed pairs. It then shows the request or defers it exactly as showOrLoadAdByType does. str2
     * also serves as the SDK init argument, and str4 is the show mode.
     */
    public void loadAd(String str, String str2, String str3, String str4) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(app.crypto.StringDecryptor.decryptString(new byte[0], 57), str);
        hashMap.put(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 103), str2);
        hashMap.put(app.crypto.StringDecryptor.decryptString(new byte[0], 77), str3);
        hashMap.put(app.crypto.StringDecryptor.decryptString(new byte[0], 59), str4);
        hashMap.put(app.crypto.StringDecryptor.decryptString(new byte[0], 54),
                ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 225));
        hashMap.put(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 117),
                app.crypto.StringDecryptor.decryptString(new byte[0], 3));
        AdRequest adRequest = new AdRequest(hashMap);
        if (!SdkInitializer.getInstance().isInitialized()) {
            this.currentRequest = adRequest;
            this.currentMode = str4;
            doBeforeAIAInit(str2, str4);
            return;
        }
        showAdByType(adRequest, str4);
    }

    /**
     * Shows through the helper for the request's type and passes the callback along.
     * AdTypeHelper.showAd passes only the request on to show, so the four helpers built on it load
     * without using the callback. Unknown types fall to default and nothing is shown; no
     * initialization check happens here.
     */
    public void showAdWithCallback(AdRequest adRequest, AdCallback callback) {
        String type = adRequest.getAdType();
        char c = 65535;
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(app.crypto.StringDecryptor.decryptString(new byte[0], 25))) {
                    c = 0;
                    break;
                }
                break;
            case -1733298371:
                if (type.equals(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 105))) {
                    c = 1;
                    break;
                }
                break;
            case -1643404568:
                if (type.equals(app.crypto.StringDecryptor.decryptString(new byte[0], 49))) {
                    c = 2;
                    break;
                }
                break;
            case -1396342996:
                if (type.equals(app.crypto.StringDecryptor.decryptString(new byte[0], 47))) {
                    c = 3;
                    break;
                }
                break;
            case -985760068:
                if (type.equals(app.crypto.StringDecryptor.decryptString(new byte[0], 200))) {
                    c = 4;
                    break;
                }
                break;
            case -895866265:
                if (type.equals(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 73))) {
                    c = 5;
                    break;
                }
                break;
            case 108417:
                if (type.equals(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 242))) {
                    c = 6;
                    break;
                }
                break;
            case 112202875:
                if (type.equals(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 93))) {
                    c = 7;
                    break;
                }
                break;
            case 115328330:
                if (type.equals(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 225))) {
                    c = '\b';
                    break;
                }
                break;
            case 433879839:
                if (type.equals(ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 70))) {
                    c = '\t';
                    break;
                }
                break;
        }
        // Same helper mapping as the other two switches; indices 4, 7 and 9 log the type, id and
        // extra first.
        switch (c) {
            case 0:
            case 1:
            case 2:
            case 6:
                this.mAdShowHelper.showAd(adRequest, callback);
                return;
            case 3:
                this.mAdPoolProvider.showAd(adRequest, callback);
                return;
            case 4:
                String str = app.crypto.StringDecryptor.decryptString(new byte[0], 180) + type
                        + ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 97)
                        + adRequest.getId()
                        + ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 27)
                        + adRequest.getExtra();
                LogUtils.d(app.crypto.StringDecryptor.decryptString(new byte[0], 231), str);
                this.mLocalAdHelper.showAd(adRequest, callback);
                return;
            case 5:
                this.mDebugAdHelper.showAd(adRequest, callback);
                return;
            case 7:
                String str2 = ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 67) + type
                        + app.crypto.StringDecryptor.decryptString(new byte[0], 170)
                        + adRequest.getId()
                        + app.crypto.StringDecryptor.decryptString(new byte[0], 138)
                        + adRequest.getExtra();
                LogUtils.d(app.crypto.StringDecryptor.decryptString(new byte[0], 44), str2);
                this.mAdFactoryHelper.showAd(adRequest, callback);
                return;
            case '\b':
                this.mBackupAdController.showAd(adRequest, callback);
                return;
            case '\t':
                String str3 = app.crypto.StringDecryptor.decryptString(new byte[0], 93) + type
                        + ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 125)
                        + adRequest.getId()
                        + ad.crypto.core.strings.decoder.StringDecoder.instance(new byte[0], 167)
                        + adRequest.getExtra();
                LogUtils.d(app.crypto.StringDecryptor.decryptString(new byte[0], 131), str3);
                this.mLocalAdHelper.showAd(adRequest, callback);
                return;
            default:
                return;
        }
    }

    public void bindActivity(Activity activity) {}
}
