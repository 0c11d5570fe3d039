// Stand-in for the ad SDK's bundled copy of greenDAO's WhereCondition (members a(...) for appendTo and
// appendValuesTo): each condition hands on to greenDAO's own (org.greenrobot:greendao).
package com.xiaomi.greendao.query;

import com.xiaomi.greendao.Property;

import java.util.List;

public interface WhereCondition {
    void a(StringBuilder builder, String tableAlias);

    void a(List<Object> values);

    abstract class Delegating implements WhereCondition {
        final org.greenrobot.greendao.query.WhereCondition condition;

        Delegating(org.greenrobot.greendao.query.WhereCondition condition) {
            this.condition = condition;
        }

        @Override
        public void a(StringBuilder builder, String tableAlias) {
            condition.appendTo(builder, tableAlias);
        }

        @Override
        public void a(List<Object> values) {
            condition.appendValuesTo(values);
        }
    }

    class StringCondition extends Delegating {
        public StringCondition(String sql, Object... values) {
            super(new org.greenrobot.greendao.query.WhereCondition.StringCondition(sql, values));
        }
    }

    class PropertyCondition extends Delegating {
        public final Property d;

        public PropertyCondition(Property property, String op, Object value) {
            super(new org.greenrobot.greendao.query.WhereCondition.PropertyCondition(property, op, value));
            this.d = property;
        }
    }
}
