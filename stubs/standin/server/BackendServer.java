/*
 * Stand-in for the app's backend, which can't be had: a small working HTTP server on the JDK's
 * com.sun.net.httpserver that keeps its data in memory and speaks the protocol the app uses
 * (SocketBase): a form POST to <base><request number>, the envelope resultSubType / resultCode /
 * resultMsg / searchResult..., and the user found from the last "sessionkey" pair.
 * Run it on its own with `main` (port 18080 by default) or start it inside a test with start(0).
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class BackendServer {

	public static final int DEFAULT_PORT = 18080;

	static final int PE_OK = 0;
	static final int PE_ERROR = 507;
	static final int PE_VERSION = 509;
	static final int PE_NO_API = 513;
	static final int PE_NO_DATA = 1403;
	static final int PE_SESSION_TIMEOUT = 10001;
	static final int PE_NO_SESSIONKEY = 10003;

	/** One request number's work. */
	public interface Handler {
		Reply handle(Request r) throws Exception;
	}

	/** Ends a request with a result code and message (e.g. an unknown session key). */
	public static class Refused extends Exception {
		final int code;

		public Refused(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private static final Pattern NUMBER = Pattern.compile("(\\d+)$");

	public final Store store;
	private final Map<Integer, Handler> handlers = new HashMap<Integer, Handler>();
	private HttpServer http;

	public BackendServer(Store store) {
		this.store = store;
		Accounts.register(this);
		Orders.register(this);
		Catalog.register(this);
		Printers.register(this);
	}

	/** Starts a server with the shipped reference data on the given loopback port (0 = any free one). */
	public static BackendServer start(int port) throws Exception {
		BackendServer server = new BackendServer(Store.load());
		server.listen(port);
		return server;
	}

	public void on(int number, Handler handler) {
		handlers.put(number, handler);
	}

	public void listen(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::exchange);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The base the app appends the request number to; 6xxx requests come under AplMobile instead. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/AptTablet/api";
	}

	public void stop() {
		http.stop(0);
	}

	private void exchange(HttpExchange ex) {
		try {
			Matcher m = NUMBER.matcher(ex.getRequestURI().getPath());
			int number = m.find() ? Integer.parseInt(m.group(1)) : 0;
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			String host = ex.getRequestHeaders().getFirst("Host");
			Request request = new Request(number, parse(body.toString("UTF-8")), this, "http://" + host + "/AptTablet/api");
			byte[] reply = answer(request).toJson(number).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			ex.sendResponseHeaders(200, reply.length);
			OutputStream out = ex.getResponseBody();
			out.write(reply);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	/** Runs one request; requests are served one at a time, so the data needs no other locking. */
	synchronized Reply answer(Request request) {
		Handler handler = handlers.get(request.number);
		if (handler == null) {
			return Reply.code(PE_NO_API, "정의되지 않은 요청입니다[" + request.number + "]");
		}
		try {
			return handler.handle(request);
		} catch (Refused e) {
			return Reply.code(e.code, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			return Reply.code(PE_ERROR, "처리 중 오류가 발생했습니다[" + e + "]");
		}
	}

	static List<String[]> parse(String form) throws Exception {
		List<String[]> pairs = new ArrayList<String[]>();
		if (form.isEmpty()) {
			return pairs;
		}
		for (String pair : form.split("&", -1)) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			pairs.add(new String[] { URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8") });
		}
		return pairs;
	}

	/** A request: its number and its form pairs in the order sent. */
	public static class Request {
		public final int number;
		public final List<String[]> pairs;
		final BackendServer server;
		/** The base URL the app reached this server by. */
		public final String base;

		Request(int number, List<String[]> pairs, BackendServer server, String base) {
			this.number = number;
			this.pairs = pairs;
			this.server = server;
			this.base = base;
		}

		/** The first value sent under the name, or "" when it was not sent. */
		public String p(String name) {
			for (String[] pair : pairs) {
				if (pair[0].equals(name)) {
					return pair[1];
				}
			}
			return "";
		}

		public int num(String name) {
			String v = p(name).replace(",", "").trim();
			return v.isEmpty() ? 0 : Integer.parseInt(v);
		}

		/** A token list (GlobalLib.AddToken): rows ended by \u0017, with \u0005 for an empty value. */
		public List<String> tokens(String name) {
			List<String> list = new ArrayList<String>();
			String v = p(name);
			if (v.isEmpty()) {
				return list;
			}
			String[] parts = v.split("\u0017", -1);
			int n = v.endsWith("\u0017") ? parts.length - 1 : parts.length;
			for (int i = 0; i < n; i++) {
				list.add("\u0005".equals(parts[i]) ? "" : parts[i]);
			}
			return list;
		}

		/** The values in the order sent, without the session key (for requests whose pairs have no names). */
		public List<String> values() {
			List<String> list = new ArrayList<String>();
			for (String[] pair : pairs) {
				if (!pair[0].equals("sessionkey")) {
					list.add(pair[1]);
				}
			}
			return list;
		}

		/** The session key the app appends last (the 6503 and 5040 lists may carry it more than once). */
		public String sessionKey() {
			String key = "";
			for (String[] pair : pairs) {
				if (pair[0].equals("sessionkey")) {
					key = pair[1];
				}
			}
			return key;
		}

		/** The user the session key belongs to; an unknown or expired key refuses the request. */
		public JSONObject user() throws Refused {
			Store store = server.store;
			String key = sessionKey();
			JSONObject user = store.sessions.get(key);
			if (user == null) {
				throw new Refused(PE_NO_SESSIONKEY, "세션키가 올바르지 않습니다.");
			}
			long now = System.currentTimeMillis();
			Long used = store.sessionUse.get(key);
			if (used != null && now - used > Store.SESSION_MS) {
				throw new Refused(PE_SESSION_TIMEOUT, "세션 유효기간이 만료되었습니다.");
			}
			store.sessionUse.put(key, now);
			return user;
		}
	}

	/** A reply: result code, message and the searchResult arrays. */
	public static class Reply {
		final int code;
		final String msg;
		final List<Object> results = new ArrayList<Object>();

		Reply(int code, String msg) {
			this.code = code;
			this.msg = msg;
		}

		public static Reply code(int code, String msg) {
			return new Reply(code, msg);
		}

		/** Success; each argument becomes searchResult, searchResult2, ... (a map is sent as a one-element array). */
		public static Reply ok(Object... results) {
			Reply reply = new Reply(PE_OK, "");
			for (Object r : results) {
				reply.results.add(r);
			}
			return reply;
		}

		/** The app's generic save result (bb_ResultVO) with error_no 0 and the given data1. */
		public static Reply result(String data1) {
			return ok(row("error_no", 0, "error_msg", "", "data1", data1));
		}

		public static Reply noData() {
			return code(PE_NO_DATA, "데이타가 존재하지 않습니다");
		}

		@SuppressWarnings("unchecked")
		String toJson(int number) {
			JSONObject json = new JSONObject();
			json.put("resultSubType", number);
			json.put("resultCode", String.valueOf(code));
			json.put("resultMsg", msg);
			for (int i = 0; i < results.size(); i++) {
				Object r = results.get(i);
				JSONArray array;
				if (r instanceof JSONArray) {
					array = (JSONArray) r;
				} else {
					array = new JSONArray();
					array.add(r);
				}
				json.put(i == 0 ? "searchResult" : "searchResult" + (i + 1), array.toJSONString());
			}
			return json.toJSONString();
		}
	}

	/** A JSON object from name/value pairs. */
	@SuppressWarnings("unchecked")
	public static JSONObject row(Object... nameValues) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < nameValues.length; i += 2) {
			o.put(nameValues[i], nameValues[i + 1]);
		}
		return o;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		BackendServer server = start(port);
		System.out.println("Stand-in backend on " + server.baseUrl());
	}
}
