/*
 * Tests the order dialog and the dialogs it opens, all reached from Main's order grid or its menu.
 * Most tests call start to seed orders for one shop user in the server store, log in and wait
 * until the grid holds them. openRow then taps a row's order number and waits for the dialog to
 * load. After a save the assertions compare three places that must agree: the stored rows read
 * through order(), the dialog's fields, and a freshly built grid row. Dialogs from earlier tests
 * can still be shown, so shown picks the last shown dialog of a given type rather than the latest
 * dialog.
 */
package kr.talmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.BackendServer.row;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import kr.talmelia.app.dialog.DialogCustomerAddr;
import kr.talmelia.app.dialog.DialogOrderDetail;
import kr.talmelia.app.dialog.DialogOrderInfo;
import kr.talmelia.app.dialog.DialogOrderOpen;
import kr.talmelia.app.dialog.DialogSMS;
import standin.server.Orders;

/** Jobs 24-29, 31, 35 and 36: the order dialog and its helpers, reached from Main's order list. */
public class OrderDialogTest extends AppTest {

	/**
	 * user and main are set by start, or directly in the SMS test, and the helpers read them, so
	 * they must be set before any helper runs.
	 */
	private static final String EMAIL = "shop@example.com";
	private JSONObject user;
	private Main main;

	/**
	 * Joins a shop (with no pickup branch), lets customers put the orders in, logs in and waits for
	 * the order list to show them.
	 */
	private void start(JSONObject... orders) throws Exception {
		String password = join(EMAIL);
		user = server.store.users.get(EMAIL);
		// Orders go into the store before login, so they are present when Main opens.
		for (JSONObject o : orders) {
			Orders.add(server.store, user, o);
		}
		main = login(EMAIL, password);
		// The wait compares the grid count with orders.length, so it is skipped when no orders
		// were given.
		if (orders.length > 0) {
			until(() -> grid().getAdapter() != null && grid().getAdapter().getCount() == orders.length);
		}
	}

	private AdapterView<?> grid() {
		return main.findViewById(R.id.frag_orderlist_gridview);
	}

	/** A fresh view of the list row (newest order first). */
	private View listRow(int position) {
		// Passing null as convertView makes the adapter build a new view, so the row reflects
		// current adapter data even when it is not on screen.
		return grid().getAdapter().getView(position, null, grid());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Dialog parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The last dialog of the type shown (Main screens of earlier tests stay subscribed to EventBus and open theirs first). */
	@SuppressWarnings("unchecked")
	private static <T extends Dialog> T shown(Class<T> type) {
		T last = null;
		// Every shown dialog is scanned and the last match kept, so the newest of that type wins.
		// Returns null when none matches.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			last = type.isInstance(d) ? (T) d : last;
		}
		return last;
	}

	/** Taps a row's order number and waits for the order dialog to load it (6014 job 1). */
	private DialogOrderInfo openRow(int position) throws Exception {
		listRow(position).findViewById(R.id.frag_orderlist_grid_context_orderno_text).performClick();
		DialogOrderInfo d = shown(DialogOrderInfo.class);
		// The order number field fills only once the order has loaded, so a non-empty value marks
		// the dialog ready.
		until(() -> !text(d, R.id.dialog_orderinfo_orderno_edit).isEmpty());
		return d;
	}

	private JSONObject order(int index) {
		// Stored orders are indexed in insertion order: 0 is the first seeded order, and 1 is a
		// later one such as a copy.
		return server.store.rows(user, "orders").get(index);
	}

	@SuppressWarnings("unchecked")
	private static JSONArray line(int seqno, String iname, int cost, int qty) {
		// Builds a one-item array in the shape kept under an order's lines.
		JSONArray lines = new JSONArray();
		lines.add(row("seqno", seqno, "iname", iname, "cost", cost, "qty", qty));
		return lines;
	}

