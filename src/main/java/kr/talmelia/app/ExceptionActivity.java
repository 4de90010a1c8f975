/*
 * Shows the error text passed in the launching intent and at once sends the exception record that
 * comes with it to the server on a background thread. onCreate reads the intent extras and calls
 * saveException, which builds an ordered parameter list from session data and the exception value
 * object, shows a progress dialog and starts a SocketThread. The thread posts exactly one Message
 * to mCompleteHandler, which removes the progress dialog, clears mProcessing and then shows either
 * the success dialog or an error alert. mParaList, mCurrentSubType and mProcessing are written on
 * the UI thread before the thread starts, and the thread reads them. The options menu lets the
 * user resend after a confirmation dialog, or close the screen.
 */
package kr.talmelia.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_ExceptionVO;
import kr.talmelia.lib.ActivityBase;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.SocketBase;

import org.apache.http.message.BasicNameValuePair;

public class ExceptionActivity extends ActivityBase {
	SocketThread mSocketThread;
	bb_ExceptionVO mExceptionVO = new bb_ExceptionVO();
	
	/**
	 * Dialog ids for showDialog and onCreateDialog: CONFIRM asks before resending, and OK reports
	 * success and closes the screen from its button.
	 */
	static final int PROGRESS_DIALOG_CONFIRM = 1001; 
	static final int PROGRESS_DIALOG_OK = 1003;
	
