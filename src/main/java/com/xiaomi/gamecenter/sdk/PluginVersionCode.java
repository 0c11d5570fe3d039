/*
 * Supplies the plugin's version code and minimum version code as ints, each parsed from a decoded
 * string unless the patch proxy call reports that it handled the request.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.crypto.crypto.text.text.StringDecoder;

public class PluginVersionCode {
    public static final String VERSION_CODE = null;
    public static final String MIN_VERSION_CODE = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A supported proxy result returns its own Integer; otherwise Integer.parseInt throws
     * NumberFormatException if the decoded text is not a decimal int.
     */
    public static int getVersionCode() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 243,
                new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        return Integer.parseInt(StringDecoder.decode(new byte[0], 200));
    }
    public static int getMinVersionCode() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 244,
                new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        return Integer.parseInt(StringDecoder.decode(new byte[0], 251));
    }
}
