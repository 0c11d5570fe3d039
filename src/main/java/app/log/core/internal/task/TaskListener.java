/*
 * Callbacks that Task.run invokes before and after doWork.
 */
package app.log.core.internal.task;

/**
 *
 * Log任务监听器，如果任务进行了执行耗时长，可以使用监听器做一些事
 */
public interface TaskListener {
    void onStart(Task task);
    void onEnd(Task task);
}
