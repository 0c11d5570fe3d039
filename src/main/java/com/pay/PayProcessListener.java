/*
 * Turns a Xiaomi game-center payment result code into a status on the shared PayConfig and reports
 * it to the XiaomiPayChannel. Code 0 gives status 0, then onPayFinish, then reportOrder with the
 * order id. Codes -18004 and -12 give status 2. Code -102 sets no status and goes through
 * payWithCallback only when withCallback is true. Every other code gives status 1.
 */
package com.pay;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import app.cache.PayConfig;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.util.LogUtils;

public class PayProcessListener implements OnPayProcessListener {
    public final Activity activity;
    public final MiBuyInfo buyInfo;
    public final XiaomiPayChannel channel;
    public final PayConfig payConfig;
    public final boolean withCallback;

    public PayProcessListener(XiaomiPayChannel xiaomiPayChannel, PayConfig payConfig, boolean z, Activity activity, MiBuyInfo miBuyInfo) {
        this.channel = xiaomiPayChannel;
        this.payConfig = payConfig;
        this.withCallback = z;
        this.activity = activity;
        this.buyInfo = miBuyInfo;
    }

    @Override // com.xiaomi.gamecenter.sdk.OnPayProcessListener
    public void finishPayProcess(int i) {
        LogUtils.log(StringDecryptor.decrypt(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 176) + i);
        // Codes -18004 and -12 skip the inner branches and fall through to the status-2 block at
        // the end.
        if (i != -18004) {
            if (i != -102) {
                if (i != -12) {
                    if (i == 0) {
                        this.payConfig.setStatusMessage(StringDecoder.decode(new byte[]{}, 214));
                        this.payConfig.setStatus(0);
                        this.channel.onPayFinish(this.payConfig);
                        // The order is reported only after onPayFinish has run.
                        XiaomiPayChannel.reportOrder(this.channel, this.payConfig.getOrderId(), StringDecryptor.decrypt(new byte[]{}, 29), true);
                        return;
                    }
                    this.payConfig.setStatusMessage(StringDecoder.decode(new byte[]{}, 95));
                    this.payConfig.setStatus(1);
                    this.channel.onPayFinish(this.payConfig);
                    return;
                }
            } else {
                // With withCallback false, a -102 result ends here without telling the channel
                // anything.
                if (this.withCallback) {
                    XiaomiPayChannel.payWithCallback(this.channel, this.activity, new PayCallbackImpl(this));
                }
                return;
            }
        }
        this.payConfig.setStatusMessage(StringDecoder.decode(new byte[]{}, 188));
        this.payConfig.setStatus(2);
        this.channel.onPayFinish(this.payConfig);
    }
}
