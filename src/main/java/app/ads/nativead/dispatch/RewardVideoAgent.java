/*
 * Abstract agent for reward video ads. A subclass shows the ad and tracks its impression, click
 * and close for each request.
 */
package app.ads.nativead.dispatch;

import ads.base.core.AdRequest;

public abstract class RewardVideoAgent extends BaseAgent {
    public abstract void trackImpression(AdRequest adRequest);

    public abstract void trackClick(AdRequest adRequest);

    public abstract void trackClose(AdRequest adRequest);

    public abstract void showAd(AdRequest adRequest);
}
