/*
 * Checks the app's start end to end under Robolectric. The test runner builds the App named in the
 * manifest, whose start must register it with the SDK manager, bind the lifecycle and
 * finish-listener services in ServiceLocator, and set InitLoader's started flag. The main looper's
 * fake clock is then advanced to place the delayed module-init log between four and five seconds.
 * Last, the launcher Activity named by the package's launch intent is set up and torn down while
 * an added tracker records which lifecycle steps reach the plug-ins. Because the @BeforeClass hook
 * clears the flag first, seeing it true shows this App set it.
 */
package com.jh.htsc.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.template.app.handler.core.api.FinishListenerRegistrar;
import ads.template.app.handler.core.api.LifecycleCallbacks;
import app.hook.lifecycle.SdkManager;
import app.init.ModuleInitService;
import app.init.InitLoader;
import app.sdk.plugin.LifecycleServiceImpl;
import app.sdk.plugin.PluginManager;
import app.sdk.plugin.TrackerBase;
import sdk.core.base.service.registry.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @BeforeClass
    public static void freshProcess() {
        // Tests share one process: let this test's App start the module init anew.
        InitLoader.getInstance().started = false;
    }

    @Test
    public void startRunsTheRegisteredServicesAndShowsTheLauncher() throws Exception {
        // RuntimeEnvironment.getApplication returns the Application Robolectric built from the
        // manifest, and the cast fails if the manifest names any other class; the App's start has
        // already run, so its side effects can be checked at once.
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, SdkManager.getInstance().getApplication());
        assertTrue(ServiceLocator.get(LifecycleCallbacks.class) instanceof LifecycleServiceImpl);
        assertTrue(ServiceLocator.get(FinishListenerRegistrar.class) instanceof ModuleInitService);
        assertTrue(InitLoader.getInstance().started);

        // idleFor moves the paused main looper's clock and runs every task due by then. No "App"
        // log may exist after 4 s, and the first one must be the init message after 5 s, which
        // pins the delayed init to that one-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(ShadowLog.getLogsForTag("App").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("modules initialized", ShadowLog.getLogsForTag("App").get(0).msg);

        // The tracker is added after the start, so it only sees steps of the Activity launched
        // below.
        List<String> steps = new ArrayList<>();
        PluginManager.getInstance().trackers.add(new RecordingTracker(steps));
        // The launch intent comes from the manifest's launcher entry, and its class is loaded by
        // name, so the test drives whatever Activity the manifest declares; the assertion after it
        // pins that to GameActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals("com.sqotkk.GameActivity", launch.getComponent().getClassName());
        ActivityController<? extends Activity> launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        // setup() runs create through resume and makes the Activity visible, so the tracker gets
        // create then resume, and the SDK manager must already point at this screen.
        Activity screen = launcher.setup().get();
        assertSame(screen, SdkManager.getInstance().getCurrentActivity());
        // The content view's first child must be a TextView showing the game_placeholder string.
        TextView shown = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.game_placeholder), shown.getText().toString());
        // The tracker only records create, resume, pause and destroy, so the list must hold
        // exactly those four in order.
        launcher.pause().destroy();
        assertEquals("[create, resume, pause, destroy]", steps.toString());
    }

    /** Records the lifecycle steps that reach the plug-ins. */
    static class RecordingTracker extends TrackerBase {
        /**
         * Shared with the test, which reads it after the Activity is destroyed.
         */
        final List<String> steps;

        RecordingTracker(List<String> steps) {
            this.steps = steps;
        }

        /**
         * init reports success, and the payment and event callbacks do nothing, since only the
         * lifecycle order is checked.
         */
        @Override public boolean init(Context context) { return true; }
        @Override public void pay(double price, String itemName, int type, double amount, int count) { }
        @Override public void pay(double price, double payment, int type) { }
        @Override public void event(Context context, String name, HashMap<String, String> map) { }
        @Override public void event(Context context, String name, String label) { }
        @Override public void event(Context context, String name) { }
        @Override public void onPause(Activity activity) { steps.add("pause"); }
        @Override public void onResume(Activity activity) { steps.add("resume"); }
        @Override public void onDestroy(Activity activity) { steps.add("destroy"); }
        @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
        @Override public void onCreate(Activity activity) { steps.add("create"); }
    }
}
