/*
 * Implements the host's module hooks by delegating to InitLoader: initModules starts InitLoader's
 * init, registerFinishListener wraps the host's FinishListener in InitLoader's own listener type,
 * and onAppCreate does nothing.
 */
package app.init;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ads.template.app.handler.core.api.FinishListenerRegistrar;
import ads.template.app.handler.core.listener.FinishListener;

@ServiceImpl
public class ModuleInitService implements FinishListenerRegistrar {

    @Override
    public void onAppCreate(Application application) {

    }

    @Override
    public void initModules(Context context) {
        InitLoader.getInstance().init();
    }

    @Override
    public void registerFinishListener(final FinishListener listener) {
        InitLoader.getInstance().setFinishListener(new InitLoader.FinishListener() {
            @Override
            public void onFinish() {
                // A null listener is accepted; the finish is then ignored.
                if (listener != null)
                    listener.onFinish();
            }
        });
    }
}
