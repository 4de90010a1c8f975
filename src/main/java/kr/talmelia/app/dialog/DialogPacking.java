/*
 * Collects order numbers for packing into an in-memory list shown in a ListView and sends packing
 * jobs to the server. A scanned or typed number is added to the list when the edit field reaches
 * 11 characters. The Save, Delete and Close buttons react on ACTION_DOWN; savePacking posts the
 * job code with p0 to p7 parameters synchronously to APT_SAVE_PACKING. After a successful insert,
 * update or delete, a JOB_SELECT request replaces the list with the server's rows. mIsSaved
 * decides whether Close dismisses or cancels the dialog, and a delete reports the list to the
 * registered SaveCompleteListener.
 */
package kr.talmelia.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_OrderVO;
import kr.talmelia.app.vo.bb_ResultVO;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.SocketBase;

import org.apache.http.message.BasicNameValuePair;

public class DialogPacking extends DialogBase
		implements View.OnTouchListener {

	/**
	 * Its ccodekey, orderno and ocodekey fields fill p4 to p6 in every request savePacking sends.
	 */
	bb_OrderVO mOrderVO = new bb_OrderVO();
	EditText med_OrderNo;
	Button mbt_Delete, mbt_Save, mbt_Close;

	ListView mMyListView;
	/**
	 * The adapter holds this same list object, so clearing or adding here followed by
	 * notifyDataSetChanged refreshes the rows.
	 */
	ArrayList<bb_OrderVO> arOrder = new ArrayList<>();
	MyAdapter mMyAdapter;

	private SaveCompleteListener mSaveCompleteListener;

	/**
	 * Set after a successful insert, update or delete, so Close dismisses instead of cancelling.
	 */
	Boolean mIsSaved = false;

	// 저장 mJobGbn:2  삭제:4, 업데이트:3  초기 리스트 가져오기 mJobGbn:1
	int mJobGbn = GlobalLib.JOB_INSERT;
	/**
	 * Job code of the request in progress; the response handling branches on it.
	 */
	int mJobGbnProcessed = -1;
	/**
	 * iean holds the current length of the order-number text and is reset to 0 when the field
	 * gains focus.
	 */
	int mSelectedRow = 0, iean=0;

	public DialogPacking(Context con) {
		super(con);
		mContext = con;
	}
	public DialogPacking(Context con, ArrayList<bb_OrderVO> orders) {
		super(con);
		mContext = con;
		mJobGbn = GlobalLib.JOB_INSERT;
		// The dialog then works on the caller's list object, so rows added or reloaded here are
		// seen by the caller.
		arOrder = orders;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_packing);

		// Must follow setContentView because SetAdapter looks up the ListView.
		SetAdapter();

		med_OrderNo = findViewById(R.id.dialog_packing_orderno_edit);
		med_OrderNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) iean = 0;
			}
		});
		med_OrderNo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// The length counts every character, including any '*'.
					iean = s.length();
					int starPos = s.toString().indexOf("*");
					// At exactly 11 characters the text is selected so the next input replaces it;
					// for example "ㅏ1234567890" is added as "K1234567890".
					if (iean == 11) {
						int nLength = med_OrderNo.getText().toString().length();
						med_OrderNo.setSelection(0, nLength);

						// 한글 자판으로 입력된 문자를 영문으로 치환
						String barcodeNo = s.toString().replace("ㅉ", "W").replace("ㅒ", "O")
								.replace("ㅏ", "K").replace("*","");
						checkOrder(barcodeNo);
					} else {
						// At any other length a '*' after the first position clears the field:
						// "12*" is cleared, while "*12" is kept.
						if (starPos > 0) {
							med_OrderNo.setText("");
						}
					}
				} catch (Exception e) {
				}
			}
		});
		// Focus moving down stays on this field, so consecutive inputs keep landing here.
		med_OrderNo.setNextFocusDownId(med_OrderNo.getId());

		mbt_Delete = findViewById(R.id.dialog_packing_delete_button);
		mbt_Delete.setOnTouchListener(this);

		mbt_Save = findViewById(R.id.dialog_packing_save_button);
		mbt_Save.setOnTouchListener(this);

		mbt_Close = findViewById(R.id.dialog_packing_close_button);
		mbt_Close.setOnTouchListener(this);

		ChangeJobGbn(mJobGbn);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 한 번의 터치에 한 번만 처리함.
		if (event.getAction() != MotionEvent.ACTION_DOWN) return false;
		// Returning false lets the button carry on with its normal touch handling.
		if (v == mbt_Save) {
			// Each successful write is followed by a JOB_SELECT that reloads the list from the
			// server.
			if (mJobGbn == GlobalLib.JOB_INSERT) {
				if(savePacking(GlobalLib.JOB_INSERT)) {
					savePacking(GlobalLib.JOB_SELECT); //리스트 갱신
				}
			} else if (mJobGbn == GlobalLib.JOB_UPDATE) {
				if(savePacking(GlobalLib.JOB_UPDATE)) {
					savePacking(GlobalLib.JOB_SELECT); //리스트 갱신
				}
			}
		} else if (v == mbt_Close) {
			if (mIsSaved)
				DialogDismisser.dismiss(this);
			else
				DialogDismisser.cancel(this);
		} else if (v == mbt_Delete) {
			if(savePacking(GlobalLib.JOB_DELETE)) {
				savePacking(GlobalLib.JOB_SELECT); //리스트 갱신
			}
		}
		
		return false;
	}

	public void setSaveCompleteEvent(SaveCompleteListener il) {
		mSaveCompleteListener = il;
	}

	/**
	 * Only appends locally and rebuilds the adapter; nothing is sent, and repeated numbers are
	 * added again.
	 */
	void checkOrder(String BarcodeNo) {
		bb_OrderVO order = new bb_OrderVO();
		order.orderno = BarcodeNo;
		arOrder.add(order);
		SetAdapter();
	}

	/**
	 * Only INSERT and UPDATE change the Save label and the Delete button's visibility; other codes
	 * leave them as they are.
	 */
	void ChangeJobGbn(int mode) {
		mJobGbn = mode;

		if (mJobGbn == GlobalLib.JOB_INSERT) {
			mbt_Save.setText("추가");
			mbt_Delete.setVisibility(View.GONE);
		} else if (mJobGbn == GlobalLib.JOB_UPDATE) {
			mbt_Save.setText("수정");
			mbt_Delete.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The parameter shadows the mJobGbn field, so the dialog's mode is not changed by a call.
	 */
	public boolean savePacking(int mJobGbn) {
		mJobGbnProcessed = mJobGbn;
		List dataList;
		Message msg = Message.obtain();

		switch (mJobGbnProcessed) {
			case GlobalLib.JOB_SELECT:
			case GlobalLib.JOB_DELETE:
				// Select and delete send p0 to p6: the job code, three codes from mSM and the
				// three mOrderVO keys.
				dataList = new ArrayList<>(6);
				dataList.add(new BasicNameValuePair("p0",""+ mJobGbnProcessed));
				dataList.add(new BasicNameValuePair("p1",""+ mSM.getMcode()));
				dataList.add(new BasicNameValuePair("p2",""+ mSM.getCccode()));
				dataList.add(new BasicNameValuePair("p3",""+ mSM.getUcode()));
				dataList.add(new BasicNameValuePair("p4",""+ mOrderVO.ccodekey));
				dataList.add(new BasicNameValuePair("p5",""+ mOrderVO.orderno));
				dataList.add(new BasicNameValuePair("p6",""+ mOrderVO.ocodekey));
				break;
			case GlobalLib.JOB_INSERT:
			case GlobalLib.JOB_UPDATE:
				// Insert and update refuse an empty order-number field and add its text as p7.
				if ("".equals(GlobalLib.IsNull(med_OrderNo.getText().toString(), ""))) {
					GlobalLib.Toast(mContext, "주문서번호를 입력해 주세요.");
					return false;
				}

				dataList = new ArrayList<>(10);
				dataList.add(new BasicNameValuePair("p0",""+ mJobGbnProcessed));
				dataList.add(new BasicNameValuePair("p1",""+ mSM.getMcode()));
				dataList.add(new BasicNameValuePair("p2",""+ mSM.getCccode()));
				dataList.add(new BasicNameValuePair("p3",""+ mSM.getUcode()));
				dataList.add(new BasicNameValuePair("p4",""+ mOrderVO.ccodekey));
				dataList.add(new BasicNameValuePair("p5",""+ mOrderVO.orderno));
				dataList.add(new BasicNameValuePair("p6",""+ mOrderVO.ocodekey));
				dataList.add(new BasicNameValuePair("p7",""+ med_OrderNo.getText().toString()));
				break;
			default:
				GlobalLib.AlertDialog(new AlertDialog.Builder(getContext()), "작업구분을 확인하세요.");
				return false;
		}

		if (SocketBase.CommunicateHTTPSync(new CommunicateVO(mContext, mSM.getSessionKey()
				, mSM.getServerURL(), DefineForApi.APT_SAVE_PACKING, dataList)) > 0) {
			SocketBase.setRetMsg(msg);
		} else {
			GlobalLib.setRetMsg(msg, DefineForApi.APT_SAVE_PACKING
					, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
		}
		// When SessionCheck fails, the method stops with false before looking at the result.
		if (GlobalLib.SessionCheck(mContext, msg) == false) return false;

		if (msg.arg1 == 0) {
			try {
				SocketBase.pRecv p = (SocketBase.pRecv) msg.obj;
				bb_ResultVO res;
				switch (mJobGbnProcessed) {
					case GlobalLib.JOB_SELECT:
						// An empty payload leaves the current list unchanged.
						if (!"".equals(p.sData)) {
							arOrder.clear();
							// The rows are copied into the existing list so the adapter sees them
							// without being rebuilt.
							Collection<?> orders = GlobalLib.getObjects(bb_OrderVO.class, p.sData);
							if (orders.toArray().length > 0) {
								for (int i = 0; i < orders.toArray().length; i++) {
									bb_OrderVO t = (bb_OrderVO) orders.toArray()[i];
									arOrder.add(t);
								}
							}
							mMyListView.setDivider(null);
							mMyListView.clearChoices();
							mMyAdapter.notifyDataSetChanged();
						}
						break;
					case GlobalLib.JOB_INSERT:
					case GlobalLib.JOB_UPDATE:
						// The result is parsed only to check that it is readable; a parse error
						// goes to the catch and returns false.
						res = (bb_ResultVO) GlobalLib.getObjectOne(bb_ResultVO.class, p.sData);
						mIsSaved = true;
						break;
					case GlobalLib.JOB_DELETE: //삭제
						if (mSaveCompleteListener != null)
						{
							// The adapter is rebuilt and the listener receives the current list,
							// only when a listener is set; mIsSaved is set either way.
							SetAdapter();
							mSaveCompleteListener.OnSaveCompleteEvent(mJobGbnProcessed
									, arOrder);
						}

						mIsSaved = true;
						break;
				}
				GlobalLib.Toast(getContext(), "완료처리 되었습니다.");
				return true;
			} catch (Exception e2) {
				GlobalLib.AlertDialog(new AlertDialog.Builder(getContext())
						, "연락처 데이타 수신처리 실패[" + e2.getMessage() + "]");
				return false;
			}
		} else if (msg.arg1 == SocketBase.PE_NO_DATA) {
			if (mJobGbnProcessed == GlobalLib.JOB_SELECT) {
				arOrder.clear();
				mMyAdapter.notifyDataSetChanged();
			}
			GlobalLib.Toast(mContext, "데이타가 존재하지 않습니다.");
			return false;
		} else {
			GlobalLib.AlertDialog(new AlertDialog.Builder(getContext()), (String) msg.obj);
			return false;
		}
	}

	/**
	 * Each call creates a new adapter over the same arOrder and sets the list listeners again.
	 */
	public void SetAdapter() {
		mMyListView = findViewById(R.id.dialog_packing_listview);
		mMyAdapter = new MyAdapter(mContext, R.layout.dialog_packing_context, arOrder);
		mMyListView.setAdapter(mMyAdapter);
		mMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			}
		});
		mMyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id)
			{
				// A long press only redraws the rows and consumes the event.
				mMyAdapter.notifyDataSetChanged();
				return true;
			}
		});

		mMyListView.setDivider(null);
		mMyListView.clearChoices();
		mMyAdapter.notifyDataSetChanged();
	}

	class MyAdapter extends BaseAdapter {
		Context maincon;
		LayoutInflater Inflater;
		ArrayList<bb_OrderVO> arSrc;
		int layout;

		public MyAdapter(Context context, int alayout, ArrayList<bb_OrderVO> aarSrc) {
			maincon = context;
			Inflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			arSrc = aarSrc;
			layout = alayout;
		}

		public int getCount() {
			return arSrc.size();
		}

		public Object getItem(int position) {
			// getView reads arSrc directly by position, so getItem is not used by this adapter.
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row once and caches its TextViews in the tag, so recycled views skip
			// findViewById.
			if (convertView == null) {
				convertView = Inflater.inflate(layout, parent, false);
				DialogPacking.OrderViewHolder vh = new DialogPacking.OrderViewHolder();
				vh.tv_CustName = convertView.findViewById(R.id.dialog_packing_context_dept_name_text);
				vh.tv_BarcodeNo = convertView.findViewById(R.id.dialog_packing_context_dept_person_text);
				vh.tv_Telno = convertView.findViewById(R.id.dialog_packing_context_telno_text);

				convertView.setTag(vh);
			}

			// Rows are colored by comparing their position with mSelectedRow.
			GlobalLib.setSelectedRowColor(mContext, convertView, position, mSelectedRow);

			DialogPacking.OrderViewHolder holder = (DialogPacking.OrderViewHolder) convertView.getTag();
			holder.tv_BarcodeNo.setText(arSrc.get(position).orderno);
			holder.tv_CustName.setText(arSrc.get(position).cust_name);
			// Dashes are removed from the phone number before TelFormat formats it again.
			holder.tv_Telno.setText(GlobalLib.TelFormat(arSrc.get(position).telno.replace("-","")));
			return convertView;
		}
	}

	class OrderViewHolder {
		TextView tv_BarcodeNo = null, tv_CustName = null, tv_Telno = null;
	}

	/**
	 * 저장  Callback Listener
	 *
	 */
	public interface SaveCompleteListener {
		/** 콜백 메서드 */
		public void OnSaveCompleteEvent(int nUpdGbn, ArrayList<bb_OrderVO> arOrder);
	}
}
