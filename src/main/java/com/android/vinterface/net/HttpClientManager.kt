/*
 * Runs GET and POST requests through the shared HttpManager without blocking, then passes only the
 * response body to the caller's HttpClient.HttpCallback.
 */
package com.android.vinterface.net

import app.net.http.HttpResponse
import app.net.http.callback.HttpResponseCallback
import app.sdk.core.common.http.HttpManager

object HttpClientManager {

    @JvmStatic
    fun getDataAsync(url: String, tag: String, httpCallback: HttpClient.HttpCallback) {
        HttpManager.getInstance().enqueueGet(url, null, object : HttpResponseCallback {
            override fun onRequestFinish(response: HttpResponse?) {
                // A null HttpResponse is passed on as a null body, so the callback must accept
                // null.
                if (response == null) httpCallback.onRequestFinish(null) else httpCallback.onRequestFinish(response.body)
            }
        }, tag)
    }

    @JvmStatic
    fun postDataAsync(url: String, tag: String, httpCallback: HttpClient.HttpCallback) {
        HttpManager.getInstance().enqueueString(url, "", object : HttpResponseCallback {
            override fun onRequestFinish(response: HttpResponse?) {
                // Same null handling as the GET path.
                if (response == null) httpCallback.onRequestFinish(null) else httpCallback.onRequestFinish(response.body)
            }
        }, tag)
    }
}
