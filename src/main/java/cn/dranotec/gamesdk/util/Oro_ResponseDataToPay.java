/*
 * Callback that receives the payment outcome as an integer status.
 */
package cn.dranotec.gamesdk.util;

public interface Oro_ResponseDataToPay {
	public void setOro_ResponseDataToPay(int payStatus);
}
