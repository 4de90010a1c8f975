/*
 * Accounts and sessions: join with SMS certification (5023, 6022), login (6034, 6035) with the
 * version check and the notice, the initial codes and branches (5002), password change (5020),
 * prepaid balance info (6501), receipt header (5024), help entries (5044) and crash reports (6503).
 */
package standin.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import standin.server.BackendServer.Refused;
import standin.server.BackendServer.Reply;
import standin.server.BackendServer.Request;

import static standin.server.BackendServer.row;

public class Accounts {

	private static final String[] RECEIPT = { "receipt_sangho", "receipt_comp_regno", "receipt_addr1",
			"receipt_addr2", "receipt_mobile", "receipt_telno", "receipt_faxno", "receipt_account_info",
			"receipt_account_info2" };
	private static final SecureRandom RANDOM = new SecureRandom();
	/** Owner of the join certifications (5023), which belong to no user yet. */
	private static final JSONObject JOINING = row("mcode", "join");

	static void register(BackendServer s) {
		Store store = s.store;
		s.on(6034, r -> login(store, r));
		s.on(6035, r -> certify(store, r));
		s.on(5002, r -> codes(store, r));
		s.on(5023, r -> joinCertification(store, r));
		s.on(6022, r -> join(store, r));
		s.on(5020, r -> changePassword(r));
		s.on(6501, r -> chargeInfo(store, r));
		s.on(5024, r -> saveReceiptInfo(r));
		s.on(5044, r -> help(store, r));
		s.on(6503, r -> crashReport(store, r));
	}

	/** Sets the notice 6035 sends: gbn 0 none, 1 text, 2 web page (contents is then its URL); exit "Y" closes the app. */
	public static void setNotice(Store store, int gbn, String title, String contents, String exit) {
		store.notice = row("noti_gbn", gbn, "noti_title", title, "noti_contents",
				contents.replace("\n", "\u0018\u0019"), "noti_url", gbn == 2 ? contents : "", "noti_exit", exit);
	}

	/** Sets the current app version 6035 checks against and how the app updates ("URL" or "DOWNLOAD"). */
	@SuppressWarnings("unchecked")
	public static void setVersion(Store store, String appversion, String infoIntent) {
		store.version.put("appversion", appversion);
		store.version.put("info_intent", infoIntent);
	}

	private static Reply login(Store store, Request r) {
		String error = refusal(store, r);
		return error != null ? Reply.ok(failure(1, error)) : Reply.result(r.base);
	}

	@SuppressWarnings("unchecked")
	private static Reply certify(Store store, Request r) {
		String error = refusal(store, r);
		if (error != null) {
			return Reply.ok(failure(1, error));
		}
		if (outdated(store, r)) {
			return versionUpdate(store, r);
		}
		JSONObject user = store.users.get(r.p("p1"));
		user.put("cid", r.p("p7"));
		user.put("model", r.p("p8"));
		user.put("manufacturer", r.p("p9"));
		user.put("product", r.p("p10"));
		String key = UUID.randomUUID().toString().replace("-", "");
		store.sessions.put(key, user);
		store.sessionUse.put(key, System.currentTimeMillis());
		JSONObject vo = new JSONObject(user);
		vo.remove("pw");
		vo.putAll(failure(0, ""));
		vo.put("sessionkey", key);
		vo.putAll(store.notice);
		vo.putAll(versionInfo(store, r));
		return Reply.ok(vo);
	}

	/** Why the id (p1) and password (p2) are refused, or null when they are right. */
	private static String refusal(Store store, Request r) {
		JSONObject user = store.users.get(r.p("p1"));
		if (user == null) {
			return "등록되지 않은 아이디입니다.";
		}
		return user.get("pw").equals(r.p("p2")) ? null : "비밀번호가 일치하지 않습니다.";
	}

	private static boolean outdated(Store store, Request r) {
		return r.p("p3").equals(store.version.get("appname")) && !r.p("p4").equals(store.version.get("appversion"));
	}

	@SuppressWarnings("unchecked")
	private static Reply versionUpdate(Store store, Request r) {
		String msg = "새 버전(" + store.version.get("appversion") + ")이 있습니다. 업데이트 후 사용하세요.";
		JSONObject vo = failure(BackendServer.PE_VERSION, msg);
		vo.putAll(versionInfo(store, r));
		Reply reply = Reply.code(BackendServer.PE_VERSION, msg);
		reply.results.add(vo);
		return reply;
	}

	/** The server's version and update fields, and the app's own name and version as curr_*. */
	@SuppressWarnings("unchecked")
	private static JSONObject versionInfo(Store store, Request r) {
		JSONObject info = new JSONObject(store.version);
		info.put("curr_appname", r.p("p3"));
		info.put("curr_appversion", r.p("p4"));
		return info;
	}

	private static Reply codes(Store store, Request r) throws Refused {
		List<JSONObject> branches = store.rows(r.user(), "branches");
		if (store.codes.isEmpty() && branches.isEmpty()) {
			return Reply.noData();
		}
		Comparator<JSONObject> order = Comparator.comparingLong((JSONObject o) -> number(o, "codegbn"))
				.thenComparingLong(o -> number(o, "sort_gbn"))
				.thenComparing(o -> String.valueOf(o.get("code_name")));
		return Reply.ok(sorted(store.codes, order), sorted(branches, Comparator.comparingLong(o -> number(o, "seqno"))));
	}

