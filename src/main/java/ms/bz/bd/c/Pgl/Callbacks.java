package ms.bz.bd.c.Pgl;

/** The security module's callbacks: each answers one question of the module's core. */
public final class Callbacks {
    private Callbacks() {
    }

    public abstract static class Callback {
        public abstract Object invoke(int type, long value, String text, Object extra) throws Throwable;
    }
}
