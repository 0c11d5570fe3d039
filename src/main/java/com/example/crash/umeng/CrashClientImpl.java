/*
 * Supplies the crash SDK with extra text when it asks for callback info, and logs its other
 * lifecycle events. onGetCallbackInfo loads a class by a decoded name and reads three of its
 * static fields by reflection: a message list, a UMCrashCallback and a Context. It then compares
 * category with decoded constants to pick one of three results: a JSON object wrapping the
 * messages, the String from a static method given the Context, or the callback's own text cut to
 * 256 bytes. onLogGenerated also hands the log type to CrashLogRelay.
 */
package com.example.crash.umeng;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics.CrashLogRelay;
import app.crypto.StringDecoder3;
import app.crypto.StringDecryptor;
import app.util.LogUtils;

public class CrashClientImpl implements ICrashClient {
    @Override
    public String onGetCallbackInfo(String category, boolean isCrashing) {
        // Stays null when category matches no branch or the matched branch has nothing to add, so
        // the SDK then receives null.
        String resultMessage = null;
        ArrayList<String> callbackMsgList = null;
        UMCrashCallback callback = null;
        Context context = null;
        try {
            // The fields are static, so get(null) reads them without an instance; a missing class
            // or field drops to the outer catch and returns null.
            Class<?> umCrash = Class.forName(StringDecoder3.decryptString(new byte[]{}, 140));
            Field callbackMsgListField = umCrash.getDeclaredField(StringDecoder3.decryptString(new byte[]{}, 36));
            callbackMsgListField.setAccessible(true);
            callbackMsgList = (ArrayList<String>) callbackMsgListField.get(null);

            Field callbackField = umCrash.getDeclaredField(StringDecoder3.decryptString(new byte[]{}, 19));
            callbackField.setAccessible(true);
            callback = (UMCrashCallback) callbackField.get(null);

            Field contextField = umCrash.getDeclaredField(StringDecryptor.decryptString(new byte[]{}, 87));
            contextField.setAccessible(true);
            context = (Context) contextField.get(null);

            LogUtils.log(StringDecoder3.decryptString(new byte[]{}, 207), StringDecryptor.decryptString(new byte[]{}, 243) + (callbackMsgList == null ? 0 : callbackMsgList.size()) + StringDecoder3.decryptString(new byte[]{}, 248) + callback + StringDecryptor.decryptString(new byte[]{}, 212) + context);

            // Calling equals on the constant means a null category matches no branch instead of
            // throwing.
            if (StringDecryptor.decryptString(new byte[]{}, 235).equals(category)) {
                // A null or empty list leaves the result null, and null entries are skipped, so a
                // list holding "a" and null yields an array of one item.
                if (callbackMsgList != null && callbackMsgList.size() > 0) {
                    try {
                        JSONObject retObj = new JSONObject();
                        retObj.put(StringDecoder3.decryptString(new byte[]{}, 58), 0);
                        retObj.put(StringDecryptor.decryptString(new byte[]{}, 149), StringDecoder3.decryptString(new byte[]{}, 159));
                        JSONArray msgArray = new JSONArray();
                        for (int i = 0; i < callbackMsgList.size(); i++) {
                            String msg = callbackMsgList.get(i);
                            if (msg != null) {
                                JSONObject item = new JSONObject();
                                item.put(StringDecryptor.decryptString(new byte[]{}, 171), msg);
                                msgArray.put(item);
                            }
                        }
                        retObj.put(StringDecoder3.decryptString(new byte[]{}, 204), msgArray);
                        resultMessage = retObj.toString();
                    } catch (Throwable e) {
                        // A JSON failure abandons the whole call rather than returning partial
                        // text.
                        return null;
                    }
                    try {
                        Log.i(StringDecryptor.decryptString(new byte[]{}, 15), StringDecryptor.decryptString(new byte[]{}, 86) + resultMessage);
                    } catch (Throwable e) {
                        // a failed log line does not change the result
                    }
                }
            } else if (StringDecryptor.decryptString(new byte[]{}, 244).equals(category)) {
                // The method must be static and take exactly one Context; context is passed even
                // if its field held null.
                Method callbackMethod = umCrash.getDeclaredMethod(StringDecryptor.decryptString(new byte[]{}, 225), Context.class);
                callbackMethod.setAccessible(true);
                resultMessage = (String) callbackMethod.invoke(null, context);
                LogUtils.log(StringDecoder3.decryptString(new byte[]{}, 196), StringDecryptor.decryptString(new byte[]{}, 142) + resultMessage);
            } else if (StringDecoder3.decryptString(new byte[]{}, 59).equals(category)) {
                // With no callback registered the result stays null.
                if (callback != null) {
                    resultMessage = callback.onCallback();
                    if (resultMessage == null) {
                        return null;
                    }
                    // The 256-byte test measures the trimmed text in the default charset, but
                    // splitByByte receives the untrimmed string with the same 256 limit.
                    if (resultMessage.trim().getBytes().length > 256) {
                        // 如果长度超出，加一个截取
                        resultMessage = UMCrashUtils.splitByByte(resultMessage, 256);
                    }
                }
            }
        } catch (Throwable e) {
            // Any reflection, cast or callback failure is caught here and reported, and the SDK
            // gets null instead of an exception.
            e.printStackTrace();
            LogUtils.logError(StringDecryptor.decryptString(new byte[]{}, 244), StringDecryptor.decryptString(new byte[]{}, 193) + e);
            return null;
        }
        return resultMessage;
    }

    @Override
    public void onCrashRestarting(boolean crashDone) {
        LogUtils.log(StringDecoder3.decryptString(new byte[]{}, 110), StringDecoder3.decryptString(new byte[]{}, 90) + crashDone);
    }

    @Override
    public void onAddCrashStats(String keyword, int key, int sectionCount) {
        LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 233), StringDecryptor.decryptString(new byte[]{}, 209) + keyword + StringDecryptor.decryptString(new byte[]{}, 244) + key + StringDecoder3.decryptString(new byte[]{}, 201) + sectionCount);
    }

    @Override
    public void onLogGenerated(File file, String logType) {
        LogUtils.log(StringDecoder3.decryptString(new byte[]{}, 252), StringDecryptor.decryptString(new byte[]{}, 40) + logType + StringDecryptor.decryptString(new byte[]{}, 230) + file.toString());
        // Only the log type is forwarded; the file itself is not passed on.
        CrashLogRelay.process(logType);
    }

    @Override
    public File onBeforeUploadLog(File file) {
        // Hands back the same file, leaving the log as it is.
        return file;
    }

    /**
     * Logs from other client processes get no handling here.
     */
    @Override
    public void onClientProcessLogGenerated(String processName, File file, String logType) {

    }
}
