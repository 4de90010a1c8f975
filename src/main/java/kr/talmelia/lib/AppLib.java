/*
 * Static helpers that turn order numbers, status codes, dates, time slots, bank names and printer
 * codes into display text or list positions and back, and copy fields between the order value
 * objects. Most list lookups come in pairs: a switch from position to code and an if-chain from
 * code to position. The two sides must list the same entries in the same order, or a stored value
 * will come back at the wrong position. Two methods send a request through SocketBase and turn the
 * reply into a bb_ResultVO, and getBranchList reads branch rows from the local SQLite database.
 * The dialog openers all apply the same window setup before show(). The only shared mutable state
 * is the static mDialog builder, which getBranchList sets and the button-styling helpers use to
 * report errors.
 */
package kr.talmelia.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Message;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kr.talmelia.app.R;
import kr.talmelia.app.Setting;
import kr.talmelia.app.dialog.DialogOrder2Excel;
import kr.talmelia.app.dialog.DialogOrderInfo;
import kr.talmelia.app.dialog.DialogOrderOpen;
import kr.talmelia.app.dialog.DialogPacking;
import kr.talmelia.app.dialog.DialogPassWord;
import kr.talmelia.app.dialog.DialogPrintOption;
import kr.talmelia.app.dialog.DialogReceiptInfo;
import kr.talmelia.app.dialog.DialogSMS;
import kr.talmelia.app.vo.CommunicateVO;
import kr.talmelia.app.vo.bb_BranchVO;
import kr.talmelia.app.vo.bb_OrderListVO;
import kr.talmelia.app.vo.bb_OrderStatusVO;
import kr.talmelia.app.vo.bb_OrderVO;
import kr.talmelia.app.vo.bb_ReceiptVO;
import kr.talmelia.app.vo.bb_ResultVO;
import kr.talmelia.app.vo.bb_SMSVO;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppLib {
	public static final String DELIMETER = ",";
	
	public static final String DEALGBN_SALE = "S";						// 거래내역 매출
	public static final String DEALGBN_PURCHASE = "P";					// 거래내역 매입
	public static final String DEALGBN_CON_SALE = "T";					// 거래내역 배송 매출
	public static final String DEALGBN_CON_PURCHASE = "C";				// 거래내역 배송 매입
	
	/**
	 * These ints serve as case labels in getPrinterBrandName and as the results of getPrinterGbn.
	 * They must stay compile-time constants for the switch to compile, and their values match the
	 * positions getPrinterGbn accepts.
	 */
	public static final int PRINTER_SEWWOO = 0;							// 프린터 기종코드 (세우)
	public static final int PRINTER_BIXOLON = 1;						// 프린터 기종코드 (빅솔론)
	public static final int PRINTER_HOIN = 2;							// 프린터 기종코드 (호인)

	/**
	 * This builder is shared by every caller of the class. Only getBranchList assigns it, using
	 * the Context of that call. The SelectButtonOn/Off catch blocks report through whatever
	 * builder was stored last, so before any getBranchList call they pass the field's initial
	 * value.
	 */
	public static AlertDialog.Builder mDialog;
	/**
	 * 주문번호 표시
	 * @param orderno
	 * @return
	 */
	public static String getOerderNoDiaplay(String orderno) { return getOerderNoDiaplay(orderno, true); }

	/**
	 * This treats a part as missing when GlobalLib.IsNull(part, "") yields an empty string. With
	 * no postal code it returns the address alone, and with no address it returns the postal code
	 * alone. With both it returns them joined by one space, for example "06236" and "Main St 1"
	 * give "06236 Main St 1". Any exception gives "".
	 */
	public static String getAddrDiaplay(String postal, String addr) {
		try {
			String tempStr = "";
			if ("".equals(GlobalLib.IsNull(postal, ""))) {
				tempStr += GlobalLib.IsNull(addr, "");
			} else if ("".equals(GlobalLib.IsNull(addr, ""))) {
				tempStr += GlobalLib.IsNull(postal, "");
			} else {
				tempStr  = GlobalLib.IsNull(postal, "") + " " + GlobalLib.IsNull(addr, "");
			}
			return tempStr;
		} catch(Exception e) {
			return "";
		}
	}

	/**
	 * This reads the order number from index 6 onward and parses it as an int, which drops leading
	 * zeros. For the ten-character form built by String2Orderno, "2103150012" yields "No. 12", or
	 * "12" when hasNo is false. If GlobalLib.NullCheck returns true, the result is "". A number
	 * shorter than six characters or with a non-numeric tail raises inside the try, and the input
	 * is returned unchanged.
	 */
	public static String getOerderNoDiaplay(String orderno, boolean hasNo) {
		try {
			if (GlobalLib.NullCheck(orderno)) return "";
			return (hasNo ? "No. " : "") + String.valueOf(Integer.valueOf(orderno.substring(6, orderno.length()))); 
		} catch(Exception e) {
			return orderno;
		}
	}
	
	/**
	 * The first six characters are taken as a two-digit year, month and day, and "20" is prefixed,
	 * so "2103150012" becomes the date string "20210315". DateUtil supplies the weekday text, and
	 * the short number from getOerderNoDiaplay(orderno) is appended. The result looks like "2021년
	 * 03월 15일 (weekday) No. 12". Any parse or DateUtil failure returns the order number as given.
	 */
	public static String getOerderNoDiaplayK(String orderno) {
		try {
			if (GlobalLib.NullCheck(orderno)) return "";
			String orderDate = "20" + orderno.substring(0, 6);
			int year = Integer.valueOf(orderDate.substring(0,4));
			int month = Integer.valueOf(orderDate.substring(4,6));
			int day = Integer.valueOf(orderDate.substring(6,8));
			DateUtil dateUtil = new DateUtil(year, month, day);
			String dayOfWeek = dateUtil.getDayOfWeek();
			return orderDate.substring(0, 4) + "년 " + orderDate.substring(4, 6) + "월 " + orderDate.substring(6, 8) + "일 (" + dayOfWeek + ") " + getOerderNoDiaplay(orderno); 
		} catch(Exception e) {
			return orderno;
		}
	}
	
	/**
	 * 주문상태값 색상 반환
	 * @param status
	 * @return
	 */
	public static int getStatusColor(String status) {
		// The status must not be null, because equals is called on it. Unknown codes, including
		// "22" and "24", return 0, which as an Android color int is fully transparent.
		return (status.equals("10")?Color.CYAN:
			    status.equals("20")?Color.YELLOW:
			    status.equals("30")?Color.WHITE:
			    status.equals("40")?Color.RED:
			    status.equals("50")?Color.GREEN:
			    0);
	}
	/**
	 * 주문상태 명칭 반환
	 * @param status
	 * @return
	 */
	public static String getStatusName(String status) {
		// The code "00" and any unlisted code both give an empty label. The status must not be
		// null. This method knows "22" and "24", which getStatusColor and getStatusIndex do not.
		if (status.equals("00")) return "";
		return (status.equals("10")?"접수":
			    status.equals("20")?"진행중":
			    status.equals("22")?"포장":
			    status.equals("24")?"배송":
			    status.equals("30")?"완료":
			    status.equals("40")?"취소":
			    status.equals("50")?"보류":
			    "");
	}
	/**
	 * 주문상태 명칭으로 코드 반환
	 * @param status
	 * @return
	 */
	public static String getStatusCode(String status) {
		// This is a reverse lookup from a label to a code, so the label must match one of the
		// literals exactly. Any other label, including ones getStatusName can return such as "포장"
		// or "배송", gives "".
		return (status.equals("신규")?"10":
			    status.equals("진행중")?"20":
			    status.equals("완료")?"30":
			    status.equals("취소")?"40":
			    status.equals("보류")?"50":
			    "");
	}

	/**
	 * This keeps only the first two space-separated words of an address. For example "Seoul
	 * Gangnam-gu Yeoksam-dong 12" gives "Seoul Gangnam-gu". An address of one word, or an empty
	 * string (split yields one empty element), is returned whole after trim. An address made only
	 * of spaces splits to zero elements and trims to "". A null address throws, because split is
	 * called on it.
	 */
	public static String getCustomerAddr(String addr) {		
		String[] addrArray = addr.split(" ");
		String retAddr = "";
		switch(addrArray.length) {
		case 0 : case 1: 
			retAddr = addr; 
			break;
		case 2 : 
			retAddr = addrArray[0]+" "+addrArray[1];
			break;
		default:
			retAddr = addrArray[0]+" "+addrArray[1] + " ";
		}
		return retAddr.trim();
	}
	
	/**
	 * Constant-first equals makes a null status safe. The positions 0–4 match getStatusCode(int).
	 * An unknown or null status falls back to 0, which is the same position as "10".
	 */
	public static int getStatusIndex(String status) {
		return ("10".equals(status)?0:
			    "20".equals(status)?1:
			    "30".equals(status)?2:
			    "40".equals(status)?3:
			    "50".equals(status)?4:
			    0);
	}
	/**
	 * 주문유입채널 
	 * @param order_gbn
	 * @return
	 */
	public static String getOrderGbnName(String order_gbn) {
		// Only the single-letter channel codes W, B and K have labels, and anything else gives "".
		// A null code throws, because equals is called on it.
		return (order_gbn.equals("W")?"URL":
			    order_gbn.equals("B")?"밴드":
			    order_gbn.equals("K")?"카스":
			    "");
	}
	/**
	 * 일마감여부명 반환
	 * @param isClosed
	 * @return
	 */
	public static String getClosedName(String isClosed) {
		// Closed "Y" shows as "Y", open "N" shows as blank, and any other value shows as "N/A", so
		// blank means open rather than unknown.
		return (isClosed.equals("Y")?"Y":
			    isClosed.equals("N")?"":
			    "N/A");
	}
	/**
	 * This changes the buffer passed in and returns that same buffer, so calls can be chained or
	 * nested.
	 */
	public static StringBuffer addCRETURN(StringBuffer msg) {
    	msg.append("\n");
    	return msg;
	}
	

    /**
     * The times are compared as strings, which only orders them correctly when both sides are the
     * same fixed-width digit form as the HHmmss clock. With a start of "180000", an end of
     * "235959" and a current time of "190000", the result is tomorrow as yyyyMMdd. Both bounds are
     * exclusive, so at exactly "180000" today's value is kept. Outside the window the result is
     * GlobalLib.getToday() unchanged.
     */
    public static String getOrderDate(StorageManager sm) {
        String curTime = GlobalLib.getToday("HHmmss");
        String startTime = sm.getTimeFr();
        String endTime = sm.getTimeTo();
        String todey = GlobalLib.getToday();
        if (startTime.compareTo(curTime) < 0 && endTime.compareTo(curTime) > 0) {
            todey = GlobalLib.DateAdd(GlobalLib.getToday(), 1, "yyyyMMdd");
        }
        return todey;
    }

	/**
	 * 선택버튼 [ON] - 글자색/배경색
	 *   textview 
	 * @param context
	 * @param button
	 */
	public static void SelectButtonOn(Context context, TextView button) {
		// This is the TextView version. Because Button extends TextView, a Button held in a
		// TextView-typed variable gets this styling rather than the Button overload's.
		// setBackground exists only from API 16, so older devices take the setBackgroundDrawable
		// branch. A failure is reported through the shared mDialog builder instead of being
		// thrown.
		try {
			button.setTextColor(context.getResources().getColor(R.color.text_point));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				button.setBackground(context.getResources().getDrawable(R.drawable.optionbuttonon));
			} else {
				button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.optionbuttonon));
			}
		} catch(Exception e) {
			GlobalLib.AlertDialog(mDialog, "버튼처리 오류발생[" + e.toString() + "]");
		}
	}

	/**
	 * 선택버튼 [OFF] - 글자색/배경색
	 *   textview 
	 * @param context
	 * @param button
	 */
	public static void SelectButtonOff(Context context, TextView button) {
		// This is the counterpart of the TextView SelectButtonOn: the basic text color and the
		// optionbuttonoff drawable. It uses the same API 16 split and reports errors the same way.
		try {
			button.setTextColor(context.getResources().getColor(R.color.text_basic));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				button.setBackground(context.getResources().getDrawable(R.drawable.optionbuttonoff));
			} else {
				button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.optionbuttonoff));
			}
		} catch(Exception e) {
			GlobalLib.AlertDialog(mDialog, "버튼처리 오류발생[" + e.toString() + "]");
		}
	}
	/**
	 * 선택버튼 [ON] - 글자색/배경색
	 *   Button
	 * @param context
	 * @param button
	 */
	public static void SelectButtonOn(Context context, Button button) {
		// The Button overloads keep white text in both states and differ only in background. "On"
		// uses the roundrect_background_off drawable and "off" uses roundrect_background, so a
		// rename of either drawable must keep this pairing.
		try {
			button.setTextColor(context.getResources().getColor(R.color.white));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				button.setBackground(context.getResources().getDrawable(R.drawable.roundrect_background_off));
			} else {
				button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.roundrect_background_off));
			}
		} catch(Exception e) {
			GlobalLib.AlertDialog(mDialog, "버튼처리 오류발생[" + e.toString() + "]");
		}
	}

	/**
	 * 선택버튼 [OFF] - 글자색/배경색
	 *   Button
	 * @param context		컨텍스트
	 * @param button		버튼
	 */
	public static void SelectButtonOff(Context context, Button button) {
		// This mirrors the Button SelectButtonOn above, with roundrect_background as the resting
		// look.
		try {
			button.setTextColor(context.getResources().getColor(R.color.white));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				button.setBackground(context.getResources().getDrawable(R.drawable.roundrect_background));
			} else {
				button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.roundrect_background));
			}
		} catch(Exception e) {
			GlobalLib.AlertDialog(mDialog, "버튼처리 오류발생[" + e.toString() + "]");
		}
	}	

	/**
	 * Dialog - 영수증 정보
	 * @param context
	 * @return
	 */
	public static boolean OpenDialogReceiptInfo(Context context) {
		// Each dialog opener in this class follows the same sequence. It removes the title and
		// sets a transparent window background before show(), so only the dialog layout's own
		// drawing is visible. It also lets the back key close the dialog. The return value is
		// always true, and the method returns as soon as show() does, without waiting for the
		// user.
		DialogReceiptInfo dialogReceiptInfo = new DialogReceiptInfo(context);
		dialogReceiptInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogReceiptInfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogReceiptInfo.setCanceledOnTouchOutside(true);
		dialogReceiptInfo.setCancelable(true);
		dialogReceiptInfo.show();		
		return true;
	}

	/**
	 * Dialog - SMS
	 * @param context
	 * @return
	 */
	public static boolean OpenDialogSMS(Context context, String print_text, bb_SMSVO smsvo) {
		// The print text and SMS data go straight to DialogSMS. Tapping outside the dialog closes
		// it, just as the back key does.
		DialogSMS dialogSMS = new DialogSMS(context, print_text, smsvo);
		dialogSMS.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSMS.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogSMS.setCanceledOnTouchOutside(true);
		dialogSMS.setCancelable(true);
		dialogSMS.show();		
		return true;
	}
	
	/**
	 * Dialog - SMS
	 * @param context
	 * @return
	 */
	public static boolean OpenDialogSMS(Context context, bb_SMSVO smsvo) {
		// This is the same as the other SMS opener without the print text, leaving DialogSMS to
		// work from smsvo alone.
		DialogSMS dialogSMS = new DialogSMS(context, smsvo);
		dialogSMS.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSMS.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogSMS.setCanceledOnTouchOutside(true);
		dialogSMS.setCancelable(true);
		dialogSMS.show();		
		return true;
	}	
	/**
	 * Dialog - 출력옵션
	 * @param context
	 * @param vo
	 * @return
	 */
	public static boolean OpenDialogPrintOption(Context context, bb_ReceiptVO vo) {
		// There are three print-option openers that differ only in which DialogPrintOption
		// constructor they call: this one passes one receipt, the next passes an image URL with a
		// type, and the third passes a receipt list.
		DialogPrintOption dialogPrintOption = new DialogPrintOption(context, vo);
		dialogPrintOption.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogPrintOption.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogPrintOption.setCanceledOnTouchOutside(true);
		dialogPrintOption.setCancelable(true);
		dialogPrintOption.show();		
		return true;
	}
	/**
	 * Dialog - 출력옵션
	 * @param context
	 * @return
	 */
	public static boolean OpenDialogPrintOption(Context context, String image_url, int type) {
		// The type value is handed to DialogPrintOption uninterpreted; this method attaches no
		// meaning to it.
		DialogPrintOption dialogPrintOption = new DialogPrintOption(context, image_url, type);
		dialogPrintOption.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogPrintOption.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogPrintOption.setCanceledOnTouchOutside(true);
		dialogPrintOption.setCancelable(true);
		dialogPrintOption.show();		
		return true;
	}
	
	/**
	 * Dialog - 출력옵션
	 * @param context
	 * @param list
	 * @return
	 */
	public static boolean OpenDialogPrintOption(Context context, ArrayList<bb_ReceiptVO> list) {
		// The list is passed by reference, so changes the caller makes to it before the dialog
		// reads it can show up in the dialog.
		DialogPrintOption dialogPrintOption = new DialogPrintOption(context, list);
		dialogPrintOption.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogPrintOption.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogPrintOption.setCanceledOnTouchOutside(true);
		dialogPrintOption.setCancelable(true);
		dialogPrintOption.show();		
		return true;
	}	

	

	/**
	 * bb_OrderListVO -> bb_ReceiptVO 목록
	 * @param vo
	 * @return
	 */
	public static Collection OrderListVO2ReceiptVO(bb_OrderListVO vo) {
		// This wraps one list row as a one-element list of receipts, so it can feed the list
		// overload of OpenDialogPrintOption. Object fields are shared by reference, not copied.
		// Only the fields assigned here are carried into the receipt's orderVO. A field added to
		// bb_OrderListVO reaches receipts only if it is added here and in the list overload below.
		// The raw Collection return type means callers cast it themselves.
		ArrayList<bb_ReceiptVO> list = new ArrayList<bb_ReceiptVO>();
		bb_ReceiptVO rvo = new bb_ReceiptVO();
		rvo.orderVO.ocodekey	    	= vo.ocodekey;      // 주문 키
		rvo.orderVO.orderno			    = vo.orderno;       // 주문번호
		rvo.orderVO.ccodekey        	= vo.ccodekey;      // 사용자코드
		rvo.orderVO.order_date      	= vo.order_date;    // 주문일자
		rvo.orderVO.status          	= vo.status;        // 상태코드 - 10:접수, 20:진행중, 30:완료, 40:취소, 50:보류
		rvo.orderVO.delivery        	= vo.delivery;      // 배송완료
		rvo.orderVO.packing         	= vo.packing;       // 포장완료
		rvo.orderVO.delivery_gbn		= vo.delivery_gbn;  // 배송구분
		rvo.orderVO.cust_name		  	= vo.cust_name;     // 고객명
		rvo.orderVO.contents        	= vo.contents;      // 접수내용
		rvo.orderVO.mobile          	= vo.mobile;        // 핸드폰번호
		rvo.orderVO.damt        		= vo.damt;          // 상품금액
		rvo.orderVO.tamt        		= vo.tamt;          // 배송비
		rvo.orderVO.pay_gbn     		= vo.pay_gbn;       // 결제구분
		rvo.orderVO.postal        		= vo.postal;        // 우편번호
		rvo.orderVO.addr        		= vo.addr;          // 주소
		rvo.orderVO.addr2               = vo.addr2;          // 주소2
		rvo.orderVO.door_pw     		= vo.door_pw;       // 공동현관 비밀번호
		rvo.orderVO.branch      		= vo.branch;        // 지점명
		rvo.orderVO.pickup_time   		= vo.pickup_time;   // 수령시간
		rvo.orderVO.isrt_date        	= vo.isrt_date;     // 등록일시
		rvo.orderVO.isrt_user       	= vo.isrt_user;     // 등록자
		rvo.orderVO.update_date      	= vo.update_date;   // 수정일시
		rvo.orderVO.update_user     	= vo.update_user;   // 수정자
		rvo.orderVO.packing_start_time  = vo.packing_start_time;    // 포장 시작시간
		rvo.orderVO.packing_finish_time = vo.packing_finish_time;   // 포장 종료시간
		rvo.orderVO.delivery_start_time = vo.delivery_start_time;   // 배송 시작시간
		rvo.orderVO.delivery_finish_time= vo.delivery_finish_time;  // 배송 종료시간
		rvo.orderVO.ordernumber         = vo.ordernumber;    // 외부 주문번호
		rvo.orderVO.iscashreceipt       = vo.iscashreceipt; // 현금영수증 발행여부
		rvo.orderVO.ispaid              = vo.ispaid; // 실입금 여부
		rvo.orderVO.finbank             = vo.finbank; // 입금은행
		rvo.orderVO.finbank_time        = vo.finbank_time; // 입금시간
		list.add(rvo);		
		return list;	
	}
	
	/**
	 * bb_OrderListVO 목록 -> bb_ReceiptVO 목록
	 * @param vo
	 * @return
	 */
	public static Collection OrderListVO2ReceiptVO(ArrayList<bb_OrderListVO> vo) {
		// This gives the same per-row mapping as the single overload. The output keeps the input
		// order, one receipt per row, and an empty input gives an empty list. A null list throws
		// on size().
		ArrayList<bb_ReceiptVO> list = new ArrayList<bb_ReceiptVO>();
		for(int i = 0; i < vo.size(); i++) {
			bb_ReceiptVO rvo = new bb_ReceiptVO();
			rvo.orderVO.ocodekey	    	= vo.get(i).ocodekey;      // 주문 키
			rvo.orderVO.orderno			    = vo.get(i).orderno;       // 주문번호
			rvo.orderVO.ccodekey        	= vo.get(i).ccodekey;      // 사용자코드
			rvo.orderVO.order_date      	= vo.get(i).order_date;    // 주문일자
			rvo.orderVO.status          	= vo.get(i).status;        // 상태코드 - 10:접수, 20:진행중, 30:완료, 40:취소, 50:보류
			rvo.orderVO.delivery        	= vo.get(i).delivery;      // 배송완료
			rvo.orderVO.packing         	= vo.get(i).packing;       // 포장완료
			rvo.orderVO.delivery_gbn		= vo.get(i).delivery_gbn;  // 배송구분
			rvo.orderVO.cust_name		  	= vo.get(i).cust_name;     // 고객명
			rvo.orderVO.contents        	= vo.get(i).contents;      // 접수내용
			rvo.orderVO.mobile          	= vo.get(i).mobile;        // 핸드폰번호
			rvo.orderVO.damt        		= vo.get(i).damt;          // 상품금액
			rvo.orderVO.tamt        		= vo.get(i).tamt;          // 배송비
			rvo.orderVO.pay_gbn     		= vo.get(i).pay_gbn;       // 결제구분
			rvo.orderVO.postal        		= vo.get(i).postal;        // 우편번호
			rvo.orderVO.addr        		= vo.get(i).addr;          // 주소
			rvo.orderVO.addr2               = vo.get(i).addr2;          // 주소2
			rvo.orderVO.door_pw     		= vo.get(i).door_pw;       // 공동현관 비밀번호
			rvo.orderVO.branch      		= vo.get(i).branch;        // 지점명
			rvo.orderVO.pickup_time   		= vo.get(i).pickup_time;   // 수령시간
			rvo.orderVO.isrt_date        	= vo.get(i).isrt_date;     // 등록일시
			rvo.orderVO.isrt_user       	= vo.get(i).isrt_user;     // 등록자
			rvo.orderVO.update_date      	= vo.get(i).update_date;   // 수정일시
			rvo.orderVO.update_user     	= vo.get(i).update_user;   // 수정자
			rvo.orderVO.packing_start_time  = vo.get(i).packing_start_time;    // 포장 시작시간
			rvo.orderVO.packing_finish_time = vo.get(i).packing_finish_time;   // 포장 종료시간
			rvo.orderVO.delivery_start_time = vo.get(i).delivery_start_time;   // 배송 시작시간
			rvo.orderVO.delivery_finish_time= vo.get(i).delivery_finish_time;  // 배송 종료시간
			rvo.orderVO.ordernumber = vo.get(i).ordernumber;    // 외부 주문번호
			rvo.orderVO.iscashreceipt= vo.get(i).iscashreceipt; // 현금영수증 발행여부
			rvo.orderVO.ispaid = vo.get(i).ispaid; // 실입금 여부
			rvo.orderVO.finbank = vo.get(i).finbank; // 입금은행
			rvo.orderVO.finbank_time = vo.get(i).finbank_time; // 입금시간			
			list.add(rvo);		
		}
		return list;	
		
	}
	
	
	/**
	 * k101 형식포맷으로 표시
	 * 	 YYYYMMDD
	 * @param dateStr
	 * @return
	 */
	public static String DateFormatK101(String dateStr) {
		// Only exact eight-character input is formatted; any other length is returned untouched. A
		// null input throws here, because the length check sits outside the try. For example
		// "20210315" gives "03월 15일(" plus the weekday text from DateUtil plus ")". Non-digit
		// characters make Integer.valueOf throw, and the input is then returned.
		if (dateStr.length() != 8) return dateStr;
		try {
			int year = Integer.valueOf(dateStr.substring(0,4));
			int month = Integer.valueOf(dateStr.substring(4,6));
			int day = Integer.valueOf(dateStr.substring(6,8));
			DateUtil dateUtil = new DateUtil(year, month, day);
			String dayOfWeek = dateUtil.getDayOfWeek();
			return dateStr.substring(4,6) + "월 " + dateStr.substring(6, 8) + "일(" + dayOfWeek + ")";
		} catch(Exception e) {
			return dateStr;
		}
	}
	
	/**
	 * k102 형식포맷으로 표시
	 * 	 YYYYMMDD
	 * @param dateStr
	 * @return
	 */
	public static String DateFormatK102(String dateStr) {
		// This gives the same result as DateFormatK101 without the weekday, for example "20210315"
		// gives "03월 15일".
		if (dateStr.length() != 8) return dateStr;
		try {
			int year = Integer.valueOf(dateStr.substring(0,4));
			int month = Integer.valueOf(dateStr.substring(4,6));
			int day = Integer.valueOf(dateStr.substring(6,8));
			// 유효한 날짜인지 확인
			DateUtil dateUtil = new DateUtil(year, month, day);
			// The weekday text is discarded. The call is kept so that any exception DateUtil
			// raises for these numbers sends control to the catch, which returns the raw input.
			dateUtil.getDayOfWeek();
			return dateStr.substring(4,6) + "월 " + dateStr.substring(6, 8) + "일";
		} catch(Exception e) {
			return dateStr;
		}
	}
	
	/**
	 * k103 형식포맷으로 표시
	 * 	 YYYYMMDD
	 * @param dateStr
	 * @return
	 */
	public static String DateFormatK103(String dateStr) {
		// This keeps the year and uses dashes: "20210315" gives "2021-03-15(" plus the weekday
		// plus ")". The length and failure rules are the same as DateFormatK101.
		if (dateStr.length() != 8) return dateStr;
		try {
			int year = Integer.valueOf(dateStr.substring(0,4));
			int month = Integer.valueOf(dateStr.substring(4,6));
			int day = Integer.valueOf(dateStr.substring(6,8));
			DateUtil dateUtil = new DateUtil(year, month, day);
			String dayOfWeek = dateUtil.getDayOfWeek();
			return dateStr.substring(0,4) + "-" + dateStr.substring(4,6) + "-" + dateStr.substring(6, 8) + "(" + dayOfWeek + ")";
		} catch(Exception e) {
			return dateStr;
		}
	}

	/**
	 * Deal 거래구분 색상반환
	 * @param dealGbn
	 * @return
	 */
	public static int getDealGbnColor(String dealGbn) {
		return (dealGbn.equals("S") ? Color.RED
			 : dealGbn.equals("P") ? Color.BLUE
			 : dealGbn.equals("T") ? Color.RED
			 : dealGbn.equals("C") ? Color.BLUE
			 : dealGbn.equals("I") ? Color.RED
			 : dealGbn.equals("O") ? Color.BLUE
			 : 0);
	}
	
	/**
	 * 필드명에 따라 글자색 변경
	 * @param context
	 * @param fieldName
	 * @return
	 */
	public static int getWrapTextColor(Context context, String fieldName) {
		// The two listed field names get black text and every other name gets white, both taken
		// from color resources. Comparing from the literal side makes a null name fall through to
		// white.
		if ("노랑".equals(fieldName) || "하양".equals(fieldName)) {
			return context.getResources().getColor(R.color.sc_black);
		}
		return context.getResources().getColor(R.color.sc_white);
	}

	/**
	 * 영수증 출력체크 - 업데이트
	 * @param context
	 * @param order_vo
	 * @return
	 */
	public static bb_ResultVO saveReceiptPrintCount(Context context, bb_OrderVO order_vo) {
		// Eight form fields are sent, named p1 to p8: p1 to p3 from StorageManager, and p4 to p8
		// from the order, including its three print flags. Each value is turned into a string by
		// appending "", so a null field is sent as "null". The method waits on
		// SocketBase.CommunicateHTTPSync, so the calling thread is held for the whole exchange.
		bb_ResultVO vo = new bb_ResultVO();
		Message msg = Message.obtain();
		CommunicateVO cvo;
	
		StorageManager sm = StorageManager.getInstance(context.getApplicationContext());
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(9);
		nameValuePairs.add(new BasicNameValuePair("p1", sm.getMcode() + ""));
		nameValuePairs.add(new BasicNameValuePair("p2", sm.getCccode() + ""));
		nameValuePairs.add(new BasicNameValuePair("p3", sm.getUcode() + ""));
		nameValuePairs.add(new BasicNameValuePair("p4", order_vo.ocodekey + ""));
		nameValuePairs.add(new BasicNameValuePair("p5", order_vo.orderno + ""));
		nameValuePairs.add(new BasicNameValuePair("p6", order_vo.print_customer + ""));
		nameValuePairs.add(new BasicNameValuePair("p7", order_vo.print_deliver + ""));
		nameValuePairs.add(new BasicNameValuePair("p8", order_vo.print_office + ""));		
		cvo = new CommunicateVO(context, sm.getSessionKey(), sm.getServerURL(), DefineForApi.APT_SAVE_RECEIPT_PRINT_COUNT, nameValuePairs);
		// A positive return from the request means a reply arrived, and the server's message
		// number and body are stored. Otherwise SocketBase's error number and text are stored
		// instead. In both cases setRetMsg fills msg, which is then read through arg1 and obj.
		if (SocketBase.CommunicateHTTPSync(cvo) > 0) {
			GlobalLib.setRetMsg(msg, DefineForApi.APT_SAVE_RECEIPT_PRINT_COUNT, SocketBase.GetRecvMessageNo(), SocketBase.GetRecvData());
		} else {
			GlobalLib.setRetMsg(msg, DefineForApi.APT_SAVE_RECEIPT_PRINT_COUNT, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
		}
		// An arg1 of 0 is the only success path. There the body is parsed into a bb_ResultVO, and
		// the server's message is replaced with a fixed completion text when its error_no is 0. A
		// parse failure sets PE_USER_DEFINE with the exception text. Any non-zero arg1 is copied
		// with its message, so callers need only check vo.error_no.
		if (msg.arg1 == 0) {
			try {
				vo = (bb_ResultVO) GlobalLib.getObjectOne(bb_ResultVO.class, (String)msg.obj);
				if (vo.error_no == 0) {
					vo.error_msg = "완료 처리되었습니다";
				}
			} catch (Exception e) {
				vo.error_no = SocketBase.PE_USER_DEFINE;
				vo.error_msg = "프린트출력체크 수신처리 실패 [" + e.getMessage() + "]";
			}
		} else {
			vo.error_no = msg.arg1;
			vo.error_msg = (String) msg.obj;
		}		
		return vo;				
	}
	
	/**
	 * URL 공지 저장
	 * @param context
	 * @param urlComment
	 * @return
	 */
	public static bb_ResultVO saveUrlComment(Context context, String urlComment) {
		// This has the same request and reply handling as saveReceiptPrintCount, but sends four
		// fields: the three stored codes as p1 to p3 and the comment text as p4. A null comment is
		// sent as the string "null".
		bb_ResultVO vo = new bb_ResultVO();
		Message msg = Message.obtain();
		CommunicateVO cvo;
	
		StorageManager sm = StorageManager.getInstance(context.getApplicationContext());
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
		nameValuePairs.add(new BasicNameValuePair("p1", sm.getMcode() + ""));
		nameValuePairs.add(new BasicNameValuePair("p2", sm.getCccode() + ""));
		nameValuePairs.add(new BasicNameValuePair("p3", sm.getUcode() + ""));
		nameValuePairs.add(new BasicNameValuePair("p4", urlComment + ""));
		cvo = new CommunicateVO(context, sm.getSessionKey(), sm.getServerURL(), DefineForApi.APT_SAVE_URL_COMMENT, nameValuePairs);
		if (SocketBase.CommunicateHTTPSync(cvo) > 0) {
			GlobalLib.setRetMsg(msg, DefineForApi.APT_SAVE_URL_COMMENT, SocketBase.GetRecvMessageNo(), SocketBase.GetRecvData());
		} else {
			GlobalLib.setRetMsg(msg, DefineForApi.APT_SAVE_URL_COMMENT, SocketBase.GetSysErrorNo(), SocketBase.GetSysErrorMsg());
		}
		if (msg.arg1 == 0) {
			try {
				vo = (bb_ResultVO) GlobalLib.getObjectOne(bb_ResultVO.class, (String)msg.obj);
				if (vo.error_no == 0) {
					vo.error_msg = "완료 처리되었습니다";
				}
			} catch (Exception e) {
				vo.error_no = SocketBase.PE_USER_DEFINE;
				vo.error_msg = "URL 공지저장 수신처리 실패 [" + e.getMessage() + "]";
			}
		} else {
			vo.error_no = msg.arg1;
			vo.error_msg = (String) msg.obj;
		}		
		return vo;				
	}	
	
	/**
	 * 지점 가져오기
	 * @param context
	 * @param active_status
	 * @return
	 */
	public static Collection getBranchList(Context context, String active_status) {
		// This replaces the shared mDialog with a builder bound to this context, which the
		// button-styling helpers then report through. Rows come from DBHandler.selectBranch. The
		// database opened through DBHelper is the one closed afterwards. Any exception raises an
		// alert and returns the rows read so far, so an error can yield a partial or empty list.
		ArrayList<bb_BranchVO> list = new ArrayList<bb_BranchVO>();
		mDialog = new AlertDialog.Builder(context);
		bb_BranchVO vo;
		DBHelper   helper;
		SQLiteDatabase db = null;		
		DBHandler handler;
		try {
			helper  = new DBHelper(context);
			handler = DBHandler.open(context); 
			list.clear();
			
			db = helper.getReadableDatabase();
			Cursor cs = handler.selectBranch(active_status);
			// The count check is needed because a do-while would otherwise read a row from an
			// empty cursor. Column 1 holds text, and Integer.valueOf turns it into mcode. A
			// non-numeric value there ends the loop through the catch.
			if (cs.getCount() > 0) {
				cs.moveToFirst();
				do {
					vo = new bb_BranchVO();
					vo.seqno    	= cs.getInt(0);
					vo.mcode 	    = Integer.valueOf(cs.getString(1));
					vo.branch 	    = cs.getString(2);
					vo.active       = cs.getString(3);
					list.add(vo);
				} while(cs.moveToNext()) ;
			}
			cs.close();
			db.close();
		} catch(Exception e) {
			GlobalLib.AlertDialog(mDialog, e.toString());
		}
		return list;
	}
	
	/**
	 * 주문번호를 EAN8으로 반환
	 * @param orderno
	 * @return
	 */
	public static String OrderNo2EAN8(String orderno){
		// The four characters after the first (held as yymm) are matched against the 36 listed
		// values, which map in order to "01" through "36". Any unlisted value maps to "99". The
		// rest of the number from index 5 onward is appended. For example "O21030123" gives "15" +
		// "0123" = "150123". EAN82OrderNo reverses this table, so the two must change together. A
		// null or too-short number gives "".
		try {
			String yymm = orderno.substring(1,5);
			StringBuffer ean8 = new StringBuffer();
			if ("2001".equals(yymm)) { ean8.append("01"); }
			else if ("2002".equals(yymm)) { ean8.append("02"); }
			else if ("2003".equals(yymm)) { ean8.append("03"); }
			else if ("2004".equals(yymm)) { ean8.append("04"); }
			else if ("2005".equals(yymm)) { ean8.append("05"); }
			else if ("2006".equals(yymm)) { ean8.append("06"); }
			else if ("2007".equals(yymm)) { ean8.append("07"); }
			else if ("2008".equals(yymm)) { ean8.append("08"); }
			else if ("2009".equals(yymm)) { ean8.append("09"); }
			else if ("2010".equals(yymm)) { ean8.append("10"); }
			else if ("2011".equals(yymm)) { ean8.append("11"); }
			else if ("2012".equals(yymm)) { ean8.append("12"); }
			else if ("2101".equals(yymm)) { ean8.append("13"); }
			else if ("2102".equals(yymm)) { ean8.append("14"); }
			else if ("2103".equals(yymm)) { ean8.append("15"); }
			else if ("2104".equals(yymm)) { ean8.append("16"); }
			else if ("2105".equals(yymm)) { ean8.append("17"); }
			else if ("2106".equals(yymm)) { ean8.append("18"); }
			else if ("2107".equals(yymm)) { ean8.append("19"); }
			else if ("2108".equals(yymm)) { ean8.append("20"); }
			else if ("2109".equals(yymm)) { ean8.append("21"); }
			else if ("2110".equals(yymm)) { ean8.append("22"); }
			else if ("2111".equals(yymm)) { ean8.append("23"); }
			else if ("2112".equals(yymm)) { ean8.append("24"); }
			else if ("2201".equals(yymm)) { ean8.append("25"); }
			else if ("2202".equals(yymm)) { ean8.append("26"); }
			else if ("2203".equals(yymm)) { ean8.append("27"); }
			else if ("2204".equals(yymm)) { ean8.append("28"); }
			else if ("2205".equals(yymm)) { ean8.append("29"); }
			else if ("2206".equals(yymm)) { ean8.append("30"); }
			else if ("2207".equals(yymm)) { ean8.append("31"); }
			else if ("2208".equals(yymm)) { ean8.append("32"); }
			else if ("2209".equals(yymm)) { ean8.append("33"); }
			else if ("2210".equals(yymm)) { ean8.append("34"); }
			else if ("2211".equals(yymm)) { ean8.append("35"); }
			else if ("2212".equals(yymm)) { ean8.append("36"); }
			else { ean8.append("99"); }
			ean8.append(orderno.substring(5));
			return ean8.toString();
		} catch (Exception e){
			return "";
		}
	}
	
	/**
	 * EAN8 번호를 주문번호로 반환
	 * @param ean8
	 * @return
	 */
	public static String EAN82OrderNo(String ean8){
		// This is the inverse of OrderNo2EAN8. It writes "O", then the four characters for the
		// two-digit prefix, then everything after the prefix. For example "150123" gives "O2103" +
		// "0123" = "O21030123". The prefix "99" and any unlisted prefix become "0000", so such
		// numbers do not round-trip. Input shorter than two characters gives "".
		try {
			String cd = ean8.substring(0,2);
			StringBuffer orderno = new StringBuffer();
			orderno.append("O");
			if ("01".equals(cd)) { orderno.append("2001"); }
			else if ("02".equals(cd)) { orderno.append("2002"); }
			else if ("03".equals(cd)) { orderno.append("2003"); }
			else if ("04".equals(cd)) { orderno.append("2004"); }
			else if ("05".equals(cd)) { orderno.append("2005"); }
			else if ("06".equals(cd)) { orderno.append("2006"); }
			else if ("07".equals(cd)) { orderno.append("2007"); }
			else if ("08".equals(cd)) { orderno.append("2008"); }
			else if ("09".equals(cd)) { orderno.append("2009"); }
			else if ("10".equals(cd)) { orderno.append("2010"); }
			else if ("11".equals(cd)) { orderno.append("2011"); }
			else if ("12".equals(cd)) { orderno.append("2012"); }
			else if ("13".equals(cd)) { orderno.append("2101"); }
			else if ("14".equals(cd)) { orderno.append("2102"); }
			else if ("15".equals(cd)) { orderno.append("2103"); }
			else if ("16".equals(cd)) { orderno.append("2104"); }
			else if ("17".equals(cd)) { orderno.append("2105"); }
			else if ("18".equals(cd)) { orderno.append("2106"); }
			else if ("19".equals(cd)) { orderno.append("2107"); }
			else if ("20".equals(cd)) { orderno.append("2108"); }
			else if ("21".equals(cd)) { orderno.append("2109"); }
			else if ("22".equals(cd)) { orderno.append("2110"); }
			else if ("23".equals(cd)) { orderno.append("2111"); }
			else if ("24".equals(cd)) { orderno.append("2112"); }
			else if ("25".equals(cd)) { orderno.append("2201"); }
			else if ("26".equals(cd)) { orderno.append("2202"); }
			else if ("27".equals(cd)) { orderno.append("2203"); }
			else if ("28".equals(cd)) { orderno.append("2204"); }
			else if ("29".equals(cd)) { orderno.append("2205"); }
			else if ("30".equals(cd)) { orderno.append("2206"); }
			else if ("31".equals(cd)) { orderno.append("2207"); }
			else if ("32".equals(cd)) { orderno.append("2208"); }
			else if ("33".equals(cd)) { orderno.append("2209"); }
			else if ("34".equals(cd)) { orderno.append("2210"); }
			else if ("35".equals(cd)) { orderno.append("2211"); }
			else if ("36".equals(cd)) { orderno.append("2212"); }
			else { orderno.append("0000"); }
			
			orderno.append(ean8.substring(2));
			return orderno.toString();
		} catch (Exception e){
			return "";
		}
	}
	

	/**
	 * Dialog - 비밀번호입력창
	 * @param context			context	(null금지)
	 * @return
	 */
	public static boolean OpenDialogPassWord(Context context) {
		// This uses the shared opener setup; the password handling itself is inside
		// DialogPassWord.
		DialogPassWord dialogPassWord = new DialogPassWord(context);
		dialogPassWord.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogPassWord.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogPassWord.setCanceledOnTouchOutside(true);
		dialogPassWord.setCancelable(true);
		dialogPassWord.show();		
		return true;
	}
	
	
	/**
	 * Dialog - 포장
	 * @param context			context	(null금지)
	 * @return
	 */
	public static boolean OpenDialogPacking(Context context) {
		// This has the same setup as the other openers; DialogPacking receives only the context.
		DialogPacking dialogPacking = new DialogPacking(context);
		dialogPacking.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogPacking.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogPacking.setCanceledOnTouchOutside(true);
		dialogPacking.setCancelable(true);
		dialogPacking.show();		
		return true;
	}	
	
	/**
	 * Dialog - 주문정보 보기
	 * @param context	context	(null금지)
	 * @param orderno   orderno       
	 * @return
	 */
	public static boolean OpenDialogOrderInfo(Context context, String orderno) {
		// Unlike the other openers, both order-info dialogs ignore taps outside the window. Only
		// the back key or the dialog's own controls close them, which guards against losing the
		// view by a stray touch.
		DialogOrderInfo dialogOrderInfo = new DialogOrderInfo(context, orderno);
		dialogOrderInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogOrderInfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogOrderInfo.setCanceledOnTouchOutside(false);
		dialogOrderInfo.setCancelable(true);
		dialogOrderInfo.show();		
		return true;
	}	
	/**
	 * Dialog - 주문정보 보기
	 * @param context	context	(null금지)
	 * @param vo        주문정보
	 * @return
	 */
	public static boolean OpenDialogOrderInfo(Context context, bb_OrderVO vo) {
		// This is the same as the orderno overload, but hands the dialog an already loaded order
		// object.
		DialogOrderInfo dialogOrderInfo = new DialogOrderInfo(context, vo);
		dialogOrderInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogOrderInfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogOrderInfo.setCanceledOnTouchOutside(false);
		dialogOrderInfo.setCancelable(true);
		dialogOrderInfo.show();		
		return true;
	}
	
	/**
	 * bb_OrderListVO -> bb_OrderVO
	 * @param vo
	 * @return
	 */
	public static bb_OrderVO OrderListVO2OrderVO(bb_OrderListVO vo) {
		// This copies the fields of one list row into a new bb_OrderVO, sharing object fields by
		// reference. It carries more fields than OrderListVO2ReceiptVO, including order_gbn, tqty,
		// delivery_memo, tran_name, dgcode and deliveryno. OrderVO2OrderList is the reverse
		// mapping, so a new field should be added to both.
		bb_OrderVO rvo = new bb_OrderVO();
		rvo.ocodekey	    	= vo.ocodekey;      // 주문 키
		rvo.orderno			    = vo.orderno;       // 주문번호
		rvo.ccodekey        	= vo.ccodekey;      // 사용자코드
		rvo.order_date      	= vo.order_date;    // 주문일자
		rvo.status          	= vo.status;        // 상태코드 - 10:접수, 20:진행중, 30:완료, 40:취소, 50:보류
		rvo.delivery        	= vo.delivery;      // 배송완료
		rvo.packing         	= vo.packing;       // 포장완료
		rvo.order_gbn			= vo.order_gbn;     // 주문등록채널 - W:URL, B:밴드, K:카스
		rvo.delivery_gbn		= vo.delivery_gbn;  // 배송구분
		rvo.cust_name		  	= vo.cust_name;     // 고객명
		rvo.contents        	= vo.contents;      // 접수내용
		rvo.mobile          	= vo.mobile;        // 핸드폰번호
		rvo.damt        		= vo.damt;          // 상품금액
		rvo.tamt        		= vo.tamt;          // 배송비
		rvo.tqty        		= vo.tqty;          // 상품수량
		rvo.pay_gbn     		= vo.pay_gbn;       // 결제구분
		rvo.postal        	    = vo.postal;        // 우편번호
		rvo.addr        		= vo.addr;          // 주소
		rvo.addr2        	    = vo.addr2;          // 상세주소
		rvo.delivery_memo   	= vo.delivery_memo; // 배송메모
		rvo.tran_name     	    = vo.tran_name; // 배송사명
		rvo.cash_receipt     	= vo.cash_receipt; // 현금영수증
		rvo.uocode         		= vo.uocode; 		 // USER ORDERNO
		rvo.door_pw     		= vo.door_pw;       // 공동현관 비밀번호
		rvo.branch      		= vo.branch;        // 지점명
		rvo.pickup_time   		= vo.pickup_time;   // 수령시간
		rvo.isrt_date        	= vo.isrt_date;     // 등록일시
		rvo.isrt_user       	= vo.isrt_user;     // 등록자
		rvo.update_date      	= vo.update_date;   // 수정일시
		rvo.update_user     	= vo.update_user;   // 수정자
		rvo.packing_start_time  = vo.packing_start_time;    // 포장 시작시간
		rvo.packing_finish_time = vo.packing_finish_time;   // 포장 종료시간
		rvo.delivery_start_time = vo.delivery_start_time;   // 배송 시작시간
		rvo.delivery_finish_time= vo.delivery_finish_time;  // 배송 종료시간
		rvo.dgcode              = vo.dgcode;                // 배송업체용 고유번호
		rvo.deliveryno          = vo.deliveryno;           // 배송번호
		rvo.memo				= vo.memo;          // 메모
		rvo.uocode              = vo.uocode;          // 유저고유번호
		rvo.ordernumber         = vo.ordernumber;           // 외부 주문번호		
		rvo.iscashreceipt       = vo.iscashreceipt; // 현금영수증 발행여부
		rvo.ispaid              = vo.ispaid; // 실입금 여부
		rvo.finbank             = vo.finbank; // 입금은행
		rvo.finbank_time        = vo.finbank_time; // 입금시간				
		return rvo;		
	}
	
	/**
	 * bb_OrderVO -> bb_OrderListVO
	 * @param vo
	 * @return
	 */
	public static bb_OrderListVO OrderVO2OrderList(bb_OrderVO vo) {
		// This is the field-for-field reverse of OrderListVO2OrderVO. A row built here and
		// converted back carries the same listed values.
		bb_OrderListVO rvo = new bb_OrderListVO();
		rvo.ocodekey	    	= vo.ocodekey;      // 주문 키
		rvo.orderno			    = vo.orderno;       // 주문번호
		rvo.ccodekey        	= vo.ccodekey;      // 사용자코드
		rvo.order_date      	= vo.order_date;    // 주문일자
		rvo.status          	= vo.status;        // 상태코드 - 10:접수, 20:진행중, 30:완료, 40:취소, 50:보류
		rvo.delivery        	= vo.delivery;      // 배송완료
		rvo.packing         	= vo.packing;       // 포장완료
		rvo.order_gbn			= vo.order_gbn;     // 주문등록채널 - W:URL, B:밴드, K:카스
		rvo.delivery_gbn		= vo.delivery_gbn;  // 배송구분
		rvo.cust_name		  	= vo.cust_name;     // 고객명
		rvo.contents        	= vo.contents;      // 접수내용
		rvo.mobile          	= vo.mobile;        // 핸드폰번호
		rvo.damt        		= vo.damt;          // 상품금액
		rvo.tamt        		= vo.tamt;          // 배송비
		rvo.tqty        		= vo.tqty;          // 상품수량
		rvo.pay_gbn     		= vo.pay_gbn;       // 결제구분
		rvo.postal        	    = vo.postal;        // 우편번호
		rvo.addr        		= vo.addr;          // 주소
		rvo.addr2        	    = vo.addr2;          // 상세주소
		rvo.delivery_memo   	= vo.delivery_memo; // 배송메모
		rvo.tran_name     	    = vo.tran_name; // 배송사명
		rvo.cash_receipt     	= vo.cash_receipt; // 현금영수증
		rvo.uocode         		= vo.uocode; 		 // USER ORDERNO
		rvo.door_pw     		= vo.door_pw;       // 공동현관 비밀번호
		rvo.branch      		= vo.branch;        // 지점명
		rvo.pickup_time   		= vo.pickup_time;   // 수령시간
		rvo.isrt_date        	= vo.isrt_date;     // 등록일시
		rvo.isrt_user       	= vo.isrt_user;     // 등록자
		rvo.update_date      	= vo.update_date;   // 수정일시
		rvo.update_user     	= vo.update_user;   // 수정자
		rvo.packing_start_time  = vo.packing_start_time;    // 포장 시작시간
		rvo.packing_finish_time = vo.packing_finish_time;   // 포장 종료시간
		rvo.delivery_start_time = vo.delivery_start_time;   // 배송 시작시간
		rvo.delivery_finish_time= vo.delivery_finish_time;  // 배송 종료시간
		rvo.dgcode              = vo.dgcode;                // 배송업체용 고유번호
		rvo.deliveryno          = vo.deliveryno;           // 배송번호
		rvo.memo				= vo.memo;          // 메모
		rvo.uocode              = vo.uocode;          // 유저고유번호		
		rvo.ordernumber         = vo.ordernumber;           // 외부 주문번호
		rvo.iscashreceipt       = vo.iscashreceipt; // 현금영수증 발행여부
		rvo.ispaid              = vo.ispaid; // 실입금 여부
		rvo.finbank             = vo.finbank; // 입금은행
		rvo.finbank_time        = vo.finbank_time; // 입금시간				
		return rvo;		
	}	
	
	/**
	 * bb_OrderListVO -> bb_OrderStatusVO
	 * @param vo
	 * @return
	 */
	public static bb_OrderStatusVO toOrderStatus(bb_OrderListVO vo) {
		// Only the three progress fields are copied: status, packing and delivery. They are the
		// parts of an order that bb_OrderStatusVO holds.
		bb_OrderStatusVO status = new bb_OrderStatusVO();
		status.status = vo.status;       
		status.packing = vo.packing;      
		status.delivery = vo.delivery;    
		return status;
				
	}
	
	
	/**
	 * bb_OrderVO -> bb_OrderStatusVO
	 * @param vo
	 * @return
	 */
	public static bb_OrderStatusVO toOrderStatus(bb_OrderVO vo) {
		// This gives the same three-field copy for a full order object.
		bb_OrderStatusVO status = new bb_OrderStatusVO();
		status.status = vo.status;       
		status.packing = vo.packing;      
		status.delivery = vo.delivery;    
		return status;
				
	}
	/**
	 * Dialog - OrderOpen
	 * @param context	context	(null금지)
	 * @return
	 */
	public static boolean OpenDialogOrderOpen(Context context) {
		// This has the same setup as the other openers; DialogOrderOpen receives only the context.
		DialogOrderOpen dialogOrderOpen = new DialogOrderOpen(context);
		dialogOrderOpen.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogOrderOpen.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogOrderOpen.setCanceledOnTouchOutside(true);
		dialogOrderOpen.setCancelable(true);
		dialogOrderOpen.show();		
		return true;
	}

	/**
	 * Dialog - Order DB to excel
	 * @param context	context	(null금지)
	 * @param name		엑셀코드명
	 * @param nameValuePairs  Parameters
	 * @return
	 */
	public static boolean OpenDialogOrder2Excel(Context context, String name, ArrayList<bb_OrderListVO> orderListVO, List<NameValuePair> nameValuePairs) {
		// The order list and the request parameters are handed over as references. The dialog
		// works on the caller's objects rather than on copies made here.
		DialogOrder2Excel dialogOrder2Excel = new DialogOrder2Excel(context, name, orderListVO, nameValuePairs);
		dialogOrder2Excel.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogOrder2Excel.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogOrder2Excel.setCanceledOnTouchOutside(true);
		dialogOrder2Excel.setCancelable(true);
		dialogOrder2Excel.show();		
		return true;
	}

	/**
	 * 환경설정 Activity Open
	 * @param context
	 * @param caller_activity
	 */
	public static void OpenSetting(Context context, String caller_activity) {
		// REORDER_TO_FRONT brings an existing Setting activity forward instead of stacking a new
		// one. CALLED_BY tells it which screen opened it. Because FLAG_ACTIVITY_NEW_TASK is not
		// added, the context should be an Activity, since Android refuses this start from other
		// contexts.
		Intent intentSetting = new Intent(context, Setting.class);
		intentSetting.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intentSetting.putExtra("CALLED_BY", caller_activity);
		context.startActivity(intentSetting);
	}

	/**
	 * 사용여부 인덱스값 반환
	 * @param active
	 * @return
	 */
	public static int getActiveIndex(String active) {
		// This is the inverse of getActive: "Y" gives 0 and "N" gives 1. Null and unknown values
		// also give 0, the same position as "Y".
		int idx = 0;
		if ("Y".equals(active)) {
			idx = 0;
		} else if ("N".equals(active)) {
			idx = 1;
		} 
		return idx;
	}
	
	/**
	 * 사용여부 명칭 반환
	 * @param active
	 * @return
	 */
	public static String getActiveName(String active) {
		// Only "Y" and "N" have labels; null and anything else give an empty label.
		String activeName = "";
		if ("Y".equals(active)) {
			activeName = "사용";
		} else if ("N".equals(active)) {
			activeName = "미사용";
		} 
		return activeName;
	}
	

	/**
	 * 주문마감시간 인덱스값 반환
	 * @param expire_time
	 * @return
	 */
	public static int getExpireTimeIndex(String expire_time) {
		// This maps "0700" to "2400" onto positions 0 to 17, matching getExpireTime(int). An
		// unknown time falls back to 0, the same as "0700".
		int idx = 0;
		if ("0700".equals(expire_time)) {
			idx = 0;
		} else if ("0800".equals(expire_time)) {
			idx = 1;
		} else if ("0900".equals(expire_time)) {
			idx = 2;
		} else if ("1000".equals(expire_time)) {
			idx = 3;
		} else if ("1100".equals(expire_time)) {
			idx = 4;
		} else if ("1200".equals(expire_time)) {
			idx = 5;
		} else if ("1300".equals(expire_time)) {
			idx = 6;
		} else if ("1400".equals(expire_time)) {
			idx = 7;
		} else if ("1500".equals(expire_time)) {
			idx = 8;
		} else if ("1600".equals(expire_time)) {
			idx = 9;
		} else if ("1700".equals(expire_time)) {
			idx = 10;
		} else if ("1800".equals(expire_time)) {
			idx = 11;
		} else if ("1900".equals(expire_time)) {
			idx = 12;
		} else if ("2000".equals(expire_time)) {
			idx = 13;
		} else if ("2100".equals(expire_time)) {
			idx = 14;
		} else if ("2200".equals(expire_time)) {
			idx = 15;
		} else if ("2300".equals(expire_time)) {
			idx = 16;
		} else if ("2400".equals(expire_time)) {
			idx = 17;
		}
		return idx;
	}
	
	/**
	 * 주문마감시간 표시명으로 인덱스값 반환
	 * @param expire_time
	 * @return
	 */
	public static int getExpireTimeDisplay(String expire_time) {
		// This takes the display label rather than the code, using the same 0 to 17 positions.
		// Labels must match exactly, including the space before single-digit hours ("오전 7시") and
		// its absence for two-digit ones ("오전10시"). Any mismatch returns 0.
		int idx = 0;
		if ("오전 7시".equals(expire_time)) {
			idx = 0;
		} else if ("오전 8시".equals(expire_time)) {
			idx = 1;
		} else if ("오전 9시".equals(expire_time)) {
			idx = 2;
		} else if ("오전10시".equals(expire_time)) {
			idx = 3;
		} else if ("오전11시".equals(expire_time)) {
			idx = 4;
		} else if ("오전12시".equals(expire_time)) {
			idx = 5;
		} else if ("오후 1시".equals(expire_time)) {
			idx = 6;
		} else if ("오후 2시".equals(expire_time)) {
			idx = 7;
		} else if ("오후 3시".equals(expire_time)) {
			idx = 8;
		} else if ("오후 4시".equals(expire_time)) {
			idx = 9;
		} else if ("오후 5시".equals(expire_time)) {
			idx = 10;
		} else if ("오후 6시".equals(expire_time)) {
			idx = 11;
		} else if ("오후 7시".equals(expire_time)) {
			idx = 12;
		} else if ("오후 8시".equals(expire_time)) {
			idx = 13;
		} else if ("오후 9시".equals(expire_time)) {
			idx = 14;
		} else if ("오후10시".equals(expire_time)) {
			idx = 15;
		} else if ("오후11시".equals(expire_time)) {
			idx = 16;
		} else if ("오후12시".equals(expire_time)) {
			idx = 17;
		}
		return idx;
	}	
	
	/**
	 * 픽업시간 인덱스값 반환
	 * @param pickUpTime
	 * @return
	 */
	public static int getPickUpTimeIndex(String pickUpTime) {
		// Pickup slots run hourly from "0800" to "2000" as positions 0 to 12, the reverse of
		// getPickUpTime. An unknown time returns 0.
		int idx = 0;
		if ("0800".equals(pickUpTime)) {
			idx = 0;
		} else if ("0900".equals(pickUpTime)) {
			idx = 1;
		} else if ("1000".equals(pickUpTime)) {
			idx = 2;
		} else if ("1100".equals(pickUpTime)) {
			idx = 3;
		} else if ("1200".equals(pickUpTime)) {
			idx = 4;
		} else if ("1300".equals(pickUpTime)) {
			idx = 5;
		} else if ("1400".equals(pickUpTime)) {
			idx = 6;
		} else if ("1500".equals(pickUpTime)) {
			idx = 7;
		} else if ("1600".equals(pickUpTime)) {
			idx = 8;
		} else if ("1700".equals(pickUpTime)) {
			idx = 9;
		} else if ("1800".equals(pickUpTime)) {
			idx = 10;
		} else if ("1900".equals(pickUpTime)) {
			idx = 11;
		} else if ("2000".equals(pickUpTime)) {
			idx = 12;
		}
		return idx;
	}	
	/**
	 * 픽업시간 표시명 반환
	 * @param pickUpTime
	 * @return
	 */
	public static String getPickUpTimeDisplay(String pickUpTime) {
		// Slots up to "1200" show as bare hours, for example "0900" gives "9시". From "1300" the
		// label uses the "오후" prefix with a 12-hour number, so "1500" gives "오후 3시". Times outside
		// the thirteen slots give "".
		String s = "";
		if ("0800".equals(pickUpTime)) {
			s = "8시";
		} else if ("0900".equals(pickUpTime)) {
			s = "9시";
		} else if ("1000".equals(pickUpTime)) {
			s = "10시";
		} else if ("1100".equals(pickUpTime)) {
			s = "11시";
		} else if ("1200".equals(pickUpTime)) {
			s = "12시";
		} else if ("1300".equals(pickUpTime)) {
			s = "오후 1시";
		} else if ("1400".equals(pickUpTime)) {
			s = "오후 2시";
		} else if ("1500".equals(pickUpTime)) {
			s = "오후 3시";
		} else if ("1600".equals(pickUpTime)) {
			s = "오후 4시";
		} else if ("1700".equals(pickUpTime)) {
			s = "오후 5시";
		} else if ("1800".equals(pickUpTime)) {
			s = "오후 6시";
		} else if ("1900".equals(pickUpTime)) {
			s = "오후 7시";
		} else if ("2000".equals(pickUpTime)) {
			s = "오후 8시";
		} 
		return s;
	}	
	
	/**
	 * 지점명으로 인덱스 가져오기
	 * @param branch
	 * @return
	 */
	public static int getBranchIndex(String branch, ArrayList<bb_BranchVO> list) {
		// This returns the position of the first entry whose name equals branch. When nothing
		// matches it returns 0, which cannot be told apart from a match on the first entry. A null
		// branch throws once the list has an entry.
		for(int i = 0; i < list.size(); i++) {
			if (branch.equals(list.get(i).branch)) return i;
		}
		return 0;
	}	
	
	/**
	 * 현재로부터 몇분 전인지 반환
	 * @param orderDate
	 * @param orderTime
	 * @return
	 */
	public static String getBeforeTime(String orderDate, String orderTime) {
		// GlobalLib.diffOfTime supplies a count of minutes, and the loop moves whole hours out of
		// it. For example, 135 minutes leaves 15 after two passes and gives "2시간 15분 전", while 45
		// gives "45분 전". A negative count skips the loop and is shown as minutes. Any exception
		// gives "".
		try {
			String befoerTime = "";
			long min = GlobalLib.diffOfTime(orderDate, orderTime);
			int hour = 0;
			while (min >= 60) {
				min -= 60; hour += 1;
			}
			if (hour == 0) {
				befoerTime = min + "분 전";
			} else {
				befoerTime = hour + "시간 " + min + "분 전";
			}
			return befoerTime;
		} catch(Exception e) {
			return "";
		}				
	}	
	
	/**
	 * 주문상태전체 인덱스값 반환
	 * @param order_status_all
	 * @return
	 */
	public static int getOrderStatusAllIndex(String order_status_all) {
		// This maps "" and the codes "00", "10", "22", "24", "30" and "40" onto positions 0 to 6,
		// the exact reverse of getOrderStatusAll(int). An unknown or null code returns 0, the same
		// as "".
		int idx = 0;
		if ("".equals(order_status_all) ) {
			idx = 0;
		} else if ("00".equals(order_status_all) ) {
			idx = 1;
		} else if ("10".equals(order_status_all) ) {
			idx = 2;
		} else if ("22".equals(order_status_all) ) {
			idx = 3;
		} else if ("24".equals(order_status_all) ) {
			idx = 4;
		} else if ("30".equals(order_status_all) ) {
			idx = 5;
		} else if ("40".equals(order_status_all) ) {
			idx = 6;
		} 
		return idx;
	}		
	
	/**
	 * 인덱스값 반환
	 * @param codeArray
	 * @param code
	 * @return
	 */
	public static int getCodeIndex(List<String> codeArray, String code) {
		// This returns the first position whose entry equals code, or 0 when none does, so a miss
		// selects the first item. A null code throws once the list has an entry.
		for(int i = 0; i < codeArray.size(); i++) {
			if (code.equals(codeArray.get(i))) return i;
		}
		return 0;
	}	
	
	/**
	 * 문자,숫자 주문번호로 반환
	 * @param orderDate
	 * @param seq
	 * @return
	 */
	public static String String2Orderno(String orderDate, String seq) {
		// A ten-character sequence is taken to be a full order number already and is returned as
		// is. Otherwise the dashes are removed from the date and its first two characters dropped,
		// so "2021-03-15" gives "210315". The sequence's int value formatted by
		// GlobalLib.StrFormatL with "0" and 4 is then appended. That yields the form
		// getOerderNoDiaplay reads from index 6. A non-numeric sequence or a short date gives "".
		try {
			if (seq.length() == 10) {
				return seq;
			} else {
				return orderDate.replace("-", "").substring(2) + GlobalLib.StrFormatL(Integer.valueOf(seq), "0", 4);
			} 
		} catch (Exception e){
			return "";
		}
	}
	
	/**
	 * 은행명 인덱스값 반환
	 * @param bank_name
	 * @return
	 */
	public static int getBankNameIndex(String bank_name) {
		// Position 0 is the "선택하세요" prompt, and the twenty labels occupy positions 0 to 19 in the
		// same order as getBankCode. A name not in the list, or null, returns 0, so it shows as
		// the prompt.
		int idx = 0;
		if ("선택하세요".equals(bank_name) ) {
			idx = 0;
		} else if ("경남은행".equals(bank_name) ) {
			idx = 1;
		} else if ("광주은행".equals(bank_name) ) {
			idx = 2;
		} else if ("국민은행".equals(bank_name) ) {
			idx = 3;
		} else if ("기업은행".equals(bank_name) ) {
			idx = 4;
		} else if ("농협은행".equals(bank_name) ) {
			idx = 5;
		} else if ("대구은행".equals(bank_name) ) {
			idx = 6;
		} else if ("부산은행".equals(bank_name) ) {
			idx = 7;
		} else if ("산업은행".equals(bank_name) ) {
			idx = 8;
		} else if ("새마을금고".equals(bank_name) ) {
			idx = 9;
		} else if ("수협은행".equals(bank_name) ) {
			idx = 10;
		} else if ("신한은행".equals(bank_name) ) {
			idx = 11;
		} else if ("신협은행".equals(bank_name) ) {
			idx = 12;
		} else if ("씨티은행".equals(bank_name) ) {
			idx = 13;
		} else if ("우리은행".equals(bank_name) ) {
			idx = 14;
		} else if ("우체국".equals(bank_name) ) {
			idx = 15;
		} else if ("전북은행".equals(bank_name) ) {
			idx = 16;
		} else if ("제주은행".equals(bank_name) ) {
			idx = 17;
		} else if ("KEB하나은행".equals(bank_name) ) {
			idx = 18;
		} else if ("SC은행".equals(bank_name) ) {
			idx = 19;
		}
		return idx;
	}	
	
	/**
	 * 은행 명칭 반환
	 * @param idx
	 * @return
	 */
	public static String getBankCode(int idx) {
		// This is the inverse of getBankNameIndex over positions 0 to 19. Position 0 gives the
		// prompt text, not a bank, and any position outside the range gives "".
		String bankCode = "";
		switch(idx) {
		case 0 : bankCode = "선택하세요"; break;
		case 1 : bankCode = "경남은행"; break;
		case 2 : bankCode = "광주은행"; break;
		case 3 : bankCode = "국민은행"; break;
		case 4 : bankCode = "기업은행"; break;
		case 5 : bankCode = "농협은행"; break;
		case 6 : bankCode = "대구은행"; break;
		case 7 : bankCode = "부산은행"; break;
		case 8 : bankCode = "산업은행"; break;
		case 9 : bankCode = "새마을금고"; break;
		case 10 : bankCode = "수협은행"; break;
		case 11 : bankCode = "신한은행"; break;
		case 12 : bankCode = "신협은행"; break;
		case 13 : bankCode = "씨티은행"; break;
		case 14 : bankCode = "우리은행"; break;
		case 15 : bankCode = "우체국"; break;
		case 16 : bankCode = "전북은행"; break;
		case 17 : bankCode = "제주은행"; break;
		case 18 : bankCode = "KEB하나은행"; break;
		case 19 : bankCode = "SC은행"; break;
		}
		return bankCode;
	}			
	
	/**
	 * 사용여부 코드 반환
	 * @param idx
	 * @return
	 */
	public static String getActive(int idx) {
		// 0 gives "Y" and 1 gives "N". Every other position, including negatives, also gives "Y",
		// so an unset selection defaults to active.
		String code = "";
		switch(idx) {
		case 0 : code = "Y"; break;
		case 1 : code = "N"; break;
		default : code = "Y"; break;
		}
		return code;
	}	
	
	/**
	 * 인덱스값에 따른 계좌구분 반환
	 * @param idx
	 * @return
	 */
	public static String getAccountType(int idx) {
		// 0 gives "개인" and 1 gives "법인". Any other position falls back to "개인".
		String type = "";
		switch(idx) {
		case 0 : type = "개인"; break;
		case 1 : type = "법인"; break;
		default : type = "개인"; break;
		}
		return type;
	}	
	
	/**
	 * 주문상태전체 코드 반환
	 * @param idx
	 * @return
	 */
	public static String getOrderStatusAll(int idx) {
		// This is the reverse of getOrderStatusAllIndex. Position 0 and any out-of-range position
		// give "".
		String order_status_all = "";
		switch(idx) {
		case 0 : order_status_all = ""; break;
		case 1 : order_status_all = "00"; break;
		case 2 : order_status_all = "10"; break;
		case 3 : order_status_all = "22"; break;
		case 4 : order_status_all = "24"; break;
		case 5 : order_status_all = "30"; break;
		case 6 : order_status_all = "40"; break;
		default : order_status_all = ""; break;
		}
		return order_status_all;
	}	
	
	/**
	 * 주문상태 idx
	 *   0 : "10" (신규)
	 *   1 : "20" (진행중)
	 *   2 : "30" (완료)
	 *   3 : "40" (취소)
	 *   4 : "50" (보류)
	 * @param idx
	 * @return
	 */
	public static String getStatusCode(int idx) {
		// Positions 0 to 4 give codes "10" to "50" in steps of ten, the reverse of getStatusIndex.
		// An unknown position gives "10".
		String status_code = "";
		switch(idx) {
		case 0 : status_code = "10"; break;
		case 1 : status_code = "20"; break;
		case 2 : status_code = "30"; break;
		case 3 : status_code = "40"; break;
		case 4 : status_code = "50"; break;
		default : status_code = "10"; break;
		}
		return status_code;
	}	
	
	/**
	 * 거래장부 상태코드 반환
	 * @param idx
	 * @return
	 */
	public static String getDealBookListStatusCode(int idx) {
		// 0 gives "", 1 gives "10" and 2 gives "30". Other positions also give "".
		String status_code = "";
		switch(idx) {
		case 0 : status_code = ""; break;
		case 1 : status_code = "10"; break;
		case 2 : status_code = "30"; break;
		default : status_code = ""; break;
		}
		return status_code;
	}		
	
	/**
	 * 일마감 코드 반환
	 * @param idx
	 * @return
	 */
	public static String getDealBookListClosedCode(int idx) {
		// 0 gives "", 1 gives "N" and 2 gives "Y". getClosedName shows "N" as blank and "Y" as
		// "Y".
		String isclosed_code = "";
		switch(idx) {
		case 0 : isclosed_code = ""; break;
		case 1 : isclosed_code = "N"; break;
		case 2 : isclosed_code = "Y"; break;
		default : isclosed_code = ""; break;
		}
		return isclosed_code;
	}		
	
	/**
	 * 주문시간 반환
	 *   0 : "0700",   1 : "0800",   2 : "0900",   3 : "1000",
	 *   4 : "1100",   5 : "1200",   6 : "1300",   7 : "1400",
	 *   8 : "1500",   9 : "1600",  10 : "1700",  11 : "1800",
	 *  12 : "1900",  13 : "2000",  14 : "2100",  15 : "2200",
	 *  16 : "2300",  17 : "2500",  그 외 : "1800"
	 * @param index
	 * @return
	 */
	public static String getOrderTime(int index) {
		// Each case returns at once, so no break is needed. Positions 0 to 16 give the hours
		// "0700" to "2300". Any position outside 0 to 17 falls through the switch to the final
		// return.
		switch(index) {
		case 0 : return "0700";
		case 1 : return "0800";
		case 2 : return "0900";
		case 3 : return "1000";
		case 4 : return "1100";
		case 5 : return "1200";
		case 6 : return "1300";
		case 7 : return "1400";
		case 8 : return "1500";
		case 9 : return "1600";
		case 10 : return "1700";
		case 11 : return "1800";
		case 12 : return "1900";
		case 13 : return "2000";
		case 14 : return "2100";
		case 15 : return "2200";
		case 16 : return "2300";		    
		// Position 17 returns "2500", not the "2400" that getExpireTime returns for the same
		// position.
		case 17 : return "2500";		    
			 
		}
		return "1800";
	}			
	
	/**
	 * 마감시간 반환
	 *   0 : 오전 7시,   1 : 오전 8시,   2 : 오전 9시,   3 : 오전10시,
	 *   4 : 오전11시,   5 : 오전12시,   6 : 오후 1시,   7 : 오후 2시,
	 *   8 : 오후 3시,   9 : 오후 4시,  10 : 오후 5시,  11 : 오후 6시,
	 *  12 : 오후 7시,  13 : 오후 8시,  14 : 오후 9시,  15 : 오후10시,
	 *  16 : 오후11시,  17 : 오후12시
	 * @param index
	 * @return
	 */
	public static String getExpireTime(int index) {
		// Positions 0 to 17 give "0700" to "2400". Any other position leaves the initial "" in
		// place, and getExpireTimeIndex maps "" back to 0.
		String expire_time = "";
		switch(index) {
		case 0 : expire_time = "0700"; break;
		case 1 : expire_time = "0800"; break;
		case 2 : expire_time = "0900"; break;
		case 3 : expire_time = "1000"; break;
		case 4 : expire_time = "1100"; break;
		case 5 : expire_time = "1200"; break;
		case 6 : expire_time = "1300"; break;
		case 7 : expire_time = "1400"; break;
		case 8 : expire_time = "1500"; break;
		case 9 : expire_time = "1600"; break;
		case 10 : expire_time = "1700"; break;
		case 11 : expire_time = "1800"; break;
		case 12 : expire_time = "1900"; break;
		case 13 : expire_time = "2000"; break;
		case 14 : expire_time = "2100"; break;
		case 15 : expire_time = "2200"; break;
		case 16 : expire_time = "2300"; break;
		case 17 : expire_time = "2400"; break;	    
			 
		}
		return expire_time;
	}			
	
	/**
	 * 픽업시간 반환
	 *   0 : "0800",   1 : "0900",   2 : "1000",   3 : "1100",
	 *   4 : "1200",   5 : "1300",   6 : "1400",   7 : "1500",
	 *   8 : "1600",   9 : "1700",  10 : "1800",  11 : "1900",
	 *  12 : "2000"
	 * @param index
	 * @return
	 */
	public static String getPickUpTime(int index) {
		// Positions 0 to 12 give the hourly slots "0800" to "2000". Any other position returns "",
		// which getPickUpTimeIndex maps back to 0.
		String pickup_time = "";
		switch(index) {
		case 0 : pickup_time = "0800"; break;
		case 1 : pickup_time = "0900"; break;
		case 2 : pickup_time = "1000"; break;
		case 3 : pickup_time = "1100"; break;
		case 4 : pickup_time = "1200"; break;
		case 5 : pickup_time = "1300"; break;
		case 6 : pickup_time = "1400"; break;
		case 7 : pickup_time = "1500"; break;
		case 8 : pickup_time = "1600"; break;
		case 9 : pickup_time = "1700"; break;
		case 10 : pickup_time = "1800"; break;
		case 11 : pickup_time = "1900"; break;
		case 12 : pickup_time = "2000"; break;	    
			 
		}
		return pickup_time;
	}	
	
	/**
	 * 프린터 브랜드명 반환
	 * @param idx
	 * @return
	 */
	public static String getPrinterBrandName(int idx) {
		// The PRINTER_ constants are the case labels, so a position is treated as a printer code
		// directly. Codes other than the three constants give "".
		String printer_brand = "";
		switch(idx) {
		case PRINTER_SEWWOO		: printer_brand = "세우"; break;
		case PRINTER_BIXOLON	: printer_brand = "빅솔론"; break;
		case PRINTER_HOIN		: printer_brand = "호인"; break;
		default : printer_brand = ""; break;
		}
		return printer_brand;
	}		
	
	/**
	 * 프린터 index
	 * @param idx
	 * @return
	 */
	public static int getPrinterGbn(int idx) {
		// Positions 1 and 2 map to the constants of the same value. Every other position,
		// including 0 and negatives, maps to PRINTER_SEWWOO, so the result is always one of the
		// three printer codes.
		int printer_brand = 0;
		switch(idx) {
		case 1	: printer_brand = PRINTER_BIXOLON; break;
		case 2	: printer_brand = PRINTER_HOIN; break;
		default : printer_brand = PRINTER_SEWWOO; break;
		}
		return printer_brand;
	}		
}
