/*
 * Downloads reference-data modules from a server and writes them into the local ORMLite database.
 * downloadBasicData turns module-name strings into record classes and starts a DownloadTask. In
 * the background, that task takes each module in turn: it reads the module's highest local
 * versionNo, sends it with the module name in a synchronous network request, and parses the JSON
 * reply into that module's response class. Each reply's records are written on a separate executor
 * thread. A CountDownLatch sized to the module count lets the task wait for those writes before it
 * reports. The listener receives onPreDownload, one localized progress name per module, and
 * onFinish with the outcome and mReason, which the network callback writes.
 */
package cn.net.talnelin.basicdata.imp;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import cn.net.talnelin.R;
import cn.net.talnelin.basicdata.base.BasicDataDownloader;
import cn.net.talnelin.dao.DatabaseHelper;
import cn.net.talnelin.model.basicData.BasicDataVO;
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
import cn.net.talnelin.net.UrlManager;
import cn.net.talnelin.net.UrlType;
import cn.net.talnelin.vo.message.BaseResponseMsgVO;
import cn.net.talnelin.vo.message.DownloadBasicDataRequestVO;
import cn.net.talnelin.vo.message.DownloadBigPenResponseMsgVO;
import cn.net.talnelin.vo.message.DownloadBigPrombleInfoResponseMsgVO;
import cn.net.talnelin.vo.message.DownloadBlackListResponseMsgVO;
import cn.net.talnelin.vo.message.DownloadCityCenterResponseMsgVO;
import cn.net.talnelin.vo.message.DownloadCityResponseMsgVO;
import cn.net.talnelin.vo.message.DownloadDictionaryResponseMsgVO;
import cn.net.talnelin.vo.message.DownloadEffectiveTypeResponseMsgVO;
import cn.net.talnelin.vo.message.DownloadFreqResponseMsgVO;
import cn.net.talnelin.vo.message.DownloadInsteadPayCustomerResponseMsgVO;
import cn.net.talnelin.vo.message.DownloadNoticeResponseMsgVO;
import cn.net.talnelin.vo.message.DownloadOrderChannelResponseMsgVO;
import cn.net.talnelin.vo.message.DownloadRecvexpResponseMsgVO;
import cn.net.talnelin.vo.message.DownloadScanRuleResponseMsgVO;
import cn.net.talnelin.vo.message.DownloadScopeResponseMsgVO;
import cn.net.talnelin.vo.message.DownloadSmallPrombleInfoResponseMsgVO;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ixnevik.netTask.NetworkTask;
import com.ixnevik.utils.LogUtils;
import com.ixnevik.yto.utils.NetUtils;
import com.ixnevik.utils.StringUtils;
import com.ixnevik.yto.utils.JsonUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * @ClassName: BasicDataDownloaderImp 
 * @Description: TODO(BasicDataDownloader的实现类)
 *
 */
public class BasicDataDownloaderImp implements BasicDataDownloader {

	/**
	 * Used for string resources, the database helper and the current network type.
	 */
	private Context mContext;
	private DatabaseHelper mDbHelper;
	/**
	 * May be null; every callback site checks it before calling, so downloads also run with no
	 * listener set.
	 */
	private DownloadDataListener mDownloadListener;
	
	/**
	 * Instantiated reflectively with newInstance for every module request, so the class needs an
	 * accessible no-argument constructor.
	 */
	private Class<? extends NetworkTask> mClz;
	
	/**
	 * Its order is the order in which downloadBasicAll requests modules, one after another.
	 */
	private static List<String> sAllModuleNameList = new ArrayList<String>();
	/**
	 * Maps a record class to the response class that its JSON reply is parsed into and whose
	 * getSyncRecords method yields the records.
	 */
	private static Map<Class<? extends BasicDataVO>, Class<? extends BaseResponseMsgVO>> sAllResponseClassMap;
	/**
	 * Maps a record class to the string resource shown as progress; a module with no entry
	 * publishes no progress text.
	 */
	private static Map<Class<? extends BasicDataVO>, Integer> sTypeNameMap;
	private final String TAG = "BasicDataDownloaderImp";
	
