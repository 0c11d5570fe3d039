package app.ui.callback;

import java.util.HashMap;

/**
 * Placeholder bodies; every call throws a NullPointerException.
 */
public class ApiRequest {

    public int getCode() {
        throw null;
    }

    public void setParams(HashMap<String, String> params) {
        throw null;
    }

    public String getMessage() {
        throw null;
    }


}
