/*
 * Base fragment that, once attached, keeps the host activity, an alert builder bound to it and the
 * StorageManager instance for subclasses to use. The other fields start at zero, false, empty or
 * null until subclasses set them. onClick does nothing here, so a subclass that registers itself
 * as a listener must override it.
 */
package kr.talmelia.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Base of Main's pages, holding the same working fields as ActivityBase and DialogBase.
 */
public class FragmentBase extends Fragment implements View.OnClickListener {

	protected Activity mContext;
	protected ProgressDialog mProgress;
	public int mCurrentProgress = 0;
	protected Boolean mProcessing = false;

	public int mCurrentSubType = 0;
	public String mParaStr = "";
	public String mCalledBy = "";
	public List<NameValuePair> mParaList = null;

	public AlertDialog.Builder mAlertDialog;

	public StorageManager mSM;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// The builder is made on each attach, so a fragment attached to a new activity gets a
		// builder for that activity.
		mAlertDialog = new AlertDialog.Builder(activity);
		mSM = StorageManager.getInstance(activity.getApplicationContext());
	}

	@Override
	public void onClick(View v) {

	}
}
