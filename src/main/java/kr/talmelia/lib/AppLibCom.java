/*
 * Static helpers that read code-table rows from the local SQLite database or call server APIs
 * synchronously and turn each reply into value objects. Every network method takes the same path:
 * it builds p1..pN parameters, usually from the StorageManager codes, and sends them with the
 * session key, server URL and an API id through SocketBase.CommunicateHTTPSync. It then reads the
 * outcome back through SocketBase's static getters right after that call, so the request and the
 * reads belong together in that order. GlobalLib.setRetMsg stores the outcome in a Message: arg1
 * holds the number and obj the payload or error text. When arg1 is zero, obj is parsed into a list
 * of VOs or a single result VO. Otherwise the error is copied into the returned VO, or the list
 * comes back empty.
 */
package kr.talmelia.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Window;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kr.talmelia.app.R;
import kr.talmelia.app.dialog.DialogPrintOption;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_CertifyVO;
import kr.talmelia.app.vo.bb_ChangePassWordVO;
import kr.talmelia.app.vo.bb_CodeTableVO;
import kr.talmelia.app.vo.bb_DeliveryGoVO;
import kr.talmelia.app.vo.bb_OrderItemOrderDateListVO;
import kr.talmelia.app.vo.bb_OrderVO;
import kr.talmelia.app.vo.bb_PrintersVO;
import kr.talmelia.app.vo.bb_ReceiptVO;
import kr.talmelia.app.vo.bb_ResultVO;
import kr.talmelia.app.vo.bb_SMSVO;
import kr.talmelia.app.vo.bb_WorkTransferUserListVO;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppLibCom {	
	/**
	 * Shared builder that is reassigned by each list-fetching method to a builder on that call's
	 * context, and is used only to show a parse-failure alert. Because it is static, the most
	 * recent call decides which context the next alert uses.
	 */
	public static AlertDialog.Builder mDialog;

	/**
	 * Delegates to getCodeTable with code group 1001 and returns only the name column of each row,
	 * in cursor order.
	 */
	public static List<String> getDeliveryGbn(Context ctx) {
		return AppLibCom.getCodeTable(ctx, 1001);
	}	
	/**
	 * Same as getDeliveryGbn but for code group 1002.
	 */
	public static List<String> getPayGbn(Context ctx) {
		return AppLibCom.getCodeTable(ctx, 1002);
	}
	
	/**
	 * Opens a helper and a handler for the context, runs the handler's selectCodeTable for the
	 * group, and collects column 2 of every row. When the group has no rows, the result is an
	 * empty list rather than null.
	 */
	@SuppressWarnings("unchecked")
	public static List<String> getCodeTable(Context ctx, int c_codegbn) {
		DBHelper mDbHelper = new DBHelper(ctx);
		DBHandler mDbHandler = DBHandler.open(ctx);		
		List<String> codeTable = new ArrayList<String>();		
		SQLiteDatabase localDB = mDbHelper.getReadableDatabase();
		
		Cursor crsor = mDbHandler.selectCodeTable(c_codegbn);
		
		// The do/while reads a row before testing moveToNext, so this count check is what keeps an
		// empty cursor from being read at all.
		if (crsor.getCount() > 0) {			
			crsor.moveToFirst();
	        do {	        	
	        	codeTable.add(crsor.getString(2));
	        } while(crsor.moveToNext());
		}
        
		// The cursor and the readable database are closed before returning; the strings already
		// copied into the list stay valid.
		crsor.close();				
		localDB.close();
		
		return codeTable;
	}
	
	/**
	 * Returns full bb_CodeTableVO rows rather than names only. When gubun is "ALL", a synthetic
	 * first entry is placed ahead of the database rows, for example 3 rows becoming 4 entries.
	 * Because the comparison is made on the literal, a null gubun simply skips that entry instead
	 * of throwing.
	 */
	@SuppressWarnings("unchecked")
	public static Collection getCodeTable(Context ctx, int c_codegbn, String gubun) {
		DBHelper mDbHelper = new DBHelper(ctx);
		DBHandler mDbHandler = DBHandler.open(ctx);		
		Collection<bb_CodeTableVO> codeTable = new ArrayList<bb_CodeTableVO>();
		codeTable.clear();
		
		SQLiteDatabase localDB = mDbHelper.getReadableDatabase();
		
		Cursor crsor = mDbHandler.selectCodeTable(c_codegbn);
		if ("ALL".equals(gubun)) {
			// The placeholder uses code 0, sort_gbn -1 and the name "전체" ("all"), so a caller can
			// tell it apart from real rows by code or sort value.
			bb_CodeTableVO codeTableVO = new bb_CodeTableVO();
			codeTableVO.codegbn = c_codegbn; 
			codeTableVO.code = 0L;
			codeTableVO.code_name = "전체";
			codeTableVO.sort_gbn = -1;			
			codeTable.add(codeTableVO);
		}
		
		if (crsor.getCount() > 0) {			
			crsor.moveToFirst();
	        do {
	        	bb_CodeTableVO codeTableVO = new bb_CodeTableVO();
	        	// Column order is taken as fixed: 0 is the group, 1 the code as a long, 2 the
	        	// display name, 3 the sort value.
	        	codeTableVO.codegbn = crsor.getInt(0); 
	        	codeTableVO.code = crsor.getLong(1);
	        	codeTableVO.code_name = crsor.getString(2);
	        	codeTableVO.sort_gbn = crsor.getInt(3) ;
	        	codeTable.add(codeTableVO);
	        } while(crsor.moveToNext());
		}
        
		crsor.close();				
		localDB.close();
		
		return codeTable;
	}
	
	//영수증출력방식 설정 다이얼로그
	public static boolean OpenDialogPrintOption(Context ctx, bb_ReceiptVO receiptVO) {
		boolean retVal = false;
			
		DialogPrintOption dlg;
		dlg = new DialogPrintOption(ctx, receiptVO);
        // The no-title feature is requested before show() and the window background is made fully
        // transparent, so only the dialog's own layout is visible.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Both cancel settings are enabled, so a touch outside or the back key dismisses the
        // dialog without any choice being made.
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        dlg.show();
                
        retVal = true;
			
		return retVal;
	}
	
	//영수증출력방식 설정 다이얼로그
	public static boolean OpenDialogPrintOption(Context ctx, ArrayList<bb_ReceiptVO> receiptVOlist) {
		boolean retVal = false;
			
		DialogPrintOption dlg;
		dlg = new DialogPrintOption(ctx, receiptVOlist);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        dlg.show();
                
        retVal = true;
			
		return retVal;
	}
	
	@SuppressWarnings("unchecked")
	public static Collection getPrinterList(Context context) {
		Collection<bb_PrintersVO> printersList = new ArrayList<bb_PrintersVO>();
		
		Context ctx = null;
		ctx=context;
		
    	mDialog = new AlertDialog.Builder(ctx);
		// Message.obtain() is used only as a holder for the number and payload; it is never sent
		// to a handler.
		Message msg = Message.obtain();
		
		StorageManager mSm = StorageManager.getInstance(ctx.getApplicationContext());
				
		List<NameValuePair> params = new ArrayList<NameValuePair>(3);
		params.add(new BasicNameValuePair("p1", mSm.getMcode()));
		params.add(new BasicNameValuePair("p2", mSm.getCccode()));
		params.add(new BasicNameValuePair("p3", mSm.getUcode()));
		
		// A positive return from CommunicateHTTPSync is treated as a received reply, and the
		// server's message number and data are stored. Anything else stores the system error
		// number and text instead, so arg1 is non-zero and obj carries the error description.
		if(SocketBase.CommunicateHTTPSync(new CommunicateVO(ctx, 
							mSm.getSessionKey(), 
							mSm.getServerURL(), 
							DefineForApi.APT_PRINTER_LIST, 
							params)) > 0) {
			GlobalLib.setRetMsg(msg
					, DefineForApi.APT_PRINTER_LIST
					, SocketBase.GetRecvMessageNo()
					, SocketBase.GetRecvData());
		} else {
			GlobalLib.setRetMsg(msg
					, DefineForApi.APT_PRINTER_LIST
					, SocketBase.GetSysErrorNo()
					, SocketBase.GetSysErrorMsg());
		}	
		
		// Only a zero result number leads to parsing; with any other number the method falls
		// through and returns the empty list it started with.
		if(msg.arg1 == 0) {
			try{
				printersList.clear();
				
				// The payload in msg.obj is parsed by GlobalLib.getObjects into bb_PrintersVO
				// instances; an exception from that call lands in the catch below, with the list
				// still empty.
				Collection<bb_PrintersVO> printers = GlobalLib.getObjects(bb_PrintersVO.class, (String)msg.obj);
				Object[] p = printers.toArray();
				if(p.length > 0) {
					// p only supplies the count; each element is taken by index from a fresh
					// toArray() of the same collection, so the order of the parsed payload is
					// kept.
					for(int i=0;i < p.length;i++) {
						printersList.add((bb_PrintersVO)printers.toArray()[i]); 
					}
				} 
			} catch(Exception e){
	        	GlobalLib.AlertDialog(mDialog, "프린터리스트 수신처리 실패 [" + e.getMessage() + "]");
	        }
			
		} 
		
		return printersList;
	}
	//------------------------- 프린터리스트 가져오기    --------------------- 끝
	
	@SuppressWarnings("unchecked")
	public static Collection getDeliveryGoList(Context context, String searchtext, int gbn) {
		Collection<bb_DeliveryGoVO> orderList = new ArrayList<bb_DeliveryGoVO>();
		
		Context ctx = null;
		ctx=context;
		
    	mDialog = new AlertDialog.Builder(ctx);
		Message msg = Message.obtain();
		
		StorageManager mSm = StorageManager.getInstance(ctx.getApplicationContext());
				
		List<NameValuePair> params = new ArrayList<NameValuePair>(5);
		params.add(new BasicNameValuePair("p1", mSm.getMcode()));
		params.add(new BasicNameValuePair("p2", mSm.getCccode()));
		params.add(new BasicNameValuePair("p3", mSm.getUcode()));
		params.add(new BasicNameValuePair("p4", searchtext));
		params.add(new BasicNameValuePair("p5", gbn + ""));
		
		if(SocketBase.CommunicateHTTPSync(new CommunicateVO(ctx, 
							mSm.getSessionKey(), 
							mSm.getServerURL(), 
							DefineForApi.APT_DELIVERYGO_LIST, 
							params)) > 0) {
			GlobalLib.setRetMsg(msg
					, DefineForApi.APT_DELIVERYGO_LIST
					, SocketBase.GetRecvMessageNo()
					, SocketBase.GetRecvData());
		} else {
			GlobalLib.setRetMsg(msg
					, DefineForApi.APT_DELIVERYGO_LIST
					, SocketBase.GetSysErrorNo()
					, SocketBase.GetSysErrorMsg());
		}	
		
		if(msg.arg1 == 0) {
			try{
				orderList.clear();
				
				Collection<bb_DeliveryGoVO> order = GlobalLib.getObjects(bb_DeliveryGoVO.class, (String)msg.obj);
				Object[] p = order.toArray();
				if(p.length > 0) {
					for(int i=0;i < p.length;i++) {
						orderList.add((bb_DeliveryGoVO)order.toArray()[i]); 
					}
				} 
			} catch(Exception e){
	        	GlobalLib.AlertDialog(mDialog, "배송리스트 수신처리 실패 [" + e.getMessage() + "]");
	        }
			
		} 
		
		return orderList;
	}
	//------------------------- 배송리스트 가져오기    --------------------- 끝	
	
	//-------------------------	영수증인쇄수 증가!    --------------------- 시작
	public static bb_ResultVO saveReceiptPrintCount(Context context, 
										bb_OrderVO  	myOrderVO) {
		bb_ResultVO result_msg = new bb_ResultVO();
		
		Context ctx = null;
		ctx=context;
		
		Message msg = Message.obtain();
    	
    	StorageManager mSm = StorageManager.getInstance(ctx.getApplicationContext());
		
		List<NameValuePair> params = new ArrayList<NameValuePair>(9);
		// Appending "" turns each value into text; a null field is therefore sent as the literal
		// "null" rather than being left out.
		params.add(new BasicNameValuePair("p1", mSm.getMcode()+""));
		params.add(new BasicNameValuePair("p2", mSm.getCccode()+""));
		params.add(new BasicNameValuePair("p3", mSm.getUcode()+""));
		// The order key and order number come from the passed order VO, while p1..p3 still come
		// from the stored codes.
		params.add(new BasicNameValuePair("p4", myOrderVO.ocodekey+""));
		params.add(new BasicNameValuePair("p5", myOrderVO.orderno+""));
		params.add(new BasicNameValuePair("p6", myOrderVO.print_customer+""));	//명세서
		params.add(new BasicNameValuePair("p7", myOrderVO.print_deliver+""));	//배송자
		params.add(new BasicNameValuePair("p8", myOrderVO.print_office+""));	//사무실
		
		if(SocketBase.CommunicateHTTPSync(new CommunicateVO(ctx, 
							mSm.getSessionKey(), 
							mSm.getServerURL(), 
							DefineForApi.APT_SAVE_RECEIPT_PRINT_COUNT, 
							params)) > 0) {
			GlobalLib.setRetMsg(msg
					, DefineForApi.APT_SAVE_RECEIPT_PRINT_COUNT
					, SocketBase.GetRecvMessageNo()
					, SocketBase.GetRecvData());
		} else {
			GlobalLib.setRetMsg(msg
					, DefineForApi.APT_SAVE_RECEIPT_PRINT_COUNT
					, SocketBase.GetSysErrorNo()
					, SocketBase.GetSysErrorMsg());
		}	    	
    	
    	if(msg.arg1 == 0) {
    		try{
    			result_msg = (bb_ResultVO)GlobalLib.getObjectOne(bb_ResultVO.class, (String)msg.obj);
        		// A zero error_no from the server gets the fixed message "완료 처리되었습니다" ("processing
        		// completed"), so callers can show error_msg in every case.
        		if(result_msg.error_no == 0) result_msg.error_msg = "완료 처리되었습니다";
        	} catch(Exception e){
    			result_msg.error_no = SocketBase.PE_USER_DEFINE;
            	result_msg.error_msg = "프린트출력체크 수신처리 실패 [" + e.getMessage() + "]";
        	}
    	} else {
    		// On a transport or server error the VO created at the top is returned, carrying arg1
    		// as error_no and the text in obj as error_msg.
    		result_msg.error_no = msg.arg1;
    		result_msg.error_msg = (String)msg.obj;
    	}

		return result_msg;
	}
	//-------------------------	영수증인쇄수 증가!    --------------------- 끝
	
	//------------------------- 사용자리스트 가져오기    --------------------- 시작
	@SuppressWarnings("unchecked")
	public static Collection getUserList(Context context) {
		// Calls the two-argument overload with "Y" as buse_all.
		return AppLibCom.getUserList(context, "Y");
	}
	
	@SuppressWarnings("unchecked")
	public static Collection getUserList(Context context, String buse_all) {
		Collection<bb_WorkTransferUserListVO> userList = new ArrayList<bb_WorkTransferUserListVO>();
		
		Context ctx = null;
		ctx=context;
		
    	mDialog = new AlertDialog.Builder(ctx);
		Message msg = Message.obtain();
		
		StorageManager mSm = StorageManager.getInstance(ctx.getApplicationContext());
				
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("p1", mSm.getMcode()));
		params.add(new BasicNameValuePair("p2", mSm.getCccode()));
		params.add(new BasicNameValuePair("p3", mSm.getUcode()));
		params.add(new BasicNameValuePair("p4", buse_all));
		
		if(SocketBase.CommunicateHTTPSync(new CommunicateVO(ctx, 
				mSm.getSessionKey(), 
				mSm.getServerURL(), 
				DefineForApi.API_USER_LIST, 
				params)) > 0) {
			GlobalLib.setRetMsg(msg
					, DefineForApi.API_USER_LIST
					, SocketBase.GetRecvMessageNo()
					, SocketBase.GetRecvData());
		} else {
			GlobalLib.setRetMsg(msg
					, DefineForApi.API_USER_LIST
					, SocketBase.GetSysErrorNo()
					, SocketBase.GetSysErrorMsg());
		}	
		
		if(msg.arg1 == 0) {
			try{
				userList.clear();
				
				Collection<bb_WorkTransferUserListVO> user = GlobalLib.getObjects(bb_WorkTransferUserListVO.class, (String)msg.obj);
				Object[] p = user.toArray();
				if(p.length > 0) {
					for(int i=0;i < p.length;i++) {
						userList.add((bb_WorkTransferUserListVO)user.toArray()[i]); 
					}
				} 
			} catch(Exception e){
	        	GlobalLib.AlertDialog(mDialog, "사용자리스트 수신처리 실패 [" + e.getMessage() + "]");
	        }
			
		} 
		
		return userList;
	}
	//------------------------- 사용자리스트 가져오기    --------------------- 끝	
	
	//------------------------- 버전체크    --------------------- 시작
	public static bb_CertifyVO CheckAppVersion(Context context) {
		bb_CertifyVO version_data = new bb_CertifyVO();
		
		Context ctx = null;
		ctx=context;
		
		Message msg = Message.obtain();
    	
    	StorageManager mSm = StorageManager.getInstance(ctx.getApplicationContext());
    	
    	// Both values are resource strings sent as text, so any comparison of versions is left to
    	// the server's reply.
    	String str_app_name = ctx.getResources().getString(R.string.app_version_name);
		String str_ver_code = ctx.getResources().getString(R.string.app_version);
		
		List<NameValuePair> params = new ArrayList<NameValuePair>(5);
		params.add(new BasicNameValuePair("p1", mSm.getMcode()+""));
		params.add(new BasicNameValuePair("p2", mSm.getCccode()+""));
		params.add(new BasicNameValuePair("p3", mSm.getUcode()+""));
		
		params.add(new BasicNameValuePair("p4", str_app_name));
		params.add(new BasicNameValuePair("p5", str_ver_code));
		
		if(SocketBase.CommunicateHTTPSync(new CommunicateVO(ctx, 
							mSm.getSessionKey(), 
							mSm.getServerURL(), 
							DefineForApi.APT_CHECK_APPVERSION, 
							params)) > 0) {
			GlobalLib.setRetMsg(msg
					, DefineForApi.APT_CHECK_APPVERSION
					, SocketBase.GetRecvMessageNo()
					, SocketBase.GetRecvData());
		} else {
			GlobalLib.setRetMsg(msg
					, DefineForApi.APT_CHECK_APPVERSION
					, SocketBase.GetSysErrorNo()
					, SocketBase.GetSysErrorMsg());
		}	    	
    	
    	if(msg.arg1 == 0) {
    		try{
    			version_data = (bb_CertifyVO)GlobalLib.getObjectOne(bb_CertifyVO.class, (String)msg.obj);
        		if(version_data.error_no == 0) version_data.error_msg = "완료 처리되었습니다";
        	} catch(Exception e){
    			version_data.error_no = SocketBase.PE_USER_DEFINE;
            	version_data.error_msg = "버전체크 수신처리 실패 [" + e.getMessage() + "]";
        	}
    	} else {
    		version_data.error_no = msg.arg1;
    		version_data.error_msg = (String)msg.obj;
    	}

		return version_data;
	}
	//------------------------- 버전체크    --------------------- 끝
	
	//------------------------- 비밀번호 변경    --------------------- 시작
	public static bb_ResultVO ChangePassWord(Context context, bb_ChangePassWordVO change_pw) {
		bb_ResultVO act_resultVO = new bb_ResultVO();

		Context ctx = null;
		ctx=context;
		
		Message msg = Message.obtain();
		
		StorageManager mSm = StorageManager.getInstance(ctx.getApplicationContext());
		
		List<NameValuePair> params = new ArrayList<NameValuePair>(6);
		
		params.add(new BasicNameValuePair("p1", change_pw.mcode + ""));
		params.add(new BasicNameValuePair("p2", change_pw.cccode + ""));
		params.add(new BasicNameValuePair("p3", change_pw.ucode + ""));
		
		// The current and new passwords are added as they are, without the +"" conversion used for
		// the codes above.
		params.add(new BasicNameValuePair("p4", change_pw.passwd_current));
		params.add(new BasicNameValuePair("p5", change_pw.passwd_new));
		
		if(SocketBase.CommunicateHTTPSync(new CommunicateVO(ctx, 
							mSm.getSessionKey(), 
							mSm.getServerURL(), 
							DefineForApi.APT_CHANGE_PASSWORD, 
							params)) > 0) {
			GlobalLib.setRetMsg(msg
					, DefineForApi.APT_CHANGE_PASSWORD
					, SocketBase.GetRecvMessageNo()
					, SocketBase.GetRecvData());
		} else {				
			GlobalLib.setRetMsg(msg
					, DefineForApi.APT_CHANGE_PASSWORD
					, SocketBase.GetSysErrorNo()
					, SocketBase.GetSysErrorMsg());
		}			
		
		if(msg.arg1 == 0) {
			try{
        		act_resultVO = (bb_ResultVO)GlobalLib.getObjectOne(bb_ResultVO.class, (String)msg.obj);    		  
        		// On success the server's message is replaced with "비밀번호가 변경되었습니다." ("the password
        		// has been changed").
        		if(act_resultVO.error_no == 0) act_resultVO.error_msg = "비밀번호가 변경되었습니다.";     		        		
        	} catch(Exception e){
        		act_resultVO.error_no = SocketBase.PE_USER_DEFINE;
        		act_resultVO.error_msg = "비밀번호변경 수신처리 실패 [" + e.getMessage() + "]";
        	}			
		} else {
			act_resultVO.error_no = msg.arg1;
        	act_resultVO.error_msg = (String)msg.obj;
		}	
		
		return act_resultVO;
	}
	//------------------------- 비밀번호 변경    --------------------- 끝	
	
	
	//------------------------- 문자메세지 발송    --------------------- 시작
	public static bb_SMSVO sendSMS(Context context, bb_SMSVO sms) {
		bb_SMSVO act_smsVO = new bb_SMSVO();

		Context ctx = null;
		ctx=context;
		
		Message msg = Message.obtain();
		
		StorageManager mSm = StorageManager.getInstance(ctx.getApplicationContext());
		
		List<NameValuePair> params = new ArrayList<NameValuePair>(3);
		
		params.add(new BasicNameValuePair("p1", sms.send_gbn + ""));
		params.add(new BasicNameValuePair("p2", sms.message + ""));
		
		// The mobile number is sent under the key p101 rather than p3, so the key names are not
		// consecutive here.
		params.add(new BasicNameValuePair("p101", sms.mobile + ""));
		
		if(SocketBase.CommunicateHTTPSync(new CommunicateVO(ctx, 
							mSm.getSessionKey(), 
							mSm.getServerURL(), 
							DefineForApi.APT_SEND_SMS, 
							params)) > 0) {
			GlobalLib.setRetMsg(msg
					, DefineForApi.APT_SEND_SMS
					, SocketBase.GetRecvMessageNo()
					, SocketBase.GetRecvData());
		} else {				
			GlobalLib.setRetMsg(msg
					, DefineForApi.APT_SEND_SMS
					, SocketBase.GetSysErrorNo()
					, SocketBase.GetSysErrorMsg());
		}			
		
		if(msg.arg1 == 0) {
			try{
        		act_smsVO = (bb_SMSVO)GlobalLib.getObjectOne(bb_SMSVO.class, (String)msg.obj);    		        		
        	} catch(Exception e){
        		act_smsVO.error_no = SocketBase.PE_USER_DEFINE;
            	act_smsVO.error_msg = "인증번호요청 수신처리 실패 [" + e.getMessage() + "]";
        	}			
		} else {
			act_smsVO.error_no = msg.arg1;
			act_smsVO.error_msg = (String)msg.obj;
		}	
		
		return act_smsVO;
	}
	//------------------------- 문자메세지 발송    --------------------- 끝	
	
	
	//------------------------- 회원가입 인증번호 요청    --------------------- 시작
	public static bb_SMSVO sendJoinSMSCertification(Context context, bb_SMSVO sms) {
		bb_SMSVO act_smsVO = new bb_SMSVO();

		Context ctx = null;
		ctx=context;
		
		Message msg = Message.obtain();
		
		StorageManager mSm = StorageManager.getInstance(ctx.getApplicationContext());
		
		List<NameValuePair> params = new ArrayList<NameValuePair>(3);
		
		// These values come from the passed VO, so this call does not depend on the stored codes;
		// the session key is still attached from storage.
		params.add(new BasicNameValuePair("p1", sms.mcode + ""));
		params.add(new BasicNameValuePair("p2", sms.cid + ""));
		params.add(new BasicNameValuePair("p3", sms.mobile + ""));
		
		if(SocketBase.CommunicateHTTPSync(new CommunicateVO(ctx, 
							mSm.getSessionKey(), 
							mSm.getServerURL(), 
							0, 
							params)) > 0) {
			GlobalLib.setRetMsg(msg
					, 0
					, SocketBase.GetRecvMessageNo()
					, SocketBase.GetRecvData());
		} else {				
			GlobalLib.setRetMsg(msg
					, 0
					, SocketBase.GetSysErrorNo()
					, SocketBase.GetSysErrorMsg());
		}			
		
		if(msg.arg1 == 0) {
			try{
        		act_smsVO = (bb_SMSVO)GlobalLib.getObjectOne(bb_SMSVO.class, (String)msg.obj);    		        		
        	} catch(Exception e){
        		act_smsVO.error_no = SocketBase.PE_USER_DEFINE;
            	act_smsVO.error_msg = "인증번호요청 수신처리 실패 [" + e.getMessage() + "]";
        	}			
		} else {
			act_smsVO.error_no = msg.arg1;
			act_smsVO.error_msg = (String)msg.obj;
		}	
		
		return act_smsVO;
	}
	//------------------------- 회원가입 인증번호 요청    --------------------- 끝
	
	//------------------------- 상품주문일자 가져오기    --------------------- 시작
	@SuppressWarnings("unchecked")
	public static Collection getOrderItemOrderDateList(Context context) {
		Collection<bb_OrderItemOrderDateListVO> list = new ArrayList<bb_OrderItemOrderDateListVO>();
		
		Context ctx = null;
		ctx=context;
		
    	mDialog = new AlertDialog.Builder(ctx);
		Message msg = Message.obtain();
		
		StorageManager mSm = StorageManager.getInstance(ctx.getApplicationContext());
				
		List<NameValuePair> params = new ArrayList<NameValuePair>(3);
		params.add(new BasicNameValuePair("p1", mSm.getMcode()));
		params.add(new BasicNameValuePair("p2", mSm.getCccode()));
		params.add(new BasicNameValuePair("p3", mSm.getUcode()));
		
		if(SocketBase.CommunicateHTTPSync(new CommunicateVO(ctx, 
				mSm.getSessionKey(), 
				mSm.getServerURL(), 
				DefineForApi.APT_ORDERITEM_ORDER_DATE_LIST, 
				params)) > 0) {
			GlobalLib.setRetMsg(msg
					, DefineForApi.APT_ORDERITEM_ORDER_DATE_LIST
					, SocketBase.GetRecvMessageNo()
					, SocketBase.GetRecvData());
		} else {
			GlobalLib.setRetMsg(msg
					, DefineForApi.APT_ORDERITEM_ORDER_DATE_LIST
					, SocketBase.GetSysErrorNo()
					, SocketBase.GetSysErrorMsg());
		}	
		
		if(msg.arg1 == 0) {
			try{
				list.clear();
				
				// Each parsed bb_OrderItemOrderDateListVO is copied in payload order; a parse
				// exception leaves the list empty and shows the alert.
				Collection<bb_OrderItemOrderDateListVO> orders = GlobalLib.getObjects(bb_OrderItemOrderDateListVO.class, (String)msg.obj);
				Object[] p = orders.toArray();
				if(p.length > 0) {
					for(int i=0;i < p.length;i++) {
						list.add((bb_OrderItemOrderDateListVO)orders.toArray()[i]); 
					}
				} 
			} catch(Exception e){
	        	GlobalLib.AlertDialog(mDialog, "품목 주문일자 수신처리 실패 [" + e.getMessage() + "]");
	        }
			
		} 
		
		return list;
	}
	//------------------------- 상품주문일자 가져오기    --------------------- 끝	
	
	//------------------------- 결제완료 구분 변경    --------------------- 시작
	public static bb_ResultVO saveIsPaied(Context context, String app_to_ocodekey, String is_paied) {
		bb_ResultVO result_msg = new bb_ResultVO();
		
		Context ctx = null;
		ctx=context;
		
		Message msg = Message.obtain();
    	
    	StorageManager mSm = StorageManager.getInstance(ctx.getApplicationContext());
		
		List<NameValuePair> params = new ArrayList<NameValuePair>(2);		
		params.add(new BasicNameValuePair("p1", app_to_ocodekey));
		params.add(new BasicNameValuePair("p2", is_paied));
		
		if(SocketBase.CommunicateHTTPSync(new CommunicateVO(ctx, 
							mSm.getSessionKey(), 
							mSm.getServerURL(), 
							DefineForApi.APT_SAVE_ISPAIED, 
							params)) > 0) {
			GlobalLib.setRetMsg(msg
					, DefineForApi.APT_SAVE_ISPAIED
					, SocketBase.GetRecvMessageNo()
					, SocketBase.GetRecvData());
		} else {
			GlobalLib.setRetMsg(msg
					, DefineForApi.APT_SAVE_ISPAIED
					, SocketBase.GetSysErrorNo()
					, SocketBase.GetSysErrorMsg());
		}	    	
    	
    	if(msg.arg1 == 0) {
    		try{
    			result_msg = (bb_ResultVO)GlobalLib.getObjectOne(bb_ResultVO.class, (String)msg.obj);    		        		
        		// A zero error_no gets the message "변경되었습니다." ("changed"); a non-zero server
        		// error_no keeps the server's own message.
        		if(result_msg.error_no == 0) result_msg.error_msg = "변경되었습니다.";
        	} catch(Exception e){
    			result_msg.error_no = SocketBase.PE_USER_DEFINE;
            	result_msg.error_msg = "결제완료구분 변경 수신처리 실패 [" + e.getMessage() + "]";
        	}
    	} else {
    		// Transport or server failures pass the number and text from setRetMsg straight
    		// through to the caller.
    		result_msg.error_no = msg.arg1;
    		result_msg.error_msg = (String)msg.obj;      		
    	}

		return result_msg;
	}
	//-------------------------	결제완료 구분 변경    --------------------- 끝	
} // public class AppLibCom {
