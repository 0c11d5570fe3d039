/*
 * Runnable posted to the UI thread when the payment status matches the first compared value; it
 * logs, updates the fragment's dialog message, then starts a result query for the captured pay
 * type.
 */
package com.xiaomi.hy.dj.fragment;

import com.xiaomi.gamecenter.sdk.log.Logger;

import app.crypto.StringDecryptor;

public class HyAlipayFragment$1$1 implements Runnable {
    public final HyAlipayFragment$1 parent;

    public HyAlipayFragment$1$1(HyAlipayFragment$1 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Logger.d(Logger.DEF_TAG, StringDecryptor.decryptString(new byte[]{}, 102));
        this.parent.fragment.dialog.setMessage(StringDecryptor.decryptString(new byte[]{}, 51));
        this.parent.fragment.queryResult(this.parent.payType, 4000L, 1000L);
    }
}
