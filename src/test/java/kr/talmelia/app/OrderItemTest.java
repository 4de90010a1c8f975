package kr.talmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;
import standin.server.Orders;

@Config(qualifiers = "w360dp-h640dp")
public class OrderItemTest extends AppTest {

	private static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

	private Main main;
	private String key;

	@Test
	public void listsTheDaysProductsAndSettings() throws Exception {
		start();
		String oicode = String.valueOf(result(post(5025, "p1", TODAY, "sessionkey", key)).get("oicode"));
		long apple = add(TODAY, "사과", "1500");
		add(TODAY, "배", "2000");
		post(5027, "p1", oicode, "p2", "Y", "p3", "N", "p4", "10000", "p5", "만원 이상 주문", "p101", "", "sessionkey", key);
		Orders.add(server.store, server.store.users.get("shop@example.com"),
				BackendServer.row("lines", java.util.Arrays.asList(BackendServer.row("seqno", apple, "iname", "사과", "qty", 3, "cost", 1500))));

		OrderItem item = open();
		RecyclerView rows = view(item, R.id.orderitem_listview);
		until(() -> rows.getChildCount() == 2);
		assertEquals("사과 1,500원", text(rows, 0, R.id.orderitem_context_disp_text));
		assertEquals("3", text(rows, 0, R.id.orderitem_context_order_qty_text));
		assertEquals("배 2,000원", text(rows, 1, R.id.orderitem_context_disp_text));
		assertEquals("10000", ((TextView) view(item, R.id.orderitem_min_amt_edit)).getText().toString());
		assertEquals("만원 이상 주문", ((TextView) view(item, R.id.orderitem_min_amt_message_edit)).getText().toString());

		String date = ((TextView) view(item, R.id.orderitem_order_date_text)).getText().toString();
		click(item, R.id.orderitem_calendar_image);
		Dialog calendar = ShadowDialog.getLatestDialog();
		calendar.findViewById(R.id.dialog_calendar_close_linear).performClick();
		assertFalse(calendar.isShowing());
		assertEquals(date, ((TextView) view(item, R.id.orderitem_order_date_text)).getText().toString());
	}

