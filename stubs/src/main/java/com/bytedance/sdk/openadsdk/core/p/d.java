// Stand-in for the reward-video SDK's shared playback counter.
package com.bytedance.sdk.openadsdk.core.p;

public final class d {
    public static int e;

    private d() {
    }
}
