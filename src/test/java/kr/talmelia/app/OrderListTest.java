/*
 * Drives the order-list page of Main in Robolectric on a screen tall enough for whole grid rows.
 * Each test puts customer orders into the server first, then logs in and opens the page through
 * open(), so the first load includes them. The tests then click or drag the page and read back
 * from the grid, from the server's stored rows, or from the .xls file the export writes to
 * Downloads. The page, the user row and Main are fields set by open(), so every test must call
 * open() before using the helpers. click() idles the main looper after each click, so work posted
 * by that click is done before the assertions run.
 */
package kr.talmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.BackendServer.row;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.talmelia.app.frag.FragOrderList;
import kr.talmelia.app.vo.bb_OrderListVO;
import kr.talmelia.lib.GlobalLib;
import standin.server.Orders;

/** Jobs 13-16 and 20-23: the order-list page of Main, on a screen where whole rows fit. */
@Config(qualifiers = "w800dp-h1280dp")
public class OrderListTest extends AppTest {

	private static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

	private JSONObject user;
	private Main main;
	private FragOrderList page;

	@Test
	public void listsTheDayFiftyAtATimeWithCountsNoticeAndBalance() throws Exception {
		// 55 of today's orders, the first three at status 10 and the rest at 00, plus one dated
		// yesterday that the day's list must leave out.
		JSONObject[] orders = new JSONObject[56];
		for (int i = 0; i < 55; i++) {
			orders[i] = row("cust_name", "고객" + i, "status", i < 3 ? "10" : "00");
		}
		orders[55] = row("cust_name", "어제", "order_date", new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L)));
		open(orders);
		// The first load stops at 50 rows, and the newest order, 55, comes first.
		assertEquals(50, grid().getCount());
		assertEquals("No. 55", text(grid().getChildAt(0), R.id.frag_orderlist_grid_context_orderno_text));
		assertEquals("  전체: 55  ", text(page.getView(), R.id.frag_orderlist_count_total_button));
		// 52 waiting is 55 orders minus the three at status 10.
		assertEquals("  대기: 52  ", text(page.getView(), R.id.frag_orderlist_count_status00_button));

		// scrolled to the bottom, releasing the finger loads the next page after the 50th row
		grid().setSelection(49);
		until(() -> grid().getLastVisiblePosition() == 49);
		drag(grid());
		// The five remaining orders load next, and the set check shows no order number was loaded
		// twice.
		until(() -> grid().getCount() == 55);
		Set<String> ordernos = new HashSet<String>();
		for (int i = 0; i < 55; i++) {
			ordernos.add(((bb_OrderListVO) grid().getItemAtPosition(i)).orderno);
		}
		assertEquals(55, ordernos.size());
		// Newest first, so the last row holds sequence 0001.
		assertEquals(TODAY.substring(2) + "0001", ((bb_OrderListVO) grid().getItemAtPosition(54)).orderno);

		// Changed directly in the stored user row; only the reload triggered by the status button
		// below can show the new values.
		user.put("url_comment", "오늘 6시 마감");
		user.put("remain_amt", 30000);
		click(page.getView(), R.id.frag_orderlist_count_status10_button);
		until(() -> grid().getCount() == 3);
		assertEquals("오늘 6시 마감", text(page.getView(), R.id.frag_orderlist_url_comment_text));
		assertEquals("30,000 원", ((TextView) view(main, R.id.content_main_charge_info_text)).getText().toString());

		// a status without orders shows an empty grid, and releasing the finger on it loads nothing
		click(page.getView(), R.id.frag_orderlist_count_status24_button);
		until(() -> grid().getCount() == 0);
		drag(grid());
		assertEquals(0, grid().getCount());

		click(page.getView(), R.id.frag_orderlist_order_date_text);
		Dialog calendar = ShadowDialog.getLatestDialog();
		// An id of 0 makes click() press the view itself.
		click(calendar.findViewById(R.id.dialog_calendar_close_linear), 0);
		assertFalse(calendar.isShowing());
	}

	@Test
	public void filtersTheLoadedOrdersByInitialsAddressAndOrderNumber() throws Exception {
		open(order("김철수", "서울 강남구", "사과 2"), order("이수영", "부산 해운대구", "배 1"), order("박민호", "대구 중구", "수박 3"));
		View v = page.getView();
		click(v, R.id.keyboardv_k7_text);
		click(v, R.id.keyboardv_k8_text);
		// The keys type initial consonants, and the search runs as they are typed.
		assertEquals("ㅅㅇ", text(v, R.id.dialog_searchcustomer_keyword_edit));
		assertEquals("2건 검색되었습니다.", ShadowToast.getTextOfLatestToast());
		// Rows keep the grid's newest-first order.
		assertEquals("이수영 김철수", names());

		click(v, R.id.frag_orderlist_filter_addr_radio);
		// The address mode keeps only 서울 강남구, whose initials are ㅅㅇ.
		assertEquals("김철수", names());

		click(v, R.id.keyboardv_s1_text);
		click(v, R.id.keyboardv_s1_text);
		click(v, R.id.keyboardv_2_text);
		click(v, R.id.keyboardv_s2_text);
		assertEquals("이수영", names());
	}

	@Test
	public void menuShowsTheOrdersWithoutAPrintedReceipt() throws Exception {
		JSONObject printed = order("김철수", "서울", "사과 2");
		// This order has a receipt value set, so the menu's list must leave it out.
		printed.put("receipt_print_display", "1/0/0");
		open(printed, order("이수영", "부산", "배 1"), order("박민호", "대구", "수박 3"));
		shadowOf(main).clickMenuItem(R.id.main_menu_no_eceipt);
		until(() -> grid().getCount() == 2);
		assertEquals("박민호 이수영", names());
	}

	@Test
	public void packsTheTickedOrdersAndShowsThePackedOnes() throws Exception {
		open(order("김철수", "서울", "사과 2"), order("이수영", "부산", "배 1"), order("박민호", "대구", "수박 3"));
		click(page.getView(), R.id.frag_orderlist_choice_image);
		// The tick boxes are hidden until choice mode is turned on.
		until(() -> grid().getChildAt(0).findViewById(R.id.frag_orderlist_grid_context_select_linear).isShown());
		// The grid is newest first, so these are 박민호 and 이수영.
		checkBox(grid().getChildAt(0)).performClick();
		checkBox(grid().getChildAt(1)).performClick();
		assertEquals("2", text(page.getView(), R.id.frag_orderlist_selected_text));
		click(page.getView(), R.id.frag_orderlist_function_packing_button);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> grid().getCount() == 2 && "  포장: 2  ".equals(text(page.getView(), R.id.frag_orderlist_count_status22_button)));
		assertEquals("박민호 이수영", names());
		// The server's rows are in insertion order, so only 김철수, the first added, is still at 00.
		assertEquals("00 22 22", statuses());
	}

	@Test
	public void payIconTogglesThePaidFlag() throws Exception {
		open(order("김철수", "서울", "사과 2"));
		click(grid().getChildAt(0), R.id.frag_orderlist_grid_context_paid_image);
		assertEquals("Y", orders().get(0).get("ispaid"));
		assertEquals("결제완료 구분이 변경되었습니다.", ShadowToast.getTextOfLatestToast());
		until(() -> true);
		click(grid().getChildAt(0), R.id.frag_orderlist_grid_context_paid_image);
		assertEquals("N", orders().get(0).get("ispaid"));
	}

	@Test
	public void editsTheLinkOrderNotice() throws Exception {
		open(order("김철수", "서울", "사과 2"));
		click(page.getView(), R.id.frag_orderlist_url_comment_text);
		Dialog edit = ShadowDialog.getLatestDialog();
		((TextView) edit.findViewById(R.id.dialog_edittext_contents_text)).setText("내일 휴무");
		View ok = edit.findViewById(R.id.dialog_edittext_ok_button);
		// Sends a raw down and up instead of performClick, so the test covers the button's touch
		// handling.
		ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals("내일 휴무", user.get("url_comment"));
		assertEquals("내일 휴무", text(page.getView(), R.id.frag_orderlist_url_comment_text));
		assertFalse(edit.isShowing());
		// one tap (down, then up) saves once
		int saved = 0;
		// Counts every dialog shown with the success message, so a save repeated on both touch
		// events would count 2.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			saved += d instanceof AlertDialog && "링크주문서 공지사항이 적용되었습니다.".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())) ? 1 : 0;
		}
		assertEquals(1, saved);
	}

	@Test
	public void textsTheCustomerFromTheRow() throws Exception {
		open(order("김철수", "서울", "사과 2"));
		click(grid().getChildAt(0), R.id.frag_orderlist_grid_context_mobile_linear);
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The number comes from the mobile value that order() gives every order.
		assertEquals("sms:01012340001", sms.getDataString());
	}

	@Test
	public void exportsTheDayToExcelOneRowPerOrderOrPerItem() throws Exception {
		open(row("cust_name", "박민호", "mobile", "01012340003", "addr", "대구 중구"),
				row("cust_name", "김철수", "lines", lines("사과", 2, 3000, "배", 1, 5000)),
				row("cust_name", "이수영", "lines", lines("사과", 1, 3000)));
		click(main, R.id.actionbartype1_excel_linear);
		Dialog excel = ShadowDialog.getLatestDialog();
		Sheet sheet = export(excel);
		// Column 9 holds each order's contents. The rows run newest first, and a per-item total
		// section further down puts 사과 at 1 + 2 = 3.
		assertEquals("주문내역", sheet.getRow(0).getCell(9).getStringCellValue());
		assertEquals("이수영", sheet.getRow(1).getCell(3).getStringCellValue());
		assertEquals("사과 2, 배 1", sheet.getRow(2).getCell(9).getStringCellValue());
		assertEquals("사과", sheet.getRow(8).getCell(1).getStringCellValue());
		assertEquals(3, (int) sheet.getRow(8).getCell(2).getNumericCellValue());

		// Ticking this box switches the sheet to one row per item line, with item columns from
		// column 10 on.
		click(excel.findViewById(R.id.dialog_order2excel_itemdetail_qty_checkbox), 0);
		sheet = export(excel);
		assertEquals("품목명", sheet.getRow(0).getCell(10).getStringCellValue());
		assertEquals("사과", sheet.getRow(1).getCell(10).getStringCellValue());
		assertEquals("김철수", sheet.getRow(2).getCell(3).getStringCellValue());
		// 김철수's second line, 배, takes its own row, and that row carries its cost of 5000.
		assertEquals("배", sheet.getRow(3).getCell(10).getStringCellValue());
		assertEquals(5000, (int) sheet.getRow(3).getCell(13).getNumericCellValue());
		// an order without item lines keeps its own columns, its item cells blank
		assertEquals("박민호", sheet.getRow(4).getCell(3).getStringCellValue());
		assertEquals(null, sheet.getRow(4).getCell(10));
		// The mobile number is written with hyphens.
		assertEquals("010-1234-0003", sheet.getRow(4).getCell(14).getStringCellValue());
		assertEquals("대구 중구", sheet.getRow(4).getCell(17).getStringCellValue());
	}

	@Test
	public void excelExportWithoutAMailAppOrItsItemsSavesOnlyWhatItCan() throws Exception {
		open(row("cust_name", "김철수", "lines", lines("사과", 2, 3000)));
		click(main, R.id.actionbartype1_excel_linear);
		Dialog excel = ShadowDialog.getLatestDialog();
		// the sheet is saved, and a phone without a mail app says so instead of closing the app
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(excel.findViewById(R.id.dialog_order2excel_email_send_checkbox), 0);
		assertEquals("김철수", export(excel).getRow(1).getCell(3).getStringCellValue());
		until(() -> "실행할 이메일앱이 없습니다.".equals(ShadowToast.getTextOfLatestToast()));

		// the items can't be read (the session has ended): the server's message, and no sheet without them
		xls().delete();
		// Clearing the sessions makes the server refuse the export's requests.
		server.store.sessions.clear();
		click(excel.findViewById(R.id.dialog_order2excel_ok_button), 0);
		// Waits for either outcome, so the test cannot hang if the file is written after all.
		until(() -> alert() != null || xls().exists());
		assertFalse(xls().exists());
		assertEquals("세션키가 올바르지 않습니다.", alertMessage());
	}

	/** Joins, lets customers put the orders in, logs in and shows the order-list page once the day has loaded. */
	private void open(JSONObject... orders) throws Exception {
		String password = join("shop@example.com");
		user = server.store.users.get("shop@example.com");
		for (JSONObject o : orders) {
			// Added before login, so the page's first load already contains them.
			Orders.add(server.store, user, o);
		}
		main = login("shop@example.com", password);
		click(main, R.id.actionbartype1_order_list_image);
		// Keeps the last FragOrderList found among the fragments that Main holds.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			page = f instanceof FragOrderList ? (FragOrderList) f : page;
		}
		// Waits until the count buttons show their "label: n" text and the grid has drawn at least
		// one row. Because of this, every test must pass at least one order for today.
		until(() -> text(page.getView(), R.id.frag_orderlist_count_total_button).contains(":") && grid().getChildCount() > 0);
	}

	private Sheet export(Dialog excel) throws Exception {
		click(excel.findViewById(R.id.dialog_order2excel_ok_button), 0);
		// The result text is filled in once the export finishes, and only after that is the file
		// read.
		until(() -> !text(excel.getWindow().getDecorView(), R.id.dialog_order2excel_result_text).isEmpty());
		try (FileInputStream in = new FileInputStream(xls())) {
			// The export is an .xls file, so HSSF reads it, and only the first sheet is used.
			return new HSSFWorkbook(in).getSheetAt(0);
		}
	}

	private static File xls() {
		// The file name is built from today's date in the form GlobalLib.DateFormatK gives, so
		// each export on the same day writes to the same file.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				"링크주문서_" + GlobalLib.DateFormatK(TODAY) + ".xls");
	}

	private static JSONObject order(String name, String addr, String contents) {
		return row("cust_name", name, "addr", addr, "contents", contents, "mobile", "01012340001");
	}

	private static JSONArray lines(Object... nameQtyCost) {
		JSONArray lines = new JSONArray();
		// Takes arguments in groups of name, quantity and cost. seqno is each group's start index
		// (0, 3, …), which keeps seqnos distinct within one order.
		for (int i = 0; i < nameQtyCost.length; i += 3) {
			lines.add(row("seqno", i, "iname", nameQtyCost[i], "qty", nameQtyCost[i + 1], "cost", nameQtyCost[i + 2]));
		}
		return lines;
	}

	private List<JSONObject> orders() {
		// The order rows the server stores for this user, in the order they were added.
		return server.store.rows(user, "orders");
	}

	private String statuses() {
		StringBuilder s = new StringBuilder();
		for (JSONObject o : orders()) {
			s.append(s.length() > 0 ? " " : "").append(o.get("status"));
		}
		return s.toString();
	}

	/** The customer names of the rows the grid shows. */
	private String names() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < grid().getCount(); i++) {
			s.append(i > 0 ? " " : "").append(((bb_OrderListVO) grid().getItemAtPosition(i)).cust_name);
		}
		return s.toString();
	}

	private GridView grid() {
		return page.getView().findViewById(R.id.frag_orderlist_gridview);
	}

	/** A finger drag up the grid, released at the bottom. */
	private static void drag(View grid) {
		// The finger goes down low on the grid and moves up to be released higher: a drag up, as
		// at the end of a scroll.
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 600, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 300, 0));
	}

	/** The row's tick box (its id is the row position). */
	private static CheckBox checkBox(View v) {
		// Searches depth first and returns the first CheckBox in the row, or null if there is
		// none.
		if (v instanceof CheckBox) {
			return (CheckBox) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			CheckBox c = checkBox(((ViewGroup) v).getChildAt(i));
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void click(View root, int id) {
		(id == 0 ? root : root.findViewById(id)).performClick();
		// Runs what the click posted to the main thread, such as handlers and dialog updates,
		// before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
