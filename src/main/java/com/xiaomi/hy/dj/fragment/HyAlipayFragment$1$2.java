package com.xiaomi.hy.dj.fragment;

/** The order was cancelled: the pay screen closes with the cancelled code. */
public class HyAlipayFragment$1$2 implements Runnable {
    public final HyAlipayFragment$1 parent;

    public HyAlipayFragment$1$2(HyAlipayFragment$1 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.fragment.callbackErrorcode(-18004);
    }
}
