/*
 * Callback that receives the exit result as a single string.
 */
package cn.dranotec.gamesdk.util;

public interface Oro_ResponseDataToExit {
	public void setResponseDataToExit(String dataResultStr);
}
