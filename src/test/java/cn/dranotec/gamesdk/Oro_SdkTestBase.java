package cn.dranotec.gamesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dranotec.gamesdk.activity.Oro_BaseActivity;
import cn.dranotec.gamesdk.activity.Oro_LogOutActivity;
import cn.dranotec.gamesdk.activity.Oro_LoginActivity;
import cn.dranotec.gamesdk.stub.Oro_StubServer;
import cn.dranotec.gamesdk.util.Oro_DBHelper;
import cn.dranotec.gamesdk.util.Oro_DBHelper_Msg;
import cn.dranotec.gamesdk.util.Oro_KysdCookies;
import cn.dranotec.gamesdk.util.Oro_MD5Helper;
import cn.dranotec.gamesdk.util.Oro_MResource;
import cn.dranotec.gamesdk.util.Oro_OnLineDBHelper;
import cn.dranotec.gamesdk.util.Oro_ResponseDataToLogin;
import cn.dranotec.gamesdk.view.KysdFloatingView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared set-up: a fresh stand-in server that the SDK's URL fields point at, the SDK's singletons
 * and statics cleared, and helpers to drive screens as a player does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Oro_SdkTestBase {
	protected Oro_StubServer server;
	protected Application app;
	/** SDK listener codes and game callbacks received, in order */
	protected final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/** The game's login callback: records the code it gets */
	protected final Oro_ResponseDataToLogin loginCallback = new Oro_ResponseDataToLogin() {
		// Ignored: only the code callback is recorded.
		public void responseDataTologin(String UserId, String UserName, String ROGAMEID, String LoginTo3w, String VisitorName) {
		}

		public void setZytx_ResponseDataToLogin(String code) {
			calls.add("login " + code);
		}
	};

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new Oro_StubServer();
		pointSdkAt(server.baseUrl());
		// Singletons are cleared by field name through reflection, so renaming one of these fields
		// makes set throw NoSuchFieldException and fails every test.
		for (Class<?> c : new Class<?>[] { Oro_DBHelper.class, Oro_DBHelper_Msg.class, Oro_OnLineDBHelper.class,
				KysdFloatingView.class }) {
			set(c, "instance", null);
		}
		set(KysdFloatingView.class, "isMemoryAdded", false);
		set(Oro_KysdCookies.class, "cookies", null);
		set(Oro_LoginActivity.class, "zytxsdk", null);
		set(Oro_LoginActivity.class, "mZytx_ResponseDataToLogin", null);
		set(Oro_LoginActivity.class, "mZytx_ResponseDataToLoginCheckIDCard", null);
		Oro_BaseActivity.mProductdata = null;
		Oro_BaseActivity.mUserName = null;
		Oro_BaseActivity.mUserId = null;
		Oro_BaseActivity.bindidcardactivityisshow = false;
		// The listeners are set after clearing, so each test gets fresh recorders writing into its
		// own calls list.
		Oro_LoginActivity.getInstance().setListener(code -> calls.add("listener " + code));
		Oro_LogOutActivity.getInstance().setListener(code -> calls.add("logout " + code));
	}

	/**
	 * Order matters: threads first, then queued tasks, then the floating view and timer, and the
	 * server last.
	 */
	@After
	public void stopServer() throws Exception {
		// each request and countdown this test started ends here, not inside the next test's set-up
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Only threads whose class is in the SDK's packages are touched; their field i is set
			// to 1, they are interrupted, and join waits up to 5 s for each.
			if (t.getClass().getName().startsWith("cn.dranotec.gamesdk.")) {
				set(t.getClass(), t, "i", 1);
				t.interrupt();
				t.join(5000);
			}
		}
		// Queued tasks are drained after the threads stop, so no result is delivered after the
		// server stops.
		finishRequests();
		if (KysdFloatingView.instance != null) {
			KysdFloatingView.instance.removeKysdFloatingView();
		}
		if (Oro_BaseActivity.mTimer != null) {
			Oro_BaseActivity.mTimer.cancel();
		}
		Oro_BaseActivity.mTimer = null;
		Oro_BaseActivity.mTimerTask = null;
		server.stop();
	}

	/** Runs each request started so far to its end, its result on the main looper included. */
	public static void finishRequests() throws Exception {
		// Loops because one task's onPostExecute can start another request, such as a reply that
		// opens a screen which loads its own data.
		for (boolean more = true; more;) {
			CountDownLatch queued = new CountDownLatch(1);
			// SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after
			// every task queued before it has finished.
			AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
			assertTrue("requests still running", queued.await(30, TimeUnit.SECONDS));
			// Checked before idle: pending work may queue a new task, so the loop goes round
			// again, and an idle looper ends it.
			more = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The game's part: each URL field's scheme and host replaced with the stand-in's. */
	public static void pointSdkAt(String base) throws Exception {
		for (Field f : Oro_BaseActivity.class.getFields()) {
			if (Modifier.isStatic(f.getModifiers()) && f.get(null) instanceof String && ((String) f.get(null)).startsWith("http://")) {
				f.set(null, ((String) f.get(null)).replaceFirst("^http://[^/]+", base));
			}
		}
	}

	protected static void set(Class<?> c, String name, Object value) throws Exception {
		set(c, null, name, value);
	}

	/**
	 * owner is null for static fields.
	 */
	private static void set(Class<?> c, Object owner, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}

	/**
	 * Sets a string meta-data entry on the app's application info, as the manifest would.
	 */
	protected void meta(String name, String value) throws Exception {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString(name, value);
	}

	/** Runs the main looper until the condition holds, at most 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Uses wall-clock time, because requests run on real background threads; the loop sleeps
		// 20 ms between checks.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// Checked after the condition, so the final idle still gets its chance before the test
			// fails.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	public static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() runs create, start, postCreate, resume and visible, so any request started in
		// onCreate is already queued on return.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next screen this one started, opened. */
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no screen started", intent != null);
		// Opens the started screen with that same intent, so extras such as username reach it.
		return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	public static View view(Activity a, String id) {
		return a.findViewById(Oro_MResource.getIdByName(a, "id", id));
	}

	public static void type(Activity a, String id, String text) {
		View v = view(a, id);
		// Focus is set before the text, as when a player taps the field.
		shadowOf(a).setCurrentFocus(v);
		((TextView) v).setText(text);
	}

	public static String text(Activity a, String id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	public static void click(Activity a, String id) {
		// performClick returns false when the view has no click listener, which fails the test
		// with the id as its message.
		assertTrue(id, view(a, id).performClick());
	}

	/** Taps the button that shows this text. */
	public static void clickText(Activity a, String text) {
		assertTrue(text, clickText(a.getWindow().getDecorView(), text));
	}

	private static boolean clickText(View v, String text) {
		// Depth-first search from the decor view; the first view whose text matches wins.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			// a word on an image button: tap the image under it
			return v.performClick() || ((ViewGroup) v.getParent()).getChildAt(0).performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (clickText(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** A view of the floating logo and menu. */
	public static View floating(String id) throws Exception {
		Field f = KysdFloatingView.class.getDeclaredField("mMemoryView");
		f.setAccessible(true);
		// Stays null until mMemoryView has been set, and findViewById then throws.
		View root = (View) f.get(null);
		return root.findViewById(Oro_MResource.getIdByName(root.getContext(), "id", id));
	}

	/** Whether the floating logo is on the window manager. */
	protected static boolean floatingShown() throws Exception {
		Field f = KysdFloatingView.class.getDeclaredField("isMemoryAdded");
		f.setAccessible(true);
		return f.getBoolean(null);
	}

	/** A plain activity standing for the game. */
	public static Activity game() {
		// A bare Activity with no SDK code in it.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** A player's account on the stand-in. */
	protected void account(String name, String password, String mobile) {
		// Stores the account on the server under its name, keeping the password only as
		// Oro_MD5Helper hex, followed by the mobile and a null third entry.
		server.accounts.put(name, new String[] { Oro_MD5Helper.getMD5(password), mobile, null });
	}
}
