/*
 * A dialog for entering or editing one bank account record: bank, account number, account
 * password, account type, an identity number and bank-specific login fields. It holds a
 * bb_AccountNoVO; when that object already has a bacodekey, onCreate loads the stored record from
 * the server through saveAccountNo(JOB_SELECT), and updateView copies it into the widgets. The two
 * spinners set mBankName and mAccountType. Those values decide which login fields are shown, which
 * identity label is used and which length is checked. OK runs saveAccountNo(JOB_UPDATE), which
 * validates the input, sends twelve parameters to the same API, writes the saved values back into
 * the VO and passes it to the SaveCompleteListener.
 */
package kr.talmelia.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_AccountNoVO;
import kr.talmelia.app.vo.bb_ResultVO;
import kr.talmelia.lib.AppLib;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.RiwonLog;
import kr.talmelia.lib.SocketBase;

import org.apache.http.message.BasicNameValuePair;

/**
 * Handles clicks for the close area, the close button and the OK button; the spinners use their
 * own anonymous listeners.
 */
public class DialogAccountNo extends DialogBase implements View.OnClickListener {
    Spinner msp_BankName, msp_AccountType;
    private EditText med_AccountNo;
    private EditText med_AccountPwd;
    private EditText med_IdentifyNumber;
    private EditText med_BankId, med_FastId, med_FastPwd;
    private ImageView miv_Active;
    private TextView mtv_IdentityNumber, mtv_BankId, mtv_FastId, mtv_FastPwd, mtv_Active;
    /**
     * Optional; it is only called after a save the server accepts, so set it before the user can
     * press OK.
     */
    private SaveCompleteListener mSaveCompleteListener;
    /**
     * Replaced by the constructor argument, so this default instance only matters if the field is
     * reassigned elsewhere.
     */
    bb_AccountNoVO mAccountNoVO = new bb_AccountNoVO();
    /**
     * Bank name from AppLib.getBankCode for the selected spinner position. Validation, field
     * visibility and the p2 parameter all compare against it.
     */
    String mBankName = "";
    String mAccountType = "";
    String mAccountName = "";
    /**
     * Sent as p11 on every save; nothing in this class changes it from "Y".
     */
    String mActive = "Y";
    int mBankNamePosition = 0;
    private Button mbt_OK;

