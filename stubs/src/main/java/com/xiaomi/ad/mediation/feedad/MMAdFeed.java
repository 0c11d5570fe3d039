// Stand-in for the ad network SDK's feed ad loader (not served): a load is answered at once, with the configured
// number of ads built from the placement id it was given, or with an error when it was given no placement id.
package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

public class MMAdFeed {
    private final Activity activity;
    private final String placementId;

    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }

    public MMAdFeed(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        if (TextUtils.isEmpty(placementId)) {
            listener.onFeedAdLoadError(new MMAdError(-100, "no placement id"));
            return;
        }
        List<MMFeedAd> ads = new ArrayList<>();
        for (int i = 1; i <= Math.max(1, config.adCount); i++) {
            ads.add(new MMFeedAd(placementId, i));
        }
        listener.onFeedAdLoaded(ads);
    }
}
