/*
 * Robolectric tests that drive the login, join and account screens against a BackendServer running
 * in the test, checking both what the screens show and what the server's store holds. Most tests
 * create an account with join, log in through the Login screen with the password it returns, and
 * then act through Main's drawer, dialogs and alerts. They use until to wait for replies from the
 * app's request threads. Several tests first edit the server's store directly, for example to add
 * a notice, a version, a balance or to end sessions.
 */
package kr.talmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.talmelia.lib.StorageManager;
import standin.server.Accounts;

public class AccountJobsTest extends AppTest {

	/**
	 * Returns the StorageManager singleton the app uses, read to check what login saved; AppTest
	 * clears it before each test, so values never carry over.
	 */
	private StorageManager prefs() {
		return StorageManager.getInstance(context);
	}

	/**
	 * Reads a TextView in a dialog by id; a view that is missing or is not a TextView fails the
	 * test with an exception.
	 */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void logInOpensMainWithTheUsersSettingsAndCodes() throws Exception {
		// login returns only after Main's progress dialog has closed, so by then the session key,
		// the settings and the codes are already stored.
		login("shop@example.com", join("shop@example.com"));

		assertNotEquals("", prefs().getSessionKey());
		assertEquals("가게", prefs().getMName());
		// Opens the app's local database file directly to check that the codes from the login
		// reply were saved: codegbn 1001, sorted by sort_gbn, must start with the expected entry.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("db_odservice.db").getPath(), null, 0);
		try (Cursor codes = db.rawQuery("select code_name from codetable where codegbn = 1001 order by sort_gbn", null)) {
			codes.moveToFirst();
			assertEquals("배달", codes.getString(0));
		}
	}

	@Test
	public void aWrongPasswordShowsTheServersErrorAndLoginStays() throws Exception {
		join("shop@example.com");
		Login login = signIn("shop@example.com", "wrong");
		// The failure is reported as an alert once the server's reply arrives, so the test waits
		// for a showing alert that is not a progress dialog.
		until(() -> alert() != null);

		assertEquals("비밀번호가 일치하지 않습니다.", alertMessage());
		assertFalse(login.isFinishing());
		// A refused login leaves the server with no session.
		assertTrue(server.store.sessions.isEmpty());
	}

