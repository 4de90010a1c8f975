/*
 * Edits one link order held in mUrlOrderVO. updateView copies the VO into the form and updateData
 * copies the form back, so each outside change to the VO is bracketed by these two. The day's
 * items are fetched whenever the order date is set, and the checked ones go out with the form in
 * the save request. Requests share mParaList, mCurrentSubType and mProcessing with SocketThread,
 * and mCompleteHandler routes each answer by msg.what. A successful save keeps the returned uocode
 * and URL, so a later save sends that uocode back as p1.
 */
package kr.talmelia.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

import kr.talmelia.app.dialog.DialogUrlOrderList;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_ResultVO;
import kr.talmelia.app.vo.bb_UrlOrderDetailListVO;
import kr.talmelia.app.vo.bb_UrlOrderListVO;
import kr.talmelia.app.vo.bb_UrlOrderVO;
import kr.talmelia.lib.ActivityBase;
import kr.talmelia.lib.AppLib;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.SocketBase;

import org.apache.http.message.BasicNameValuePair;

/**
 * URL주문설정: the link order of a day (period, texts, delivery and payment options, the day's
 * items it offers), loaded from an earlier link order (5035) and saved with 5036, which returns
 * the link's URL.
 */
public class UrlOrder extends ActivityBase {
	TextView mtv_OrderDate, mtv_ExpireDate, mtv_Url;
	EditText med_Title, med_Notice, med_Contents, med_TranBankInfo;
	CheckBox mcb_UseGbn, mcb_Deliver, mcb_Pickup, mcb_Parcel, mcb_PayTran, mcb_PayCash, mcb_PayCard, mcb_PayGift, mcb_PayPg;
	Spinner msp_ExpireTime;
	/**
	 * Holds only the latest calendar, which both the date listener and onClick dismiss.
	 */
	private Dialog mCalendarDailog;

	SocketThread mSocketThread;
	DialogUrlOrderList mDialogUrlOrderList;
	/**
	 * The data behind the form; its uocode is sent as p1 and is replaced by the server's after a
	 * save.
	 */
	bb_UrlOrderVO mUrlOrderVO = new bb_UrlOrderVO();

