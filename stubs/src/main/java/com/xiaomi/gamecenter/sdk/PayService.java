// Stand-in for the game-center SDK's pay and sign-in service, a billing service that is not rebuilt here. It pays
// nothing and signs nobody in: pay answers the code of a cancelled order, login answers "not logged in", and an
// order report is only kept in a list. Only a test's own call (answerPayWith, answerLoginWith) makes it answer
// otherwise.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PayService {
    public static final int CODE_CANCELLED = -18004;
    public static final int CODE_NOT_LOGGED_IN = -102;
    /** The orders reported to the service, as "orderId detail paid". */
    public static final List<String> reportedOrders = new ArrayList<>();
    private static final ArrayDeque<Integer> payAnswers = new ArrayDeque<>();
    private static String loginUid;

    public interface LoginListener {
        void finishLoginProcess(int code, String uid);
    }

    private PayService() {
    }

    /** For tests only: the codes that the next pay calls answer, in turn; after them, a cancelled order again. */
    public static void answerPayWith(Integer... codes) {
        payAnswers.clear();
        Collections.addAll(payAnswers, codes);
    }

    /** For tests only: the account that login answers with; null for none. */
    public static void answerLoginWith(String uid) {
        loginUid = uid;
    }

    public static void pay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Integer code = payAnswers.poll();
        listener.finishPayProcess(code == null ? CODE_CANCELLED : code);
    }

    public static void login(Activity activity, LoginListener listener) {
        listener.finishLoginProcess(loginUid == null ? CODE_NOT_LOGGED_IN : 0, loginUid);
    }

    public static void reportOrder(String orderId, String detail, boolean paid) {
        reportedOrders.add(orderId + " " + detail + " " + paid);
    }
}
