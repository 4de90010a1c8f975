/*
 * Edits the order-item settings for one order date and the list of items offered on that date. The
 * date is chosen through a calendar dialog, and each item is edited through a separate dialog.
 * Loading and saving run on a SocketThread that posts its result to mCompleteHandler on the UI
 * thread. The fields mParaList, mCurrentSubType and mProcessing are shared between the caller and
 * that thread, and mProcessing keeps one request in flight at a time. The settings live in
 * mOrderItemVO, and the rows live in arOrderItemList, the same list the RecyclerView adapter
 * reads. Dragging a row reorders it, and the save sends the rows in their on-screen order; swiping
 * a row toggles whether it is shown and saves that flag on its own.
 */
package kr.talmelia.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import kr.talmelia.app.dialog.DialogOrderItem;
import kr.talmelia.app.dialog.DialogOrderItemList;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_OrderItemListVO;
import kr.talmelia.app.vo.bb_OrderItemVO;
import kr.talmelia.lib.ActivityBase;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.SocketBase;

import org.apache.http.message.BasicNameValuePair;

/**
 * Screen built on ActivityBase, which supplies mSM, mContext, mDialog, mProgress, mParaList and
 * the request state used below.
 */
public class OrderItem  extends ActivityBase
{
    ImageView miv_UseGbn, miv_NickName;
    TextView mtv_OrderDate;
    EditText med_MinAmt,med_MinAmtMessage;
    private Dialog mCalendarDailog;
    SwipeRefreshLayout msrl_Refresh;

    /**
     * Holds the worker for the latest request. StartThread replaces it each time, and the result
     * arrives through mCompleteHandler rather than through this reference.
     */
    SocketThread mSocketThread;
    DialogOrderItem mDialogOrderItem;
    DialogOrderItemList mDialogOrderItemList;
    /**
     * Header settings for the shown date: the use_gbn and nickname flags ("Y" or other), the
     * minimum amount and its message, and oicode. Starts empty and is replaced whenever a list
     * response carries header data.
     */
    bb_OrderItemVO mOrderItemVO = new bb_OrderItemVO();

    ItemTouchHelper mItemTouchHelper;
    RecyclerView mListView;
    /**
     * Backing rows of the list. MyAdapter keeps this same instance as arSrc, so a change made
     * through either name is seen by both.
     */
    ArrayList<bb_OrderItemListVO> arOrderItemList = new ArrayList<bb_OrderItemListVO>();
    MyAdapter mMyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order of these calls matters. initView needs the layout. SetAdapter must create
        // mMyAdapter before onStart, because onStart's reload calls notifyDataSetChanged on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderitem);

        getIntent();
        initView();
        updateData();

