/*
 * Drives an account with no real-name data through login with anti-addiction on in test mode, then
 * raises its recorded online time past the two limits set in the manifest metadata. The first
 * limit must open the ID-card form with source "timer". The second limit must clear the static
 * timer in Oro_BaseActivity. Each step waits on the callback list kept by the base class, so the
 * writes to the online time must come in this order.
 */
package cn.dranotec.gamesdk.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import cn.dranotec.gamesdk.Oro_SdkTestBase;
import cn.dranotec.gamesdk.util.Oro_OnLineDBHelper;
import cn.dranotec.gamesdk.util.Oro_SdkInterface;

import org.junit.Test;
import org.robolectric.Shadows;

/** Play-time limits of an account without a real name, counted each second in test mode. */
public class Oro_AntiAddictionTest extends Oro_SdkTestBase {

	@Test
	public void tiredThenUnhealthyPlayOpensTheRealNameForm() throws Exception {
		// All four metadata values must be in place before game() and login, since the limits 10
		// and 20 below are the ones the later writes cross.
		meta("AntiAddiction_IsStart", "1");
		meta("AntiAddiction_IsTest", "1");
		meta("AntiAddiction_Fatigue", "10");
		meta("AntiAddiction_Unhealthy", "20");
		account("player01", "secret01", null);
		Activity game = game();
		Oro_SdkInterface.doKysdSdkLogin(game, loginCallback);
		Activity login = next(game);
		type(login, "zytx_username_et", "player01");
		type(login, "zytx_password_et", "secret01");
		click(login, "zytx_login_but");
		waitFor(() -> calls.contains("listener 27"));

		Oro_OnLineDBHelper online = Oro_OnLineDBHelper.getInstance(app);
		// Writing 10, the fatigue limit, makes the next tick cross it. The wait for "11" shows the
		// counter kept running after the notice was raised.
		online.AddUserOnline("player01", "", 10);
		waitFor(() -> calls.contains("listener 29"));
		waitFor(() -> "11".equals(online.GetUserOnlineinfo("player01")[0]));
		Intent form = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(Oro_BindIDCardActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("timer", form.getStringExtra("source"));
		// 20 is the unhealthy limit, so play must end. The test waits for the listener report and
		// then for the shared timer field to become null.
		online.AddUserOnline("player01", "", 20);
		waitFor(() -> calls.contains("listener 30"));
		waitFor(() -> Oro_BaseActivity.mTimer == null);
	}
}
