/*
 * Covers registration by account name and by mobile number. It checks the refusal messages for an
 * existing account, a bad format and a stopped server. With anti-addiction on, the real-name form
 * comes before the login screen. In every path, success leads to a login screen filled with the
 * new account.
 */
package cn.dranotec.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.dranotec.gamesdk.Oro_SdkTestBase;
import cn.dranotec.gamesdk.util.Oro_MD5Helper;

import org.junit.Test;

/** Registration by account or mobile, and the real-name form that follows it when anti-addiction is on. */
public class Oro_RegisterTest extends Oro_SdkTestBase {

	/**
	 * Opens a fresh registration screen, fills both fields and submits. The caller waits for the
	 * outcome toast.
	 */
	private Activity register(String account, String password) {
		Activity reg = open(Oro_gxRegisterActivity.class);
		type(reg, "gx_regist_username", account);
		type(reg, "gx_regist_password", password);
		clickText(reg, "注册");
		return reg;
	}

	@Test
	public void registrationOpensTheLoginScreenFilledIn() throws Exception {
		Activity reg = register("player01", "secret01");
		waitForToast("注册成功");
		// The server keeps the MD5 of the password, not the password itself.
		assertEquals(Oro_MD5Helper.getMD5("secret01"), server.accounts.get("player01")[0]);
		// After a plain registration the next screen is the login screen, with account and
		// password filled in.
		Activity login = next(reg);
		assertEquals("Oro_LoginActivity", login.getClass().getSimpleName());
		assertEquals("player01", text(login, "zytx_username_et"));
		assertEquals("secret01", text(login, "zytx_password_et"));
	}

	@Test
	public void existingAccountAndBadFormatAreRefused() throws Exception {
		account("player01", "secret01", null);
		register("player01", "secret02");
		waitForToast("账号已存在，请用账号直接登录");
		// An account starting with a digit is refused with "must start with a letter", so the
		// server's account count stays at one.
		register("1player", "secret02");
		waitForToast("账号格式错误,请以英文开头");
		assertEquals(1, server.accounts.size());
		server.stop();
		register("player02", "secret02");
		waitForToast("网络错误，请检查您的网络设置");
	}

	@Test
	public void withAntiAddictionRegistrationAsksForTheRealNameFirst() throws Exception {
		meta("AntiAddiction_IsStart", "1");
		Activity reg = register("player01", "secret01");
		waitForToast("注册成功");
		Activity bind = next(reg);
		assertEquals("Oro_BindIDCardActivity", bind.getClass().getSimpleName());
		// The form sets this static flag while it is shown.
		assertTrue(Oro_BaseActivity.bindidcardactivityisshow);
		// Submitting the empty form is refused. A name and ID number are then accepted and stored
		// in the account record's third slot.
		clickText(bind, "提交");
		waitForToast("姓名或身份证号不能为空");
		type(bind, "et_name", "张三");
		type(bind, "et_idcard", "110101199001011234");
		clickText(bind, "提交");
		waitForToast("实名认证成功");
		assertEquals("110101199001011234", server.accounts.get("player01")[2]);
		// After verification, only the account name is carried to the login screen, so the
		// password is typed before logging in.
		Activity login = next(bind);
		assertEquals("player01", text(login, "zytx_username_et"));
		type(login, "zytx_password_et", "secret01");
		click(login, "zytx_login_but");
		waitFor(() -> calls.contains("listener 26"));
	}

	@Test
	public void quickRegisterAndPhoneRegistrationLeadToTheSameScreens() throws Exception {
		Activity login = open(Oro_LoginActivity.class);
		clickText(login, "快速注册");
		Activity mobile = next(login);
		assertEquals("Oro_mobil_RegistActivity", mobile.getClass().getSimpleName());
		// The mobile registration screen itself starts the account-registration screen as well.
		// next reaches that second screen, while typing continues on the mobile screen.
		assertEquals("Oro_gxRegisterActivity", next(mobile).getClass().getSimpleName());

		type(mobile, "regist_username", "13800138000");
		clickText(mobile, "获取验证码");
		waitForToast("验证码发送成功");
		type(mobile, "mobil_code", server.sms("13800138000"));
		type(mobile, "regist_password", "secret01");
		clickText(mobile, "注册");
		waitForToast("注册成功");
		// The started intent is read directly so its "username" extra can be checked. That extra
		// is the mobile number just registered.
		Intent intent = org.robolectric.Shadows.shadowOf(mobile).getNextStartedActivity();
		assertEquals(Oro_LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("13800138000", intent.getStringExtra("username"));
	}
}
