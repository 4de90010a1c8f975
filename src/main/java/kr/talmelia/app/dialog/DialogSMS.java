/*
 * Lets the user write a text message to one mobile number. It sends the message either through the
 * app's SMS service via AppLibCom.sendSMS or by handing it to the phone's messaging app, as chosen
 * by mSM.getServiceSMS. onCreate takes the number from the bb_SMSVO passed in. It takes the
 * message from that VO, or from the last stored message when the VO's message is empty, then loads
 * the saved keyword list. SearchLocalSearchList rebuilds that list from the local database after
 * each save or delete and installs a fresh LocalListAdapter over arSearchKeyWordSMSVO. Tapping a
 * row's keyword copies it into the message box, and its delete button removes it from the
 * database.
 */
package kr.talmelia.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.bb_OrderInfoVO;
import kr.talmelia.app.vo.bb_SMSVO;
import kr.talmelia.app.vo.bb_SearchKeyWordSMSVO;
import kr.talmelia.lib.AppLib;
import kr.talmelia.lib.AppLibCom;
import kr.talmelia.lib.DBHandler;
import kr.talmelia.lib.DBHelper;
import kr.talmelia.lib.DialogBase;
import kr.talmelia.lib.DialogDismisser;
import kr.talmelia.lib.GlobalLib;

public class DialogSMS extends DialogBase implements android.view.View.OnClickListener {

    /**
     * The adapter holds this same list, so SearchLocalSearchList clears and refills it in place
     * before attaching a new adapter.
     */
    ArrayList<bb_SearchKeyWordSMSVO> arSearchKeyWordSMSVO = new ArrayList<bb_SearchKeyWordSMSVO>();


    public DialogSMS(Context context, String CalledBy, bb_SMSVO vo) {
		super(context);
		mContext = context;
		mCalledBy = CalledBy;
		// vo must not be null, because onCreate reads mSMSVO.mobile and mSMSVO.message directly.
		mSMSVO = vo;
	}
    public DialogSMS(Context context, bb_SMSVO vo) {
    	super(context);
    	mContext = context;
    	mSMSVO = vo;
    }

    EditText		med_Message;
    EditText		med_Mobile;

    /**
     * This default VO is replaced by whichever VO the constructor receives.
     */
    bb_SMSVO mSMSVO = new bb_SMSVO();
    
    //키워드리스트 ListView
    LocalListAdapter mLocalListAdapter;
	ListView mLocalListView;

    private SaveCompleteListener mSaveCompleteListener;

