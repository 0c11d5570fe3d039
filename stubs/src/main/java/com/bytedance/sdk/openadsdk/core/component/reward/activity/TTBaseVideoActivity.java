// Stand-in for the reward-video SDK's video page. It is no Activity here: it records the name of each call the
// playback step makes on it, in order.
package com.bytedance.sdk.openadsdk.core.component.reward.activity;

import java.util.ArrayList;
import java.util.List;

public class TTBaseVideoActivity {
    public final List<String> calls = new ArrayList<>();

    public TTBaseVideoActivity a() {
        return this;
    }

    public Object getSceneFrameContainer() {
        return null;
    }

    public Object getSceneFrame() {
        return null;
    }

    public void bm() {
        calls.add("bm");
    }

    public void wl() {
        calls.add("wl");
    }

    public void w() {
        calls.add("w");
    }

    public void bx() {
        calls.add("bx");
    }

    public void p(int state) {
        calls.add("p" + state);
    }

    public void bf(int state) {
        calls.add("bf" + state);
    }

    public boolean j() {
        return false;
    }
}
