/*
 * Static helpers with no shared state for an order and payment flow: a sorted, app-key-salted hash
 * signature over request parameters, a config check, a main-thread test, a fallback chain for a
 * device id, a number read from a bundled asset, and a mapping from OrderInfo to PayConfig.
 * Constant strings come from StringDecoder or StringDecryptor at call time, and several methods
 * log their inputs and results through LogUtils.
 */
package app.cache;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.appinfo.AppInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import app.base.core.text.codec.StringDecoder;
import app.crypto.StringDecryptor;
import app.model.data.bundle.OrderInfo;
import app.settings.remote.ConfigSource;
import app.util.Digest;
import app.util.LogUtils;

public class ProcessHelper {
    // Joins the non-empty entries in key order, appends the app key and hashes the result.
    public static String buildSignature(HashMap<String, String> params) {
        // Copying into a TreeMap sorts keys in natural String order, so the signature does not
        // depend on HashMap iteration order; a null key in params makes this copy throw
        // NullPointerException.
        TreeMap sorted = new TreeMap(params);
        StringBuffer buffer = new StringBuffer();
        Iterator entries = sorted.entrySet().iterator();

        while(entries.hasNext()) {
            Map.Entry entry = (Map.Entry)entries.next();
            // Entries with a null or empty value are dropped entirely, so for {a="", b="x"} only b
            // is signed.
            if (entry.getValue() != null && ((String)entry.getValue()).length() > 0) {
                String key = (String)entry.getKey();
                // The decoded key is never written into the signature, even when its value is
                // non-empty.
                String excludedKey = StringDecoder.instance(new byte[0] ,222);
                if (!excludedKey.equals(key)) {
                    buffer.append((String)entry.getKey());
                    buffer.append(StringDecoder.instance(new byte[0] ,211));
                    buffer.append((String)entry.getValue());
                    buffer.append(StringDecoder.instance(new byte[0] ,53));
                }
            }
        }

        String keySuffix = StringDecoder.instance(new byte[0] ,129);
        buffer.append(keySuffix);
        buffer.append(AppInfo.getAppKey());
        // The digest is upper-cased so the result has one fixed case for comparison.
        return Digest.digestHex(buffer.toString()).toUpperCase();
    }

    public static boolean isDefaultSetting() {
        // A missing or empty setting counts as the default; otherwise the value is lower-cased
        // before comparing, so the decrypted expected string only matches if it is itself
        // lowercase.
        String value = ConfigSource.getSettings().getString(StringDecoder.instance(new byte[0] ,3));
        String message = StringDecoder.instance(new byte[0] ,158) + value;
        LogUtils.log(StringDecoder.instance(new byte[0] ,172), message);
        if (TextUtils.isEmpty(value)) {
            return true;
        } else {
            String lowerValue = value.toLowerCase();
            String expected = StringDecryptor.decryptString(new byte[0] ,189);
            return TextUtils.equals(expected, lowerValue);
        }
    }

    public static boolean isMainThread() {
        boolean isMain;
        // Compares the ids of the main looper's thread and the calling thread.
        if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
            isMain = true;
        } else {
            isMain = false;
        }

