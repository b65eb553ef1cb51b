/*
 * Runs a payment terminal session against a remote service: signing in and out, querying orders
 * for a bill number, paying an order and querying a payment's result. Each public call builds a
 * request value object, passes it to a new PaymentHttpManager together with one of the private
 * listeners, and that listener reports back to the single registered PaymentListener. The trace,
 * batch, merchant, terminal and MAC values live in fields mirrored in the default
 * SharedPreferences, so they survive restarts and are stamped on each request. Sign-in and
 * sign-out chain through their listeners: a sign-out resets the trace and signs in again, and a
 * normal sign-in then resumes the pending order query.
 */
package cn.net.talnelin.cod;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import cn.net.talnelin.common.GlobalVariable;
import cn.net.talnelin.common.NetworkUnavailableException;

import com.ixnevik.yto.utils.NetUtils;

/**
 * A process-wide singleton, so every caller shares the same listener slot, trace counter and
 * pending bill number; a second queryOrders before the first chain ends replaces the bill number
 * that the sign-in listener resumes with.
 */
public class PaymentManager {
	
	/**
	 * Callback pair for the caller: onPreSubmit fires before a request goes out, and onPostSubmit
	 * carries the translated response text (null when none could be read), the response type from
	 * the HTTP layer, and the response or error object.
	 */
	public interface PaymentListener {
		public void onPreSubmit();
		public void onPostSubmit(String result, int responseType, Object response);
	}
	
	public static final String KEY_TRACE_NUMBER = "TraceNO";
	public static final String KEY_BATCH_NUMBER = "BatchNO";
	public static final String KEY_MERCHANT_NUMBER = "merchantNO";
	public static final String KEY_TERMINAL_NO = "terminal_no";
	public static final String KEY_MAC_CODE = "macCode";
	public static final String KEY_SIGN_DATE = "SignDate";
	
	public static final String MANUFACTURER_NUMBER = "009";
	private static PaymentManager mInstance;
	private SharedPreferences mPreferences;
	private PaymentListener mListener;
	/**
	 * Per-request sequence number: 0 means not signed in, it starts at 1 when nothing is stored,
	 * it rises by one after a successful sign-in, payment or payment query, and once it is above
	 * 888888 a sign-in is preceded by a sign-out.
	 */
	private int mTraceNO;
	private int mBatchNO;
	private String mMerchantNO;
	private String mTerminalNO;
	private String mMacCode;
	/**
	 * Bill number of the pending order query, kept so the sign-in listener can call queryOrders
	 * again after signing in.
	 */
	private String mBillNO;
	private boolean mSignInOnly; // signInFake 引起的签退之后只签到，不查订单
	private final String TAG = this.getClass().getName();
	
	/**
	 * Created lazily on the first call; the constructor reads preferences through
	 * GlobalVariable.getContext(), so that context must already be set.
	 */
	public static PaymentManager getInstance() {
		if (mInstance == null) mInstance = new PaymentManager();
		return mInstance;
	}
	
	private PaymentManager() {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(GlobalVariable.getContext());
		try
		{
			// The batch number is stored as a string, so a value that does not parse, such as
			// "12a", falls back to 1 just like a missing one.
			mBatchNO = Integer.parseInt(mPreferences.getString(KEY_BATCH_NUMBER, "1"));
	    }
		catch(NumberFormatException e)
		{
			mBatchNO = 1;
	    }
		mTraceNO = mPreferences.getInt(KEY_TRACE_NUMBER, 1);
		mMerchantNO = mPreferences.getString(KEY_MERCHANT_NUMBER, "");
		mTerminalNO = mPreferences.getString(KEY_TERMINAL_NO, "");
		mMacCode = mPreferences.getString(KEY_MAC_CODE, "");
	}
	
	
	public void setPaymentListener(PaymentListener listener) {
		mListener = listener;
	}
	
