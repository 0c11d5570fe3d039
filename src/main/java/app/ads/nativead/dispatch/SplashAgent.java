/*
 * Abstract agent for splash ads. A subclass binds an ad with its config, shows a splash from a URL
 * and ids, logs events, and closes, resets or destroys the ad. It keeps an InitAgent in its public
 * listener field.
 */
package app.ads.nativead.dispatch;

import ads.base.core.AdConfig;
import ads.base.core.AdRequest;

public abstract class SplashAgent extends BaseAgent {

    public InitAgent listener;

    public abstract void bindAd(AdRequest adRequest, AdConfig config);

    public abstract void closeAd(AdRequest adRequest);

    public abstract void reset();

    public abstract void destroyAd(AdRequest adRequest);

    public abstract void showSplash(String url, String mediaId, String adId, String epcm);

    public abstract void logEvent(String s, String sp_key1, String sp_key2, String sp_key3);

}
