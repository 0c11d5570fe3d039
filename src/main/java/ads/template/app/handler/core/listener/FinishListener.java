package ads.template.app.handler.core.listener;

/**
 * FinishListener - An interface for receiving notifications of finish events.
 */
public interface FinishListener {

    /**
     * Called when a finish event occurs.
     */
    void onFinish();
}
