/*
 * Abstract agent for banner ads. A subclass fetches an ad for a request with its config,
 * prefetches one or cancels a prefetch, and closes it.
 */
package app.ads.nativead.dispatch;

import ads.base.core.AdConfig;
import ads.base.core.AdRequest;

public abstract class BannerAgent extends BaseAgent {

    public abstract void fetchAd(AdRequest request, AdConfig config);

    public abstract void prefetchAd(AdRequest request);

    public abstract void cancelPrefetch(AdRequest adId);

    public abstract void closeAd(AdRequest request);

}
