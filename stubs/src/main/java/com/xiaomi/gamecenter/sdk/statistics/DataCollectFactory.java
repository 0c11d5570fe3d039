// Stand-in for the game-centre SDK's analytics front (it sends to the vendor's analytics service). The app's own
// event reporter is joined by a later issue, so this keeps each click event it is given and logs it.
package com.xiaomi.gamecenter.sdk.statistics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class DataCollectFactory {
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();
    public final List<OneTrackEventBean> clicks = new ArrayList<>();

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void trackClick(OneTrackEventBean bean) {
        clicks.add(bean);
        Log.i("DataCollectFactory", "click " + bean);
    }
}
