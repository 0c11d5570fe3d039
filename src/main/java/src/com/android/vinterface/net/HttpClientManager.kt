package com.android.vinterface.net

import app.core.app.lib.http.HttpRequest
import app.core.app.lib.http.HttpRequestClient
import app.net.http.HttpResponse

object HttpClientManager {

    @JvmStatic
    fun getDataAsync(url: String, tag: String, httpCallback: HttpClient.HttpCallback) {
        HttpRequestClient.getInstance().getRequest(url, null, object : HttpRequest.Callback {
            override fun onRequestFinish(response: HttpResponse?) {
                if (response == null) httpCallback.onRequestFinish(null) else httpCallback.onRequestFinish(response.body)
            }
        }, tag)
    }

    @JvmStatic
    fun postDataAsync(url: String, tag: String, httpCallback: HttpClient.HttpCallback) {
        HttpRequestClient.getInstance().postRequest(url, "", object : HttpRequest.Callback {
            override fun onRequestFinish(response: HttpResponse?) {
                if (response == null) httpCallback.onRequestFinish(null) else httpCallback.onRequestFinish(response.body)
            }
        }, tag)
    }
}
