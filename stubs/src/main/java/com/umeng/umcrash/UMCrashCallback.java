// Stand-in for Umeng APM's crash callback type (not served here): the app's callback that gives custom crash text.
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
