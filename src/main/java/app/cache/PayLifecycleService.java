/*
 * Lifecycle service marked with @ServiceImpl. Each PayLifecycle callback hands on to the same
 * OrderPayController singleton, so that class holds all the state and this one holds none. Calling
 * order is left to the caller of these callbacks.
 */
package app.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.handler.cache.listener.PayLifecycle;

@ServiceImpl
public class PayLifecycleService implements PayLifecycle {

    @Override
    public void onPrepare() {
        // Only forces the singleton to be created. The result is not kept, because later calls
        // fetch the same instance.
        OrderPayController.getInstance();
    }

    @Override
    public void onInit(Context context) {
        // Gives the controller its context; until this runs, the controller's context field is
        // null.
        OrderPayController.getInstance().init(context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        OrderPayController.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttach(Application application, Context context) {
        OrderPayController.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        // Created and resumed both update the controller's current Activity.
        OrderPayController.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        OrderPayController.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pause, result and new-intent events reach the controller, which only logs them.
        OrderPayController.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        OrderPayController.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        OrderPayController.getInstance().activityOnNewIntent(intent);
    }
}
