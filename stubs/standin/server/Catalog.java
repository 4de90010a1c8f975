/*
 * The shop's catalogue data: the daily item lists (5025-5029, 5038), customers (5030, 5031),
 * bank accounts (5052, 5053) and pickup branches (5012).
 */
package standin.server;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import standin.server.BackendServer.Refused;
import standin.server.BackendServer.Reply;
import standin.server.BackendServer.Request;

import static standin.server.BackendServer.row;

@SuppressWarnings("unchecked")
class Catalog {

	private final Store store;

	private Catalog(Store store) {
		this.store = store;
	}

	static void register(BackendServer s) {
		Catalog c = new Catalog(s.store);
		s.on(5025, c::dayItems);
		s.on(5026, c::saveItems);
		s.on(5027, c::saveDay);
		s.on(5028, c::showItem);
		s.on(5029, c::days);
		s.on(5038, c::sourceItems);
		s.on(5030, c::customer);
		s.on(5031, c::customers);
		s.on(5052, c::accounts);
		s.on(5053, c::account);
		s.on(5012, c::branches);
	}

	Reply dayItems(Request r) throws Refused {
		JSONObject user = r.user();
		JSONObject day = day(user, r.p("p1"));
		JSONArray list = new JSONArray();
		for (JSONObject item : items(user, day.get("order_date"))) {
			JSONObject copy = new JSONObject(item);
			copy.put("order_qty", ordered(user, item));
			list.add(copy);
		}
		return Reply.ok(day, list);
	}

	Reply saveItems(Request r) throws Refused {
		JSONObject user = r.user();
		JSONObject day = day(user, r.p("p1"));
		// only the one-item dialog sends p107 (vat_gbn); the copy dialog's p106 means "checked"
		return r.p("p107").isEmpty() ? copyItems(user, day, r) : saveItem(user, day, r);
	}

	private Reply saveItem(JSONObject user, JSONObject day, Request r) throws Refused {
		int seqno = toInt(token(r, "p101", 0));
		String iname = token(r, "p102", 0).trim();
		if (iname.isEmpty()) {
			throw new Refused(BackendServer.PE_ERROR, "품목명을 입력하세요.");
		}
		JSONObject same = named(user, day, iname);
		if (same != null && toInt(same.get("seqno")) != seqno) {
			return saved(0, "");
		}
		int cost = toInt(token(r, "p104", 0));
		int stock = toInt(token(r, "p105", 0));
		JSONObject item = seqno > 0 ? Store.find(items(user, day.get("order_date")), "seqno", seqno) : newItem(user, day);
		if (item == null) {
			return Reply.noData();
		}
		fillItem(item, iname, token(r, "p103", 0), cost, stock);
		item.put("disp_gbn", yn(token(r, "p106", 0)));
		item.put("vat_gbn", yn(token(r, "p107", 0)));
		return saved(toInt(item.get("seqno")), (String) item.get("disp"));
	}

	private Reply copyItems(JSONObject user, JSONObject day, Request r) {
		List<String> names = r.tokens("p102");
		int added = 0;
		for (int i = 0; i < names.size(); i++) {
			String iname = names.get(i).trim();
			if ("Y".equals(token(r, "p106", i)) && !iname.isEmpty() && named(user, day, iname) == null) {
				int cost = toInt(token(r, "p104", i));
				int stock = toInt(token(r, "p105", i));
				fillItem(newItem(user, day), iname, token(r, "p103", i), cost, stock);
				added++;
			}
		}
		return saved(added, "");
	}

	Reply saveDay(Request r) throws Refused {
		JSONObject user = r.user();
		JSONObject day = Store.find(store.rows(user, "itemdays"), "oicode", r.p("p1"));
		if (day == null) {
			return Reply.noData();
		}
		day.put("use_gbn", yn(r.p("p2")));
		day.put("nickname", yn(r.p("p3")));
		day.put("min_amt", r.num("p4"));
		day.put("min_amt_message", r.p("p5"));
		List<String> order = r.tokens("p101");
		List<JSONObject> items = items(user, day.get("order_date"));
		for (int i = 0; i < items.size(); i++) {
			int at = order.indexOf(String.valueOf(items.get(i).get("seqno")));
			items.get(i).put("sort", at >= 0 ? at + 1 : order.size() + i + 1);
		}
		return Reply.result("");
	}

