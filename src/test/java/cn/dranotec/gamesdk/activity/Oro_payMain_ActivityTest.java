/*
 * Opens the pay screen through doKysdSdkPay, picks the first payment method and checks the code
 * passed to the game's callback. By default the server answers unpaid, so the callback gets
 * PAYFAIL. After setPay(true) it gets PAYSUCCESS, closing the screen reports 2, and with the
 * server stopped the method list is never filled.
 */
package cn.dranotec.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import cn.dranotec.gamesdk.Oro_SdkTestBase;
import cn.dranotec.gamesdk.util.Oro_SdkInterface;

import org.junit.Test;

/** Pay as doKysdSdkPay opens it: the stand-in answers unpaid unless the test tells it to pay. */
public class Oro_payMain_ActivityTest extends Oro_SdkTestBase {

	/**
	 * The method list is filled by a server answer. The helper waits for its adapter, so callers
	 * can read the rows right away.
	 */
	private Activity pay(Activity game) throws Exception {
		Oro_SdkInterface.doKysdSdkPay(game, "1001", "order1", "u1", "s1", "p1", "data", "金币", "600",
				code -> calls.add("pay " + code));
		Activity pay = next(game);
		ListView list = (ListView) view(pay, "lv_paymethods");
		waitFor(() -> list.getAdapter() != null);
		return pay;
	}

	/**
	 * Clicking row 0 sends the choice, waits for the expected code and requires the pay screen to
	 * finish.
	 */
	private void choose(Activity pay, int code) throws Exception {
		ListView list = (ListView) view(pay, "lv_paymethods");
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		waitFor(() -> calls.contains("pay " + code));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void payReportsFailureUntilTheStandInPaysThenSuccessOrCancel() throws Exception {
		Activity game = game();
		Activity unpaid = pay(game);
		assertEquals("金币", text(unpaid, "tv_productname"));
		// The amount "600" is shown as "6.0元", so it is read in hundredths: 600 / 100 = 6.0.
		assertEquals("6.0元", text(unpaid, "tv_amount"));
		assertEquals(2, ((ListView) view(unpaid, "lv_paymethods")).getAdapter().getCount());
		// Another SDK screen is opened on top before the choice. The result must still reach the
		// pay callback and finish the pay screen.
		open(Oro_new_Personal_Activity.class);
		choose(unpaid, Oro_BaseActivity.PAYFAIL);
		// The server records the order with the game's "data" field in an encoded form in the
		// fifth slot.
		assertEquals("ZGF0YQ..", server.orders.get(0)[4]);

		server.setPay(true);
		choose(pay(game), Oro_BaseActivity.PAYSUCCESS);
		assertEquals(2, server.orders.size());
		// The second order is recorded with paid flag "1".
		assertEquals("1", server.orders.get(1)[2]);

		Activity cancelled = pay(game);
		clickText(cancelled, "关闭");
		// The order shows PAYFAIL as 1, PAYSUCCESS as 0 and a close as 2.
		assertEquals("[pay 1, pay 0, pay 2]", calls.toString());
		server.stop();
		Oro_SdkInterface.doKysdSdkPay(game, "1001", "order2", "u1", "s1", "p1", "data", "金币", "600", code -> calls.add("pay " + code));
		Activity offline = next(game);
		// Lets the failed request complete, so the null adapter shows the list stayed empty and
		// not merely unloaded.
		finishRequests();
		assertNull(((ListView) view(offline, "lv_paymethods")).getAdapter());
	}
}
