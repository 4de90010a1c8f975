/*
 * Orders: the day's order list (6017) and its Excel data (5040), one order's read, insert and update
 * (6014), status changes (5015, 5008), paid flag (5045), print counters (5007), order lines (5032,
 * 6033, 5039), the customer's addresses (5034), delivery runs (5021), link orders (5011, 5035, 5036),
 * the link-order notice (5018) and SMS sent through the server (5016).
 */
package standin.server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import standin.server.BackendServer.Refused;
import standin.server.BackendServer.Reply;
import standin.server.BackendServer.Request;

import static standin.server.BackendServer.row;

@SuppressWarnings("unchecked")
public class Orders {

	private static final String[] TEXT = { "ocodekey", "orderno", "cccode", "ccodekey", "order_date", "status",
			"delivery", "packing", "order_gbn", "cust_name", "contents", "mobile", "memo", "update_date", "update_user",
			"isrt_date", "isrt_user", "delivery_gbn", "pay_gbn", "postal", "addr", "addr2", "delivery_memo", "tran_name",
			"cash_receipt", "door_pw", "branch", "pickup_time", "receipt_print_display", "ordernumber", "iscashreceipt",
			"ispaid", "finbank", "finbank_time", "url_short", "packing_start_time", "packing_finish_time",
			"delivery_start_time", "delivery_finish_time" };
	private static final List<String> NUMBERS = Arrays.asList("mcode", "damt", "tamt", "tqty", "print_customer",
			"print_deliver", "print_office", "dgcode", "deliveryno", "uocode");
	/** 6014 jobs 2/3: the field each p-number carries. */
	private static final String[] SAVE = { "", "orderno", "ocodekey", "cust_name", "order_date", "status",
			"order_gbn", "delivery_gbn", "branch", "mobile", "contents", "tamt", "pay_gbn", "addr", "door_pw",
			"pickup_time", "memo", "ccodekey", "packing", "delivery", "postal", "addr2", "delivery_memo", "tran_name",
			"cash_receipt", "damt" };
	/** 5036: bb_UrlOrderVO's fields in their order, p1..p22. */
	private static final String[] LINK = { "", "uocode", "mcode", "order_date", "use_gbn", "expire_date",
			"expire_time", "title", "notice", "contents", "delivery_deliver", "delivery_pickup", "delivery_parcel",
			"pay_tran", "pay_cash", "pay_card", "pay_gift", "pay_pg", "tran_bank_info", "url_gbn", "token",
			"url_short", "url" };
	private static final String[] LINK_LIST = { "uocode", "token", "order_date", "expire_date", "expire_time",
			"contents", "url_short", "use_gbn" };
	private static final String[] STATUSES = { "00", "10", "22", "24", "30", "40" };
	private static final Map<String, String> STAGES = new HashMap<String, String>();
	private static final SecureRandom RANDOM = new SecureRandom();

	static {
		STAGES.put("PACKING", "22");
		STAGES.put("DELIVERY", "24");
		STAGES.put("COMPLETE", "30");
		STAGES.put("CANCEL", "40");
	}

	static void register(BackendServer s) {
		Store st = s.store;
		s.on(6017, r -> list(st, r));
		s.on(6014, r -> order(st, r));
		s.on(5015, r -> accept(st, r));
		s.on(5008, r -> stage(st, r));
		s.on(5045, r -> paid(st, r));
		s.on(5007, r -> printed(st, r));
		s.on(5032, r -> detail(st, r));
		s.on(6033, r -> saveLines(st, r));
		s.on(5034, r -> addresses(st, r));
		s.on(5021, r -> deliveryRun(st, r));
		s.on(5040, r -> excel(st, r));
		s.on(5039, r -> itemTotals(st, r));
		s.on(5011, r -> openLink(st, r));
		s.on(5035, r -> links(st, r));
		s.on(5036, r -> saveLink(st, r));
		s.on(5016, r -> sms(st, r));
		s.on(5018, r -> urlComment(r));
	}

