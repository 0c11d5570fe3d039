package app.net.http.callback;

import app.net.http.HttpResponse;

/** Receives the answer of an asynchronous HTTP request. */
public interface HttpResponseCallback {
    void onRequestFinish(HttpResponse response);
}