	/**
	 * Sends the order query for billNO, signing in first when not signed. The sign-in path ends in
	 * mSignInListener, which calls this method again with the saved bill number; by then the trace
	 * is non-zero, so the second pass sends the query. Throws before touching any state when no
	 * network is active.
	 */
	public void queryOrders(String billNO) throws NetworkUnavailableException {
		if (!NetUtils.hasActiveNetwork(GlobalVariable.getContext()))
			throw new NetworkUnavailableException();
		mBillNO = billNO;
		// Clearing the flag makes a sign-out reached on this path continue with signIn rather than
		// signInFake.
		mSignInOnly = false;
		if (mListener != null) 
			mListener.onPreSubmit();
		if (!signed()) {
			signIn();
		}
		else {
			PaymentHttpManager<QueryOrderResponseVO> pm = new PaymentHttpManager<QueryOrderResponseVO>();
			pm.setHttpListener(mQueryOrdersListener);
			QueryOrderRequestVO info = getQueryOrdersInfo();
			if (info != null)
				pm.request(info, QueryOrderResponseVO.class);
		}
	}
	
	/**
	 * Sends a payment-result query for billNO; on a response, mQueryPaymentListener advances the
	 * trace. No sign-in check is made, so the current trace, batch, merchant and terminal values
	 * are used as they stand.
	 */
	public void queryPaymentResult(String billNO) throws NetworkUnavailableException {
		if (!NetUtils.hasActiveNetwork(GlobalVariable.getContext()))
			throw new NetworkUnavailableException();
		PaymentHttpManager<QueryPaymentResponseVO> pm = new PaymentHttpManager<QueryPaymentResponseVO>();
		pm.setHttpListener(mQueryPaymentListener);
		QueryPaymentRequestVO info = getQueryPaymentInfo(billNO);
		if (info != null)
			if (mListener != null) mListener.onPreSubmit();
		pm.request(info, QueryPaymentResponseVO.class);
	}
	
	/**
	 * Sends a payment for order; a null order sends nothing and does not call onPreSubmit.
	 */
	public void payOrder(OrderInfo order) throws NetworkUnavailableException {
		if (!NetUtils.hasActiveNetwork(GlobalVariable.getContext()))
			throw new NetworkUnavailableException();
		if (order != null) {
			PaymentHttpManager<PayResponseVO> pm = new PaymentHttpManager<PayResponseVO>();
			pm.setHttpListener(mPayListener);
			PayRequestVO info = gePayRequestInfo(order);
			if (info != null) 
				if (mListener != null) mListener.onPreSubmit();
			pm.request(info, PayResponseVO.class);
		}
	}
	
	/**
	 * Sign-in entry for callers that want only a sign-in result. When the trace is above 888888 it
	 * signs out first, and mSignOutListener, seeing mSignInOnly, calls back here with the trace
	 * reset to 1.
	 */
	public void signInFake() throws NetworkUnavailableException {
		if (!NetUtils.hasActiveNetwork(GlobalVariable.getContext()))
			throw new NetworkUnavailableException();
		if (mListener != null) 
			mListener.onPreSubmit();
		// Unlike signIn, a successful sign-in here is reported straight to the listener with the
		// translated code. No order query follows, also after a sign-out.
		mSignInOnly = true;
		if (needSingOut()) {
			signOut();
		}
		else {
			PaymentHttpManager<SignInResponseVO> pm = new PaymentHttpManager<SignInResponseVO>();
			pm.setHttpListener(mSignInFakeListener);
			SignOperationRequestVO signInfo = getSignInInfo();
			if (signInfo != null) pm.request(signInfo, SignInResponseVO.class);
		}
	}
	
	/**
	 * Sign-in used by the order-query path; its success is not reported to the listener but leads
	 * back into queryOrders.
	 */
	private void signIn() throws NetworkUnavailableException {
		if (!NetUtils.hasActiveNetwork(GlobalVariable.getContext()))
			throw new NetworkUnavailableException();
		if (needSingOut()) {
			signOut();
		}
		else {
			PaymentHttpManager<SignInResponseVO> pm = new PaymentHttpManager<SignInResponseVO>();
			pm.setHttpListener(mSignInListener);
			SignOperationRequestVO signInfo = getSignInInfo();
			if (signInfo != null) pm.request(signInfo, SignInResponseVO.class);
		}
	}
	
