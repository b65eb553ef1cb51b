package cn.net.talnelin.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.talnelin.basicdata.imp.BasicDataOperatorImp;
import cn.net.talnelin.basicdata.imp.BigPenDbOperator;
import cn.net.talnelin.basicdata.imp.CityDbOperator;
import cn.net.talnelin.common.GlobalVariable;
import cn.net.talnelin.model.basicData.BigPenVO;
import cn.net.talnelin.model.basicData.CityVO;
import cn.net.talnelin.vo.SignedLogVO;
import cn.net.talnelin.vo.message.DownloadBigPenResponseMsgVO;
import cn.net.talnelin.vo.message.DownloadCityResponseMsgVO;

import com.ixnevik.yto.utils.JsonUtils;
import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	private static int tableCount(SQLiteDatabase db) {
		Cursor c = db.rawQuery("select count(*) from sqlite_master where type = 'table'"
				+ " and name not like 'sqlite%' and name <> 'android_metadata'", null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void opensEveryTableAndRoundTripsRecords() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		GlobalVariable.setContext(app);

		// fresh install: onCreate; then an older version with a table missing: onUpgrade
		DatabaseHelper fresh = new DatabaseHelper(app);
		SQLiteDatabase db = fresh.getWritableDatabase();
		assertEquals(24, tableCount(db));
		db.execSQL("drop table cityvo");
		db.setVersion(DbConst.DB_VERSION - 1);
		fresh.close();
		assertEquals(24, tableCount(DaoManager.getDaoHelper().getWritableDatabase()));

		// downloaded records, saved by the batch operators, found by the columns the screens query
		List<CityVO> cities = JsonUtils.fromJson("{\"syncRecords\":[{\"id\":\"C1\",\"areaNo\":\"021\","
				+ "\"cityName\":\"Huangpu\",\"cityPinYin\":\"HP\",\"parentCityCode\":\"P1\",\"status\":\"VALID\","
				+ "\"centerCode\":\"9\",\"cityLevel\":4,\"versionNo\":3}]}", DownloadCityResponseMsgVO.class).getSyncRecords();
		CityDbOperator.getCityInstance().createOrUpdateList(cities);
		List<BigPenVO> pens = JsonUtils.fromJson("{\"syncRecords\":[{\"id\":\"B1\",\"parentCityCode\":\"P1\","
				+ "\"cityName\":\"n\",\"fullPathName\":\"f\",\"cityMark\":\"M-21\",\"city\":\"c\",\"cityPinyin\":\"p\","
				+ "\"county\":\"y\",\"prov\":\"v\",\"cityCode\":\"C1\",\"cityLevel\":\"4\",\"status\":\"VALID\","
				+ "\"flag\":\"1\",\"remark\":\"r\"}]}", DownloadBigPenResponseMsgVO.class).getSyncRecords();
		BigPenDbOperator.getBigpenInstance().createOrUpdateList(pens);
		BasicDataOperatorImp operator = new BasicDataOperatorImp(app);
		CityVO city = operator.queryVOListByField("parentCityCode", "P1", CityVO.class).get(0);
		assertEquals("Huangpu", city.toString());
		assertEquals(4, city.getCityLevel());
		assertEquals(3, city.getVersionNo());
		assertEquals("M-21", operator.queryVOListByField("cityCode", city.getId(), BigPenVO.class).get(0).getCityMark());

		// a sign record comes back by its waybill
		Dao<SignedLogVO, String> signDao = DaoManager.getDao(SignedLogVO.class);
		SignedLogVO log = new SignedLogVO();
		log.setWaybillNo("W1");
		log.setSatisfaction(SignedLogVO.Satisfaction.VERY_SATISFIED);
		signDao.createOrUpdate(log);
		SignedLogVO stored = signDao.queryForEq("waybillNo", "W1").get(0);
		assertEquals(SignedLogVO.Satisfaction.VERY_SATISFIED, stored.getSatisfaction());
	}
}
