/*
 * Opens the app database through DatabaseHelper and checks two paths. A fresh install must create
 * all 24 tables. A database one version behind with a table dropped must get the count back to 24
 * through onUpgrade on the next open.
 */
package cn.net.talnelin.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	/**
	 * Counts only the app's own tables: SQLite's internal tables and Android's android_metadata
	 * are excluded, so the number matches the schema.
	 */
	private static int tableCount(SQLiteDatabase db) {
		Cursor c = db.rawQuery("select count(*) from sqlite_master where type = 'table'"
				+ " and name not like 'sqlite%' and name <> 'android_metadata'", null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void createsEveryTableAndUpgradeAddsTheMissingOnes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();

		// fresh install: onCreate; then an older version with a table missing: onUpgrade
		DatabaseHelper fresh = new DatabaseHelper(app);
		SQLiteDatabase db = fresh.getWritableDatabase();
		assertEquals(24, tableCount(db));
		db.execSQL("drop table cityvo");
		// Lowering the stored version makes the next helper see an older database and run
		// onUpgrade on it.
		db.setVersion(DbConst.DB_VERSION - 1);
		fresh.close();
		// A new helper on the same file is needed, since the closed one would not reopen and
		// upgrade.
		assertEquals(24, tableCount(new DatabaseHelper(app).getWritableDatabase()));
	}
}