	Reply showItem(Request r) throws Refused {
		JSONObject user = r.user();
		JSONObject day = Store.find(store.rows(user, "itemdays"), "oicode", r.p("p1"));
		JSONObject item = day == null ? null : Store.find(items(user, day.get("order_date")), "seqno", r.p("p2"));
		if (item == null) {
			return Reply.noData();
		}
		item.put("disp_gbn", yn(r.p("p3")));
		return Reply.result("");
	}

	Reply days(Request r) throws Refused {
		JSONObject user = r.user();
		List<JSONObject> days = new ArrayList<JSONObject>(store.rows(user, "itemdays"));
		days.sort(Comparator.comparing((JSONObject d) -> (String) d.get("order_date")).reversed());
		JSONArray list = new JSONArray();
		for (JSONObject d : days) {
			String date = (String) d.get("order_date");
			int n = items(user, date).size();
			if (n > 0) {
				list.add(row("order_date", date, "disp", dashed(date) + " (" + n + "품목)"));
			}
		}
		return list.isEmpty() ? Reply.noData() : Reply.ok(list);
	}

	Reply sourceItems(Request r) throws Refused {
		JSONArray list = new JSONArray();
		for (JSONObject item : items(r.user(), r.p("p1"))) {
			if ("Y".equals(r.p("p2")) || "Y".equals(item.get("disp_gbn"))) {
				list.add(item);
			}
		}
		return list.isEmpty() ? Reply.noData() : Reply.ok(list);
	}

	/** The day's header, created with defaults on first use. */
	private JSONObject day(JSONObject user, String date) throws Refused {
		if (!date.matches("\\d{8}")) {
			throw new Refused(BackendServer.PE_ERROR, "일자를 확인하세요.");
		}
		List<JSONObject> days = store.rows(user, "itemdays");
		JSONObject day = Store.find(days, "order_date", date);
		if (day == null) {
			day = row("oicode", store.next("oicode"), "order_date", date, "use_gbn", "N", "nickname", "N",
					"min_amt", 0, "min_amt_message", "");
			days.add(day);
		}
		return day;
	}