	@Test
	public void theLoginNoticeIsShownBeforeMain() throws Exception {
		String password = join("shop@example.com");
		// The notice is stored on the server before signing in, so the login reply carries it.
		Accounts.setNotice(server.store, 1, "점검 안내", "오늘 밤 점검합니다", "N");
		Login login = signIn("shop@example.com", password);
		// Waits until the latest dialog is the notice dialog, identified by its title view,
		// because other dialogs may show first.
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_notify_title_text) != null);

		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("점검 안내", text(notice, R.id.dialog_notify_title_text));
		// Closing is done with a single ACTION_DOWN touch event at 0,0 on the close view, not with
		// performClick; after that the app goes on to start Main.
		notice.findViewById(R.id.dialog_notify_close_text).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		until(() -> shadowOf(login).getNextStartedActivity() != null);
	}

	@Test
	public void anOutdatedAppIsAskedToUpdate() throws Exception {
		String password = join("shop@example.com");
		// The server now reports version 2.0.0, so the app asks for an update instead of finishing
		// the login, and no session is created.
		Accounts.setVersion(server.store, "2.0.0", "URL");
		Login login = signIn("shop@example.com", password);
		until(() -> alert() != null);

		assertTrue(alertMessage().contains("2.0.0"));
		assertTrue(server.store.sessions.isEmpty());
	}

	@Test
	public void aDownloadCutOffPartwayIsReportedAsAnError() throws Exception {
		String password = join("shop@example.com");
		// This time the update comes with a download, whose file URL is pointed below at a local
		// socket.
		Accounts.setVersion(server.store, "2.0.0", "DOWNLOAD");
		// the file host sends the length and part of the file, then the link breaks (the first link, which
		// the app opens only to read the length, stays up)
		try (ServerSocket host = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			// Holds the accepted sockets in a thread-safe list, because the server thread adds to
			// it while the test thread later closes them.
			List<Socket> links = new CopyOnWriteArrayList<Socket>();
			// Runs a minimal HTTP responder: it reads the request headers up to the blank line,
			// then sends a Content-Length of 100000 but only 1000 zero bytes.
			new Thread(() -> {
				try {
					while (true) {
						Socket link = host.accept();
						links.add(link);
						BufferedReader request = new BufferedReader(new InputStreamReader(link.getInputStream(), StandardCharsets.US_ASCII));
						for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
						}
						link.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
						link.getOutputStream().write(new byte[1000]);
						// The first connection stays open. From the second one on, SO_LINGER with
						// a timeout of 0 makes close reset the connection, so the app's read fails
						// with only 1000 of the 100000 bytes received.
						if (links.size() > 1) {
							link.setSoLinger(true, 0);
							link.close();
						}
					}
				} catch (IOException e) {
				}
			}).start();
			// Replaces the download URL in the server's version record with the local socket; port
			// 0 above picked a free port.
			server.store.version.put("download_file_url", "http://127.0.0.1:" + host.getLocalPort());
			Login login = signIn("shop@example.com", password);
			until(() -> dialogWith(R.id.dialog_versionupdate_update_text) != null);

			// Records the toast count before clicking, so the wait below only accepts a toast
			// shown after the download starts.
			int toasts = ShadowToast.shownToastCount();
			dialogWith(R.id.dialog_versionupdate_update_text).findViewById(R.id.dialog_versionupdate_update_text).performClick();
			until(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals("다운로드 오류", ShadowToast.getTextOfLatestToast());
			// Closes the connections still open, including the first one the responder thread
			// left, before the ServerSocket itself closes.
			for (Socket link : links) {
				link.close();
			}
		}
	}

	@Test
	public void anUnreachableServerOffersRetryOrOffline() throws Exception {
		// With the server stopped, the login request fails and the app shows the retry or offline
		// dialog.
		server.stop();
		Login login = signIn("shop@example.com", "pw");
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_offline_offline_text) != null);

		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_offline_offline_text).performClick();
		// Choosing offline clears the app's online flag, and Login stays open.
		until(() -> !prefs().getOnLine());
		assertFalse(login.isFinishing());
		// Starts a new server so the @After step has a running server to stop.
		server = standin.server.BackendServer.start(0);
	}

	@Test
	public void joinFillsLoginAndTheNewAccountLogsIn() throws Exception {
		// Gives the device a phone line number before the join dialog opens.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		click(login, R.id.login_join_button);
		Dialog join = dialogWith(R.id.dialog_join_mname_edit);
		((TextView) join.findViewById(R.id.dialog_join_mname_edit)).setText("새가게");
		((TextView) join.findViewById(R.id.dialog_join_email_edit)).setText("new@example.com");
		((TextView) join.findViewById(R.id.dialog_join_mobile_edit)).setText("010-1234-5678");
		// Certification comes before OK, because joining requires it, as AccountRulesTest shows
		// with error 3.
		join.findViewById(R.id.dialog_join_certify_button).performClick();
		join.findViewById(R.id.dialog_join_ok_button).performClick();
		// Confirming the alert shown after the join returns to Login with the new ID and password
		// filled in.
		press(AlertDialog.BUTTON_POSITIVE);

		assertEquals("new@example.com", ((TextView) view(login, R.id.login_id_edit)).getText().toString());
		// The filled-in password must be the one the server stored for the new user, and signing
		// in with it must start Main.
		assertEquals(server.store.users.get("new@example.com").get("pw"), ((TextView) view(login, R.id.login_password_edit)).getText().toString());
		click(login, R.id.login_sign_in_button);
		until(() -> shadowOf(login).getNextStartedActivity() != null);
	}

	@Test
	public void changePasswordChecksTheRuleAndSavesIt() throws Exception {
		Main main = login("shop@example.com", join("shop@example.com"));
		// Opens the change-password dialog from the drawer; the current password typed in is the
		// one login saved.
		drawer(main, R.id.main_drawer_nav_password);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.dialog_password_password_current_edit)).setText(prefs().getPass());
		((TextView) dialog.findViewById(R.id.dialog_password_password_new_edit)).setText("short");
		// The five-character "short" fails the 8-to-20 rule, so OK stays disabled. "newpass1!" has
		// 9 characters with a letter, a digit and a symbol, so it is accepted.
		assertFalse(dialog.findViewById(R.id.dialog_password_ok_button).isEnabled());
		((TextView) dialog.findViewById(R.id.dialog_password_password_new_edit)).setText("newpass1!");
		assertEquals("적합", text(dialog, R.id.dialog_password_password_new_res_text));
		((TextView) dialog.findViewById(R.id.dialog_password_password_new2_edit)).setText("newpass1!");
		dialog.findViewById(R.id.dialog_password_ok_button).performClick();

		assertEquals("비밀번호가 안전하게 변경되었습니다.", ShadowToast.getTextOfLatestToast());
		// A successful change updates the password both in the server's record and in local
		// storage.
		assertEquals("newpass1!", server.store.users.get("shop@example.com").get("pw"));
		assertEquals("newpass1!", prefs().getPass());
	}

	@Test
	public void logOutReturnsToLogin() throws Exception {
		Main main = login("shop@example.com", join("shop@example.com"));
		drawer(main, R.id.main_drawer_nav_logout);
		// Confirms the logout alert; Main then starts Login with CALLED_BY set to SETTING_LOGOUT
		// and finishes itself.
		press(AlertDialog.BUTTON_POSITIVE);

		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		assertEquals("SETTING_LOGOUT", next.getStringExtra("CALLED_BY"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void anExpiredSessionLeadsBackToLogin() throws Exception {
		Main main = login("shop@example.com", join("shop@example.com"));
		// Zeroing every entry of sessionUse makes the next request, the help list load, come back
		// as an expired session.
		server.store.sessionUse.replaceAll((key, used) -> 0L);
		drawer(main, R.id.main_drawer_nav_help);
		until(() -> alert() != null);

		assertEquals("세션 유효기간이 만료되었습니다. 다시 로그인하세요.", alertMessage());
		// Confirming the expiry alert sends the app back to Login.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Login.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backMovesToTheMenuPageThenAsksToExit() throws Exception {
		Main main = login("shop@example.com", join("shop@example.com"));
		ViewPager pager = main.findViewById(R.id.content_main_pager);
		// The order list icon moves the pager to page 1. A first back returns to page 0, and only
		// a back on page 0 asks to exit, which the positive button confirms.
		click(main, R.id.actionbartype1_order_list_image);
		assertEquals(1, pager.getCurrentItem());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, pager.getCurrentItem());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void chargeInfoShowsTheBalanceFromTheServer() throws Exception {
		String password = join("shop@example.com");
		// remain_amt is set in the user's server record before login, so Main shows it on its
		// first load.
		put(server.store.users.get("shop@example.com"), "remain_amt", 35000);
		Main main = login("shop@example.com", password);
		// a day with no orders still shows the balance
		assertEquals("35,000 원", ((TextView) main.findViewById(R.id.content_main_charge_info_text)).getText().toString());
		click(main, R.id.content_main_info_button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog fills its fields from a later reply, so the test waits for text to appear;
		// 35000 is shown with grouping as 35,000.
		until(() -> !text(dialog, R.id.dialog_chargeinfo_remain_amt_edit).isEmpty());

		assertEquals("35,000", text(dialog, R.id.dialog_chargeinfo_remain_amt_edit));
		assertEquals("가게", text(dialog, R.id.dialog_chargeinfo_tran_name_edit));
	}

	@Test
	public void theReceiptHeaderIsSavedAndComesBackAtTheNextLogin() throws Exception {
		String password = join("shop@example.com");
		Main main = login("shop@example.com", password);
		drawer(main, R.id.main_drawer_nav_receiptinfo);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.dialog_receiptinfo_sangho_edit)).setText("행복상회");
		((TextView) dialog.findViewById(R.id.dialog_receiptinfo_comp_regno_edit)).setText("1234567890");
		dialog.findViewById(R.id.dialog_receiptinfo_ok_button).performClick();
		// Saving writes the header to the server's user record right away and shows a success
		// alert.
		assertEquals("행복상회", server.store.users.get("shop@example.com").get("receipt_sangho"));
		assertTrue(alertMessage().startsWith("영수증 정보변경에 성공"));
		// a refused save shows the server's message, not the success
		server.store.sessions.clear();
		dialog.findViewById(R.id.dialog_receiptinfo_ok_button).performClick();
		assertEquals("세션키가 올바르지 않습니다.", alertMessage());

		// Logging in again brings the saved header from the server back into local storage.
		login("shop@example.com", password);
		assertEquals("행복상회", prefs().getReceiptSangho());
	}

	@Test
	public void theHelpPageListsTheServersEntries() throws Exception {
		Main main = login("shop@example.com", join("shop@example.com"));
		drawer(main, R.id.main_drawer_nav_help);
		GridView grid = main.findViewById(R.id.frag_helplist_gridview);
		// The help list comes from the server with 3 entries, and showing it moves the pager to
		// page 2.
		until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);

		assertEquals(2, ((ViewPager) main.findViewById(R.id.content_main_pager)).getCurrentItem());
		assertNotNull(grid.getAdapter().getItem(0));
	}

	/**
	 * JSONObject is used as a raw Map, so put needs the unchecked suppression; this helper keeps
	 * the suppression in one place.
	 */
	@SuppressWarnings("unchecked")
	private static void put(JSONObject row, String name, Object value) {
		row.put(name, value);
	}
}
