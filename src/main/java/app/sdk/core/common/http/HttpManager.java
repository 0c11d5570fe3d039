/*
 * Makes blocking and queued HTTP calls through one OkHttpClient held by a shared, lazily built
 * instance. Each call builds an okhttp Request, runs it with execute() or enqueue(), and copies
 * the code, the message and the body (text or bytes) into an HttpResponse. Blocking calls return
 * that HttpResponse. Queued calls hand it to an HttpResponseCallback, with failureCode as the code
 * when the call fails before any response. buildUrl appends GET parameters to the URL.
 */
package app.sdk.core.common.http;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.net.http.HttpResponse;
import app.net.http.callback.HttpResponseCallback;
import app.util.LogUtils;

import static app.crypto.StringDecryptor.decryptString;
import static app.strings.codec.base.cipher.TextCipher.instance;

/**
 * @brief http 管理
 * 单例，共用一个 OkHttpClient
 * <p>
 */
public class HttpManager {

    /**
     * Stays null if the builder throws in the constructor. Request methods use it inside their try
     * blocks, so that case ends as an unfilled result or no callback.
     */
    public OkHttpClient okHttpClient;

    public HttpTimeouts timeouts;

    /**
     * volatile, so a thread that sees it non-null outside the lock also sees a fully built object.
     */
    public static volatile HttpManager instance;

    /**
     * Guards only the first creation in getInstance.
     */
    public static ReentrantLock lock = new ReentrantLock();

    /**
     * The code put into the HttpResponse when a queued call fails with an IOException instead of
     * getting a response.
     */
    public static int failureCode = -1;

    public static String TAG = "HttpClientManager";

    public static String getTag() {
        return TAG;
    }

