package ads.template.app.handler.core.api;

import ads.template.app.handler.core.listener.FinishListener;

/**
 * Interface for managing the lifecycle of a module.
 */
public interface ModuleLifecycle extends BaseApi {

    /**
     * Registers a finish listener to be notified when the module is finished.
     *
     * @param finishListener The FinishListener object.
     */
    void registerFinishListener(FinishListener finishListener);
}
