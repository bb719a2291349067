package com.galtevio.goodcraftsman.db;

import android.text.TextUtils;

import com.galtevio.goodcraftsman.CraftsmanApplication;
import com.galtevio.goodcraftsman.Env;

import net.tsz.afinal.FinalDb;

/**
 * @className: DB创建者
 */
public class DbCreator {

    private static final String DEFAULT_DB_NAME = "craftsman.db";
    private static String mDbName = null;
    private static FinalDb mFinalDb = null;  //这些东西都是线程安全的,无坑..

    /**
     * Lazily opens the database under the current name; synchronized so that changeDatabase and
     * get cannot interleave.
     */
    static synchronized FinalDb get() {
        if (mFinalDb == null) {
            mFinalDb = FinalDb.create(CraftsmanApplication.getInstance().getApplicationContext(),
                    getDbName(),
                    DbVersionUpdater.DB_VERSION,
                    !Env.isRelease(),
                    DbVersionUpdater.getInstance());
        }
        return mFinalDb;
    }

    private static String getDbName() {
        // A null or empty name falls back to the default file.
        return TextUtils.isEmpty(mDbName) ? DEFAULT_DB_NAME : mDbName;
    }

    /**
     * Closes the database and drops the handle; the next get() opens it again under the same name.
     */
    static synchronized void destroy() {
        get().destroy();
        mFinalDb = null;
    }

    /**
     * 切换数据库
     * param dbName 数据库名
     */
    public static synchronized void changeDatabase(String dbName) {
        // Drops the cached handle without closing it; the next get() opens dbName.
        mFinalDb = null;
        mDbName = dbName;
    }
}
