/*
 * Opens ordering on the server up to a chosen date and receipt time, shows the URL the server
 * returns, and copies it to the clipboard. onCreate sets the date to today plus 30 days, restores
 * the time slot and mobile number from mSM, and wires the buttons to onClick. The OK button runs
 * saveOrderOpen synchronously on the calling thread; on success it may also open the messaging app
 * with the URL as body. The date text opens a separate calendar dialog that writes the picked date
 * back into that text view.
 */
package kr.talmelia.app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_OrderInfoVO;
import kr.talmelia.app.vo.bb_ResultVO;
import kr.talmelia.app.vo.bb_SMSVO;
import kr.talmelia.lib.AppLib;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.SocketBase;

import org.apache.http.message.BasicNameValuePair;

public class DialogOrderOpen extends DialogBase implements View.OnClickListener
		, CheckBox.OnCheckedChangeListener {

	/**
	 * Kept in a field because the calendar's close row reports to this dialog's onClick, which
	 * dismisses it from here.
	 */
	private Dialog mCalendarDailog;
	TextView mtv_Url, mtv_OrderDate;
	EditText med_Mobile;
	CheckBox mcb_Sms;
	Spinner msp_OrderTime;
	/**
	 * Spinner position of the receipt time; saveOrderOpen turns it into the sent string through
	 * AppLib.getOrderTime, and it stays 0 until the spinner reports a selection.
	 */
	int mOrderTime = 0;
	LinearLayout mll_OrderDate;

	private SaveCompleteListener mSaveCompleteListener;
	public DialogOrderOpen(Context con) {
		super(con);
		mContext = con;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_orderopen);

		Button bt;

		LinearLayout close_linear = findViewById(R.id.dialog_orderopen_close_linear);
		close_linear.setOnClickListener(this);

		mll_OrderDate = findViewById(R.id.dialog_orderopen_order_date_linear);
		mtv_OrderDate = findViewById(R.id.dialog_orderopen_order_date_text);
		// Default deadline is 30 days after today in yyyy-MM-dd form; the dashes are removed
		// before it is sent.
		mtv_OrderDate.setText(GlobalLib.DateAdd(GlobalLib.getToday("yyyy-MM-dd"), 30));
		mtv_OrderDate.setOnClickListener(this);

		msp_OrderTime = findViewById(R.id.dialog_orderopen_time_spinner);
		ArrayAdapter myAdapter = ArrayAdapter.createFromResource(mContext, R.array.OrderTime, R.layout.spinner_item_order_open);
		msp_OrderTime.setAdapter(myAdapter);
		msp_OrderTime.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				try {
					// The field is set before mSM, so an exception from the store, which is
					// ignored, still leaves the selection in place for saving.
					mOrderTime = pos;
					mSM.setOrderOpenTime(pos);
				} catch (Exception e) {
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		// 데이타를 셋팅해주기 위해서 spinner를 작업이 완료된후 실행합니다.
		msp_OrderTime.post(new Runnable() {
			@Override
			public void run() {
				// Setting the stored position fires onItemSelected, which copies it into
				// mOrderTime as well.
				msp_OrderTime.setSelection(mSM.getOrderOpenTime());
			}
		});

		mtv_Url = findViewById(R.id.dialog_orderopen_url_text);
		mtv_Url.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				GlobalLib.clipboard(mContext, mtv_Url.getText().toString());
				GlobalLib.Toast(getContext(), "클립보드에 복사 되었습니다.");
				// Returning true consumes the long press so no other long-click handling runs.
				return true;
			}
		});

		ImageView iv = findViewById(R.id.dialog_orderopen_clipboard_image);
		iv.setOnClickListener(this);

		mcb_Sms = findViewById(R.id.dialog_orderopen_sms_send_checkbox);
		mcb_Sms.setOnCheckedChangeListener(this);

		med_Mobile = findViewById(R.id.dialog_orderopen_mobile_text);
		// Prefills the mobile stored by mSM; dashes typed here are stripped before sending.
		med_Mobile.setText(mSM.getOrderOpenMobile());

		bt = findViewById(R.id.dialog_orderopen_close_button);
		bt.setOnClickListener(this);

		bt = findViewById(R.id.dialog_orderopen_sms_button);
		bt.setOnClickListener(this);

		bt = findViewById(R.id.dialog_orderopen_ok_button);
		bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_orderopen_close_linear || v.getId() == R.id.dialog_orderopen_close_button) {
			DialogDismisser.dismiss(this);
		} else if (v.getId() == R.id.dialog_orderopen_sms_button) {
			// An empty URL text means saveOrderOpen has not yet succeeded, so there is nothing to
			// send.
			if ("".equals(mtv_Url.getText().toString())) {
				GlobalLib.AlertDialog(mAlertDialog, "URL생성 후, 작업하세요.");
				return;
			}
			bb_SMSVO sms = new bb_SMSVO();
			// The SMS target is the mobile currently in the edit field, without dashes as it is
			// stored.
			sms.mobile = med_Mobile.getText().toString().replace("-", "");
			sms.message = mtv_Url.getText().toString();
			AppLib.OpenDialogSMS(mContext, "DIALOG_ORDER_OPEN", sms);
		} else if (v.getId() == R.id.dialog_orderopen_ok_button) {
			saveOrderOpen();
		} else if (v.getId() == R.id.dialog_orderopen_order_date_text) {
			OpenCalendarView(mtv_OrderDate);
		} else if (v.getId() == R.id.dialog_calendar_close_linear) {
			DialogDismisser.dismiss(mCalendarDailog);
		} else if (v.getId() == R.id.dialog_orderopen_clipboard_image) {
			GlobalLib.clipboard(mContext, mtv_Url.getText().toString());
			GlobalLib.Toast(getContext(), "클립보드에 복사 되었습니다.");
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		buttonView.getId();
	}

	public void setSaveCompleteEvent(SaveCompleteListener il) {
		mSaveCompleteListener = il;
	}

	//주문오픈 저장 후 URL 생성 (접수시간 포함)
	public boolean saveOrderOpen() {
		Message msg = Message.obtain();
		String sTime = AppLib.getOrderTime(mOrderTime);
		mParaList = new ArrayList<>(3);
		mParaList.add(new BasicNameValuePair("p1", mtv_OrderDate.getText().toString().replace("-", "")));
		mParaList.add(new BasicNameValuePair("p2", sTime));
		mParaList.add(new BasicNameValuePair("p101", med_Mobile.getText().toString().replace("-", "")));

		// A positive return means a response came back and setRetMsg fills msg; otherwise msg gets
		// the socket error number and text, so msg.arg1 is checked either way.
		if (SocketBase.CommunicateHTTPSync(new CommunicateVO(mContext, mSM.getSessionKey(), mSM.getServerURL(), DefineForApi.APT_ORDER_OPEN, mParaList)) > 0) {
			SocketBase.setRetMsg(msg);
		} else {
			GlobalLib.setRetMsg(msg, DefineForApi.APT_ORDER_OPEN, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
		}
		if (msg.arg1 == 0) {
			try {
				// data1 of the parsed result holds the generated URL; a parse failure lands in the
				// catch below.
				bb_ResultVO r = (bb_ResultVO) GlobalLib.getObjectOne(bb_ResultVO.class, ((SocketBase.pRecv) msg.obj).sData);
				mtv_Url.setText(r.data1);

				GlobalLib.clipboard(mContext, r.data1);
				GlobalLib.Toast(getContext(), "URL이 클립보드에 복사 되었습니다.");

				if (mcb_Sms.isChecked()) {
					// With the checkbox on, ACTION_SENDTO with an sms: URI opens a message
					// composer addressed to the dash-free mobile, with the URL as body.
					Uri uri = Uri.parse("sms:" + med_Mobile.getText().toString().replace("-", ""));
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra("sms_body", r.data1);
					mContext.startActivity(it);
				}
			} catch (Exception e2) {
				GlobalLib.AlertDialog(new AlertDialog.Builder(getContext())
						, "URL생성 데이타 수신처리 실패[" + e2.getMessage() + "]");
				return false;
			}
			return true;
		} else {
			// For a nonzero arg1, msg.obj carries the error text shown to the user.
			GlobalLib.AlertDialog(new AlertDialog.Builder(getContext()), (String) msg.obj);
			return false;
		}
	}

	//주문오픈날짜 선택
	private void OpenCalendarView(final TextView Txt) {
		// A new calendar dialog is built on each tap, replacing the one held in the field.
		mCalendarDailog = new Dialog(mContext);
		mCalendarDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mCalendarDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		LinearLayout ll_CalendarLayout = (LinearLayout) View.inflate(mContext, R.layout.dialog_calendar, null);
		LinearLayout close_Bt = ll_CalendarLayout.findViewById(R.id.dialog_calendar_close_linear);
		close_Bt.setOnClickListener(this);

		CalendarView calendarView = ll_CalendarLayout.findViewById(R.id.dialog_calendar_calendarview);
		TextView DateDisp = ll_CalendarLayout.findViewById(R.id.dialog_calendar_date_display);

		DateDisp.setText("Date: ");

		calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				// The picked year, month and day are formatted into the given text view and the
				// calendar closes, so a single tap selects a date.
				Txt.setText(GlobalLib.DateFormat(GlobalLib.MakeYYYYMMDD(year, month, dayOfMonth)));
				DialogDismisser.dismiss(mCalendarDailog);
			}
		});
		mCalendarDailog.setContentView(ll_CalendarLayout);
		// Touches outside do not close it; the back key and the close row still do.
		mCalendarDailog.setCanceledOnTouchOutside(false);
		mCalendarDailog.setCancelable(true);
		mCalendarDailog.show();
	}

	/**
	 * 저장  Callback Listener
	 *
	 */
	public interface SaveCompleteListener {
		/** 콜백 메서드 */
		public void OnSaveCompleteEvent(int nGbn, bb_OrderInfoVO order);
	}
}
