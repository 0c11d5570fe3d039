/*
 * Runs a one-shot countdown toward a trigger point in the video and exposes the callbacks object
 * rt_2 that q_3 and the za and v components use. wu registers rt_2, builds q_3 and sets bm when
 * rt.d(bf_3) gives a non-zero mode. While bm is set, each v() call runs z, which calls ue to test
 * the trigger for that mode and then ev to count bx down. Reaching the trigger makes vu set b; the
 * count reaching zero sets r. The next rt_2.e() call consumes r and runs ft.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.playback;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.dt.h;
import com.bytedance.sdk.openadsdk.core.dt.q;
import com.bytedance.sdk.openadsdk.core.dt.rt;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class zk extends e {
    public com.bytedance.sdk.openadsdk.core.component.reward.e.e.e q_3;
    public final int hb = 4;
    /**
     * Countdown of ticks after the trigger, starting at 4 and lowered by ev; unrelated to the
     * method bx() used in v().
     */
    public long bx = 4;
    /**
     * Gates z: it stays false until wu sees a non-zero mode, so q_3 is built before z can reach
     * it; rt_2.v() clears it.
     */
    public final AtomicBoolean bm = new AtomicBoolean(false);
    /**
     * Set once by vu; it stops ue from testing again and lets ev start counting.
     */
    public final AtomicBoolean b = new AtomicBoolean(false);
    /**
     * Set when the countdown hits zero and cleared by the getAndSet in rt_2.e(), so each countdown
     * allows one such call to run ft.
     */
    public final AtomicBoolean r = new AtomicBoolean(false);
    public final AtomicBoolean rm = new AtomicBoolean(false);
    /**
     * Last position passed to rt_2.e(long, long), returned by rt_2.ga().
     */
    public final AtomicLong x = new AtomicLong();

    public final com.bytedance.sdk.openadsdk.core.video.bf.bf rt_2 = new com.bytedance.sdk.openadsdk.core.video.bf.bf() {
        @Override // com.bytedance.sdk.openadsdk.core.video.bf.bf
        public boolean e() {
            // Returns true and runs ft when r was set or rt.bf(bf_3) holds; otherwise it returns
            // false and ft is skipped.
            if (!zk.this.r.getAndSet(false) && !rt.bf(zk.this.bf_3)) {
                return false;
            }
            zk.this.ft();
            return true;
        }

        @Override // com.bytedance.sdk.openadsdk.core.video.bf.bf
        public Map<String, Object> p() {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("refer", "in_video");
            return hashMap;
        }

        @Override // com.bytedance.sdk.openadsdk.core.video.bf.bf
        public void zk() {
            zk.this.e_4.bm();
        }

        @Override // com.bytedance.sdk.openadsdk.core.video.bf.bf
        public void bf() {
            zk.this.zk_3.ga(8);
            if (!zk.this.w()) {
                zk.this.e_4.bm();
            }
            zk.this.e_4.wl();
        }

        @Override // com.bytedance.sdk.openadsdk.core.video.bf.bf
        public void d() {
            zk.this.j();
            zk.this.rm.set(true);
            zk.this.e_4.w();
        }

        @Override // com.bytedance.sdk.openadsdk.core.video.bf.bf
        public boolean vn() {
            return zk.this.cv.m();
        }

        @Override // com.bytedance.sdk.openadsdk.core.video.bf.bf
        public void e(long position, long duration) {
            zk.this.pe.bf(position);
            zk.this.uk();
            zk.this.x.set(position);
        }

        @Override // com.bytedance.sdk.openadsdk.core.video.bf.bf
        public long ga() {
            return zk.this.x.get();
        }

        @Override // com.bytedance.sdk.openadsdk.core.video.bf.bf
        public void v() {
            zk.this.ov();
        }

        @Override // com.bytedance.sdk.openadsdk.core.video.bf.bf
        public boolean tg() {
            return zk.this.rm.get();
        }
    };

    private void ev() {
        if (!this.b.get()) {
            return;
        }
        // The triggering z call already ticks once: bx goes 4 to 3 there, then to 2, 1 and 0 on
        // the next three calls.
        long remaining = this.bx - 1;
        this.bx = remaining;
        if (remaining == 0) {
            this.q_3.e(remaining);
            this.r.set(true);
            // At zero, q_3.e receives 0 first, then za or v depending on w().
            if (w()) {
                this.q_3.e(this.za);
                return;
            } else {
                this.q_3.e(this.v);
                return;
            }
        }
        // Once bx goes below zero, further ticks change nothing visible.
        if (remaining > 0) {
            this.q_3.e(remaining);
        }
    }

    private void ft() {
        this.zk_3.ga(0);
        this.e_4.bx();
        this.q_3.d();
        this.e_4.p(2);
    }

    private void ov() {
        this.bm.set(false);
    }

    private void vu() {
        this.b.set(true);
        this.q_3.e();
    }

    private void z() {
        if (!this.bm.get()) {
            return;
        }
        ue();
        ev();
    }

    @Override // com.bytedance.sdk.openadsdk.core.component.reward.ga.e
    public void m() {
        this.zk_3.ga(8);
        this.zk_3.vn(0);
        this.dt.ga(true);
        this.dt.d(true);
        this.dt.bf(true);
        this.dt.e(true);
    }

    @Override // com.bytedance.sdk.openadsdk.core.component.reward.ga.e
    public void v() {
        z();
        if (!q.l(this.bf_3)) {
            return;
        }
        this.e_4.bf(0);
        // This calls the method bx(), not the field; the static value becomes 0 when bx() exceeds
        // ya() or l is set, otherwise n().
        if (bx() > ya() || this.l) {
            com.bytedance.sdk.openadsdk.core.p.d.e = 0;
        } else {
            com.bytedance.sdk.openadsdk.core.p.d.e = n();
        }
    }

    /**
     * These five overrides return true for every ad.
     */
    @Override // com.bytedance.sdk.openadsdk.core.component.reward.ga.e
    public boolean bf() {
        return true;
    }

    @Override // com.bytedance.sdk.openadsdk.core.component.reward.ga.e
    public boolean d() {
        return true;
    }

    @Override // com.bytedance.sdk.openadsdk.core.component.reward.ga.e
    public boolean e() {
        return true;
    }

    @Override // com.bytedance.sdk.openadsdk.core.component.reward.ga.e
    public boolean p() {
        return true;
    }

    @Override // com.bytedance.sdk.openadsdk.core.component.reward.ga.e
    public boolean tg() {
        return true;
    }

    public zk(TTBaseVideoActivity tTBaseVideoActivity, h adModel) {
        super(tTBaseVideoActivity, adModel);
    }

    @Override // com.bytedance.sdk.openadsdk.core.component.reward.ga.e
    public com.bytedance.sdk.openadsdk.core.video.bf.bf i() {
        return this.rt_2;
    }

    @Override // com.bytedance.sdk.openadsdk.core.component.reward.ga.e
    public void hb() {
        super.hb();
        this.dt.e(false, "", "", false, true);
    }

    /**
     * Always 10, since bf ignores its argument.
     */
    @Override // com.bytedance.sdk.openadsdk.core.component.reward.ga.e
    public int rm() {
        return bf(this.bf_3);
    }

    @Override // com.bytedance.sdk.openadsdk.core.component.reward.ga.e
    public void j() {
        super.j();
        this.dt.e(false, "", "", false, true);
    }

    @Override // com.bytedance.sdk.openadsdk.core.component.reward.ga.e
    public void wu() {
        if (this.za != null) {
            this.za.e(com.bytedance.sdk.openadsdk.core.bf.e.e.bf.class).e(this.rt_2);
            this.za.e(com.bytedance.sdk.openadsdk.core.bf.e.d.e.class).e(this.rt_2);
        }
        if (this.v != null) {
            this.v.e(com.bytedance.sdk.openadsdk.core.bf.e.e.bf.class).e(this.rt_2);
            this.v.e(com.bytedance.sdk.openadsdk.core.bf.e.d.e.class).e(this.rt_2);
        }
        this.q_3 = new com.bytedance.sdk.openadsdk.core.component.reward.e.e.e(this.e_4, this.bf_3, this.rt_2);
        this.q_3.e(this.e_4.a().getSceneFrameContainer(), this.e_4.a().getSceneFrame());
        // Any mode other than 0 enables the countdown, though ue reacts only to modes 1, 2 and 3.
        this.bm.set(rt.d(this.bf_3) != 0);
        if (this.bm.get()) {
            bm();
            this.f = true;
        }
    }

    public static boolean e(h adModel) {
        return rt.e(adModel);
    }

    // Checks whether the configured trigger point has been reached for the current playback position
    public void ue() {
        // Once triggered, the test is skipped for good, because b is never cleared.
        if (this.b.get()) {
            return;
        }
        int position = (int) this.pe.bx();
        int duration = (int) this.pe.cv();
        int mode = rt.d(this.bf_3);
        if (mode == 1) {
            // Mode 1 passes 1000 times s_3 as the position, not the value from pe.bx().
            e(rt.tg(this.bf_3), duration, 1000L * this.s_3, false);
            return;
        }
        if (mode != 2) {
            if (mode != 3) {
                return;
            }
            e(rb(), duration, position, true);
        } else {
            // Mode 2 treats rt.tg as a percentage: duration 30000 and tg 50 give 30000 × 0.00001 ×
            // 50 = 15 seconds.
            e((int) (duration * 0.001f * 0.01f * rt.tg(this.bf_3)), duration, position, false);
        }
    }

    private void e(int seconds, long duration, long position, boolean fromEnd) {
        if (fromEnd) {
            // A fromEnd value of 3 or less triggers at once; the duration and position are
            // ignored.
            if (seconds <= 3) {
                vu();
            }
        } else {
            if (seconds < 1) {
                return;
            }
            // With 10 seconds and duration 30000, position 7000 leaves 3000 ms ahead and triggers;
            // position 6000 leaves 4000 and does not. A point past the end or already passed never
            // triggers.
            long pointMs = seconds * 1000L;
            if (pointMs <= duration) {
                long ahead = pointMs - position;
                if (ahead > 0 && Math.abs(ahead) <= 3200) {
                    vu();
                }
            }
        }
    }

    public static int bf(h adModel) {
        return 10;
    }

    @Override // com.bytedance.sdk.openadsdk.core.component.reward.ga.e
    public void uk() {
        super.uk();
        this.f = false;
        long seconds = this.pe.bx() / 1000;
        boolean skippable = false;
        // Counts as skippable once the whole seconds exceed t or e_4.j() holds; e_4.j() is called
        // even when pe.e() then ends the method.
        if (((int) seconds) > this.t || this.e_4.j()) {
            skippable = true;
        }
        if (this.pe.e()) {
            return;
        }
        this.dt.e(false, this.pe.hb() + "", skippable ? "" : "", false, skippable);
    }
}
