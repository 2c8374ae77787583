/*
 * Reply with an int status and a data object that starts non-null, so getData() returns an object
 * even when the reply has no data.
 */
package cn.dranotec.gamesdk.result;

/**
 * 接口返回结果
 */
public class Oro_CodeResult {
	private int status;
	private Oro_CodeResultData data = new Oro_CodeResultData();

	public int getStatus() {
		return status;
	}

	public Oro_CodeResultData getData() {
		return data;
	}
}
