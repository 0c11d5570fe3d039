/*
 * Adds view-event hooks to the AdTypeHelper loading path: shown and clicked mark the request,
 * attach and detach hand it to SplashAdController, and isEnabled returns true for any arguments.
 */
package ad.banner.loader;

import ads.base.core.AdConfig;
import ads.base.core.AdManager2;
import ads.base.core.AdRequest;

public class DebugAdHelper extends AdTypeHelper {

   
    public void onShown(AdRequest adRequest) {
        adRequest.markShown();
    }

    
    /**
     * A null request is ignored; otherwise the click is marked and the ad key is passed to
     * AdManager2.logError.
     */
    public void onClicked(AdRequest adRequest) {
        if (adRequest != null) {
            adRequest.markClicked();
      
            AdManager2.getInstance().logError(adRequest.getAdKey());
        }
    }

    
    public void onDetach(AdRequest adRequest) {
        SplashAdController.getInstance().detachSplashAd(adRequest);
    }

    
    public void onAttach(AdRequest adRequest) {
        SplashAdController.getInstance().attachSplashAdOnly(adRequest);
    }

    
    public void onAttachWithConfig(AdRequest adRequest, AdConfig adConfig) {
        SplashAdController.getInstance().attachSplashAd(adRequest, adConfig);
    }

  
    public boolean isEnabled(String... params) {
        return true;
    }
}
