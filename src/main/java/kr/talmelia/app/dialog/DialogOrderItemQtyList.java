/*
 * Shows a read-only list of per-item quantities for one order date and a set of order numbers,
 * loaded once when the dialog is created. onCreate sends the constructor's values to the server
 * through SearchUrlOrderList, and only when rows come back does SetAdapter attach a ListAdapter
 * over the same arOrderItemQtyList. The OK button, shown only when the session's printer setting
 * is on, hands that whole list to the registered SaveCompleteListener. Neither OK nor a query
 * error dismisses the dialog.
 */
package kr.talmelia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_OrderItemQtyListVO;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.SocketBase;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * description : 주문할 상품별 수량 조회.
 *
 */
public class DialogOrderItemQtyList extends DialogBase implements View.OnClickListener {
	/**
	 * Receives the loaded list when OK is pressed; while it is null OK does nothing.
	 */
	private SaveCompleteListener mSaveCompleteListener;
	/**
	 * Filled by SearchUrlOrderList and wrapped, not copied, by the adapter, so the listener gets
	 * the same list that is displayed.
	 */
	ArrayList<bb_OrderItemQtyListVO> arOrderItemQtyList = new ArrayList<bb_OrderItemQtyListVO>();
	String mOrderDate = "";
	/**
	 * Order numbers as one string from the caller, sent unchanged as p2.
	 */
	String mOrderNoArr = "";
	
	ListView mListView;
	ListAdapter mListAdapter;	
	
	public DialogOrderItemQtyList(Context context, String OrderDate, String OrderNoArr) {
		super(context);
		mContext = context;
		mOrderDate = OrderDate;
		mOrderNoArr = OrderNoArr;
	}

