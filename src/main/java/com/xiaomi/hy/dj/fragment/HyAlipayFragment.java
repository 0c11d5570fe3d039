/*
 * Fragment whose pay step logs the request and starts HyAlipayFragment$1 on a new thread, so the
 * reflective payment call runs off the calling thread. Its query step acts only for one matching
 * pay type, reporting code 169 and passing the same code to the inherited error callback.
 */
package com.xiaomi.hy.dj.fragment;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder3;

public class HyAlipayFragment extends BaseFragment {
    public static final String TAG = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPay(String payType, String payInfo, String extra) {
        Logger.e(Logger.DEF_TAG, StringDecryptor.decryptString(new byte[]{}, 118) + payInfo + StringDecryptor.decryptString(new byte[]{}, 46) + extra);
        new Thread(new HyAlipayFragment$1(this, payInfo, payType)).start();
    }

    @Override
    public void onQuery(String payType) {
        Logger.d(Logger.DEF_TAG, StringDecoder3.decryptString(new byte[]{}, 221) + payType);

        // Any other pay type is only logged, so no callback fires for it.
        if (payType.equals(StringDecoder3.decryptString(new byte[]{}, 1))) {
            Logger.d(Logger.DEF_TAG, StringDecryptor.decryptString(new byte[]{}, 157));
            ReporterUtils.getInstance().report(169);
            callbackErrorcode(169);
        }
    }
}
