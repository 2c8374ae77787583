package cn.dranotec.gamesdk.sdkinterface;

/**
 * 回调接口
 * 参数int 状态码
 */
public interface Oro_SDKListener {

	/**
	 * Receives only an int status code; no other result data is passed back through this
	 * interface.
	 */
	public void onCallBack(int statusCode);

}
