/*
 * Checks two backend jobs through posted requests that carry a session key placed straight in the
 * store. Job 6014 numbers new orders per day and finds one by number or key. Job 6033 saves order
 * lines and derives the order's contents and totals, which 6014 and 5032 then read back.
 */
package kr.talmelia.app;

import static org.junit.Assert.assertEquals;
import static standin.server.BackendServer.row;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;

import standin.server.Orders;

/** The backend's order rules the order dialog rests on: 6014 numbering and lookup, 6033 lines and totals. */
public class OrderRulesTest extends AppTest {

	private JSONObject user;

	/** A joined shop with a session key "k" (as login would hand out). */
	private void shop() throws Exception {
		join("shop@example.com");
		user = server.store.users.get("shop@example.com");
		// Every post below sends sessionkey "k", so storing the user under "k" lets those posts
		// pass without a login round trip.
		server.store.sessions.put("k", user);
	}

	/** 6014 job 2 as the order dialog sends it: p3 name, p4 date (empty = today). */
	private JSONObject insert(String name, String date) throws Exception {
		return result(post(6014, "p0", "2", "p1", "", "p2", "", "p3", name, "p4", date, "p5", "00", "sessionkey", "k"));
	}

	@Test
	public void insertsAreNumberedPerDayAndFoundByNumberOrKey() throws Exception {
		shop();
		// Numbers are the yyMMdd day followed by a four-digit count. The first two inserts today
		// get 0001 and 0002, while the insert dated 20240105 starts that day's count at 0001.
		String today = new SimpleDateFormat("yyMMdd").format(new Date());
		JSONObject first = insert("홍길동", "");
		assertEquals(today + "0001", first.get("data2"));
		assertEquals(today + "0002", insert("김철수", "").get("data2"));
		assertEquals("2401050001", insert("이영희", "20240105").get("data2"));

		// The number (data2) and the key (data1) must both resolve to the same order; an unknown
		// number yields resultCode 1403.
		for (String key : new String[] { (String) first.get("data2"), (String) first.get("data1") }) {
			assertEquals("홍길동", result(post(6014, "p0", "1", "p1", key, "sessionkey", "k")).get("cust_name"));
		}
		assertEquals("1403", post(6014, "p0", "1", "p1", "O999", "sessionkey", "k").get("resultCode"));
	}

	@Test
	public void savedLinesMakeTheContentsAndTotalsAndAreListedBack() throws Exception {
		shop();
		String key = (String) Orders.add(server.store, user, row("cust_name", "홍길동")).get("ocodekey");
		JSONObject saved = result(post(6033, "p1", key, "p101", "1\u00172\u00173\u0017", "p102", "사과\u0017배\u0017감\u0017",
				"p103", "1000\u00172000\u0017500\u0017", "p104", "2\u00173\u00170\u0017", "sessionkey", "k"));
		// The zero-quantity line is left out of the contents. The totals are 2 + 3 = 5 units and
		// 1000×2 + 2000×3 + 500×0 = 8000.
		assertEquals("사과 2, 배 3", saved.get("data1"));
		assertEquals(5L, saved.get("int_value1"));
		assertEquals(8000L, saved.get("int_value2"));

		JSONObject order = result(post(6014, "p0", "1", "p1", key, "sessionkey", "k"));
		assertEquals("사과 2, 배 3", order.get("contents"));
		assertEquals(8000L, order.get("tamt"));
		JSONArray lines = (JSONArray) new JSONParser().parse((String) post(5032, "p1", key, "sessionkey", "k").get("searchResult"));
		assertEquals(2, lines.size());
		assertEquals(3L, ((JSONObject) lines.get(1)).get("qty"));
	}
}
