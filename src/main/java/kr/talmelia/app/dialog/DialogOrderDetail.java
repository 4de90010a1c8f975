/*
 * A dialog that loads the detail lines of one order from the server, shows them in a list and lets
 * the user set each line's quantity with a spinner or an on-screen keypad. onCreate wires the
 * views, builds the adapter over arOrderDetail and then runs a synchronous search keyed by the
 * order's ocodekey and order_date. Tapping a row makes that list entry the current mOrderDetailVO,
 * which the spinner and keypad then change. OK sends every line with a nonzero quantity to the
 * server, copies the returned totals into the order object and passes it to the registered
 * listener.
 */
package kr.talmelia.app.dialog;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_OrderDetailVO;
import kr.talmelia.app.vo.bb_OrderVO;
import kr.talmelia.app.vo.bb_ResultVO;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.SocketBase;
import kr.talmelia.util.KeyBoardV;

import org.apache.http.message.BasicNameValuePair;

public class DialogOrderDetail extends DialogBase implements View.OnClickListener {
	/**
	 * Replaced by the constructor argument; its ocodekey and order_date key both server calls, and
	 * a successful save writes contents, tqty and tamt back into it.
	 */
	bb_OrderVO mOrderVO = new bb_OrderVO();
	/**
	 * The row being edited: after a row tap it is the same object as the list entry, so spinner
	 * changes write straight into the list data.
	 */
	bb_OrderDetailVO mOrderDetailVO = new bb_OrderDetailVO();
	TextView mtv_Iname;
	Spinner msp_Qty;
	String[] mQty;
	TextView mtv_Qty;
	KeyBoardV mll_KeyBoardV;
	ListView mOrderDetailView;
    ListAdapter mListAdapter;
    /**
     * Shared by reference with ListAdapter.arSrc, so filling or replacing entries here shows in
     * the list after notifyDataSetChanged.
     */
    ArrayList<bb_OrderDetailVO> arOrderDetail = new ArrayList<bb_OrderDetailVO>();
    ArrayAdapter<String> mQtyistAdapter;
    private SaveCompleteListener mSaveCompleteListener;

	public DialogOrderDetail(Context context, bb_OrderVO orderVO) {
		super(context);
		mContext = context;

		mOrderVO = orderVO;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must run before setContentView, as Android only accepts window features before the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.dialog_orderdetail);
        
        WindowManager.LayoutParams params = getWindow().getAttributes(); 
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        getWindow().setAttributes(params);
		
		LinearLayout ll = (LinearLayout)findViewById(R.id.dialog_orderdetail_close_linear);
		ll.setOnClickListener(this);
		
		// Runs before SearchOrderDetail so the adapter already wraps arOrderDetail when the search
		// fills it.
		SetAdapter();
		
