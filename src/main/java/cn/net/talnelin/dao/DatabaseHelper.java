/*
 * Opens the app's ORMLite-backed SQLite database and makes sure a table exists for each VO class
 * listed in onCreate. The file name and schema version come from DbConst. When the stored version
 * is lower, onUpgrade reruns the same table creation and relies on create-if-not-exists to leave
 * present tables and their data alone.
 */
package cn.net.talnelin.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.net.talnelin.model.basicData.BigPenVO;
import cn.net.talnelin.model.basicData.BigPrombleInfoVO;
import cn.net.talnelin.model.basicData.BlackListVO;
import cn.net.talnelin.model.basicData.CityCenterVO;
import cn.net.talnelin.model.basicData.CityVO;
import cn.net.talnelin.model.basicData.DictionaryVO;
import cn.net.talnelin.model.basicData.EffectiveTypeVO;
import cn.net.talnelin.model.basicData.FreqVO;
import cn.net.talnelin.model.basicData.InsteadPayCustomerVO;
import cn.net.talnelin.model.basicData.NoticeVO;
import cn.net.talnelin.model.basicData.OrderChannelVO;
import cn.net.talnelin.model.basicData.RecvexpVO;
import cn.net.talnelin.model.basicData.ScanruleVO;
import cn.net.talnelin.model.basicData.ScopeVO;
import cn.net.talnelin.model.basicData.SmallPrombleInfoVO;
import cn.net.talnelin.vo.DispatchVO;
import cn.net.talnelin.vo.ExpressTraceVO;
import cn.net.talnelin.vo.NoOrderWeighVO;
import cn.net.talnelin.vo.OrderVO;
import cn.net.talnelin.vo.PhotoUploadVO;
import cn.net.talnelin.vo.ReceiveVO;
import cn.net.talnelin.vo.ReceiveVOClone;
import cn.net.talnelin.vo.SignedLogVO;
import cn.net.talnelin.vo.UserVO;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.ixnevik.utils.LogUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {


	private final static String TAG = "DatabaseHelper";

	public DatabaseHelper(Context context) {
		// Raising DbConst.DB_VERSION is what makes the framework call onUpgrade on the next open;
		// the null selects the default cursor factory.
		super(context, DbConst.DB_NAME, null, DbConst.DB_VERSION);
	}
	/**
	 * This is called when the database is first created. Usually you should
	 * call createTable statements here to create the tables that will store
	 * your data.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			// Each call issues CREATE TABLE IF NOT EXISTS built from the class's ORMLite
			// annotations, so rerunning is harmless. A table already present keeps its old columns
			// even if its class has gained fields.
			TableUtils.createTableIfNotExists(connectionSource, UserVO.class);
			TableUtils.createTableIfNotExists(connectionSource, CityVO.class);
			TableUtils.createTableIfNotExists(connectionSource, ScanruleVO.class);
			TableUtils.createTableIfNotExists(connectionSource, EffectiveTypeVO.class);
			TableUtils.createTableIfNotExists(connectionSource, OrderChannelVO.class);
			TableUtils.createTableIfNotExists(connectionSource, BlackListVO.class);
			TableUtils.createTableIfNotExists(connectionSource, DictionaryVO.class);
			TableUtils.createTableIfNotExists(connectionSource, FreqVO.class);
			TableUtils.createTableIfNotExists(connectionSource, InsteadPayCustomerVO.class);
			TableUtils.createTableIfNotExists(connectionSource, NoticeVO.class);
			TableUtils.createTableIfNotExists(connectionSource, RecvexpVO.class);
			TableUtils.createTableIfNotExists(connectionSource, ScopeVO.class);

			TableUtils.createTableIfNotExists(connectionSource, OrderVO.class);
			TableUtils.createTableIfNotExists(connectionSource
					, ReceiveVO.class);
			TableUtils.createTableIfNotExists(connectionSource
					, SignedLogVO.class);
			TableUtils.createTableIfNotExists(connectionSource
					, ExpressTraceVO.class);
			TableUtils.createTableIfNotExists(connectionSource, BigPenVO.class);
			TableUtils.createTableIfNotExists(connectionSource, CityCenterVO.class);
			TableUtils.createTableIfNotExists(connectionSource, ReceiveVOClone.class);
			TableUtils.createTableIfNotExists(connectionSource, BigPrombleInfoVO.class);
			TableUtils.createTableIfNotExists(connectionSource, SmallPrombleInfoVO.class);
			TableUtils.createTableIfNotExists(connectionSource, PhotoUploadVO.class);
			TableUtils.createTableIfNotExists(connectionSource, NoOrderWeighVO.class);
			TableUtils.createTableIfNotExists(connectionSource, DispatchVO.class);
		} catch (SQLException e) {
			// Rethrowing aborts the open. SQLiteOpenHelper runs onCreate inside a transaction, so
			// tables made before the failure are rolled back and the next open tries again.
			LogUtils.e(TAG, "Can't create database e = " + e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * This is called when the database version number is raised.
	 * Existing tables are kept; only missing tables are created.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
	                      int oldVersion, int newVersion) {
		// oldVersion is the version stored in the file and newVersion is DbConst.DB_VERSION;
		// neither is used beyond this log.
		LogUtils.i(TAG, "onCreate  oldVersion = " + oldVersion + "  newVersion = " + newVersion);
		// The version numbers do not change what runs, so a jump over several versions behaves
		// like a single step and migrates no data.
		onCreate(db, connectionSource);
	}

}
