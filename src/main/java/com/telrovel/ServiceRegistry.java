/*
 * Supplies a fixed service map to the registry framework. The static block registers one
 * Server3Imp under the X3Service key at index 0 when the class loads, and getMap returns that same
 * map instance each time.
 */
package com.telrovel;

import android.util.SparseArray;

import com.android.vinterface.imp.Server3Imp;

import java.util.HashMap;

import ads.template.app.handler.core.api.X3Service;
import sdk.core.base.service.registry.ServiceMapProvider;

public final class ServiceRegistry implements ServiceMapProvider {
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();
    static {
        SparseArray<Object> arr = new SparseArray<>();
        arr.put(0, new Server3Imp());
        services.put(X3Service.class, arr);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getMap() {
        return services;
    }
}
