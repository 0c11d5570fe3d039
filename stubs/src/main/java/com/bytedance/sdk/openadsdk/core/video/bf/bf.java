// Stand-in for the reward-video SDK's playback-step listener type: the members that the step implements.
package com.bytedance.sdk.openadsdk.core.video.bf;

import java.util.Map;

public interface bf {
    boolean e();

    Map<String, Object> p();

    void zk();

    void bf();

    void d();

    boolean vn();

    void e(long position, long duration);

    long ga();

    void v();

    boolean tg();
}
