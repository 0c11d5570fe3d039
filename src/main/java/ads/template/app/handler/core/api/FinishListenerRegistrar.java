package ads.template.app.handler.core.api;

import android.app.Application;
import android.content.Context;

/** The module-init service: told of the app's start, inits the modules and signals their end. */
public interface FinishListenerRegistrar extends ModuleLifecycle {

    void onAppCreate(Application application);

    void initModules(Context context);
}
