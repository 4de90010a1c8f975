/*
 * The shop's network receipt printers: CRUD (5005) and the list for the print dialog (5006).
 */
package standin.server;

import java.util.List;

import org.json.simple.JSONObject;

import standin.server.BackendServer.Refused;
import standin.server.BackendServer.Reply;
import standin.server.BackendServer.Request;

import static standin.server.BackendServer.row;

@SuppressWarnings("unchecked")
class Printers {

	private final Store store;

	private Printers(Store store) {
		this.store = store;
	}

	static void register(BackendServer s) {
		Printers p = new Printers(s.store);
		s.on(5005, p::edit);
		s.on(5006, p::list);
	}

	Reply edit(Request r) throws Refused {
		JSONObject user = r.user();
		List<JSONObject> rows = store.rows(user, "printers");
		String job = r.p("p0");
		if ("1".equals(job)) {
			return list(rows);
		}
		if ("2".equals(job)) {
			JSONObject printer = row("seqno", store.next("printer"), "mcode", user.get("mcode"));
			rows.add(printer);
			return save(printer, r);
		}
		if (!"3".equals(job) && !"4".equals(job)) {
			throw new Refused(BackendServer.PE_ERROR, "작업구분을 확인하세요.");
		}
		JSONObject printer = Store.find(rows, "seqno", r.num("p4"));
		if (printer == null) {
			return Reply.noData();
		}
		if ("3".equals(job)) {
			return save(printer, r);
		}
		rows.remove(printer);
		return Catalog.saved(Catalog.toInt(printer.get("seqno")), "");
	}

	Reply list(Request r) throws Refused {
		return list(store.rows(r.user(), "printers"));
	}

	/** An empty list is 1403, which both the printer dialog and the print dialog take silently. */
	private static Reply list(List<JSONObject> rows) {
		return rows.isEmpty() ? Reply.noData() : Reply.ok(Catalog.array(rows));
	}

	private static Reply save(JSONObject printer, Request r) {
		printer.put("brand", r.num("p5"));
		printer.put("location", r.p("p6"));
		printer.put("ipaddress", r.p("p7"));
		return Catalog.saved(Catalog.toInt(printer.get("seqno")), "");
	}
}
