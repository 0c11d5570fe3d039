/*
 * Forwards each host application and activity lifecycle callback to the PluginManager singleton
 * with one call. PluginManager then decides what each step does. The method order is whatever
 * order the host invokes the callbacks in.
 */
package app.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ads.template.app.handler.core.api.LifecycleCallbacks;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleCallbacks {

   @Override
   public void initSdk(Context context) {

      // The context argument is not passed on, because init takes no arguments.
      PluginManager.getInstance().init();
   }


   @Override
   public void onApplicationAttachBaseContext(Application application, Context context) {
      // Both the application and its base context are handed over unchanged.
      PluginManager.getInstance().applicationAttachBaseContext(application, context);
   }

   @Override
   public void onApplicationCreate(Application application) {
      PluginManager.getInstance().applicationOnCreate(application);
   }

   @Override
   public void onActivityCreated(Activity activity) {
      PluginManager.getInstance().activityOnCreate(activity);
   }

   @Override
   public void onActivityResumed(Activity activity) {
      PluginManager.getInstance().activityOnResume(activity);
   }


   @Override
   public void onActivityDestroyed(Activity activity) {
      PluginManager.getInstance().activityOnDestroy(activity);

   }

   @Override
   public void onActivityPaused(Activity activity) {
      PluginManager.getInstance().activityOnPause(activity);

   }


   @Override
   public void onAppStart() {
      // Only makes sure the manager instance exists.
      PluginManager.getInstance();
   }
}
