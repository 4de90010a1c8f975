/*
 * Shows a dialog where the user picks an order date from a spinner, loads that date's orderable
 * items from the server, ticks items in a list and saves the ticked ones. The spinner and the
 * all-items checkbox both call SearchOrderItemList, which refills arOrderItemList in place.
 * SetAdapter then wraps that same list in a new ListAdapter, so the row checkboxes, the select-all
 * button and saveOrderItemDetail all read and write one shared set of row objects. The OK button
 * saves the ticked rows first, and only on success passes them to the registered
 * SaveCompleteListener; without a listener OK does nothing.
 */
package kr.talmelia.app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_OrderItemListVO;
import kr.talmelia.app.vo.bb_OrderItemOrderDateListVO;
import kr.talmelia.app.vo.bb_ResultVO;
import kr.talmelia.lib.AppLibCom;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.SocketBase;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * description : 주문할 상품리스트 조회.
 *
 */
public class DialogOrderItemList extends DialogBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Receives the ticked rows after a successful save; while it is null the OK button neither
	 * saves nor reports anything.
	 */
	private SaveCompleteListener mSaveCompleteListener;
	/**
	 * Date entries behind the spinner; a spinner position indexes into this list both when a date
	 * is selected and when the all-items checkbox re-queries.
	 */
	ArrayList<bb_OrderItemOrderDateListVO> arOrderDate = new ArrayList<bb_OrderItemOrderDateListVO>();;
	Spinner msp_OrderDAte;
	/**
	 * Display text of each arOrderDate entry in the same order, so a spinner position maps
	 * straight back to its entry.
	 */
	String[] mOrderDateList;
	ArrayAdapter<String> mOrderDateListAdapter;
	
	private CheckBox mcb_ItemAll;
	/**
	 * Rows of the current query. ListAdapter.arSrc refers to this same list, so clearing it or
	 * ticking its rows is exactly what the list view shows.
	 */
	ArrayList<bb_OrderItemListVO> arOrderItemList = new ArrayList<bb_OrderItemListVO>();
	/**
	 * Order date given by the caller; it is sent as p1 on save, while queries send the spinner's
	 * chosen order_date instead.
	 */
	String mOrderDate = "";
	/**
	 * Sent as p2 on every query; the all-items checkbox switches it between "Y" and "N".
	 */
	String mItemAll = "N";

	ListView mListView;
	ListAdapter mListAdapter;	
	
	public DialogOrderItemList(Context context, String OrderDate) {
		super(context);
		mContext = context;
		mOrderDate = OrderDate;
	}

	/**
	 * Callback for the OK button; blnSuccess is only ever true here, because a failed save never
	 * calls it.
	 */
	public interface SaveCompleteListener {
		public void OnSaveCompleteEvent(boolean blnSuccess, ArrayList<bb_OrderItemListVO> arrOrderItem);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_orderitemlist);
		
		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lpWindow);
		
		((LinearLayout) findViewById(R.id.dialog_orderitemlist_close_linear)).setOnClickListener(this);

		msp_OrderDAte = (Spinner) findViewById(R.id.dialog_orderitemlist_order_date_spinner);			
		// The order_date values of these entries are what the queries send; disp is only the
		// spinner label.
		arOrderDate = (ArrayList) AppLibCom.getOrderItemOrderDateList(mContext);
		mOrderDateList = new String[arOrderDate.size()];
		for(int i=0;i<arOrderDate.size();i++){
			mOrderDateList[i] = arOrderDate.get(i).disp;
		}
		mOrderDateListAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, mOrderDateList);
		msp_OrderDAte.setAdapter(mOrderDateListAdapter);

		msp_OrderDAte.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,	View view, int position, long id) {
				// Kept so that a later all-items checkbox change re-queries for the same date.
				mSelectedRow = position;
				
				// Each spinner change re-queries the server with the chosen date's order_date; the
				// list and adapter are rebuilt only when at least one row came back. An empty or
				// failed result leaves the list empty, and the cleared rows are redrawn away.
				int iRead  = SearchOrderItemList(arOrderDate.get(position).order_date);
				if (iRead > 0) {
					SetAdapter();
					GlobalLib.Toast(mContext, arOrderItemList.size() + "건 조회되었습니다.");					
				} 
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});	

		// The first entry is selected only when one exists; with no dates the spinner stays empty
		// and no query is started here.
		if(arOrderDate.size() > 0){
			msp_OrderDAte.setSelection(0);
		}
		
		mcb_ItemAll = (CheckBox) this.findViewById(R.id.dialog_orderitemlist_item_all_checkbox);	 
		mcb_ItemAll.setOnCheckedChangeListener(this);	 		
		
		((Button) findViewById(R.id.dialog_orderitemlist_close_button)).setOnClickListener(this);
		((Button) findViewById(R.id.dialog_orderitemlist_all_button)).setOnClickListener(this);		
		((Button) findViewById(R.id.dialog_orderitemlist_ok_button)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_orderitemlist_close_linear) {
			Dismiss();
		} else if (v.getId() == R.id.dialog_orderitemlist_close_button) {
			Dismiss();
		} else if (v.getId() == R.id.dialog_orderitemlist_ok_button) {
			if (mSaveCompleteListener != null) {
				if(saveOrderItemDetail()){
		            // Filters after the save, so the listener gets only the ticked rows, in list
		            // order.
		            ArrayList<bb_OrderItemListVO> tmpArr = new ArrayList<bb_OrderItemListVO>();
		            for (int i=0;i<arOrderItemList.size();i++){
		            	if(arOrderItemList.get(i).checked) tmpArr.add(arOrderItemList.get(i));
		            }					
					mSaveCompleteListener.OnSaveCompleteEvent(true, tmpArr);
				}
			}
		} else if(v.getId() == R.id.dialog_orderitemlist_all_button) {
			// Ticks every row rather than toggling; there is no matching clear-all action.
			for (int i=0;i<arOrderItemList.size();i++){
				arOrderItemList.get(i).checked = true;
			}
			// The adapter only exists after a query has returned rows, so before that the flags
			// change with nothing to redraw.
			if (mListAdapter != null) {
				mListAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId()	== R.id.dialog_orderitemlist_item_all_checkbox){
			if(isChecked){
				mItemAll = "Y";
			} else {
				mItemAll = "N";
			}

			// With an empty date list there is no date to query, so only the flag changes.
			if (arOrderDate.size() == 0) return;
			int iRead  = SearchOrderItemList(arOrderDate.get(mSelectedRow).order_date);
			if (iRead > 0) {
				SetAdapter();
				GlobalLib.Toast(mContext, arOrderItemList.size() + "건 조회되었습니다.");					
			} 			
		}
	}	

	public void setSaveCompleteEvent(SaveCompleteListener listener) {
		mSaveCompleteListener = listener;
	}

	public void Dismiss() {
		DialogDismisser.dismiss(this);
	}

	public boolean saveOrderItemDetail() {
		Message msg = Message.obtain();
		
		// Each buffer gets one token per ticked row, so position n in every buffer refers to the
		// same item; for example two ticked rows give two tokens in each of p101 to p106.
		StringBuffer p101_SeqArr 		= new StringBuffer();
		StringBuffer p102_InameArr 		= new StringBuffer();
		StringBuffer p103_UnitArr 		= new StringBuffer();
		StringBuffer p104_CostArr 		= new StringBuffer();
		StringBuffer p105_StockArr 		= new StringBuffer();
		StringBuffer p106_CheckedArr 	= new StringBuffer();
		
		int checkedCount = 0;
		// Reads the adapter's arSrc, which is arOrderItemList itself; with no adapter the loop is
		// skipped and the count stays 0.
		for (int i=0;mListAdapter != null && i<mListAdapter.getCount();i++) {
			if(mListAdapter.arSrc.get(i).checked){
				// The sequence token is always 0 and the checked token always "Y", since only
				// ticked rows reach this block.
				p101_SeqArr.append(GlobalLib.AddToken(0));
				p102_InameArr.append(GlobalLib.AddToken(mListAdapter.arSrc.get(i).iname));
				p103_UnitArr.append(GlobalLib.AddToken(mListAdapter.arSrc.get(i).unit));
				p104_CostArr.append(GlobalLib.AddToken(mListAdapter.arSrc.get(i).cost));
				p105_StockArr.append(GlobalLib.AddToken(mListAdapter.arSrc.get(i).stock));
				p106_CheckedArr.append(GlobalLib.AddToken("Y"));
				checkedCount++;
			}
		}	
		// With nothing ticked no request is sent at all.
		if(checkedCount == 0){
			GlobalLib.AlertDialog(mAlertDialog,"품목 선택 후, 작업하세요.");
			return false;
		}
		
		// p1 carries the date given to the constructor, not the date currently chosen in the
		// spinner.
		mParaList = new ArrayList<>(7);	
		mParaList.add(new BasicNameValuePair("p1",		mOrderDate));
		mParaList.add(new BasicNameValuePair("p101",	p101_SeqArr.toString()));
		mParaList.add(new BasicNameValuePair("p102",	p102_InameArr.toString()));
		mParaList.add(new BasicNameValuePair("p103",	p103_UnitArr.toString()));
		mParaList.add(new BasicNameValuePair("p104",	p104_CostArr.toString()));
		mParaList.add(new BasicNameValuePair("p105",	p105_StockArr.toString()));
		mParaList.add(new BasicNameValuePair("p106",	p106_CheckedArr.toString()));
		
		// Blocking call; a positive result fills msg from the server's message number and data,
		// anything else from the system error number and text.
		int iRead  = SocketBase.CommunicateHTTPSync(new CommunicateVO(mContext,  mSM.getSessionKey(), mSM.getServerURL(), DefineForApi.APT_SAVE_ORDERITEM_DETAIL, mParaList));

		if (iRead > 0) {			
			GlobalLib.setRetMsg(msg, DefineForApi.APT_SAVE_ORDERITEM_DETAIL, SocketBase.GetRecvMessageNo(), SocketBase.GetRecvData());
		} else {
			GlobalLib.setRetMsg(msg, DefineForApi.APT_SAVE_ORDERITEM_DETAIL, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());	 
		}
		
		// arg1 of 0 means the call succeeded; the body is then parsed as a bb_ResultVO. A nonzero
		// error_no alerts the server's message, and any parse failure is treated as a failed save
		// with no alert.
		if (msg.arg1 == 0) {
			try {
				// 응답이 결과 형식으로 해석되지 않으면 실패로 처리.
				bb_ResultVO resultVO = (bb_ResultVO) GlobalLib.getObjectOne(bb_ResultVO.class, (String) msg.obj);
				if (resultVO.error_no != 0) {
					GlobalLib.AlertDialog(mAlertDialog, resultVO.error_msg);
					return false;
				}
				return true;
			} catch (Exception e) { 
				return false;
			}			
		} else {
			GlobalLib.AlertDialog(mAlertDialog,(String) msg.obj);
			return false;
		}
	}		
	
	/**
	 * Clears arOrderItemList first and redraws the list, so on any failure path it shows no rows.
	 * Returns the row count, 0 when the server answers 1403 (no data, shown as a toast), or -1 on
	 * parse or server error.
	 */
	private int SearchOrderItemList(String pOrderDate){
		arOrderItemList.clear();
		if (mListAdapter != null) mListAdapter.notifyDataSetChanged();
		
		Message msg = Message.obtain();
		mParaList = new ArrayList<>(1);	
		mParaList.add(new BasicNameValuePair("p1",	pOrderDate));
		// p2 is the all-items flag, so the same date returns a different list after the checkbox
		// changes.
		mParaList.add(new BasicNameValuePair("p2",	mItemAll));
		
		
		int iRead  = SocketBase.CommunicateHTTPSync(new CommunicateVO(mContext,  mSM.getSessionKey(), mSM.getServerURL(), DefineForApi.APT_ORDERITEM_ALL_LIST, mParaList));

		// A positive read copies the reply into msg, including the pRecv object read below;
		// otherwise msg.obj holds the error text used by the alert.
		if (iRead > 0) {			
			SocketBase.setRetMsg(msg);
		} else {
			GlobalLib.setRetMsg(msg, DefineForApi.APT_ORDERITEM_ALL_LIST, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());	 
		}
		
		if (msg.arg1 == 0) {
			try {
				SocketBase.pRecv Data = (SocketBase.pRecv)msg.obj;
				// An empty body is not an error: nothing is added and the method returns 0 without
				// a toast.
				if (!"".equals(Data.sData)) {

					// Parsed rows are appended to the already cleared list in the order the server
					// returned them.
					Collection<bb_OrderItemListVO> Temp = (Collection<bb_OrderItemListVO>) GlobalLib.getObjects(bb_OrderItemListVO.class, Data.sData);

					if(Temp.toArray().length > 0) { 
						for (int i = 0; i < Temp.toArray().length; i++) {
							bb_OrderItemListVO bb_OrderItemList = (bb_OrderItemListVO) Temp.toArray()[i];
							arOrderItemList.add(bb_OrderItemList);
						}
					}						
				}
			} catch (Exception e) { 
				// A parse failure returns -1, so the caller neither rebuilds the adapter nor shows
				// the count toast.
				return -1;
			}			
		} else if (msg.arg1 == SocketBase.PE_NO_DATA) { 
			GlobalLib.Toast(mContext, "데이타가 존재하지 않습니다.");
		} else {
			GlobalLib.AlertDialog(mAlertDialog,(String) msg.obj);
			return -1;
		}
		
		return arOrderItemList.size();					
	}	
	
	/**
	 * 
	 * description : listview set
	 *
	 */
	public void SetAdapter() {
		mListView = (ListView) findViewById(R.id.dialog_orderitemlist_listview);
		// A new adapter is built after every query that returned rows, but each one wraps
		// arOrderItemList, so it holds the same row objects as the one before.
		mListAdapter = new ListAdapter(mContext, R.layout.dialog_orderitemlist_context, arOrderItemList);
		mListView.setAdapter(mListAdapter);
		mListView.setDivider(null);		// 라인제거
		mListView.clearChoices();
		mListAdapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * description : 그리드 선언
	 *
	 */
	class OrderItemListViewHolder {
		/**
		 * Views of one row, looked up once when the row is inflated and kept in the view's tag so
		 * recycled rows skip the lookups.
		 */
		CheckBox cb_Select = null;
		TextView tv_No 	= null;
		TextView tv_Iname 	= null;
		TextView tv_Unit 	= null;
		TextView tv_Cost 	= null;
	}

	/**
	 * 
	 * description : 어뎁터 선언
	 *
	 */
	class ListAdapter extends BaseAdapter {
		Context maincon;
		LayoutInflater Inflater;
		ArrayList<bb_OrderItemListVO> arSrc;
		int layout;

		public ListAdapter(Context context, int alayout, ArrayList<bb_OrderItemListVO> aarSrc) {
			maincon = context;
			Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arSrc = aarSrc;
			layout = alayout;
		}

		@Override
		public int getCount() {
			return arSrc.size();
		}

		@Override
		public Object getItem(int position) {
			// Always null; the code here reads rows from arSrc directly instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = Inflater.inflate(layout, parent, false);

				OrderItemListViewHolder holder = new OrderItemListViewHolder();
				holder.cb_Select= (CheckBox) convertView.findViewById(R.id.dialog_orderitemlist_context_selected_checkbox);
				holder.tv_No	= (TextView) convertView.findViewById(R.id.dialog_orderitemlist_context_no_text);
				holder.tv_Iname	= (TextView) convertView.findViewById(R.id.dialog_orderitemlist_context_iname_text);
				holder.tv_Unit	= (TextView) convertView.findViewById(R.id.dialog_orderitemlist_context_unit_text);
				holder.tv_Cost	= (TextView) convertView.findViewById(R.id.dialog_orderitemlist_context_cost_text);

				convertView.setTag(holder);
			}

			// 선택한 row 를 다른색으로 표시해주는 기능.
			GlobalLib.setSelectedRowColor(mContext, convertView, position, mSelectedRow);

			OrderItemListViewHolder holder = (OrderItemListViewHolder) convertView.getTag();

			// The checkbox id is set to the row position so the click handler below can find its
			// row; it changes each time the view is reused for another row.
			holder.cb_Select.setId(position);
			// A click listener, not a checked-change listener, is used, so the setChecked call
			// below that syncs a recycled view with its row's flag does not flip the flag again.
			holder.cb_Select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int row = ((CheckBox) v).getId();
					
					if(arSrc.get(row).checked){
						arSrc.get(row).checked = false;
					}else{
						arSrc.get(row).checked = true;
					}
				}
			});	
			holder.cb_Select.setChecked(arSrc.get(position).checked);
			
			// The name shown is disp, while the save sends iname.
			holder.tv_Iname.setText(arSrc.get(position).disp);
			holder.tv_Unit.setText(arSrc.get(position).unit);
			holder.tv_Cost.setText(GlobalLib.MoneyFormat(arSrc.get(position).cost));
			
			// 전시 구분이 Y가 아닌 상품은 취소선과 빨간색으로 표시.
			if("Y".equals(arSrc.get(position).disp_gbn)){
				// tv_No serves only as the style baseline: copying its paint flags and colors
				// removes a strike-through and red left on a recycled view by an earlier non-"Y"
				// row.
				holder.tv_Iname.setPaintFlags(holder.tv_No.getPaintFlags());
				holder.tv_Unit.setPaintFlags(holder.tv_No.getPaintFlags());
				holder.tv_Cost.setPaintFlags(holder.tv_No.getPaintFlags());
				
				holder.tv_Iname.setTextColor(holder.tv_No.getTextColors());
				holder.tv_Unit.setTextColor(holder.tv_No.getTextColors());
				holder.tv_Cost.setTextColor(holder.tv_No.getTextColors());
			} else {
				holder.tv_Iname.setPaintFlags( holder.tv_Iname.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_Unit.setPaintFlags( holder.tv_Unit.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_Cost.setPaintFlags( holder.tv_Cost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				
				holder.tv_Iname.setTextColor(Color.RED);
				holder.tv_Unit.setTextColor(Color.RED);
				holder.tv_Cost.setTextColor(Color.RED);
			}
			
			
			return convertView;
		}
	}

}
