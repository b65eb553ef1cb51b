package cn.net.talnelin.net;

/**
 * 描述消息类型<br>
 */
public enum UrlType {
	// request urls
	/** 登陆 ** */
	LOGIN,
	/** 版本检查 ** */
	VERSION_CHECK, 
	/** 登出 ** */
	LOGOUT,
	/** 修改密码 ** */
	MODIFY_PSW,
	/** 停用用户 **/
	DISABLE_USER,
	/** 下载基础数据 **/
	BASIC_DATA,
	/** 下载运单信息* */
	DOWNLOAD_ORDER,
	/** 修改运单状态** */
	MODIFY_ORDER_STATUS,
	/** 上传运单接收日志 * */
	SUBMIT_RECEIVE,
	/** 更新接单信息 * */
	UPDATE_RECEIVE,
	/** 上传运单签收日志 * */
	SUBMIT_SIGNEDLOG,
	/** 上传无单称重 * */
	NOORDERWEIGHUPLOAD,
	/** 更新无单称重 * */
	NOORDERWEIGHUPDATA,
	/** 删除无单称重 * */
	NOORDERWEIGHDELETE,
	/** 更新签收日志 **/
	UPDATE_SIGNEDLOG,
	/** 取消接单**/
	CANCEL_RECEIVE,
	/** 替换扫描**/
	REPLACE_RECEIVE,
	/** 上传装车单 **/
	DISPATCH_UPLOAD,
	/** 删除装车单 **/
	DISPATCH_DELETE,
	/** 删除签收日志 **/
	DELETE_SIGNEDLOG,
	/** 下载取消运单 **/
	DOWNLOAD_ORDER_CANCEL,
	/** 更新订单（订单取消） **/
	UPDATE_ORDER_CANCEL,
	/** 查询客户信息 **/
	QUERY_CUSTOMER_INFO,
	/** 查询付款信息 **/
	QUERY_PAYMENT_INFO,
	/** 查询支付宝信息 **/
	QUERY_ZHIFUBAO_INFO,
	/** 下载接单信息 **/
	QUERY_RECEIVE_INFO,
	/** 快递轨迹 **/
	QUERY_EXPRESS_TRACE,
	/** 运费查询 **/
	QUERY_FEE,
	/** 上传pda日志 **/
	UploadPdaLog,
	/** 批量上传接单信息 **/
	BATCH_UPLOAD_RECEIVE,
	/** 批量上传签收信息 **/
	BATCH_UPLOAD_SIGNEDLOG,
	/** 提交手工业务**/
	SERVICE_MANUAL,
	/** 查询运单是否串货 */
	CONTRA_BAND,
	/** 为PDA获取订单 */
	GET_ORDER_FOR_PDA,
	/** 查询中心是否生效*/
	CENTER_EFFECTIVE
	;

}
