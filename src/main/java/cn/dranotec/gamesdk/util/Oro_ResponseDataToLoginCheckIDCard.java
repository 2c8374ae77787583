/*
 * Callback that receives a result string and an integer result value.
 */
package cn.dranotec.gamesdk.util;

public interface Oro_ResponseDataToLoginCheckIDCard {
	public void setOro_ResponseDataToLoginCheckIDCard(String dataResultStr, int CZResult);
}
