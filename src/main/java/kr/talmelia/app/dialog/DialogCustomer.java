/*
 * Shows an edit form for one customer record and sends it to the server synchronously through
 * SocketBase. At creation, a customer with a non-empty key is loaded from the server and shown
 * with updateView; otherwise only the name is prefilled. The OK button runs saveCustomer as an
 * update, which checks the name and mobile fields, sends all fields and, on a zero error number,
 * copies the typed values back into the customer object and passes it to the listener.
 */
package kr.talmelia.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_CustomerVO;
import kr.talmelia.app.vo.bb_ResultVO;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.RiwonLog;
import kr.talmelia.lib.SocketBase;

import org.apache.http.message.BasicNameValuePair;

public class DialogCustomer extends DialogBase implements View.OnClickListener {

	private SaveCompleteListener mSaveCompleteListener;
	private EditText med_CustName , med_Mobile , med_Addr1 , med_Addr2 , med_DoorPw;
	/**
	 * Replaced by the constructor argument, so saves write into the caller's object until a load
	 * swaps in a newly parsed one.
	 */
	bb_CustomerVO mCustomerVO = new bb_CustomerVO();
	
	public interface SaveCompleteListener { 
		void OnSaveCompleteEvent(bb_CustomerVO objVO);
	}
	
	public DialogCustomer(Context context , bb_CustomerVO objVO) {
		super(context);
		mContext = context;
		mCustomerVO = objVO;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_customer);
			WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
			lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
			getWindow().setAttributes(lpWindow);
			
			((LinearLayout)findViewById(R.id.dialog_customer_close_linear)).setOnClickListener(this);
			
