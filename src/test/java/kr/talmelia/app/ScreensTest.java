package kr.talmelia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.StorageManager;
import standin.server.BackendServer;
import standin.server.Orders;

public class ScreensTest extends AppTest {

	private static final String SHOP = "shop@example.com";

	private static <T extends android.app.Activity> T started(Class<T> screen) {
		// Consumes the intent, so each call takes the next activity the app started after the
		// previous call.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private JSONObject user() {
		return server.store.users.get(SHOP);
	}

	private StorageManager prefs() {
		return StorageManager.getInstance(context);
	}

	private static String text(android.app.Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void aSettingIsKeptAndTheOrderListReReadsTheCardHeight() throws Exception {
		String password = join(SHOP);
		Orders.add(server.store, user(), BackendServer.row("cust_name", "홍길동"));
		Main main = login(SHOP, password);
		GridView grid = main.findViewById(R.id.frag_orderlist_gridview);
		until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

		Setting setting = drawer(main, R.id.main_drawer_nav_setting, Setting.class);
		type(setting, R.id.setting_url_item_height_edit, "80");
		click(setting, R.id.setting_save_button);

		assertEquals(80, prefs().getUrlItemHeight());
		// getView with a null convertView inflates a fresh row, so its height comes from the newly
		// saved 80 dp.
		View row = grid.getAdapter().getView(0, null, grid);
		assertEquals(GlobalLib.dpToPx(80), row.findViewById(R.id.frag_orderlist_grid_context_contents_text).getLayoutParams().height);

		click(setting, R.id.setting_logout_button);
		// Confirming logout starts Login marked as called from the setting screen.
		press(AlertDialog.BUTTON_POSITIVE);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		assertEquals("SETTING_LOGOUT", next.getStringExtra("CALLED_BY"));
	}

	@Test
	public void aLinkOrderIsSavedAndListedAgain() throws Exception {
		Main main = login(SHOP, join(SHOP));
		// the day's catalogue as the product screen keeps it (5026, one item)
		post(5026, "p1", GlobalLib.getToday(), "p101", "0\u0017", "p102", "사과\u0017", "p103", "박스\u0017", "p104", "10000\u0017",
				"p105", "5\u0017", "p106", "Y\u0017", "p107", "N\u0017", "sessionkey", prefs().getSessionKey());

		// The link-order screen, opened from the drawer, must list the single catalogue item
		// before its fields are filled.
		UrlOrder screen = drawer(main, R.id.main_drawer_nav_urlorder, UrlOrder.class);
		RecyclerView items = screen.findViewById(R.id.urlorder_listview);
		until(() -> items.getAdapter().getItemCount() == 1);
		type(screen, R.id.urlorder_title_edit, "주말 특가");
		type(screen, R.id.urlorder_contents_edit, "사과 한정");
		type(screen, R.id.urlorder_notice_edit, "토요일 배송");
		click(screen, R.id.urlorder_delivery_pickup_checkbox);
		type(screen, R.id.urlorder_tran_bank_info_edit, "농협 123-45 가게");
		((Spinner) screen.findViewById(R.id.urlorder_expire_time_spinner)).setSelection(11);
		// Spinner position 11 is stored as expire_time 1800, as the asserts below check.
		click(screen, R.id.urlorder_save_button);
		// The URL text is filled in after the save, so a non-empty value marks the save as
		// finished.
		until(() -> !text(screen, R.id.urlorder_url_text).isEmpty());

		JSONObject link = server.store.rows(user(), "links").get(0);
		// The URL on screen must be the one the server stored for the link.
		assertEquals(link.get("url"), text(screen, R.id.urlorder_url_text));
		assertEquals("주말 특가", link.get("title"));
		assertEquals("1800", link.get("expire_time"));
		assertEquals("사과", ((JSONObject) ((java.util.List<?>) link.get("items")).get(0)).get("iname"));

		// the order list's URL button opens a new screen with the kept defaults; 불러오기 lists the link order
		click(main, R.id.frag_orderlist_url_button);
		UrlOrder again = started(UrlOrder.class);
		// Position 11 and the bank text come back on a fresh instance, not carried over from the
		// first screen.
		assertEquals(11, ((Spinner) again.findViewById(R.id.urlorder_expire_time_spinner)).getSelectedItemPosition());
		assertEquals("농협 123-45 가게", text(again, R.id.urlorder_tran_bank_info_edit));
		click(again, R.id.urlorder_load_button);
		Dialog list = ShadowDialog.getLatestDialog();
		assertEquals(1, ((ListView) list.findViewById(R.id.dialog_urlorderlist_listview)).getAdapter().getCount());
		list.findViewById(R.id.dialog_urlorderlist_ok_button).performClick();
		// Confirming the list copies the stored link order's fields into the screen.
		assertEquals("사과 한정", text(again, R.id.urlorder_contents_edit));

		// the loaded link order is a template: the save makes a new link and the first keeps its fields
		click(again, R.id.urlorder_save_button);
		until(() -> server.store.rows(user(), "links").size() == 2 && !text(again, R.id.urlorder_url_text).isEmpty());
		assertEquals(server.store.rows(user(), "links").get(1).get("url"), text(again, R.id.urlorder_url_text));
		assertEquals("사과 한정", server.store.rows(user(), "links").get(1).get("contents"));
		assertEquals("토요일 배송 Y", link.get("notice") + " " + link.get("delivery_pickup"));
	}

	/** A tap as the finger gives it: down, then up. */
	private static void tap(View v) {
		// The tap arrives as raw touch events, so a view that handles touch, as well as one that
		// handles click, receives it.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void scan(OrderPacking packing, JSONObject order) {
		click(packing, R.id.orderpacking_scan_button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.dialog_packing_orderno_edit)).setText(order.get("orderno") + "*");
		int toasts = ShadowToast.shownToastCount();
		tap(dialog.findViewById(R.id.dialog_packing_save_button));
		// Exactly two toasts per save; a third toast would show the save ran twice.
		assertEquals("one save and one list, once", toasts + 2, ShadowToast.shownToastCount());
		tap(dialog.findViewById(R.id.dialog_packing_close_button));
	}

