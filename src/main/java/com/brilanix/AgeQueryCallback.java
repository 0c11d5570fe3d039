/*
 * Handles the reply to an OkHttp request whose URL it keeps. On failure it shows a message on the
 * activity. On a successful, non-empty JSON reply that holds the checked field, it reads an
 * integer age and passes an AgeRetryRunnable to MainThreadRunner. That runnable then chooses
 * between the countdown and the age error path.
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

/**
 * 接口请求回调
 * 解析返回的 JSON 并在主线程继续处理
 */
public class AgeQueryCallback implements Callback {

    public final RealNameLoginActivity activity;
    public final String url;

    public AgeQueryCallback(RealNameLoginActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.activity.showMessage(StringDecoder.decode(
                new byte[]{}, 184
        ));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response != null && response.isSuccessful()) {
            // The body can be read only once, so the same string is both logged and parsed.
            String responseStr = response.body().string();
            
            LogUtils.log(
                    RealNameLoginActivity.getLogTag(this.activity),
                    StringDecryptor.decryptString(new byte[]{}, 158) + responseStr
            );
            
            if (!TextUtils.isEmpty(responseStr)) {
                try {
                    JSONObject json = new JSONObject(responseStr);
                    // The reply is dropped with no message when this field is missing or JSON
                    // null.
                    if (!json.isNull(StringDecryptor.decryptString(new byte[]{}, 138))) {
                        // A value that is neither a number nor a numeric string makes getInt throw
                        // JSONException, which the catch swallows, so nothing is posted.
                        int age = json.getInt(StringDecryptor.decryptString(new byte[]{}, 214));
                        
                        LogUtils.log(
                                RealNameLoginActivity.getLogTag(this.activity),
                                StringDecryptor.decryptString(new byte[]{}, 38) + age
                        );
                        
                        // The work is handed off because OkHttp runs onResponse on its own worker
                        // thread.
                        MainThreadRunner.runOnMainThread(new AgeRetryRunnable(this, age));
                    }
                } catch (JSONException ignored) {
                    // Ignore JSON parsing errors
                }
            }
        }
    }
}
