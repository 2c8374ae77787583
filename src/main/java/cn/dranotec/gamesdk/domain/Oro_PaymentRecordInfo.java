/*
 * Read-only record of one top-up, with its update date and amount both kept as text.
 */
package cn.dranotec.gamesdk.domain;

/**
 * 充值记录
 */
public class Oro_PaymentRecordInfo {
	private String UpdateDate;
	private String Amount;

	public String getUpdateDate() {
		return UpdateDate;
	}

	public String getAmount() {
		return Amount;
	}
}
