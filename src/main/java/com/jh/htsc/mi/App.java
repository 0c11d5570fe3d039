/*
 * Gets its lifecycle plug-ins, pay lifecycle and SDK service from ServiceLocator in
 * attachBaseContext, before onCreate. It drives them at startup and forwards the Activity
 * callbacks to them. plugins and payLifecycle are used without a null check, so both must be
 * registered, while sdkService may be absent. onCreate sets up SdkManager and the stores before
 * the services are started, since code such as DeviceInfo reads its context from SdkManager.
 */
package com.jh.htsc.mi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.work.Configuration;

import ads.template.app.handler.core.api.ActivityLifecycleListener;
import ads.template.app.handler.core.api.FinishListenerRegistrar;
import ads.template.app.handler.core.api.LifecycleCallbacks;
import ads.template.app.handler.core.listener.FinishListener;
import com.app.config.ConfigStore;
import app.handler.cache.listener.PayLifecycle;
import app.hook.lifecycle.SdkManager;
import app.util.NtpClock;
import app.util.LogUtils;
import app.util.MmkvStore;
import app.util.PrefsStore;
import sdk.core.base.service.registry.ServiceLocator;

/**
 * The app's Application: sets the context holder that the rest of the code reads, then drives the services
 * that the registries hold through their own interfaces, at the app's start and at each Activity's steps.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks, Configuration.Provider {
    private static final String TAG = "App";
    private LifecycleCallbacks plugins;
    private ActivityLifecycleListener sdkService;
    private PayLifecycle payLifecycle;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before onCreate, so these services get the base context before any other
        // setup.
        plugins = ServiceLocator.get(LifecycleCallbacks.class);
        sdkService = ServiceLocator.get(ActivityLifecycleListener.class);
        plugins.onApplicationAttachBaseContext(this, base);
        payLifecycle = ServiceLocator.get(PayLifecycle.class);
        payLifecycle.onApplicationAttach(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come first: DeviceInfo and other helpers get their Context from SdkManager.
        SdkManager.getInstance().init(this);
        MmkvStore.init(this);
        PrefsStore.init(this);
        ConfigStore.init();
        // Servers are assigned before syncClock because its background task reads the field when
        // it runs.
        NtpClock.getInstance().ntpServers = getResources().getStringArray(R.array.ntp_servers);
        NtpClock.getInstance().syncClock();
        com.xiaomi.onetrack.OneTrack.init(this);
        // Registered after the setup above, so every Activity callback sees initialised services.
        registerActivityLifecycleCallbacks(this);
        plugins.initSdk(this);
        plugins.onApplicationCreate(this);
        plugins.onAppStart();
        payLifecycle.onPrepare();
        payLifecycle.onInit(this);
        payLifecycle.onApplicationCreate(this);

        FinishListenerRegistrar modules = ServiceLocator.get(FinishListenerRegistrar.class);
        modules.onAppCreate(this);
        // The listener is registered before initModules so it is in place when the modules report
        // that they are done.
        modules.registerFinishListener(new FinishListener() {
            @Override
            public void onFinish() {
                LogUtils.log(TAG, "modules initialized");
            }
        });
        modules.initModules(this);

        if (sdkService != null) {
            sdkService.prepare();
            // Only a RuntimeException is caught; Errors still propagate.
            try {
                sdkService.init(this);
            } catch (RuntimeException e) {
                // SocialManager's platform list is read from an encrypted asset whose name needs a hidden string
                LogUtils.log(TAG, "SDK service not initialized: " + e);
            }
        }
    }

    /** WorkManager starts on first use with this configuration (it runs the download and exit-dialog workers). */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Each callback forwards to plugins, then to payLifecycle, then to sdkService when it is
        // present.
        plugins.onActivityCreated(activity);
        payLifecycle.onActivityCreated(activity);
        if (sdkService != null) {
            sdkService.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        plugins.onActivityResumed(activity);
        payLifecycle.onActivityResumed(activity);
        if (sdkService != null) {
            sdkService.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        plugins.onActivityPaused(activity);
        payLifecycle.onActivityPaused(activity);
        if (sdkService != null) {
            sdkService.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the plug-ins hear of destruction; Started, Stopped and SaveInstanceState are
        // forwarded to none of the services.
        plugins.onActivityDestroyed(activity);
    }
}
