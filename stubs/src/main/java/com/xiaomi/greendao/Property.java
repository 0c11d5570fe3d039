// Stand-in for the ad SDK's bundled copy of greenDAO's Property: greenDAO's own Property (org.greenrobot:greendao),
// with the name also under the field name the bundled copy uses (c).
package com.xiaomi.greendao;

public class Property extends org.greenrobot.greendao.Property {
    public final String c;

    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        super(ordinal, type, name, primaryKey, columnName);
        this.c = name;
    }
}