	/** Adds an order as a customer ordering through the link would (tests only): bb_OrderVO fields plus "lines". */
	public static JSONObject add(Store st, JSONObject user, JSONObject fields) {
		JSONObject o = new JSONObject();
		for (String k : TEXT) {
			o.put(k, "");
		}
		for (String k : NUMBERS) {
			o.put(k, 0);
		}
		o.putAll(row("mcode", user.get("mcode"), "cccode", str(user, "cccode"), "status", "00", "packing", "N",
				"delivery", "N", "ispaid", "N", "receipt_print_display", "0/0/0", "lines", new JSONArray()));
		if (fields.get("lines") instanceof List) {
			setLines(o, (List<JSONObject>) fields.get("lines"));
		}
		for (Object k : fields.keySet()) {
			put(o, (String) k, fields.get(k));
		}
		return insert(st, user, o);
	}

	private static JSONObject insert(Store st, JSONObject user, JSONObject o) {
		String date = str(o, "order_date").matches("\\d{8}") ? str(o, "order_date") : now("yyyyMMdd");
		o.put("order_date", date);
		o.put("status", str(o, "status").isEmpty() ? "00" : str(o, "status"));
		o.put("orderno", date.substring(2) + String.format("%04d", st.next("orderno:" + user.get("mcode") + ":" + date)));
		o.put("ocodekey", "O" + st.next("ocodekey"));
		o.put("isrt_date", now("yyyy-MM-dd HH:mm:ss"));
		o.put("isrt_user", str(user, "user_name"));
		if (str(o, "ccodekey").isEmpty() && !str(o, "mobile").isEmpty()) {
			JSONObject c = Store.find(st.rows(user, "customers"), "mobile", str(o, "mobile").replaceAll("\\D", ""));
			o.put("ccodekey", c == null ? "" : c.get("ccodekey"));
		}
		move(o, str(o, "status"), user);
		st.rows(user, "orders").add(o);
		return o;
	}

	private static void put(JSONObject o, String k, Object v) {
		if (NUMBERS.contains(k)) {
			o.put(k, v instanceof Number ? ((Number) v).longValue() : toLong(str(v)));
		} else if (!"lines".equals(k) && !"orderno".equals(k) && !"ocodekey".equals(k)) {
			o.put(k, str(v));
		}
	}

	// 6017

	private static Reply list(Store st, Request r) throws Refused {
		JSONObject user = r.user();
		List<JSONObject> day = day(st, user, r);
		String cursor = r.p("p11").isEmpty() ? "9999999999" : r.p("p11");
		int limit = r.num("p10");
		JSONArray rows = new JSONArray();
		for (JSONObject o : day) {
			if (matches(o, r) && str(o, "orderno").compareTo(cursor) <= 0 && (limit <= 0 || rows.size() < limit)) {
				rows.add(out(o));
			}
		}
		return Reply.ok(rows, counts(day, user));
	}

	/** The orders of the day p4 (to p5), newest order number first. */
	private static List<JSONObject> day(Store st, JSONObject user, Request r) {
		String to = r.p("p5").isEmpty() ? r.p("p4") : r.p("p5");
		List<JSONObject> day = new ArrayList<JSONObject>();
		for (JSONObject o : st.rows(user, "orders")) {
			if (str(o, "order_date").compareTo(r.p("p4")) >= 0 && str(o, "order_date").compareTo(to) <= 0) {
				day.add(o);
			}
		}
		Collections.sort(day, Comparator.comparing((JSONObject o) -> str(o, "orderno")).reversed());
		return day;
	}

	private static boolean matches(JSONObject o, Request r) {
		String group = r.p("p13");
		boolean grouped = "일반".equals(group) ? num(o, "uocode") == 0 : !"공구".equals(group) || num(o, "uocode") > 0;
		return grouped && any(r.p("p6"), o, "status") && any(r.p("p7"), o, "pay_gbn")
				&& any(r.p("p8"), o, "delivery_gbn") && any(r.p("p12"), o, "order_gbn") && any(r.p("p14"), o, "ispaid");
	}

	private static boolean any(String wanted, JSONObject o, String field) {
		return wanted.isEmpty() || "전체".equals(wanted) || wanted.equals(str(o, field));
	}

	private static JSONObject counts(List<JSONObject> day, JSONObject user) {
		JSONObject c = row("tstatus", day.size(), "url_comment", str(user, "url_comment"), "remain_amt",
				num(user, "remain_amt"));
		for (String s : STATUSES) {
			int n = 0;
			for (JSONObject o : day) {
				n += s.equals(str(o, "status")) ? 1 : 0;
			}
			c.put("tstatus" + s, n);
		}
		return c;
	}

	// 6014

