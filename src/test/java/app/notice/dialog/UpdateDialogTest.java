/*
 * Drives the update dialog through DeferredUpdateRunnable with a real Activity and WorkManager.
 * show builds a Dialog, wraps it with an UpdateDialogHelper and an UpdateInfo of URL and mode in
 * Actions, runs the runnable and checks that the dialog is showing. Each test then clicks a button
 * and checks the effect through work tagged with the URL, the next started activity or the exit
 * status. Work stays listed under its URL tag, so a second dialog for the same URL acts on the
 * first dialog's download.
 */
package app.notice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.jh.htsc.mi.ExitTrap;
import com.jh.htsc.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own freshly set-up
     * Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Dialog show(String url, int mode) {
        Dialog dialog = new Dialog(activity);
        UpdateDialogHelper.UpdateInfo info = new UpdateDialogHelper.UpdateInfo(url, mode, false);
        new DeferredUpdateRunnable(new UpdateDialogHelper.Actions(new UpdateDialogHelper(activity), activity, info,
                dialog)).run();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private List<WorkInfo> downloads(String url) throws Exception {
        // Downloads are WorkManager jobs tagged with their URL; get() blocks until the list is
        // ready.
        return WorkManager.getInstance(activity).getWorkInfosByTag(url).get();
    }

    @Test
    public void confirmInAppQueuesTheDownloadAndLaterCancelsIt() throws Exception {
        String url = "http://localhost:1/new-version.apk";
        // Mode 0 offers the in-app download.
        Dialog dialog = show(url, 0);
        dialog.findViewById(R.id.update_confirm).performClick();
        assertFalse(dialog.isShowing());
        // Confirm closes the dialog and queues exactly one job.
        assertEquals(1, downloads(url).size());
        Dialog again = show(url, 0);
        // Later on a new dialog for the same URL closes it and cancels the job the first dialog
        // queued.
        again.findViewById(R.id.update_later).performClick();
        assertFalse(again.isShowing());
        assertEquals(WorkInfo.State.CANCELLED, downloads(url).get(0).getState());
    }

    @Test
    public void installOpensTheUriOrFallsBackToTheInAppDownloadWithoutAStore() throws Exception {
        String page = "https://localhost/update";
        // Registers a VIEW handler for the page, so the install click in mode 2 resolves to an
        // activity.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // In mode 2, install opens the page URL in that handler.
        show(page, 2).findViewById(R.id.update_install).performClick();
        assertEquals(Uri.parse(page), shadowOf(activity.getApplication()).getNextStartedActivity().getData());

        String apk = "http://localhost:1/store-less.apk";
        // In mode 1, with nothing registered to view this URL, install falls back to queuing the
        // in-app download.
        show(apk, 1).findViewById(R.id.update_install).performClick();
        assertEquals(1, downloads(apk).size());
    }

    @Test
    public void exitFinishesTheScreenAndExits() {
        Dialog dialog = show("http://localhost:1/new-version.apk", 0);
        // ExitTrap returns the status the click passed to exit; 0 is expected, and the activity
        // must be finishing as well.
        assertEquals("exit did not exit", Integer.valueOf(0),
                ExitTrap.exitStatusOf(() -> dialog.findViewById(R.id.update_exit).performClick()));
        assertTrue(activity.isFinishing());
    }
}
