/*
 * Builds server URLs from the network type and a message type, and lets a server address set by
 * the user replace the scheme, host and port of any URL.
 */
package cn.net.talnelin.net;

import cn.net.talnelin.biz.imp.SettingManager;
import cn.net.talnelin.common.Configuration;
import cn.net.talnelin.common.GlobalVariable;

import com.ixnevik.utils.StringUtils;
import com.ixnevik.yto.utils.NetUtils;

/**
 * 服务器地址：3G专网用内网地址，其他网络用外网地址，后接各消息类型的路径
 */
public class UrlManager {

	public static String getUrl(UrlType type, int networkType) {
		// Only NETWORK_3G picks the internal base; every other network type picks the public one.
		String base = networkType == NetUtils.NETWORK_3G ? Configuration.DEFAULT_YTO_URL
				: Configuration.DEFAULT_YTO_PUBLIC_URL;
		// The enum constant name becomes the last path segment, so DOWNLOAD_ORDER appends
		// /DOWNLOAD_ORDER.
		return toServer(base) + "/" + type.name();
	}

	/**
	 * 设置了服务器地址时，把url的协议、主机和端口换成它，路径不变；未设置时原样返回
	 */
	public static String toServer(String url) {
		String server = new SettingManager(GlobalVariable.getContext()).getServerAddress();
		if (StringUtils.isEmpty(server)) {
			return url;
		}
		return server.replaceFirst("/+$", "") + url.replaceFirst("^\\w+://[^/]*", "");
	}
}
