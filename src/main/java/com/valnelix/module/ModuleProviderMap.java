/*
 * Registers one ModuleInitService instance under the FinishListenerRegistrar key at index 0,
 * builds it once when the class is initialized, and hands callers the shared map through getMap.
 */
package com.valnelix.module;

import android.util.SparseArray;

import java.util.HashMap;

import ads.template.app.handler.core.api.FinishListenerRegistrar;
import sdk.core.base.service.registry.ServiceMapProvider;
import app.init.ModuleInitService;

public final class ModuleProviderMap implements ServiceMapProvider {

    /**
     * Static, so every instance of this class reads and returns the same single map.
     */
    private static final HashMap<Class, SparseArray<Object>> providers
            = new HashMap<>();

    // Maps the service type to its implementation at index 0.
    static {
        SparseArray<Object> svMap0 = new SparseArray<>();
        svMap0.put(0, new ModuleInitService());
        providers.put(FinishListenerRegistrar.class, svMap0);
    }

    /**
     * Returns the live map itself rather than a copy, so any change a caller makes is seen by all
     * later callers.
     */
    @Override
    public HashMap<Class, SparseArray<Object>> getMap() {
        return providers;
    }
}
