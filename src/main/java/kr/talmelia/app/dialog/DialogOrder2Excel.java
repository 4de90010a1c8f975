/*
 * Exports a caller-supplied list of orders to an .xls spreadsheet in the public Downloads folder,
 * and can then open an email app. On confirm, SearchUrlOrderList fetches per-item quantity totals
 * and per-order item details from the server on the calling thread. saveExcel then starts
 * excelTask, which reads those lists in the background, writes one order section and one
 * item-total section with Apache POI, and stores any write error in mErrorMsg. The task's
 * onPostExecute reports the saved path and, when the email box is ticked, opens a mail composer.
 * The item-detail checkbox is stored through mSM and decides the column layout.
 */
package kr.talmelia.app.dialog;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_OrderItemDetailQtyListVO;
import kr.talmelia.app.vo.bb_OrderItemQtyListVO;
import kr.talmelia.app.vo.bb_OrderListVO;
import kr.talmelia.lib.AppLib;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.SocketBase;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

@SuppressWarnings("deprecation")
public class DialogOrder2Excel extends DialogBase 
						implements View.OnClickListener
								, CompoundButton.OnCheckedChangeListener{
	CheckBox mcb_ItemDetailQty, mcb_Email;
	TextView mtv_Info, mtv_Result;
	/**
	 * Item lines of every order in one list; getList picks out each order's lines by ocodekey.
	 */
	ArrayList<bb_OrderItemDetailQtyListVO> arOrderItemDetailQtyList = new ArrayList<bb_OrderItemDetailQtyListVO>();
	/**
	 * Per-item quantity totals written below the orders as the summary section.
	 */
	ArrayList<bb_OrderItemQtyListVO> arOrderItemQtyList = new ArrayList<bb_OrderItemQtyListVO>();
	ArrayList<bb_OrderListVO> arOrderList = new ArrayList<bb_OrderListVO>();
	/**
	 * Formatted into the file name, so exports for different dates go to different files.
	 */
	String mOrderDate = "";
	/**
	 * Empty means success; onClick resets it and the background task sets it when the write fails.
	 */
	String mErrorMsg = "";
	/**
	 * Request parameters from the caller, reused for the item-list request.
	 */
	List<NameValuePair> mParameter;
	public DialogOrder2Excel(Context context, String _orderdate, ArrayList<bb_OrderListVO> ar, List<NameValuePair> para) {
		super(context);
		mContext = context;
		mOrderDate = _orderdate;
		this.arOrderList = ar;
		this.mParameter = para;
	}

	/**
	 * Both files are set in doInBackground and read in onPostExecute, so they are valid only after
	 * a task has run.
	 */
	File mDir;
	File mXls;
    private SaveCompleteListener mSaveCompleteListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_order2excel);
		
		LinearLayout llClose = (LinearLayout) findViewById(R.id.dialog_order2excel_close_linear);
		llClose.setOnClickListener(this);
		
		mcb_ItemDetailQty = (CheckBox)findViewById(R.id.dialog_order2excel_itemdetail_qty_checkbox);
		mcb_ItemDetailQty.setOnCheckedChangeListener(this);
		// The listener is attached before setChecked, so restoring a changed value calls
		// onCheckedChanged, which writes the same value back.
		mcb_ItemDetailQty.setChecked(this.mSM.getItemDetailQty());
		mtv_Info = (TextView)findViewById(R.id.dialog_order2excel_info_text);
		mtv_Result = (TextView)findViewById(R.id.dialog_order2excel_result_text);
		mcb_Email = (CheckBox)findViewById(R.id.dialog_order2excel_email_send_checkbox);
		mcb_Email.setOnCheckedChangeListener(this);
		
		mtv_Info.setText(String.format("%d건의 주문데이타", arOrderList.size()));
		Button btnClose = (Button)findViewById(R.id.dialog_order2excel_close_button);
		btnClose.setOnClickListener(this);
		Button btnOK = (Button)findViewById(R.id.dialog_order2excel_ok_button);
		btnOK.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// 닫기 버튼
		if(v.getId() == R.id.dialog_order2excel_close_linear
				|| v.getId() == R.id.dialog_order2excel_close_button){
			DialogDismisser.dismiss(this);
		}else if(v.getId() == R.id.dialog_order2excel_ok_button){	//저장하기
			this.mErrorMsg = "";
			// The item lists must be loaded before the export task starts reading them in the
			// background; when they could not be read (already alerted), nothing is exported.
			if (SearchUrlOrderList() < 0) return;
			saveExcel();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the item-detail choice is stored; the email checkbox is read directly when the task
		// finishes.
		switch(buttonView.getId()){
		case R.id.dialog_order2excel_itemdetail_qty_checkbox:
			this.mSM.setItemDetailQty(isChecked);
			break;
		}
	}
	
	/**
	 * Callback that receives the saved file's Uri and is registered through setSaveCompleteEvent.
	 */
	public interface SaveCompleteListener {
        public void OnSaveCompleteEvent(Uri filePath);
    } 
	public void setSaveCompleteEvent(SaveCompleteListener listener) {
        this.mSaveCompleteListener = listener;
    }
	
	/**
	 * Alerts and returns false for an empty order list; otherwise it starts the export and returns
	 * true at once, so true means started, not saved.
	 */
	public boolean saveExcel() {
		if (this.arOrderList.size() < 1) {
			GlobalLib.AlertDialog(this.mAlertDialog, "엑셀로 저장할 데이타가 없습니다.");
			return false;
		}
		
		excelTask task =new excelTask();
		task.execute();
		return true;
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and bracket the workbook building in
	 * doInBackground with a progress dialog.
	 */
	class excelTask extends AsyncTask<String, Void, String> {
		private final ProgressDialog dialog = new ProgressDialog(mContext);

		public excelTask() {
			super();
		}

		protected void onPreExecute() {
			mtv_Result.setText("");
			this.dialog.setTitle("엑셀");
			this.dialog.setMessage("작성 중입니다...");
			this.dialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			Workbook wb = new HSSFWorkbook();
			Cell cell = null;
			Sheet sheet = wb.createSheet();
			Row row = null;

			int rowNo = 0;

			// The layout is chosen from the stored checkbox setting: 25 columns with one row per
			// item, or 21 columns with the order contents in one cell.
			if (mSM.getItemDetailQty()) {
				for (int i = 0; i < arOrderList.size(); i++) {
					// The header row is written once, before the first order's row.
					if (i == 0) {
						row = sheet.createRow(rowNo++);
						row.createCell(0).setCellValue("주문번호");
						row.createCell(1).setCellValue("주문일자");
						row.createCell(2).setCellValue("구분");
						row.createCell(3).setCellValue("고객명");
						row.createCell(4).setCellValue("주문상태");
						row.createCell(5).setCellValue("결제방법");
						row.createCell(6).setCellValue("주문금액");
						row.createCell(7).setCellValue("할인금액");
						row.createCell(8).setCellValue("합계금액");
						row.createCell(9).setCellValue("순번");
						row.createCell(10).setCellValue("품목명");
						row.createCell(11).setCellValue("수량");
						row.createCell(12).setCellValue("단가");
						row.createCell(13).setCellValue("금액");

						row.createCell(14).setCellValue("휴대폰");
						row.createCell(15).setCellValue("배송방법");
						row.createCell(16).setCellValue("우편번호");
						row.createCell(17).setCellValue("주소/방문시간");
						row.createCell(18).setCellValue("상세주소");
						row.createCell(19).setCellValue("요청사항");
						row.createCell(20).setCellValue("배송시요청사항");
						row.createCell(21).setCellValue("입금자");
						//추가데이타 - 현금영수증, 계좌입금시간, 주문시간
						row.createCell(22).setCellValue("현금영수증");
						row.createCell(23).setCellValue("계좌입금시간");
						row.createCell(24).setCellValue("주문시간");
					}
					row = sheet.createRow(rowNo++);
					row.createCell(0).setCellValue(arOrderList.get(i).orderno);
					row.createCell(1).setCellValue(GlobalLib.DateFormat(arOrderList.get(i).order_date));
					row.createCell(2).setCellValue(AppLib.getOrderGbnName(arOrderList.get(i).order_gbn));
					row.createCell(3).setCellValue(arOrderList.get(i).cust_name);
					row.createCell(4).setCellValue(AppLib.getStatusName(arOrderList.get(i).status));
					row.createCell(5).setCellValue(arOrderList.get(i).pay_gbn);
					row.createCell(6).setCellValue(arOrderList.get(i).tamt);
					row.createCell(7).setCellValue(arOrderList.get(i).damt);
					// The total is the order amount minus the discount, for example 20000 - 3000
					// gives 17000.
					row.createCell(8).setCellValue(arOrderList.get(i).tamt - arOrderList.get(i).damt);

					ArrayList<bb_OrderItemDetailQtyListVO> arOrderItem = new ArrayList<bb_OrderItemDetailQtyListVO>();
					// Items are matched to this order by ocodekey. An order with no matching
					// detail items gets one row whose item cells 9 to 13 stay blank.
					arOrderItem = (ArrayList<bb_OrderItemDetailQtyListVO>) getList(arOrderList.get(i).ocodekey);

					// Item columns start at 9, right after the nine order columns 0 to 8.
					int pos = 9;
					// The j == 0 test makes the loop run once even for an empty item list, so each
					// order gets its contact row; an order with 3 items gets j = 0, 1, 2 and so
					// takes 3 rows.
					for (int j = 0; j == 0 || j < arOrderItem.size(); j++) {
						if (j == 0) {
							if (arOrderItem.isEmpty()) {
								// Skips the five item columns so the mobile number still lands in
								// column 14, matching the header.
								pos += 5;
							} else {
								row.createCell(pos++).setCellValue(j+1);
								row.createCell(pos++).setCellValue(arOrderItem.get(j).disp);
								row.createCell(pos++).setCellValue(arOrderItem.get(j).qty);
								row.createCell(pos++).setCellValue(arOrderItem.get(j).cost);
								row.createCell(pos++).setCellValue(arOrderItem.get(j).amt);
							}

							row.createCell(pos++).setCellValue(GlobalLib.TelFormat(arOrderList.get(i).mobile));
							row.createCell(pos++).setCellValue(arOrderList.get(i).delivery_gbn);
							row.createCell(pos++).setCellValue(arOrderList.get(i).postal);
							cell = row.createCell(pos++);
							// Pickup and takeout orders show the branch and the formatted pickup
							// time in place of an address.
							if ( "픽업".equals(arOrderList.get(i).delivery_gbn)
								|| "테이크아웃".equals(arOrderList.get(i).delivery_gbn)) {
								cell.setCellValue( String.format("%s %s",
												arOrderList.get(i).branch,
												GlobalLib.TimeFormat(arOrderList.get(i).pickup_time)));
							} else {
								cell.setCellValue(arOrderList.get(i).addr);
							}
							row.createCell(pos++).setCellValue(arOrderList.get(i).addr2);
							row.createCell(pos++).setCellValue(arOrderList.get(i).memo);
							row.createCell(pos++).setCellValue(arOrderList.get(i).delivery_memo);
							row.createCell(pos++).setCellValue(arOrderList.get(i).tran_name);

							row.createCell(pos++).setCellValue(arOrderList.get(i).cash_receipt);
							row.createCell(pos++).setCellValue(arOrderList.get(i).finbank_time);
							row.createCell(pos++).setCellValue(arOrderList.get(i).isrt_date);
						} else {
							// Each extra item gets a new row with columns 0 to 8 blank, the item
							// in 9 to 13, and only the postal code and the address columns
							// repeated from the order.
							row = sheet.createRow(rowNo++);
							pos = 0;
							row.createCell(pos++).setCellValue("");
							row.createCell(pos++).setCellValue("");
							row.createCell(pos++).setCellValue("");
							row.createCell(pos++).setCellValue("");
							row.createCell(pos++).setCellValue("");
							row.createCell(pos++).setCellValue("");
							row.createCell(pos++).setCellValue("");
							row.createCell(pos++).setCellValue("");
							row.createCell(pos++).setCellValue("");
							row.createCell(pos++).setCellValue(j+1);
							row.createCell(pos++).setCellValue(arOrderItem.get(j).disp);
							row.createCell(pos++).setCellValue(arOrderItem.get(j).qty);
							row.createCell(pos++).setCellValue(arOrderItem.get(j).cost);
							row.createCell(pos++).setCellValue(arOrderItem.get(j).amt);
							row.createCell(pos++).setCellValue("");
							row.createCell(pos++).setCellValue("");
							row.createCell(pos++).setCellValue(arOrderList.get(i).postal);
							cell = row.createCell(pos++);
							if ( "픽업".equals(arOrderList.get(i).delivery_gbn)
								|| "테이크아웃".equals(arOrderList.get(i).delivery_gbn)) {
								cell.setCellValue( String.format("%s %s",
												arOrderList.get(i).branch,
												GlobalLib.TimeFormat(arOrderList.get(i).pickup_time)));
							} else {
								cell.setCellValue(arOrderList.get(i).addr);
							}
							row.createCell(pos++).setCellValue(arOrderList.get(i).addr2);
							row.createCell(pos++).setCellValue("");
							row.createCell(pos++).setCellValue("");
							row.createCell(pos++).setCellValue("");
							//추가데이타 - 현금영수증, 계좌입금시간, 주문시간
							row.createCell(pos++).setCellValue("");
							row.createCell(pos++).setCellValue("");
							row.createCell(pos++).setCellValue("");
						}
					}
				}
			} else {
				// In this layout column 9 holds the order's contents text, and the delivery fields
				// shift left to columns 10 to 20.
				for (int i = 0; i < arOrderList.size(); i++) {
					if (i == 0) {
						row = sheet.createRow(rowNo++);
						row.createCell(0).setCellValue("주문번호");
						row.createCell(1).setCellValue("주문일자");
						row.createCell(2).setCellValue("구분");
						row.createCell(3).setCellValue("고객명");
						row.createCell(4).setCellValue("주문상태");
						row.createCell(5).setCellValue("결제방법");
						row.createCell(6).setCellValue("주문금액");
						row.createCell(7).setCellValue("할인금액");
						row.createCell(8).setCellValue("합계금액");
						row.createCell(9).setCellValue("주문내역");
						row.createCell(10).setCellValue("휴대폰");
						row.createCell(11).setCellValue("배송방법");
						row.createCell(12).setCellValue("우편번호");
						row.createCell(13).setCellValue("주소/방문시간");
						row.createCell(14).setCellValue("상세주소");
						row.createCell(15).setCellValue("요청사항");
						row.createCell(16).setCellValue("배송시요청사항");
						row.createCell(17).setCellValue("입금자");
						//추가데이타 - 현금영수증, 계좌입금시간, 주문시간
						row.createCell(18).setCellValue("현금영수증");
						row.createCell(19).setCellValue("계좌입금시간");
						row.createCell(20).setCellValue("주문시간");
					}
					row = sheet.createRow(rowNo++);
					row.createCell(0).setCellValue(arOrderList.get(i).orderno);
					row.createCell(1).setCellValue(GlobalLib.DateFormat(arOrderList.get(i).order_date));
					row.createCell(2).setCellValue(AppLib.getOrderGbnName(arOrderList.get(i).order_gbn));
					row.createCell(3).setCellValue(arOrderList.get(i).cust_name);
					row.createCell(4).setCellValue(AppLib.getStatusName(arOrderList.get(i).status));
					row.createCell(5).setCellValue(arOrderList.get(i).pay_gbn);
					row.createCell(6).setCellValue(arOrderList.get(i).tamt);
					row.createCell(7).setCellValue(arOrderList.get(i).damt);
					row.createCell(8).setCellValue(arOrderList.get(i).tamt - arOrderList.get(i).damt);

					row.createCell(9).setCellValue(arOrderList.get(i).contents);
					row.createCell(10).setCellValue(GlobalLib.TelFormat(arOrderList.get(i).mobile));
					row.createCell(11).setCellValue(arOrderList.get(i).delivery_gbn);
					row.createCell(12).setCellValue(arOrderList.get(i).postal);

					cell = row.createCell(13);
					if ( "픽업".equals(arOrderList.get(i).delivery_gbn)
						|| "테이크아웃".equals(arOrderList.get(i).delivery_gbn)) {
						cell.setCellValue( String.format("%s %s",
										arOrderList.get(i).branch,
										GlobalLib.TimeFormat(arOrderList.get(i).pickup_time)));
					} else {
						cell.setCellValue(arOrderList.get(i).addr);
					}
					row.createCell(14).setCellValue(arOrderList.get(i).addr2);
					row.createCell(15).setCellValue(arOrderList.get(i).memo);
					row.createCell(16).setCellValue(arOrderList.get(i).delivery_memo);
					row.createCell(17).setCellValue(arOrderList.get(i).tran_name);
					row.createCell(18).setCellValue(arOrderList.get(i).cash_receipt);
					row.createCell(19).setCellValue(arOrderList.get(i).finbank_time);
					row.createCell(20).setCellValue(arOrderList.get(i).isrt_date);
				}
			}

			// Three rows without cells separate the order section from the item-total section.
			row = sheet.createRow(rowNo++);
			row = sheet.createRow(rowNo++);
			row = sheet.createRow(rowNo++);

			// The summary header is written only when at least one total exists; with none, only
			// blank rows follow.
			for (int i = 0; i < arOrderItemQtyList.size(); i++) {
				if (i == 0) {
					row = sheet.createRow(rowNo++);
					row.createCell(0).setCellValue("번호");
					row.createCell(1).setCellValue("품목");
					row.createCell(2).setCellValue("수량");
				}
				row = sheet.createRow(rowNo++);
				row.createCell(0).setCellValue(i + 1);
				row.createCell(1).setCellValue(arOrderItemQtyList.get(i).iname);
				row.createCell(2).setCellValue(arOrderItemQtyList.get(i).tqty);
			}
			// Moves rowNo further down by the number of summary rows, so the blank rows created
			// next start below a wider gap.
			rowNo += arOrderItemQtyList.size();
			row = sheet.createRow(rowNo++);
			row = sheet.createRow(rowNo++);
			row = sheet.createRow(rowNo++);
			row = sheet.createRow(rowNo++);
			row = sheet.createRow(rowNo++);
			
			// FileOutputStream replaces an existing file of the same name, so a second export for
			// the same date overwrites the first.
			String finame = String.format("링크주문서_%s.xls", GlobalLib.DateFormatK(mOrderDate));
			mDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			mXls = new File(mDir, finame);
			// try-with-resources closes the stream even when the write fails; the file name is
			// returned either way, and the error only reaches the user through mErrorMsg.
			try (FileOutputStream out = new FileOutputStream(mXls)) {
				wb.write(out);
			} catch (IOException e) {
				mErrorMsg = e.toString();
				e.printStackTrace();
			}
			return finame;
		}

		@Override
		protected void onPostExecute(String fn) {		
			DialogDismisser.dismiss(dialog);
			// Success is taken from mErrorMsg still being empty, which depends on onClick clearing
			// it before the task starts.
			if ("".equals(mErrorMsg)) {
				mtv_Result.setText(String.format("%s에 저장되었습니다.", mXls.toString()));
				if (mcb_Email.isChecked()) {
					// The mailto: data limits the choice to email apps; only the subject is set,
					// and no file is attached by this intent.
					final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
					
					// The subject is the file name without its .xls extension.
					intent.putExtra(Intent.EXTRA_SUBJECT, fn.replace(".xls", ""));
					try {
						mContext.startActivity(intent);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(mContext, "실행할 이메일앱이 없습니다.", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				GlobalLib.AlertDialog(mAlertDialog, mErrorMsg);
			}
			super.onPostExecute(fn);
		}
	}
	
	/**
	 * Attaches the file to an ACTION_SEND intent through a FileProvider content Uri. It also
	 * grants the receiving app read access, because a plain file path cannot be shared with other
	 * apps.
	 */
	protected void sendEmail(File file) {
		String[] TO = new String[] { "" };
		final Intent emailIntent = new Intent(Intent.ACTION_SEND);
		// 보내는 기본 intent

		emailIntent.putExtra(Intent.EXTRA_SUBJECT, file.getName().replaceAll("(?i).xls", ""));

		if (file.exists() && file.canRead()) {
			String strApp = "kr.talmelia.ldservice";
			// FileProvider throws IllegalArgumentException unless this authority matches a
			// declared provider whose paths cover the file.
			Uri uri = FileProvider.getUriForFile(mContext, strApp, file);
			
			emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			// The MIME type comes from the provider, so the receiving app is told what kind of
			// file it gets.
			String type = mContext.getContentResolver().getType(uri);
			emailIntent.setDataAndType(uri, type);
			emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
			try {
				mContext.startActivity(emailIntent);
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(mContext, "실행할 이메일앱이 없습니다.", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(mContext, "파일첨부 오류", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Scans every detail item and returns those whose ocodekey equals the argument, in list order,
	 * or an empty list when none match; the argument must not be null, because equals is called on
	 * it.
	 */
	private Collection getList(String ocodekey) {
		Collection coll = new ArrayList();
		for (int i = 0; i < arOrderItemDetailQtyList.size(); i++) {
			if (ocodekey.equals(arOrderItemDetailQtyList.get(i).ocodekey)) {
				coll.add(arOrderItemDetailQtyList.get(i));
			}
		}
		return coll;
	}	
	
	/**
	 * Clears both item lists, then fills them from one server request. It returns -1 after showing
	 * an alert on a parse error or on any failure other than no data. Otherwise it returns the
	 * number of item totals, which is 0 when the server reports no data.
	 */
	private int SearchUrlOrderList() {
		this.arOrderItemQtyList.clear();
		this.arOrderItemDetailQtyList.clear();

		Message msg = Message.obtain();
		// mParaList refers to the caller's list itself, so the added pair goes into that list, not
		// into a copy.
		mParaList = this.mParameter;
		mParaList.add(new BasicNameValuePair("p201", "Y"));
		CommunicateVO vo = new CommunicateVO(mContext, mSM.getSessionKey(), mSM.getServerURL(), DefineForApi.APT_ORDER_ORDERITEM_QTY_LIST, mParaList);
		// Both branches fill msg the same way, so the code below only needs to check arg1, where 0
		// means the response holds data.
		if (SocketBase.CommunicateHTTPSync(vo) > 0) {
			SocketBase.setRetMsg(msg);
		} else {
			GlobalLib.setRetMsg(msg, DefineForApi.APT_ORDER_ORDERITEM_QTY_LIST, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());	
		}
		
		if (msg.arg1 == 0) {
			try {
				SocketBase.pRecv mData = (SocketBase.pRecv) msg.obj;
				Collection coll;
					// sData carries the item totals and sData2 the per-order item details, and
					// each is parsed only when it is not empty.
					if (!"".equals(mData.sData)) {
						coll = GlobalLib.getObjects(bb_OrderItemQtyListVO.class, mData.sData);
						if (coll.toArray().length > 0) {
							for (int i = 0; i < coll.toArray().length; i++) {
								arOrderItemQtyList.add((bb_OrderItemQtyListVO) coll.toArray()[i]);
							}
						}
					}
					if (!"".equals(mData.sData2)) {
						coll = GlobalLib.getObjects(bb_OrderItemDetailQtyListVO.class, mData.sData2);
						if (coll.toArray().length > 0) {
							for (int i = 0; i < coll.toArray().length; i++) {
								arOrderItemDetailQtyList.add((bb_OrderItemDetailQtyListVO) coll.toArray()[i]);
							}
						}
					}
			} catch (Exception e) {
				GlobalLib.AlertDialog(this.mAlertDialog, e.toString());
				return -1;
			}
		} else {
			// No data is only reported with a toast and still returns 0, so the export goes ahead
			// without item details or totals.
			if (msg.arg1 == SocketBase.PE_NO_DATA) {
				GlobalLib.Toast(mContext, "데이타가 존재하지 않습니다.");
			} else {
				GlobalLib.AlertDialog(this.mAlertDialog, (String) msg.obj);
				return -1;
			}
		}
		return arOrderItemQtyList.size();
	}
}