	// failure reason reported to the listener in onFinish
	private int mReason = DownloadDataListener.REASON_NONE;
	
	
	static {
		sAllModuleNameList.add("BigpenManager");
		sAllModuleNameList.add("BLACKLIST");
		sAllModuleNameList.add("AREACITY");
		sAllModuleNameList.add("CITY");
		sAllModuleNameList.add("DICT");
		sAllModuleNameList.add("EffectiveType");
		sAllModuleNameList.add("FREQ");
		sAllModuleNameList.add("InsteadPayCustomer");
		sAllModuleNameList.add("NOTICE");
		sAllModuleNameList.add("OrderChannel");
		sAllModuleNameList.add("RECVEXP");
		sAllModuleNameList.add("SCANRULE");
		sAllModuleNameList.add("SCOPE");
		sAllModuleNameList.add("BIGPRIOBLEMINFO");
		sAllModuleNameList.add("SMALLPROBLEMINFO");
	}
	
	static {
		sAllResponseClassMap = new HashMap<Class<? extends BasicDataVO>, Class<? extends BaseResponseMsgVO>>();
		sAllResponseClassMap.put(BigPenVO.class, DownloadBigPenResponseMsgVO.class);
		sAllResponseClassMap.put(BlackListVO.class, DownloadBlackListResponseMsgVO.class);
		sAllResponseClassMap.put(CityVO.class, DownloadCityResponseMsgVO.class);
		sAllResponseClassMap.put(DictionaryVO.class, DownloadDictionaryResponseMsgVO.class);
		sAllResponseClassMap.put(EffectiveTypeVO.class, DownloadEffectiveTypeResponseMsgVO.class);
		sAllResponseClassMap.put(FreqVO.class, DownloadFreqResponseMsgVO.class);
		sAllResponseClassMap.put(InsteadPayCustomerVO.class, DownloadInsteadPayCustomerResponseMsgVO.class);
		sAllResponseClassMap.put(NoticeVO.class, DownloadNoticeResponseMsgVO.class);
		sAllResponseClassMap.put(OrderChannelVO.class, DownloadOrderChannelResponseMsgVO.class);
		sAllResponseClassMap.put(RecvexpVO.class, DownloadRecvexpResponseMsgVO.class);
		sAllResponseClassMap.put(ScanruleVO.class, DownloadScanRuleResponseMsgVO.class);
		sAllResponseClassMap.put(ScopeVO.class, DownloadScopeResponseMsgVO.class);
		sAllResponseClassMap.put(CityCenterVO.class, DownloadCityCenterResponseMsgVO.class);
		sAllResponseClassMap.put(BigPrombleInfoVO.class, DownloadBigPrombleInfoResponseMsgVO.class);
		sAllResponseClassMap.put(SmallPrombleInfoVO.class, DownloadSmallPrombleInfoResponseMsgVO.class);
		
	}
	
	static {
		sTypeNameMap = new HashMap<Class<? extends BasicDataVO>, Integer>();
		sTypeNameMap.put(BigPenVO.class, R.string.big_pen_manager);
		sTypeNameMap.put(BlackListVO.class, R.string.black_list);
		sTypeNameMap.put(CityVO.class, R.string.city_number);
		sTypeNameMap.put(DictionaryVO.class, R.string.dictionary_data);
		sTypeNameMap.put(EffectiveTypeVO.class, R.string.effective_type);
		sTypeNameMap.put(FreqVO.class, R.string.frequency);
		sTypeNameMap.put(InsteadPayCustomerVO.class, R.string.instead_pay_customer);
		sTypeNameMap.put(NoticeVO.class, R.string.notice);
		sTypeNameMap.put(OrderChannelVO.class, R.string.order_channel);
		sTypeNameMap.put(RecvexpVO.class, R.string.receive_exception);
		sTypeNameMap.put(ScanruleVO.class, R.string.scan_rule);
		sTypeNameMap.put(ScopeVO.class, R.string.dispatch_scope);
		sTypeNameMap.put(CityCenterVO.class, R.string.city_center);
		sTypeNameMap.put(BigPrombleInfoVO.class, R.string.big_promble);
		sTypeNameMap.put(SmallPrombleInfoVO.class, R.string.small_promble);
	}
	