	@Override 
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sms);

        //닫기
        LinearLayout ll_dialog_top = (LinearLayout)findViewById(R.id.dialog_sms_close_linear);
        ll_dialog_top.setOnClickListener(this);

        mLocalListView = (ListView)findViewById(R.id.dialog_sms_listview);

        
        //고객휴대폰번호 입력
        med_Mobile = (EditText)findViewById(R.id.dialog_sms_mobile_text);

        // GlobalLib.ChangeTelFormat is run on both gaining and losing focus, and gaining focus
        // also selects the whole number so typing replaces it.
        med_Mobile.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{
				GlobalLib.ChangeTelFormat(med_Mobile, hasFocus);
				if (hasFocus) {
					GlobalLib.setSelectionAll(med_Mobile);
				}
			}
        });

        //메세지 입력
        med_Message = (EditText)findViewById(R.id.dialog_sms_message_edit);
        // The request is posted so it runs after the current layout pass. That leaves the message
        // box, not the number field, with the initial focus.
        med_Message.post(new Runnable() {
            @Override public void run() {
            	med_Message.setFocusable(true);
            	med_Message.requestFocus();
            }
        });

        //닫기 버튼
        Button close_btn = (Button)findViewById(R.id.dialog_sms_close_button);
        close_btn.setOnClickListener(this);
        
        //완료 버튼
        Button save_btn = (Button)findViewById(R.id.dialog_sms_ok_button);
        save_btn.setOnClickListener(this);

        med_Mobile.setText(GlobalLib.TelFormat(mSMSVO.mobile));

        // The empty-string check is written this way round, so a null message takes the else
        // branch instead of throwing.
        if ("".equals(mSMSVO.message)) {
            med_Message.setText(mSM.getSMSMessage());
        } else {
            med_Message.setText(mSMSVO.message);
        }

    	// Loads the keyword list once when the dialog opens; later refreshes happen after each
    	// save or delete.
    	SerarchLocalResultDisplay(SearchLocalSearchList());
    }

	public void onClick(View v) 
	{
		if (v.getId() == R.id.dialog_sms_close_linear) {
			DialogDismisser.dismiss(this);
		} else if (v.getId() == R.id.dialog_sms_close_button) {
	    	DialogDismisser.dismiss(this);
		} else if (v.getId() == R.id.dialog_sms_ok_button) {
			// The server path validates the input, sends it and dismisses on success. The phone
			// path only opens the messaging app and leaves this dialog open.
			if (mSM.getServiceSMS()) {
				sendSMS();
			} else {
				sendPhoneSMS();
			}
		}
	}
	
	public void setSaveCompleteEvent(SaveCompleteListener listener)
    {
    	mSaveCompleteListener = listener;
    }
    
    public interface SaveCompleteListener 
    {
        public void OnSaveCompleteEvent(int result, bb_OrderInfoVO vo);
    }
	
	//-----------------------------------------

    public boolean sendPhoneSMS()
    {
        // The catch covers the case where no app can handle the sms intent, which surfaces from
        // startActivity as an exception.
        try {
            //필수자료검사
            if (GlobalLib.IsNull(med_Mobile, mAlertDialog, "휴대폰 번호를 입력하세요")) return false;
            if (GlobalLib.IsNull(med_Message, mAlertDialog, "메세지를 입력하세요")) return false;

            // Dashes added by the phone formatting are stripped, so 010-1234-5678 is passed as
            // 01012345678.
            String mobile = (med_Mobile.getText().toString()).replace("-", "");
            String message = med_Message.getText().toString();

            // ACTION_SENDTO with an sms: URI opens a messaging app addressed to that number, and
            // sms_body pre-fills the text.
            Uri uri = Uri.parse("sms:" + mobile);
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            it.putExtra("sms_body", message);
            mContext.startActivity(it);

            return true;
        } catch (Exception ex) {
            GlobalLib.AlertDialog(mAlertDialog, "문자앱을 실행할 수 없습니다.");
            return false;
        }

    }

    public boolean sendSMS()
    {
        //필수자료검사
        if (GlobalLib.IsNull(med_Mobile, mAlertDialog, "휴대폰 번호를 입력하세요")) return false;
        if (GlobalLib.IsNull(med_Message, mAlertDialog, "메세지를 입력하세요")) return false;

        bb_SMSVO vo = new bb_SMSVO();
        vo.send_gbn = 1;
        vo.cid = GlobalLib.getCID(mContext);
        vo.mobile = (med_Mobile.getText().toString()).replace("-", "");
        vo.message = med_Message.getText().toString();

        bb_SMSVO resultVO = AppLibCom.sendSMS(mContext, vo);
        // On success, the number is remembered only when the caller tag matches DIALOG_ORDER_OPEN.
        // The text becomes the default for the next dialog, is added as a keyword, and the dialog
        // then closes.
        if (resultVO.error_no == 0) {
            if ("DIALOG_ORDER_OPEN".equals(mCalledBy)) {
                mSM.setOrderOpenMobile((med_Mobile.getText().toString()).replace("-", ""));
            }
            mSM.setSMSMessage(med_Message.getText().toString());
            SaveKeyWord(med_Message.getText().toString());

            GlobalLib.Toast(getContext(), "완료처리 되었습니다.");
            DialogDismisser.dismiss(this);
            return true;
        } else {
            GlobalLib.AlertDialog(new AlertDialog.Builder(getContext()), resultVO.error_msg);
            return false;
        }

    }
	
    private void SaveKeyWord(String akeyword) {
        // Empty text is never stored as a keyword.
        if (!"".equals(akeyword)) {
			DBHandler dbhandler = DBHandler.open(mContext);
            dbhandler.insertKeyWordSMS(mSM.getMcode(), akeyword);
            dbhandler.close();
            
            SerarchLocalResultDisplay(SearchLocalSearchList());
        }
    }

    
    private int SearchLocalSearchList()
    {
		try {
			DBHelper helper = new DBHelper(mContext);
			DBHandler dbhandler = DBHandler.open(mContext);
        	arSearchKeyWordSMSVO.clear(); 
        	
			SQLiteDatabase db = helper.getReadableDatabase();

        	//6일전 자료까지만 조회한다.
        	String OrderDate_6 = GlobalLib.DateAdd(AppLib.getOrderDate(mSM), -6, "yyyyMMdd");
        	
        	Cursor cursor = dbhandler.selectKeyWordSMS(mSM.getMcode(), OrderDate_6);
        	// The count check matters because the do-while would otherwise read a row from an
        	// empty cursor.
        	if (cursor.getCount() > 0) {
        		cursor.moveToFirst();
        		do {
        			bb_SearchKeyWordSMSVO vo = new bb_SearchKeyWordSMSVO();
        			cursor.getInt(0);
        			vo.keyword = cursor.getString(1);
        			vo.order_date = cursor.getString(2);
        			// Column 3 is read as text and parsed; a non-numeric value throws, which the
        			// catch below shows in an alert.
        			vo.mcode = Integer.valueOf(cursor.getString(3));
        			
        			arSearchKeyWordSMSVO.add(vo);
        		} while (cursor.moveToNext());
        	}
        	cursor.close();
			db.close();
			dbhandler.close();

        	//클릭이벤트리스너 등록
			mLocalListAdapter = new LocalListAdapter(mContext, R.layout.searchkeywordsms_context, arSearchKeyWordSMSVO);
			mLocalListView.setAdapter(mLocalListAdapter);
			mLocalListView.setOnItemClickListener(
					new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						}
					});

        } catch(Exception e) {
        	GlobalLib.AlertDialog(new AlertDialog.Builder(getContext()), e.toString());
        }

        // The list is cleared before querying, so after an error this count covers only the rows
        // added before the failure.
        return arSearchKeyWordSMSVO.size();
    }
    
    /**
     * After the rows are deleted, the list is reloaded so the deleted keyword disappears from
     * view.
     */
    private void DeleteKeyWord(String akeyword)
    {
		DBHandler dbhandler = DBHandler.open(mContext);
		dbhandler.deleteKeyWordSMS(mSM.getMcode(), akeyword, true);
		dbhandler.close();

    	SerarchLocalResultDisplay(SearchLocalSearchList());
    }
    
    private void SerarchLocalResultDisplay(int aiCnt)
    {
    }
    
	class LocalListAdapter extends BaseAdapter {
		Context maincon;
		LayoutInflater Inflater;
		ArrayList<bb_SearchKeyWordSMSVO> arSrc;
		int layout;

		public LocalListAdapter(Context context, int alayout, ArrayList<bb_SearchKeyWordSMSVO> src) {
			maincon = context;
			Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arSrc = src;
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
		 * Listeners are rebound on every call because a recycled row still carries handlers for
		 * the position it showed before.
		 */
		public View getView(final int pos, View convertView, ViewGroup parent) {
			LocalViewHolder holder;
            
			if (convertView == null) {
				
				convertView = Inflater.inflate(layout, parent, false);
				
				holder = new LocalViewHolder();
				holder.tv_KeyWord = (TextView) convertView.findViewById(R.id.searchkeywordsms_context_keyword_text);
				holder.tv_OrderDate = (TextView) convertView.findViewById(R.id.searchkeywordsms_context_order_date_text);
				holder.iv_delete = (ImageButton) convertView.findViewById(R.id.searchkeywordsms_context_delete_imagebutton);
				convertView.setTag(holder);
			} else {
				holder = (LocalViewHolder) convertView.getTag();
			}
			
			holder.tv_KeyWord.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	med_Message.setText(arSrc.get(pos).keyword);
                	GlobalLib.setSelectionAll(med_Message);
                }
			});
			holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	DeleteKeyWord(arSrc.get(pos).keyword);
                }
			});
			
			try {
				holder.tv_KeyWord.setText(arSrc.get(pos).keyword);
				// A yyyyMMdd value is shown as MM.dd. A shorter or null date makes substring
				// throw, and the catch shows the raw value instead.
				holder.tv_OrderDate.setText(arSrc.get(pos).order_date.substring(4, 6) + "." + arSrc.get(pos).order_date.substring(6, 8));
			} catch (Exception ex) {
				holder.tv_OrderDate.setText(arSrc.get(pos).order_date);
			}
            return convertView;
		}
	}

   /**
    * Caches the three child views of one row so recycled rows skip the findViewById lookups.
    */
   class LocalViewHolder {
        TextView tv_KeyWord = null;
        TextView tv_OrderDate = null;
        ImageButton iv_delete = null;
    }

}
