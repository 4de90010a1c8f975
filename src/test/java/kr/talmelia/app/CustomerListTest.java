/*
 * Exercises the customer screen and the order list's link into it. The first test adds two
 * customers through the customer dialog, then searches by a phone fragment and by an address word,
 * and renames one from its address cell. The second seeds two orders on the server that share one
 * customer key, then opens the customer dialog from the order grid's name cell and renames the
 * customer. It checks that both grid orders and the server record carry the new name. Helpers fill
 * and save the dialog, read a text from a RecyclerView row, and search a view tree for a name
 * cell.
 */
package kr.talmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import kr.talmelia.app.vo.bb_OrderListVO;
import standin.server.BackendServer;
import standin.server.Orders;

public class CustomerListTest extends AppTest {

	@Test
	public void searchAddAndEditCustomers() throws Exception {
		Main main = login("shop@example.com", join("shop@example.com"));
		CustomerList list = drawer(main, R.id.main_drawer_nav_customer, CustomerList.class);

		// The add button and the add image each open the customer dialog; save asserts that it
		// closes after OK.
		save(list, R.id.customerlist_customer_add_button, "김철수", "010-1234-5678", "서울시 강남구");
		save(list, R.id.customerlist_add_item_image, "이영희", "01099998888", "부산시 해운대구");
		RecyclerView rows = view(list, R.id.customerlist_listview);
		// "1234-5678" matches only 김철수. The wait checks both the adapter count and the laid-out
		// children, so that row 0 can be read.
		type(list, R.id.customerlist_search_edit, "1234-5678");
		click(list, R.id.customerlist_search_image);
		until(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
		assertEquals("김철수", text(rows, 0, R.id.customerlist_context_cust_name_text));
		assertEquals("010-1234-5678", text(rows, 0, R.id.customerlist_context_mobile_text));

		// Tapping the address cell opens the customer dialog filled with that row's stored data.
		rows.getChildAt(0).findViewById(R.id.customerlist_context_addr_text).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("서울시 강남구", ((TextView) dialog.findViewById(R.id.dialog_customer_addr1_edit)).getText().toString());
		((TextView) dialog.findViewById(R.id.dialog_customer_cust_name_edit)).setText("김철수2");
		dialog.findViewById(R.id.dialog_customer_ok_button).performClick();
		// The list refreshes after the save, so the test polls until row 0 shows the new name.
		until(() -> "김철수2".equals(text(rows, 0, R.id.customerlist_context_cust_name_text)));
		assertFalse(dialog.isShowing());

		// "구" occurs in both addresses (강남구 and 해운대구), so both customers return, with 이영희 listed
		// first.
		type(list, R.id.customerlist_search_edit, "구");
		click(list, R.id.customerlist_search_image);
		until(() -> rows.getChildCount() == 2);
		assertEquals("이영희", text(rows, 0, R.id.customerlist_context_cust_name_text));
		assertEquals("김철수2", text(rows, 1, R.id.customerlist_context_cust_name_text));
	}

	@Test
	public void theOrderListsCustomerNameOpensTheCustomer() throws Exception {
		String password = join("shop@example.com");
		String key = session("shop@example.com", password);
		// data1 of job 5030 holds the new customer's key, which both seeded orders carry as
		// ccodekey.
		String ccodekey = (String) result(post(5030, "p0", "3", "p1", "", "p2", "김철수", "p3", "01012345678", "sessionkey", key))
				.get("data1");
		for (int i = 0; i < 2; i++) {
			Orders.add(server.store, server.store.users.get("shop@example.com"),
					BackendServer.row("ccodekey", ccodekey, "cust_name", "김철수", "mobile", "01012345678"));
		}
		Main main = login("shop@example.com", password);
		// The grid fills after login, so the test polls for the name cell before clicking it.
		until(() -> find(main.getWindow().getDecorView(), "김철수") != null);
		find(main.getWindow().getDecorView(), "김철수").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The stored mobile 01012345678 is shown in the dialog as 010-1234-5678.
		assertEquals("010-1234-5678", ((TextView) dialog.findViewById(R.id.dialog_customer_mobile_edit)).getText().toString());
		((TextView) dialog.findViewById(R.id.dialog_customer_cust_name_edit)).setText("김영수");
		dialog.findViewById(R.id.dialog_customer_ok_button).performClick();
		until(() -> find(main.getWindow().getDecorView(), "김영수") != null);
		// both orders of the customer take the new name
		GridView orders = view(main, R.id.frag_orderlist_gridview);
		// Two orders share the key, so the rename must reach both grid items.
		assertEquals(2, orders.getCount());
		for (int i = 0; i < 2; i++) {
			assertEquals("김영수", ((bb_OrderListVO) orders.getItemAtPosition(i)).cust_name);
		}
		assertEquals("김영수", result(post(5030, "p0", "1", "p1", ccodekey, "sessionkey", key)).get("cust_name"));
		assertFalse(dialog.isShowing());
	}

	/**
	 * Depth-first search for the first view that has the grid's name-cell id and whose text equals
	 * text. The id is tested before the cast to TextView, and the loop runs only for view groups.
	 * Returns null when nothing matches.
	 */
	private static View find(View view, String text) {
		if (view.getId() == R.id.frag_orderlist_grid_context_name_text && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Clicks button, fills the name, mobile and first address line of the latest dialog, and
	 * presses OK. The dialog must then be closed, so an input the dialog rejects fails the test
	 * here.
	 */
	private static void save(CustomerList list, int button, String name, String mobile, String addr) {
		click(list, button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.dialog_customer_cust_name_edit)).setText(name);
		((TextView) dialog.findViewById(R.id.dialog_customer_mobile_edit)).setText(mobile);
		((TextView) dialog.findViewById(R.id.dialog_customer_addr1_edit)).setText(addr);
		dialog.findViewById(R.id.dialog_customer_ok_button).performClick();
		assertFalse(dialog.isShowing());
	}

	/**
	 * row indexes laid-out child views, not adapter positions, so it is only valid for rows on
	 * screen.
	 */
	private static String text(RecyclerView rows, int row, int id) {
		return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
	}
}
