package com.pay;

import android.app.Activity;

import com.pay.channel.base.BasePayChannel;
import com.xiaomi.gamecenter.sdk.PayService;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import app.cache.PayConfig;
import app.util.LogUtils;

/** The game-center pay channel: pays an order through the game-center SDK and reports the paid order to it. */
public class XiaomiPayChannel extends BasePayChannel {
    private static final String TAG = "XiaomiPayChannel";

    /** The answer of the game-center login: the account on success. */
    public interface PayCallback {
        void onSuccess(String uid);

        void onFailure(int code, String message);
    }

    @Override
    public int getPayType() {
        return 1;
    }

    /** Pays the order in the Activity; when the SDK asks for a login first, logs in and pays once more. */
    public void pay(Activity activity, PayConfig payConfig) {
        payConfig.applyPayInfo(this);
        MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpOrderId(payConfig.getOrderId());
        buyInfo.setProductCode(payConfig.getPayName());
        buyInfo.setAmount(Math.round(payConfig.getFee()));
        startUniPay(this, activity, payConfig, buyInfo, true);
    }

    public static void startUniPay(XiaomiPayChannel channel, Activity activity, PayConfig payConfig, MiBuyInfo buyInfo,
                                   boolean withCallback) {
        PayService.pay(activity, buyInfo, new PayProcessListener(channel, payConfig, withCallback, activity, buyInfo));
    }

    public static void payWithCallback(XiaomiPayChannel channel, Activity activity, final PayCallback callback) {
        PayService.login(activity, new PayService.LoginListener() {
            @Override
            public void finishLoginProcess(int code, String uid) {
                if (code == 0) {
                    callback.onSuccess(uid);
                } else {
                    callback.onFailure(code, "login " + code);
                }
            }
        });
    }

    public static void reportOrder(XiaomiPayChannel channel, String orderId, String detail, boolean paid) {
        PayService.reportOrder(orderId, detail, paid);
    }

    /** The order's end: its status (0 paid, 1 failed, 2 cancelled) and message, logged with the whole order. */
    public void onPayFinish(PayConfig payConfig) {
        LogUtils.log(TAG, "finished " + PayConfig.toMap(payConfig));
    }
}
