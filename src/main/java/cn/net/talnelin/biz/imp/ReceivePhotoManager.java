/*
 * Handles signature photos from capture to upload. Photos are taken into PIC_DIR, and
 * saveOrUpdatePhotoVo keeps one record per waybill. onTokenImage moves a file into UNUPLOAD_DIR
 * and starts the upload alarm. uploadAllFiles sends every WaitForSend or Failed record with its
 * file Base64-encoded and stores the result on the row.
 */
package cn.net.talnelin.biz.imp;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import cn.net.talnelin.common.Configuration;
import cn.net.talnelin.common.GlobalVariable;
import cn.net.talnelin.common.NetworkUnavailableException;
import cn.net.talnelin.dao.DaoManager;
import cn.net.talnelin.net.UrlManager;
import cn.net.talnelin.net.ZltdHttpClient;
import cn.net.talnelin.vo.PhotoUploadVO;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.ixnevik.utils.LogUtils;
import com.ixnevik.yto.utils.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 签收照片：拍好的照片在PIC_DIR，交给签收后移到UNUPLOAD_DIR等待上传，后台逐张发往照片服务器
 */
public class ReceivePhotoManager {

	private static final String TAG = "ReceivePhotoManager";

	/** 拍照保存的目录 */
	public static String PIC_DIR = Environment.getExternalStorageDirectory().getPath() + "/yto/photo/";
	/** 等待上传的照片目录（PhotoUploadVO的ImgUrl指向这里） */
	public static String UNUPLOAD_DIR = PIC_DIR + "unupload/";

	private static ReceivePhotoManager sInstance;

	static {
		// Runs once when the class loads. mkdirs on UNUPLOAD_DIR also creates PIC_DIR above it.
		makeDirs();
	}

	public static synchronized ReceivePhotoManager getInstance() {
		if (sInstance == null) {
			sInstance = new ReceivePhotoManager();
		}
		return sInstance;
	}

	private ReceivePhotoManager() {
	}

	private static void makeDirs() {
		new File(UNUPLOAD_DIR).mkdirs();
	}

	private static Dao<PhotoUploadVO, String> getDao() throws SQLException {
		return DaoManager.getDao(PhotoUploadVO.class);
	}

	/**
	 * 保存照片记录，同一运单已有记录时更新它；成功返回1，失败返回0。
	 * 只有拍好、还在PIC_DIR等待交出的照片才有记录，否则返回0
	 */
	public synchronized int saveOrUpdatePhotoVo(PhotoUploadVO vo) {
		// Only the last name segment of ImgUrl is checked against PIC_DIR. For example, an ImgUrl
		// ending in unupload/a.jpg passes only while PIC_DIR/a.jpg still exists.
		if (!new File(PIC_DIR + new File(vo.getImgUrl()).getName()).isFile()) {
			return 0;
		}
		try {
			List<PhotoUploadVO> existed = getDao().queryBuilder().where()
					.eq(PhotoUploadVO.FIELD_WAYBILL, new SelectArg(vo.getWaybillNo())).query();
			if (!existed.isEmpty()) {
				// Copying the existing row's id makes createOrUpdate update that row instead of
				// inserting a second one for the same waybill.
				vo.setId(existed.get(0).getId());
			}
			Dao.CreateOrUpdateStatus status = getDao().createOrUpdate(vo);
			return status.isCreated() || status.isUpdated() ? 1 : 0;
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
			return 0;
		}
	}

	/**
	 * 拍好的照片（PIC_DIR下的fileName）移到UNUPLOAD_DIR等待上传
	 */
	public void onTokenImage(String fileName) {
		File taken = new File(PIC_DIR + fileName);
		File waiting = new File(UNUPLOAD_DIR + fileName);
		if (taken.exists()) {
			// Any earlier file of the same name in UNUPLOAD_DIR is removed before the move.
			waiting.delete();
			if (!taken.renameTo(waiting)) {
				LogUtils.e(TAG, "can't move " + taken);
			}
		}
		// 有照片等待上传，开启上传图片定时器
		YtoBizService.startUploadImageAlarm();
	}

	/**
	 * 在当前线程上把等待上传的照片逐张发往照片服务器，成功的标为Success；照片文件不在时标为dontupload
	 */
	public static synchronized void uploadAllFiles() {
		Context context = GlobalVariable.getContext();
		// The 3G network type selects the 3G photo server; every other type uses the WiFi one.
		String url = UrlManager.toServer(NetUtils.getNetworkType(context) == NetUtils.NETWORK_3G
				? Configuration.YTO_SERVER_URL_PHOTO_THREEG : Configuration.YTO_SERVER_URL_PHOTO_WIFI);
		try {
			Dao<PhotoUploadVO, String> dao = getDao();
			List<PhotoUploadVO> list = dao.queryBuilder().where()
					.in(PhotoUploadVO.FIELD_UPLOADSTATU, "WaitForSend", "Failed").query();
			for (PhotoUploadVO vo : list) {
				File file = new File(vo.getImgUrl());
				// A missing file can never be sent, so the row leaves the retry set.
				if (!file.isFile()) {
					vo.setUploadStatu("dontupload");
				} else {
					ZltdHttpClient client = new ZltdHttpClient(url, createRequest(vo, file));
					client.setIsBackgroundTask(true);
					// When submit returns false the row is marked Failed, and the query above
					// picks it up again on the next run.
					vo.setUploadStatu(client.submit(context) ? "Success" : "Failed");
				}
				// Each row is saved right after its attempt, so earlier results are kept if a
				// later attempt throws.
				dao.update(vo);
			}
		} catch (SQLException e) {
			// Any of these exceptions ends the whole run, and the remaining rows keep their old
			// status.
			LogUtils.e(TAG, e);
		} catch (IOException e) {
			LogUtils.e(TAG, e);
		} catch (NetworkUnavailableException e) {
			LogUtils.e(TAG, e);
		}
	}

	/** 照片报文：照片记录的各项、文件名和Base64编码的照片 */
	private static Map<String, Object> createRequest(PhotoUploadVO vo, File file) throws IOException {
		// LinkedHashMap keeps the fields in the order they are put.
		Map<String, Object> request = new LinkedHashMap<String, Object>();
		request.put("WaybillNo", vo.getWaybillNo());
		request.put("DeviceNumber", vo.getDeviceNumber());
		request.put("UserCode", vo.getUserCode());
		request.put("StationCode", vo.getStationCode());
		request.put("RS", String.valueOf(vo.getRS()));
		request.put("BillType", String.valueOf(vo.getBillType()));
		request.put("FileName", file.getName());
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		FileInputStream in = new FileInputStream(file);
		try {
			// Reads the whole file into memory in 4 KB chunks; read returns -1 at end of file.
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				data.write(buffer, 0, n);
			}
		} finally {
			// Closed in finally, so the stream is released even when a read throws.
			in.close();
		}
		// NO_WRAP produces one Base64 string with no line breaks.
		request.put("ImgData", Base64.encodeToString(data.toByteArray(), Base64.NO_WRAP));
		return request;
	}
}
