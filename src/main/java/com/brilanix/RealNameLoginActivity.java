/*
 * Collects name and ID number and hands submission to SubmitClickListener. That listener and
 * AgeQueryCallback reach the private fields through the static accessors below. startCountdown
 * ticks once a second on the main-looper handler, then sends a GET request to the given URL
 * through OkHttp and leaves the answer to AgeQueryCallback. Submission stays disabled from the
 * first tick until handleAgeError turns it back on.
 */
package com.brilanix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.htsc.mi.R;

import app.util.LogUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Real-name login: name and ID number go to the real-name server (SubmitClickListener); an adult is let in,
 * a minor waits out the server's countdowns before the age is asked again.
 */
public class RealNameLoginActivity extends Activity {
    public ProgressDialog progressDialog;
    private final String logTag = "RealNameLogin";
    /**
     * Bound to the main looper, so the countdown runnables touch the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EditText nameField;
    private EditText idField;
    private TextView countdownText;
    private boolean submitEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_login);
        nameField = findViewById(R.id.et_realname_name);
        idField = findViewById(R.id.et_realname_id);
        countdownText = findViewById(R.id.tv_realname_countdown);
        findViewById(R.id.btn_realname_submit).setOnClickListener(new SubmitClickListener(this));
    }

    /** Shows a short message; callable from any thread. */
    public void showMessage(final String message) {
        // Toasts must be shown on the UI thread, and callers may be OkHttp's background threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RealNameLoginActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static String getLogTag(RealNameLoginActivity activity) {
        return activity.logTag;
    }

    public static boolean canSubmit(RealNameLoginActivity activity) {
        return activity.submitEnabled;
    }

    public static void setSubmitEnabled(RealNameLoginActivity activity, boolean enabled) {
        activity.submitEnabled = enabled;
    }

    public static EditText getNameField(RealNameLoginActivity activity) {
        return activity.nameField;
    }

    public static EditText getIdField(RealNameLoginActivity activity) {
        return activity.idField;
    }

    public static Handler getHandler(RealNameLoginActivity activity) {
        return activity.handler;
    }

    /** Counts seconds down on the screen, then asks the URL for the next wait. */
    public static void startCountdown(final RealNameLoginActivity activity, final Context context, final String url,
                                      final int seconds) {
        // Called again on each tick, so submission stays off for the whole countdown.
        setSubmitEnabled(activity, false);
        activity.countdownText.setText(context.getString(R.string.realname_countdown, seconds));
        // For seconds = 3 the screen shows 3, 2, 1, 0, and the request goes out about three
        // seconds after the first call.
        if (seconds > 0) {
            activity.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCountdown(activity, context, url, seconds - 1);
                }
            }, 1000L);
        } else {
            // enqueue runs the request off the main thread, and AgeQueryCallback receives the
            // answer on an OkHttp thread.
            new OkHttpClient().newCall(new Request.Builder().url(url).build())
                    .enqueue(new AgeQueryCallback(activity, url));
        }
    }

    /** The age query gave no further wait: says so and lets the player submit again. */
    public static void handleAgeError(RealNameLoginActivity activity, Context context, String message, String url,
                                      int age) {
        LogUtils.log(activity.logTag, url + " -> " + age);
        // This method touches views, so it has to run on the main thread.
        activity.countdownText.setText("");
        activity.showMessage(message);
        setSubmitEnabled(activity, true);
    }
}
