/*
 * Builds a query string from a map in the map's own iteration order; values are URL-encoded, keys
 * are not.
 */
package cn.dranotec.gamesdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 请求参数拼接
 */
public class Oro_UrlHelper {

	/**
	 * 按map的顺序拼接为key=value&amp;key=value，value以UTF-8编码，null为空
	 */
	public static String MapToString(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				// Values are form-encoded, so a space becomes + and & becomes %26, which keeps one
				// value from splitting into two.
				sb.append(entry.getKey()).append("=").append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