	private void signOut() throws NetworkUnavailableException {
		if (!NetUtils.hasActiveNetwork(GlobalVariable.getContext()))
			throw new NetworkUnavailableException();
		PaymentHttpManager<SignOutResponseVO> pm = new PaymentHttpManager<SignOutResponseVO>();
		pm.setHttpListener(mSignOutListener);
		SignOperationRequestVO signOutInfo = getSignOutInfo();
		if (signOutInfo != null) pm.request(signOutInfo, SignOutResponseVO.class);
	}
	
	/**
	 * False only for a trace of 0; for example, a trace of 1 or 5 counts as signed.
	 */
	private boolean signed() {
		return (mTraceNO == 0) ? false : true;
	}
	
	/**
	 * Compares strictly: at 888888 this is still false, while at 888889 the next sign-in signs out
	 * first.
	 */
	private boolean needSingOut() {
		return (mTraceNO > 888888) ? true : false;
	}
	
	/**
	 * Builds the sign-in message; it differs from getSignOutInfo only in its process code, and it
	 * identifies the terminal by the device ID from TelephonyManager.
	 */
	private SignOperationRequestVO getSignInInfo(){
	     SignOperationRequestVO sq = new SignOperationRequestVO();
	     sq.setMessage_type("0800");
	     sq.setProcess_code("100201");
	     sq.setManufacturer_no(MANUFACTURER_NUMBER);
	     TelephonyManager mgr = (TelephonyManager) GlobalVariable.
					getContext().getSystemService(Context.TELEPHONY_SERVICE);
	     String imei = mgr.getDeviceId();    
	     sq.setSerial_no(imei);
	     sq.setTerminal_type("E");
	     return sq;
	}
	
	private SignOperationRequestVO  getSignOutInfo() {
		 SignOperationRequestVO sq = new SignOperationRequestVO();
	     sq.setMessage_type("0800");
	     sq.setProcess_code("100202");
	     sq.setManufacturer_no(MANUFACTURER_NUMBER);
	     TelephonyManager mgr = (TelephonyManager) GlobalVariable.
						getContext().getSystemService(Context.TELEPHONY_SERVICE);
	     String imei = mgr.getDeviceId();    
	     sq.setSerial_no(imei);
	     sq.setTerminal_type("E");
	   	return sq;
	}
	
	/**
	 * Order query request stamped with the current session values; MacCryptoHelper computes the
	 * MAC from the bill number alone.
	 */
	private QueryOrderRequestVO getQueryOrdersInfo() {
		QueryOrderRequestVO info = new QueryOrderRequestVO();
		CompanyInfo company = new CompanyInfo();
		company.setEmployment_id("88888888");
		company.setUnitId("210045");
	    info.setCompanyinfo(company);
		// Concatenating with an empty string turns the int counters into decimal text, so a trace
		// of 42 is sent as "42".
		info.setTrace_no("" + mTraceNO);
	    info.setMessage_type("0200");
	    info.setProcess_code("000200");
	    info.setMerchant_no(mMerchantNO);
	    info.setTerminal_no(mTerminalNO);
	    info.setBatch_no("" + mBatchNO);
	    info.setCompany_code("YTO");
	    info.setMail_code(mBillNO);
	    info.setIndustry_type("CE");
	    info.setMac(MacCryptoHelper.encodeMac(mBillNO));
		return info;
	}
	
	/**
	 * Payment-result query; unlike the order query, it sends no company info and passes the bill
	 * number as lck.
	 */
	private QueryPaymentRequestVO getQueryPaymentInfo(String billNO) {
		QueryPaymentRequestVO info = new QueryPaymentRequestVO();
		info.setTrace_no("" + mTraceNO);
	    info.setMessage_type("0200");
	    info.setProcess_code("000202");
	    info.setMerchant_no(mMerchantNO);
	    info.setTerminal_no(mTerminalNO);
	    info.setBatch_no("" + mBatchNO);
	    info.setIndustry_type("CE");
	    info.setLck(billNO);
	    info.setMac(MacCryptoHelper.encodeMac(billNO));
		return info;
	}

