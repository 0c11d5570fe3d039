/*
 * Tests the query layer against a real in-memory SQLite database. setUp creates a NOTE table with
 * three rows and wraps it in NoteDao, a minimal AbstractDao whose entity is just the note text.
 * WhereBuilder collects conditions on the DAO's properties, DaoQuery.create compiles them into a
 * query whose bound values can be changed and run again, and forCurrentThread hands out an
 * instance for the calling thread. Binding from a thread other than the creating one is refused.
 */
package app.jallatro.dao.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.xiaomi.greendao.AbstractDao;
import com.xiaomi.greendao.DaoException;
import com.xiaomi.greendao.Property;
import com.xiaomi.greendao.query.WhereCondition;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class DaoQueryTest {
    private NoteDao dao;

    @Before
    public void setUp() {
        // create(null) opens an in-memory database, so each test starts from the same three fresh
        // rows.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE NOTE (_id INTEGER PRIMARY KEY, TEXT TEXT)");
        for (int i = 1; i <= 3; i++) {
            // Rows 1 to 3 hold "note 1" to "note 3", so a condition on _id maps straight to known
            // texts.
            db.execSQL("INSERT INTO NOTE VALUES (?, ?)", new Object[]{i, "note " + i});
        }
        dao = new NoteDao(new DaoConfig(new StandardDatabase(db), NoteDao.class));
    }

    @Test
    public void queryRunsAgainstSqliteAndTakesNewValues() {
        WhereBuilder<String> where = new WhereBuilder<>(dao, "T");
        where.addConditions(new WhereCondition.PropertyCondition(NoteDao.Properties.Id, ">?", 1));
        DaoQuery<String> query = DaoQuery.create(dao, where);
        // Id > 1 selects rows 2 and 3 in that order.
        assertEquals(List.of("note 2", "note 3"), query.list());
        // Rebinding parameter 0 to 2 narrows the same query to row 3 without building it again.
        query.bindValue(0, 2);
        assertEquals(List.of("note 3"), query.list());
        // The current thread's instance carries the initial value 1, not the rebound 2, so it
        // returns two rows.
        assertEquals(2, query.forCurrentThread().list().size());
    }

    @Test
    public void foreignPropertyAndOtherThreadAreRefused() throws Exception {
        WhereBuilder<String> where = new WhereBuilder<>(dao, "T");
        // Same ordinal, name and column as NoteDao.Properties.Id but a separate instance, and the
        // builder throws DaoException for it.
        Property foreign = new Property(0, Long.class, "id", true, "_id");
        assertThrows(DaoException.class, () -> where.addConditions(new WhereCondition.PropertyCondition(foreign, "=?", 1)));
        DaoQuery<String> query = DaoQuery.create(dao, where);
        // On another thread, binding throws, while forCurrentThread returns a different query
        // object for that thread.
        Future<DaoQuery<String>> other = Executors.newSingleThreadExecutor().submit(() -> {
            assertThrows(DaoException.class, () -> query.bindValue(0, 1));
            return query.forCurrentThread();
        });
        assertNotSame(query, other.get());
    }

    /** A DAO of notes whose entity is just the note's text. */
    public static class NoteDao extends AbstractDao<String, Long> {
        /**
         * Matches the table created in setUp.
         */
        public static final String TABLENAME = "NOTE";

        public static class Properties {
            /**
             * Ordinal 0 on column _id: the key, read first in each row.
             */
            public static final Property Id = new Property(0, Long.class, "id", true, "_id");
            public static final Property Text = new Property(1, String.class, "text", false, "TEXT");
        }

        NoteDao(DaoConfig config) {
            super(config, null);
        }

        @Override
        protected String readEntity(Cursor cursor, int offset) {
            // The column right after the key at the given offset holds TEXT, which is the whole
            // entity.
            return cursor.getString(offset + 1);
        }

        @Override
        protected Long readKey(Cursor cursor, int offset) {
            return cursor.getLong(offset);
        }

        /**
         * Strings are immutable, so there is nothing to read into an existing entity; these tests
         * only read, so the bind methods below do nothing.
         */
        @Override
        protected void readEntity(Cursor cursor, String entity, int offset) {
        }

        @Override
        protected void bindValues(DatabaseStatement stmt, String entity) {
        }

        @Override
        protected void bindValues(SQLiteStatement stmt, String entity) {
        }

        @Override
        protected Long updateKeyAfterInsert(String entity, long rowId) {
            return rowId;
        }

        @Override
        protected Long getKey(String entity) {
            // A String entity carries no key, so getKey gives null and hasKey false.
            return null;
        }

        @Override
        protected boolean hasKey(String entity) {
            return false;
        }

        @Override
        protected boolean isEntityUpdateable() {
            return false;
        }
    }
}
