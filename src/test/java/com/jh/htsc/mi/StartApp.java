/*
 * Prints the app's start rather than asserting on it. After the Application is built, the main
 * looper's clock is advanced five seconds so delayed init tasks run. The launcher Activity from
 * the package's launch intent is then set up. Every captured log line, the Activity's class and
 * the visible text of each TextView in its window go to standard output, walked depth first so
 * texts appear in layout order.
 */
package com.jh.htsc.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The README's start command: Robolectric builds the Application named in the manifest; this waits out the
 * module init, starts the launcher Activity and prints the app's log and what the launcher's screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // Five seconds covers the delayed module init, so its log line is among those printed
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
        System.out.println("Launcher: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * Recurses into every ViewGroup child; isShown skips a view that is hidden itself or has a
     * hidden ancestor.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("Screen shows: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
