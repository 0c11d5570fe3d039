/*
 * Shows a centered, full-width, dialog-style screen whose only ways out are two views in its
 * layout. Clicking either one finishes the activity, while the back key and unconsumed touches are
 * swallowed. ConfigSource supplies the orientation and is handed the activity on creation.
 */
package com.syvifen;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jh.htsc.mi.R;

import app.settings.remote.ConfigSource;

public class AuthDialogActivity extends FragmentActivity implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rlo || view.getId() == R.id.ztu) {
            finish();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested on every API level except 26 (Oreo), where the call is skipped.
        if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ConfigSource.getInstance().getOrientation());
        }
        ConfigSource.getInstance().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mm_auth_dialog);
        findViewById(R.id.rlo).setOnClickListener(this);
        findViewById(R.id.ztu).setOnClickListener(this);
        // Set after setContentView: the width fills the screen, the height wraps the content, and
        // the next line centers it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onBackPressed() { }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        // Not calling super skips the Activity default that can finish a floating window when the
        // user touches outside it.
        return false;
    }
}
