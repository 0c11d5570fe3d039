package app.cache;

/** Told of an order's result by AppStartTracker. */
public interface OrderResultListener {
    void onSuccess();

    void onFailure(int code, String message);
}
