package app.ui.callback;

import java.util.HashMap;

/**
 * The result a login platform hands back: a code (0 for success), a message and its values.
 */
public class PlatformResult {
    private final int code;
    private final String message;
    private final HashMap<String, String> params = new HashMap<>();

    public PlatformResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setParams(HashMap<String, String> params) {
        this.params.putAll(params);
    }

    public String getMessage() {
        return message;
    }

    public void copyTo(HashMap<String, String> target) {
        target.putAll(params);
    }
}
