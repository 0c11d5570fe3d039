package sdk.core.base.service.registry;

import android.util.SparseArray;

import java.util.HashMap;

import app.util.LogUtils;

/** Reads every service registry in the build and answers the implementation of a service type. */
public final class ServiceLocator {
    private static final String TAG = "ServiceLocator";
    private static final String[] REGISTRIES = {
            "com.lannolin.LifecycleServiceRegistry",
            "com.dralafen.CacheServiceRegistry",
            "com.telrovel.ServiceRegistry",
            "com.sdk.service.ServiceRegistry",
            "com.fenberel.ProviderRegistry",
            "com.valnelix.service.ServiceProviderMap",
            "com.valnelix.module.ModuleProviderMap"
    };
    private static HashMap<Class, SparseArray<Object>> services;

    private ServiceLocator() {
    }

    /** The implementation registered for the type, or null when no registry in the build holds one. */
    public static synchronized <T> T get(Class<T> type) {
        if (services == null) {
            services = new HashMap<>();
            for (String name : REGISTRIES) {
                try {
                    services.putAll(((ServiceMapProvider) Class.forName(name).newInstance()).getMap());
                    LogUtils.log(TAG, "read " + name);
                } catch (ReflectiveOperationException e) {
                    LogUtils.w(TAG, name + " is not in this build");
                }
            }
        }
        SparseArray<Object> implementations = services.get(type);
        return implementations == null ? null : type.cast(implementations.get(0));
    }
}