	/**
	 * Module names as the server request uses them; downloadBasicData looks names up here, and
	 * createBasicDataDownloadTask searches it in reverse.
	 */
	private static Map<String, Class<? extends BasicDataVO>> sModuleNameMap;
	
	static {
		sModuleNameMap = new HashMap<String, Class<? extends BasicDataVO>>();
		sModuleNameMap.put("BigpenManager", BigPenVO.class);
		sModuleNameMap.put("BLACKLIST", BlackListVO.class);
		sModuleNameMap.put("CITY", CityVO.class);
		sModuleNameMap.put("DICT", DictionaryVO.class);
		sModuleNameMap.put("EffectiveType", EffectiveTypeVO.class);
		sModuleNameMap.put("FREQ", FreqVO.class);
		sModuleNameMap.put("InsteadPayCustomer", InsteadPayCustomerVO.class);
		sModuleNameMap.put("NOTICE", NoticeVO.class);
		sModuleNameMap.put("OrderChannel", OrderChannelVO.class);
		sModuleNameMap.put("RECVEXP", RecvexpVO.class);
		sModuleNameMap.put("SCANRULE", ScanruleVO.class);
		sModuleNameMap.put("SCOPE", ScopeVO.class);
		sModuleNameMap.put("AREACITY", CityCenterVO.class);
		sModuleNameMap.put("BIGPRIOBLEMINFO", BigPrombleInfoVO.class);
		sModuleNameMap.put("SMALLPROBLEMINFO", SmallPrombleInfoVO.class);
	}
	
	/**
	 * Package-private, so instances come from BasicDataFactory; each instance opens its own
	 * DatabaseHelper.
	 */
	BasicDataDownloaderImp(Context context, Class<? extends NetworkTask> clz) {
		mContext = context;
		mDbHelper = new DatabaseHelper(mContext);
		mClz = clz;
	}
	
	@Override
	public void downloadBasicData(String... moduleNames) {
		
		// Runs on the caller's thread before the background task starts; the method then returns
		// at once and results arrive only through the listener.
		if (mDownloadListener != null) {
			mDownloadListener.onPreDownload();
		}
		List<Class<? extends BasicDataVO>> moduleClzs = new ArrayList<Class<? extends BasicDataVO>>();
		
		for (String name : moduleNames) {
			// A name missing from the map adds null to the list; an empty argument list makes
			// doInBackground return false immediately.
			moduleClzs.add(sModuleNameMap.get(name));
		}
		
		DownloadTask task = new DownloadTask(mContext, moduleClzs);
		task.execute();
	}

	@Override
	public void downloadBasicAll() {
		
		Resources res = mContext.getResources();
		// When resources are null nothing happens at all, not even onPreDownload.
		if (res != null) {
			String[] names = new String[sAllModuleNameList.size()];
			sAllModuleNameList.toArray(names);
			downloadBasicData(names);
		}
		
	}

	@Override
	public void setDownloadListener(DownloadDataListener listener) {
		mDownloadListener = listener;
	}

	@Override
	public void clearDownloadListener() {
		mDownloadListener = null;
	}
	
	/**
	 * Takes effect for requests created afterwards, because mClz is read again for every module
	 * request.
	 */
	public void setNetworkTaskType(Class<? extends NetworkTask> clz) {
		mClz = clz;
	}
	
