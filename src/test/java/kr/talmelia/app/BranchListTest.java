/*
 * Drives the pickup-branch manager end to end, through the order dialog that the left Shift key
 * opens. Two branches are stored first through job 5012, one active and one inactive. The test
 * adds a branch, then long-presses the head office and saves it as inactive. After each step it
 * checks that three places agree: the list rows, the order dialog's pickup spinner, which holds
 * only active branches, and the branch rows in the server store.
 */
package kr.talmelia.app;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import kr.talmelia.app.dialog.DialogOrderInfo;

public class BranchListTest extends AppTest {

	@Test
	public void theBranchManagerListsAddsAndUpdatesEveryBranch() throws Exception {
		String password = join("shop@example.com");
		String key = session("shop@example.com", password);
		// p5 is the active flag: Y for 본점 and N for 강남점, so only one of the two branches should
		// reach the pickup spinner.
		post(5012, "p0", "2", "p5", "Y", "p6", "본점", "sessionkey", key);
		post(5012, "p0", "2", "p5", "N", "p6", "강남점", "sessionkey", key);
		Main main = login("shop@example.com", password);
		main.onKeyDown(KeyEvent.KEYCODE_SHIFT_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
		// The latest dialog is polled until it is a DialogOrderInfo, because the order dialog may
		// not be shown at once.
		until(() -> ShadowDialog.getLatestDialog() instanceof DialogOrderInfo);
		Dialog order = ShadowDialog.getLatestDialog();
		// the order offers the active branches, the branch manager shows them all
		assertEquals(1, ((Spinner) order.findViewById(R.id.dialog_orderinfo_pickup_branch_spinner)).getCount());

		// The branch list opens as the new latest dialog, so order is kept in its own variable to
		// read its spinner later.
		order.findViewById(R.id.dialog_orderinfo_pickup_branch_setting_linear).performClick();
		Dialog branches = ShadowDialog.getLatestDialog();
		ListView list = branches.findViewById(R.id.dialog_branchlist_listview);
		// The rows fill in after opening, so the test waits for both children. The row order
		// differs between this listing, the one after the save and the reopened one, as the
		// assertions record.
		until(() -> list.getChildCount() == 2);
		assertEquals("강남점 미사용", row(list, 0));
		assertEquals("본점 사용", row(list, 1));

		((TextView) branches.findViewById(R.id.dialog_branchlist_branch_edit)).setText("역삼점");
		// With no row picked, the save button adds the typed name as a new branch, shown as 사용.
		branches.findViewById(R.id.dialog_branchlist_save_button).performClick();
		until(() -> list.getChildCount() == 3);
		assertEquals("본점 사용", row(list, 0));
		assertEquals("강남점 미사용", row(list, 1));
		assertEquals("역삼점 사용", row(list, 2));
		Spinner pickup = order.findViewById(R.id.dialog_orderinfo_pickup_branch_spinner);
		// The same open order dialog now offers 본점 and 역삼점, so the list change reached it without
		// reopening.
		assertEquals(2, pickup.getCount());

		// 본점 made 미사용 leaves the order's choices
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		// Long-pressing row 0 loads 본점 into the form and relabels the save button 수정, so the next
		// save edits that branch.
		assertEquals("수정", ((Button) branches.findViewById(R.id.dialog_branchlist_save_button)).getText().toString());
		((Spinner) branches.findViewById(R.id.dialog_branchlist_active_spinner)).setSelection(1);
		until(() -> true); // the spinner reports the choice
		branches.findViewById(R.id.dialog_branchlist_save_button).performClick();
		until(() -> "본점 미사용".equals(row(list, 0)));
		// The head office is the first stored row. An active value of N together with a total of
		// three rows shows the edit updated it in place.
		JSONObject headOffice = server.store.rows(server.store.users.get("shop@example.com"), "branches").get(0);
		assertEquals("N", headOffice.get("active"));
		assertEquals(3, server.store.rows(server.store.users.get("shop@example.com"), "branches").size());
		assertEquals(1, pickup.getCount());
		assertEquals("역삼점", pickup.getItemAtPosition(0));

		// reopened, the manager shows every branch with its state
		branches.findViewById(R.id.dialog_branchlist_close_button).performClick();
		// Reopening builds a fresh list dialog, so its list view is read from the new latest
		// dialog instead of reusing list.
		order.findViewById(R.id.dialog_orderinfo_pickup_branch_setting_linear).performClick();
		ListView again = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_branchlist_listview);
		until(() -> again.getChildCount() == 3);
		assertEquals("강남점 미사용", row(again, 0));
		assertEquals("본점 미사용", row(again, 1));
		assertEquals("역삼점 사용", row(again, 2));
	}

	/**
	 * Joins a row's branch name and its state label with one space, so "본점" and "사용" give "본점 사용".
	 * i indexes laid-out children.
	 */
	private static String row(ListView list, int i) {
		View row = list.getChildAt(i);
		return ((TextView) row.findViewById(R.id.dialog_branchlist_context_barnch_text)).getText() + " "
				+ ((TextView) row.findViewById(R.id.dialog_branchlist_context_active_text)).getText();
	}
}
