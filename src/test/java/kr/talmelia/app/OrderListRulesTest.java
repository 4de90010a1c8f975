/*
 * Checks the server rules that the order list depends on, using requests sent straight to it
 * rather than through the screens. Before each test, four of today's orders are added (and one on
 * an older date that no list should show). Each test then posts numbered requests. It checks the
 * replies, or it checks the order rows that the setup kept, which the server is expected to change
 * in place. The helpers build the list request's full form, pull order numbers out of JSON text
 * fields, and build the key lists that the status requests take.
 */
package kr.talmelia.app;

import static org.junit.Assert.assertEquals;
import static standin.server.BackendServer.row;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Before;
import org.junit.Test;

import standin.server.Orders;

/** The stand-in server's rules behind the order list: 6017 paging and counts, 5015/5008, 5045, 5018, 5040. */
public class OrderListRulesTest extends AppTest {

	private static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());
	/**
	 * Rows returned by Orders.add, in insertion order, so index 0 is order number 1. stage and
	 * keys read them after later requests.
	 */
	private final List<JSONObject> orders = new ArrayList<JSONObject>();

	@Before
	public void fourOrdersToday() throws Exception {
		join("shop@example.com");
		JSONObject user = server.store.users.get("shop@example.com");
		// Maps the session key "key" to the shop, so every request that sends sessionkey "key"
		// acts as this user.
		server.store.sessions.put("key", user);
		JSONArray apples = new JSONArray();
		apples.add(row("seqno", 1, "iname", "사과", "qty", 2, "cost", 3000));
		orders.add(Orders.add(server.store, user, row("pay_gbn", "카드", "ispaid", "Y", "lines", apples)));
		orders.add(Orders.add(server.store, user, row("status", "10", "uocode", 7, "lines", apples)));
		orders.add(Orders.add(server.store, user, row("order_gbn", "W")));
		orders.add(Orders.add(server.store, user, row("status", "22")));
		// Order on another day, which no list for today may count or return.
		Orders.add(server.store, user, row("order_date", "20200101"));
	}

	@Test
	public void listPagesByOrderNumberNewestFirstFiltersAndCountsTheWholeDay() throws Exception {
		// p10 is the page size: 3 returns the three highest numbers. p11 is an inclusive upper
		// bound, so no(2) returns 2 and 1.
		assertEquals("4 3 2", numbers(list("p10", "3")));
		assertEquals("2 1", numbers(list("p10", "3", "p11", no(2))));
		// Orders 1 and 3 were added without a status, so they fall under status 00.
		assertEquals("3 1", numbers(list("p6", "00")));
		assertEquals("2", numbers(list("p13", "공구")));
		assertEquals("4 3 1", numbers(list("p13", "일반")));
		assertEquals("1", numbers(list("p7", "카드", "p14", "Y")));
		assertEquals("3", numbers(list("p12", "W")));
		JSONObject counts = (JSONObject) array(list("p6", "00"), "searchResult2").get(0);
		// The counts cover the whole day and ignore the p6=00 filter: 4 in total, two at 00 (1 and
		// 3), one at 10 and one at 22.
		assertEquals("4 2 1 1 0", counts.get("tstatus") + " " + counts.get("tstatus00") + " " + counts.get("tstatus10") + " "
				+ counts.get("tstatus22") + " " + counts.get("tstatus40"));
		// no matching row: an empty list, still with the day's counts
		JSONObject none = list("p6", "40");
		assertEquals("0 []", none.get("resultCode") + " " + none.get("searchResult"));
		assertEquals(4L, ((JSONObject) array(none, "searchResult2").get(0)).get("tstatus"));
	}

	@Test
	public void statusChangesMoveTheNamedOrdersOnly() throws Exception {
		// One request moves both named orders to 22 and sets their packing flag to Y, while order
		// 2 (index 1) stays at 10.
		assertEquals(0L, result(post(5008, "p1", "PACKING", "p2", TODAY, "p101", keys(0, 2), "p102", "", "sessionkey", "key")).get("error_no"));
		assertEquals("22 Y 10 22 Y", stage(0) + " " + stage(1) + " " + stage(2));
		post(5008, "p1", "DELIVERY", "p2", TODAY, "p101", keys(0), "p102", "", "sessionkey", "key");
		post(5008, "p1", "COMPLETE", "p2", TODAY, "p101", keys(1), "p102", "", "sessionkey", "key");
		post(5008, "p1", "CANCEL", "p2", TODAY, "p101", keys(2), "p102", "", "sessionkey", "key");
		post(5015, "p1", TODAY, "p2", "10", "p101", keys(3), "sessionkey", "key");
		// DELIVERY moves a packed order to 24 and sets delivery to Y, COMPLETE goes to 30, CANCEL
		// goes to 40, and 5015 sets the status it is given.
		assertEquals("24 Y 30 40 10", stage(0) + " " + orders.get(0).get("delivery") + " " + stage(1) + " " + stage(2) + " " + stage(3));
		JSONObject counts = (JSONObject) array(list(), "searchResult2").get(0);
		assertEquals("1 1 1 1", counts.get("tstatus10") + " " + counts.get("tstatus24") + " " + counts.get("tstatus30") + " " + counts.get("tstatus40"));
		// Both an unknown action and an unknown key give error_no 1. Order 1 keeps the 24 it
		// already had.
		assertEquals(1L, result(post(5008, "p1", "SHIP", "p2", TODAY, "p101", keys(0), "sessionkey", "key")).get("error_no"));
		assertEquals(1L, result(post(5008, "p1", "PACKING", "p2", TODAY, "p101", "X9\u0017", "sessionkey", "key")).get("error_no"));
		assertEquals("24", orders.get(0).get("status"));
	}

	@Test
	public void paidFlagNoticeAndExcelDataComeBackInTheList() throws Exception {
		post(5045, "p1", (String) orders.get(2).get("ocodekey"), "p2", "Y", "sessionkey", "key");
		post(5045, "p1", (String) orders.get(0).get("ocodekey"), "p2", "N", "sessionkey", "key");
		// Order 3 is now paid and order 1 no longer is, so the paid filter returns only 3.
		assertEquals("3", numbers(list("p14", "Y")));
		assertEquals("1403", post(5045, "p1", "X9", "p2", "Y", "sessionkey", "key").get("resultCode"));

		post(5018, "p1", "1", "p2", "", "p3", "", "p4", "오늘 휴무", "sessionkey", "key");
		assertEquals("오늘 휴무", ((JSONObject) array(list(), "searchResult2").get(0)).get("url_comment"));

		// the excel data takes the last list request's filters (its paging too, which it ignores)
		JSONObject excel = post(5040, "p4", TODAY, "p5", TODAY, "p6", "", "p10", "51", "p11", no(1), "p201", "Y", "sessionkey", "key");
		JSONObject total = (JSONObject) array(excel, "searchResult").get(0);
		assertEquals("사과 4", total.get("iname") + " " + total.get("tqty"));
		JSONArray lines = array(excel, "searchResult2");
		assertEquals(orders.get(1).get("ocodekey") + " " + orders.get(0).get("ocodekey") + " 6000",
				((JSONObject) lines.get(0)).get("ocodekey") + " " + ((JSONObject) lines.get(1)).get("ocodekey") + " "
						+ ((JSONObject) lines.get(1)).get("amt"));
	}

	/** A 6017 request as the list page sends it; the given pairs come first and so win. */
	private JSONObject list(String... filters) throws Exception {
		List<String> form = new ArrayList<String>(Arrays.asList(filters));
		// Defaults for every field the page sends. The cursor 9999999999 is above any ten-digit
		// order number, so nothing is cut off.
		form.addAll(Arrays.asList("p4", TODAY, "p5", TODAY, "p6", "", "p7", "전체", "p8", "전체", "p10", "51", "p11",
				"9999999999", "p12", "", "p13", "전체", "p14", "전체", "sessionkey", "key"));
		return post(6017, form.toArray(new String[0]));
	}

	/** The order numbers' sequence parts of a list reply, e.g. "4 3 2". */
	private static String numbers(JSONObject reply) throws Exception {
		StringBuilder s = new StringBuilder();
		for (Object o : array(reply, "searchResult")) {
			// An order number is the six-digit date followed by a four-digit sequence.
			// substring(6) keeps the sequence, and parseInt drops its zeros, so "…0003" becomes 3.
			s.append(s.length() > 0 ? " " : "").append(Integer.parseInt(((String) ((JSONObject) o).get("orderno")).substring(6)));
		}
		return s.toString();
	}

	private static JSONArray array(JSONObject reply, String name) throws Exception {
		// The reply carries its result lists as JSON text, which is parsed here.
		return (JSONArray) new JSONParser().parse((String) reply.get(name));
	}

	private String no(int sequence) {
		// Builds the order number for the given sequence today, the same shape numbers() takes
		// apart: no(2) is the date without its century, then "0002".
		return TODAY.substring(2) + String.format("%04d", sequence);
	}

	private String keys(int... index) {
		StringBuilder s = new StringBuilder();
		for (int i : index) {
			s.append(orders.get(i).get("ocodekey")).append('\u0017');
		}
		return s.toString();
	}

	private String stage(int i) {
		JSONObject o = orders.get(i);
		// The packing flag is appended only at status 22, which makes "22 Y" distinct from a bare
		// "22".
		return o.get("status") + ("22".equals(o.get("status")) ? " " + o.get("packing") : "");
	}
}
