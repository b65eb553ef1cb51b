/*
 * Maps CityCenterVO records onto the citycentervo table by filling in the hooks of the inherited
 * BaseDaoOperator: insert and update SQL, parameter binding, a type check, an id check and a query
 * of stored ids. Both statements take the same five parameters in the same order, ending with id,
 * so one binding method serves either.
 */
package cn.net.talnelin.basicdata.imp;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.net.talnelin.dao.BaseDaoOperator;
import cn.net.talnelin.model.basicData.BasicDataVO;
import cn.net.talnelin.model.basicData.CityCenterVO;

import java.util.ArrayList;
import java.util.List;

public class CityCenterDbOperator extends BaseDaoOperator {

	/**
	 * Shared instance, created on the first getCityCenterInstance call and returned on every later
	 * call.
	 */
	private static CityCenterDbOperator citycenterOperator;

	public static CityCenterDbOperator getCityCenterInstance()
	{
		if (citycenterOperator == null)
		{
			citycenterOperator = new CityCenterDbOperator();
		}
		return citycenterOperator;
	}

	@Override
	protected boolean isExist(BasicDataVO localBaseEntity)
	{
		// The cast throws ClassCastException for any entity that isLocalBean would reject.
		CityCenterVO citycenterVO=(CityCenterVO) localBaseEntity;
		// Checks the inherited idList, which createOrUpdateList reads from the table first.
		return  idList.contains(citycenterVO.getId());
	}
	@Override
	protected String constructUpdateSQL()
	{
		return "update  citycentervo set status = ?,transferCenterCode = ?,transferCenterName = ?,versionNo = ? where id = ?";
	}

	@Override
	protected String constructInsertSQL()
	{
		return "insert into citycentervo(status,transferCenterCode,transferCenterName,versionNo,id) values ( ?,?,?,?,?)";
	}

	@Override
	protected boolean isLocalBean(BasicDataVO localBaseEntity)
	{
		return localBaseEntity instanceof CityCenterVO;
	}

	@Override
	protected void construtInsertValues(BasicDataVO localBaseEntity,
			SQLiteStatement localSQLiteStatement)
	{
		CityCenterVO localCityCenterEntity = (CityCenterVO) localBaseEntity;
		// Indexes 1 to 5 follow the column order of both SQL strings, so changing a binding or a
		// column in only one place writes values into the wrong columns.
		localSQLiteStatement.bindString(1, localCityCenterEntity.getStatus());
		localSQLiteStatement.bindString(2, localCityCenterEntity.getTransferCenterCode());
		localSQLiteStatement.bindString(3, localCityCenterEntity.getTransferCenterName());
		localSQLiteStatement.bindLong(4, localCityCenterEntity.getVersionNo());
		localSQLiteStatement.bindString(5, localCityCenterEntity.getId());
	}
	@Override
	protected List queryAllId()
	{
		List mList = new ArrayList<String>();
		Cursor mCursor =db.rawQuery("select id from citycentervo", null);
		while (mCursor.moveToNext())
		{
			mList.add(mCursor.getString(0));
		}
		mCursor.close();
		return mList;
	}
}
