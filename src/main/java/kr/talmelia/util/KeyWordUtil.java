/*
 * Collects search keywords recorded from six days before today onward and returns them without
 * duplicates. A shared database handler supplies the rows.
 */
package kr.talmelia.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kr.talmelia.lib.DBHandler;
import kr.talmelia.lib.DBHelper;
import kr.talmelia.lib.GlobalLib;

public class KeyWordUtil {
	private static boolean isEmail(String email) {
                return TextUtils.isEmpty(email) ? false : Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
	/**
	 * Reads the keyword from column 1 of each row into a HashSet, so a repeated keyword appears
	 * once. Returns an empty list when the cursor has no rows.
	 */
	public static List<String> getKeyWord(Context context) {
		String keyword;
		Set<String> keywords = new HashSet<String>();
		
		DBHelper m_dbHelper = new DBHelper(context);
		DBHandler dbHandler = DBHandler.open(context);
		SQLiteDatabase db = m_dbHelper.getReadableDatabase();
		// The cutoff is today shifted by −6 days and formatted as yyyyMMdd.
		Cursor c = dbHandler.selectKeyWord(GlobalLib.DateAdd(GlobalLib.getToday(),  -6, "yyyyMMdd"));
		if(c.getCount() > 0) {
			c.moveToFirst();
			do {
				keyword = c.getString(1);
				keywords.add(keyword);
			} while(c.moveToNext());
		}
		c.close();
		db.close();
		dbHandler.close();
		// The HashSet does not keep the query's row order, so callers get the keywords in no
		// defined order.
		return new ArrayList<String>(keywords);
	}
}
