/*
 * Takes one printer through register, edit and delete in the printer list opened from the print
 * dialog's settings. After each step it checks the backend's printer rows, the list's own adapter
 * and the print dialog's spinner. The spinner and the rows list are fetched once and checked again
 * after each change.
 */
package kr.talmelia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;
import standin.server.Orders;

/** Job 34: printers are registered, changed and deleted in the printer list opened from the print dialog. */
public class PrinterListTest extends AppTest {

	@Test
	public void registerEditAndDeleteAPrinterRebuildsThePrintDialogsList() throws Exception {
		String password = join("shop@example.com");
		JSONObject user = server.store.users.get("shop@example.com");
		Orders.add(server.store, user, BackendServer.row("cust_name", "홍길동"));
		Main main = login("shop@example.com", password);
		until(() -> main.findViewById(R.id.frag_orderlist_grid_context_receipt_image) != null);
		click(main, R.id.frag_orderlist_grid_context_receipt_image);
		Dialog print = ShadowDialog.getLatestDialog();
		Spinner printers = print.findViewById(R.id.dialog_printoption_printers_spinner);
		print.findViewById(R.id.dialog_printoption_setting_linear).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		List<JSONObject> rows = server.store.rows(user, "printers");

		// brand 세우 needs an address: the one kept from before is cleared with a long press on ←
		list.findViewById(R.id.dialog_printerlist_s1_text).performLongClick();
		((TextView) list.findViewById(R.id.dialog_printerlist_location_edit)).setText("카운터");
		// Saving with a location but no address is refused with a toast and adds no row.
		list.findViewById(R.id.dialog_printerlist_save_button).performClick();
		assertEquals("아이피를 입력해 주세요.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows.size());

		int[] keys = { R.id.dialog_printerlist_0_text, R.id.dialog_printerlist_1_text, R.id.dialog_printerlist_2_text,
				R.id.dialog_printerlist_3_text, R.id.dialog_printerlist_4_text, R.id.dialog_printerlist_5_text,
				R.id.dialog_printerlist_6_text, R.id.dialog_printerlist_7_text, R.id.dialog_printerlist_8_text,
				R.id.dialog_printerlist_9_text };
		for (char key : "10.1.1.57<8".toCharArray()) {
			list.findViewById(key == '.' ? R.id.dialog_printerlist_dot_text : key == '<' ? R.id.dialog_printerlist_s1_text
					: keys[key - '0']).performClick();
		}
		list.findViewById(R.id.dialog_printerlist_save_button).performClick();
		until(() -> printers.getCount() == 1);
		assertEquals("[0, 카운터, 10.1.1.58]", fields(rows.get(0)));
		// The spinner shows each printer as location: address.
		assertEquals("카운터: 10.1.1.58", printers.getItemAtPosition(0));

		ListView listed = list.findViewById(R.id.dialog_printerlist_listview);
		assertEquals(1, listed.getAdapter().getCount());
		// A long press on the listed printer loads it for editing, so the next save changes that
		// same row instead of adding one.
		listed.getOnItemLongClickListener().onItemLongClick(listed, null, 0, 0);
		((Spinner) list.findViewById(R.id.dialog_printerlist_printer_gbn_spinner)).setSelection(2);
		((TextView) list.findViewById(R.id.dialog_printerlist_location_edit)).setText("주방");
		// Idling lets the brand spinner's new selection reach its listener before the save reads
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		list.findViewById(R.id.dialog_printerlist_save_button).performClick();
		until(() -> "주방: 10.1.1.58".equals(printers.getItemAtPosition(0)));
		assertEquals("[2, 주방, 10.1.1.58]", fields(rows.get(0)));
		// Saving brand 2 also stores it locally as PRINTER_BRAND.
		assertEquals(2, context.getSharedPreferences(context.getString(R.string.SHARED_PREFERENCE), 0).getInt("PRINTER_BRAND", 0));

		// Delete is pressed with a bare ACTION_DOWN touch event, not with a click.
		list.findViewById(R.id.dialog_printerlist_delete_button)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		until(() -> printers.getCount() == 0);
		assertEquals(0, rows.size());
		assertEquals(0, listed.getAdapter().getCount());
	}

	private static String fields(JSONObject printer) {
		return "[" + printer.get("brand") + ", " + printer.get("location") + ", " + printer.get("ipaddress") + "]";
	}
}
