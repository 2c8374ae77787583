/*
 * Checks input formats with regular expressions; String.matches must match the whole text, so a
 * trailing space fails.
 */
package cn.dranotec.gamesdk.util;

/**
 * 输入格式校验
 */
public class Oro_Verify {

	/** 账号：6-16位字母、数字或下划线，以英文开头 */
	public static boolean CheckAccount(String account) {
		return account.matches("[a-zA-Z][a-zA-Z0-9_]{5,15}");
	}

	/** 手机号：以1开头的11位数字 */
	public static boolean CheckTell(String tell) {
		return tell.matches("1[0-9]{10}");
	}

	/** 密码：6-16位，不含空格 */
	public static boolean CheckPassword(String password) {
		return password.matches("\\S{6,16}");
	}

	/** 图形验证码：4位字母或数字 */
	public static boolean CheckCaptcha(String captcha) {
		return captcha.matches("[a-zA-Z0-9]{4}");
	}

	/**
	 * @return 1：账号，2：手机号，-1：都不是
	 */
	public static int GetAccountType(String str) {
		// The account check runs first; 13800000000 starts with a digit, fails CheckAccount and
		// passes CheckTell, giving 2, while abc123 gives 1.
		if (CheckAccount(str)) {
			return 1;
		}
		if (CheckTell(str)) {
			return 2;
		}
		return -1;
	}
}
