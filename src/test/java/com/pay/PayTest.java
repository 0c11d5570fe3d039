/*
 * Drives the Xiaomi pay channel and the order-result plumbing on a launched GameActivity, with the
 * PayService test double scripted per test. startTheApp resets PayService's queued answers and
 * recorded orders, launches the game screen, and finds the XiaomiPayChannel among the plug-in
 * manager's channels. The pay helper wraps an order id in a PayConfig, sends it through that
 * channel and returns the same object, so each test reads the status and pay type the channel set
 * on it. The remaining tests check how listener results fan out, that a map-built order keeps its
 * extra keys, and that the Alipay result query closes the pay screen after a delay.
 */
package com.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.payment.DefaultPayChannel;
import com.pay.channel.base.BasePayChannel;
import com.sqotkk.GameActivity;
import com.xiaomi.gamecenter.sdk.PayService;
import com.xiaomi.hy.dj.fragment.HyAlipayFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cache.AppStartTracker;
import app.cache.OrderPayController;
import app.cache.OrderResultListener;
import app.cache.PayConfig;
import app.model.data.bundle.NamedCount;
import app.sdk.plugin.PluginManager;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private Activity screen;
    private XiaomiPayChannel channel;

    @Before
    public void startTheApp() {
        // With no answers queued, PayService leaves each order unpaid; the reset is needed because
        // reportedOrders is static and would carry entries into the next test.
        PayService.answerPayWith();
        PayService.answerLoginWith(null);
        PayService.reportedOrders.clear();
        screen = Robolectric.buildActivity(GameActivity.class).setup().get();
        // If several channels are XiaomiPayChannel the last one wins; if none is, channel stays
        // null and every pay call throws a NullPointerException.
        for (BasePayChannel each : PluginManager.getInstance().channels) {
            if (each instanceof XiaomiPayChannel) {
                channel = (XiaomiPayChannel) each;
            }
        }
    }

    private PayConfig pay(String orderId) {
        PayConfig order = new PayConfig();
        order.setPayLabel(orderId);
        channel.pay(screen, order);
        return order;
    }

    @Test
    public void theStartHandsTheChannelsAndTheBridgeTheirSteps() {
        // The launch must have handed the screen to the order controller, and the default channel
        // must have logged twice under its config key as the log tag.
        assertSame(screen, OrderPayController.getInstance().activity);
        DefaultPayChannel defaultChannel = null;
        for (BasePayChannel each : PluginManager.getInstance().channels) {
            if (each instanceof DefaultPayChannel) {
                defaultChannel = (DefaultPayChannel) each;
            }
        }
        assertEquals(2, ShadowLog.getLogsForTag(defaultChannel.configKey).size());
    }

    @Test
    public void anOrderIsUnpaidUnlessTheTestSaysSo() {
        // With nothing scripted, the order ends with status 2 and pay type 1, and nothing is
        // reported to PayService.
        PayConfig order = pay("order-1");
        assertEquals(2, order.getStatus());
        assertEquals(1, order.getPayType());
        assertTrue(PayService.reportedOrders.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("XiaomiPayChannel").get(0).msg.startsWith("finished"));

        // A queued answer of 0 turns the next order's status to 0 and adds exactly one report
        // holding its order id.
        PayService.answerPayWith(0);
        assertEquals(0, pay("order-2").getStatus());
        assertEquals("[order-2 hidden29 true]", PayService.reportedOrders.toString());
    }

    @Test
    public void loginFirstLogsInAndPaysAgain() {
        // The first answer, -102, makes the channel log in; with a player returned it pays again,
        // takes the queued 0 and reports the order once. With no player the second attempt never
        // happens and the order ends at status 1.
        PayService.answerPayWith(-102, 0);
        PayService.answerLoginWith("player");
        assertEquals(0, pay("order-3").getStatus());
        assertEquals(1, PayService.reportedOrders.size());

        PayService.answerPayWith(-102);
        PayService.answerLoginWith(null);
        assertEquals(1, pay("order-4").getStatus());
    }

    @Test
    public void otherResultCodes() {
        // The queued -12 leaves the first order at status 2 and 7 ends the second at status 1;
        // neither code leads to a report.
        PayService.answerPayWith(-12, 7);
        assertEquals(2, pay("order-5").getStatus());
        assertEquals(1, pay("order-6").getStatus());
        assertTrue(PayService.reportedOrders.isEmpty());
    }

    @Test
    public void orderResultsFanOut() {
        final List<String> heard = new ArrayList<>();
        AppStartTracker.getInstance().listeners.add(new OrderResultListener() {
            @Override public void onSuccess() { heard.add("success"); }
            @Override public void onFailure(int code, String message) { heard.add(code + " " + message); }
        });
        // A count of 2 reaches onSuccess, and a count of 1 reaches onFailure with code -1 and the
        // result's name as the message.
        NamedCount result = new NamedCount();
        result.count = 2;
        AppStartTracker.getInstance().notifyListeners(result);
        result.count = 1;
        result.name = "declined";
        AppStartTracker.getInstance().notifyListeners(result);
        assertEquals("[success, -1 declined]", heard.toString());
    }

    @Test
    public void anOrderMapKeepsItsExtras() {
        HashMap<String, String> map = new HashMap<>();
        map.put("note", "gift");
        // Extra keys survive the round trip from map to PayConfig and back to a map.
        assertEquals("gift", PayConfig.toMap(new PayConfig(map)).get("note"));
    }

    @Test
    public void alipayResultQueryClosesThePayScreenWithItsCode() {
        HyAlipayFragment fragment = new HyAlipayFragment();
        // commitNow attaches the fragment at once, so its dialog is already showing when checked.
        screen.getFragmentManager().beginTransaction().add(fragment, "pay").commitNow();
        assertTrue(fragment.dialog.isShowing());
        // These calls schedule the close: after 3 s of looper time the screen is still open, and
        // after one more second it is finishing with result code 169 and the dialog dismissed.
        fragment.onQuery("other");
        fragment.queryResult("hidden1", 4000, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
        assertEquals(169, shadowOf(screen).getResultCode());
        assertFalse(fragment.dialog.isShowing());
        // the code is reported to OneTrack's track call, which stops at its hidden digest and logs the event
        assertTrue(ShadowLog.getLogsForTag("OneTrack").stream().anyMatch(l -> l.msg.equals("track report")));
    }
}
