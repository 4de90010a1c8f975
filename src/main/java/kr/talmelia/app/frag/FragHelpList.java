/*
 * Loads help entries from the server and shows them as a one-column grid of numbered titles and
 * scrollable contents, where tapping an entry can open its web link. A reload starts at
 * SearchInit, triggered by pull-to-refresh or by "HELP_LIST" EventBus messages; it empties
 * arHelpBookList, and SearchHelpList then builds the request and shows a progress dialog.
 * StartThread sets mProcessing and launches SocketThread, which performs the HTTP exchange off the
 * UI thread and posts the result to mCompleteHandler. The handler clears mProcessing, appends the
 * parsed rows to arHelpBookList and redraws the grid. mProcessing is the shared flag that lets
 * only one request run at a time.
 */
package kr.talmelia.app.frag;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_HelpBookListVO;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.FragmentBase;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.MessageEvent;
import kr.talmelia.lib.SocketBase;
import kr.talmelia.util.BaseDynamicGridAdapter;
import kr.talmelia.util.DynamicGridView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragHelpList extends FragmentBase implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
    SwipeRefreshLayout    msrl_Refresh;
    DynamicGridView       mMyGrid;
    GridAdapter           mGridAdapter;
    List<NameValuePair>   mParameter;
    /**
     * The grid adapter holds this same list object, so clearing or appending here changes what the
     * grid shows after the next notify; OpenUrl also indexes into it by grid position.
     */
    ArrayList<bb_HelpBookListVO> arHelpBookList = new ArrayList<bb_HelpBookListVO>();
    bb_HelpBookListVO mHelpBookListVO = null;
    SocketThread          mSocketThread;
    /**
     * Captured before each request and restored after the results are drawn, so the grid keeps its
     * scroll position across reloads.
     */
    Parcelable            mInstanceState;
    /**
     * Both are filled from mSM in onCreateView; the height is converted from dp to pixels there.
     */
    int                   mItemHeight = 0, mDisplayDpi = 0;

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
        View v = inflater.inflate(R.layout.frag_helplist, container, false);

        try {
            // The guard prevents a second registration when the view is recreated, because
            // registration is only undone in onDestroy and EventBus rejects registering the same
            // subscriber twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            mItemHeight = GlobalLib.dpToPx(mSM.getUrlItemHeight());
            mDisplayDpi = mSM.getDisplayDPI();

            msrl_Refresh = (SwipeRefreshLayout) v.findViewById(R.id.frag_helplist_swipe);
            msrl_Refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // The spinner stays visible until mCompleteHandler turns it off when the
                    // response arrives.
                    msrl_Refresh.setRefreshing(true);
                    SearchInit();
                }
            });

            mMyGrid = (DynamicGridView) v.findViewById(R.id.frag_helplist_gridview);
            mMyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                }

            });

            // The listener returns false, so the grid still receives the touch for its own
            // scrolling and item handling; on ACTION_UP it only checks whether the last item is
            // visible.
            mMyGrid.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // The getChildCount() > 0 test makes sure getChildAt(getChildCount() -
                            // 1) below has a child to return.
                            if (mMyGrid.getChildCount() > 0 && mMyGrid.getLastVisiblePosition() == (mMyGrid.getAdapter().getCount() - 1)) {
                                // This boolean tells you that you are at the bottom
                                int marginBottom = mMyGrid.getChildAt(mMyGrid.getChildCount() - 1).getBottom();
                                int heightGrid = mMyGrid.getHeight();
                            }
                            break;
                    }
                    return false;
                }
            });

            // Binds the still-empty list at once, so mGridAdapter exists before any notify call.
            SetAdapterGrid(arHelpBookList);

        } catch (Exception ex) {
            // A failure during setup is shown as an alert, and the inflated view is still
            // returned.
            GlobalLib.AlertDialog(mAlertDialog, ex.toString());
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * "REFRESH" always reloads, while "CHECK_REFRESH" reloads only when the list is empty, so rows
     * that are already loaded are not fetched again.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        if ("HELP_LIST".equals(event.calledby) && "REFRESH".equals(event.message)) {
            SearchInit();
        } else if ("HELP_LIST".equals(event.calledby) && "CHECK_REFRESH".equals(event.message)) {
            if (arHelpBookList.size() == 0) {
                SearchInit();
            }
        }
    }

    /**
     * Reloads from scratch: the list is emptied before the request, so received rows replace the
     * old ones rather than append. While a request is running the reload is dropped and the list
     * kept; the running request refills it.
     */
    private void SearchInit() {
        // The offline test runs before the busy test, so offline mode always shows its alert, even
        // while a request is running.
        if (!mSM.getOnLine()) {
            GlobalLib.AlertDialog(mAlertDialog, "오프라인 모드입니다. \n서버와 통신할 수 없습니다.");
            return;
        }
        if (mProcessing) return;

        //페이징 초기화
        arHelpBookList.clear();
        // The argument is not used by SearchHelpList; only the app version is sent as parameter
        // p1.
        SearchHelpList("9999999999");
    }

    /**
     * mParaList is the field that SocketThread.run reads, and mParameter keeps a reference to the
     * same list.
     */
    private void SearchHelpList(String sPeopleUID) {
        if (mProcessing) return;

        // The state is saved before the list is refilled so that SerarchResultDisplayGrid can
        // restore it.
        mInstanceState = mMyGrid.onSaveInstanceState();

        mParaList = new ArrayList<>(1);
        mParaList.add(new BasicNameValuePair("p1", getResources().getString(R.string.app_version_name)));

        mParameter = mParaList;

        // Id 4 selects the showDialog branch that immediately shows the non-cancelable custom
        // progress dialog; mCompleteHandler later dismisses it through mProgress.
        mCurrentProgress = 4;
        showDialog(mCurrentProgress);
        StartThread(DefineForApi.APT_HELPBOOK_LIST);
    }

    /**
     * A fresh adapter is bound to the same list on every result. For example, iRowCnt 3 shows the
     * toast "3 건 조회되었습니다.", and 0 shows the no-data toast.
     */
    private void SerarchResultDisplayGrid(int iRowCnt) {
        SetAdapterGrid(arHelpBookList);
        NotifyDataSetChangedGrid();
        // Returns the grid to the position that was saved just before the request.
        mMyGrid.onRestoreInstanceState(mInstanceState);

        if (iRowCnt > 0) {
            Toast.makeText(mContext, iRowCnt + " 건 조회되었습니다.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "데이타가 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
        }
    }

    // 데이터 수신 처리를 한다.
    private int SearchHelpListRecv(SocketBase.pRecv dataRecv) {

        try {
            // The raw response text is kept in mParaStr.
            mParaStr = dataRecv.sData;
            if (!"".equals(dataRecv.sData)) {
                Collection collection = GlobalLib.getObjects(bb_HelpBookListVO.class, dataRecv.sData);
                int iRecCnt = collection.toArray().length;
                for (int i = 0; i < iRecCnt; i++) {
                    mHelpBookListVO = (bb_HelpBookListVO) collection.toArray()[i];
                    arHelpBookList.add(mHelpBookListVO);
                }
            }

        } catch (Exception ex) {
            GlobalLib.SystemAlertDialog(mAlertDialog, "데이타 수신처리 실패 [" + ex.getMessage() + "]");
        }

        // The return value is the whole list size, not the count just parsed; because SearchInit
        // empties the list first, the two are normally equal.
        return arHelpBookList.size();
    }

    // 선택을 해제하고 그리드를 갱신한다.
    private void NotifyDataSetChangedGrid() {
        // Dropping the old selection prevents a stale checked position from outliving the rows it
        // pointed at.
        mMyGrid.clearChoices();
        mGridAdapter.notifyDataSetChanged();
    }

    // custom adapter를 grid에 적용한다.
    private void SetAdapterGrid(ArrayList<bb_HelpBookListVO> arrayMaps) {
        mGridAdapter = new GridAdapter(mContext, arrayMaps);
        mMyGrid.setAdapter(mGridAdapter);
    }

    /**
     * Row views are recycled, and a ViewHolderGrid is stored in each view's tag so that the child
     * views are looked up only once per inflated view.
     */
    class GridAdapter extends BaseDynamicGridAdapter {
        Context mContext;
        ArrayList<bb_HelpBookListVO> arSrc;

        public GridAdapter(Context context, ArrayList<bb_HelpBookListVO> arUrl) {
            super(context, arUrl, 1);
            mContext = context;
            this.arSrc = arUrl;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderGrid holder;
            View v = convertView;
            // A new view is inflated only when there is no recycled view to reuse.
            if (v == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.frag_helplist_grid_context, null);
                holder = new ViewHolderGrid(v);
                v.setTag(holder);
            } else {
                holder = (ViewHolderGrid) v.getTag();
            }
            // Runs for every bind, because a recycled view still carries the previous row's text
            // and listeners.
            holder.build((bb_HelpBookListVO) getItem(position), position);
            return v;
        }

        private class ViewHolderGrid {
            TextView tv_title;
            TextView tv_contents;

            private ViewHolderGrid(View v) {
                tv_title = (TextView) v.findViewById(R.id.frag_helplist_grid_context_title_text);
                tv_contents = (TextView) v.findViewById(R.id.frag_helplist_grid_context_contents_text);
            }

            void build(final bb_HelpBookListVO data, final int position) {
                // The displayed numbers start at 1: position 0 gets the title "1. " followed by
                // the entry title.
                int iPos = position + 1;
                tv_title.setText(iPos + ". " + data.title);
                tv_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured when the row is bound; OpenUrl reads
                        // arHelpBookList at that index, which is the list the adapter displays.
                        OpenUrl(position);
                    }
                });

                tv_contents.setText(data.contents);
                tv_contents.setMaxLines(100);
                tv_contents.setVerticalScrollBarEnabled(true);
                // ScrollingMovementMethod lets contents that are longer than the view scroll
                // inside the TextView, up to 100 lines.
                tv_contents.setMovementMethod(new ScrollingMovementMethod());
                tv_contents.setOnTouchListener(new View.OnTouchListener()

                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        TextView tv = (TextView) v;
                        // 내용이 뷰보다 길면 스크롤 중 부모의 터치 가로채기를 막는다.
                        boolean hasMore = tv.getLineCount() * tv.getLineHeight() > v.getHeight();
                        // Example: 10 lines at 40 px each is 400 px, which exceeds a 300 px view,
                        // so during ACTION_MOVE the parent grid is kept from taking over the
                        // scroll; any other event releases it.
                        if (event.getAction() == MotionEvent.ACTION_MOVE && hasMore) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }

                        // Returning false lets the movement method and the click listener still
                        // receive the event.
                        return false;
                    }
                });
                tv_contents.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenUrl(position);
                    }
                });
            }
        }
    }

    //쓰레드시작, 데이타 송수신 실행
    private void StartThread(int SubCode) {
        // Setting the flag before the thread starts makes any reload that arrives before the
        // response return early; the flag is cleared only in mCompleteHandler.
        mProcessing = true;
        mCurrentSubType = SubCode;
        mProcessing = true;
        // mCurrentSubType and mParaList are set before start(), so the thread sees them; as a
        // daemon thread it does not keep the process alive.
        mSocketThread = new SocketThread(mCompleteHandler);
        mSocketThread.setDaemon(true);
        mSocketThread.start();
    }

    //데이타 수신완료시 처리 핸들러
    public Handler mCompleteHandler = new Handler() {
        // The Handler binds to the looper of the thread that constructs the fragment, so
        // handleMessage runs there and may update the views.
        @Override
        public void handleMessage(Message msg) {
            // Dismissing the dialog, stopping the refresh spinner and clearing mProcessing happen
            // before the session check, so an expired session never leaves the spinner up or
            // blocks later requests.
            DialogDismisser.dismiss(mProgress);
            msrl_Refresh.setRefreshing(false);
            mProcessing = false;
            // If the session check fails, the method returns before any data is handled.
            if (!GlobalLib.SessionCheck(mContext, msg)) return; //세션 체크
            if (msg.what == DefineForApi.APT_HELPBOOK_LIST) { //웹 데이타 수신처리
                // arg1 0 means data was received, PE_NO_DATA shows the empty result, and any other
                // code shows msg.obj as error text.
                if (msg.arg1 == 0) {    //서버에서 정상 데이타를 받았을때
                    int iRowCnt = SearchHelpListRecv((SocketBase.pRecv) msg.obj);
                    SerarchResultDisplayGrid(iRowCnt);
                } else if (msg.arg1 == SocketBase.PE_NO_DATA) { //조회할데이타가 없을때
                    SerarchResultDisplayGrid(0);
                } else GlobalLib.SystemAlertDialog(mAlertDialog, (String) msg.obj);
            } else GlobalLib.SystemAlertDialog(mAlertDialog, (String) msg.obj);
        }
    };

    /**
     * Only entries whose gbn is "URL" and whose url is non-empty open a browser view through
     * ACTION_VIEW; all other entries ignore the tap.
     */
    private void OpenUrl(int position) {
        if ("URL".equals(arHelpBookList.get(position).gbn)) {
            if (!"".equals(arHelpBookList.get(position).url)) {
                //웹페이지 호출
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(arHelpBookList.get(position).url));
                startActivity(myIntent);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    /**
     * Id 0 builds a spinner dialog without showing it, and any id other than 0 or 4 returns null.
     */
    protected Dialog showDialog(int id) {
        switch (id) {
            case 0:
                mProgress = new ProgressDialog(mContext);
                mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgress.setTitle("통신중입니다.");
                mProgress.setMessage("잠시만 기다려주세요...");
                return mProgress;
            case 4:
                mProgress = new ProgressDialog(mContext);
                // show() runs before setContentView, so the dialog's own layout exists first and
                // is then replaced by custom_progressdialog on a transparent window.
                mProgress.show();
                mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                mProgress.setContentView(R.layout.custom_progressdialog);
                mProgress.setCancelable(false);
                return mProgress;
        }
        return null;
    }

    class SocketThread extends Thread {
        Handler mHandler;

        SocketThread(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void run() {
            // A pooled Message is filled in on both the success path and the error path before it
            // is sent.
            Message msg = Message.obtain();
            try {
                // The request starts after a 300 ms pause, and an interruption only shortens that
                // pause.
                Thread.sleep(300);
            } catch (InterruptedException ie) {
            }
            CommunicateVO cVO = new CommunicateVO(mContext, mSM.getSessionKey(), mSM.getServerURL(), mCurrentSubType, mParaList); //서버에 요청할 기본 정보
            int iSuccessData = SocketBase.CommunicateHTTP(cVO); //서버에 Request, Response 함
            // A positive result from CommunicateHTTP counts as success; otherwise the error number
            // and text are copied into the message for mCurrentSubType.
            if (iSuccessData > 0) {
                SocketBase.setRetMsg(msg);  //성공처리
            } else {
                GlobalLib.setRetMsg(msg, mCurrentSubType, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg()); //에러처리
            }
            // Hands the filled message to mCompleteHandler, which processes it on its own thread.
            mHandler.sendMessage(msg);
        }
    }
}
