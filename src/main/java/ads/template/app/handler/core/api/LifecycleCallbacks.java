/*
 * Declares the steps a plug-in implements for the Application's and each Activity's lifecycle,
 * plus initSdk and onAppStart, which take no Activity. It only declares signatures and fixes no
 * call order.
 */
package ads.template.app.handler.core.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** The plug-in lifecycle service: the Application's and each Activity's lifecycle steps. */
public interface LifecycleCallbacks extends BaseApi {

    void initSdk(Context context);

    void onApplicationAttachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onActivityPaused(Activity activity);

    void onAppStart();
}
