/*
 * Signs request parameters; for example, {b=2, a=1} with appkey K hashes the text a=1&b=2K.
 */
package cn.dranotec.gamesdk.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名
 */
public class Oro_Util_MD5 {

	/**
	 * 参数按键排序后以key=value&amp;key=value拼接，再加上appkey取MD5
	 */
	public static String getMD5SignData(Map<String, String> params, String appkey) {
		StringBuilder sb = new StringBuilder();
		// Copying into a new TreeMap gives sorted order whatever map the caller passes; values go
		// in raw, not URL-encoded.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return Oro_MD5Helper.getMD5(sb.toString() + appkey);
	}
}
