/*
 * Shows a dialog-styled screen that can only be left through its confirm button. Back presses and
 * touches are swallowed. Orientation and activity setup come from the remote config source before
 * the layout is built, and the window is then sized to full width, wrapped height and centered.
 */
package com.lorvavik;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jh.htsc.mi.R;

import app.settings.remote.ConfigSource;

public class VoAuthDialogActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * The empty body never calls super, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Returning false here skips the default handling, so a touch outside the window does not
     * finish the activity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A screen orientation is requested on every API level except 26 (O).
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ConfigSource.getInstance().getScreenOrientation());
        }
        // This setup runs before super.onCreate, so whatever it applies is in place before the
        // base class restores state.
        ConfigSource.getInstance().setupActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vo_auth_dialog);
        findViewById(R.id.vivo_auth_confirm).setOnClickListener(this);

        // set size
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vivo_auth_confirm) {
            finish();
        }
    }
}
