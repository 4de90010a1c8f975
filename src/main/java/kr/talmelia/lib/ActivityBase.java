/*
 * Base activity that keeps state shared by its subclasses: public fields for strings, a parameter
 * list, counters and a selected row, an updated flag, and references to the current context, an
 * alert dialog builder and a StorageManager obtained from the application context. onCreate and
 * onResume both re-point the static context and dialog builder at the activity being created or
 * resumed, so whichever activity ran one of them last owns them. On phones, onCreate also pins
 * orientation to portrait. Most other lifecycle overrides only forward to the superclass.
 */
package kr.talmelia.lib;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.List;

import org.apache.http.NameValuePair;

public class ActivityBase extends AppCompatActivity  implements
		View.OnClickListener {

	/**
	 * Distinct codes 0 through 4 naming dialog kinds; no method in this class reads them.
	 */
	protected static final int PROGRESS_DIALOG = 0;
	protected static final int PROGRESS_DIALOG_USERS = 1;
	protected static final int PROCESS_VERSION_DIALOG = 2;
	protected static final int PROCESS_CLOSE_DIALOG = 3;
	protected static final int PROGRESS_DIALOG_NOTITLE = 4;

	public int mCurrentProgress = 0;
	protected Boolean mProcessing = false;
	/**
	 * Written and read through SetUpdated and GetUpdated; boxed as a Boolean.
	 */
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

	public StorageManager mSM;

	/**
	 * Static, so one value is shared by every instance of every subclass; onCreate and onResume
	 * overwrite it with the current activity.
	 */
	protected static Context mContext;

	protected static ProgressDialog mProgress;

	protected static AlertDialog.Builder mDialog;

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before the builder is made, because the builder is created from mContext.
		mContext = this;
		mDialog = new AlertDialog.Builder(mContext);
		// Uses the application context, so the storage object is not tied to this activity's
		// lifetime.
		mSM = StorageManager.getInstance(this.getApplicationContext());

		// Phones are locked to portrait; tablets may rotate
		if(!ViewUtils.isTablet(this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (getClass().getSimpleName().equals("BandActive")) {
		} 
	}



	@Override
	protected void onResume() {
		super.onResume();

		// When the user returns to this activity after another one overwrote the static fields,
		// this points them back at this activity.
		mContext = this;
		mDialog = new AlertDialog.Builder(mContext);
		mSM = StorageManager.getInstance(this.getApplicationContext());

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}


	@Override
	public void finish() {
		super.finish();
	}

	public void onClickedHandler(View v) {
		v.getId();
	}

	/**
	 * Stores the flag and returns the stored value, so a caller can set and test it in one
	 * expression.
	 */
	public boolean SetUpdated(boolean pUpdated) {
		mUpdated = pUpdated;
		return mUpdated;
	}

	public boolean GetUpdated() {
		return mUpdated;
	}

	@Override
	public void onClick(View v) {

	}

	public void showLoginView() {
	}

}
