package ad.banner.loader;

import ad.base.core.model.AdCallback;
import ads.base.core.AdRequest;

/**
 * What the ad type router (AdTypeRouter) asks of the helper of one ad type: each loads the requests of its type
 * through the feed loader, whose ready ad is dispatched to its view.
 */
public class AdTypeHelper {
    public static final FeedAdLoader loader = new FeedAdLoader();

    public void init() {
    }

    public void show(AdRequest adRequest) {
        loader.loadAd(adRequest);
    }

    public void preloadAd(AdRequest adRequest) {
        loader.loadAd(adRequest);
    }

    public void showAd(AdRequest adRequest, AdCallback callback) {
        show(adRequest);
    }

    /** An ad event: the loader reloads on the events it knows. */
    public void handleAction(AdRequest adRequest) {
        loader.onAdEvent(adRequest);
    }

    /** The request is done with: the loader drops its ad. */
    public void notifyAd(AdRequest adRequest) {
        loader.removeAd(adRequest);
    }
}
