/*
 * Supplies a fixed service map to the registry framework. A static block binds AppLifecycle to one
 * AppLifecycleImpl at index 0 when the class loads, and getMap returns that same shared map on
 * every call.
 */
package com.fenberel;

import android.util.SparseArray;

import java.util.HashMap;

import app.cache.lifecycle.AppLifecycleImpl;
import sdk.core.base.service.registry.api.AppLifecycle;
import sdk.core.base.service.registry.ServiceMapProvider;

public final class ProviderRegistry implements ServiceMapProvider {
    /**
     * Keyed by service interface; the SparseArray holds implementations under integer indexes.
     */
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();
    static {
        SparseArray<Object> arr = new SparseArray<>();
        arr.put(0, new AppLifecycleImpl());
        services.put(AppLifecycle.class, arr);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getMap() {
        return services;
    }
}