	private static Reply order(Store st, Request r) throws Refused {
		JSONObject user = r.user();
		List<JSONObject> orders = st.rows(user, "orders");
		String job = r.p("p0");
		if ("1".equals(job)) {
			JSONObject o = find(orders, r.p("p1"));
			return o == null ? Reply.noData() : Reply.ok(out(o));
		}
		if ("2".equals(job)) {
			return saved(insertSent(st, user, r));
		}
		if ("3".equals(job)) {
			JSONObject o = find(orders, r.p("p2").isEmpty() ? r.p("p1") : r.p("p2"));
			return o == null ? Reply.noData() : saved(update(o, user, r));
		}
		throw new Refused(BackendServer.PE_ERROR, "작업구분을 확인하세요.");
	}

	/** A new order from the dialog; a copied order (p2 = the source's key) brings the source's lines. */
	private static JSONObject insertSent(Store st, JSONObject user, Request r) {
		JSONObject fields = new JSONObject();
		JSONObject source = find(st.rows(user, "orders"), r.p("p2"));
		if (source != null) {
			JSONArray lines = new JSONArray();
			for (JSONObject line : lines(source)) {
				lines.add(new JSONObject(line));
			}
			fields.put("lines", lines);
		}
		for (int i = 3; i < SAVE.length; i++) {
			fields.put(SAVE[i], r.p("p" + i));
		}
		return add(st, user, fields);
	}

	private static JSONObject update(JSONObject o, JSONObject user, Request r) {
		String before = str(o, "status");
		for (int i = 3; i < SAVE.length; i++) {
			// p12 (pay type) is null until the spinner has reported a choice
			if (i != 12 || !r.p("p12").isEmpty()) {
				put(o, SAVE[i], r.p("p" + i));
			}
		}
		if (!before.equals(str(o, "status"))) {
			move(o, str(o, "status"), user);
		}
		touch(o, user);
		return o;
	}

	private static Reply saved(JSONObject o) {
		return Reply.ok(row("error_no", 0, "error_msg", "", "data1", o.get("ocodekey"), "data2", o.get("orderno")));
	}

	// 5015, 5008

	private static Reply moveAll(Store st, JSONObject user, List<String> keys, String status) {
		int n = 0;
		for (String key : keys) {
			JSONObject o = find(st.rows(user, "orders"), key);
			if (o != null) {
				move(o, status, user);
				n++;
			}
		}
		return n == 0 ? fail("주문서가 존재하지 않습니다.") : Reply.result(String.valueOf(n));
	}

	private static void move(JSONObject o, String status, JSONObject user) {
		String time = now("yyyy-MM-dd HH:mm:ss");
		o.put("status", status);
		if ("22".equals(status)) {
			o.put("packing", "Y");
			o.put("packing_finish_time", time);
		} else if ("24".equals(status)) {
			o.put("delivery", "Y");
			o.put("delivery_start_time", time);
		} else if ("30".equals(status)) {
			o.put("delivery_finish_time", time);
		}
		touch(o, user);
	}

	private static Reply accept(Store st, Request r) throws Refused {
		return moveAll(st, r.user(), r.tokens("p101"), r.p("p2").isEmpty() ? "10" : r.p("p2"));
	}

	private static Reply stage(Store st, Request r) throws Refused {
		JSONObject user = r.user();
		if (!r.p("p0").isEmpty()) {
			return packing(st, user, r);
		}
		String status = STAGES.get(r.p("p1"));
		return status == null ? fail("처리구분을 확인하세요.") : moveAll(st, user, r.tokens("p101"), status);
	}

	/**
	 * The DialogPacking form: p0 2 or 3 takes the order p7 (or p6, p5) as scanned, leaving its status to the
	 * stage change; p0 1 lists the order named, or else the one taken last.
	 */
	private static Reply packing(Store st, JSONObject user, Request r) {
		String key = !r.p("p7").isEmpty() ? r.p("p7") : !r.p("p6").isEmpty() ? r.p("p6") : r.p("p5");
		JSONObject o = find(st.rows(user, "orders"), key.isEmpty() ? str(user, "packing_scan") : key);
		if ("1".equals(r.p("p0"))) {
			return o == null ? Reply.noData() : Reply.ok(out(o));
		}
		if (!("2".equals(r.p("p0")) || "3".equals(r.p("p0")))) {
			return fail("작업구분을 확인하세요.");
		}
		if (o == null) {
			return Reply.noData();
		}
		user.put("packing_scan", o.get("ocodekey"));
		return saved(o);
	}

