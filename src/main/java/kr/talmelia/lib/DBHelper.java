/*
 * Defines the on-device SQLite schema as seven tables, and lets SQLiteOpenHelper decide when to
 * build it. onCreate runs the first time the database file is opened, and onUpgrade runs when the
 * stored version is lower than DATABASE_VERSION. The upgrade path keeps no data: it rebuilds every
 * table from scratch.
 */
package kr.talmelia.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
  /**
   * Raising this number makes the next open run onUpgrade, which drops and recreates every table,
   * so all stored keywords, orders, branches, codes and comments are lost.
   */
  private static final int DATABASE_VERSION = 106; 
  public DBHelper(Context context) {
    // The name is the database file. A null factory means the default cursor is used.
    super(context, "db_odservice.db", null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    String DATABASE_CREATE = "CREATE TABLE band_comment (_id INTEGER PRIMARY KEY AUTOINCREMENT, mcode TEXT NOT NULL, order_date TEXT NOT NULL, comment_key TEXT NOT NULL );";
    db.execSQL(DATABASE_CREATE);
    // seqno is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so the supplied value is stored
    // as given and a duplicate is rejected.
    DATABASE_CREATE = "CREATE TABLE branch (seqno INTEGER PRIMARY KEY, mcode TEXT NOT NULL, branch TEXT NOT NULL, active TEXT NOT NULL );";
    db.execSQL(DATABASE_CREATE);
    // sort_gbn is NOT NULL, so every order_packing insert must supply it.
    DATABASE_CREATE = "CREATE TABLE order_packing (_id INTEGER PRIMARY KEY AUTOINCREMENT, orderno TEXT NOT NULL, json TEXT NOT NULL, isdeleted TEXT NOT NULL, sort_gbn INTEGER NOT NULL, status TEXT NOT NULL, mcode TEXT NOT NULL );";
    db.execSQL(DATABASE_CREATE);
    DATABASE_CREATE = "CREATE TABLE pr_keyword_sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT NOT NULL, mcode TEXT NULL, order_date TEXT NOT NULL );";
    db.execSQL(DATABASE_CREATE);
    DATABASE_CREATE = "CREATE TABLE codetable (codegbn INTEGER NOT NULL, code INTEGER NOT NULL, code_name TEXT NOT NULL, sort_gbn INTEGER NULL, gbn TEXT NULL );";
    db.execSQL(DATABASE_CREATE);
    DATABASE_CREATE = "CREATE TABLE pr_keyword (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT NOT NULL, order_date TEXT NOT NULL );";
    db.execSQL(DATABASE_CREATE);
    DATABASE_CREATE = "CREATE TABLE pr_keyword_customer (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT NOT NULL, mcode TEXT NULL, ccode INTEGER NULL, comp_regno TEXT NULL, ccode_code TEXT NULL, order_date TEXT NOT NULL );";
    db.execSQL(DATABASE_CREATE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // The drops ignore oldVersion and newVersion, so any upgrade ends in the same empty schema.
    db.execSQL("DROP TABLE IF EXISTS band_comment");
    db.execSQL("DROP TABLE IF EXISTS branch");
    db.execSQL("DROP TABLE IF EXISTS order_packing");
    db.execSQL("DROP TABLE IF EXISTS pr_keyword_sms");
    db.execSQL("DROP TABLE IF EXISTS codetable");
    db.execSQL("DROP TABLE IF EXISTS pr_keyword");
    db.execSQL("DROP TABLE IF EXISTS pr_keyword_customer");

    // Recreating the tables after the drops leaves the same tables that a fresh install gets.
    onCreate(db);
  }
}
