/*
 * Three text fields of a reply's data object; only msgCode has a default, so code and tmpUserName
 * stay null when absent.
 */
package cn.dranotec.gamesdk.result;

/**
 * 接口返回数据
 */
public class Oro_CodeResultData {
	private String code;
	private String msgCode = "Network_Error";// 请求失败或无法解析时
	private String tmpUserName;

	public String getCode() {
		return code;
	}

	public String getMsgCode() {
		return msgCode;
	}

	public String getTmpUserName() {
		return tmpUserName;
	}
}
