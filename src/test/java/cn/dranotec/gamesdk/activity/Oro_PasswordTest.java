/*
 * Covers password recovery by SMS code and password change with a captcha, against the test
 * server's SMS and captcha records. A recovered password must work for login afterwards. With the
 * server stopped, each password screen must stay open.
 */
package cn.dranotec.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.dranotec.gamesdk.Oro_SdkTestBase;
import cn.dranotec.gamesdk.util.Oro_DBHelper;
import cn.dranotec.gamesdk.util.Oro_MD5Helper;

import org.junit.Test;

/** Recovering a password by SMS, and changing it with the captcha. */
public class Oro_PasswordTest extends Oro_SdkTestBase {

	@Test
	public void recoveredPasswordLogsIn() throws Exception {
		account("13800138000", "secret01", "13800138000");
		Activity find = open(Oro_findPassActivity.class);
		type(find, "findpwdusername", "13800138000");
		// The account is bound to 13800138000. Sending to any other number is refused with "mobile
		// number not bound", and no SMS is recorded.
		type(find, "findpwduseremail", "13900139000");
		click(find, "sendBut");
		waitForToast("未绑定手机号");
		type(find, "findpwduseremail", "13800138000");
		click(find, "sendBut");
		waitFor(() -> server.sms("13800138000") != null);
		// Types a code that can never match the one sent: 111111 if the SMS happens to be 000000,
		// otherwise 000000.
		type(find, "Verification_code", "000000".equals(server.sms("13800138000")) ? "111111" : "000000");
		clickText(find, "下一步");
		waitForToast("验证码错误");
		type(find, "Verification_code", server.sms("13800138000"));
		clickText(find, "下一步");
		waitFor(() -> find.isFinishing());
		// A correct code finishes the recovery screen and opens the new-password screen with the
		// account name filled in.
		Activity newPwd = next(find);
		assertEquals("13800138000", text(newPwd, "findPwd_username"));
		type(newPwd, "newPwd_et", "secret02");
		clickText(newPwd, "提交");
		waitForToast("修改成功！！");

		Activity login = open(Oro_LoginActivity.class);
		// After the reset, the login screen pre-fills the new password from the local account row.
		assertEquals("secret02", text(login, "zytx_password_et"));
		type(login, "zytx_password_et", "secret02");
		click(login, "zytx_login_but");
		waitFor(() -> calls.contains("listener 26"));
	}

	@Test
	public void passwordChangeNeedsTheCaptchaShown() throws Exception {
		account("player01", "secret01", null);
		Oro_DBHelper.getInstance(app).AddUser("player01", "secret01", 0, 0);
		Activity login = open(Oro_LoginActivity.class);
		clickText(login, "修改密码");
		Activity change = next(login);
		waitFor(() -> server.captchaText() != null);
		String shown = server.captchaText();
		// The old password goes into notifiPwd_username_et. The new password goes into OldPwd_et
		// and newPwd_et, and the wrong captcha is chosen the same way as the wrong SMS code above.
		type(change, "notifiPwd_username_et", "secret01");
		type(change, "OldPwd_et", "secret02");
		type(change, "newPwd_et", "secret02");
		type(change, "yanzhegnma_et", "1111".equals(shown) ? "2222" : "1111");
		// Overwriting the confirmation with secret03 makes the two new passwords differ. That
		// check runs before the captcha is looked at.
		type(change, "newPwd_et", "secret03");
		clickText(change, "提交");
		waitForToast("两次输入的新密码不一致");
		type(change, "newPwd_et", "secret02");
		clickText(change, "提交");
		waitForToast("修改失败，验证码错误，请重新输入");
		// A captcha failure clears the captcha field and fetches a new image. The wait for a
		// different captcha text shows the refresh happened.
		assertEquals("", text(change, "yanzhegnma_et"));
		waitFor(() -> !shown.equals(server.captchaText()));
		type(change, "yanzhegnma_et", server.captchaText());
		clickText(change, "提交");
		waitForToast("修改成功");
		// The server stores the MD5 of the new password, while the local row keeps it in plain
		// text.
		assertEquals(Oro_MD5Helper.getMD5("secret02"), server.accounts.get("player01")[0]);
		assertEquals("secret02", Oro_DBHelper.getInstance(app).GetUser("player01")[1]);
		assertTrue(change.isFinishing());
	}

	@Test
	public void aServerThatIsDownLeavesEachPasswordScreenOpen() throws Exception {
		Oro_DBHelper.getInstance(app).AddUser("player01", "secret01", 0, 0);
		// Stopping the server before any screen opens makes every request fail on all three
		// screens.
		server.stop();
		Activity find = open(Oro_findPassActivity.class);
		type(find, "findpwdusername", "player01");
		type(find, "findpwduseremail", "13800138000");
		click(find, "sendBut");
		type(find, "Verification_code", "123456");
		clickText(find, "下一步");
		waitForToast("网络错误，请检查您的网络设置");
		Activity change = open(Oro_notifipwd_activity.class);
		type(change, "notifiPwd_username_et", "secret01");
		type(change, "OldPwd_et", "secret02");
		type(change, "newPwd_et", "secret02");
		type(change, "yanzhegnma_et", "ab12");
		clickText(change, "提交");
		waitForToast("修改失败");
		Activity newPwd = open(Oro_NewPasswordActivity.class, new Intent(app, Oro_NewPasswordActivity.class).putExtra("name", "player01"));
		type(newPwd, "newPwd_et", "secret02");
		clickText(newPwd, "提交");
		// Lets any pending requests finish first, so the final check sees screens that stayed open
		// after their failures came back, not ones still waiting.
		finishRequests();
		assertFalse(find.isFinishing() || change.isFinishing() || newPwd.isFinishing());
	}
}
