/*
 * Supplies a static map from service class to a SparseArray of implementations keyed by int. The
 * static block fills it once with DefaultAdSettings at key 0 under AdSettings.
 */
package com.sdk.service;

import android.util.SparseArray;

import java.util.HashMap;

import sdk.core.base.service.registry.ServiceMapProvider;
import app.core.base.handler.ads.config.AdSettings;
import app.core.template.DefaultAdSettings;

public final class ServiceRegistry implements ServiceMapProvider {
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> ads = new SparseArray<>();
        ads.put(0, new DefaultAdSettings());

        services.put(AdSettings.class, ads);

    }

    @Override
    public HashMap<Class, SparseArray<Object>> getMap() {
        // Returns the shared static map itself, so changes made by callers are visible to
        // everyone.
        return services;
    }
}
