/*
 * True for null or empty strings; whitespace-only strings return false.
 */
package cn.dranotec.gamesdk.util;

public class Oro_StringTools {
	public static boolean StringisNull(String str){
		if(str==null||str.equals("")){
			return true;
		}else{
			return false;
		}
	}
}
