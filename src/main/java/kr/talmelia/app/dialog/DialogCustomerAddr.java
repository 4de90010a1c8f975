/*
 * Lists the stored addresses of an order's customer, fetched from the server as soon as the dialog
 * is created, and lets the user choose one. SearchCustomerAddr refills the list that the adapter
 * also holds, so the rows appear once the adapter is told the data changed. Tapping a row records
 * mSelectedRow, redraws the rows to highlight it and shows its address. OK copies the chosen row's
 * mobile, first address line and door code into the order object and hands it to the listener.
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
import kr.talmelia.app.vo.bb_CustomerAddrVO;
import kr.talmelia.app.vo.bb_OrderVO;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.SocketBase;

import org.apache.http.message.BasicNameValuePair;

public class DialogCustomerAddr extends DialogBase implements View.OnClickListener {

	private SaveCompleteListener mSaveCompleteListener;
	TextView mtv_Addr;
	ListAdapter mListAdapter;
	ListView mListView;
	/**
	 * The caller's order object, changed in place when OK is pressed.
	 */
	bb_OrderVO mOrderVO = new bb_OrderVO();
	bb_CustomerAddrVO mCustomerAddrVO = new bb_CustomerAddrVO();
	/**
	 * The same list instance is given to the adapter, so it must be refilled in place rather than
	 * replaced.
	 */
	ArrayList<bb_CustomerAddrVO> arCustomerAddr = new ArrayList<bb_CustomerAddrVO>();
		
	public interface SaveCompleteListener { 
		void OnSaveCompleteEvent(bb_OrderVO orderVO);
	}
	
	public DialogCustomerAddr(Context context, bb_OrderVO orderVO) {
		super(context);
		mContext = context;
		mOrderVO = orderVO;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_customeraddr);
		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lpWindow);
		
		((LinearLayout)findViewById(R.id.dialog_customeraddr_close_linear)).setOnClickListener(this);
		
		// The adapter is bound to the empty list first; the search below fills that list.
		SetAdapter();
		
		mtv_Addr = (TextView)findViewById(R.id.dialog_customeraddr_addr_text);
		
		((Button)findViewById(R.id.dialog_customeraddr_close_button)).setOnClickListener(this);
		((Button)findViewById(R.id.dialog_customeraddr_ok_button)).setOnClickListener(this);
		
		// Zero rows closes the dialog at once, while an error result of -1 leaves it open.
		if(SearchCustomerAddr() == 0){
			Dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.dialog_customeraddr_close_linear){
			Dismiss();	
		} else if(v.getId() == R.id.dialog_customeraddr_close_button){
			Dismiss();	
		} else if(v.getId() == R.id.dialog_customeraddr_ok_button){
			if(mSaveCompleteListener != null){
				// The row is read by the recorded selection index; only addr1 is copied into the
				// order's address, and the dialog stays open.
				mOrderVO.mobile = arCustomerAddr.get(mSelectedRow).mobile;
				mOrderVO.addr = arCustomerAddr.get(mSelectedRow).addr1;
				mOrderVO.door_pw = arCustomerAddr.get(mSelectedRow).door_pw;
				mSaveCompleteListener.OnSaveCompleteEvent(mOrderVO);
			}
		}
	}

	public void setSaveCompleteEvent(SaveCompleteListener event) {
		mSaveCompleteListener = event;
	}
	
	public void Dismiss(){
		DialogDismisser.dismiss(DialogCustomerAddr.this);
	}
	
	public void CustomerAddrSelected(int nIndex){
		mCustomerAddrVO = arCustomerAddr.get(nIndex);
		mtv_Addr.setText(mCustomerAddrVO.addr1);
	}
	
	@SuppressWarnings("unchecked")
	private int SearchCustomerAddr(){
		
		// Clearing first means a failed request leaves the list empty rather than stale.
		arCustomerAddr.clear();
		Message message = Message.obtain();
		
		mParaList = new ArrayList<>(1);
		// Only the customer key is sent; no job type parameter is used for this list request.
		mParaList.add(new BasicNameValuePair("p1", mOrderVO.ccodekey));
		
		if(SocketBase.CommunicateHTTPSync(new CommunicateVO(mContext, mSM.getSessionKey(), mSM.getServerURL(), DefineForApi.APT_CUSTOMERADDR_LIST, mParaList)) > 0){
			// On this path obj holds a pRecv reply, while the error path below stores a message
			// string, so the cast depends on arg1.
			SocketBase.setRetMsg(message);
		} else {
			GlobalLib.setRetMsg(message, DefineForApi.APT_CUSTOMERADDR_LIST, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
		}
		
		if(message.arg1 == 0){
			try {
				SocketBase.pRecv rcv = (SocketBase.pRecv)message.obj;
				// An empty data string adds nothing, so the method returns 0 and the dialog
				// closes.
				if("".equals(rcv.sData) == false) {
					Collection<?> objects = GlobalLib.getObjects(bb_CustomerAddrVO.class, rcv.sData);
					if(objects.toArray().length > 0){
						for(int z=0; z<objects.toArray().length; z++){
							// Rows are added in the order the parsed collection returns them,
							// which is the order the list shows.
							bb_CustomerAddrVO vo = (bb_CustomerAddrVO)objects.toArray()[z];
							arCustomerAddr.add(vo);
						}
					}
				}
			} catch (Exception e) {
				// A parse failure returns -1 without an alert; rows added before the failure stay
				// in the list.
				return -1;
			} 
		} else if(message.arg1 == SocketBase.PE_NO_DATA){ // 데이타 없음
			// Falls through to return the size, which is 0, so the dialog closes after the toast.
			GlobalLib.Toast(mContext, "주소록 데이타가 없습니다.");
		} else {
			GlobalLib.AlertDialog(mAlertDialog, (String)message.obj);
			return -1;
		}
		return arCustomerAddr.size();
	}
	
	public void SetAdapter() {
		mListView = (ListView) findViewById(R.id.dialog_customeraddr_listview);
		mListAdapter = new ListAdapter(mContext, R.layout.dialog_customeraddr_context, arCustomerAddr);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override 
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The index is stored before notifyDataSetChanged so every redrawn row compares
				// its position against the new selection.
				mSelectedRow = position;
				mListAdapter.notifyDataSetChanged();
				CustomerAddrSelected(position);
			}
		});
		mListView.setDivider(null); // no divider lines
		mListView.clearChoices();
		mListAdapter.notifyDataSetChanged();
	}
	
	
	class CustomerAddrViewHolder {
		TextView tv_Mobile = null;
		TextView tv_Addr = null;
		TextView tv_DoorPw = null;
	}
	
	class ListAdapter extends BaseAdapter {
		Context maincon;
		LayoutInflater Inflater;
		ArrayList<bb_CustomerAddrVO> arSrc;
		int layout;

		public ListAdapter(Context context, int alayout, ArrayList<bb_CustomerAddrVO> aarSrc) {
			maincon = context;
			Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arSrc = aarSrc;
			layout = alayout;
		}

		public int getCount() {
			return arSrc.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled: a holder is made only for new views, and the highlight color and
		 * texts are set on every bind so a reused row never keeps an earlier row's state.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = Inflater.inflate(layout, parent, false);
				CustomerAddrViewHolder holder = new CustomerAddrViewHolder();
				holder.tv_Mobile = (TextView) v.findViewById(R.id.dialog_customeraddr_context_mobile_text);
				holder.tv_Addr = (TextView) v.findViewById(R.id.dialog_customeraddr_context_addr_text);
				holder.tv_DoorPw = (TextView) v.findViewById(R.id.dialog_customeraddr_context_door_pw_text);
				v.setTag(holder);
			}
			GlobalLib.setSelectedRowColor(mContext, v, position, mSelectedRow);
			CustomerAddrViewHolder holder = (CustomerAddrViewHolder) v.getTag();

			// Mobile numbers are formatted for display; the address and door code are shown as
			// stored.
			holder.tv_Mobile.setText(GlobalLib.TelFormat(arSrc.get(position).mobile));
			holder.tv_Addr.setText(arSrc.get(position).addr1);
			holder.tv_DoorPw.setText(arSrc.get(position).door_pw);
			return v;
		}
	}		
}
