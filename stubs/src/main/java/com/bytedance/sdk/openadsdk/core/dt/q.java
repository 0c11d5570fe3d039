// Stand-in for the reward-video SDK's ad-model flags: reads the ad model's field.
package com.bytedance.sdk.openadsdk.core.dt;

public final class q {
    private q() {
    }

    public static boolean l(h model) {
        return model.reportsProgress;
    }
}