    /**
     * accountNoVO must be non-null: onCreate reads its bacodekey right after the views are built.
     */
    public DialogAccountNo(Context context, bb_AccountNoVO accountNoVO) {
        super(context);
        mContext = context;
        mAccountNoVO = accountNoVO;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Window features must be requested before setContentView, or Android rejects the
            // request.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_accountno);

            // Widens the dialog to the full screen width; the height keeps the value the layout
            // gives it.
            WindowManager.LayoutParams wm = getWindow().getAttributes();
            wm.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(wm);

            ((LinearLayout) findViewById(R.id.dialog_accountno_close_linear)).setOnClickListener(this);
            mtv_Active = (TextView)findViewById(R.id.dialog_accountno_active_text);
            miv_Active = (ImageView)findViewById(R.id.dialog_accountno_active_image);
            // Spinner요소
            msp_BankName = (Spinner) findViewById(R.id.dialog_accountno_bankcode_spinner);
            // Spinner positions from this array are passed to AppLib.getBankCode, and updateView
            // selects positions from AppLib.getBankNameIndex, so both helpers must follow this
            // array's order.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext, R.array.BankCode,R.layout.spinner_item);
            msp_BankName.setAdapter(adapter);
            msp_BankName.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                            // Any exception in this handler is swallowed, so a failed lookup
                            // leaves mBankName at its last value.
                            mBankNamePosition = position;
                            mBankName = AppLib.getBankCode(position);
                            // Shows or hides the login fields for the new bank, then moves focus
                            // to the account number as the next thing to type.
                            updateBankName(mBankName);
                            GlobalLib.setFocus(med_AccountNo);
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            med_AccountNo = (EditText) findViewById(R.id.dialog_accountno_accountno_edit);
            med_AccountPwd = (EditText) findViewById(R.id.dialog_accountno_account_pdw_edit);
            med_AccountPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View view, boolean isFocus) {
                }
            });

            // Spinner요소
            msp_AccountType = (Spinner) findViewById(R.id.dialog_accountno_account_type_spinner);
            ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(mContext, R.array.AccountType, R.layout.spinner_item);
            msp_AccountType.setAdapter(adapter2);
            msp_AccountType.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        // The position becomes the type string that updateIdentityNumber and
                        // saveAccountNo compare with "법인".
                        mAccountType = AppLib.getAccountType(position);
                        updateIdentityNumber(mAccountType);
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            mtv_IdentityNumber = (TextView) findViewById(R.id.dialog_accountno_identify_number_text);
            med_IdentifyNumber = (EditText) findViewById(R.id.dialog_accountno_identify_number_edit);

            mtv_BankId = (TextView) findViewById(R.id.dialog_accountno_bank_id_text);
            med_BankId = (EditText) findViewById(R.id.dialog_accountno_bank_id_edit);
            mtv_FastId = (TextView) findViewById(R.id.dialog_accountno_fast_id_text);
            med_FastId = (EditText) findViewById(R.id.dialog_accountno_fast_id_edit);
            mtv_FastPwd = (TextView) findViewById(R.id.dialog_accountno_fast_pwd_text);
            med_FastPwd = (EditText) findViewById(R.id.dialog_accountno_fast_pwd_edit);

            ((Button) findViewById(R.id.dialog_accountno_close_button)).setOnClickListener(this);
            mbt_OK= (Button) findViewById(R.id.dialog_accountno_ok_button);
            mbt_OK.setOnClickListener(this);

            // A non-empty key means an existing record, so it is fetched and shown; a new record
            // opens with the spinners' own first selections.
            if (!"".equals(mAccountNoVO.bacodekey)) {
                saveAccountNo(GlobalLib.JOB_SELECT);
            }
        } catch (Exception ex) {
            // Any setup failure is shown in the dialog's alert and logged, rather than crashing
            // the dialog.
            GlobalLib.AlertDialog(mAlertDialog, ex.toString());
            RiwonLog.e(ex.toString());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_accountno_close_linear) {
            Dismiss();
        } else if (view.getId() == R.id.dialog_accountno_close_button) {
            Dismiss();
        } else if (view.getId() == R.id.dialog_accountno_ok_button) {
            // OK always sends JOB_UPDATE, even for a record with an empty bacodekey; saveAccountNo
            // also accepts JOB_INSERT, but this class never sends it.
            saveAccountNo(GlobalLib.JOB_UPDATE);
        }
    }

    /**
     * Fills the widgets from mAccountNoVO after a JOB_SELECT. An active record ("Y") locks the
     * bank, account number, account type and identity number; the password and login fields stay
     * editable.
     */
    private void updateView() {
        if ("Y".equals(mAccountNoVO.active)) {
            mtv_Active.setText( "활성" );
            miv_Active.setBackground( mContext.getResources().getDrawable(R.mipmap.check_on) );
            msp_BankName.setEnabled(false);
            med_AccountNo.setEnabled(false);
            msp_AccountType.setEnabled(false);
            med_IdentifyNumber.setEnabled(false);
            mbt_OK.setVisibility(View.VISIBLE);
        } else {
            mtv_Active.setText("비활성");
            miv_Active.setBackground( mContext.getResources().getDrawable(R.mipmap.check_off) );
            mbt_OK.setVisibility(View.VISIBLE);
        }
        // Changing the spinner selection lets the bank listener set mBankName and the visible
        // login fields to match the stored bank.
        int position = AppLib.getBankNameIndex(mAccountNoVO.bankname);
        msp_BankName.setSelection(position);
        // Relies on the AccountType array holding the corporate entry at index 1 and the other
        // type at index 0.
        if ("법인".equals(mAccountNoVO.account_type)) {
            msp_AccountType.setSelection(1);
        } else {
            msp_AccountType.setSelection(0);
        }
        med_AccountNo.setText(mAccountNoVO.accountno);
        med_AccountPwd.setText(GlobalLib.TelFormat(mAccountNoVO.account_pdw));
        med_IdentifyNumber.setText(mAccountNoVO.identify_number);
        med_BankId.setText(mAccountNoVO.bank_id);
        med_FastId.setText(mAccountNoVO.fast_id);
        med_FastPwd.setText(mAccountNoVO.fast_pwd);
    }

    /**
     * 종료하기
     */
    public void Dismiss() {
        // Closing goes through DialogDismisser rather than calling dismiss directly.
        DialogDismisser.dismiss(this);
    }

    /**
     * 저장 완료 리스너 설정
     */
    public void setSaveCompleteEvent(SaveCompleteListener listener) {
        mSaveCompleteListener = listener;
    }

    /**
     * Receives the same mAccountNoVO instance the dialog keeps using, with the new key and field
     * values already set.
     */
    public interface SaveCompleteListener {
        void OnSaveCompleteEvent(bb_AccountNoVO accountNoVO);
    }

    /**
     * Three layouts: "국민은행" shows only the internet banking ID; "대구은행", "신협은행" and "신한은행" show the
     * read-only account ID and password; the placeholder and every other bank hide all six views.
     */
    private void updateBankName(String bankName) {
        if ("선택하세요".equals(bankName)) {
            mtv_BankId.setVisibility(View.GONE);
            med_BankId.setVisibility(View.GONE);
            mtv_FastId.setVisibility(View.GONE);
            med_FastId.setVisibility(View.GONE);
            mtv_FastPwd.setVisibility(View.GONE);
            med_FastPwd.setVisibility(View.GONE);
        } else if ("국민은행".equals(bankName)) {
            mtv_BankId.setVisibility(View.VISIBLE);
            med_BankId.setVisibility(View.VISIBLE);
            mtv_FastId.setVisibility(View.GONE);
            med_FastId.setVisibility(View.GONE);
            mtv_FastPwd.setVisibility(View.GONE);
            med_FastPwd.setVisibility(View.GONE);
        } else if ("대구은행".equals(bankName) || "신협은행".equals(bankName) || "신한은행".equals(bankName)) {
            mtv_BankId.setVisibility(View.GONE);
            med_BankId.setVisibility(View.GONE);
            mtv_FastId.setVisibility(View.VISIBLE);
            med_FastId.setVisibility(View.VISIBLE);
            mtv_FastPwd.setVisibility(View.VISIBLE);
            med_FastPwd.setVisibility(View.VISIBLE);
        } else {
            mtv_BankId.setVisibility(View.GONE);
            med_BankId.setVisibility(View.GONE);
            mtv_FastId.setVisibility(View.GONE);
            med_FastId.setVisibility(View.GONE);
            mtv_FastPwd.setVisibility(View.GONE);
            med_FastPwd.setVisibility(View.GONE);
        }
    }

    /**
     * For example, a corporate type shows the 10-digit business number label; any other value,
     * including an empty one, shows the 6-digit birth date label.
     */
    private void updateIdentityNumber(String item) {
        if ("법인".equals(item)) {
            mtv_IdentityNumber.setText("[사업자번호(10자리)]");
        } else {
            mtv_IdentityNumber.setText("[예금주 생년월일(6자리)]");
        }
    }

    /**
     * Returns false when validation fails, when the work code is unknown, when the request fails,
     * or when the server rejects a save. JOB_SELECT returns true even if the load failed, because
     * it only shows an alert in that case.
     */
    public boolean saveAccountNo(int work_gubun) {
        // Carries the result code and payload from setRetMsg to the second switch; arg1 == 0 is
        // read as success, and obj as the response or error text.
        Message message = Message.obtain();

        switch (work_gubun) {
            case GlobalLib.JOB_SELECT: // 데이터요청
                // A select sends only the work code and the record key.
                mParaList = new ArrayList(2);
                mParaList.add(new BasicNameValuePair("p0", "" + work_gubun));
                mParaList.add(new BasicNameValuePair("p1", "" + mAccountNoVO.bacodekey));
                break;

            case GlobalLib.JOB_INSERT: // 등 록
            case GlobalLib.JOB_UPDATE: // 수 정
                // Checks stop at the first missing value, show an alert and return before any
                // request is sent: bank, account number, password, the bank's login fields, then
                // the identity number.
                if ("선택하세요".equals(mBankName)) {
                    GlobalLib.AlertDialog(mAlertDialog, "은행을 선택하세요.");
                    return false;
                }
                if (GlobalLib.IsNull(med_AccountNo, mAlertDialog, "계좌번호를 입력하세요")) {
                    return false;
                }
                if (GlobalLib.IsNull(med_AccountPwd, mAlertDialog, "계좌비밀번호를 입력하세요")) {
                    return false;
                }
                if ("국민은행".equals(mBankName)) {
                    if (GlobalLib.IsNull(med_BankId, mAlertDialog, "인터넷뱅킹 아이디를 입력하세요")) {
                        return false;
                    }
                } else if ("대구은행".equals(mBankName) || "신한은행".equals(mBankName) || "신협은행".equals(mBankName)) {
                    if (GlobalLib.IsNull(med_FastId, mAlertDialog, "조회전용 계정 아이디를 입력하세요")) {
                        return false;
                    }
                    if (GlobalLib.IsNull(med_FastPwd, mAlertDialog, "조회전용 계정 비밀번호를 입력하세요")) {
                        return false;
                    }
                }
                if ("법인".equals(mAccountType)) {
                    if (GlobalLib.IsNull(med_IdentifyNumber, mAlertDialog, "사업자번호(10자리)를 입력하세요.")) {
                        return false;
                    }
                    // For example, a corporate account with "123456789" fails here because its
                    // size is 9, not 10; for other types, "900101" passes the 6 check.
                    if (GlobalLib.GetSize(med_IdentifyNumber.getText().toString()) != 10) {
                        GlobalLib.AlertDialog(mAlertDialog, "사업자번호는 10자리입니다.");
                        return false;
                    }
                } else {
                    if (GlobalLib.IsNull(med_IdentifyNumber, mAlertDialog, "예금주 생년월일(6자리-YYMMDD)를 입력하세요.")) {
                        return false;
                    }
                    if (GlobalLib.GetSize(med_IdentifyNumber.getText().toString()) != 6) {
                        GlobalLib.AlertDialog(mAlertDialog, "생년월일 6자리입니다.");
                        return false;
                    }
                }

                // 은행별로 사용하지 않는 인증 항목 값을 지움
                if ("국민은행".equals(mBankName)) {
                    // Clearing the hidden fields makes p8–p10 carry empty strings for the fields
                    // this bank does not use. For example, "국민은행" sends an empty p9 and p10.
                    med_FastId.setText("");
                    med_FastPwd.setText("");
                } else if ("대구은행".equals(mBankName) || "신한은행".equals(mBankName) || "신협은행".equals(mBankName)) {
                    med_BankId.setText("");
                } else {
                    med_BankId.setText("");
                    med_FastId.setText("");
                    med_FastPwd.setText("");
                }
                // Parameter order p0–p11 is positional and must match what the server expects for
                // DefineForApi.APT_SAVE_ACCOUNTNO_2ND.
                mParaList = new ArrayList(12);
                mParaList.add(new BasicNameValuePair("p0", "" + work_gubun));
                mParaList.add(new BasicNameValuePair("p1", "" + mAccountNoVO.bacodekey));
                mParaList.add(new BasicNameValuePair("p2", mBankName));
                mParaList.add(new BasicNameValuePair("p3", med_AccountNo.getText().toString()));
                // Dashes are stripped from the password here and when it is copied back after the
                // save. updateView formats it through TelFormat, so the saved value stays digits
                // only.
                mParaList.add(new BasicNameValuePair("p4", med_AccountPwd.getText().toString().replace("-", "")));
                mParaList.add(new BasicNameValuePair("p5", mAccountType));
                mParaList.add(new BasicNameValuePair("p6", med_IdentifyNumber.getText().toString()));
                // Sent as p7; nothing in this class changes it from the empty string.
                mParaList.add(new BasicNameValuePair("p7", mAccountName));
                mParaList.add(new BasicNameValuePair("p8", med_BankId.getText().toString()));
                mParaList.add(new BasicNameValuePair("p9", med_FastId.getText().toString()));
                mParaList.add(new BasicNameValuePair("p10", med_FastPwd.getText().toString()));
                mParaList.add(new BasicNameValuePair("p11", mActive));
                break;

            default:
                // This uses a new AlertDialog.Builder instead of mAlertDialog.
                GlobalLib.AlertDialog(new AlertDialog.Builder(getContext()), "작업구분을 확인하세요.");
                return false;
        }

        // Select and save share one API, told apart by p0. A result greater than zero means the
        // exchange worked, and the server's message number and data are stored; otherwise the
        // system error number and message are stored.
        if (SocketBase.CommunicateHTTPSync(new CommunicateVO(mContext, mSM.getSessionKey(), mSM.getServerURL(), DefineForApi.APT_SAVE_ACCOUNTNO_2ND, mParaList)) > 0) {
            GlobalLib.setRetMsg(message, DefineForApi.APT_SAVE_ACCOUNTNO_2ND, SocketBase.GetRecvMessageNo(), SocketBase.GetRecvData());
        } else {
            GlobalLib.setRetMsg(message, DefineForApi.APT_SAVE_ACCOUNTNO_2ND, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
        }

        switch (work_gubun) {
            case GlobalLib.JOB_SELECT: // 데이터요청
                try {
                    if (message.arg1 == 0) {
                        // The server's record replaces the whole VO, so fields the dialog never
                        // edits, such as active and bankname, come from the server before
                        // updateView reads them.
                        mAccountNoVO = (bb_AccountNoVO) GlobalLib.getObjectOne(bb_AccountNoVO.class, (String) message.obj);
                        updateView();
                    } else {
                        GlobalLib.AlertDialog(mAlertDialog, (String) message.obj);
                    }
                } catch (Exception ex) {
                    GlobalLib.AlertDialog(mAlertDialog, ex.toString());
                }
                break;

            case GlobalLib.JOB_INSERT: // 등 록
            case GlobalLib.JOB_UPDATE: // 수 정
                if (message.arg1 == 0) {
                    try {
                        bb_ResultVO resultVO = (bb_ResultVO) GlobalLib.getObjectOne(bb_ResultVO.class, (String) message.obj);
                        // A non-zero error_no from the server alerts its message, skips the
                        // listener and fails the method.
                        if (resultVO.error_no == 0) {
                            // Keeps the key the server returned in data1, so later saves from this
                            // dialog send it as p1.
                            mAccountNoVO.bacodekey = resultVO.data1;
                            mAccountNoVO.accountno = med_AccountNo.getText().toString();
                            mAccountNoVO.account_pdw = med_AccountPwd.getText().toString().replace("-", "");
                            mAccountNoVO.identify_number = med_IdentifyNumber.getText().toString();
                            mAccountNoVO.bank_id = med_BankId.getText().toString();
                            mAccountNoVO.fast_id = med_FastId.getText().toString();
                            mAccountNoVO.fast_pwd = med_FastPwd.getText().toString();
                            if (mSaveCompleteListener != null) {
                                mSaveCompleteListener.OnSaveCompleteEvent(mAccountNoVO);
                            }
                        } else {
                            GlobalLib.AlertDialog(mAlertDialog, resultVO.error_msg);
                            return false;
                        }
                    } catch (Exception ex) {
                        GlobalLib.AlertDialog(mAlertDialog, ex.toString());
                        return false;
                    }
                } else {
                    // A failed transport alerts the stored error message and leaves the VO
                    // unchanged.
                    GlobalLib.AlertDialog(mAlertDialog, (String) message.obj);
                    return false;
                }
                break;

            default:
                break;
        }
        // Reached after a successful save, or after any JOB_SELECT whether it loaded or only
        // alerted.
        return true;
    }
}
