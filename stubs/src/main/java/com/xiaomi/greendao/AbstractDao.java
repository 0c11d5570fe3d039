// Stand-in for the ad SDK's bundled copy of greenDAO's AbstractDao: greenDAO's own AbstractDao
// (org.greenrobot:greendao), whose properties are this package's Property.
package com.xiaomi.greendao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Arrays;

public abstract class AbstractDao<T, K> extends org.greenrobot.greendao.AbstractDao<T, K> {
    public AbstractDao(DaoConfig config, AbstractDaoSession session) {
        super(config, session);
    }

    @Override
    public Property[] getProperties() {
        org.greenrobot.greendao.Property[] properties = super.getProperties();
        return Arrays.copyOf(properties, properties.length, Property[].class);
    }
}
