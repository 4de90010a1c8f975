/*
 * Keeps the app's local SQLite data: recent search keywords, per-user SMS keywords, order-packing
 * rows with JSON and a sort order, branch and code tables, and saved band comment keys. open()
 * builds a handler whose DBHelper supplies a writable connection, and also records that helper in
 * a static field that the static methods use. Many writes close the handler's connection when they
 * finish, so a handler often serves a single write. The query methods move their cursor to the
 * first row and hand it to the caller, who must close it.
 */
package kr.talmelia.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import kr.talmelia.app.vo.bb_BandPostCommentListVO;
import kr.talmelia.app.vo.bb_BranchVO;
import kr.talmelia.app.vo.bb_CodeTableVO;
import kr.talmelia.app.vo.bb_OrderVO;

public class DBHandler {
  
  /**
   * The helper owns db, and close() shuts the connection through this helper.
   */
  private DBHelper helper;
	/**
	 * Each handler has its own connection, so closing one handler, or an insert that closes its
	 * connection, leaves the other handlers' connections open. The static insert and delete methods
	 * work on the connection of the helper opened last, which reopens it if it was closed.
	 */
	private SQLiteDatabase db;
	private static DBHelper lastHelper;

  /**
   * private 생성자를 두어 인스턴스 생성을 외부단에서 하지 못하도록 한다.
   */
  private DBHandler(Context context) {
    // Creating the helper does not open the file. getWritableDatabase below opens it, and runs
    // DBHelper's onCreate when the file is new or onUpgrade when its stored version is older.
    helper = new DBHelper(context);
    // The static methods use lastHelper, so they only work after open() has run at least once.
    db = helper.getWritableDatabase();
    lastHelper = helper;
  }

  /**
   * Open database.
   */
  public static DBHandler open(Context context) throws SQLException {
    // Each call builds a fresh helper and connection, so handlers share nothing except lastHelper.
    DBHandler db = new DBHandler(context);
    return db;
  }
  
  public void close(){
    // Closes the helper's database, which is the same object as db, so instance methods on this
    // handler cannot run afterwards.
    helper.close();
  }
  
  public void beginTransaction(){
    // Pair this with endTransaction in a finally block. Writes are committed only if
    // setTransactionSuccessful ran in between; otherwise endTransaction rolls them back.
    db.beginTransaction();
  }
  
  public void setTransactionSuccessful(){
    db.setTransactionSuccessful();
  }
  
  public void endTransaction(){
    db.endTransaction();
  }
  
  //PUSH 정보 저장.
  public long insertGCM(String gcm_key, String gcm_value, String order_date){
    ContentValues values = new ContentValues();
    values.put("gcm_key", gcm_key);
    values.put("gcm_value", gcm_value);
    values.put("order_date", order_date);

    // insert returns the new row id, or -1 when the insert fails.
    long insert = db.insert("pr_gcm", null, values);
    
    // After this close, db is a closed object, and SQLiteDatabase throws IllegalStateException
    // when it is used again, so later calls need a new handler from open().
    db.close();
    
    return insert;
  }

  public static long insertCodeTable(bb_CodeTableVO codeTable) {
    long result = 0;

    ContentValues values = new ContentValues();
    values.put("codegbn", codeTable.codegbn);
    values.put("code", codeTable.code);
    values.put("code_name", codeTable.code_name);
    values.put("sort_gbn", codeTable.sort_gbn);
    // Every row written here carries the same non-null gbn, and deleteCodeTableAll's filter relies
    // on that.
    values.put("gbn", "VanStar");
    
    // Static, so it runs without a handler. It uses lastHelper's connection and leaves it open.
    result = lastHelper.getWritableDatabase().insert("codetable", null, values);

    return result;
  }

  public static long deleteCodeTableAll() {
    long result = 0;

    // gbn=gbn is true for every non-null gbn, so it removes all rows that insertCodeTable wrote,
    // while a row with a NULL gbn would stay. Returns the number of rows deleted.
    result = lastHelper.getWritableDatabase().delete("codetable", "gbn=gbn", null);

    return result;
  }

  public Cursor selectCodeTable(int codegbn) throws SQLException {
    // codegbn is an int, so concatenating it into the filter yields a plain number. DISTINCT over
    // these four columns merges rows that repeat exactly, e.g. a code inserted twice with no
    // deleteCodeTableAll in between. Rows are ordered by sort_gbn, then by code_name.
    Cursor mCursor = db.query(true,  "codetable", 
        new String[] { "codegbn",  "code", "code_name", "sort_gbn"},
        "codegbn = " + codegbn, null, null, null, "sort_gbn ASC, code_name ASC", null);

    if (mCursor != null) {
      // moveToFirst returns false on an empty result, but the cursor is returned either way, so
      // callers check getCount before reading.
      mCursor.moveToFirst();
    }

    return mCursor;
  }
  
