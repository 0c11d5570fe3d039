/*
 * Keeps one statement per thread, built by subclasses through createStatement and stored by thread
 * id in a SparseArray of weak references. values is the template of default parameters. Each time
 * a cached statement is handed out again, the template is copied over its values so binds from an
 * earlier use do not carry over. reuse keeps the caller's statement if it belongs to the current
 * thread; otherwise obtainStatement looks up or creates the thread's entry while holding the map's
 * lock.
 */
package app.jallatro.dao.query;

import android.os.Process;
import android.util.SparseArray;

import com.xiaomi.greendao.AbstractDao;

import java.lang.ref.WeakReference;

import app.crypto.StringDecryptor;

/**
 * 语句缓存基类
 * 按线程缓存语句对象，每个线程使用自己的语句实例
 * 
 * @param <T> 实体对象类型
 * @param <Q> 语句类型
 */
public abstract class StatementCache<T, Q extends BindableDaoStatement<T>> {
    /** DAO实例 */
    public final AbstractDao<T, ?> dao;
    public final String tableName;
    /** 参数值数组 */
    public final String[] values;
    /** 语句缓存，按线程ID存储 */
    public final SparseArray<WeakReference<Q>> statementsByThread;

    /**
     * Runs with the map lock held. It must build a new statement on the calling thread, because a
     * statement records its owner thread when it is constructed.
     */
    public abstract Q createStatement();

    /**
     * 构造函数
     * 
     * @param dao DAO实例
     * @param values 参数值数组
     */
    public StatementCache(AbstractDao<T, ?> dao, String tableName, String[] values) {
        this.dao = dao;
        this.tableName = tableName;
        this.values = values;
        this.statementsByThread = new SparseArray();
    }

    /**
     * 获取语句
     * 如果当前线程就是原有语句的所属线程，则重置其参数后复用，否则取当前线程的语句
     * 
     * @param q 原有语句
     * @return 可用的语句实例
     */
    public Q reuse(Q q) {
        if (Thread.currentThread() == q.ownerThread) {
            // Copies only the template's length, so q.values must be at least that long.
            System.arraycopy(this.values, 0, q.values, 0, this.values.length);
            return q;
        }
        return obtainStatement();
    }

    public Q obtainStatement() {
        // Process.myTid gives the kernel thread id. If it is 0, the Java thread id is used,
        // provided it fits in an int: id 12 becomes key 12, and an id above 2147483647 throws.
        int keyThreadId = Process.myTid();
        if (keyThreadId == 0) {
            long threadId = Thread.currentThread().getId();
            if (threadId >= 0 && threadId <= 2147483647L) {
                keyThreadId = (int) threadId;
            } else {
                throw new RuntimeException(
                        StringDecryptor.decryptString(new byte[]{}, 230) + threadId);
            }
        }
        Q statement;
        synchronized (statementsByThread) {
            WeakReference<Q> ref = statementsByThread.get(keyThreadId);
            statement = ref != null ? ref.get() : null;
            if (statement == null) {
                // Dead entries are purged before a new one is added, so entries whose statements
                // were collected do not pile up.
                purgeCollected();
                statement = createStatement();
                statementsByThread.put(keyThreadId, new WeakReference(statement));
            } else {
                // A live cached statement is reset to the template before it is returned.
                System.arraycopy(values, 0, statement.values, 0, values.length);
            }
        }
        return statement;
    }

    public void purgeCollected() {
        synchronized (statementsByThread) {
            // Walks backwards so that removing entry i does not shift the entries still to be
            // visited.
            for (int i = statementsByThread.size() - 1; i >= 0; i--) {
                if (statementsByThread.valueAt(i).get() == null) {
                    statementsByThread.remove(statementsByThread.keyAt(i));
                }
            }
        }
    }
}
