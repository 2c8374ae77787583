/*
 * Covers the floating logo: tap to open and close its menu, drag with edge snapping and a stored
 * position, hiding and showing through the Start, Stop, Pause and Resume lifecycle calls, and
 * rebuilding the view. It then goes through each menu entry and the centre screens it leads to. It
 * also covers logout and exit with server-side logging, message fetching with the highest ID
 * stored locally, payment-record filtering by user, and the one-time recommend code. Static fields
 * on Oro_BaseActivity supply the current user to the screens opened directly.
 */
package cn.dranotec.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.dranotec.gamesdk.Oro_SdkTestBase;
import cn.dranotec.gamesdk.util.Oro_DBHelper;
import cn.dranotec.gamesdk.util.Oro_DBHelper_Msg;
import cn.dranotec.gamesdk.util.Oro_SdkInterface;
import cn.dranotec.gamesdk.view.KysdFloatingView;

import org.junit.Test;

/** The floating logo and its menu, the centres it opens, logout and exit. */
public class Oro_MenuTest extends Oro_SdkTestBase {

	/**
	 * Builds a single MotionEvent timestamped now and sends it straight to the view, bypassing the
	 * window. Metastate 0 means no modifier keys.
	 */
	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void tapOpensAndClosesTheMenuAndADragSnapsToTheNearestEdge() throws Exception {
		Activity login = open(Oro_LoginActivity.class);
		Oro_LoginActivity sdk = Oro_LoginActivity.getInstance();
		// Start must be called for the logo to appear. Each later lifecycle call below toggles it.
		sdk.Start(login);
		assertTrue(floatingShown());
		View logo = floating("kysd_float_ll_content").getRootView();
		View menu = floating("kysd_float_ll_content");
		// A 2-pixel move between down and up still counts as a tap and opens the menu. A second
		// tap at the same point closes it again.
		touch(logo, MotionEvent.ACTION_DOWN, 10, 10);
		touch(logo, MotionEvent.ACTION_UP, 12, 12);
		assertEquals(View.VISIBLE, menu.getVisibility());
		touch(logo, MotionEvent.ACTION_DOWN, 10, 10);
		touch(logo, MotionEvent.ACTION_UP, 10, 10);
		assertEquals(View.GONE, menu.getVisibility());

		int width = app.getResources().getDisplayMetrics().widthPixels;
		// The drag starts 10 pixels from the right edge and is released at x=50, on the left half
		// of the screen. The logo therefore snaps left: the left image shows and the right one is
		// hidden.
		touch(logo, MotionEvent.ACTION_DOWN, width - 10, 100);
		touch(logo, MotionEvent.ACTION_MOVE, 50, 100);
		touch(logo, MotionEvent.ACTION_UP, 50, 100);
		assertEquals(View.VISIBLE, floating("kysd_float_logo_left").getVisibility());
		assertEquals(View.GONE, floating("kysd_float_logo_right").getVisibility());
		// The saved x after a left snap is minus half the screen width. On a 480-pixel-wide
		// screen, for example, that is -240.
		assertEquals(-width / 2, app.getSharedPreferences("floating_window_config", 0).getInt("memory_lastx", 0));

		// Stop and Pause both hide the logo, and Resume shows it again.
		sdk.Stop(login);
		assertFalse(floatingShown());
		sdk.Resume(login);
		assertTrue(floatingShown());
		sdk.Pause(login);
		assertFalse(floatingShown());

		sdk.Resume(login);
		// After recycle, a newly created view replaces the old one. The old root must be detached
		// and the new menu attached.
		KysdFloatingView.instance.recycle();
		KysdFloatingView.createView(login).addKysdFloatingView();
		waitFor(() -> !logo.isAttachedToWindow() && floating("kysd_float_ll_content").isAttachedToWindow());
	}

