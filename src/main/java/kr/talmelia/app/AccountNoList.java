/*
 * Shows a list of bank accounts fetched from the server in a RecyclerView, with pull-to-refresh
 * and a dialog to add or edit an account. Each load clears arAccountNoList, shows a progress
 * dialog and starts a daemon SocketThread. That thread makes the HTTP call and posts the result as
 * a Message to mCompleteHandler, which parses it on the main thread into the same list the adapter
 * holds. The busy flag mProcessing and the request fields mCurrentSubType and mParaList come from
 * ActivityBase and are shared with the worker thread. A load runs one second after creation, on
 * each swipe, and after the account dialog saves.
 */
package kr.talmelia.app;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.talmelia.app.dialog.DialogAccountNo;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_AccountNoListVO;
import kr.talmelia.app.vo.bb_AccountNoVO;
import kr.talmelia.lib.ActivityBase;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.SocketBase;

import org.apache.http.message.BasicNameValuePair;

public class AccountNoList extends ActivityBase
{
	SwipeRefreshLayout msrl_Refresh;
	RecyclerView mListView;		
    MyAdapter mMyAdapter;
    /**
     * The adapter keeps this same list object, so every clear or add here must be followed by
     * NotifyDataSetChanged for the rows to match.
     */
    ArrayList<bb_AccountNoListVO> arAccountNoList = new ArrayList<>();
    SocketThread mSocketThread;
    
    DialogAccountNo mDialogAccountNo;

	/**
	 * Built as a field on the main thread with the no-argument constructor, so it is bound to the
	 * main looper and handleMessage runs there even though SocketThread sends the message.
	 */
	public Handler mCompleteHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			SocketBase.pRecv tAr;
			
			// The progress dialog is closed, the refresh spinner stopped and the busy flag cleared
			// before the session check, so a failed session does not leave the screen blocked.
			DialogDismisser.dismiss(mProgress);
			msrl_Refresh.setRefreshing(false);
			mProcessing = false;
			if( !GlobalLib.SessionCheck(mContext, msg) ) return;

			try
			{
				SetFocus();			
				// 계좌 목록 조회 응답
				if(msg.what == DefineForApi.APT_ACCOUNTNO_LIST_2ND)
				{
					// arg1 is 0 on success, in which case obj carries the SocketBase.pRecv. On any
					// other result obj is read as the error text.
					if(msg.arg1 == 0)
					{
		            	tAr = (SocketBase.pRecv) msg.obj;
		            	int RT_Cnt;
		            	// For example, a reply holding three accounts adds three rows, returns 3
		            	// and shows the toast "3 건 조회되었습니다.".
		            	RT_Cnt = SearchAccountNoListRecv(tAr);
		            	SearchAccountNoListDisplay(RT_Cnt);
					}
					else if(msg.arg1 == SocketBase.PE_NO_DATA)
					{
						GlobalLib.Toast(mContext, "데이타가 존재하지 않습니다.");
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
				// Any exception thrown while parsing or displaying the reply ends up here, and its
				// text is shown in the alert.
				GlobalLib.AlertDialog(mDialog, "데이터 수신오류가 발생하였습니다.["+e.toString()+"]      ");
			}
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountnolist);
        initView();
        updateData();
        SetAdapter();
		
		// The first load is started one second after the activity is created.
		new Handler().postDelayed(new Runnable() 
		{
            public void run() 
            {
    			SearchAccountNoInit();
            }
		}, 1000);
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
	}

