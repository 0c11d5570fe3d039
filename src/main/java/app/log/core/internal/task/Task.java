/*
 * Base for pool work: run calls the listener's onStart, then the subclass's doWork, then onEnd.
 * Both callbacks are skipped when no listener is set, and onEnd is not reached if doWork throws.
 */
package app.log.core.internal.task;

public abstract class Task implements Runnable{

    /**
     *
     * 这里是一个模板模式
     */
    @Override
    public void run() {
        if (listener != null) {
            listener.onStart(this);
        }
        doWork();
        if (listener != null) {
            listener.onEnd(this);
        }
    }
    //任务类型
    public int type = 0;

    public TaskListener listener;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * 子类需要实现的接口
     * doWork这个方法被子类实现，做自己的任务的
     */
    public abstract void doWork();
}
