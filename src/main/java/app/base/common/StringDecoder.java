package app.base.common;

/** Whether the debug panel has been unlocked with its code in this process. */
public final class StringDecoder {
    public static boolean timer;
}