	/**
	 * Payment request built from the order's receiver, zip code, fee and lck, with the MAC taken
	 * over the order's lck.
	 */
	private PayRequestVO gePayRequestInfo(OrderInfo order) {
		PayRequestVO info = new PayRequestVO();
		CompanyInfo company = new CompanyInfo();
	    company.setEmployment_id("88888888");
	    company.setUnitId("210045");
	    info.setCompanyinfo(company);
	    info.setTrace_no("" + mTraceNO);
	    info.setMessage_type("0200");
	    info.setProcess_code("000201");
	    info.setMerchant_no(mMerchantNO);
	    info.setTerminal_no(mTerminalNO);
	    info.setBatch_no("" + mBatchNO);
	    info.setReceiver_address(order.getReceiver_address());
	    info.setReceiver_name(order.getReceiver_name());
	    info.setZip_code(order.getZip_code());
	    info.setFee(order.getFee());
	    info.setCompany_code("YTO");
	    info.setIndustry_type("CE");
	    info.setLck(order.getLck());
	    info.setMac(MacCryptoHelper.encodeMac(order.getLck()));
		return info;
	}

	/**
	 * Completion handler for signIn. Response type 3000 and a null response go straight to the
	 * listener. Otherwise the returned merchant, terminal, MAC and batch values are saved to
	 * preferences and fields, the trace advances, and queryOrders resumes with mBillNO.
	 */
	private PaymentHttpManager.Listener<SignInResponseVO> mSignInListener = new PaymentHttpManager.Listener<SignInResponseVO>(){
		@Override
		public void onPreSubmit() {
			
		}

		@Override
		public void onPostSubmit(SignInResponseVO response, int responseType, SignOutResponseVO errResponse) {
			// Wraps the resumed queryOrders, so a lost network is reported as type 3000, the same
			// code the check below forwards.
			try
			{
				if (responseType == 3000) {
					if (mListener != null)
						mListener.onPostSubmit(null, 3000, null);
					return;
				}
				if (response == null) {
					if (mListener != null) 
						mListener.onPostSubmit(null, responseType, errResponse);
					return;
				}
			    SharedPreferences.Editor editor = mPreferences.edit();
			    editor.putString(KEY_MERCHANT_NUMBER, response.getMessage().getMerchant_no());
			    editor.putString(KEY_TERMINAL_NO, response.getMessage().getTerminal_no());
			    editor.putString(KEY_MAC_CODE, response.getMessage().getMac_code());
			    try
			    {
			      // A batch number that does not parse keeps the previous mBatchNO and is not
			      // written to preferences, while the other values are still saved.
			      mBatchNO = Integer.parseInt(response.getMessage().getBatch_no());
			      editor.putString(KEY_BATCH_NUMBER, response.getMessage().getBatch_no());
			    }
			    catch(NumberFormatException e)
			    {
			    	
			    }
			    editor.commit();
			    // The new trace, merchant and terminal values must all be in place before
			    // queryOrders below builds its request from them.
			    traceNumberIncrement();
				mMerchantNO = response.getMessage().getMerchant_no();
				mTerminalNO = response.getMessage().getTerminal_no();
				mMacCode = response.getMessage().getMac_code();
				queryOrders(mBillNO);
			} 
			catch (NetworkUnavailableException e)
			{
				if (mListener != null)
					mListener.onPostSubmit(null, 3000, null);
			}
		}
	};
	
	/**
	 * Completion handler for signInFake. It saves the session values the same way as
	 * mSignInListener, then reports the translated response code and the response itself instead
	 * of resuming an order query.
	 */
	private PaymentHttpManager.Listener<SignInResponseVO> mSignInFakeListener = new PaymentHttpManager.Listener<SignInResponseVO>() {
		@Override
		public void onPreSubmit() {
			
		}

		@Override
		public void onPostSubmit(SignInResponseVO response, int responseType, SignOutResponseVO errResponse) {

			if (responseType == 3000) {
				if (mListener != null)
					mListener.onPostSubmit(null, 3000, null);
				return;
			}
			if (response == null) {
				if (mListener != null) 
					mListener.onPostSubmit(null, responseType, errResponse);
				return;
			}
		    SharedPreferences.Editor editor = mPreferences.edit();
		    editor.putString(KEY_MERCHANT_NUMBER, response.getMessage().getMerchant_no());
		    editor.putString(KEY_TERMINAL_NO, response.getMessage().getTerminal_no());
		    editor.putString(KEY_MAC_CODE, response.getMessage().getMac_code());
		    try
		    {
		      mBatchNO = Integer.parseInt(response.getMessage().getBatch_no());
		      editor.putString(KEY_BATCH_NUMBER, response.getMessage().getBatch_no());
		    }
		    catch(NumberFormatException e)
		    {
		    	
		    }
		    editor.commit();
		    traceNumberIncrement();
			mMerchantNO = response.getMessage().getMerchant_no();
			mTerminalNO = response.getMessage().getTerminal_no();
			mMacCode = response.getMessage().getMac_code();
			// An unlisted code translates to an empty string, so result here is "" rather than
			// null.
			String result = translateResponseCode(response.getMessage().getResponse_code());
			if (mListener != null)
				mListener.onPostSubmit(result, responseType, response);
		}
	};
	
