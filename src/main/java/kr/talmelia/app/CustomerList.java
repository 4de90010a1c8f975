/*
 * Lets the user search customers by a typed term, lists the matches and opens a customer dialog to
 * add or edit one. A search empties the shared list arCustomerList, puts the query in mParaList,
 * shows a progress dialog and starts a SocketThread, which posts its reply as a Message to
 * mCompleteHandler on the main thread. The handler parses the reply into the same list the adapter
 * reads, then redraws it. mProcessing is set when a request starts and cleared when its reply is
 * handled, so while one is pending SearchCustomerList sends nothing. Saves from the customer
 * dialog are merged into that list in place.
 */
package kr.talmelia.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;

import kr.talmelia.app.dialog.DialogCustomer;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_CustomerVO;
import kr.talmelia.lib.ActivityBase;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.SocketBase;

import org.apache.http.message.BasicNameValuePair;

public class CustomerList extends ActivityBase {
    EditText med_Search;

    // 고객리스트
    ArrayList<bb_CustomerVO> arCustomerList = new ArrayList<bb_CustomerVO>();
    RecyclerView mListView;
    MyAdapter mMyAdapter;
    DialogCustomer mDialogCustomer;
    SwipeRefreshLayout msrl_Refresh;
    /**
     * Holds the most recent request thread; each StartThread call replaces it with a new one.
     */
    SocketThread mSocketThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.customerlist);
        initView();     //화면 초기화
        // SetAdapter must run before anything calls NotifyDataSetChanged, which uses mMyAdapter.
        // The listeners installed by initView can fire only after onCreate returns, and by then
        // the adapter exists.
        updateData();
        SetAdapter();   //Adapter 생성
        hideKeyboard(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        med_Search = (EditText) findViewById(R.id.customerlist_search_edit);
        ((ImageView) findViewById(R.id.customerlist_search_image)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchCustomerInit();
            }
        });
        ((Button) findViewById(R.id.customerlist_customer_add_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenDialogCustomer(new bb_CustomerVO());
            }
        });
        ((ImageView) findViewById(R.id.customerlist_add_item_image)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenDialogCustomer(new bb_CustomerVO());
            }
        });

        msrl_Refresh = (SwipeRefreshLayout) findViewById(R.id.customerlist_swipe);
        msrl_Refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until mCompleteHandler handles the reply, or until
                // SearchCustomerList turns it off for an empty search box.
                msrl_Refresh.setRefreshing(true);
                SearchCustomerInit();
            }
        });

        mListView = (RecyclerView) findViewById(R.id.customerlist_listview);
        mListView.setLayoutManager(new LinearLayoutManager(this) );

        ((Button) findViewById(R.id.customerlist_close_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloseWithReturn();
            }
        });

        updateView();

    }

    /**
     * Empties and redraws the list before asking for new rows, so rows from the previous search
     * vanish even if the new request fails, and SearchCustomerListRecv then counts from zero.
     */
    private void SearchCustomerInit() {
        arCustomerList.clear();
        NotifyDataSetChanged();
        SearchCustomerList();
    }

    void SearchCustomerList() {
        try {
            // Only one request at a time: mProcessing is true from StartThread until
            // mCompleteHandler receives the reply.
            if (mProcessing) return;
            if (GlobalLib.IsNull(med_Search, mDialog, "검색어(고객명, 전화번호, 주소)를 입력하세요")) {
                // No request is sent, so no reply stops the pull-to-refresh spinner.
                msrl_Refresh.setRefreshing(false);
                return;
            }
            mParaList = new ArrayList<>(1);
            // Hyphens are removed from the term, so a phone number typed as 010-1234-5678 is sent
            // as 01012345678.
            mParaList.add(new BasicNameValuePair("p1",
                    med_Search.getText().toString().replace("-", "")));   // 검색어
            // The id picks the transparent, non-cancelable spinner built in onCreateDialog;
            // mCompleteHandler dismisses it through mProgress.
            mCurrentProgress = PROGRESS_DIALOG_NOTITLE;
            showDialog(mCurrentProgress);
            StartThread(DefineForApi.APT_CUSTOMER_LIST);

        } catch (Exception e) {
            GlobalLib.AlertDialog(mDialog, "전송데이터 처리 오류[" + e.toString() + "]");
        }
    }

    /**
     * Parses the reply text into customer objects, appends each one to arCustomerList and returns
     * the list's new size. Because SearchCustomerInit cleared the list first, that size equals the
     * number of rows received. An empty reply adds nothing.
     */
    private int SearchCustomerListRecv(SocketBase.pRecv pr) {
        bb_CustomerVO oResult = null;
        try {
            if ("".equals(pr.sData) == false) {
                Collection wd = GlobalLib.getObjects(bb_CustomerVO.class, pr.sData);
                if (wd.toArray().length > 0) {
                    for (int idx = 0; idx < wd.toArray().length; idx++) {
                        oResult = (bb_CustomerVO) wd.toArray()[idx];
                        arCustomerList.add(oResult);
                    }
                }
            }
        } catch (Exception e) {
            GlobalLib.SystemAlertDialog(mDialog, "고객 수신처리 실패" + " [" + e.getMessage() + "]");
            // A parsing failure shows an alert and returns 0, which leads to the no-data toast;
            // rows appended before the failure stay in the list.
            return 0;
        }
        // Example: with the list cleared and 3 customers received, the result is 3 and the toast
        // reads "3 건 조회되었습니다.".
        return arCustomerList.size();
    }

    private void SearchCustomerListDisplay(int size) {
        updateView();
        NotifyDataSetChanged();
        if (size > 0) {
            Toast.makeText(mContext, String.valueOf(size) + " 건 조회되었습니다.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "데이타가 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
        }
    }

    private void NotifyDataSetChanged() {
        mMyAdapter.notifyDataSetChanged();
    }

    class SocketThread extends Thread {
        Handler mHandler;

        SocketThread(Handler h) {
            mHandler = h;
        }

        @Override
        public void run() {
            int result = 0;
            // Message.obtain takes a message from the shared pool; sendMessage hands it to the
            // handler, which reads what, arg1 and obj.
            Message msg = Message.obtain();
            try {
                // List requests wait 300 ms before they are sent. An interrupt only ends the wait
                // early, and the request still goes out.
                if (mCurrentSubType == DefineForApi.APT_CUSTOMER_LIST) {
                    Thread.sleep(300);
                }
            } catch (InterruptedException e) {
            }

            // Reads mCurrentSubType and mParaList, which StartThread and SearchCustomerList set
            // before start(), so these values are visible to this thread.
            result = SocketBase.CommunicateHTTP(
                    new CommunicateVO(mContext, mSM.getSessionKey(), mSM.getServerURL(), mCurrentSubType, mParaList));

            // A positive result counts as success. Otherwise the message carries the request type
            // together with the error number and text from SocketBase.
            if (result > 0) {
                SocketBase.setRetMsg(msg); // 수신데이타 설정
            } else {
                GlobalLib.setRetMsg(msg, mCurrentSubType, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
            }
            mHandler.sendMessage(msg); // 핸들러에 결과 전달
        }
    }

    private void StartThread(int subType) {
        mProcessing = true;
        // mCurrentSubType must be set before start(), because run() reads it both for the delay
        // and for the request.
        mCurrentSubType = subType;
        mProcessing = true;
        mSocketThread = new SocketThread(mCompleteHandler); // 쓰레드 생성
        // As a daemon thread it does not keep the process alive on its own.
        mSocketThread.setDaemon(true);
        mSocketThread.start(); // 쓰레드 시작
    }

    /**
     * Runs on the main thread. The progress dialog is dismissed, the pull-to-refresh spinner stopped
     * and mProcessing cleared before the session check, so even an expired session leaves the
     * screen usable.
     */
    public Handler mCompleteHandler = new Handler() {
        public void handleMessage(Message msg) {
            DialogDismisser.dismiss(mProgress);
            msrl_Refresh.setRefreshing(false);
            mProcessing = false;
            // When the session check fails, nothing else is done. The spinner and mProcessing have
            // already been reset above.
            if (GlobalLib.SessionCheck(mContext, msg) == false) return;
            try {
                SetFocus();     //Focus 지정
                // msg.what is the request type. For a list reply, an arg1 of 0 means obj holds a
                // SocketBase.pRecv, PE_NO_DATA means no rows, and any other value means obj holds
                // an error text.
                switch (msg.what) {
                    case DefineForApi.APT_CUSTOMER_LIST:
                        if (msg.arg1 == 0) {
                            int size = SearchCustomerListRecv((SocketBase.pRecv) msg.obj);
                            SearchCustomerListDisplay(size);
                        } else if (msg.arg1 == SocketBase.PE_NO_DATA) {
                            // Only a toast is shown here, so the list stays empty as
                            // SearchCustomerInit left it.
                            GlobalLib.Toast(mContext, "데이타가 존재하지 않습니다.");
                        } else {
                            GlobalLib.SystemAlertDialog(mDialog, (String) msg.obj);
                        }
                        break;

                    default:
                        // Any other request type is treated as an error, with obj cast to the
                        // message text.
                        GlobalLib.SystemAlertDialog(mDialog, (String) msg.obj);
                        break;
                }
            } catch (Exception e1) {
                // Also catches a ClassCastException when obj does not have the type the branch
                // expects.
                GlobalLib.AlertDialog(mDialog,
                        "데이터 수신오류가 발생하였습니다.[" + e1.toString() + "]      ");
            }
        }
    };

    private void SetAdapter() {
        // The adapter keeps the same ArrayList object rather than a copy. Every clear, add or set
        // on arCustomerList must therefore be followed by NotifyDataSetChanged, or the view shows
        // stale rows.
        mMyAdapter = new MyAdapter(arCustomerList);
        mListView.setAdapter(mMyAdapter);
    }

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.viewHolder> {
        private ArrayList<bb_CustomerVO> arSrc;

        class viewHolder extends RecyclerView.ViewHolder {
            TextView tv_No;
            TextView tv_CustName;
            TextView tv_Mobile;
            TextView tv_Addr;
            TextView tv_IsrtDate;
            public viewHolder(@NonNull View itemView) {
                super(itemView);
                this.tv_No = (TextView) itemView.findViewById(R.id.customerlist_context_no_text);
                this.tv_CustName = (TextView) itemView.findViewById(R.id.customerlist_context_cust_name_text);
                this.tv_Mobile = (TextView) itemView.findViewById(R.id.customerlist_context_mobile_text);
                this.tv_Addr = (TextView) itemView.findViewById(R.id.customerlist_context_addr_text);
                this.tv_IsrtDate = (TextView) itemView.findViewById(R.id.customerlist_context_isrt_date_text);
            }
        }
        MyAdapter(ArrayList<bb_CustomerVO> arSrc) {
            this.arSrc = arSrc;
        }

        @NonNull
        @Override
        public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
            View itemView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.customerlist_context, parent, false);
            viewHolder vh = new viewHolder(itemView);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull viewHolder holder, int position) {
            // Holders are recycled, so each bind installs new listeners that capture this
            // position's customer. Without that, a recycled row would open the customer it showed
            // before.
            final bb_CustomerVO vo = arSrc.get(position);
            holder.tv_CustName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OpenDialogCustomer(vo);
                }
            });
            holder.tv_Mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OpenDialogCustomer(vo);
                }
            });
            holder.tv_Addr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OpenDialogCustomer(vo);
                }
            });

            // Row numbers start at 1, so position 0 shows "1".
            holder.tv_No.setText("" + (position + 1));
            holder.tv_CustName.setText(vo.cust_name);
            holder.tv_Mobile.setText(GlobalLib.TelFormat(vo.mobile));
            holder.tv_Addr.setText(vo.addr1);
            holder.tv_IsrtDate.setText(vo.isrt_date);
        }

        @Override
        public int getItemCount() {
            return arSrc.size();
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        // With nothing focused, a new unattached View is used so the call still has a view to read
        // a token from.
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    private void OpenDialogCustomer(bb_CustomerVO oCust) {
        // For the add buttons, oCust is a new empty bb_CustomerVO. For a row tap, it is that row's
        // object.
        mDialogCustomer = new DialogCustomer(mContext, oCust);
        mDialogCustomer.setTitle("고객");
        // requestWindowFeature has to come before show(), which adds the dialog's content.
        mDialogCustomer.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀제거
        mDialogCustomer.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialogCustomer.setCanceledOnTouchOutside(false); // 외부영역을 터치해도 사라지지 않게
        mDialogCustomer.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        mDialogCustomer.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        mDialogCustomer.setSaveCompleteEvent(new DialogCustomer.SaveCompleteListener() {
            @Override
            public void OnSaveCompleteEvent(bb_CustomerVO customer) {
                // Replaces every listed customer whose ccodekey equals the saved one, or appends
                // the saved customer when none matches. Example: saving the customer in row 2
                // overwrites row 2, while saving a new customer adds a last row. Each listed
                // customer needs a non-null ccodekey.
                boolean isFind = false;
                for (int idx = 0; idx < arCustomerList.size() ; idx++) {
                    bb_CustomerVO oCust = arCustomerList.get(idx);
                    if (oCust.ccodekey.equals(customer.ccodekey)) {
                        arCustomerList.set(idx, customer);
                        isFind = true;
                    }
                }
                if (isFind == false) {
                    arCustomerList.add(customer);
                }
                // The list is redrawn before the dialog is dismissed, so the edited row shows as
                // soon as the dialog closes.
                NotifyDataSetChanged();
                DialogDismisser.dismiss(mDialogCustomer);
            }
        });

        mDialogCustomer.show();
    }

    // Dialog가 생성됨
    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds the dialogs requested through showDialog. PROGRESS_DIALOG is a titled spinner;
        // PROGRESS_DIALOG_NOTITLE is a borderless one drawn from the custom_progressdialog layout.
        // Both are stored in mProgress so that mCompleteHandler can dismiss them.
        switch (id) {
            case PROGRESS_DIALOG:
                mProgress = new ProgressDialog(mContext);
                mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgress.setTitle("통신중입니다.");
                mProgress.setMessage("잠시만 기다려주세요...");
                return mProgress;
            case PROGRESS_DIALOG_NOTITLE:
                mProgress = new ProgressDialog(mContext);
                mProgress.show();
                mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mProgress.setContentView(R.layout.custom_progressdialog);
                // The back key cannot close the spinner, so it stays up until the reply arrives.
                mProgress.setCancelable(false);
                return mProgress;
        }
        return null;
    }

    private void CloseWithReturn() {
        finish();
    }

    private void updateData() {
    }

    private void updateView() {
    }

    void SetFocus() {

    }
}
