package app.handler;

import java.util.HashMap;
import java.util.Map;

/** Base of the app's helper singletons: one instance per helper class, made on first use. */
public class BaseHelper {
    private static final Map<Class<?>, BaseHelper> INSTANCES = new HashMap<>();

    public static synchronized BaseHelper getInstance(Class<? extends BaseHelper> type) {
        BaseHelper helper = INSTANCES.get(type);
        if (helper == null) {
            try {
                helper = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            INSTANCES.put(type, helper);
        }
        return helper;
    }
}
