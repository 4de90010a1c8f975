/*
 * Shows one order in a dialog where it can be viewed, edited, copied into a new order, or created
 * from scratch, and sends it to the server. onCreate binds the views, then a posted runnable picks
 * the start mode: fill the views from a passed order object, fetch an order by a passed number, or
 * wait for a number to be typed. Every request builds the positional list p0 to p25 in mParaList
 * and hands it to SocketThread. The thread posts the reply to mCompleteHandler, which routes it to
 * saveOrderRecv. An insert or update is always followed by a select that reloads the order and
 * notifies the SaveCompleteListener; mStatus, mPacking and mDelivery hold the edited status apart
 * from mOrderVO until the save sends them.
 */
package kr.talmelia.app.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_BranchVO;
import kr.talmelia.app.vo.bb_OrderStatusVO;
import kr.talmelia.app.vo.bb_OrderVO;
import kr.talmelia.app.vo.bb_ReceiptVO;
import kr.talmelia.app.vo.bb_ResultVO;
import kr.talmelia.lib.AppLib;
import kr.talmelia.lib.AppLibCom;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.SocketBase;
import kr.talmelia.util.OrderStatus;

import org.apache.http.message.BasicNameValuePair;

/** 주문정보 */
@SuppressLint("HandlerLeak")
public class DialogOrderInfo extends DialogBase implements OnClickListener {
	/**
	 * Id passed to showDialog when an order that has an ordernumber is being saved with status
	 * "40", so a confirmation appears before the update is sent.
	 */
	static final int PROGRESS_DIALOG_CONFIRM_ORDER_CANCEL = 1004;	
	/**
	 * Notified with the select job code after a save reloads the order, and with job code 5 after
	 * the item editor saves.
	 */
	private SaveCompleteListener mSaveCompleteListener;
	SocketThread mSocketThread;
	DialogBranchList mDialogBranchList;
	DialogOrderDetail mDialogOrderDetail;
	DialogCustomerAddr mDialogCustomerAddr;
	TextView mtv_Title;
	ImageView miv_OrderGbn;
	OrderStatus mll_OrderStatus;
	TextView mtv_IsrtDate;
	TextView mtv_PackingFinishDate;
	TextView mtv_DeliveryStartDate;
	EditText med_OrderNo;
	TextView mtv_DeliveryNo;
	TextView mtv_CustName;
	TextView mtv_Mobile;
	EditText med_Contents;
	TextView mtv_Contents;
	EditText med_Tamt;
	EditText med_Damt;
	Spinner msp_PayGbn;
	Spinner msp_DeliveryGbn;
	LinearLayout mll_Delivery;
	EditText med_Postal;
	EditText med_Addr;
	EditText med_Addr2;
	EditText med_DoorPw;
	LinearLayout mll_PickUp;
	Spinner msp_Branch;
    ArrayAdapter<String> mAdapter;
    Spinner msp_PicupTime;
    EditText med_Memo;
    EditText med_DeliveryMemo;
    EditText med_TranName;
    EditText med_CashReceipt;
    
    String[] mBranchArr;
    List<String> mPayGbnList;
    List<String> mDeliveryGbnList;
    
	/**
	 * Kept in the same order as mBranchArr and the branch spinner, so a spinner position maps
	 * directly to a branch object.
	 */
	ArrayList<bb_BranchVO> arBranch = new ArrayList<bb_BranchVO>();
	/**
	 * Replaced wholesale by each select reply; the views, the status fields and the save
	 * parameters are all read from or written back to this object.
	 */
	bb_OrderVO mOrderVO = new bb_OrderVO();
	/**
	 * Number given to the constructor; while non-empty it takes priority as p1 of a select, and an
	 * insert clears it.
	 */
	String mOrderNo = "";
	/**
	 * Status held locally and sent as p5, p18 and p19; the status images change them and
	 * retrieveOrder resets them from mOrderVO.
	 */
	String mStatus = "10";
	String mPacking = "N";
	String mDelivery = "N";
	/**
	 * Text of the selected payment entry; it stays null until the spinner first reports a
	 * selection, and it is the blank string for the first entry.
	 */
	String mPayGbn;
	/**
	 * Position in the PickUpTime array, turned back into a time string by AppLib.getPickUpTime
	 * when saving.
	 */
	int mPickUpTime = 0;
	String mDeliveryGbn = "";
	String mBranch = "";


	int mSelectedRow = 0;
    /**
     * Length of the order-number text after its latest edit; reset to 0 whenever that field gains
     * focus.
     */
    int iean = 0;
	/**
	 * Set after an insert or update so that the select reply that follows notifies the listener
	 * exactly once and then clears it.
	 */
	Boolean mIsSaved = false;


	/**
	 * Created without a looper argument, so it runs on the thread that built the dialog;
	 * SocketThread hands its result here so views are only touched on that thread.
	 */
	public Handler mCompleteHandler = new Handler ()
	{
		public void handleMessage(Message msg)
		{
			DialogDismisser.dismiss(mProgress);
			// Cleared before the reply is processed, so the select that saveOrderRecv chains after
			// an insert or update is not rejected by the mProcessing check in saveOrder.
			mProcessing = false;
			if (GlobalLib.SessionCheck(mContext, msg))
            {
                switch (msg.what) {
                    case DefineForApi.APL_SAVE_ORDER:
                        // An arg1 of 0 is treated as success and obj as the reply data; any other
                        // value shows obj as an error text.
                        if (msg.arg1 == 0) {
                            saveOrderRecv((String) msg.obj);
                        } else {
                            GlobalLib.SystemAlertDialog(mAlertDialog, (String) msg.obj);
                        }
                        break;
                    default:
                        GlobalLib.SystemAlertDialog(mAlertDialog, (String) msg.obj);
                        break;
                }
            }
		}
	};

