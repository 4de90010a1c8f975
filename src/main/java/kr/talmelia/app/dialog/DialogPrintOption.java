/*
 * Shows a print-options dialog for one receipt, a batch of receipts, a delivery run list or an
 * item-quantity list, and sends the chosen job to a network receipt printer. onCreate builds the
 * printer spinner, copy toggles and option checkboxes, and writes each choice back through mSM as
 * soon as it changes. The print button calls initPrint, which only connects: WiFiPort through
 * connTask, HoinPrinter with mCallback forwarding to mUIHandler, or BixolonPrinter answering
 * through mHandler. A successful connect then leads into the print routines, directly or through
 * PrintProgress for a receipt batch. Those routines build the layout with ESCPOSPrinter or
 * HoinPrinter.printText, record per-copy results for receipts, and close the brand's connection.
 * PrintProgress ends in printFinish, which hands arReceipt to the SaveCompleteListener and
 * dismisses the dialog.
 */
package kr.talmelia.app.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bixolon.printer.BixolonPrinter;
import com.example.hoinprinterlib.HoinPrinter;
import com.example.hoinprinterlib.module.PrinterCallback;
import com.example.hoinprinterlib.module.PrinterEvent;
import com.dravalor.jpos.printer.ESCPOSPrinter;
import com.dravalor.port.android.WiFiPort;
import com.dravalor.request.android.RequestHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.bb_DeliveryGoVO;
import kr.talmelia.app.vo.bb_OrderItemQtyListVO;
import kr.talmelia.app.vo.bb_OrderVO;
import kr.talmelia.app.vo.bb_PrintersVO;
import kr.talmelia.app.vo.bb_ReceiptVO;
import kr.talmelia.app.vo.bb_ResultVO;
import kr.talmelia.lib.AppLib;
import kr.talmelia.lib.AppLibCom;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.RiwonLog;

/**
 * Implements both listener interfaces itself, so a single onClick and a single onCheckedChanged
 * serve every button and checkbox registered in onCreate and tell them apart by view id.
 */