        return isMain;
    }

    /**
     * Tries four AppInfo sources in order and returns the first non-empty one; when all four are
     * empty it returns "" rather than null.
     */
    public static String resolveDeviceId() {
        String id = AppInfo.getCachedDeviceId3();
        if (!TextUtils.isEmpty(id)) {
            return id;
        } else {
            id = AppInfo.getCachedDeviceId2();
            if (!TextUtils.isEmpty(id)) {
                return id;
            } else {
                id = AppInfo.getOrCreateUniqueId();
                if (!TextUtils.isEmpty(id)) {
                    return id;
                } else {
                    id = AppInfo.getOrCreateUuid();
                    return !TextUtils.isEmpty(id) ? id : "";
                }
            }
        }
    }

    // Reads a number from an asset file; yields 0 when the file is missing, empty or malformed.
    public static int readAssetNumber(Context context) {
        String dir = StringDecryptor.decryptString(new byte[0] ,78);
        String separator = File.separator;
        String fileName = StringDecryptor.decryptString(new byte[0] ,254);
        String path = dir + separator + fileName;
        InputStream stream = null;
        int number = 0;

        try {
            stream = context.getAssets().open(path);
            // The buffer is sized from available() and filled by one read call, so the content is
            // whatever that single read returns.
            byte[] data = new byte[stream.available()];
            stream.read(data);
            String charsetName = StringDecoder.instance(new byte[0] ,187);
            String content = new String(data, charsetName);
            String tag = StringDecoder.instance(new byte[0] ,146);
            StringBuilder builder = new StringBuilder();
            byte[] prefixBytes = new byte[13];
            prefixBytes[0] = 124;
            prefixBytes[1] = 25;
            prefixBytes[2] = 107;
            prefixBytes[3] = 24;
            prefixBytes[4] = 113;
            prefixBytes[5] = 30;
            prefixBytes[6] = 112;
            prefixBytes[7] = 35;
            prefixBytes[8] = 87;
            prefixBytes[9] = 37;
            prefixBytes[10] = 5;
            prefixBytes[11] = 56;
            prefixBytes[12] = 24;
            String prefix = StringDecoder.instance(prefixBytes, 10);
            String logMessage = builder.append(prefix).append(content).toString();
            LogUtils.log(tag, logMessage);
            // An empty file returns 0 straight away and skips the final log, though the finally
            // block still closes the stream.
            if (TextUtils.isEmpty(content)) {
                return 0;
            }

            String removed = StringDecoder.instance(new byte[0] ,149);
            // The decoded substring is removed and whitespace trimmed before parsing, so " 42\n"
            // gives 42; non-numeric text raises NumberFormatException, which is caught below and
            // leaves number at 0.
            number = Integer.valueOf(content.replace(removed, "").trim());
        } catch (IOException e) {
            String tag = StringDecoder.instance(new byte[0] ,170);
            LogUtils.log(tag, StringDecoder.instance(new byte[0] ,76) + e);
        } catch (NumberFormatException e) {
            String tag = StringDecryptor.decryptString(new byte[0] ,188);
            LogUtils.log(tag, StringDecoder.instance(new byte[0] ,83) + e);
        } finally {
            // Runs on every path, including the early return, so the asset stream is always closed
            // once opened.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String message = StringDecryptor.decryptString(new byte[0] ,75) + number;
        LogUtils.log(StringDecryptor.decryptString(new byte[0] ,24), message);
        return number;
    }

    /**
     * A null bundle yields null.
     */
    public static PayConfig toPayConfig(OrderInfo bundle) {
        if (bundle == null) {
            return null;
        } else {
            PayConfig config = new PayConfig();
            String detail = bundle.getDetail();
            int value = 0;
            String title = bundle.getTitle();
            String label = bundle.getLabel();
            config.setPayLabel(bundle.getKey());
            // The detail text becomes payMode, the title becomes payDetail and the label becomes
            // payType; empty detail or title map to 0 and an empty label to -1, and non-numeric
            // text throws NumberFormatException, which is not caught here.
            if (TextUtils.isEmpty(detail)) {
                value = 0;
            } else {
                value = Integer.valueOf(detail);
            }

            config.setPayMode(value);
            // The reset stops an empty title from carrying over the mode value; for example,
            // detail "3", title "" and label "" give mode 3, detail 0 and type -1.
            value = 0;
            if (!TextUtils.isEmpty(title)) {
                value = Integer.valueOf(title);
            }

            config.setPayDetail(value);
            config.setPayCurrency(bundle.getOwner());
            if (TextUtils.isEmpty(label)) {
                value = -1;
            } else {
                value = Integer.valueOf(label);
            }

            config.setPayType(value);
            String statusMessage = StringDecoder.instance(new byte[0] ,19);
            config.setStatusMessage(statusMessage);
            // Every returned config starts with status 0 and the same decoded status message,
            // whatever the bundle holds.
            config.setStatus(0);
            return config;
        }
    }
}
