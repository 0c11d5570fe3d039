// Stand-in for one of the reward-video SDK's scene event types: a marker class only.
package com.bytedance.sdk.openadsdk.core.bf.e.d;

public class e {
}
