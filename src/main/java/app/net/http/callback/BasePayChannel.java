package app.net.http.callback;

import app.net.http.HttpResponse;

/** Receives the answer of an asynchronous HTTP request. */
public interface BasePayChannel {
    void onRequestFinish(HttpResponse response);
}
