/*
 * Edits the receipt header details and sends them to the server. onCreate builds a full-width,
 * untitled dialog, fills nine text fields from the values read through the inherited mSM, and
 * routes the close area, close button and OK button to onClick. OK calls saveReceiptInfo, which
 * packs the nine fields as p1 to p9, posts them synchronously through SocketBase and reads the
 * reply as a bb_ResultVO. The success alert appears only when that method returns true; each
 * failure path shows its own alert and returns false.
 */
package kr.talmelia.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import kr.talmelia.app.vo.bb_ResultVO;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.RiwonLog;
import kr.talmelia.lib.SocketBase;

import org.apache.http.message.BasicNameValuePair;

/**
 * The dialog is itself the click listener for all three clickable views, so onClick tells them
 * apart by view id.
 */
public class DialogReceiptInfo extends DialogBase implements android.view.View.OnClickListener {

    public DialogReceiptInfo(Context context) {
		super(context);
		mContext = context;
	}
    public DialogReceiptInfo(Context context, String CalledBy) {
    	super(context);
    	mContext = context;
    	mCalledBy = CalledBy;
    }

    /**
     * These nine fields are sent in declaration order as p1 to p9 by saveReceiptInfo.
     */
    private EditText	med_Sangho, med_CompRegno, med_Addr1, med_Addr2, med_Mobile, med_Telno, med_Faxno, med_AccountInfo1, med_AccountInfo2;
    private SaveCompleteListener mSaveCompleteListener;