	@Test
	public void editingAnOrderSavesItAndRefreshesTheRow() throws Exception {
		start(row("cust_name", "홍길동", "mobile", "01099998888", "delivery_gbn", "배달", "pay_gbn", "현금", "addr", "서울", "tamt", 12000));
		DialogOrderInfo d = openRow(0);
		assertEquals("홍길동", text(d, R.id.dialog_orderinfo_cust_name_text));

		((TextView) d.findViewById(R.id.dialog_orderinfo_memo_edit)).setText("문앞에 두세요");
		// The packing image followed by OK saves packing as Y, the memo and a status of 22.
		d.findViewById(R.id.dialog_orderinfo_packing_image).performClick();
		d.findViewById(R.id.dialog_orderinfo_ok_button).performClick();
		until(() -> !d.isShowing());

		assertEquals("문앞에 두세요", order(0).get("memo"));
		assertEquals("22", order(0).get("status"));
		assertEquals("Y", order(0).get("packing"));
		// listRow builds a new view, so this shows that the adapter holds the refreshed order.
		assertEquals("문앞에 두세요", text(listRow(0), R.id.frag_orderlist_grid_context_memo_text));
	}

	@Test
	public void leftShiftOpensAnEmptyOrderThatOkInserts() throws Exception {
		start();
		// Left Shift opens an order dialog with an empty order number, so OK inserts a new order
		// instead of updating one.
		main.onKeyDown(KeyEvent.KEYCODE_SHIFT_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
		until(() -> shown(DialogOrderInfo.class) != null);
		DialogOrderInfo d = shown(DialogOrderInfo.class);
		assertEquals("", text(d, R.id.dialog_orderinfo_orderno_edit));

		((TextView) d.findViewById(R.id.dialog_orderinfo_contents_edit)).setText("사과 한 상자");
		((TextView) d.findViewById(R.id.dialog_orderinfo_tamt_edit)).setText("30,000");
		// "30,000" is stored as the long 30000, so the comma is dropped before the save.
		d.findViewById(R.id.dialog_orderinfo_ok_button).performClick();
		until(() -> !d.isShowing());

		List<JSONObject> orders = server.store.rows(user, "orders");
		assertEquals(1, orders.size());
		assertEquals("사과 한 상자", orders.get(0).get("contents"));
		assertEquals(30000L, orders.get(0).get("tamt"));
	}

	@Test
	public void copyingAnOrderInsertsANewWaitingOrder() throws Exception {
		start(row("cust_name", "홍길동", "mobile", "01099998888", "status", "30", "contents", "배 2", "tamt", 6000,
				"ordernumber", "A123", "lines", line(1, "배", 3000, 2)));
		DialogOrderInfo d = openRow(0);
		// Copy and then OK insert a second order with status 00, an empty ordernumber and a new
		// orderno. Customer, contents and amount are kept, and the source order stays at status
		// 30.
		d.findViewById(R.id.dialog_orderinfo_copy_image).performClick();
		d.findViewById(R.id.dialog_orderinfo_ok_button).performClick();
		until(() -> server.store.rows(user, "orders").size() == 2 && !d.isShowing());

		JSONObject copy = order(1);
		assertEquals("00", copy.get("status"));
		assertEquals("홍길동", copy.get("cust_name"));
		assertEquals("", copy.get("ordernumber"));
		assertEquals("배 2", copy.get("contents"));
		assertEquals(6000L, copy.get("tamt"));
		assertFalse(copy.get("orderno").equals(order(0).get("orderno")));
		assertEquals("30", order(0).get("status"));
		// the dialog reloads the new copy, not the order it was copied from
		assertEquals(copy.get("orderno"), text(d, R.id.dialog_orderinfo_orderno_edit));
	}

	@Test
	public void cancellingACardPaidOrderAsksFirstThenSavesStatus40() throws Exception {
		start(row("cust_name", "홍길동", "status", "10", "pay_gbn", "카드", "ordernumber", "A123", "tamt", 9000));
		DialogOrderInfo d = openRow(0);
		// For a card payment, cancel and then OK first show a confirmation mentioning 승인취소. The
		// status stays 10 until the positive button is pressed, then becomes 40.
		d.findViewById(R.id.dialog_orderinfo_order_cancel_image).performClick();
		d.findViewById(R.id.dialog_orderinfo_ok_button).performClick();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().contains("승인취소"));
		assertEquals("10", order(0).get("status"));

		confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
		until(() -> !d.isShowing());
		assertEquals("40", order(0).get("status"));
	}