	@Test
	public void scannedOrdersAreKeptInTheirOrderAndMovedToTheStage() throws Exception {
		String password = join(SHOP);
		JSONObject first = Orders.add(server.store, user(), BackendServer.row("cust_name", "홍길동"));
		JSONObject second = Orders.add(server.store, user(), BackendServer.row("cust_name", "김철수"));
		// Created at status 22, so the later scan covers an order that is already past 00.
		JSONObject packed = Orders.add(server.store, user(), BackendServer.row("cust_name", "이영희", "status", "22"));
		Main main = login(SHOP, password);
		click(main, R.id.actionbartype1_delivery_linear);
		// Peeked rather than taken, so started() below can still consume it, and kept so the
		// screen can be reopened.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		OrderPacking packing = started(OrderPacking.class);
		scan(packing, first);
		scan(packing, second);
		// just the scanned orders, in scan order; no status changes yet
		RecyclerView scanned = packing.findViewById(R.id.orderpacking_listview);
		assertEquals(2, scanned.getAdapter().getItemCount());
		assertEquals("홍길동", text(scanned.getChildAt(0), R.id.orderpacking_context_cust_name_text));
		// Scanning only fills the local list; both orders still have status 00.
		assertEquals("00 00", first.get("status") + " " + second.get("status"));

		// dragged to the top; the list is kept in SQLite under the stage
		packing.mMyAdapter.onItemMove(1, 0);
		// Moving row 1 to row 0 puts the second order first, and saving writes that order into
		// sort_gbn in SQLite.
		packing.saveOrderPackingSortGbn();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("db_odservice.db").getPath(), null, 0);
		// Only rows under the DELIVERY stage are read, ordered by sort_gbn, so the second order
		// must come back first.
		try (Cursor rows = db.rawQuery("select orderno from order_packing where status = 'DELIVERY' order by sort_gbn", null)) {
			assertEquals(2, rows.getCount());
			rows.moveToFirst();
			assertEquals(second.get("orderno"), rows.getString(0));
		}
		// Closed before the screen reopens on the same database file.
		db.close();

		// reopened from SQLite; the order removed from the list stays where it was
		OrderPacking again = Robolectric.buildActivity(OrderPacking.class, intent).setup().get();
		RecyclerView list = again.findViewById(R.id.orderpacking_listview);
		assertEquals("김철수", text(list.getChildAt(0), R.id.orderpacking_context_cust_name_text));
		// Removes the first order, which is row 1 after the move.
		list.getChildAt(1).findViewById(R.id.orderpacking_context_delete_text).performClick();
		// a later scan keeps the removed row removed
		scan(again, packed);
		// The count of three includes the removed row, yet the save below moves only the other two
		// orders to 24 and leaves the first at 00.
		assertEquals(3, list.getAdapter().getItemCount());
		click(again, R.id.orderpacking_save_button);
		// the app empties the list once the server's reply has reached it, after the server took the stage
		until(() -> "24".equals(second.get("status")) && list.getAdapter().getItemCount() == 0);
		assertEquals("00 24", first.get("status") + " " + packed.get("status"));
		assertEquals(0, list.getAdapter().getItemCount());
	}
}
