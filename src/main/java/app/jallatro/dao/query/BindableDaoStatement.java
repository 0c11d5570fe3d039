/*
 * Holds the parameter strings for a DAO statement and lets callers set them by position, but only
 * from the thread that constructed the instance. The constructor records the current thread.
 * bindValue calls checkThread before each write, so a bind from any other thread throws
 * DaoException and leaves the values array unchanged. toStringArray converts raw arguments into
 * the string form that values holds.
 */
package app.jallatro.dao.query;

import com.xiaomi.greendao.AbstractDao;
import com.xiaomi.greendao.DaoException;
import com.xiaomi.greendao.InternalQueryDaoAccess;

import app.crypto.strings.codec.decoders.StringDecoder3;

/**
 * 可绑定数据的DAO语句基类
 * 用于管理SQL语句的参数绑定
 * 参数只能在创建语句的线程中绑定
 * 
 * @param <T> 实体对象类型
 */
public abstract class BindableDaoStatement<T> {
    /** DAO实例 */
    public final AbstractDao<T, ?> dao;
    /** 内部查询访问对象 */
    public final InternalQueryDaoAccess<T> queryAccess;
    public final String tableName;
    /** 参数值数组 */
    public final String[] values;
    /** 所属线程 */
    public final Thread ownerThread;

    /**
     * 构造函数
     * 
     * @param dao DAO实例
     * @param values 参数值数组
     */
    public BindableDaoStatement(AbstractDao<T, ?> dao, String tableName, String[] values) {
        this.dao = dao;
        this.queryAccess = new InternalQueryDaoAccess(dao);
        this.tableName = tableName;
        this.values = values;
        // Captured once at construction, and checkThread compares against it by identity, so a
        // statement stays bound to its creating thread for its whole life.
        this.ownerThread = Thread.currentThread();
    }

    /**
     * Converts each element with toString and keeps null entries as null at the same index. For
     * example, {5, null, true} becomes {"5", null, "true"}, and an empty input gives an empty
     * array.
     */
    public static String[] toStringArray(Object[] values) {
        int length = values.length;
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            Object object = values[i];
            if (object != null) {
                strings[i] = object.toString();
            } else {
                strings[i] = null;
            }
        }
        return strings;
    }

    /**
     * The thread check runs before the write. The index must lie within values, or the array
     * access throws after the check passes. Returns this so calls can be chained.
     */
    public BindableDaoStatement<T> bindValue(int index, Object value) {
        checkThread();
        if (value != null) {
            this.values[index] = value.toString();
        } else {
            this.values[index] = null;
        }
        return this;
    }

    public void checkThread() {
        if (Thread.currentThread() != this.ownerThread) {
            throw new DaoException(StringDecoder3.decodeString(new byte[]{}, 46));
        }
    }
}