	// 5045, 5007

	private static Reply paid(Store st, Request r) throws Refused {
		JSONObject user = r.user();
		JSONObject o = find(st.rows(user, "orders"), r.p("p1"));
		if (o == null) {
			return Reply.noData();
		}
		o.put("ispaid", "Y".equals(r.p("p2")) ? "Y" : "N");
		touch(o, user);
		return Reply.result(str(o, "ispaid"));
	}

	private static Reply printed(Store st, Request r) throws Refused {
		List<JSONObject> orders = st.rows(r.user(), "orders");
		JSONObject o = find(orders, r.p("p4").isEmpty() ? r.p("p5") : r.p("p4"));
		if (o == null) {
			return Reply.noData();
		}
		String[] copies = { "print_customer", "print_deliver", "print_office" };
		for (int i = 0; i < copies.length; i++) {
			o.put(copies[i], num(o, copies[i]) + r.num("p" + (i + 6)));
		}
		o.put("receipt_print_display", o.get("print_customer") + "/" + o.get("print_deliver") + "/" + o.get("print_office"));
		return Reply.result(str(o, "receipt_print_display"));
	}

	// 5032, 6033

	/** The catalogue of the order's day with this order's quantities; lines no longer in the catalogue come last. */
	private static Reply detail(Store st, Request r) throws Refused {
		JSONObject user = r.user();
		JSONObject o = find(st.rows(user, "orders"), r.p("p1"));
		if (o == null) {
			return Reply.noData();
		}
		List<JSONObject> lines = new ArrayList<JSONObject>(lines(o));
		JSONArray rows = new JSONArray();
		for (JSONObject item : dayItems(st, user, str(o, "order_date"))) {
			JSONObject line = Store.find(lines, "seqno", item.get("seqno"));
			lines.remove(line);
			rows.add(detailRow(item, line));
		}
		for (JSONObject line : lines) {
			rows.add(detailRow(line, line));
		}
		return rows.isEmpty() ? Reply.noData() : Reply.ok(rows);
	}

	private static JSONObject detailRow(JSONObject item, JSONObject line) {
		String disp = str(item, "disp").isEmpty() ? str(item, "iname") : str(item, "disp");
		return row("oicode", num(item, "oicode"), "seqno", num(item, "seqno"), "icode", num(item, "icode"), "iname",
				str(item, "iname"), "unit", str(item, "unit"), "disp", disp, "cost", num(line == null ? item : line, "cost"),
				"qty", line == null ? 0 : num(line, "qty"), "stock", num(item, "stock"), "disp_gbn",
				str(item, "disp_gbn").isEmpty() ? "Y" : str(item, "disp_gbn"));
	}

	private static Reply saveLines(Store st, Request r) throws Refused {
		JSONObject user = r.user();
		JSONObject o = find(st.rows(user, "orders"), r.p("p1"));
		if (o == null) {
			return Reply.noData();
		}
		List<String> seqnos = r.tokens("p101");
		List<JSONObject> lines = new ArrayList<JSONObject>();
		for (int i = 0; i < seqnos.size(); i++) {
			int qty = toInt(token(r, "p104", i));
			if (qty != 0) {
				lines.add(row("seqno", toInt(seqnos.get(i)), "iname", token(r, "p102", i), "cost",
						toInt(token(r, "p103", i)), "qty", qty));
			}
		}
		setLines(o, lines);
		touch(o, user);
		return Reply.ok(row("error_no", 0, "error_msg", "", "data1", o.get("contents"), "int_value1",
				num(o, "tqty"), "int_value2", num(o, "tamt")));
	}

	/** Keeps the lines and recomputes contents ("사과 2, 배 1"), tqty and tamt. */
	private static void setLines(JSONObject o, List<JSONObject> lines) {
		StringBuilder contents = new StringBuilder();
		int tqty = 0;
		long tamt = 0;
		JSONArray kept = new JSONArray();
		for (JSONObject line : lines) {
			contents.append(contents.length() > 0 ? ", " : "").append(str(line, "iname")).append(' ').append(num(line, "qty"));
			tqty += num(line, "qty");
			tamt += (long) num(line, "qty") * num(line, "cost");
			kept.add(line);
		}
		o.putAll(row("lines", kept, "contents", contents.toString(), "tqty", tqty, "tamt", tamt));
	}

