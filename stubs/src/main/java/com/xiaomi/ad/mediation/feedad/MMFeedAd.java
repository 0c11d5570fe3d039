// Stand-in for the ad network SDK's feed ad (not served): its texts name the placement it was loaded for, its
// creative is a plain coloured view that the app places; registerView reports the ad shown, and a click on a
// registered view reports a click. It shows nothing by itself.
package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.ArrayList;
import java.util.List;

public class MMFeedAd {
    private final String placementId;
    private final int index;
    private View creative;
    public boolean destroyed;

    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);

        void onAdShown(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    public interface FeedAdVideoListener {
        void onVideoCompleted();

        void onVideoError(MMAdError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoLoaded(int duration);

        void onProgressUpdate(long position, long duration);
    }

    MMFeedAd(String placementId, int index) {
        this.placementId = placementId;
        this.index = index;
    }

    public String getTitle() {
        return "Ad " + index + " for " + placementId;
    }

    public String getDescription() {
        return "";
    }

    public String getCTAText() {
        return "Open";
    }

    public String getBrand() {
        return placementId;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public MMAdImage getIcon() {
        return new MMAdImage("");
    }

    public List<MMAdImage> getImageList() {
        return new ArrayList<>();
    }

    public View getVideoView(Context context) {
        if (creative == null) {
            creative = new View(context);
            creative.setBackgroundColor(Color.rgb(40, 120, 200));
            creative.setMinimumHeight(90);
        }
        return creative;
    }

    public void registerView(Activity activity, ViewGroup container, View customView, List<View> keywordViews, List<View> clickViews,
                             FrameLayout.LayoutParams params, final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(MMFeedAd.this);
                }
            });
        }
        listener.onAdShown(this);
    }

    public void destroy() {
        destroyed = true;
    }
}
