package com.serenegiant;

import android.app.Application;

import com.serenegiant.greendao.db.DaoMaster;
import com.serenegiant.greendao.db.DaoSession;

/**
 * The application: the connected camera's family flags and the database session.
 */
public class MyApp extends Application {
    /** Set from the attached camera's name and maker. */
    public static boolean isNewProduct;
    public static int isLittleBee;
    /** The matched product name; read on every frame, so it is never null. */
    public static String deviceName = "";
    /** Cameras with the 120 / 450 range toggle. */
    public static boolean isZengyi;
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "xtherm.db").getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