	// 5034, 5021

	private static Reply addresses(Store st, Request r) throws Refused {
		JSONObject user = r.user();
		String key = r.p("p1");
		JSONArray rows = new JSONArray();
		Set<String> seen = new HashSet<String>();
		JSONObject c = key.isEmpty() ? null : Store.find(st.rows(user, "customers"), "ccodekey", key);
		if (c != null) {
			address(rows, seen, c, str(c, "addr1"));
		}
		List<JSONObject> orders = new ArrayList<JSONObject>(st.rows(user, "orders"));
		Collections.reverse(orders);
		for (JSONObject o : orders) {
			if (!key.isEmpty() && key.equals(str(o, "ccodekey"))) {
				address(rows, seen, o, str(o, "addr"));
			}
		}
		return rows.isEmpty() ? Reply.noData() : Reply.ok(rows);
	}

	private static void address(JSONArray rows, Set<String> seen, JSONObject from, String addr1) {
		JSONObject a = row("ccodekey", str(from, "ccodekey"), "cust_name", str(from, "cust_name"), "mobile",
				str(from, "mobile"), "addr1", addr1, "addr2", str(from, "addr2"), "door_pw", str(from, "door_pw"),
				"isrt_date", str(from, "isrt_date"));
		if (!addr1.isEmpty() && seen.add(a.get("mobile") + "|" + addr1 + "|" + a.get("addr2") + "|" + a.get("door_pw"))) {
			rows.add(a);
		}
	}

	private static Reply deliveryRun(Store st, Request r) throws Refused {
		List<JSONObject> orders = new ArrayList<JSONObject>(st.rows(r.user(), "orders"));
		Collections.sort(orders, Comparator.comparing((JSONObject o) -> str(o, "orderno")));
		JSONArray rows = new JSONArray();
		for (JSONObject o : orders) {
			if (r.p("p4").equals(str(o, "order_date")) && r.num("p5") > 0 && num(o, "deliveryno") == r.num("p5")) {
				rows.add(row("ocodekey", o.get("ocodekey"), "orderno", o.get("orderno"), "order_date", o.get("order_date"),
						"start_time", str(o, "delivery_start_time"), "dgcode", num(o, "dgcode"), "deliveryno",
						num(o, "deliveryno"), "cust_name", str(o, "cust_name"), "mobile", str(o, "mobile"), "addr",
						(str(o, "addr") + " " + str(o, "addr2")).trim(), "delivery_gbn", str(o, "delivery_gbn"),
						"door_pw", str(o, "door_pw"), "branch", str(o, "branch"), "pickup_time", str(o, "pickup_time"),
						"pay_gbn", str(o, "pay_gbn"), "tamt", num(o, "tamt"), "delivery_memo", str(o, "delivery_memo")));
			}
		}
		return rows.isEmpty() ? Reply.noData() : Reply.ok(rows);
	}

	// 5040, 5039

	/** The 6017 filters without the paging: item totals, then the lines of each order. */
	private static Reply excel(Store st, Request r) throws Refused {
		List<JSONObject> orders = new ArrayList<JSONObject>();
		for (JSONObject o : day(st, r.user(), r)) {
			if (matches(o, r)) {
				orders.add(o);
			}
		}
		JSONArray lines = new JSONArray();
		for (JSONObject o : orders) {
			for (JSONObject line : lines(o)) {
				lines.add(row("ocodekey", o.get("ocodekey"), "disp", str(line, "iname"), "qty", num(line, "qty"), "cost",
						num(line, "cost"), "amt", num(line, "qty") * num(line, "cost")));
			}
		}
		return lines.isEmpty() ? Reply.noData() : Reply.ok(totals(orders), lines);
	}

	/** Item totals of the orders of day p1 named in p2 (order numbers or keys, any separator; none = the whole day). */
	private static Reply itemTotals(Store st, Request r) throws Refused {
		List<String> keys = Arrays.asList(r.p("p2").split("[^0-9A-Za-z]+"));
		List<JSONObject> orders = new ArrayList<JSONObject>();
		for (JSONObject o : st.rows(r.user(), "orders")) {
			boolean named = keys.contains(str(o, "orderno")) || keys.contains(str(o, "ocodekey"));
			if (r.p("p1").equals(str(o, "order_date")) && (named || r.p("p2").trim().isEmpty())) {
				orders.add(o);
			}
		}
		JSONArray totals = totals(orders);
		return totals.isEmpty() ? Reply.noData() : Reply.ok(totals);
	}