	/**
	 * 
	 * @Title: createBasicDataDownloadTask 
	 * @Description: TODO(创建网络任务对象) 
	 * @param @param opreationType
	 * @param @param maxVersion
	 * @param @param classOfResult
	 * @param @return
	 * @return NetworkTask   
	 */
	private NetworkTask createBasicDataDownloadTask(Class<? extends BasicDataVO> opreationType,
			long maxVersion, final Class<? extends BaseResponseMsgVO> classOfResult) {
		
		DownloadBasicDataRequestVO vo = new DownloadBasicDataRequestVO();
		// Linear reverse lookup from record class to module name; if no entry matches, the request
		// carries no module name.
		for (Map.Entry<String, Class<? extends BasicDataVO>> entry : sModuleNameMap.entrySet()) {
			if (entry.getValue().equals(opreationType)) {
				vo.setModuleName(entry.getKey());
				break;
			}
		}
		
		// Carries the highest versionNo stored locally for this module, or -1 when the table is
		// empty or cannot be read.
		vo.setVersion(maxVersion);
		NetworkTask task = null;
		try {
			task = mClz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		task.setUrl(UrlManager.getUrl(UrlType.BASIC_DATA, NetUtils.getNetworkType(mContext)));
		//任务同步进行
		if (task != null) {
			// Synchronous execution is what lets downloadBasicData read the result buffer right
			// after execute() returns.
			task.setSynchExcute(true);
			task.setRequest(vo.toRequest());
		}
		return task;
	}
	
	/**
	 * 
	 * @Title: downloadBasicData 
	 * @Description: TODO(从网络下载基础数据) 
	 * @param @param downloadType
	 * @param @param maxVersion
	 * @param @param classOfResult
	 * @param @param context
	 * @param @return
	 * @return T   
	 */
	private <T extends BaseResponseMsgVO> T downloadBasicData(Class<? extends BasicDataVO> downloadType, long maxVersion,
			Class<T> classOfResult, Context context) {
		// Final so the anonymous listener can append to it; it is read after the synchronous
		// execute() call.
		final StringBuffer result = new StringBuffer();
		
		NetworkTask task = createBasicDataDownloadTask(downloadType, maxVersion, classOfResult);
		task.setTaskListener(new NetworkTask.NetworkListener() {
			
			@Override
			public void onPreSubmit() {
				
			}
			
			@Override
			public void onPostSubmit(String resultStr, int code) {
				// Only code 1 stores a body. For example, code -8 sets REASON_HAS_EXCETION and -7
				// sets REASON_SERVER_ERROR; codes not listed leave mReason unchanged. Any code
				// other than 1 leaves the buffer empty, so this method returns null.
				switch (code) {
				case 1:
					if (!StringUtils.isEmpty(resultStr))
					{
						result.append(resultStr);
					}
					break;
				case -6:
				case -5:
				case -4:
				case -3:
				case -2:
				case -1:
				{
					mReason = DownloadDataListener.REASON_NETWORK_ERROR;
				}
					break;
				case -8:
					mReason = DownloadDataListener.REASON_HAS_EXCETION;
					break;
				case -10:
				case -9:
				case -7:
				{
					mReason = DownloadDataListener.REASON_SERVER_ERROR;
				}
					break;				
				default:
					break;
				}
			}
		});
		
		task.execute();
		
		
		String resultStr = result.toString();
		T resultObj = null;
		// An empty body or a JSON parse failure yields null, and doInBackground then stops and
		// reports false.
		if (!StringUtils.isEmpty(resultStr)) {
			try {
				resultObj = JsonUtils.fromJson(resultStr, classOfResult);
				LogUtils.e(TAG, resultStr);
			} catch (Exception e) {
				LogUtils.e(TAG, e);
			}
		}
		return resultObj;
	}
	
	/**
	 * 
	 * @Title: getMaxVersion 
	 * @Description: TODO(获得指定模块在本地数据库的表的最大版本号) 
	 * @param @param ormClass
	 * @param @return
	 * @return long   
	 */
	private long getMaxVersion(Class<? extends BasicDataVO> ormClass) {
		Dao<? extends BasicDataVO, String> wildDao;
		
		try {
			// Raw cast, because getDao is generic over the concrete record class; if no DAO can be
			// obtained, the version falls back to -1.
			wildDao = (Dao)mDbHelper.getDao(ormClass);
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		}
		return getMaxVersion(wildDao);
	}
	
	/**
	 * 
	 * @Title: getMaxVersion 
	 * @Description: TODO(获得指定模块在本地数据库的表的最大版本号) 
	 * @param @param dao
	 * @param @return
	 * @return long   
	 */
	private <T extends BasicDataVO, ID> long getMaxVersion(Dao<T, ID> dao) {
		long maxVersoin = -1;
		QueryBuilder<T, ID> builder = dao.queryBuilder();
		// Sorts descending on the versionNo column and keeps one row, so every record table needs
		// that column. For rows with versions 3, 7 and 5 the result is 7; an SQL error or an empty
		// table leaves -1.
		builder.orderBy("versionNo", false).limit(1L);
		try {
			List<T> cities = dao.query(builder.prepare());
			
			if (cities != null && cities.size() > 0) {
				maxVersoin = cities.get(0).getVersionNo();
			}
		}  catch (java.sql.SQLException e) {
		}
		
		return maxVersoin;
	}
	
	/**
	 * 异步下载并更新数据
	 *
	 */
	private class DownloadTask extends AsyncTask<Void, String, Boolean> {

		/**
		 * Shadows the outer mContext; both come from the same downloader.
		 */
		private Context mContext;
		private List<Class<? extends BasicDataVO>> mModuleClasses;
		
		public DownloadTask(Context context, List<Class<? extends BasicDataVO>> downloadTypes) {
			mContext = context;
			mModuleClasses = downloadTypes;
			
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			// Runs on the UI thread; values[0] is the localized module name published before that
			// module's request.
			if (mDownloadListener != null) {
				mDownloadListener.onProgressUpdate(values[0]);
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (mDownloadListener != null) {
				// mReason is whatever the last onPostSubmit of this downloader wrote; nothing here
				// or at download start sets it back to REASON_NONE.
				mDownloadListener.onFinish(result,mReason);
			}
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			if (mModuleClasses == null || mModuleClasses.size() == 0) {
				return false;
			}
			
			// Counted down once per module, inside the write callable's finally block, so each
			// module whose update was submitted releases exactly one count.
			CountDownLatch latch = new CountDownLatch(mModuleClasses.size());
			Resources res = mContext.getResources();
			
			// Modules are fetched one at a time in list order, while the writes of earlier modules
			// may still be running on their own threads.
			for (Class<? extends BasicDataVO> module : mModuleClasses) {
				if (res != null && sTypeNameMap.get(module) != null) {
					publishProgress(res.getString(sTypeNameMap.get(module)));
				}
				
				BaseResponseMsgVO resultObj = downloadBasicData(module, getMaxVersion(module),
						sAllResponseClassMap.get(module), mContext);
				if (resultObj == null) {
					// Returning early skips the await below, so onFinish(false) can arrive while
					// earlier modules' writes are still in progress.
					return false;
				}
				if (!update(resultObj, module, latch)) {
					return false;
				}
			}
			
			
			try {
				// True only means every submitted write has ended; write exceptions are caught
				// inside the callable and do not reach this task.
				latch.await();
			} catch (InterruptedException e) {
				return false;
			}
	
			return true;
		}
		
	}
	
	
	/**
	 * 
	 * @Title: update 
	 * @Description: TODO(更新基础数据) 
	 * @param @param data
	 * @param @param singalClz
	 * @param @param latch
	 * @param @return
	 * @return boolean   
	 */
	private boolean update(Object data, Class<? extends BasicDataVO> singalClz, CountDownLatch latch) {
	
		// Guards the reflective handling in moduleUpdate; the response class is looked up again
		// from the record class.
		if (!(data instanceof BaseResponseMsgVO)) {
			return false;
		}
		
		return moduleUpdate(sAllResponseClassMap.get(singalClz), singalClz, data, latch);
	}
	
	/**
	 * 
	 * @Title: moduleUpdate 
	 * @Description: TODO(具体的基础数据更新) 
	 * @param @param clsResponse
	 * @param @param clsOrm
	 * @param @param data
	 * @param @param latch
	 * @param @return
	 * @return boolean   
	 */
	private <T extends BaseResponseMsgVO, K extends BasicDataVO> boolean moduleUpdate(Class<T> clsResponse, final Class<K> clsOrm, Object data,
			final CountDownLatch latch) {
		if (!(data instanceof BaseResponseMsgVO)) {
			return false;
		}
		
		try {
			// Throws ClassCastException if data is not exactly this module's response type; the
			// outer catch turns that into false.
			clsResponse.cast(data);
			// getDeclaredMethod only sees methods declared on the response class itself, so each
			// response class must declare getSyncRecords directly.
			Method getObj = clsResponse.getDeclaredMethod("getSyncRecords");
			Object records = getObj.invoke(data);
			
			// A null record set returns false without touching the latch; doInBackground then
			// returns without awaiting.
			if (records == null) {
				return false;
			}
			
			// Unchecked: the element type is assumed to be the record class K.
			final Iterable<K> list = Iterable.class.cast(records);
			
			final Dao<K, String> dao = mDbHelper.getDao(clsOrm);
			
			//异步更新最新版本的数据
			ExecutorService executor = Executors.newCachedThreadPool();
			// Each module gets its own cached pool, with one submitted write task.
			executor.submit(new Callable<Void>() {
				public Void call() throws Exception {
					try {
						if (list != null) {
							LogUtils.i(TAG, clsOrm + "insert start");
							// These three record types are handed over as a whole list to
							// dedicated operators, so their records must form a List. Every other
							// type is written row by row with createOrUpdate, which inserts new
							// ids and updates existing ones.
							if (clsOrm.equals(BigPenVO.class)) {
								List<BigPenVO> bigList = (List<BigPenVO>) list;
								BigPenDbOperator.getBigpenInstance().createOrUpdateList(bigList);
							} else if (clsOrm.equals(CityCenterVO.class)) {
								List<CityCenterVO> cityList = (List<CityCenterVO>) list;
								CityCenterDbOperator.getCityCenterInstance().createOrUpdateList(cityList);
							} else if (clsOrm.equals(CityVO.class)) {
								List<CityVO> cityList = (List<CityVO>) list;
								CityDbOperator.getCityInstance().createOrUpdateList(cityList);
							} else {
								for (K vo : list) {
									dao.createOrUpdate(vo);
								}
							}
							LogUtils.i(TAG, clsOrm + "insert end");
						}
					} catch(Exception e) {
						e.printStackTrace();
					} finally {
						// Counting down in finally keeps the await in doInBackground from blocking
						// forever when a write throws.
						if (latch != null) {
							latch.countDown();
						}
					}
					return null;
				};
			});
			
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} 
		
		return true;
	}
	
	/**
	 * 
	 * @Title: filterInvalid 
	 * @Description: TODO(过滤无效记录) 
	 * @param @param data
	 * @param @param clsOrm
	 * @return void   
	 */
	private <T> void filterInvalid(Iterable<T> data, Class<T> clsOrm) {
		// Reads a private status field reflectively, from BasicDataVO when the class extends it
		// directly and otherwise from the class itself. Items whose status equals "INVALID" are
		// removed through the iterator, so the Iterable must support removal. On a reflection
		// error the data is left filtered only up to that point.
		try {
			Field status;
			if (clsOrm.getSuperclass().equals(BasicDataVO.class)) {
				status = BasicDataVO.class.getDeclaredField("status");
			} else {
				status = clsOrm.getDeclaredField("status");
			}
			
			status.setAccessible(true);
			Iterator<T> iterator = data.iterator();
			while (iterator.hasNext()) {
				T item = iterator.next();
				if ("INVALID".equals(status.get(item))) {
					iterator.remove();
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
