/*
 * Sends HTTP requests over HttpURLConnection with a 10 s connect and 15 s read timeout, and
 * returns the response body decoded to a String. The form-style entry points all go through
 * request: buildQuery encodes the map, adds a signature from signParams when asked, and either
 * appends the result to the URL or writes it as the body, depending on the method string.
 * postBytes sends a raw body with headers taken from RemoteConfig, NetUtils and AppContext.
 * isUrlReachable probes a URL and follows redirects by hand. request turns every failure into a
 * null result, and postBytes does so for IOExceptions.
 */
package com.xiaomi.onetrack.net;

import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.crypto.HashUtil;
import com.xiaomi.onetrack.util.IOUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.guard.strings.crypto.runtime.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Util functions to send request to server
 *
 */


public class HttpUtil {
    /**
     * Non-final shared tag used by every log call in the class.
     */
    private static String TAG = StringDecryptor.decryptString(new byte[]{}, 43);

    /**
     * Default read timeout & connect timeout
     */
    public static final int CONNECT_TIMEOUT = 10 * 1000;
    public static final int READ_TIMEOUT = 15 * 1000;
    /**
     * Cap on redirect hops in isUrlReachable. After three 3xx responses in a row, turn reaches 3
     * and the URL is reported reachable without a fourth request.
     */
    private static final int MAX_REDIRECTS = 3;

    private static final String HEADER_NAME_I = StringDecoder.decodeString(new byte[]{}, 171);
    private static final String HEADER_NAME_J = StringDecoder.decodeString(new byte[]{}, 195);
    private static final String HEADER_NAME_K = StringDecoder.decodeString(new byte[]{}, 0);
    private static final String HEADER_NAME_L = StringDecryptor.decryptString(new byte[]{}, 182);
    private static final String HEADER_NAME_M = StringDecoder.decodeString(new byte[]{}, 75);
    private static final String HEADER_NAME_N = StringDecryptor.decryptString(new byte[]{}, 41);

    public static final String PARAM_SEPARATOR = StringDecryptor.decryptString(new byte[]{}, 39);
    public static final String PARAM_ASSIGN = StringDecoder.decodeString(new byte[]{}, 37);
    public static final String PARAM_SIGN_KEY = StringDecryptor.decryptString(new byte[]{}, 76);
    public static final String PARAM_TIMESTAMP = StringDecoder.decodeString(new byte[]{}, 225);
    public static final String PARAM_VERSION = StringDecoder.decodeString(new byte[]{}, 40);

    /**
     * Static helpers only, so no instances are created.
     */
    private HttpUtil() {}

    /**
     * 发送HTTP的请求支持POST和GET请求，默认是10S的连接超时和15S的读取超时时间
     *
     * @param method HTTP请求的方法
     * @param url 请求的URL
     * @param params 请求的参数
     * @return 请求得到的结果
     */
    private static String request(String method, String url, Map<String, String> params, boolean isAddTimeStamp) {
        URL connectUrl;
        HttpURLConnection connection = null;
        // Keeps the URL as it was before the query is appended, so the debug log after the
        // response shows the base URL without parameters.
        String requestUrl = url;
        OutputStream out = null;
        InputStream in = null;
        byte[] response;
        String result = null;
        int code;
        String paramString;
        try {
            // A null map gives a null paramString, so nothing is appended or written. An empty map
            // without signing gives "", which is not null, so the separator or an empty body still
            // goes out.
            paramString = (params == null) ? null : buildQuery(params, isAddTimeStamp);
            // For the first method string with a query present, the query is joined onto the URL
            // after a fixed separator.
            if (StringDecryptor.decryptString(new byte[]{}, 99).equals(method) && paramString != null) {
                url += (StringDecryptor.decryptString(new byte[]{}, 89) + paramString);
            }
            connectUrl = new URL(url);
            connection = (HttpURLConnection) connectUrl.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            // This method string only sets the request method and sends no body.
            if (StringDecryptor.decryptString(new byte[]{}, 185).equals(method)) {
                connection.setRequestMethod(StringDecoder.decodeString(new byte[]{}, 58));
            } else if (StringDecoder.decodeString(new byte[]{}, 222).equals(method) && paramString != null) {
                connection.setRequestMethod(StringDecryptor.decryptString(new byte[]{}, 6));
                connection.setRequestProperty(StringDecryptor.decryptString(new byte[]{}, 86), StringDecryptor.decryptString(new byte[]{}, 83));
                connection.setDoOutput(true);
                // The query is encoded with a fixed charset and written as the whole request body.
                // setDoOutput must come before getOutputStream.
                byte[] data = paramString.getBytes(StringDecoder.decodeString(new byte[]{}, 125));
                out = connection.getOutputStream();
                out.write(data, 0, data.length);
                out.flush();
            }
            // The code is only logged, never checked. For a status of 400 or above, getInputStream
            // throws, which ends in the catch below with a null result.
            code = connection.getResponseCode();
            in = connection.getInputStream();
            response = IOUtil.readBytes(in);
            Logger2.debug(TAG, String.format(StringDecryptor.decryptString(new byte[]{}, 159), requestUrl, code));
            result = new String(response, StringDecryptor.decryptString(new byte[]{}, 136));
        } catch (Exception e) {
            // Catches every exception, including a malformed URL, a timeout or a bad charset, so
            // callers get null instead of an exception even though their signatures declare
            // IOException.
            Logger2.error(TAG, StringDecryptor.decryptString(new byte[]{}, 200), e);
        } finally {
            // Closed in reverse order of opening. Any of them may still be null if the failure
            // came before it was assigned.
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(out);
            IOUtil.closeQuietly(connection);
        }
        return result;
    }

