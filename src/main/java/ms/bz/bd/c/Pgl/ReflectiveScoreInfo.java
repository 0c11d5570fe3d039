/*
 * Looks up a class, a declared method taking a String, and that String argument, each named by a
 * dispatched string passed through ByteDecoder. It constructs the class with the held Context,
 * calls the method, and returns the Double result truncated to an int, as a string. Any failure
 * returns "0".
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.lang.reflect.Method;

public final class ReflectiveScoreInfo extends Callbacks.Callback {
    @Override
    public Object invoke(int type, long timestamp, String tag, Object extra) throws Throwable {
        Context appContext = ContextHolder.getInstance().getContext();
        double score = 0;
        try {
            Class<?> providerClass = Class.forName(new String(ByteDecoder.decode((String)Dispatcher.dispatch(0x1000001, 0, 0, "", new byte[]{}))));
            Object providerInstance = providerClass.getConstructor(Context.class).newInstance(appContext);
            Method scoreMethod = providerClass.getDeclaredMethod(new String(ByteDecoder.decode((String)Dispatcher.dispatch(0x1000001, 0, 0, "", new byte[]{}))), String.class);

            // Allows the call even when the declared method is not public.
            scoreMethod.setAccessible(true);
            score = (Double)scoreMethod.invoke(providerInstance, new String(ByteDecoder.decode((String)Dispatcher.dispatch(0x1000001, 0, 0, "", new byte[]{}))));
        } catch (Throwable t) {}
        // The int cast truncates toward zero, so 87.9 gives "87" and -0.5 gives "0".
        return Integer.toString((int)score);
    }
}
