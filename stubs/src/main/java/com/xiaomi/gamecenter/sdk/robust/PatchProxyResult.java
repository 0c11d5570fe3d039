// Stand-in for the hot-fix dispatcher's answer, read under two names (isSupported/result and a/b). The stand-in
// PatchProxy never patches, so it is always unsupported with no result.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
    public boolean a;
    public Object b;
}
