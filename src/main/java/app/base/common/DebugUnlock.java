package app.base.common;

/** Whether the debug panel has been unlocked with its code in this process. */
public final class DebugUnlock {
    public static boolean unlocked;
}
