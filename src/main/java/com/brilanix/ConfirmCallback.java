/*
 * Handles the server reply that VerifyListener requests for users aged 18 or under, and reaches
 * the activity through VerifyListener and SubmitClickListener. A successful, non-empty JSON reply
 * that holds the checked field posts a RetryRunnable, which starts a countdown. Every other reply
 * ends without a message.
 */
package com.brilanix;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.core.text.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.util.LogUtils;
import app.util.MainThreadRunner;

public class ConfirmCallback implements Callback {
    public final VerifyListener verifyListener;
    public final String url;

    public ConfirmCallback(VerifyListener verifyListener, String url) {
        this.verifyListener = verifyListener;
        this.url = url;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.verifyListener.submitListener.activity.showMessage(StringDecoder.decode(
                new byte[]{}, 38
        ));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response != null && response.isSuccessful()) {
            // The body can be consumed only once, so the same string is logged and then parsed.
            String responseStr = response.body().string();
            
            LogUtils.log(
                    RealNameLoginActivity.getLogTag(this.verifyListener.submitListener.activity),
                    StringDecryptor.decryptString(new byte[]{}, 152) + responseStr
            );
            
            if (!TextUtils.isEmpty(responseStr)) {
                try {
                    JSONObject json = new JSONObject(responseStr);
                    // Only the presence of this field matters, not its content. A missing field,
                    // JSON null or unparsable text posts nothing.
                    if (!json.isNull(StringDecryptor.decryptString(new byte[]{}, 21))) {
                        // Handed off from OkHttp's worker thread before the activity is touched.
                        MainThreadRunner.runOnMainThread(new RetryRunnable(this));
                    }
                } catch (JSONException ignored) {
                    // Ignore JSON parsing errors
                }
            }
        }
    }
}
