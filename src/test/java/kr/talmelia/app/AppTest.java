package kr.talmelia.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		// The app's storage manager keeps the first Context it is given for the whole process
		Field manager = StorageManager.class.getDeclaredField("manager");
		manager.setAccessible(true);
		manager.set(null, null);
		server = BackendServer.start(0);
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(context.getString(R.string.SHARED_PREFERENCE), Context.MODE_PRIVATE).edit()
				.putString("HTTP_SERVER_URL_LOGIN", server.baseUrl())
				.putString("HTTP_SERVER_URL_APP", server.baseUrl()).commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets the app's worker threads and main looper run until the condition holds (10 s at most). */
	protected static void until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected static <T extends View> T view(Activity activity, int id) {
		return activity.findViewById(id);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
