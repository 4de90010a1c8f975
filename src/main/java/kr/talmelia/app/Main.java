/*
 * Main screen activity. It hosts a pager that starts with three fixed pages (menu, order list,
 * help list). Deal-book pages that come after those each have a tab in a horizontal tab bar.
 * Action-bar icons, the options menu and the navigation drawer mostly do not act on the data here.
 * Instead they post MessageEvent objects on the default EventBus with a target name and a command,
 * and the page fragments do the work. The activity also subscribes to events that update the
 * charge balance, switch pages or report session errors. Tabs live in arTabTitle, and each tab
 * view's id equals its position. Pages live in arViewPage and in the adapter's fragment list. Once
 * removeFragment has renumbered them, a deal page's index equals its tab index plus BASE_PAGE_QTY.
 * Dialogs open through showDialog, which calls onCreateDialog, and the fields they read
 * (mRemoveIndex, mRemoveTabTitle, mMessage) are set just before that call.
 */
package kr.talmelia.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.talmelia.app.dialog.DialogChargeInfo;
import kr.talmelia.app.frag.FragHelpList;
import kr.talmelia.app.frag.FragMenu;
import kr.talmelia.app.frag.FragOrderList;
import kr.talmelia.app.vo.bb_ChargeInfoVO;
import kr.talmelia.app.vo.bb_DialogDealBookVO;
import kr.talmelia.lib.ActivityBase;
import kr.talmelia.lib.AppLib;
import kr.talmelia.lib.ExceptionHandler;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.MessageEvent;
import kr.talmelia.lib.SocketBase;
import kr.talmelia.util.TabTitle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Mobile 전표
 * 가장 근본이 되는 메인 액티비티
 */
