/*
 * Static helpers for the game SDK: random numbers, elapsed-time and money formatting, short
 * hashes, tokens, package signature fingerprints, and device-level checks. Every method first
 * calls PatchProxy.proxy with its own number and argument types; when the result reports
 * isSupported, that result is returned instead of running the method body. The level checks share
 * one value, read lazily by reflection and cached in cachedLevel, and isTouchReady and
 * checkUidAllowed build on them. Reflected class and member names, along with several format and
 * charset strings, come from StringDecryptor and StringDecoder3 at call time.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Random;
import java.util.UUID;

import app.crypto.StringDecryptor;
import guard.core.strings.codec.impl.StringDecoder3;

public class SdkUtils {


    private static final int MIN_LEVEL_FOUR = 4;

    private static final int MIN_LEVEL_SIX = 6;

    /**
     * -1 means not read yet. It stays -1 when the lookup fails, so each later call tries again and
     * every level comparison is false.
     */
    private static int cachedLevel = -1;

    /**
     * Passed to every PatchProxy.proxy call; whether a method body is replaced depends on what the
     * proxy returns.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 返回一个1到bound之间的随机数
     */
    public static int randomInRange(int bound) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(bound)}, null, changeQuickRedirect, true, 1791, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // nextInt(bound) yields 0..bound-1, so adding 1 gives 1..bound; bound must be positive or
        // Random throws IllegalArgumentException.
        return new Random().nextInt(bound) + 1;
    }

    /**
     * 获取当前时间与记录时间的差值（毫秒）
     */
    public static String getTimeOffset() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1788, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The stored value is a recorded time in milliseconds, kept as text. When it is present it
        // is parsed as a decimal long and subtracted from now, so stored 1000 with now 5000 gives
        // "4000"; with nothing stored, the current time itself is returned.
        String firstTime = cn.com.wali.basetool.ConfigStore.getInstance().getString(StringDecoder3.decodeString(new byte[0], 41));
        long curTime = Calendar.getInstance().getTimeInMillis();
        if (!TextUtils.isEmpty(firstTime))
            return String.valueOf(
                    curTime - Long.valueOf(firstTime).longValue());
        else
            return String.valueOf(curTime);
    }

    public static String formatCents(long cents) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(cents)}, null, changeQuickRedirect, true, 1792, new Class[]{Long.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Integer division gives whole units, so 1500 gives "15"; with a remainder, as in 1550,
        // the value 15.5 is formatted with a decrypted pattern instead.
        String result = String.valueOf(cents / 100);
        if (cents % 100.0D != 0.0D) {
            result = String.format(StringDecryptor.decryptString(new byte[0], 66), new Object[]{Double.valueOf(cents / 100.0D)});
        }
        return result;
    }

    /**
     * @return 16 characters
     */
    public static String hashShort(String target) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{target}, null, changeQuickRedirect, true, 1801, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            // The digest bytes are Base64 URL-safe encoded and cut to 16 characters. Any failure,
            // including an encoding shorter than 16 characters, is printed and returns an empty
            // string.
            MessageDigest digest = MessageDigest.getInstance(StringDecryptor.decryptString(new byte[0], 188));
            digest.update(target.getBytes());
            return Base64.encodeToString(digest.digest(),
                    Base64.URL_SAFE).substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String buildToken(String appId, String regId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appId, regId}, null, changeQuickRedirect, true, 1790, new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Null or empty ids become empty strings, so the hash input never contains "null".
        if (TextUtils.isEmpty(appId)) {
            appId = "";
        }
        if (TextUtils.isEmpty(regId)) {
            regId = "";
        }

        String token = MD5.getMD5Hex((appId + StringDecryptor.decryptString(new byte[0], 172) + regId).getBytes());

        // The token has 32 hex characters, index is 1..20 and lengh is 1..(32-index), so the slice
        // always fits. For example, index 5 with lengh 10 takes characters 5 to 14, and the suffix
        // holds 5 and 10 joined by a decrypted separator.
        int index = randomInRange(20);
        int lengh = randomInRange(token.length() - index);
        String end = token.substring(index, index + lengh);

        String childToken = index + StringDecryptor.decryptString(new byte[0], 254) + lengh;

        // The result is a decrypted prefix, then the slice, a decrypted separator, and the index
        // and length suffix.
        return StringDecoder3.decodeString(new byte[0], 247) + end + StringDecoder3.decodeString(new byte[0], 122) + childToken;
    }

    private static String encodeSignature(byte[] ds) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ds}, null, changeQuickRedirect, true, 1787, new Class[]{byte[].class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (ds == null) {
            return null;
        }

        // Hashes in three rounds: the HMAC-SHA1 hex of the bytes keyed by themselves, then the raw
        // MD5 of that hex text in a decrypted charset, then the HMAC-SHA1 hex of those 16 bytes,
        // giving 40 hex characters. An unsupported charset returns null.
        String secKey = HmacSHA1Encryption.encode(ds).toString();
        try {
            return HmacSHA1Encryption.encode(MD5.getDigest(secKey.getBytes(StringDecryptor.decryptString(new byte[0], 212)))).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isTouchReady(Context ctx) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 1793, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Needs both a level of at least 4 and a true reflective flag; a failed level read (-1)
        // makes this false.
        return (isLevelAtLeastFour(ctx)) && (getStaticBooleanFlag());
    }

    public static String[] getPackageSignatureInfo(Context context, String packageName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 1786, new Class[]{Context.class, String.class}, String[].class);
        if (proxy.isSupported) {
            return (String[]) proxy.result;
        }
        try {
            // GET_SIGNATURES fills the signatures array; only its first entry is fingerprinted,
            // paired with the version code as text. An unknown package returns null.
            PackageInfo pkg = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (pkg != null) {
                return new String[]{encodeSignature(pkg.signatures[0].toByteArray()), pkg.versionCode + ""};
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public static String generateRandomId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1789, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Takes the MD5 of a fresh random UUID's text, so each call gives a new 32-character hex
        // id.
        return MD5.getMD5(UUID.randomUUID().toString().getBytes());
    }

    private static String invokeStringLookup(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1799, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Calls a static method that takes one String, found by reflection, with key; any failure
        // leaves the empty string.
        String value = "";
        try {
            Class<?> clz = Class.forName(StringDecoder3.decodeString(new byte[0], 227));
            Method method = clz.getMethod(StringDecoder3.decodeString(new byte[0], 169), new Class[]{String.class});
            value = (String) method.invoke(null, new Object[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean isLevelAtLeastSix(Context ctx) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 1795, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return getLevel() >= MIN_LEVEL_SIX;
    }

    public static boolean getStaticBooleanFlag() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1800, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Reads a public static Boolean field by reflection; a missing class or field, or a value
        // that is not a Boolean, leaves false.
        boolean result = false;
        try {
            Class<?> flagClass = Class.forName(StringDecryptor.decryptString(new byte[0], 141));
            Field flagField = flagClass.getField(StringDecoder3.decodeString(new byte[0], 237));
            result = ((Boolean) flagField.get(flagClass)).booleanValue();
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean checkUidAllowed(Context ctx) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 1796, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The reflective check runs only at level 6 or higher and is given this process's uid; an
        // answer that is not a Boolean, or any Throwable, falls through to false.
        if (isLevelAtLeastSix(ctx)) {
            try {
                int uid = Process.myUid();
                Class<?> checkerClass = Class.forName(StringDecryptor.decryptString(new byte[0], 59));
                Method m = checkerClass.getMethod(StringDecoder3.decodeString(new byte[0], 102), new Class[]{Integer.TYPE});
                Object allow = m.invoke(checkerClass, new Object[]{Integer.valueOf(uid)});
                if (allow instanceof Boolean) {
                    return (Boolean) allow;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return false;
    }

    private static int getLevel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1798, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Runs only while the level is unset. A reflective static method taking two strings
        // returns the level as text, which parseInt reads; a non-numeric reply throws, is printed,
        // and leaves -1.
        if (cachedLevel < 0) {
            try {
                Class clz = Class.forName(StringDecryptor.decryptString(new byte[0], 176));
                Method method = clz.getMethod(StringDecryptor.decryptString(new byte[0], 61), new Class[]{String.class, String.class});
                String level = (String) method.invoke(clz,
                        new Object[]{StringDecoder3.decodeString(new byte[0], 128), StringDecoder3.decodeString(new byte[0], 9)});
                cachedLevel = Integer.parseInt(level);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedLevel;
    }

    public static boolean hasLevelAboveZero(Context ctx) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 1797, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return getLevel() > 0;
    }

    private static boolean isLevelAtLeastFour(Context ctx) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 1794, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return getLevel() >= MIN_LEVEL_FOUR;
    }
}
