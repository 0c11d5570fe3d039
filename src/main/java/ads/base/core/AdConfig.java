package ads.base.core;

import android.app.Activity;
import android.view.View;

/** Where an ad view is shown: the host Activity, and the host layout that takes the view. */
public interface AdConfig {
    Activity getActivity();

    void addView(View view, String host);

    /** Called by an ad view once it is ready to be seen. */
    default void onAdShow(View view, String host) {
        addView(view, host);
    }
}
