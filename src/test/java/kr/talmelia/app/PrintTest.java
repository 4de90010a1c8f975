package kr.talmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.BindException;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import kr.talmelia.app.dialog.DialogOrderInfo;
import kr.talmelia.app.dialog.DialogPrintOption;
import standin.printer.NetworkPrinter;
import standin.server.BackendServer;
import standin.server.Orders;

/** Jobs 17, 18, 19, 32 and 33: orders reach a network printer from the order list and the order dialog. */
@Config(qualifiers = "w320dp-h900dp") // a phone tall enough to show three orders
public class PrintTest extends AppTest {

	private NetworkPrinter printer;
	private JSONObject user;

	@After
	public void stopPrinter() throws Exception {
		// printer stays null when shop() was never reached, and it is briefly null inside hoin().
		if (printer != null) {
			printer.stop();
		}
	}

	/** A shop with the given orders (customer, delivery run) whose brand-0 printer is the stand-in. */
	private Main shop(Object... customersAndRuns) throws Exception {
		printer = new NetworkPrinter().start();
		String password = join("shop@example.com");
		user = server.store.users.get("shop@example.com");
		// Arguments come in pairs, so three orders take six values. Every order gets the same
		// single line of 2 at 5000, a total of 10,000.
		for (int i = 0; i < customersAndRuns.length; i += 2) {
			JSONArray lines = new JSONArray();
			lines.add(BackendServer.row("seqno", 1, "iname", "사과", "cost", 5000, "qty", 2));
			Orders.add(server.store, user, BackendServer.row("cust_name", customersAndRuns[i], "mobile", "01099998888",
					"addr", "서울시 중구 1", "delivery_gbn", "배달", "pay_gbn", "현금", "deliveryno", customersAndRuns[i + 1],
					"lines", lines));
		}
		Main main = login("shop@example.com", password);
		register(0, "127.0.0.1:" + printer.port());
		// Waits for one grid row per pair; for example, shop("홍길동", 1, "김철수", 2) waits for 2 rows.
		until(() -> rows(main) == customersAndRuns.length / 2);
		return main;
	}

	private void register(int brand, String address) throws Exception {
		// Uses the session key stored by login, so register only works once login has run.
		String key = context.getSharedPreferences(context.getString(R.string.SHARED_PREFERENCE), 0).getString("SESSION_KEY", "");
		post(5005, "p0", "2", "p5", "" + brand, "p6", "카운터", "p7", address, "sessionkey", key);
	}

	private static int rows(Main main) {
		return ((ViewGroup) main.findViewById(R.id.frag_orderlist_gridview)).getChildCount();
	}

	private static View row(Main main, int i) {
		return ((ViewGroup) main.findViewById(R.id.frag_orderlist_gridview)).getChildAt(i);
	}

	/** Taps a view, then lets the screen settle as it would before the next tap. */
	private static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String order(int i) {
		return (String) server.store.rows(user, "orders").get(i).get("orderno");
	}

	private String printed() {
		return printer.receivedText("EUC-KR");
	}

