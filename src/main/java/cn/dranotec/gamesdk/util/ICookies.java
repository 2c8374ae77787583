/*
 * Declares a getter and setter pair that hold an Apache HttpClient CookieStore.
 */
package cn.dranotec.gamesdk.util;

import org.apache.http.client.CookieStore;

interface ICookies {
	void setCookie(CookieStore cookie);

	CookieStore getCookie();

}
