/*
 * Static device helpers: Base64 text, total memory, the maximum CPU0 frequency read from sysfs, a
 * random UUID and the telephony device id.
 */
package cn.dranotec.gamesdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Android工具类
 */
public class Oro_android_Util {

	/** BASE64编码（带换行） */
	public static String getBASE64(String str) {
		try {
			// Base64.DEFAULT breaks lines every 76 characters and ends the text with a newline.
			return Base64.encodeToString(str.getBytes("UTF-8"), Base64.DEFAULT);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** 总内存（字节） */
	public static long getTotalMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// totalMem is in bytes; for example, 4294967296 for 4 GiB.
		return mi.totalMem;
	}

	/** CPU最大频率（kHz），系统不提供时为空 */
	public static String getMaxCpuFreq() {
		String result = "";
		try {
			// The file holds one number in kHz; 1800000 means 1.8 GHz.
			BufferedReader br = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			result = br.readLine().trim();
			br.close();
		} catch (IOException e) {
			// 系统不提供时为空
		}
		return result;
	}

	/** 唯一标识码 */
	public static String getUUID() {
		// Returns a new random value on each call.
		return UUID.randomUUID().toString();
	}

	/** 设备号，可能为null */
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the READ_PHONE_STATE permission; without it Android throws
		// SecurityException.
		return tm.getDeviceId();
	}
}
