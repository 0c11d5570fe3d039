/*
 * Abstract agent whose subclass carries an ad request from requesting and loading on to showing,
 * hiding or cancelling it.
 */
package app.ads.nativead.dispatch;

import ads.base.core.AdRequest;

public abstract class MsgAgent extends BaseAgent {

    public abstract void requestAd(AdRequest adRequest);

    public abstract void loadAd(AdRequest adRequest);

    public abstract void showAd(AdRequest adRequest);

    public abstract void hideAd(AdRequest adRequest);

    public abstract void cancelAd(AdRequest adRequest);
}
