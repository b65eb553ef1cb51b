/*
 * Extends ORMLite's SQLite open helper so that subclasses supply the table creation and upgrade
 * steps, while one static list of listeners is told after each create or upgrade. The platform
 * calls onCreate when the database file is new and onUpgrade when the stored version is lower than
 * the one given to the constructor. Each runs the subclass step first, then calls the listeners in
 * the order they were added, passing this helper.
 */
package com.ixnevik.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动创建和升级数据库
 *
 */
public abstract class DbHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Static, so a listener registered once hears from any helper instance. It is never
     * reassigned, so the null checks below always pass.
     */
    private static List<DBChangedListener> mListeners = new ArrayList<DBChangedListener>();

    public DbHelper(Context context, String databaseName,
                       SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase,
                         ConnectionSource connectionSource) {
        creatDB(sQLiteDatabase, connectionSource);

        // Listeners run after creatDB returns, so they see its tables. Adding or removing a
        // listener from inside a callback changes the list being iterated, which makes ArrayList's
        // iterator throw ConcurrentModificationException.
        if (mListeners != null) {
            for (DBChangedListener l : mListeners) {
                l.onCreated(this);
            }
        }
    }



    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
        upgradeDB(sQLiteDatabase, connectionSource, oldVersion, newVersion);
        if (mListeners != null) {
            for (DBChangedListener l : mListeners) {
                l.onUpgraded(this);
            }
        }

    }

    /**
     * 创建数据库，建议每个表的操作不要相互依赖
     *
     * @param sQLiteDatabase
     * @param connectionSource 连接源，用来生成Dao对象
     */
    protected abstract void creatDB(SQLiteDatabase sQLiteDatabase,
                                    ConnectionSource connectionSource);

    /**
     * 创建和升级数据库时回调的监听器
     */
    public interface DBChangedListener {
        public void onCreated(DbHelper helper);

        public void onUpgraded(DbHelper helper);
    }

    /**
     * Null is ignored. The same listener added twice is stored twice and called twice.
     */
    public static void addDBChangedListener(DBChangedListener l) {
        if (l != null) {
            mListeners.add(l);
        }
    }

    /**
     * Removes only the first entry equal to the argument; one that is not present is ignored.
     */
    public static void removeDBChangedListener(DBChangedListener l) {
        if (mListeners != null) {
            mListeners.remove(l);
        }
    }

    /**
     * 升级数据库，建议每个表的操作不要相互依赖
     *
     * @param sQLiteDatabase
     * @param connectionSource 连接源，用来生成Dao对象
     * @param oldVersion
     * @param newVersion
     */
    protected abstract void upgradeDB(SQLiteDatabase sQLiteDatabase,
                                      ConnectionSource connectionSource, int oldVersion, int newVersion);

}
