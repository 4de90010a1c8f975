/*
 * Edits a single order item in a dialog. The dialog fills its fields from the list VO passed in,
 * and on OK checks them, writes them back into that same object and sends them to the server. On
 * success it hands the updated object to the registered listener. The display flag changes the
 * shared object as soon as it is tapped, while the VAT flag waits in mVatGbn until a save. A
 * listener must be set through setSaveCompleteEvent, or OK does nothing.
 */
package kr.talmelia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_OrderItemListVO;
import kr.talmelia.app.vo.bb_OrderItemVO;
import kr.talmelia.app.vo.bb_ResultVO;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.RiwonLog;
import kr.talmelia.lib.SocketBase;

import org.apache.http.message.BasicNameValuePair;

/**
 * One onClick and one onCheckedChanged serve every widget wired in onCreate, branching on the view
 * id.
 */
public class DialogOrderItem extends DialogBase implements View.OnClickListener, CheckBox.OnCheckedChangeListener {
	bb_OrderItemVO mOrderItemVO = new bb_OrderItemVO();
	bb_OrderItemListVO mOrderItemListVO = new bb_OrderItemListVO();
	private EditText med_Iname;
	private EditText med_Unit;
	private EditText med_Cost;
	private EditText med_Stock;
	private CheckBox mcb_VatGbn;
	ImageView miv_DispGbn;

	/**
	 * Holds the checkbox state as "Y" or "N" and reaches the VO only inside saveOrderItem, so
	 * toggling VAT and then closing leaves vat_gbn unchanged.
	 */
	String mVatGbn = "N";

	public interface SaveCompleteListener {
		void OnSaveCompleteEvent(bb_OrderItemListVO oItemListVO);
	}
	private SaveCompleteListener mSaveCompleteListener;

