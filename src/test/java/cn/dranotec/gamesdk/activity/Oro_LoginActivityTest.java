/*
 * Opens the login screen through doKysdSdkLogin from a plain game activity and covers each login
 * path: account and password, the ID-card variant, guest, and a row picked from the saved-account
 * list. It also checks the network-error and empty-field messages, the debug dialog that appears
 * only when the "isdebug" metadata is set, and the links out of the login screen. Results are
 * observed through the shared calls list, the local Oro_DBHelper tables and the test server's
 * records.
 */
package cn.dranotec.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import cn.dranotec.gamesdk.Oro_SdkTestBase;
import cn.dranotec.gamesdk.util.Oro_DBHelper;
import cn.dranotec.gamesdk.util.Oro_SdkInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen as doKysdSdkLogin opens it: account, ID-card, guest and saved-account logins. */
public class Oro_LoginActivityTest extends Oro_SdkTestBase {

	/**
	 * Every test that needs the login screen reaches it this way, so an activation request has
	 * already gone to the server before any typing starts.
	 */
	private Activity loginScreen() throws Exception {
		Activity game = game();
		Oro_SdkInterface.doKysdSdkLogin(game, loginCallback);
		return next(game);
	}

	@Test
	public void accountLoginCallsTheGameBackAndSavesTheAccount() throws Exception {
		account("player01", "secret01", null);
		Activity login = loginScreen();
		// Opening the login screen sends exactly one activation to the server. This happens before
		// any credentials are entered.
		assertEquals(1, server.activations.size());
		type(login, "zytx_username_et", "player01");
		type(login, "zytx_password_et", "secret01");
		click(login, "zytx_login_but");
		// A successful login adds two entries in order: a listener code and then "login" followed
		// by a 36-character UUID-shaped code. The wait counts to two so that both have arrived.
		waitFor(() -> calls.size() == 2);
		assertEquals("listener 26", calls.get(0));
		assertTrue(calls.get(1), calls.get(1).matches("login [0-9a-f-]{36}"));
		assertEquals("player01", Oro_DBHelper.getInstance(app).GetLastUser()[0]);
		assertTrue(floatingShown());
		assertTrue(login.isFinishing());
	}

	@Test
	public void aServerThatIsDownIsToldAsANetworkError() throws Exception {
		// With the server stopped, both the account login and the guest login must show the same
		// network-error toast. No callback is made and the screen stays open.
		server.stop();
		Activity login = loginScreen();
		type(login, "zytx_username_et", "player01");
		type(login, "zytx_password_et", "secret01");
		click(login, "zytx_login_but");
		waitForToast("网络错误，请检查您的网络设置");
		// The toast history is cleared so the second wait proves the guest button raised its own
		// toast, not the earlier one.
		ShadowToast.reset();
		click(login, "zytx_accountid");
		waitForToast("网络错误，请检查您的网络设置");
		assertTrue(calls.isEmpty());
		assertFalse(login.isFinishing());
	}

	@Test
	public void wrongPasswordAndEmptyFieldsAreToldApart() throws Exception {
		account("player01", "secret01", null);
		Activity login = loginScreen();
		type(login, "zytx_username_et", "player01");
		click(login, "zytx_login_but");
		// An empty password is refused on the client side with "account or password cannot be
		// empty". The wrong password "secret02" must reach the server and come back as a different
		// message.
		waitForToast("账号或密码不能为空");
		type(login, "zytx_password_et", "secret02");
		click(login, "zytx_login_but");
		waitForToast("账号密码错误！");
		assertTrue(calls.isEmpty());
		assertFalse(login.isFinishing());
	}

	@Test
	public void idCardLoginReportsWhetherTheAccountIsVerified() throws Exception {
		meta("AntiAddiction_IsStart", "1");
		account("player01", "secret01", null);
		account("player02", "secret02", null);
		// The third slot of the server's account record holds the ID number, so only player02
		// counts as verified.
		server.accounts.get("player02")[2] = "110101199001011234";
		Activity game = game();
		// The callback receives a second argument that differs between the two accounts. The test
		// records it as "idcard" plus that value.
		Oro_SdkInterface.doKysdSdkLoginCheckIDCard(game, (code, cz) -> calls.add("idcard " + cz));
		for (String player : new String[] { "player01", "player02" }) {
			Activity login = next(game);
			type(login, "zytx_username_et", player);
			// charAt(7) is the final digit of "player01" or "player02", which pairs each account
			// with its own password.
			type(login, "zytx_password_et", "secret0" + player.charAt(7));
			click(login, "zytx_login_but");
			waitFor(() -> login.isFinishing());
			// Each loop pass calls the ID-card login again, which opens the login screen for the
			// next pass. This also means one extra screen is opened after the last pass.
			Oro_SdkInterface.doKysdSdkLoginCheckIDCard(game, (code, cz) -> calls.add("idcard " + cz));
		}
		// The expected order interleaves listener codes with the ID-card results: the unverified
		// account comes first and the verified one second.
		assertEquals("[listener 27, idcard 1, listener 26, idcard 2]", calls.toString());
	}

