/*
 * Runs the sign-in screen. It checks the id and password, then sends three HTTP requests in a
 * fixed order: a second-step login, a user-info request and a code-table download. Each request
 * runs on a background SocketThread, and its result comes back as a Message to mCompleteHandler on
 * the UI thread. The handler picks the next step from msg.what (the request type) and msg.arg1 (0
 * or an error code), so each request starts only after the previous one succeeded. StartThread
 * sets mProcessing and the handler clears it, which blocks overlapping requests; mParaList and
 * mCurrentSubType are filled just before each start and read by the thread. The last step writes
 * codes and branches to the local database in one transaction and opens Main.
 */
package kr.talmelia.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;

import kr.talmelia.app.dialog.DialogJoin;
import kr.talmelia.app.dialog.DialogNotify;
import kr.talmelia.app.dialog.DialogOffLine;
import kr.talmelia.app.dialog.DialogVersionUpdate;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_BranchVO;
import kr.talmelia.app.vo.bb_CertifyVO;
import kr.talmelia.app.vo.bb_CodeTableVO;
import kr.talmelia.app.vo.bb_DisplayInfoVO;
import kr.talmelia.app.vo.bb_NotifyVO;
import kr.talmelia.app.vo.bb_ResultVO;
import kr.talmelia.lib.ActivityBaseActionBar;
import kr.talmelia.lib.DBHandler;
import kr.talmelia.lib.DefineForApi;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.ExceptionHandler;
import kr.talmelia.lib.GlobalLib;
import kr.talmelia.lib.RiwonLog;
import kr.talmelia.lib.SocketBase;
import kr.talmelia.lib.SocketBase.pRecv;
import kr.talmelia.lib.ViewUtils;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint(value = { "HandlerLeak", "DefaultLocale" })
public class Login extends ActivityBaseActionBar implements CompoundButton.OnCheckedChangeListener {

	// Dialog id for a URL-type version update; onCreateDialog switches on it together with the
	// progress ids and the SocketBase error codes, so all of them share one id space.
	protected static final int PROCESS_DIALOG_VERSION_UPDATE=1001;
	// Spinner shown while a socket request runs; onCreateDialog creates it, and mCompleteHandler
	// dismisses it before handling any reply.
	protected ProgressDialog mProgress;

	// UI references.
	private EditText med_Id;
	private EditText med_Pass;
	CheckBox mcb_AutoLogin;
	DialogJoin mDialogJoin;
	bb_DisplayInfoVO mDisplayInfo;
	// Horizontal progress bar owned by SettingProgress: created in onPreExecute, advanced by
	// onProgressUpdate, dismissed in onPostExecute.
	private ProgressDialog mDlg;
	
	// Server text copied from the reply for the session and account error codes; only the
	// PE_RESTRICT_LOGOUT dialog displays it.
	String mMessage="";
	
	// Follows the checkbox through onCheckedChanged and is written to mSM again after each
	// successful login reply.
	Boolean mIsAutoLogin = false;
	
	// Notice fields copied from the user-info reply; noti_gbn 0 means there is no notice, and
	// noti_exit "Y" closes the activity once the notice dialog is dismissed.
	bb_NotifyVO mNotifyVO = new bb_NotifyVO();
	
	// Set by VersionRecv before PROCESS_DIALOG_VERSION_UPDATE is shown, because onCreateDialog and
	// VerSionUpdateHomePage read them.
	String mVersionUpdateUrl = "";
	String mVersionUpdateMsg = "";
	
	// Holds the most recent request thread; StartThread creates a new one for every request.
	SocketThread mSocketThread;
	
	String mCalledPackageName = "";
	String mAppName = "";
	String mAppVersion = "";
	