			med_CustName = (EditText)findViewById(R.id.dialog_customer_cust_name_edit);
			med_Mobile = (EditText)findViewById(R.id.dialog_customer_mobile_edit);
			// The mobile field is shown raw while focused and formatted while not: focusing turns
			// "010-1234-5678" into "01012345678" and selects it, and leaving passes the text
			// through TelFormat.
			med_Mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						String mobile = med_Mobile.getText().toString().replace("-", "");
						med_Mobile.setText(mobile);
						GlobalLib.setSelectionAll(med_Mobile);
					} else {
						String mobile = med_Mobile.getText().toString();
						med_Mobile.setText(GlobalLib.TelFormat(mobile));
					}
				}
			});
			med_Addr1 = (EditText)findViewById(R.id.dialog_customer_addr1_edit);
			med_Addr2 = (EditText)findViewById(R.id.dialog_customer_addr2_edit);
			med_DoorPw = (EditText)findViewById(R.id.dialog_customer_door_pw_edit);
			
			((Button)findViewById(R.id.dialog_customer_close_button)).setOnClickListener(this);
			((Button)findViewById(R.id.dialog_customer_ok_button)).setOnClickListener(this);
			
			// A null key also takes the load branch, since "".equals(null) is false.
			if("".equals(mCustomerVO.ccodekey) == false){
				saveCustomer(GlobalLib.JOB_SELECT);
			} else {
				med_CustName.setText(mCustomerVO.cust_name);
			}
		} catch (Exception e) {
			// Any failure during setup, including the load, is shown in the alert and logged, and
			// the dialog stays open.
			GlobalLib.AlertDialog(mAlertDialog, e.toString());
			RiwonLog.e(e.toString());
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.dialog_customer_close_linear){
			Dismiss();	
		} else if(v.getId() == R.id.dialog_customer_close_button){
			Dismiss();	
		} else if(v.getId() == R.id.dialog_customer_ok_button){
			// The dialog is not closed here after a successful save; closing is left to the
			// listener or the close controls.
			saveCustomer(GlobalLib.JOB_UPDATE);
		}	
	}

	/**
	 * Only the mobile number is reformatted; the other fields show the stored text as is.
	 */
	private void updateView(){
		med_CustName.setText(mCustomerVO.cust_name);
		med_Mobile.setText(GlobalLib.TelFormat(mCustomerVO.mobile));
		med_Addr1.setText(mCustomerVO.addr1);
		med_Addr2.setText(mCustomerVO.addr2);
		med_DoorPw.setText(mCustomerVO.door_pw);
	}
	
	public void Dismiss(){
		DialogDismisser.dismiss(DialogCustomer.this);
	}
		
	public void setSaveCompleteEvent(SaveCompleteListener event) {
		mSaveCompleteListener = event;
	}
	
	// 1 = read, 2/3 = save
	public boolean saveCustomer(int nType) {
		// Filled by setRetMsg below; the second switch reads arg1 as the status, where 0 means
		// success, and obj as the payload or message string.
		Message dm = Message.obtain();
		switch (nType) {
		case GlobalLib.JOB_SELECT: 
			mParaList = new ArrayList<>(7);
			// The job type goes to the server as a decimal string, so the same request serves both
			// reading and saving.
			mParaList.add(new BasicNameValuePair("p0", nType + ""));
			mParaList.add(new BasicNameValuePair("p1", mCustomerVO.ccodekey));
			break;

		case GlobalLib.JOB_INSERT: 
		case GlobalLib.JOB_UPDATE: 
			// Validation returns false before any request when IsNull reports the name or the
			// mobile field.
			if(GlobalLib.IsNull(med_CustName, mAlertDialog, "거래처명을 입력하세요"))
				return false;
			if(GlobalLib.IsNull(med_Mobile, mAlertDialog, "휴대폰번호를 입력하세요"))
				return false;
			
			mParaList = new ArrayList<>(7);
			mParaList.add(new BasicNameValuePair("p0", nType + ""));
			mParaList.add(new BasicNameValuePair("p1", mCustomerVO.ccodekey));
			mParaList.add(new BasicNameValuePair("p2", med_CustName.getText().toString()));
			// Dashes are stripped so the number is sent in the same form whether or not the field
			// was last formatted.
			mParaList.add(new BasicNameValuePair("p3", med_Mobile.getText().toString().replace("-", "")));
			mParaList.add(new BasicNameValuePair("p4", med_Addr1.getText().toString()));
			mParaList.add(new BasicNameValuePair("p5", med_Addr2.getText().toString()));
			mParaList.add(new BasicNameValuePair("p6", med_DoorPw.getText().toString()));
			break;

		default:
			// Other job types alert and return false without contacting the server.
			GlobalLib.AlertDialog(new AlertDialog.Builder(getContext()), "작업구분을 확인하세요.");
			return false;
		}
		
		// A positive result means a reply arrived and its message number and data are used;
		// otherwise the socket's system error number and message are put into dm.
		if(SocketBase.CommunicateHTTPSync(new CommunicateVO(mContext, mSM.getSessionKey(), mSM.getServerURL(), DefineForApi.APT_SAVE_CUSTOMER, mParaList)) > 0){
			GlobalLib.setRetMsg(dm, DefineForApi.APT_SAVE_CUSTOMER, SocketBase.GetRecvMessageNo(), SocketBase.GetRecvData());
		} else {
			GlobalLib.setRetMsg(dm, DefineForApi.APT_SAVE_CUSTOMER, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
		}
		
		switch (nType) {
		case GlobalLib.JOB_SELECT: 
			try {
				if(dm.arg1 == 0){
					mCustomerVO = (bb_CustomerVO) GlobalLib.getObjectOne(bb_CustomerVO.class , (String)dm.obj);
					updateView();
				} else {
					GlobalLib.AlertDialog(mAlertDialog, (String)dm.obj);
				}
			} catch (Exception e) {
				GlobalLib.AlertDialog(mAlertDialog, e.toString());
			}
			// A load returns true once the request is made, whether it filled the form or raised
			// an alert.
			return true;
		case GlobalLib.JOB_INSERT:
		case GlobalLib.JOB_UPDATE: 
			if(dm.arg1 == 0){
				try {
					bb_ResultVO rstVO = (bb_ResultVO) GlobalLib.getObjectOne(bb_ResultVO.class , (String)dm.obj);
					// A nonzero error_no alerts the server's message; nothing is updated and the
					// method returns false.
					if(rstVO.error_no == 0){
						// The server's data1 becomes the key, so later saves from this dialog send
						// it as p1.
						mCustomerVO.ccodekey = rstVO.data1;
						mCustomerVO.cust_name = med_CustName.getText().toString();
						mCustomerVO.mobile = med_Mobile.getText().toString().replace("-", "");
						mCustomerVO.addr1 = med_Addr1.getText().toString();
						mCustomerVO.addr2 = med_Addr2.getText().toString();
						mCustomerVO.door_pw = med_DoorPw.getText().toString();
						
						// The listener receives the updated object only after every field has been
						// copied, with the mobile number undashed as it was sent.
						if(mSaveCompleteListener != null){
							mSaveCompleteListener.OnSaveCompleteEvent(mCustomerVO);
						}
					} else {
						GlobalLib.AlertDialog(mAlertDialog, rstVO.error_msg);
						return false;
					}
				} catch (Exception e) { 
					GlobalLib.AlertDialog(mAlertDialog, e.toString());
					return false;
				}
			} else {
				GlobalLib.AlertDialog(mAlertDialog, (String)dm.obj);
				return false;
			}
			break;
		}
		return true;
	}
}
