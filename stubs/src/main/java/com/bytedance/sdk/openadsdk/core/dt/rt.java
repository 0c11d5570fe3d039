// Stand-in for the reward-video SDK's in-video settings reader: reads the ad model's fields.
package com.bytedance.sdk.openadsdk.core.dt;

public final class rt {
    private rt() {
    }

    public static int d(h model) {
        return model.inVideoMode;
    }

    public static int tg(h model) {
        return model.inVideoPoint;
    }

    public static boolean e(h model) {
        return model.inVideoMode != 0;
    }

    public static boolean bf(h model) {
        return model.forceSwitch;
    }
}
