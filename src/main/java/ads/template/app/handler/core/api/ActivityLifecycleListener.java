package ads.template.app.handler.core.api;

import android.app.Activity;
import android.content.Context;

/** The SDK service: prepared and inited at the app's start, then told of each Activity's lifecycle. */
public interface ActivityLifecycleListener extends BaseApi {

    void prepare();

    void init(Context context);

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
