/*
 * Logs in as a guest, then binds that guest to a mobile number through the floating menu. First a
 * malformed number is refused, then a valid one is accepted. After the bind, the local account
 * table must hold only the mobile account, and a later guest login must be turned away with the
 * account name filled in.
 */
package cn.dranotec.gamesdk.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import cn.dranotec.gamesdk.Oro_SdkTestBase;
import cn.dranotec.gamesdk.util.Oro_DBHelper;

import org.junit.Test;

/** Binding a guest to a mobile account, from the floating menu. */
public class Oro_BangDActivityTest extends Oro_SdkTestBase {

	@Test
	public void bindingReplacesTheGuestAndItsNextGuestLoginAsksForTheAccount() throws Exception {
		Activity login = open(Oro_LoginActivity.class);
		click(login, "zytx_accountid");
		// A single callback entry marks the end of the guest login, so the guest's generated name
		// can be read back from the last saved user.
		waitFor(() -> calls.size() == 1);
		Oro_DBHelper db = Oro_DBHelper.getInstance(app);
		String guest = db.GetLastUser()[0];

		floating("zytx_bang_floating").performClick();
		Activity bind = next(login);
		type(bind, "zytx_BangUserName_et", "12345");
		type(bind, "zytx_BangPassWord_et", "secret01");
		click(bind, "submit_but");
		// "12345" is not accepted as a mobile number. The same password is kept when the field is
		// retyped, so only the account format changes between the two submits.
		waitForToast("账号格式错误");
		type(bind, "zytx_BangUserName_et", "13800138000");
		click(bind, "submit_but");
		waitForToast("绑定成功！");
		// The bind removes both the quick-user flag and the guest row. The saved row then holds
		// the mobile number with the plain password and two zero flags.
		assertFalse(db.HasQuickUser());
		assertFalse(db.HasUser(guest));
		assertArrayEquals(new String[] { "13800138000", "secret01", "0", "0" }, db.GetLastUser());

		Activity again = open(Oro_LoginActivity.class);
		click(again, "zytx_accountid");
		waitForToast("您已绑定账号，请用账号登录");
		assertEquals("13800138000", text(again, "zytx_username_et"));
	}
}
