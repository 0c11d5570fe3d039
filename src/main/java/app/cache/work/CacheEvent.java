package app.cache.work;

/**
 * A download's step, posted on EventBus by CacheWorker: state 0 started, 1 progress (with the bytes written so
 * far), 2 done (with the file's path), 3 failed (with the error's message).
 */
public class CacheEvent {
    public final long taskId;
    public final int state;
    public int progress;
    public long position;
    public String message;

    public CacheEvent(long taskId, int state, int progress, long position) {
        this(taskId, state, null);
        this.progress = progress;
        this.position = position;
    }

    public CacheEvent(long taskId, int state, int progress, String message) {
        this(taskId, state, message);
        this.progress = progress;
    }

    public CacheEvent(long taskId, int state, String message) {
        this.taskId = taskId;
        this.state = state;
        this.message = message;
    }
}
