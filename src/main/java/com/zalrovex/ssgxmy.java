/*
 * Declares two static native methods and cannot be instantiated.
 */
package com.zalrovex;

public final class ssgxmy {
    public static native void BoZDCDKBc();

    private ssgxmy() {
    }

    public static native void 襵欚襵欚聰(int i, int i2, int i3, String str);
}
