/*
 * Holds three thread pools: a fixed pool of two threads, a cached pool and a single-thread pool.
 * They sit in one shared instance, built when Holder is first loaded. post and postDelayed wrap a
 * runnable in a Task, which sleeps for the delay on a pool thread, logs its type and then runs the
 * runnable. These tasks go to the cached pool through the one-argument execute.
 */
package app.log.core.internal.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.crypto.strings.internal.decoder.StringDecoder3;
import app.crypto.StringDecryptor;
import app.util.LogUtils;

public class BackgroundExecutor {
    //固定数量线程池
    public ExecutorService fixedPool = null;
    //缓存池
    public ExecutorService cachedPool = null;
    //单线程池
    public ExecutorService singlePool = null;

    /**
     *
     * 在构造函数中初始化线程池
     */
    public BackgroundExecutor(){
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    /**
     * The nested holder delays construction until the first call, and JVM class initialization
     * makes sure it runs only once.
     */
    public static BackgroundExecutor getInstance() {
        return Holder.getInstance();
    }

    public static final class Holder {
        public static final BackgroundExecutor instance = new BackgroundExecutor();

        public static BackgroundExecutor getInstance() {
            return instance;
        }
    }

    public void post(Runnable runnable) {
        postDelayed(runnable, 0L);
    }

    public void postDelayed(final Runnable runnable, final long delayMillis) {
        if (runnable != null) {
            Task task = new Task() {
                @Override
                public void doWork() {
                    try {
                        // The delay is spent sleeping on the worker thread, so a delayed task
                        // holds a cached-pool thread for its whole delay. An interrupt ends the
                        // sleep early, and the runnable still runs.
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    int type = getType();
                    String taskType = StringDecoder3.instance(new byte[] {}, 8) + type;
                    LogUtils.print(StringDecryptor.decryptString(new byte[] {}, 109), taskType);
                    runnable.run();
                }
            };
            // Here type holds the submit time in whole seconds since the epoch, which is the value
            // logged just before the runnable runs.
            task.setType((int) (System.currentTimeMillis() / 1000));
            execute(task);
        }
    }

    /**
     * 任务执行的线程池类型，当前有固定大小线程池，无界线程池，单线程线程池
     */
    public void execute(Task task, int poolType) {
        // 1 selects the single-thread pool, 2 the cached pool and 3 the fixed pool; any other
        // value drops the task without running it.
        switch (poolType) {
            case 1: {
                //单线程
                singlePool.execute(task);
                break;
            }
            case 2: {
                cachedPool.execute(task);
                break;
            }
            case 3: {
                fixedPool.execute(task);
                break;
            }
            default: {
                break;
            }
        }
    }

    public void execute(Task task) {
        // Tasks without an explicit pool type go to the cached pool.
        execute(task, 2);
    }
}