	private static Reply joinCertification(Store store, Request r) {
		String mobile = r.p("p4").replace("-", "").trim();
		if (mobile.isEmpty()) {
			return Reply.ok(failure(1, "휴대폰 번호를 입력하세요."));
		}
		String number = String.format("%06d", RANDOM.nextInt(1000000));
		List<JSONObject> certs = store.rows(JOINING, "certs");
		certs.remove(Store.find(certs, "mobile", mobile));
		certs.add(row("mobile", mobile, "email", r.p("p2"), "certno", number));
		return Reply.ok(row("error_no", 0, "error_msg", "", "data1", number));
	}

	/** A join needs an earlier 5023 certification of the same mobile, as the app's join dialog does. */
	private static Reply join(Store store, Request r) {
		String id = r.p("p2").trim();
		String mobile = r.p("p3").replace("-", "").trim();
		if (id.isEmpty()) {
			return Reply.ok(failure(1, "이메일 주소를 입력하세요."));
		}
		if (store.users.containsKey(id)) {
			return Reply.ok(failure(2, "이미 가입된 이메일입니다."));
		}
		List<JSONObject> certs = store.rows(JOINING, "certs");
		JSONObject cert = Store.find(certs, "mobile", mobile);
		if (cert == null) {
			return Reply.ok(failure(3, "휴대폰 인증을 먼저 받으세요."));
		}
		certs.remove(cert);
		JSONObject user = newUser(store, id, mobile, r);
		store.users.put(id, user);
		return Reply.result((String) user.get("pw"));
	}

	@SuppressWarnings("unchecked")
	private static JSONObject newUser(Store store, String id, String mobile, Request r) {
		long mcode = store.next("mcode");
		long ucode = store.next("ucode");
		String shop = r.p("p1");
		JSONObject user = row("id", id, "pw", password(), "mcode", mcode, "cccode", (long) store.next("cccode"),
				"ucode", ucode, "mcodekey", "M" + mcode, "ucodekey", "U" + ucode, "mname", shop, "user_name", shop,
				"mobile", mobile, "email", id, "salesman", r.p("p5"), "use_printer", "Y", "use_addr_detail", "Y",
				"service_sms", "N", "remain_amt", 0, "charge_info_condition", 0,
				"charge_info_message", "충전 잔액이 없습니다. 충전 후 이용해 주세요.", "time_fr", "210000",
				"time_to", "235959", "url_comment", "");
		for (String field : RECEIPT) {
			user.put(field, "");
		}
		user.put("receipt_sangho", shop);
		user.put("receipt_mobile", mobile);
		return user;
	}

	private static String password() {
		StringBuilder pw = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			pw.append(i < 4 ? (char) ('a' + RANDOM.nextInt(26)) : (char) ('0' + RANDOM.nextInt(10)));
		}
		return pw.toString();
	}

	@SuppressWarnings("unchecked")
	private static Reply changePassword(Request r) throws Refused {
		JSONObject user = r.user();
		if (!user.get("pw").equals(r.p("p4"))) {
			return Reply.ok(failure(1, "현재 비밀번호가 일치하지 않습니다."));
		}
		if (r.p("p5").isEmpty()) {
			return Reply.ok(failure(2, "새 비밀번호를 입력하세요."));
		}
		user.put("pw", r.p("p5"));
		return Reply.result("");
	}

	@SuppressWarnings("unchecked")
	private static Reply chargeInfo(Store store, Request r) throws Refused {
		JSONObject user = r.user();
		if (!r.p("p1").equals(user.get("id"))) {
			return Reply.noData();
		}
		JSONObject vo = new JSONObject(store.charge);
		vo.put("remain_amt", user.get("remain_amt"));
		vo.put("tran_name", user.get("mname"));
		return Reply.ok(vo);
	}

	@SuppressWarnings("unchecked")
	private static Reply saveReceiptInfo(Request r) throws Refused {
		JSONObject user = r.user();
		for (int i = 0; i < RECEIPT.length; i++) {
			user.put(RECEIPT[i], r.p("p" + (i + 1)));
		}
		return Reply.result("");
	}

	private static Reply help(Store store, Request r) throws Refused {
		r.user();
		List<JSONObject> entries = new ArrayList<JSONObject>();
		for (Object o : store.help) {
			if (r.p("p1").equals(((JSONObject) o).get("app_name"))) {
				entries.add((JSONObject) o);
			}
		}
		if (entries.isEmpty()) {
			return Reply.noData();
		}
		return Reply.ok(sorted(entries, Comparator.comparingLong(o -> number(o, "sort_gbn"))));
	}

	/** Crash reports come before login too (from the login screen), so they need no session. */
	private static Reply crashReport(Store store, Request r) {
		store.exceptions.add(r.values());
		return Reply.result("");
	}

	private static JSONObject failure(int no, String msg) {
		return row("error_no", no, "error_msg", msg);
	}

	private static long number(JSONObject o, String field) {
		return Long.parseLong(String.valueOf(o.get(field)));
	}

	@SuppressWarnings("unchecked")
	private static JSONArray sorted(List<?> rows, Comparator<JSONObject> order) {
		List<JSONObject> list = new ArrayList<JSONObject>((List<JSONObject>) rows);
		Collections.sort(list, order);
		JSONArray array = new JSONArray();
		array.addAll(list);
		return array;
	}
}
