/*
 * Login callback that receives either five user fields or a raw result string.
 */
package cn.dranotec.gamesdk.util;

public interface Oro_ResponseDataToLogin {
	public void responseDataTologin(String UserId,String UserName,String ROGAMEID,String LoginTo3w,String VisitorName);
	public void setZytx_ResponseDataToLogin(String dataResultStr);
}