	/**
	 * Completion handler for signOut. Errors go to the listener as in the sign-in handlers, and a
	 * success continues with the sign-in variant chosen by mSignInOnly. The reset trace is not
	 * written to preferences here; it is stored only when the following sign-in increments it.
	 */
	private PaymentHttpManager.Listener<SignOutResponseVO> mSignOutListener = new PaymentHttpManager.Listener<SignOutResponseVO>() {
		@Override
		public void onPreSubmit() {
			
		}

		@Override
		public void onPostSubmit(SignOutResponseVO response, int responseType,
				SignOutResponseVO errResponse) {

			try {
				if (responseType == 3000) {
					if (mListener != null)
						mListener.onPostSubmit(null, 3000, null);
					return;
				}
				if (response == null) {
					if (mListener != null)
						mListener.onPostSubmit(null, responseType, errResponse);
					return;
				}
				// Restarts the trace count after a successful sign-out, before signing in again.
				mTraceNO = 1;
				if (mSignInOnly) signInFake(); else signIn();
			} catch (NetworkUnavailableException e) {
				if (mListener != null)
					mListener.onPostSubmit(null, 3000, null);
			}
		}
	};
	
	/**
	 * Reports the order-query outcome: the text comes from the response's code, or from the error
	 * response when there is no response, and stays null when neither exists. Nothing is reported
	 * when no listener is set, and order queries do not advance the trace.
	 */
	private PaymentHttpManager.Listener<QueryOrderResponseVO> mQueryOrdersListener = new PaymentHttpManager.Listener<QueryOrderResponseVO>() {

		@Override
		public void onPreSubmit() {
			
		}

		@Override
		public void onPostSubmit(QueryOrderResponseVO response, int responseType, SignOutResponseVO errResponse) {
			String result = null;
			if (mListener != null) {
				if (response != null) {
					result = translateResponseCode(response.getMessage().getResponse_code());
				}
				else {
					if (errResponse != null) 
						result = translateResponseCode(errResponse.getMessage().getResponse_code());
				}
				mListener.onPostSubmit(result, responseType, response);
			}
		}
		
	};
	
/**
 * Works like the order-query handler, except that a non-null response advances the trace; the
 * increment sits inside the listener check, so it happens only when a listener is set.
 */
private PaymentHttpManager.Listener<QueryPaymentResponseVO> mQueryPaymentListener = new PaymentHttpManager.Listener<QueryPaymentResponseVO>() {

		@Override
		public void onPreSubmit() {
			
		}

		@Override
		public void onPostSubmit(QueryPaymentResponseVO response, int responseType, SignOutResponseVO errResponse) {
			
			String result = null;
			if (mListener != null) {
				if (response != null) {
					result = translateResponseCode(response.getMessage().getResponse_code());
					traceNumberIncrement();
				}
				else {
					if (errResponse != null) 
						result = translateResponseCode(errResponse.getMessage().getResponse_code());
				}
				mListener.onPostSubmit(result, responseType, response);
			}
		}
		
	};
	
/**
 * Payment outcome handler; like the payment-query handler, it advances the trace only for a
 * non-null response and only when a listener is registered.
 */
private PaymentHttpManager.Listener<PayResponseVO> mPayListener = new PaymentHttpManager.Listener<PayResponseVO>() {

		@Override
		public void onPreSubmit() {
			
		}
	
		@Override
		public void onPostSubmit(PayResponseVO response, int responseType, SignOutResponseVO errResponse) {
			
			String result = null;
			if (mListener != null) {
				if (response != null) {
					result = translateResponseCode(response.getMessage().getResponse_code());
					traceNumberIncrement();
				}
				else {
					if (errResponse != null) 
						result = translateResponseCode(errResponse.getMessage().getResponse_code());
				}
				mListener.onPostSubmit(result, responseType, response);
			}
		}
	};
	
