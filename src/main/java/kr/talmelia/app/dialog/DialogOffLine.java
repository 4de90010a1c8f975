/*
 * Asks the user what to do while offline: close, retry or continue offline. Each tap stores its
 * choice string in StorageManager and then dismisses. Whoever shows the dialog reads that choice
 * from storage afterwards.
 */
package kr.talmelia.app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.talmelia.app.R;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.RiwonLog;
import kr.talmelia.lib.StorageManager;

public class DialogOffLine extends Dialog implements OnClickListener
{
    /**
     * Set in onCreate before any click listener is attached, so onClick finds it set.
     */
    public StorageManager mSM;

    protected Context mContext;

    public DialogOffLine(Context context)
    {
        super(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            // This class extends Dialog directly rather than DialogBase, so it gets StorageManager
            // itself, using the application context.
            mSM = StorageManager.getInstance(mContext.getApplicationContext());

            requestWindowFeature(Window.FEATURE_NO_TITLE);

            this.setContentView(R.layout.dialog_offline);
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            this.getWindow().setAttributes(params);

            LinearLayout closeLinear = (LinearLayout) findViewById(R.id.dialog_offline_close_linear);
            closeLinear.setOnClickListener(this);

            TextView retryTxt = (TextView) findViewById(R.id.dialog_offline_retry_text);
            retryTxt.setOnClickListener(this);
            
            TextView offlineTxt = (TextView) findViewById(R.id.dialog_offline_offline_text);
            offlineTxt.setOnClickListener(this);
        }
        catch(Exception e)
        {
            // No shared alert builder is available here, so a new AlertDialog.Builder is created
            // for the error.
            GlobalLib.AlertDialog(new AlertDialog.Builder(mContext), e.toString());
            RiwonLog.e(e.toString());
        }
    }

    @Override
    public void onClick(View v)
    {
    	if(v.getId() == R.id.dialog_offline_close_linear)
    	{
    		// Closing records an empty choice, which is distinct from RETRY and OFFLINE.
    		mSM.setOffLineChoice("");
    		DialogDismisser.dismiss(this);
    	}
    	else if(v.getId() == R.id.dialog_offline_retry_text)
    	{
    		mSM.setOffLineChoice("RETRY");
    		DialogDismisser.dismiss(this);
        }
        else if(v.getId() == R.id.dialog_offline_offline_text)
        {
    		mSM.setOffLineChoice("OFFLINE");
    		DialogDismisser.dismiss(this);
        }
    }
}