	@Test
	public void editingItemQuantitiesSavesTheLinesAndUpdatesDialogAndRow() throws Exception {
		String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
		start(row("cust_name", "홍길동", "lines", line(1, "사과", 1000, 2)));
		// Both items are stored for today's date with disp_gbn Y, and the detail dialog lists
		// both.
		for (Object[] item : new Object[][] { { 1, "사과", 1000 }, { 2, "배", 2000 } }) {
			server.store.rows(user, "items").add(row("seqno", item[0], "order_date", today, "sort", item[0], "iname", item[1],
					"disp", item[1], "cost", item[2], "disp_gbn", "Y"));
		}
		DialogOrderInfo info = openRow(0);
		info.findViewById(R.id.dialog_orderinfo_contents_text).performClick();
		DialogOrderDetail detail = shown(DialogOrderDetail.class);
		ListView items = detail.findViewById(R.id.dialog_orderdetail_listview);
		assertEquals(2, items.getAdapter().getCount());
		// Picks 배 (position 1) and presses 3 and then s2, which leaves its quantity at 3.
		items.performItemClick(null, 1, 1);
		for (int id : new int[] { R.id.keyboardv_3_text, R.id.keyboardv_s2_text }) {
			detail.findViewById(id).performClick();
		}
		// a quantity of 100 or more, typed on the keypad, stays when its row is picked again
		items.performItemClick(null, 0, 0);
		// Idling the main looper runs the queued tasks from the row pick before keys are typed.
		shadowOf(Looper.getMainLooper()).idle();
		// 1, 2, 0 and then s2 set 사과 to 120, and picking row 0 again must keep 120.
		for (int id : new int[] { R.id.keyboardv_1_text, R.id.keyboardv_2_text, R.id.keyboardv_0_text, R.id.keyboardv_s2_text }) {
			detail.findViewById(id).performClick();
		}
		items.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		detail.findViewById(R.id.dialog_orderdetail_ok_button).performClick();
		until(() -> !detail.isShowing());

		assertEquals("사과 120, 배 3", order(0).get("contents"));
		// 120 × 1000 + 3 × 2000 = 126000.
		assertEquals(126000L, order(0).get("tamt"));
		assertEquals("사과 120, 배 3", text(info, R.id.dialog_orderinfo_contents_text));
		assertEquals("126000", text(info, R.id.dialog_orderinfo_tamt_edit));
		assertEquals("사과 120, 배 3", text(listRow(0), R.id.frag_orderlist_grid_context_contents_text));
	}

	@Test
	public void addressBookFillsMobileAddressAndDoorCode() throws Exception {
		// Both orders share customer C7, and only the first has mobile, address and door code. Row
		// 0 is the newest order, the second one, which the address book fills in.
		start(row("cust_name", "홍길동", "ccodekey", "C7", "mobile", "01011112222", "addr", "서울 중구 1", "door_pw", "1234"),
				row("cust_name", "홍길동", "ccodekey", "C7", "delivery_gbn", "배달"));
		DialogOrderInfo d = openRow(0);
		d.findViewById(R.id.dialog_orderinfo_customeraddr_image).performClick();
		DialogCustomerAddr book = shown(DialogCustomerAddr.class);
		ListView list = book.findViewById(R.id.dialog_customeraddr_listview);
		// Choosing the book's first entry and pressing OK copies the address and door code into
		// the dialog; the save also stores the mobile.
		list.performItemClick(null, 0, 0);
		book.findViewById(R.id.dialog_customeraddr_ok_button).performClick();
		assertEquals("서울 중구 1", text(d, R.id.dialog_orderinfo_addr_edit));
		assertEquals("1234", text(d, R.id.dialog_orderinfo_door_pw_edit));

		d.findViewById(R.id.dialog_orderinfo_ok_button).performClick();
		until(() -> !d.isShowing());
		assertEquals("서울 중구 1", order(1).get("addr"));
		assertEquals("01011112222", order(1).get("mobile"));
	}

	@Test
	public void phoneAndSmsIconsOpenTheDialerAndTheSmsApp() throws Exception {
		start(row("cust_name", "홍길동", "mobile", "01099998888"));
		DialogOrderInfo d = openRow(0);
		d.findViewById(R.id.dialog_orderinfo_phone_call_image).performClick();
		// The phone icon starts ACTION_DIAL with a tel: URI of the order's mobile; the SMS icon
		// starts ACTION_SENDTO with an sms: URI.
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:01099998888", call.getData().toString());

		d.findViewById(R.id.dialog_orderinfo_sms_image).performClick();
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("sms:01099998888", sms.getData().toString());
	}

