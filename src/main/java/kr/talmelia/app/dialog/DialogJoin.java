/*
 * Runs a two-step sign-up form inside a full-width dialog. The certify button checks name, email
 * and mobile, sends them with the GlobalLib.getCID value to the server, and on success stores the
 * returned certification number, locks those three fields and enables OK. The OK button then
 * checks the typed code against that stored number, posts the join request and keeps the returned
 * password. After the user confirms the success alert, it hands the email and that password to the
 * registered SaveCompleteListener. Both server calls wait for SocketBase to return and read its
 * results from SocketBase getters straight afterwards.
 */
package kr.talmelia.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_ResultVO;
import kr.talmelia.app.vo.bb_SMSVO;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.RiwonLog;
import kr.talmelia.lib.SocketBase;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DialogJoin extends DialogBase implements OnClickListener
{
	/**
	 * Callback fired after a successful join, once the user taps the confirm button, with the
	 * entered email as strID and the server-issued password as strPasswd.
	 */
	public interface SaveCompleteListener {
	    public abstract void OnSaveCompleteEvent(String strID, String strPasswd);

	}
	
    private EditText	med_Mname, med_Email, med_Mobile, med_Certify, med_SalesMan;
    private Button		mbt_OK;

    /**
     * Certification number returned by the SMS request; requestJoin compares the typed code
     * against it.
     */
    private String	mRequestedCertifyNo = "";
    /**
     * Password taken from data1 of a successful join response and passed on to the listener.
     */
    private String	mPassWd = "";
    
    private SaveCompleteListener mSaveCompleteListener;
    
    public DialogJoin(Context context)
    {
        super(context);
        mContext = context;
    }

    /**
     * Same as the one-argument constructor, but also records calledBy in mCalledBy.
     */
    public DialogJoin(Context context, String calledBy)
    {
        super(context);
        mContext = context;
        mCalledBy = calledBy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
	        // The no-title feature must be requested before setContentView, otherwise Android
	        // throws.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	
	        this.setContentView(R.layout.dialog_join);
	        // Widens the dialog window to the parent's width, since a dialog otherwise wraps its
	        // content.
	        WindowManager.LayoutParams params = this.getWindow().getAttributes();
	        params.width = WindowManager.LayoutParams.MATCH_PARENT;
	        this.getWindow().setAttributes(params);
	        
	        LinearLayout closeLinear = (LinearLayout) findViewById(R.id.dialog_join_close_linear);
	        closeLinear.setOnClickListener(this);
	
	        med_Mname = (EditText) findViewById(R.id.dialog_join_mname_edit);
	        med_Email = (EditText) findViewById(R.id.dialog_join_email_edit);
	        
	        med_Mobile = (EditText) findViewById(R.id.dialog_join_mobile_edit);
	        med_Mobile.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
				}
			});

	        Button certifyBt = (Button) findViewById(R.id.dialog_join_certify_button);
	        certifyBt.setOnClickListener(this);
	        med_Certify = (EditText) findViewById(R.id.dialog_join_certify_edit);

	        med_SalesMan = (EditText) findViewById(R.id.dialog_join_salesman_edit);
	        
	        // close button
	        Button byeBt = (Button) findViewById(R.id.dialog_join_close_button);
	        byeBt.setOnClickListener(this);

	        mbt_OK = (Button) findViewById(R.id.dialog_join_ok_button);
	        mbt_OK.setOnClickListener(this);
	        // OK stays disabled until sendJoinSMSCertification succeeds, so requestJoin only runs
	        // after a certification number has been stored.
	        mbt_OK.setEnabled(false);
        }
        catch(Exception e)
        {
            // Any failure while building the views is shown in an alert and logged instead of
            // crashing the dialog.
            GlobalLib.AlertDialog(mAlertDialog, e.toString());
            RiwonLog.e(e.toString());
        }
    }

    @Override
    public void onClick(View v)
    {
    	// The close area and the close button only dismiss; the certify and OK buttons drive the
    	// two server steps.
    	if(v.getId() == R.id.dialog_join_close_linear)
    	{
    		DialogDismisser.dismiss(this);
    	}
    	else if(v.getId() == R.id.dialog_join_close_button)
    	{
    		DialogDismisser.dismiss(this);
    	}
    	else if(v.getId() == R.id.dialog_join_certify_button)
    	{
    		sendJoinSMSCertification();
        }
        else if(v.getId() == R.id.dialog_join_ok_button)
        {
        	// requestJoin shows its own errors, so nothing happens here on false; on true only the
        	// success alert is shown and this dialog stays open.
        	if(requestJoin()==true) {
	        	AlertDialog aDlg = new AlertDialog.Builder(mContext)
				.setIcon(R.mipmap.ic_icon)
		    	.setTitle(mContext.getResources().getText(R.string.app_label))
		    	.setMessage("회원가입을 성공하였습니다.")
				.setPositiveButton("확인"
				  ,new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface arg0, int arg1) {
			    		// Sends the email as the ID, and mPassWd holds the value that requestJoin
			    		// saved just before.
			    		if(mSaveCompleteListener!=null) mSaveCompleteListener.OnSaveCompleteEvent(med_Email.getText().toString(), mPassWd);
				      }
				}).show();
        	}
        }
    }

    public void setSaveCompleteEvent(SaveCompleteListener listener)
    {
    	mSaveCompleteListener = listener;

		return;
    }

	/**
	 * Returns true only when the typed code matches and the server answers with error_no 0. A code
	 * mismatch or a server error shows an alert, while a parse exception returns false with no
	 * alert.
	 */
	private boolean requestJoin()
	{
        bb_ResultVO vo = new bb_ResultVO();

        Message msg = Message.obtain();
     	String	email = med_Email.getText().toString();
     	String	mobileNo = GlobalLib.getCID(mContext);
     		// Dashes are stripped, so a typed value like 12-345 is sent as 12345.
     		mobileNo = med_Mobile.getText().toString().replace("-", "");
     	
     	// Exact string comparison, so any extra whitespace in the typed code fails the check.
     	if(!mRequestedCertifyNo.equals(med_Certify.getText().toString()))
		{
    		GlobalLib.AlertDialog(mAlertDialog, "인증번호가 맞지 않습니다." );
    		return false;
		}
     	
        // Replaces the shared mParaList with parameters named p1 to p5, in this order: name,
        // email, mobile, app version name and salesman.
        mParaList = new ArrayList<NameValuePair>(5);
        mParaList.add(new BasicNameValuePair("p1", med_Mname.getText().toString()));
        mParaList.add(new BasicNameValuePair("p2", email));
        mParaList.add(new BasicNameValuePair("p3", mobileNo));
        mParaList.add(new BasicNameValuePair("p4", mContext.getResources().getString(R.string.app_version_name)));
        mParaList.add(new BasicNameValuePair("p5", med_SalesMan.getText().toString()));
     	CommunicateVO cvo = new CommunicateVO(mContext, mSM.getSessionKey(), mSM.getServerURL(), DefineForApi.APL_JOIN_REQUEST, mParaList);

		// 서버에 연결한다.
		if(SocketBase.CommunicateHTTPSync(cvo)>0)
		{
			// A positive result from CommunicateHTTPSync means a reply arrived, so its message
			// number and body go into msg.
			GlobalLib.setRetMsg(msg, DefineForApi.APL_JOIN_REQUEST, SocketBase.GetRecvMessageNo(), SocketBase.GetRecvData());
		}
    	else
    	{
			// On failure the system error number and message fill msg instead, so the same check
			// below handles both cases.
			GlobalLib.setRetMsg(msg, DefineForApi.APL_JOIN_REQUEST, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
    	}
    	
		// An arg1 of 0 is treated as success, with msg.obj holding the response text to parse into
		// bb_ResultVO; any other value shows msg.obj as the error text.
		if(msg.arg1 == 0) {
			try {
				vo = (bb_ResultVO) GlobalLib.getObjectOne(bb_ResultVO.class, (String) msg.obj);
				if(vo.error_no == 0) {
					mPassWd = vo.data1;
					return true;
				}
			} catch (Exception e) {
			}
		}
		else {
    		GlobalLib.AlertDialog(mAlertDialog, (String)msg.obj );
		}
        
    	return false;
	}

	/**
	 * Returns false only when a required field is empty. After that it returns true whether or not
	 * the server request succeeded, and reports failures in alerts.
	 */
	public boolean sendJoinSMSCertification()
	{
        if(GlobalLib.IsNull(med_Mname, mAlertDialog, "상호를 입력하세요") ) return false;

        if(GlobalLib.IsNull(med_Email, mAlertDialog, "이메일 주소를 입력하세요") ) return false;
        if(GlobalLib.IsNull(med_Mobile, mAlertDialog, "휴대폰 번호를 입력하세요") ) return false;
        
        bb_SMSVO svo = new bb_SMSVO();

        Message msg = Message.obtain();
        String	compNo = GlobalLib.getCID(mContext);
        String	mobileNo = med_Mobile.getText().toString().replace("-", "");
 
        	// Four parameters: p1 name, p2 email, p3 the getCID value and p4 the dash-free mobile
        	// number.
        	mParaList = new ArrayList<NameValuePair>(4);
	        mParaList.add(new BasicNameValuePair("p1", med_Mname.getText().toString()));
	        mParaList.add(new BasicNameValuePair("p2", med_Email.getText().toString()));
	        mParaList.add(new BasicNameValuePair("p3", compNo));
	        mParaList.add(new BasicNameValuePair("p4", mobileNo));

     	CommunicateVO cvo = new CommunicateVO(mContext, mSM.getSessionKey(), mSM.getServerURL(), DefineForApi.APT_JOIN_SMS_CERTIFICATION, mParaList);
    
		if(SocketBase.CommunicateHTTPSync(cvo)>0)
		{
			GlobalLib.setRetMsg(msg, DefineForApi.APT_JOIN_SMS_CERTIFICATION, SocketBase.GetRecvMessageNo(), SocketBase.GetRecvData());
		}
    	else {
			GlobalLib.setRetMsg(msg, DefineForApi.APT_JOIN_SMS_CERTIFICATION, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
    	}
    	 
		if(msg.arg1 == 0) {
			try {
				svo = (bb_SMSVO) GlobalLib.getObjectOne(bb_SMSVO.class, (String) msg.obj);
				if(svo.error_no == 0) {
					// The code is saved before OK is enabled, so requestJoin has a value to
					// compare against.
					mRequestedCertifyNo = svo.data1;
					
					// Name, email and mobile are locked so they cannot be edited after the code
					// was requested for them.
					med_Mname.setEnabled(false);
					med_Email.setEnabled(false);
					med_Mobile.setEnabled(false);

					mbt_OK.setEnabled(true);

					// When the entered mobile number equals the getCID value, the code is filled
					// in automatically; otherwise the user types it.
					if(mobileNo.equals(compNo)) med_Certify.setText(mRequestedCertifyNo);
			        med_Certify.setFocusable(true);
			        med_Certify.requestFocus();

			    	GlobalLib.AlertDialog(mAlertDialog, "인증번호를 요청하였습니다." );
				}
			} catch (Exception e) {
		    	// A parse failure here is shown to the user, unlike in requestJoin.
		    	GlobalLib.AlertDialog(mAlertDialog, e.toString() );
			}
		}
		else {
				GlobalLib.AlertDialog(mAlertDialog, (String)msg.obj );
		}

		return true;
	}
}