public class Main extends ActivityBase  implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Field
     */
    DrawerLayout mDrawerMenu;
    /**
     * Drawer panel; onKeyDown checks whether it is open to decide whether Back closes the drawer
     * or changes the page.
     */
    NavigationView mNavigationView;
    /**
     * Button in the charge-balance area; its click is routed to onClick, which opens the charge
     * guidance dialog.
     */
    Button mbt_ChargeInfo;
    /**
     * Container of the charge-balance notice; setRemainAmt shows or hides it by comparing the
     * balance with mChargeInfoCondition.
     */
    LinearLayout mll_ChargeInfo;
    /**
     * 충전잔액표시
     */
    TextView mtv_RemainAmt;
    /**
     * 충전안내 팝업윈도우를 눌렀을때 호출되는 윈도우
     */
    DialogChargeInfo mDialogChargeInfo;

    /**
     * 각 페이지의 프래그먼트를 묶어놓은 어댑터
     */
    SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * 각 페이지를 보여주는 뷰페이저
     */
    ViewPager mViewPager;
    private ProgressDialog mDlg;

    private AsyncTask<Integer, String, Integer> mSettingProgress;

    /** The mTabContainer contains the tabs*/
	LinearLayout mScrollViewInner;
	
	/** Activity에 포함되는 HorizontalScrollView*/
    private HorizontalScrollView mScrollView;
	

    /**
     * Dialog ids for showDialog. onCreateDialog switches on these together with the SocketBase
     * session codes, so every value must differ from those codes, or the case labels clash at
     * compile time.
     */
    protected final int PROGRESS_DIALOG_LOGOUT = 101;
    protected final int PROGRESS_DIALOG_LOGOUT_OK = 102;
    protected final int PROGRESS_DIALOG_REMOVE_TAB = 103;

    /**
     * 메뉴 페이지
     */
    protected final int PAGE_MENU = 0;
    /**
     * 주문리스트
     */
    protected final int PAGE_ORDER_LIST = 1;
    /**
     * 헬프 리스트
     */
    protected final int PAGE_BAND_LIST = 2;

    /**
     * 기본적인 페이지의 수(변동 되지 않음)
     */
    protected final int BASE_PAGE_QTY = 3;

    /**
     * 각각의 페이지를 정의한 인스턴스의 리스트(거래탭 주문탭 조회등 탭별로 하나의 인스턴스가 생성된다.)
     */
    private final List<bb_DialogDealBookVO> arViewPage = new ArrayList<>();

    /**
     * 현재 선택된 페이지 번호
     */
    int mPageIndex = 0;
    /**
     * 페이지에 포함된 탭에 자신의 번호를 명시해 놓은 변수
     */
    int mTabTitleIndex = 0;

    /**
     * 삭제할 탭의 번호
     */
    int mRemoveIndex = 0;
    /**
     * 삭제할 탭의 제목
     */
    String mRemoveTabTitle = "";

    /**
     * 상단에 탭타이틀이 위치할 뷰
     */
    List<TabTitle> arTabTitle = new ArrayList<>();

    /**
     * 대화상자에 표시할 메세지
     */
    String mMessage = "";

    /**
     * 충전잔액이 나와야 할 조건
     */
    int mChargeInfoCondition = 0;

    /**
     * 충전 안내 메세지
     */
    String mChargeInfoMessage = "";

    /**
     * onCreate Method
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class is initialised first, so its fields (mSM, mDialog, mContext) can be used
        // in the setup below.
        super.onCreate(savedInstanceState);
        // Any exception during setup is caught at the end and shown in an alert through mDialog.
        // Uncaught errors thrown later on this thread go to the ExceptionHandler installed first.
        try {
            // Exception Handler Register
            // 오류 발생시 오류처리 핸들러
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

            // Set Main Content View
           setContentView(R.layout.main);

           // Action Bar 형태를 정함
            android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar)findViewById(R.id.toolbar);
            // The toolbar becomes the support action bar; the custom view set below fills it
            // instead of the default title.
            setSupportActionBar(toolbar);

            // Custom Action Bar를 고려해서 재 정의
            ActionBar actionbar = getSupportActionBar();
            // The default title is hidden and custom views are enabled, so the inflated
            // actionbartype1 layout is the bar's only content.
            actionbar.setDisplayShowTitleEnabled(false);
            actionbar.setDisplayShowCustomEnabled(true);

            // Action Bar Layout 설정
            View actionbarContents = getLayoutInflater().inflate(R.layout.actionbartype1, null);
            // Every icon and icon group in the custom bar uses this activity as its click
            // listener; onClick tells them apart by view id.
            ImageView actionbar_home_image = (ImageView)actionbarContents.findViewById(R.id.actionbartype1_home_image);
            actionbar_home_image.setOnClickListener(this);
            ImageView actionbar_order_list_image = (ImageView)actionbarContents.findViewById(R.id.actionbartype1_order_list_image);
            actionbar_order_list_image.setOnClickListener(this);
            ImageView actionbar_help_list_image = (ImageView)actionbarContents.findViewById(R.id.actionbartype1_band_image);
            actionbar_help_list_image.setOnClickListener(this);

            LinearLayout actionbar_packing_linear = (LinearLayout)actionbarContents.findViewById(R.id.actionbartype1_packing_linear);
            actionbar_packing_linear.setOnClickListener(this);
            LinearLayout actionbar_delivery_linear = (LinearLayout)actionbarContents.findViewById(R.id.actionbartype1_delivery_linear);
            actionbar_delivery_linear.setOnClickListener(this);
            LinearLayout actionbar_delivery_complete_linear = (LinearLayout)actionbarContents.findViewById(R.id.actionbartype1_delivery_complete_linear);
            actionbar_delivery_complete_linear.setOnClickListener(this);
            LinearLayout actionbar_receipt_linear = (LinearLayout)actionbarContents.findViewById(R.id.actionbartype1_receipt_linear);
            actionbar_receipt_linear.setOnClickListener(this);

            LinearLayout actionbar_barcode_linear = (LinearLayout)actionbarContents.findViewById(R.id.actionbartype1_barcode_linear);
            actionbar_barcode_linear.setOnClickListener(this);
            // 바코드 프린터를 사용하지 않은 경우 출력관련 아이콘을 hide처리 한다.
            if(mSM.getUsePrinter()){
                // The barcode/print group is shown only when the session settings say a printer is
                // in use; otherwise GONE removes its space from the bar.
                actionbar_barcode_linear.setVisibility(View.VISIBLE);
            }else{
                actionbar_barcode_linear.setVisibility(View.GONE);
            }

            LinearLayout actionbar_url_linear = (LinearLayout)actionbarContents.findViewById(R.id.actionbartype1_url_linear);
            actionbar_url_linear.setOnClickListener(this);
            LinearLayout actionbar_excel_linear = (LinearLayout)actionbarContents.findViewById(R.id.actionbartype1_excel_linear);
            actionbar_excel_linear.setOnClickListener(this);
            LinearLayout actionbar_refresh_linear = (LinearLayout)actionbarContents.findViewById(R.id.actionbartype1_refresh_linear);
            actionbar_refresh_linear.setOnClickListener(this);


            actionbar.setCustomView(actionbarContents);
            // The second call sets the same view again with MATCH_PARENT layout params, so the
            // custom layout stretches across the whole bar.
            actionbar.setCustomView(actionbarContents, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


            // Event Bus 등록
            // 다른 위젯의 이벤트를 받아오기 위해
            if(!EventBus.getDefault().isRegistered(this)){
                // Registration is guarded because EventBus throws when the same subscriber is
                // registered twice. onDestroy unregisters it.
                EventBus.getDefault().register(this);
            }

            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (isFinishing()) {
                            return;
                        }

                    } catch (Exception ex) {
                        ReSetContext();
                    }
                }
            });

            // 드로어 메뉴 설정
            mDrawerMenu = (DrawerLayout) findViewById(R.id.main_drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, mDrawerMenu, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            mDrawerMenu.setDrawerListener(toggle);
            // syncState draws the toolbar's drawer indicator to match whether the drawer is
            // currently open.
            toggle.syncState();

            // 네비게이션 헤더에 상호, 이름, 아이디, 버전을 채워넣는다.
            mNavigationView = (NavigationView) findViewById(R.id.main_nav_view);
            mNavigationView.setNavigationItemSelectedListener(this);
            View nav_header_view = mNavigationView.getHeaderView(0);
            TextView tv_mname = (TextView)nav_header_view.findViewById(R.id.nav_header_main_mname_text);
            TextView tv_username = (TextView)nav_header_view.findViewById(R.id.nav_header_main_user_name_text);
            TextView tv_userid = (TextView)nav_header_view.findViewById(R.id.nav_header_main_user_id_text);
            TextView tv_version = (TextView)nav_header_view.findViewById(R.id.nav_header_main_version_text);
            // 충전잔액: 사용자정보에 포함됨
            mChargeInfoCondition = mSM.getChargeInfoCondition();
            mChargeInfoMessage = mSM.getChargeInfoMessage();
            // The drawer header is filled once, from the logged-in user's data held in mSM. The
            // charge condition and message read just above also come from mSM, and they stay fixed
            // for this activity's lifetime.
            tv_mname.setText("상호 : " + mSM.getMName());
            tv_username.setText("이름 : " + mSM.getUserName());
            tv_userid.setText("아이디 : " + mSM.getId());
            // The version line adds the band client id in parentheses after the app version
            // string.
            tv_version.setText("Version : " + getResources().getString(R.string.app_version) + " (" + mSM.getBandClientID() + ")");

            // 충전잔액 정보 Linear
            mtv_RemainAmt = (TextView) findViewById(R.id.content_main_charge_info_text);
            mbt_ChargeInfo = (Button) findViewById(R.id.content_main_info_button);
            mbt_ChargeInfo.setOnClickListener(this);
            mll_ChargeInfo = (LinearLayout) findViewById(R.id.content_main_charge_info_linear);
            TextView tv_charge_info_message = (TextView) findViewById(R.id.content_main_charge_info_message_text);
            // The guidance text is set only here; later balance updates change only the amount
            // text and the visibility.
            tv_charge_info_message.setText(mChargeInfoMessage);


            // 거래탭이 놓이는 탭바
            mScrollViewInner = (LinearLayout) findViewById(R.id.content_main_tab_linear);

            // 페이지어댑터 생성
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

            // 페이지뷰어 생성
            mViewPager = (ViewPager) findViewById(R.id.content_main_pager);

            // 뷰페이지(프래그먼트에 등록)
            setupViewPager(mViewPager);



            // 변경 리스너 등록
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                // mPageIndex records the visible page, and the menu, icon and key handlers use it
                // to pick the target of their events. Pages past index 2 are deal-book pages, so
                // their tab is highlighted. For example, page 4 maps to tab 1 once pages are
                // renumbered.
                @Override
                public void onPageSelected(int index) {
                    // viewpage index 확인
                    mPageIndex = index;
                    // 2 is PAGE_BAND_LIST, the last fixed page, so this test matches the
                    // BASE_PAGE_QTY boundary.
                    if(index>2){
                        ChangeTab(mSectionsPagerAdapter.getTabIndex(index));
                    }
                    // 헬프리스트 페이지를 선택하였을 경우 새로고침 여부를 확인한다.
                    switch (index) {
                        case PAGE_BAND_LIST:
                            // Opening the help list page asks its fragment to check whether it
                            // needs a refresh, instead of reloading it every time.
                            EventBus.getDefault().post(new MessageEvent("HELP_LIST", "CHECK_REFRESH"));
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        } catch (Exception ex) {
            // Setup failures are reported to the user rather than rethrown, so the activity can
            // stay open with only part of its views wired.
            GlobalLib.AlertDialog(mDialog, ex.toString());
        }
    }// End of onCreate method

    // Handles configuration changes in-place
    // Called by the system when the device configuration changes while your activity is running.: 활동이 실행되는 동안 장치 구성이 변경 될 때 시스템에 의해 호출된다.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // Action Bar에 Menu를 생성한다.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the main menu resource; onPrepareOptionsMenu replaces these items before each
        // display.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    // Action Bar Menu 표시 전에 메뉴를 다시 구성한다.
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and main_menu is inflated each time it is prepared, so only
        // main_menu's items are ever shown, whatever onCreateOptionsMenu added.
        menu.clear();
        getMenuInflater().inflate(R.menu.main_menu, menu);

        return super.onPrepareOptionsMenu(menu);
    }

    // Action Bar Menu를 클릭시 호출되는 메소드
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //밴드리스트 메뉴 영수증 출력
        if (id == R.id.main_bandlist_receipt) {
            // Receipt items name their target list directly, unlike main_menu_receipt below, which
            // follows the current page.
            EventBus.getDefault().post(new MessageEvent("BAND_LIST", "RECEIPT"));
            return true;
        }

        //주문리스트 메뉴 영수증 출력
        if (id == R.id.main_orderlist_receipt) {
            EventBus.getDefault().post(new MessageEvent("ORDER_LIST", "RECEIPT"));
            return true;
        }

        // Packing, delivery and completion open the same OrderPacking screen, with a COMMAND extra
        // that selects the mode.
        if(id == R.id.main_menu_packing){
            openOrderPacking("PACKING");
            return true;
        }
        if(id == R.id.main_menu_delivery){
            openOrderPacking("DELIVERY");
            return true;
        }
        if(id == R.id.main_menu_order_complete){
            openOrderPacking("COMPLETE");
            return true;
        }
        // Page-dependent actions post only when the order list or help list page is visible. On
        // the menu page or a deal page nothing is posted, but the item is still consumed.
        if (id == R.id.main_menu_receipt) {
            if(mPageIndex!=PAGE_MENU){
                if(mPageIndex == PAGE_ORDER_LIST){
                    EventBus.getDefault().post(new MessageEvent("ORDER_LIST", "RECEIPT"));
                }else if(mPageIndex == PAGE_BAND_LIST){
                    EventBus.getDefault().post(new MessageEvent("BAND_LIST", "RECEIPT"));
                }
            }
            return true;
        }
        if (id == R.id.main_menu_barcode) {
            if(mPageIndex != PAGE_MENU){
                if(mPageIndex == PAGE_ORDER_LIST){
                    EventBus.getDefault().post(new MessageEvent("ORDER_LIST", "ORDER"));
                }else if(mPageIndex == PAGE_BAND_LIST){
                    EventBus.getDefault().post(new MessageEvent("BAND_LIST", "ORDER"));
                }
            }
            return true;
        }
        if (id == R.id.main_menu_refresh) {
            if(mPageIndex!=PAGE_MENU){
                if(mPageIndex == PAGE_ORDER_LIST){
                    EventBus.getDefault().post(new MessageEvent("ORDER_LIST", "REFRESH"));
                }else if(mPageIndex == PAGE_BAND_LIST){
                    EventBus.getDefault().post(new MessageEvent("BAND_LIST", "REFRESH"));
                }
            }
            return true;
        }
        // The no-receipt command has a target only on the order list page; on the help list it
        // does nothing.
        if (id == R.id.main_menu_no_eceipt) {
            if(mPageIndex!=PAGE_MENU){
                if(mPageIndex == PAGE_ORDER_LIST){
                    EventBus.getDefault().post(new MessageEvent("ORDER_LIST", "NO_RECEIPT"));
                }else{

                }
            }
            return true;
        }
        if(id == R.id.main_menu_order_open){
            // Opens the URL order dialog through AppLib with this activity's context.
            AppLib.OpenDialogOrderOpen(mContext);
            return true;
        }
        if (id == R.id.main_dealbook_copy) {
            // Deal-book actions carry mPageIndex, so a deal-book fragment can tell whether the
            // event is meant for its own page.
            EventBus.getDefault().post(new MessageEvent("FRAG_DEALBOOK", "DEALBOOK_COPY", mPageIndex));
            return true;
        }
        if (id == R.id.main_dealbook_cancel) {
            EventBus.getDefault().post(new MessageEvent("FRAG_DEALBOOK", "DEALBOOK_CANCEL", mPageIndex));
            return true;
        }
        if (id == R.id.main_dealbook_init) {
            EventBus.getDefault().post(new MessageEvent("FRAG_DEALBOOK", "DEALBOOK_INIT", mPageIndex));
            return true;
        }
        if (id == R.id.main_dealbook_close_all) {
            // Close-all may stop early and jump to an unsaved tab; see RemoveTabAll.
            RemoveTabAll();
            return true;
        }
        if (id == R.id.main_dealbook_close) {
            // Closes the tab of the current page only; on a fixed page it just re-selects a page.
            CloseTab();
            return true;
        }

        // Unknown items, including the Home/Up button, go to the base class.
        return super.onOptionsItemSelected(item);
    }

    // Drawer Menu를 클릭시 호출되는 메소드
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

       //거래처관리
        if (id == R.id.main_drawer_nav_customer) {
            // Each drawer screen is started with REORDER_TO_FRONT, so an instance already in the
            // task is brought forward instead of being stacked again.
            Intent intent_customer_list = new Intent(mContext, CustomerList.class);
            intent_customer_list.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mContext.startActivity(intent_customer_list);
        }

        //URL주문설정
        if (id == R.id.main_drawer_nav_urlorder) {
            Intent intent_url_order = new Intent(mContext, UrlOrder.class);
            intent_url_order.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mContext.startActivity(intent_url_order);
        }

        //제품관리
        if (id == R.id.main_drawer_nav_orderitem) {
            Intent intent_order_item = new Intent(mContext, OrderItem.class);
            intent_order_item.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mContext.startActivity(intent_order_item);
        }

        //계좌번호 등록
        if (id == R.id.main_drawer_nav_accountnolist) {
            Intent intent_account_no_list = new Intent(mContext, AccountNoList.class);
            intent_account_no_list.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mContext.startActivity(intent_account_no_list);
        }

        if (id == R.id.main_drawer_nav_receiptinfo) {
            // Receipt settings and the password change open as dialogs rather than activities.
            AppLib.OpenDialogReceiptInfo(mContext);
        }
        //비밀번호 변경
        if (id == R.id.main_drawer_nav_password) {
            AppLib.OpenDialogPassWord(mContext);
        }
        if(id == R.id.main_drawer_nav_help){
            // The help entry both switches to the help list page and forces a refresh. Opening the
            // page through swiping only posts CHECK_REFRESH.
            SetCurrentPage(PAGE_BAND_LIST);
            EventBus.getDefault().post(new MessageEvent("HELP_LIST", "REFRESH"));

        }
        if(id == R.id.main_drawer_nav_setting){
            AppLib.OpenSetting(mContext, "MAIN");
        }
        if (id == R.id.main_drawer_nav_logout) {
            try{
                // showDialog is skipped while the activity is finishing. If it throws anyway,
                // mContext is reset to this activity.
                if (!isFinishing()) {
                    showDialog(PROGRESS_DIALOG_LOGOUT);
                }
            }catch(Exception ex){
                ReSetContext();
            }

        }

        // The drawer is closed after any item, including ones that start another activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onCreate, so events are no longer delivered to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 이벤트 처리
     * @param event
     */
    @Subscribe
    public void onEvent(MessageEvent event){
        // Events are matched on calledby and message. For REMAIN_AMT, event.index carries the
        // balance amount, not an index.
        if("FireBaseMessagingService".equals(event.calledby) && "REMAIN_AMT".equals(event.message)){
            setRemainAmt(event.index);
        } else if("FRAG_ORDER_LIST".equals(event.calledby) && "REMAIN_AMT".equals(event.message)){
            setRemainAmt(event.index);
        } else if("GlobalLib.SESSION_CHECK".equals(event.calledby)){
            // For session checks, message is the text to show and index is the dialog id. mMessage
            // must be set before showDialog, because the PE_RESTRICT_LOGOUT case reads it while
            // building its dialog.
            mMessage = event.message;
            showDialog(event.index);
        } else if("MAIN".equals(event.calledby) && "PAGE_ORDER_LIST".equals(event.message)) {
            SetCurrentPage(PAGE_ORDER_LIST);
        } else if("MAIN".equals(event.calledby) && "PAGE_BAND_LIST".equals(event.message)) {
            SetCurrentPage(PAGE_BAND_LIST);
        } else if("MAIN".equals(event.calledby) && "PAGE_DEALBOOKLOCAL_LIST".equals(event.message)){

        } else if("MAIN".equals(event.calledby) && "PUSH.NEW_ORDER".equals(event.message)){
            // New-order pushes only show their message as a toast; the order list is not refreshed
            // from here.
            GlobalLib.Toast(mContext, event.message);

        }
    }

    // OnClickListener Interface 재선언: Button onClick Event 사용
    @Override
    public void onClick(View v) {
        // The base class handles the click first; the branches below react only to this screen's
        // own view ids.
        super.onClick(v);
        if(v.getId() == R.id.actionbartype1_home_image){
            SetCurrentPage(PAGE_MENU);
        }else if(v.getId() == R.id.actionbartype1_order_list_image){
            SetCurrentPage(PAGE_ORDER_LIST);
        }else if(v.getId() == R.id.actionbartype1_packing_linear){
            openOrderPacking("PACKING");
        }else if(v.getId() == R.id.actionbartype1_delivery_linear){
            openOrderPacking("DELIVERY");
        }else if(v.getId() == R.id.actionbartype1_delivery_complete_linear){
            openOrderPacking("COMPLETE");
        }else if(v.getId() == R.id.actionbartype1_receipt_linear){
            // Same routing as the options-menu receipt item: order list or help list by current
            // page, nothing on the menu or deal pages.
            if(mPageIndex!=PAGE_MENU){
                if(mPageIndex == PAGE_ORDER_LIST){
                    EventBus.getDefault().post(new MessageEvent("ORDER_LIST", "RECEIPT"));
                }else if(mPageIndex == PAGE_BAND_LIST){
                    EventBus.getDefault().post(new MessageEvent("BAND_LIST", "RECEIPT"));
                }
            }
        }else if(v.getId() == R.id.actionbartype1_refresh_linear){
            if(mPageIndex !=PAGE_MENU){
                if(mPageIndex == PAGE_ORDER_LIST){
                    EventBus.getDefault().post(new MessageEvent("ORDER_LIST", "REFRESH"));
                }else if(mPageIndex == PAGE_BAND_LIST){
                    EventBus.getDefault().post(new MessageEvent("BAND_LIST", "REFRESH"));
                }
            }
        }else if(v.getId() == R.id.actionbartype1_url_linear){
            AppLib.OpenDialogOrderOpen(mContext);
        }else if(v.getId() == R.id.actionbartype1_barcode_linear){
            if(mPageIndex!=PAGE_MENU){
                if(mPageIndex==PAGE_ORDER_LIST){
                    EventBus.getDefault().post(new MessageEvent("ORDER_LIST", "ORDER"));
                }else if(mPageIndex == PAGE_BAND_LIST){
                    EventBus.getDefault().post(new MessageEvent("BAND_LIST", "ORDER"));
                }
            }

        }else if(v.getId() == R.id.actionbartype1_band_image){
            SetCurrentPage(PAGE_BAND_LIST);
        } else if(v.getId() == R.id.actionbartype1_excel_linear){
            // Excel export is always sent to the order list, whatever page is visible.
            EventBus.getDefault().post(new MessageEvent("ORDER_LIST", "EXCEL"));
        } else if(v.getId() ==R.id.content_main_info_button){
            OpenDialogChargeInfo();
        }
    }

    /**
     * 충전잔액 처리
     * @param remain_amt
     */
    private void setRemainAmt(int remain_amt){
        // The amount is shown formatted with a won suffix. The notice is hidden only when the
        // balance is strictly above the condition. For example, with a condition of 10000, a
        // balance of 15000 hides it and a balance of exactly 10000 shows it.
        mtv_RemainAmt.setText(GlobalLib.MoneyFormat(remain_amt) + " 원");
        if(remain_amt>mChargeInfoCondition) {
            mll_ChargeInfo.setVisibility(View.GONE);
        } else {
            mll_ChargeInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives a saved sequence number to the first tab whose random key matches; if no tab matches,
     * nothing changes.
     */
    private void SetTabTitleSeqno(String random, long seq_no){
        for(int i=0; i<arTabTitle.size(); i++){
            if(random.equals(arTabTitle.get(i).getRandom())){
                arTabTitle.get(i).setSeqno(seq_no);
                return;
            }
        }
    }

    /**
     * 거래탭 탭제목 바꾸기
     * @param indx
     * @param title
     */
    private void SetTabTitle(int indx, String title){
        // indx must be a current tab position; otherwise the list lookup throws.
        arTabTitle.get(indx).setTitle(title);
    }

    /**
     * 예기치 않게 재시작 되었을때 Activity Context를 처리하게 하기 위해
     */
    private void ReSetContext(){
        // Points mContext back at this activity. The catch blocks call it after a failure, so
        // later dialogs and intents use a live context.
        mContext = this;
    }

    // 이미 열려있는 탭인지 확인하여 탭번호를 반환한다.(없으면 -1)
    public int CheckTab(bb_DialogDealBookVO vo){
        // Saved deal books (seqno > 0) match a tab by sequence number or by deal-book number, so
        // vo.dealbookno must not be null. Unsaved ones match on customer code, order date and deal
        // type together. For example, the same customer and date but a different deal type gives
        // -1.
        if(vo.seqno>0){
            for(int i=0; i<arTabTitle.size(); i++){
                if(arTabTitle.get(i).getSeqno()==vo.seqno){
                    return i;
                }
                if(vo.dealbookno.equals(arTabTitle.get(i).getDealBookNo())) {
                    return i;
                }
            }
            return -1;
        }else{
            for (int i = 0; i < arTabTitle.size(); i++) {
                if (vo.ccode == arTabTitle.get(i).mDialogDealBookVO.ccode && vo.order_date.equals(arTabTitle.get(i).mDialogDealBookVO.order_date) && vo.deal_gbn.equals(arTabTitle.get(i).mDialogDealBookVO.deal_gbn)) {
                    return i;
                }
            }
            return -1;
        }
    }

    // 새 탭을 추가하고 탭번호를 반환한다.(오류시 -1)
    public int AddTAB(bb_DialogDealBookVO vo){
        try {
            // The new tab takes the next position: with 2 tabs open it becomes tab 2, and it is
            // added at the end of the tab bar.
            vo.tab_index = arTabTitle.size();
            final TabTitle tab_title = new TabTitle(mContext, vo);
            tab_title.setIndex(vo.tab_index);
            // The view id doubles as the tab position; the click listeners read it back with
            // getId. RemoveTab renumbers ids after a removal to keep them equal to positions.
            tab_title.setId(vo.tab_index);
            mScrollViewInner.addView(tab_title, vo.tab_index);
            tab_title.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    // A tab click highlights that tab, then shows the page registered for it in
                    // arViewPage.
                    mTabTitleIndex = v.getId();
                    ChangeTab(mTabTitleIndex);
                    SetCurrentPage(mSectionsPagerAdapter.getPageIndex(mTabTitleIndex));
                }
            });
            tab_title.getCloseLinear().setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v){
                    try {
                        if (isFinishing()) {
                            return;
                        }
                        // The close view's id is taken as the tab position. The index and title
                        // are stored in fields because the remove-tab dialog reads them later,
                        // when the user confirms.
                        int index = v.getId();
                        String tab_title = arTabTitle.get(index).getTitle();
                        mRemoveIndex = v.getId();
                        mRemoveTabTitle = tab_title;

                        // 삭제대화상자 표시
                        showDialog(PROGRESS_DIALOG_REMOVE_TAB);
                    }catch(Exception ex){
                        ReSetContext();
                    }
                }

            });

            // The tab is added to the list before SetTabTitle, because SetTabTitle looks it up by
            // position.
            arTabTitle.add(tab_title);
            SetTabTitle(vo.tab_index, vo.cust_name);
            // 기존 선택되어 있는 탭을 선택하지 않음
            for(int i=0; i<arTabTitle.size(); i++){
                // Only the new tab ends up selected. Any earlier selection is cleared first.
                arTabTitle.get(i).selected(false);
            }
            // 새로운 선택을 상태 처리
            arTabTitle.get(vo.tab_index).selected(true);
        } catch (Exception ex) {
            // On failure the user sees the error and -1 is returned instead of a tab position.
            GlobalLib.AlertDialog(mDialog, "탭추가시 오류가 발생하였습니다.[" + ex.toString() + "]");
            return -1;
        }
        return vo.tab_index;
    }

    /**
     * 페이지변경
     * @param page_no
     */
    void SetCurrentPage(int page_no){
        // Changing the item fires onPageSelected, which updates mPageIndex and the tab highlight.
        mViewPager.setCurrentItem(page_no);
    }

    /**
     * 탭상태 변경
     * @param tab_no
     */
    void ChangeTab(int tab_no){
        // 기존 선택되어 있는 탭을 선택하지 않음
        for(int i=0; i<arTabTitle.size(); i++){
            // Null entries are skipped while clearing. tab_no itself must be a valid position, or
            // the final lookup throws.
            if(arTabTitle.get(i)!=null){
                arTabTitle.get(i).selected(false);
            }
        }
        // 새로운 선택을 상태 처리
        arTabTitle.get(tab_no).selected(true);
    }

    /**현재 등록된 모든 탭을 삭제하기
     *
     */
    void RemoveTabAll(){
        // cnt is the last tab position; with no tabs there is nothing to close.
        int cnt=arTabTitle.size()-1;
        if(cnt<0){
            return;
        }

        for(int i=0; i<arTabTitle.size(); i++){
            // A tab with seqno 0 has not been saved, so closing everything stops there and shows
            // that tab. For example, an unsaved tab 1 is selected and page 1 + 3 = 4 is shown.
            if(arTabTitle.get(i).getSeqno()==0){
                ChangeTab(i);
                SetCurrentPage(i + BASE_PAGE_QTY);
                GlobalLib.Toast(mContext, "저장하지 않은 주문서가 있습니다.");
                return;
            }
        }

        // Tabs are removed from the last to the first, so the positions still to be visited stay
        // valid while the list shrinks.
        for(int i=cnt; i>=0; i--){
            mTabTitleIndex = arTabTitle.get(i).getIndex();
            mTabTitleIndex = RemoveTab(mTabTitleIndex);
        }

        // 탭 및 페이지 모두 삭제했으므로 페이지 삭제에 따른 페이지 배열 갱신을 위해 페이지리스트 변경
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mSectionsPagerAdapter.getCount();

    }

    /**탭 닫기 처리 프로세스
     *
     * @return
     */
    boolean CloseTab(){
        // 현재 페이지의 탭을 삭제하고 다음에 선택될 탭번호를 받아온다.
        // 기본 페이지(메뉴, 주문리스트, 헬프리스트)에는 탭이 없으므로 어떤 탭도 삭제하지 않는다.
        mTabTitleIndex = -1;
        // Fixed pages have no tab, so mTabTitleIndex stays -1. On a deal page, RemoveTab returns
        // the tab to select next.
        if(mPageIndex >= BASE_PAGE_QTY){
            mTabTitleIndex = RemoveTab(mSectionsPagerAdapter.getTabIndex(mPageIndex));
        }

        // 탭 및 페이지 모두 삭제했으므로 페이지 삭제에 따른 페이지 배열 갱신을 위해 페이지리스트 변경
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mSectionsPagerAdapter.getCount();

        // 이전의 탭이 삭제되고 좌측의 탭이 선택되었으면 해당 페이지로 이동시킴
        if (mTabTitleIndex >= 0) {
            // For example, closing tab 2 of 3 returns 1, so the page of tab 1 is shown. Closing
            // the only tab returns -1 and falls to the branch below.
            SetCurrentPage(mSectionsPagerAdapter.getPageIndex(mTabTitleIndex));
        } else {
            // mPageIndex still holds the page shown before closing, so closing a deal page with no
            // tab left leads to the order list.
            if(mPageIndex==PAGE_MENU){
                SetCurrentPage(PAGE_MENU);
            }else{
                SetCurrentPage(PAGE_ORDER_LIST);
            }
        }

        return true;
    }

    /**
     * 탭을 삭제하기
     * @param tabIndex
     * @return
     */
    int RemoveTab(final int tabIndex){
        // Picks the tab to select after removal. With one tab it is -1. For the last of several,
        // say tab 2 of 3, it is 1. Otherwise it is the same position, which the next tab slides
        // into. With no tabs, nothing is removed.
        int temp = -1;

        // 탭리스트에 하나밖에 없을경우 삭제하고 나면 탭리스트에 아무것도 남지 않은 상태가 되므로...
        if(arTabTitle.size()==1){
            // 모든 탭이 삭제 될것이므로 -1 세팅
            temp = -1;
        }else if(arTabTitle.size()>1){
            // 삭제될 탭이 가장 우측의 탭일 경우 삭제된 후 선택된 탭은 가장 우측의 탭이 되어야 함
            if(arTabTitle.size()==tabIndex+1){
                // 삭제후 바로 이전의 탭을 선택시킨다.
                temp = tabIndex-1;
            }else{
                // 현재의 상태로 둠(기존 탭이 삭제되었을때 기존탭과 같은 번호에 다른 탭이 놓이므로)
                temp = tabIndex;
            }
        }else{
            // 삭제할 탭이 없음
            return -1;
        }


        // 탭뷰에서 해당 탭 삭제
        mScrollViewInner.removeViewAt(tabIndex);

        // The tab is removed both from the bar and from the list, so view positions and list
        // positions stay aligned.
        arTabTitle.remove(tabIndex);

        // The remaining tabs are renumbered to their new positions and cleared. arViewPage is not
        // touched here, so the page lookup below still finds the removed tab's page by its old tab
        // index.
        for(int i=0; i<arTabTitle.size(); i++){
            arTabTitle.get(i).setId(i);
            arTabTitle.get(i).setIndex(i);
            // 기존 선택되어 있는 탭을 선택하지 않음
            arTabTitle.get(i).selected(false);
        }

        // 새로운 선택을 상태 처리
        if(temp>=0){
            // temp is never beyond the shortened list: it is at most size - 2 of the original
            // list.
            arTabTitle.get(temp).selected(true);
        }

        // 해당 탭번호에 등록된 페이지 번호를 가져온다. 어차피 페이지 번호와 탭번호가 같겠지만... 이럴수도 있다.
        // 예를들어 6번 탭에 등록된 10번 페이지 뭐.. 이런거...
        int pageIndex = mSectionsPagerAdapter.getPageIndex(tabIndex);
        // 해당 페이지 삭제
        mSectionsPagerAdapter.removeFragment(pageIndex);
        // 삭제한 페이지만큼 갯수 줄임
        mSectionsPagerAdapter.notifyDataSetChanged();
        // 매번 생성시 페이지 배열을 변동시키는게 어려우므로 탭의 한계 갯수 만큼 설정 하여 한칸 더 크게...
        mViewPager.setOffscreenPageLimit(mSectionsPagerAdapter.getCount() + 1);

        // The offscreen limit is set one above the new page count, so every remaining page stays
        // built. For example, 5 pages gives a limit of 6.
        return temp;
    }

    /**
     * 각 페이지를 설정한다.(한번만 설정하고 거기서 데이터만 변경시킴)
     * @param viewPager
     */
    private void setupViewPager(ViewPager viewPager) {
        // 페이지 정보 객체 생성
        bb_DialogDealBookVO viewPageVO = new bb_DialogDealBookVO();

        // 메뉴 (0)
        Fragment fragMenu = new FragMenu();
        // Each fixed fragment receives the caller name and its page position as arguments.
        Bundle bundleMenu = new Bundle();
        bundleMenu.putString("CALLED_BY", "MAIN");
        bundleMenu.putInt("position", PAGE_MENU);
        fragMenu.setArguments(bundleMenu);
        // page_index is set before each addFragment call, because addFragment inserts the fragment
        // at that slot; so the menu goes to slot 0.
        viewPageVO.page_index = PAGE_MENU;
        viewPageVO.cust_name="메뉴";
        mSectionsPagerAdapter.addFragment(fragMenu, viewPageVO);


        // 주문리스트 (1)
        Fragment fragOrderList = new FragOrderList();
        Bundle bundleOrderList = new Bundle();
        bundleOrderList.putString("CALLED_BY", "MAIN");
        bundleOrderList.putInt("position", PAGE_ORDER_LIST);
        fragOrderList.setArguments(bundleOrderList);
        viewPageVO.page_index = PAGE_ORDER_LIST;
        viewPageVO.cust_name="주문리스트";
        mSectionsPagerAdapter.addFragment(fragOrderList, viewPageVO);

        //헬프 리스트 (2)
        Fragment fragHelpList = new FragHelpList();
        Bundle bundleHelpList = new Bundle();
        bundleHelpList.putString("CALLED_BY", "MAIN");
        bundleHelpList.putInt("position", PAGE_BAND_LIST);
        fragHelpList.setArguments(bundleHelpList);
        viewPageVO.page_index = PAGE_BAND_LIST;
        viewPageVO.cust_name="헬프리스트";
        mSectionsPagerAdapter.addFragment(fragHelpList, viewPageVO);

        // 미리 현재 페이지의 한계 갯수보다 한개 더 설정 해 놓음.(기본 3개(0-2)의 페이지에 1개를 더함)
        viewPager.setOffscreenPageLimit(mSectionsPagerAdapter.getCount() + 1);

        // The adapter is attached only after all three fixed pages are added, so the pager's first
        // layout already sees them.
        viewPager.setAdapter(mSectionsPagerAdapter);
    }// End of setupViewPager method



    /**
     * Orderinfo Open - packing, delivery, complete
     */
    void openOrderPacking(String command){
        // The command extra tells OrderPacking which mode to open. REORDER_TO_FRONT reuses an
        // instance that is already running.
        Intent intent = new Intent(mContext, OrderPacking.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("COMMAND", command);
        mContext.startActivity(intent);
    }


    /**
     * 충전잔액 안내 Dialog 표시
     */
    private void OpenDialogChargeInfo(){
        // A new dialog with an empty charge-info object is built on every click; the previous
        // instance is replaced in the field.
        bb_ChargeInfoVO vo = new bb_ChargeInfoVO();
        mDialogChargeInfo = new DialogChargeInfo(mContext, vo);
        mDialogChargeInfo.setTitle("충전안내");
        mDialogChargeInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogChargeInfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches do not close the dialog, so the user has to close it from inside.
        mDialogChargeInfo.setCanceledOnTouchOutside(false);
        mDialogChargeInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        mDialogChargeInfo.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {

            }
        });

        // The dialog is shown directly rather than through showDialog, so onCreateDialog never
        // caches it.
        mDialogChargeInfo.show();

    }

    /**
     * Dialog창 표시
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // When this returns null, showDialog caches nothing, and the next call for the same id
        // builds the dialog again. The remove-tab and session dialogs rely on that to show the
        // current title or message.
        switch(id){
            //App 종료 경고창
            case PROCESS_CLOSE_DIALOG:
                // The exit prompt is shown here directly and null is returned, so it is rebuilt
                // every time Back is pressed on the menu page.
                @SuppressWarnings("deprecation")
                AlertDialog alerDialog = new AlertDialog.Builder(mContext)
                        .setIcon(R.mipmap.ic_icon)
                        .setTitle(getResources().getText(R.string.app_label))
                        .setMessage("앱을 종료하시겠습니까?")
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                //ActivityCompat마다 종료 실행(System Exit 의 효과)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    // On API 16 and later, finishAffinity closes this activity and
                                    // the ones below it in the task that share its affinity. Older
                                    // versions finish only this activity.
                                    finishAffinity();
                                } else {
                                    finish();
                                }
                            }
                        }).setNegativeButton("취소", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                return null;
            case PROGRESS_DIALOG_LOGOUT:
                // show() returns the dialog, which is returned and cached by showDialog, so later
                // logout requests show the same instance again.
                return new AlertDialog.Builder(mContext)
                        .setTitle(getResources().getString(R.string.app_label))
                        .setIcon(R.mipmap.ic_icon)
                        .setMessage("로그아웃 하시겠습니까?")
                        .setPositiveButton("예", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // LogOut finishes the activities first, then Login is started in a
                                // new task with CALLED_BY set so it knows it came from a logout.
                                LogOut();
                                Intent intent = new Intent(getApplicationContext(), Login.class);
                                intent
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("CALLED_BY", "SETTING_LOGOUT");
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("아니오", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            // Also shown at creation and returned for caching. It cannot be cancelled, so only the
            // OK button closes it.
            case PROGRESS_DIALOG_LOGOUT_OK:
                return new AlertDialog.Builder(mContext)
                        .setTitle(getResources().getString(R.string.app_label))
                        .setIcon(R.mipmap.ic_icon)
                        .setMessage("로그아웃 되었습니다.")
                        .setCancelable(false)
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }

                        }).show();

            // Built but not shown here; showDialog shows the returned dialog.
            case PROGRESS_DIALOG:
                mProgress = new ProgressDialog(mContext);
                mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgress.setTitle("통신중입니다.");
                mProgress.setMessage("잠시만 기다려주세요...");
                return mProgress;
            // A ProgressDialog sets up its own layout when it is first shown. It is shown before
            // setContentView so the custom spinner layout replaces that default.
            case PROGRESS_DIALOG_NOTITLE:
                mProgress = new ProgressDialog(mContext);
                mProgress.show();
                mProgress.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                mProgress.setContentView(R.layout.custom_progressdialog);
                mProgress.setCancelable(false);
                return mProgress;
            case PROGRESS_DIALOG_REMOVE_TAB:
                // The message uses mRemoveTabTitle, set by the close-icon listener. Returning null
                // below makes sure the next close request shows the new title.
                AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                    .setTitle("링크주문서")
                    .setMessage("\n" + mRemoveTabTitle + " 닫으시겠습니까?")
                    .setPositiveButton("닫기", new DialogInterface.OnClickListener() {
                        // Same steps as CloseTab, but for the tab whose close icon was pressed
                        // rather than the tab of the current page.
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // 선택된 탭을 삭제하고 다음에 선택될 탭번호를 받아온다.
                            mTabTitleIndex = RemoveTab(mRemoveIndex);
                            // 탭 및 페이지 모두 삭제했으므로 페이지 삭제에 따른 페이지 배열 갱신을 위해 페이지리스트 변경
                            mViewPager.setAdapter(mSectionsPagerAdapter);
                            mSectionsPagerAdapter.getCount();

                            // 이전의 탭이 삭제되고 좌측의 탭이 선택되었으면 해당 페이지로 이동시킴
                            if (mTabTitleIndex >= 0) {
                                SetCurrentPage(mSectionsPagerAdapter.getPageIndex(mTabTitleIndex));
                            } else {
                                if(mPageIndex==PAGE_MENU){
                                    SetCurrentPage(PAGE_MENU);
                                }else{
                                    SetCurrentPage(PAGE_ORDER_LIST);
                                }
                            }

                        }
                    })
                    .setNegativeButton("아니오", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .show();

                return null;
            // Session error dialogs are shown here and break to return null, so each event builds
            // a new dialog. PE_SESSION_TIMEOUT and PE_RESTRICT_LOGOUT send the user to Login; the
            // other codes close the app.
            case SocketBase.PE_SESSION_TIMEOUT:
                // 세션유효기간이 만료된 경우
                new AlertDialog.Builder(mContext)
                    .setIcon(R.mipmap.ic_icon)
                    .setTitle(getResources().getText(R.string.app_label))
                    .setMessage("세션 유효기간이 만료되었습니다. 다시 로그인하세요.")
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //로그아웃
                            LogOut();
                            // Same Login start as the logout dialog, with the same CALLED_BY
                            // value.
                            Intent intent = new Intent(getApplicationContext(), Login.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("CALLED_BY", "SETTING_LOGOUT");
                            startActivity(intent);
                        }
                    }).show();
                break;
            // An invalid session key closes the app with no way back to Login from this dialog.
            case SocketBase.PE_NO_SESSIONKEY:
                // 세션키가 유효하지 않은 경우
                new AlertDialog.Builder(mContext)
                    .setIcon(R.mipmap.ic_icon)
                    .setTitle(getResources().getText(R.string.app_label))
                    .setMessage("세션키가 유효하지 않습니다. 앱을 종료합니다.")
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                finishAffinity();
                            } else {
                                finish();
                            }
                        }
                    }).show();
                break;
            case SocketBase.PE_NO_ACTIVE:
                // 사용자가 비활성화 된 회원일 경우
                new AlertDialog.Builder(mContext)
                        .setIcon(R.mipmap.ic_icon)
                        .setTitle(getResources().getText(R.string.app_label))
                        .setMessage("사용자가 비활성화 되었습니다. 앱을 종료합니다.")
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //ActivityCompat마다 종료 실행(System Exit 의 효과)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    finishAffinity();
                                } else {
                                    finish();
                                }

                            }
                        }).show();
                break;
            // Shows whatever text onEvent stored in mMessage just before calling showDialog.
            case SocketBase.PE_RESTRICT_LOGOUT:
                // 전달받은 메세지를 표시하고 로그아웃
                new AlertDialog.Builder(mContext)
                        .setIcon(R.mipmap.ic_icon)
                        .setTitle(getResources().getText(R.string.app_label))
                        .setMessage(mMessage)
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //로그아웃
                                LogOut();
                                Intent intent = new Intent(getApplicationContext(), Login.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("CALLED_BY", "SETTING_LOGOUT");
                                startActivity(intent);
                            }
                        }).show();
                break;
            case SocketBase.PE_DUPLICATE_USER:
                // 중복로그인인 경우
                new AlertDialog.Builder(mContext)
                        .setIcon(R.mipmap.ic_icon)
                        .setTitle(getResources().getText(R.string.app_label))
                        .setMessage("중복 로그인입니다. 앱을 종료합니다.")
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //ActivityCompat마다 종료 실행(System Exit 의 효과)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    finishAffinity();
                                } else {
                                    finish();
                                }

                            }
                        }).show();
                break;
            case SocketBase.PE_NOT_FOUND_USER:
                // 사용자정보가 존재하지 않는 경우
                new AlertDialog.Builder(mContext)
                        .setIcon(R.mipmap.ic_icon)
                        .setTitle(getResources().getText(R.string.app_label))
                        .setMessage("사용자정보가 존재하지 않습니다. 앱을 종료합니다.")
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //ActivityCompat마다 종료 실행(System Exit 의 효과)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    finishAffinity();
                                } else {
                                    finish();
                                }

                            }
                        }).show();
                break;
        }

        // Ids that are not handled, and every case that breaks out of the switch, give no dialog
        // for showDialog to cache.
        return null;
    }

    /**
     * Only finishes activities, using finishAffinity on API 16 and later and finish otherwise.
     */
    private void LogOut(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            finishAffinity();
        } else {
            finish();
        }
    }

    // 뒤로가기 키 및 단축키 처리
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Back closes an open drawer first. On the menu page it asks whether to exit; on any other
        // page it goes to the menu page.
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isFinishing()) {
                    return false;
                }

                if(mDrawerMenu.isDrawerOpen(mNavigationView)){
                    mDrawerMenu.closeDrawer(mNavigationView);
                }else{
                    if(mPageIndex==PAGE_MENU){
                        showDialog(PROCESS_CLOSE_DIALOG);
                    }else{
                        SetCurrentPage(PAGE_MENU);
                    }
                }

                // super.onKeyDown is skipped for Back, so the default back handling does not run
                // and the activity stays open.
                return false;

            }  else if(keyCode == KeyEvent.KEYCODE_SHIFT_LEFT){
                // Left Shift is a shortcut that asks the order list to open its order-info dialog.
                // The key still goes to super afterwards.
                EventBus.getDefault().post(new MessageEvent("ORDER_LIST", "OEPN_DIALOG_ORDERINFO"));
            }


            return super.onKeyDown(keyCode, msg);
        } catch (Exception ex) {
            // On error the message is shown, mContext is reset to this activity, and the key is
            // reported as not handled.
            GlobalLib.AlertDialog(mDialog, ex.toString());
            ReSetContext();
            return false;
        }
    }

    /**
     * Reacts only to request code 0 with result code 1; in that case the intent must not be null,
     * since its extra is read.
     */
    protected void onActivityResult(int this_activity_code, int resultCode, Intent intent){
        if(this_activity_code==0 && resultCode==1){
            // The RETURNED_BY extra is stored in the inherited mReturnedBy, falling back to an
            // empty string through GlobalLib.IsNull.
            mReturnedBy = GlobalLib.IsNull(intent.getStringExtra("RETURNED_BY"), "");
            if("SEARCH_KEYWORD".equals(mReturnedBy)){

            }
        }
    }

    /**=========================================================================================
     * PagerAdapter Class
     * =========================================================================================*/

    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Fragments are kept in page order. The outer arViewPage list holds the matching page and
         * tab indexes at the same positions.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position must be below getCount; the list lookup throws otherwise.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The count follows the list, so the pager sees the fragments that are there after
            // removeFragment once the adapter is notified or reset.
            return mFragmentList.size();
        }

        public int getTabIndex(int pageIndex){
            // Reads the tab index stored for the page at that position; pages are looked up by
            // list position, not by searching.
            return arViewPage.get(pageIndex).tab_index;
        }

        /**
         * Searches every page for the tab index and returns the page index of the last match, or
         * -1 when no page has that tab.
         */
        public int getPageIndex(int tabIndex){
            int pageIndex = -1;
            for(int i=0; i<arViewPage.size(); i++){
                if(arViewPage.get(i).tab_index==tabIndex){
                    pageIndex = arViewPage.get(i).page_index;
                }
            }
            return pageIndex;
        }

        /**
         * The fragment is inserted at vo.page_index, so that index must be between 0 and the
         * current count; otherwise add throws.
         */
        public void addFragment(Fragment fragment, bb_DialogDealBookVO vo) {
            arViewPage.add(vo);
            mFragmentList.add(vo.page_index, fragment);
        }

        /**
         * After removing one page, positions are renumbered from 0 and tabs from 0 after the fixed
         * pages. For example, removing page 4 of 6 moves page 5 to index 4 with tab index 1.
         */
        public void removeFragment(int pageIndex) {
            mFragmentList.remove(pageIndex);
            arViewPage.remove(pageIndex);
            for(int i=0; i<arViewPage.size(); i++){
                arViewPage.get(i).page_index = i;
                if(i>=BASE_PAGE_QTY){
                    arViewPage.get(i).tab_index = i-BASE_PAGE_QTY;
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager title is the cust_name of the page entry at that position.
            return arViewPage.get(position).cust_name;
        }
    }

}