		mtv_Iname = (TextView)findViewById(R.id.dialog_orderdetail_iname_text);
		msp_Qty = (Spinner)findViewById(R.id.dialog_orderdetail_qty_spinner);
		// Entry i holds the text of i, so spinner index and quantity match for 0 to 99.
		mQty = new String[100];
		for(int i=0; i < 100; i++) {
			mQty[i] = String.valueOf(i);
		}	    
		mQtyistAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, mQty); 
        msp_Qty.setAdapter(mQtyistAdapter);
	    
	    //이벤트 
	    msp_Qty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int item, long id) {
	        	// Writes the chosen number into whatever mOrderDetailVO currently refers to; the
	        	// row is only marked updated and redrawn later by QtyUpdate.
	        	mOrderDetailVO.qty = Integer.valueOf(mQtyistAdapter.getItem(item));
	        }
	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {

	        }
	    });
	    msp_Qty.setSelection(0);

		mtv_Qty = (TextView)findViewById(R.id.dialog_orderdetail_qty_text);
		
		//자판 
		mll_KeyBoardV = (KeyBoardV)findViewById(R.id.dialog_orderdetail_keyboardv);
		// Hides the Hangul keys, leaving the keypad for numeric quantity entry.
		mll_KeyBoardV.setHangulVisible(View.GONE);
		//자판 클릭 시 이벤트 추가
		mll_KeyBoardV.setKeyPressedEvent(new KeyBoardV.KeyPressedListener() {			
			@Override
			public void OnKeyPressedEvent(int KeyID, String Ch) {
				setKeyBoardPressed(Ch);
			}});
		
		//개 키 활성화
		mll_KeyBoardV.setKey(1002, "개", "QTY");
		
		//이벤트 
		Button btn = (Button)findViewById(R.id.dialog_orderdetail_qty_button);
		btn.setOnClickListener(this);
		btn = (Button)findViewById(R.id.dialog_orderdetail_close_button);
		btn.setOnClickListener(this);
		btn = (Button)findViewById(R.id.dialog_orderdetail_ok_button);
		btn.setOnClickListener(this);
		
		//데이터 검색
		SearchOrderDetail();

	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.dialog_orderdetail_close_linear) {
			Dismiss();
		}
		else if(v.getId() == R.id.dialog_orderdetail_close_button) {
			Dismiss();
		}
		else if(v.getId() == R.id.dialog_orderdetail_ok_button) {
			//저장
			if(mSaveCompleteListener != null) {	
				if(saveOrderDetail()) 
					mSaveCompleteListener.OnSaveCompleteEvent(mOrderVO);
			}
		} else if(v.getId() == R.id.dialog_orderdetail_qty_button) {
			QtyUpdate();
		}
	}
	
	public interface SaveCompleteListener{
        void OnSaveCompleteEvent(bb_OrderVO vo);
	}
	
	public void setSaveCompleteEvent (SaveCompleteListener event) {
		mSaveCompleteListener = event;
	}
	
	public void Dismiss() {
		DialogDismisser.dismiss(this);
	}

	/**
	 * Finds the list entry with the same seqno as the current row, marks it updated so getView
	 * paints it red, and refreshes the list. If no seqno matches, the list is left unchanged and
	 * only the typed text is cleared.
	 */
	private void QtyUpdate() {
		//원 DataSource 업데이트
		for(int i=0; i < arOrderDetail.size(); i++) {
			if(mOrderDetailVO.seqno == arOrderDetail.get(i).seqno) {
				mOrderDetailVO.updated = true;
				arOrderDetail.set(i, mOrderDetailVO);
				mListAdapter.notifyDataSetChanged();
				break;
			}
		}
		mtv_Qty.setText("");
	}	

	//자판 클릭 이벤트 
	void setKeyBoardPressed (String sKey) {
		// Builds the typed quantity in mtv_Qty one key at a time: typing "1" then "2" gives "12",
		// BACK SPACE turns it back into "1", and QTY parses it. Text that is not a number throws
		// NumberFormatException, which lands in the catch and is shown in an alert.
		try {
			String sQty = mtv_Qty.getText().toString();
			String sRet = "";
			if("BACK SPACE".equals(sKey)) {
				sQty = GlobalLib.IsNull(sQty, "");	
				// Returning early keeps substring from being called on an empty string, which
				// would give an index of -1.
				if("".equals(sQty)) return;
					
				sRet = sQty.substring(0, sQty.length() -1);
			}
			else if("DELETE ALL".equals(sKey)) {
				sRet = "";
			} else if("QTY".equals(sKey)) {
				if("".equals(sQty)) return; //수량이 없을때
				// Commas are removed first, so a display such as "1,200" parses as 1200.
				mOrderDetailVO.qty = Integer.valueOf(mtv_Qty.getText().toString().replace(",", ""));
				QtyUpdate();
				return;
			} else {
				sRet = GlobalLib.IsNull(sQty, "") + sKey;	
			}
			
			mtv_Qty.setText(sRet);
			if(!"".equals(sRet))
				mtv_Qty.setText(sRet);

		} catch (Exception e) {
			GlobalLib.AlertDialog(mAlertDialog, e.toString());
		}
	}
	
	public void OrderItemSelected(int iRow) {
		mOrderDetailVO = arOrderDetail.get(iRow);
		mtv_Iname.setText(mOrderDetailVO.disp);
		// The spinner index equals the quantity because entry i holds String.valueOf(i); a
		// quantity of 100 or more has no matching entry, so the spinner is left as it is.
		if(mOrderDetailVO.qty < mQty.length)
			msp_Qty.setSelection(mOrderDetailVO.qty);
	}
	
	/**
	 * Builds four parallel token strings, one token per line with a nonzero quantity, so position
	 * k in each string describes the same line. For quantities 2, 0 and 3, two tokens go into each
	 * string and tqty is 5; if every quantity is 0 the user is alerted and nothing is sent.
	 */
	public boolean saveOrderDetail() {
		Message msg = Message.obtain();

		StringBuffer sb_seqno = new StringBuffer();
		StringBuffer sb_name = new StringBuffer();
		StringBuffer sb_cost = new StringBuffer();
		StringBuffer sb_qty = new StringBuffer();
		int tqty = 0;
		for(int i=0; i < mListAdapter.getCount(); i++) {
			if(mListAdapter.arSrc.get(i).qty != 0) {
				sb_seqno.append(GlobalLib.AddToken(mListAdapter.arSrc.get(i).seqno + ""));
				sb_name.append(GlobalLib.AddToken(mListAdapter.arSrc.get(i).iname));
				sb_cost.append(GlobalLib.AddToken(mListAdapter.arSrc.get(i).cost + ""));
				sb_qty.append(GlobalLib.AddToken(mListAdapter.arSrc.get(i).qty + ""));
				tqty += mListAdapter.arSrc.get(i).qty;
			}
		}
		
		if(tqty == 0) {
			GlobalLib.AlertDialog(mAlertDialog, "주문수량을 확인하세요.");
			return false;
		}
		
		//서버를 통하여 DB 데이터 저장
		mParaList = new ArrayList<>(6);
		mParaList.add(new BasicNameValuePair("p1", mOrderVO.ocodekey)); //부모 코드키
		mParaList.add(new BasicNameValuePair("p2", mOrderVO.order_date)); //날짜
		mParaList.add(new BasicNameValuePair("p101", sb_seqno.toString())); //seqno
		mParaList.add(new BasicNameValuePair("p102", sb_name.toString())); //품목명
		mParaList.add(new BasicNameValuePair("p103", sb_cost.toString())); //단가
		mParaList.add(new BasicNameValuePair("p104", sb_qty.toString())); //수량
		int iRc = SocketBase.CommunicateHTTPSync( new CommunicateVO (mContext, mSM.getSessionKey(), mSM.getServerURL(), DefineForApi.APL_SAVE_ORDER_ORDER_DETAIL, mParaList));
		// A positive return code takes the message number and data received from the server;
		// otherwise the system error number and text fill msg, so the arg1 test below covers both
		// paths.
		if( iRc > 0) {			
			GlobalLib.setRetMsg(msg, DefineForApi.APL_SAVE_ORDER_ORDER_DETAIL, SocketBase.GetRecvMessageNo(), SocketBase.GetRecvData());
		} else {
			GlobalLib.setRetMsg(msg, DefineForApi.APL_SAVE_ORDER_ORDER_DETAIL, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
		}
			    	
		if (msg.arg1 == 0) {
			try {
				bb_ResultVO vo = (bb_ResultVO)GlobalLib.getObjectOne(bb_ResultVO.class, (String)msg.obj);
				// The order totals are copied back only when the result's error_no is 0; any other
				// error_no shows the server's message and returns false.
				if(vo.error_no == 0) {
					mOrderVO.contents = vo.data1; //주문내용
					mOrderVO.tqty     = vo.int_value1; //주문수량
					mOrderVO.tamt     = vo.int_value2; //주문금액
				} else {
					GlobalLib.AlertDialog(mAlertDialog, vo.error_msg);
					return false;
				}
				return true;
			} catch (Exception e) {
				// A reply that cannot be parsed into bb_ResultVO returns false without an alert.
				return false;
			}
		} else {
			GlobalLib.AlertDialog(mAlertDialog, (String)msg.obj);
			return false;
		}
	}
	
	//DB 검색
	private int SearchOrderDetail() {
		// Clearing first keeps repeated searches from adding the same lines twice.
		arOrderDetail.clear();
		Message msg = Message.obtain();

		//서버를 통하여 DB 데이터 검색
		mParaList = new ArrayList<>(2);
		mParaList.add(new BasicNameValuePair("p1", mOrderVO.ocodekey)); //코드키
		mParaList.add(new BasicNameValuePair("p2", mOrderVO.order_date)); //주문일자
		int iRc = SocketBase.CommunicateHTTPSync( new CommunicateVO (mContext, mSM.getSessionKey(), mSM.getServerURL(), DefineForApi.APT_ORDER_ORDERDETAIL_LIST, mParaList));
		if( iRc > 0) {			
			SocketBase.setRetMsg (msg);
		} else {
			GlobalLib.setRetMsg(msg, DefineForApi.APT_ORDER_ORDERDETAIL_LIST, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
		}
			    	
		// Returns the number of lines loaded. A parse failure or a server error returns -1, and
		// the no-data code shows a toast and returns 0 with the list left empty.
		if (msg.arg1 == 0) {
			try {
				SocketBase.pRecv pRet = (SocketBase.pRecv) msg.obj;
				if(!"".equals(pRet.sData)) {
					Collection coll = GlobalLib.getObjects(bb_OrderDetailVO.class, pRet.sData);
					if(coll.toArray().length > 0) { 
						for(int i=0; i < coll.toArray().length; i++) {
							bb_OrderDetailVO obj = (bb_OrderDetailVO)coll.toArray()[i];
				    		arOrderDetail.add(obj);
						}
					}
				}
			} catch (Exception e) {
				return -1;
			}
		} else if(msg.arg1 == SocketBase.PE_NO_DATA) {		//데이터 없음
			GlobalLib.Toast(mContext, "데이타가 존재하지 않습니다.");
		} else {
			GlobalLib.AlertDialog(mAlertDialog, (String)msg.obj);
			return -1;
		}
		
		return arOrderDetail.size();        	
	}
	
    public void SetAdapter() {
	    mOrderDetailView = (ListView) findViewById(R.id.dialog_orderdetail_listview);
	    
	    mListAdapter = new ListAdapter(mContext, R.layout.dialog_orderdetail_context, arOrderDetail);
	    mOrderDetailView.setAdapter(mListAdapter);
	    mOrderDetailView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int iRow, long id) {
	        	// mSelectedRow is read by getView to highlight the row, so it is set before the
	        	// list is refreshed.
	        	mSelectedRow = iRow;
	        	mListAdapter.notifyDataSetChanged();
	        	OrderItemSelected(iRow);
	        }
	    });
	    mOrderDetailView.setDivider(null);
	    
	    mOrderDetailView.clearChoices();
	    mListAdapter.notifyDataSetChanged();
    }

    class OrderDetailViewHolder {
    	TextView tv_No = null;
    	TextView tv_Iname = null;
    	TextView tv_Qty = null;
    }
    
    /**
     * Draws the order lines from arSrc, which is the dialog's own arOrderDetail list.
     */
    class ListAdapter extends BaseAdapter {

        Context maincon;
        LayoutInflater Inflater;
        ArrayList<bb_OrderDetailVO> arSrc;
        int layout;

        public ListAdapter(Context context, int alayout, ArrayList<bb_OrderDetailVO> aarSrc) {
            maincon = context;
            Inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            arSrc = aarSrc;
            layout = alayout;
        }

        @Override
        public int getCount() {
            return arSrc.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final int pos = position;

            // A holder is built only for a newly inflated row; recycled rows reuse the holder in
            // their tag.
            if (convertView == null) {
                convertView = Inflater.inflate(layout, parent, false);

    			//리스트 항목 설정
        		OrderDetailViewHolder holder = new OrderDetailViewHolder ();
        		holder.tv_No    = (TextView)convertView.findViewById(R.id.dialog_orderdetail_context_no_text);
        		holder.tv_Iname = (TextView)convertView.findViewById(R.id.dialog_orderdetail_context_iname_text);
        		holder.tv_Qty   = (TextView)convertView.findViewById(R.id.dialog_orderdetail_context_qty_text);
        		convertView.setTag(holder);
            }

            GlobalLib.setSelectedRowColor(mContext, convertView, position, mSelectedRow);
            
    		//객체를 통해서 리스트 항목 설정            
    		OrderDetailViewHolder holder = (OrderDetailViewHolder) convertView.getTag();        		
    		holder.tv_Iname.setText(arSrc.get(pos).disp);
        	// A quantity of 0 or less shows blank, so lines not yet ordered have an empty quantity
        	// cell.
        	if(arSrc.get(pos).qty > 0)
        		holder.tv_Qty.setText(GlobalLib.MoneyFormat(arSrc.get(pos).qty));
        	else holder.tv_Qty.setText("");

            //Set Color
        	if(arSrc.get(position).updated ) {
        		holder.tv_Iname.setTextColor(Color.RED);
        		holder.tv_Qty.setTextColor(Color.RED);
        	} else {
        		// Resetting to tv_No's colors keeps a recycled row that was red from staying red
        		// for a line that was not updated.
        		holder.tv_Iname.setTextColor(holder.tv_No.getTextColors());
        		holder.tv_Qty.setTextColor(holder.tv_No.getTextColors());
        	}
            return convertView;
        }
    }    
}
