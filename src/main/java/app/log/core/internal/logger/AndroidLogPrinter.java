/*
 * Filters log lines and forwards them to android.util.Log. A message is written when logAll is
 * set, its tag is a key in the shared allowedTags map, or Log.isLoggable reports either globalTag
 * or the tag itself as enabled at that priority. When globalTag is enabled, the message is also
 * prefixed with caller details read from the current stack. The written tag is tagPrefix followed
 * by the tag, and the priority picks which Log method is called.
 */
package app.log.core.internal.logger;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.crypto.strings.internal.decoder.StringDecoder3;
import app.crypto.StringDecryptor;

import java.util.HashMap;
import java.util.List;

public class AndroidLogPrinter implements LogPrinter {
    //如果需要打印
    public boolean logAll = true;

    //tag前缀
    public String tagPrefix = StringDecryptor.decryptString(new byte[] {}, 86);

    //全局tag 通过用命令来开启打印
    public String globalTag = StringDecryptor.decryptString(new byte[] {}, 193);

    /**
     * Shared by every printer and used as a set: only the keys are read, each value is an empty
     * string, and adding a duplicate tag just overwrites its entry.
     */
    public static HashMap<String, String> allowedTags = new HashMap<>();

    public static void addAllowedTags(List<String> tags) {
        // A null or empty list leaves the set unchanged.
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                allowedTags.put(tags.get(i), "");
            }
        }
    }

    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        // On API 25 and below, Log.isLoggable throws for tags longer than 23 characters, so a long
        // tag is replaced by a fixed one before the checks below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && tag.getBytes().length > 23) {
            tag = StringDecoder3.instance(new byte[] {}, 106);
        }

        boolean isGlobalLoggable = Log.isLoggable(globalTag, priority);
        boolean isTagLoggable = Log.isLoggable(tag, priority);
        // The message is dropped only when all four gates are closed, so with the default logAll
        // of true nothing is filtered here.
        if (((allowedTags != null && !allowedTags.containsKey(tag)) && !logAll)
                && !isGlobalLoggable && !isTagLoggable) {
            return;
        }

        if (isGlobalLoggable) {
            // Index 5 counts frames from getStackTrace itself down the call chain, so adding or
            // removing a wrapper method between the caller and this method changes which frame is
            // read.
            StackTraceElement ste = Thread.currentThread().getStackTrace()[5];
            String className = ste.getClassName();
            String methodName = ste.getMethodName();
            int line = ste.getLineNumber();
            // Keeps only the part of the class name after the last occurrence of the separator
            // string; if the separator is absent, lastIndexOf returns -1 and the whole name is
            // kept.
            String fileName = className.substring(className.lastIndexOf(StringDecoder3.instance(new byte[] {}, 138)) + 1);
            msg = fileName + StringDecryptor.decryptString(new byte[] {}, 113) + methodName
                    + StringDecoder3.instance(new byte[] {}, 203) + line
                    + StringDecryptor.decryptString(new byte[] {}, 183) + msg;
        }

        String tagName = tagPrefix + tag;
        switch (priority) {
            case Log.ERROR:
                Log.e(tagName, msg, tr);
                break;
            case Log.INFO:
                Log.i(tagName, msg, tr);
                break;
            case Log.DEBUG:
                Log.d(tagName, msg, tr);
                break;
            case Log.WARN:
                Log.w(tagName, msg, tr);
                break;
            case Log.VERBOSE:
                Log.v(tagName, msg, tr);
                break;
            // Any other priority, such as Log.ASSERT, is written at info level by the two-argument
            // call, which takes no throwable.
            default:
                Log.i(tagName, msg);
                break;
        }
    }

    public void setLogAll(boolean logAll) {
        this.logAll = logAll;
    }

}
