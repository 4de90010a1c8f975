/*
 * Calls the backend directly with post, without the app's screens, to check the reply envelope,
 * the session check and the join rules.
 */
package kr.talmelia.app;

import static org.junit.Assert.assertEquals;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;

/** The stand-in backend's rules that logging in and the account jobs rest on. */
public class AccountRulesTest extends AppTest {

	@Test
	public void repliesEchoTheRequestAndCarryArraysAsText() throws Exception {
		JSONObject reply = post(5044, "p1", "kr.talmelia.app", "sessionkey", session("shop@example.com", join("shop@example.com")));

		// resultSubType comes back as the request number, a Long because json-simple parses
		// integers that way. resultCode is the text "0", and searchResult is a JSON array carried
		// inside a string.
		assertEquals(5044L, reply.get("resultSubType"));
		assertEquals("0", reply.get("resultCode"));
		assertEquals(3, ((JSONArray) new JSONParser().parse((String) reply.get("searchResult"))).size());
	}

	@Test
	public void anUnknownSessionKeyIsRefused() throws Exception {
		session("shop@example.com", join("shop@example.com"));
		// An unknown session key gets result code 10003 even while a real session exists.
		assertEquals("10003", post(5044, "p1", "kr.talmelia.app", "sessionkey", "unknown").get("resultCode"));
	}

	@Test
	public void joiningNeedsACertificationAndAFreeEmail() throws Exception {
		// Joining without certification gives error_no 3; once the account exists, joining again
		// with the same email gives error_no 2.
		JSONObject uncertified = result(post(6022, "p1", "가게", "p2", "a@example.com", "p3", "01099998888"));
		assertEquals(3L, uncertified.get("error_no"));

		join("a@example.com");
		post(5023, "p1", "가게", "p2", "a@example.com", "p3", "", "p4", "01012345678");
		JSONObject again = result(post(6022, "p1", "가게", "p2", "a@example.com", "p3", "01012345678"));
		assertEquals(2L, again.get("error_no"));
	}
}
