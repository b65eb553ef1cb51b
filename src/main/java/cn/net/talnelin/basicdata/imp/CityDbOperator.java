/*
 * Maps CityVO records onto the cityvo table through the hooks of the inherited BaseDaoOperator:
 * insert and update SQL, parameter binding, a type check, an id membership check and a query of
 * stored ids. Both statements list nine parameters in one order ending with id, so the single
 * binding method fills either one.
 */
package cn.net.talnelin.basicdata.imp;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.net.talnelin.dao.BaseDaoOperator;
import cn.net.talnelin.model.basicData.BasicDataVO;
import cn.net.talnelin.model.basicData.CityVO;

import java.util.ArrayList;
import java.util.List;

public class CityDbOperator extends BaseDaoOperator {
	
	private static CityDbOperator cityOperator;
	
	public static CityDbOperator getCityInstance() {
		if(cityOperator == null){
			cityOperator = new CityDbOperator();
		}
		return cityOperator;
	}
	
	@Override
	protected String constructInsertSQL() {
		return "insert into cityvo(areaNo,cityName,cityPinYin,parentCityCode,status,centerCode,cityLevel,versionNo , id) "
				+ "values ( ?,?,?,?,?,?,?,?,?)";
	}

	@Override
	protected String constructUpdateSQL()
	{
		return "update cityvo set areaNo = ?,cityName = ?,cityPinYin =?,parentCityCode = ?,status = ?,centerCode = ?,cityLevel = ?,versionNo = ? where id = ?";
	}

	@Override
	protected boolean isLocalBean(BasicDataVO localBaseEntity){
		return localBaseEntity instanceof CityVO;
	}
	
	@Override
	protected void construtInsertValues(BasicDataVO localBaseEntity,
			SQLiteStatement localSQLiteStatement) {
		CityVO localCityEntity = (CityVO)localBaseEntity;
		// Indexes 1 to 9 must match the column positions in both SQL strings; cityLevel and
		// versionNo at 7 and 8 are bound as longs, the rest as strings.
		localSQLiteStatement.bindString(1, localCityEntity.getAreaNo());
		localSQLiteStatement.bindString(2, localCityEntity.getCityName());
		localSQLiteStatement.bindString(3, localCityEntity.getCityPinYin());
		localSQLiteStatement.bindString(4, localCityEntity.getParentCityCode());
		localSQLiteStatement.bindString(5, localCityEntity.getStatus());
		localSQLiteStatement.bindString(6, localCityEntity.getCenterCode());
		localSQLiteStatement.bindLong(7, localCityEntity.getCityLevel());
		localSQLiteStatement.bindLong(8, localCityEntity.getVersionNo());
		localSQLiteStatement.bindString(9, localCityEntity.getId());
	}
	@Override
	protected boolean isExist(BasicDataVO localBaseEntity) {
			CityVO cityVO=(CityVO) localBaseEntity;
			// List.contains compares ids with equals, scanning the inherited idList for each
			// entity checked.
			return  idList.contains(cityVO.getId());
	}
	@Override
	protected List queryAllId()
	{
		List mList = new ArrayList<String>();
		// Collects every id in cityvo as a String, giving an empty list for an empty table; the
		// cursor is closed once the last row is read.
		Cursor mCursor =db.rawQuery("select id from cityvo", null);
		while (mCursor.moveToNext())
		{
			mList.add(mCursor.getString(0));
		}
		mCursor.close();
		return mList;
	}
}
