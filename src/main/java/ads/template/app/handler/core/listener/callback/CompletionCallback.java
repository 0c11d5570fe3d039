package ads.template.app.handler.core.listener.callback;

/**
 * Callback reporting success or an error.
 */
public interface CompletionCallback {

    /**
     * Called on success.
     */
    void onSuccess();

    /**
     * Called when an error occurs.
     *
     * @param code        The error code.
     * @param description A description of the error.
     */
    void onError(int code, String description);
}
