/*
 * Background task that runs one payment through a class loaded by name via reflection, parses the
 * returned string into a PayResult, and posts a status-specific Runnable to the activity's UI
 * thread. The constructor captures the fragment, the payment info and the pay type; the UI-thread
 * handlers read these back through their parent field. Any exception, including a failed class
 * lookup, is printed and logged, and in that case no handler is posted.
 */
package com.xiaomi.hy.dj.fragment;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.hy.dj.model.PayResult;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder3;

public class HyAlipayFragment$1 implements Runnable {
    public final HyAlipayFragment fragment;
    public final String payInfo;
    public final String payType;

    public HyAlipayFragment$1(HyAlipayFragment fragment, String payInfo, String payType) {
        this.fragment = fragment;
        this.payInfo = payInfo;
        this.payType = payType;
    }

    @Override
    public void run() {
        try {
            // The payment SDK is loaded and invoked via reflection
            Class<?> aliPayClass = Class.forName(StringDecryptor.decryptString(new byte[]{}, 68));
            Object alipay = aliPayClass.getConstructor(Activity.class).newInstance(this.fragment.getActivity());
            // The reflected method takes a String and a boolean, is called with the payment info
            // and true, and its return value is cast straight to String.
            String result = (String) aliPayClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 214), String.class, boolean.class).invoke(alipay, this.payInfo, Boolean.TRUE);
            final PayResult payResult = new PayResult(result);
            String resultStatus = payResult.getResultStatus();
            Logger.d(Logger.DEF_TAG, StringDecoder3.decryptString(new byte[]{}, 113) + payResult.toString());
            if (resultStatus.equals(StringDecryptor.decryptString(new byte[]{}, 144))) {
                this.fragment.getActivity().runOnUiThread(new HyAlipayFragment$1$1(this));
            } else if (resultStatus.equals(StringDecryptor.decryptString(new byte[]{}, 149))) {
                this.fragment.getActivity().runOnUiThread(new HyAlipayFragment$1$2(this));
            } else {
                // Every status other than the two compared above goes to the third handler.
                this.fragment.getActivity().runOnUiThread(new HyAlipayFragment$1$3(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(StringDecryptor.decryptString(new byte[]{}, 187), StringDecryptor.decryptString(new byte[]{}, 237));
        }
    }
}