	@Test
	public void guestLoginSavesTheQuickUser() throws Exception {
		Activity login = loginScreen();
		click(login, "zytx_accountid");
		waitFor(() -> calls.size() == 2);
		assertEquals("listener 26", calls.get(0));
		Oro_DBHelper db = Oro_DBHelper.getInstance(app);
		assertTrue(db.HasQuickUser());
		String guest = db.GetLastUser()[0];
		// Guest accounts are created server-side, and their names begin with "Guest".
		assertTrue(guest, guest.startsWith("Guest"));
	}

	@Test
	public void savedAccountRowFillsAccountAndPassword() throws Exception {
		account("player01", "secret01", null);
		Oro_DBHelper db = Oro_DBHelper.getInstance(app);
		db.AddUser("player01", "secret01", 0, 0);
		// The pause keeps the two AddUser calls apart in time, so player02 is the most recent
		// account and is the one the screen pre-fills.
		Thread.sleep(5);
		db.AddUser("player02", "secret02", 0, 0);
		Activity login = loginScreen();
		assertEquals("player02", text(login, "zytx_username_et"));
		clickText(login, "历史账号");
		ListView list = (ListView) view(login, "username_list");
		assertEquals(View.VISIBLE, list.getVisibility());
		// Row 1 is player01, which shows the list is ordered newest first. Picking it fills both
		// fields and hides the list again.
		View row = list.getAdapter().getView(1, null, list);
		list.performItemClick(row, 1, 1);
		assertEquals("player01", text(login, "zytx_username_et"));
		assertEquals("secret01", text(login, "zytx_password_et"));
		assertEquals(View.INVISIBLE, list.getVisibility());
		click(login, "zytx_login_but");
		waitFor(() -> calls.contains("listener 26"));
	}

	@Test
	public void debugDialogShowsTheRequestAndAnswerOnlyWhenDebugIsOn() throws Exception {
		Activity login = loginScreen();
		click(login, "zytx_accountid");
		waitFor(() -> calls.size() == 2);
		// Without the "isdebug" metadata, a guest login shows no dialog at all.
		assertNull(ShadowDialog.getLatestDialog());
		meta("isdebug", "1");
		// The metadata is read when the login screen opens, so a fresh screen is needed after
		// setting it.
		Activity again = loginScreen();
		click(again, "zytx_accountid");
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String url = ((android.widget.TextView) dialog.findViewById(again.getResources().getIdentifier("tv_debugurl", "id", again.getPackageName()))).getText().toString();
		String data = ((android.widget.TextView) dialog.findViewById(again.getResources().getIdentifier("tv_debugdata", "id", again.getPackageName()))).getText().toString();
		// The dialog shows the full request URL, beginning with the QuickAuthoriza path on the
		// server's base URL, and the answer body containing the visitor-login marker.
		assertTrue(url, url.startsWith(server.baseUrl() + "/OAuth2/QuickAuthoriza?"));
		assertTrue(data, data.contains("QuickLogin_VistorAccount"));
	}

	@Test
	public void loginScreenLinksOpenTheirScreens() throws Exception {
		Activity login = loginScreen();
		String[][] links = { { "找回密码", "Oro_findPassActivity" }, { "修改密码", "Oro_notifipwd_activity" },
				{ "绑定账号", "Oro_BangDActivity" }, { "联系客服", "Oro_tellserviceActivity" } };
		for (String[] link : links) {
			clickText(login, link[0]);
			Activity screen = next(login);
			assertEquals(link[1], screen.getClass().getSimpleName());
			// Only the customer-service screen is closed through its own "back to game" button.
			// The other screens are left open, and the login screen is used again for the next
			// link each time.
			if (link[1].equals("Oro_tellserviceActivity")) {
				clickText(screen, "返回游戏");
				assertTrue(screen.isFinishing());
			}
		}
		// "关闭" closes the login screen itself.
		clickText(login, "关闭");
		assertTrue(login.isFinishing());
	}
}
