// Stand-in for the reward-video SDK's base of a playback step: holds the page, the ad model, a plain player
// (position and duration set from the progress ticks, s_3 the seconds played), the top bar and layer states, and
// the end scene; its own hooks do nothing, and the step subclass decides.
package com.bytedance.sdk.openadsdk.core.component.reward.ga;

import com.bytedance.sdk.openadsdk.core.bf.tg;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.dt.h;

public abstract class e {
    public final TTBaseVideoActivity e_4;
    public final h bf_3;
    public final Player pe = new Player();
    public final TopBar dt = new TopBar();
    public final Layer zk_3 = new Layer();
    public final Layer cv = new Layer();
    public tg za;
    public tg v = new tg();
    public boolean l;
    public boolean f;
    public int s_3;
    public int t;

    public e(TTBaseVideoActivity activity, h model) {
        e_4 = activity;
        bf_3 = model;
    }

    public abstract void m();

    public abstract void v();

    public abstract boolean bf();

    public abstract boolean d();

    public abstract boolean e();

    public abstract boolean p();

    public abstract boolean tg();

    public abstract com.bytedance.sdk.openadsdk.core.video.bf.bf i();

    public abstract int rm();

    public abstract void wu();

    public void hb() {
    }

    public void j() {
    }

    public void uk() {
    }

    /** The video's player: position and duration in ms; moving it keeps the whole seconds played in s_3. */
    public class Player {
        public long position;
        public long duration;

        public void bf(long position) {
            this.position = position;
            s_3 = (int) (position / 1000);
        }

        public long bx() {
            return position;
        }

        public long cv() {
            return duration;
        }

        public boolean e() {
            return duration > 0 && position >= duration;
        }

        public long hb() {
            return Math.max(0, duration - position) / 1000;
        }
    }

    /** The top bar: the last text and flags it was given. */
    public static class TopBar {
        public String text;
        public boolean skippable;

        public void ga(boolean shown) {
        }

        public void d(boolean shown) {
        }

        public void bf(boolean shown) {
        }

        public void e(boolean shown) {
        }

        public void e(boolean muted, String text, String extra, boolean closable, boolean skippable) {
            this.text = text;
            this.skippable = skippable;
        }
    }

    /** A layer's visibility (View.VISIBLE / View.GONE values) and its muted flag. */
    public static class Layer {
        public int visibility;
        public boolean muted;

        public void ga(int visibility) {
            this.visibility = visibility;
        }

        public void vn(int visibility) {
            this.visibility = visibility;
        }

        public boolean m() {
            return muted;
        }
    }
}
