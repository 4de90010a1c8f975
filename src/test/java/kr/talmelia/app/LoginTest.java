/*
 * Tests the login screen: its fields, buttons and action bar, and recovery when a remembered
 * password was changed on another device. It also covers refusing an empty id before any request,
 * and the error shown when a reply's result code is not a number. Two tests point
 * HTTP_SERVER_URL_LOGIN in shared preferences at a local ServerSocket. One of them proves that no
 * request arrives; the other answers with a hand-written HTTP reply.
 */
package kr.talmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

	@Test
	public void opensWithItsFieldsAndButtons() {
		// setup() takes the activity through create, start and resume, so views and the action bar
		// exist.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		assertTrue(view(login, R.id.login_id_edit) instanceof EditText);
		assertTrue(view(login, R.id.login_password_edit) instanceof EditText);
		assertEquals("로그인", ((Button) view(login, R.id.login_sign_in_button)).getText().toString());
		assertEquals("회원가입", ((Button) view(login, R.id.login_join_button)).getText().toString());
		// the action bar is set to show the custom view it was given
		ActionBar bar = login.getSupportActionBar();
		assertTrue(bar.getCustomView() instanceof Toolbar);
		// The mask isolates the DISPLAY_SHOW_CUSTOM bit and ignores the other display flags.
		assertEquals(ActionBar.DISPLAY_SHOW_CUSTOM, bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM);
	}

	@Test
	public void autoLoginWithAnOutdatedPasswordLetsTheUserTypeTheNewOne() throws Exception {
		String password = join("shop@example.com");
		Login first = Robolectric.buildActivity(Login.class).setup().get();
		((CheckBox) view(first, R.id.login_login_checkbox)).setChecked(true);
		type(first, R.id.login_id_edit, "shop@example.com");
		type(first, R.id.login_password_edit, password);
		click(first, R.id.login_sign_in_button);
		until(() -> first.isFinishing());
		// the password is changed on another device
		post(5020, "p4", password, "p5", "new1234", "sessionkey", session("shop@example.com", password));

		// The new Login gets no input yet shows the mismatch alert, so it signed in by itself with
		// the remembered, now outdated password.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		until(() -> alert() != null);
		assertEquals("비밀번호가 일치하지 않습니다.", alertMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		EditText pass = view(login, R.id.login_password_edit);
		pass.setText("");
		// Typing key by key through the virtual keyboard map drives the field's own key handling.
		// The assertion then shows that the field took the whole new password.
		for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("new1234".toCharArray())) {
			pass.dispatchKeyEvent(key);
		}
		assertEquals("new1234", pass.getText().toString());
		click(login, R.id.login_sign_in_button);
		until(() -> login.isFinishing());
	}

	@Test
	public void logInWithoutIdShowsTheFieldErrorAndSendsNothing() throws Exception {
		// Port 0 binds any free port, and the preference sends login requests to it.
		try (ServerSocket login = new ServerSocket(0)) {
			context.getSharedPreferences(context.getString(R.string.SHARED_PREFERENCE), 0).edit()
					.putString("HTTP_SERVER_URL_LOGIN", "http://127.0.0.1:" + login.getLocalPort() + "/AptTablet/api").commit();
			Login activity = Robolectric.buildActivity(Login.class).setup().get();
			type(activity, R.id.login_password_edit, "secret1!");
			click(activity, R.id.login_sign_in_button);

			assertEquals("아이디를 입력하세요", ((EditText) view(activity, R.id.login_id_edit)).getError().toString());
			assertNull(ShadowDialog.getLatestDialog());
			// Half a second with no connection counts as no request sent; accept returning means
			// one was sent, which fails the test.
			login.setSoTimeout(500);
			try {
				login.accept();
				throw new AssertionError("Login sent a request");
			} catch (SocketTimeoutException expected) {
			}
		}
	}

	@Test
	public void aReplyWhoseCodeIsNotANumberShowsAFailureNotTheLastReply() throws Exception {
		join("shop@example.com");
		Login activity = signIn("shop@example.com", "wrong");
		until(() -> alert() != null);
		assertEquals("비밀번호가 일치하지 않습니다.", alertMessage());
		alert().dismiss();

		// The retry reaches a server whose reply carries no numeric result code
		try (ServerSocket other = new ServerSocket(0)) {
			// Ten seconds gives the app time to connect before accept gives up.
			other.setSoTimeout(10000);
			context.getSharedPreferences(context.getString(R.string.SHARED_PREFERENCE), 0).edit()
					.putString("HTTP_SERVER_URL_LOGIN", "http://127.0.0.1:" + other.getLocalPort() + "/AptTablet/api").commit();
			click(activity, R.id.login_sign_in_button);
			try (Socket connection = other.accept()) {
				InputStream in = connection.getInputStream();
				String head = "";
				// The header is read one byte at a time up to the blank line, and the body is then
				// drained by its length before the reply is written.
				while (!head.endsWith("\r\n\r\n")) {
					head += (char) in.read();
				}
				// The regex, case-insensitive and spanning lines, reduces the whole header to the
				// Content-Length digits.
				in.readNBytes(Integer.parseInt(head.replaceAll("(?is).*content-length: *(\\d+).*", "$1")));
				// resultCode "OK" is not numeric. The alert must report the processing exception
				// and not repeat the earlier mismatch message. The reply is ASCII, so its char
				// count equals its byte count for Content-Length.
				String reply = "{\"resultSubType\":6034,\"resultCode\":\"OK\",\"resultMsg\":\"\"}";
				connection.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + reply.length() + "\r\n\r\n" + reply)
						.getBytes(StandardCharsets.UTF_8));
			}
			until(() -> alert() != null);

			assertTrue(alertMessage(), alertMessage().startsWith("데이터처리중 Exception발생"));
		}
	}
}
