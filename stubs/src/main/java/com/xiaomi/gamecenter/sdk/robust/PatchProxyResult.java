// Stand-in for the hot-fix dispatcher's answer. The stand-in PatchProxy never patches, so it is always
// unsupported with no result.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
