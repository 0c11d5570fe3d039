package ads.template.app.handler.core.api;

/**
 * Interface for receiving string values.
 * Classes implementing this interface can process string data.
 */
public interface StringListener {

    /**
     * Callback method invoked when a string value is received.
     *
     * @param value The received string value.
     */
    void onStringReceived(String value);
}
