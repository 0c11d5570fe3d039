/*
 * Keeps a class-wide map from a service interface to a SparseArray of implementation instances
 * keyed by slot index. The static block fills it once when the class loads, and getMap hands out
 * that same map, so callers share one instance per slot.
 */
package com.dralafen;

import android.util.SparseArray;

import java.util.HashMap;

import app.cache.PayLifecycleService;
import app.handler.cache.listener.PayLifecycle;
import sdk.core.base.service.registry.ServiceMapProvider;

public final class CacheServiceRegistry implements ServiceMapProvider {
   private static final HashMap<Class, SparseArray<Object>> providerMap = new HashMap<Class, SparseArray<Object>>();

   // Registers the implementation under its service interface
   static {
      final SparseArray<Object> sparseArray = new SparseArray<>();
      sparseArray.put(0, new PayLifecycleService());
      providerMap.put(PayLifecycle.class, sparseArray);
   }

   @Override
   public HashMap<Class, SparseArray<Object>> getMap() {
      // Returns the live static map rather than a copy, so any change a caller makes is seen by
      // every later caller.
      return providerMap;
   }
}
