/*
 * Shows a dialog listing records fetched from the server for one order date and passes the chosen
 * record to a listener set by the caller. onCreate builds a full-width window, wires the close and
 * OK controls, then runs SearchUrlOrderList on the calling thread. SetAdapter is called only when
 * that search returns a positive count, and it binds arUrlOrderList to the list view. Tapping a
 * row stores its position in mSelectedRow and redraws the list so the adapter can highlight it. OK
 * hands arUrlOrderList.get(mSelectedRow) to the listener registered with setSaveCompleteEvent. The
 * adapter keeps the same list instance that the search fills.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_OrderItemOrderDateListVO;
import kr.talmelia.app.vo.bb_UrlOrderListVO;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.SocketBase;

import org.apache.http.message.BasicNameValuePair;

public class DialogUrlOrderList extends DialogBase implements View.OnClickListener {
	ListView					mListView;				// 리스트 뷰
	ListAdapter					mListAdapter;
	/**
	 * Callback that receives the selected row when OK is pressed; the dialog does not dismiss
	 * itself after calling it.
	 */
	public interface SaveCompleteListener {
		void OnSaveCompleteEvent(bb_UrlOrderListVO findUrlOrderListVO);
	}
	private SaveCompleteListener mSaveCompleteListener;
	ArrayList<bb_OrderItemOrderDateListVO> arOrderDate	= new ArrayList<>();
	ArrayList<bb_UrlOrderListVO> arUrlOrderList	= new ArrayList<>();
	/**
	 * Sent as parameter p1 of the list request and fixed at construction.
	 */
	String mOrderDate = "";

	public DialogUrlOrderList(Context context, String	order_date) {
		super(context);
		mContext 	= context;
		mOrderDate	= order_date;
	}

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Must come before setContentView, because window features cannot be requested once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 레이아웃 XML 파일을 화면에 표시한다.
		setContentView(R.layout.dialog_urlorderlist);
		WindowManager.LayoutParams params = getWindow().getAttributes();

		// Stretches the dialog to the screen width while the height stays as the layout defines
		// it.
		params.width	= WindowManager.LayoutParams.MATCH_PARENT;

		getWindow().setAttributes(params);

		((LinearLayout)findViewById(R.id.dialog_urlorderlist_close_linear)).setOnClickListener(this);
		((Button)findViewById(R.id.dialog_urlorderlist_close_button)).setOnClickListener(this);
		((Button)findViewById(R.id.dialog_urlorderlist_ok_button)).setOnClickListener(this);

		// The request runs synchronously here, so the dialog waits on the network while it is
		// created; on zero rows or an error the list view gets no adapter.
		if(SearchUrlOrderList(mOrderDate)>0) {
			SetAdapter();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.dialog_urlorderlist_close_linear) {
			Dismiss();
		} else if(v.getId()==R.id.dialog_urlorderlist_close_button) {
			Dismiss();
		} else if(v.getId()==R.id.dialog_urlorderlist_ok_button) {
			// Guards against an empty list; mSelectedRow, set by row taps, is used as the index.
			if(mSaveCompleteListener!=null && arUrlOrderList.size()>0) {
				mSaveCompleteListener.OnSaveCompleteEvent(arUrlOrderList.get(mSelectedRow));
			}
		}
	}

	public void setSaveCompleteEvent(SaveCompleteListener listener) {
		mSaveCompleteListener = listener;
	}

	public void Dismiss() {
		DialogDismisser.dismiss(this);
	}

	/**
	 * Fills arUrlOrderList for orderDate and returns the row count. It returns 0 when the server
	 * reports no data (after a toast) or sends an empty body. It returns -1 when parsing fails or
	 * on any other server error (after an alert). The outcome travels through a Message, whose
	 * arg1 holds the status and whose obj holds either the received packet or the error text.
	 */
	private int SearchUrlOrderList(String orderDate) {
		// Cleared first so a repeated search never appends to old rows; the adapter shares this
		// list.
		arUrlOrderList.clear();
		Message msg = Message.obtain();

		mParaList = new ArrayList<>(1);
		mParaList.add(new BasicNameValuePair("p1",orderDate));

		// A positive result means the response was received and is copied into msg; otherwise the
		// socket layer's error number and message are written into msg.
		if(SocketBase.CommunicateHTTPSync(new CommunicateVO(mContext,mSM.getSessionKey(),mSM.getServerURL(),DefineForApi.APT_URL_ORDER_LIST, mParaList))>0) {
			SocketBase.setRetMsg(msg);
		} else {
			GlobalLib.setRetMsg(msg,DefineForApi.APT_URL_ORDER_LIST, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
		}

		if(msg.arg1 == 0) {
			try {
				SocketBase.pRecv pRet	= (SocketBase.pRecv)msg.obj;
				if(!"".equals(pRet.sData)) {
					// Parses the response body into bb_UrlOrderListVO objects; any exception here,
					// including a failed cast below, makes the method return -1.
					Collection cAryData = GlobalLib.getObjects(bb_UrlOrderListVO.class, pRet.sData);
					if(cAryData.toArray().length>0) {
						for (int i = 0; i < cAryData.toArray().length; i++) {
							bb_UrlOrderListVO mUrlOrderListVO = (bb_UrlOrderListVO) cAryData.toArray()[i];
							arUrlOrderList.add(mUrlOrderListVO);
						}
					}
				}
			} catch(Exception e) {
				return -1;
			}
		} else if(msg.arg1 == SocketBase.PE_NO_DATA) {			// Data Not Found
			GlobalLib.Toast(mContext,"데이타가 존재하지 않습니다.");
		} else {
			GlobalLib.AlertDialog(mAlertDialog, (String) msg.obj);
			return -1;
		}
		return arUrlOrderList.size();
	}

	/**
	 * Binds arUrlOrderList to the list view; onCreate calls it only after a positive search count.
	 */
	public void SetAdapter() {
		mListView = findViewById(R.id.dialog_urlorderlist_listview);

		mListAdapter = new ListAdapter(mContext,R.layout.dialog_urlorderlist_context, arUrlOrderList);
		mListView.setAdapter(mListAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// getView reads mSelectedRow, so notifying repaints the visible rows and moves the
				// highlight.
				mSelectedRow	= pos;
				mListAdapter.notifyDataSetChanged();
			}
		});


		mListView.setDivider(null);		// 분리선을 없앤다.
		// Selection is tracked in mSelectedRow, not in the ListView's own choice state.
		mListView.clearChoices();
		mListAdapter.notifyDataSetChanged();
	}

	class UrlOrderListViewHolder {
		TextView 		tv_Date		= null;
		TextView		tv_Contents	= null;
	}

	/**
	 * Renders each row from arSrc by position and reuses inflated views through the holder stored
	 * in the view tag; getItem returns null, so row data is read directly from arSrc.
	 */
	class ListAdapter extends BaseAdapter {
		Context 				    maincon;
		LayoutInflater 			    Inflater;
		int layout;
		ArrayList<bb_UrlOrderListVO> 	arSrc;

		public ListAdapter(Context context,int alayout, ArrayList<bb_UrlOrderListVO> aarSrc) {
			maincon		= context;
			Inflater	= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arSrc		= aarSrc;
			layout		= alayout;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if(v == null) {
				v = Inflater.inflate(layout, parent, false);
				UrlOrderListViewHolder holder = new UrlOrderListViewHolder();
					holder.tv_Date			= v.findViewById(R.id.dialog_urlorderlist_context_date_text);
					holder.tv_Contents		= v.findViewById(R.id.dialog_urlorderlist_context_contents_text);
				v.setTag(holder);
			}

			// Reapplied on every bind because a recycled view may still carry the highlight of
			// another position.
			GlobalLib.setSelectedRowColor(mContext, v, position,  mSelectedRow);

			final UrlOrderListViewHolder holder = (UrlOrderListViewHolder) v.getTag();

			// Builds the period line from the formatted start date, a tilde, the formatted expiry
			// date, a space and the formatted expiry time.
			holder.tv_Date.setText("기간: "+GlobalLib.DateFormat(arSrc.get(position).order_date)+"~"+GlobalLib.DateFormat(arSrc.get(position).expire_date)+" "+GlobalLib.TimeFormat(arSrc.get(position).expire_time));
			holder.tv_Contents.setText(arSrc.get(position).contents);

			// When use_gbn is exactly "Y", the date line takes the contents line's paint flags and
			// colors, which also removes a strikethrough left on a recycled view. Any other value,
			// null included, strikes the date through in red.
			if("Y".equals(arSrc.get(position).use_gbn)) {
				holder.tv_Date.setPaintFlags(holder.tv_Contents.getPaintFlags());
				holder.tv_Date.setTextColor(holder.tv_Contents.getTextColors());
			} else {
				holder.tv_Date.setPaintFlags(holder.tv_Date.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_Date.setTextColor(Color.RED);
			}
			return v;
		}
	}

}