	Button mbt_Save;
	TextView mtv_Error;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.erroractivity);
		
        Intent intent = getIntent();
        // Caller name, which falls back to an empty string when the extra is missing.
        mCalledBy = GlobalLib.IsNull(intent.getStringExtra("CALLED_BY"), "");
        
		// The launching intent must carry this extra, because the cast replaces the default
		// instance and saveException reads its fields straight away.
		mExceptionVO = (bb_ExceptionVO) intent.getSerializableExtra("EXCEPTION.VO");
		
		mbt_Save = (Button)findViewById(R.id.erroractivity_save_button);
		mtv_Error = (TextView)findViewById(R.id.erroractivity_error_text);
		
		// Falls back to "NO CONTENTS" when no ERROR extra was passed.
		mtv_Error.setText(GlobalLib.IsNull(intent.getStringExtra("ERROR"), "NO CONTENTS"));
				
		// 바로 저장처리
		saveException();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.errorfactivity_menu, menu);
		
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		
		// The menu does not save directly; it opens the confirmation dialog, whose positive button
		// calls saveException.
		if(itemId == R.id.erroractivity_menu_save) {
			// 저장
			showDialog(PROGRESS_DIALOG_CONFIRM);			
			return true;
		}
		else if(itemId == R.id.erroractivity_menu_close) {
			finish();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs on the UI thread even though SocketThread sends the message.
	 */
	public Handler mCompleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// removeDialog, unlike dismiss, drops the managed dialog, so the next showDialog
			// builds a fresh one through onCreateDialog.
			removeDialog(mCurrentProgress);
			// Cleared before the session check, so the user can send another request even when the
			// check stops the handler.
			mProcessing = false;

			// 세션 체크
			if(!GlobalLib.SessionCheck(mContext, msg)) return;
			
			switch(msg.what) {
			// msg.what carries the subtype that SocketThread passed to setRetMsg, and arg1 equal
			// to 0 is taken as success with the response string in obj.
			case DefineForApi.APT_EXCEPTION_SAVE:
				// 프로세스 성공?
				if(msg.arg1 == 0) {
					saveExceptionRecv((String)msg.obj);
				}
				else {
					GlobalLib.AlertDialog(mDialog, (String)msg.obj);
				}
				break;
			// Any other what value is shown as a system error, using obj as the text.
			default:
				// 시스템 에러
				GlobalLib.SystemAlertDialog(mDialog, (String)msg.obj);
				break;
			}
		}
	};
	
	private void saveException() {
        
    	// Blocks a second request while one is in flight; StartThread sets the flag and the
    	// handler clears it.
    	if(mProcessing) return;

        // 초기화
    	mParaList = new ArrayList<>(16);
    	
    	// 로그인 정보
    	mParaList.add(new BasicNameValuePair("", mSM.getMcode()));
    	mParaList.add(new BasicNameValuePair("", mSM.getCccode()));
    	mParaList.add(new BasicNameValuePair("", mSM.getUcode()));
    	mParaList.add(new BasicNameValuePair("", mSM.getUserName()));
    	
    	// APP 정보
    	mParaList.add(new BasicNameValuePair("", mExceptionVO.appname));
    	mParaList.add(new BasicNameValuePair("", mExceptionVO.appversion));

    	// 사용자 정보 및 메시지
    	mParaList.add(new BasicNameValuePair("", mExceptionVO.sid));
    	mParaList.add(new BasicNameValuePair("", mExceptionVO.stacktrace));

    	// 단말기 정보
    	mParaList.add(new BasicNameValuePair("", mExceptionVO.brand));
    	mParaList.add(new BasicNameValuePair("", mExceptionVO.device));
    	mParaList.add(new BasicNameValuePair("", mExceptionVO.model));
    	mParaList.add(new BasicNameValuePair("", mExceptionVO.id));
    	mParaList.add(new BasicNameValuePair("", mExceptionVO.product));
    	mParaList.add(new BasicNameValuePair("", mExceptionVO.sdk));
    	mParaList.add(new BasicNameValuePair("", mExceptionVO.release));
    	mParaList.add(new BasicNameValuePair("", mExceptionVO.incremental));
    	
		// 모두 설정되면 커뮤니케이션 시작
		mCurrentProgress = PROGRESS_DIALOG;
        showDialog(mCurrentProgress);
		StartThread(DefineForApi.APT_EXCEPTION_SAVE);
        
    	return;
    }
    
    /**
     * Keeps the response string in mParaStr and opens the success dialog; the caller ignores the
     * boolean result.
     */
    private boolean saveExceptionRecv(String paraStr)
    {
        try {
        	this.mParaStr = paraStr;
            showDialog(PROGRESS_DIALOG_OK);
        }
        catch(Exception e){
        	GlobalLib.SystemAlertDialog(mDialog, "예외저장 수신처리 실패 [" + e.getMessage() + "]");
        }
        return true;
    }
    
    private void StartThread(int subType) {
    	
    	mProcessing = true;

    	// Read by SocketThread both for the request and as the what value of its reply.
    	mCurrentSubType = subType;
    	mProcessing = true;
        mSocketThread = new SocketThread(mCompleteHandler);
        // As a daemon, this thread does not keep the process's VM alive on its own.
        mSocketThread.setDaemon(true);
        mSocketThread.start();
    }
    
    class SocketThread extends Thread {
        Handler mHandler;

        SocketThread(Handler h) {
            this.mHandler = h;
        }

        public void run()
        {
            int iSuccess = 0;
            Message msg = Message.obtain();
            
            // 혹시 모르니까 약간의 타임.
        	try{Thread.sleep(300);} catch(InterruptedException e){}
        	
        	// A positive result counts as success and the reply takes the received message number
        	// and data; otherwise it takes the system error number and message from SocketBase.
        	iSuccess = SocketBase.CommunicateHTTP(new CommunicateVO(mContext, mSM.getSessionKey(), mSM.getServerURL(), mCurrentSubType, mParaList));
            if(iSuccess > 0) {
    			GlobalLib.setRetMsg(msg, mCurrentSubType, SocketBase.GetRecvMessageNo(), SocketBase.GetRecvData());
            }
            else {
    			GlobalLib.setRetMsg(msg, mCurrentSubType, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
            }
            // Exactly one message is sent per run, and that message is what clears mProcessing in
            // the handler.
            mHandler.sendMessage(msg);
        }
    }

    @Override 
    protected Dialog onCreateDialog(int id) {
    	// CONFIRM and OK call show() themselves and fall through to return null; only
    	// PROGRESS_DIALOG returns an instance for the activity to manage.
    	switch(id) {
    	case PROGRESS_DIALOG_CONFIRM:
            new AlertDialog.Builder(mContext)
            .setTitle("")
            .setMessage("저장 하시겠습니까??")
            .setPositiveButton("",
                    new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Resends through saveException, which returns at once if a request is
						// still running.
						saveException();
					}
    	    })
            .setNegativeButton("",
                    new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
    	    })
            .show();
        	break;
    	case PROGRESS_DIALOG_OK:
            new AlertDialog.Builder(mContext)
            .setTitle("")
            .setMessage("오류가 저장되었습니다.")
            .setCancelable(false)
            .setPositiveButton("",
                    new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
			            CloseWithReturn();
					}
    	    })
            .show();
        	break;
    	case PROGRESS_DIALOG:
			mProgress = new ProgressDialog(mContext);
	        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        mProgress.setTitle("통신중입니다.");
	        mProgress.setMessage("잠시만 기다려주세요...");
	        return mProgress;
    	}
    	
        return null;
    }
    
    private void CloseWithReturn() {
        finish();
    }
	 
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with result code 1 records the RETURNED_BY extra.
        if (requestCode ==0 ) {
            if (resultCode ==1 ){
                mReturnedBy = GlobalLib.IsNull(data.getStringExtra("RETURNED_BY"), "");
            }
        }
    }

	@Override
	public void onClick(View view) {
	}

}
