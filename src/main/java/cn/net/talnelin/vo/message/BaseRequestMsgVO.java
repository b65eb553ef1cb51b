/*
 * Base for request messages; toRequest serializes the runtime subclass to JSON, leaving out null
 * fields.
 */
package cn.net.talnelin.vo.message;

import com.ixnevik.yto.utils.JsonUtils;

import java.io.Serializable;

/**
 * 接口请求消息父类
 */
public class BaseRequestMsgVO implements Serializable {
	protected static final long serialVersionUID = 1L;

	/**
	 * 转换成JSON字符串（忽略空值）
	 */
	public String toRequest() {
		return JsonUtils.toJsonIgnoreNull(this);
	}

}
