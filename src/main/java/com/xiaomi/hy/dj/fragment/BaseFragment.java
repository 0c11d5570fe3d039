package com.xiaomi.hy.dj.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * A fragment of the pay screen: shows a progress dialog while it pays, asks for the order's result, and hands an
 * error code back to the pay screen.
 */
public abstract class BaseFragment extends Fragment {
    public ProgressDialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialog(getActivity());
        dialog.setCancelable(false);
        dialog.show();
    }

    public abstract void onPay(String payType, String payInfo, String extra);

    public abstract void onQuery(String payType);

    /** Asks for the result (onQuery) after delay ms, then every interval ms until a code went back. */
    public void queryResult(final String payType, long delay, final long interval) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && dialog.isShowing()) {
                    onQuery(payType);
                    handler.postDelayed(this, interval);
                }
            }
        }, delay);
    }

    /** Closes the pay screen with the code as its result. */
    public void callbackErrorcode(int code) {
        dialog.dismiss();
        getActivity().setResult(code);
        getActivity().finish();
    }
}
