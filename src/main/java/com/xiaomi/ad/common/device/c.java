/*
 * Offers a static check that two lookups both give text, and an instance method that returns the
 * string cached by the shared d instance.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.l;

import ads.template.app.crypto.StringDecoder;
import ads.template.app.crypto.StringDecoder3;

public class c extends a {

    public static final String a = null;
    public static final String b = null;

    /**
     * This is true only when both l.a results are non-null and non-empty, because
     * TextUtils.isEmpty counts null as empty.
     */
    public static boolean a() {
        return !TextUtils.isEmpty(l.a(StringDecoder3.decryptString(new byte[]{}, 32))) &&
                !TextUtils.isEmpty(l.a(StringDecoder.decryptString(new byte[]{}, 48)));
    }

    @Override
    public String a(Context context) {
        return d.b(context).a();
    }
}
