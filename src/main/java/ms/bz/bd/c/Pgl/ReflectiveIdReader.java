/*
 * Loads a class whose name comes from Dispatcher.dispatch, creates it with its no-argument
 * constructor, and looks up a public method on it that takes a Context. fetchId invokes that
 * method with the stored context and returns the String result. If a setup step fails, the fields
 * it would set stay null and fetchId returns null.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.lang.reflect.Method;

public class ReflectiveIdReader {
    public final Context context;
    public Class providerClass;
    public Object providerInstance;
    public Method providerMethod;
    
    public ReflectiveIdReader(Context context) {
        this.context = context;
        
        try {
            providerClass = Class.forName((String)Dispatcher.dispatch(0x1000001, 0, 0, "", new byte[]{}));
            providerInstance = providerClass.newInstance();
        } catch (Exception ignored) {}
        
        try {
            // If loading the class failed, providerClass is null and the lookup throws. That
            // exception is caught here and leaves providerMethod null.
            providerMethod = providerClass.getMethod((String)Dispatcher.dispatch(0x1000001, 0, 0, "", new byte[]{}), Context.class);
        } catch (Exception ignored) {}
    }
    
    public String fetchId() {
        String result = null;
        // Both the instance and the method must be present before the call is made.
        if (providerInstance != null && providerMethod != null) {
            try {
                result = (String) providerMethod.invoke(providerInstance, context);
            } catch (Exception ignored) {
                result = null;
            }
        }
        return result;
    }
}
