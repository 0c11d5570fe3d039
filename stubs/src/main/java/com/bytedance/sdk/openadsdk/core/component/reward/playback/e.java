// Stand-in for the reward-video SDK's base of a video playback step: its figures come from the plain player.
package com.bytedance.sdk.openadsdk.core.component.reward.playback;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.dt.h;

public abstract class e extends com.bytedance.sdk.openadsdk.core.component.reward.ga.e {
    public e(TTBaseVideoActivity activity, h model) {
        super(activity, model);
    }

    /** Whether the step switches to the first scene (only when there is no second one). */
    public boolean w() {
        return v == null;
    }

    public void bm() {
    }

    /** Seconds played. */
    public long bx() {
        return pe.bx() / 1000;
    }

    /** The video's length in seconds. */
    public long ya() {
        return pe.cv() / 1000;
    }

    /** Seconds played, as the shared counter keeps them. */
    public int n() {
        return (int) bx();
    }

    /** Seconds left. */
    public int rb() {
        return (int) pe.hb();
    }
}
