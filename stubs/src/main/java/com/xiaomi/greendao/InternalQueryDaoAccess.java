// Stand-in for the ad SDK's bundled copy of greenDAO's InternalQueryDaoAccess: hands on to greenDAO's own
// (org.greenrobot:greendao), which loads entities from a query's cursor.
package com.xiaomi.greendao;

import android.database.Cursor;

import java.util.List;

public final class InternalQueryDaoAccess<T> {
    private final org.greenrobot.greendao.InternalQueryDaoAccess<T> access;

    public InternalQueryDaoAccess(AbstractDao<T, ?> dao) {
        access = new org.greenrobot.greendao.InternalQueryDaoAccess<>(dao);
    }

    public List<T> loadAllAndCloseCursor(Cursor cursor) {
        return access.loadAllAndCloseCursor(cursor);
    }
}