	/** The day's items in display order. */
	private List<JSONObject> items(JSONObject user, Object date) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject item : store.rows(user, "items")) {
			if (String.valueOf(date).equals(item.get("order_date"))) {
				list.add(item);
			}
		}
		list.sort(Comparator.comparingInt((JSONObject i) -> toInt(i.get("sort"))).thenComparingInt(i -> toInt(i.get("seqno"))));
		return list;
	}

	private JSONObject named(JSONObject user, JSONObject day, String iname) {
		return Store.find(items(user, day.get("order_date")), "iname", iname);
	}

	private JSONObject newItem(JSONObject user, JSONObject day) {
		List<JSONObject> items = items(user, day.get("order_date"));
		int sort = items.isEmpty() ? 1 : toInt(items.get(items.size() - 1).get("sort")) + 1;
		JSONObject item = row("seqno", store.next("item"), "oicode", day.get("oicode"), "order_date", day.get("order_date"),
				"sort", sort, "disp_gbn", "Y", "vat_gbn", "N");
		store.rows(user, "items").add(item);
		return item;
	}

	private static void fillItem(JSONObject item, String iname, String unit, int cost, int stock) {
		item.put("iname", iname);
		item.put("unit", unit);
		item.put("cost", cost);
		item.put("stock", stock);
		item.put("disp", iname + " " + new DecimalFormat("#,##0").format(cost) + "원" + (unit.isEmpty() ? "" : "/" + unit));
	}

	/** Quantity of the item in the day's orders that are not cancelled. */
	private int ordered(JSONObject user, JSONObject item) {
		int qty = 0;
		for (JSONObject order : store.rows(user, "orders")) {
			Object lines = order.get("lines");
			if (item.get("order_date").equals(order.get("order_date")) && !"40".equals(order.get("status")) && lines instanceof List) {
				for (Object line : (List<?>) lines) {
					if (toInt(((JSONObject) line).get("seqno")) == toInt(item.get("seqno"))) {
						qty += toInt(((JSONObject) line).get("qty"));
					}
				}
			}
		}
		return qty;
	}

	Reply customer(Request r) throws Refused {
		List<JSONObject> rows = store.rows(r.user(), "customers");
		JSONObject c = r.p("p1").isEmpty() ? null : Store.find(rows, "ccodekey", r.p("p1"));
		if ("1".equals(r.p("p0")) || (c == null && !r.p("p1").isEmpty())) {
			return c == null ? Reply.noData() : Reply.ok(c);
		}
		if (c == null) {
			c = row("ccodekey", "C" + store.next("customer"), "isrt_date", now());
			rows.add(c);
		}
		c.put("cust_name", r.p("p2"));
		c.put("mobile", r.p("p3").replaceAll("\\D", ""));
		c.put("addr1", r.p("p4"));
		c.put("addr2", r.p("p5"));
		c.put("door_pw", r.p("p6"));
		return Reply.result((String) c.get("ccodekey"));
	}

	Reply customers(Request r) throws Refused {
		String key = r.p("p1").trim();
		List<JSONObject> rows = store.rows(r.user(), "customers");
		JSONArray list = new JSONArray();
		for (int i = rows.size() - 1; i >= 0; i--) {
			JSONObject c = rows.get(i);
			if (contains(c, "cust_name", key) || contains(c, "mobile", key) || contains(c, "addr1", key) || contains(c, "addr2", key)) {
				list.add(c);
			}
		}
		return list.isEmpty() ? Reply.noData() : Reply.ok(list);
	}

	private static boolean contains(JSONObject row, String field, String key) {
		return String.valueOf(row.get(field)).contains(key);
	}

	Reply accounts(Request r) throws Refused {
		JSONArray list = new JSONArray();
		for (JSONObject a : store.rows(r.user(), "bankaccounts")) {
			String info = a.get("bankname") + " " + a.get("accountno") + " (" + a.get("account_type") + ")";
			list.add(row("bacodekey", a.get("bacodekey"), "bankinfo", info, "active", a.get("active")));
		}
		return list.isEmpty() ? Reply.noData() : Reply.ok(list);
	}

	Reply account(Request r) throws Refused {
		List<JSONObject> rows = store.rows(r.user(), "bankaccounts");
		JSONObject a = r.p("p1").isEmpty() ? null : Store.find(rows, "bacodekey", r.p("p1"));
		if ("1".equals(r.p("p0")) || (a == null && !r.p("p1").isEmpty())) {
			return a == null ? Reply.noData() : Reply.ok(a);
		}
		if (a == null) {
			a = row("bacodekey", "B" + store.next("bankaccount"), "isrt_date", now());
			rows.add(a);
		}
		String[] fields = { "bankname", "accountno", "account_pdw", "account_type", "identify_number", "account_name",
				"bank_id", "fast_id", "fast_pwd" };
		for (int i = 0; i < fields.length; i++) {
			a.put(fields[i], r.p("p" + (i + 2)));
		}
		a.put("update_date", now());
		for (JSONObject other : rows) {
			other.put("active", other == a ? "Y" : "N");
		}
		return Reply.result((String) a.get("bacodekey"));
	}

	Reply branches(Request r) throws Refused {
		JSONObject user = r.user();
		List<JSONObject> rows = store.rows(user, "branches");
		String job = r.p("p0");
		if ("1".equals(job)) {
			return rows.isEmpty() ? Reply.noData() : Reply.ok(array(rows));
		}
		if ("2".equals(job)) {
			JSONObject b = row("seqno", store.next("branch"), "mcode", user.get("mcode"));
			rows.add(b);
			return saveBranch(b, r);
		}
		if ("3".equals(job)) {
			JSONObject b = Store.find(rows, "seqno", r.num("p4"));
			return b == null ? Reply.noData() : saveBranch(b, r);
		}
		throw new Refused(BackendServer.PE_ERROR, "작업구분을 확인하세요.");
	}

	private static Reply saveBranch(JSONObject b, Request r) {
		b.put("branch", r.p("p6"));
		b.put("active", yn(r.p("p5")));
		return saved(toInt(b.get("seqno")), "");
	}

	/** A bb_ResultVO with error_no 0, int_value1 and data1. */
	static Reply saved(int value, String data1) {
		return Reply.ok(row("error_no", 0, "error_msg", "", "data1", data1, "int_value1", value));
	}

	static JSONArray array(List<JSONObject> rows) {
		JSONArray list = new JSONArray();
		list.addAll(rows);
		return list;
	}

	static int toInt(Object v) {
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		String s = v == null ? "" : v.toString().replace(",", "").trim();
		return s.isEmpty() ? 0 : Integer.parseInt(s);
	}

	static String yn(String v) {
		return "Y".equals(v) ? "Y" : "N";
	}

	private static String token(Request r, String name, int i) {
		List<String> list = r.tokens(name);
		return i < list.size() ? list.get(i) : "";
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String dashed(String date) {
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
	}
}
