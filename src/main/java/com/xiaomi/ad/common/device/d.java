/*
 * Provides a lazily built singleton that loads a helper class by reflection and looks up one
 * public method on it that takes a Context. At construction the string is read through i, and only
 * when that gives null is it computed by invoking that method and passed to i.b. A value equal to
 * a decoded constant is turned into null. Callers get the instance through b(Context) and read the
 * cached value with a().
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.common.util.i;

import java.lang.reflect.Method;

import ads.template.app.crypto.StringDecoder;
import ads.template.app.crypto.StringDecoder3;

public class d {
    /**
     * The field is volatile so that the double-checked locking in b hands other threads a fully
     * constructed instance.
     */
    public static volatile d g;

    public String e;
    public Class<?> b;
    public Object a;
    public Method c;
    public i d;

    public static final String f = null;
    public static final String h = null;
    public static final String i = null;
    public static final String j = null;

    /**
     * The outer check avoids locking once the instance exists, and the inner check stops two
     * threads that both saw null from each building one. Later contexts are ignored.
     */
    public static d b(Context context) {
        if (g == null) {
            synchronized (d.class) {
                if (g == null) {
                    g = new d(context);
                }
            }
        }
        return g;
    }

    public d(Context context) {
        // The helper class and its method are resolved reflectively
        String className = StringDecoder.decryptString(new byte[]{}, 138);
        // If loading or instantiation fails, b or a stays null. The lookup below then catches the
        // resulting exception and leaves c null, so these steps never throw out of the
        // constructor.
        try {
            b = Class.forName(className);
            a = b.newInstance();
        } catch (Exception ignored) { }

        c = a(b, StringDecoder.decryptString(new byte[]{}, 45),
                Context.class);
        // e is computed only once, here, and a() returns this cached value.
        this.e = a(context);
    }

    private Method a(Class<?> clazz, String name,
                     Class<?>... paramTypes) {
        try {
            return clazz.getMethod(name, paramTypes);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * The i instance is built on first use from the application context and reused afterwards.
     */
    private i c(Context context) {
        if (d == null) {
            d = new i(context.getApplicationContext(),
                    StringDecoder3.decryptString(new byte[]{}, 243));
        }
        return d;
    }

    private String a(Context context) {
        if (context == null) {
            return null;
        }
        String id = c(context).a(
                StringDecoder3.decryptString(new byte[]{}, 63), (String) null);
        // Only a null result triggers the reflective call; any stored non-null value, even an
        // empty one, is kept.
        if (id == null) {
            id = a(context, c);
            c(context).b(StringDecoder3.decryptString(new byte[]{}, 237), id);
        }
        // A value equal to this decoded constant is reported as null, whether it was stored or
        // freshly computed.
        if (TextUtils.equals(id, StringDecoder3.decryptString(new byte[]{}, 28))) {
            id = null;
        }
        return id;
    }

    private String a(Context context, Method method) {
        if (a != null && method != null) {
            try {
                Object result = method.invoke(a, context);
                if (result instanceof String) {
                    return (String) result;
                }
            } catch (Exception e) {
                MLog.e(StringDecoder.decryptString(new byte[]{}, 253),
                        StringDecoder.decryptString(new byte[]{}, 208), e);
            }
            return StringDecoder3.decryptString(new byte[]{}, 141);
        }
        return StringDecoder3.decryptString(new byte[]{}, 102);
    }

    public String a() {
        return e;
    }
}
