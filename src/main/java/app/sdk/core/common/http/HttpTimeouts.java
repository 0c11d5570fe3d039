package app.sdk.core.common.http;

/** Timeouts of the HTTP client, in seconds. */
public class HttpTimeouts {
    public long connectTimeout = 10;
    public long readTimeout = 10;
    public long writeTimeout = 10;
}
