package com.android.vinterface.net

/** What HttpClientManager's caller hands in: it receives the body of the answer, or null. */
interface HttpClient {
    interface HttpCallback {
        fun onRequestFinish(body: String?)
    }
}
