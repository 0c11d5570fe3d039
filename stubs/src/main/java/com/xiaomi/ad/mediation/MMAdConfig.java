// Stand-in for the ad network SDK's load settings (not served): the fields and setters the app sets.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public int adCount = 1;
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public Activity activity;
    public ViewGroup bannerContainer;

    public void setFeedActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBannerActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }
}