	public interface SaveCompleteListener {
		public void OnSaveCompleteEvent(ArrayList<bb_OrderItemQtyListVO> arrOrderItem);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_orderitemqtylist);
		
		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lpWindow);
		
		((LinearLayout) findViewById(R.id.dialog_orderitemqtylist_close_linear)).setOnClickListener(this);
		((Button) findViewById(R.id.dialog_orderitemqtylist_close_button)).setOnClickListener(this);
		Button bt_OK = (Button) findViewById(R.id.dialog_orderitemqtylist_ok_button);
		bt_OK.setOnClickListener(this);

		// With the printer off, OK is hidden and closing is the only action left.
		if(mSM.getUsePrinter()){ // 프린터 사용유무
			bt_OK.setVisibility(View.VISIBLE);
		} else {
			bt_OK.setVisibility(View.GONE);
		}
		
		// The query runs only here; with no rows or an error the list view gets no adapter and
		// stays empty, while OK, if shown, still sends the empty list.
		int iRead  = SearchUrlOrderList();
		if (iRead > 0) {
			SetAdapter();
		} 			
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_orderitemqtylist_close_linear) {
			Dismiss();
		} else if (v.getId() == R.id.dialog_orderitemqtylist_close_button) {
			Dismiss();
		} else if (v.getId() == R.id.dialog_orderitemqtylist_ok_button) {
			if (mSaveCompleteListener != null) {
				// The list is passed by reference, so any change the listener makes to it also
				// changes the dialog's rows.
				mSaveCompleteListener.OnSaveCompleteEvent(arOrderItemQtyList);
			}
		}
	}

	public void setSaveCompleteEvent(SaveCompleteListener listener) {
		mSaveCompleteListener = listener;
	}

	public void Dismiss() {
		DialogDismisser.dismiss(this);
	}
	
	private int SearchUrlOrderList(){
		// Clearing first means a failed or empty reply leaves no stale rows from an earlier call.
		arOrderItemQtyList.clear();

		Message msg = Message.obtain();
		mParaList = new ArrayList<>(1);	
		mParaList.add(new BasicNameValuePair("p1",	mOrderDate));
		mParaList.add(new BasicNameValuePair("p2",	mOrderNoArr));
		
		int iRead  = SocketBase.CommunicateHTTPSync(new CommunicateVO(mContext,  mSM.getSessionKey(), mSM.getServerURL(), DefineForApi.APT_ORDERITEM_QTY_LIST, mParaList));

		if (iRead > 0) {			
			SocketBase.setRetMsg(msg);
		} else {
			GlobalLib.setRetMsg(msg, DefineForApi.APT_ORDERITEM_QTY_LIST, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());	 
		}
		
		if (msg.arg1 == 0) {
			try {
				SocketBase.pRecv Data = (SocketBase.pRecv)msg.obj;
				// An empty body adds nothing and returns 0, so onCreate sets no adapter and no
				// toast is shown.
				if (!"".equals(Data.sData)) {

					Collection<bb_OrderItemQtyListVO> Temp = (Collection<bb_OrderItemQtyListVO>) GlobalLib.getObjects(bb_OrderItemQtyListVO.class, Data.sData);

					if(Temp.toArray().length > 0) { 
						for (int i = 0; i < Temp.toArray().length; i++) {
							bb_OrderItemQtyListVO bb_OrderItemQtyList = (bb_OrderItemQtyListVO) Temp.toArray()[i];
							arOrderItemQtyList.add(bb_OrderItemQtyList);
						}
					}						
				}
			} catch (Exception e) { 
				return -1;
			}			
		} else if (msg.arg1 == SocketBase.PE_NO_DATA) { 
			// No data is reported by toast and still returns the list size, 0, rather than -1.
			GlobalLib.Toast(mContext, "데이타가 존재하지 않습니다.");
		} else {
			GlobalLib.AlertDialog(mAlertDialog,(String) msg.obj);
			return -1;
		}
		
		return arOrderItemQtyList.size();					
	}	


	/**
	 * 
	 * description : listview set
	 *
	 */
	public void SetAdapter() {
		mListView = (ListView) findViewById(R.id.dialog_orderitemqtylist_listview);
		mListAdapter = new ListAdapter(mContext, R.layout.dialog_orderitemqtylist_context, arOrderItemQtyList);
		mListView.setAdapter(mListAdapter);
		// Tapping a row stores its position in mSelectedRow and redraws, so getView repaints the
		// highlight on the new row.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				mSelectedRow = position;
				mListAdapter.notifyDataSetChanged();				
			}
		});
		mListView.setDivider(null);		// 라인제거
		mListView.clearChoices();
		mListAdapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * description : 그리드 선언
	 *
	 */
	class OrderItemQtyListViewHolder {
		TextView tv_No 	= null;
		TextView tv_Iname 	= null;
		TextView tv_Tqty 	= null;
	}

	/**
	 * 
	 * description : 어뎁터 선언
	 *
	 */
	class ListAdapter extends BaseAdapter {
		Context maincon;
		LayoutInflater Inflater;
		ArrayList<bb_OrderItemQtyListVO> arSrc;
		int layout;

		public ListAdapter(Context context, int alayout, ArrayList<bb_OrderItemQtyListVO> aarSrc) {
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
			// Always null; getView reads arSrc directly.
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

				OrderItemQtyListViewHolder holder = new OrderItemQtyListViewHolder();
				holder.tv_No	= (TextView) convertView.findViewById(R.id.dialog_orderitemqtylist_context_no_text);
				holder.tv_Iname	= (TextView) convertView.findViewById(R.id.dialog_orderitemqtylist_context_iname_text);
				holder.tv_Tqty	= (TextView) convertView.findViewById(R.id.dialog_orderitemqtylist_context_tqty_text);

				convertView.setTag(holder);
			}

			// 선택한 row 를 다른색으로 표시해주는 기능.
			GlobalLib.setSelectedRowColor(mContext, convertView, position, mSelectedRow);

			OrderItemQtyListViewHolder holder = (OrderItemQtyListViewHolder) convertView.getTag();

			// Row numbers are 1-based: position 0 shows 1, position 4 shows 5.
			holder.tv_No.setText(GlobalLib.MoneyFormat(position+1));
			holder.tv_Iname.setText(arSrc.get(position).iname);
			holder.tv_Tqty.setText(GlobalLib.MoneyFormat(arSrc.get(position).tqty));
			
			return convertView;
		}
	}

}