	RecyclerView mListView;
	/**
	 * SearchOrderItemListRecv appends to this list, and MyAdapter shares it, its rows changing
	 * each item's checked flag in place.
	 */
	ArrayList<bb_UrlOrderDetailListVO> arUrlOrderDetailList = new ArrayList<>();
	MyAdapter mMyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.urlorder);

		// Defaults are set before updateView shows them. expire_time and tran_bank_info come from
		// the values kept after the last successful save.
		mUrlOrderVO.order_date = GlobalLib.getToday();
		// 마감일자 기본값: 30일 후 (주문오픈과 같음)
		mUrlOrderVO.expire_date = GlobalLib.DateAdd(GlobalLib.getToday(), 30, "yyyyMMdd");
		mUrlOrderVO.expire_time = AppLib.getExpireTime(mSM.getUrlOrderExpireTime());
		mUrlOrderVO.tran_bank_info = mSM.getUrlOrderTranBankInfo();

		// Order matters. The views must exist before SetAdapter and updateView, and the adapter
		// before SearchOrderItemInit, which notifies it. The item query also reads the order date
		// from mtv_OrderDate, which updateView fills.
		initView();
		SetAdapter();
		updateView();
		SearchOrderItemInit();
	}

	private void initView() {
		mtv_OrderDate = (TextView) findViewById(R.id.urlorder_order_date_text);
		mtv_OrderDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenCalendarView(mtv_OrderDate);
			}
		});
		mtv_ExpireDate = (TextView) findViewById(R.id.urlorder_expire_date_text);
		mtv_ExpireDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenCalendarView(mtv_ExpireDate);
			}
		});

		msp_ExpireTime = (Spinner) findViewById(R.id.urlorder_expire_time_spinner);
		// The entries come from R.array.ExpireTime; updateView and updateData map between them and
		// expire_time through AppLib.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext, R.array.ExpireTime, R.layout.spinner_item);
		msp_ExpireTime.setAdapter(adapter);

		mcb_UseGbn = (CheckBox) findViewById(R.id.urlorder_use_gbn_checkbox);
		med_Title = (EditText) findViewById(R.id.urlorder_title_edit);
		med_Notice = (EditText) findViewById(R.id.urlorder_notice_edit);
		med_Contents = (EditText) findViewById(R.id.urlorder_contents_edit);
		mcb_Deliver = (CheckBox) findViewById(R.id.urlorder_delivery_deliver_checkbox);
		mcb_Pickup = (CheckBox) findViewById(R.id.urlorder_delivery_pickup_checkbox);
		mcb_Parcel = (CheckBox) findViewById(R.id.urlorder_delivery_parcel_checkbox);
		mcb_PayTran = (CheckBox) findViewById(R.id.urlorder_pay_tran_checkbox);
		mcb_PayCash = (CheckBox) findViewById(R.id.urlorder_pay_cash_checkbox);
		mcb_PayCard = (CheckBox) findViewById(R.id.urlorder_pay_card_checkbox);
		mcb_PayGift = (CheckBox) findViewById(R.id.urlorder_pay_gift_checkbox);
		mcb_PayPg = (CheckBox) findViewById(R.id.urlorder_pay_pg_checkbox);
		med_TranBankInfo = (EditText) findViewById(R.id.urlorder_tran_bank_info_edit);
		mtv_Url = (TextView) findViewById(R.id.urlorder_url_text);

		mListView = (RecyclerView) findViewById(R.id.urlorder_listview);
		mListView.setLayoutManager(new LinearLayoutManager(this));

		((Button) findViewById(R.id.urlorder_load_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenDialogUrlOrderList();
			}
		});
		((Button) findViewById(R.id.urlorder_save_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveUrlOrder();
			}
		});
		((Button) findViewById(R.id.urlorder_close_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 설정값을 화면에 표시
	 */
	private void updateView() {
		// Dates are kept as digits only and shown through GlobalLib.DateFormat; updateData strips
		// the '-' to get the digits back.
		mtv_OrderDate.setText(GlobalLib.DateFormat(mUrlOrderVO.order_date));
		mtv_ExpireDate.setText(GlobalLib.DateFormat(mUrlOrderVO.expire_date));
		msp_ExpireTime.setSelection(AppLib.getExpireTimeIndex(mUrlOrderVO.expire_time));
		// A flag shows as checked only when it is exactly Y, so null or any other value shows as
		// unchecked.
		mcb_UseGbn.setChecked("Y".equals(mUrlOrderVO.use_gbn));
		med_Title.setText(mUrlOrderVO.title);
		med_Notice.setText(mUrlOrderVO.notice);
		med_Contents.setText(mUrlOrderVO.contents);
		mcb_Deliver.setChecked("Y".equals(mUrlOrderVO.delivery_deliver));
		mcb_Pickup.setChecked("Y".equals(mUrlOrderVO.delivery_pickup));
		mcb_Parcel.setChecked("Y".equals(mUrlOrderVO.delivery_parcel));
		mcb_PayTran.setChecked("Y".equals(mUrlOrderVO.pay_tran));
		mcb_PayCash.setChecked("Y".equals(mUrlOrderVO.pay_cash));
		mcb_PayCard.setChecked("Y".equals(mUrlOrderVO.pay_card));
		mcb_PayGift.setChecked("Y".equals(mUrlOrderVO.pay_gift));
		mcb_PayPg.setChecked("Y".equals(mUrlOrderVO.pay_pg));
		med_TranBankInfo.setText(mUrlOrderVO.tran_bank_info);
		mtv_Url.setText(mUrlOrderVO.url);
	}

	/**
	 * 화면의 값을 설정값에 반영
	 */
	private void updateData() {
		// The dates are read from the text views rather than the VO, because the calendar writes
		// only the text.
		mUrlOrderVO.order_date = mtv_OrderDate.getText().toString().replace("-", "");
		mUrlOrderVO.expire_date = mtv_ExpireDate.getText().toString().replace("-", "");
		mUrlOrderVO.expire_time = AppLib.getExpireTime(AppLib.getExpireTimeDisplay(msp_ExpireTime.getSelectedItem().toString()));
		// Each checkbox becomes Y or N, so these fields are never null after this method.
		mUrlOrderVO.use_gbn = mcb_UseGbn.isChecked() ? "Y" : "N";
		mUrlOrderVO.title = med_Title.getText().toString();
		mUrlOrderVO.notice = med_Notice.getText().toString();
		mUrlOrderVO.contents = med_Contents.getText().toString();
		mUrlOrderVO.delivery_deliver = mcb_Deliver.isChecked() ? "Y" : "N";
		mUrlOrderVO.delivery_pickup = mcb_Pickup.isChecked() ? "Y" : "N";
		mUrlOrderVO.delivery_parcel = mcb_Parcel.isChecked() ? "Y" : "N";
		mUrlOrderVO.pay_tran = mcb_PayTran.isChecked() ? "Y" : "N";
		mUrlOrderVO.pay_cash = mcb_PayCash.isChecked() ? "Y" : "N";
		mUrlOrderVO.pay_card = mcb_PayCard.isChecked() ? "Y" : "N";
		mUrlOrderVO.pay_gift = mcb_PayGift.isChecked() ? "Y" : "N";
		mUrlOrderVO.pay_pg = mcb_PayPg.isChecked() ? "Y" : "N";
		mUrlOrderVO.tran_bank_info = med_TranBankInfo.getText().toString();
	}

	private void SearchOrderItemInit() {
		// The reply is appended to the list, so the list is cleared first and drawn empty while
		// the query runs.
		arUrlOrderDetailList.clear();
		NotifyDataSetChanged();
		SearchOrderItemList();
	}

	// 주문일자의 품목 조회
	void SearchOrderItemList() {
		try {
			// While another request runs, the query is dropped and the list stays empty until the
			// order date is set again.
			if (mProcessing) return;
			mParaList = new ArrayList<>(1);
			// p1 is the order date as digits, read from the text view so that a date just picked
			// in the calendar is the one used.
			mParaList.add(new BasicNameValuePair("p1", mtv_OrderDate.getText().toString().replace("-", "")));
			mCurrentProgress = PROGRESS_DIALOG_NOTITLE;
			showDialog(mCurrentProgress);
			StartThread(DefineForApi.APT_ORDERITEM_LIST);
		} catch (Exception e) {
			GlobalLib.AlertDialog(mDialog, "전송데이터 처리 오류[" + e.toString() + "]");
		}
	}

	/**
	 * The day's items become the link order's lines: icode is the item's seqno, and the items
	 * shown in the catalogue start checked.
	 */
	private int SearchOrderItemListRecv(SocketBase.pRecv p) {
		try {
			// sData2 carries the item rows; an empty string adds nothing and leaves the list
			// empty.
			if (!"".equals(p.sData2)) {
				Collection c = GlobalLib.getObjects(bb_UrlOrderDetailListVO.class, p.sData2);
				for (int i = 0; i < c.toArray().length; i++) {
					bb_UrlOrderDetailListVO vo = (bb_UrlOrderDetailListVO) c.toArray()[i];
					vo.icode = vo.seqno;
					vo.checked = "Y".equals(vo.disp_gbn);
					arUrlOrderDetailList.add(vo);
				}
			}
		} catch (Exception e) {
			GlobalLib.SystemAlertDialog(mDialog, "품목 수신처리 실패 [" + e.getMessage() + "]");
			return 0;
		}
		// Returns the list size, or 0 after a parse failure; any rows parsed before the failure
		// stay in the list.
		return arUrlOrderDetailList.size();
	}

	void saveUrlOrder() {
		try {
			if (mProcessing) return;
			// updateData runs first so the request carries what the form shows now.
			updateData();

			StringBuffer sbIcode = new StringBuffer();
			StringBuffer sbQty = new StringBuffer();
			StringBuffer sbIname = new StringBuffer();
			StringBuffer sbCost = new StringBuffer();
			StringBuffer sbUnit = new StringBuffer();
			// Only checked items are sent, and each one adds a token to all five lists, so
			// position n in every list is the same item. For example, two checked items give two
			// tokens in each of p101 to p105.
			for (int i = 0; i < arUrlOrderDetailList.size(); i++) {
				bb_UrlOrderDetailListVO vo = arUrlOrderDetailList.get(i);
				if (vo.checked) {
					sbIcode.append(GlobalLib.AddToken(vo.icode));
					// 주문가능 수량은 품목의 재고
					sbQty.append(GlobalLib.AddToken(vo.stock));
					sbIname.append(GlobalLib.AddToken(vo.iname));
					sbCost.append(GlobalLib.AddToken(vo.cost));
					sbUnit.append(GlobalLib.AddToken(vo.unit));
				}
			}
			// With no checked item, the save stops before anything is sent.
			if (sbIcode.length() == 0) {
				GlobalLib.AlertDialog(mDialog, "품목을 선택하세요.");
				return;
			}

			// p1..p22: bb_UrlOrderVO's fields in their order
			mParaList = new ArrayList<>(27);
			mParaList.add(new BasicNameValuePair("p1", mUrlOrderVO.uocode + ""));
			mParaList.add(new BasicNameValuePair("p2", mSM.getMcode()));
			mParaList.add(new BasicNameValuePair("p3", mUrlOrderVO.order_date));
			mParaList.add(new BasicNameValuePair("p4", mUrlOrderVO.use_gbn));
			mParaList.add(new BasicNameValuePair("p5", mUrlOrderVO.expire_date));
			mParaList.add(new BasicNameValuePair("p6", mUrlOrderVO.expire_time));
			mParaList.add(new BasicNameValuePair("p7", mUrlOrderVO.title));
			mParaList.add(new BasicNameValuePair("p8", mUrlOrderVO.notice));
			mParaList.add(new BasicNameValuePair("p9", mUrlOrderVO.contents));
			mParaList.add(new BasicNameValuePair("p10", mUrlOrderVO.delivery_deliver));
			mParaList.add(new BasicNameValuePair("p11", mUrlOrderVO.delivery_pickup));
			mParaList.add(new BasicNameValuePair("p12", mUrlOrderVO.delivery_parcel));
			mParaList.add(new BasicNameValuePair("p13", mUrlOrderVO.pay_tran));
			mParaList.add(new BasicNameValuePair("p14", mUrlOrderVO.pay_cash));
			mParaList.add(new BasicNameValuePair("p15", mUrlOrderVO.pay_card));
			mParaList.add(new BasicNameValuePair("p16", mUrlOrderVO.pay_gift));
			mParaList.add(new BasicNameValuePair("p17", mUrlOrderVO.pay_pg));
			mParaList.add(new BasicNameValuePair("p18", mUrlOrderVO.tran_bank_info));
			mParaList.add(new BasicNameValuePair("p19", mUrlOrderVO.url_gbn));
			mParaList.add(new BasicNameValuePair("p20", mUrlOrderVO.token));
			mParaList.add(new BasicNameValuePair("p21", mUrlOrderVO.url_short));
			mParaList.add(new BasicNameValuePair("p22", mUrlOrderVO.url));
			mParaList.add(new BasicNameValuePair("p101", sbIcode.toString()));
			mParaList.add(new BasicNameValuePair("p102", sbQty.toString()));
			mParaList.add(new BasicNameValuePair("p103", sbIname.toString()));
			mParaList.add(new BasicNameValuePair("p104", sbCost.toString()));
			mParaList.add(new BasicNameValuePair("p105", sbUnit.toString()));

			mCurrentProgress = PROGRESS_DIALOG_NOTITLE;
			showDialog(mCurrentProgress);
			StartThread(DefineForApi.APT_SAVE_URL_ORDER);
		} catch (Exception e) {
			GlobalLib.AlertDialog(mDialog, "전송데이터 처리 오류[" + e.toString() + "]");
		}
	}

	private void saveUrlOrderRecv(SocketBase.pRecv p) {
		try {
			bb_ResultVO r = (bb_ResultVO) GlobalLib.getObjectOne(bb_ResultVO.class, p.sData);
			if (r.error_no != 0) {
				GlobalLib.AlertDialog(mDialog, r.error_msg);
				return;
			}
			// Keeping the returned code means a later save from this screen sends it in p1.
			mUrlOrderVO.uocode = r.int_value1;
			mUrlOrderVO.url = r.data1;
			mtv_Url.setText(r.data1);
			// 다음 주문서의 기본값으로 기억
			mSM.setUrlOrderExpireTime(msp_ExpireTime.getSelectedItemPosition());
			// The bank text is kept as typed, so the next link order starts with it.
			mSM.setUrlOrderTranBankInfo(mUrlOrderVO.tran_bank_info);
			GlobalLib.Toast(mContext, "완료처리 되었습니다.");
		} catch (Exception e) {
			GlobalLib.SystemAlertDialog(mDialog, "URL주문 저장 수신처리 실패 [" + e.getMessage() + "]");
		}
	}

	private void NotifyDataSetChanged() {
		mMyAdapter.notifyDataSetChanged();
	}

	/**
	 * The shared state is set before the thread starts, because the thread reads mCurrentSubType
	 * and mParaList when it runs.
	 */
	private void StartThread(int iSubType) {
		mProcessing = true;
		mCurrentSubType = iSubType;
		mSocketThread = new SocketThread(mCompleteHandler);
		mSocketThread.setDaemon(true);
		mSocketThread.start();
	}

	/**
	 * Runs on the main thread. Answers are told apart by msg.what, and arg1 0 means success.
	 */
	public Handler mCompleteHandler = new Handler() {
		public void handleMessage(Message msg) {
			DialogDismisser.dismiss(mProgress);
			mProcessing = false;
			if (GlobalLib.SessionCheck(mContext, msg) == false) return;
			try {
				if (msg.what == DefineForApi.APT_ORDERITEM_LIST) {
					if (msg.arg1 == 0) {
						SearchOrderItemListRecv((SocketBase.pRecv) msg.obj);
						// The redraw comes after the rows are appended, since the adapter holds
						// the same list.
						NotifyDataSetChanged();
					} else if (msg.arg1 == SocketBase.PE_NO_DATA) {
						GlobalLib.Toast(mContext, "품목데이타가 존재하지 않습니다.");
					} else {
						GlobalLib.SystemAlertDialog(mDialog, (String) msg.obj);
					}
				} else if (msg.what == DefineForApi.APT_SAVE_URL_ORDER) {
					if (msg.arg1 == 0) {
						saveUrlOrderRecv((SocketBase.pRecv) msg.obj);
					} else {
						GlobalLib.SystemAlertDialog(mDialog, (String) msg.obj);
					}
				} else {
					GlobalLib.SystemAlertDialog(mDialog, (String) msg.obj);
				}
			} catch (Exception e) {
				GlobalLib.AlertDialog(mDialog, "데이터 수신오류가 발생하였습니다.[" + e.toString() + "]      ");
			}
		}
	};

	class SocketThread extends Thread {
		Handler mHandler;

		SocketThread(Handler h) {
			mHandler = h;
		}

		@Override
		public void run() {
			Message msg = Message.obtain();
			// Runs off the main thread. A result above 0 means success and setRetMsg fills msg
			// from the reply; otherwise msg gets the subtype with the error number and text.
			// Either way one message is posted to mHandler.
			if (SocketBase.CommunicateHTTP(new CommunicateVO(mContext, mSM.getSessionKey(), mSM.getServerURL(), mCurrentSubType, mParaList)) > 0) {
				SocketBase.setRetMsg(msg);
			} else {
				GlobalLib.setRetMsg(msg, mCurrentSubType, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
			}
			mHandler.sendMessage(msg);
		}
	}

	private void SetAdapter() {
		// The adapter holds arUrlOrderDetailList itself, so SearchOrderItemListRecv only has to
		// notify it.
		mMyAdapter = new MyAdapter(arUrlOrderDetailList);
		mListView.setAdapter(mMyAdapter);
	}

	public class MyAdapter extends RecyclerView.Adapter<MyAdapter.viewHolder> {
		private ArrayList<bb_UrlOrderDetailListVO> arSrc;

		class viewHolder extends RecyclerView.ViewHolder {
			CheckBox cb_Checked;
			TextView tv_Disp;

			public viewHolder(@NonNull View itemView) {
				super(itemView);
				cb_Checked = (CheckBox) itemView.findViewById(R.id.urlorder_context_checked_checkbox);
				tv_Disp = (TextView) itemView.findViewById(R.id.urlorder_context_disp_text);
			}
		}

		MyAdapter(ArrayList<bb_UrlOrderDetailListVO> arSrc) {
			this.arSrc = arSrc;
		}

		@NonNull
		@Override
		public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View itemView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.urlorder_context, parent, false);
			return new viewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(@NonNull viewHolder holder, int position) {
			final bb_UrlOrderDetailListVO vo = arSrc.get(position);
			// The listener is cleared before setChecked, so binding a recycled row does not change
			// the item it showed before.
			holder.cb_Checked.setOnCheckedChangeListener(null);
			holder.cb_Checked.setChecked(vo.checked);
			holder.cb_Checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Writes to the bound item, which saveUrlOrder reads when it builds the token
					// lists.
					vo.checked = isChecked;
				}
			});
			holder.tv_Disp.setText(vo.disp);
		}

		@Override
		public int getItemCount() {
			return arSrc.size();
		}
	}

	// 이전 URL주문 불러오기
	private void OpenDialogUrlOrderList() {
		// The list dialog gets the current order date as digits.
		mDialogUrlOrderList = new DialogUrlOrderList(mContext, mtv_OrderDate.getText().toString().replace("-", ""));
		mDialogUrlOrderList.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogUrlOrderList.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialogUrlOrderList.setCanceledOnTouchOutside(false);
		mDialogUrlOrderList.setSaveCompleteEvent(new DialogUrlOrderList.SaveCompleteListener() {
			@Override
			public void OnSaveCompleteEvent(bb_UrlOrderListVO vo) {
				// The list carries only these fields, so the chosen link order serves as a
				// template: the rest of the form stays as it is, and the save makes a new link.
				updateData();
				// These resets send p1 as 0 and p20, p21 and p22 as empty strings; updateView also
				// clears the URL text.
				mUrlOrderVO.uocode = 0;
				mUrlOrderVO.token = "";
				// The dates, time, contents and use flag come from the chosen order, and
				// updateView then writes them over the form.
				mUrlOrderVO.order_date = vo.order_date;
				mUrlOrderVO.expire_date = vo.expire_date;
				mUrlOrderVO.expire_time = vo.expire_time;
				mUrlOrderVO.contents = vo.contents;
				mUrlOrderVO.use_gbn = vo.use_gbn;
				mUrlOrderVO.url_short = "";
				mUrlOrderVO.url = "";
				updateView();
				DialogDismisser.dismiss(mDialogUrlOrderList);
			}
		});
		mDialogUrlOrderList.show();
	}

	private void OpenCalendarView(TextView tv) {
		final TextView ftext = tv;
		// Each call builds a new dialog; the field keeps the latest one so the date listener and
		// onClick can dismiss it.
		mCalendarDailog = new Dialog(mContext);
		mCalendarDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mCalendarDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		LinearLayout l = (LinearLayout) View.inflate(mContext, R.layout.dialog_calendar, null);
		LinearLayout c = (LinearLayout) l.findViewById(R.id.dialog_calendar_close_linear);
		// The close area uses the activity as its listener, so mContext must be this activity;
		// onClick below handles the click.
		c.setOnClickListener((View.OnClickListener) mContext);
		CalendarView v = (CalendarView) l.findViewById(R.id.dialog_calendar_calendarview);
		TextView display = (TextView) l.findViewById(R.id.dialog_calendar_date_display);
		display.setText("Date: ");
		v.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				// The picked date goes into the text view only; updateData reads it from there at
				// save time.
				ftext.setText(GlobalLib.DateFormat(GlobalLib.MakeYYYYMMDD(year, month, dayOfMonth)));
				DialogDismisser.dismiss(mCalendarDailog);
				// 주문일자가 바뀌면 그 날의 품목을 다시 조회
				if (ftext == mtv_OrderDate) {
					SearchOrderItemInit();
				}
			}
		});

		mCalendarDailog.setContentView(l);
		// Touches outside do not close the calendar, but the back key does.
		mCalendarDailog.setCanceledOnTouchOutside(false);
		mCalendarDailog.setCancelable(true);
		mCalendarDailog.show();
	}

	@Override
	public void onClick(View v) {
		// Only the calendar's close area is handled here.
		if (v.getId() == R.id.dialog_calendar_close_linear) {
			DialogDismisser.dismiss(mCalendarDailog);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case PROGRESS_DIALOG_NOTITLE:
				mProgress = new ProgressDialog(mContext);
				// show comes before setContentView because ProgressDialog sets its own layout when
				// first shown, and that layout would replace a content view set earlier.
				mProgress.show();
				mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				mProgress.setContentView(R.layout.custom_progressdialog);
				mProgress.setCancelable(false);
				return mProgress;
		}
		return null;
	}
}
