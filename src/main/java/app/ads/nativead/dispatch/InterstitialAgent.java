/*
 * Abstract agent for interstitial ads. A subclass supplies one method per lifecycle step, each
 * keyed by the ad's AdRequest, and inherits BaseAgent's members.
 */
package app.ads.nativead.dispatch;

import ads.base.core.AdRequest;

public abstract class InterstitialAgent extends BaseAgent {

    public abstract void pauseAd(AdRequest adRequest);

    public abstract void resumeAd(AdRequest adRequest);

    public abstract void refreshAd(AdRequest adRequest);

    public abstract void destroyAd(AdRequest adRequest);

    public abstract void clickAd(AdRequest adRequest);

    public abstract void recycleAd(AdRequest adRequest);

    public abstract void closeAd(AdRequest adRequest);

}
