/*
 * Keeps one stage's working list of orders for the current mcode. onCreate picks the stage from
 * the COMMAND extra and loads that stage's rows from the local database into arOrder. MyAdapter
 * draws arOrder directly, so every change to the list is followed by a notify call. Scans in
 * DialogPacking append to arOrder, and the whole list is written back when that dialog closes;
 * drags and delete toggles are written at once. The save button sends the ocodekeys not marked
 * removed on a SocketThread, and mCompleteHandler clears the list and its rows when the server
 * answers with error_no 0. mProcessing, mParaList and mCurrentSubType are shared by the request,
 * the thread and the handler.
 */
package kr.talmelia.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import kr.talmelia.app.dialog.DialogOrderItemQtyList;
import kr.talmelia.app.dialog.DialogPacking;
import kr.talmelia.app.dialog.DialogPrintOption;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_OrderItemQtyListVO;
import kr.talmelia.app.vo.bb_OrderVO;
import kr.talmelia.app.vo.bb_ResultVO;
import kr.talmelia.lib.ActivityBase;
import kr.talmelia.lib.AppLib;
import kr.talmelia.lib.DBHandler;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.SocketBase;

/**
 * 포장 / 배송 / 배송완료 (COMMAND = PACKING, DELIVERY or COMPLETE): the stage's working list of
 * orders, kept in the local order_packing table (status = COMMAND). Orders are added by scanning or
 * typing in DialogPacking, reordered by dragging and removed by a tap; the item totals are shown
 * and printed, and the stage change is sent with 5008.
 */
public class OrderPacking extends ActivityBase {
	/**
	 * Stage code, sent as p1 and used as the status of the local rows; any value other than
	 * PACKING or DELIVERY gets the 배송완료 title.
	 */
	String mCommand = "";

	SocketThread mSocketThread;
	DialogPacking mDialogPacking;
	DialogOrderItemQtyList mDialogOrderItemQtyList;
	DialogPrintOption mDialogPrintOption;

