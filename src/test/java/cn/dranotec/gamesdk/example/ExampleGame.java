/*
 * Runs one end-to-end session outside the shared test base: it starts its own server, points the
 * SDK at it, sets the SDK listener and calls doKysdSdkLogin as a game would. It then registers an
 * account through the quick-register path and logs in with it. Progress is printed to standard
 * output, and the final login code arrives through the callback into a static field.
 */
package cn.dranotec.gamesdk.example;

import static cn.dranotec.gamesdk.Oro_SdkTestBase.clickText;
import static cn.dranotec.gamesdk.Oro_SdkTestBase.game;
import static cn.dranotec.gamesdk.Oro_SdkTestBase.next;
import static cn.dranotec.gamesdk.Oro_SdkTestBase.type;
import static cn.dranotec.gamesdk.Oro_SdkTestBase.waitFor;

import android.app.Activity;

import cn.dranotec.gamesdk.Oro_SdkTestBase;
import cn.dranotec.gamesdk.activity.Oro_LoginActivity;
import cn.dranotec.gamesdk.stub.Oro_StubServer;
import cn.dranotec.gamesdk.util.Oro_ResponseDataToLogin;
import cn.dranotec.gamesdk.util.Oro_SdkInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A game starting the SDK, with Robolectric standing for the device: it points the SDK at the
 * stand-in services, sets its listeners and calls doKysdSdkLogin; then a player registers the
 * account and password given as -Dexample.account and -Dexample.password and logs in with them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
	/**
	 * Static, because it is set inside the anonymous callback and read by the waiting lambda. It
	 * stays null until a login succeeds.
	 */
	private static String loginCode;

	@Test
	public void play() throws Exception {
		// Account and password come from system properties, defaulting to player01 and secret01
		// when they are not set.
		String account = System.getProperty("example.account", "player01");
		String password = System.getProperty("example.password", "secret01");
		Oro_StubServer server = new Oro_StubServer();
		// Must run before any SDK request, so every URL the SDK builds uses this server's base
		// address.
		Oro_SdkTestBase.pointSdkAt(server.baseUrl());

		// the game's part
		Oro_LoginActivity.getInstance().setListener(code -> System.out.println("game: SDK listener " + code));
		Activity game = game();
		Oro_SdkInterface.doKysdSdkLogin(game, new Oro_ResponseDataToLogin() {
			public void responseDataTologin(String UserId, String UserName, String ROGAMEID, String LoginTo3w, String VisitorName) {
			}

			public void setZytx_ResponseDataToLogin(String code) {
				System.out.println("game: login code " + code);
				loginCode = code;
			}
		});

		// the player's part: registration from the login screen, then a login with the new account
		Activity login = next(game);
		clickText(login, "快速注册");
		// Quick register first opens the mobile registration screen, which starts the
		// account-registration screen. The double next goes past the first to reach the second.
		Activity register = next(next(login));
		type(register, "gx_regist_username", account);
		type(register, "gx_regist_password", password);
		clickText(register, "注册");
		// Waits for any toast at all, because registration can fail, for example when the account
		// already exists.
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		// Logs in only after a successful registration. Otherwise the run prints the toast and
		// stops the server without logging in.
		if (ShadowToast.getTextOfLatestToast().equals("注册成功")) {
			Activity back = next(register);
			type(back, "zytx_password_et", password);
			clickText(back, "登录");
			waitFor(() -> loginCode != null);
		}
		// The server is stopped even when no login took place.
		server.stop();
	}
}