	/**
	 * Raises the trace by one and commits it synchronously, so the stored counter matches the
	 * field; for example, 41 becomes 42 in both.
	 */
	private void traceNumberIncrement() {
	    SharedPreferences.Editor editor = mPreferences.edit();
	    mTraceNO += 1;
	    editor.putInt(KEY_TRACE_NUMBER, mTraceNO);
	    editor.commit();
	}
	
	/**
	 * User-facing messages for the response codes that translateResponseCode recognises.
	 */
	public static final String SUCCESS = "成功";
	public static final String ERROR_92 = "系统通讯异常";
	public static final String ERROR_96 = "系统错误,请稍后重试";
	public static final String ERROR_97 = "终端找不到";
	public static final String ERROR_03 = "无效商户";
	public static final String ERROR_R2 = "商户被冻结";
	public static final String ERROR_R3 = "商户已解约";
	public static final String ERROR_RA = "终端已冻结";
	public static final String ERROR_30 = "报文格式错误";
	public static final String ERROR_A0 = "MAC不匹配";
	public static final String ERROR_D1 = "交易信息异常";
	public static final String ERROR_T1 = "物流订单号不存在";
	public static final String ERROR_T2 = "邮编和物流订单中的邮编不一致";
	public static final String ERROR_T3 = "物流公司错误";
	public static final String ERROR_T4 = "订单金额和物流订单中的金额不一致";
	public static final String ERROR_T5 = "收货人和订单中不一致";
	public static final String ERROR_T6 = "无法获得银行卡签约信息";
	public static final String ERROR_T7 = "订单不是快捷COD订单";
	public static final String ERROR_T8 = "物流公司员工号为空";
	public static final String ERROR_P1 = "交易状态非法，不能继续支付";
	public static final String ERROR_P2 = "买家支付宝账户存在风险，请联系支付宝客服";
	public static final String ERROR_P3 = "买家支付宝账户绑定手机为空，无法完成支付";
	public static final String ERROR_P4 = "因交易额度超限，支付失败";
	
	/**
	 * Maps a response code to its message by exact, case-sensitive comparison: "T1" gives
	 * ERROR_T1, while "t1" or any unlisted code gives an empty string. responseCode must not be
	 * null, since equals is called on it.
	 */
	private String translateResponseCode(String responseCode) {
		if (responseCode.equals("00"))
			return SUCCESS;
		else if (responseCode.equals("92"))
			return ERROR_92;
		else if (responseCode.equals("96"))
			return ERROR_96;
		else if (responseCode.equals("97"))
			return ERROR_97;
		else if (responseCode.equals("03"))
			return ERROR_03;
		else if (responseCode.equals("R2"))
			return ERROR_R2;
		else if (responseCode.equals("R3"))
			return ERROR_R3;
		else if (responseCode.equals("RA"))
			return ERROR_RA;
		else if (responseCode.equals("30"))
			return ERROR_30;
		else if (responseCode.equals("A0"))
			return ERROR_A0;
		else if (responseCode.equals("D1"))
			return ERROR_D1;
		else if (responseCode.equals("T1"))
			return ERROR_T1;
		else if (responseCode.equals("T2"))
			return ERROR_T2;
		else if (responseCode.equals("T3"))
			return ERROR_T3;
		else if (responseCode.equals("T4"))
			return ERROR_T4;
		else if (responseCode.equals("T5"))
			return ERROR_T5;
		else if (responseCode.equals("T6"))
			return ERROR_T6;
		else if (responseCode.equals("T7"))
			return ERROR_T7;
		else if (responseCode.equals("T8"))
			return ERROR_T8;
		else if (responseCode.equals("P1"))
			return ERROR_P1;
		else if (responseCode.equals("P2"))
			return ERROR_P2;
		else if (responseCode.equals("P3"))
			return ERROR_P3;
		else if (responseCode.equals("P4"))
			return ERROR_P4;
		else
			return "";
	}
}