	ItemTouchHelper mItemTouchHelper;
	RecyclerView mListView;
	/**
	 * The same instance is held by MyAdapter and handed to DialogPrintOption. Its order is the
	 * sort order stored with each row.
	 */
	ArrayList<bb_OrderVO> arOrder = new ArrayList<>();
	MyAdapter mMyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderpacking);

		// When no COMMAND extra is given, the screen falls back to PACKING.
		mCommand = GlobalLib.IsNull(getIntent().getStringExtra("COMMAND"), "PACKING");
		// The order of these calls matters. SetAdapter attaches to the mListView that initView
		// finds, and SearchOrderPacking ends in a notify on the mMyAdapter that SetAdapter
		// creates.
		initView();
		SetAdapter();
		SearchOrderPacking();
	}

	private void initView() {
		TextView tv_Title = (TextView) findViewById(R.id.orderpacking_title_text);
		tv_Title.setText("PACKING".equals(mCommand) ? "포장" : "DELIVERY".equals(mCommand) ? "배송" : "배송완료");

		((Button) findViewById(R.id.orderpacking_scan_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenDialogPacking();
			}
		});
		((Button) findViewById(R.id.orderpacking_item_qty_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenDialogOrderItemQtyList();
			}
		});

		mListView = (RecyclerView) findViewById(R.id.orderpacking_listview);
		mListView.setLayoutManager(new LinearLayoutManager(this));

		((Button) findViewById(R.id.orderpacking_save_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveOrderStatus();
			}
		});
		((Button) findViewById(R.id.orderpacking_close_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 로컬DB에 저장된 이 단계의 주문서 목록
	private void SearchOrderPacking() {
		// Cleared first so that a reload replaces the list instead of appending to it.
		arOrder.clear();
		try {
			DBHandler dbhandler = DBHandler.open(mContext);
			Cursor cursor = dbhandler.selectOrderPacking(mSM.getMcode(), mCommand);
			// The count check keeps an empty cursor from being read at all; otherwise moveToFirst
			// plus the do-while visits every row.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					// Column 1 holds the order as the JSON written by OrderVO2Json. Column 2 holds
					// the Y/N removed flag, and that flag alone decides vo.isDelete.
					bb_OrderVO vo = (bb_OrderVO) GlobalLib.getObject(bb_OrderVO.class, cursor.getString(1));
					vo.isDelete = "Y".equals(cursor.getString(2));
					arOrder.add(vo);
				} while (cursor.moveToNext());
			}
			cursor.close();
			dbhandler.close();
		} catch (Exception e) {
			// On a failure the list keeps the rows read so far, and it is still redrawn below.
			GlobalLib.AlertDialog(mDialog, e.toString());
		}
		NotifyDataSetChanged();
	}

	/**
	 * Replaces the stage's rows with the current list, in its order.
	 */
	private void saveOrderPackingList() {
		try {
			DBHandler dbhandler = DBHandler.open(mContext);
			// Dropping all of the stage's rows first lets the reinserted rows take sequence
			// numbers that follow the current list; for example, three orders get 1, 2 and 3.
			dbhandler.deleteOrderPacking(mSM.getMcode(), "", mCommand, true);
			dbhandler.close();
			for (int i = 0; i < arOrder.size(); i++) {
				bb_OrderVO vo = arOrder.get(i);
				// each call closes the database, so it is opened for every row
				dbhandler = DBHandler.open(mContext);
				dbhandler.insertOrderPacking(mSM.getMcode(), vo.orderno, i + 1, OrderVO2Json(vo), mCommand);
				dbhandler.close();
				// The removed flag is not part of the insert, so a separate update writes it for
				// removed orders only.
				if (vo.isDelete) {
					dbhandler = DBHandler.open(mContext);
					dbhandler.updateOrderPackingIsDeleted(mSM.getMcode(), vo.orderno, "Y");
					dbhandler.close();
				}
			}
		} catch (Exception e) {
			GlobalLib.AlertDialog(mDialog, e.toString());
		}
	}

	private static String OrderVO2Json(bb_OrderVO vo) throws Exception {
		JSONObject json = new JSONObject();
		// getFields returns public fields only, inherited ones included, so only those reach the
		// stored JSON.
		for (Field f : bb_OrderVO.class.getFields()) {
			json.put(f.getName(), f.get(vo));
		}
		return json.toString();
	}

	// 삭제 표시 / 취소
	private void setOrderPackingIsDeleted(bb_OrderVO vo) {
		// Toggles rather than sets. Tapping 삭제 marks the order removed and tapping 취소 clears the
		// mark; the row stays in the list and in the database either way.
		vo.isDelete = !vo.isDelete;
		DBHandler dbhandler = DBHandler.open(mContext);
		dbhandler.updateOrderPackingIsDeleted(mSM.getMcode(), vo.orderno, vo.isDelete ? "Y" : "N");
		dbhandler.close();
		NotifyDataSetChanged();
	}

	// 순서 저장
	void saveOrderPackingSortGbn() {
		DBHandler dbhandler = DBHandler.open(mContext);
		// The whole list is passed so the stored order follows the positions left by the drag. The
		// redraw afterwards renumbers the No column, which notifyItemMoved alone leaves as it was.
		dbhandler.updateOrderPackingSortGbn(mSM.getMcode(), arOrder);
		dbhandler.close();
		NotifyDataSetChanged();
	}

	/**
	 * The ocodekeys of the orders not removed from the list, as a token list.
	 */
	private String getOcodekeys() {
		// An empty result means the list is empty or every order is removed, and saveOrderStatus
		// treats that as nothing selected.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < arOrder.size(); i++) {
			if (!arOrder.get(i).isDelete) {
				sb.append(GlobalLib.AddToken(arOrder.get(i).ocodekey));
			}
		}
		return sb.toString();
	}

	// 주문서 상태변경 (포장/배송/배송완료)
	void saveOrderStatus() {
		try {
			// A request already in flight blocks a second one. StartThread sets mProcessing and
			// mCompleteHandler resets it.
			if (mProcessing) return;
			String ocodekeys = getOcodekeys();
			if ("".equals(ocodekeys)) {
				GlobalLib.AlertDialog(mDialog, "주문서를 선택해 주세요");
				return;
			}
			// SocketThread reads mParaList, so the list must be complete before StartThread. p2 is
			// today's date and p101 the token list of ocodekeys.
			mParaList = new ArrayList<>(4);
			mParaList.add(new BasicNameValuePair("p1", mCommand));
			mParaList.add(new BasicNameValuePair("p2", GlobalLib.getToday()));
			mParaList.add(new BasicNameValuePair("p101", ocodekeys));
			mParaList.add(new BasicNameValuePair("p102", ""));

			mCurrentProgress = PROGRESS_DIALOG_NOTITLE;
			// showDialog creates the progress through onCreateDialog, and mCompleteHandler
			// dismisses it whatever the result.
			showDialog(mCurrentProgress);
			StartThread(DefineForApi.APT_SAVE_PACKING);
		} catch (Exception e) {
			GlobalLib.AlertDialog(mDialog, "전송데이터 처리 오류[" + e.toString() + "]");
		}
	}

	private void saveOrderStatusRecv(SocketBase.pRecv pRecv) {
		try {
			bb_ResultVO resultVO = (bb_ResultVO) GlobalLib.getObjectOne(bb_ResultVO.class, pRecv.sData);
			// A nonzero error_no shows the server message and leaves the list and its rows
			// untouched, so the save can be sent again.
			if (resultVO.error_no != 0) {
				GlobalLib.AlertDialog(mDialog, resultVO.error_msg);
				return;
			}
			// The orders are now in this stage on the server: the working list starts again empty.
			DBHandler dbhandler = DBHandler.open(mContext);
			dbhandler.deleteOrderPacking(mSM.getMcode(), "", mCommand, true);
			dbhandler.close();
			arOrder.clear();
			NotifyDataSetChanged();
			GlobalLib.Toast(mContext, "완료처리 되었습니다.");
		} catch (Exception e) {
			GlobalLib.SystemAlertDialog(mDialog, "주문 상태저장 수신처리 실패 [" + e.getMessage() + "]");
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
	 * Created on the main thread along with the activity, so handleMessage runs there and may
	 * touch the views and arOrder.
	 */
	public Handler mCompleteHandler = new Handler() {
		public void handleMessage(Message msg) {
			DialogDismisser.dismiss(mProgress);
			// mProcessing is reset before the session check, so a failed check still lets a new
			// request start.
			mProcessing = false;
			if (GlobalLib.SessionCheck(mContext, msg) == false) return;
			try {
				// arg1 0 means success. Any other code, or any other msg.what, shows msg.obj as
				// the error text.
				if (msg.what == DefineForApi.APT_SAVE_PACKING && msg.arg1 == 0) {
					saveOrderStatusRecv((SocketBase.pRecv) msg.obj);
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
			// Either way exactly one message is posted to mHandler.
			if (SocketBase.CommunicateHTTP(new CommunicateVO(mContext, mSM.getSessionKey(), mSM.getServerURL(), mCurrentSubType, mParaList)) > 0) {
				SocketBase.setRetMsg(msg);
			} else {
				GlobalLib.setRetMsg(msg, mCurrentSubType, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
			}
			mHandler.sendMessage(msg);
		}
	}

	private void SetAdapter() {
		mMyAdapter = new MyAdapter(arOrder);
		mListView.setAdapter(mMyAdapter);

		// Drags go up or down only, and there are no swipe directions, so onSwiped is not reached
		// by a swipe. ItemTouchHelper's default long-press drag stays on as well as the handle set
		// in onBindViewHolder.
		mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
				// Each move step swaps entries in arOrder itself, so by the drop the list already
				// holds the dragged order.
				return mMyAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
			}

			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
			}

			@Override
			public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
				super.clearView(recyclerView, viewHolder);
				// 끌어서 놓은 순서를 저장
				saveOrderPackingSortGbn();
			}
		});
		mItemTouchHelper.attachToRecyclerView(mListView);
	}

	/**
	 * Works on arOrder itself, so the activity's changes show after a notify call.
	 */
	public class MyAdapter extends RecyclerView.Adapter<MyAdapter.viewHolder> {
		private ArrayList<bb_OrderVO> arSrc;

		class viewHolder extends RecyclerView.ViewHolder {
			TextView tv_No, tv_OrderNo, tv_CustName, tv_Contents, tv_Delete;
			ImageView iv_ReOrder;

			public viewHolder(@NonNull View itemView) {
				super(itemView);
				tv_No = (TextView) itemView.findViewById(R.id.orderpacking_context_no_text);
				tv_OrderNo = (TextView) itemView.findViewById(R.id.orderpacking_context_orderno_text);
				tv_CustName = (TextView) itemView.findViewById(R.id.orderpacking_context_cust_name_text);
				tv_Contents = (TextView) itemView.findViewById(R.id.orderpacking_context_contents_text);
				tv_Delete = (TextView) itemView.findViewById(R.id.orderpacking_context_delete_text);
				iv_ReOrder = (ImageView) itemView.findViewById(R.id.orderpacking_context_reorder_image);
			}
		}

		MyAdapter(ArrayList<bb_OrderVO> arSrc) {
			this.arSrc = arSrc;
		}

		@NonNull
		@Override
		public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View itemView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.orderpacking_context, parent, false);
			return new viewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(@NonNull final viewHolder holder, int position) {
			final bb_OrderVO vo = arSrc.get(position);

			holder.iv_ReOrder.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// Starting the drag on touch-down lets the handle move a row without a long
					// press. Returning false lets the event go on to the view.
					if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
						mItemTouchHelper.startDrag(holder);
					}
					return false;
				}
			});
			holder.tv_Delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setOrderPackingIsDeleted(vo);
				}
			});

			// The number shown is the 1-based position, not a stored value.
			holder.tv_No.setText((position + 1) + "");
			holder.tv_OrderNo.setText(AppLib.getOerderNoDiaplay(vo.orderno));
			holder.tv_CustName.setText(vo.cust_name);
			holder.tv_Contents.setText(vo.contents);

			// Removed orders stay in the list, drawn red and struck through, and are not sent.
			if (vo.isDelete) {
				holder.tv_OrderNo.setPaintFlags(holder.tv_OrderNo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_OrderNo.setTextColor(Color.RED);
				holder.tv_Delete.setText("취소");
			} else {
				// Rows are recycled, so a row that showed a removed order takes tv_No's paint
				// flags and colours back here. Without this, the strike-through and red would stay
				// on other orders.
				holder.tv_OrderNo.setPaintFlags(holder.tv_No.getPaintFlags());
				holder.tv_OrderNo.setTextColor(holder.tv_No.getTextColors());
				holder.tv_Delete.setText("삭제");
			}
		}

		@Override
		public int getItemCount() {
			return arSrc.size();
		}

		public boolean onItemMove(int fromPosition, int toPosition) {
			// Moves an item by adjacent swaps so the others shift by one place. From 1 to 3 it
			// swaps (1,2) then (2,3), so the item lands at 3 and the former items at 2 and 3 move
			// to 1 and 2. From 3 to 1 runs the other way.
			if (fromPosition < toPosition) {
				for (int i = fromPosition; i < toPosition; i++) {
					Collections.swap(arSrc, i, i + 1);
				}
			} else {
				for (int i = fromPosition; i > toPosition; i--) {
					Collections.swap(arSrc, i, i - 1);
				}
			}
			// notifyItemMoved only moves the row; the numbers are redrawn after the drop by
			// saveOrderPackingSortGbn.
			notifyItemMoved(fromPosition, toPosition);
			return true;
		}
	}

	/**
	 * A linear search by ocodekey over all orders, removed ones included, so scanning a removed
	 * order again does not add it twice.
	 */
	private boolean hasOrder(String ocodekey) {
		for (int i = 0; i < arOrder.size(); i++) {
			if (ocodekey.equals(arOrder.get(i).ocodekey)) return true;
		}
		return false;
	}

	// 스캔 또는 주문서번호 입력으로 추가
	private void OpenDialogPacking() {
		// The dialog keeps its own list, which each 추가 reloads with the order the server took;
		// that order joins this screen's list, in scan order, unless the list holds it already.
		mDialogPacking = new DialogPacking(mContext, new ArrayList<bb_OrderVO>() {
			@Override
			public boolean add(bb_OrderVO vo) {
				// a scan's own row, with no ocodekey yet, stays in the dialog
				if (!"".equals(vo.ocodekey) && !hasOrder(vo.ocodekey)) {
					arOrder.add(vo);
				}
				return super.add(vo);
			}
		});
		mDialogPacking.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogPacking.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialogPacking.setCanceledOnTouchOutside(true);
		mDialogPacking.setCancelable(true);
		// Closing the dialog, by button or by cancel, writes the whole list back, because orders
		// added while it was open exist only in memory until then.
		mDialogPacking.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				saveOrderPackingList();
				NotifyDataSetChanged();
			}
		});
		mDialogPacking.show();
	}

	// 품목별 수량 합계, 확인 시 품목리스트 출력
	private void OpenDialogOrderItemQtyList() {
		StringBuffer sbOrderNo = new StringBuffer();
		for (int i = 0; i < arOrder.size(); i++) {
			if (!arOrder.get(i).isDelete) {
				// Joins the order numbers of orders not removed, with GlobalLib.DELIMETER between
				// them and none before the first; orders A and B give A, DELIMETER, B.
				sbOrderNo.append((sbOrderNo.length() > 0 ? GlobalLib.DELIMETER : "") + arOrder.get(i).orderno);
			}
		}
		if (sbOrderNo.length() == 0) {
			GlobalLib.AlertDialog(mDialog, "주문서를 선택해 주세요");
			return;
		}
		// The dialog gets today's date and the joined order numbers. Its save event hands back the
		// item totals, which go on to the print options.
		mDialogOrderItemQtyList = new DialogOrderItemQtyList(mContext, GlobalLib.getToday(), sbOrderNo.toString());
		mDialogOrderItemQtyList.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialogOrderItemQtyList.setCanceledOnTouchOutside(false);
		mDialogOrderItemQtyList.setSaveCompleteEvent(new DialogOrderItemQtyList.SaveCompleteListener() {
			@Override
			public void OnSaveCompleteEvent(ArrayList<bb_OrderItemQtyListVO> arrOrderItem) {
				// The totals dialog is closed before the print options open, so only one dialog
				// shows at a time.
				DialogDismisser.dismiss(mDialogOrderItemQtyList);
				OpenDialogPrintOption(arrOrderItem);
			}
		});
		mDialogOrderItemQtyList.show();
	}

	private void OpenDialogPrintOption(ArrayList<bb_OrderItemQtyListVO> arrOrderItem) {
		// Receives the screen's whole list along with the totals.
		mDialogPrintOption = new DialogPrintOption(mContext, arOrder, arrOrderItem);
		mDialogPrintOption.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogPrintOption.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialogPrintOption.setCanceledOnTouchOutside(true);
		mDialogPrintOption.setCancelable(true);
		mDialogPrintOption.show();
	}

	/**
	 * showDialog calls this once per id. The activity keeps the returned dialog and shows the same
	 * instance on later calls, so mProgress stays the one that mCompleteHandler dismisses.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case PROGRESS_DIALOG_NOTITLE:
				mProgress = new ProgressDialog(mContext);
				// show comes before setContentView because ProgressDialog builds its own layout
				// when first shown, and that layout would replace a content view set earlier.
				mProgress.show();
				mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				mProgress.setContentView(R.layout.custom_progressdialog);
				mProgress.setCancelable(false);
				return mProgress;
		}
		return null;
	}
}