	/** The dialog of that kind shown last (a progress dialog may have opened after it). */
	private static Dialog shown(Class<? extends Dialog> kind) {
		Dialog found = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// The loop keeps overwriting, so the last matching dialog in show order wins even when
			// other kinds opened after it.
			found = kind.isInstance(dialog) ? dialog : found;
		}
		return found;
	}

	/** Presses 발행 on the print dialog open now and waits until the batch is printed. */
	private void print() throws Exception {
		Dialog print = ShadowDialog.getLatestDialog();
		assertTrue(print instanceof DialogPrintOption);
		tap(print.findViewById(R.id.dialog_printoption_print_button));
		until(() -> !print.isShowing());
	}

	@Test
	public void rowReceiptIconPrintsTheChosenCopiesAndCountsThem() throws Exception {
		Main main = shop("홍길동", 0);
		tap(row(main, 0).findViewById(R.id.frag_orderlist_grid_context_receipt_image));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// These two taps switch off the office copy and change the mobile setting, leaving just
		// the customer and staff copies.
		tap(dialog.findViewById(R.id.dialog_printoption_office_image));
		tap(dialog.findViewById(R.id.dialog_printoption_is_print_mobile_checkbox));
		print();

		String text = printed();
		assertTrue(text, text.contains("고객용") && text.contains("직원용") && !text.contains("사무실용"));
		// the customer copy leaves the mobile out; the name goes as an image, the staff copy names the address
		assertEquals(text.indexOf("휴 대 폰: 010-9999-8888"), text.lastIndexOf("휴 대 폰: 010-9999-8888"));
		assertTrue(text, text.contains("주    소: 서울시 중구 1") && text.contains("사과 2")
				&& text.contains("주문금액:                           10,000"));
		// Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one equals
		// the number of occurrences. The order number followed by * appears once per copy, twice
		// here.
		assertEquals(2, text.split(Pattern.quote(order(0) + "*"), -1).length - 1);
		// One print is counted for each of the two copies, and the third slot stays at 0.
		assertEquals("1/1/0", server.store.rows(user, "orders").get(0).get("receipt_print_display"));
		TextView display = row(main, 0).findViewById(R.id.frag_orderlist_grid_context_receipt_print_display_text);
		// The row label is polled, because the shown code gives no point at which it has been
		// refreshed.
		until(() -> "1/1/0".equals(display.getText().toString()));
	}

	@Test
	public void barcodeIconAcceptsTheTickedWaitingOrderAndPrintsIt() throws Exception {
		Main main = shop("홍길동", 0, "김철수", 0);
		click(main, R.id.actionbartype1_order_list_image);
		click(main, R.id.actionbartype1_barcode_linear);
		until(() -> rows(main) == 2 && row(main, 1).findViewById(R.id.frag_orderlist_grid_context_select_linear).isShown());
		// Row 1 holds the first-added order here, which is why ticking it accepts order(0).
		tap(((ViewGroup) row(main, 1).findViewById(R.id.frag_orderlist_grid_context_select_linear)).getChildAt(0));
		assertEquals("바코드발행", ((TextView) view(main, R.id.frag_orderlist_function_button)).getText().toString());
		click(main, R.id.frag_orderlist_function_button);
		until(() -> ShadowDialog.getLatestDialog() instanceof DialogPrintOption);

		// Accepting moves the ticked order from status 00 to 10 and drops it from this waiting
		// list, leaving one row.
		assertEquals("10", server.store.rows(user, "orders").get(0).get("status"));
		assertEquals("00", server.store.rows(user, "orders").get(1).get("status"));
		assertEquals(1, rows(main));
		print();
		until(() -> printed().contains(order(0) + "*"));
		assertFalse(printed().contains(order(1) + "*"));
	}

	@Test
	public void reprintPrintsEverySelectedOrder() throws Exception {
		Main main = shop("홍길동", 0, "김철수", 0);
		click(main, R.id.frag_orderlist_choice_image);
		click(main, R.id.frag_orderlist_select_all_checkbox);
		// With every row selected, the function button turns into reprint, and each selected order
		// is printed and counted on all three copies.
		assertEquals("재발행", ((TextView) view(main, R.id.frag_orderlist_function_button)).getText().toString());
		click(main, R.id.frag_orderlist_function_button);
		print();

		until(() -> printed().contains(order(0) + "*") && printed().contains(order(1) + "*"));
		assertEquals("1/1/1", server.store.rows(user, "orders").get(1).get("receipt_print_display"));
	}

	@Test
	public void deliveryGoIconPrintsTheOrdersOfTheRun() throws Exception {
		// The runs are 1, 2, 1, so the first and third orders share run 1 and starting that run
		// should print two orders.
		Main main = shop("홍길동", 1, "김철수", 2, "이영희", 1);
		tap(row(main, 0).findViewById(R.id.frag_orderlist_grid_context_orderno_text));
		Dialog order = shown(DialogOrderInfo.class);
		// Waiting for the run number shows the dialog has loaded before the delivery-go tap; row 0
		// is on run 1.
		until(() -> "1".equals(((TextView) order.findViewById(R.id.dialog_orderinfo_deliveryno_text)).getText().toString()));
		tap(order.findViewById(R.id.dialog_orderinfo_deliverygo_image));
		Dialog list = ShadowDialog.getLatestDialog();
		assertEquals("발행 2 건", ((TextView) list.findViewById(R.id.dialog_printoption_print_button)).getText().toString());
		tap(list.findViewById(R.id.dialog_printoption_delivery_barcode_checkbox));
		print();

		until(() -> printed().contains(order(2) + "*"));
		// The order on run 2 is left out, and the run printout adds a 배송시작 line.
		assertTrue(printed().contains(order(0) + "*") && !printed().contains(order(1) + "*"));
		assertTrue(printed().contains("배송시작: "));
	}

	/** Makes the shop's printer a Hoin one. */
	private void hoin() throws Exception {
		// a Hoin printer is reached on port 9100, so the stand-in listens there on a loopback address of its own
		printer.stop();
		printer = null;
		// Picks random addresses under 127.0 with a last byte from 2 to 251, which skips
		// 127.0.0.1. It retries on BindException until one address binds port 9100.
		for (Random random = new Random(); printer == null;) {
			String address = "127.0." + random.nextInt(250) + "." + (2 + random.nextInt(250));
			try {
				printer = new NetworkPrinter(address, 9100).start();
				// The old printer rows are dropped first, so the Hoin entry is the only printer
				// row.
				server.store.rows(user, "printers").clear();
				register(2, address);
			} catch (BindException e) {
			}
		}
	}

	@Test
	public void hoinPrinterGetsTheCustomerLineFromTheOrderDialog() throws Exception {
		Main main = shop("홍길동", 0);
		hoin();
		tap(row(main, 0).findViewById(R.id.frag_orderlist_grid_context_orderno_text));
		Dialog order = shown(DialogOrderInfo.class);
		until(() -> "홍길동".equals(((TextView) order.findViewById(R.id.dialog_orderinfo_cust_name_text)).getText().toString()));
		tap(order.findViewById(R.id.dialog_orderinfo_receipt_image));
		// Presses print directly instead of calling print(), relying on the defaults of the print
		// dialog opened from the order dialog.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_printoption_print_button));

		// A Hoin print counts all three copies and sends the customer as a "홍길동 귀하" line, which
		// can be matched as text.
		until(() -> "1/1/1".equals(server.store.rows(user, "orders").get(0).get("receipt_print_display")));
		until(() -> printed().contains("홍길동 귀하"));
	}

	@Test
	public void hoinPrinterReprintsEverySelectedOrder() throws Exception {
		Main main = shop("홍길동", 0, "김철수", 0);
		hoin();
		click(main, R.id.frag_orderlist_choice_image);
		click(main, R.id.frag_orderlist_select_all_checkbox);
		click(main, R.id.frag_orderlist_function_button);
		print();

		until(() -> printed().contains("홍길동 귀하") && printed().contains("김철수 귀하"));
		assertEquals("1/1/1", server.store.rows(user, "orders").get(0).get("receipt_print_display"));
		assertEquals("1/1/1", server.store.rows(user, "orders").get(1).get("receipt_print_display"));
	}

	@Test
	public void unreachablePrinterShowsTheAlertAndCountsNothing() throws Exception {
		Main main = shop("홍길동", 0);
		printer.stop();
		tap(row(main, 0).findViewById(R.id.frag_orderlist_grid_context_receipt_image));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_printoption_print_button));

		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("프린터를 찾을 수 없습니다.\n아이피주소를 확인하세요.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A failed print must leave all three counts at 0.
		assertEquals("0/0/0", server.store.rows(user, "orders").get(0).get("receipt_print_display"));
	}
}
