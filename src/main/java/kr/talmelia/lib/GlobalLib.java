/*
 * Static helpers for an Android client: phone and device identifiers, dial intents, alert dialogs
 * and toasts, formatting of dates, times, phone numbers and money, reflection-based mapping
 * between JSON and public-field beans, building delimited records, and small view utilities. Most
 * methods are stateless and build on each other. NullCheck and IsNull supply the empty-value
 * defaults behind str2int, AddDelimeter and AddToken. GetSize's byte counting drives the padding
 * in StrFormatF and StrFormatL, which MakeYYYYMMDD and MakeHHMM chain through StrBuffCAT.
 * getObjects and getObjectOne split a JSON array and pass each row to the three-argument
 * getObject. SessionCheck reads the result that setRetMsg packs into a Message and posts an
 * EventBus event for session errors.
 */
package kr.talmelia.lib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.bb_DisplayInfoVO;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;

/**
 * Holds no mutable state; apart from the constants, the only instance members are two message
 * strings and the AlertDialogOK and char StrBuffCAT methods, which need an instance to call.
 */
public class GlobalLib {
        
    /**
     * Contact number that SystemAlertDialog appends in brackets to every system alert message.
     */
    static final String CALLBACK_TELNO="010-0000-0000";

	/**
	 * Reads the SIM line number, turns a leading "+82" country prefix into "0" and drops any other
	 * "+", so "+82" followed by digits d becomes "0" followed by d. An empty result is replaced by
	 * a fixed number. Any exception, including a missing telephony service or permission or a null
	 * line number, makes it return an empty string.
	 */
	@SuppressWarnings("deprecation")
	public static String getCID(Context context) {
	    String CID;
	    try {
	    	TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
	    	
	    	CID = tMgr.getLine1Number().replace("+82", "0").replace("+", "");

	    	if (CID == null || CID.equals("")){
        		CID = "15555215554";
        	}
	        
	    }catch(Exception e) {
	        CID = "";
	    }
	    return CID;
	}

    /**
     * Builds a stable identifier from three device values without storing any of them.
     * Concatenating with "" turns a null value into the text "null", so hashCode never sees null.
     * If any call throws, the raw ANDROID_ID string is returned instead of a UUID.
     */
    public static String GetDevicesUUID(Context context){
        String uuid = "";
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String tmDevice, tmSerial, androidId;
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);

