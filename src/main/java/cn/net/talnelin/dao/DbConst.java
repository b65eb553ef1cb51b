/*
 * Holds the database file name, its schema version and the user table name.
 */
package cn.net.talnelin.dao;

public final class DbConst {
	public final static String DB_NAME = "yto.db";
	public final static int DB_VERSION = 24;

	public static class UserTable {
		public final static String TABLE_NAME = "user";
	}
	
}
