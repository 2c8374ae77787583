/*
 * Write-only holder of device details. There are no getters, so the fields can only be read by
 * reflection. JSON keys follow the field names exactly as spelled, so screenHight stays
 * screenHight.
 */
package cn.dranotec.gamesdk.util;

/**
 * 手机信息，由Oro_JSONHelper.toJSON按字段名转为JSON
 */
public class Oro_PhoneState {
	private String imei;
	private String iesi;
	private String mac;
	private String phoneType;
	private String ram_max;
	private int screenWidth;
	private int screenHight;
	private String cpu_max;

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setIesi(String iesi) {
		this.iesi = iesi;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public void setRam_max(String ram_max) {
		this.ram_max = ram_max;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScreenHight(int screenHight) {
		this.screenHight = screenHight;
	}

	public void setCpu_max(String cpu_max) {
		this.cpu_max = cpu_max;
	}
}
