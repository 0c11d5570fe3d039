package app.jallatro.dao.query;

import com.xiaomi.greendao.AbstractDao;

import org.greenrobot.greendao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A select of a DAO's entities under the conditions of a WhereBuilder. Each thread gets its own instance from the
 * statement cache; its parameters can be bound again before each run.
 *
 * @param <T> the entity type
 */
public class DaoQuery<T> extends IndexedDaoStatement<T> {
    private final Cache<T> cache;

    DaoQuery(Cache<T> cache, String[] values) {
        super(cache.dao, cache.tableName, values, -1, -1);
        this.cache = cache;
    }

    public static <T> DaoQuery<T> create(AbstractDao<T, ?> dao, WhereBuilder<T> where) {
        StringBuilder sql = new StringBuilder(
                SqlUtils.createSqlSelect(dao.getTablename(), where.tableAlias, dao.getAllColumns(), false));
        List<Object> values = new ArrayList<>();
        if (!where.isEmpty()) {
            sql.append(" WHERE ");
            where.appendConditions(sql, where.tableAlias, values);
        }
        return new Cache<>(dao, sql.toString(), toStringArray(values.toArray())).obtainStatement();
    }

    /** This query for the calling thread: itself with its first parameters again, or that thread's own instance. */
    public DaoQuery<T> forCurrentThread() {
        return cache.reuse(this);
    }

    public List<T> list() {
        checkThread();
        return queryAccess.loadAllAndCloseCursor(dao.getDatabase().rawQuery(cache.sql, values));
    }

    static final class Cache<T> extends StatementCache<T, DaoQuery<T>> {
        final String sql;

        Cache(AbstractDao<T, ?> dao, String sql, String[] values) {
            super(dao, dao.getTablename(), values);
            this.sql = sql;
        }

        @Override
        public DaoQuery<T> createStatement() {
            return new DaoQuery<>(this, values.clone());
        }
    }
}
