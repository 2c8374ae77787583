/*
 * Shared string constants: a recharge type, key and ID values, and short names for device, account
 * and app settings. Each field is a compile-time constant, so classes that use one copy its value
 * into their own bytecode and must be recompiled when it changes.
 */
package cn.dranotec.gamesdk.util;

public class Oro_SDKConstants {
	public static final String RECHARGETYPE = "GAME";// 充值类型
	public static final String RECHARGEKEY = "YOUR_SIGN_KEY";// 充值key
	public static final String DESEY = "YOUR_DES_KEY";//解密key
	public static final String IMEI = "imei";
	public static final String IESI = "iesi";
	public static final String PHONETYPE = "phoneType";
	public static final String MAC = "mac";
	public static final String SYSVersion = "PHONE";//android版本
	public static final String VISITORACCOUTN = "visitoraccoutn";// 试玩编号
	public static final String USERNAME = "userName";// 分享用户名
	public static final String PWD = "pwd";// 密码
	public static final String API_GAMEPROXY_ACCOUNT = "API_GAMEPROXY_ACCOUNT";//登录预注册
	public static final String APPKEY="appkey"; //apk中的APPKEY
	public static final String APPID="appid"; //apk中的APPID
	public static final String NOTIFYURL = "notifyurl";// 通知地址

	public static final String ANYSDK_CLIENT_GET_TOKEN_SERVERS_KEY = "ANYSDK_CLIENT_GET_TOKEN_SERVERS";
	public static final String AD_ID = "YOUR_AD_ID";//广告ID

}