	private static JSONArray totals(List<JSONObject> orders) {
		Map<String, Integer> sums = new LinkedHashMap<String, Integer>();
		for (JSONObject o : orders) {
			for (JSONObject line : lines(o)) {
				Integer sum = sums.get(str(line, "iname"));
				sums.put(str(line, "iname"), (sum == null ? 0 : sum) + num(line, "qty"));
			}
		}
		JSONArray rows = new JSONArray();
		for (Map.Entry<String, Integer> e : sums.entrySet()) {
			rows.add(row("iname", e.getKey(), "tqty", e.getValue()));
		}
		return rows;
	}

	// 5011, 5035, 5036

	private static Reply openLink(Store st, Request r) throws Refused {
		JSONObject user = r.user();
		JSONObject link = newLink(st, user, r);
		link.putAll(row("expire_date", r.p("p1"), "expire_time", r.p("p2"), "mobile", String.join(",", r.tokens("p101"))));
		StringBuilder contents = new StringBuilder();
		for (JSONObject item : dayItems(st, user, str(link, "order_date"))) {
			if (!"N".equals(str(item, "disp_gbn"))) {
				contents.append(contents.length() > 0 ? ", " : "").append(str(item, "iname"));
			}
		}
		link.put("contents", contents.toString());
		st.rows(user, "links").add(link);
		return Reply.result(str(link, "url"));
	}

	private static JSONObject newLink(Store st, JSONObject user, Request r) {
		int uocode = st.next("uocode");
		String token = Integer.toString(uocode, 36) + Integer.toString(100000 + RANDOM.nextInt(900000), 36);
		int from = r.base.indexOf("://") + 3;
		int to = r.base.indexOf('/', from);
		String url = "http://" + r.base.substring(from, to < 0 ? r.base.length() : to) + "/o/" + token;
		JSONObject link = new JSONObject();
		for (int i = 1; i < LINK.length; i++) {
			link.put(LINK[i], "");
		}
		link.putAll(row("uocode", uocode, "mcode", user.get("mcode"), "order_date", now("yyyyMMdd"), "use_gbn", "Y",
				"token", token, "url_short", url, "url", url, "mobile", "", "items", new JSONArray(), "isrt_date",
				now("yyyy-MM-dd HH:mm:ss")));
		return link;
	}

	private static Reply links(Store st, Request r) throws Refused {
		List<JSONObject> all = new ArrayList<JSONObject>(st.rows(r.user(), "links"));
		Collections.reverse(all);
		JSONArray rows = new JSONArray();
		for (JSONObject link : all) {
			if (r.p("p1").equals(str(link, "order_date"))) {
				JSONObject o = new JSONObject();
				for (String k : LINK_LIST) {
					o.put(k, link.get(k));
				}
				rows.add(o);
			}
		}
		return rows.isEmpty() ? Reply.noData() : Reply.ok(rows);
	}

	/**
	 * p1..p22 = bb_UrlOrderVO's fields in order (p1 uocode, 0 = new; p2 mcode, p20-p22 token and URLs are the
	 * server's own); item lines p101 icode (the catalogue item's seqno), p102 qty, p103 iname, p104 cost, p105 unit.
	 */
	private static Reply saveLink(Store st, Request r) throws Refused {
		JSONObject user = r.user();
		List<JSONObject> links = st.rows(user, "links");
		JSONObject link = r.num("p1") == 0 ? newLink(st, user, r) : Store.find(links, "uocode", r.num("p1"));
		if (link == null) {
			return Reply.noData();
		}
		for (int i = 3; i < 20; i++) {
			link.put(LINK[i], r.p("p" + i));
		}
		if (!str(link, "order_date").matches("\\d{8}")) {
			link.put("order_date", now("yyyyMMdd"));
		}
		link.put("items", linkItems(st, user, link, r));
		if (!links.contains(link)) {
			links.add(link);
		}
		return Reply.ok(row("error_no", 0, "error_msg", "", "data1", link.get("url"), "int_value1", link.get("uocode")));
	}

