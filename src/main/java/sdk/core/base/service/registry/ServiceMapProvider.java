package sdk.core.base.service.registry;

import android.util.SparseArray;

import java.util.HashMap;

/** A service registry: maps each service type to its implementation, at index 0. */
public interface ServiceMapProvider {
    HashMap<Class, SparseArray<Object>> getMap();
}
