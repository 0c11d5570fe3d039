/*
 * Collects WHERE conditions for one DAO and renders them into SQL text plus a list of bind
 * arguments. addConditions validates conditions and stores them in order. appendConditions later
 * walks them with a separator between each pair, passing every condition first the builder with a
 * prefix and then the argument list. combineConditions turns two or more conditions, joined by an
 * operator, into a single string condition. Property conditions are checked against the DAO's
 * property array, so a property that is not in that array is rejected with DaoException.
 */
package app.jallatro.dao.query;

import com.xiaomi.greendao.AbstractDao;
import com.xiaomi.greendao.DaoException;
import com.xiaomi.greendao.Property;
import com.xiaomi.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import app.crypto.StringDecryptor;
import app.crypto.strings.codec.decoders.StringDecoder3;

/**
 * WHERE子句构建器
 * 用于构建和管理SQL查询的WHERE条件
 * 支持多个条件的组合和参数绑定
 * 
 * @param <T> 实体对象类型
 */
public class WhereBuilder<T> {
    /** DAO实例 */
    public final AbstractDao<T, ?> dao;

    /** 条件列表 */
    public final List<WhereCondition> conditions;

    /** 表别名 */
    public final String tableAlias;

    public WhereBuilder(AbstractDao<T, ?> dao, String tableAlias) {
        this.dao = dao;
        this.tableAlias = tableAlias;
        this.conditions = new ArrayList();
    }

    /**
     * The signature requires at least two conditions. Arguments are gathered in the order
     * condition1, condition2, then the varargs, and each part is checked and rendered with
     * tableAlias through appendCondition.
     */
    public WhereCondition combineConditions(String operator, WhereCondition condition1, WhereCondition condition2,
            WhereCondition... whereConditions) {
        StringBuilder sqlBuilder = new StringBuilder(StringDecoder3.decodeString(new byte[] {
                (byte) -116
        }, 164));
        List<Object> values = new ArrayList();
        appendCondition(sqlBuilder, values, condition1);
        sqlBuilder.append(operator);
        appendCondition(sqlBuilder, values, condition2);
        for (WhereCondition condition : whereConditions) {
            sqlBuilder.append(operator);
            appendCondition(sqlBuilder, values, condition);
        }
        sqlBuilder.append(')');
        // The collected arguments are frozen into an array in the same order as the condition
        // parts in the SQL text.
        return new WhereCondition.StringCondition(sqlBuilder.toString(), values.toArray());
    }

    public void checkProperty(Property property) {
        // A null dao turns the check off, and every property is accepted.
        if (this.dao != null) {
            Property[] properties = this.dao.getProperties();
            int length = properties.length;
            boolean contains = false;
            int i = 0;
            while (i < length) {
                // Properties are compared by reference, not equals, so only the exact instances in
                // this DAO's array pass.
                if (property != properties[i]) {
                    i++;
                } else {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                throw new DaoException(StringDecoder3.decodeString(new byte[]{}, 66) + property.c
                        + StringDecryptor.decryptString(new byte[]{}, 246) + this.dao);
            }
        }
    }

    public void checkCondition(WhereCondition whereCondition) {
        // Only PropertyCondition instances are checked; conditions of any other type are added
        // without validation.
        if (whereCondition instanceof WhereCondition.PropertyCondition) {
            checkProperty(((WhereCondition.PropertyCondition) whereCondition).d);
        }
    }

    public void addConditions(WhereCondition firstCondition, WhereCondition... additionalConditions) {
        checkCondition(firstCondition);
        this.conditions.add(firstCondition);
        int length = additionalConditions.length;
        for (int i = 0; i < length; i++) {
            checkCondition(additionalConditions[i]);
            this.conditions.add(additionalConditions[i]);

        }
    }

    /**
     * Uses the tablePrefix argument rather than the tableAlias field, so callers choose the prefix
     * at render time.
     */
    public void appendConditions(StringBuilder builder, String tablePrefix, List<Object> values) {
        ListIterator<WhereCondition> iterator = this.conditions.listIterator();
        while (iterator.hasNext()) {
            // hasPrevious is false only before the first element, so the separator falls between
            // conditions: A, B, C renders as A sep B sep C.
            if (iterator.hasPrevious()) {
                builder.append(StringDecoder3.decodeString(new byte[]{}, 108));
            }
            WhereCondition whereCondition = iterator.next();
            whereCondition.a(builder, tablePrefix);
            // The builder call comes before the argument-list call for each condition, keeping the
            // arguments in the same order as the text.
            whereCondition.a(values);
        }
    }

    public void appendCondition(StringBuilder builder, List<Object> params, WhereCondition condition) {
        checkCondition(condition);
        condition.a(builder, this.tableAlias);
        condition.a(params);
    }

    public boolean isEmpty() {
        return this.conditions.isEmpty();
    }
}