	private static JSONArray linkItems(Store st, JSONObject user, JSONObject link, Request r) {
		List<JSONObject> catalogue = dayItems(st, user, str(link, "order_date"));
		JSONArray items = new JSONArray();
		List<String> icodes = r.tokens("p101");
		for (int i = 0; i < icodes.size(); i++) {
			JSONObject item = Store.find(catalogue, "seqno", toInt(icodes.get(i)));
			item = item == null ? new JSONObject() : item;
			String iname = token(r, "p103", i).isEmpty() ? str(item, "iname") : token(r, "p103", i);
			int cost = token(r, "p104", i).isEmpty() ? num(item, "cost") : toInt(token(r, "p104", i));
			items.add(row("uocode", link.get("uocode"), "seqno", i + 1, "icode", toInt(icodes.get(i)), "iname", iname,
					"unit", token(r, "p105", i).isEmpty() ? str(item, "unit") : token(r, "p105", i), "disp",
					str(item, "disp").isEmpty() ? iname : str(item, "disp"), "cost", cost, "qty",
					toInt(token(r, "p102", i)), "disp_gbn", "Y"));
		}
		return items;
	}

	// 5016, 5018

	private static Reply sms(Store st, Request r) throws Refused {
		JSONObject user = r.user();
		List<String> mobiles = r.tokens("p101");
		if (!"Y".equals(str(user, "service_sms"))) {
			return fail("SMS 서비스를 사용하지 않는 가맹점입니다.");
		}
		if (r.p("p2").trim().isEmpty() || String.join("", mobiles).trim().isEmpty()) {
			return fail("수신번호와 내용을 확인하세요.");
		}
		for (String mobile : mobiles) {
			st.rows(user, "sms").add(row("seqno", st.next("sms"), "send_gbn", r.num("p1"), "mobile",
					mobile.replace("-", ""), "message", r.p("p2"), "isrt_date", now("yyyy-MM-dd HH:mm:ss")));
		}
		return Reply.result(String.valueOf(mobiles.size()));
	}

	private static Reply urlComment(Request r) throws Refused {
		r.user().put("url_comment", r.p("p4"));
		return Reply.result("");
	}

	// helpers

	/** The order whose ocodekey or orderno is the key (a scanned "orderno*" too). */
	private static JSONObject find(List<JSONObject> orders, String key) {
		String k = key.replace("*", "").trim();
		if (k.isEmpty()) {
			return null;
		}
		JSONObject o = Store.find(orders, "ocodekey", k);
		return o != null ? o : Store.find(orders, "orderno", k);
	}

	/** The order as sent: its fields without the lines. */
	private static JSONObject out(JSONObject o) {
		JSONObject copy = new JSONObject(o);
		copy.remove("lines");
		return copy;
	}

	private static List<JSONObject> lines(JSONObject o) {
		Object lines = o.get("lines");
		return lines instanceof List ? (List<JSONObject>) lines : new ArrayList<JSONObject>();
	}

	/** The catalogue items of a day ("items" rows), in their sort order. */
	private static List<JSONObject> dayItems(Store st, JSONObject user, String date) {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject item : st.rows(user, "items")) {
			if (date.equals(str(item, "order_date"))) {
				items.add(item);
			}
		}
		Collections.sort(items, Comparator.comparingInt((JSONObject i) -> num(i, "sort"))
				.thenComparingInt(i -> num(i, "seqno")));
		return items;
	}

	private static void touch(JSONObject o, JSONObject user) {
		o.put("update_date", now("yyyy-MM-dd HH:mm:ss"));
		o.put("update_user", str(user, "user_name"));
	}

	private static Reply fail(String msg) {
		return Reply.ok(row("error_no", 1, "error_msg", msg, "data1", ""));
	}

	private static String token(Request r, String name, int i) {
		List<String> list = r.tokens(name);
		return i < list.size() ? list.get(i) : "";
	}

	private static String str(JSONObject o, String k) {
		return str(o.get(k));
	}

	private static String str(Object v) {
		return v == null ? "" : v.toString();
	}

	private static int num(JSONObject o, String k) {
		Object v = o.get(k);
		return v instanceof Number ? ((Number) v).intValue() : toInt(str(v));
	}

	private static int toInt(String s) {
		return (int) toLong(s);
	}

	private static long toLong(String s) {
		String v = s.replace(",", "").trim();
		return v.matches("-?\\d+") ? Long.parseLong(v) : 0;
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
