/*
 * Drives the zk step by feeding progress ticks every 1000 ms across a 20 s video, calling v after
 * each tick. With inVideoMode 2 and inVideoPoint 50, the countdown shows 3, 2, 1, 0, and then the
 * scene switches to v. The countdown is then hidden, i().e() turns true and the page receives
 * "p2". With mode 1 and point 8, the countdown must start at 5000 ms.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.dt.h;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class zkTest {
    @Test
    public void progressTicksRunTheCountdownThenSwitchTheScene() {
        h model = new h();
        model.inVideoMode = 2;
        model.inVideoPoint = 50;
        TTBaseVideoActivity page = new TTBaseVideoActivity();
        zk step = new zk(page, model);
        // The step reads the video length from pe.duration, which is set before wu and before the
        // ticks.
        step.pe.duration = 20000;
        step.wu();
        // 21 ticks in all, from 0 to 20000 ms inclusive; each passes position and total to i().e,
        // and v then acts on it.
        for (long position = 0; position <= 20000; position += 1000) {
            step.i().e(position, 20000);
            step.v();
        }
        // The counts list records each value the countdown displayed, in order.
        assertEquals(Arrays.asList(3L, 2L, 1L, 0L), step.q_3.counts);
        assertSame(step.v, step.q_3.scene);
        assertTrue(step.i().e());
        assertFalse(step.q_3.visible);
        assertTrue(page.calls.contains("p2"));
    }

    @Test
    public void fixedSecondModeStartsTheCountdownWithinThreeSecondsOfItsSecond() {
        h model = new h();
        model.inVideoMode = 1;
        model.inVideoPoint = 8;
        zk step = new zk(new TTBaseVideoActivity(), model);
        step.pe.duration = 20000;
        step.wu();
        long started = -1;
        for (long position = 0; position <= 20000 && started < 0; position += 1000) {
            step.i().e(position, 20000);
            step.v();
            // b turns true once the countdown has begun, and the loop stops at the first such
            // position: second 8 minus three seconds gives 5000 ms.
            started = step.b.get() ? position : -1;
        }
        assertEquals(5000, started);
    }
}
