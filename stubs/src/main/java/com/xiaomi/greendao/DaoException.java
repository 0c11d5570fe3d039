// Stand-in for the ad SDK's bundled copy of greenDAO's DaoException: greenDAO's own (org.greenrobot:greendao).
package com.xiaomi.greendao;

public class DaoException extends org.greenrobot.greendao.DaoException {
    public DaoException(String message) {
        super(message);
    }
}
