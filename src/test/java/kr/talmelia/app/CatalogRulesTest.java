package kr.talmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Before;
import org.junit.Test;

/** The stand-in backend's rules the customer, product and bank account jobs rest on. */
public class CatalogRulesTest extends AppTest {

	private String key;

	@Before
	public void logIn() throws Exception {
		String password = join("shop@example.com");
		key = session("shop@example.com", password);
	}

	@Test
	public void anEmptyKeyAddsAKnownKeyUpdatesAnUnknownKeyIsRefused() throws Exception {
		String kim = data1(post(5030, "p0", "3", "p1", "", "p2", "김철수", "p3", "010-1234-5678", "sessionkey", key));
		String lee = data1(post(5030, "p0", "3", "p1", "", "p2", "이영희", "p3", "01011112222", "sessionkey", key));
		assertNotEquals(kim, lee);
		assertEquals(kim, data1(post(5030, "p0", "3", "p1", kim, "p2", "김영수", "p3", "01012345678", "p5", "101호", "sessionkey", key)));
		assertEquals("1403", post(5030, "p0", "3", "p1", "C99", "p2", "박", "p3", "010", "sessionkey", key).get("resultCode"));
		assertEquals(of("김영수"), names(post(5031, "p1", "101호", "sessionkey", key), "cust_name"));
		assertEquals("01012345678", result(post(5030, "p0", "1", "p1", kim, "sessionkey", key)).get("mobile"));

		String first = data1(post(5053, "p0", "3", "p1", "", "p2", "국민은행", "p3", "1", "sessionkey", key));
		String second = data1(post(5053, "p0", "3", "p1", "", "p2", "신한은행", "p3", "2", "sessionkey", key));
		assertEquals(first, data1(post(5053, "p0", "3", "p1", first, "p2", "국민은행", "p3", "11", "sessionkey", key)));
		assertNotEquals(first, second);
		// the account saved last is the active one
		assertEquals(of("Y", "N"), names(post(5052, "sessionkey", key), "active"));
	}

	@Test
	public void productsKeepTheSavedOrderAndNewOnesComeLast() throws Exception {
		String a = item("20240105", "A", "Y"), b = item("20240105", "B", "Y"), c = item("20240105", "C", "Y");
		String oicode = String.valueOf(result(post(5025, "p1", "20240105", "sessionkey", key)).get("oicode"));
		post(5027, "p1", oicode, "p2", "N", "p3", "N", "p4", "0", "p5", "", "p101", c + "\u0017" + a + "\u0017", "sessionkey", key);
		item("20240105", "D", "Y");
		assertEquals(of("C", "A", "B", "D"), names(post(5025, "p1", "20240105", "sessionkey", key), "searchResult2", "iname"));
		assertEquals("1403", post(5027, "p1", "999", "sessionkey", key).get("resultCode"));
	}

	@Test
	public void hiddenProductsStayInTheDayButAreOfferedForCopyOnlyWithAll() throws Exception {
		item("20240105", "A", "Y");
		String b = item("20240105", "B", "Y");
		String oicode = String.valueOf(result(post(5025, "p1", "20240105", "sessionkey", key)).get("oicode"));
		post(5028, "p1", oicode, "p2", b, "p3", "N", "sessionkey", key);
		assertEquals(of("Y", "N"), names(post(5025, "p1", "20240105", "sessionkey", key), "searchResult2", "disp_gbn"));
		assertEquals(of("A"), names(post(5038, "p1", "20240105", "p2", "N", "sessionkey", key), "iname"));
		assertEquals(of("A", "B"), names(post(5038, "p1", "20240105", "p2", "Y", "sessionkey", key), "iname"));
		assertEquals("1403", post(5028, "p1", oicode, "p2", "999", "p3", "N", "sessionkey", key).get("resultCode"));
	}

	@Test
	public void copyingFromAnotherDayAddsOnlyCheckedNewNames() throws Exception {
		item("20240105", "A", "Y");
		item("20240105", "B", "Y");
		item("20240106", "A", "Y");
		JSONObject copied = result(post(5026, "p1", "20240106", "p101", "0\u00170\u00170\u0017", "p102", "A\u0017B\u0017C\u0017",
				"p103", "\u0005\u0017\u0005\u0017\u0005\u0017", "p104", "1\u00172\u00173\u0017", "p105", "1\u00171\u00171\u0017",
				"p106", "Y\u0017Y\u0017N\u0017", "sessionkey", key));
		assertEquals(1L, copied.get("int_value1"));
		assertEquals(of("A", "B"), names(post(5025, "p1", "20240106", "sessionkey", key), "searchResult2", "iname"));
		assertEquals(of("2024-01-06 (2품목)", "2024-01-05 (2품목)"), names(post(5029, "sessionkey", key), "disp"));
	}

	/** Adds a product as the product dialog does and returns its seqno. */
	private String item(String date, String name, String show) throws Exception {
		return String.valueOf(result(post(5026, "p1", date, "p101", "0\u0017", "p102", name + "\u0017", "p103", "\u0005\u0017",
				"p104", "100\u0017", "p105", "1\u0017", "p106", show + "\u0017", "p107", "N\u0017", "sessionkey", key)).get("int_value1"));
	}

	private static String data1(JSONObject reply) throws Exception {
		return (String) result(reply).get("data1");
	}

	private static List<String> names(JSONObject reply, String field) throws Exception {
		return names(reply, "searchResult", field);
	}

	private static List<String> names(JSONObject reply, String array, String field) throws Exception {
		List<String> list = new ArrayList<String>();
		for (Object row : (JSONArray) new JSONParser().parse((String) reply.get(array))) {
			list.add(String.valueOf(((JSONObject) row).get(field)));
		}
		return list;
	}

	private static List<String> of(String... values) {
		return Arrays.asList(values);
	}
}
