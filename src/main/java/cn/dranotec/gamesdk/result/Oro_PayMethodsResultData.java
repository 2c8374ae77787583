/*
 * One pay method from the list reply; payType is the value payOrder sends as paytype.
 */
package cn.dranotec.gamesdk.result;

/**
 * 支付方式
 */
public class Oro_PayMethodsResultData {
	private String showName;
	private String payType;

	public String getShowName() {
		return showName;
	}

	public String getPayType() {
		return payType;
	}
}
