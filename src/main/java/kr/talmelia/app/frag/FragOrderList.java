/*
 * Shows one day's orders in a paged grid that can be filtered, selected and moved through order
 * states. SearchInit resets the list and calls SearchOrderList, which builds mParaList and calls
 * StartThread. SocketThread posts the server reply to mCompleteHandler, which appends rows through
 * SearchOrderListRecv and redraws through SerarchResultDisplayGrid. Local searches run
 * HangulChosungSearch over arOrderList into arFilter, and GridAdapter draws whichever list it was
 * given. Batch actions send the checked rows through saveOrderStatus, and a successful save
 * reloads the list under the new state filter. The inherited mProcessing flag lets only one
 * request run at a time.
 */
package kr.talmelia.app.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kr.talmelia.app.R;
import kr.talmelia.app.UrlOrder;
import kr.talmelia.app.dialog.DialogCustomer;
import kr.talmelia.app.dialog.DialogEditText;
import kr.talmelia.app.dialog.DialogOrderDetail;
import kr.talmelia.app.dialog.DialogOrderInfo;
import kr.talmelia.app.dialog.DialogPrintOption;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_CustomerVO;
import kr.talmelia.app.vo.bb_DialogEditTextVO;
import kr.talmelia.app.vo.bb_OrderCountVO;
import kr.talmelia.app.vo.bb_OrderListVO;
import kr.talmelia.app.vo.bb_OrderVO;
import kr.talmelia.app.vo.bb_ReceiptVO;
import kr.talmelia.app.vo.bb_ResultVO;
import kr.talmelia.app.vo.bb_SearchKeywordCustomerListVO;
import kr.talmelia.lib.AppLib;
import kr.talmelia.lib.AppLibCom;
import kr.talmelia.lib.DBHandler;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.FragmentBase;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.MessageEvent;
import kr.talmelia.lib.SocketBase;
import kr.talmelia.lib.ViewUtils;
import kr.talmelia.util.BaseDynamicGridAdapter;
import kr.talmelia.util.DynamicGridView;
import kr.talmelia.util.KeyBoardV;
import kr.talmelia.util.OrderStatus;
import kr.talmelia.util.SearchKeyWordCutomerAutoCompleteTextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Grid fragment that handles its own radio-group and checkbox changes. Its click handling comes
 * from FragmentBase, because every view here registers this fragment as its OnClickListener and
 * onClick calls super first.
 */
