/*
 * Receives the real-name verification result and always dismisses the progress dialog first. On
 * success it stores the name and age in MmkvStore, then splits by age. Users aged 18 or under
 * trigger a signed GET request answered by ConfirmCallback. Older users see a message, and a
 * delayed FinishRunnable closes the page. A nonzero code shows a decoded prefix followed by the
 * returned message.
 */
package com.brilanix;

import com.sign.SignatureUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.cache.lifecycle.service.SigninClient;
import app.support.core.text.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.util.MmkvStore;

public class VerifyListener implements SigninClient.ResultCallback {
    public final SubmitClickListener submitListener;
    public final String name;      // 姓名
    public final String idNumber;  // 身份证号

    public VerifyListener(SubmitClickListener submitListener, String name, String idNumber) {
        this.submitListener = submitListener;
        this.name = name;
        this.idNumber = idNumber;
    }

    @Override
    public void onResult(int code, String message, int age) {
        this.submitListener.activity.progressDialog.dismiss();
        
        if (code == 0) {
            // 认证成功，保存姓名和年龄
            MmkvStore.putString(StringDecryptor.decryptString(new byte[]{}, 77), this.name);
            // The age is stored as text (17 becomes "17") before the split, so both branches keep
            // it.
            MmkvStore.putString(StringDecryptor.decryptString(new byte[]{}, 92), String.valueOf(age));
            
            // The bound includes 18: an age of 18 takes the request path, and 19 finishes
            // directly.
            if (age <= 18) {
                // 未成年用户，请求服务端接口
                String apiUrl = SignatureUtil.buildSignedValue(
                        StringDecoder.decode(new byte[]{}, 31),
                        StringDecoder.decode(new byte[]{}, 139)
                );

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(apiUrl)
                        .build();
                client.newCall(request).enqueue(new ConfirmCallback(this, apiUrl));
            } else {
                // 成年用户，直接完成
                RealNameLoginActivity.setSubmitEnabled(this.submitListener.activity, false);
                this.submitListener.activity.showMessage(StringDecryptor.decryptString(new byte[]{}, 183));
                
                RealNameLoginActivity.getHandler(this.submitListener.activity)
                        .postDelayed(new FinishRunnable(this, age), 500L);
            }
        } else {
            // 认证失败
            this.submitListener.activity.showMessage(
                    StringDecoder.decode(new byte[]{}, 21) + message
            );
        }
    }
}