	// The fields' own key listeners, kept so typing can be turned back on after auto-login blocks
	// it by setting the listener to null.
	private KeyListener mIdlistener, mPasslistener;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try
		{
			// Replaces the process-wide default handler for uncaught exceptions with
			// ExceptionHandler before the screen is built.
			Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
			setContentView(R.layout.login);
	
			// 액션바 숨김
			SetActionBarVisible(false);
	
	
			// The same display info is sent later as p8 to p17 in getUserInfo.
			mDisplayInfo = GlobalLib.getDiaplayInfo(mContext);
			mSM.setDisplayDPI(mDisplayInfo.dpi);
	
			// 기기 UUID 조회
			GlobalLib.GetDevicesUUID(mContext);
			
			Intent intent = getIntent();
			// IsNull supplies the fallback for each missing extra: empty strings for the caller
			// fields, and the app's own name and version resources for APP_NAME and APP_VERSION,
			// which are sent as p3 and p4.
			mCalledBy = GlobalLib.IsNull(intent.getStringExtra("CALLED_BY"), "");
			mCalledPackageName = GlobalLib.IsNull(intent.getStringExtra("PACKAGE_NAME"), "");
			mAppName = GlobalLib.IsNull(intent.getStringExtra("APP_NAME"), getResources().getString(R.string.app_version_name));
			mAppVersion = GlobalLib.IsNull(intent.getStringExtra("APP_VERSION"), getResources().getString(R.string.app_version));
	
			// Set up the login form.
			med_Id = (EditText) findViewById(R.id.login_id_edit);
			med_Pass = (EditText) findViewById(R.id.login_password_edit);
			
			// Captured before any setKeyListener(null) below, otherwise the editable listeners
			// would be lost.
			mIdlistener = med_Id.getKeyListener();
			mPasslistener = med_Pass.getKeyListener();
			
			Button mLoginButton = (Button) findViewById(R.id.login_sign_in_button);
			// Clicks go to the OnClickListener that mContext is cast to; onClick below tells the
			// two buttons apart by view id.
			mLoginButton.setOnClickListener((View.OnClickListener) mContext);
	
			Button mJoinButton = (Button) findViewById(R.id.login_join_button);
			mJoinButton.setOnClickListener((View.OnClickListener) mContext);
	
			mcb_AutoLogin = (CheckBox) findViewById(R.id.login_login_checkbox);
			// The listener is attached before the checkbox is ticked below, so setChecked(true)
			// also runs onCheckedChanged when it changes the state, setting mIsAutoLogin and the
			// stored auto-login flag to true.
			mcb_AutoLogin.setOnCheckedChangeListener(this);
	
	
			// 들어온 경로가 설정화면에서 로그아웃으로 인해서 들어왔다면
			if ("SETTING_LOGOUT".equals(mCalledBy)) {
				if (mSM.getAutoLogin()) {
					mcb_AutoLogin.setChecked(true);
					med_Id.setText(mSM.getId());
					med_Pass.setText(mSM.getPass());
				}
				
				// 아이디/패스워드 수정 가능
				med_Id.setKeyListener(mIdlistener);
				med_Pass.setKeyListener(mPasslistener);
				
			} else {
				// Otherwise saved auto-login credentials are locked against typing and the login
				// chain starts at once without a click.
				if (mSM.getAutoLogin()) {
					
					// 아이디/패스워드 수정 불가능					
					med_Id.setKeyListener(null);
					med_Pass.setKeyListener(null);
					
					mcb_AutoLogin.setChecked(true);
					med_Id.setText(mSM.getId());
					med_Pass.setText(mSM.getPass());
					
					Login2nd();
					
					
				} 
				else {
					
					// 아이디/패스워드 수정 가능
					med_Id.setKeyListener(mIdlistener);
					med_Pass.setKeyListener(mPasslistener);
				}
			}
			
		}
		catch(Exception e)
		{
			// Any setup failure is shown as an alert, and the activity stays open.
			GlobalLib.AlertDialog(mDialog, e.toString());
		}

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}	

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Sign-in starts the same chain that auto-login uses; the join button only opens the
		// registration dialog.
		if (v.getId() == R.id.login_sign_in_button) {
			Login2nd();	
		}
		else if (v.getId() == R.id.login_join_button) {
			OpenDialogJoin();
		}
		return;
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChked) {
		if(buttonView.getId() == R.id.login_login_checkbox)
		{
			// Stored at once, and stored again by Login2ndRecv and UserInfoRecv after a successful
			// reply.
			mIsAutoLogin = isChked;
			mSM.setAutoLogin(mIsAutoLogin);
		}
	}
	
	void OpenMain()
	{
		Intent i = new Intent(mContext, Main.class);
    	// REORDER_TO_FRONT brings an existing Main instance forward instead of adding another;
    	// finish takes the login screen off the back stack.
    	i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	startActivity(i);
    	finish();		
	}

	private void Login2nd() {
		// Ignored while a request is in flight, so a double click or a RETRY from the offline
		// dialog cannot start a second thread.
		if (mProcessing) {
			return;
		}

		// Reset errors.
		med_Id.setError(null);
		med_Pass.setError(null);

		// Store values at the time of the login attempt.
		String _id = med_Id.getText().toString();
		String _pass = med_Pass.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// 패스워드 체크
		if (TextUtils.isEmpty(_pass)) {
			med_Pass.setError("비밀번호를 입력하세요");
			focusView = med_Pass;
			cancel = true;
		} 

		// IDCheck
		if (TextUtils.isEmpty(_id)) {
			med_Id.setError("아이디를 입력하세요");
			focusView = med_Id;
			cancel = true;
		}

		if (cancel) {
			focusView.requestFocus();
		} else {

			// 처리루틴
			mParaList = new ArrayList<>(4);
			mParaList.add(new BasicNameValuePair("p1", med_Id.getText().toString()));
			mParaList.add(new BasicNameValuePair("p2", med_Pass.getText().toString()));
			mParaList.add(new BasicNameValuePair("p3", mAppName));
			mParaList.add(new BasicNameValuePair("p4", mAppVersion));
			// 2단계 인증 요청
			mCurrentProgress = PROGRESS_DIALOG_NOTITLE;
			showDialog(mCurrentProgress);
			// The reply reaches mCompleteHandler with what equal to APL_LOGIN_2ND.
			StartThread(DefineForApi.APL_LOGIN_2ND);
		}
	}

	// Parses the reply as a bb_ResultVO. error_no 0 is success: data1 becomes the server URL that
	// SocketThread uses for every later non-login request, and the credentials and auto-login
	// choice are saved. Otherwise it shows the server message or the parse failure and returns
	// false, and the handler then unlocks the fields.
	private boolean Login2ndRecv(pRecv data) {

		boolean ret = true;

		try {
			bb_ResultVO vo = (bb_ResultVO) GlobalLib.getObjectOne(bb_ResultVO.class, data.sData);			
			if (vo.error_no == 0) {
				
				mSM.setServerURL(vo.data1);
				mSM.setAutoLogin(mIsAutoLogin);
				mSM.setId(med_Id.getText().toString());
				mSM.setPass(med_Pass.getText().toString());
				mSM.setOnLine(true);
				ret = true;
			} else {
				GlobalLib.AlertDialog(mDialog, vo.error_msg);
				ret = false;
			}

		} catch (Exception ex) {
			ret = false;
			GlobalLib.SystemAlertDialog(mDialog, "로그인 수신처리 실패 [" + ex.getMessage() + "]"
					);
		}

		return ret;
	}

	// Sends the credentials, the push id, the device UUID, the CID, the display details, the
	// package name and a tablet flag; the reply arrives as APL_USER_INFO.
	private void getUserInfo() 
	{
		 // 작업중 이면 리턴
        if( mProcessing )  return;
		
		// Capacity 19 matches p1 to p19.
		mParaList = new ArrayList<>(19);
		mParaList.add(new BasicNameValuePair("p1", med_Id.getText().toString()));
		mParaList.add(new BasicNameValuePair("p2", med_Pass.getText().toString()));
		mParaList.add(new BasicNameValuePair("p3", mAppName));
		mParaList.add(new BasicNameValuePair("p4", mAppVersion));
		mParaList.add(new BasicNameValuePair("p5", mSM.getGCMId())); // Push ID
		mParaList.add(new BasicNameValuePair("p6", GlobalLib.GetDevicesUUID(mContext))); // 기기 ID
		mParaList.add(new BasicNameValuePair("p7", GlobalLib.getCID(mContext))); // CID
         mParaList.add(new BasicNameValuePair("p8",mDisplayInfo.model));
         mParaList.add(new BasicNameValuePair("p9",mDisplayInfo.manufacturer));
         mParaList.add(new BasicNameValuePair("p10",mDisplayInfo.product));
         mParaList.add(new BasicNameValuePair("p11",mDisplayInfo.telecom));
         mParaList.add(new BasicNameValuePair("p12","" + mDisplayInfo.displayWidth));
         mParaList.add(new BasicNameValuePair("p13","" + mDisplayInfo.displayHeight));
         mParaList.add(new BasicNameValuePair("p14","" + mDisplayInfo.dpi));
         mParaList.add(new BasicNameValuePair("p15","" + mDisplayInfo.dp));
         // Width and height are sent one dp below the measured value before Double2int converts
         // them; for example a dpWidth of 360.0 goes in as 359.0.
         mParaList.add(new BasicNameValuePair("p16","" + GlobalLib.Double2int(mDisplayInfo.dpWidth - 1.0f)));
         mParaList.add(new BasicNameValuePair("p17","" + GlobalLib.Double2int(mDisplayInfo.dpHeight - 1.0f)));
         mParaList.add(new BasicNameValuePair("p18",mContext.getPackageName()));
         
         mParaList.add(new BasicNameValuePair("p19",ViewUtils.isTablet(mContext) ? "Y" : "N"));
        
		mCurrentProgress = PROGRESS_DIALOG_NOTITLE;
		showDialog(mCurrentProgress);
		StartThread(DefineForApi.APL_USER_INFO);

	}

	// On error_no 0, stores the whole bb_CertifyVO through mSM.setUserInfo, saves the credentials
	// again and copies the five notice fields into mNotifyVO. The handler reads mNotifyVO right
	// after this returns to choose between the notice dialog and Setting.
	private boolean UserInfoRecv(pRecv data) {

		boolean ret = true;

		try {

			bb_CertifyVO vo = (bb_CertifyVO) GlobalLib.getObjectOne(bb_CertifyVO.class, data.sData);
			if (vo.error_no == 0) {
				mSM.setUserInfo(vo); // 사용자 정보 설정
				mSM.setAutoLogin(mIsAutoLogin);
				mSM.setId(med_Id.getText().toString());
				mSM.setPass(med_Pass.getText().toString());
				mSM.setOnLine(true);
				
				mNotifyVO.noti_gbn = vo.noti_gbn;
				mNotifyVO.noti_exit = vo.noti_exit;
				mNotifyVO.noti_url = vo.noti_url;
				mNotifyVO.noti_title = vo.noti_title;
				mNotifyVO.noti_contents = vo.noti_contents;				
				ret = true;
				
			} else {
				GlobalLib.AlertDialog(mDialog, vo.error_msg);
				ret = false;
			}

		} catch (Exception ex) {
			ret = false;
			GlobalLib.SystemAlertDialog(mDialog, "로그인 수신처리 실패 [" + ex.getMessage() + "]"
					);
		}

		return ret;
	}

	// Requests the code tables for the codes mSM holds after UserInfoRecv, with p4 and p5 sent
	// empty; it uses the titled PROGRESS_DIALOG spinner instead of the untitled one.
	private void Setting()
	{

        // 작업중 이면 리턴
        if( mProcessing )  return;
 
		mParaList = new ArrayList<>(5);
		mParaList.add(new BasicNameValuePair("p1", mSM.getMcode()));
		mParaList.add(new BasicNameValuePair("p2", mSM.getCccode()));
		mParaList.add(new BasicNameValuePair("p3", mSM.getUcode()));
	
		mParaList.add(new BasicNameValuePair("p4", "")); // 공백으로 전송
		mParaList.add(new BasicNameValuePair("p5", "")); // 공백으로 전송
		mCurrentProgress = PROGRESS_DIALOG;
		showDialog(mCurrentProgress);
		StartThread(DefineForApi.APT_CODETABLE);

	}
	
	
	// Only launches SettingProgress, passing this activity as its Context; the database work and
	// the move to Main happen later in that task, so true means only that the task was started.
	private boolean SettingRecv(pRecv data) 
	{
		boolean ret = true;

		try 
		{
			mSettingProgress = new SettingProgress(this, data).execute();
			
		} 
		catch (Exception ex) 
		{
			ret = false;
			GlobalLib.SystemAlertDialog(mDialog, "초기설정 수신처리 실패 [" + ex.getMessage() + "]" 
					);
			return ret;
		}

		return ret;
	}

	// Handles an APL_USER_INFO reply with arg1 PE_VERSION, where msg.obj is the raw String. The
	// body must also carry error_no PE_VERSION. Credentials are saved first, then info_intent
	// picks the path: "URL" shows the update alert, "DOWNLOAD" opens DialogVersionUpdate, and any
	// other value is reported as an undefined update type.
	private boolean VersionRecv(String pData) {

		boolean ret = true;

		try {

			bb_CertifyVO vo = (bb_CertifyVO) GlobalLib.getObjectOne(bb_CertifyVO.class, pData);
			if (vo.error_no == SocketBase.PE_VERSION) {
				mSM.setId(med_Id.getText().toString());
				mSM.setPass(med_Pass.getText().toString());
				mSM.setVersinUpdateInfo(vo); // 버젼업 정보 설정
				if("URL".equals(vo.info_intent))
				{
					mVersionUpdateMsg = vo.error_msg;
					mVersionUpdateUrl = vo.http_url_version;
					showDialog(PROCESS_DIALOG_VERSION_UPDATE);
				}
				else if("DOWNLOAD".equals(vo.info_intent))
				{
					OpenDialogVersionUpdate();
				}
				else
				{
					GlobalLib.SystemAlertDialog(mDialog, "정의되지 않은 [" + vo.info_intent + "] 업데이트입니다."
						);					
				}
				
				ret = true;
			} else {
				GlobalLib.AlertDialog(mDialog, vo.error_msg);
				ret = false;
			}

		} catch (Exception ex) {
			ret = false;
			GlobalLib.SystemAlertDialog(mDialog, "버전정보 수신처리 실패 [" + ex.getMessage() + "]"
					);
		}

		return ret;
	}
	
	// Marks a request as in flight and records msgType for the thread, which reads it to pick the
	// URL and API; mParaList must already hold that request's parameters. As a daemon thread it
	// does not keep the process alive.
	@SuppressWarnings("unchecked")
    private void StartThread( int msgType)
    {
        mProcessing = true;
        mCurrentSubType = msgType; 
        mProcessing = true;
        mSocketThread = new SocketThread(mCompleteHandler);
        mSocketThread.setDaemon(true);
        mSocketThread.start();
    }
	
	// Runs one blocking HTTP request off the UI thread and passes the outcome back through the
	// given Handler.
	class SocketThread extends Thread
    {
        Handler mHandler;
 
        SocketThread(Handler h)
        {
            mHandler = h;
        }
 
        public void run()
        {
            // The message is filled by SocketBase.setRetMsg on success, or by GlobalLib.setRetMsg
            // with the request type and system error, and then sent to the handler either way.
            Message msg = Message.obtain();
            String connectUrl = "";
            
            try {
            	Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            
            // 6001, 6034 요청은 로그인 서버 URL로 보낸다.
            if(DefineForApi.APL_LOGIN == mCurrentSubType || DefineForApi.APL_LOGIN_2ND == mCurrentSubType )
            {
            	connectUrl = mSM.getServerURLLogin();
            }
            else
            {
            	// All other requests, including APL_USER_INFO and APT_CODETABLE, go to the URL
            	// that Login2ndRecv stored from data1.
            	connectUrl = mSM.getServerURL();
            }

            int rtn = SocketBase.CommunicateHTTP( new CommunicateVO(mContext,mSM.getSessionKey(), connectUrl, mCurrentSubType
					, mParaList));
            
            // A positive return from CommunicateHTTP counts as a response; zero or a negative
            // value falls back to SocketBase's system error number and message.
            if (rtn > 0) {
            	SocketBase.setRetMsg(msg);
			}
			else
			{
				GlobalLib.setRetMsg(msg, mCurrentSubType, SocketBase.GetSysErrorNo(),SocketBase.GetSysErrorMsg());
			}
            
            // 결과를 핸들러로 전달한다.
            mHandler.sendMessage(msg);
        } 
    }

	@SuppressWarnings("unchecked")
	public Handler mCompleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			DialogDismisser.dismiss(mProgress);
			mProcessing = false;
			
			// These codes open the matching dialog from onCreateDialog. Execution still continues
			// into the request-type branches below, which then treat the nonzero arg1 as a
			// failure.
			switch (msg.arg1) {
				case SocketBase.PE_SESSION_TIMEOUT:
				case SocketBase.PE_NO_SESSIONKEY:
				case SocketBase.PE_NO_ACTIVE:
				case SocketBase.PE_RESTRICT_LOGOUT:
				case SocketBase.PE_DUPLICATE_USER:
				case SocketBase.PE_NOT_FOUND_USER:
					mMessage = (String) msg.obj;
					showDialog(msg.arg1);
					break;
			}
			
			// what holds the request type and arg1 the result. When arg1 is 0, obj is a pRecv;
			// otherwise obj is read as the message String.
			if(msg.what == DefineForApi.APL_LOGIN_2ND)	// 2단계인증
			{
				if(msg.arg1 == 0)
				{
					// 사용자  정보 요청
					if(Login2ndRecv((pRecv) msg.obj))
					{
						// Chains the next request; mProcessing was already cleared above, so
						// getUserInfo is not ignored.
						getUserInfo();
					}
					else
					{
						// Restores typing in case auto-login had locked the fields.
						med_Id.setKeyListener(mIdlistener);
						med_Pass.setKeyListener(mPasslistener);
					}
				}
				else if(msg.arg1 == SocketBase.PE_CONNECT_EXCEPTION) // 오프라인 선택 다이얼로그
				{
					// A connection failure offers offline use or a retry instead of an alert.
					OpenDialogOffLine();
				}
				else
				{
					med_Id.setKeyListener(mIdlistener);
					med_Pass.setKeyListener(mPasslistener);			
					
					GlobalLib.AlertDialog(mDialog, (String) msg.obj);
				}

			}			
			else if(msg.what == DefineForApi.APL_USER_INFO)		// 사용자 정보 요청
			{
				if(msg.arg1 == 0)
				{
					// 초기화 및 필수 코드 요청
					if(UserInfoRecv((pRecv) msg.obj))
					{
						// 공지가 있으면 공지를 먼저 보여준다
						if(mNotifyVO.noti_gbn == 0)
						{
							Setting();
						}
						else
						{
							OpenDialogNotify();
						}
					}
					else
					{
						med_Id.setKeyListener(mIdlistener);
						med_Pass.setKeyListener(mPasslistener);
					}
				}
				else if(msg.arg1 == SocketBase.PE_VERSION)
				{
					// 버젼 업데이트 처리
					VersionRecv((String) msg.obj);
				}
				else if(msg.arg1 == SocketBase.PE_CONNECT_EXCEPTION) // 오프라인 선택 다이얼로그
				{
					OpenDialogOffLine();
				}
				else
				{
					med_Id.setKeyListener(mIdlistener);
					med_Pass.setKeyListener(mPasslistener);			
					
					GlobalLib.AlertDialog(mDialog, (String) msg.obj);
				}
			}

			else if (msg.what == DefineForApi.APT_CODETABLE) {
				if (msg.arg1 == 0) 
				{
					SettingRecv((pRecv) msg.obj);
				} 
				else if(msg.arg1 == SocketBase.PE_NO_DATA) // No result면
				{
					OpenMain();
				}
				else {
					GlobalLib.AlertDialog(mDialog, (String) msg.obj);
				}
			}
			else 
			{
				// A reply of any other request type is shown as a system alert with its obj text.
				GlobalLib.SystemAlertDialog(mDialog, (String) msg.obj);
			}
		};
	};
	
	// Launches the market URI as an intent; if the launch throws, an alert asks the user to update
	// through Play Store instead.
	public boolean VerSionUpdate()
	{
		try {
			startActivity(Intent.parseUri("market://details?id=com.example.app", Intent.URI_INTENT_SCHEME));
			return true;
		} catch (Exception e) {
			GlobalLib.AlertDialog(mDialog,"Play스토어에서 업데이트 받으시기 바랍니다.");
			return false;
		}
	}
	
	// Shows the server notice in a transparent, untitled dialog that ignores touches outside it.
	// Its dismiss listener closes the activity when noti_exit is "Y" and otherwise continues to
	// Setting, so the chain resumes only after the notice is closed.
	@SuppressWarnings("deprecation")
	private void OpenDialogNotify()
	{
		DialogNotify dialog = new DialogNotify(mContext, mNotifyVO);
    	dialog.setTitle("공지");
    	
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    	dialog.setCanceledOnTouchOutside(false);
    	
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				try
				{
					if("Y".equals(mNotifyVO.noti_exit))
					{
						finish();
						
					}
					else
					{
						// 공지사항까지 받았으면 초기설정을 진행한다.
						Setting();
					}
					
					
				}
				catch(Exception e)
				{
					GlobalLib.AlertDialog(mDialog,"공지사항 처리오류[" + e.toString() + "]");
				}
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			
			@Override
			public void onCancel(DialogInterface dialog)
			{
				
			}
		});
		
    	dialog.show();
	}
	
	// Shows DialogVersionUpdate in the same untitled, transparent style. Its dismiss and cancel
	// listeners are empty, so the login chain does not go on from this screen after it closes.
	private boolean OpenDialogVersionUpdate()
	{
		DialogVersionUpdate dialog = new DialogVersionUpdate(mContext);
    	
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    	dialog.setCanceledOnTouchOutside(false);
    	
    	dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface arg0) 
			{
			}
		});
    	
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface arg0)
			{
					
			}
		});
		
		dialog.show();

		return true;
	}
	
	// Shows the offline choice dialog and reads the choice from mSM on dismiss. OFFLINE only marks
	// the session offline, RETRY runs Login2nd again with the current field values, and any other
	// value does nothing.
	private boolean OpenDialogOffLine()
	{
		DialogOffLine dialog = new DialogOffLine(mContext);
    	
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    	dialog.setCanceledOnTouchOutside(false);
    	
    	dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface arg0)
			{
				// 오프라인 설정
				if("OFFLINE".equals(mSM.getOffLineChoice()))
				{
					mSM.setOnLine(false);
				}
				else if("RETRY".equals(mSM.getOffLineChoice()))
				{
					Login2nd();
				}
			}
		});
    	
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface arg0)
			{
					
			}
		});
		
		dialog.show();

		return true;
	}
	
	
	// Opens mVersionUpdateUrl, set by VersionRecv, in a viewer; if starting it throws, the URL is
	// shown in an alert that tells the user to update there.
	public boolean VerSionUpdateHomePage()
	{
		// 홈페이지 업데이트 페이지 호출
		
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mVersionUpdateUrl));
			startActivity(intent);
			return true;
		} catch (Exception e) {
			GlobalLib.AlertDialog(mDialog, mVersionUpdateUrl + " 업데이트 받으시기 바랍니다.");
			return false;
		}
	}
	
	// Opens the registration dialog. On a successful save it fills in the new id and password and
	// ticks auto-login, which also stores the flag through onCheckedChanged when the box was
	// unticked, then dismisses the dialog. No login is sent until sign in is pressed.
	@SuppressWarnings("deprecation")
	private void OpenDialogJoin()
	{
		mDialogJoin = new DialogJoin(mContext);
    	mDialogJoin.setTitle("회원가입");
    	
    	mDialogJoin.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	mDialogJoin.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    	mDialogJoin.setCanceledOnTouchOutside(false);
    	
    	mDialogJoin.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				
			}
		});

    	mDialogJoin.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			
			@Override
			public void onCancel(DialogInterface dialog)
			{
				
			}
		});
    	
    	//회원가입 성공리스너
    	mDialogJoin.setSaveCompleteEvent(new DialogJoin.SaveCompleteListener()
		{
			
			@Override
			public void OnSaveCompleteEvent(String id, String pass)
			{
				med_Id.setText(id);
				med_Pass.setText(pass);
				mcb_AutoLogin.setChecked(true);
				DialogDismisser.dismiss(mDialogJoin);
			}
		});
		
    	mDialogJoin.show();
	}
	
	
	// Maps the ids given to showDialog to dialogs. Only the two progress cases return their
	// dialog; the version-update and error cases build and show an AlertDialog themselves, then
	// return null.
	@SuppressWarnings("deprecation")
	@Override
    protected Dialog onCreateDialog(int id)
    {
        switch(id){
            case PROCESS_DIALOG_VERSION_UPDATE:
            
            	new AlertDialog.Builder(mContext)
				.setIcon(R.mipmap.ic_icon)
				.setTitle("업데이트 안내")
				.setMessage(mVersionUpdateMsg)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						VerSionUpdateHomePage();
						
					} // End of onClick
				}) 
				.show();

            	break;
            	
            case PROGRESS_DIALOG_NOTITLE:
            	
            	// The dialog is shown before its background and content are replaced, so the
            	// custom spinner layout takes the place of the stock progress view.
            	mProgress = new ProgressDialog(mContext);
            	mProgress.show();
            	mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            	mProgress.setContentView(R.layout.custom_progressdialog);
            	mProgress.setCancelable(true);
            	return mProgress;
            	
            case PROGRESS_DIALOG:
            	
            	mProgress = new ProgressDialog(mContext);
            	mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            	mProgress.setTitle("초기설정 중입니다.");
            	mProgress.setMessage("잠시만 기다려주세요...");
            	mProgress.setCancelable(true);
            	return mProgress;
 
            // Each account error ends with finishAffinity on API 16 and later, closing the task's
            // activities, and with finish of this activity alone on older versions.
            case SocketBase.PE_NO_SESSIONKEY:                
              new AlertDialog.Builder(mContext)
              .setIcon(R.mipmap.ic_icon)
              .setTitle(getResources().getText(R.string.app_label))
              .setMessage("세션키가 유효하지 않습니다. 앱을 종료합니다.")
              .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int whichButton) {
                      	
                      	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                      		finishAffinity();
                      	} else {
							finish();
						} 
                      } // End of onClick

              })
              .show();
          break;
        case SocketBase.PE_NOT_FOUND_USER:                
                new AlertDialog.Builder(mContext)
                .setIcon(R.mipmap.ic_icon)
                .setTitle(getResources().getText(R.string.app_label))
                .setMessage("사용자정보가 존재하지 않습니다. 앱을 종료합니다.")
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        	
                        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        		finishAffinity();
                        	} else {
								finish();
							} 
                        } // End of onClick

                })
                .show();
            break;
        case SocketBase.PE_DUPLICATE_USER:                
            new AlertDialog.Builder(mContext)
            .setIcon(R.mipmap.ic_icon)
            .setTitle(getResources().getText(R.string.app_label))
            .setMessage("중복 로그인입니다. 앱을 종료합니다.")
            .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        
                    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    		finishAffinity();
                    	} else {
							finish();
						} 
                    } // End of onClick

            })
            .show();
        break;
        case SocketBase.PE_NO_ACTIVE:                
            new AlertDialog.Builder(mContext)
            .setIcon(R.mipmap.ic_icon)
            .setTitle(getResources().getText(R.string.app_label))
            .setMessage("사용자가 비활성화 되었습니다. 앱을 종료합니다.")
            .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	
                    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    		finishAffinity();
                    	} else {
							finish();
						} 
                    } // End of onClick

            })
            .show();
        break;
        
        // Session timeout and restricted logout also restart Login with CALLED_BY set to
        // SETTING_LOGOUT, so the new screen prefills saved credentials without logging in
        // automatically.
        case SocketBase.PE_SESSION_TIMEOUT:                
            new AlertDialog.Builder(mContext)
            .setIcon(R.mipmap.ic_icon)
            .setTitle(getResources().getText(R.string.app_label))
            .setMessage("세션 유효기간이 만료되었습니다. 다시 로그인하세요.")
            .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	
                    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    		finishAffinity();
                    	} else {
							finish();
						} 

                        Intent intent = new Intent(getApplicationContext(), Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("CALLED_BY", "SETTING_LOGOUT");
                        startActivity(intent);    
                        
                    } // End of onClick

            })
            .show();
        break;

        // Unlike the fixed-text cases, this dialog shows mMessage, the server text the handler
        // copied from msg.obj.
        case SocketBase.PE_RESTRICT_LOGOUT:                
            new AlertDialog.Builder(mContext)
            .setIcon(R.mipmap.ic_icon)
            .setTitle(getResources().getText(R.string.app_label))
            .setMessage(mMessage)
            .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	
                    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    		finishAffinity();
                    	} else {
							finish();
						} 

                        Intent intent = new Intent(getApplicationContext(), Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("CALLED_BY", "SETTING_LOGOUT");
                        startActivity(intent);    
                        
                    } // End of onClick

            })
            .show();
        break;

        default:

            return null;

        }

        return null;
    }

	private void ConnectException(String s) {}
 

	// Handle to the running setup task, assigned by SettingRecv.
	private AsyncTask<Integer, String, Integer> mSettingProgress;
	
    // 초기설정 때 기본코드, 사업소 테이블을 받아서 Insert함
    public class SettingProgress extends AsyncTask<Integer, String, Integer> {
		/**
		 * Rows are parsed into these lists before the database is opened, so a parse failure
		 * throws before any delete or insert runs.
		 */
		ArrayList<bb_CodeTableVO> arCodeTable = new ArrayList<bb_CodeTableVO>();    		
		ArrayList<bb_BranchVO> arBranch = new ArrayList<bb_BranchVO>();    		
        /**
         * Total rows to insert; it serves as the progress maximum and as the success result.
         */
        private int mTaskCnt = 0;
        pRecv mRecv;
        private Context mCtx = null;
        
        public SettingProgress(Context _context, pRecv _data){
        	mRecv = _data;
        	mCtx = _context;
        }
        
        /**
         * Runs on the UI thread before doInBackground and creates the horizontal bar that
         * onProgressUpdate drives.
         */
        protected void onPreExecute() {
            // 디비 작업시작
            mDlg = new ProgressDialog(mCtx);
            mDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mDlg.setMessage("설정시작");
            mDlg.show();
            super.onPreExecute();
        };
 
        /**
         * Parses sData as code-table rows and sData2 as branch rows, skipping any list whose
         * string is empty. Inside one transaction it deletes all codes and inserts the new ones,
         * does the same for branches, and removes old BandComment rows. Returns the row count, or
         * -1 on any failed step, in which case the transaction ends without
         * setTransactionSuccessful being called.
         */
        @Override
        protected Integer doInBackground(Integer ... params) {
            
			try {
				
				//코드 파싱
				String jsonval = mRecv.sData;
				if(!"".equals(jsonval))
				{
					arCodeTable.clear();
					Collection records = GlobalLib.getObjects(
							bb_CodeTableVO.class, jsonval);
					
					int cntTot = records.toArray().length;
					
					if (cntTot > 0) {
						for (int i = 0; i < records.toArray().length; ++i) {
							bb_CodeTableVO row = (bb_CodeTableVO) records
									.toArray()[i];
							arCodeTable.add(row);
						}
					}				
				}
				
				// 사업소정보 파싱
				String jsonval2 = mRecv.sData2;
				if(!"".equals(jsonval2))
				{
					arBranch.clear();
					Collection records = GlobalLib.getObjects(
							bb_BranchVO.class, jsonval2);
					
					int cntTot = records.toArray().length;
					
					if (cntTot > 0) {
						for (int i = 0; i < records.toArray().length; ++i) {
							bb_BranchVO row = (bb_BranchVO) records
									.toArray()[i];
							arBranch.add(row);
						}
					}			
				}
				
				mTaskCnt = arCodeTable.size() + arBranch.size();
				
				// The first publish sets the bar maximum; onProgressUpdate reads value[0] to tell
				// "max" apart from "progress".
				publishProgress(new String[] { "max", Integer.toString(mTaskCnt) });
				DBHandler db = DBHandler.open(mContext);
				
                // 작업 publish
                int cnt = 0;

				db.beginTransaction();

				Long rtn;

				// 1. code delete all 
				rtn = DBHandler.deleteCodeTableAll();
				// The delete calls signal failure with a negative value, while the inserts below
				// signal it with 0.
				if(rtn < 0) {
					db.endTransaction();
					db.close();
					return -1;
				}
                 
				// cnt is not reset between the two loops. With 40 code rows and 10 branches the
				// maximum is 50: cnt runs 1 to 40 over codes and 41 to 50 over branches.
				for ( int i = 0; i < arCodeTable.size(); i++ ){         		
                      cnt++;
                      rtn = DBHandler.insertCodeTable(arCodeTable.get(i));
                		
                	  if(rtn == 0)
                	  {
                		  db.endTransaction();
                		  db.close();
                		  return -1;
                	  }
                	  
                      publishProgress(new String[] { "progress", Integer.toString(cnt) , "현재 작업건수 " + Integer.toString(cnt)});           
                      
                      
                  }

				
				// 2. branch delete all 
				rtn = DBHandler.deleteBranchAll();
				if(rtn < 0) {
					db.endTransaction();
					db.close();
					return -1;
				}
				
				for ( int i = 0; i < arBranch.size(); i++ ){
                  	
                  cnt++;
  				  rtn = DBHandler.insertBranch(arBranch.get(i));
					
             	  if(rtn == 0)
             	  {
             		  db.endTransaction();
             		  db.close();
             		  return -1;
             	  }

             	  publishProgress(new String[] { "progress", Integer.toString(cnt) , "현재 작업건수 " + Integer.toString(cnt)});         		  
               
				}
				
				// 기준일(오늘 -3) 이전의 BandComment 삭제
				String baseDate = GlobalLib.DateAdd(GlobalLib.getToday(),-3,"yyyyMMdd");
				// Removes comments older than baseDate for the mcode in mSM; its return value does
				// not affect the task result.
				DBHandler.deleteBandComment(mSM.getMcode(),baseDate,false);		    				
              
				// Reached only after both deletes and every insert returned without a failure
				// value.
				db.setTransactionSuccessful();
				
				db.endTransaction();
				db.close();               
               
				return mTaskCnt;
			}
			catch (Exception e) {
				// Any exception, including a parse failure, is logged and reported as -1 instead
				// of being thrown.
				RiwonLog.e(e.toString());
				return -1;
			}	           
        }

        /**
         * Runs on the UI thread. value[1] is parsed back to an int for the bar, and value[2], the
         * status text, exists only in "progress" updates.
         */
        protected void onProgressUpdate(String... value) { 
  	        
            if (value[0].equals("progress")) { 
                mDlg.setProgress(Integer.parseInt(value[1])); 
                mDlg.setMessage(value[2]);
            } else if (value[0].equals("max")) { 
                mDlg.setMax(Integer.parseInt(value[1])); 
            } 
        }
 
        /**
         * A negative result shows a generic setup error and stays on the login screen; otherwise
         * the row count appears in a toast and Main opens.
         */
        protected void onPostExecute(Integer result) {
            // 작업끝.
        	DialogDismisser.dismiss(mDlg);
         
        	if(result < 0)
        	{
        		GlobalLib.AlertDialog(mDialog, "초기 세팅중 오류가 발생하였습니다.");
        	}
        	else
        	{
        		Toast.makeText(mCtx, Integer.toString(result) + " 건 작업완료되었습니다.", Toast.LENGTH_SHORT).show();
        		OpenMain();
        	}
        }
    }
    
}
