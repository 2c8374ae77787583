/*
 * Looks up a resource id by type and name at run time in the app's own package; returns 0 when
 * none exists.
 */
package cn.dranotec.gamesdk.util;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class Oro_MResource {

	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
