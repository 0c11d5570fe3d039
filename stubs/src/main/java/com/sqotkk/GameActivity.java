// Stand-in for the game engine's own screen, which is not in these files. It is the manifest's launcher and
// shows one placeholder text instead of the game; at its start it asks for the privacy consent (PrivicyHelper), and a
// back press asks the app to confirm the exit (ExitDialogWorker).
package com.sqotkk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.jh.htsc.mi.R;
import com.landeno.privacyview.PrivicyHelper;

import app.ui.panel.worker.dialog.ExitDialogWorker;

public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView placeholder = new TextView(this);
        placeholder.setText(R.string.game_placeholder);
        placeholder.setGravity(Gravity.CENTER);
        setContentView(placeholder);
        new PrivicyHelper(this).check();
    }

    @Override
    public void onBackPressed() {
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(ExitDialogWorker.class));
    }
}
