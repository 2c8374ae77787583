/*
 * One static cookie store shared by all instances; setCookie replaces it and getCookie returns it.
 */
package cn.dranotec.gamesdk.util;

import org.apache.http.client.CookieStore;

public class Oro_KysdCookies implements ICookies{
	private static CookieStore cookies=null;
	public CookieStore getCookie() {
		return cookies;
	}

	public void setCookie(CookieStore cookie) {
		cookies=cookie;
	}

}
