/*
 * Supplies BaseDaoOperator with the SQL and bindings for the bigpenvo table: update and insert
 * statements, field binding for a BigPenVO, loading all ids, and an existence check. One shared
 * instance is created on the first getBigpenInstance call. Both statements list the same fifteen
 * columns in the same order, with id last, so positions 1 to 15 line up with the indexes used in
 * construtInsertValues. db and idList are fields inherited from the base class.
 */
package cn.net.talnelin.basicdata.imp;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.net.talnelin.dao.BaseDaoOperator;
import cn.net.talnelin.model.basicData.BasicDataVO;
import cn.net.talnelin.model.basicData.BigPenVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 大笔基础数据库操作
 *
 */

public class BigPenDbOperator extends BaseDaoOperator{

	private static BigPenDbOperator bigpenOperator;
	
	public static BigPenDbOperator getBigpenInstance(){
		if(bigpenOperator==null){
			bigpenOperator=new BigPenDbOperator();
		}
		return bigpenOperator;
	}
	
	@Override
	protected String constructUpdateSQL() {
		// Fourteen SET placeholders, then id as the fifteenth, in the same column order as the
		// insert.
		return "update  " + "bigpenvo" +
			   " set parentCityCode = ?," +
			   "cityName = ? ," +
			   "fullPathName = ?," +
			   "cityMark = ?," +
			   "city = ?,"+
			   "cityPinyin =? ,"+
			   "county = ? ," +
			   "prov = ?," +
			   "cityCode = ?,"+
			   "cityLevel = ?,"+
			   "status = ? ,"+
			   "flag = ? ,"+
			   "remark = ?," +
			   "versionNo = ? "+
			   " where id = ? ";
	}
	
	
	@Override
	protected String constructInsertSQL() {
		// The fifteen placeholders match binding indexes 1 to 15; id is at 15.
		return "insert into " + "bigpenvo" + "(parentCityCode,cityName,fullPathName,cityMark,city,cityPinyin,county,prov,cityCode,cityLevel,status,flag,remark,versionNo,id) values ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
	}
	
	
	@Override
	protected boolean isLocalBean(BasicDataVO localBaseEntity) {
		// Limits this operator to BigPenVO entities.
		return localBaseEntity instanceof BigPenVO;
	}
	
	
	@Override
	protected void construtInsertValues(BasicDataVO localBaseEntity,SQLiteStatement localSQLiteStatement) {
		// Android's bindString rejects null, so each string getter used here must return a
		// non-null value. cityLevel is bound as text, and versionNo is bound as a long.
		BigPenVO localBigPenEntity = (BigPenVO)localBaseEntity;
		localSQLiteStatement.bindString(1, localBigPenEntity.getParentCityCode());
		localSQLiteStatement.bindString(2, localBigPenEntity.getCityName());
		localSQLiteStatement.bindString(3, localBigPenEntity.getFullPathName());
		localSQLiteStatement.bindString(4, localBigPenEntity.getCityMark());
		localSQLiteStatement.bindString(5, localBigPenEntity.getCity());
		localSQLiteStatement.bindString(6, localBigPenEntity.getCityPinyin());
		localSQLiteStatement.bindString(7, localBigPenEntity.getCounty());
		localSQLiteStatement.bindString(8, localBigPenEntity.getProv());
		localSQLiteStatement.bindString(9, localBigPenEntity.getCityCode());
		localSQLiteStatement.bindString(10, localBigPenEntity.getCityLevel());
		localSQLiteStatement.bindString(11, localBigPenEntity.getStatus());
		localSQLiteStatement.bindString(12, localBigPenEntity.getFlag());
		localSQLiteStatement.bindString(13, localBigPenEntity.getRemark());
		localSQLiteStatement.bindLong(14, localBigPenEntity.getVersionNo());
		localSQLiteStatement.bindString(15, localBigPenEntity.getId());
	}
	
	
	@Override
	protected List queryAllId() {
		// Reads every id in bigpenvo, including invalid rows, and closes the cursor after the
		// loop.
		List mList = new ArrayList<String>();
		Cursor mCursor = db.rawQuery("select id from bigpenvo", null);
		while (mCursor.moveToNext()) {
			mList.add(mCursor.getString(0));
		}
		mCursor.close();
		return mList;
	}

	
	@Override
	protected boolean isExist(BasicDataVO localBaseEntity) {
		BigPenVO bigpenVO=(BigPenVO)localBaseEntity;
		// An entity counts as existing when its id is in the inherited idList.
		return idList.contains(bigpenVO.getId());
	}
	
}
