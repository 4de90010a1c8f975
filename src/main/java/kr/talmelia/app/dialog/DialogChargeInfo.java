/*
 * Loads and shows charge information for the session user id in a full-width dialog with no title
 * bar. onCreate wires the views and runs chargeInfo once. chargeInfo sends the id to the
 * charge-info API, parses a successful reply into mChargeInfoVO and pushes it into the edit boxes
 * through updateView. The OK button repeats the same lookup, and the close button and close area
 * dismiss the dialog. The phone image opens the dialer for the number held in mChargeInfoVO.
 */
package kr.talmelia.app.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_ChargeInfoVO;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.RiwonLog;
import kr.talmelia.lib.SocketBase;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DialogChargeInfo extends DialogBase implements View.OnClickListener {
	/**
	 * Replaced by the parsed reply on every successful lookup. Until then it is the object passed
	 * to the constructor, which the dial button uses if the lookup fails.
	 */
	bb_ChargeInfoVO mChargeInfoVO = new bb_ChargeInfoVO();

	private EditText med_RemainAmt;
	private EditText med_AccountNo;
	private EditText med_TranName;
	private EditText med_Msg;
	private EditText med_Telno;


	// 콜백을 위한 인터페이스
	public interface SaveCompleteListener {
		void OnSaveCompleteEvent(
				bb_ChargeInfoVO mChargeInfoVO);
	}

	// 콜백을 위한 리스너
	private SaveCompleteListener mSaveCompleteListener;

	public DialogChargeInfo(Context context, bb_ChargeInfoVO mChargeInfoVO) {
		super(context);
		this.mContext = context;
		this.mChargeInfoVO = mChargeInfoVO;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
		    // Has to come before setContentView; requesting a window feature afterwards throws.
		    requestWindowFeature(Window.FEATURE_NO_TITLE); //타이틀바 제거						
		    setContentView(R.layout.dialog_chargeinfo);
            // Widens the dialog to the full screen width after the content is set.
            WindowManager.LayoutParams wm = getWindow().getAttributes();
            wm.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(wm);
			
	        LinearLayout ll = (LinearLayout)findViewById(R.id.dialog_chargeinfo_close_linear);
	        ll.setOnClickListener(this);
	        
			med_RemainAmt = (EditText)findViewById(R.id.dialog_chargeinfo_remain_amt_edit);
			med_AccountNo = (EditText)findViewById(R.id.dialog_chargeinfo_accountno_edit);
			med_TranName = (EditText)findViewById(R.id.dialog_chargeinfo_tran_name_edit);
			med_Msg = (EditText)findViewById(R.id.dialog_chargeinfo_msg_edit);
			med_Telno = (EditText)findViewById(R.id.dialog_chargeinfo_telno_edit);

			ImageView iv = (ImageView)findViewById(R.id.dialog_chargeinfo_phone_call_image);
			iv.setOnClickListener(this); 
			
			Button bt = (Button)findViewById(R.id.dialog_chargeinfo_close_button);
			bt.setOnClickListener(this); 			

			bt = (Button)findViewById(R.id.dialog_chargeinfo_ok_button);
			bt.setOnClickListener(this); 

			// chargeInfo sends the same request whatever number it gets; the OK button calls it
			// again to refresh the fields.
			this.chargeInfo(1);
 		}catch(Exception e){
 			// Any failure while setting up the views is shown in an alert and logged, and the
 			// dialog is not closed here.
 			GlobalLib.AlertDialog(mAlertDialog, e.toString());
			RiwonLog.e(e.toString());
 		}
	}

	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.dialog_chargeinfo_close_linear){
			this.Dismiss();
		} else if(view.getId()==R.id.dialog_chargeinfo_close_button){
			this.Dismiss();
		} else if(view.getId()==R.id.dialog_chargeinfo_ok_button){
			this.chargeInfo(3);
		} else if(view.getId()==R.id.dialog_chargeinfo_phone_call_image){
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			Intent intent = new Intent("android.intent.action.DIAL", Uri.fromParts("tel", mChargeInfoVO.telno, null));    
			mContext.startActivity(intent); 	           
		}
	}

	private void updateView(){
		// The amount goes through MoneyFormat and the account number through TelFormat before
		// display.
		med_RemainAmt.setText(GlobalLib.MoneyFormat(mChargeInfoVO.remain_amt));
		med_AccountNo.setText(GlobalLib.TelFormat(mChargeInfoVO.accountno));
		med_TranName.setText(mChargeInfoVO.tran_name);
		med_Msg.setText(mChargeInfoVO.msg);
		med_Telno.setText(mChargeInfoVO.telno);
	}
	
	// 화면 닫기
	public void Dismiss() {  
		DialogDismisser.dismiss(this);
	}

	// 콜백을 위한 연결함수
	public void setSaveCompleteEvent(SaveCompleteListener SaveCompleteListener) {
		mSaveCompleteListener = SaveCompleteListener;
	}

	// 충전정보 조회
	public boolean chargeInfo(int gbn) {
		Message msg = Message.obtain();
		
		mParaList = new ArrayList<NameValuePair>(1);
		// Only the session user id is sent, as p1.
		mParaList.add(new BasicNameValuePair("p1", mSM.getId()));
		
		// Blocks until the reply arrives. On transport success msg takes the server's message
		// number and data; otherwise it takes the system error number and text.
		if (SocketBase.CommunicateHTTPSync(new CommunicateVO(mContext,mSM.getSessionKey(), mSM.getServerURL(), DefineForApi.APL_CHARGE_INFO,mParaList)) > 0) {
			GlobalLib.setRetMsg(msg, DefineForApi.APL_CHARGE_INFO, SocketBase.GetRecvMessageNo(), SocketBase.GetRecvData());
		} else {
			GlobalLib.setRetMsg(msg, DefineForApi.APL_CHARGE_INFO, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
		}

		try {
			// arg1 of 0 means success, and msg.obj then holds the reply text to parse.
			if (msg.arg1 == 0) {
				mChargeInfoVO = (bb_ChargeInfoVO) GlobalLib.getObjectOne(bb_ChargeInfoVO.class, (String) msg.obj);
				updateView();
				
			} else {
				// Any other result shows the message text in an alert and leaves the fields as
				// they were.
				GlobalLib.AlertDialog(mAlertDialog, (String) msg.obj);
			}
		} catch (Exception e) {
			GlobalLib.AlertDialog(mAlertDialog, e.toString());
		}
		// Returns true in every case; the outcome shows only in the fields or an alert.
		return true;
	}
}