	@Test
	public void menuItemsOpenTheirScreensOrSayWhyNot() throws Exception {
		Oro_DBHelper db = Oro_DBHelper.getInstance(app);
		// The row with both flags set to 1 acts as a guest. The password-change entry refuses it
		// and asks the player to bind first.
		db.AddUser("Guest1", null, 1, 1);
		Activity login = open(Oro_LoginActivity.class);
		floating("zytx_notifi_floating").performClick();
		waitForToast("您未绑定账号，请先绑定账号！！");
		// Once the guest is removed and a regular account added, the bind entry refuses with
		// "already bound". The other entries then open their screens.
		db.DeleteQuickUser();
		db.AddUser("player01", "secret01", 0, 0);
		floating("zytx_bang_floating").performClick();
		waitForToast("您已绑定账号，无需再次绑定！！");
		String[][] items = { { "zytx_personal_floating", "Oro_new_Personal_Activity" },
				{ "zytx_notifi_floating", "Oro_notifipwd_activity" }, { "zytx_safequite_award", "Oro_RecommendCodeActivity" } };
		for (String[] item : items) {
			floating(item[0]).performClick();
			assertEquals(item[1], next(login).getClass().getSimpleName());
		}
	}

	@Test
	public void logoutFromTheMenuDeletesTheGuest() throws Exception {
		Oro_DBHelper db = Oro_DBHelper.getInstance(app);
		db.AddUser("Guest1", null, 1, 1);
		Activity login = open(Oro_LoginActivity.class);
		floating("zytx_safequite_floating").performClick();
		Activity logout = next(login);
		clickText(logout, "确定");
		assertFalse(db.HasQuickUser());
		assertEquals("[logout 1]", calls.toString());
		assertTrue(logout.isFinishing());
	}

	@Test
	public void exitCallsTheGameBackAndRemovesTheLogo() throws Exception {
		Activity game = game();
		Oro_SdkInterface.doKysdSdkExit(game, "s1", "u1", code -> calls.add("exit " + code));
		Activity cancel = next(game);
		// The "no" button on the exit dialog closes it without any callback.
		click(cancel, "noimagview");
		assertTrue(cancel.isFinishing());
		Oro_SdkInterface.doKysdSdkExit(game, "s1", "u1", code -> calls.add("exit " + code));
		Activity exit = next(game);
		// Start puts the logo on the exit screen first, so the test can check that confirming the
		// exit removes it.
		Oro_LoginActivity.getInstance().Start(exit);
		click(exit, "yesimagview");
		waitFor(() -> exit.isFinishing());
		assertTrue(calls.toString(), calls.size() == 1 && calls.get(0).startsWith("exit "));
		// The server records a logout as user@server, built from the "u1" and "s1" passed to
		// doKysdSdkExit.
		assertEquals("[u1@s1]", server.logouts.toString());
		assertFalse(floatingShown());
		// With the server down, confirming shows "exit failed" and the callback is not called a
		// second time.
		server.stop();
		Oro_SdkInterface.doKysdSdkExit(game, "s1", "u1", code -> calls.add("exit " + code));
		Activity offline = next(game);
		click(offline, "yesimagview");
		waitForToast("退出失败");
		assertEquals(1, calls.size());
	}

	@Test
	public void centresShowTheAccountAndOpenEachItem() throws Exception {
		// The centre screens read the account name from this static field and show it after the
		// label "会员账号：".
		Oro_BaseActivity.mUserName = "player01";
		Object[][] screens = {
				{ Oro_new_Personal_Activity.class, new String[][] { { "tv_safecenter", "Oro_new_SafeCenter_Activity" },
						{ "tv_wallet", "Oro_new_PaymentRecord_Activity" }, { "iv_message", "Oro_new_Message_Activity" },
						{ "iv_gift", "Oro_RecommendCodeActivity" }, { "iv_forum", "Oro_notifipwd_activity" },
						{ "tv_exit", "Oro_Exit_Activity" }, { "iv_cs", "Oro_new_CustomerService_Activity" } } },
				{ Oro_new_SafeCenter_Activity.class, new String[][] { { "tv_changepwd", "Oro_notifipwd_activity" },
						{ "iv_gift", "Oro_RecommendCodeActivity" }, { "tv_exit", "Oro_Exit_Activity" } } },
				{ Oro_new_CustomerService_Activity.class, new String[][] { { "iv_message", "Oro_new_Message_Activity" },
						{ "iv_gift", "Oro_RecommendCodeActivity" },
						{ "iv_cs", "Oro_new_CustomerService_Activity" }, { "tv_exit", "Oro_Exit_Activity" } } } };
		for (Object[] screen : screens) {
			for (String[] item : (String[][]) screen[1]) {
				// Each item gets a fresh centre screen, because clicking an item may finish the
				// screen it was clicked on.
				Activity centre = open(((Class<?>) screen[0]).asSubclass(Activity.class));
				assertEquals("会员账号：player01", text(centre, "tv_username"));
				click(centre, item[0]);
				assertEquals(item[1], next(centre).getClass().getSimpleName());
			}
		}
	}

