package com.xiaomi.ad.common.device;

import android.content.Context;

/** A source of a device identifier. */
public abstract class a {
    public abstract String a(Context context);
}
