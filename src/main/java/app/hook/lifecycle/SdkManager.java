package app.hook.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import app.settings.remote.ConfigSource;

/** Holds the app's Application and the Activity on top, for code that has no Context of its own. */
public class SdkManager implements Application.ActivityLifecycleCallbacks {
    private static final SdkManager INSTANCE = new SdkManager();
    private Application application;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public boolean isReady() {
        return application != null;
    }

    /** The app's settings (its manifest meta-data) once the app has started; null before. */
    public Bundle getConfig() {
        return isReady() ? ConfigSource.getSettings() : null;
    }

    /** Whether the app reports (ids, events): on once started, unless the settings' "report_enabled" is false. */
    public boolean isReportEnabled() {
        Bundle config = getConfig();
        return config != null && config.getBoolean("report_enabled", true);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    public Activity getActivity() {
        return getCurrentActivity();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