public class DialogPrintOption extends DialogBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Button mSelectPrinterBtn;
	Spinner msp_Printer;
	/**
	 * Spinner labels, index-aligned with arPrinters, so the position the spinner reports maps
	 * straight to the matching printer record.
	 */
	String[] mPrinters;
	ArrayAdapter<String> mPrinterAdapter;
	
	/**
	 * Each box mirrors one option kept through mSM. onCheckedChanged writes any change back, and
	 * the print routines read the option from mSM rather than from the box.
	 */
	CheckBox mcb_IsPrintMobile, mcb_IsPrintDoorPW, mcb_IsPrint09, mcb_IsDeliveryBarcode; 
	/**
	 * Progress dialog shared with PrintProgress. It is created in onPreExecute, updated from
	 * onProgressUpdate and dismissed in onPostExecute.
	 */
	private ProgressDialog mDlg;

	/**
	 * Created in onCreate with mHandler, so its connection, discovery and status messages all
	 * arrive in that handler on the thread that built this dialog.
	 */
	public BixolonPrinter mBixolonPrinter;
	/**
	 * Message codes of this class's own, handled by mHandler. Case 3 with arg1 11 posts
	 * MESSAGE_END_WORK back to mHandler, where both codes are simply consumed.
	 */
	final int MESSAGE_START_WORK = 0x7ffffffd;
	final int MESSAGE_END_WORK = 0x7ffffffc;
	/**
	 * Holds the most recently started PrintProgress task, whether it was started from connTask or
	 * from mUIHandler.
	 */
	private AsyncTask<Integer, String, Integer> mPrintProgress;
	/**
	 * The print mode is chosen by the constructor. mModePrint decides which panel onCreate shows
	 * and which routine a connect path runs once it succeeds.
	 */
	final int MODE_PRINT_RECEIPT = 1;
	final int MODE_PRINT_DELIVERYGO_LIST = 3;
	final int MODE_PRINT_ORDER_ITEM_QTY_LIST = 5;
	public HoinPrinter mHoinPrinter;
	private final String TAG = "DIALOG_PRINT_OPTION";
	
    /**
     * Batch of receipts. When it is non-empty, PrintProgress prints each one by copying it into
     * mReceiptVO. The single-receipt constructor leaves it empty, and that emptiness is how
     * connTask and mUIHandler tell the two cases apart.
     */
    ArrayList<bb_ReceiptVO> arReceipt = new ArrayList<bb_ReceiptVO>();
    /**
     * The receipt being printed. Every receipt layout reads its orderVO, and printStartOrder
     * writes the copy flags and the display value back into it.
     */
    bb_ReceiptVO mReceiptVO = new bb_ReceiptVO();
    /**
     * Printer records behind the spinner. They are loaded in onCreate and reloaded after the
     * printer list dialog saves.
     */
    ArrayList<bb_PrintersVO> arPrinters = new ArrayList<bb_PrintersVO>();
    /**
     * Rows of one delivery run. In that mode they are both the ListView source and the content
     * printDeliveryGoSeoWoo prints.
     */
    ArrayList<bb_DeliveryGoVO> arDeliveryGo = new ArrayList<bb_DeliveryGoVO>();
	/**
	 * Item and quantity rows. In that mode they are shown in the ListView and printed as the
	 * numbered item table.
	 */
	ArrayList<bb_OrderItemQtyListVO> arOrderItemQtyList = new ArrayList<bb_OrderItemQtyListVO>();
	/**
	 * Orders behind the item list. Only their order numbers are used, in the printed header, and
	 * orders marked isDelete are skipped there.
	 */
	ArrayList<bb_OrderVO> arOrder = new ArrayList<bb_OrderVO>();

	/* 출력물 설정 */
	boolean mCustomerPrint = true, mDeliverPrint = true, mOfficePrint = true;
	boolean mIsNewAll = false, mIsPrintRamt = true, mIsSmsReceiptTelnoSave = false;

	// connect
	private WiFiPort mWiFiPort;
	/**
	 * Set only on the HoinPrinter path, when mUIHandler sees a connected state. It is cleared when
	 * that printer is destroyed after printing or reports a disconnect.
	 */
	public boolean mIsConnected = false;
	private Thread mThread;
	/**
	 * When true, each printer routine returns 0 at once. printStartOrder then records every
	 * selected copy as printed without touching the printer. Nothing in this class sets it.
	 */
	boolean mIsPrinteTest = false;
	/**
	 * Target address. The PRINTER_SEWWOO and PRINTER_HOIN paths load it from mSM in initPrint. The
	 * Bixolon path uses the value already held here: empty starts network discovery, and the first
	 * address found is stored here.
	 */
	String mPrinterIp = "";
	/**
	 * Set to the address by connTask, or to the reported device name by mHandler case 4. It is
	 * only passed into the status string.
	 */
	private String mConnectedDeviceName = null;
	/**
	 * True from a direct Bixolon connect until mHandler sees the connected state. While it is
	 * true, a lost-connection toast triggers a new connect instead of being shown.
	 */
	private boolean mIsTryConnect;

	/**
	 * Rebuilt with the EUC-KR charset by each PRINTER_SEWWOO routine before that routine reads the
	 * printer status.
	 */
	private ESCPOSPrinter posPtr;

	private final char ESC = 0x1B;
	/**
	 * Index of the receipt PrintProgress is working on. printStartOrder closes the connection only
	 * when this equals the last index, and the two list routines print their header only while it
	 * is 0.
	 */
	int mCurrent = 0;

	/**
	 * Text style flags passed to HoinPrinter.printText. printOrderHoin sets them for the name line
	 * and resets them before the body, so their values only matter inside that method.
	 */
	public boolean mCenterPrint = false;
	public boolean mDoubleHeight = false;
	public boolean mDoubleWidth = false;
	public boolean mFontBold = false;
	public boolean mType58 = true;
	/**
	 * Defaults to receipt mode, which the first two constructors keep; the list constructors
	 * overwrite it.
	 */
	int mModePrint = MODE_PRINT_RECEIPT;
    
    /**
     * Callback for the owner of this dialog. printFinish passes arReceipt after printStartOrder
     * has updated each receipt's print flags and receipt_print_display.
     */
    public interface SaveCompleteListener
    {
    	public void OnSaveCompleteEvent(ArrayList<bb_ReceiptVO> arReceipt);
    }

    /**
     * Batch constructor. mModePrint stays MODE_PRINT_RECEIPT, and onCreate labels the print button
     * with the list size.
     */
    public DialogPrintOption(Context context, ArrayList<bb_ReceiptVO> ar) {
        super(context);
        mContext = context;
        arReceipt = ar;
    }
    
    /**
     * Single-receipt constructor. arReceipt stays empty, so the connect paths print this receipt
     * directly instead of through PrintProgress.
     */
    public DialogPrintOption(Context context, bb_ReceiptVO vo) {
        super(context);
        mContext = context;
        mReceiptVO = vo;
    }
    
    /**
     * Delivery-run constructor. It keeps only the date and run number; onCreate loads the rows
     * with AppLibCom.getDeliveryGoList.
     */
    public DialogPrintOption(Context context, String orderDate, int deliveryNo) {
        super(context);
        mContext = context;
        mModePrint = MODE_PRINT_DELIVERYGO_LIST;
        mOrderDate = orderDate;
        mDeliveryNo = deliveryNo;
    }
    
    /**
     * Item-list constructor. arOrderVO supplies the order numbers for the printed header, and
     * arOrderItemVO supplies the rows shown in the list and printed.
     */
    public DialogPrintOption(Context context, ArrayList<bb_OrderVO> arOrderVO, ArrayList<bb_OrderItemQtyListVO> arOrderItemVO) {
        super(context);
        mContext = context;
        mModePrint = MODE_PRINT_ORDER_ITEM_QTY_LIST;
        arOrder = arOrderVO;
        arOrderItemQtyList = arOrderItemVO;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while building the view is shown in an alert and logged. The dialog stays
        // open with whatever was set up before the failure.
        try{
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        	setContentView(R.layout.dialog_printoption);
        	
        	// Widen the dialog window to the full parent width before the views are wired up.
        	WindowManager.LayoutParams wl = getWindow().getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
    		getWindow().setAttributes(wl);
            
        	// The copy flags start from the values last saved through mSM, so the user's previous
        	// choice carries over between dialogs.
        	mCustomerPrint = mSM.getCustomerPrint();
        	mDeliverPrint = mSM.getEmployeePrint();
        	mOfficePrint = mSM.getOfficePrint();
        	
        	// Bixolon LIB Init
        	mBixolonPrinter = new BixolonPrinter(mContext, mHandler, null);

			// Dravalor Setting
			mWiFiPort = WiFiPort.getInstance();

			// Hoin Setting
			mHoinPrinter = HoinPrinter.getInstance(mContext, mCurMode, mCallback);
			mHoinPrinter.switchType(true);
			
            // Both this close area and the close button route to onClick, which dismisses the
            // dialog through DialogDismisser.
            LinearLayout ll_Close = (LinearLayout)findViewById(R.id.dialog_printoption_close_linear);
            ll_Close.setOnClickListener(this);

        	msp_Printer = (Spinner)findViewById(R.id.dialog_printoption_printers_spinner);
        	// Labels are built index by index, so mPrinters[i] always describes arPrinters.get(i).
        	// A PRINTER_BIXOLON entry with an empty ipaddress gets the fixed brand label instead
        	// of a blank after the colon. Every other entry shows location and address.
        	arPrinters = (ArrayList<bb_PrintersVO>) AppLibCom.getPrinterList(mContext);
        	mPrinters = new String[arPrinters.size()];
        	for (int i = 0; i < arPrinters.size(); i++) {
        		// 빅솔론(brand 1)이고 아이피주소가 없으면 '빅솔론'으로 표시.
        		if (arPrinters.get(i).brand == AppLib.PRINTER_BIXOLON) {
					if ("".equals(arPrinters.get(i).ipaddress)) {
						mPrinters[i] = arPrinters.get(i).location + ": " + "빅솔론";
					} else {
						mPrinters[i] = arPrinters.get(i).location + ": " + arPrinters.get(i).ipaddress;
					}
				} else {
					mPrinters[i] = arPrinters.get(i).location + ": " + arPrinters.get(i).ipaddress;
				}
        	}
        	
        	mPrinterAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, mPrinters); 
            msp_Printer.setAdapter(mPrinterAdapter);
        	msp_Printer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
				// Selecting a printer stores its seqno, brand and address through mSM. initPrint
				// later reads the brand and address from mSM, not from the spinner.
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					mSM.setPrinterSeqno(arPrinters.get(position).seqno);
					mSM.setPrinterBrand(arPrinters.get(position).brand);
					mSM.setPrinterIpAddress(arPrinters.get(position).ipaddress);
				}

				public void onNothingSelected(AdapterView<?> view) {
				}
        	});
        	
        	// Find the saved printer's position. A seqno of 0 or less means none was saved, and if
        	// seqnos repeat the last match wins. A Spinner starts on its first item, so only
        	// positions above 0 need setSelection.
        	int selectPos = -1;
        	int printerSeqno = mSM.getPrinterSeqno();
        	if (printerSeqno > 0) {
	        	for (int i = 0; i < arPrinters.size(); i++) {
	        		if (printerSeqno == arPrinters.get(i).seqno) {
	        			selectPos = i;
	        		}
	        	}
        	}
        	if (selectPos > 0) {
        		msp_Printer.setSelection(selectPos);
        	}
        	
            // Opens the printer list editor. Saving there rebuilds this spinner from a fresh list.
            LinearLayout ll_Printer = (LinearLayout)findViewById(R.id.dialog_printoption_setting_linear);
            ll_Printer.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				OpenPrinterList();
    			}
            });
        	
            LinearLayout ll_Location = (LinearLayout)findViewById(R.id.dialog_printoption_receipt_linear);
            LinearLayout ll_Delivery = (LinearLayout)findViewById(R.id.dialog_printoption_delivery_linear);
        	// Receipt mode shows the copy toggles. Both list modes hide them and show the ListView
        	// panel instead.
        	if (mModePrint == MODE_PRINT_RECEIPT) {
        		ll_Location.setVisibility(View.VISIBLE);
        		ll_Delivery.setVisibility(View.GONE);
        	} else if (mModePrint == MODE_PRINT_DELIVERYGO_LIST || mModePrint == MODE_PRINT_ORDER_ITEM_QTY_LIST) {
        		ll_Location.setVisibility(View.GONE);
        		ll_Delivery.setVisibility(View.VISIBLE);
        	}

        	final ImageView iv_PrintCustomer = (ImageView)findViewById(R.id.dialog_printoption_customer_image);
        	// Each toggle flips its flag, swaps the icon (the _o image marks the copy as on,
        	// matching the initial icons set below) and saves the flag through mSM at once.
        	iv_PrintCustomer.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				if (mCustomerPrint) {
    					iv_PrintCustomer.setImageResource(R.mipmap.pinnt01);
    					mCustomerPrint = false;
    				} else {
        				iv_PrintCustomer.setImageResource(R.mipmap.pinnt01_o);
    					mCustomerPrint = true;
    				}
    				mSM.setCustomerPrint(mCustomerPrint);
    			}
        	});

        	// Same toggle pattern for the staff copy. It uses mDeliverPrint, which is stored with
        	// setEmployeePrint.
        	final ImageView iv_PrintEmployee = (ImageView)findViewById(R.id.dialog_printoption_employee_image);
        	iv_PrintEmployee.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				if (mDeliverPrint) {
    					iv_PrintEmployee.setImageResource(R.mipmap.pinnt02);
    					mDeliverPrint = false;
    				} else {
    					iv_PrintEmployee.setImageResource(R.mipmap.pinnt02_o);
    					mDeliverPrint = true;
    				}
    				mSM.setEmployeePrint(mDeliverPrint);
    			}
        	});

        	// Same toggle pattern for the office copy, stored with setOfficePrint.
        	final ImageView iv_PrintOffice = (ImageView)findViewById(R.id.dialog_printoption_office_image);
        	iv_PrintOffice.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				if (mOfficePrint) {
    					iv_PrintOffice.setImageResource(R.mipmap.pinnt03);
    					mOfficePrint = false;
    				} else {
    					iv_PrintOffice.setImageResource(R.mipmap.pinnt03_o);
    					mOfficePrint = true;
    				}
    				mSM.setOfficePrint(mOfficePrint);
    			}
        	});

    		// Set each icon from the loaded flag so the screen matches the saved state before any
    		// tap.
    		if (mCustomerPrint) iv_PrintCustomer.setImageResource(R.mipmap.pinnt01_o); 
			else iv_PrintCustomer.setImageResource(R.mipmap.pinnt01);

    		if (mDeliverPrint) iv_PrintEmployee.setImageResource(R.mipmap.pinnt02_o); 
			else iv_PrintEmployee.setImageResource(R.mipmap.pinnt02);

    		if (mOfficePrint) iv_PrintOffice.setImageResource(R.mipmap.pinnt03_o); 
			else iv_PrintOffice.setImageResource(R.mipmap.pinnt03);


			mcb_IsPrintMobile = (CheckBox)findViewById(R.id.dialog_printoption_is_print_mobile_checkbox);
			// The listener is attached before setChecked, so restoring the saved value calls
			// onCheckedChanged and writes that same value back through mSM. The same order is used
			// for the other three boxes.
			mcb_IsPrintMobile.setOnCheckedChangeListener(this);
			mcb_IsPrintMobile.setChecked(mSM.getIsPrintMobile());

			mcb_IsPrintDoorPW = (CheckBox)findViewById(R.id.dialog_printoption_is_print_door_pw_checkbox);
			mcb_IsPrintDoorPW.setOnCheckedChangeListener(this);
			mcb_IsPrintDoorPW.setChecked(mSM.getIsPrintDoorPW());

			mcb_IsPrint09 = (CheckBox)findViewById(R.id.dialog_printoption_is_print_09_checkbox);
			mcb_IsPrint09.setOnCheckedChangeListener(this);
			mcb_IsPrint09.setChecked(mSM.getIsPrint09());
    				
        	// 카카오톡 리뷰
            LinearLayout ll_KakaoReview = (LinearLayout)findViewById(R.id.dialog_printoption_kakao_linear);
            ll_KakaoReview.setOnClickListener(this);
        	// 밴드게시
            LinearLayout ll_BandPost = (LinearLayout)findViewById(R.id.dialog_printoption_band_linear);
            ll_BandPost.setOnClickListener(this);
        	// SMS 전송
            LinearLayout ll_SMS = (LinearLayout)findViewById(R.id.dialog_printoption_sms_linear);
            ll_SMS.setOnClickListener(this);
        	// URL 복사
            LinearLayout ll_URL = (LinearLayout)findViewById(R.id.dialog_printoption_url_linear);
            ll_URL.setOnClickListener(this);
        	// 배송리스트
            ListView lv_Delivery = (ListView)findViewById(R.id.dialog_printoption_delivery_listview);

			// The delivery barcode box decides, at print time, whether printDeliveryGoSeoWoo adds
			// a barcode under each run row.
			mcb_IsDeliveryBarcode = (CheckBox)findViewById(R.id.dialog_printoption_delivery_barcode_checkbox);
			mcb_IsDeliveryBarcode.setOnCheckedChangeListener(this);
			mcb_IsDeliveryBarcode.setChecked(mSM.getIsDeliveryBarcode());

            // 닫기
            Button btn_Close = (Button)findViewById(R.id.dialog_printoption_close_button);
            btn_Close.setOnClickListener(this);

            // 출력
            Button btn_Print = (Button)findViewById(R.id.dialog_printoption_print_button);
            btn_Print.setOnClickListener(this);

			// Button label. A batch shows its size, so a batch of 3 reads '발행 3 장'. A single
			// receipt shows 1 only when its order number is non-empty; otherwise the layout's own
			// text stays.
			if (mModePrint == MODE_PRINT_RECEIPT) {
            	if (arReceipt.size() == 0) {
            		if (!"".equals(mReceiptVO.orderVO.orderno)) {
            			btn_Print.setText(String.format("발행 %d 장", 1));
            		}
            	} else {
	            	btn_Print.setText(String.format("발행 %d 장", arReceipt.size()));
            	}	
        	} else if (mModePrint == MODE_PRINT_DELIVERYGO_LIST) { 	
        		// Load the run's rows now. The same list later feeds printDeliveryGoSeoWoo, so the
        		// printout matches what the user sees.
        		arDeliveryGo = (ArrayList<bb_DeliveryGoVO>) AppLibCom.getDeliveryGoList(mContext, mOrderDate, mDeliveryNo);
            	DeliveryGoAdapter adr = new DeliveryGoAdapter(mContext, R.layout.dialog_printoption_context, arDeliveryGo);
            	lv_Delivery.setAdapter(adr);

            	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
    				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    				}
            	};
    	
    			// 아이템 클릭 속성 설정
    			lv_Delivery.setOnItemClickListener(clickListener);
    			// 구분선 제거시 setDivider(null)을 호출한다
    			lv_Delivery.setDivider(null);
    			lv_Delivery.clearChoices();

    			// 어댑터 데이터 셋이 바뀔때마다 호출
    			adr.notifyDataSetChanged();
            	
        		// The label counts the run's rows, so an empty run reads '발행 0 건'.
        		btn_Print.setText(String.format("발행 %d 건", arDeliveryGo.size()));
        	} else if (mModePrint == MODE_PRINT_ORDER_ITEM_QTY_LIST) { 	
        		// The item list is already in memory from the constructor, so no load is needed
        		// here.
        		OrderItemQtyAdapter adr = new OrderItemQtyAdapter(mContext, R.layout.dialog_printoption_orderitemqty_context, arOrderItemQtyList);
            	lv_Delivery.setAdapter(adr);

            	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
    				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    				}
            	};
    	
    			// 아이템 클릭 속성 설정
    			lv_Delivery.setOnItemClickListener(clickListener);
    			// 구분선 제거시 setDivider(null)을 호출한다
    			lv_Delivery.setDivider(null);
    			lv_Delivery.clearChoices();

    			// 어댑터 데이터 셋이 바뀔때마다 호출
    			adr.notifyDataSetChanged();
            	
        		// The label counts item rows, not orders.
        		btn_Print.setText(String.format("발행 %d 건", arOrderItemQtyList.size()));
        	}
        } catch(Exception e) {
        	GlobalLib.AlertDialog(mAlertDialog, e.toString());
        	RiwonLog.e(e.toString());
        }
    }
    
	/**
	 * Close targets dismiss the dialog. The print button starts the connect sequence in initPrint,
	 * and printing follows only once the chosen printer reports a connection.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_printoption_close_linear) {
			DialogDismisser.dismiss(this);
		} else if (v.getId() == R.id.dialog_printoption_close_button) {
			DialogDismisser.dismiss(this);
		} else if (v.getId() == R.id.dialog_printoption_print_button) {
            initPrint();
		} else if (v.getId() == R.id.dialog_printoption_sms_linear) {
		} else if (v.getId() == R.id.dialog_printoption_url_linear) {
		} else {
		}
	}
	
	/**
	 * Saves each option through mSM the moment it changes. The print routines read these values
	 * from mSM, so a change applies to the next copy printed.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.dialog_printoption_is_print_mobile_checkbox) {
			mSM.setIsPrintMobile(isChecked);
		} else if (buttonView.getId() == R.id.dialog_printoption_is_print_door_pw_checkbox) {
			mSM.setIsPrintDoorPW(isChecked);
		} else if (buttonView.getId() == R.id.dialog_printoption_is_print_09_checkbox) {
			mSM.setIsPrint09(isChecked);
		} else if (buttonView.getId() == R.id.dialog_printoption_delivery_barcode_checkbox) {
			mSM.setIsDeliveryBarcode(isChecked);
		}
	}

	private SaveCompleteListener mSaveCompleteListener;
	/**
	 * Keeps a single listener; a second call replaces the first.
	 */
	public void setSaveCompleteEvent(SaveCompleteListener eventListener)
    {
    	mSaveCompleteListener = eventListener;  
    }

	/**
	 * Validates and connects but never prints itself. Printing starts later from
	 * connTask.onPostExecute, mUIHandler or mHandler, once the chosen brand reports a connection.
	 */
	private void initPrint() {
		try {
			// Print Check
			if (mModePrint == MODE_PRINT_RECEIPT) {
				// In receipt mode at least one of the three copies must be on, or nothing is
				// connected.
				if (!mCustomerPrint && !mDeliverPrint && !mOfficePrint) {
					GlobalLib.AlertDialog(mAlertDialog, "고객용, 직원용, 사무실용 중 한가지 이상 선택하세요.");
					return;
				}
			} else if (mModePrint == MODE_PRINT_DELIVERYGO_LIST) {
			} else if (mModePrint == MODE_PRINT_ORDER_ITEM_QTY_LIST) {
			}

			// 0: 세우, 2: 호인, 그 외: 빅솔론
			if (mSM.getPrinterBrand() == AppLib.PRINTER_SEWWOO) {
				// An empty saved address stops here with an alert. Otherwise connTask connects off
				// the main thread and starts printing when it is done.
				mPrinterIp = mSM.getPrinterIpAddress();
				mPrinterIp = GlobalLib.IsNull(mPrinterIp, "");
				if ("".equals(mPrinterIp)) {
					GlobalLib.AlertDialog(mAlertDialog, "프린터 아이피를 확인하세요.");
					return;
				} else {
					wifiConn();
				}
			} else if (mSM.getPrinterBrand() == AppLib.PRINTER_HOIN) {
				mPrinterIp = mSM.getPrinterIpAddress();
				mPrinterIp = GlobalLib.IsNull(mPrinterIp, "");
				if ("".equals(mPrinterIp)) {
					GlobalLib.AlertDialog(mAlertDialog, "프린터 아이피를 확인하세요.");
					return;
				} else {
					// HoinPrinter reports through mCallback, which forwards to mUIHandler.
					// Printing starts there when a connected state arrives.
					mHoinPrinter.connect(mPrinterIp);
				}
			} else {
				// For any other brand, mPrinterIp is the field's current value, not the saved
				// address. Empty starts network discovery, answered in mHandler case 12; otherwise
				// it connects directly.
				if ("".equals(mPrinterIp)) {
					mBixolonPrinter.findNetworkPrinters(3000);
				} else {
					// Marks a direct connect in progress, so mHandler retries when the
					// lost-connection toast arrives.
					mIsTryConnect = true;
					mBixolonPrinter.connect(mPrinterIp, 9100, 5000);
				}
			}
		} catch (Exception e) {
			// Any exception thrown while connecting is shown as a printer-initialisation alert,
			// and the dialog stays open.
			GlobalLib.AlertDialog(mAlertDialog, "프린터 초기화 오류" + "\n" + e.toString());
		}
	}
	
	/**
	 * Reports to the listener before dismissing, so the owner sees the updated print flags. For a
	 * single-receipt dialog the list passed is empty.
	 */
	private void printFinish() {
        if (mSaveCompleteListener != null) mSaveCompleteListener.OnSaveCompleteEvent(arReceipt);
        DialogDismisser.dismiss(this);
	}

	// Connect Printer
	private void wifiConn() throws IOException {
		// An AsyncTask keeps the socket connect off the main thread. The address is passed as its
		// only parameter.
		connTask task = new connTask();
		task.execute(mPrinterIp);
	}

	// DisConnect Printer
	private void wifiDisConn() throws IOException, InterruptedException {
		// mThread is the request-handler thread started after a successful Dravalor connect, and it
		// is interrupted along with the port.
		mWiFiPort.disconnect();
		mThread.interrupt();
		setStatus("");
	}

	// Print Start
	private void printStartOrder() throws InterruptedException {
		// Prints the selected copies of mReceiptVO, saves which ones succeeded, then closes the
		// connection when this is the last or only receipt.
		try {
			int customerResult = 1;
			int deliverResult = 1;
			int officeResult = 1;
			int pCnt = 0;   // 출력할 장수

			// Example: customer and office on, staff off, gives pCnt 2. The customer copy leaves 1
			// (lastPage false), and the office copy leaves 0 (lastPage true).
			if (mCustomerPrint) pCnt++;                 	// 고객용
			if (mDeliverPrint) pCnt++;                 	// 직원용
			if (mOfficePrint) pCnt++;                 	// 사무실용

			if (pCnt == 0) {
				GlobalLib.AlertDialog(mAlertDialog, "고객용, 직원용, 사무실용 중 한가지 이상 선택하세요.");
				return;
			}

			if (mCustomerPrint) {        // 고객용
				pCnt--;
				customerResult = printOrder(0, (pCnt == 0));
			}
			if (mDeliverPrint) {            // 직원용
				pCnt--;
				deliverResult = printOrder(1, (pCnt == 0));
			}
			if (mOfficePrint) {            // 사무실용
				pCnt--;
				officeResult = printOrder(2, (pCnt == 0));
			}
			
			// A copy counts as printed only when its routine returned 0, and unselected copies
			// keep 1. Example: customer returns 0 and office returns 16, giving print_customer 1,
			// print_deliver 0 and print_office 0.
			mReceiptVO.orderVO.print_customer = (customerResult == 0) ? 1 : 0;
			mReceiptVO.orderVO.print_deliver = (deliverResult == 0) ? 1 : 0;
			mReceiptVO.orderVO.print_office = (officeResult == 0) ? 1 : 0;
			// The flags are saved for every receipt even if no copy printed. Only a zero error_no
			// copies data1 into receipt_print_display.
			bb_ResultVO result = AppLib.saveReceiptPrintCount(mContext, mReceiptVO.orderVO);
			if (result.error_no == 0) {
				mReceiptVO.orderVO.receipt_print_display = result.data1;
			}

			// In a batch the connection stays open between receipts and closes after index size -
			// 1. A single receipt closes it right away. On PRINTER_SEWWOO the address field is
			// cleared as well.
			if (arReceipt.size() > 0) {
				if (mCurrent == (arReceipt.size() - 1)) {
					if (mSM.getPrinterBrand() == AppLib.PRINTER_SEWWOO) {
						mPrinterIp = "";
						wifiDisConn();
					} else if (mSM.getPrinterBrand() == AppLib.PRINTER_BIXOLON) {
						mBixolonPrinter.disconnect();
					} else if (mSM.getPrinterBrand() == AppLib.PRINTER_HOIN) {
						mHoinPrinter.destroy();
						mIsConnected = false;
					}
				}
			} else {
				if (mSM.getPrinterBrand() == AppLib.PRINTER_SEWWOO) {
					mPrinterIp = "";
					wifiDisConn();
				} else if (mSM.getPrinterBrand() == AppLib.PRINTER_BIXOLON) {
					mBixolonPrinter.disconnect();
				} else if (mSM.getPrinterBrand() == AppLib.PRINTER_HOIN) {
					mHoinPrinter.destroy();
					mIsConnected = false;
				}
			}
		} catch (Exception e) {
			// Errors here, including disconnect failures, end in a toast and are not rethrown, so
			// a PrintProgress loop goes on to the next receipt.
			GlobalLib.Toast(mContext, e.toString());
		}
	}
	

	/**
	 * Returns the printer status, where 0 means printed, for the two brands with routines. Any
	 * other brand gets 1, which printStartOrder records as not printed. -1 comes back only when a
	 * routine throws.
	 */
	private int printOrder(int printType, boolean lastPage) throws InterruptedException {
		int result = -1;
		
		try {
			if (mSM.getPrinterBrand() == AppLib.PRINTER_SEWWOO) {
				result = printOrderSeoWoo(printType, lastPage);
			} else if (mSM.getPrinterBrand() == AppLib.PRINTER_HOIN) {
				result = printOrderHoin(printType, lastPage);
			} else {
				result = 1;
			}
		} catch (Exception e) {
			GlobalLib.AlertDialog(mAlertDialog, "프린터오류" + "\n" + e.toString());
		}

		return result;
	}
	
	/**
	 * Prints the run list for PRINTER_SEWWOO only; other brands get 1. Both branches then close
	 * the current brand's connection, so the result does not change what happens next.
	 */
	private int printDeliveryGo() throws InterruptedException {
		int result = -1;

		try {
			if (mSM.getPrinterBrand() == AppLib.PRINTER_SEWWOO) {
				result = printDeliveryGoSeoWoo();
			} else {
				result = 1;
			}
			
			if (result > 0) {
				if (mSM.getPrinterBrand() == AppLib.PRINTER_SEWWOO) {
					mPrinterIp = "";
					wifiDisConn();
				} else if (mSM.getPrinterBrand() == AppLib.PRINTER_BIXOLON) {
					mBixolonPrinter.disconnect();
				} else if (mSM.getPrinterBrand() == AppLib.PRINTER_HOIN) {
					mHoinPrinter.destroy();
					mIsConnected = false;
				}
			} else {
				if (mSM.getPrinterBrand() == AppLib.PRINTER_SEWWOO) {
					mPrinterIp = "";
					wifiDisConn();
				} else if (mSM.getPrinterBrand() == AppLib.PRINTER_BIXOLON) {
					mBixolonPrinter.disconnect();
				} else if (mSM.getPrinterBrand() == AppLib.PRINTER_HOIN) {
					mHoinPrinter.destroy();
					mIsConnected = false;
				}
			}
		} catch (Exception e) {
			GlobalLib.AlertDialog(mAlertDialog, "프린터오류" + "\n" + e.toString());
		}

		return result;
	}
	
	/**
	 * Same flow as printDeliveryGo, for the item table. It is the routine PrintProgress calls in
	 * item-list mode, so it closes the connection itself.
	 */
	private int printOrderItemQtyList() throws InterruptedException {
		int result = -1;

		try {
			if (mSM.getPrinterBrand() == AppLib.PRINTER_SEWWOO) {
				result = printOrderItemQtyListSeoWoo();
			} else {
				result = 1;
			}
			
			if (result > 0) {
				if (mSM.getPrinterBrand() == AppLib.PRINTER_SEWWOO) {
					mPrinterIp = "";
					wifiDisConn();
				} else if (mSM.getPrinterBrand() == AppLib.PRINTER_BIXOLON) {
					mBixolonPrinter.disconnect();
				} else if (mSM.getPrinterBrand() == AppLib.PRINTER_HOIN) {
					mHoinPrinter.destroy();
					mIsConnected = false;
				}
			} else {
				if (mSM.getPrinterBrand() == AppLib.PRINTER_SEWWOO) {
					mPrinterIp = "";
					wifiDisConn();
				} else if (mSM.getPrinterBrand() == AppLib.PRINTER_BIXOLON) {
					mBixolonPrinter.disconnect();
				} else if (mSM.getPrinterBrand() == AppLib.PRINTER_HOIN) {
					mHoinPrinter.destroy();
					mIsConnected = false;
				}
			}
		} catch (Exception e) {
			GlobalLib.AlertDialog(mAlertDialog, "프린터오류" + "\n" + e.toString());
		}

		return result;
	}

	/**
	 * Lays out one copy of mReceiptVO. printType 0, 1 and 2 select the customer, staff and office
	 * copies, and any other value prints the generic title. Returns the status read before
	 * printing, so 0 means the copy was sent. If reading the status throws IOException, it returns
	 * 0 without printing.
	 */
	private int printOrderSeoWoo(int printType, boolean lastPage) throws InterruptedException {
		if (mIsPrinteTest) return 0;
		
		posPtr = new ESCPOSPrinter("EUC-KR");
		int printerSts;

		try {
			printerSts = posPtr.printerSts();
		} catch (IOException e1) {
			e1.printStackTrace();
			return 0;
		}

		// 정상 상태가 아니면 출력하지 않는다.
		if (printerSts != 0) {
			return printerSts;
		}
		if (printerSts == 4) {
			GlobalLib.Toast(mContext, "프린터 용지가 부족합니다...");
		} else if (printerSts == 16) {
			GlobalLib.AlertDialog(mAlertDialog, "프린터 커버가 열려 있습니다.\n닫아 주세요.");
			return printerSts;
		} else if (printerSts == 32) {
			GlobalLib.AlertDialog(mAlertDialog, "프린터 용지가 없습니다.");
			return printerSts;
		}
		
		try {
			StringBuffer sb = new StringBuffer();
			// Options are read from mSM on each call, so a change made between copies takes effect
			// on the next one.
			boolean isPrintMobile = mSM.getIsPrintMobile();
			boolean isPrintDoorPW = mSM.getIsPrintDoorPW();
			boolean isPrint09 = mSM.getIsPrint09();

			posPtr.lineFeed(4);
			sb.append(mReceiptVO.orderVO.cust_name + " 님");
			posPtr.printAndroidFont(sb.toString(), 512, 37, 1);

			sb = new StringBuffer();
			sb.append("==========================" + "\n");
			// The '09-' prefix goes on the customer copy only when the 09 option is on and uocode
			// is positive. Staff and office copies get it whenever uocode is positive.
			if (printType == 0) {
				if (isPrint09 && mReceiptVO.orderVO.uocode > 0) {
					sb.append("09-고객용" + "\n"); 
				} else {
					sb.append("고객용" + "\n"); 
				}
			} else if (printType == 1) { 
				if (mReceiptVO.orderVO.uocode > 0) {
					sb.append("09-직원용" + "\n"); 
				} else {
					sb.append("직원용" + "\n"); 
				}
			} else if (printType == 2) { 
				if (mReceiptVO.orderVO.uocode > 0) {
					sb.append("09-사무실용" + "\n"); 
				} else {
					sb.append("사무실용" + "\n"); 
				}
			} else {
				sb.append("거래명세서" + "\n"); 
			}
			posPtr.printText(sb.toString(), 1, 0, 0);
			posPtr.lineFeed(1);

			sb = new StringBuffer();
			sb.append(AppLib.getOerderNoDiaplay(mReceiptVO.orderVO.orderno));
			posPtr.printAndroidFont(sb.toString(), 512, 37, 0);

			sb = new StringBuffer();
			// The weekday is derived from order_date, while the date and time printed come from
			// isrt_date.
			sb.append("주문일시: " + mReceiptVO.orderVO.isrt_date + " " + GlobalLib.getDayName(mReceiptVO.orderVO.order_date) + "요일" + "\n");
			sb.append("출력일시: " + GlobalLib.getToday("yyyy-MM-dd HH:mm:ss") + " " + mSM.getUserName() + "\n");

			// The mobile line appears on the customer copy only when its option is on. Staff and
			// office copies always show it.
			if (printType == 0) {
				if (isPrintMobile) {
					sb.append("휴 대 폰: " + GlobalLib.TelFormat(mReceiptVO.orderVO.mobile) + "\n");
				}
			} else {
				sb.append("휴 대 폰: " + GlobalLib.TelFormat(mReceiptVO.orderVO.mobile) + "\n");
			}
			
			posPtr.printText(sb.toString(), 0, 0, 0);

			sb = new StringBuffer();
			// Customer copy address: any delivery_gbn containing '배달' shows addr, plus addr2 when
			// address detail is 'Y' and addr2 is non-empty, plus door_pw in brackets when that
			// option is on. '픽업' shows branch and time. Any other type shows addr and the optional
			// door_pw, never addr2.
			if ( printType == 0 ) {
				if (mReceiptVO.orderVO.delivery_gbn.indexOf("배달") >= 0) {
					if (isPrintDoorPW) {
						if ("Y".equals(mSM.getUseAddrDetail())) {
							sb.append(mReceiptVO.orderVO.addr + (("".equals(mReceiptVO.orderVO.addr2)) ? "" : (" " + mReceiptVO.orderVO.addr2)) + " [" + mReceiptVO.orderVO.door_pw + "]");
						} else {
							sb.append(mReceiptVO.orderVO.addr + " [" + mReceiptVO.orderVO.door_pw + "]");
						}
					} else {
						if ("Y".equals(mSM.getUseAddrDetail())) {
							sb.append(mReceiptVO.orderVO.addr + (("".equals(mReceiptVO.orderVO.addr2)) ? "" : (" " + mReceiptVO.orderVO.addr2)));
						} else {
							sb.append(mReceiptVO.orderVO.addr);
						}
					}
				} else if ("픽업".equals(mReceiptVO.orderVO.delivery_gbn)) {
					sb.append("픽    업: " + mReceiptVO.orderVO.branch + " " + GlobalLib.TimeFormat(mReceiptVO.orderVO.pickup_time));
				} else {
					if (isPrintDoorPW) {
						sb.append(mReceiptVO.orderVO.addr + " [" + mReceiptVO.orderVO.door_pw + "]");
					} else {
						sb.append(mReceiptVO.orderVO.addr);
					}
				}

				posPtr.printAndroidFont(sb.toString(), 512, 37, 0);
			} else {
				// Staff and office copies never show door_pw. '택배' always appends a non-empty
				// addr2, whatever the address-detail setting. '배달' appends it only when that
				// setting is 'Y'.
				if (mReceiptVO.orderVO.delivery_gbn.indexOf("배달") >= 0) {
					if ("Y".equals(mSM.getUseAddrDetail())) {
						sb.append("주    소: " + mReceiptVO.orderVO.addr + (("".equals(mReceiptVO.orderVO.addr2)) ? "" : (" " + mReceiptVO.orderVO.addr2)) + "\n");
					} else {
						sb.append("주    소: " + mReceiptVO.orderVO.addr + "\n"); 
					}
				} else if ("픽업".equals(mReceiptVO.orderVO.delivery_gbn)) {
					sb.append("픽    업: " + mReceiptVO.orderVO.branch + " " + GlobalLib.TimeFormat(mReceiptVO.orderVO.pickup_time) + "\n");
				} else if ("택배".equals(mReceiptVO.orderVO.delivery_gbn)) {
					sb.append("주    소: " + mReceiptVO.orderVO.addr + (("".equals(mReceiptVO.orderVO.addr2)) ? "" : (" " + mReceiptVO.orderVO.addr2)) + "\n");
				} else {
					sb.append("주    소: " + mReceiptVO.orderVO.addr + "\n");
				}
				
				posPtr.printText(sb.toString(), 0, 0, 0);
			}

			sb = new StringBuffer();
			sb.append(GlobalLib.StrFormatF("", "=", 42));
			sb.append("\n");
			sb.append(mReceiptVO.orderVO.contents + "\n\n");
			sb.append(GlobalLib.StrFormatF("", "-", 42));
			sb.append("\n");
			sb.append(GlobalLib.StrFormatF("결제방법: " + GlobalLib.StrFormatL(mReceiptVO.orderVO.pay_gbn, " ", 32), " ", 42));
			sb.append("\n");
			sb.append(GlobalLib.StrFormatF("주문금액: " + GlobalLib.StrFormatL(GlobalLib.MoneyFormat(mReceiptVO.orderVO.tamt), " ", 32), " ", 42));
			sb.append("\n");
			// The discount line appears only for a positive damt. The total below subtracts damt
			// in either case.
			if (mReceiptVO.orderVO.damt > 0) {
				sb.append(GlobalLib.StrFormatF("할인금액: " + GlobalLib.StrFormatL(GlobalLib.MoneyFormat(mReceiptVO.orderVO.damt), " ", 32), " ", 42));
				sb.append("\n");
			}
			sb.append(GlobalLib.StrFormatF("", "-", 42));
			sb.append("\n");
			posPtr.printText(sb.toString(), 0, 0, 0);

			sb = new StringBuffer();
			// The total is tamt minus damt: tamt 25000 with damt 3000 prints 22000 through
			// MoneyFormat.
			sb.append("합계: " + GlobalLib.MoneyFormat(mReceiptVO.orderVO.tamt - mReceiptVO.orderVO.damt) + " ");
			posPtr.printAndroidFont(sb.toString(), 512, 37, 2);
			// Each memo block starts with its own line feed. When both memos are empty, this
			// single feed keeps the gap before the closing rule.
			if ("".equals(mReceiptVO.orderVO.memo) && "".equals(mReceiptVO.orderVO.delivery_memo)) {
				posPtr.lineFeed(1);
			}

			if (!"".equals(mReceiptVO.orderVO.memo)) {
				posPtr.lineFeed(1);
				sb = new StringBuffer();
				sb.append("[요청사항]" + "\n");
				posPtr.printText(sb.toString(), 0, 0, 0);
				sb = new StringBuffer();
				sb.append(mReceiptVO.orderVO.memo);
				posPtr.printAndroidFont(sb.toString(), 512, 37, 0);
			}
			if (!"".equals(mReceiptVO.orderVO.delivery_memo)) {
				posPtr.lineFeed(1);
				sb = new StringBuffer();
				sb.append ("[배송시 요청사항]" + "\n");
				posPtr.printText(sb.toString(), 0, 0, 0);
				sb = new StringBuffer();
				sb.append(mReceiptVO.orderVO.delivery_memo);
				posPtr.printAndroidFont(sb.toString(), 512, 37, 0);
			}

			// 사무실용일 경우 입금자명/현금영수증을 추가한다.
			if (printType == 2) {
				// One blank line precedes the office block only when at least one of the two
				// fields will print.
				if (!"".equals(mReceiptVO.orderVO.tran_name) || !"".equals(mReceiptVO.orderVO.cash_receipt)) {
					posPtr.lineFeed(1);
				}

				if (!"".equals(mReceiptVO.orderVO.tran_name)) {
					sb = new StringBuffer();
					sb.append("입금자명: " + mReceiptVO.orderVO.tran_name + "\n") ;
					posPtr.printText(sb.toString(), 0, 0, 0);
				}

				if (!"".equals(mReceiptVO.orderVO.cash_receipt)) {
					sb = new StringBuffer();
					sb.append("현금영수증: " + mReceiptVO.orderVO.cash_receipt + "\n");
					posPtr.printText(sb.toString(), 0, 0, 0);
				}
			}

			sb = new StringBuffer();
			sb.append(GlobalLib.StrFormatF("", "=", 42) + "\n");
			posPtr.printText(sb.toString(), 0, 0, 0);

			// 고객용일 경우 우리 회사정보를 추가한다.
			if (printType == 0) {
				// Each non-empty company field from mSM takes one line. Nothing is sent when every
				// field is empty.
				sb = new StringBuffer();
				if (!"".equals(mSM.getReceiptSangho())) sb.append(mSM.getReceiptSangho() + "\n");
				if (!"".equals(mSM.getReceiptCompRegno())) sb.append(mSM.getReceiptCompRegno() + "\n");
				if (!"".equals(mSM.getReceiptAddr1())) sb.append(mSM.getReceiptAddr1() + "\n");
				if (!"".equals(mSM.getReceiptAddr2())) sb.append(mSM.getReceiptAddr2() + "\n");
				if (!"".equals(mSM.getReceiptMobile())) sb.append(mSM.getReceiptMobile() + "\n");
				if (!"".equals(mSM.getReceiptTelno())) sb.append(mSM.getReceiptTelno() + "\n");
				if (!"".equals(mSM.getReceiptFaxno())) sb.append(mSM.getReceiptFaxno() + "\n");
				if (!"".equals(mSM.getReceiptAccountInfo())) sb.append(mSM.getReceiptAccountInfo() + "\n");
				if (!"".equals(mSM.getReceiptAccountInfo2())) sb.append(mSM.getReceiptAccountInfo2() + "\n");
				if (!"".equals(sb.toString())) {
					posPtr.printText(sb.toString(), 0, 0, 0);
				}
			}

			sb = new StringBuffer();
			sb.append("\n");
			sb.append("\n");
			sb.append("\n");
			posPtr.printText(sb.toString(), 0, 0, 0);

			AppLib.OrderNo2EAN8(mReceiptVO.orderVO.orderno);
			// 바코드 값은 주문번호 끝에 '*'을 붙인다.
			// The same fixed barcode arguments are used for receipts and delivery rows.
			posPtr.printBarCode(mReceiptVO.orderVO.orderno + "*", 110, 70, 2, 1, 2);
			// Feed, then cut, ends this copy, so each copy comes out as a separate slip.
			posPtr.lineFeed(6);
			posPtr.cutPaper();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return printerSts;
	}
	
	/**
	 * Prints the whole run as one job: a header taken from the first row, then one block per order
	 * sent with printAndroidFont. A barcode follows each block when the delivery barcode option is
	 * on.
	 */
	private int printDeliveryGoSeoWoo() throws InterruptedException {
		if (mIsPrinteTest) return 0;
		
		posPtr = new ESCPOSPrinter("EUC-KR");
		int printerSts;

		try {
			printerSts = posPtr.printerSts();
		} catch (IOException e1) {
			e1.printStackTrace();
			return 0;
		}

		// 정상 상태가 아니면 출력하지 않는다.
		if (printerSts != 0) {
			return printerSts;
		}
		if (printerSts == 4) {
			GlobalLib.Toast(mContext, "프린터 용지가 부족합니다...");
		} else if (printerSts == 16) {
			GlobalLib.AlertDialog(mAlertDialog, "프린터 커버가 열려 있습니다.\n닫아 주세요.");
			return printerSts;
		} else if (printerSts == 32) {
			GlobalLib.AlertDialog(mAlertDialog, "프린터 용지가 없습니다.");
			return printerSts;
		}

		try {
			StringBuffer sb = new StringBuffer();

			// The header prints only while mCurrent is 0. PrintProgress changes mCurrent only in
			// receipt mode, so it stays 0 here unless an earlier receipt batch set it.
			if (mCurrent == 0) {
				posPtr.lineFeed(4);
				sb.append(arDeliveryGo.get(0).deliveryno + " 차 배송");
				posPtr.printAndroidFont(sb.toString(), 512, 37, 1);

				sb = new StringBuffer();
				sb.append("================================" + "\n");
				posPtr.printText(sb.toString(), 1, 0, 0);

				sb = new StringBuffer();
				sb.append("배송시작: " + arDeliveryGo.get(0).start_time + "\n");
				sb.append("출력일시: " + GlobalLib.getToday("yyyy-MM-dd HH:mm:ss") + " " + mSM.getUserName() + "\n");
				posPtr.printText(sb.toString(), 0, 0, 0);
				posPtr.lineFeed(2);
			}

			for (int i = 0; i < arDeliveryGo.size(); i++) {
				sb = new StringBuffer();
				sb.append(AppLib.getOerderNoDiaplay(arDeliveryGo.get(i).orderno, true) + "\n");

				// Rows compare delivery_gbn exactly here, while the receipt layout tests for the
				// substring '배달'. Pickup rows show branch and time and leave out the door code and
				// memo.
				if ("배달".equals(arDeliveryGo.get(i).delivery_gbn)) {
					sb.append(arDeliveryGo.get(i).delivery_gbn + ": " + arDeliveryGo.get(i).addr + "\n");
					if (!"".equals(arDeliveryGo.get(i).door_pw)) {
						sb.append("[" + arDeliveryGo.get(i).door_pw + "]" + "\n");
					}
					sb.append("금액: " + GlobalLib.MoneyFormat(arDeliveryGo.get(i).tamt) + " [" + arDeliveryGo.get(i).pay_gbn + "]" + "\n");
					if (!"".equals(arDeliveryGo.get(i).delivery_memo)) {
						sb.append("요청: " + arDeliveryGo.get(i).delivery_memo + "\n");
					}
				} else if ("픽업".equals(arDeliveryGo.get(i).delivery_gbn)) {
					sb.append(arDeliveryGo.get(i).delivery_gbn + ": " + arDeliveryGo.get(i).branch + " " + GlobalLib.TimeFormat(arDeliveryGo.get(i).pickup_time) + "\n");
					sb.append("금액: " + GlobalLib.MoneyFormat(arDeliveryGo.get(i).tamt) + " [" + arDeliveryGo.get(i).pay_gbn + "]" + "\n");
				} else {
					sb.append(arDeliveryGo.get(i).delivery_gbn + ": " + arDeliveryGo.get(i).addr + "\n");
					if (!"".equals(arDeliveryGo.get(i).door_pw)) {
						sb.append("[" + arDeliveryGo.get(i).door_pw + "]" + "\n");
					}

					sb.append("금액: " + GlobalLib.MoneyFormat(arDeliveryGo.get(i).tamt) + " [" + arDeliveryGo.get(i).pay_gbn + "]" + "\n");
					if (!"".equals(arDeliveryGo.get(i).delivery_memo)) {
						sb.append("요청: " + arDeliveryGo.get(i).delivery_memo + "\n");
					}
				}

				posPtr.printAndroidFont(sb.toString(), 512, 37, 0);
				// The barcode option is read from mSM per row, so every row of one run gets the
				// same treatment.
				if (mSM.getIsDeliveryBarcode()) {
					AppLib.OrderNo2EAN8(arDeliveryGo.get(i).orderno);
					// 바코드 값은 주문번호 끝에 '*'을 붙인다.
					posPtr.printBarCode(arDeliveryGo.get(i).orderno + "*", 110, 70, 2, 1, 2);
				}
			}

			posPtr.lineFeed(7);
			posPtr.cutPaper();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return printerSts;
	}
	
	/**
	 * Prints a numbered item and quantity table. The header, printed only while mCurrent is 0,
	 * counts the non-deleted orders and lists their numbers.
	 */
	private int printOrderItemQtyListSeoWoo() throws InterruptedException {
		if (mIsPrinteTest) return 0;
		
		posPtr = new ESCPOSPrinter("EUC-KR");
		int printerSts;

		try {
			printerSts = posPtr.printerSts();
		} catch (IOException e1) {
			e1.printStackTrace();
			return 0;
		}

		// 정상 상태가 아니면 출력하지 않는다.
		if (printerSts != 0) {
			return printerSts;
		}
		if (printerSts == 4) {
			GlobalLib.Toast(mContext, "프린터 용지가 부족합니다...");
		} else if (printerSts == 16) {
			GlobalLib.AlertDialog(mAlertDialog, "프린터 커버가 열려 있습니다.\n닫아 주세요.");
			return printerSts;
		} else if (printerSts == 32) {
			GlobalLib.AlertDialog(mAlertDialog, "프린터 용지가 없습니다.");
			return printerSts;
		}

		try {
			StringBuffer sb = new StringBuffer();

			if (mCurrent == 0) {
				posPtr.lineFeed(4);
				sb.append("품목리스트");
				posPtr.printAndroidFont(sb.toString(), 512, 37, 1);

				sb = new StringBuffer();
				sb.append("================================" + "\n");
				posPtr.printText(sb.toString(), 1, 0, 0);

				sb = new StringBuffer();
				sb.append("출력일시: " + GlobalLib.getToday("yyyy-MM-dd HH:mm:ss") + " " + mSM.getUserName() + "\n");
				StringBuffer sbOrderNo = new StringBuffer();
				int ordercnt = 0;
				// Order numbers are joined with commas, and deleted orders are skipped: three
				// orders with one deleted print '총 2 건 (a,b)'.
				for (int i = 0; i < arOrder.size(); i++) {
					if (!arOrder.get(i).isDelete) {
						if (ordercnt == 0) {
							sbOrderNo.append(AppLib.getOerderNoDiaplay(arOrder.get(i).orderno, false));
						} else {
							sbOrderNo.append("," + AppLib.getOerderNoDiaplay(arOrder.get(i).orderno, false));
						}
						ordercnt++;
					}
				}
				sb.append("주 문 서: 총 " + ordercnt + " 건 (" + sbOrderNo.toString() + ")\n");
				posPtr.printText(sb.toString(), 0, 0, 0);
				posPtr.lineFeed(2);
			}
			        
	        sb = new StringBuffer();
	        sb.append(GlobalLib.StrFormatF("", "=", 42));
	        // Column widths 4 + 28 + 10 add up to the 42 used for every separator in this table.
	        sb.append(GlobalLib.StrFormatF("NO", " ", 4));
	        sb.append(GlobalLib.StrFormatF("품명", " ", 28));
	        sb.append(GlobalLib.StrFormatL("수량", " ", 10));
			sb.append(GlobalLib.StrFormatF("", "-", 42));
			sb.append("\n");
	        for (int i = 0; i < arOrderItemQtyList.size(); i++) {
	        	sb.append(GlobalLib.StrFormatF((i+1)+".", " ", 4));
	        	// A name wider than 27 by GlobalLib.GetSize goes on its own line. Then 32 spaces
	        	// stand in for the NO and name columns (4 + 28), so the quantity still lands in
	        	// the last 10.
	        	if (GlobalLib.GetSize(arOrderItemQtyList.get(i).iname) > 27) {
		        	sb.append(arOrderItemQtyList.get(i).iname);
		        	sb.append("\n");
	        		sb.append(GlobalLib.StrFormatF("", " ", 32));
	        	} else {
		        	sb.append(GlobalLib.StrFormatF(arOrderItemQtyList.get(i).iname, " ", 28));		        		
	        	}	
	        	sb.append(GlobalLib.StrFormatL(GlobalLib.MoneyFormat(arOrderItemQtyList.get(i).tqty), " ", 10));
	        	// Divider after every fifth item except the last. With 12 items, dividers follow
	        	// items 5 and 10. With 10 items, only item 5 gets one, because item 10 is the
	        	// last.
	        	if (i > 1 && ((i+1) != arOrderItemQtyList.size())) {
	        		// 5개 품목마다 구분선
	        		if (((i+1) % 5) == 0) { sb.append(GlobalLib.StrFormatF("", "-", 42)); }
	        	}
	        	sb.append("\n");
	        }
			sb.append("\n");
			sb.append(GlobalLib.StrFormatF("", "-", 42) + "\n");
			posPtr.printText(sb.toString(), 0, 0, 0);
				
			posPtr.lineFeed(7);
			posPtr.cutPaper();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return printerSts;
	}

	/**
	 * Prints only the customer name, in large bold centred text, then a rule and blank lines. It
	 * returns 0 on every path, so each selected copy is recorded as printed.
	 */
	private int printOrderHoin(int printType, boolean lastPage) {
		if (mIsPrinteTest) return 0;

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(mReceiptVO.orderVO.cust_name + " 귀하");
			mDoubleHeight = true;
			mDoubleWidth = true;
			mFontBold = true;
			mCenterPrint = true;
			mHoinPrinter.printText(sb.toString(), mDoubleHeight, mDoubleWidth, mFontBold, mCenterPrint);
			mDoubleHeight = false;
			mDoubleWidth = false;
			mFontBold = false;
			mCenterPrint = true;
			sb = new StringBuffer();
			sb.append("================================" + "\n");
			sb.append("\n");
			sb.append("\n");
			sb.append("\n");
			sb.append("\n");
			mHoinPrinter.printText(sb.toString(), mDoubleHeight, mDoubleWidth, mFontBold, mCenterPrint);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}
	
	/**
	 * The run-list entry point for connTask, mHandler and mUIHandler. It closes the current
	 * brand's connection after printDeliveryGo returns, and exceptions end in a toast.
	 */
	private void printStartDeliveryGo() throws InterruptedException {
		try {            
			printDeliveryGo();
			if (mSM.getPrinterBrand() == AppLib.PRINTER_SEWWOO) {
				mPrinterIp = "";
				wifiDisConn();
			} else if (mSM.getPrinterBrand() == AppLib.PRINTER_BIXOLON) {
				mBixolonPrinter.disconnect();
			} else if (mSM.getPrinterBrand() == AppLib.PRINTER_HOIN) {
				mHoinPrinter.destroy();
				mIsConnected = false;
			}
		} catch (Exception e) {
			GlobalLib.Toast(mContext, e.toString());
		}
	}
	
	/**
	 * Called from connTask's direct path. PrintProgress calls printOrderItemQtyList instead, which
	 * closes the connection itself.
	 */
	private void printStartOrderItemQty() throws InterruptedException {
		try {
			printOrderItemQtyList();
			if (mSM.getPrinterBrand() == AppLib.PRINTER_SEWWOO) {
				mPrinterIp = "";
				wifiDisConn();
			} else if (mSM.getPrinterBrand() == AppLib.PRINTER_BIXOLON) {
				mBixolonPrinter.disconnect();
			} else if (mSM.getPrinterBrand() == AppLib.PRINTER_HOIN) {
				mHoinPrinter.destroy();
				mIsConnected = false;
			}
		} catch (Exception e) {
			GlobalLib.Toast(mContext, e.toString());
		}
	}

	/**
	 * Returns the HoinPrinter connection flag and shows a toast when it is false.
	 */
	private boolean checkDeviceConnection() {
		if (mIsConnected) return true;
		else GlobalLib.Toast(mContext, "프린터 연결이 되지 않았습니다.");
    	return false;
    }
	
	/**
	 * Checks the flag first, so repeated disconnect reports from HoinPrinter produce a single
	 * toast per connection.
	 */
	public void deviceDisconnected() {
		if (mIsConnected) {
			mIsConnected = false;
			GlobalLib.Toast(mContext, "프린터 연결이 해제되었습니다.");
		}
	}

	DialogPrinterList mDialogPrinterList;
	/**
	 * Opens the printer editor on the current list. Cancel and dismiss do nothing, so only a save
	 * changes this dialog.
	 */
	private void OpenPrinterList() {
		mDialogPrinterList = new DialogPrinterList(mContext, arPrinters);
		mDialogPrinterList.setTitle("프린터 등록");
		mDialogPrinterList.setCanceledOnTouchOutside(false);
		mDialogPrinterList.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {   
			}
    	});
		mDialogPrinterList.setOnCancelListener(new DialogInterface.OnCancelListener() {
    		public void onCancel(DialogInterface dialog) {
			}
    	});
    	
		mDialogPrinterList.setSaveCompleteEvent(new DialogPrinterList.SaveCompleteListener() {  
			// On save, the list is reloaded from AppLibCom, and the labels, adapter and selection
			// listener are rebuilt the same way as in onCreate, so spinner positions line up with
			// the new arPrinters.
			public void OnSaveCompleteEvent(int SaveYN, bb_PrintersVO clsVO) {
	        	arPrinters.clear();
	        	arPrinters = (ArrayList<bb_PrintersVO>) AppLibCom.getPrinterList(mContext);

	        	mPrinters = new String[arPrinters.size()];
	        	for (int i = 0; i < arPrinters.size(); i++) {
	        		// 빅솔론(brand 1)이고 아이피주소가 없으면 '빅솔론'으로 표시.
	        		if (arPrinters.get(i).brand == AppLib.PRINTER_BIXOLON) {
	        			if ("".equals(arPrinters.get(i).ipaddress)) {
	        				mPrinters[i] = arPrinters.get(i).location + ": " + "빅솔론";
	        			} else {
	        				mPrinters[i] = arPrinters.get(i).location + ": " + arPrinters.get(i).ipaddress;
	        			}
	        		} else {
            			mPrinters[i] = arPrinters.get(i).location + ": " + arPrinters.get(i).ipaddress;
	        		}
	        	}
	        	
	        	mPrinterAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, mPrinters); 
	            msp_Printer.setAdapter(mPrinterAdapter);
	        	msp_Printer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						mSM.setPrinterSeqno(arPrinters.get(position).seqno);
						mSM.setPrinterBrand(arPrinters.get(position).brand);
						mSM.setPrinterIpAddress(arPrinters.get(position).ipaddress);
					}

					public void onNothingSelected(AdapterView<?> view) {
					}
	        	});
			}  
		});
		
		mDialogPrinterList.show();
	}

	private boolean OpenDialogCustomerDeptList() {
		boolean reSearch = true;
		
		return reSearch;
	}

	private void setStatus(String status) {
	}


	// 출력물 리스트 Viewholder
	class DeliveryGoViewHolder {
        TextView tv_OrderNo = null;
        TextView tv_Addr = null;
    }

    // 출력물 리스트
    class DeliveryGoAdapter extends BaseAdapter{
        Context maincon;
        LayoutInflater Inflater;
        ArrayList<bb_DeliveryGoVO> arSrc;
        int layout;

        public DeliveryGoAdapter(Context context, int alayout, ArrayList<bb_DeliveryGoVO> aarSrc) {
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
         * Inflates a row only when no recycled view is given, and stores the holder as its tag.
         * Recycled rows then skip findViewById and just rebind the text.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            DeliveryGoViewHolder vh = null;
            if(convertView == null){
                convertView = Inflater.inflate(layout, parent,false);
                vh = new DeliveryGoViewHolder();
                vh.tv_OrderNo = (TextView)convertView.findViewById(R.id.dialog_printoption_context_orderno_text);
                vh.tv_Addr = (TextView)convertView.findViewById(R.id.dialog_printoption_context_addr_text);
                convertView.setTag(vh);
            }
            vh = (DeliveryGoViewHolder)convertView.getTag();

            vh.tv_OrderNo.setText(AppLib.getOerderNoDiaplay(arSrc.get(position).orderno));
            vh.tv_Addr.setText(arSrc.get(position).addr);
            return convertView;
        }
    }
    
    /**
     * Set by the delivery-run constructor and passed to AppLibCom.getDeliveryGoList in onCreate.
     */
    String mOrderDate = "";
    int mDeliveryNo = 0;

	// 품목별 수량 리스트 Viewholder
	class OrderItemQtyViewHolder {
        TextView tv_No = null;
        TextView tv_Iname = null;
        TextView tv_Tqty = null;
    }

    // 품목별 수량 리스트
    class OrderItemQtyAdapter extends BaseAdapter{
        Context maincon;
        LayoutInflater Inflater;
        ArrayList<bb_OrderItemQtyListVO> arSrc;
        int layout;

        public OrderItemQtyAdapter(Context context, int alayout, ArrayList<bb_OrderItemQtyListVO> aarSrc) {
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
        
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderItemQtyViewHolder vh = null;
            if(convertView == null){
                convertView = Inflater.inflate(layout, parent,false);
                vh = new OrderItemQtyViewHolder();
                vh.tv_No = (TextView)convertView.findViewById(R.id.dialog_printoption_orderitemqty_context_no_text);
                vh.tv_Iname = (TextView)convertView.findViewById(R.id.dialog_printoption_orderitemqty_context_iname_text);
                vh.tv_Tqty = (TextView)convertView.findViewById(R.id.dialog_printoption_orderitemqty_context_tqty_text);
                convertView.setTag(vh);
            }
            vh = (OrderItemQtyViewHolder)convertView.getTag();

            // The row number is position + 1, formatted through MoneyFormat, matching the 1-based
            // NO column of the printout.
            vh.tv_No.setText(GlobalLib.MoneyFormat((position + 1)));
            vh.tv_Iname.setText(arSrc.get(position).iname);
            vh.tv_Tqty.setText(GlobalLib.MoneyFormat(arSrc.get(position).tqty));
            return convertView;
        }
    }

	// Print Progress
	public class PrintProgress extends AsyncTask<Integer, String, Integer> {
		private Context mCtx;
		private int mTaskCnt = 0;

		public PrintProgress(Context context) {
			this.mCtx = context;
		}

		@Override
		protected void onPreExecute() {
			mDlg = new ProgressDialog(mCtx);
			mDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mDlg.setMessage("프린트시작");
			mDlg.show();            
			
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// arCnt is taken from arReceipt in every mode and reported as the progress value in
			// the two list modes.
			int arCnt = arReceipt.size();
			try {
				if (mModePrint == MODE_PRINT_RECEIPT) {
					mTaskCnt = arReceipt.size();
					publishProgress("최대", Integer.toString(mTaskCnt));

					// Each receipt is copied into mReceiptVO before printStartOrder runs, because
					// that method reads only the field. mCurrent tells it whether to close the
					// connection.
					for (int i = 0; i < arReceipt.size(); i++) {
						mCurrent = i;
						publishProgress("처리중", Integer.toString(mCurrent), "인쇄중...");
						mReceiptVO = arReceipt.get(i);
						printStartOrder();
					}
				} else if (mModePrint == MODE_PRINT_DELIVERYGO_LIST) {
					mTaskCnt = 1;
					publishProgress("최대", Integer.toString(mTaskCnt));
					publishProgress("처리중", Integer.toString(arCnt), "인쇄중...");
					printStartDeliveryGo();
				} else if (mModePrint == MODE_PRINT_ORDER_ITEM_QTY_LIST) {
					mTaskCnt = 1;
					publishProgress("최대", Integer.toString(mTaskCnt));
					publishProgress("처리중", Integer.toString(arCnt), "인쇄중...");
					printOrderItemQtyList();
				}
			} catch (Exception e) {
				// -1 makes onPostExecute show the setup error instead of finishing.
				return -1;
			}
			
			// The returned count feeds the success toast: the batch size in receipt mode, and 1
			// for either list mode.
			return mTaskCnt;
		}

		@Override
		protected void onProgressUpdate(String... params) {
			// Strings are compared by their tag. Parsing params[1] relies on publishProgress
			// always sending a decimal count.
			if (params[0].equals("처리중")) {
				mDlg.setProgress(Integer.parseInt(params[1]));
				mDlg.setMessage(params[2]);
			} else if (params[0].equals("최대")) {
				mDlg.setMax(Integer.parseInt(params[1]));
			}
		}
		

		@Override
		protected void onPostExecute(Integer result) {
			// Closes the progress dialog first. On success, printFinish also notifies the owner
			// and dismisses this dialog.
			DialogDismisser.dismiss(mDlg);
			if (result < 0) {
				GlobalLib.AlertDialog(mAlertDialog, "초기 세팅중 오류가 발생하였습니다.");
			} else {
				printFinish();
				Toast.makeText(mCtx, result + " 건 인쇄되었습니다.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 세우 프린터 WiFi 접속
	class connTask extends AsyncTask<String, Void, Integer> {
		/**
		 * Built when the task is constructed, on the thread that calls wifiConn, so it exists
		 * before onPreExecute shows it.
		 */
		private final ProgressDialog dialog = new ProgressDialog(mContext);

		@Override
		protected void onPreExecute() {
			dialog.setTitle("세우");
			dialog.setMessage("접속중입니다...");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			Integer retVal = null;
			try {
				// An IOException maps to -1. onPostExecute treats anything other than 0 as a
				// failed connect.
				mWiFiPort.connect(params[0]);
				retVal = new Integer(0);
			} catch (IOException e) {
				retVal = new Integer(-1);
			}
			return retVal;
		}

		@Override
		protected void onPostExecute(Integer result) {
			int resultValue = (result).intValue();
			if (resultValue == 0) {
				RequestHandler rh = new RequestHandler();
				mThread = new Thread(rh);
				mThread.start();

				if (dialog.isShowing()) { DialogDismisser.dismiss(dialog); }
				GlobalLib.Toast(mContext, "프린터에 연걸되었습니다.");
				
				// The address doubles as the device name in the status text on this path.
				mConnectedDeviceName = mPrinterIp;
				setStatus(mContext.getString(R.string.title_connected_to, mConnectedDeviceName));

				// A non-empty list goes through PrintProgress, and an empty one prints directly on
				// the main thread. For a single receipt arReceipt is empty, so that receipt prints
				// here without a progress dialog.
				int arCnt = 0;
				if (mModePrint == MODE_PRINT_RECEIPT) {
					arCnt = arReceipt.size();
				} else if (mModePrint == MODE_PRINT_DELIVERYGO_LIST) {
					arCnt = arDeliveryGo.size();
				} else if (mModePrint == MODE_PRINT_ORDER_ITEM_QTY_LIST) {
					arCnt = arOrderItemQtyList.size();
				}

				if (arCnt > 0) {
					mPrintProgress = new PrintProgress(mContext).execute();
				} else {
					try {
						if (mModePrint == MODE_PRINT_RECEIPT) {
							printStartOrder();
						} else if (mModePrint == MODE_PRINT_DELIVERYGO_LIST) {
							printStartDeliveryGo();
						} else if (mModePrint == MODE_PRINT_ORDER_ITEM_QTY_LIST) {
							printStartOrderItemQty();
						}
					} catch (Exception e) {
					}
				}
			} else {
				// The waiting dialog is closed on both outcomes before the result is shown.
				if (dialog.isShowing()) { DialogDismisser.dismiss(dialog); }
				GlobalLib.AlertDialog(mAlertDialog, "프린터를 찾을 수 없습니다.\n아이피주소를 확인하세요.");
			}
			super.onPostExecute(result);
		}
	}

	// 빅솔론 프린터 메시지 처리
	private final Handler mHandler = new Handler(new Handler.Callback() {
		// Returning true marks a message as handled. Codes not listed fall through to false.
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "mHandler.handleMessage(" + msg + ")");

			// msg.what selects the kind of BixolonPrinter event. State changes carry the new state
			// in arg1.
			switch (msg.what) {
				case 1:		// 상태 변경
					switch (msg.arg1) {
						case 2:		// 연결됨
							// Clear the retry flag first, so a later lost-connection toast is
							// shown rather than retried. Only receipt and delivery-run modes print
							// from here.
							mIsTryConnect = false;
							setStatus(mContext.getString(R.string.title_connected_to, mConnectedDeviceName));
							try {
								if (mModePrint == MODE_PRINT_RECEIPT) {
									printStartOrder();
								} else if (mModePrint == MODE_PRINT_DELIVERYGO_LIST) {
									printStartDeliveryGo();
								}
							} catch (Exception e) {
							}

							break;
						case 1:		// 연결중
							setStatus(mContext.getResources().getString(R.string.title_connecting));
							break;
						case 0:
							setStatus("");
							break;
					}
					return true;
				case 2:
					return true;
				case 3:
					switch (msg.arg1) {
						case 11:
							// Posts to this same handler, where MESSAGE_END_WORK is just consumed.
							mHandler.obtainMessage(MESSAGE_END_WORK).sendToTarget();
							Toast.makeText(mContext, "Complete to set double byte font.", Toast.LENGTH_SHORT).show();
							break;
						case 19:
							mBixolonPrinter.getDefinedNvImageKeyCodes();
							Toast.makeText(mContext, "Complete to define NV image", Toast.LENGTH_LONG).show();
							break;
						case 20:
							mBixolonPrinter.getDefinedNvImageKeyCodes();
							Toast.makeText(mContext, "Complete to remove NV image", Toast.LENGTH_LONG).show();
							break;
						case 21:
							mBixolonPrinter.disconnect();
							Toast.makeText(mContext, "Complete to download firmware.\nPlease reboot the printer.", Toast.LENGTH_SHORT).show();
							break;
					}
					return true;
				case 4:		// 장치명
					// The name replaces the address set by connTask, if any, in later status text.
					mConnectedDeviceName = msg.getData().getString("device_name");
					return true;
				case 5: {	// 토스트
					String toast = msg.getData().getString("toast");
					// While a direct connect is pending, a lost connection reconnects to the same
					// address and port instead of toasting. Any other toast text is shown as is.
					if ("Device connection was lost".equals(toast) && mIsTryConnect) {
						mBixolonPrinter.connect(mPrinterIp, 9100, 5000);
					} else {
						Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
					}
					return true;
				}
				case 7:
					return true;
				case 8:		// 출력 완료
					// The printer reports completion, so the connection is closed here.
					mBixolonPrinter.disconnect();
					Toast.makeText(mContext, "출력을 완료했습니다.", Toast.LENGTH_SHORT).show();
					return true;
				case 9:
					Toast.makeText(mContext, "Complete to process bitmap.", Toast.LENGTH_SHORT).show();
					return true;
				case 10:
					return true;
				case 11:
					return true;
				case 12: {	// 네트워크 프린터 검색 결과
					// msg.obj carries the discovered addresses. Only the first is used; it is
					// stored in mPrinterIp and connected to on the same port as a direct connect.
					if (msg.obj == null) {
						GlobalLib.AlertDialog(mAlertDialog, "접속할 프린터가 없습니다!!!");
						return false;
					}
					Set<?> printers = (Set<?>) msg.obj;
					if (printers != null) {
						String[] ipAddresses = printers.toArray(new String[printers.size()]);
						if (ipAddresses.length > 0) {
							mPrinterIp = ipAddresses[0];
							BixolonPrinter.D = true;
							mBixolonPrinter.connect(mPrinterIp, 9100, 5000);
						}
						return true;
					}
					GlobalLib.AlertDialog(mAlertDialog, "접속할 프린터가 없습니다.");
					return false;
				}
				case 13:
					Toast.makeText(mContext, "Invalid argument", Toast.LENGTH_SHORT).show();
					return true;
				case 14:
					Toast.makeText(mContext, "Out of memory", Toast.LENGTH_SHORT).show();
					return true;
				case 15:
					Toast.makeText(mContext, "NV memory capacity error", Toast.LENGTH_SHORT).show();
					return true;
				case MESSAGE_START_WORK:
					return true;
				case MESSAGE_END_WORK:
					return true;
			}

			return false;
		}
	});

	/**
	 * Declared here but set during construction, like every field initializer, so it and mCallback
	 * exist before onCreate passes them to HoinPrinter.getInstance.
	 */
	private int mCurMode = 0;

	/**
	 * Forwards callbacks as messages, state as what 0 and errors as what 1 with the code in arg1,
	 * so mUIHandler deals with them on the main looper whatever thread the printer calls from.
	 */
	private PrinterCallback mCallback = new PrinterCallback() {

		@Override
		public void onState(int ability) {
			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = ability;
			mUIHandler.sendMessage(msg);
		}

		@Override
		public void onError(int error) {
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = error;
			mUIHandler.sendMessage(msg);
		}

		@Override
		public void onEvent(PrinterEvent evt) {
			int eventCode = evt.event;
		}
	};

	// 호인 프린터 상태/오류 처리
	public Handler mUIHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			// Bound to the main looper, so the toasts and dialogs started here run on the UI
			// thread.
			super.handleMessage(msg);

			// State values 3, 4 and 6 count as connected and start printing. 0, 5 and 7 count as
			// disconnected. As with Bixolon, item-quantity mode is not handled here. A batch of
			// receipts goes through PrintProgress one by one, as on the 세우 path.
			if(msg.what==0){
				if(msg.arg1 == 6 || msg.arg1 == 4 || msg.arg1 == 3){
					String quickLabel = "  " + (TextUtils.isEmpty(mCurMac) ? "" : mCurMac);
					// The flag is set before printing starts. The print routines destroy the
					// printer and clear it again when they finish.
					mIsConnected = true;
					try {
						if (mModePrint == MODE_PRINT_RECEIPT && arReceipt.size() > 0) {
							mPrintProgress = new PrintProgress(mContext).execute();
						} else if (mModePrint == MODE_PRINT_RECEIPT) {
							printStartOrder();
						} else if (mModePrint == MODE_PRINT_DELIVERYGO_LIST) {
							printStartDeliveryGo();
						}
					} catch (Exception e) {
					}

					// The connected toast follows the print call, so on the direct path it appears
					// after printing returns.
					GlobalLib.Toast(mContext, "프린터 연결되었습니다.");
				}

				if(msg.arg1 == 5 || msg.arg1 == 0 || msg.arg1 == 7){
					deviceDisconnected();
				}
            }
            
            if(msg.what==1){
            	// Error 1002 is handled like a disconnect. 1001 is ignored, and any other code not
            	// named here is shown with its number.
            	if(msg.arg1 == 1002){
            		deviceDisconnected();
            	}
            	else if(msg.arg1 == 1009){
            		GlobalLib.Toast(mContext, "프린터 연결이 되지 않았습니다. 아이피 주소를 확인하세요.");
            	}
            	else if(msg.arg1 == 1010){
					GlobalLib.Toast(mContext, "이미지를 찾을 수 없습니다.");
				}
                else if(msg.arg1 != 1001){
					GlobalLib.Toast(mContext, "app has error, errorcode: " + msg.arg1);
            	}
            }
		}
	};

	public String mCurMac;
	public String mCurName;

}
