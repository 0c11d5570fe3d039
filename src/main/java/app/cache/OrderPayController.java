/*
 * Holds the pay code's shared state in a lazily created singleton: the app context from init, and
 * the Activity last created or resumed. PayLifecycleService forwards each lifecycle call here. The
 * other hooks only log, so activity can still point at an Activity that has since paused.
 */
package app.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.util.LogUtils;

/** Takes the app's and each Activity's steps for the pay code: keeps the app's context and the Activity in front. */
public class OrderPayController {
    private static final String TAG = "OrderPayController";
    private static OrderPayController instance;
    public Context context;
    public Activity activity;

    /**
     * synchronized, so two concurrent first calls still create just one instance.
     */
    public static synchronized OrderPayController getInstance() {
        if (instance == null) {
            instance = new OrderPayController();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        LogUtils.log(TAG, "attachBaseContext");
    }

    public void applicationOnCreate(Application application) {
        LogUtils.log(TAG, "onCreate");
    }

    public void activityOnCreate(Activity activity) {
        this.activity = activity;
    }

    /**
     * Resume also overwrites activity, so after returning from another Activity it holds the one
     * now in front.
     */
    public void activityOnResume(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only logs; activity is not cleared on pause.
     */
    public void activityOnPause(Activity activity) {
        LogUtils.log(TAG, "pause " + activity.getLocalClassName());
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.log(TAG, "result " + requestCode + " " + resultCode);
    }

    public void activityOnNewIntent(Intent intent) {
        LogUtils.log(TAG, "new intent " + intent);
    }
}
