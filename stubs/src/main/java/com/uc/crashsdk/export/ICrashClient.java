// Stand-in for the crash SDK's client interface inside Umeng APM (not served here): the calls a crash client takes.
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    String onGetCallbackInfo(String category, boolean isCrashing);

    void onCrashRestarting(boolean crashDone);

    void onAddCrashStats(String processName, int key, int count);

    void onLogGenerated(File file, String logType);

    File onBeforeUploadLog(File file);

    void onClientProcessLogGenerated(String processName, File file, String logType);
}