    /**
     * 对参数进行签名
     *
     * @param params 待签名的参数
     * @return 参数的签名
     */
    public static String signParams(Map<String, String> params) {
        // Concatenates each key directly followed by its value, with no separators, in sorted key
        // order, then appends a fixed suffix and hashes the whole string. For {b:"2", a:"1"} the
        // hashed input is "a1b2" plus the suffix. A null map hashes the suffix alone, and a null
        // value is appended as the text "null".
        StringBuilder buf = new StringBuilder();
        if (params != null) {
            List<String> paramNames = new ArrayList<>(params.keySet());
            // Sorting makes the signature independent of the map's iteration order. Keys must be
            // non-null for the natural-order sort, and empty keys are dropped only after sorting.
            Collections.sort(paramNames);
            for (String k : paramNames) {
                if (TextUtils.isEmpty(k)) {
                    continue;
                }
                buf.append(k);
                buf.append(params.get(k));
            }
        }
        buf.append(StringDecoder.decodeString(new byte[]{}, 219));
        return HashUtil.digestHex(buf.toString());
    }


    /**
     * 对参数进行编码使之成为可以通过URL传输的字符串
     *
     * @param params 待编码的参数
     * @param isAddTimeStamp 是否追加签名参数
     * @return 编码后的字符串
     */
    private static String buildQuery(Map<String, String> params, boolean isAddTimeStamp) {
        // Pairs come out in the map's own iteration order, unlike the sorted order used for
        // signing. Empty keys are skipped, and each key and value is URL-encoded.
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                // The separator goes only between pairs, so the query never starts with one.
                if (query.length() > 0) {
                    query.append(StringDecryptor.decryptString(new byte[]{}, 75));
                }
                query.append(URLEncoder.encode(entry.getKey(), StringDecoder.decodeString(new byte[]{}, 223)));
                query.append(StringDecoder.decodeString(new byte[]{}, 203));
                // A null value is replaced before encoding because URLEncoder.encode rejects null.
                String value = (entry.getValue() == null) ? StringDecryptor.decryptString(new byte[]{}, 63) : entry.getValue();
                query.append(URLEncoder.encode(value, StringDecryptor.decryptString(new byte[]{}, 128)));
            }
            if (isAddTimeStamp) {
                // The signature is computed over the raw, unencoded map passed in, not over the
                // encoded query, and does not cover the signature pair appended here. The flag
                // adds only this pair.
                String sign = signParams(params);
                if (query.length() > 0) {
                    query.append(StringDecryptor.decryptString(new byte[]{}, 15));
                }
                query.append(URLEncoder.encode(StringDecryptor.decryptString(new byte[]{}, 170), StringDecoder.decodeString(new byte[]{}, 47)));
                query.append(StringDecoder.decodeString(new byte[]{}, 147));
                query.append(URLEncoder.encode(sign, StringDecoder.decodeString(new byte[]{}, 198)));
            }
        } catch (UnsupportedEncodingException e) {
            // After an encoding failure the partly built query is still returned and used.
            Logger2.error(TAG, StringDecryptor.decryptString(new byte[]{}, 242));
        }
        return query.toString();
    }

    /**
     * 以POST方式发送请求，并获取请求的结果
     *
     * @param url 请求的URL
     * @param params 请求的参数
     * @return 请求的结果
     */
    public static String postForm(String url, Map<String, String> params) throws IOException {
        // Same as postFormSigned with the signature pair appended.
        return postFormSigned(url, params, true);
    }

    /**
     * 以POST方式发送请求，并获取请求的结果
     *
     * @param url 请求的URL
     * @param params 请求的参数
     * @param isAddTimeStamp 是否追加签名参数
     * @return 请求的结果
     */
    public static String postFormSigned(String url, Map<String, String> params, boolean isAddTimeStamp) throws IOException {
        // Delegates to request with a fixed method string. Because request catches everything, no
        // IOException actually propagates from here.
        return request(StringDecryptor.decryptString(new byte[]{}, 144), url, params, isAddTimeStamp);
    }

    /**
     * 以POST方式发送请求，并获取请求的结果
     *
     * @param url 请求的URL
     * @param body 请求的body
     * @return 请求的结果
     */
    public static String postBytes(String url, byte[] body) throws IOException {
        // Runs before the try, so a null body throws here and is not caught.
        Logger2.debug(TAG, StringDecryptor.decryptString(new byte[]{}, 113) + url + StringDecryptor.decryptString(new byte[]{}, 33) + body.length);
        HttpURLConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        byte[] response;
        String result = null;
        int code;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod(StringDecryptor.decryptString(new byte[]{}, 31));
            connection.setRequestProperty(StringDecoder.decodeString(new byte[]{}, 92), StringDecoder.decodeString(new byte[]{}, 144));
            // Requires the token array to have at least two elements. An out-of-range index or
            // null is not an IOException, so it propagates to the caller, while the finally block
            // still closes the connection.
            String versionDesc = RemoteConfig.getInstance().getTokens()[1];
            connection.setRequestProperty(StringDecryptor.decryptString(new byte[]{}, 128), versionDesc);
            // Sends the current wall-clock time in milliseconds as a decimal string.
            connection.setRequestProperty(StringDecoder.decodeString(new byte[]{}, 68), Long.toString(System.currentTimeMillis()));
            connection.setRequestProperty(StringDecoder.decodeString(new byte[]{}, 17), NetUtils.getNetworkState(AppContext.getContext()).toString());
            connection.setRequestProperty(StringDecoder.decodeString(new byte[]{}, 75), AppContext.getAppId());
            connection.setRequestProperty(StringDecryptor.decryptString(new byte[]{}, 131), StringDecryptor.decryptString(new byte[]{}, 56));
            Logger2.debug(TAG, StringDecoder.decodeString(new byte[]{}, 42) + versionDesc);
            out = connection.getOutputStream();
            out.write(body, 0, body.length);
            out.flush();
            // The code is only logged. An error status makes getInputStream throw an IOException,
            // which is caught below and leaves result null.
            code = connection.getResponseCode();
            in = connection.getInputStream();
            response = IOUtil.readBytes(in);
            Logger2.debug(TAG, String.format(StringDecryptor.decryptString(new byte[]{}, 182), url, code));
            result = new String(response, StringDecoder.decodeString(new byte[]{}, 216));
        } catch (IOException e) {
            // Logs the URL and the exception message, and the method then returns null.
            Logger2.error(TAG, String.format(StringDecryptor.decryptString(new byte[]{}, 236), url, e.getMessage()));
        } finally {
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(out);
            IOUtil.closeQuietly(connection);
        }
        return result;
    }

    /**
     * 判断URL对应的服务器状态是否OK
     *
     * @param url 待测试的URL
     * @return URL对应的服务器的状态
     */
    public static boolean isUrlReachable(String url) {
        HttpURLConnection connection = null;
        int turn = 0;
        int statusCode = 0;
        boolean isReach = false;

        // A null or empty URL is treated as reachable without any network call.
        if (TextUtils.isEmpty(url)) { // url 为空时视为可达
            Logger2.debug(TAG, StringDecryptor.decryptString(new byte[]{}, 247));
            return true;
        }

        try {
            while (true) {
                if (turn >= MAX_REDIRECTS) { // 重定向次数达到上限时视为可达
                    Logger2.debug(TAG, StringDecoder.decodeString(new byte[]{}, 19));
                    isReach = true;
                    break;
                }
                try {
                    // On the first pass statusCode is 0, so this branch is skipped. It runs only
                    // after a 3xx response, when connection holds the previous response.
                    if ((statusCode / 100) == 3) { // 3XX, 300 =< HTTP Code < 400，表示该请求需要被重定向
                        turn++;
                        // The header value becomes the next URL. If it is absent or not an
                        // absolute URL, the URL constructor throws, the generic handler catches
                        // it, and the result is false.
                        String location = connection.getHeaderField(StringDecoder.decodeString(new byte[]{}, 53));
                        url = location;
                        connection.disconnect();
                        Logger2.debug(TAG, StringDecoder.decodeString(new byte[]{}, 86) + url);
                    }
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    //重定向由本循环手动处理
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod(StringDecoder.decodeString(new byte[]{}, 220));
                    connection.setConnectTimeout(CONNECT_TIMEOUT);
                    connection.setReadTimeout(READ_TIMEOUT);
                    // Performs the request. It returns -1 when the reply is not valid HTTP, and -1
                    // / 100 is 0 in integer division, so that case counts as reachable.
                    statusCode = connection.getResponseCode();
                    Logger2.debug(TAG, StringDecoder.decodeString(new byte[]{}, 121) + url + StringDecryptor.decryptString(new byte[]{}, 90) + statusCode);
                    // A 3xx response loops back to the cap check and then follows the redirect.
                    // Any other code ends the probe: reachable unless it is 5xx, so 404 gives true
                    // and 503 gives false.
                    if (statusCode / 100 == 3) {
                        continue;
                    }
                    // 5XX, 500 =< HTTP Code < 600，表示服务器异常
                    isReach = statusCode / 100 != 5;
                    break;
                } catch (ProtocolException e) {
                    // 异常信息包含指定内容时判定该 URL 可用
                    if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(StringDecoder.decodeString(new byte[]{}, 137))) {
                        isReach = true;
                        Logger2.debug(TAG, StringDecoder.decodeString(new byte[]{}, 80));
                    }
                    break;
                } catch (Exception e) {
                    // Other failures, such as timeouts or unknown hosts, leave isReach false.
                    Logger2.error(TAG, StringDecoder.decodeString(new byte[]{}, 219) + e.getMessage());
                    break;
                }
            }
        } finally {
            try {
                // Closes only the last connection, since earlier ones were disconnected before
                // following a redirect.
                IOUtil.closeQuietly(connection);
            } catch (Exception e) {
            }
        }
        return isReach;
    }

    /**
     * 以GET方式发送请求，并获取请求的结果
     *
     * @param url 请求地址
     * @return 请求的结果
     */
    public static String get(String url) throws IOException {
        // No params and no signature, so the URL is requested unchanged.
        return getWithParamsSigned(url, null, false);
    }

    /**
     * 以GET方式发送请求，并获取请求的结果
     *
     * @param url 请求的URL
     * @param params 请求的参数
     * @return 请求的结果
     */
    public static String getWithParams(String url, Map<String, String> params) throws IOException {
        // Same as getWithParamsSigned with the signature pair appended to the query.
        return getWithParamsSigned(url, params, true);
    }

    /**
     * 以GET方式发送请求，并获取请求的结果
     *
     * @param url 请求的URL
     * @param params 请求的参数
     * @param isAddTimeStamp 是否追加签名参数
     * @return 请求的结果
     */
    public static String getWithParamsSigned(String url, Map<String, String> params, boolean isAddTimeStamp) throws IOException {
        // Passes a fixed method string to request. Whether the query ends up in the URL or in the
        // body depends on which branch of request that string matches.
        return request(StringDecoder.decodeString(new byte[]{}, 209), url, params, isAddTimeStamp);
    }

}
