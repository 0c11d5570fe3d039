package app.util;

/** The name most callers use for {@link DelayedExecutor}. */
public class TaskScheduler extends DelayedExecutor {
}
