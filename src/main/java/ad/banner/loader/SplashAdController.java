/*
 * Shows the ad that a request has loaded as the splash through the service of the shared
 * NativeAdProxy, and closes it by the request's id. Failures are recorded on the request and are
 * not thrown.
 */
package ad.banner.loader;

import ads.base.core.AdConfig;
import ads.base.core.AdRequest;
import ads.base.core.NativeAdProxy;
import app.ads.nativead.NativeAdHolder;

/** Shows the loaded ad of a request as the splash, and takes it away. */
public class SplashAdController {
    private static final SplashAdController INSTANCE = new SplashAdController();

    public static SplashAdController getInstance() {
        return INSTANCE;
    }

    /**
     * The config is not read. A request with no loaded ad, or a RuntimeException from the service,
     * is recorded as an error with an empty code.
     */
    public void attachSplashAd(AdRequest adRequest, AdConfig adConfig) {
        NativeAdHolder ad = adRequest.getAd();
        if (ad == null) {
            adRequest.setError("", "no splash ad loaded");
            return;
        }
        try {
            NativeAdProxy.getInstance().service.showNatSplash(ad);
        } catch (RuntimeException e) {
            // String.valueOf turns a null message into the text "null".
            adRequest.setError("", String.valueOf(e.getMessage()));
        }
    }

    public void attachSplashAdOnly(AdRequest adRequest) {
        attachSplashAd(adRequest, null);
    }

    public void detachSplashAd(AdRequest adRequest) {
        // The proxy closes whatever it holds under the request's id.
        NativeAdProxy.getInstance().closeAdById(adRequest.getId());
    }
}