	/**
	 * orderItemVO supplies only order_date (sent as p1). orderItemListVO is kept by reference, so
	 * every edit lands in the caller's object.
	 */
	public DialogOrderItem(Context context, bb_OrderItemVO orderItemVO, bb_OrderItemListVO orderItemListVO) {
		super(context);
		mContext = context;
		mOrderItemVO = orderItemVO;
		mOrderItemListVO = orderItemListVO;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// Android requires window features to be requested before setContentView adds content.
			requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 설정
			setContentView(R.layout.dialog_orderitem);

			WindowManager.LayoutParams wm = getWindow().getAttributes(); // Layout을 가져옴
			wm.width = WindowManager.LayoutParams.MATCH_PARENT;
			getWindow().setAttributes(wm);

			((LinearLayout) findViewById(R.id.dialog_orderitem_close_linear)).setOnClickListener(this);

			mcb_VatGbn = (CheckBox) findViewById(R.id.dialog_orderitem_vat_gbn_checkbox);
			mcb_VatGbn.setOnCheckedChangeListener(this);
			// The listener is attached first so that setChecked(true) fires it and sets mVatGbn to
			// "Y". For "N" no change event fires, and the default "N" already matches.
			if ("Y".equals(mOrderItemListVO.vat_gbn)){
				mcb_VatGbn.setChecked(true);
			} else {
				mcb_VatGbn.setChecked(false);
			}

			med_Iname = (EditText) findViewById(R.id.dialog_orderitem_iname_edit);
			med_Unit = (EditText) findViewById(R.id.dialog_orderitem_unit_edit);
			med_Cost = (EditText) findViewById(R.id.dialog_orderitem_cost_edit);
			// Gaining focus strips the commas so raw digits are edited, turning "1,500" into
			// "1500" and selecting it all. Losing focus reformats the text with MoneyFormat.
			med_Cost.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean b) {
					if (b){
						String sVal = med_Cost.getText().toString().replace(",", "");
						med_Cost.setText(sVal);
						GlobalLib.setSelectionAll(med_Cost);
					} else {
						String sVal = med_Cost.getText().toString();
						med_Cost.setText(GlobalLib.MoneyFormat(sVal));
					}
				}
			});

			// Stock is handled like cost, so it also shows thousands separators when not focused.
			med_Stock = (EditText) findViewById(R.id.dialog_orderitem_stock_edit);
			med_Stock.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean b) {
					if (b){
						String sVal = med_Stock.getText().toString().replace(",", "");
						med_Stock.setText(sVal);
						GlobalLib.setSelectionAll(med_Stock);
					} else {
						String sVal = med_Stock.getText().toString();
						med_Stock.setText(GlobalLib.MoneyFormat(sVal));
					}
				}
			});

			miv_DispGbn = (ImageView) findViewById(R.id.dialog_orderitem_disp_gbn_image);
			miv_DispGbn.setOnClickListener(this);

			// Unit is shown as is, while cost and stock are run through MoneyFormat.
			med_Iname.setText(mOrderItemListVO.iname);
			med_Unit.setText(mOrderItemListVO.unit);
			med_Cost.setText(GlobalLib.MoneyFormat(mOrderItemListVO.cost));
			med_Stock.setText(GlobalLib.MoneyFormat(mOrderItemListVO.stock));
			// Any disp_gbn other than "Y", including null, shows the off image.
			if ("Y".equals(mOrderItemListVO.disp_gbn)){
				miv_DispGbn.setImageResource(R.mipmap.btn_setting_on);
			} else {
				miv_DispGbn.setImageResource(R.mipmap.btn_setting_off);
			}

			((Button) findViewById(R.id.dialog_orderitem_sold_out_button)).setOnClickListener(this);
			((Button) findViewById(R.id.dialog_orderitem_1000_button)).setOnClickListener(this);
			((Button) findViewById(R.id.dialog_orderitem_close_button)).setOnClickListener(this);
			((Button) findViewById(R.id.dialog_orderitem_ok_button)).setOnClickListener(this);
		}catch (Exception e){
			// A failure partway through setup leaves later widgets unwired; it is only shown in an
			// alert and logged.
			GlobalLib.AlertDialog(mAlertDialog, e.toString());
			RiwonLog.e(e.toString());
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.dialog_orderitem_sold_out_button){
			// Sold out sets stock to "0", and the 1000 button sets the formatted "1,000", which
			// saving turns into 1000.
			med_Stock.setText("0");

		} else if (view.getId() == R.id.dialog_orderitem_1000_button) {
			med_Stock.setText("1,000");

		} else if (view.getId() == R.id.dialog_orderitem_disp_gbn_image) {
			// Flips disp_gbn on the shared VO immediately, so closing without saving still leaves
			// the new value in the caller's object.
			if ("Y".equals(mOrderItemListVO.disp_gbn)){
				mOrderItemListVO.disp_gbn = "N";
				miv_DispGbn.setImageResource(R.mipmap.btn_setting_off);
			} else {
				mOrderItemListVO.disp_gbn = "Y";
				miv_DispGbn.setImageResource(R.mipmap.btn_setting_on);
			}

		} else if (view.getId() == R.id.dialog_orderitem_close_linear) {
			// Both close controls dismiss without saving.
			Dismiss();

		} else if (view.getId() == R.id.dialog_orderitem_close_button) {
			Dismiss();

		} else if (view.getId() == R.id.dialog_orderitem_ok_button) {
			// With no listener registered, saving is skipped entirely. A successful save does not
			// dismiss the dialog here.
			if (mSaveCompleteListener != null){
				if (saveOrderItem()) {
					mSaveCompleteListener.OnSaveCompleteEvent(mOrderItemListVO);
				}
			}

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		// Only the VAT checkbox has this listener attached.
		if (compoundButton.getId() == R.id.dialog_orderitem_vat_gbn_checkbox){
			if (b) {
				mVatGbn = "Y";
			} else {
				mVatGbn = "N";
			}

		}
	}

	public void Dismiss(){
		DialogDismisser.dismiss(this);
	}

	public void setSaveCompleteEvent(SaveCompleteListener l){
		mSaveCompleteListener = l;
    }

	/**
	 * Validates the inputs, writes them back into mOrderItemListVO and sends them synchronously as
	 * request 5026, so it blocks the calling thread until the server answers. Returns false on
	 * blank fields, an empty order date, a cost or stock that is not an int, a transport or server
	 * error, or a reply that cannot be parsed.
	 */
	public boolean saveOrderItem(){
		// The checks run in order and stop at the first failure. Unit is not checked, so it may be
		// sent blank.
		if (GlobalLib.IsNull(med_Iname, mAlertDialog, "품목명을 입력하세요")){
			return false;
		}
		if (GlobalLib.IsNull(med_Cost, mAlertDialog, "판매금액을 입력하세요")){
			return false;
		}
		if (GlobalLib.IsNull(med_Stock, mAlertDialog, "재고수량을 입력하세요")){
			return false;
		}
		// Only an exactly empty order_date stops the save here.
		if ("".equals(mOrderItemVO.order_date)){
			GlobalLib.AlertDialog(mAlertDialog, "일자를 확인하세요.");
			return false;
		}

		// The message only carries the outcome: setRetMsg fills arg1 with the result code and obj
		// with either the reply text or the error text.
		Message msg = Message.obtain();
		// Name and unit are written before the numbers are parsed, so a parse failure still leaves
		// the new text in the VO.
		mOrderItemListVO.iname = med_Iname.getText().toString();
		mOrderItemListVO.unit = med_Unit.getText().toString();

		// Both the thousands commas from MoneyFormat and any dots are stripped before parsing, so
		// "1,000" becomes 1000 and "12.5" becomes 125. Input that is still not an integer, or is
		// too large for one, is reported to the user and nothing is sent.
		try {
			String sValue = med_Cost.getText().toString().replace(",", "");
			sValue = sValue.replace(".", "");
			mOrderItemListVO.cost = Integer.valueOf(sValue);

			sValue = med_Stock.getText().toString().replace(",", "");
			sValue = sValue.replace(".", "");
			mOrderItemListVO.stock = Integer.valueOf(sValue);
		} catch (NumberFormatException e) {
			GlobalLib.AlertDialog(mAlertDialog, "판매금액과 재고수량을 확인하세요.");
			return false;
		}

		mOrderItemListVO.vat_gbn = mVatGbn;

		StringBuffer sbSeqno = new StringBuffer();
		StringBuffer sbIname = new StringBuffer();
		StringBuffer sbUnit = new StringBuffer();
		StringBuffer sbCost = new StringBuffer();
		StringBuffer sbStock = new StringBuffer();
		StringBuffer sbDispGbn = new StringBuffer();
		StringBuffer sbVatGbn = new StringBuffer();

		// Each field is wrapped by AddToken on its own, giving one token per parameter for this
		// single item.
		sbSeqno.append(GlobalLib.AddToken(mOrderItemListVO.seqno));
		sbIname.append(GlobalLib.AddToken(mOrderItemListVO.iname));
		sbUnit.append(GlobalLib.AddToken(mOrderItemListVO.unit));
		sbCost.append(GlobalLib.AddToken(mOrderItemListVO.cost));
		sbStock.append(GlobalLib.AddToken(mOrderItemListVO.stock));
		sbDispGbn.append(GlobalLib.AddToken(mOrderItemListVO.disp_gbn));
		sbVatGbn.append(GlobalLib.AddToken(mOrderItemListVO.vat_gbn));

		// Holds eight pairs: p1 is the order date and p101 through p107 are the item fields.
		mParaList = new ArrayList<>(8);
		mParaList.add(new BasicNameValuePair("p1", mOrderItemVO.order_date));
		mParaList.add(new BasicNameValuePair("p101", sbSeqno.toString()));
		mParaList.add(new BasicNameValuePair("p102", sbIname.toString()));
		mParaList.add(new BasicNameValuePair("p103", sbUnit.toString()));
		mParaList.add(new BasicNameValuePair("p104", sbCost.toString()));
		mParaList.add(new BasicNameValuePair("p105", sbStock.toString()));
		mParaList.add(new BasicNameValuePair("p106", sbDispGbn.toString()));
		mParaList.add(new BasicNameValuePair("p107", sbVatGbn.toString()));

		CommunicateVO commVO = new CommunicateVO(mContext, mSM.getSessionKey(), mSM.getServerURL(),
				DefineForApi.APT_SAVE_ORDERITEM_DETAIL, mParaList);
		// A positive total means a reply arrived and its message number and data are used.
		// Otherwise the socket's system error number and message are used.
		int total = SocketBase.CommunicateHTTPSync(commVO);

		if(total > 0){
			GlobalLib.setRetMsg(msg, DefineForApi.APT_SAVE_ORDERITEM_DETAIL, SocketBase.GetRecvMessageNo(), SocketBase.GetRecvData());
		} else {
			GlobalLib.setRetMsg(msg, DefineForApi.APT_SAVE_ORDERITEM_DETAIL, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
		}

		// Any arg1 other than 0 shows obj as the error text.
		if (msg.arg1 == 0) {
			try {
				bb_ResultVO retVO = (bb_ResultVO) GlobalLib.getObjectOne(bb_ResultVO.class, (String) msg.obj);
				// A nonzero error_no in the reply shows the server's message and returns false.
				if (retVO.error_no == 0) {
					// A positive int_value1 is the seqno the server assigned. Zero or less means
					// the item already exists, which alerts the user and returns false.
					if (retVO.int_value1 > 0){
						// The server's disp and seqno are written back so the listener receives
						// them.
						mOrderItemListVO.disp = retVO.data1;
						mOrderItemListVO.seqno = retVO.int_value1;
					} else {
						GlobalLib.AlertDialog(mAlertDialog, "이미 추가된 품목입니다.");
						return false;
					}
				} else {
					GlobalLib.AlertDialog(mAlertDialog, retVO.error_msg);
					return false;
				}

			} catch (Exception e) {
				// A reply that cannot be parsed returns false without any alert.
				return false;
			}
		} else {
			GlobalLib.AlertDialog(mAlertDialog, (String) msg.obj);
			return false;
		}

		// Reached only when the server accepted the item and returned a positive seqno.
		return true;
	}
}
