/*
 * A dialog for changing the signed-in user's password, with fields for the current password, the
 * new one and a confirmation. While the new password is typed, a validator re-checks it on each
 * change, shows a hint line and enables or disables the OK button. Pressing OK runs checkPassWord
 * for local checks against the password held in mSM, then ChangePassWord sends the request through
 * AppLibCom. Only a result with error_no 0 stores the new password in mSM and closes the dialog.
 * mContext, mCalledBy, mSM and mAlertDialog are inherited rather than declared here.
 */
package kr.talmelia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.bb_ChangePassWordVO;
import kr.talmelia.app.vo.bb_ResultVO;
import kr.talmelia.lib.AppLibCom;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.RegularExpression;
import kr.talmelia.lib.RiwonLog;
import kr.talmelia.util.TextValidator;

public class DialogPassWord extends DialogBase implements View.OnClickListener {

	private EditText med_PassWordCurrent;
	private EditText med_PassWordNew;
	private EditText med_PassWordNew2;
	private TextView mtv_PassWordNewRes;
	private Button mbt_OK; //Button s/w 확인

	private SelectedListener mSelectedListener;

	public DialogPassWord(Context context) {
		super(context);
		mContext = context;
	}

	public DialogPassWord(Context context, String calledby) {
		super(context);
		mContext = context;
		mCalledBy = calledby;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  try{
				requestWindowFeature(Window.FEATURE_NO_TITLE); // 다이얼로그의 타이틀을 없애준다.

				setContentView(R.layout.dialog_password);

				//Dialog 사이즈 조절 하기

				WindowManager.LayoutParams params= getWindow().getAttributes();

				// Making the width FILL_PARENT stretches the dialog across the window instead of
				// wrapping its content.
				params.width=WindowManager.LayoutParams.FILL_PARENT;

				getWindow().setAttributes(params);

				((LinearLayout)findViewById(R.id.dialog_password_close_linear)).setOnClickListener(this);

				med_PassWordCurrent = (EditText)findViewById(R.id.dialog_password_password_current_edit);

				med_PassWordNew = (EditText)findViewById(R.id.dialog_password_password_new_edit);
				// This listener and the validator below use mtv_PassWordNewRes and mbt_OK, which
				// are only looked up later in onCreate, so both lookups must run before the first
				// callback.
				med_PassWordNew.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							mtv_PassWordNewRes.setVisibility(View.VISIBLE);
						}
						else {
							mtv_PassWordNewRes.setVisibility(View.GONE);
						}
					}
				});
				// The OK button's enabled state depends only on this field, so editing the current
				// or confirmation field never toggles it.
				med_PassWordNew.addTextChangedListener(new TextValidator(med_PassWordNew) {
					   @Override
					   public void validate(TextView textView, String text) {
						  RegularExpression re = new RegularExpression();
						  // A true result marks the text as valid and enables OK; a false result
						  // shows the length and character-class hint in red and disables OK.
						  if (re.pwdRegularExpressionChk(text, "", mSM.getId())) {
							  mtv_PassWordNewRes.setText("적합");
							  mtv_PassWordNewRes.setTextColor(mContext.getResources().getColor(R.color.blue));
							  mbt_OK.setEnabled(true);
						  }
						  else {
							  mtv_PassWordNewRes.setText("영문, 숫자, 특수문자 포함 8~20자");
							  mtv_PassWordNewRes.setTextColor(mContext.getResources().getColor(R.color.red));
							  mbt_OK.setEnabled(false);
						  }
					   }
				});

				mtv_PassWordNewRes = (TextView)findViewById(R.id.dialog_password_password_new_res_text);

				med_PassWordNew2 = (EditText)findViewById(R.id.dialog_password_password_new2_edit);

				((Button)findViewById(R.id.dialog_password_close_button)).setOnClickListener(this);
				mbt_OK = (Button)findViewById(R.id.dialog_password_ok_button);
				mbt_OK.setOnClickListener(this);
		} catch (Exception e) {
			GlobalLib.AlertDialog(mAlertDialog, e.toString());
			RiwonLog.e(e.toString());
		}

	}
	public void onClick(View v) {
        if (v.getId() == R.id.dialog_password_close_linear ) { // close button
        	DialogDismisser.dismiss(this);
        }
        else if (v.getId() == R.id.dialog_password_close_button ) { // close button
        	DialogDismisser.dismiss(this);
        }
        else if (v.getId() == R.id.dialog_password_ok_button ) { // 확인 button

        	// When a local check fails it has already shown its alert, so the dialog simply stays
        	// open.
        	if (checkPassWord() == false) return;

        	if (ChangePassWord() == true) {
        		DialogDismisser.dismiss(this);
        	}

        }
    }

    public void setSelectedEvent(SelectedListener listener) {
        mSelectedListener = listener;
    }

    public interface SelectedListener {
		public void OnSelectedEvent(String selectedDate);
	}

    private boolean checkPassWord() {
    	if ( GlobalLib.IsNull(med_PassWordCurrent, mAlertDialog, "현재 비밀번호를 입력하세요.") ) {
    		return false;
    	}
    	// Both sides are trimmed, so leading or trailing spaces typed around the current password
    	// still match.
    	if (!mSM.getPass().trim().equals(med_PassWordCurrent.getText().toString().trim())) {
			med_PassWordCurrent.setFocusable(true);
			med_PassWordCurrent.requestFocus();
			GlobalLib.AlertDialog(mAlertDialog, "현재 비밀번호를 확인하세요.");
			return false;
		}
    	if ( GlobalLib.IsNull(med_PassWordNew, mAlertDialog, "새로운 비밀번호를 입력하세요.") ) {
    		return false;
    	}

    	if ( GlobalLib.IsNull(med_PassWordNew2, mAlertDialog, "확인을 위해 비밀번호를 입력하세요.") ) {
    		return false;
    	}

    	// The comparison is also trimmed, so "abc1!xyz " and "abc1!xyz" are treated as equal, and
    	// the trimmed value is what gets sent.
    	if (!med_PassWordNew.getText().toString().trim().equals(med_PassWordNew2.getText().toString().trim())) {
			med_PassWordNew2.setFocusable(true);
			med_PassWordNew2.requestFocus();
			GlobalLib.AlertDialog(mAlertDialog, "새로운 비밀번호를 확인하세요.");
			return false;
		}

    	return true;
    }


    private boolean ChangePassWord() {
		bb_ChangePassWordVO pob = new bb_ChangePassWordVO();
		// Integer.valueOf throws NumberFormatException if the stored mcode or ucode is not a
		// decimal integer, and onClick does not catch it.
		pob.mcode=Integer.valueOf(mSM.getMcode()).intValue();
		pob.cccode = mSM.getCccode();
		pob.ucode = Integer.valueOf(mSM.getUcode()).intValue();
		// The stored password is sent rather than the typed one; checkPassWord has already
		// required them to match after trimming.
		pob.passwd_current = mSM.getPass();
		pob.passwd_new = med_PassWordNew.getText().toString().trim();

		bb_ResultVO ro = AppLibCom.ChangePassWord(mContext, pob);

		if (ro.error_no == 0){
			// Updating mSM means any later check in this session compares against the new
			// password.
			mSM.setPass(pob.passwd_new);
			GlobalLib.Toast(mContext, "비밀번호가 안전하게 변경되었습니다.");
			return true;
		}
		else {
			// On failure the server's message is shown and false keeps the dialog open, so the
			// user can try again.
			GlobalLib.AlertDialog(mAlertDialog, ro.error_msg);
			return false;
		}
	}
}
