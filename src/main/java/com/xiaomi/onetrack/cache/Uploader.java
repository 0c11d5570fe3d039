/*
 * Uploads cached events in batches. A singleton owns a background handler thread, and postUpload
 * asks that handler to schedule an upload. uploadPending then pulls batches from EventCache and
 * sends each one: the JSON array is gzipped, AES-encrypted with a key taken from RemoteConfig, and
 * posted over HTTP. A batch is deleted from the cache only after the server answers with code
 * zero, so events from a failed send stay cached for a later attempt.
 */
package com.xiaomi.onetrack.cache;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.AesCipher;
import com.xiaomi.onetrack.crypto.Base64Codec;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.database.CloudConfigManager;
import com.xiaomi.onetrack.net.HttpUtil;
import com.xiaomi.onetrack.util.IOUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.Session;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class Uploader {
    public static final String PREF_KEY = null;
    public static final String PREF_NAME = null;
    public static final String SERVER_URL = null;
    private static final String KEY_RESPONSE_CODE = null;
    private static final String KEY_DATA = null;
    private static final String KEY_SIGN = null;
    private NetworkRetryHandler handler;

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, which the JVM does
     * once, so the constructor and its thread start run exactly once.
     */
    public static class InstanceHolder {
        private static final Uploader INSTANCE = new Uploader();

        private InstanceHolder() {
        }

        public static Uploader getInstance() {
            return INSTANCE;
        }
    }

    public static Uploader getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The thread must be started before getLooper can return its looper. It is never quit here, so
     * it lives as long as the singleton.
     */
    private void initHandler() {
        HandlerThread thread = new HandlerThread(StringDecryptor.decryptString(new byte[]{}, 224));
        thread.start();
        this.handler = new NetworkRetryHandler(thread.getLooper());
    }

    private Uploader() {
        initHandler();
    }

    /**
     * Synchronized so concurrent callers hand their requests to the handler one at a time. The
     * type and flag pass unchanged to requestRetry, which decides when uploadPending actually
     * runs.
     */
    public synchronized void postUpload(int uploadType, boolean directly) {
        if (this.handler != null) {
            this.handler.requestRetry(uploadType, directly);
        } else {
            Logger2.error(StringDecoder.decodeString(new byte[]{}, 110), StringDecoder.decodeString(new byte[]{}, 165));
        }
    }

    /**
     * Returns true only for response code 0, after handing the whole parsed object to
     * CloudConfigManager. Code -3 refreshes the remote config and still returns false, so the
     * batch stays cached. optInt yields 0 when the field is absent, so a JSON object without it
     * counts as success.
     */
    private boolean parseResponse(String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            int responseCode = jsonObject.optInt(StringDecryptor.decryptString(new byte[]{}, 118));
            if (responseCode == 0) {
                Logger2.info(StringDecoder.decodeString(new byte[]{}, 98), StringDecryptor.decryptString(new byte[]{}, 165));
                CloudConfigManager.fetchAsyncObject(jsonObject);
                return true;
            } else if (responseCode == -3) {
                Logger2.error(StringDecryptor.decryptString(new byte[]{}, 39), StringDecoder.decodeString(new byte[]{}, 184));
                RemoteConfig.getInstance().fetchConfig();
            } else {
                Logger2.error(StringDecoder.decodeString(new byte[]{}, 171), StringDecoder.decodeString(new byte[]{}, 2) + responseCode);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decodeString(new byte[]{}, 193), StringDecryptor.decryptString(new byte[]{}, 14), e);
        }
        return false;
    }

    /**
     * Returns false only when a send fails, leaving that batch cached.
     */
    public boolean uploadPending(int type) {
        Logger2.info(StringDecoder.decodeString(new byte[]{}, 127), StringDecoder.decodeString(new byte[]{}, 35));
        PendingBatch pendingBatch;
        // Keep sending batches until the cache marks the last one as done
        do {
            // A null batch means nothing is left for this type.
            pendingBatch = EventCache.getInstance().queryEvents(type);
            if (pendingBatch == null) {
                Logger2.info(StringDecryptor.decryptString(new byte[]{}, 115), StringDecryptor.decryptString(new byte[]{}, 19) + type);
                return true;
            }
            ArrayList<Long> rowIds = pendingBatch.ids;
            boolean sendResult = send(pendingBatch.events);
            Logger2.info(StringDecryptor.decryptString(new byte[]{}, 169), StringDecoder.decodeString(new byte[]{}, 74) + sendResult);
            if (!sendResult) {
                return false;
            }
            // Deletion happens only after a confirmed send. If zero rows are removed, the loop
            // stops, because querying again would return and resend the same rows.
            int rows = EventCache.getInstance().deleteEvents(rowIds);
            if (rows == 0) {
                Logger2.error(StringDecryptor.decryptString(new byte[]{}, 7), StringDecoder.decodeString(new byte[]{}, 212), new Throwable());
                return true;
            }
        } while (!pendingBatch.done);
        Logger2.info(StringDecoder.decodeString(new byte[]{}, 68), StringDecoder.decodeString(new byte[]{}, 88) + type);
        return true;
    }

    /**
     * The URL is read from Session on every call. Any exception, including a null result from gzip
     * or encrypt, is caught and yields false, as does an empty response.
     */
    private boolean send(JSONArray events) {
        boolean success = false;
        try {
            String url = Session.getInstance().getBaseUrl();
            String plainStr = events.toString();
            Logger2.info(StringDecoder.decodeString(new byte[]{}, 42), StringDecryptor.decryptString(new byte[]{}, 133) + plainStr);
            byte[] dataBytes = gzip(plainStr);
            byte[] output = encrypt(dataBytes);
            Logger2.info(StringDecoder.decodeString(new byte[]{}, 194), StringDecoder.decodeString(new byte[]{}, 210) + plainStr.length() + StringDecryptor.decryptString(new byte[]{}, 173) + output.length);
            String response = HttpUtil.postBytes(url, output);
            Logger2.info(StringDecryptor.decryptString(new byte[]{43, 111, 114, 109, 105, 101, 105, 77, 54, 90, 118, 101, 115, 78, 101, 43, 48, 76, 85, 61, 10}, 175), StringDecoder.decodeString(new byte[]{}, 23) + response);
            if (!TextUtils.isEmpty(response)) {
                success = parseResponse(response);
            }
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decryptString(new byte[]{}, 88), StringDecoder.decodeString(new byte[]{}, 164), e);
        }
        return success;
    }

    /**
     * Returns null on any failure, which encrypt checks. The plain byte length is only the
     * buffer's initial capacity.
     */
    private static byte[] gzip(String str) {
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzip = null;
        try {
            byte[] plainBytes = str.getBytes(StringDecryptor.decryptString(new byte[]{}, 126));
            bos = new ByteArrayOutputStream(plainBytes.length);
            gzip = new GZIPOutputStream(bos);
            gzip.write(str.getBytes(StringDecryptor.decryptString(new byte[]{}, 157)));
            // finish writes the gzip trailer into bos. Without it, toByteArray would return a
            // truncated stream.
            gzip.finish();
            return bos.toByteArray();
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decryptString(new byte[]{}, 101), StringDecoder.decodeString(new byte[]{}, 190) + e.toString());
            return null;
        } finally {
            IOUtil.closeQuietly(bos);
            IOUtil.closeQuietly(gzip);
        }
    }

    private byte[] encrypt(byte[] bytes) {
        if (bytes == null) {
            Logger2.error(StringDecryptor.decryptString(new byte[]{}, 122), StringDecoder.decodeString(new byte[]{}, 227));
            return null;
        }
        // The first token, Base64-decoded, is the AES key. An empty token array throws here, and
        // send catches that.
        String pubKey = RemoteConfig.getInstance().getTokens()[0];
        byte[] pubKeyBytes = Base64Codec.decode(pubKey);
        return AesCipher.encrypt(bytes, pubKeyBytes);
    }
}
