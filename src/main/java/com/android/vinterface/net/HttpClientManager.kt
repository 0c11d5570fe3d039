package com.android.vinterface.net

import app.net.http.HttpResponse
import app.net.http.callback.BasePayChannel
import app.sdk.core.common.http.StringDecoder3

object HttpClientManager {

    @JvmStatic
    fun getDataAsync(url: String, tag: String, httpCallback: HttpClient.HttpCallback) {
        StringDecoder3.getInstance().enqueueGet(url, null, object : BasePayChannel {
            override fun onRequestFinish(response: HttpResponse?) {
                if (response == null) httpCallback.onRequestFinish(null) else httpCallback.onRequestFinish(response.body)
            }
        }, tag)
    }

    @JvmStatic
    fun postDataAsync(url: String, tag: String, httpCallback: HttpClient.HttpCallback) {
        StringDecoder3.getInstance().enqueueString(url, "", object : BasePayChannel {
            override fun onRequestFinish(response: HttpResponse?) {
                if (response == null) httpCallback.onRequestFinish(null) else httpCallback.onRequestFinish(response.body)
            }
        }, tag)
    }
}
