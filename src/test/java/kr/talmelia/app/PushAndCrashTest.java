package kr.talmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import java.security.Permission;
import java.time.Duration;
import java.util.List;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import kr.talmelia.lib.ExceptionHandler;
import kr.talmelia.lib.SocketBase;
import standin.server.BackendServer;
import standin.server.Orders;

public class PushAndCrashTest extends AppTest {

	private static String payload(Object... fields) {
		StringBuilder s = new StringBuilder();
		for (Object f : fields) {
			// The delimiter goes only between fields; for example, payload(8, "a", 1) gives 8, a
			// and 1 joined by two delimiters.
			s.append(s.length() == 0 ? "" : SocketBase.DELIMETER).append(f);
		}
		return s.toString();
	}

	private void push(String key, String payload) {
		Intent message = new Intent().putExtra(key, payload);
		Robolectric.buildService(FireBaseMessagingService.class, message).create().startCommand(0, 1);
	}

	private Notification notification(int id) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(id);
	}

	private static String balance(Main main) {
		// Idles the main looper for one second so the balance update from the push is applied
		// before the text is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return ((TextView) main.findViewById(R.id.content_main_charge_info_text)).getText().toString();
	}

	@Test
	public void aNewOrderPushNotifiesOpensTheOrderAndUpdatesTheBalance() throws Exception {
		String password = join("shop@example.com");
		JSONObject order = Orders.add(server.store, server.store.users.get("shop@example.com"),
				BackendServer.row("cust_name", "김고객", "contents", "사과 2", "tamt", 6000));
		Main main = login("shop@example.com", password);
		GridView list = main.findViewById(R.id.frag_orderlist_gridview);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// The first field is the notification id, 7 here, read back by notification(7). The last
		// field is the new balance, shown as 12,000 원.
		push("ODSERVICE.NEW_ORDER", payload(7, "김고객", "가게", order.get("orderno"), 12000));

		Notification notice = notification(7);
		assertEquals("kr_talmelia_ldservice", notice.getChannelId());
		assertEquals("12,000 원", balance(main));

		// The notification's intent targets DummyActivity, and starting it with that intent brings
		// up the order dialog for the pushed order.
		Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(DummyActivity.class.getName(), tap.getComponent().getClassName());
		Robolectric.buildActivity(DummyActivity.class, tap).setup();
		TextView name = dialogWith(R.id.dialog_orderinfo_cust_name_text).findViewById(R.id.dialog_orderinfo_cust_name_text);
		until(() -> "김고객".equals(name.getText().toString()));
	}

	@Test
	public void aChargePushNotifiesAndUpdatesTheBalance() throws Exception {
		Main main = login("shop@example.com", join("shop@example.com"));
		push("ODSERVICE.CHARGE_REFRESH", payload(8, "충전되었습니다", "가게", 50000));

		assertEquals("kr_talmelia_ldservice_charge", notification(8).getChannelId());
		assertEquals("50,000 원", balance(main));
	}

	@Test
	@SuppressWarnings("removal")
	public void anUncaughtExceptionReachesTheServerAsAReport() throws Exception {
		Main main = login("shop@example.com", join("shop@example.com"));
		SecurityManager before = System.getSecurityManager();
		// The handler ends the process after starting the report screen; here it must not end the tests
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			new ExceptionHandler(main).uncaughtException(Thread.currentThread(), new IllegalStateException("주문 화면 오류"));
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(before);
		}
		// The handler started the report screen. Building that screen with its intent sends the
		// report, which the test then polls for on the server.
		Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(ExceptionActivity.class, report).setup();
		until(() -> !server.store.exceptions.isEmpty());

		// The report arrives as a list of fields: field 3 must equal 가게, and field 7 must contain
		// the exception message.
		List<String> values = server.store.exceptions.get(0);
		assertEquals("가게", values.get(3));
		assertTrue(values.get(7).contains("주문 화면 오류"));
	}
}