	//생성자
	public DialogOrderInfo(Context context)
	{
		super(context);
		mContext = context;
	}
	
	/**
	 * With only an order number, the posted runnable in onCreate fetches that order once the views
	 * are ready.
	 */
	public DialogOrderInfo(Context context, String orderno)
	{
		super(context);
		mContext = context;
		mOrderNo = orderno;
	}
	
	/**
	 * With an order object whose ocodekey is non-empty, the views are filled from it without a
	 * server request.
	 */
	public DialogOrderInfo(Context context, bb_OrderVO orderVO)
	{
		super(context);
		mContext = context;
		mOrderVO = orderVO;
	}

	/**
	 * Every view field is bound before the posted runnable runs. The selection listeners copy each
	 * spinner's choice into mPayGbn, mDeliveryGbn, mBranch and mPickUpTime, which saveOrder then
	 * sends.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_orderinfo);

		((LinearLayout)findViewById(R.id.dialog_orderinfo_close_linear)).setOnClickListener(this);
		mtv_Title = (TextView)findViewById(R.id.dialog_orderinfo_title_text);
		miv_OrderGbn = (ImageView)findViewById(R.id.dialog_orderinfo_order_gbn_image);
		mll_OrderStatus = (OrderStatus)findViewById(R.id.dialog_orderinfo_orderstatus);
		mtv_IsrtDate = (TextView)findViewById(R.id.dialog_orderinfo_isrt_date_text);
		mtv_PackingFinishDate = (TextView)findViewById(R.id.dialog_orderinfo_packing_finish_date_text);
		mtv_DeliveryStartDate = (TextView)findViewById(R.id.dialog_orderinfo_delivery_start_date_text);
		med_OrderNo = (EditText)findViewById(R.id.dialog_orderinfo_orderno_edit);
		// Posting delays the mode choice until after onCreate returns, so med_Contents and the
		// other fields it touches are already bound.
		med_OrderNo.post(new Runnable()
		{
			@Override
		    public void run()
		    {
		        // A non-empty ocodekey means a loaded order was passed in, so the number field is
		        // locked against touch and the views are filled directly.
		        if(!"".equals(mOrderVO.ocodekey))
		        {
		        	med_OrderNo.setFocusableInTouchMode(false);
		        	retrieveOrder();
		        	med_Contents.requestFocus();
		        }
		        else
		        {
		        	if("".equals(mOrderNo))
		        	{
		        		med_OrderNo.setFocusableInTouchMode(true);
				    	med_OrderNo.requestFocus();
		        	}
		        	else
		        	{
		        		med_OrderNo.setFocusableInTouchMode(false);
		        		med_Contents.requestFocus();
		        		// The reply arrives through mCompleteHandler and saveOrderRecv, which
		        		// fills the views with retrieveOrder.
		        		saveOrder(GlobalLib.JOB_SELECT);
		        	}
		        }
		    }
		});
		med_OrderNo.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			public void onFocusChange(View view, boolean hasfocus)
			{
			    if (hasfocus)
			    {
			        iean = 0;
			    }
			  }
			});
		// Reacts to a finished number entry: at 11 characters the whole text is selected so the
		// next entry replaces it, and a '*' past the first position clears the field. For example,
		// "1234*" gives starPos 4 and is cleared, while "*123" gives 0 and is kept. Clearing
		// re-enters this method with length 0 and starPos -1, which does nothing.
		med_OrderNo.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s) {
				try
				{
		     		iean = s.length();
		            int  starPos = 0;
		            starPos = s.toString().indexOf("*");
		            if(iean == 11)
		            {
		            	med_OrderNo.setSelection(0, med_OrderNo.getText().toString().length());
					}
		            else if (starPos > 0)
		            {
		            	med_OrderNo.setText("");
					}
				}
				catch (Exception ex)
				{
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){}
		});
		// Pointing the next-focus target at the field itself keeps focus there after the Enter
		// key.
		med_OrderNo.setNextFocusDownId(med_OrderNo.getId());
		mtv_DeliveryNo = (TextView)findViewById(R.id.dialog_orderinfo_deliveryno_text);
		mtv_CustName = (TextView)findViewById(R.id.dialog_orderinfo_cust_name_text);
		((ImageView)findViewById(R.id.dialog_orderinfo_customeraddr_image)).setOnClickListener(this);
		mtv_Mobile = (TextView)findViewById(R.id.dialog_orderinfo_mobile_text);
		((ImageView)findViewById(R.id.dialog_orderinfo_phone_call_image)).setOnClickListener(this);
		((ImageView)findViewById(R.id.dialog_orderinfo_sms_image)).setOnClickListener(this);
		med_Contents = (EditText)findViewById(R.id.dialog_orderinfo_contents_edit);
		mtv_Contents = (TextView)findViewById(R.id.dialog_orderinfo_contents_text);
		mtv_Contents.setOnClickListener(this);
		med_Tamt = (EditText)findViewById(R.id.dialog_orderinfo_tamt_edit);
		med_Damt = (EditText)findViewById(R.id.dialog_orderinfo_damt_edit);
		((Button)findViewById(R.id.dialog_orderinfo_damt_0_button)).setOnClickListener(this);
		((Button)findViewById(R.id.dialog_orderinfo_damt_500_button)).setOnClickListener(this);
		((Button)findViewById(R.id.dialog_orderinfo_damt_1000_button)).setOnClickListener(this);
		msp_PayGbn = (Spinner)findViewById(R.id.dialog_orderinfo_pay_gbn_spinner);
		mPayGbnList = AppLibCom.getPayGbn(mContext);
		// The blank first entry lets position 0 stand for no payment type; getCodeIndex is later
		// searched against this same list, so its positions include the blank.
		mPayGbnList.add(0, "");
		ArrayAdapter<String> basicAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, mPayGbnList);
		msp_PayGbn.setAdapter(basicAdapter);
		msp_PayGbn.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				try
				{
					mPayGbn = parent.getItemAtPosition(position).toString();
				}
				catch (Exception ex){}
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		msp_DeliveryGbn = (Spinner)findViewById(R.id.dialog_orderinfo_delivery_gbn_spinner);
		mDeliveryGbnList = AppLibCom.getDeliveryGbn(mContext);
		mDeliveryGbnList.add(0, "");
		ArrayAdapter<String> basicAdapter2 = new ArrayAdapter<String>(mContext, R.layout.spinner_item, mDeliveryGbnList);
		msp_DeliveryGbn.setAdapter(basicAdapter2);
		msp_DeliveryGbn.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				try
				{
					mDeliveryGbn = parent.getItemAtPosition(position).toString();
					// Switches the delivery and pickup panels to match the chosen type whenever
					// the selection changes, including selections set by retrieveOrder.
					SetVisible(mDeliveryGbn);
				}
				catch (Exception ex){}
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		mll_Delivery = (LinearLayout)findViewById(R.id.dialog_orderinfo_delivery_linear);
		med_Postal = (EditText)findViewById(R.id.dialog_orderinfo_postal_edit);
		med_Addr = (EditText)findViewById(R.id.dialog_orderinfo_addr_edit);
		med_Addr2 = (EditText)findViewById(R.id.dialog_orderinfo_addr2_edit);
		med_DoorPw = (EditText)findViewById(R.id.dialog_orderinfo_door_pw_edit);
		mll_PickUp = (LinearLayout)findViewById(R.id.dialog_orderinfo_pickup_linear);
		msp_Branch = (Spinner)findViewById(R.id.dialog_orderinfo_pickup_branch_spinner);
		// mBranchArr is filled in arBranch order so the adapter positions match the list read by
		// the listener below.
		arBranch = (ArrayList<bb_BranchVO>)AppLib.getBranchList(mContext, "Y");
		mBranchArr = new String[arBranch.size()];
		for (int i = 0; i<arBranch.size(); i++)
		 	mBranchArr[i] = arBranch.get(i).branch;
		mAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, mBranchArr);
		msp_Branch.setAdapter(mAdapter);
		msp_Branch.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Relies on the spinner's adapter and arBranch having the same order; a position
				// that arBranch does not hold (an empty list) is ignored.
				if (position < arBranch.size())
					mBranch = arBranch.get(position).branch;
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		((LinearLayout)findViewById(R.id.dialog_orderinfo_pickup_branch_setting_linear)).setOnClickListener(this);
		msp_PicupTime = (Spinner)findViewById(R.id.dialog_orderinfo_pickup_pickup_time_spinner);
		// Entries come from the PickUpTime array resource; only the selected position is stored.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext, R.array.PickUpTime, R.layout.spinner_item);
		msp_PicupTime.setAdapter(adapter);
		msp_PicupTime.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				try
				{
					mPickUpTime = position;
				}
				catch (Exception ex){}
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		med_Memo = (EditText)findViewById(R.id.dialog_orderinfo_memo_edit);
		med_DeliveryMemo = (EditText)findViewById(R.id.dialog_orderinfo_delivery_memo_edit);
		med_TranName = (EditText)findViewById(R.id.dialog_orderinfo_tran_name_edit);
		med_CashReceipt = (EditText)findViewById(R.id.dialog_orderinfo_cash_receipt_edit);
		((ImageView)findViewById(R.id.dialog_orderinfo_order_image)).setOnClickListener(this);
		((ImageView)findViewById(R.id.dialog_orderinfo_packing_image)).setOnClickListener(this);
		((ImageView)findViewById(R.id.dialog_orderinfo_delivery_image)).setOnClickListener(this);
		((ImageView)findViewById(R.id.dialog_orderinfo_complete_image)).setOnClickListener(this);
		((ImageView)findViewById(R.id.dialog_orderinfo_order_cancel_image)).setOnClickListener(this);
		ImageView iv_Receipt = (ImageView)findViewById(R.id.dialog_orderinfo_receipt_image);
		iv_Receipt.setOnClickListener(this);
		// The receipt icon appears only when the printer setting is on.
		if(mSM.getUsePrinter())
			iv_Receipt.setVisibility(View.VISIBLE);
		else
			iv_Receipt.setVisibility(View.GONE);
		((ImageView)findViewById(R.id.dialog_orderinfo_deliverygo_image)).setOnClickListener(this);
		((ImageView)findViewById(R.id.dialog_orderinfo_copy_image)).setOnClickListener(this);
		((Button)findViewById(R.id.dialog_orderinfo_ok_button)).setOnClickListener(this);

	}

	/**
	 * The three delivery-fee buttons are tested outside the else-if chain; their ids match none of
	 * the later ids, so each click still runs exactly one action.
	 */
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.dialog_orderinfo_damt_0_button){ SetDamt(0); }
		if(v.getId() == R.id.dialog_orderinfo_damt_500_button){ SetDamt(500); }
		if(v.getId() == R.id.dialog_orderinfo_damt_1000_button){ SetDamt(1000); }
		if(v.getId() == R.id.dialog_orderinfo_customeraddr_image)
		{
			OpenDialogCustomerAddr();
		}
		else if(v.getId() == R.id.dialog_orderinfo_contents_text)
		{
			OpenDialogOrderDetail();
		}
		else if(v.getId() == R.id.dialog_orderinfo_close_linear)
		{
			DialogDismisser.dismiss(this);
		}
		else if(v.getId() == R.id.dialog_orderinfo_copy_image)
		{
			// Copying clears the order number and ordernumber and sets status "00"; retrieveOrder
			// then reloads the local status fields from these values and re-enables the amount and
			// payment fields. The empty orderno makes the next OK an insert.
			mOrderVO.orderno = "";
			mOrderVO.status = "00";
			mOrderVO.ordernumber = "";
			retrieveOrder();
			GlobalLib.Toast(mContext, "주문이 복사 되었습니다.\n저장버튼을 터치하면 저장 됩니다.");
		}
		else if(v.getId() == R.id.dialog_orderinfo_sms_image)
		{
			try
			{
				// Opens a messaging app addressed to the customer's mobile; if no app can take the
				// intent, startActivity throws and the alert is shown instead.
				Uri uri = Uri.parse("sms:" + mOrderVO.mobile);
				Intent it = new Intent(Intent.ACTION_SENDTO, uri); 
				mContext.startActivity(it);
			}
			catch (Exception ex)
			{
				GlobalLib.AlertDialog(mAlertDialog, "문자앱을 실행할 수 없습니다.");
			}
		}
		else if(v.getId() == R.id.dialog_orderinfo_phone_call_image)
		{
			try
			{
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",  mOrderVO.mobile, null));
				mContext.startActivity(call);
			}
			catch (Exception ex)
			{
				GlobalLib.AlertDialog(mAlertDialog, "전화앱을 실행할 수 없습니다.");
			}
		}
		else if(v.getId() == R.id.dialog_orderinfo_pickup_branch_setting_linear)
		{
			OpenBranchList();
		}
		else if(v.getId() == R.id.dialog_orderinfo_order_image)
		{
			// The status taps only ever set mPacking and mDelivery to "Y". For example, tapping
			// packing and then order gives status "10" with packing still "Y"; only retrieveOrder
			// sets them back.
			mStatus = "10";
			bb_OrderStatusVO orderStatus = new bb_OrderStatusVO(mStatus, mPacking, mDelivery);
			mll_OrderStatus.setStatus(orderStatus);
		}
		else if(v.getId() == R.id.dialog_orderinfo_packing_image)
		{
			mStatus = "22";
			mPacking = "Y";
			bb_OrderStatusVO orderStatus = new bb_OrderStatusVO(mStatus, mPacking, mDelivery);
			mll_OrderStatus.setStatus(orderStatus);
		}
		else if(v.getId() == R.id.dialog_orderinfo_delivery_image)
		{
			mStatus = "24";
			mDelivery = "Y";
			bb_OrderStatusVO orderStatus = new bb_OrderStatusVO(mStatus, mPacking, mDelivery);
			mll_OrderStatus.setStatus(orderStatus);
		}
		else if(v.getId() == R.id.dialog_orderinfo_complete_image)
		{
			mStatus = "30";	//완료
			bb_OrderStatusVO orderStatus = new bb_OrderStatusVO(mStatus, mPacking, mDelivery);
			mll_OrderStatus.setStatus(orderStatus);
		}
		else if(v.getId() == R.id.dialog_orderinfo_order_cancel_image)
		{
			mStatus = "40";	//취소
			bb_OrderStatusVO orderStatus = new bb_OrderStatusVO(mStatus, mPacking, mDelivery);
			mll_OrderStatus.setStatus(orderStatus);
		}
		else if(v.getId() == R.id.dialog_orderinfo_receipt_image)
		{
			// Hands the current order to the print-option dialog as a receipt.
			bb_ReceiptVO vo = new bb_ReceiptVO(); 
			vo.orderVO = mOrderVO;
			AppLib.OpenDialogPrintOption(mContext, vo);
		}
		else if(v.getId() == R.id.dialog_orderinfo_deliverygo_image)
		{
			// A delivery list can be printed only when the order has a positive delivery number.
			if(mOrderVO.deliveryno > 0)
				AppLib.OpenDialogPrintOption(mContext, mOrderVO.order_date, mOrderVO.deliveryno);
			else
				GlobalLib.AlertDialog(mAlertDialog, "배송리스트가 존재하지 않습니다.");
		}
		else if(v.getId() == R.id.dialog_orderinfo_ok_button)
		{
			// With no ordernumber, an empty orderno means insert and anything else means update.
			// With an ordernumber and status "40", the cancel confirmation comes first, and its
			// confirm button always sends an update. Otherwise the same insert or update rule
			// applies.
			if ("".equals(mOrderVO.ordernumber))
			{
				if ("".equals(mOrderVO.orderno))
					saveOrder(GlobalLib.JOB_INSERT);
				else
					saveOrder(GlobalLib.JOB_UPDATE);
			}
			else
			{
				if("40".equals(mStatus))
					showDialog(PROGRESS_DIALOG_CONFIRM_ORDER_CANCEL);	//카드결제건 취소 확인
				else if ("".equals(mOrderVO.orderno))
					saveOrder(GlobalLib.JOB_INSERT);
				else
					saveOrder(GlobalLib.JOB_UPDATE);

			}
		}
	}

	//주문저장 완료 이벤트 리스너 인터페이스
	public interface SaveCompleteListener
	{
		public void OnSaveCompleteEvent(int job_gbn, bb_OrderVO vo);
	}

	//주문저장 완료 이벤트 리스너 설정
	public void setSaveCompleteEvent(SaveCompleteListener listener)
	{
		mSaveCompleteListener = listener;
	}

	/**
	 * Picks which address fields and panel are shown for a delivery type. "픽업" shows the pickup
	 * panel; "택배" shows postal and both address lines; a type containing "배달" shows all four
	 * fields only when the address-detail setting is "Y". Any other value, including the blank
	 * entry, shows the address and door code. gbn must not be null by the time it reaches the
	 * indexOf check.
	 */
	void SetVisible(String gbn)
	{
		if("픽업".equals(gbn))
		{
			med_Postal.setVisibility(View.GONE);
			med_Addr.setVisibility(View.GONE);
			med_Addr2.setVisibility(View.GONE);
			med_DoorPw.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the delivery panel's space, so the layout does not
			// shift when switching to pickup.
			mll_Delivery.setVisibility(View.INVISIBLE);
			mll_PickUp.setVisibility(View.VISIBLE);
		}
		else
		{
			if("택배".equals(gbn))
			{
				med_Postal.setVisibility(View.VISIBLE);
				med_Addr.setVisibility(View.VISIBLE);
				med_Addr2.setVisibility(View.VISIBLE);
				med_DoorPw.setVisibility(View.GONE);
			}
			else if (gbn.indexOf("배달") >= 0)	//'배달'이 포함된 구분
			{
				if("Y".equals(mSM.getUseAddrDetail()))
				{
					med_Postal.setVisibility(View.VISIBLE);
					med_Addr.setVisibility(View.VISIBLE);
					med_Addr2.setVisibility(View.VISIBLE);
					med_DoorPw.setVisibility(View.VISIBLE);
				}
				else
				{
					med_Postal.setVisibility(View.GONE);
					med_Addr.setVisibility(View.VISIBLE);
					med_Addr2.setVisibility(View.GONE);
					med_DoorPw.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				med_Postal.setVisibility(View.GONE);
				med_Addr.setVisibility(View.VISIBLE);
				med_Addr2.setVisibility(View.GONE);
				med_DoorPw.setVisibility(View.VISIBLE);
			}
			mll_Delivery.setVisibility(View.VISIBLE);
			mll_PickUp.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Copies mOrderVO into the local status fields and into every view, including spinner
	 * positions looked up by code, branch and pickup time. Callers replace or change mOrderVO
	 * first.
	 */
	void retrieveOrder()
	{
		mStatus = mOrderVO.status;
		mPacking = mOrderVO.packing;
		mDelivery = mOrderVO.delivery;
		mBranch = mOrderVO.branch;
		mtv_Title.setText(AppLib.getOerderNoDiaplayK(mOrderVO.orderno));
		// Only "W", "B" and "K" set the source icon; any other value leaves whatever image was
		// shown before.
		if ("W".equals(mOrderVO.order_gbn))
		{
			if (mOrderVO.uocode > 0)
				miv_OrderGbn.setImageResource(R.mipmap.ic_09);
			else
				miv_OrderGbn.setImageResource(R.mipmap.ic_url);
		}
		else if ("B".equals(mOrderVO.order_gbn))
			miv_OrderGbn.setImageResource(R.mipmap.band);
		else if ("K".equals(mOrderVO.order_gbn))
			miv_OrderGbn.setImageResource(R.mipmap.kakaostory);
		mll_OrderStatus.setStatus(AppLib.toOrderStatus(mOrderVO));
		mtv_IsrtDate.setText("접수 " + GlobalLib.Str2Date(mOrderVO.isrt_date, "HH:mm"));
		mtv_PackingFinishDate.setText("포장 " + GlobalLib.Str2Date(mOrderVO.packing_finish_time, "HH:mm"));
		mtv_DeliveryStartDate.setText("배송 " + GlobalLib.Str2Date(mOrderVO.delivery_start_time, "HH:mm"));
		mtv_DeliveryNo.setText(""+mOrderVO.deliveryno);
		mtv_CustName.setText(mOrderVO.cust_name);
		mtv_Mobile.setText(GlobalLib.TelFormat(mOrderVO.mobile));
		med_OrderNo.setText(mOrderVO.orderno);
		med_Contents.setText((mOrderVO.contents));
		mtv_Contents.setText(mOrderVO.contents);
		med_Tamt.setText(""+mOrderVO.tamt);
		med_Damt.setText((mOrderVO.damt > 0 ? ""+mOrderVO.damt : ""));
		msp_PayGbn.setSelection(AppLib.getCodeIndex(mPayGbnList, mOrderVO.pay_gbn));
		// An order with an ordernumber locks the total amount and payment type; an empty one
		// leaves both editable.
		if("".equals(mOrderVO.ordernumber))
		{
			med_Tamt.setEnabled(true);
			msp_PayGbn.setEnabled(true);
		}
		else
		{
			med_Tamt.setEnabled(false);
			msp_PayGbn.setEnabled(false);
		}
		msp_DeliveryGbn.setSelection(AppLib.getCodeIndex(mDeliveryGbnList, mOrderVO.delivery_gbn));
		SetVisible(mOrderVO.delivery_gbn);
		med_Postal.setText(mOrderVO.postal);
		med_Addr.setText(mOrderVO.addr);
		med_Addr2.setText(mOrderVO.addr2);
		med_DoorPw.setText(mOrderVO.door_pw);
		med_Memo.setText(mOrderVO.memo);
		med_DeliveryMemo.setText(mOrderVO.delivery_memo);
		med_TranName.setText(mOrderVO.tran_name);
		med_CashReceipt.setText(mOrderVO.cash_receipt);
		msp_Branch.setSelection(AppLib.getBranchIndex(mOrderVO.branch, arBranch));
		msp_PicupTime.setSelection(AppLib.getPickUpTimeIndex(mOrderVO.pickup_time));
		// Selecting the whole order number lets the next typed or scanned number replace it.
		med_OrderNo.setSelection(0, med_OrderNo.getText().toString().length());
		med_OrderNo.setFocusable(true);
		med_OrderNo.requestFocus();
		// When the order has items (tqty above 0), the contents show as read-only text whose tap
		// opens the item editor; otherwise the free-text field is shown.
		if(mOrderVO.tqty > 0){
			mtv_Contents.setVisibility(View.VISIBLE);
			med_Contents.setVisibility(View.GONE);
		}
		else
		{
			mtv_Contents.setVisibility(View.GONE);
			med_Contents.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Empties the order-number field and moves focus to it for a fresh entry.
	 */
	void SetFocus()
	{
		med_OrderNo.setText("");
		GlobalLib.setFocus(med_OrderNo);
	}
	
	/**
	 * A damt of 0 resets the fee to 0; any other value adds to the current fee. For example,
	 * "1500" plus the 500 button gives "2000", and an empty field plus 1000 gives "1000". Text
	 * that is not a plain integer, such as "1,000", throws and its message is shown in an alert.
	 */
	void SetDamt(int damt)
	{
		int dp_damt = 0;
		try
		{
			int cur_damt = "".equals(med_Damt.getText().toString()) ? 0 : Integer.valueOf(med_Damt.getText().toString());
			if(damt != 0)
				dp_damt = cur_damt + damt;
			med_Damt.setText(""+dp_damt);
		}
		catch (Exception ex)
		{
			GlobalLib.AlertDialog(mAlertDialog, ex.toString());
		}
	}

	void saveOrder(int job_gbn)
	{
		// A request already in flight makes this call a no-op until mCompleteHandler clears
		// mProcessing.
		if(mProcessing) return;
		// Stored so that SocketThread and saveOrderRecv know which kind of reply they are
		// handling.
		mJobGbn = job_gbn;
		switch (job_gbn)
		{
			case GlobalLib.JOB_SELECT:
				mParaList = new ArrayList<>(3);
				mParaList.add(new BasicNameValuePair("p0", ""+job_gbn));
				// A number given to the constructor wins over mOrderVO.orderno.
				if(!"".equals(mOrderNo))
					mParaList.add(new BasicNameValuePair("p1", mOrderNo));
				else
					mParaList.add(new BasicNameValuePair("p1", mOrderVO.orderno));
				// Only a select shows the spinner-only progress dialog; insert and update start
				// without one.
				mCurrentProgress = PROGRESS_DIALOG_NOTITLE;
				showDialog(mCurrentProgress);
				break;
			case GlobalLib.JOB_INSERT:
			case GlobalLib.JOB_UPDATE:
				// Free-text fields are read from the views at save time; amounts have commas
				// removed before sending.
				String contents = med_Contents.getText().toString();
				String tamt = med_Tamt.getText().toString().replace(",","");
				String addr = med_Addr.getText().toString();
				String door_pw = med_DoorPw.getText().toString();
				String picup_time = AppLib.getPickUpTime(mPickUpTime);
				String memo = med_Memo.getText().toString();
				String postal = med_Postal.getText().toString();
				String addr2 = med_Addr2.getText().toString();
				String delivery_memo = med_DeliveryMemo.getText().toString();
				String tran_name = med_TranName.getText().toString();
				String cash_receipt = med_CashReceipt.getText().toString();
				String damt = med_Damt.getText().toString().replace(",","");
				// The server reads these by position name, so changing the order or numbering of
				// p0 to p25 changes what each value means.
				mParaList = new ArrayList<>(26);
				mParaList.add(new BasicNameValuePair("p0", ""+job_gbn));
				mParaList.add(new BasicNameValuePair("p1", mOrderVO.orderno));
				mParaList.add(new BasicNameValuePair("p2", mOrderVO.ocodekey));
				mParaList.add(new BasicNameValuePair("p3", mOrderVO.cust_name));
				mParaList.add(new BasicNameValuePair("p4", mOrderVO.order_date));
				mParaList.add(new BasicNameValuePair("p5", mStatus));
				mParaList.add(new BasicNameValuePair("p6", mOrderVO.order_gbn));
				mParaList.add(new BasicNameValuePair("p7", mDeliveryGbn));
				mParaList.add(new BasicNameValuePair("p8", mBranch));
				mParaList.add(new BasicNameValuePair("p9", mOrderVO.mobile));
				mParaList.add(new BasicNameValuePair("p10", contents));
				mParaList.add(new BasicNameValuePair("p11", tamt));
				mParaList.add(new BasicNameValuePair("p12", mPayGbn));
				mParaList.add(new BasicNameValuePair("p13", addr));
				mParaList.add(new BasicNameValuePair("p14", door_pw));
				mParaList.add(new BasicNameValuePair("p15", picup_time));
				mParaList.add(new BasicNameValuePair("p16", memo));
				mParaList.add(new BasicNameValuePair("p17", mOrderVO.ccodekey));
				mParaList.add(new BasicNameValuePair("p18", mPacking)); 
				mParaList.add(new BasicNameValuePair("p19", mDelivery));
				mParaList.add(new BasicNameValuePair("p20", postal));
				mParaList.add(new BasicNameValuePair("p21", addr2));
				mParaList.add(new BasicNameValuePair("p22", delivery_memo));
				mParaList.add(new BasicNameValuePair("p23", tran_name));
				mParaList.add(new BasicNameValuePair("p24", cash_receipt));
				mParaList.add(new BasicNameValuePair("p25", damt));
				break;
		}
		// Every job goes through the same API type; the job itself is told apart by p0.
		StartThread(DefineForApi.APL_SAVE_ORDER);
	}
	
	/**
	 * Handles the reply for whichever job mJobGbn names. A select replaces mOrderVO, notifies
	 * after a save, and refills the views. An insert or update reads the result and chains a
	 * select so the views show the stored order. It returns false after showing an alert when
	 * parsing fails.
	 */
	private boolean saveOrderRecv(String strData)
	{
		try
		{
			mParaStr = strData;
			bb_ResultVO vo = null;
			switch (mJobGbn)
			{
			case GlobalLib.JOB_SELECT:
				mOrderVO = (bb_OrderVO)GlobalLib.getObjectOne(bb_OrderVO.class, strData);
				if(mIsSaved)
				{
					if (mSaveCompleteListener != null)
						mSaveCompleteListener.OnSaveCompleteEvent(mJobGbn, mOrderVO);
					mIsSaved = false;
				}
				retrieveOrder();
				GlobalLib.Toast(getContext(), "완료처리 되었습니다.");
				break;
			case GlobalLib.JOB_INSERT:
			case GlobalLib.JOB_UPDATE:
				vo = (bb_ResultVO)GlobalLib.getObjectOne(bb_ResultVO.class, strData);
				if(mJobGbn == GlobalLib.JOB_INSERT)
				{
					// An insert takes the new key and order number from the result before the
					// re-fetch, and drops the number given to the constructor, so job 1 sends
					// mOrderVO.orderno as p1 and loads the new order, not the copied one.
					mOrderVO.ocodekey = vo.data1;
					mOrderVO.orderno = vo.data2;
					mOrderNo = "";
				}
				mIsSaved = true;
				saveOrder(GlobalLib.JOB_SELECT);
				break;
			}
			return true;
		}
		catch (Exception ex){GlobalLib.SystemAlertDialog(mAlertDialog, "주문저장 처리 데이타 수신처리 실패["+ex.getMessage()+"]"); return false;}
	}

	/**
	 * Runs one HTTP exchange off the UI thread, reading mJobGbn, mCurrentSubType and mParaList
	 * from the dialog when it starts. It hands back either the reply or the system error through
	 * the handler.
	 */
	class SocketThread extends Thread
	{
		Handler mHandler;
		SocketThread(Handler handler){mHandler = handler;}
		public void run()
		{
			Message msg = Message.obtain();
			// A short pause before a select; an interrupt just skips the rest of the wait.
			try { if(mJobGbn == GlobalLib.JOB_SELECT){ Thread.sleep(300); } } catch (InterruptedException e) {}
			CommunicateVO commVo = new CommunicateVO(mContext, mSM.getSessionKey(), mSM.getServerURL(), mCurrentSubType, mParaList);
			// The reply or the error is read from SocketBase right after the call, and setRetMsg
			// packs it into msg for the handler.
			if(SocketBase.CommunicateHTTP(commVo) > 0)
				GlobalLib.setRetMsg(msg, mCurrentSubType, SocketBase.GetRecvMessageNo(), SocketBase.GetRecvData());
			else
				GlobalLib.setRetMsg(msg, mCurrentSubType, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * mProcessing is set before the thread starts so a second tap cannot begin another request
	 * meanwhile; the daemon flag keeps the thread from holding the VM open.
	 */
	private void StartThread(int TypeGbn)
	{
		mProcessing = true;
		mCurrentSubType = TypeGbn;
		mProcessing = true;
		mSocketThread = new SocketThread(mCompleteHandler);
		mSocketThread.setDaemon(true);
		mSocketThread.start();
	}

	/**
	 * Opens the branch editor. Only its save event does any work here; the dismiss and cancel
	 * listeners are empty.
	 */
	private void OpenBranchList()
	{
		mDialogBranchList = new DialogBranchList(mContext);
		mDialogBranchList.setTitle("지점 등록");
		mDialogBranchList.setCanceledOnTouchOutside(false);
		mDialogBranchList.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			public void onDismiss(DialogInterface dialog)
			{
			}
		});
		mDialogBranchList.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog){}
		});
		mDialogBranchList.setSaveCompleteEvent(new DialogBranchList.SaveCompleteListener()
		{
			@Override
			public void OnSaveCompleteEvent(int job_gbn, bb_BranchVO vo)
			{
				// After the branch editor saves and reloads, the list is read again and a new
				// adapter is installed, keeping the spinner positions and arBranch aligned. The
				// spinner's listener, set above, reads arBranch and stays in place.
				arBranch.clear();
				arBranch = (ArrayList<bb_BranchVO>)AppLib.getBranchList(mContext, "Y");
				mBranchArr = new String[arBranch.size()];
				for (int i = 0; i<arBranch.size(); i++)
				 	mBranchArr[i] = arBranch.get(i).branch;
				mAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, mBranchArr);
				msp_Branch.setAdapter(mAdapter);
			}
		});
		mDialogBranchList.show();
	}
	
	/**
	 * Opens the item editor on the shared mOrderVO. On save, contents, total and quantity are
	 * copied into mOrderVO and the views, and the outer listener is told with job code 5. No order
	 * save is sent from here.
	 */
	private void OpenDialogOrderDetail()
	{
		mDialogOrderDetail = new DialogOrderDetail(mContext, mOrderVO);
		mDialogOrderDetail.setTitle("품목수정");
		mDialogOrderDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);// 다이얼로그의 타이틀바 제거
		mDialogOrderDetail.getWindow().setBackgroundDrawable(new ColorDrawable(0));// 다이얼로그의 배경을 투명으로 만듭니다.
		mDialogOrderDetail.setCanceledOnTouchOutside(false);
		mDialogOrderDetail.setOnDismissListener(new DialogInterface.OnDismissListener()
		{ public void onDismiss(DialogInterface dialog){} });
		mDialogOrderDetail.setOnCancelListener(new DialogInterface.OnCancelListener()
		{ public void onCancel(DialogInterface dialog){} });
		mDialogOrderDetail.setSaveCompleteEvent(new DialogOrderDetail.SaveCompleteListener()
		{
			@Override
			public void OnSaveCompleteEvent(bb_OrderVO vo)
			{
				mOrderVO.contents = vo.contents;
				mOrderVO.tamt = vo.tamt;
				mOrderVO.tqty = vo.tqty;
				med_Tamt.setText(""+vo.tamt);
				med_Contents.setText(vo.contents);
				mtv_Contents.setText(vo.contents);
				
				if (mSaveCompleteListener != null)
					mSaveCompleteListener.OnSaveCompleteEvent(5, mOrderVO);
				DialogDismisser.dismiss(mDialogOrderDetail);
			}
		});
		mDialogOrderDetail.show();
	}
	
	/**
	 * Opens the customer address book. On save, mobile, address and door code are copied into
	 * mOrderVO and the views, so the next save sends them.
	 */
	private void OpenDialogCustomerAddr()
	{
		mDialogCustomerAddr = new DialogCustomerAddr(mContext, mOrderVO);
		mDialogCustomerAddr.setTitle("고객주소록");
		mDialogCustomerAddr.requestWindowFeature(Window.FEATURE_NO_TITLE);// 다이얼로그의 타이틀바 제거
		mDialogCustomerAddr.getWindow().setBackgroundDrawable(new ColorDrawable(0));// 다이얼로그의 배경을 투명으로 만듭니다.
		mDialogCustomerAddr.setCanceledOnTouchOutside(false);
		mDialogCustomerAddr.setOnDismissListener(new DialogInterface.OnDismissListener()
		{ public void onDismiss(DialogInterface dialog){} });
		mDialogCustomerAddr.setOnCancelListener(new DialogInterface.OnCancelListener()
		{ public void onCancel(DialogInterface dialog){} });
		mDialogCustomerAddr.setSaveCompleteEvent(new DialogCustomerAddr.SaveCompleteListener()
		{
			@Override
			public void OnSaveCompleteEvent(bb_OrderVO vo)
			{
				mOrderVO.mobile = vo.mobile;
				mOrderVO.addr = vo.addr;
				mOrderVO.door_pw = vo.door_pw;
				mtv_Mobile.setText(GlobalLib.TelFormat(vo.mobile));
				med_Addr.setText(vo.addr);
				med_DoorPw.setText(vo.door_pw);
				DialogDismisser.dismiss(mDialogCustomerAddr);
			}
		});
		mDialogCustomerAddr.show();
	}

	/**
	 * PROGRESS_DIALOG only builds its dialog and returns it without showing it.
	 * PROGRESS_DIALOG_NOTITLE shows first and then sets the custom layout, replacing the content
	 * the ProgressDialog set up when shown. The cancel confirmation returns null.
	 */
	protected Dialog showDialog(int id)
	{
		switch (id)
		{
		case PROGRESS_DIALOG:
			mProgress = new ProgressDialog(mContext);
			mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgress.setTitle("통신중입니다.");
			mProgress.setMessage("잠시만 기다려주세요...");
			return mProgress;
		case PROGRESS_DIALOG_NOTITLE:
			mProgress = new ProgressDialog(mContext);
			mProgress.show();
			mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			mProgress.setContentView(R.layout.custom_progressdialog);
			mProgress.setCancelable(false);
			return mProgress;

		// Confirming sends the update with status "40"; declining sends nothing and leaves the
		// edits in place.
		case PROGRESS_DIALOG_CONFIRM_ORDER_CANCEL:
			new AlertDialog.Builder(mContext)
					.setTitle("링크주문서")
					.setMessage("체크/신용카드 결제건 입니다.\n승인취소 하시겠습니까??")
					.setPositiveButton("취소처리", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							saveOrder(GlobalLib.JOB_UPDATE);
						}
					})
					.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.show();
			break;
		}
		return null;
	}

	/**
	 * Back is swallowed without reaching the base class, so the dialog only closes through the
	 * close area. The 0 key opens a fresh empty order dialog on top of this one, and other keys go
	 * to the base class. An exception is shown as an alert and the key is reported as not handled.
	 */
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
	  switch(keyCode)
	  {
	  case KeyEvent.KEYCODE_BACK: 	//뒤로가기버튼 막기
		  return false;
	  }
	  try
	  {
		  if(keyCode == KeyEvent.KEYCODE_0)
		  {
			  AppLib.OpenDialogOrderInfo(mContext, "");
			  return false;
		  }
		  else
		  {
			  return super.onKeyDown(keyCode, event); 
		  }
	  }
	  catch (Exception ex)
	  {
	   GlobalLib.AlertDialog(mAlertDialog, ex.toString());
	  }
	  return false;
	 }
}