  //최근 검색한 단어 조회.
  public Cursor selectKeyWord(String gbn_date) throws SQLException {  
    // Newest keyword first, since each insert gets a higher _id. Because _id is among the columns,
    // DISTINCT merges nothing.
    Cursor mCursor = db.query(true, "pr_keyword",   
        new String[] { "_id", "keyword", "order_date"},   
        "order_date>="+gbn_date, null, null, null, "_id DESC", null);  
 
    if (mCursor != null) {  
        mCursor.moveToFirst();  
    }  
    return mCursor;  
  }  
  
  public long insertKeyWord(String keyword) {
    long result = 0;
    
    // An empty keyword stores nothing and returns 0.
    if("".equals(keyword)) return result; 
    
    // Removing any earlier copy first keeps each keyword stored once, and the new row's higher _id
    // puts it first in selectKeyWord. Passing false keeps the connection open for the insert
    // below.
    result = deleteKeyWord(keyword, false); 
    
    String order_date = GlobalLib.getToday();  
    
    ContentValues values = new ContentValues();
    values.put("keyword", keyword);
    values.put("order_date", order_date);
    
    result = db.insert("pr_keyword", null, values);
    
    db.close();
    
    return result;
  }
  
  public long deleteKeyWord(String keyword, boolean closeDbYn) {
    long result = 0;
    
    if("".equals(keyword)) return result;
    
    String[] whereArgs = new String[] { keyword };
    
    // keyword is bound as an argument, so it must match exactly. Returns the number of rows
    // deleted, 0 if none matched.
    result = db.delete("pr_keyword", "keyword=?", whereArgs);
    
    if(closeDbYn) db.close();
    
    return result;
  }
  
  public long deleteKeyWordAll(){
    long result = 0;
    
    // A null where clause deletes every row. The connection stays open.
    result = db.delete("pr_keyword", null, null);
    
    return result;
  }
  
  public long insertKeyWordSMS(String useridx, String keyword) {
    long result = 0;
    
    // An empty keyword makes deleteKeyWordSMS return 0 early, but unlike insertKeyWord it is still
    // inserted below.
    result = deleteKeyWordSMS(useridx, keyword, false); 
    
    // yyyyMMdd text is fixed-width, so the >= text comparison in selectKeyWordSMS orders these
    // values the same way as the dates they hold.
    String order_date = GlobalLib.getToday("yyyyMMdd");  
    
    ContentValues values = new ContentValues();
    values.put("keyword", keyword);
    values.put("mcode", useridx);
    values.put("order_date", order_date);
    
    result = db.insert("pr_keyword_sms", null, values);
    
    db.close();
    
    return result;
  }
  
  public long deleteKeyWordSMS(String useridx, String keyword, boolean closeDbYn) {
    long result = 0;
    
    if("".equals(keyword)) return result;
    
    // The arguments follow the placeholder order: keyword first, then mcode.
    String[] whereArgs = new String[] { keyword, useridx };
    
    result = db.delete("pr_keyword_sms", "keyword=? and mcode=?", whereArgs);
    
    if(closeDbYn) db.close();
    
    return result;
  }
  
  public Cursor selectKeyWordSMS(String useridx, String gbn_date) throws SQLException {  
    // Both values are bound. Returns this user's keywords stored on or after gbn_date, newest
    // first.
    Cursor mCursor = db.query(true, "pr_keyword_sms",   
        new String[] { "_id", "keyword", "order_date", "mcode"},  
        "order_date >= ? and mcode = ?", new String[] { String.valueOf(gbn_date), String.valueOf(useridx) }, null, null, "_id DESC", null);  
 
    if (mCursor != null) {  
        mCursor.moveToFirst();  
    }  
    return mCursor;  
  }  
  
  public long insertOrderPacking(String useridx, String orderno, int sort_gbn, String json, String status) {
    long result = 0;

    ContentValues values = new ContentValues();
    values.put("mcode", useridx);
    values.put("orderno", orderno);
    values.put("sort_gbn", sort_gbn);
    values.put("json", json);
    // A new row always starts with isdeleted "N".
    values.put("isdeleted", "N");
    values.put("status", status);

    result = db.insert("order_packing", null, values);
    
    db.close();

    return result;
  }
  
  public long updateOrderPackingIsDeleted(String useridx, String orderno, String isDeleted){
    long result = 0;

    ContentValues values = new ContentValues();
    values.put("isdeleted", isDeleted);

    // Sets the flag on every row with this user and order number, and returns how many rows
    // changed; 0 means none matched.
    result = db.update("order_packing", values, "mcode = ? and orderno = ?", new String[] { String.valueOf(useridx), String.valueOf(orderno) });

    db.close();

    return result;
  }
  
  public long updateOrderPackingSortGbn(String useridx, ArrayList<bb_OrderVO> list){
    long result = 0;

    for(int i=0; i<list.size(); i++){
      ContentValues values = new ContentValues();
      // Sort values follow the list (selectOrderPacking reads them ascending): with 3 orders the
      // first gets 1, the last 3. Only the last update count is returned.
      values.put("sort_gbn", (i+1));

      result = db.update("order_packing", values, "mcode = ? and orderno = ?", new String[] { String.valueOf(useridx), String.valueOf(list.get(i).orderno) });
    }
    
    // The close comes after the loop, so every update uses the same open connection.
    db.close();

    return result;
  }