            // The high 64 bits are the sign-extended hash of the Android ID; the low 64 bits put
            // the device-id hash in the upper half and OR in the sign-extended serial hash.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            uuid = deviceUuid.toString();
            if("".equals(uuid)){
                uuid = UUID.randomUUID().toString();
            }
        } catch (Exception e) {
            uuid = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
        }
        return uuid;
    }

	/**
	 * Returns the SIM subscriber id, or an empty string when it is null or the lookup throws.
	 */
	public static String getSID(Context context) {
	    String SID;
	    try {
	    	TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
	    	SID = tMgr.getSubscriberId(); 
	    	if(SID == null) SID = "";
	    } catch(Exception e) {
	    	SID = "";
	    }
	    return SID;
	}	

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; the user still has to press
	 * call, so no CALL_PHONE permission is needed.
	 */
	public static void DialHelpDesk(Context context, String telno) {	
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+telno)));
	}	
	
	public static void DialPhone(Context context, String telno) {	
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+telno)));
	}	

	/**
	 * Opens the dialer only for a non-null, non-empty number; null or empty input does nothing.
	 */
	public static void PhoneCall(Context context, String telno) {	
		if(!"".equals(IsNull(telno,""))){
			context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+telno)));
		}
	}

    /**
     * Works out the reply text from msg.obj by its simple class name: a pRecv gives its sData, a
     * String gives itself, and any other object gives its class name. For the seven listed
     * SocketBase codes in arg1 it posts a MessageEvent tagged "GlobalLib.SESSION_CHECK" with that
     * text and code, then returns false so the caller stops handling the reply. Every other code
     * returns true.
     */
    public static boolean SessionCheck(Context context, Message msg) {
        Class cls = msg.obj.getClass();
        int error = msg.arg1;
        String ack="";
        if ("pRecv".equals(cls.getSimpleName())) {
            ack = ((SocketBase.pRecv) msg.obj).sData;
        } else if ("String".equals(cls.getSimpleName())){
            ack = (String) msg.obj;
        } else {
            ack = cls.getSimpleName();
        }
        switch(error){
            case SocketBase.PE_SESSION_TIMEOUT:
            case SocketBase.PE_NO_SESSIONKEY:
            case SocketBase.PE_NO_ACTIVE:
            case SocketBase.PE_RESTRICT_LOGOUT:
            case SocketBase.PE_DUPLICATE_USER:
            case SocketBase.PE_NOT_FOUND_USER:
            case SocketBase.PE_ITEMNO_UPDATE:
                MessageEvent event = new MessageEvent("GlobalLib.SESSION_CHECK", ack, error);
                EventBus.getDefault().post(event);
                return false;
            default:
                return true;
        }
    }

	
	/**
	 * Fills in the caller's builder and shows the dialog at once. The close button's listener does
	 * nothing because an AlertDialog button already dismisses the dialog after its click.
	 */
	public static void AlertDialog(AlertDialog.Builder builder, String title, String msg) {
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setIcon(R.mipmap.ic_icon);
		builder.setPositiveButton("닫기", 
			new DialogInterface.OnClickListener() {
				public void onClick( DialogInterface dialog, int whichButton) {
				}
			});
		// 다이얼로그 화면에 출력
		builder.show();
		return;
	}	

	/**
	 * Uses the app TITLE as the dialog title.
	 */
	public static void AlertDialog(AlertDialog.Builder builder, String msg) {
	    AlertDialog(builder, TITLE, msg);
		return;
	}	

	/**
	 * Adds two line breaks and the bracketed contact number after msg before showing it.
	 */
	public static void SystemAlertDialog(AlertDialog.Builder builder, String msg) {
		AlertDialog(builder, TITLE, msg+"\n\n[문의전화:"+CALLBACK_TELNO+"]");
		return;
	}	

	/**
	 * Instance method that shows MESSAGE_OK under the app title.
	 */
	public void AlertDialogOK(AlertDialog.Builder builder) {
		AlertDialog(builder, TITLE, MESSAGE_OK);
	}

	public void AlertDialogOK(AlertDialog.Builder builder, String msg) {
		AlertDialog(builder, TITLE, msg);
	}

	/**
	 * Zero shows a no-data toast; any other count, including negative, shows the count followed by
	 * the Korean "items retrieved" text.
	 */
	public static void RetrieveToast(Context context, int cnt) {		
		if(cnt == 0)
		    Toast.makeText(context, "데이타가 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(context, cnt+ " 건 조회 되었습니다.", Toast.LENGTH_SHORT).show();
	}	

	public static void RetrieveToast(Context context, String msg) {		
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void Toast(Context context, String msg) {		
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Packs a call result into a Message: what carries the call number, arg1 the error code that
	 * SessionCheck switches on, and obj a String copy of the reply. new String throws on a null
	 * ret.
	 */
	public static void setRetMsg(Message msg, int callno, int errcd, String ret) {
	    msg.what = callno;
	    msg.arg1 = errcd;
	    msg.obj = new String(ret);
	}
	
    public static final String MESSAGE_WAIT = "잠시만 기다려주세요...";
    public static final String MESSAGE_COMMUNICATE = "통신중입니다.";
    public static final String MESSAGE_LOGIN = "로그인 중입니다.";
    /**
     * Non-static, unlike the other messages, so it can be read only through an instance.
     */
    public final String MESSAGE_DELETE = "삭제하시겠습니까??";
    public final String MESSAGE_CLOSE = "현재화면을 닫으시겠습니까??";
    public static final String MESSAGE_APPNAME = "링크주문서";
    public static final String MESSAGE_CONTENTS = "내용";
    public static final String MESSAGE_CLOSEWARNING = "현재화면을 닫으시겠습니까??" + "\n" + "저장하지 않은 데이타는 손실됩니다.";
    public static final String MESSAGE_CONFIRM = "확인";
    public static final String MESSAGE_YES = "예";
    public static final String MESSAGE_NO = "아니오";
    public static final String MESSAGE_OK = "완료처리 하였습니다.";
    public static final String MESSAGE_NODATA = "검색된 자료가 없습니다.";
    public static final String MESSAGE_OFFILINE_INFO = "오프라인 모드입니다. \n"+"서버와 통신할 수 없습니다.";
    public static final String MESSAGE_CANCEL = "취소";

	public static final String TEXT_CONFIRM = "확인";
	public static final String TEXT_YES = "예";
	public static final String TEXT_NO = "아니오";
	public static final String TEXT_EYES = "YES";
	public static final String TEXT_ENO = "NO";
	public static final String TEXT_SAVE = "저장";
	public static final String TEXT_CHANGE = "변경";
	public static final String TEXT_CLOSE = "닫기";
	public static final String TEXT_CANCEL = "취소";
	public static final String TEXT_DELETE = "삭제";
	
	
	/**
	 * Field separator written by the AddDelimeter family; ChangeMoneyFormat also strips it as the
	 * thousands separator.
	 */
	public static final String DELIMETER=",";
	/**
	 * Single-character record terminator appended by the AddToken family.
	 */
	public static final String TOKEN="\027";
	/**
	 * Single character that AddToken writes in place of a null or empty string value.
	 */
	public static final String NULLFLAG="\005";
	
    public static final String TITLE = "링크주문서";
    
    public static final String LOGIN_METHOD_CID = "1";
    public static final String LOGIN_METHOD_IDPW = "3";
    
    public static final int JOB_SELECT = 1;
    public static final int JOB_INSERT = 2;
    public static final int JOB_UPDATE = 3;
    public static final int JOB_DELETE = 4;
    public static final int JOB_ETC = 5;
    public static final int JOB_SAVE = 6;

	
	/**
	 * Matched against the disdpi argument in correction.
	 */
	public static final int DISPLAY_TAB2 = 160;
    public static final int DISPLAY_TAB3 = 320;

    /**
     * Returns a new array one slot longer with element at the end, leaving arr untouched; for
     * example ["a","b"] plus "c" gives ["a","b","c"]. A null arr produces a one-element String[]
     * cast to T[].
     */
    public static <T> T[] append(T[] arr, T element) {
        int N;
        T[] rtnArr;

        if (arr == null) {
            rtnArr = (T[]) new String[1];
            rtnArr[0] = element;
        } else {
            N = arr.length;
            rtnArr = Arrays.copyOf(arr, N+1);
            rtnArr[N] = element;
        }

        return rtnArr;
    }


    /**
     * Halves val with integer division when disdpi equals DISPLAY_TAB2, so 31 becomes 15;
     * DISPLAY_TAB3 and any other disdpi return val unchanged.
     */
    public static int correction(int disdpi, int val) {
		int rval = val;
		switch (disdpi) {
		case DISPLAY_TAB2: rval = val/2;
		          break;		          		          
		case DISPLAY_TAB3: rval = val;
		          break;		          		          
		}
		return rval;
	}

	/**
	 * Reads the current text, so a field holding only spaces counts as filled.
	 */
	public static boolean NullCheck(EditText edittext) {
		return NullCheck(edittext.getText().toString());
	}

    public static boolean NullCheck(TextView textview) {
        return NullCheck(textview.getText().toString());
    }

    /**
     * True for null or a zero-length string, false otherwise; " " is not empty and returns false.
     */
    public static boolean NullCheck(String value) {        
        boolean rc = false;
        try {
	        if ( !(value != null && value.length()!=0 && value.isEmpty() == false )) {
	        	rc = true;
	        }		
        } catch(Exception e) {
        	rc = true;
        }
        return rc;
    }	

    /**
     * Returns replace only for null or empty src; whitespace-only text is returned as is.
     */
    public static String IsNull(String src, String replace) {
    	if (GlobalLib.NullCheck(src)) {
    		return replace;
    	} else {
    		return src;
    	}
    }


    /**
     * Formats the current moment in the device's default time zone, for example as an eight-digit
     * year-month-day string.
     */
    public static String getToday() {
    	Calendar thisDay=Calendar.getInstance();
    	SimpleDateFormat simple = new SimpleDateFormat("yyyyMMdd");
    	return simple.format(thisDay.getTime());
    }


    public static String getToday(String format) {
        Calendar thisDay=Calendar.getInstance();
        SimpleDateFormat simple = new SimpleDateFormat(format);
        return simple.format(thisDay.getTime());
    }

    public static String DateAdd(String date, int addday) {
        return DateAdd(date, addday, "yyyy-MM-dd");
    }

    /**
     * Parses date with format, adds addday calendar days and formats the result with the same
     * pattern. Calendar.add rolls over months and years, so adding 3 days to the 30th of a 31-day
     * month lands on the 2nd of the next month; a negative addday moves backwards.
     */
    public static String DateAdd(String date, int addday, String format){
        Date D = null;
        SimpleDateFormat df = new SimpleDateFormat(format);
        try {
            D = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(D);
        cal.add(Calendar.DATE, addday);

        return df.format(cal.getTime());
    }

    /**
     * Both dates are parsed as midnight local time, and the millisecond gap is divided by one day
     * with truncation toward zero. End before begin gives a negative count, and a parse error is
     * thrown to the caller.
     */
    public static long diffOfDate(String begin, String end) throws Exception
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date beginDate = formatter.parse(begin);
        Date endDate = formatter.parse(end);

        long diff = endDate.getTime() - beginDate .getTime();
        long diffDays = diff / (24 * 60 * 60 * 1000);

        return diffDays;
    }

    /**
     * Minutes between two yyyyMMddHHmmss stamps, truncated, so a 90-second gap gives 1 and a
     * 59-second gap gives 0.
     */
    public static long diffOfTime(String begin, String end) throws Exception
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date beginTime = formatter.parse(begin);
        Date endTime = formatter.parse(end);

        long diff = endTime.getTime() - beginTime.getTime();
        long diffTime = diff / (60 * 1000);

        return diffTime;
    }


    /**
     * Hyphenates by length: 8 characters "abcdefgh" become "abcd-ef-gh", 6 characters "abcdef"
     * become "ab-cd-ef", 4 characters "abcd" become "ab-cd". Any other length is returned
     * unchanged, and null throws.
     */
    public static String DateFormat(String strDate) {
        String rc = strDate;
        switch(strDate.length()) {
        case 8: rc = strDate.substring(0,4)+"-"+strDate.substring(4,6)+"-"+strDate.substring(6,8);
                    break;
        case 6: rc = strDate.substring(0,2)+"-"+strDate.substring(2,4)+"-"+strDate.substring(4,6);
                    break;
        case 4: rc = strDate.substring(0,2)+"-"+strDate.substring(2,4);
                    break;
        }
        return rc;
    }

    /**
     * Only 19-character "yyyy-MM-dd HH:mm:ss" input is reparsed and reformatted with fmt; other
     * lengths come back unchanged, and a parse failure or bad fmt pattern returns an empty string.
     */
    public static String Str2Date(String strDate, String fmt) {

        try {
            if (strDate.length() != 19){
                return strDate;
            }
            String pattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Date d =sdf.parse(strDate);
            return new SimpleDateFormat(fmt).format(d.getTime());
        }catch (Exception e){
            return "";
        }
    }


    /**
     * Keeps only the month and day of an eight-character date: "abcdefgh" becomes "ef-gh".
     */
    public static String DateFormat150(String strDate) {
        if (strDate.length() != 8){
            return strDate;
        }
        String rc = strDate.substring(4,6)+"-"+strDate.substring(6,8);
        return rc;
    }


    /**
     * Splits 10 characters as 3-2-5 and 13 characters as 6-7; other lengths are returned as given.
     */
    public static String RegFormat(String str) {
        String rcd = str;
        switch (str.length()) {
        case 10:
                    rcd = str.substring(0,3)+"-"+str.substring(3,5)+"-"+str.substring(5,10);
                    break;
        case 13:
                    rcd = str.substring(0,6)+"-"+str.substring(6,13);
                    break;
        }
        return rcd;
    }

    /**
     * For an eight-digit yyyyMMdd string, asks DateUtil for the weekday and builds year, month and
     * day with Korean unit markers, then the weekday followed by the Korean weekday suffix. Other
     * lengths, or digits that fail to parse, return the input unchanged.
     */
    public static String DateFormatK(String str) {
        String rcd = str;
        if (str.length() != 8){
            return rcd;
        }
        String day="";
        try{
            int y = Integer.valueOf(str.substring(0,4));
            int m = Integer.valueOf(str.substring(4,6));
            int d = Integer.valueOf(str.substring(6,8));
            DateUtil dateUtil = new DateUtil(y, m, d);
            day = dateUtil.getDayOfWeek();
        }catch (Exception e){
            return rcd;
        }


        rcd = str.substring(0,4)+"년 "+str.substring(4,6)+"월 "+str.substring(6,8)+"일 "+day+"요일";
        return rcd;
    }
    /**
     * Same weekday lookup as DateFormatK but returns only the weekday text, or an empty string on
     * a wrong length or a failure.
     */
    public static String getDayName(String str) {
        if (str.length() != 8){
            return "";
        }
        String day="";
        try{
            int y = Integer.valueOf(str.substring(0,4));
            int m = Integer.valueOf(str.substring(4,6));
            int d = Integer.valueOf(str.substring(6,8));
            DateUtil dateUtil = new DateUtil(y, m, d);
            day = dateUtil.getDayOfWeek();
        }catch (Exception e){
            return "";
        }

        return day;
    }

    /**
     * Eight characters are handled like DateFormatK. Six characters are read as yyMMdd: the year
     * gets a "20" prefix only for the weekday lookup, the output keeps the two-digit year, and the
     * weekday goes in parentheses without the weekday suffix. Other lengths pass through
     * unchanged.
     */
    public static String DateFormatK2(String str) {
        String rcd = str;

        switch (str.length()) {
            case 8:
                String day="";
                try{
                    int y = Integer.valueOf(str.substring(0,4));
                    int m = Integer.valueOf(str.substring(4,6));
                    int d = Integer.valueOf(str.substring(6,8));
                    DateUtil dateUtil = new DateUtil(y, m, d);
                    day = dateUtil.getDayOfWeek();
                }catch (Exception e){
                    return rcd;
                }

                rcd = str.substring(0,4)+"년 "+str.substring(4,6)+"월 "+str.substring(6,8)+"일 "+day+"요일";
                break;
            case 6:
                String days="";
                try{
                    int y = Integer.valueOf("20"+str.substring(0,2));
                    int m = Integer.valueOf(str.substring(2,4));
                    int d = Integer.valueOf(str.substring(4,6));
                    DateUtil dateUtil = new DateUtil(y, m, d);
                    days = dateUtil.getDayOfWeek();
                }catch (Exception e){
                    return rcd;
                }

                rcd = str.substring(0,2)+"년 "+str.substring(2,4)+"월 "+str.substring(4,6)+"일 ("+days+")";
                break;

        }
        return rcd;
    }

    /**
     * "abcdefgh" becomes "abcd.ef.gh"; any length other than 8 is returned unchanged.
     */
    public static String DateFormatDot(String str) {
        String rcd = str;
        if (str.length() != 8){
            return rcd;
        }

        rcd = str.substring(0,4)+"."+str.substring(4,6)+"."+str.substring(6,8);
        return rcd;
    }



    /**
     * Hyphenates by length. 7 splits as 3-4, 8 as 4-4, and 9 as 2-3-4. At 10, a "02" prefix splits
     * 2-4-4 and anything else splits 3-3-4. At 11, a "0505" prefix splits 4-3-4 and anything
     * else splits 3-4-4.
     */
    public static String TelFormat(String phone) {
		// Lengths outside 7 to 11 are returned unchanged; null input throws on length().
		String rc = phone;
		switch(phone.length())
		{
		case 7: rc = phone.substring(0,3)+"-"+phone.substring(3);
			break;
		case 8: rc = phone.substring(0,4)+"-"+phone.substring(4);
			break;
		case 9: rc = phone.substring(0,2) + "-" + phone.substring(2,5) + "-" + phone.substring(5,9);
			    break;
		case 10: if(phone.substring(0,2).equals("02")) {
					rc = phone.substring(0,2) + "-" + phone.substring(2,6) + "-" + phone.substring(6,10);
			     } else {	
				      if (phone.substring(0,1).equals("0")) {
					      rc = phone.substring(0,3) + "-" + phone.substring(3,6) + "-" + phone.substring(6,10);		
			           } else {	
					      rc = phone.substring(0,3) + "-" + phone.substring(3,6) + "-" + phone.substring(6,10);		
			           }	
	             }
			     break;
		case 11: 
			 	if (phone.substring(0,4).equals("0505")) {
					rc = phone.substring(0,4) + "-" + phone.substring(4,7) + "-" + phone.substring(7,11);
			 	} else {      		      
			 		rc = phone.substring(0,3) + "-" + phone.substring(3,7) + "-" + phone.substring(7,11);
			 	}		
			 	break;
		}		
		return rc;
	}

    /**
     * Produces "name Ver : ver [copydate]".
     */
    public static String MakeTitle(String servicesname, String ver, String copydate) {
        return servicesname + " Ver : " + ver + " [" + copydate + "]";
    }

	public static String MakeTitle(String servicesname, String servicesinfo) {
		return servicesname + " " + servicesinfo;
	}

	public static String getTeleComName(Context context) {
		return getOperatorName(context);
	}
	
	
	/**
	 * 
	 * @param context
	 * @return 통신사명 리턴
	 */
	public static String getOperatorName(Context context){

	    TelephonyManager mng = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    String teleComName =  mng.getNetworkOperatorName();
	    return teleComName;
	}

	
	/**
	 * Appends in place and returns the same buffer, so calls can be nested as MakeYYYYMMDD does.
	 */
	public static StringBuffer StrBuffCAT(StringBuffer sBuffer, String str) {
		sBuffer.append(str);
		return sBuffer;
		
	}
	public StringBuffer StrBuffCAT(StringBuffer sBuffer, char str) {
		sBuffer.append(str);
		return sBuffer;	
	}

	public static String StrFormatF(int s, String fchar, int rsize) {
		return StrFormatF(String.valueOf(s), fchar, rsize);
	}			
	
	/**
	 * Right-pads s with one fchar per missing byte until it reaches rsize bytes, counting bytes
	 * through GetSize, so a Hangul character counts as two. "12" with "0" and 4 gives "1200".
	 * rsize 0 returns s as is.
	 */
	public static String StrFormatF(String s, String fchar, int rsize) {
		StringBuffer sBuffer = new StringBuffer("");
		int ssize = GetSize(s);
		if (rsize == 0) {
			return s;
		} else if (rsize > ssize) {
			sBuffer.append(s);
			for (int i=1; i<=(rsize-ssize); i++) {
				sBuffer.append(fchar);
			}
			return sBuffer.toString();
		} else {
			return s.substring(0,s.length());
		}	
	}

	public static String StrFormatL(int s, String fchar, int rsize) {
		return StrFormatL(String.valueOf(s), fchar, rsize);
	}			
	
	/**
	 * Left-pads s with one fchar per missing byte up to rsize, so 5 with "0" and 2 gives "05".
	 * When s already has rsize bytes or more, it is cut to its first rsize characters: "12345"
	 * with rsize 3 gives "123".
	 */
	public static String StrFormatL(String s, String fchar, int rsize) {
		StringBuffer sBuffer = new StringBuffer("");
		int ssize = GetSize(s);
		if (rsize == 0) {
			return s;
		} else if (rsize > ssize) {
			for (int i=1; i<=(rsize-ssize); i++) {
				sBuffer.append(fchar);
			}
			sBuffer.append(s);
			return sBuffer.toString();
		} else {
			return s.substring(0,rsize);
		}	
	}
	
	/**
	 * Left-pads with "0" by character count: "7" with len 2 gives "07". A len of 0, or src already
	 * at least len long, returns src unchanged.
	 */
	public static String StrFormat(String src, int len) {
		String dst="";
		String zero="";
		int srclen = (src == null) ? 0 : src.length();
		if (len == 0) {
			return src;
		} else if (len > srclen) {
			for (int i=1; i<=(len-srclen); i++) {
				zero = zero + "0";
			}
			dst = zero + src;
			return dst;
		} else {
			return src;		
		}
	}

    /**
     * Like StrFormat but prepends one copy of add per missing character, so "7" with "*" and 3
     * gives "**7".
     */
    public static String StrFormat2(String src, String add,int len) {
        String dst="";
        String zero="";
        int srclen = (src == null) ? 0 : src.length();
        if (len == 0) {
            return src;
        } else if (len > srclen) {
            for (int i=1; i<=(len-srclen); i++) {
                zero = zero + add;
            }
            dst = zero + src;
            return dst;
        } else {
            return src;
        }
    }

    /**
     * Six characters "hhmmss" become "hh:mm:ss" and four become "hh:mm"; other lengths pass
     * through.
     */
    public static String TimeFormat(String str) {
		String rc = str;
		
		switch (str.length()) {
		case 6:
					rc = str.substring(0,2) + ":" + str.substring(2,4) + ":" + str.substring(4,6);
					break;
		case 4:
					rc = str.substring(0,2) + ":" + str.substring(2,4);
					break;
		}
		return rc;
	}
	
	/**
	 * month is zero-based, as Calendar and DatePicker report it, so it is shifted by one before
	 * padding. Month 0 and date 5 produce "0105" after the four-digit year.
	 */
	public static String MakeYYYYMMDD(int year, int month, int date) {
		return StrBuffCAT(StrBuffCAT(StrBuffCAT(new StringBuffer(""), StrFormatF(year,"0",4)), StrFormatL((month+1),"0",2)),StrFormatL(date,"0",2)).toString();
	}
	
	/**
	 * Pads both parts to two digits: 9 and 5 give "0905".
	 */
	public static String MakeHHMM(int hour, int minute) {
		return StrBuffCAT(StrBuffCAT(new StringBuffer(""), StrFormatL(hour,"0",2)),StrFormatL(minute,"0",2)).toString();
	}
	
	/**
	 * An empty string is returned as is. Otherwise the text is parsed as a double and grouped by
	 * thousands with the default locale's separator, so "1234567" gives "1,234,567". Any fraction
	 * is rounded half-even to a whole number, so "2.5" gives "2". Non-numeric text throws
	 * NumberFormatException.
	 */
	public static String MoneyFormat(String mn) {
		String rc = mn;
		
		if(mn.equals("")) {
			;
		} else {			
			DecimalFormat df = new DecimalFormat("###,###");
			rc = df.format(Double.parseDouble(mn));
		}	
		return rc;
	}	

    /**
     * Uses the default locale's number style, so grouping and separators follow the device
     * settings.
     */
    public static String numberFormat(long num) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String rc = nf.format(num);
        return rc;
    }

    /**
     * Empty input is returned unchanged; anything else must parse as a whole long, so "12.5" or
     * "1,000" throws.
     */
    public static String numberFormat(String num){
        String rc = num;
        if(num.equals(""))
            ;
        else{
            rc = numberFormat(Long.valueOf(num));
        }
        return rc;
    }

	/**
	 * Only bank code "011" is reformatted, as 6-2-6 characters, and it needs at least 14
	 * characters. Every other code returns accno untouched.
	 */
	public static String VaccnoFormat(String bankcd, String accno) {
		String rc = accno;
		if("011".equals(bankcd)) {
			return accno.substring(0,6)+"-"+accno.substring(6,8)+"-"+accno.substring(8,14);			
		} 
		
		return rc; 
	}

	/**
	 * 문자열을 짜른다.
	 */
	public static String Truncate(String msg){
		// Returns msg without its last character when it encodes to at least one byte, an empty
		// string for empty input, and msg itself when encoding throws.
		try{
			String text = "";
			byte[] bt = msg.getBytes("KSC5601");
			int cnt = bt.length;
			if(cnt>0){
				text = (bt[cnt-1]>0)? msg.substring(0,msg.length()-1):msg.substring(0,msg.length()-1);
			}
			
			return text;
		}catch(Exception e){
			return msg;
		}
	}
	
	/**
	 * Length in KSC5601 bytes: ASCII counts 1 and a Hangul syllable counts 2, so "a가" gives 3.
	 */
	public static int GetSize(String s) {
		return GetSize(s,"KSC5601");
	}

	/**
	 * A null s throws inside equals, and the catch returns 0. An unsupported charset falls back to
	 * the character count.
	 */
	public static int GetSize(String s, String charset) {
		try {
			if (s.equals(null)) {
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}

		int len = 0;

		try {
			len = s.getBytes(charset).length;
		} catch (java.io.UnsupportedEncodingException uee) {
			len = s.length();
		}
		return len;
	}
	
	
	/**
	 * Parses a JSON array and maps each element, in array order, through getObject. One row that
	 * fails aborts the whole call, because the exception is printed and rethrown.
	 */
	public static Collection getObjects(Class classType, String jsonData) throws Exception {
		
		Collection beanEntity = new ArrayList();
		
		try {
		     JSONArray array = new JSONArray(jsonData);

		      for(int i=0; i<array.length(); i++) {
		    	  beanEntity.add(getObject(classType, array.getJSONObject(i).toString()));
		      }
		     
		} catch ( Exception e ) {
			e.printStackTrace();
			throw e;
		}
		return beanEntity;	    
	}
		
	/**
	 * The JSON text is first parsed with org.json and reserialized, then mapped with checkNullFlag
	 * false, so empty or null string fields become "".
	 */
	public static Object getObject(Class classType, String jsonData) throws Exception{
		
		try {
			return getObject(classType, new JSONObject(jsonData).toString(), false);
		} catch ( Exception e ) {
			e.printStackTrace();
			throw e;
		}
	}		
	
	/**
	 * The loop keeps overwriting row, so only the last array element is mapped. An empty array
	 * leaves row null, and the resulting exception is rethrown.
	 */
	public static Object getObjectOne(Class classType, String jsonData) throws Exception{
		
		try {
		     JSONArray array = new JSONArray(jsonData);
		     JSONObject row = null;
		     for(int i=0; i<array.length(); i++) {
		    	 row = array.getJSONObject(i);		    	 	 
		     }//end for
		     
		     return getObject(classType, row.toString(), false);

		}catch(NoSuchFieldException nsfe) {
			RiwonLog.i("getObjectOne", nsfe.toString());
			throw nsfe;
		} catch ( Exception e ) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Parses one JSON object with json-simple and sets public fields of a new instance by key
	 * name. classType therefore needs a public no-argument constructor. LinkedHashMap keeps the
	 * keys in document order.
	 */
	public static Object getObject(Class classType, String jsonData, boolean checkNullFlag) throws Exception{
		
		try {
			
			JSONParser parser = new JSONParser();			
			// json-simple's ContainerFactory interface spells its array method
			// creatArrayContainer, so this anonymous class overrides both methods.
			ContainerFactory containerFactory = new ContainerFactory(){
				public List creatArrayContainer() {
					return new LinkedList();
				}
				
				public Map createObjectContainer() {
					return new LinkedHashMap();
				}  			
			};

			Map json = (Map) parser.parse(jsonData, containerFactory);
			Iterator iter = json.entrySet().iterator();
			
			Object classTypeInstance = classType.newInstance();
			
			while(iter.hasNext()){
				// Each entry has its own try block, so a key with no matching public field, or a
				// value that will not convert, is logged and skipped while the other fields are
				// still set.
				try {
					Map.Entry entry = (Map.Entry)iter.next();
					Field f = null;
					f = classType.getField(entry.getKey().toString());
					// The branches are tried in order, and the first field type that accepts the
					// boxed class wins: a Long, Number or Object field takes the Long branch. A
					// JSON number that json-simple reads as a Double, such as 3.0, fails the Long
					// or Integer conversion, and that field is skipped.
					if (f.getType().isAssignableFrom(Long.class)) {
						if (entry.getValue() == null)
							f.set(classTypeInstance, new Long(0));
						else
							f.set(classTypeInstance, new Long(entry.getValue().toString()));
				 
					} else if (f.getType().isAssignableFrom(long.class)) {
						if (entry.getValue() == null)
							f.set(classTypeInstance, new Long(0));
						else
							f.set(classTypeInstance, new Long(entry.getValue().toString()));
				 
					} else if (f.getType().isAssignableFrom(int.class)) {
						if (entry.getValue() == null)
							f.set(classTypeInstance, new Integer(0));
						else 
							f.set(classTypeInstance, Integer.valueOf(entry.getValue().toString()));
				 
					} else if (f.getType().isAssignableFrom(Double.class)) {
						// Stripping every non-digit tests whether the value has any digit at all;
						// values such as "" or "-" become 0.0, while "1.5" parses to 1.5.
						if (entry.getValue() == null || entry.getValue().toString().replaceAll("[^0-9]","").equals("")) 
							f.set(classTypeInstance, new Double("0.0"));
						else
							f.set(classTypeInstance, new Double(entry.getValue().toString()));
				 
					} else if (f.getType().isAssignableFrom(double.class)) {
						if (entry.getValue() == null || entry.getValue().toString().replaceAll("[^0-9]","").equals("")) 
							f.set(classTypeInstance, new Double("0.0"));
						else
							f.set(classTypeInstance, new Double(entry.getValue().toString()));
						
					} else if (f.getType().isAssignableFrom(String.class)) {
						// With checkNullFlag true a missing or empty string stays null; otherwise
						// it becomes "", which is what the two-argument getObject asks for.
						if (entry.getValue() == null || entry.getValue().equals("")) {
							if (checkNullFlag)
								f.set(classTypeInstance, null);
							else
								f.set(classTypeInstance, "");
						} else
							f.set(classTypeInstance, entry.getValue().toString());
				 
					}
				} catch(Exception e) {
					Log.d("getObject", e.toString());
				}
			}
			return classTypeInstance;

		} catch ( Exception e ) {
			e.printStackTrace();
			throw e;
		}		
	

	}

	/**
	 * Turns public fields into name-value pairs in getFields order, which Java does not guarantee.
	 * Double and Long values are concatenated, so a null gives "null"; long and int values are
	 * read through getLong and getInt. Each key and type is also logged.
	 */
	public static List<NameValuePair> setObjectPara(Object classTypeInstance) throws Exception{
		
		try {
			
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			Field f[] = classTypeInstance.getClass().getFields();
			String key = "";
			
			for (int i = 0; i < f.length; i++) {
				key = f[i].getName();
				Log.i("DEALBOOKTAB", "key="+key);
				Log.i("DEALBOOKTAB", "type="+f[i].getType().toString());
				
				if (f[i].getType().isAssignableFrom(Double.class)) {
					list.add(new BasicNameValuePair(key, ""+f[i].get(classTypeInstance)));
				} else if (f[i].getType().isAssignableFrom(Long.class)) {
					list.add(new BasicNameValuePair(key, ""+f[i].get(classTypeInstance)));
					Log.i("DEALBOOKTAB", "Long value="+f[i].get(classTypeInstance) );
				} else if (f[i].getType().isAssignableFrom(long.class)) {
					list.add(new BasicNameValuePair(key, ""+f[i].getLong(classTypeInstance)));
					Log.i("DEALBOOKTAB", "long value="+f[i].getLong(classTypeInstance));
				} else if (f[i].getType().isAssignableFrom(int.class)) {
					list.add(new BasicNameValuePair(key, ""+f[i].getInt(classTypeInstance)));
					Log.i("DEALBOOKTAB", "int value="+f[i].getInt(classTypeInstance));
				} else if (f[i].getType().isAssignableFrom(String.class)) {

				} else {

				}
				
			} //end for
			return list;
		} catch ( Exception e ) {
			e.printStackTrace();
			throw e;
		}
	
	}

	/**
	 * Returns the first index equal to str, or -1 when none matches. A null str throws.
	 */
	public static int getArrayIndex(String str, String[] strArray) {

		for (int i=0;i < strArray.length; i++) {
			if(str.equals(strArray[i])) {
				return i;
			}
		}
		return -1;		
	}


	/**
	 * Groups by thousands, so 1234567 gives "1,234,567" and -1234 gives "-1,234". Zero
	 * short-circuits to "0".
	 */
	public static String MoneyFormat(long money) {
		DecimalFormat numberFormat = new DecimalFormat("###,###,###,###,##0");
		if (money == 0) {
			return "0";
		} else {
			return numberFormat.format(money);
		}
		
	}

	public static String MoneyFormat(int money) {
		DecimalFormat numberFormat = new DecimalFormat("###,###,###,###,##0");
		if (money == 0) {
			return "0";
		} else {
			return numberFormat.format(money);
		}
		
	}

	/**
	 * Keeps at most one decimal, rounded half-even and dropped when zero: 1234.56 gives "1,234.6"
	 * and 1234.0 gives "1,234".
	 */
	public static String MoneyFormat(double money) {
		DecimalFormat numberFormat = new DecimalFormat("###,###,###,###,##0.#");
		if (money == 0) {
			return "0";
		} else {
			return numberFormat.format(money);
		}
		
	}

    /**
     * Same pattern and output as MoneyFormat(double).
     */
    public static String DoubleFormat(double money) {
        DecimalFormat numberFormat = new DecimalFormat("###,###,###,###,##0.#");
        if (money == 0) {
            return "0";
        } else {
            return numberFormat.format(money);
        }

    }

	/**
	 * Up to two decimals with trailing zeros dropped: 1.25 stays "1.25" and 3.0 gives "3".
	 */
	public static String QtyFormat(double val) {
		DecimalFormat numberFormat = new DecimalFormat("###,###,###,###,##0.##");
		if (val == 0) {
			return "0";
		} else {
			return numberFormat.format(val);
		}
		
	}


    /**
     * One optional decimal and no grouping: 1234.5 gives "1234.5".
     */
    public static String Double2String(double number) {
        DecimalFormat numberFormat = new DecimalFormat("##############0.#");
        if (number == 0) {
            return "0";
        } else {
            return numberFormat.format(number);
        }

    }



    /**
     * Returns szText unchanged when it fits in nLength KSC5601 bytes. Otherwise it drops
     * characters from the end, so "가나다" (6 bytes) with nLength 4 becomes "가나". If the charset is
     * unavailable, the text is returned as is.
     */
    public static String reSizeString(String szText, int nLength) {
       try {
           int cnt = 0;

           cnt = szText.getBytes("KSC5601").length;
           if (cnt > nLength) {

               // nLength 바이트 안에 들 때까지 끝에서 한 글자씩 줄인다
               while (szText.getBytes("KSC5601").length > nLength) {
                   szText = szText.substring(0, szText.length()-1);
               }

           }
       } catch (UnsupportedEncodingException e) {
       }
       return  szText;
   }

	/**
	 * Math.round returns a long, rounding half up, so 2.5 gives 3 and -2.5 gives -2. A result
	 * outside the int range makes parseInt throw NumberFormatException.
	 */
	public static int Double2int(double target) {
		return Integer.parseInt (String.valueOf (Math.round (target)));
	}	

	/**
	 * Letters and digits, including non-ASCII letters that have a case, are copied as is. Other
	 * characters below 256 become "%" plus two lowercase hex digits, so a space gives "%20" and a
	 * newline "%0a". Higher characters become "%u" plus their hex value, so '가' gives "%uac00".
	 * Capacity is reserved for six output characters per input character.
	 */
	public static String escape(String s)
	{
		StringBuffer str = new StringBuffer();
		str.ensureCapacity(s.length() * 6);
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (Character.isDigit(ch) || Character.isLowerCase(ch)
					|| Character.isUpperCase(ch))

				str.append(ch);
			else if (ch < 256) {
				str.append("%");
				if (ch < 16)
					str.append("0");

				str.append(Integer.toString((int) ch, 16));

			} else {
				str.append("%u");
				str.append(Integer.toString((int) ch, 16));
			}
		}
		return str.toString();
	}	

	/**
	 * Reverses escape: plain text up to the next "%" is copied, "%u" consumes the next four hex
	 * digits and a plain "%" the next two. For example "a%20%uac00" gives "a 가".
	 */
	public static String unescape(String s)
	{
		StringBuffer str = new StringBuffer();

		str.ensureCapacity(s.length());

		int idx_s = 0;
		int idx_e = 0;

		while (idx_s < s.length())
		{
			idx_e = s.indexOf("%", idx_s);
			// The current position is itself a "%", so an escape sequence starts here.
			if (idx_e == idx_s) {

				if (s.charAt(idx_s + 1) == 'u') {

					str.append((char) Integer.parseInt(s.substring(idx_s + 2,
							idx_s + 6), 16));
					idx_s += 6;

				} else {

					str.append((char) Integer.parseInt(s.substring(idx_s + 1,
							idx_s + 3), 16));
					idx_s += 3;

				}

			} else if (idx_e == -1) { // % 를 더이상 찾을 수 없는 경우
				str.append(s.substring(idx_s));
				idx_s = s.length();

			} else { // % 를 찾은 경우

				str.append(s.substring(idx_s, idx_e));
				idx_s = idx_e;

			}
		}
		return str.toString();
	}	


	/**
	 * A given seed always yields the same digit string. nextInt(9) gives 0 to 8, so the digit 9
	 * never appears, and nCount 0 returns "".
	 */
	public static String getRandom(long nSeed, int nCount) {
		Random  rand = new Random(nSeed);
		String  rc = "";

		rc="";
		StringBuffer strbuff = GlobalLib.StrBuffCAT(new StringBuffer(""), rc);
		for (int i=0; i< nCount;i++) {
			strbuff = GlobalLib.StrBuffCAT(strbuff, "" + rand.nextInt(9));
		}
		rc = strbuff.toString();

		return rc;
	}


	/**
	 * Unseeded; any int, including negative values, can come back.
	 */
	public static int getRandom() {
		Random rand = new Random();
		return 	rand.nextInt();
	}


	/**
	 * The whole string must match, and the leading and trailing ".*" let one Hangul jamo or
	 * syllable anywhere in a single line count.
	 */
	public static boolean IsIncludeKorean(String strValue) {
		boolean result = false;
		String pattern = ".*[ㄱ-ㅎㅏ-ㅣ가-힣]+.*";
		if (strValue.matches(pattern)) {
			result = true;
		}
		return result;
	}



	/**
	 * Formats epoch milliseconds in the device's default time zone.
	 */
	public static String timeToString(Long time){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentTime = new Date(time);
		return formatter.format(currentTime) ;
	}

	/**
	 * Returns the first matching index, but 0 when nothing matches, the same value as a match at
	 * index 0.
	 */
	public static int getIndexByValue(String[] value, String target){
		int result = 0;
		for (int i = 0; i < value.length; i++) {
			if(target.equals(value[i])){
				result = i;
				break;
			}
		}
		return  result;
	}

    /**
     * rev true strips the comma separators so the raw number can be edited; false regroups the
     * text with MoneyFormat. Any parse error is swallowed, and the text is left unchanged.
     */
    public static void ChangeMoneyFormat(EditText edittext, boolean rev) {
        try {
            if (rev) {
                String s = edittext.getText().toString().replace(DELIMETER, "");
                edittext.setText(s);
            } else {
				edittext.setText(MoneyFormat(edittext.getText().toString()));
            }
        } catch(Exception e) {
            ;
        }
    }

    /**
     * rev true removes hyphens; false applies TelFormat to the current text.
     */
    public static void ChangeTelFormat(EditText edittext, boolean rev) {
        if (rev) {
            String s = edittext.getText().toString().replace("-", "");
            edittext.setText(s);
        } else {
            edittext.setText(TelFormat(edittext.getText().toString()));
        }
    }

    /**
     * rev true removes hyphens; false applies RegFormat's length-based split.
     */
    public static void ChangeRegFormat(EditText edittext, boolean rev) {
        if (rev) {
            String s = edittext.getText().toString().replace("-", "");
            edittext.setText(s);
        } else {
            edittext.setText(RegFormat(edittext.getText().toString()));
        }
    }

    /**
     * rev true removes hyphens; false applies DateFormat's length-based hyphenation.
     */
    public static void ChangeDateFormat(EditText edittext, boolean rev) {
        if (rev) {
            String s = edittext.getText().toString().replace("-", "");
            edittext.setText(s);
        } else {
			edittext.setText(DateFormat(edittext.getText().toString()));
        }
    }

	


    /**화면의 세로 가로 해상도구하기
     *
     * @param context
     */
    public static bb_DisplayInfoVO getDiaplayInfo(Context context){
        // Collects the screen size, density and device identity into a new VO. If anything throws,
        // the exception text is stored in model and the remaining fields keep their defaults.
        bb_DisplayInfoVO vo = new bb_DisplayInfoVO();
        try{
            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();

            vo.displayHeight = display.getHeight();  // deprecated
            vo.displayWidth = display.getWidth();  // deprecated

            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            vo.dpi = metrics.densityDpi;
            vo.dp = metrics.density;
            vo.density= (context.getResources().getDisplayMetrics().density);
            // Size in density-independent units: pixels divided by the density factor, for example
            // 1920 px at density 3.0 gives 640.
            vo.dpHeight= metrics.heightPixels/vo.density;
            vo.dpWidth= metrics.widthPixels/vo.density;

            // The larger side is divided by the smaller, so the ratio is the same in portrait and
            // landscape.
            if(vo.displayHeight > vo.displayWidth){
                vo.ratio = vo.displayHeight / vo.displayWidth;
            }else{
                vo.ratio =  vo.displayWidth /vo.displayHeight;
            }

            vo.model = Build.MODEL;
            vo.manufacturer = Build.MANUFACTURER;
            vo.product = Build.PRODUCT;

            vo.telecom =getOperatorName(context);


        }catch(Exception e){
            vo.model = e.toString();
        }
        return vo;
    }

    /**
     * 디바이스의 화면 높이에 따라 뷰 사이즈 배율을 구한다
     * @param context
     */
    public static float getDisplayRatio(Context context){

        float nRatio = 1.0f;
        try{
            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int nHeight = display.getHeight();  // deprecated

            // Bands by pixel height: up to 800 gives 1.0, up to 1280 gives 1.5, up to 1920 gives
            // 2.0, and anything taller gives 3.0. For example 1600 gives 2.0, and a negative
            // height keeps the starting 1.0.
            if(nHeight >= 0 && nHeight <= 800){
                nRatio =1.0f;
            }else if(nHeight > 800 && nHeight <= 1280){
                nRatio =1.5f;
            }else if(nHeight > 1280 && nHeight <= 1920){
                nRatio =2.0f;
            }else if(nHeight > 1920 && nHeight <= 2560){
                nRatio =3.0f;
            }else if(nHeight > 2560 ) {
                nRatio =3.0f;
            }
        }catch(Exception e){
            nRatio = 1.0f;
        }

        return nRatio;
    }


    /**
     * Current local time, each part zero-padded by StrFormat, so 9, 5 and 3 give "09:05:03".
     */
    public static String getNow2(){
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        int sec = c.get(Calendar.SECOND);
        return StrFormat(String.valueOf(hour),2)+":"+StrFormat(String.valueOf(min),2)+":"+StrFormat(String.valueOf(sec),2);
    }

    /**
     * User and date on separate lines; getUpdateUserH puts them on one line separated by a space.
     */
    public static String getUpdateUser(String user, String date) {
		return user+"\n"+ date;
    }

    public static String getUpdateUserH(String user, String date) {
        return user+" "+date;
    }

	/**
	 * Appends one field and the comma separator; a null or empty value is written as "*", so "a"
	 * gives "a," and "" gives "*,".
	 */
	public static String AddDelimeter(String value) {
		return IsNull(value, "*") + GlobalLib.DELIMETER;
	}

	/**
	 * Empty numeric text is written as "0," so the field count stays fixed.
	 */
	public static String AddDelimeterInt(String value) {
		return IsNull(value, "0") + GlobalLib.DELIMETER;
	}

	public static String AddDelimeterLong(String value) {
		return IsNull(value, "0") + GlobalLib.DELIMETER;
	}

	public static String AddDelimeter(int value) {
		return AddDelimeterInt(""+value);
	}

	/**
	 * The double is turned into text first, so 1.5 gives "1.5," even though it passes through
	 * AddDelimeterInt.
	 */
	public static String AddDelimeter(double value) {
		return AddDelimeterInt(""+value);
	}

	public static String AddDelimeter(long value) {
		return AddDelimeterLong(""+value);
	}



	/**
	 * Null or empty text becomes the NULLFLAG character, so an empty field stays distinct from one
	 * holding "0".
	 */
	public static String AddToken(String value) {
		return IsNull(value, GlobalLib.NULLFLAG) + GlobalLib.TOKEN;
	}

	/**
	 * Numeric fields default to "0" instead of NULLFLAG.
	 */
	public static String AddTokenInt(String value) {
		return IsNull(value, "0") + GlobalLib.TOKEN;
	}

	public static String AddTokenLong(String value) {
		return IsNull(value, "0") + GlobalLib.TOKEN;
	}

	public static String AddTokenDouble(String value) {
		return IsNull(value, "0") + GlobalLib.TOKEN;
	}

	/**
	 * The number overloads always produce non-empty text, so they never hit the "0" default.
	 */
	public static String AddToken(int value) {
		return AddTokenInt(""+value);
	}

	public static String AddToken(long value) {
		return AddTokenLong(""+value);
	}

	public static String AddToken(double value) {
		return AddTokenDouble(""+value);
	}

	/**
	 * Selects the whole text, so the next typed character replaces it.
	 */
	public static void setSelectionAll(EditText edittext) {
		edittext.setSelection(0, edittext.length());
	}
	
	public static void setSelectionEnd(EditText edittext) {
		edittext.setSelection(edittext.length());
	}
	
	/**
	 * Paints the row at selectIndx sandybrown and every other row white, so recycled row views
	 * lose any earlier highlight.
	 */
	public static void setSelectedRowColor(Context context, View view, int nowIndx, int selectIndx) {
		if (nowIndx == selectIndx) {
			view.setBackgroundColor(context.getResources().getColor(R.color.sandybrown));
		} else {
			view.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
	}

	/**
	 * Required-field check: when the text is empty, focus moves to the field, an alert with msg
	 * appears, and it returns true so the caller can stop saving.
	 */
	public static boolean IsNull(EditText edittext, AlertDialog.Builder builder,  String msg) {
		if (NullCheck(edittext)) {
			edittext.setFocusable(true);
			edittext.requestFocus();			
			AlertDialog(builder, msg);
			return true;
		} else {
			return false;
		}	
	}	
	
	public static boolean IsNull(TextView textview, AlertDialog.Builder builder,  String msg) {
		if (NullCheck(textview)) {
			textview.setFocusable(true);
			textview.requestFocus();			
			AlertDialog(builder, msg);
			return true;
		} else {
			return false;
		}	
	}	

	public static void setFocus(View view) {
		view.setFocusable(true);
		view.requestFocus();
	}

	/**
	 * Delegates to the String overload, so an empty field gives 0.
	 */
	public static int str2int(EditText edittext) {
		return str2int(edittext.getText().toString());
	}

	public static int str2int(TextView textview) {
		return str2int(textview.getText().toString());
	}

	/**
	 * Commas are removed before parsing, so "1,234" gives 1234. Null or empty gives 0, and text
	 * that is not a plain int, such as "12.5" or a value past the int range, also gives 0.
	 */
	public static int str2int(String str) {
		int ret = 0;
		try {
			str = IsNull(str,"0").replace(",","");
			if("".equals(str)){
				str = "0";
			}
			ret = Integer.valueOf(str);
		} catch (Exception e) {
			ret = 0;
		}
		return ret;		
	}

	public static long str2long(EditText edittext) {
		return str2long(edittext.getText().toString());
	}

	public static long str2long(TextView textview) {
		return str2long(textview.getText().toString());
	}

	/**
	 * Same rules as str2int but parsed as a long.
	 */
	public static long str2long(String str) {
		long ret = 0;
		try {
			str = IsNull(str,"0").replace(",","");
			Long lon = 0L;
			if("".equals(str)){
				str = "0";
				ret = 0;
			}else{
				ret = Long.valueOf(str);
			}
		} catch (Exception e) {
			ret = 0;
		}
		return ret;		
	}

	/**
	 * Reads a color only from a ColorDrawable background; any other background, or a failed
	 * lookup, returns 0. From Honeycomb on it uses getColor; older versions read the drawable's
	 * private state fields by reflection.
	 */
	@SuppressLint("NewApi")
	public static int getBackgroundColor(TextView tv) {
		Drawable background = tv.getBackground();
		int backgroundColor = 0;

		if (background instanceof ColorDrawable) {
			ColorDrawable cd = (ColorDrawable) background;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				backgroundColor = cd.getColor();

			} else {
				Class<? extends Drawable> clazz = cd.getClass();
				Field stateField = null;
				try {
					stateField = clazz.getDeclaredField("mState");
					stateField.setAccessible(true);

					Object state = stateField.get(cd);
					Field useColorField = state.getClass().getDeclaredField(
							"mUseColor");
					useColorField.setAccessible(true);

					backgroundColor = useColorField.getInt(state);

				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		} else {
			// If the View's background is not a ColorDrawable,
			// its background color cannot be retrieved.
		}
		return backgroundColor;
	}


    /**
     * Measures every adapter row at up to the list's current width with unbounded height, sums the
     * heights, and sets that as the list's layout height. This lets the list show all rows without
     * scrolling inside a parent. getView is called with no recycled view, so each row is inflated
     * once per call.
     */
    public static void setListViewHeightBasedOnChildren(PullToRefreshListView listView) {
        ListAdapter listAdapter = listView .getRefreshableView().getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // getWidth is 0 before the first layout pass, which would measure each row at zero width.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),View.MeasureSpec.AT_MOST);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Always formats in the Asia/Seoul zone, whatever the device zone is; an invalid pattern
     * returns an empty string.
     */
    public static String getEpoch2Date(long tsLong, String fmt) {

        try{
            Date d = new Date(tsLong);
            SimpleDateFormat sdf = new SimpleDateFormat(fmt);
            sdf.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            String utcTime = sdf.format(d);
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
            String strTime = sdf.format(d);
            return strTime;
        }catch (Exception e){
            return "";
        }
    }

    //Html 제거하기 위해 사용
    public static String getHtml2Str(String str) {

        // Converts HTML to styled text and returns only its plain characters, so tags vanish and
        // entities are decoded. The legacy-mode flag is passed above API level N; any failure
        // returns an empty string.
        try {

            Spanned spanned;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
            } else {
                spanned = Html.fromHtml(str);
            }
            return spanned.toString();
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Only the first occurrence of keyword is colored red. An empty keyword gives a zero-width
     * span, so the text looks plain, and a null keyword throws into the catch, which shows the
     * plain content.
     */
    public static void setFilteredText(TextView txtMessage ,String strContent, String keyword) {
        try {
            SpannableStringBuilder ssb = new SpannableStringBuilder(strContent);

            int start = strContent.indexOf(keyword);
            int end = start + keyword.length();
            if(start >= 0) {
                ssb.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtMessage.setText("");
                txtMessage.append(ssb);
            }
            else{
                txtMessage.setText(strContent);
            }
        } catch (Exception e) {
            txtMessage.setText(strContent);
        }
    }

    /**
     * The keyword is searched in the HTML-stripped text, which has the same characters as the
     * Spanned that fromHtml builds, so the offsets line up with the styled text.
     */
    public static void setFilteredTextHtml(TextView txtMessage ,String strContent, String keyword) {
        try {
            SpannableStringBuilder ssb = new SpannableStringBuilder(Html.fromHtml(strContent));
            String str = Html.fromHtml(strContent).toString();
            int start = str.indexOf(keyword);
            int end = start + keyword.length();
            if(start >= 0) {
                ssb.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtMessage.setText("");
                txtMessage.append(ssb);
            }
            else{
                txtMessage.setText(Html.fromHtml(strContent));
            }
        } catch (Exception e) {
            txtMessage.setText(Html.fromHtml(strContent));
        }
    }


    /**
     * Uses the system display density and truncates: 10 dp at density 2.625 gives 26 px.
     */
    public static int dpToPx(int dp){
        return (int)((dp * Resources.getSystem().getDisplayMetrics().density));
    }
    /**
     * Truncates as well: 100 px at density 2.625 gives 38 dp.
     */
    public static int pxToDp(int px){
        return (int)((px / Resources.getSystem().getDisplayMetrics().density));
    }


    /**클립보드에 텍스를 복사한다.
     *
     * @param strText
     */
    public static void clipboard(Context context, String strText){

        // The text doubles as the clip label; a missing service or any other failure is silently
        // ignored.
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText(strText, strText));
        }catch (Exception e){

        }
    }

    /**
     * Returns the view's text with every hyphen removed, undoing the format helpers' hyphenation.
     */
    public static String Replace(TextView view) {
        String rc = view.getText().toString().replace("-", "");
        return rc;
    }


    /**
     *
     * 커스텀 달력 사이즈 가져오기
     * @param width
     * @param height
     */
    public static int getCustomCalendarHeight(int width , int height){
        // Bands on height alone: up to 800 gives 50, up to 1280 gives 70, up to 1920 gives 100,
        // and taller heights give 120, as does a negative height through the final else.
        int result = 0;

        if(height >= 0 && height <= 800){
            result = 50;
        }else if(height > 800 && height <= 1280){
            result =70;
        }else if(height > 1280 && height <= 1920){
            result = 100;
        }else if(height > 1920 ) {
            result =120;
        }else{
            result = 120;
        }
        return result;
    }

    /**
     *
     * 커스텀 달력 사이즈 가져오기
     * @param width
     * @param height
     */
    public static int getCustomCalendarWidth(int width , int height){
        // Uses the same height bands and values as getCustomCalendarHeight, so both sides of a
        // calendar cell come out equal.
        int result = 0;

        if(height >= 0 && height <= 800){
            result = 50;
        }else if(height > 800 && height <= 1280){
            result = 70;
        }else if(height > 1280 && height <= 1920){
            result = 100;
        }else if(height > 1920 ) {
            result = 120;
        }else{
            result = 120;
        }
        return result;
    }

}
