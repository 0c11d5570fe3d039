/*
 * Finds the name of the current process so callers can tell whether they run in the app's main
 * process, whose name equals the package name. getProcessName tries three sources in turn: a
 * reflective static method, a file read, and the ActivityManager list of running processes. Each
 * source reports failure as an empty string rather than null, and that lets the chain fall through
 * to the next source.
 */
package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

import app.text.codec.impl.strings.StringDecoder;
import app.crypto.StringDecryptor;

public final class ProcessUtils {
    public static boolean isMainProcess (Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // Any lookup failure yields an empty name, which never equals the package name, so the
        // result is false.
        return packageName.equals(processName) && processName.length() > 0;
    }

    public static String getProcessName(Context context) {
        String processName = getProcessNameByReflection(context);
        if (processName.isEmpty()) {
            processName = getProcessNameFromProc();
            if (processName.isEmpty()) {
                processName = getProcessNameFromActivityManager(context);
            }
        }
        return processName;
    }

    /**
     * Scans the running-process list for the entry whose pid matches this process, and returns ""
     * when the list is null or has no match.
     */
    public static String getProcessNameFromActivityManager(final Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(StringDecoder.instance(new byte[]{},13));
        List<ActivityManager.RunningAppProcessInfo> processInfo =
                mActivityManager.getRunningAppProcesses();
        if (processInfo == null) return "";
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfo)
            if (appProcess.pid == pid) return appProcess.processName;
        return "";
    }

    public static String getProcessNameFromProc() {
        String path = StringDecryptor.decryptString(new byte[]{},92);
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            // Bytes are copied until a zero byte, end of stream (-1) or 256 bytes, so a
            // NUL-terminated name ends before its terminator.
            int idx = 0;
            byte[] buffer = new byte[256];
            int b;
            while((b = in.read()) > 0 && idx < buffer.length) buffer[idx++] = (byte) b;
            // An empty read yields "" so that the caller moves on to the next source.
            return idx > 0 ? new String(buffer, 0, idx,StringDecoder.instance(new byte[]{},122)) : "";
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getProcessNameByReflection(final Context context) {
        String processName = null;
        String className = StringDecoder.instance(new byte[]{},33);
        Class<?> mClass = null;
        try {
            // Passing false loads the class without running its static initializers.
            mClass = Class.forName(className, false, Application.class.getClassLoader());
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
        String methodName = StringDecoder.instance(new byte[]{},123);
        Method getProcessName = null;
        try {
            getProcessName = mClass.getDeclaredMethod(methodName);
            getProcessName.setAccessible(true);
            // Invoking with a null receiver calls the method as a static, no-argument method.
            Object object = getProcessName.invoke(null);
            if (object instanceof String) processName = (String) object;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // A missing method, a thrown error or a non-String result all collapse to "".
        return processName != null ? processName : "";
    }
}
