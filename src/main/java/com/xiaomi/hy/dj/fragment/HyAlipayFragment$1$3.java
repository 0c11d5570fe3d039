package com.xiaomi.hy.dj.fragment;

/** The pay failed: the pay screen closes with a failure code. */
public class HyAlipayFragment$1$3 implements Runnable {
    public final HyAlipayFragment$1 parent;

    public HyAlipayFragment$1$3(HyAlipayFragment$1 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.fragment.callbackErrorcode(-1);
    }
}
