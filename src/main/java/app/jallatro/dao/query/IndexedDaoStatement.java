/*
 * Extends the bindable statement with two reserved slots in values, at firstIndex and secondIndex,
 * that hold integers set through bindFirstIndex and bindSecondIndex. A slot value of -1 means that
 * slot is absent. All ordinary binds go through bindChecked, which rejects either reserved
 * position before delegating to the base class, so reserved slots can be written only by the
 * dedicated setters. Boolean and Date arguments are converted to numbers before binding.
 */
package app.jallatro.dao.query;

import com.xiaomi.greendao.AbstractDao;

import java.util.Date;

import app.crypto.StringDecryptor;

/**
 * 带索引的DAO语句基类
 * 用于处理需要特定索引参数的SQL语句
 * 提供了索引参数的绑定机制
 * 
 * @param <T> 实体对象类型
 */
public abstract class IndexedDaoStatement<T> extends BindableDaoStatement<T> {
    /** 第一个索引参数在values数组中的位置 */
    public final int firstIndex;

    /** 第二个索引参数在values数组中的位置 */
    public final int secondIndex;

    /**
     * 构造函数
     * 
     * @param abstractDao DAO实例
     * @param values 参数值数组
     * @param firstIndex 第一个索引位置
     * @param secondIndex 第二个索引位置
     */
    public IndexedDaoStatement(AbstractDao<T, ?> abstractDao, String tablename, String[] values, int firstIndex, int secondIndex) {
        super(abstractDao, tablename, values);
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    public IndexedDaoStatement<T> bindBoolean(int index, Boolean value) {
        // true binds "1", false binds "0", and null binds null.
        return bindChecked(index, value != null ? Integer.valueOf(value.booleanValue() ? 1 : 0) : null);
    }

    public IndexedDaoStatement<T> bindDate(int index, Date value) {
        // Dates are bound as epoch milliseconds through getTime, so new Date(1000) binds "1000".
        return bindChecked(index, value != null ? Long.valueOf(value.getTime()) : null);
    }

    /**
     * Overrides the base method so that a generic bind also runs the reserved-slot check.
     */
    @Override
    public BindableDaoStatement bindValue(int index, Object value) {
        return bindChecked(index, value);
    }

    public void bindFirstIndex(int index) {
        checkThread();
        // The thread check comes first, so a wrong-thread call throws DaoException even when the
        // slot is absent. A slot of -1 means this statement has no such parameter, and the call
        // throws IllegalStateException.
        if (this.firstIndex != -1) {
            this.values[this.firstIndex] = Integer.toString(index);
            return;
        }
        throw new IllegalStateException(StringDecryptor.decryptString(new byte[]{}, 107));
    }

    public void bindSecondIndex(int index) {
        checkThread();
        if (this.secondIndex != -1) {
            this.values[this.secondIndex] = Integer.toString(index);
        } else {
            throw new IllegalStateException(StringDecryptor.decryptString(new byte[]{}, 172));
        }
    }

    public IndexedDaoStatement<T> bindChecked(int index, Object value) {
        // A negative index skips the comparison, so an absent slot of -1 never blocks a bind. With
        // firstIndex 2 and secondIndex -1, index 2 is rejected and index 0 passes on to the base
        // class.
        if (index >= 0 && (index == this.firstIndex || index == this.secondIndex)) {
            throw new IllegalArgumentException(
                    StringDecryptor.decryptString(new byte[]{}, 81) + index);
        }
        return (IndexedDaoStatement<T>) super.bindValue(index, value);
    }
}
