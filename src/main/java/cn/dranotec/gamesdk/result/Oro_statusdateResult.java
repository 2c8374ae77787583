/*
 * Like Oro_CodeResult, but data is plain text; neither field has a setter.
 */
package cn.dranotec.gamesdk.result;

/**
 * 接口返回结果（data为文本）
 */
public class Oro_statusdateResult {
	private int status;
	private String data;

	public int getStatus() {
		return status;
	}

	public String getData() {
		return data;
	}
}
