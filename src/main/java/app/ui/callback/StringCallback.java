package app.ui.callback;

public interface StringCallback {
    void onResult(String request);
}
