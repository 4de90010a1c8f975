package kr.talmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

public class AccountJobsTest extends AppTest {

	@Test
	public void logInOpensMainWithTheUsersSettingsAndCodes() throws Exception {
		String password = join("shop@example.com");
		Main main = login("shop@example.com", password);

		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.SHARED_PREFERENCE), Context.MODE_PRIVATE);
		assertNotEquals("", prefs.getString("SESSION_KEY", ""));
		assertEquals("가게", prefs.getString("MNAME", ""));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("db_odservice.db").getPath(), null, 0);
		try (Cursor codes = db.rawQuery("select code_name from codetable where codegbn = 1001 order by sort_gbn", null)) {
			codes.moveToFirst();
			assertEquals("배달", codes.getString(0));
		}
	}
}
