package ads.template.app.handler.core.listener;

/**
 * Interface for implementing a CloseListener to handle callbacks related to a time-based feature.
 */
public interface CloseListener {

    /**
     * Callback method used to convey a time-related event.
     *
     * @param value The time-related value passed to the callback.
     */
    void timeToClose(int value);
}
