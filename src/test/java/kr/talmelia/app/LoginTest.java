package kr.talmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;

import java.net.ServerSocket;
import java.net.SocketTimeoutException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

	@Test
	public void opensWithItsFieldsAndButtons() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		assertTrue(view(login, R.id.login_id_edit) instanceof EditText);
		assertTrue(view(login, R.id.login_password_edit) instanceof EditText);
		assertEquals("로그인", ((Button) view(login, R.id.login_sign_in_button)).getText().toString());
		assertEquals("회원가입", ((Button) view(login, R.id.login_join_button)).getText().toString());
		// the action bar is set to show the custom view it was given
		ActionBar bar = login.getSupportActionBar();
		assertTrue(bar.getCustomView() instanceof Toolbar);
		assertEquals(ActionBar.DISPLAY_SHOW_CUSTOM, bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM);
	}

	@Test
	public void logInWithoutIdShowsTheFieldErrorAndSendsNothing() throws Exception {
		try (ServerSocket login = new ServerSocket(0)) {
			context.getSharedPreferences(context.getString(R.string.SHARED_PREFERENCE), 0).edit()
					.putString("HTTP_SERVER_URL_LOGIN", "http://127.0.0.1:" + login.getLocalPort() + "/AptTablet/api").commit();
			Login activity = Robolectric.buildActivity(Login.class).setup().get();
			type(activity, R.id.login_password_edit, "secret1!");
			click(activity, R.id.login_sign_in_button);

			assertEquals("아이디를 입력하세요", ((EditText) view(activity, R.id.login_id_edit)).getError().toString());
			assertNull(ShadowDialog.getLatestDialog());
			login.setSoTimeout(500);
			try {
				login.accept();
				throw new AssertionError("Login sent a request");
			} catch (SocketTimeoutException expected) {
			}
		}
	}
}
