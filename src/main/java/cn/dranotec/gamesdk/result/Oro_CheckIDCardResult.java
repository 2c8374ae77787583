/*
 * Both ints stay 0 until a reflective parser fills them, since there are no setters.
 */
package cn.dranotec.gamesdk.result;

/**
 * 实名认证查询结果，code 1：未实名 2：已实名
 */
public class Oro_CheckIDCardResult {
	private int status;
	private int code;

	public int getStatus() {
		return status;
	}

	public int getCode() {
		return code;
	}
}