    public HttpManager() {
        // All three timeouts are in seconds, 10 each as HttpTimeouts sets them. NO_PROXY makes the
        // client ignore the system proxy settings.
        try {
            timeouts = new HttpTimeouts();
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(timeouts.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(timeouts.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(timeouts.writeTimeout, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY)
                    .build();

        } catch (Exception e) {
        }
    }


    /**
     * @brief 初始化HttpClient实例
     * <p>
     */
    public static HttpManager getInstance() {
        // The unlocked check skips the lock once the instance exists. The second check under the
        // lock stops two racing threads from each building one.
        if (instance == null) {
            lock.lock();
            try {
                // double check
                if (instance == null) {
                    instance = new HttpManager();
                }
            } finally {
                lock.unlock();
            }
        }

        return instance;
    }

    public HttpResponse postString(String url, String jsonBody) {
        // okhttp encodes the text in the media type's charset, or UTF-8 when the type names none.
        RequestBody body = RequestBody.create(MediaType.parse(instance(new byte[]{}, 140)), jsonBody);
        return postBody(url, body);
    }


    public HttpResponse postBody(String url, RequestBody requestBody) {
        // Logs the URL and the RequestBody object's toString, not the body's content.
        LogUtils.info(TAG, decryptString(new byte[]{}, 106) + url
                + decryptString(new byte[]{}, 253) + requestBody.toString());
        Request request = new Request.Builder().url(url).post(requestBody).build();
        HttpResponse result = new HttpResponse();
        try {
            // execute blocks the calling thread until a response or a timeout. Setters run in
            // order, so if reading the body throws, the code and message are already set but the
            // body is not.
            Response response = okHttpClient.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            // string() reads the whole body into memory and closes it.
            result.setBody(response.body().string());
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
        }

        return result;
    }


    public HttpResponse postRawBytes(String url, byte[] body) {

        // Like postString, but with a byte body and its own media type, and postBodyBytes keeps
        // the response as bytes.
        RequestBody requestBody = RequestBody.create(MediaType.parse(decryptString(new byte[]{}, 158)), body);
        return postBodyBytes(url, requestBody);
    }

    /**
     * @brief get请求
     * 阻塞
     * <p>
     */
    public HttpResponse get(String url) {
        // With a null map, buildUrl returns the URL unchanged.
        return get(url, null);
    }


    public HttpResponse get(String url, Map<String, String> map) {
        final Request request = new Request.Builder().url(buildUrl(url, map)).get().build();
        HttpResponse result = new HttpResponse();
        try {
            Response response = okHttpClient.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());
        } catch (Exception e) {
            // Failures are only printed; the caller gets an HttpResponse with nothing set.
            e.printStackTrace();
        }

        return result;
    }


    /**
     * The tag is attached to the okhttp Request, so callers can tell this call apart by its tag.
     */
    public void enqueueGet(String url, Map<String, String> map, final HttpResponseCallback callback, String tag) {
        try {
            final Request request = new Request.Builder()
                    .url(buildUrl(url, map))
                    .tag(tag)
                    .get()
                    .build();
            // Each call gets its own result object, filled on okhttp's callback thread, not the
            // caller's.
            final HttpResponse result = new HttpResponse();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.info(getTag(), instance(new byte[]{}, 153) + e.toString());
                    // With a null callback, the outcome is only logged.
                    if (callback != null) {
                        result.setCode(failureCode);
                        result.setMessage(e.getMessage());
                        callback.onRequestFinish(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtils.info(getTag(), decryptString(new byte[]{}, 16) + response.toString());
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        result.setBody(response.body().string());
                        callback.onRequestFinish(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void enqueueString(String url, String jsonBody, final HttpResponseCallback callback, String tag) {
        // The queued counterpart of postString, with its own media-type string.
        RequestBody body = RequestBody.create(MediaType.parse(decryptString(new byte[]{}, 106)), jsonBody);
        enqueuePost(url, body, callback, tag);
    }


    /**
     * @brief post请求
     * 异步
     * <p>
     */
    public final void enqueuePost(String url, RequestBody requestBody, final HttpResponseCallback callback, String tag) {
        // Logged before the request is built, so a URL that okhttp rejects is still logged; the
        // empty catch below then drops that error without a callback.
        LogUtils.info(TAG, instance(new byte[]{}, 227) + url + decryptString(new byte[]{}, 63) + requestBody.toString());
        try {
            final Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .tag(tag)
                    .build();
            final HttpResponse result = new HttpResponse();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.info(getTag(), decryptString(new byte[]{}, 228) + e.toString());
                    if (callback != null) {
                        result.setCode(failureCode);
                        result.setMessage(e.getMessage());
                        callback.onRequestFinish(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtils.info(getTag(), decryptString(new byte[]{}, 84) + response.toString());
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        result.setBody(response.body().string());
                        callback.onRequestFinish(result);
                    }
                }
            });
        } catch (Exception e) {
        }
    }


    // 将 map 中的参数拼接到 url 后面
    public final String buildUrl(String url, Map<String, String> map) {
        if (map == null) {
            return url;
        }
        boolean first = true;
        StringBuilder buffer = new StringBuilder(url);
        Set<Map.Entry<String, String>> kvSet = map.entrySet();
        for (Map.Entry<String, String> kv : kvSet) {
            // The first pair gets one separator unless the URL already contains a given marker;
            // every other pair gets a second separator. For example, with pairs a=1 and b=2 and no
            // marker, the result is url, sep1, a, eq, 1, sep2, b, eq, 2. If the marker is present,
            // both pairs take the second branch. Keys and values are appended as given, in the
            // map's iteration order, with no encoding.
            if (first && !url.contains(decryptString(new byte[]{}, 109))) {
                buffer.append(decryptString(new byte[]{}, 188));
                buffer.append(kv.getKey());
                buffer.append(instance(new byte[]{}, 252));
                buffer.append(kv.getValue());
                first = false;
                continue;
            }
            buffer.append(instance(new byte[]{}, 168));
            buffer.append(kv.getKey());
            buffer.append(instance(new byte[]{}, 92));
            buffer.append(kv.getValue());
        }
        return buffer.toString();
    }


    public HttpResponse postBytes(String url, byte[] jsonBody) {
        // Although it takes bytes, this goes through postBody, so the response is read as text,
        // unlike postRawBytes.
        RequestBody requestBody = RequestBody.create(MediaType.parse(instance(new byte[]{}, 40)), jsonBody);
        return postBody(url, requestBody);
    }

    public HttpResponse postBodyBytes(String url, RequestBody requestBody) {
        LogUtils.info(TAG, instance(new byte[]{}, 144) + url + instance(new byte[]{}, 188) + requestBody.toString());
        Request request = new Request.Builder().url(url).post(requestBody).build();
        HttpResponse result = new HttpResponse();
        try {
            Response response = okHttpClient.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            // Stored with setBytes, not setBody, so binary content stays intact and the text body
            // stays unset.
            result.setBytes(response.body().bytes());
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
        }

        return result;
    }

}
