/*
 * Robolectric tests of the bank account list screen opened from Main's drawer. In the first test,
 * one account saved on the server before login is listed. In the second, an account is added
 * through the dialog and then edited, and the result is checked against the server's store. Both
 * tests wait for the delayed list load through open.
 */
package kr.talmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountNoListTest extends AppTest {

	@Test
	public void listsTheBankAccounts() throws Exception {
		String password = join("shop@example.com");
		String key = session("shop@example.com", password);
		// Saves an account straight to the server with request 5053 and the session key, so the
		// list has exactly one row when it opens.
		post(5053, "p0", "3", "p1", "", "p2", "국민은행", "p3", "123-45-678", "p4", "1234", "p5", "개인", "p6", "900101",
				"p7", "", "p8", "kbid", "p9", "", "p10", "", "p11", "Y", "sessionkey", key);
		AccountNoList list = open(login("shop@example.com", password));
		RecyclerView rows = view(list, R.id.accountnolist_listview);
		// Rows are bound only after the server's reply, so the test waits for the single child.
		until(() -> rows.getChildCount() == 1);
		assertEquals("국민은행 123-45-678 (개인)", text(rows, R.id.accountnolist_context_bankinfo_text));
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.accountnolist_context_active_image).getVisibility());

		click(list, R.id.accountnolist_info_text);
		// The info text opens the help page URL as the data of the started intent.
		assertEquals("http://app-help.example/speedbanking.html", shadowOf(list).getNextStartedActivity().getDataString());
	}

	@Test
	public void addsAndEditsABankAccountWithTheBanksOwnFields() throws Exception {
		AccountNoList list = open(login("shop@example.com", join("shop@example.com")));
		RecyclerView rows = view(list, R.id.accountnolist_listview);
		click(list, R.id.accountnolist_add_button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.dialog_accountno_bankcode_spinner)).setSelection(11);
		until(() -> dialog.findViewById(R.id.dialog_accountno_fast_id_edit).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_accountno_bank_id_edit).getVisibility());
		set(dialog, R.id.dialog_accountno_accountno_edit, "110-222-333");
		set(dialog, R.id.dialog_accountno_account_pdw_edit, "1234");
		set(dialog, R.id.dialog_accountno_identify_number_edit, "900101");
		set(dialog, R.id.dialog_accountno_fast_id_edit, "fast");
		set(dialog, R.id.dialog_accountno_fast_pwd_edit, "pw1");
		dialog.findViewById(R.id.dialog_accountno_ok_button).performClick();
		// A complete form closes the dialog on OK; the new row appears once the server replies.
		assertFalse(dialog.isShowing());
		until(() -> rows.getChildCount() == 1);
		assertEquals("신한은행 110-222-333 (개인)", text(rows, R.id.accountnolist_context_bankinfo_text));

		// Tapping the bank info of the row opens the same dialog, this time for editing.
		rows.getChildAt(0).findViewById(R.id.accountnolist_context_bankinfo_text).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		// The edit dialog loads the saved fields by request, so the test waits until the fast ID
		// has come back and its field is visible.
		until(() -> "fast".equals(((TextView) edit.findViewById(R.id.dialog_accountno_fast_id_edit)).getText().toString())
				&& edit.findViewById(R.id.dialog_accountno_fast_id_edit).getVisibility() == View.VISIBLE);
		// The bank can't be changed while editing.
		assertFalse(edit.findViewById(R.id.dialog_accountno_bankcode_spinner).isEnabled());
		set(edit, R.id.dialog_accountno_fast_pwd_edit, "pw2");
		edit.findViewById(R.id.dialog_accountno_ok_button).performClick();
		assertFalse(edit.isShowing());
		JSONObject saved = server.store.rows(server.store.users.get("shop@example.com"), "bankaccounts").get(0);
		// Still one account on the server: the edit changed the saved password rather than adding
		// a second account.
		assertEquals(1, server.store.rows(server.store.users.get("shop@example.com"), "bankaccounts").size());
		assertEquals("pw2", saved.get("fast_pwd"));
		assertEquals("신한은행", saved.get("bankname"));
	}

	/**
	 * Opens the list screen from the drawer and idles the main looper for one second, so the
	 * delayed load has started.
	 */
	private static AccountNoList open(Main main) {
		AccountNoList list = drawer(main, R.id.main_drawer_nav_accountnolist, AccountNoList.class);
		// the list loads a second after the screen opens
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return list;
	}

	private static void set(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	/**
	 * Reads a view of the first row only, since these tests check one-row lists.
	 */
	private static String text(RecyclerView rows, int id) {
		return ((TextView) rows.getChildAt(0).findViewById(id)).getText().toString();
	}
}
