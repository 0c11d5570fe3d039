/*
 * Passes the level argument to LogWriter.write and returns null; the other arguments are unused.
 */
package ms.bz.bd.c.Pgl;

public final class LogTask extends Callbacks.Callback {
    @Override
    public Object invoke(int type, long timestamp, String level, Object value) throws Throwable {
        LogWriter.write(level);
        return null;
    }
}