        SetAdapter();
        hideKeyboard(this);
        // Copies the date shown by initView into the VO without dashes, so "yyyy-MM-dd" becomes
        // "yyyyMMdd".
        mOrderItemVO.order_date = mtv_OrderDate.getText().toString().replace("-","");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Reloads from the server each time the screen becomes visible, including the first time,
        // right after onCreate.
        SearchOrderItemInit();
    }

    /**
     * UI 관련 설정
     */
    private void initView()
    {
        mtv_OrderDate = findViewById(R.id.orderitem_order_date_text);
        mtv_OrderDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OpenCalendarView(mtv_OrderDate);
            }
        });
        // Starts on today's date. The "yyyy-MM-dd" form is what the later replace("-","") calls
        // expect when they turn it into the server's yyyyMMdd parameter.
        mtv_OrderDate.setText(GlobalLib.getToday("yyyy-MM-dd"));

        ImageView iv_Calendar = findViewById(R.id.orderitem_calendar_image);
        iv_Calendar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OpenCalendarView(mtv_OrderDate);
            }
        });

        // Two separate controls open the editor with an empty row object, which the edit dialog
        // treats as a new item.
        Button b_order_item_add = findViewById(R.id.orderitem_order_item_add_button);
        b_order_item_add.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OpenDialogOrderItem(mOrderItemVO, new bb_OrderItemListVO());
            }
        });

        Button b_order_item_list = findViewById(R.id.orderitem_order_item_list_button);
        b_order_item_list.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OpenDialogOrderItemList();
            }
        });

        ImageView iv_add_item = findViewById(R.id.orderitem_add_item_image);
        iv_add_item.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OpenDialogOrderItem(mOrderItemVO, new bb_OrderItemListVO());
            }
        });

        // Tapping a toggle flips the VO flag and its icon at once; nothing is sent to the server
        // until Save.
        miv_UseGbn = (ImageView) findViewById(R.id.orderitem_use_gbn_image);
        miv_UseGbn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Any value other than "Y", including null, counts as off, so the first tap turns
                // it on.
                if("Y".equals(mOrderItemVO.use_gbn))
                    setOrderItemUseGbn("USE_GBN","N");
                else
                    setOrderItemUseGbn("USE_GBN","Y");
            }
        });

        miv_NickName = (ImageView) findViewById(R.id.orderitem_nickname_image);
        miv_NickName.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if("Y".equals(mOrderItemVO.nickname))
                    setOrderItemUseGbn("NICKNAME","N");
                else
                    setOrderItemUseGbn("NICKNAME","Y");
            }
        });

        // The amount is shown formatted while the field is unfocused and edited as raw digits
        // while focused.
        med_MinAmt = findViewById(R.id.orderitem_min_amt_edit);
        med_MinAmt.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    // Strips commas on entry, so "1,000" becomes "1000", and selects the whole
                    // text so typing replaces it.
                    String strBefore = med_MinAmt.getText().toString();
                    strBefore = strBefore.replace(",", "");
                    med_MinAmt.setText(strBefore);
                    GlobalLib.setSelectionAll(med_MinAmt);
                }
                else
                {
                    // Reformats the typed digits with GlobalLib.MoneyFormat when focus leaves the
                    // field.
                    String strAfter = med_MinAmt.getText().toString();
                    med_MinAmt.setText(GlobalLib.MoneyFormat(strAfter));
                }
            }
        });

        med_MinAmtMessage = findViewById(R.id.orderitem_min_amt_message_edit);

        msrl_Refresh = findViewById(R.id.orderitem_swipe);
        msrl_Refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                // 목록 초기화
                msrl_Refresh.setRefreshing(true);
                // The spinner is turned off in mCompleteHandler once the list reply arrives. If a
                // request is already running, SearchOrderItemList returns early and the spinner
                // stays on until that reply clears it.
                SearchOrderItemInit();
            }
        });

        mListView = findViewById(R.id.orderitem_listview);
        mListView.setLayoutManager(new LinearLayoutManager(this));

        Button b = findViewById(R.id.orderitem_close_button);
        b.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CloseWithReturn();
            }
        });

        // Opens the order web page outside the app. The address ends with the key from
        // mSM.getMcodeKey(), and an ACTION_VIEW intent lets the system choose the app that shows
        // it.
        b = findViewById(R.id.orderitem_prev_button);
        b.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String LoadURL = "http://order-server.example/Order?mode=21001=N"+mSM.getMcodeKey();

                LoadURL = "https://order-web.example/Order?mode=21001=N"+mSM.getMcodeKey();

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(LoadURL));
                mContext.startActivity(i);
            }
        });

        b = findViewById(R.id.orderitem_save_button);
        b.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveOrderItem();
            }
        });

        // Runs while mOrderItemVO is still the empty initial object, so both toggles show off and
        // the amount fields show its empty values until data arrives.
        updateView();
    }

    /**
     * 조회된 설정값을 화면에 표시
     */
    private void updateView()
    {
        // Redraws every header control from mOrderItemVO. It is called after each list reply
        // because that reply may have replaced the VO.
        if("Y".equals(mOrderItemVO.use_gbn))
            miv_UseGbn.setImageResource(R.mipmap.btn_setting_on);
        else
            miv_UseGbn.setImageResource(R.mipmap.btn_setting_off);

        if("Y".equals(mOrderItemVO.nickname))
            miv_NickName.setImageResource(R.mipmap.btn_setting_on);
        else
            miv_NickName.setImageResource(R.mipmap.btn_setting_off);

        // The string concatenation keeps setText working for whatever type min_amt has.
        med_MinAmt.setText(mOrderItemVO.min_amt + "");
        med_MinAmtMessage.setText(mOrderItemVO.min_amt_message);
    }

    /**
     * strGbn chooses which flag to change: "USE_GBN" or "NICKNAME". Any other key changes nothing.
     * The VO and its icon are updated together so they stay in step until updateView redraws from
     * server data.
     */
    void setOrderItemUseGbn(String strGbn, String strYorN)
    {
        if("USE_GBN".equals(strGbn))
        {
            mOrderItemVO.use_gbn = strYorN;
            if("Y".equals(strYorN))
                miv_UseGbn.setImageResource(R.mipmap.btn_setting_on);
            else
                miv_UseGbn.setImageResource(R.mipmap.btn_setting_off);
        }
        else if("NICKNAME".equals(strGbn))
        {
            mOrderItemVO.nickname = strYorN;
            if("Y".equals(strYorN))
                miv_NickName.setImageResource(R.mipmap.btn_setting_on);
            else
                miv_NickName.setImageResource(R.mipmap.btn_setting_off);
        }
    }

    void SetFocus()
    {
    }

    private void updateData()
    {
    }

    /**
     * A full reload. It empties the rows and refreshes the view first, so old rows are not shown
     * while the request runs, then asks the server again.
     */
    private void SearchOrderItemInit()
    {
        arOrderItemList.clear();
        NotifyDataSetChanged();
        SearchOrderItemList();
    }

    void SearchOrderItemList()
    {
        try
        {
            // Drops the call while another request is in flight; mCompleteHandler clears the flag
            // when that request finishes.
            if (mProcessing) return;

            // The date is the only parameter, p1, as yyyyMMdd taken from the text field. This
            // means a date picked in the calendar takes effect without touching
            // mOrderItemVO.order_date.
            mParaList = new ArrayList<>(1);
            mParaList.add(new BasicNameValuePair("p1", mtv_OrderDate.getText().toString().replace("-","")));

            // The no-title progress is built in onCreateDialog and dismissed by mCompleteHandler
            // through mProgress.
            mCurrentProgress = PROGRESS_DIALOG_NOTITLE;
            showDialog(mCurrentProgress);
            StartThread(DefineForApi.APT_ORDERITEM_LIST);
        }
        catch (Exception ex)
        {
            GlobalLib.AlertDialog(mDialog, "전송데이터 처리 오류["+ex.toString()+"]");
        }
    }

    /**
     * Parses a successful list reply. sData carries the header settings and replaces mOrderItemVO;
     * sData2 carries the rows, which are appended to arOrderItemList. An empty string in either
     * part leaves that part unchanged.
     */
    private int SearchOrderItemListRecv(SocketBase.pRecv p)
    {
        try
        {
            if(!"".equals(p.sData))
            {
                mOrderItemVO = (bb_OrderItemVO) GlobalLib.getObjectOne(bb_OrderItemVO.class, p.sData);
            }
            if (!"".equals(p.sData2))
            {
                // Each row is appended in the order the server sent it, after any rows already
                // held. Because SearchOrderItemInit cleared the list first, the list ends up equal
                // to the reply.
                Collection c = GlobalLib.getObjects(bb_OrderItemListVO.class, p.sData2);
                if (c.toArray().length > 0)
                {
                    for (int i = 0; i < c.toArray().length; i++)
                    {
                        bb_OrderItemListVO vo = (bb_OrderItemListVO) c.toArray()[i];
                        arOrderItemList.add(vo);
                    }
                }
            }
        }
        catch(Exception e)
        {
            // A parse failure shows an alert and reports 0 rows. Anything already appended before
            // the failure stays in the list.
            GlobalLib.SystemAlertDialog(mDialog, "품목 수신처리 실패 [" + e.getMessage() + "]");
            return 0;
        }
        // Returns the whole list size, which after a cleared reload is the number of rows
        // received. For example, 5 rows in sData2 returns 5.
        return arOrderItemList.size();
    }

    /**
     * cnt comes from SearchOrderItemListRecv. A positive count shows a toast with that number;
     * zero shows the no-data toast.
     */
    private void SearchOrderItemListDisplay(int cnt)
    {
        updateView();
        NotifyDataSetChanged();
        if(cnt > 0)
            Toast.makeText(mContext, String.valueOf(cnt) +" 건 조회되었습니다.", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(mContext, "데이타가 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs after every list reply, whether it succeeded or failed. When the server sent an empty
     * amount or message, the values stored in mSM by the last successful save are shown instead.
     */
    private void PostSearchOrderItemListDisplay()
    {
        if("".equals(mOrderItemVO.min_amt))
            med_MinAmt.setText(mSM.getMinAmt());
        if("".equals(mOrderItemVO.min_amt_message))
            med_MinAmtMessage.setText(mSM.getMinAmtMessage());
    }

    private void NotifyDataSetChanged()
    {
        mMyAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the header settings and the row order in a single request. A successful reply stores
     * the amount and message in mSM, then reloads the list.
     */
    void saveOrderItem()
    {
        try
        {
            if (mProcessing) return;

            // Saving with no rows is refused with an alert, and no request is sent.
            if (mMyAdapter.getItemCount() == 0)
            {
                GlobalLib.AlertDialog(mDialog, "품목 추가후 작업하세요.");
                return;
            }

            // Joins every row's seqno with GlobalLib.AddToken in the current adapter order, so any
            // reordering done by dragging is what gets saved.
            StringBuffer sbSeqno = new StringBuffer();
            for(int i=0; i<mMyAdapter.getItemCount(); i++)
            {
                sbSeqno.append(GlobalLib.AddToken(mMyAdapter.arSrc.get(i).seqno));
            }

            mParaList = new ArrayList<>(6);
            mParaList.add(new BasicNameValuePair("p1", mOrderItemVO.oicode+""));
            mParaList.add(new BasicNameValuePair("p2", mOrderItemVO.use_gbn));
            mParaList.add(new BasicNameValuePair("p3", mOrderItemVO.nickname));
            // The amount is read from the field, not from the VO, with commas removed, so a
            // displayed "1,000" is sent as "1000".
            mParaList.add(new BasicNameValuePair("p4", med_MinAmt.getText().toString().replace(",","")));
            mParaList.add(new BasicNameValuePair("p5", med_MinAmtMessage.getText().toString()));
            // p101 carries the seqno list built above; p1 to p5 carry the header fields.
            mParaList.add(new BasicNameValuePair("p101", sbSeqno.toString()));

            StartThread(DefineForApi.APT_SAVE_ORDERITEM);
        }
        catch (Exception ex)
        {
            GlobalLib.AlertDialog(mDialog, "전송데이터 처리 오류["+ex.toString()+"]");
        }
    }

    /**
     * Saves one row's display flag on its own, keyed by oicode and seqno. onItemDelete calls it
     * after each swipe.
     */
    void saveOrderItemDispGbn(bb_OrderItemListVO vo)
    {
        try
        {
            if (mProcessing) return;

            // The flag change has already been applied to the row locally. If another request is
            // running, this returns without sending, and the local flag is not undone.
            mParaList = new ArrayList<>(3);
            mParaList.add(new BasicNameValuePair("p1", mOrderItemVO.oicode+""));
            mParaList.add(new BasicNameValuePair("p2", vo.seqno+""));
            mParaList.add(new BasicNameValuePair("p3", vo.disp_gbn));

            StartThread(DefineForApi.APT_SAVE_ORDERITEM_DISP_GBN);
        }
        catch (Exception ex)
        {
            GlobalLib.AlertDialog(mDialog, "전송데이터 처리 오류["+ex.toString()+"]");
        }
    }

    /**
     * Records the request type and marks a request in flight, then starts a worker thread. The
     * thread reads mCurrentSubType and mParaList, so both must be set before this call and left
     * alone until mCompleteHandler runs.
     */
    private void StartThread(int iSubType)
    {
        mProcessing = true;
        mCurrentSubType = iSubType;
        mProcessing = true;
        mSocketThread = new SocketThread(mCompleteHandler);
        // As a daemon, the worker does not keep the process alive if the app is shutting down.
        mSocketThread.setDaemon(true);
        mSocketThread.start();
    }

    /**
     * Runs on the UI thread with the worker's Message: what is the request type, arg1 is 0 on
     * success or an error number, and obj is the parsed reply or an error text.
     */
    public Handler mCompleteHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // Dismisses the progress and clears the busy flag before any branch runs, so a failure
            // inside a branch still lets the next request start.
            DialogDismisser.dismiss(mProgress);
            mProcessing = false;

            try
            {
                SetFocus();

                // For list requests, the swipe spinner is stopped and the fallback amount and
                // message are applied whatever arg1 is.
                if (msg.what == DefineForApi.APT_ORDERITEM_LIST)
                {
                    msrl_Refresh.setRefreshing(false);
                    if (msg.arg1 == 0)
                    {
                        SearchOrderItemListDisplay(SearchOrderItemListRecv((SocketBase.pRecv) msg.obj));
                    }
                    else if (msg.arg1 == SocketBase.PE_NO_DATA)
                    {
                        GlobalLib.Toast(mContext, "품목데이타가 존재하지 않습니다.");
                    }
                    else
                    {
                        GlobalLib.SystemAlertDialog(mDialog, (String) msg.obj);
                    }
                    PostSearchOrderItemListDisplay();
                }
                else if (msg.what == DefineForApi.APT_SAVE_ORDERITEM)
                {
                    // On success, the saved amount and message become the fallbacks that
                    // PostSearchOrderItemListDisplay uses. The list is then reloaded so server
                    // order and state replace the local ones.
                    if (msg.arg1 == 0)
                    {
                        mSM.setMinAmt(med_MinAmt.getText().toString().replace(",",""));
                        mSM.setMinAmtMessage(med_MinAmtMessage.getText().toString());

                        SearchOrderItemInit();
                    }
                    else
                    {
                        GlobalLib.SystemAlertDialog(mDialog, (String) msg.obj);
                    }
                }
                else if (msg.what == DefineForApi.APT_SAVE_ORDERITEM_DISP_GBN)
                {
                    // Only a toast on success; the row already shows its new state because
                    // onItemDelete redrew it.
                    if (msg.arg1 == 0)
                    {
                        GlobalLib.Toast(mContext,"완료처리 되었습니다.");
                    }
                    else
                    {
                        GlobalLib.SystemAlertDialog(mDialog, (String) msg.obj);
                    }
                }
                else
                {
                    GlobalLib.SystemAlertDialog(mDialog, (String) msg.obj);
                }
            }
            catch (Exception e)
            {
                GlobalLib.AlertDialog(mDialog, "데이터 수신오류가 발생하였습니다.[" + e.toString() + "]      ");
            }
        }
    };

    /**
     * Worker for one request. It performs the HTTP exchange off the UI thread, then hands one
     * Message to the handler it was given.
     */
    class SocketThread extends Thread
    {
        Handler mHandler;

        SocketThread(Handler mainhanler)
        {
            this.mHandler = mainhanler;
        }

        @Override
        public void run()
        {
            // Message.obtain reuses a pooled message. It is filled by one of the two setRetMsg
            // calls below and then sent exactly once.
            Message msg = Message.obtain();

            try
            {
                // Only list requests wait 300 ms before sending; an interrupt ends the wait early
                // and the request still goes out.
                if (mCurrentSubType == DefineForApi.APT_ORDERITEM_LIST)
                    Thread.sleep(300);
            }
            catch (InterruptedException e)
            {
            }

            // Uses the session key and server URL from mSM together with the shared request type
            // and parameters. A result greater than 0 means the reply was received.
            int nResult = SocketBase.CommunicateHTTP(new CommunicateVO(mContext
                    , mSM.getSessionKey()
                    , mSM.getServerURL()
                    , mCurrentSubType
                    , mParaList));
            // On success, SocketBase fills the message from the last reply. On failure, GlobalLib
            // builds it from the request type and the stored system error number and text.
            if (nResult > 0)
            {
                SocketBase.setRetMsg(msg);
            }
            else
            {
                GlobalLib.setRetMsg(msg, mCurrentSubType, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
            }

            mHandler.sendMessage(msg);
        }
    }

    /**
     * Puts the shared list into the adapter and attaches drag and swipe handling, which needs both
     * mMyAdapter and mListView to exist.
     */
    private void SetAdapter()
    {
        mMyAdapter = new MyAdapter(arOrderItemList);
        mListView.setAdapter(mMyAdapter);

        // The callback holds the adapter through ItemTouchHelperAdapter and forwards each move and
        // swipe to it.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mMyAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mListView);
    }

    public void SimpleItemTouchHelperCallback(MyAdapter adapter)
    {
        mMyAdapter = adapter;
    }

    /**
     * The operations the touch callback uses to change the list without knowing the adapter type.
     */
    public interface ItemTouchHelperAdapter
    {
        boolean onItemMove(int fromPosition, int toPosition);
        void onItemDelete(int position, boolean hide);
        void onItemDismiss(int position);
    }

    /**
     * Lets a row be dragged up or down and swiped left or right. It translates each gesture into
     * an adapter call.
     */
    public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback
    {
        private final ItemTouchHelperAdapter mAdapter;

        public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter)
        {
            mAdapter = adapter;
        }

        /**
         * Long-press dragging stays on as well, alongside the immediate drag from the reorder icon
         * in onBindViewHolder.
         */
        @Override
        public boolean isLongPressDragEnabled()
        {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled()
        {
            return true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
        {
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        /**
         * Called repeatedly as a dragged row passes others. Each call moves the row one step in
         * the list, and returning true lets the helper keep dragging.
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target)
        {
            mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        /**
         * A swipe changes the display flag rather than removing the row. START sets it to "Y"
         * (shown) and END sets it to "N" (struck through); the full refresh in onItemDelete then
         * redraws the row in place.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
        {
            if (direction == ItemTouchHelper.START)
            {
                // swipe toward start
                mAdapter.onItemDelete(viewHolder.getAdapterPosition(), false);
            }
            else if (direction == ItemTouchHelper.END)
            {
                // swipe toward end
                mAdapter.onItemDelete(viewHolder.getAdapterPosition(), true);
            }
        }
    }

    /**
     * Draws arSrc rows and applies drag moves and swipe flag changes to that same list.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.viewHolder> implements ItemTouchHelperAdapter
    {
        /**
         * The same instance as arOrderItemList in the activity, set in SetAdapter.
         */
        private ArrayList<bb_OrderItemListVO> arSrc;

        MyAdapter(ArrayList<bb_OrderItemListVO> arData)
        {
            arSrc = arData;
        }

        // 1. View(TextView,ImageView 등등...)를 감싸는 ViewHolder를 만든다.
        class viewHolder extends RecyclerView.ViewHolder
        {
            TextView tv_No,tv_Disp,tv_Cost, tv_Qty, tv_OrderQty;
            ImageView iv_ReOrder;

            /**
             * Looks up every child view once per holder, so binding does not search the layout
             * again.
             */
            public viewHolder(@NonNull View itemView)
            {
                super(itemView);
                tv_No = (TextView) itemView.findViewById(R.id.orderitem_context_no_text);
                tv_Disp = (TextView) itemView.findViewById(R.id.orderitem_context_disp_text);
                tv_Cost = (TextView) itemView.findViewById(R.id.orderitem_context_cost_text);
                tv_Qty = (TextView) itemView.findViewById(R.id.orderitem_context_qty_text);
                tv_OrderQty = (TextView) itemView.findViewById(R.id.orderitem_context_order_qty_text);
                iv_ReOrder = (ImageView) itemView.findViewById(R.id.orderitem_context_reorder_image);
            }
        }

        // 3. recyclerView에 들어갈 View 즉 itemView를 instantiate해주는 layout lnflater가 들어있는 viewGroup을 매개변수로 받고,
        // viewHolder객체를 return 하는 onCreateViewHolder를 override 해준다.
        @Override
        public viewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
        {
            View itemLayoutView = null;
            LayoutInflater layoutInflater = ( LayoutInflater ) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE );

            itemLayoutView = layoutInflater.inflate(R.layout.orderitem_context,viewGroup,false);
            //페이지를 inflate해줌

            viewHolder holder=new viewHolder(itemLayoutView);

            return holder;
        }

        // 4. ViewHolder의 View에 Data를 Binding 해주는 onBindViewHolder를 Override해 주어야 한다.
        @Override
        public void onBindViewHolder(final viewHolder holder, int position)
        { //데이터셋의 (포지션)번째의 객체(오브젝트)의 내용으로 , View를 결합시키는 부분.

            //holder는 viewHolder 타입이다(위에서 만듦).
            final bb_OrderItemListVO vo = arSrc.get(position);

            // Pressing the reorder icon starts a drag at once, without a long press. Returning
            // false lets the touch event continue to other handlers.
            holder.iv_ReOrder.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent event)
                {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                    {
                        mItemTouchHelper.startDrag(holder);
                    }
                    return false;
                }
            });

            // Tapping the name, cost or stock opens the editor for this row. mOrderItemVO is read
            // at tap time, so it is the latest header from the server.
            holder.tv_Disp.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    OpenDialogOrderItem(mOrderItemVO, vo);
                }
            });

            holder.tv_Cost.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    OpenDialogOrderItem(mOrderItemVO, vo);
                }
            });

            holder.tv_Qty.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    OpenDialogOrderItem(mOrderItemVO, vo);
                }
            });

            // The row number is 1-based: position 0 shows "1".
            holder.tv_No.setText( (position+1)+"");
            holder.tv_Disp.setText( vo.disp );
            holder.tv_Cost.setText( GlobalLib.MoneyFormat(vo.cost) );
            holder.tv_Qty.setText( GlobalLib.MoneyFormat(vo.stock) );
            holder.tv_OrderQty.setText( GlobalLib.MoneyFormat(vo.order_qty) );

            // Recycled holders may still carry the strikethrough and red text of a hidden row.
            // Copying tv_No's flags and colors clears that for rows shown with "Y".
            if("Y".equals(arSrc.get(position).disp_gbn))
            {
                holder.tv_Disp.setPaintFlags(holder.tv_No.getPaintFlags());
                holder.tv_Cost.setPaintFlags(holder.tv_No.getPaintFlags());
                holder.tv_Qty.setPaintFlags(holder.tv_No.getPaintFlags());
                holder.tv_OrderQty.setPaintFlags(holder.tv_No.getPaintFlags());

                holder.tv_Disp.setTextColor(holder.tv_No.getTextColors());
                holder.tv_Cost.setTextColor(holder.tv_No.getTextColors());
                holder.tv_Qty.setTextColor(holder.tv_No.getTextColors());
                holder.tv_OrderQty.setTextColor(holder.tv_No.getTextColors());
            }
            else
            {
                // Any disp_gbn other than "Y", including null, draws the row struck through and
                // red.
                holder.tv_Disp.setPaintFlags(holder.tv_Disp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tv_Cost.setPaintFlags(holder.tv_Cost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tv_Qty.setPaintFlags(holder.tv_Qty.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tv_OrderQty.setPaintFlags(holder.tv_OrderQty.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                holder.tv_Disp.setTextColor(Color.RED);
                holder.tv_Cost.setTextColor(Color.RED);
                holder.tv_Qty.setTextColor(Color.RED);
                holder.tv_OrderQty.setTextColor(Color.RED);
            }
        }

        // 5. getItemCount는 간단하다 그냥 데이터셋의 개수를 넘겨주면 된다.
        @Override
        public int getItemCount()
        {
            return arSrc.size();
        }

        /**
         * Moves one element from fromPosition to toPosition by swapping it with each neighbour on
         * the way. For example, from 1 to 3 swaps (1,2) then (2,3): the row ends at 3, and the
         * rows that were at 2 and 3 shift up one place.
         */
        @Override
        public boolean onItemMove(int fromPosition, int toPosition)
        {
            if (fromPosition < toPosition)
            {
                for (int i = fromPosition; i < toPosition; i++)
                {
                    Collections.swap(arSrc, i, i + 1);
                }
            }
            else
            {
                for (int i = fromPosition; i > toPosition; i--)
                {
                    Collections.swap(arSrc, i, i - 1);
                }
            }
            // Only the moved row is animated; the other rows are not rebound here.
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(int position)
        {
            arSrc.remove(position);
            notifyItemRemoved(position);
        }

        public void onItemClear()
        {
            arSrc.clear();
            NotifyDataSetChanged();
        }

        /**
         * hide true sets disp_gbn to "N" and false sets "Y". The view is refreshed first, then the
         * single flag is sent with saveOrderItemDispGbn.
         */
        @Override
        public void onItemDelete(int position, boolean hide)
        {
            if(hide)
                arOrderItemList.get(position).disp_gbn = "N";
            else
                arOrderItemList.get(position).disp_gbn = "Y";
            NotifyDataSetChanged();
            saveOrderItemDispGbn(arOrderItemList.get(position));
        }

        public void onItemAdd(bb_OrderItemListVO vo)
        {
            arSrc.add(0, vo);
            notifyItemInserted(0);
        }
    }

    /**
     * Opens the dialog that adds items for the shown date, passed as yyyyMMdd. When it reports a
     * successful save, the whole list is reloaded from the server.
     */
    private void OpenDialogOrderItemList()
    {
        mDialogOrderItemList = new DialogOrderItemList(mContext, mtv_OrderDate.getText().toString().replace("-",""));
        mDialogOrderItemList.setTitle("품목추가");
        mDialogOrderItemList.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogOrderItemList.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialogOrderItemList.setCanceledOnTouchOutside(false);

        mDialogOrderItemList.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
            }
        });

        mDialogOrderItemList.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                // 창이 사라졌을경우
            }
        });

        mDialogOrderItemList.setSaveCompleteEvent(new DialogOrderItemList.SaveCompleteListener()
        {
            @Override
            public void OnSaveCompleteEvent(boolean result, ArrayList<bb_OrderItemListVO> arAddItemList)
            {
                if(result)
                {
                    SearchOrderItemInit();
                }
            }
        });

        mDialogOrderItemList.show();
    }

    /**
     * Opens the single-item editor with the current header and a row. The row is either an
     * existing one from the list or a new empty object for an add.
     */
    private void OpenDialogOrderItem(bb_OrderItemVO item_vo, bb_OrderItemListVO list_vo)
    {
        // The dialog receives both objects directly. Its save callback below hands back the row to
        // merge into the list.
        mDialogOrderItem = new DialogOrderItem(mContext, item_vo, list_vo);
        mDialogOrderItem.setTitle("품목추가");
        mDialogOrderItem.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogOrderItem.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialogOrderItem.setCanceledOnTouchOutside(false);

        mDialogOrderItem.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
            }
        });

        mDialogOrderItem.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                // 창이 사라졌을경우
            }
        });

        mDialogOrderItem.setSaveCompleteEvent(new DialogOrderItem.SaveCompleteListener()
        {
            @Override
            public void OnSaveCompleteEvent(bb_OrderItemListVO vo)
            {
                // Merges the returned row by seqno. Every row with an equal seqno is replaced; if
                // none match, the row is appended at the end, and the change is shown locally
                // without a server reload.
                boolean chkEx = false;
                for(int i=0; i<arOrderItemList.size(); i++)
                {
                    if(arOrderItemList.get(i).seqno == vo.seqno)
                    {
                        // 수정된 기존 목록 업데이트
                        arOrderItemList.set(i, vo);
                        chkEx = true;
                    }
                }
                // 신규 추가된 항목에 대한 추가처리
                if(!chkEx)
                {
                    arOrderItemList.add(vo);
                }
                NotifyDataSetChanged();

                // Closes the editor only after the list has been updated from its result.
                DialogDismisser.dismiss(mDialogOrderItem);
            }
        });

        mDialogOrderItem.show();
    }

    /**
     * Shows a calendar dialog. Picking a day writes the date into tv in the date format, closes
     * the dialog and reloads the list for that date.
     */
    private void OpenCalendarView(TextView tv)
    {
        final TextView ftext = tv;
        mCalendarDailog = new Dialog(mContext);
        mCalendarDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCalendarDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The dialog content is built from the calendar layout; its close area dismisses the
        // dialog without changing the date.
        LinearLayout l = (LinearLayout) View.inflate(mContext, R.layout.dialog_calendar, null);
        LinearLayout c = (LinearLayout) l.findViewById(R.id.dialog_calendar_close_linear);
        c.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DialogDismisser.dismiss(mCalendarDailog);
            }
        });
        CalendarView v = (CalendarView) l.findViewById(R.id.dialog_calendar_calendarview);
        TextView display = (TextView) l.findViewById(R.id.dialog_calendar_date_display);
        display.setText("Date: ");
        v.setOnDateChangeListener(new CalendarView.OnDateChangeListener()
        {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth)
            {
                // CalendarView reports year, month and day, and GlobalLib.MakeYYYYMMDD turns them
                // into a date. GlobalLib.DateFormat then produces the dashed text that later
                // replace("-","") calls depend on.
                ftext.setText(GlobalLib.DateFormat(GlobalLib.MakeYYYYMMDD(year, month, dayOfMonth)));
                DialogDismisser.dismiss(mCalendarDailog);
                SearchOrderItemInit();
            }
        });

        mCalendarDailog.setContentView(l);
        mCalendarDailog.setCanceledOnTouchOutside(false);
        mCalendarDailog.setCancelable(true);

        mCalendarDailog.show();
    }

    /**
     * Hides the soft keyboard for the activity's window.
     */
    public static void hideKeyboard(Activity activity)
    {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view, a new unattached View is used so the window-token call has an
        // object to act on.
        if (view == null)
            view = new View(activity);

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds the progress dialogs that showDialog asks for and keeps each one in mProgress, which
     * mCompleteHandler dismisses.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            case PROGRESS_DIALOG:
                mProgress = new ProgressDialog(mContext);
                mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgress.setTitle("통신중입니다.");
                mProgress.setMessage("잠시만 기다려주세요...");

                return mProgress;

            // This variant calls show() first and then replaces the window content with the custom
            // progress layout. It cannot be cancelled, so it stays until mCompleteHandler
            // dismisses it.
            case PROGRESS_DIALOG_NOTITLE:
                mProgress = new ProgressDialog(mContext);
                mProgress.show();
                mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mProgress.setContentView(R.layout.custom_progressdialog);
                mProgress.setCancelable(false);

                return mProgress;
        }
        return null;
    }

    /**
     * Closes the screen and returns to the previous one, with no result set.
     */
    private void CloseWithReturn()
    {
        this.finish();
    }
}
