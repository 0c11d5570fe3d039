// Stand-in for the game-centre SDK's analytics front (it sends to the vendor's analytics service). It keeps each
// click event it is given and hands it on to the app's analytics SDK (OneTrack) as a "click" event whose
// properties are the bean's page, event name and event id.
package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.onetrack.OneTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DataCollectFactory {
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();
    public final List<OneTrackEventBean> clicks = new ArrayList<>();

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void trackClick(OneTrackEventBean bean) {
        clicks.add(bean);
        Map<String, Object> properties = new HashMap<>();
        properties.put("curpageName", bean.curpageName);
        properties.put("curpageEventName", bean.curpageEventName);
        properties.put("curpageEventId", bean.curpageEventId);
        OneTrack.getInstance().track("click", properties);
    }
}
