package ads.template.app.handler.core.listener;

/**
 * Callback receiving an operation's outcome as a string plus a numeric response code.
 */
public interface ResultListener {

    /**
     * Callback method for receiving the result of an operation.
     * @param result The result string.
     * @param responseCode The response code of the operation.
     */
    void onResult(String result, int responseCode);

}
