// Stand-in for the reward-video SDK's ad model: only the in-video step's settings that rt and q read.
package com.bytedance.sdk.openadsdk.core.dt;

public class h {
    /** 0 off; 1 at a fixed second; 2 at a percentage of the video; 3 in the last seconds. */
    public int inVideoMode;
    /** The second (mode 1) or percentage (mode 2) of the in-video step. */
    public int inVideoPoint;
    /** Whether the scene switch is shown without the countdown having run. */
    public boolean forceSwitch;
    /** Whether the playback reports its position to the page. */
    public boolean reportsProgress;
}
