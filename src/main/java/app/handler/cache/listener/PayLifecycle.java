package app.handler.cache.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/** The pay lifecycle service: the app's start steps and each Activity's steps, results and new intents. */
public interface PayLifecycle {

    void onPrepare();

    void onInit(Context context);

    void onApplicationCreate(Application application);

    void onApplicationAttach(Application application, Context context);

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityNewIntent(Intent intent);
}