	@Test
	public void orderOpenMakesALinkUrlAndCopiesIt() throws Exception {
		start();
		shadowOf(main).clickMenuItem(R.id.main_menu_order_open);
		DialogOrderOpen d = shown(DialogOrderOpen.class);
		String date = text(d, R.id.dialog_orderopen_order_date_text);
		d.findViewById(R.id.dialog_orderopen_order_date_text).performClick();
		Dialog calendar = ShadowDialog.getLatestDialog();
		// Closing the calendar without a pick leaves the date text as it was.
		calendar.findViewById(R.id.dialog_calendar_close_linear).performClick();
		assertFalse(calendar.isShowing());
		assertEquals(date, text(d, R.id.dialog_orderopen_order_date_text));
		((TextView) d.findViewById(R.id.dialog_orderopen_mobile_text)).setText("010-5555-6666");
		// OK stores a link row with the mobile stripped of hyphens, shows its URL and copies the
		// URL to the clipboard.
		d.findViewById(R.id.dialog_orderopen_ok_button).performClick();

		String url = text(d, R.id.dialog_orderopen_url_text);
		JSONObject link = server.store.rows(user, "links").get(0);
		assertEquals(link.get("url"), url);
		assertEquals("01055556666", link.get("mobile"));
		ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());

		// the SMS button texts the link to the number typed in the field
		d.findViewById(R.id.dialog_orderopen_sms_button).performClick();
		DialogSMS sms = shown(DialogSMS.class);
		// The SMS dialog keeps the number as typed, with its hyphens, and takes the link as the
		// message.
		assertEquals("010-5555-6666", text(sms, R.id.dialog_sms_mobile_text));
		assertEquals(url, text(sms, R.id.dialog_sms_message_edit));
	}

	@Test
	public void smsGoesThroughTheServerWithTheServiceElseThroughThePhone() throws Exception {
		String password = join(EMAIL);
		user = server.store.users.get(EMAIL);
		// With service_sms Y the message goes through the server as an sms row, and its text is
		// kept in the local pr_keyword_sms table.
		user.put("service_sms", "Y");
		main = login(EMAIL, password);
		DialogSMS d = sendSms("01055556666", "주문 링크입니다");
		until(() -> !d.isShowing());
		JSONObject sent = server.store.rows(user, "sms").get(0);
		assertEquals("01055556666", sent.get("mobile"));
		assertEquals("주문 링크입니다", sent.get("message"));
		// Flag 0 is SQLiteDatabase.OPEN_READWRITE.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("db_odservice.db").getPath(), null, 0);
		try (Cursor kept = db.rawQuery("select keyword from pr_keyword_sms", null)) {
			assertTrue(kept.moveToFirst());
			assertEquals("주문 링크입니다", kept.getString(0));
		}

		// After the flag is set to N and the user logs in again, the message goes to the phone's
		// SMS app with sms_body, and the server still holds one sms row.
		user.put("service_sms", "N");
		main = login(EMAIL, password);
		sendSms("01077778888", "안녕하세요");
		Intent phone = shadowOf(main).getNextStartedActivity();
		assertEquals("sms:01077778888", phone.getData().toString());
		assertEquals("안녕하세요", phone.getStringExtra("sms_body"));
		assertEquals(1, server.store.rows(user, "sms").size());
	}

	/** Opens the SMS dialog from the order-open dialog and presses OK. */
	private DialogSMS sendSms(String mobile, String message) throws Exception {
		shadowOf(main).clickMenuItem(R.id.main_menu_order_open);
		DialogOrderOpen open = shown(DialogOrderOpen.class);
		// OK must come before the SMS button, which texts the link that OK creates.
		open.findViewById(R.id.dialog_orderopen_ok_button).performClick();
		open.findViewById(R.id.dialog_orderopen_sms_button).performClick();
		DialogSMS d = shown(DialogSMS.class);
		((TextView) d.findViewById(R.id.dialog_sms_mobile_text)).setText(mobile);
		((TextView) d.findViewById(R.id.dialog_sms_message_edit)).setText(message);
		d.findViewById(R.id.dialog_sms_ok_button).performClick();
		return d;
	}
}