  public long deleteOrderPacking(String useridx, String json, String status, boolean closeDbYn) {
    long result = 0;

    // An empty status deletes nothing and returns 0.
    if("".equals(status)) return result;
    
    // An empty json deletes all of this user's rows with the given status. Otherwise only rows
    // whose json contains the text are deleted, e.g. "A12" matches any json holding A12. Any % or
    // _ inside json also acts as a LIKE wildcard.
    if("".equals(json)){
      String[] whereArgs = new String[] {useridx, status };
      result = db.delete("order_packing", "mcode = ? and status = ?", whereArgs);
    }else{
      String[] whereArgs = new String[] {useridx, "%"+ json + "%", status };
      result = db.delete("order_packing", "mcode = ? and json like ? and status = ?", whereArgs);
    }
    if(closeDbYn) db.close();

    return result;
  }

  public Cursor selectOrderPacking(String useridx, String status) throws SQLException {
    // Rows come in sort_gbn order, as set by insertOrderPacking or updateOrderPackingSortGbn.
    Cursor mCursor = db.query(true, "order_packing",
        new String[] { "_id", "json", "isdeleted", "status", "mcode"},
        "mcode = ? and status = ?", new String[] { String.valueOf(useridx), String.valueOf(status) }, null, null, "sort_gbn ASC", null);

    if (mCursor != null) {
      mCursor.moveToFirst();
    }

    return mCursor;
  }

  public static long insertBranch(bb_BranchVO vo){
    long result = 0;

    ContentValues values = new ContentValues();
    values.put("seqno", vo.seqno);
    // Concatenating with an empty string stores mcode as text, to match the TEXT column.
    values.put("mcode", vo.mcode + "");
    values.put("branch", vo.branch);
    values.put("active", vo.active);

    // seqno is the primary key, so a seqno already in the table makes insert return -1. Reloading
    // the list therefore needs deleteBranchAll before these inserts.
    result = lastHelper.getWritableDatabase().insert("branch", null, values);

    return result;
  }

  public static long deleteBranchAll() {
    long result = 0;

    // mcode is NOT NULL in the schema, so mcode = mcode holds for every row and the whole table is
    // emptied.
    result = lastHelper.getWritableDatabase().delete("branch", "mcode = mcode ", null);

    return result;
  }

  public Cursor selectBranch(String active) throws SQLException {
    // active is used as a LIKE pattern, so % matches every row while a plain value matches only
    // itself. Rows are sorted by branch.
    Cursor mCursor = db.query(true,  "branch",
        new String[] { "seqno",  "mcode", "branch", "active"},
        "active like ?", new String[] { String.valueOf(active) }, null, null, "branch", null);

    if (mCursor != null) {
      mCursor.moveToFirst();
    }

    return mCursor;
  }
  
  public long insertBandComment(String useridx, String order_date, ArrayList<bb_BandPostCommentListVO> copyComment){
    long result = 0; 
    
    for(int i=0; i<copyComment.size(); i++){
      // Only comments that are unchecked, are not a "more" entry, and whose order has an empty
      // ocodekey are saved. A null ocodekey fails the equals test, so that comment is skipped too.
      // For example, with three comments of which one is checked, at most two are written.
      if(!copyComment.get(i).isCommentChecked && !copyComment.get(i).isMore && "".equals(copyComment.get(i).orderVO.ocodekey)){
        ContentValues values = new ContentValues();
        values.put("mcode", useridx);
        values.put("order_date", order_date);
        values.put("comment_key", copyComment.get(i).comment_key);
        
        // Upsert by comment_key: the update rewrites mcode and order_date of an existing row, and
        // a new row is inserted only when the update matched nothing.
        result = db.update("band_comment", values, "comment_key = ?", new String[] { String.valueOf(copyComment.get(i).comment_key) });
        
        if(result==0) result = db.insert("band_comment", null, values);
      }
    }
    
    // result holds whatever the last saved comment produced, either an update count or a new row
    // id, and stays 0 if no comment qualified. The connection stays open.
    return result;
  }
  
  public static long deleteBandComment(String useridx, String gbn_date, boolean closeDbYn) {
    long result = 0;
    String[] whereArgs = new String[] {useridx, gbn_date };
    // order_date < ? compares text, so only this user's rows strictly before gbn_date are removed.
    result = lastHelper.getWritableDatabase().delete("band_comment", "mcode = ? and order_date < ?", whereArgs);
    
    // Closing lastHelper closes the connection held by the newest handler, so instance calls on
    // that handler fail afterwards.
    if(closeDbYn) lastHelper.close();

    return result;
  }
  
  public Cursor selectBandComment(String useridx, String order_date) throws SQLException { 
    // Matches one exact order_date and returns that day's comment keys, newest first.
    Cursor mCursor = db.query(true, "band_comment",   
        new String[] { "_id", "comment_key"},  
        "mcode = ? and order_date = ?", new String[] { String.valueOf(useridx), String.valueOf(order_date) }, null, null, "_id DESC", null);  
 
    if (mCursor != null) {  
        mCursor.moveToFirst();  
    }  
    return mCursor;  
  }  
}
