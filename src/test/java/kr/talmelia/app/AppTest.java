package kr.talmelia.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import kr.talmelia.lib.StorageManager;
import standin.server.BackendServer;

/**
 * Runs the app in Robolectric against the stand-in backend started in this JVM, with the app's
 * login URL preference pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected BackendServer server;
	protected Context context;

	@Before
	public void startServer() throws Exception {
		// The app's storage manager and event bus live for the whole process: each test starts afresh
		reset(StorageManager.class, "manager");
		reset(EventBus.class, "defaultInstance");
		// Port 0 takes any free port, so tests never clash over one.
		server = BackendServer.start(0);
		context = RuntimeEnvironment.getApplication();
		// commit, not apply, so both URLs are written before any screen opens.
		context.getSharedPreferences(context.getString(R.string.SHARED_PREFERENCE), Context.MODE_PRIVATE).edit()
				.putString("HTTP_SERVER_URL_LOGIN", server.baseUrl())
				.putString("HTTP_SERVER_URL_APP", server.baseUrl()).commit();
	}

	private static void reset(Class<?> type, String field) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	@After
	public void stopServer() throws Exception {
		// The app's request threads of this test end here, so their replies don't reach the next test
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only the app's request threads are matched, by class name.
			if (thread.getClass().getName().contains("SocketThread")) {
				// Waits at most 10 s for each thread, so one hung request cannot stall the suite.
				thread.join(10000);
			}
		}
		// Runs what those threads posted to the main thread before the server goes.
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	/** Sends a request to the stand-in backend as the app does and returns its reply envelope. */
	protected JSONObject post(int number, String... namesAndValues) throws Exception {
		StringBuilder form = new StringBuilder();
		// Arguments come as name, value pairs. An odd count throws on the last name.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(URLEncoder.encode(namesAndValues[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
		}
		// The request number is the path after the base URL.
		HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + number).openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = http.getInputStream()) {
			return (JSONObject) new JSONParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** The last object of a reply's searchResult array, as the app reads it. */
	protected static JSONObject result(JSONObject reply) throws Exception {
		JSONArray rows = (JSONArray) new JSONParser().parse((String) reply.get("searchResult"));
		// An empty array throws here, since the index would be -1.
		return (JSONObject) rows.get(rows.size() - 1);
	}

	/** Joins a shop as the join dialog does (certification, then join) and returns its password. */
	protected String join(String email) throws Exception {
		post(5023, "p1", "가게", "p2", email, "p3", "", "p4", "01012345678");
		// data1 of the join reply holds the new password.
		return (String) result(post(6022, "p1", "가게", "p2", email, "p3", "01012345678", "p4", "kr.talmelia.app", "p5", ""))
				.get("data1");
	}

	/** Opens the Login screen, types the ID and password and presses the sign-in button. */
	protected static Login signIn(String email, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.login_id_edit, email);
		type(login, R.id.login_password_edit, password);
		click(login, R.id.login_sign_in_button);
		return login;
	}

	/** Logs in through the Login screen and returns the Main screen it opens. */
	protected Main login(String email, String password) throws Exception {
		Login login = signIn(email, password);
		// Login either starts Main or finishes.
		until(() -> shadowOf(login).getNextStartedActivity() != null || login.isFinishing());
		// Robolectric does not launch started activities, so Main is built here.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Main's order list loads the day's orders as it opens: the test goes on once it has
		until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
		return main;
	}

	/** Logs in as the app does (6035) without the screens and returns the session key, to set up data. */
	protected String session(String email, String password) throws Exception {
		return (String) result(post(6035, "p1", email, "p2", password)).get("sessionkey");
	}

	/** Picks an item of Main's navigation drawer. */
	protected static void drawer(Main main, int item) {
		((NavigationView) view(main, R.id.main_nav_view)).getMenu().performIdentifierAction(item, 0);
	}

	/** Picks an item of Main's navigation drawer and builds the screen it starts. */
	protected static <T extends Activity> T drawer(Main main, int item, Class<T> screen) {
		drawer(main, item);
		// Builds the screen from the intent the drawer started. It fails if the drawer started
		// nothing.
		return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Lets the app's worker threads and main looper run until the condition holds (10 s at most). */
	protected static void until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each round runs the replies the worker threads posted.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The sleep gives the worker threads time to move on.
			Thread.sleep(20);
		}
	}

	/** The alert the app shows last (not a progress dialog), or null. */
	protected static AlertDialog alert() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Progress dialogs and alerts already closed count as none.
		return alert == null || alert instanceof ProgressDialog || !alert.isShowing() ? null : alert;
	}

	protected static String alertMessage() {
		// Fails with an exception when no alert is showing.
		return shadowOf(alert()).getMessage().toString();
	}

	/** The last dialog shown that holds a view with the id, or null. */
	protected static Dialog dialogWith(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searched newest first, so a dialog opened again is found in its latest copy.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).findViewById(id) != null) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** Presses a button of the app's last alert (AlertDialog.BUTTON_POSITIVE, ...). */
	protected static void press(int button) {
		alert().getButton(button).performClick();
		// Runs the work the press posted before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends View> T view(Activity activity, int id) {
		return activity.findViewById(id);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs the work the click posted before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
