/*
 * The stand-in backend's data, in memory: users and their sessions, each user's tables (orders,
 * customers, products, printers, ...) as JSON objects named like the app's VO fields, and the
 * reference data a real backend holds (code tables, help entries, notice, current app version),
 * read from data.json beside this file.
 */
package standin.server;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Store {

	/** Users by login id. */
	public final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	/** Users by session key. */
	public final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	/** When each session key was last used (ms); a key unused for SESSION_MS has expired. */
	public final Map<String, Long> sessionUse = new HashMap<String, Long>();
	public static final long SESSION_MS = 12 * 60 * 60 * 1000L;
	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private final Map<String, Integer> sequences = new HashMap<String, Integer>();

	/** Code tables 1001 (delivery types) and 1002 (pay types), as bb_CodeTableVO rows. */
	public JSONArray codes;
	/** Help entries (bb_HelpBookListVO rows) by app name. */
	public JSONArray help;
	/** The deposit account and instructions of the prepaid balance (6501). */
	public JSONObject charge;
	/** The notice shown at login (noti_gbn 0 = none). */
	public JSONObject notice;
	/** The current app version (appname, appversion, update fields) that 6035 checks against. */
	public JSONObject version;
	/** Crash reports received (6503). */
	public final List<List<String>> exceptions = new ArrayList<List<String>>();

	public static Store load() throws Exception {
		Store store = new Store();
		JSONObject data = (JSONObject) new JSONParser().parse(
				new InputStreamReader(Store.class.getResourceAsStream("data.json"), "UTF-8"));
		store.codes = (JSONArray) data.get("codes");
		store.help = (JSONArray) data.get("help");
		store.charge = (JSONObject) data.get("charge");
		store.notice = (JSONObject) data.get("notice");
		store.version = (JSONObject) data.get("version");
		return store;
	}

	/** The rows of one of the user's tables. */
	public List<JSONObject> rows(JSONObject user, String table) {
		String key = user.get("mcode") + ":" + table;
		List<JSONObject> rows = tables.get(key);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(key, rows);
		}
		return rows;
	}

	/** The next number of a sequence, starting at 1. */
	public int next(String sequence) {
		Integer n = sequences.get(sequence);
		n = n == null ? 1 : n + 1;
		sequences.put(sequence, n);
		return n;
	}

	/** The row whose field holds the value, or null. */
	public static JSONObject find(List<JSONObject> rows, String field, Object value) {
		for (JSONObject row : rows) {
			if (String.valueOf(value).equals(String.valueOf(row.get(field)))) {
				return row;
			}
		}
		return null;
	}
}
