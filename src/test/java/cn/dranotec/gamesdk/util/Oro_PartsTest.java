/*
 * Covers the smaller parts: the splash screen starting login when its animation ends, the alarm
 * receiver's action filter, Oro_CustomDialog's title, buttons and one-button layout, and
 * Oro_ExeUri's sync and async requests by GET and POST. Its callbacks are checked for the body
 * returned and for running on the main looper. It ends with the SDK version string.
 */
package cn.dranotec.gamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import cn.dranotec.gamesdk.Oro_SdkTestBase;
import cn.dranotec.gamesdk.activity.Oro_BaseActivity;
import cn.dranotec.gamesdk.activity.Oro_SplashActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The splash, the alarm receiver, the custom dialog, the HTTP helper and the version. */
public class Oro_PartsTest extends Oro_SdkTestBase {

	@Test
	public void splashStartsTheLoginScreenAtTheAnimationsEnd() throws Exception {
		Oro_SplashActivity splash = open(Oro_SplashActivity.class);
		ImageView img = (ImageView) view(splash, "main_img");
		// The animation end is called by hand with the image's own animation, so the test does not
		// depend on the animation actually running.
		splash.onAnimationEnd(img.getAnimation());
		assertEquals("Oro_LoginActivity", next(splash).getClass().getSimpleName());
	}

	@Test
	public void alarmReceiverToastsOnlyForItsAction() throws Exception {
		// A direct call with any other action must not toast. The matching action is then sent as
		// a real broadcast limited to this package.
		new Oro_AlarmBroadcastReceiver().onReceive(app, new Intent("Action.Other"));
		assertNull(ShadowToast.getTextOfLatestToast());
		app.sendBroadcast(new Intent("Action.Alarm").setPackage(app.getPackageName()));
		waitForToast("闹钟事件发生了！");
	}

	@Test
	public void customDialogShowsItsTitleAndCallsItsButtons() throws Exception {
		Activity activity = game();
		StringBuilder pressed = new StringBuilder();
		DialogInterface.OnClickListener listener = (dialog, which) -> pressed.append(which);
		// The dialog is built with both buttons sharing one listener, which records the "which"
		// value of each press.
		Oro_CustomDialog dialog = new Oro_CustomDialog.Builder(activity).setTitle("退出游戏")
				.setPositiveButton("是", listener).setNegativeButton("否", listener).create();
		assertEquals("退出游戏", ((android.widget.TextView) dialog.findViewById(Oro_MResource.getIdByName(activity, "id", "textView1"))).getText().toString());
		dialog.findViewById(Oro_MResource.getIdByName(activity, "id", "yesimagview")).performClick();
		dialog.findViewById(Oro_MResource.getIdByName(activity, "id", "noimagview")).performClick();
		// The positive and negative constants, appended in click order, show that yes was pressed
		// first and then no.
		assertEquals("" + DialogInterface.BUTTON_POSITIVE + DialogInterface.BUTTON_NEGATIVE, pressed.toString());
		Oro_CustomDialog single = new Oro_CustomDialog.Builder(activity).setTitle("提示").setPositiveButton("是", listener).create();
		// With no negative button set, the "no" view is hidden.
		assertEquals(View.GONE, single.findViewById(Oro_MResource.getIdByName(activity, "id", "noimagview")).getVisibility());
	}

	@Test
	public void exeUriSendsGetAndPostParametersAndCallsBack() throws Exception {
		account("player01", "secret01", null);
		String url = Oro_BaseActivity.LOGIN_URL;
		AtomicReference<String> body = new AtomicReference<String>();
		AtomicReference<Thread> thread = new AtomicReference<Thread>();
		Oro_ExeUri exeUri = new Oro_ExeUri();

		Map<String, String> params = new HashMap<String, String>();
		params.put("account", "player01");
		params.put("md5Password", Oro_MD5Helper.getMD5("secret01"));
		// A POST with the account and MD5 password in the map must return a body with msgCode
		// Success.
		exeUri.syncConnect(url, params, Oro_ExeUri.HttpMethod.POST, json -> body.set(json));
		waitFor(() -> body.get() != null);
		assertTrue(body.get(), body.get().contains("\"msgCode\":\"Success\""));

		body.set(null);
		// For GET the parameters are written into the URL and the map is left empty.
		exeUri.asyncConnect(url + "?account=player01&md5Password=" + Oro_MD5Helper.getMD5("secret01"),
				new HashMap<String, String>(), Oro_ExeUri.HttpMethod.GET, json -> {
					thread.set(Thread.currentThread());
					body.set(json);
				});
		waitFor(() -> body.get() != null);
		assertTrue(body.get(), body.get().contains("\"msgCode\":\"Success\""));
		// The async callback runs on the main looper's thread, not on the thread that made the
		// request.
		assertEquals(Looper.getMainLooper().getThread(), thread.get());

		List<String> answers = Collections.synchronizedList(new ArrayList<String>());
		// The two requests may finish in either order. Each entry records its name, whether it ran
		// on the main looper, and whether the body held the expected code, and sorting makes the
		// check independent of that order.
		exeUri.asyncConnect(Oro_BaseActivity.OPENSDK_URL, Oro_ExeUri.HttpMethod.GET,
				json -> answers.add("open " + (Looper.myLooper() == Looper.getMainLooper()) + json.contains("Success")));
		exeUri.asyncConnect(url + "?account=nobody", Oro_ExeUri.HttpMethod.GET,
				json -> answers.add("login " + (Looper.myLooper() == Looper.getMainLooper()) + json.contains("Account_Not_Exist")));
		waitFor(() -> answers.size() == 2);
		Collections.sort(answers);
		assertEquals("[login truetrue, open truetrue]", answers.toString());

		body.set(null);
		// The same map is reused. put replaces md5Password with a wrong value, and this time
		// syncConnect sends the map by GET.
		params.put("account", "player01");
		params.put("md5Password", "wrong");
		exeUri.syncConnect(url, params, Oro_ExeUri.HttpMethod.GET, json -> body.set(json));
		waitFor(() -> body.get() != null);
		assertTrue(body.get(), body.get().contains("Account_Password_Error"));
	}

	@Test
	public void sdkVersionIsItsDigits() {
		// The version is returned as the string "2".
		assertEquals("2", Oro_SdkInterface.GetSDKVersion());
	}
}