	@Test
	public void addsAndEditsAProduct() throws Exception {
		start();
		OrderItem item = open();
		RecyclerView rows = view(item, R.id.orderitem_listview);
		click(item, R.id.orderitem_order_item_add_button);
		// a cost too large for the field is refused with a message, and the dialog stays open
		Dialog dialog = fill("사과", "개", "3,000,000,000", "10");
		dialog.findViewById(R.id.dialog_orderitem_ok_button).performClick();
		assertEquals("판매금액과 재고수량을 확인하세요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(dialog.isShowing());
		((TextView) dialog.findViewById(R.id.dialog_orderitem_cost_edit)).setText("1,500");
		dialog.findViewById(R.id.dialog_orderitem_ok_button).performClick();
		until(() -> rows.getChildCount() == 1);
		assertFalse(dialog.isShowing());
		assertEquals("사과 1,500원/개", text(rows, 0, R.id.orderitem_context_disp_text));

		click(item, R.id.orderitem_add_item_image);
		Dialog again = fill("사과", "", "900", "1");
		again.findViewById(R.id.dialog_orderitem_ok_button).performClick();
		assertEquals("이미 추가된 품목입니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(again.isShowing());
		assertEquals(1, rows.getAdapter().getItemCount());
		again.dismiss();

		rows.getChildAt(0).findViewById(R.id.orderitem_context_cost_text).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("사과", ((TextView) dialog.findViewById(R.id.dialog_orderitem_iname_edit)).getText().toString());
		dialog.findViewById(R.id.dialog_orderitem_1000_button).performClick();
		dialog.findViewById(R.id.dialog_orderitem_ok_button).performClick();
		until(() -> "1,000".equals(text(rows, 0, R.id.orderitem_context_qty_text)));
		JSONObject apple = (JSONObject) server.store.rows(server.store.users.get("shop@example.com"), "items").get(0);
		assertEquals(1000, ((Number) apple.get("stock")).intValue());
		assertEquals(1, server.store.rows(server.store.users.get("shop@example.com"), "items").size());
	}

	@Test
	public void importsProductsFromAnEarlierDate() throws Exception {
		start();
		add("20240105", "사과", "1500");
		long pear = add("20240105", "배", "2000");
		String oicode = String.valueOf(result(post(5025, "p1", "20240105", "sessionkey", key)).get("oicode"));
		post(5028, "p1", oicode, "p2", String.valueOf(pear), "p3", "N", "sessionkey", key);
		OrderItem item = open();

		click(item, R.id.orderitem_order_item_list_button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("2024-01-05 (2품목)", ((Spinner) dialog.findViewById(R.id.dialog_orderitemlist_order_date_spinner)).getSelectedItem());
		ListView list = dialog.findViewById(R.id.dialog_orderitemlist_listview);
		until(() -> list.getChildCount() == 1);
		dialog.findViewById(R.id.dialog_orderitemlist_item_all_checkbox).performClick();
		until(() -> list.getChildCount() == 2);
		ViewGroup pearRow = (ViewGroup) list.getChildAt(1);
		assertEquals("배 2,000원", ((TextView) pearRow.findViewById(R.id.dialog_orderitemlist_context_iname_text)).getText().toString());
		pearRow.getChildAt(0).performClick();
		dialog.findViewById(R.id.dialog_orderitemlist_ok_button).performClick();

		RecyclerView rows = view(item, R.id.orderitem_listview);
		until(() -> rows.getChildCount() == 1);
		assertEquals("배 2,000원", text(rows, 0, R.id.orderitem_context_disp_text));
	}

	@Test
	public void theImportListEmptiesForADateWithoutShownProducts() throws Exception {
		start();
		OrderItem item = open();
		// no earlier date yet: the "all items" box has no date to query
		click(item, R.id.orderitem_order_item_list_button);
		Dialog none = ShadowDialog.getLatestDialog();
		none.findViewById(R.id.dialog_orderitemlist_item_all_checkbox).performClick();
		none.findViewById(R.id.dialog_orderitemlist_close_button).performClick();

		add("20240106", "사과", "1500");
		long pear = add("20240105", "배", "2000");
		String oicode = String.valueOf(result(post(5025, "p1", "20240105", "sessionkey", key)).get("oicode"));
		post(5028, "p1", oicode, "p2", String.valueOf(pear), "p3", "N", "sessionkey", key);
		click(item, R.id.orderitem_order_item_list_button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.dialog_orderitemlist_listview);
		until(() -> list.getChildCount() == 1);
		((Spinner) dialog.findViewById(R.id.dialog_orderitemlist_order_date_spinner)).setSelection(1);
		until(() -> "데이타가 존재하지 않습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getCount());
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void dragReordersTheProductsAndSaveKeepsOrderAndSettings() throws Exception {
		start();
		add(TODAY, "A", "100");
		add(TODAY, "B", "200");
		add(TODAY, "C", "300");
		OrderItem item = open();
		RecyclerView rows = view(item, R.id.orderitem_listview);
		until(() -> rows.getChildCount() == 3);
		callback(item).onMove(rows, rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(2));
		click(item, R.id.orderitem_use_gbn_image);
		type(item, R.id.orderitem_min_amt_edit, "5,000");
		type(item, R.id.orderitem_min_amt_message_edit, "5천원 이상");
		click(item, R.id.orderitem_save_button);

		JSONObject day = (JSONObject) server.store.rows(server.store.users.get("shop@example.com"), "itemdays").get(0);
		// the reload after the save numbers the rows again
		until(() -> rows.getChildCount() == 3 && "3".equals(text(rows, 2, R.id.orderitem_context_no_text)));
		assertEquals("B 200원", text(rows, 0, R.id.orderitem_context_disp_text));
		assertEquals("A 100원", text(rows, 2, R.id.orderitem_context_disp_text));
		assertEquals("Y", day.get("use_gbn"));
		assertEquals(5000, ((Number) day.get("min_amt")).intValue());
		assertEquals("5천원 이상", day.get("min_amt_message"));
	}

	@Test
	public void swipeHidesAndShowsAProduct() throws Exception {
		start();
		add(TODAY, "A", "100");
		long b = add(TODAY, "B", "200");
		OrderItem item = open();
		RecyclerView rows = view(item, R.id.orderitem_listview);
		ItemTouchHelper.Callback swipe = callback(item);
		until(() -> rows.getChildCount() == 2);

		int toasts = ShadowToast.shownToastCount();
		swipe.onSwiped(rows.findViewHolderForAdapterPosition(1), ItemTouchHelper.END);
		JSONObject bRow = (JSONObject) server.store.rows(server.store.users.get("shop@example.com"), "items").get(1);
		until(() -> ShadowToast.shownToastCount() > toasts && rows.getChildCount() == 2);
		assertEquals("N", bRow.get("disp_gbn"));
		TextView disp = rows.getChildAt(1).findViewById(R.id.orderitem_context_disp_text);
		assertEquals(Color.RED, disp.getCurrentTextColor());
		assertTrue((disp.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(b, ((Number) bRow.get("seqno")).longValue());

		swipe.onSwiped(rows.findViewHolderForAdapterPosition(1), ItemTouchHelper.START);
		until(() -> "Y".equals(bRow.get("disp_gbn")));
	}

	@Test
	public void previewOpensTheCustomersOrderPage() throws Exception {
		start();
		OrderItem item = open();
		click(item, R.id.orderitem_prev_button);
		Intent browser = shadowOf(item).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://order-web.example/Order?mode=21001=N" + server.store.users.get("shop@example.com").get("mcodekey"),
				browser.getDataString());
	}

	private void start() throws Exception {
		String password = join("shop@example.com");
		key = session("shop@example.com", password);
		main = login("shop@example.com", password);
	}

	private OrderItem open() throws Exception {
		OrderItem item = drawer(main, R.id.main_drawer_nav_orderitem, OrderItem.class);
		until(() -> item.mOrderItemVO.oicode > 0);
		return item;
	}

	/** Adds a product to the day as the product dialog does and returns its seqno. */
	private long add(String date, String name, String cost) throws Exception {
		return ((Number) result(post(5026, "p1", date, "p101", "0\u0017", "p102", name + "\u0017", "p103", "\u0005\u0017",
				"p104", cost + "\u0017", "p105", "10\u0017", "p106", "Y\u0017", "p107", "N\u0017", "sessionkey", key)).get("int_value1")).longValue();
	}

	private static Dialog fill(String name, String unit, String cost, String stock) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.dialog_orderitem_iname_edit)).setText(name);
		((TextView) dialog.findViewById(R.id.dialog_orderitem_unit_edit)).setText(unit);
		((TextView) dialog.findViewById(R.id.dialog_orderitem_cost_edit)).setText(cost);
		((TextView) dialog.findViewById(R.id.dialog_orderitem_stock_edit)).setText(stock);
		return dialog;
	}

	/** The drag and swipe callback the screen attached to its list. */
	private static ItemTouchHelper.Callback callback(OrderItem item) throws Exception {
		Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
		f.setAccessible(true);
		return (ItemTouchHelper.Callback) f.get(item.mItemTouchHelper);
	}

	private static String text(RecyclerView rows, int row, int id) {
		return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
	}
}