public class FragOrderList extends FragmentBase implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Ids passed to showDialog for the four confirm dialogs. They differ from 0 and 4, which
	 * showDialog uses for progress dialogs.
	 */
	final static int PROGRESS_DIALOG_CONFIRM_PACKING = 1001;
	final static int PROGRESS_DIALOG_CONFIRM_DELIVERY = 1002;
	final static int PROGRESS_DIALOG_CONFIRM_COMPLETE = 1003;
	final static int PROGRESS_DIALOG_CONFIRM_ORDER_CANCEL = 1004;

	/**
	 * With 51 rows requested, SearchOrderListRecv shows 50 and keeps the 51st row's orderno in
	 * mNextFlag as the next page key; a reply of 30 rows adds all 30 and clears mNextFlag.
	 */
	protected final int MAX_FETCH = 50 + 1;			//	최대조회데이타 Size. 다음버튼을 위해 1건을 더 조회한다.

	/**
	 * Values kept in mFunction by FunctionButton. They decide the function button's label and what
	 * the mbt_Function branch of onClick does.
	 */
	protected final int FUNCTION_RECEIPT = 1;
	protected final int FUNCTION_ORDER_CANCEL = 3;
	protected final int FUNCTION_ORDER = 4;
	protected final int FUNCTION_PACKING = 5;
	protected final int FUNCTION_DELIVERY = 6;
	protected final int FUNCTION_COMPLETE = 7;

	DynamicGridView mMyGrid;
	GridAdapter mGridAdapter;

	ScrollView msv_Search;							//	좌측 초성검색영역
	KeyBoardV mll_KeyBoardV;						//	검색키보드
	private KeyListener mInamelistener;				//	검색용 EditText의 KeyListener

	/**
	 * Every row fetched since the last SearchInit, added page by page. arFilter holds references
	 * to the same row objects, so a checkbox or field changed through one list shows in the other.
	 */
	ArrayList<bb_OrderListVO> arOrderList = new ArrayList<>();
	/**
	 * Last row parsed by SearchOrderListRecv; it is overwritten on every row.
	 */
	bb_OrderListVO mOrderListVO = null;
	ArrayList<bb_OrderListVO> arFilter = new ArrayList<>();

	bb_OrderCountVO mOrderCountVO = new bb_OrderCountVO();
	/**
	 * Receipts handed to DialogPrintOption. saveOrderStatus, the receipt icon of a row and the
	 * reprint button each rebuild it before use.
	 */
	ArrayList<bb_ReceiptVO> arReceipt = new ArrayList<>();
	bb_SearchKeywordCustomerListVO mSearchKeywordLocalCustomerListVO = new bb_SearchKeywordCustomerListVO();

	DialogOrderInfo mDialogOrderInfo;
	DialogOrderDetail mDialogOrderDetail;
	DialogEditText mDialogEditText;
	DialogCustomer mDialogCustomer;
	DialogPrintOption mDialogPrintOption;
	private Dialog mCalendarDailog;

	/**
	 * Grid scroll state saved before a reload or an in-place row replacement and restored after
	 * redrawing, so the user keeps their place.
	 */
	Parcelable mInstanceState;
	/**
	 * Height in pixels given to each row's contents text in ViewHolderGrid.build; it is reread
	 * when the ITEM_HEIGHT_CHANGED event arrives.
	 */
	int mItemHeight = 0;
	int mDisplayDpi = 0;
	/**
	 * Position of the row the user last tapped; it is -1 when the order dialog is opened from the
	 * event bus without a row.
	 */
	int mSelectedRow = 0;

	/**
	 * State filter sent as p6. StatusButton lights the total button when it is "" and one status
	 * button for "00", "10", "22", "24", "30" or "40".
	 */
	String mOrderStatus = "";
	String mDeliveryGbn = "";
	String mPayGbn = "";
	/**
	 * Stays null until the spinner reports its first selection; the chosen label is sent as p13 as
	 * it stands.
	 */
	String m09Gbn;
	String mIsPaiedGbn = "";
	/**
	 * Becomes true on the first SearchOrderList. onStart then stops resetting the state filter, so
	 * coming back to the fragment keeps the current view.
	 */
	boolean mIsRetrieve = false;
	int mSearchMode = 0;								//	필터검색 search mode
	private static final int SEARCH_MODE_ALL = 0;		//	주문자,주소,컨텐츠에서 찾는다.
	private static final int SEARCH_MODE_ADDR = 1;		//	주소만 검색한다.
	private static final int SEARCH_MODE_CONTENT = 2;	//	주문내용만 검색한다.

	/**
	 * Tells ViewHolderGrid whether to highlight filtered_keyword and tells SearchNext whether
	 * paging is allowed; only filter mode highlights and only data mode pages.
	 */
	int mAdapterMode = 0;								//	어댑터의 데이타 모드
	private static final int ADAPTER_MODE_DATA = 0;		//	모든데이타를 대상으로 한다.
	private static final int ADAPTER_MODE_FILTER = 1;	//	필터된 데이타를 대상으로 한다.
	/**
	 * Only seeds the search box in onCreateView; setSearchKeyWord works on a local variable of the
	 * same name.
	 */
	String mKeyWord = "";
	/**
	 * State code of the last batch save. mCompleteHandler reads it to pick the next state filter,
	 * and "10" also starts the receipt print after the reload.
	 */
	String mStatus = "";
	int mFunction = 0;
	/**
	 * Points to the parameter list of the last order query, so the EXCEL event exports with the
	 * same conditions.
	 */
	List<NameValuePair> mParameter;
	List<String> mDeliveryGbnList;
	List<String> mPayGbnList;
	List<String> m09GbnList;
	List<String> mIsPaiedList;

	/**
	 * Order number used as p11 for the next page; "" means the last page has been read.
	 */
	String mNextFlag = "";

	CheckBox mcb_All;
	CheckBox mcb_Url;
	CheckBox mcb_Band;
	TextView mtv_OrderDate;
	SearchKeyWordCutomerAutoCompleteTextView med_Search;
	TextView mtv_UrlComment;
	TextView mtv_SelectedCount;
	ImageView miv_Sliding;
	LinearLayout mll_SelectAll;
	LinearLayout mll_Function;

	Button mbt_CountTotal;
	Button mbt_CountStatus00;
	Button mbt_CountStatus10;
	Button mbt_CountStatus22;
	Button mbt_CountStatus24;
	Button mbt_CountStatus30;
	Button mbt_CountStatus40;
	Button mbt_Cancel;
	Button mbt_Function;
	Button mbt_FuncPacking;
	Button mbt_FuncDelivery;
	Button mbt_FuncComplete;
	Button mbt_FuncOrderCancel;

	SwipeRefreshLayout msrl_Refresh;				//	새로고침

	SocketThread mSocketThread;
	/**
	 * Starts true, so the first tap on the sliding icon hides the search keyboard panel.
	 */
	boolean mKeyBoardOpend = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View mainView = inflater.inflate(R.layout.frag_orderlist, container, false);

		try	{

			// onCreateView can run again on the same fragment instance, and EventBus throws when a
			// subscriber registers twice, so registration is checked first. onDestroy removes it.
			if(!EventBus.getDefault().isRegistered(this)){
				EventBus.getDefault().register(this);
			}

			/**
			 * SM values from DB
			 */
			mItemHeight = GlobalLib.dpToPx(mSM.getUrlItemHeight());
			mDisplayDpi = mSM.getDisplayDPI();

			/**
			 * Order Date
			 */
			mtv_OrderDate = mainView.findViewById(R.id.frag_orderlist_order_date_text);
			mtv_OrderDate.setOnClickListener(this);
			mtv_OrderDate.setText(GlobalLib.getToday("yyyy-MM-dd"));

			ImageView calendar_image = mainView.findViewById(R.id.frag_orderlist_calendar_image);
			calendar_image.setOnClickListener(this);

			final Spinner deliveryGbnSpinner = mainView.findViewById(R.id.frag_orderlist_delivery_gbn_spinner);
			mDeliveryGbnList = AppLibCom.getDeliveryGbn(mContext);
			// The "전체" entry is put first, so position 0 is the unfiltered choice; the chosen
			// label itself becomes mDeliveryGbn and is sent as p8.
			mDeliveryGbnList.add(0, "전체");
			ArrayAdapter deliveryGbnAdapter = new ArrayAdapter(mContext, R.layout.spinner_item, mDeliveryGbnList);
			deliveryGbnSpinner.setAdapter(deliveryGbnAdapter);
			deliveryGbnSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					try {
						// A Spinner reports its first selection once it is laid out, so this also
						// runs during setup. Any SearchInit call made while a request is running
						// is dropped by the mProcessing check.
						mDeliveryGbn = parent.getItemAtPosition(position).toString();
						SearchInit();
					} catch(Exception e) {
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});

			final Spinner payGbnSpinner = mainView.findViewById(R.id.frag_orderlist_pay_gbn_spinner);
			mPayGbnList = AppLibCom.getPayGbn(mContext);
			mPayGbnList.add(0, "전체");
			ArrayAdapter payGbnAdapter = new ArrayAdapter(mContext, R.layout.spinner_item, mPayGbnList);
			payGbnSpinner.setAdapter(payGbnAdapter);
			payGbnSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					try {
						// The chosen label becomes mPayGbn and is sent as p7 as it stands, "전체"
						// included.
						mPayGbn = parent.getItemAtPosition(position).toString();
						SearchInit();
					} catch(Exception e) {
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});

			// Fixed three-entry list; the chosen text is sent as p13 without conversion.
			final Spinner o9GbnSpinner = mainView.findViewById(R.id.frag_orderlist_09_gbn_spinner);
			m09GbnList = new ArrayList<>();
			m09GbnList.add(0, "전체");
			m09GbnList.add(1, "일반");
			m09GbnList.add(2, "공구");
			ArrayAdapter o9GbnAdapter = new ArrayAdapter(mContext, R.layout.spinner_item, m09GbnList);
			o9GbnSpinner.setAdapter(o9GbnAdapter);
			o9GbnSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					try {
						m09Gbn = parent.getItemAtPosition(position).toString();
						SearchInit();
					} catch(Exception e) {
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});

			// SearchOrderList turns these labels into the p14 value: "결제완료" becomes "Y", "결제대기"
			// becomes "N" and anything else is sent as "전체".
			final Spinner isPaiedSpinner = mainView.findViewById(R.id.frag_orderlist_ispaied_gbn_spinner);
			mIsPaiedList = new ArrayList<>();
			mIsPaiedList.add(0, "전체");
			mIsPaiedList.add(1, "결제완료");
			mIsPaiedList.add(2, "결제대기");
			ArrayAdapter isPaiedAdapter = new ArrayAdapter(mContext, R.layout.spinner_item, mIsPaiedList);
			isPaiedSpinner.setAdapter(isPaiedAdapter);
			isPaiedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					try {
						mIsPaiedGbn = parent.getItemAtPosition(position).toString();
						SearchInit();
					} catch(Exception e) {
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});

			// These buttons both select a state filter in onClick and show per-state counts, which
			// SerarchResultDisplayGrid writes after each load.
			mbt_CountTotal = mainView.findViewById(R.id.frag_orderlist_count_total_button);
			mbt_CountStatus00 = mainView.findViewById(R.id.frag_orderlist_count_status00_button);
			mbt_CountStatus10 = mainView.findViewById(R.id.frag_orderlist_count_status10_button);
			mbt_CountStatus22 = mainView.findViewById(R.id.frag_orderlist_count_status22_button);
			mbt_CountStatus24 = mainView.findViewById(R.id.frag_orderlist_count_status24_button);
			mbt_CountStatus30 = mainView.findViewById(R.id.frag_orderlist_count_status30_button);
			mbt_CountStatus40 = mainView.findViewById(R.id.frag_orderlist_count_status40_button);

			mbt_CountTotal.setOnClickListener(this);
			mbt_CountStatus00.setOnClickListener(this);
			mbt_CountStatus10.setOnClickListener(this);
			mbt_CountStatus22.setOnClickListener(this);
			mbt_CountStatus24.setOnClickListener(this);
			mbt_CountStatus30.setOnClickListener(this);
			mbt_CountStatus40.setOnClickListener(this);

			mcb_Url = mainView.findViewById(R.id.frag_orderlist_url_check);
			mcb_Url.setOnCheckedChangeListener(this);
			mcb_Band = mainView.findViewById(R.id.frag_orderlist_band_check);
			mcb_Band.setOnCheckedChangeListener(this);

			// The visibility of this panel is the selection-mode flag: SetCountAll only changes
			// rows and ViewHolderGrid.build only shows row checkboxes while it is VISIBLE.
			mll_SelectAll = mainView.findViewById(R.id.frag_orderlist_select_all_linear);
			mcb_All = mainView.findViewById(R.id.frag_orderlist_select_all_checkbox);
			mcb_All.setOnCheckedChangeListener(this);

			mtv_SelectedCount = mainView.findViewById(R.id.frag_orderlist_selected_text);
			mll_Function = mainView.findViewById(R.id.frag_orderlist_function_linear);

			mbt_Cancel = mainView.findViewById(R.id.frag_orderlist_cancel_button);
			mbt_Cancel.setOnClickListener(this);
			mbt_Function = mainView.findViewById(R.id.frag_orderlist_function_button);
			mbt_Function.setOnClickListener(this);
			mbt_FuncPacking = mainView.findViewById(R.id.frag_orderlist_function_packing_button);
			mbt_FuncPacking.setOnClickListener(this);
			mbt_FuncDelivery = mainView.findViewById(R.id.frag_orderlist_function_delivery_button);
			mbt_FuncDelivery.setOnClickListener(this);
			mbt_FuncComplete = mainView.findViewById(R.id.frag_orderlist_function_complete_button);
			mbt_FuncComplete.setOnClickListener(this);
			mbt_FuncOrderCancel = mainView.findViewById(R.id.frag_orderlist_function_cancel_button);
			mbt_FuncOrderCancel.setOnClickListener(this);

			msrl_Refresh = mainView.findViewById(R.id.frag_orderlist_swipe);
			msrl_Refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// The spinner is switched off again in mCompleteHandler once the request
					// finishes.
					msrl_Refresh.setRefreshing(true);
					SearchInit();
				};
			});

			mMyGrid = mainView.findViewById(R.id.frag_orderlist_gridview);
			// Tapping a whole row does nothing; each row works through listeners on its own child
			// views, set in ViewHolderGrid.build.
			mMyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					return;
				}
			});

			//	마지막 항목까지 스크롤된 상태에서 터치를 떼면 다음 데이타를 조회한다.
			mMyGrid.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					int lastVisibleItem = mMyGrid.getLastVisiblePosition();

					// This fires only on finger release while the last adapter item is visible.
					// The next check also requires that item's row to be shown with its bottom
					// inside the grid, so a partly visible last row, or an empty grid without rows,
					// does not start a fetch. Returning false leaves normal scrolling in place.
					if (event.getAction() == MotionEvent.ACTION_UP && lastVisibleItem == mMyGrid.getAdapter().getCount() - 1) {
						View v1 = mMyGrid.getChildAt(mMyGrid.getChildCount() - 1);
						if (v1 != null && v1.getBottom() <= mMyGrid.getHeight()) {
							SearchNext();
						}
					}

					return false;
				}
			});

			ImageView choice_image = mainView.findViewById(R.id.frag_orderlist_choice_image);
			// Enters receipt selection mode: FunctionButton shows the select-all and function
			// panels with the batch state buttons.
			choice_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					FunctionButton(FUNCTION_RECEIPT, LinearLayout.VISIBLE);
					GlobalLib.Toast(mContext, "처리할 주문을 선택하세요.");
				}
			});

			//	Keyboard Sliding
			miv_Sliding = mainView.findViewById(R.id.frag_orderlist_sliding_image);
			miv_Sliding.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					KeyBoardSliding();
				}
			});

			Button bt_UrlInfo = mainView.findViewById(R.id.frag_orderlist_url_button);
			bt_UrlInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, UrlOrder.class);
					// REORDER_TO_FRONT brings an existing UrlOrder activity forward instead of
					// stacking a new one.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					mContext.startActivity(intent);
				}
			});

			Button bt_UrlComment_Edit = mainView.findViewById(R.id.frag_orderlist_url_comment_button);
			bt_UrlComment_Edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens the editor with the notice text now shown; saving and updating the
					// label happen in OpenDialogEditText's save listener.
					OpenDialogEditText(new bb_DialogEditTextVO("링크주문서 공지", mtv_UrlComment.getText().toString()));
				}
			});

			mtv_UrlComment = mainView.findViewById(R.id.frag_orderlist_url_comment_text);
			mtv_UrlComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					OpenDialogEditText(new bb_DialogEditTextVO("링크주문서 공지", mtv_UrlComment.getText().toString()));
				}
			});

			mtv_UrlComment.setMovementMethod(new ScrollingMovementMethod());
			// Measures whether the text is taller than its view (line count times line height).
			// During a drag it then asks the parent not to intercept, so the notice scrolls
			// instead of the enclosing layout. Returning false keeps the default touch handling,
			// which the ScrollingMovementMethod relies on.
			View.OnTouchListener oTouch = new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					TextView et = (TextView) view;
					int height = et.getLineCount() * et.getLineHeight();
					boolean hasScrollableTextView;
					if (height > view.getHeight()) {
						hasScrollableTextView = true;
					} else {
						hasScrollableTextView = false;
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE && hasScrollableTextView) {
						view.getParent().requestDisallowInterceptTouchEvent(true);
					} else {
						view.getParent().requestDisallowInterceptTouchEvent(false);
					}
					return false;
				}
			};
			mtv_UrlComment.setOnTouchListener(oTouch);

			/**
			 *	Search Keyword AutoComplete
			 */
			msv_Search = mainView.findViewById(R.id.frag_orderlist_keyboard_scrollview);
			med_Search = new SearchKeyWordCutomerAutoCompleteTextView(mContext);
			// The box laid out in the XML replaces the instance built on the previous line, and
			// all settings below apply to it.
			med_Search = (SearchKeyWordCutomerAutoCompleteTextView) mainView.findViewById(R.id.dialog_searchcustomer_keyword_edit);
			med_Search.setText(mKeyWord);
			med_Search.setHint("초성을 입력하세요.");
			med_Search.setClearButtonEnabled(true);				//	Clear Button Visible
			med_Search.setOnTouchShowDropBox(false);
			med_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
					return false;
				}
			});

			med_Search.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			//	row select event handler
			med_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mSearchKeywordLocalCustomerListVO = med_Search.getSearchKeywordVO(position);
				}
			});

			//	when the data has received
			med_Search.setOnDataReceviedEvent(new SearchKeyWordCutomerAutoCompleteTextView.OnDataReceviedListener() {
				@Override
				public void OnDataReceviedEvent(ArrayList<bb_SearchKeywordCustomerListVO> ar1) {
				}
			});

			//	when the data has saved.
			med_Search.setSaveCompleteEvent(new SearchKeyWordCutomerAutoCompleteTextView.OnSaveCompleteListener() {
				@Override
				public void OnSaveCompleteEvent(String update_time) {
					SetAdapterGrid(ADAPTER_MODE_DATA, arOrderList);
					NotifyDataSetChangedGrid();
				}
			});

			mInamelistener = med_Search.getKeyListener();

			RadioGroup rg_filter = mainView.findViewById(R.id.frag_orderlist_filter_radiogroup);
			rg_filter.setOnCheckedChangeListener(this);
			RadioButton rb_all = mainView.findViewById(R.id.frag_orderlist_filter_all_radio);
			RadioButton rb_addr = mainView.findViewById(R.id.frag_orderlist_filter_addr_radio);
			RadioButton rb_content = mainView.findViewById(R.id.frag_orderlist_filter_content_radio);

			mll_KeyBoardV = mainView.findViewById(R.id.frag_orderlist_keyboardv);
			// Each on-screen key arrives as a button id; setSearchKeyWord edits the keyword and
			// filters, then filterResultDisplay reports the size of arFilter.
			mll_KeyBoardV.setKeyPressedEvent(new KeyBoardV.KeyPressedListener() {
				@Override
				public void OnKeyPressedEvent(int StatCode, String buttonID) {
					setSearchKeyWord(buttonID);
					filterResultDisplay();
				}
			});
			// Adds a key whose id is "ORDERNO"; setSearchKeyWord treats it as a request to look up
			// an order number using the text already typed.
			mll_KeyBoardV.setKey(1002, "번", "ORDERNO");

			// Reads back the keys written in onSaveInstanceState. Only the delivery and pay
			// spinners are reselected, and their setSelection calls in turn fire onItemSelected
			// and SearchInit.
			if(savedInstanceState != null) {
				mtv_OrderDate.setText(savedInstanceState.getString("mtv_OrderDate"));
				mOrderStatus = savedInstanceState.getString("mOrderStatus");
				mDeliveryGbn = savedInstanceState.getString("mDeliveryGbn");
				mPayGbn = savedInstanceState.getString("mPayGbn");
				med_Search.setText(savedInstanceState.getString("med_Search"));
				mSearchMode = savedInstanceState.getInt("mSearchMode");
				mFunction = savedInstanceState.getInt("mFunction");
				mAdapterMode = savedInstanceState.getInt("mAdapterMode");

				deliveryGbnSpinner.setSelection(AppLib.getCodeIndex(mDeliveryGbnList, mDeliveryGbn));
				payGbnSpinner.setSelection(AppLib.getCodeIndex(mPayGbnList, mPayGbn));

				switch(mSearchMode) {
					case SEARCH_MODE_ALL:
						rb_all.setSelected(true);
						break;
					case SEARCH_MODE_ADDR:
						rb_addr.setSelected(true);
						break;
					case SEARCH_MODE_CONTENT:
						rb_content.setSelected(true);
						break;
				}
			}

			// Binds an adapter to the empty list at once, so mGridAdapter exists before SearchInit
			// and SetCountAll read mGridAdapter.arSrc.
			SetAdapterGrid(ADAPTER_MODE_DATA, arOrderList);

		} catch(Exception e) {
			// Any setup failure is shown in an alert, and the partly wired view is still returned.
			GlobalLib.AlertDialog(mAlertDialog, e.toString());
		}

		return mainView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys must match the getString and getInt calls in onCreateView.
		outState.putString("mtv_OrderDate", mtv_OrderDate.getText().toString());
		outState.putString("mOrderStatus", mOrderStatus);
		outState.putString("mDeliveryGbn", mDeliveryGbn);
		outState.putString("mPayGbn", mPayGbn);
		outState.putString("med_Search", med_Search.getText().toString());
		outState.putInt("mSearchMode", mSearchMode);
		outState.putInt("mFunction", mFunction);
		outState.putInt("mAdapterMode", mAdapterMode);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only the first start chooses the all-state filter; StatusButton then calls SearchInit,
		// which makes the first load.
		if(!mIsRetrieve) {
			mOrderStatus = AppLib.getOrderStatusAll(0);
			StatusButton(mOrderStatus);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with the register call in onCreateView.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if(v.getId() == R.id.frag_orderlist_count_total_button) {											//	전체 주문상태
			// Each state button stores the code from AppLib.getOrderStatusAll for its index.
			// StatusButton lights the button whose code matches and reloads whether or not one
			// matched.
			mOrderStatus = AppLib.getOrderStatusAll(0);													//	전체
			StatusButton(mOrderStatus);
		} else if(v.getId() == R.id.frag_orderlist_count_status00_button) {								//	대기 주문 상태
			mOrderStatus = AppLib.getOrderStatusAll(1);													//	대기
			StatusButton(mOrderStatus);
		} else if(v.getId() == R.id.frag_orderlist_count_status10_button) {								//	접수 주문 상태
			mOrderStatus = AppLib.getOrderStatusAll(2);													//	접수
			StatusButton(mOrderStatus);
		} else if(v.getId() == R.id.frag_orderlist_count_status22_button) {								//	포장 주문 상태
			mOrderStatus = AppLib.getOrderStatusAll(3);													//	포장
			StatusButton(mOrderStatus);
		} else if(v.getId() == R.id.frag_orderlist_count_status24_button) {								//	배송 주문 상태
			mOrderStatus = AppLib.getOrderStatusAll(4);													//	배송
			StatusButton(mOrderStatus);
		} else if(v.getId() == R.id.frag_orderlist_count_status30_button) {								//	완료 주문 상태
			mOrderStatus = AppLib.getOrderStatusAll(5);													//	완료
			StatusButton(mOrderStatus);
		} else if(v.getId() == R.id.frag_orderlist_count_status40_button) {								//	취소 주문상태
			mOrderStatus = AppLib.getOrderStatusAll(6);													//	취소
			StatusButton(mOrderStatus);
		} else if(v.getId() == R.id.frag_orderlist_order_date_text) {										//	주문일자
			OpenCalendarView(mtv_OrderDate);
		} else if(v.getId() == R.id.frag_orderlist_calendar_image) {										//	주문일자 달력 클릭
			OpenCalendarView(mtv_OrderDate);
		} else if(v.getId() == R.id.frag_orderlist_cancel_button) {												//	Cancel Button
			FunctionButton(mFunction, LinearLayout.GONE);
		} else if(v.getId() == R.id.frag_orderlist_function_button) {											//	기능영역 버튼
			// The function button acts by mode: receipt mode prints the checked rows of the
			// adapter's list, so only the visible filtered rows count in filter mode. Order mode
			// saves state "10", and mCompleteHandler opens printing after the reload.
			switch(mFunction) {
				case FUNCTION_RECEIPT:																			//	영수증출력
					ArrayList<bb_OrderListVO> ar1 = new ArrayList<>();
					for(int i = 0; i< mGridAdapter.arSrc.size(); i++) {
						if(mGridAdapter.arSrc.get(i).checked) {
							ar1.add(mGridAdapter.arSrc.get(i));
						}
					}
					// The cast assumes AppLib.OrderListVO2ReceiptVO returns an ArrayList;
					// OpenPrintDialog then refuses an empty list.
					arReceipt = (ArrayList<bb_ReceiptVO>) AppLib.OrderListVO2ReceiptVO(ar1);
					OpenPrintDialog();
					break;
				case FUNCTION_ORDER_CANCEL:
					break;
				case FUNCTION_ORDER:																			//	접수
					saveOrderStatus("10");																		//	10.접수
					break;
				case FUNCTION_PACKING:																			//	포장
					break;
				case FUNCTION_DELIVERY:																			//	배송
					break;
				case FUNCTION_COMPLETE:																			//	완료
					break;
			}
		} else if(v.getId() == R.id.frag_orderlist_function_packing_button) {								//	포장처리
			// The confirm dialogs call saveOrderStatus only when the positive button is pressed.
			showDialog(PROGRESS_DIALOG_CONFIRM_PACKING);
		} else if(v.getId() == R.id.frag_orderlist_function_delivery_button) {								//	배송처리
			showDialog(PROGRESS_DIALOG_CONFIRM_DELIVERY);
		} else if(v.getId() == R.id.frag_orderlist_function_complete_button) {								//	완료처리
			showDialog(PROGRESS_DIALOG_CONFIRM_COMPLETE);
		} else if(v.getId() == R.id.frag_orderlist_function_cancel_button) {								//	주문취소처리
			showDialog(PROGRESS_DIALOG_CONFIRM_ORDER_CANCEL);
		} else if(v.getId() == R.id.frag_orderlist_header_keyword_clear_image) {							//	검색값 Clear
		} else if(v.getId() == R.id.frag_orderlist_header_search_image) {									//	검색
			SearchInit();
		} else if(v.getId() == R.id.dialog_calendar_close_linear) {
			// Close link of the calendar dialog; OpenCalendarView registers this fragment as its
			// click listener.
			DialogDismisser.dismiss(mCalendarDailog);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean iChecked) {
		if(compoundButton.getId() == R.id.frag_orderlist_select_all_checkbox) {
			// Checks or clears every row of the current adapter list, but only in selection mode,
			// then updates the count label and redraws.
			SetCountAll(iChecked);
			NotifyDataSetChangedGrid();
		} else if(compoundButton.getId() == R.id.frag_orderlist_url_check) {
			// Unchecking one source box changes the p12 route code that SearchOrderList sends, so
			// the list is reloaded.
			SearchInit();
		} else if(compoundButton.getId() == R.id.frag_orderlist_band_check) {
			SearchInit();
		}
	}

	@Subscribe
	public void onEvent(MessageEvent event) {
		try {
			// Only messages whose calledby is "ORDER_LIST" are handled; the message strings,
			// including "OEPN_DIALOG_ORDERINFO", must match the senders exactly.
			if ("ORDER_LIST".equals(event.calledby) && "OEPN_DIALOG_ORDERINFO".equals(event.message)) {
				mSelectedRow = -1;
				// A null order makes OpenDialogOrderInfo build the dialog without an order key.
				OpenDialogOrderInfo(null);
			} else if ("ORDER_LIST".equals(event.calledby) && "RECEIPT".equals(event.message)) {
				FunctionButton(FUNCTION_RECEIPT, LinearLayout.VISIBLE);
				GlobalLib.Toast(mContext, "주문서를 선택하세요.");
			} else if ("ORDER_LIST".equals(event.calledby) && "REFRESH".equals(event.message)) {
				SearchInit();
			} else if ("ORDER_LIST".equals(event.calledby) && "NO_RECEIPT".equals(event.message)) {
				// Keeps only rows whose receipt display is exactly "0/0/0" and shows them in
				// filter mode.
				arFilter.clear();
				HangulChosungSearch hangulChosungSearch = new HangulChosungSearch();
				arFilter = hangulChosungSearch.searchNoReceipt(arOrderList);
				SetAdapterGrid(ADAPTER_MODE_FILTER, arFilter);
				NotifyDataSetChangedGrid();
				filterResultDisplay();
			} else if ("ORDER_LIST".equals(event.calledby) && "ORDER_CANCEL".equals(event.message)) {
				FunctionButton(FUNCTION_ORDER_CANCEL, LinearLayout.VISIBLE);
				GlobalLib.Toast(mContext, "취소할 주문서를 선택하세요.");
			} else if ("ORDER_LIST".equals(event.calledby) && "ORDER".equals(event.message)) {
				// SearchInit hides the function panel through FunctionButton, so FunctionButton is
				// called afterwards to show the order panel again.
				mOrderStatus = AppLib.getOrderStatusAll(1);
				SearchInit();
				FunctionButton(FUNCTION_ORDER, LinearLayout.VISIBLE);
				GlobalLib.Toast(mContext, "접수할 주문서를 선택하세요.");
			} else if ("ORDER_LIST".equals(event.calledby) && "ITEM_HEIGHT_CHANGED".equals(event.message)) {
				mItemHeight = GlobalLib.dpToPx(mSM.getUrlItemHeight());
				NotifyDataSetChangedGrid();
				GlobalLib.Toast(mContext, "Item Height Changed...");
			} else if ("ORDER_LIST".equals(event.calledby) && "EXCEL".equals(event.message)) {
				// Exports the rows loaded so far together with the parameters of the last query.
				AppLib.OpenDialogOrder2Excel(mContext, GlobalLib.Replace(mtv_OrderDate), arOrderList, mParameter);
			}

		} catch(Exception e) {
			GlobalLib.AlertDialog(mAlertDialog, "이벤트버스오류[" + e.toString() + "]");
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioButton, int checkedId) {
		// After the mode changes, the filter is rebuilt from the whole of arOrderList with the
		// text now in the search box.
		if(checkedId == R.id.frag_orderlist_filter_all_radio) {
			mSearchMode = SEARCH_MODE_ALL;
		} else if(checkedId == R.id.frag_orderlist_filter_addr_radio) {
			mSearchMode = SEARCH_MODE_ADDR;
		} else if (checkedId == R.id.frag_orderlist_filter_content_radio) {
			mSearchMode = SEARCH_MODE_CONTENT;
		}
		arFilter.clear();
		String mkeyword = med_Search.getText().toString();
		// When GlobalLib.NullCheck holds for the keyword, every loaded row is copied into
		// arFilter, and the grid still switches to filter mode.
		if(GlobalLib.NullCheck(mkeyword)) {
			for(int i = 0; i< arOrderList.size(); i++) {
				arFilter.add(arOrderList.get(i));
			}
		} else {
			HangulChosungSearch hangulChosungSearch = new HangulChosungSearch();
			// searchItem returns a new list, so arFilter now points at a new object and the list
			// cleared above is dropped.
			arFilter = hangulChosungSearch.searchItem("", mkeyword, arOrderList);
		}
		SetAdapterGrid(ADAPTER_MODE_FILTER, arFilter);
		NotifyDataSetChangedGrid();
		filterResultDisplay();
	}

	/**
	 * Public setter; SearchOrderList sets the flag to true before each request.
	 */
	public void setIsRetrieve(boolean IsRetrieve) {
		this.mIsRetrieve = IsRetrieve;
	}

	//	기능버튼 영역 설정
	private void FunctionButton(int status, int visible) {
		// mFunction is stored even for modes without a case. Those take the default branch and
		// return before the panels change, so a call such as SearchInit's FunctionButton(0, GONE)
		// leaves visibility as it was.
		mFunction = status;
		switch(status) {
			// Receipt mode shows the packing, delivery and complete buttons and hides order
			// cancel. The reprint button appears only when a printer is configured.
			case FUNCTION_RECEIPT:
				mbt_Function.setText("재발행");
				mbt_FuncPacking.setVisibility(View.VISIBLE);
				mbt_FuncDelivery.setVisibility(View.VISIBLE);
				mbt_FuncComplete.setVisibility(View.VISIBLE);
				mbt_FuncOrderCancel.setVisibility(View.GONE);
				if(mSM.getUsePrinter()) {
					mbt_Function.setVisibility(View.VISIBLE);
				} else {
					mbt_Function.setVisibility(View.GONE);
				}
				break;
			// Cancel mode only changes the label; the batch buttons keep whatever visibility the
			// previous mode left.
			case FUNCTION_ORDER_CANCEL:
				mbt_Function.setText("주문취소");
				break;
			// Order mode hides every batch button; the barcode button shows only when a printer is
			// configured.
			case FUNCTION_ORDER:
				mbt_Function.setText("바코드발행");
				mbt_FuncPacking.setVisibility(View.GONE);
				mbt_FuncDelivery.setVisibility(View.GONE);
				mbt_FuncComplete.setVisibility(View.GONE);
				mbt_FuncOrderCancel.setVisibility(View.GONE);
				if(mSM.getUsePrinter()) {
					mbt_Function.setVisibility(View.VISIBLE);
				} else {
					mbt_Function.setVisibility(View.GONE);
				}
				break;
			default:
				return;
		}
		mll_SelectAll.setVisibility(visible);
		mll_Function.setVisibility(visible);
	}

	//	order status selectbutton
	void StatusButton(String Status) {
		// Exactly one of the seven count buttons is turned on for each code it recognises; any
		// other code leaves them unchanged. SearchInit always runs at the end.
		if("".equals(Status)) {
			AppLib.SelectButtonOn(mContext, mbt_CountTotal);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus00);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus10);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus22);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus24);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus30);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus40);
		} else if("00".equals(Status)) {				//	주문상태 대기를 선택한 경우
			AppLib.SelectButtonOff(mContext, mbt_CountTotal);
			AppLib.SelectButtonOn(mContext, mbt_CountStatus00);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus10);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus22);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus24);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus30);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus40);
		} else if("10".equals(Status)) {				//	주문상태 접수를 선택한 경우
			AppLib.SelectButtonOff(mContext, mbt_CountTotal);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus00);
			AppLib.SelectButtonOn(mContext, mbt_CountStatus10);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus22);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus24);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus30);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus40);
		} else if("22".equals(Status)) {			//	주문상태 포장을 선택한 경우
			AppLib.SelectButtonOff(mContext, mbt_CountTotal);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus00);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus10);
			AppLib.SelectButtonOn(mContext, mbt_CountStatus22);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus24);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus30);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus40);
		} else if("24".equals(Status)) {			//	주문상태 배송을 선택한 경우
			AppLib.SelectButtonOff(mContext, mbt_CountTotal);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus00);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus10);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus22);
			AppLib.SelectButtonOn(mContext, mbt_CountStatus24);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus30);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus40);
		} else if("30".equals(Status)) {			//	주문상태 완료를 선택한 경우
			AppLib.SelectButtonOff(mContext, mbt_CountTotal);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus00);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus10);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus22);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus24);
			AppLib.SelectButtonOn(mContext, mbt_CountStatus30);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus40);
		} else if("40".equals(Status)) {				//	주문상태 취소를 선택한 경우
			AppLib.SelectButtonOff(mContext, mbt_CountTotal);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus00);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus10);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus22);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus24);
			AppLib.SelectButtonOff(mContext, mbt_CountStatus30);
			AppLib.SelectButtonOn(mContext, mbt_CountStatus40);
		}
		SearchInit();
	}

	//	keyboard sliding
	private void KeyBoardSliding() {
		// Opening slides the panel in from its own width to 0 over 500 ms; closing sets it GONE
		// and runs the reverse animation. The flag flips after each tap.
		if(!mKeyBoardOpend) {						//	keyboard open
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				miv_Sliding.setBackground(this.getResources().getDrawable(R.mipmap.ic_to_right));
			} else {
				miv_Sliding.setBackgroundDrawable(this.getResources().getDrawable(R.mipmap.ic_to_right));
			}
			msv_Search.setVisibility(ScrollView.VISIBLE);
			TranslateAnimation anim = new TranslateAnimation(msv_Search.getWidth(), 0f, 0f, 0f);
			anim.setDuration(500);
			msv_Search.startAnimation(anim);
		} else {									//	keyboard close
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				miv_Sliding.setBackground(this.getResources().getDrawable(R.mipmap.ic_to_left));
			} else {
				miv_Sliding.setBackgroundDrawable(this.getResources().getDrawable(R.mipmap.ic_to_left));
			}
			msv_Search.setVisibility(ScrollView.GONE);
			TranslateAnimation anim = new TranslateAnimation(0f, msv_Search.getWidth(), 0f, 0f);
			anim.setDuration(500);
			msv_Search.startAnimation(anim);
		}
		mKeyBoardOpend = !mKeyBoardOpend;
	}

	//	조회결과를 toast로 표시한다.
	void filterResultDisplay() {
		// Reports the size of arFilter, which may still hold an earlier result when the last key
		// cleared the keyword.
		if(arFilter.size() == 0) {
			GlobalLib.Toast(mContext, "검색된 데이타가 없습니다.");
		} else {
			GlobalLib.Toast(mContext, arFilter.size() + "건 검색되었습니다.");
		}
	}

	//	검색KEY 재조합 후 초성검색을 한다. 검색어가 없으면 전체 데이타를 표시한다.
	void setSearchKeyWord(String key_str) {

		try {
			String orderno = "";
			String mKeyWord = med_Search.getText().toString();
			// BACK SPACE on an empty box returns at once, leaving grid and text unchanged; on "ㄱㄴ"
			// it leaves "ㄱ".
			if("BACK SPACE".equals(key_str)) {
				String s1 = GlobalLib.IsNull(mKeyWord, "");
				if("".equals(s1))
					return;
				mKeyWord = s1.substring(0, s1.length() - 1);
			} else if ("DELETE ALL".equals(key_str)) {
				mKeyWord = "";
			} else if ("ORDERNO".equals(key_str)) {
				// The ORDERNO key leaves the text as typed and only switches searchItem into
				// order-number lookup.
				orderno = key_str;
			} else {
				// Any other key is appended to the text; "ㄱㄴ" plus "ㄷ" gives "ㄱㄴㄷ".
				mKeyWord = GlobalLib.IsNull(mKeyWord, "") + key_str;
			}
			med_Search.setText(mKeyWord);
			// An empty keyword returns to data mode over all rows. Otherwise the caret moves to
			// the end and a new filter is built. matchString needs at least two characters, so a
			// one-character keyword in normal mode gives an empty result.
			if ("".equals(mKeyWord)) {
				SetAdapterGrid(ADAPTER_MODE_DATA, arOrderList);
				NotifyDataSetChangedGrid();
			} else {
				med_Search.setSelection(mKeyWord.length(), mKeyWord.length());
				arFilter.clear();
				HangulChosungSearch hangulChosungSearch = new HangulChosungSearch();
				arFilter = hangulChosungSearch.searchItem(orderno, mKeyWord, arOrderList);
				SetAdapterGrid(ADAPTER_MODE_FILTER, arFilter);
				NotifyDataSetChangedGrid();
			}
		} catch(Exception e) {
			GlobalLib.AlertDialog(mAlertDialog, e.toString());
		}
	}

	//	save keyword
	private void SaveKeyWord(String keyword, bb_SearchKeywordCustomerListVO vo) {
		// Only non-empty keywords are stored, under mSM.getMcode(). A database handle is opened
		// and closed on each call.
		if (!"".equals(keyword)) {
			DBHandler db = DBHandler.open(mContext);
			db.insertKeyWordSMS(mSM.getMcode(), keyword);
			db.close();
		}
	}

	//	상태라벨에 건수표시
	private void SetCount() {
		int cnt = 0;
		// Counts checked rows in arOrderList. Filtered rows are the same objects, so checks made
		// in filter mode are counted here as well.
		for(int i = 0; i< arOrderList.size(); i++) {
			if(arOrderList.get(i).checked) {
				cnt++;
			}
		}
		mtv_SelectedCount.setText(GlobalLib.MoneyFormat(cnt));
	}

	//	전체선택
	private void SetCountAll(boolean isChecked) {

		// The visibility test runs for each row. Outside selection mode no row changes, but
		// SetCount still refreshes the label.
		for(int i = 0; i< mGridAdapter.arSrc.size(); i++) {
			if(mll_SelectAll.getVisibility() == LinearLayout.VISIBLE) {
				mGridAdapter.arSrc.get(i).checked = isChecked;
			}
		}
		SetCount();
	}

	//	주문상태 저장 : 접수, 포장, 배송, 완료, 취소
	private void saveOrderStatus(String status) {

		try {

			// A request already running makes the save a no-op.
			if (mProcessing) {
				return;
			}
			arReceipt.clear();
			int selected = 0;
			mStatus = status;
			StringBuffer sb_ocodekey = new StringBuffer();

			// Walks the adapter's list from the bottom, so receipts and the key string come in
			// reverse grid order; in filter mode only the filtered rows can be sent.
			for (int i = mGridAdapter.arSrc.size() - 1; i >= 0; i--) {
				if (mGridAdapter.arSrc.get(i).checked) {
					selected++;
					// Each checked row's ocodekey is added through GlobalLib.AddToken to form the
					// p101 value.
					sb_ocodekey.append(GlobalLib.AddToken(mGridAdapter.arSrc.get(i).ocodekey));

					bb_ReceiptVO receiptVO = new bb_ReceiptVO();
					receiptVO.orderVO = AppLib.OrderListVO2OrderVO(mGridAdapter.arSrc.get(i));
					arReceipt.add(receiptVO);
				}
			}

			if (selected == 0) {
				GlobalLib.AlertDialog(mAlertDialog, "주문서를 선택해 주세요");
				return;
			}

			int subType = 0;

			// State "10" uses the order-status API with p1 as the date without dashes and p2 as
			// the code. Every other known state uses the packing API with an action word in p1,
			// the date in p2 and an empty p102.
			if ("10".equals(mStatus)) {
				subType = DefineForApi.APT_SAVE_ORDER_STATUS;
				mParaList = new ArrayList<NameValuePair>(3);
				mParaList.add(new BasicNameValuePair("p1",  mtv_OrderDate.getText().toString().replace("-", "")));
				mParaList.add(new BasicNameValuePair("p2",  mStatus + ""));
				mParaList.add(new BasicNameValuePair("p101", sb_ocodekey.toString()));
			} else if ("22".equals(mStatus)) {
				subType = DefineForApi.APT_SAVE_PACKING;
				mParaList = new ArrayList<NameValuePair>(4);
				mParaList.add(new BasicNameValuePair("p1",  "PACKING"));
				mParaList.add(new BasicNameValuePair("p2",  mtv_OrderDate.getText().toString().replace("-", "")));
				mParaList.add(new BasicNameValuePair("p101", sb_ocodekey.toString()));
				mParaList.add(new BasicNameValuePair("p102", ""));
			} else if ("24".equals(mStatus)) {
				subType = DefineForApi.APT_SAVE_PACKING;
				mParaList = new ArrayList<NameValuePair>(4);
				mParaList.add(new BasicNameValuePair("p1",  "DELIVERY"));
				mParaList.add(new BasicNameValuePair("p2",  mtv_OrderDate.getText().toString().replace("-", "")));
				mParaList.add(new BasicNameValuePair("p101", sb_ocodekey.toString()));
				mParaList.add(new BasicNameValuePair("p102", ""));
			} else if ("30".equals(mStatus)) {
				subType = DefineForApi.APT_SAVE_PACKING;
				mParaList = new ArrayList<NameValuePair>(4);
				mParaList.add(new BasicNameValuePair("p1",  "COMPLETE"));
				mParaList.add(new BasicNameValuePair("p2",  mtv_OrderDate.getText().toString().replace("-", "")));
				mParaList.add(new BasicNameValuePair("p101", sb_ocodekey.toString()));
				mParaList.add(new BasicNameValuePair("p102", ""));
			} else if ("40".equals(mStatus)) {
				subType = DefineForApi.APT_SAVE_PACKING;
				mParaList = new ArrayList<NameValuePair>(4);
				mParaList.add(new BasicNameValuePair("p1",  "CANCEL"));
				mParaList.add(new BasicNameValuePair("p2",  mtv_OrderDate.getText().toString().replace("-", "")));
				mParaList.add(new BasicNameValuePair("p101", sb_ocodekey.toString()));
				mParaList.add(new BasicNameValuePair("p102", ""));
			} else {
				// Any other code is refused before the progress dialog opens, so mProcessing stays
				// false.
				GlobalLib.AlertDialog(mAlertDialog, "변경할 주문서상태를 선택해 주세요");
				return;
			}

			// Progress dialog 4 stays up until mCompleteHandler dismisses it.
			mCurrentProgress = 4;
			showDialog(mCurrentProgress);
			StartThread(subType);

		} catch(Exception e) {
			GlobalLib.AlertDialog(mAlertDialog, "전송데이터 처리 오류[" + e.toString() + "]");
		}
	}

	private boolean saveOrderStatusRecv(SocketBase.pRecv pRecv) {
		try {
			// An error_no of 0 counts as success; otherwise the server's error_msg is shown. A
			// reply that cannot be parsed shows a system alert and also counts as failure.
			bb_ResultVO resultVO = (bb_ResultVO) GlobalLib.getObjectOne(bb_ResultVO.class, pRecv.sData);
			if (resultVO.error_no == 0) {
				return true;
			}
			GlobalLib.AlertDialog(mAlertDialog, resultVO.error_msg);
			return false;
		} catch(Exception e) {
			GlobalLib.SystemAlertDialog(mAlertDialog, "주문 상태저장 수신처리 실패 [" + e.getMessage() + "]");
			return false;
		}
	}

	//	다음 조회 : 다음버튼으로 사용
	private void SearchNext() {
		// Paging works only over the full list, because the filtered list is not extended by a
		// fetch.
		if(ADAPTER_MODE_DATA == mAdapterMode) {				//	데이타 상태일 때만 검색가능함
			if(!"".equals(mNextFlag)) {
				SearchOrderList(mNextFlag);
			} else {
				GlobalLib.Toast(mContext, "마지막 데이타 입니다.");
			}
		}
	}

	//	주문서 전체 search
	private void SearchInit() {
		// In offline mode nothing is cleared and no request starts.
		if(!mSM.getOnLine()) {
			GlobalLib.AlertDialog(mAlertDialog, "오프라인 모드입니다. \n서버와 통신할 수 없습니다.");
			return;
		}
		// While a request is running the reload is dropped (see SearchOrderList) and the list kept
		// for that request's reply.
		if(mProcessing) return;
		arOrderList.clear();
		// setChecked fires onCheckedChanged only when the state really changes; SetCountAll runs
		// here anyway so the count label resets.
		mcb_All.setChecked(false);
		SetCountAll(false);
		// Hides the selection panels for the modes FunctionButton handles.
		FunctionButton(mFunction, LinearLayout.GONE);
		// The first page is requested with the fixed key "9999999999" in the p11 slot, where later
		// pages send the last row's order number.
		SearchOrderList("9999999999");
	}

	//	주문서 조회
	private void SearchOrderList(String nextflag) {

		if(mProcessing) {
			return;
		}

		// Saved so SerarchResultDisplayGrid can bring back the scroll position after the reply.
		mInstanceState = mMyGrid.onSaveInstanceState();
		setIsRetrieve(true);
		String order_gbn = "";
		// Checking only the URL box sends "W", checking only the band box sends "B", and both or
		// neither sends "".
		if(mcb_Url.isChecked() && !mcb_Band.isChecked())	order_gbn = "W";
		else if(!mcb_Url.isChecked() && mcb_Band.isChecked()) order_gbn = "B";

		String ispaid = "";
		if("결제완료".equals(mIsPaiedGbn))
			ispaid = "Y";
		else if("결제대기".equals(mIsPaiedGbn))
			ispaid = "N";
		else
			ispaid = "전체";

		// SocketThread reads mParaList on the background thread, so it must not be replaced while
		// a request runs; the mProcessing check above ensures that.
		mParaList = new ArrayList<>(14);
		mParaList.add(new BasicNameValuePair("p1",  mSM.getMcode()));
		mParaList.add(new BasicNameValuePair("p2",  mSM.getCccode()));
		mParaList.add(new BasicNameValuePair("p3",  mSM.getUcode()));
		mParaList.add(new BasicNameValuePair("p4",  mtv_OrderDate.getText().toString().replace("-", "")));
		// p4 and p5 both get the one date shown, in yyyyMMdd form.
		mParaList.add(new BasicNameValuePair("p5",  mtv_OrderDate.getText().toString().replace("-", "")));
		mParaList.add(new BasicNameValuePair("p6",  mOrderStatus));
		mParaList.add(new BasicNameValuePair("p7",  mPayGbn));
		mParaList.add(new BasicNameValuePair("p8",  mDeliveryGbn));
		mParaList.add(new BasicNameValuePair("p9",  ""));
		mParaList.add(new BasicNameValuePair("p10", String.valueOf(MAX_FETCH)));
		mParaList.add(new BasicNameValuePair("p11", nextflag));					//	nextflag
		mParaList.add(new BasicNameValuePair("p12", order_gbn));				//	주문경로
		mParaList.add(new BasicNameValuePair("p13", m09Gbn));					//	일반|공구
		mParaList.add(new BasicNameValuePair("p14", ispaid));					//	결제완료

		// Keeps a reference to this list, which the EXCEL event later reuses.
		mParameter = mParaList;
		mCurrentProgress = 4;
		showDialog(mCurrentProgress);
		StartThread(DefineForApi.APL_ORDER_BOARDLIST);
	}

	//	검색 결과를 Display 한다.
	private void SerarchResultDisplayGrid(int Cnt) {

		// Rebinding to arOrderList puts the grid back in data mode, so any keyword filter is
		// dropped when new data arrives.
		SetAdapterGrid(ADAPTER_MODE_DATA, arOrderList);
		NotifyDataSetChangedGrid();
		mMyGrid.onRestoreInstanceState(mInstanceState);

		mbt_CountTotal.setText(String.format("  전체: %s  ", GlobalLib.MoneyFormat(mOrderCountVO.tstatus)));
		mbt_CountStatus00.setText(String.format("  대기: %s  ", GlobalLib.MoneyFormat(mOrderCountVO.tstatus00)));
		mbt_CountStatus10.setText(String.format("  접수: %s  ", GlobalLib.MoneyFormat(mOrderCountVO.tstatus10)));
		mbt_CountStatus22.setText(String.format("  포장: %s  ", GlobalLib.MoneyFormat(mOrderCountVO.tstatus22)));
		mbt_CountStatus24.setText(String.format("  배송: %s  ", GlobalLib.MoneyFormat(mOrderCountVO.tstatus24)));
		mbt_CountStatus30.setText(String.format("  완료: %s  ", GlobalLib.MoneyFormat(mOrderCountVO.tstatus30)));
		mbt_CountStatus40.setText(String.format("  취소: %s  ", GlobalLib.MoneyFormat(mOrderCountVO.tstatus40)));
		mtv_UrlComment.setText(mOrderCountVO.url_comment);
		// Posts the remaining amount from the count reply for other subscribers.
		EventBus.getDefault().post(new MessageEvent("FRAG_ORDER_LIST", "REMAIN_AMT", mOrderCountVO.remain_amt));

		// Cnt is the total of all pages loaded so far: after a 50-row page and a 20-row page the
		// toast says 70.
		if(Cnt > 0) {
			Toast.makeText(mContext, Cnt + " 건 조회되었습니다.", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mContext, "데이타가 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
		}
	}

	//	조회 결과를 list에 적재한다.
	private int SearchOrderListRecv(SocketBase.pRecv pRecv) {

		try {
			// The raw reply is also kept in the inherited mParaStr.
			mParaStr = pRecv.sData;
			// An empty sData adds no rows and leaves mNextFlag unchanged. Otherwise a full 51-row
			// reply shows rows 0 to 49 and keeps row 50's orderno as the next key.
			if(!"".equals(pRecv.sData)) {
				Collection<?> records = GlobalLib.getObjects(bb_OrderListVO.class, pRecv.sData);
				int size = records.toArray().length;
				if(size == MAX_FETCH) {
					for (int i = 0; i < size - 1; i++) {
						mOrderListVO = (bb_OrderListVO) (records.toArray())[i];
						arOrderList.add(mOrderListVO);
					}
					mNextFlag = ((bb_OrderListVO)(records.toArray())[size - 1]).orderno;
				} else {
					for (int i = 0; i < size; i++) {
						mOrderListVO = (bb_OrderListVO) (records.toArray())[i];
						arOrderList.add(mOrderListVO);
					}
					mNextFlag = "";
				}
			}

			// Counts, notice text and remaining amount come in the second reply part; when it is
			// empty the earlier mOrderCountVO is kept.
			if(!"".equals(pRecv.sData2)) {
				mOrderCountVO = (bb_OrderCountVO) GlobalLib.getObjectOne(bb_OrderCountVO.class, pRecv.sData2);
			}

		} catch(Exception e) {
			// A parse failure shows an alert, and the size of the rows added so far is still
			// returned.
			GlobalLib.SystemAlertDialog(mAlertDialog, "주문내역 수신처리 실패 [" + e.getMessage() + "]");
		}
		return arOrderList.size();
	}

	//	Grid Display
	private void NotifyDataSetChangedGrid() {
		// Clears the grid's own choice state before redrawing; row selection is kept in each row's
		// checked field instead.
		mMyGrid.clearChoices();
		mGridAdapter.notifyDataSetChanged();
	}

	//	Adapter
	private void SetAdapterGrid(int AdapterMode, ArrayList<bb_OrderListVO> ar) {
		// A new adapter is built on every call. Its arSrc is the list passed in, so later code
		// using mGridAdapter.arSrc works on arOrderList or arFilter depending on the mode.
		mAdapterMode = AdapterMode;
		mGridAdapter = new GridAdapter(mContext, ar);
		mMyGrid.setAdapter(mGridAdapter);
	}

	//	Start thread (Data extraction).
	private void StartThread(int subtype) {

		// mProcessing is set before the thread starts, so any request made before mCompleteHandler
		// clears it is dropped.
		mProcessing = true;
		mCurrentSubType = subtype;
		mProcessing = true;
		// As a daemon thread it does not keep the process alive; its result goes back through
		// mCompleteHandler.
		mSocketThread = new SocketThread(mCompleteHandler);
		mSocketThread.setDaemon(true);
		mSocketThread.start();
	}

	//	Open CalendarView Dialog
	private void OpenCalendarView(final TextView ftext) {

		// A new dialog is built on each open; the close link uses this fragment's onClick and the
		// saved mCalendarDailog reference.
		mCalendarDailog = new Dialog(mContext);
		mCalendarDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mCalendarDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		LinearLayout linearLayout;
		linearLayout = (LinearLayout)View.inflate(mContext, R.layout.dialog_calendar, null);

		LinearLayout dialog_calendar_close_linear = (LinearLayout) linearLayout.findViewById(R.id.dialog_calendar_close_linear);
		dialog_calendar_close_linear.setOnClickListener(this);

		CalendarView calendarView = (CalendarView) linearLayout.findViewById(R.id.dialog_calendar_calendarview);
		final TextView date_display = (TextView) linearLayout.findViewById(R.id.dialog_calendar_date_display);
		date_display.setText("Date: ");

		calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView calendarView, int year, int month, int day) {
				// Picking a day writes the formatted date into the given label, reloads the list
				// for that date and closes the dialog.
				ftext.setText(GlobalLib.DateFormat(GlobalLib.MakeYYYYMMDD(year, month, day)));
				SearchInit();
				DialogDismisser.dismiss(mCalendarDailog);
			}
		});

		mCalendarDailog.setContentView(linearLayout);
		mCalendarDailog.setCanceledOnTouchOutside(false);
		mCalendarDailog.setCancelable(true);
		mCalendarDailog.show();
	}

	//	영수증 출력 Dialog
	private void OpenPrintDialog() {

		// An empty selection or any receipt without an ocodekey stops here and no dialog opens.
		if(arReceipt.size() == 0) {
			GlobalLib.AlertDialog(mAlertDialog, "영수증 출력할 주문서를 선택하세요.");
			return;
		}

		for(int i = 0; i< arReceipt.size(); i++) {
			if("".equals(arReceipt.get(i).orderVO.ocodekey)) {
				GlobalLib.AlertDialog(mAlertDialog, "출력할 영수증 정보가 없습니다. 조회 후 다시 시도하시기 바랍니다.");
				return;
			}
		}

		mDialogPrintOption = new DialogPrintOption(mContext, arReceipt);
		mDialogPrintOption.setTitle("영수증 출력");
		mDialogPrintOption.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogPrintOption.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialogPrintOption.setCanceledOnTouchOutside(false);

		mDialogPrintOption.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				//	엑세스를 차단하려면 이 부분에 코딩해야 함
			}
		});
		mDialogPrintOption.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				//	취소버튼 누를 시 동작하지 않게 하려면 이 부분에 코딩해야 함
			}
		});

		mDialogPrintOption.setSaveCompleteEvent(new DialogPrintOption.SaveCompleteListener() {
			@Override
			public void OnSaveCompleteEvent(ArrayList<bb_ReceiptVO> arReceipt) {
				// After printing, each printed order's receipt display is copied into the first
				// row with the same ocodekey, in both lists, and the grid is redrawn.
				for (int i = 0; i < arReceipt.size(); i++) {
					for (int j = 0; j < arOrderList.size(); j++) {
						if (arReceipt.get(i).orderVO.ocodekey.equals(arOrderList.get(j).ocodekey)) {
							arOrderList.get(j).receipt_print_display = arReceipt.get(i).orderVO.receipt_print_display;
							break;
						}
					}
				}
				for (int i = 0; i < arReceipt.size(); i++) {
					for (int j = 0; j < arFilter.size(); j++) {
						if (arReceipt.get(i).orderVO.ocodekey.equals(arFilter.get(j).ocodekey)) {
							arFilter.get(j).receipt_print_display = arReceipt.get(i).orderVO.receipt_print_display;
							break;
						}
					}
				}
				NotifyDataSetChangedGrid();
			}
		});

		mDialogPrintOption.show();
	}

	//	주문정보 Dialog
	private void OpenDialogOrderInfo(bb_OrderListVO vo) {

		// A null row opens the dialog without a key; otherwise the row's ocodekey is passed.
		if(vo == null) {
			mDialogOrderInfo = new DialogOrderInfo(mContext);
		} else {
			mDialogOrderInfo = new DialogOrderInfo(mContext, AppLib.OrderListVO2OrderVO(vo).ocodekey);
		}
		mDialogOrderInfo.setTitle("주문정보");
		mDialogOrderInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogOrderInfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialogOrderInfo.setCanceledOnTouchOutside(true);
		mDialogOrderInfo.setCancelable(true);

		mDialogOrderInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				//	엑세스를 차단하려면 이 부분에 코딩해야 함
			}
		});
		mDialogOrderInfo.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				//	취소버튼 누를 시 동작하지 않게 하려면 이 부분에 코딩해야 함
			}
		});

		mDialogOrderInfo.setSaveCompleteEvent(new DialogOrderInfo.SaveCompleteListener() {
			@Override
			public void OnSaveCompleteEvent(int button, bb_OrderVO orderVO) {
				// The saved order replaces the row with the same ocodekey in both lists. The
				// adapter is rebuilt for the current mode and the scroll position restored.
				mInstanceState = mMyGrid.onSaveInstanceState();
				bb_OrderListVO orderListVO = AppLib.OrderVO2OrderList(orderVO);
				for(int i = 0; i< arOrderList.size(); i++) {
					if(orderVO.ocodekey.equals(arOrderList.get(i).ocodekey)) {
						arOrderList.set(i, orderListVO);
						for(int j = 0; j< arFilter.size(); j++) {
							if(orderVO.ocodekey.equals(arFilter.get(j).ocodekey)) {
								arFilter.set(j, orderListVO);
								break;
							}
						}
						switch(mAdapterMode) {
							case ADAPTER_MODE_DATA:
								SetAdapterGrid(mAdapterMode, arOrderList);
								break;
							case ADAPTER_MODE_FILTER:
								SetAdapterGrid(mAdapterMode, arFilter);
								break;
						}

						NotifyDataSetChangedGrid();
						mMyGrid.onRestoreInstanceState(mInstanceState);
						break;
					}
				}
				// Button value 5 keeps the dialog open after saving; any other value closes it.
				if(5 != button) {
					DialogDismisser.dismiss(mDialogOrderInfo);
				}
			}
		});

		mDialogOrderInfo.show();
	}

	//	주문상세정보 Dialog
	private void OpenDialogOrderDetail(bb_OrderListVO vo) {

		mDialogOrderDetail = new DialogOrderDetail(mContext, AppLib.OrderListVO2OrderVO(vo));
		mDialogOrderDetail.setTitle("품목수정");
		mDialogOrderDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogOrderDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialogOrderDetail.setCanceledOnTouchOutside(false);

		mDialogOrderDetail.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				//	엑세스를 차단하려면 이 부분에 코딩해야 함
			}
		});
		mDialogOrderDetail.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				//	취소버튼 누를 시 동작하지 않게 하려면 이 부분에 코딩해야 함
			}
		});

		mDialogOrderDetail.setSaveCompleteEvent(new DialogOrderDetail.SaveCompleteListener() {
			@Override
			public void OnSaveCompleteEvent(bb_OrderVO orderVO) {
				// Same in-place replacement as in the order-info dialog; this dialog is always
				// closed after saving.
				mInstanceState = mMyGrid.onSaveInstanceState();
				bb_OrderListVO orderListVO = AppLib.OrderVO2OrderList(orderVO);
				for(int i= 0; i< arOrderList.size(); i++) {
					if(orderVO.ocodekey.equals(arOrderList.get(i).ocodekey)) {
						arOrderList.set(i, orderListVO);
						for(int j = 0; j< arFilter.size(); j++) {
							if(orderVO.ocodekey.equals(arFilter.get(j).ocodekey)) {
								arFilter.set(j, orderListVO);
								break;
							}
						}
						switch(mAdapterMode) {
							case ADAPTER_MODE_DATA:
								SetAdapterGrid(mAdapterMode, arOrderList);
								break;
							case ADAPTER_MODE_FILTER:
								SetAdapterGrid(mAdapterMode, arFilter);
								break;
						}

						NotifyDataSetChangedGrid();
						mMyGrid.onRestoreInstanceState(mInstanceState);
						break;
					}
				}
				DialogDismisser.dismiss(mDialogOrderDetail);
			}
		});

		mDialogOrderDetail.show();
	}

	//	Edittext Dialog
	private void OpenDialogEditText(bb_DialogEditTextVO vo) {

		mDialogEditText = new DialogEditText(mContext, vo);
		mDialogEditText.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogEditText.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialogEditText.setCanceledOnTouchOutside(true);
		mDialogEditText.setCancelable(true);

		mDialogEditText.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		mDialogEditText.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});

		mDialogEditText.setSaveCompleteEvent(new DialogEditText.SaveCompleteListener() {
			@Override
			public void OnSaveCompleteEvent(bb_DialogEditTextVO vo) {
				// The notice is saved by calling AppLib.saveUrlComment directly from the listener.
				// The label changes only when error_no is 0.
				bb_ResultVO resultVO = AppLib.saveUrlComment(mContext, vo.contents);
				if(resultVO.error_no == 0) {
					mtv_UrlComment.setText(vo.contents);
					GlobalLib.AlertDialog(mAlertDialog, "링크주문서 공지사항이 적용되었습니다.");
				} else {
					GlobalLib.AlertDialog(mAlertDialog, resultVO.error_msg);
				}
			}
		});

		mDialogEditText.show();
	}

	//	고객정보 Dialog
	private void OpenDialogCustomer(String ccodekey) {

		bb_CustomerVO customerVO= new bb_CustomerVO();
		customerVO.ccodekey = ccodekey;
		mDialogCustomer = new DialogCustomer(mContext, customerVO);
		mDialogCustomer.setTitle("고객");
		mDialogCustomer.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogCustomer.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialogCustomer.setCanceledOnTouchOutside(false);

		mDialogCustomer.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				//	엑세스를 차단하려면 이 부분에 코딩해야 함
			}
		});
		mDialogCustomer.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				//	취소버튼 누를 시 동작하지 않게 하려면 이 부분에 코딩해야 함
			}
		});

		mDialogCustomer.setSaveCompleteEvent(new DialogCustomer.SaveCompleteListener() {
			@Override
			public void OnSaveCompleteEvent(bb_CustomerVO customerVO) {

				// Every order and filtered row of the customer is updated and the grid redrawn;
				// the dialog is then closed.
				for(int i= 0; i< arOrderList.size(); i++) {
					if(customerVO.ccodekey.equals(arOrderList.get(i).ccodekey)) {
						arOrderList.get(i).cust_name = customerVO.cust_name;
						arOrderList.get(i).mobile = customerVO.mobile;
						arOrderList.get(i).addr = AppLib.getAddrDiaplay(customerVO.addr1, customerVO.addr2);
						arOrderList.get(i).door_pw = customerVO.door_pw;
						for(int j = 0; j< arFilter.size(); j++) {
							if(customerVO.ccodekey.equals(arFilter.get(j).ccodekey)) {
								arFilter.get(j).cust_name = customerVO.cust_name;
								arFilter.get(j).mobile = customerVO.mobile;
								arFilter.get(j).addr = AppLib.getAddrDiaplay(customerVO.addr1, customerVO.addr2);
								arFilter.get(j).door_pw = customerVO.door_pw;
							}
						}
						// The adapter is rebuilt once for each matching order, so three orders of
						// the same customer rebuild it three times.
						switch(mAdapterMode) {
							case ADAPTER_MODE_DATA:
								SetAdapterGrid(mAdapterMode, arOrderList);
								break;
							case ADAPTER_MODE_FILTER:
								SetAdapterGrid(mAdapterMode, arFilter);
								break;
						}
						NotifyDataSetChangedGrid();
					}
				}
				DialogDismisser.dismiss(mDialogCustomer);
			}
		});

		mDialogCustomer.show();
	}

	//	Custom Progress Dailog
	protected Dialog showDialog(int id) {
		// Id 0 builds a spinner dialog without showing it. Id 4 shows a non-cancelable dialog with
		// the custom layout and keeps it in mProgress for mCompleteHandler to dismiss. The confirm
		// ids return null.
		switch (id) {
			case 0:
				mProgress = new ProgressDialog(mContext);
				mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgress.setTitle("통신중입니다.");
				mProgress.setMessage("잠시만 기다려주세요...");
				return mProgress;
			case 4:
				mProgress = new ProgressDialog(mContext);
				mProgress.show();
				mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				mProgress.setContentView(R.layout.custom_progressdialog);
				mProgress.setCancelable(false);
				return mProgress;
			case PROGRESS_DIALOG_CONFIRM_PACKING: {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				AlertDialog dialog = builder.setTitle("링크주문서").setMessage("선택한 주문서의 상태를 포장으로 변경 하시겠습니까??")
						.setPositiveButton("포장처리", new DialogInterface.OnClickListener() {
							//	positive button
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// State codes sent from the confirm dialogs: 22, 24, 30 and 40.
								saveOrderStatus("22");		//	22.포장
							}
						})
						.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
							//	negative button
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
			}
			break;
			case PROGRESS_DIALOG_CONFIRM_DELIVERY: {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				AlertDialog dialog = builder.setTitle("링크주문서").setMessage("선택한 주문서의 상태를 배송으로 변경 하시겠습니까??")
						.setPositiveButton("배송처리", new DialogInterface.OnClickListener() {
							//	positive button
							@Override
							public void onClick(DialogInterface dialog, int which) {
								saveOrderStatus("24");		//	24.배송
							}
						})
						.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
							//	negative button
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
			}
			break;
			case PROGRESS_DIALOG_CONFIRM_COMPLETE: {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				AlertDialog dialog = builder.setTitle("링크주문서").setMessage("선택한 주문서의 상태를 완료로 변경 하시겠습니까??")
						.setPositiveButton("완료처리", new DialogInterface.OnClickListener() {
							//	positive button
							@Override
							public void onClick(DialogInterface dialog, int which) {
								saveOrderStatus("30");		//	30.완료
							}
						})
						.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
							//	negative button
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
			}
			break;
			case PROGRESS_DIALOG_CONFIRM_ORDER_CANCEL: {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				AlertDialog dialog = builder.setTitle("링크주문서").setMessage("선택한 주문서의 상태를 취소로 변경 하시겠습니까??")
						.setPositiveButton("취소처리", new DialogInterface.OnClickListener() {
							//	positive button
							@Override
							public void onClick(DialogInterface dialog, int which) {
								saveOrderStatus("40");		//	40.취소
							}
						})
						.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
							//	negative button
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
			}
			break;
			default:
				break;
		}

		return null;
	}


	//	초성검색 클래스
	public class HangulChosungSearch {

		/**
		 * Nineteen entries, indexed by getInitialSound for a syllable.
		 */
		private final char INITIAL_SOUND[] = { 0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e, };
		private static final char NUMBER_BEGIN_UNICODE = 0x0030;          // 0
		private static final char NUMBER_LAST_UNICODE = 0x0039;           // 9
		private static final char ENGLISH_ROWER_BEGIN_UNICODE = 0x0041;       // A
		private static final char ENGLISH_ROWER_LAST_UNICODE = 0x005a;        // Z
		private static final char ENGLISH_UPPER_BEGIN_UNICODE = 0x0061;       // a
		private static final char ENGLISH_UPPER_LAST_UNICODE = 0x007a;        // z

		private static final char HANGUL_BEGIN_UNICODE = 44032;               // 가
		private static final char HANGUL_LAST_UNICODE = 55203;                // 힣
		private static final char INITIAL_SOUND_BEGIN_UNICODE = 12593;        // ㄱ
		private static final char INITIAL_SOUND_LAST_UNICODE = 12622;         // ㅎ
		/**
		 * Divisor that turns a syllable's offset from HANGUL_BEGIN_UNICODE into an INITIAL_SOUND
		 * index.
		 */
		private static final char HANGUL_BASE_UNIT = 588;

		private boolean isInitialSound(char searchar) {
			// Linear scan over the nineteen entries.
			for (int i = 0; i < INITIAL_SOUND.length; i++) {
				if (INITIAL_SOUND[i] == searchar) {
					return true;
				}
			}
			return false;
		}

		private char getInitialSound(char hangul) {
			// The caller must have passed isHangul first: '가' (44032) gives offset 0 and index 0,
			// and '힣' (55203) gives 11171 / 588 = 18, the last index.
			int hanBegin = hangul - HANGUL_BEGIN_UNICODE;
			int index = hanBegin / HANGUL_BASE_UNIT;
			return INITIAL_SOUND[index];
		}

		private boolean isHangul(char c) {
			return c >= HANGUL_BEGIN_UNICODE && c <= HANGUL_LAST_UNICODE;
		}

		/**
		 * Accepts digits, ASCII letters, syllables from '가' to '힣' and characters from 12593 to
		 * 12622. Anything else, such as '-', makes matchString give up on that target.
		 */
		private boolean checkUnicode(char c) {
			return (c >= NUMBER_BEGIN_UNICODE && c <= NUMBER_LAST_UNICODE) // Number
					|| (c >= ENGLISH_ROWER_BEGIN_UNICODE && c <= ENGLISH_ROWER_LAST_UNICODE) // English Rowwer
					|| (c >= ENGLISH_UPPER_BEGIN_UNICODE && c <= ENGLISH_UPPER_LAST_UNICODE) // English Upper
					|| (c >= HANGUL_BEGIN_UNICODE && c <= HANGUL_LAST_UNICODE) // Hangul
					|| (c >= INITIAL_SOUND_BEGIN_UNICODE && c <= INITIAL_SOUND_LAST_UNICODE); // Hangul
		}

		private String mfiltered_keyword = "";

		/**
		 * Slides value along target one start position at a time. Each keyword character must
		 * equal the target character, or be in INITIAL_SOUND and equal the initial of a target
		 * syllable. The first full match records the matched target substring and returns true.
		 */
		public boolean matchString(String value, String target) {

			int t = 0, v = 0;
			int tsize = target.length() - value.length();
			int vsize = value.length();
			// Keywords shorter than two characters, or longer than the target, never match.
			if(tsize < 0 || value.length() < 2) {
				return false;
			}

		 	spaceloop :
			while(t <= tsize) {
				v = 0;
				while(v < vsize) {
					if(!checkUnicode(value.charAt(v))) {		//	valid value있지 않으면 바로 return
						// The labelled break leaves both loops, so an unsupported keyword
						// character makes the method return false.
						break spaceloop;
					}

					if(isInitialSound(value.charAt(v))) {		//	초성으로 확인
						//	진짜 한글인지 unicode체계에 적합한 문자인지 판별하기 위해 INITIAL_SOUND와 비교한다.
						//	즉 ㄱ...ㅎ범위에 있지 않으면 한글이 아니다.
						if(isHangul(target.charAt(t + v))) {
							char c = getInitialSound(target.charAt(t + v));
							if(c == value.charAt(v)) {
								v++;
								if(v == vsize) {
									//	최초에 match된 위치와 마지막에 match된 위치로 keyword를 쪼갠다.
									int k1 = t + v, k2 = k1 - vsize;
									try {
										mfiltered_keyword = target.substring(k2, k1);
									} catch(Exception e) {
										mfiltered_keyword = "";
									}
								}
								continue;
							} else
								break;
						}
					}

					// Digits and letters compare exactly: value "12" against target "01234" fails
					// at t = 0, then at t = 1 matches both characters and records "12".
					if(target.charAt(t + v) == value.charAt(v)) {
						v++;
						if(v == vsize) {
							int k1 = t + v, k2 = k1 - vsize;
							try {
								//	value가 시작되는 시작점부터 value Size만큼의 문자열을 분리한다.
								mfiltered_keyword = target.substring(k2, k1);
							} catch(Exception e) {
								mfiltered_keyword = "";
							}
						}
						continue;
					} else
						break;
				}

				if(v == vsize) {
					return true;
				}
				t++;
			}
			return false;
		}

		public ArrayList<bb_OrderListVO> searchItem(String filter, String keyword, ArrayList<bb_OrderListVO> arr) {

			ArrayList<bb_OrderListVO>vo = new ArrayList<>();
			for (int i = 0; i < arr.size(); i++) {
				// Order-number mode converts the date and the typed text with
				// AppLib.String2Orderno and returns at the first equal row, so at most one row
				// comes back.
				if ("ORDERNO".equals(filter)) {
					String orderno = AppLib.String2Orderno(mtv_OrderDate.getText().toString().replace("-", ""), keyword);
					if (orderno.equals(arr.get(i).orderno)) {
						arr.get(i).filtered_keyword = orderno;
						vo.add(arr.get(i));
						return vo;
					}
				} else {
					switch (mSearchMode) {
						// Spaces are removed from the keyword first, so "ab c" is searched as
						// "abc".
						case SEARCH_MODE_ALL:	//	SEARCH_MODE_ALL : 주문자,주소,컨텐츠,전화번호,메모,입금자명 전체를 검색한다.
							boolean isFound = false;
							// Fields are tried in this order, stopping at the first match:
							// customer name, address, contents, mobile, memo, transfer name. The
							// highlighted keyword comes from whichever field matched.
							isFound = matchString(keyword.replace(" ", ""), arr.get(i).cust_name);	//	주문자의 chosnugsearch
							if (isFound)
								isFound = true;
							else {
								isFound = matchString(keyword.replace(" ", ""), arr.get(i).addr);
								if (isFound)
									isFound = true;
								else {
									isFound = matchString(keyword.replace(" ", ""), arr.get(i).contents);
									if (isFound)
										isFound = true;
									else {
										isFound = matchString(keyword.replace(" ", ""), arr.get(i).mobile);
										if (isFound)
											isFound = true;
										else {
											isFound = matchString(keyword.replace(" ", ""), arr.get(i).memo);
											if (isFound)
												isFound = true;
											else {
												isFound = matchString(keyword.replace(" ", ""), arr.get(i).tran_name);
												if (isFound)
													isFound = true;
											}
										}
									}
								}
							}
							if(isFound) {
								// filtered_keyword is written on the shared row object, which
								// ViewHolderGrid reads to highlight text in filter mode.
								arr.get(i).filtered_keyword = mfiltered_keyword;					//	match된 keyword
								vo.add(arr.get(i));
							}
							break;
						case SEARCH_MODE_ADDR:	//	SEARCH_MODE_ADDR : 주소만 검색
							if(matchString(keyword.replace(" ", ""), arr.get(i).addr)) {
								arr.get(i).filtered_keyword = mfiltered_keyword;
								vo.add(arr.get(i));
							}
							break;
						case SEARCH_MODE_CONTENT:	//	SEARCH_MODE_CONTENT : 주문내용만 검색
							if(matchString(keyword.replace(" ", ""), arr.get(i).contents)) {
								arr.get(i).filtered_keyword = mfiltered_keyword;
								vo.add(arr.get(i));
							}
							break;
					}
				}
			}
			return vo;
		}

		//	영수증출력안된 주문서검색
		public ArrayList<bb_OrderListVO> searchNoReceipt(ArrayList<bb_OrderListVO> arr) {

			ArrayList<bb_OrderListVO>vo = new ArrayList<>();
			for (int i = 0; i < arr.size(); i++) {
				// Only an exact "0/0/0" receipt display counts; rows are added in list order.
				if("0/0/0".equals(arr.get(i).receipt_print_display)) {
					vo.add(arr.get(i));
				}
			}
			return vo;
		}
	}


	//	Order List Grid Adapter
	class GridAdapter extends BaseDynamicGridAdapter {

		ArrayList<bb_OrderListVO> arSrc;
		Context mContext;

		public GridAdapter(Context context, ArrayList<bb_OrderListVO> val) {
			// The list given here is the same object kept in arSrc, so changes to rows show up in
			// arOrderList or arFilter.
			super(context, val, 5);
			this.mContext = context;
			this.arSrc = val;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			ViewHolderGrid holder;
			// Standard holder reuse: a new cell is inflated and tagged only when the grid gives no
			// recycled view.
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.frag_orderlist_grid_context, null);
				holder = new ViewHolderGrid(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolderGrid) view.getTag();
			}
			holder.build((bb_OrderListVO) getItem(position), position);

			return view;
		}

		private class ViewHolderGrid {

			// view lookup cache

			TextView tv_damt;
			CheckBox cb_Select;

			LinearLayout ll_linear;
			LinearLayout ll_choice;
			TextView tv_OrderNo;
			TextView tv_UserName;
			ImageView iv_OrderGbn;
			OrderStatus ll_OrderStatus;
			LinearLayout ll_Mobile;
			TextView tv_Custname;
			TextView tv_description;
			ImageView iv_receipt;
			TextView tv_receipt_display;
			ImageView iv_caution;
			TextView tv_addr;
			TextView tv_contents;
			HorizontalScrollView hsv_Memo;
			TextView tv_memo;
			TextView tv_before;
			TextView tv_time;
			TextView tv_tamt;
			TextView tv_pay_gbn;
			TextView tv_DeliveryGbn;
			HorizontalScrollView hsv_DeliveryMemo;
			TextView tv_DeliveryMemo;
			HorizontalScrollView hsv_TranName;
			TextView tv_TranName;
			HorizontalScrollView hsv_CashReceipt;
			TextView tv_CashReceipt;
			ImageView iv_Paied;
			ImageView iv_FinBank;
			ImageView iv_CashReceipt;

			private ViewHolderGrid(View view) {

				cb_Select = view.findViewById(R.id.frag_orderlist_grid_context_selected_checkbox);
				ll_linear = view.findViewById(R.id.frag_orderlist_grid_context_select_linear);
				ll_choice = view.findViewById(R.id.frag_orderlist_grid_context_choice_linear);
				tv_OrderNo = view.findViewById(R.id.frag_orderlist_grid_context_orderno_text);
				tv_UserName = view.findViewById(R.id.frag_orderlist_grid_context_user_name_text);
				iv_OrderGbn = view.findViewById(R.id.frag_orderlist_grid_context_order_gbn_image);
				ll_OrderStatus = view.findViewById(R.id.frag_orderlist_grid_constext_orderstatus);
				ll_Mobile = view.findViewById(R.id.frag_orderlist_grid_context_mobile_linear);
				tv_Custname = view.findViewById(R.id.frag_orderlist_grid_context_name_text);
				tv_description = view.findViewById(R.id.frag_orderlist_grid_context_comp_description_text);
				iv_receipt = view.findViewById(R.id.frag_orderlist_grid_context_receipt_image);
				tv_receipt_display = view.findViewById(R.id.frag_orderlist_grid_context_receipt_print_display_text);
				iv_caution = view.findViewById(R.id.frag_orderlist_grid_context_caution_image);
				tv_addr = view.findViewById(R.id.frag_orderlist_grid_context_addr_text);
				tv_contents = view.findViewById(R.id.frag_orderlist_grid_context_contents_text);
				hsv_Memo = view.findViewById(R.id.frag_orderlist_grid_context_memo_hscroll);
				tv_memo = view.findViewById(R.id.frag_orderlist_grid_context_memo_text);
				tv_before = view.findViewById(R.id.frag_orderlist_grid_context_before_text);
				tv_time = view.findViewById(R.id.frag_orderlist_grid_context_comp_time_text);
				tv_tamt = view.findViewById(R.id.frag_orderlist_grid_context_tamt_text);
				tv_pay_gbn = view.findViewById(R.id.frag_orderlist_grid_context_pay_gbn_text);
				tv_DeliveryGbn = view.findViewById(R.id.frag_orderlist_grid_context_delivery_gbn_text);
				hsv_DeliveryMemo = view.findViewById(R.id.frag_orderlist_grid_context_delivery_memo_hscroll);
				tv_DeliveryMemo = view.findViewById(R.id.frag_orderlist_grid_context_delivery_memo_text);
				hsv_TranName = view.findViewById(R.id.frag_orderlist_grid_context_tran_name_hscroll);
				tv_TranName = view.findViewById(R.id.frag_orderlist_grid_context_tran_name_text);
				hsv_CashReceipt = view.findViewById(R.id.frag_orderlist_grid_context_cash_receipt_hscroll);
				tv_CashReceipt = view.findViewById(R.id.frag_orderlist_grid_context_cash_receipt_text);
				iv_Paied = view.findViewById(R.id.frag_orderlist_grid_context_paid_image);
				iv_FinBank = view.findViewById(R.id.frag_orderlist_grid_context_finbank_image);
				iv_CashReceipt = view.findViewById(R.id.frag_orderlist_grid_context_cash_receipt_image);
			}

			void build(final bb_OrderListVO vo, final int position) {

				ViewGroup.LayoutParams params = tv_contents.getLayoutParams();
				// Every cell gets the height from mItemHeight, so the ITEM_HEIGHT_CHANGED event
				// takes effect on the next redraw.
				params.height = mItemHeight;
				tv_contents.setLayoutParams(params);

				//	fisrt linear
				//	전체선택이 가능하도록 한다.
				if(mll_SelectAll.getVisibility() == LinearLayout.VISIBLE) {
					ll_linear.setVisibility(LinearLayout.VISIBLE);
				} else {
					ll_linear.setVisibility(LinearLayout.GONE);
				}

				cb_Select.setVisibility(CheckBox.VISIBLE);
				// The checkbox id is overwritten with the row position so the click listener can
				// find its row. The holder keeps its own references instead of looking views up
				// again.
				cb_Select.setId(position);

				cb_Select.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int id = ((CheckBox) v).getId();
						// Toggles the row's checked field rather than reading the checkbox state,
						// then recounts through SetCount.
						if(arSrc.get(id).checked) {
							arSrc.get(id).checked = false;
						} else {
							arSrc.get(id).checked = true;
						}
						SetCount();
					}
				});
				cb_Select.setChecked(vo.checked);

				//	주문번호
				tv_OrderNo.setText(AppLib.getOerderNoDiaplay(vo.orderno) + (vo.deliveryno > 0 ? "-" + vo.deliveryno : ""));
				tv_OrderNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mSelectedRow = position;
						OpenDialogOrderInfo(vo);
					}
				});

				//	유저
				tv_UserName.setText(vo.update_user);

				//	주문경로이미지
				if("W".equals(vo.order_gbn)) {
					if(vo.uocode > 0) {
						iv_OrderGbn.setImageResource(R.mipmap.ic_09);	//	09공동구매
					} else {
						iv_OrderGbn.setImageResource(R.mipmap.ic_url);	//	링크주문
					}
				} else if("B".equals(vo.order_gbn)) {
					iv_OrderGbn.setImageResource(R.mipmap.band);		//	밴드
				} else if("K".equals(vo.order_gbn)) {
					iv_OrderGbn.setImageResource(R.mipmap.kakaostory);	//	카카오스토리
				}

				//	주문상태
				ll_OrderStatus.setStatus(AppLib.toOrderStatus(vo));
				ll_OrderStatus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mSelectedRow = position;
						OpenDialogOrderInfo(vo);
					}
				});

				//	문자전송
				ll_Mobile.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mSelectedRow = position;
						// Opens the messaging app addressed to the order's mobile number through
						// an sms: URI.
						Uri uri = Uri.parse("sms:" + vo.mobile);
						Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
						mContext.startActivity(intent);
					}
				});

				//	영수증출력
				iv_receipt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Prints only this row's receipt, replacing whatever arReceipt held.
						arReceipt.clear();
						bb_ReceiptVO vo1 = new bb_ReceiptVO();
						vo1.orderVO = AppLib.OrderListVO2OrderVO(vo);
						arReceipt.add(vo1);
						OpenPrintDialog();
					}
				});

				//	영수증출력Display
				tv_receipt_display.setText(vo.receipt_print_display);

				//	주문자명
				tv_Custname.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mSelectedRow = position;
						OpenDialogCustomer(vo.ccodekey);
					}
				});

				// In filter mode name, phone, address, contents, memo and transfer name are drawn
				// with the matched keyword highlighted.
				if (mAdapterMode == ADAPTER_MODE_FILTER) {
					GlobalLib.setFilteredText(tv_Custname, vo.cust_name, vo.filtered_keyword);
				} else {
					tv_Custname.setText(vo.cust_name);
				}

				//	고객설명: 전화번호
				if (mAdapterMode == ADAPTER_MODE_FILTER) {
					GlobalLib.setFilteredText(tv_description, GlobalLib.TelFormat(vo.mobile), vo.filtered_keyword);
				} else {
					tv_description.setText(GlobalLib.TelFormat(vo.mobile));
				}

				//	고객주소
				String addr = "";
				// Pickup orders show the branch and, when set, the pickup time. Delivery types
				// containing "배달" add addr2 only when the detail-address option is "Y" and addr2
				// is not empty. "택배" always joins addr and addr2 with a space.
				if("픽업".equals(vo.delivery_gbn)) {
					addr = "픽업: " + vo.branch + ("".equals(vo.pickup_time) ? "" : (" " + AppLib.getPickUpTimeDisplay(vo.pickup_time)));
				} else if(vo.delivery_gbn.indexOf("배달") >= 0) {
					//	상세주소표시옵션
					if("Y".equals(mSM.getUseAddrDetail()))
						addr = vo.addr + ("".equals(vo.addr2) ? "" : (" " + vo.addr2));
					else
						addr = vo.addr;
				} else if("택배".equals(vo.delivery_gbn)) {
					addr = vo.addr + " " + vo.addr2;
				} else {
					addr = vo.addr;
				}

				//	color replace
				if (mAdapterMode == ADAPTER_MODE_FILTER) {
					GlobalLib.setFilteredText(tv_addr, addr, vo.filtered_keyword);
				} else {
					tv_addr.setText(addr);
				}

				// When the customer name equals the address the address is hidden but keeps its
				// space, so rows stay the same height.
				if(vo.cust_name.equals(vo.addr)) {
					tv_addr.setVisibility(View.INVISIBLE);
				} else {
					tv_addr.setVisibility(View.VISIBLE);
				}

				//	주문상세 설명: contents
				if(mAdapterMode == ADAPTER_MODE_FILTER) {
					GlobalLib.setFilteredText(tv_contents, vo.contents, vo.filtered_keyword);
				} else {
					tv_contents.setText(vo.contents);
				}

				// Same touch handling as the notice text: a drag over overflowing contents scrolls
				// the text instead of the grid.
				tv_contents.setMaxLines(100);
				tv_contents.setVerticalScrollBarEnabled(true);
				tv_contents.setMovementMethod(new ScrollingMovementMethod());
				View.OnTouchListener oTouch = new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						TextView et = (TextView) v;
						int height = et.getLineCount() * et.getLineHeight();
						boolean hasScrollableTextView;
						if (height > v.getHeight()) {
							hasScrollableTextView = true;
						} else {
							hasScrollableTextView = false;
						}
						if (event.getAction() == MotionEvent.ACTION_MOVE && hasScrollableTextView) {
							v.getParent().requestDisallowInterceptTouchEvent(true);
						} else {
							v.getParent().requestDisallowInterceptTouchEvent(false);
						}
						return false;
					}
				};
				tv_contents.setOnTouchListener(oTouch);
				tv_contents.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The item editor opens only for orders with a positive tqty.
						if(vo.tqty > 0) {
							mSelectedRow = position;
							OpenDialogOrderDetail(vo);
						}
					}
				});

				/**
				 *	태블릿인 경우는 모든 중요정보를 표시하고
				 *	폰 UI인 경우는 값이 있는 경우에만 display이 된다.
				 */
				if(ViewUtils.isTablet(mContext)) {
					// Tablets always fill all four texts; phones clear and collapse empty ones so
					// short rows stay compact.
					if(mAdapterMode == ADAPTER_MODE_FILTER) {
						GlobalLib.setFilteredText(tv_memo, vo.memo, vo.filtered_keyword);
					} else {
						tv_memo.setText(vo.memo);
					}
					tv_DeliveryMemo.setText(vo.delivery_memo);
					if(mAdapterMode == ADAPTER_MODE_FILTER) {
						GlobalLib.setFilteredText(tv_TranName, vo.tran_name, vo.filtered_keyword);
					} else {
						tv_TranName.setText(vo.tran_name);
					}
					tv_CashReceipt.setText(vo.cash_receipt);
				} else {
					if (!"".equals(vo.memo)) {
						if(mAdapterMode == ADAPTER_MODE_FILTER) {
							GlobalLib.setFilteredText(tv_memo, vo.memo, vo.filtered_keyword);
						} else {
							tv_memo.setText(vo.memo);
						}
						hsv_Memo.setVisibility(HorizontalScrollView.VISIBLE);
					} else {
						tv_memo.setText("");
						hsv_Memo.setVisibility(HorizontalScrollView.GONE);
					}

					if (!"".equals(vo.delivery_memo)) {
						tv_DeliveryMemo.setText(vo.delivery_memo);
						hsv_DeliveryMemo.setVisibility(HorizontalScrollView.VISIBLE);
					} else {
						tv_DeliveryMemo.setText("");
						hsv_DeliveryMemo.setVisibility(HorizontalScrollView.GONE);
					}

					if (!"".equals(vo.tran_name)) {
						if(mAdapterMode == ADAPTER_MODE_FILTER) {
							GlobalLib.setFilteredText(tv_TranName, vo.tran_name, vo.filtered_keyword);
						} else {
							tv_TranName.setText(vo.tran_name);
						}
						hsv_TranName.setVisibility(HorizontalScrollView.VISIBLE);
					} else {
						tv_TranName.setText("");
						hsv_TranName.setVisibility(HorizontalScrollView.GONE);
					}

					if (!"".equals(vo.cash_receipt)) {
						tv_CashReceipt.setText(vo.cash_receipt);
						hsv_CashReceipt.setVisibility(HorizontalScrollView.VISIBLE);
					} else {
						tv_CashReceipt.setText("");
						hsv_CashReceipt.setVisibility(HorizontalScrollView.GONE);
					}
				}

				// The age text compares the insert time stripped to digits with the current time
				// in yyyyMMddHHmmss.
				tv_before.setText(AppLib.getBeforeTime(vo.isrt_date.replace("-", "").replace(" ", "").replace(":", ""), GlobalLib.getToday("yyyyMMddHHmmss")));
				tv_time.setText(GlobalLib.Str2Date(vo.isrt_date, "MM월dd일 HH:mm"));
				// This label shows the discount. The amount shows tamt minus damt only when tamt
				// is positive: 10000 and 1000 display MoneyFormat(9000).
				tv_DeliveryGbn.setText(vo.damt > 0 ? "할인: " + GlobalLib.MoneyFormat(vo.damt) : "");
				tv_tamt.setText(vo.tamt > 0 ? GlobalLib.MoneyFormat(vo.tamt - vo.damt) : "");
				tv_pay_gbn.setText(vo.pay_gbn);

				if("Y".equals(vo.ispaid)) {
					iv_Paied.setImageResource(R.mipmap.ic_pay);
				} else {
					iv_Paied.setImageResource(R.mipmap.ic_pay_off);
				}
				iv_Paied.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Toggles between "Y" and "N" through a direct AppLibCom.saveIsPaied call.
						// The row and icon change only when error_no is 0, and a failure makes no
						// change and shows no message.
						String ispaid = "";
						if("Y".equals(vo.ispaid)) {
							ispaid = "N";
						} else
							ispaid = "Y";

						bb_ResultVO resultVO = AppLibCom.saveIsPaied(mContext, vo.ocodekey, ispaid);
						if(resultVO.error_no == 0) {
							arSrc.get(position).ispaid = ispaid;
							NotifyDataSetChangedGrid();
							GlobalLib.Toast(mContext, "결제완료 구분이 변경되었습니다.");
						}
					}
				});

				if("Y".equals(vo.finbank)) {
					iv_FinBank.setVisibility(ImageView.VISIBLE);
				} else {
					iv_FinBank.setVisibility(ImageView.INVISIBLE);
				}

				//	주문서영수증출력 parameter에 확인
				if(mSM.getUsePrinter()) {
					iv_receipt.setVisibility(ImageView.VISIBLE);
					tv_receipt_display.setVisibility(TextView.VISIBLE);
				} else {
					iv_receipt.setVisibility(ImageView.GONE);
					tv_receipt_display.setVisibility(TextView.GONE);
				}
			}
		}
	}

	/**
	 * Runs one request off the main thread and hands its outcome to the handler it was given.
	 */
	class SocketThread extends Thread {

		Handler mHandler;
		SocketThread(Handler h) {
			mHandler = h;
		}

		@Override
		public void run() {

			Message msg = Message.obtain();

			try {
				// Waits 300 ms before sending; an interrupt only shortens the wait.
				Thread.sleep(300);
			} catch(InterruptedException e) {
			}

			// Uses the inherited mCurrentSubType and mParaList set by StartThread. A positive
			// result fills the message through SocketBase.setRetMsg; otherwise it carries the
			// subtype and the system error number and text.
			if (SocketBase.CommunicateHTTP(new CommunicateVO(mContext, mSM.getSessionKey(), mSM.getServerURL(),
					mCurrentSubType, mParaList)) > 0) {
				SocketBase.setRetMsg(msg);
			} else {
				GlobalLib.setRetMsg(msg, mCurrentSubType, SocketBase.GetSysErrorNo(),
						SocketBase.GetSysErrorMsg());
			}
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Built when the fragment is constructed, so it runs on that thread's looper and may touch
	 * views.
	 */
	public Handler mCompleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// The progress dialog is dismissed, the refresh spinner stopped and mProcessing cleared
			// before the session check. A failed session therefore does not leave the screen locked.
			DialogDismisser.dismiss(mProgress);
			msrl_Refresh.setRefreshing(false);
			mProcessing = false;

			if (!GlobalLib.SessionCheck(mContext, msg)) return;

			// Each case matches a request subtype; arg1 of 0 means success, and otherwise msg.obj
			// is shown as the error text.
			switch (msg.what) {

				case DefineForApi.APT_SAVE_ORDER_STATUS:		//	주문상태변경 (접수)
				case DefineForApi.APT_SAVE_PACKING:		//	주문상태변경
					if (msg.arg1 == 0) {
						if(saveOrderStatusRecv((SocketBase.pRecv) msg.obj)) {

							// After a successful save the state filter moves to the state just set
							// and the list is reloaded. mStatus stays set, which is how the "10"
							// check further down knows to print.
							if(("10".equals(mStatus)
									|| "22".equals(mStatus)
									|| "24".equals(mStatus)
									|| "30".equals(mStatus)
									|| "40".equals(mStatus))
									&& arReceipt.size() > 0) {
								//	변경된 상태로 조회조건을 설정한다.
								if("10".equals(mStatus)) {
									mOrderStatus = AppLib.getOrderStatusAll(2);		//	접수로 설정한다.
								} else if("22".equals(mStatus)) {
									mOrderStatus = AppLib.getOrderStatusAll(3);		//	포장
								} else if("24".equals(mStatus)) {
									mOrderStatus = AppLib.getOrderStatusAll(4);		//	배송
								} else if("30".equals(mStatus)) {
									mOrderStatus = AppLib.getOrderStatusAll(5);		//	완료
								} else if("40".equals(mStatus)) {
									mOrderStatus = AppLib.getOrderStatusAll(6);		//	취소
								} else {
									mOrderStatus = AppLib.getOrderStatusAll(0);
								}
								SearchInit();	//	데이타 리스트를 재조회한다.
							}
						}
					} else {
						GlobalLib.SystemAlertDialog(mAlertDialog, (String) msg.obj);
					}
					break;
				case DefineForApi.APL_ORDER_BOARDLIST:		//	주문서 조회
					if (msg.arg1 == 0) {
						// Appends the reply's rows and redraws. After an order-state save the
						// receipt data is refreshed by ocodekey from the reloaded rows and mStatus
						// is cleared, so later loads do not print again.
						SerarchResultDisplayGrid(SearchOrderListRecv((SocketBase.pRecv) msg.obj));
						if("10".equals(mStatus)) {
							if(arReceipt.size() > 0) {
								for (int j = 0; j < arReceipt.size(); j++) {
									for (int k = 0; k < mGridAdapter.arSrc.size(); k++) {
										if (arReceipt.get(j).orderVO.ocodekey.equals(mGridAdapter.arSrc.get(k).ocodekey)) {
											arReceipt.get(j).orderVO = AppLib.OrderListVO2OrderVO(mGridAdapter.arSrc.get(k));
										}
									}
								}
								mStatus = "";
								OpenPrintDialog();
							}
						}
					} else if(msg.arg1 == SocketBase.PE_NO_DATA) {		//	조회된 데이타 없음
						// A no-data reply still redraws, showing whatever SearchInit left in
						// arOrderList and the zero-count toast.
						SerarchResultDisplayGrid(0);
					} else {
						GlobalLib.SystemAlertDialog(mAlertDialog, (String) msg.obj);
					}

					break;
				default:
					// Any other subtype shows msg.obj as a system alert.
					GlobalLib.SystemAlertDialog(mAlertDialog, (String) msg.obj);
					break;
			}
		}
	};
}
