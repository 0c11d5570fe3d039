/*
 * Starts the game screen, presses back and checks the dialog that follows. The dialog must show
 * the exit tip and must not be cancellable, and a click on its confirm button must end the process
 * with status 0, as ExitTrap reports it. The dialog is found by polling, since it may appear only
 * after queued main-thread work has run.
 */
package app.ui.panel.worker.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.jh.htsc.mi.ExitTrap;
import com.jh.htsc.mi.R;
import com.sqotkk.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    @Test
    public void backOnTheGameAsksToExitAndConfirmExits() throws Exception {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.onBackPressed();
        Dialog dialog = null;
        // the launcher's privacy dialog comes first; the exit dialog is the one with the exit text
        for (int i = 0; i < 400 && ((dialog = ShadowDialog.getLatestDialog()) == null
                || dialog.findViewById(R.id.tv_content) == null); i++) {
            // Each pass runs the queued main-thread work and sleeps 25 ms, for at most 400 passes
            // (about 10 s of sleep). If the exit dialog never shows up, the text assertion below
            // fails.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(game.getString(R.string.exit_tip), ((TextView) dialog.findViewById(R.id.tv_content)).getText());
        assertFalse(shadowOf(dialog).isCancelable());

        // A separate final variable is needed because the lambda cannot capture the reassigned
        // loop variable; the test expects exitStatusOf to return 0 for the click.
        Dialog exitDialog = dialog;
        assertEquals("confirm did not exit", Integer.valueOf(0),
                ExitTrap.exitStatusOf(() -> exitDialog.findViewById(R.id.btn_confirm).performClick()));
    }
}
