/*
 * Singleton update listener and schema version number that DbCreator passes to FinalDb.create when
 * it opens the database.
 */
package com.galtevio.goodcraftsman.db;

import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.FinalDb;

/**
 * @className: 数据库操作: 版本用以支持更新冲突 ...
 */
class DbVersionUpdater implements FinalDb.DbUpdateListener {

    static final int DB_VERSION = 1;

    private static DbVersionUpdater self = null;

    private DbVersionUpdater() {
    }

    static synchronized DbVersionUpdater getInstance() {
        if (self == null) {
            self = new DbVersionUpdater();
        }
        return self;
    }

    /**
     * Empty body: a version change runs no migration here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