	@Test
	public void newMessagesAreFetchedStoredOnceAndListed() throws Exception {
		server.addMessage("5", "活动", "内容");
		Activity messages = open(Oro_new_Message_Activity.class);
		ListView list = (ListView) view(messages, "lv_msglist");
		waitFor(() -> list.getAdapter().getCount() == 1);
		// After the first fetch, the highest message ID is stored locally as "5".
		assertEquals("5", Oro_DBHelper_Msg.getInstance(app).getMaxMsgID());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("活动", ((android.widget.TextView) row.findViewById(app.getResources().getIdentifier("tv_msgtitle", "id", app.getPackageName()))).getText().toString());
		server.addMessage("6", "新活动", "内容");
		// The second screen must list both the stored message and the new one with ID 6, so the
		// first message is kept once and not fetched again.
		Activity again = open(Oro_new_Message_Activity.class);
		ListView list2 = (ListView) view(again, "lv_msglist");
		waitFor(() -> list2.getAdapter().getCount() == 2);
	}

	@Test
	public void paymentRecordsListTheUsersPaidOrders() throws Exception {
		// Order fields are user, amount, a paid flag and a time. Only the first order is both for
		// u1 and flagged 1, so the list holds one row.
		server.orders.add(new String[] { "u1", "600", "1", "2026-12-01 10:00:00" });
		server.orders.add(new String[] { "u1", "300", "0", "2026-12-02 10:00:00" });
		server.orders.add(new String[] { "u2", "100", "1", "2026-12-03 10:00:00" });
		Oro_BaseActivity.mUserId = "u1";
		Activity records = open(Oro_new_PaymentRecord_Activity.class);
		ListView list = (ListView) view(records, "lv_paymentrecordlist");
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		int date = app.getResources().getIdentifier("tv_updattedate", "id", app.getPackageName());
		int amount = app.getResources().getIdentifier("tv_amount", "id", app.getPackageName());
		assertEquals("2026-12-01 10:00:00", ((android.widget.TextView) row.findViewById(date)).getText().toString());
		assertEquals("600", ((android.widget.TextView) row.findViewById(amount)).getText().toString());
	}

	@Test
	public void recommendCodeIsClaimedOnce() throws Exception {
		server.addSpreadCode("CODE1");
		Oro_DBHelper.getInstance(app).AddUser("player01", "secret01", 0, 0);
		// Sets the user, server and role that the claim request sends. An account row is also
		// saved locally, since claiming needs a logged-in account.
		Oro_RecommendCodeActivity.setZytx_UserInfo("u1", "s1", "role", "r1");
		Activity claim = open(Oro_RecommendCodeActivity.class);
		// Submitting with an empty code fails. The same code then succeeds once, and a second
		// claim on a new screen is refused as already claimed.
		click(claim, "zytx_tv_codesubmit");
		waitForToast("领取失败");
		type(claim, "zytx_et_recommend_code", "CODE1");
		click(claim, "zytx_tv_codesubmit");
		waitForToast("领取完成");
		assertTrue(claim.isFinishing());
		Activity again = open(Oro_RecommendCodeActivity.class);
		type(again, "zytx_et_recommend_code", "CODE1");
		click(again, "zytx_tv_codesubmit");
		waitForToast("您已领取过该推荐码");
	}
}