	private void initView()
    {
        TextView BankingAdd_info_text = (TextView) findViewById(R.id.accountnolist_info_text);        
        BankingAdd_info_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://app-help.example/speedbanking.html");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
        });
        
        Button btn_BankAdd = (Button) findViewById(R.id.accountnolist_add_button);
        btn_BankAdd.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				bb_AccountNoListVO tVO = new bb_AccountNoListVO();
				OpenDialogAccountNo(tVO);
			}
		});

        ImageView iv_BankAdd = (ImageView) findViewById(R.id.accountnolist_add_item_image);
        iv_BankAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bb_AccountNoListVO tVO = new bb_AccountNoListVO();
				OpenDialogAccountNo(tVO);
			}
        });

        msrl_Refresh= (SwipeRefreshLayout)findViewById(R.id.accountnolist_swipe);        
        // The spinner stays on until mCompleteHandler stops it when the reply arrives.
        msrl_Refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				msrl_Refresh.setRefreshing(true);
				SearchAccountNoInit();
			}
        });
        
        mListView  = (RecyclerView) findViewById(R.id.accountnolist_listview);			
        mListView.setLayoutManager(new LinearLayoutManager(AccountNoList.this));
        
        Button mbutton = (Button) findViewById(R.id.accountnolist_close_button);		
		mbutton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				CloseWithReturn();
			}		
		});
        updateView();
    }
	    
    private void SearchAccountNoInit()
    {
    	// The list is cleared even when SearchAccountNoList then returns early because a request
    	// is in flight. In that case the pending reply fills the list again.
    	arAccountNoList.clear();
    	NotifyDataSetChanged();
    	SearchAccountNoList();
    }
    
	void SearchAccountNoList()
	{
		try 
		{
			// Only one request runs at a time. The flag is set in StartThread and cleared when the
			// reply reaches mCompleteHandler.
			if(mProcessing) return;
			mParaList = new ArrayList<>(1);
			mParaList.add(new BasicNameValuePair("p1", ""));
			// The spinner dialog built in onCreateDialog is shown here and dismissed by
			// mCompleteHandler.
			mCurrentProgress = PROGRESS_DIALOG_NOTITLE;
            showDialog(mCurrentProgress);
			StartThread(DefineForApi.APT_ACCOUNTNO_LIST_2ND);
		} 
		catch(Exception e)
		{
			GlobalLib.AlertDialog(mDialog, "전송데이터 처리 오류["+e.toString()+"]");
		}  
	}
	
	private int SearchAccountNoListRecv(SocketBase.pRecv tAr)
	{
		Object list[];
		bb_AccountNoListVO tVO;
		
		try 
		{
			// An empty reply adds nothing, so the count falls to the list size, which is 0 after
			// the clear in SearchAccountNoInit.
			if ("".equals(tAr.sData) == false)
			{
				list = GlobalLib.getObjects(bb_AccountNoListVO.class, tAr.sData).toArray();
				if (list.length > 0)
				{
					for (int i = 0; i < list.length; i++)
					{
						tVO = (bb_AccountNoListVO) list[i];
						arAccountNoList.add(tVO);
					}
				}
			}
		} 
		catch(Exception e)
		{
			GlobalLib.SystemAlertDialog(mDialog, "데이타 수신처리 실패 [" + e.getMessage() + "]");
			return 0;
		}   
		// Returns the size of the whole list, not the number just parsed. These are equal because
		// each load starts from a cleared list. On a parse failure it returns 0 instead, which
		// makes the display show the no-data toast.
		return arAccountNoList.size();
	}
	
	private void SearchAccountNoListDisplay(int nReturnCnt) 
    {
    	updateView();  
    	NotifyDataSetChanged();
    	if(nReturnCnt > 0)
    	{
    		Toast toast = Toast.makeText(mContext, nReturnCnt + " 건 조회되었습니다.", Toast.LENGTH_SHORT);
        	toast.show();
    	}
    	else
    	{
    		Toast toast = Toast.makeText(mContext, "데이타가 존재하지 않습니다.", Toast.LENGTH_SHORT);
        	toast.show();
    	}
    }
	
	private void NotifyDataSetChanged() 
	{
		mMyAdapter.notifyDataSetChanged();
    }
	
	private void StartThread(int sType)
	{
		// mCurrentSubType and mParaList must be set before start(), because the worker thread
		// reads these shared fields rather than receiving them as arguments.
		mProcessing = true;		
		mCurrentSubType = sType;
		mProcessing = true;
		mSocketThread = new SocketThread(mCompleteHandler);
		mSocketThread.setDaemon(true);
		mSocketThread.start();
	}

	class SocketThread extends Thread
	{
		Handler mHandler;

		SocketThread(Handler h)
		{
			mHandler = h;
		}
		
		public void run()
		{
			Message msg = Message.obtain();
			try {
				// Only the account-list request waits 300 ms before it is sent.
				if(mCurrentSubType == DefineForApi.APT_ACCOUNTNO_LIST_2ND) Thread.sleep(300);
			} catch (InterruptedException e) {}
			
			// A positive result from CommunicateHTTP counts as success. Otherwise the message is
			// filled with the system error number and text for the handler to show.
			if(SocketBase.CommunicateHTTP(new CommunicateVO(mContext, 
					mSM.getSessionKey(), 
					mSM.getServerURL(), 
					mCurrentSubType, 
					mParaList)) > 0)
			{
				SocketBase.setRetMsg(msg);
			}
			else
			{
				GlobalLib.setRetMsg(msg, mCurrentSubType, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
			}
			// Every path sends exactly one message, so mProcessing and the progress dialog are
			// always reset.
			mHandler.sendMessage(msg);
		}        	
	}
	
	private void SetAdapter()
	{
    	mMyAdapter = new MyAdapter(arAccountNoList);
    	mListView.setAdapter(mMyAdapter);
	}
	
	public class MyAdapter extends RecyclerView.Adapter<MyAdapter.viewHolder>
	{
		private ArrayList<bb_AccountNoListVO> arSrc;
		class viewHolder extends RecyclerView.ViewHolder
		{
			TextView tv_No;  
            ImageView iv_Active;
        	TextView tv_BankInfo;
            
			public viewHolder(@NonNull View itemView) 
			{
				super(itemView);
				
				tv_No = (TextView)      itemView.findViewById(R.id.accountnolist_context_no_text);
				iv_Active = (ImageView) itemView.findViewById(R.id.accountnolist_context_active_image);
				tv_BankInfo = (TextView)   itemView.findViewById(R.id.accountnolist_context_bankinfo_text);
			}
		}
		
		MyAdapter(ArrayList<bb_AccountNoListVO> arSrc)
		{
			this.arSrc = arSrc;
		}
		
		@Override
		public MyAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View renew_Main;
			renew_Main = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.accountnolist_context, parent, false);
			return new viewHolder(renew_Main);
		}

		@Override
		public void onBindViewHolder(MyAdapter.viewHolder holder, int position)
		{
			// The click listener is set again on each bind and captures the VO for this position,
			// so a recycled row opens the account it now shows.
			final bb_AccountNoListVO tVO = arSrc.get(position);

			holder.tv_BankInfo.setOnClickListener(new View.OnClickListener() 
			{	        		
				@Override
				public void onClick(View v) 
				{
					OpenDialogAccountNo(tVO);
				}
			});
			
			holder.tv_No.setText(""+(position+1));
			// Both branches set the background and the visibility, because a recycled row would
			// otherwise keep the previous account's check mark.
			if("Y".equals(tVO.active))
			{					
				holder.iv_Active.setBackground(getResources().getDrawable(R.mipmap.check_on));
				holder.iv_Active.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.iv_Active.setBackground(getResources().getDrawable(R.mipmap.check_off));
				holder.iv_Active.setVisibility(View.INVISIBLE);
			}
			holder.tv_BankInfo.setText(tVO.bankinfo);
		}

		@Override
		public int getItemCount() 
		{
			return arSrc.size();
		}
	}
	
	public static void hideKeyboard(Activity activity) 
	{
	    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    View view = activity.getCurrentFocus();
	    // When nothing has focus, a new View is used so that getWindowToken still has a receiver.
	    if (view == null) view = new View(activity);
	    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

    private void OpenDialogAccountNo(final bb_AccountNoListVO tListVO)
    {
    	// Only bacodekey is passed to the dialog. The add buttons pass a fresh list VO, so for
    	// them the key is that field's default.
    	bb_AccountNoVO tVO = new bb_AccountNoVO();
    	tVO.bacodekey = tListVO.bacodekey;
    	mDialogAccountNo = new DialogAccountNo(mContext, tVO);
    	mDialogAccountNo.setTitle("은행계좌");
    	mDialogAccountNo.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	mDialogAccountNo.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    	mDialogAccountNo.setCanceledOnTouchOutside(false);
    	mDialogAccountNo.setOnDismissListener(new DialogInterface.OnDismissListener() 
    	{	
    		@Override
    		public void onDismiss(DialogInterface dialog) 
    		{
    		}
    	});
    	mDialogAccountNo.setOnCancelListener(new DialogInterface.OnCancelListener() 
    	{	
    		@Override
    		public void onCancel(DialogInterface dialog) 
    		{
    		}
    	});
    	// A save closes the dialog and reloads the full list from the server.
    	mDialogAccountNo.setSaveCompleteEvent(new DialogAccountNo.SaveCompleteListener() {
			@Override
			public void OnSaveCompleteEvent(bb_AccountNoVO inVO) 
			{
				DialogDismisser.dismiss(mDialogAccountNo);
				SearchAccountNoInit();
			}	
		});
    	mDialogAccountNo.show();
    }

   @Override
    protected Dialog onCreateDialog(int id) 
    {
	   switch(id)
	   {
	   // Managed dialogs are created once per id, so this code runs on the first showDialog only.
	   // Later calls show the same dialog again, which is kept in mProgress.
	   case PROGRESS_DIALOG:
		   mProgress = new ProgressDialog(mContext);
		   mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		   mProgress.setTitle("통신중입니다.");
		   mProgress.setMessage("잠시만 기다려주세요...");
		   return mProgress;
	   case PROGRESS_DIALOG_NOTITLE:
		   mProgress = new ProgressDialog(mContext);
		   // The dialog is shown before setContentView, because a ProgressDialog sets its own
		   // layout when it is first created. The custom layout set afterwards replaces it.
		   mProgress.show();
		   mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		   mProgress.setContentView(R.layout.custom_progressdialog);	
		   mProgress.setCancelable(false);
		   return mProgress;
		default:
			return null;	   
	   }
    }

   private void CloseWithReturn()
   {
	   finish();
   }
   
   void SetFocus()
   {
   }

	private void updateData()
   {
   }

   private void updateView()
   {
   }
}
