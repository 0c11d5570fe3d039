package app.net.http;

/** The answer to one HTTP request: status code (-1 when no answer came), message, and body as text or bytes. */
public class HttpResponse {
    private int code = -1;
    private String message;
    private String body;
    private byte[] bytes;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public int getStatusCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
