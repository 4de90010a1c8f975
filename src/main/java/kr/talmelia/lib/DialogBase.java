/*
 * A Dialog base that carries shared fields for progress state, request and response strings and a
 * parameter list. It also holds an AlertDialog builder and a StorageManager, which it creates in
 * onCreate.
 */
package kr.talmelia.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import java.util.List;

import org.apache.http.NameValuePair;

public class DialogBase extends Dialog {

  /**
   * IDs 0 to 4 for progress and process dialogs, visible to subclasses.
   */
  protected static final int PROGRESS_DIALOG = 			0;
  protected static final int PROGRESS_DIALOG_USERS = 		1;
  protected static final int PROCESS_VERSION_DIALOG =		2;
  protected static final int PROCESS_CLOSE_DIALOG =			3;
  protected static final int PROGRESS_DIALOG_NOTITLE =	4;
  
  
  /**
   * The Context this dialog was built with; each dialog holds its own.
   */
  public Context mContext;
  protected ProgressDialog mProgress;
  public int mCurrentProgress = 0;
  protected Boolean mProcessing = false;
  protected Boolean mUpdated = false;
  
  public int mCurrentSubType = 0;
  public int mJobGbn = 0;
  public String mSendStr = "";
  public String mRecvStr = "";
  public String mParaStr = "";
  public String mRetStr = "";
  public String mCalledBy = "";
  public String mReturnedBy = "";
  public List<NameValuePair> mParaList = null;
  
  public int mSelectedRow = 0;
  
  public AlertDialog.Builder mAlertDialog;
  
  public StorageManager mSM;
  
  public DialogBase(Context context) {
    super(context);
    mContext = context;
  }
  
  @Override
  public void onCreate(final Bundle savedInstanceState) {
      // A subclass that overrides onCreate must call this one, or mAlertDialog and mSM stay null.
      // The StorageManager receives the application context rather than the dialog's context.
      super.onCreate(savedInstanceState);
      // This dialog's own context.
      mAlertDialog = new AlertDialog.Builder(getContext());
      //설정정보 가져오기 
      mSM = StorageManager.getInstance(mContext.getApplicationContext());
  }
}
