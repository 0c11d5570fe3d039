// Stand-in for the reward-video SDK's in-video countdown view: keeps what it is told to show (shown or not, the
// last number, the scene switched to) instead of drawing it.
package com.bytedance.sdk.openadsdk.core.component.reward.e.e;

import com.bytedance.sdk.openadsdk.core.bf.tg;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.dt.h;

import java.util.ArrayList;
import java.util.List;

public class e {
    public boolean visible;
    public final List<Long> counts = new ArrayList<>();
    public tg scene;

    public e(TTBaseVideoActivity activity, h model, com.bytedance.sdk.openadsdk.core.video.bf.bf listener) {
    }

    public void e(Object container, Object frame) {
    }

    public void e() {
        visible = true;
    }

    public void e(long count) {
        counts.add(count);
    }

    public void e(tg scene) {
        this.scene = scene;
    }

    public void d() {
        visible = false;
    }
}
