/*
 * Holds a static map from the lifecycle callback interface to a SparseArray with one
 * implementation at slot 0. The map is built when the class loads, and getMap returns that same
 * map to every caller.
 */
package com.lannolin;

import android.util.SparseArray;

import java.util.HashMap;

import app.sdk.plugin.LifecycleServiceImpl;
import ads.template.app.handler.core.api.LifecycleCallbacks;
import sdk.core.base.service.registry.ServiceMapProvider;

public final class LifecycleServiceRegistry implements ServiceMapProvider {
   private static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<Class, SparseArray<Object>>();

   // Registers the implementation under its service interface
   static {
      final SparseArray<Object> sparseArray = new SparseArray<>();
      sparseArray.put(0, new LifecycleServiceImpl());
      serviceMap.put(LifecycleCallbacks.class, sparseArray);
   }

   @Override
   public HashMap<Class, SparseArray<Object>> getMap() {
      // Returns the shared static instance itself, so any changes a caller makes are seen by every
      // later caller.
      return serviceMap;
   }
}