	@Override
    public void onCreate(Bundle savedInstanceState) 
	{	
        super.onCreate(savedInstanceState);
        
        // Any failure here, such as a missing view id that leaves a null before a setText call, is
        // shown in an alert and logged, so the dialog can open with only part of its views filled
        // or wired.
        try {
			// Android requires window features to be requested before content is set, so this call
			// must stay ahead of setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_receiptinfo);
    		// The width is widened only after the content is set, so the dialog spans the screen
    		// instead of wrapping its layout.
    		WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);

            //화면닫기
            LinearLayout ll_dialog_top = (LinearLayout)findViewById(R.id.dialog_receiptinfo_close_linear);
            ll_dialog_top.setOnClickListener(this);
            
            med_Sangho = (EditText)findViewById(R.id.dialog_receiptinfo_sangho_edit);
            med_CompRegno = (EditText)findViewById(R.id.dialog_receiptinfo_comp_regno_edit);
            med_Addr1 = (EditText)findViewById(R.id.dialog_receiptinfo_addr1_edit);
            med_Addr2 = (EditText)findViewById(R.id.dialog_receiptinfo_addr2_edit);
            med_Mobile = (EditText)findViewById(R.id.dialog_receiptinfo_mobile_edit);
            med_Telno = (EditText)findViewById(R.id.dialog_receiptinfo_telno_edit);
            med_Faxno = (EditText)findViewById(R.id.dialog_receiptinfo_faxno_edit);
            med_AccountInfo1 = (EditText)findViewById(R.id.dialog_receiptinfo_accountinfo1_edit);
            med_AccountInfo2 = (EditText)findViewById(R.id.dialog_receiptinfo_accountinfo2_edit);

            // Each field starts from the currently stored value, so pressing OK without edits
            // resends the same header.
            med_Sangho.setText(mSM.getReceiptSangho());
            med_CompRegno.setText(mSM.getReceiptCompRegno());
            med_Addr1.setText(mSM.getReceiptAddr1());
            med_Addr2.setText(mSM.getReceiptAddr2());
            med_Mobile.setText(mSM.getReceiptMobile());
            med_Telno.setText(mSM.getReceiptTelno());
            med_Faxno.setText(mSM.getReceiptFaxno());
            med_AccountInfo1.setText(mSM.getReceiptAccountInfo());
            med_AccountInfo2.setText(mSM.getReceiptAccountInfo2());
            
            //닫기 버튼
            Button close_btn = (Button)findViewById(R.id.dialog_receiptinfo_close_button);
            close_btn.setOnClickListener(this);
            
            //완료 버튼
            Button save_btn = (Button)findViewById(R.id.dialog_receiptinfo_ok_button);
            save_btn.setOnClickListener(this);
        } catch (Exception ex) {
            GlobalLib.AlertDialog(mAlertDialog, ex.toString());
            RiwonLog.e(ex.toString());
        }
    }

	public void onClick(View v) 
	{
		// The top close area and the close button both dismiss through DialogDismisser without
		// saving.
		if (v.getId() == R.id.dialog_receiptinfo_close_linear) {
			DialogDismisser.dismiss(this);
		} else if (v.getId() == R.id.dialog_receiptinfo_close_button) {
            DialogDismisser.dismiss(this);
		} else if (v.getId() == R.id.dialog_receiptinfo_ok_button) {
			// The success alert is shown only when saveReceiptInfo returns true, that is, when
			// the server took the header.
			if (saveReceiptInfo()) {
	    		new AlertDialog.Builder(mContext)         
                .setIcon(R.mipmap.ic_icon)
                .setTitle(mContext.getResources().getText(R.string.app_label))
                .setMessage("영수증 정보변경에 성공하였습니다.\n앱을 재시작하면 반영됩니다.")
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int which) {
                    	 if (mSaveCompleteListener != null) {
                    	 }
                     }
                }).show();

			}
			
		}
	}
	
	public void setSaveCompleteEvent(SaveCompleteListener listener)
    {
    	mSaveCompleteListener = listener;
    }
    
    public interface SaveCompleteListener 
    {
        public void OnSaveCompleteEvent(String msg, String code);
    }
    
	
	//-----------------------------------------
	
	public boolean saveReceiptInfo()
    {
    	Message retMsg = Message.obtain();
    	
    	// A new list is built on every save; its capacity of nine matches the nine pairs added
    	// below.
    	mParaList = new ArrayList<>(9);
        
    	// The keys are positional: p1 carries the first field through to p9 for the second account
    	// field, so reordering these lines changes which text goes under which key.
    	mParaList.add(new BasicNameValuePair("p1", med_Sangho.getText().toString()));
    	mParaList.add(new BasicNameValuePair("p2", med_CompRegno.getText().toString()));
    	mParaList.add(new BasicNameValuePair("p3", med_Addr1.getText().toString()));
    	mParaList.add(new BasicNameValuePair("p4", med_Addr2.getText().toString()));
    	mParaList.add(new BasicNameValuePair("p5", med_Mobile.getText().toString()));
    	mParaList.add(new BasicNameValuePair("p6", med_Telno.getText().toString()));
    	mParaList.add(new BasicNameValuePair("p7", med_Faxno.getText().toString()));
    	mParaList.add(new BasicNameValuePair("p8", med_AccountInfo1.getText().toString()));
    	mParaList.add(new BasicNameValuePair("p9", med_AccountInfo2.getText().toString()));

    	//서버와 Communication

    	String ResultMsg = "";
		bb_ResultVO resultVO;			//결과VO
		int iResult = 0;

		//동기형으로 처리한다.
		if (SocketBase.CommunicateHTTPSync(new CommunicateVO(mContext,  mSM.getSessionKey(), mSM.getServerURL(), DefineForApi.APT_SAVE_RECEIPTINFO, mParaList)) > 0)
		{
			//서버Msg를 받아서 처리한다.
			GlobalLib.setRetMsg(retMsg, DefineForApi.APT_SAVE_RECEIPTINFO, SocketBase.GetRecvMessageNo(), SocketBase.GetRecvData());
		} else {
			//소켓에러 Msg
			GlobalLib.setRetMsg(retMsg, DefineForApi.APT_SAVE_RECEIPTINFO, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
		}

		// arg1 of 0 is taken as a delivered server reply; any other value alerts its message.
		if (retMsg.arg1 == 0) {
			// On the zero path, obj holds the raw reply text, which is then parsed as JSON into a
			// bb_ResultVO.
			ResultMsg = (String)retMsg.obj;

			// A malformed JSON reply or a null resultVO is swallowed; a nonzero error_no alerts
			// the server's message.
			try {
				// A reply that parses to a null VO throws on the next line and lands in the empty
				// catch, which is why such replies still reach the true return.
				resultVO = (bb_ResultVO)GlobalLib.getObjectOne(bb_ResultVO.class, ResultMsg);
				iResult = resultVO.error_no;
				if (iResult != 0) {
					GlobalLib.AlertDialog(mAlertDialog, resultVO.error_msg);
					return false;
				}
			} catch (Exception ex) {
				//통신에러, Json포맷에러
			}
		} else {
			GlobalLib.AlertDialog(mAlertDialog, (String) retMsg.obj);
			return false;
		}

    	// This is reached both on error_no 0 and when parsing failed, so callers see true in both
    	// cases.
    	return true;
    }

}
