/*
 * Reads one meta-data value from the application entry of the app's manifest and turns any value
 * type into text with String.valueOf. A missing key, absent meta-data or an unknown package name
 * all give null.
 */
package cn.dranotec.gamesdk.datas;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取AndroidManifest.xml中application的meta-data
 */
public class Oro_MetaDataUtil {

	/**
	 * @return meta-data的值（数字也以文本返回），不存在时返回null
	 */
	public static String getMetaDataValue(String name, Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null && appInfo.metaData.get(name) != null) {
				return String.valueOf(appInfo.metaData.get(name));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
