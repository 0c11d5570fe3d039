/*
 * Passes a XiaomiPayChannel.PayCallback result back through the PayProcessListener that created
 * it. On failure it gives that listener's PayConfig status 1 and a decoded message, then reports
 * it through onPayFinish. On success it calls startUniPay again with the same activity, config and
 * buy info and false, and reports nothing itself.
 */
package com.pay;

import app.cache.PayConfig;
import app.crypto.StringDecoder;

public class PayCallbackImpl implements XiaomiPayChannel.PayCallback {
    public final PayProcessListener listener;

    public PayCallbackImpl(PayProcessListener payProcessListener) {
        this.listener = payProcessListener;
    }

    @Override // com.pay.XiaomiPayChannel.PayCallback
    public void onFailure(int i, String str) {
        this.listener.payConfig.setStatusMessage(StringDecoder.decode(new byte[]{}, 63));
        this.listener.payConfig.setStatus(1);
        PayProcessListener payProcessListener = this.listener;
        payProcessListener.channel.onPayFinish(payProcessListener.payConfig);
    }

    @Override // com.pay.XiaomiPayChannel.PayCallback
    public void onSuccess(String str) {
        PayProcessListener payProcessListener = this.listener;
        XiaomiPayChannel xiaomiPayChannel = payProcessListener.channel;
        PayConfig payConfig = payProcessListener.payConfig;
        XiaomiPayChannel.startUniPay(xiaomiPayChannel, payProcessListener.activity, payConfig, payProcessListener.buyInfo, false);
    }
}
