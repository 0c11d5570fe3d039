/*
 * Forwards app and activity lifecycle events to the SocialManager singleton. init starts the
 * manager, and each created, resumed or paused activity is passed to the matching activity method
 * of the same instance.
 */
package app.ui.callback;

import android.app.Activity;
import android.content.Context;

import com.torletor.platform.manager.SocialManager;
import com.razerdp.annotations.modules.ServiceImpl;

import ads.template.app.handler.core.api.ActivityLifecycleListener;

@ServiceImpl
public class SdkServiceImpl implements ActivityLifecycleListener {
    @Override
    public void init(Context context) {
        //初始化主体
        SocialManager.getInstance().init();
    }
    @Override
    public void onActivityCreated(Activity activity) {
        SocialManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SocialManager.getInstance().activityOnResume(activity);

    }

    @Override
    public void onActivityPaused(Activity activity) {
        SocialManager.getInstance().activityOnPause(activity);

    }

    @Override
    public void prepare() {
        // Calls getInstance only to obtain the singleton ahead of init; the returned value is
        // discarded.
        SocialManager.getInstance();
    }
}
