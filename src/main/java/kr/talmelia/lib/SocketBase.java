/*
 * Sends form-encoded HTTP requests to a server, reads each reply body as UTF-8 text and keeps the
 * outcome in shared static state. Most request methods pass the body to JsonParse, which splits a
 * JSON envelope into the code, subtype, message and up to five data strings of the static reply
 * record cpr. Failures go to the static syserr. Callers must read cpr or syserr after a call
 * returns and before the next request, since every request overwrites them. The class also has
 * delimiter and padding helpers for building strings, and reflection code that maps JDBC rows onto
 * objects.
 */
package kr.talmelia.lib;

import android.os.Build;
import android.os.Message;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.Timestamp;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import kr.talmelia.app.vo.CommunicateVO;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state beyond mIsCommunicate and the charset names; the request methods are
 * static and work on the static cps, cpr, syserr and Server_URL.
 */
public class SocketBase {
	/**
	 * Names of the fields in the server's JSON reply. JsonParse reads the code, subtype and
	 * message with literal strings equal to these, and reads the five searchResult keys through
	 * these constants.
	 */
	public static final String KEY_RESULT_CODE = "resultCode";
	public static final String KEY_RESULT_SUBTYPE = "resultSubType";
	public static final String KEY_RESULT_MSG = "resultMsg";
	public static final String KEY_RESULT_DATA = "searchResult";
	public static final String KEY_JOB_GBN = "job_gbn";
	public static final String KEY_RESULT_DATA2 = "searchResult2";
	public static final String KEY_RESULT_DATA3 = "searchResult3";
	public static final String KEY_RESULT_DATA4 = "searchResult4";
	public static final String KEY_RESULT_DATA5 = "searchResult5";
	/**
	 * Error Code
	 */
    public static final int PE_CONNECT_EXCEPTION = 514;
	public static final int PE_CUSTOMERBOOK_INSERTED = 601;
	public static final int PE_DB_CONNECT_ERROR = 10002;
	public static final int PE_DUPLICATE_USER = 10008;
	public static final int PE_ERROR = 507;
	public static final int PE_INVALID_ARG_COUNT = 10007;
	public static final int PE_INVALID_CID = 501;
	public static final int PE_INVALID_PASSWD = 503;
	public static final int PE_INVALID_USER = 502;
	public static final int PE_ITEMNO_UPDATE = 10010;
	public static final int PE_NOT_FOUND_USER = 10009;
	public static final int PE_NO_ACTIVE = 10005;
	public static final int PE_NO_API = 513;
	public static final int PE_NO_DATA = 1403;
	public static final int PE_NO_RESPONSE = 511;
	public static final int PE_NO_SERVICE = 10004;
	public static final int PE_NO_SESSIONKEY = 10003;
	public static final int PE_OK = 0;
	public static final int PE_RESTRICT_LOGOUT = 10006;
	public static final int PE_SESSION_TIMEOUT = 10001;
	public static final int PE_SYSTEM = 512;
	public static final int PE_USER_DEFINE = 510;
	public static final int PE_VERSION = 509;

	/**
	 * Error Message
	 */
	public static final String PEM_INVALID_CID = "\ubbf8\ub4f1\ub85d \ub2e8\ub9d0\uae30\uc785\ub2c8\ub2e4.\n\ub4f1\ub85d\ud6c4 \uc0ac\uc6a9\ud558\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.";
	public static final String PEM_OK = "\uc644\ub8cc\ucc98\ub9ac \ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
	public static final String PEM_ERROR = "\ucc98\ub9ac\uc2e4\ud328 \ud558\uc600\uc2b5\ub2c8\ub2e4.";
	public static final String PEM_NO_DATA = "\ub370\uc774\ud0c0\uac00 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.";
	public static final String PEM_NO_JOB_GBN = "\uc791\uc5c5\uad6c\ubd84\uc744 \ud655\uc778\ud558\uc138\uc694.";
	public static final String PEM_NO_SESSIONKEY = "\uc138\uc158\ud0a4\uac00 \uc720\uc694\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.";
	public static final String PEM_NO_RESPONSE = "\uc11c\ubc84\uac00 \uc751\ub2f5\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.";
	public static final String PEM_VERSION = "\ubc84\uc804\uc774 \uc5c5\uadf8\ub808\uc774\ub4dc \ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
	public static final String PEM_NO_API = "\uc815\uc758\ub418\uc9c0 \uc54a\uc740 API\uc785\ub2c8\ub2e4.";
	public static final String PEM_DUPLICATE_USER = "\uc911\ubcf5\ub85c\uadf8\uc778 \uc785\ub2c8\ub2e4.\n\uc811\uc18d\uc744 \uc885\ub8cc\ud569\ub2c8\ub2e4.";
	public static final String PEM_SESSION_TIMEOUT = "\uc138\uc158\uc720\ud6a8\uae30\uac04\uc774 \ub9cc\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \ub85c\uadf8\uc778 \ud558\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4." ;
	public static final String PEM_NOT_FOUND_USER = "\uc0ac\uc6a9\uc790\uc815\ubcf4\uac00 \uc720\ud6a8\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.\n\uc811\uc18d\uc744 \uc885\ub8cc\ud569\ub2c8\ub2e4.";
	public static final String PEM_NOTENOUGH_SMS = "\uc77c\uc77c\uc804\uc1a1\ud69f\uc218 \ucd08\uacfc\uc785\ub2c8\ub2e4.";
	public static final String PEM_DB_CONNECT_ERROR = "\ub370\uc774\ud130\ubca0\uc774\uc2a4\uc5d0 \uc811\uc18d\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";

	public static final int DELAY_TIMEOUT = 300;
	/**
	 * Message types
	 */
	public final int PT_REQUEST = 101;
	public final int PT_RESPONSE = 102;
	public final int PT_OK = 103;
	public final int PT_CANCEL = 104;
	public final int PT_ERROR = 105;
	public final int PT_DATA = 106;
	public final int PT_MESSAGE = 107;

	public final int PST_PROCESS = 301;
	public final int PST_CANCEL_PROCESS = 302;	

	/**
	 * Only the most recent error is kept, because SetSysError overwrites both fields.
	 */
	static public class SysError {
		int ErrorNo;
		String ErrorMsg;
	};
	
	/**
	 * Fields for an outgoing packet. Each new instance starts with the HEADER tag.
	 */
	static public class pSend {
		String sHeader;
		int nPacketSize;
		int nType;
		int nSubType;
		String sCID; // Call ID
		int nLat, nLon; // lat, lon
		String sData;
		public pSend() {
			sHeader = HEADER;
		}
	};
	/**
	 * The last reply. nMessageNo 0 means success, and then sData to sData5 hold the searchResult
	 * fields. Otherwise sData holds the error text from getPEMSG.
	 */
	static public class pRecv {
		String sHeader;
		public int nPacketSize;
		public int nType;
		public int nSubType;
		public int nMessageType;
		public int nMessageNo;
		public String nMessage;
		
		public String sData;
		public String sData2;
		public String sData3;
		public String sData4;
		public String sData5;
		public pRecv() {
			sHeader = HEADER;
		}
	};
	/**
	 * These are single shared instances, so concurrent requests write the same fields.
	 */
	static public pSend cps = new pSend();
	static public pRecv cpr = new pRecv();
	public static SysError syserr = new SysError();
	/**
	 * DELIMETER ends a field and ROWDELIMETER ends a row. DELIMETER3 is the regex-escaped form of
	 * "|", for use with String.split.
	 */
	public static final String DELIMETER = "\u0018";
	public static final String DELIMETER2 = "|";
	public static final String DELIMETER3 = "\\|";
	public static final String ROWDELIMETER = "\u0018\u0019";
	public static final String CRETURN = "\n";
	private static final String HEADER = "ODSERVICE";
	/**
	 * getPEMSG shows this value in brackets for PE_INVALID_CID.
	 */
	private static String CID = "";
	public static String GCM_ID = "YOUR_GCM_SENDER_ID";
	
	public String SEND_CHARSETNAME = "EUC-KR";
	public String RECV_CHARSETNAME = "EUC-KR";

	public boolean mIsCommunicate;

	/**
	 * The URL of the last request that was built. CommunicateHTTP1(int, List) posts to it, so it
	 * must be set first, by CommunicateHTTP or the three-argument overload.
	 */
	public static String Server_URL = "";
	
	public SocketBase() {
		mIsCommunicate = false;
	}

	/**
	 * Turns a reply code into display text. Codes with fixed texts ignore nMsg. Session and login
	 * codes return nMsg unchanged. For any other code, nMsg is used when it is non-empty,
	 * otherwise a fixed text ending in the code. For example, 777 with "" gives that text ending
	 * "[777]", and 10001 with "x" gives "x". Code 0 with an empty nMsg gives PEM_OK, which the
	 * raw-body paths use for empty bodies. nMessage is unboxed, so a null code throws, and so does
	 * a null nMsg in the last branch.
	 */
	public static String getPEMSG(Integer nMessage, String nMsg ) {
    	String sMsg = "";
    	if ( nMessage == PE_INVALID_CID ) {
    		sMsg = PEM_INVALID_CID + "\n[" + CID + "]";
    	} else if ( nMessage == PE_OK ) {
    		sMsg = PEM_OK;
    	} else if ( nMessage == PE_ERROR ) {
    		sMsg = PEM_ERROR;
    	} else if ( nMessage == PE_NO_DATA ) {
    		sMsg = PEM_NO_DATA;
    	} else if ( nMessage == PE_NO_RESPONSE ) {
    		sMsg = PEM_NO_RESPONSE;
    	} else if ( nMessage == PE_VERSION ) {
    		sMsg = PEM_VERSION;
    	} else if ( nMessage == PE_NO_API ) {
    		sMsg = PEM_NO_API;
    	} else if ( nMessage == PE_NO_SESSIONKEY ) {
    		sMsg = nMsg;
    	} else if ( nMessage == PE_DUPLICATE_USER ) {
    		sMsg = nMsg;
    	} else if ( nMessage == PE_NOT_FOUND_USER ) {
    		sMsg = nMsg;
    	} else if ( nMessage == PE_RESTRICT_LOGOUT ) {
    		sMsg = nMsg;
    	} else if ( nMessage == PE_NO_ACTIVE ) {
    		sMsg = nMsg;
    	} else if ( nMessage == PE_SESSION_TIMEOUT ) {
    		sMsg = nMsg;
    	} else {
    		if(nMsg.length() == 0){
    			sMsg = "\uc815\uc758\ub418\uc9c0 \uc54a\uc740 \uba54\uc138\uc9c0\ubc88\ud638\uc785\ub2c8\ub2e4[" + nMessage + "]";
    		} else {
    			sMsg = nMsg;
    		}
    	}
    	
    	return sMsg;
    }
	public static void SetSysError(int nErrorNo, String sMsg) {
		syserr.ErrorNo = nErrorNo;
		syserr.ErrorMsg = sMsg;
	}
	public static int GetSysErrorNo() {
		return syserr.ErrorNo;
	}
	public static String GetSysErrorMsg() {
		return syserr.ErrorMsg;
	}
	public int GetRecvType() {
		return cpr.nType;
	}
	public int GetRecvSubType() {
		return cpr.nSubType;
	}
	public static int GetRecvMessageNo() {
		return cpr.nMessageNo;
	}
	public static String GetRecvData() {
		return cpr.sData;
	}
	public void setSendCharSet(String sCharSet) {
		SEND_CHARSETNAME = sCharSet; 
	}
	public void setRecvCharSet(String sCharSet) {
		RECV_CHARSETNAME = sCharSet; 
	}
	/**
	 * Copies the last reply into an Android Message: what holds the subtype and arg1 holds the
	 * code. On success obj is the shared cpr itself, so a later request changes what the receiver
	 * sees. On error obj is a copy of the error text in sData.
	 */
	public static void setRetMsg(Message msg) {
		msg.what = cpr.nSubType;
		msg.arg1 = cpr.nMessageNo;
		
		
		if ( cpr.nMessageNo  == 0 ) {
			msg.obj = cpr;
		} else {
			msg.obj = new String(cpr.sData);
		}
		
	}
	/**
	 * Counts the bytes in KSC5601, where a Hangul syllable takes two bytes, so "한a" gives 3. If
	 * that charset is unsupported, it falls back to the character count.
	 */
	public int GetSize(String str) {
		if (str == null || str.equals(null)) return 0;
		int result = 0;
		try {
			result = str.getBytes("KSC5601").length;
		} catch (UnsupportedEncodingException e) {
			result = str.length();
		}
		return result;
	}
	/**
	 * Writes the int big-endian, taking the top byte with >>> 24 and then shifting left by 8. For
	 * example, 0x01020304 gives {1, 2, 3, 4}.
	 */
	byte[] htonl(int pData){
		byte[] res = new byte[4];
		int i;
		for(i = 0; i < 4; i ++){
			res[i] = new Integer(pData >>> 24).byteValue();
			pData <<= 8;
		}
		return res;
	}
	/**
	 * Does the reverse of htonl. The & 0xFF stops a negative byte from sign-extending, so {0, 0,
	 * 0, (byte) 0xFF} gives 255 and not -1.
	 */
	int ntohl(byte[] pData){
		int res = 0;
		for(int i = 0; i < 4; i ++){
			res = (res<<8)|(pData[i] & 0xFF);
		}
		return res;
	}
	/**
	 * Appends the type number to the base, so "base" with 6001 gives "base6001". A type of 0 or
	 * less gives an empty URL. It also records the type in cpr before the request is sent;
	 * JsonParse later replaces nSubType with the reply's resultSubType.
	 */
	private static String MakeHttpAddr(String URL, int nType){
		String sURL = "";
		if ( nType > 0 ) sURL =  URL + String.valueOf(nType);
		cpr.nType = nType;
		cpr.nSubType = nType;
		return sURL;
	}
	/**
	 * Stores the raw body in cpr.sData without JSON parsing. readLine drops line breaks, so a
	 * multi-line body is joined into one line. On a read failure it returns "" and sets
	 * nPacketSize to 0.
	 */
	static ResponseHandler<String> mCommunicateURLHandler = new ResponseHandler<String> () {
    	public String handleResponse(HttpResponse response) {
    		StringBuilder sb = new StringBuilder();
    		try {
    			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"UTF-8"));
    			String line = null;
    			while (( line = reader.readLine()) != null) {
    				sb.append(line);
    			}
    			reader.close();
    			// The size is the character count of the joined body, so any non-empty body counts
    			// as received.
    			cpr.nPacketSize = sb.toString().length();
    			cpr.nMessageNo = 0;
    			if (cpr.nMessageNo == 0 ) {
    				cpr.sData = sb.toString();
    				if ( cpr.sData.length() == 0 ) {
    					cpr.sData = getPEMSG(0, cpr.sData);
    				}
    			} else {
    				cpr.sData = getPEMSG(cpr.nMessageNo, PEM_OK);
    			}
    			return cpr.sData;
    		} catch ( Exception ex ) {
    			cpr.nPacketSize = 0;
    			SetSysError(-1, "\uc11c\ubc84\ub85c\ubd80\ud130 \uc751\ub2f5\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.\n[" + ex.getLocalizedMessage() + "]");
    			return "";
    		}
    	}
    };
	/**
	 * Returns cpr.nPacketSize, which is 0 when the request or the reading of its reply fails.
	 */
	public static int CommunicateURL(String pURL, List<NameValuePair> nameValuePairs) {
    	try {
	    	HttpPost httpPost = new HttpPost(pURL);
	    	DefaultHttpClient httpclient = new DefaultHttpClient();
			httpPost.setEntity( new UrlEncodedFormEntity(nameValuePairs , "UTF-8"));
			// execute hands the response to the handler, which fills cpr. The returned string is
			// dropped because callers read cpr.sData.
			httpclient.execute(httpPost, mCommunicateURLHandler );
    	} catch (Exception e) {
    		cpr.nPacketSize = 0;
    		SetSysError(-1, e.getLocalizedMessage());
    	}
		return cpr.nPacketSize;
	}
	/**
	 * Sends a GET and returns a stream over the body, and also stores the body text in cpr.sData.
	 * On failure it returns null and sets syserr.
	 */
	public static InputStream CommunicateSoapAddr(String sAddr, List<NameValuePair> nameValuePairs  ) {
		InputStream inputStream = null;
    	String result = "";
    	try {
    		// permitAll lifts the StrictMode thread policy, so that a network call made on the
    		// calling thread is not rejected on API levels above Gingerbread.
    		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {    
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();    
				StrictMode.setThreadPolicy(policy);    
			}
			
			// This overwrites Server_URL, so a later CommunicateHTTP1(int, List) call posts to
			// this GET address.
			Server_URL = sAddr;
			// make GET request to the given URL
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(new HttpGet(Server_URL));

            // receive response as inputStream
            // Buffered, so the stream returned and the string read below each get the whole body.
            HttpEntity httpEntity = new BufferedHttpEntity(httpResponse.getEntity()); 
            inputStream = httpEntity.getContent();

            // convert inputstream to string            
			result = EntityUtils.toString(httpEntity);
			cpr.nPacketSize = result.length();
			cpr.nMessageNo = 0;

			if (cpr.nMessageNo == 0 ) {
				cpr.sData = result;
				if ( cpr.sData.length() == 0 ) {
					cpr.sData = getPEMSG(0, cpr.sData);
				}
			} else {
				cpr.sData = getPEMSG(cpr.nMessageNo, PEM_OK);
			}
    	} catch(Exception e) {
    		SetSysError(-1, e.toString());
    	}
		return inputStream;
	}
	/**
	 * Posts to the built URL and returns cpr.sData once the reply parses. That is the data on
	 * success, or the error text for a non-zero code. It returns "" when the reply does not parse.
	 */
	public static String CommunicateHTTP2(String sHttpAddr, int nType, List<NameValuePair> nameValuePairs ) {
		InputStream inputStream = null;
    	StringBuilder sb = new StringBuilder();
    	try {
    		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {    
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();    
				StrictMode.setThreadPolicy(policy);    
			}
			Server_URL = MakeHttpAddr(sHttpAddr, nType);
			// make POST request to the given URL
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(Server_URL);
            httpPost.setEntity( new UrlEncodedFormEntity(nameValuePairs , "UTF-8"));
            
			HttpResponse httpResponse = httpclient.execute(httpPost);

            // receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
			String line = null;
			while (( line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			if ( JsonParse(sb.toString() )) return cpr.sData;
    	} catch(Exception e) {
    		SetSysError(-1, e.toString());
    		// Whatever was read before the exception is still parsed. If nothing was read, the
    		// parse fails and its message replaces the network error in syserr.
    		if ( JsonParse(sb.toString() )) return cpr.sData;
    	}
		return "";
	}
	/**
	 * Only subtypes 6001 to 6999 rewrite the URL here, while CommunicateHTTP rewrites every
	 * subtype above 6000. The sessionkey pair is added to the caller's list, so reusing a list
	 * adds it again.
	 */
	public static int CommunicateHTTPSync(CommunicateVO vo ) {
		if ( vo.nSubType >6000 && vo.nSubType < 7000 ) {
			vo.server_url = vo.server_url.replace("AptTablet", "AplMobile");
		}
		vo.nameValuePairs.add(new BasicNameValuePair("sessionkey", vo.sessionkey));
		return CommunicateHTTPSync1(vo.server_url, vo.nSubType, vo.nameValuePairs);
	}
	/**
	 * Returns the reply length when the JSON parses, even if its resultCode is non-zero, so
	 * callers must also check GetRecvMessageNo. It returns 0 when the request or the parse fails.
	 */
	public static int CommunicateHTTPSync1(String sHttpAddr, int nType, List<NameValuePair> nameValuePairs ) {
    	StringBuilder sb = new StringBuilder();
    	
    	try {
    		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {    
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();    
				StrictMode.setThreadPolicy(policy);    
			}
			Server_URL = MakeHttpAddr(sHttpAddr, nType);
			// make POST request to the given URL
            HttpClient httpclient = getHttpClient();

            HttpParams params = httpclient.getParams();
    	    // The limits are 3 seconds to connect and 10 seconds to wait for data.
    	    HttpConnectionParams.setConnectionTimeout(params, 3000);
    	    HttpConnectionParams.setSoTimeout(params, 10000);
    	    
            HttpPost httpPost = new HttpPost(Server_URL);
            httpPost.setEntity( new UrlEncodedFormEntity(nameValuePairs , "UTF-8"));
            
			HttpResponse httpResponse = httpclient.execute(httpPost);
            // receive response as inputStream
			InputStream inputStream = httpResponse.getEntity().getContent();
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
			String line = null;
			while (( line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			JsonParse(sb.toString());
    	} catch(Exception e) {
    		// The second SetSysError replaces the first, so syserr keeps the fixed text with the
    		// localized message.
    		SetSysError(-1, e.toString());
    		cpr.nPacketSize = 0;
    		SetSysError(-1, "\uc11c\ubc84\ub85c\ubd80\ud130 \uc751\ub2f5\uc774 \uc5c6\uc2b5\ub2c8\ub2e42.\n[" + e.getLocalizedMessage() + "]");
    	}
		
		return cpr.nPacketSize;
	}
	/**
	 * Reads the body the same way as mCommunicateURLHandler, but parses it as the JSON envelope. A
	 * failed parse returns "" with nPacketSize already set to 0.
	 */
	static ResponseHandler<String> mResHandler = new ResponseHandler<String> () {
    	public String handleResponse(HttpResponse response) {
    		StringBuilder sb = new StringBuilder();
    		try {
    			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"UTF-8"));
    			String line = null;
    			while (( line = reader.readLine()) != null) {
    				sb.append(line);
    			}
    			reader.close();
    			if ( JsonParse(sb.toString() )) return cpr.sData;
    			
    			return "";
    		} catch ( Exception ex ) {
    			cpr.nPacketSize = 0;
    			SetSysError(-1, "\uc11c\ubc84\ub85c\ubd80\ud130 \uc751\ub2f5\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.\n[" + ex.getLocalizedMessage() + "]");
    			return "";
    		}
    	}
    };
    /**
     * Posts to the current Server_URL, with 10 seconds to connect and 20 seconds to wait for data.
     * Read errors inside mResHandler are caught there and do not reach this catch.
     */
    public static int CommunicateHTTP1(int nType, List<NameValuePair> nameValuePairs ) {
		try {
			HttpPost httpPost = new HttpPost(Server_URL);
	    	HttpClient httpclient = getHttpClient();
	    	HttpParams params = httpclient.getParams();
    	    HttpConnectionParams.setConnectionTimeout(params, 10000);
    	    HttpConnectionParams.setSoTimeout(params, 20000);
    	    
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			httpclient.execute(httpPost, mResHandler );
			// The handler leaves the size in cpr. A zero means the reply could not be read or parsed.
			return cpr.nPacketSize;
    	} catch (Exception e) {
    		cpr.nPacketSize = 0;
    		SetSysError(PE_CONNECT_EXCEPTION, "\uc11c\ubc84\ub85c\ubd80\ud130 \uc751\ub2f5\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.\n" +
    											 "\uc7a0\uc2dc \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud558\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.\n" +
    											 "[" + e.toString() + "]");
    	}
		return 0;
	}

    /**
     * Builds an HTTP/1.1 client with a UTF-8 content charset and a thread-safe connection manager.
     * It registers http on port 80 and https on port 443 with the library's default SSL socket
     * factory. Each call creates a new manager. If setup throws, it falls back to a plain
     * DefaultHttpClient.
     */
    private static HttpClient getHttpClient() {
    	try {
            org.apache.http.conn.ssl.SSLSocketFactory sf = org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory();
         
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
         
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
         
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
         
            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
	}
    
    /**
     * Sets Server_URL and adds the sessionkey pair to the caller's list before delegating.
     */
    public static int CommunicateHTTP(CommunicateVO vo ) {
		if ( vo.nSubType > 6000 ) {
			vo.server_url = vo.server_url.replace("AptTablet", "AplMobile");
		}
		Server_URL = MakeHttpAddr(vo.server_url, vo.nSubType);
		vo.nameValuePairs.add(new BasicNameValuePair("sessionkey", vo.sessionkey));
		return CommunicateHTTP1(vo.nSubType, vo.nameValuePairs);
	}
	/**
	 * Builds Server_URL first, because the two-argument overload posts to whatever that field
	 * holds.
	 */
	public static int CommunicateHTTP1(String sHttpAddr, int nType, List<NameValuePair> nameValuePairs ) {
		Server_URL = MakeHttpAddr(sHttpAddr, nType);
		return CommunicateHTTP1(nType, nameValuePairs);
	}
	/**
	 * Posts and returns the body stream without reading it, so the caller must read and close it.
	 * It leaves cpr and Server_URL alone and returns null on failure.
	 */
	public static InputStream CallHTTPSync(String sServerAddr,
			List<NameValuePair> nameValuePairs) {
		InputStream inputStream = null;
    	try {
    		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {    
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();    
				StrictMode.setThreadPolicy(policy);
			} 
			// make POST request to the given URL
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(sServerAddr);
            httpPost.setEntity( new UrlEncodedFormEntity(nameValuePairs , "UTF-8"));
            HttpResponse httpResponse = null;
			httpResponse = httpclient.execute(httpPost);
            // receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();
    	} catch(Exception e) {
    		SetSysError(-1, e.toString());
    	}
		
		return inputStream;
	}
	/**
	 * Needs resultSubType, resultCode and resultMsg; a missing one throws JSONException and the
	 * method returns false. For example, a reply with resultSubType 6001, resultCode "0" and a
	 * searchResult sets nMessageNo to 0 and fills sData, with each missing searchResult2 to 5
	 * becoming "". A resultCode of "10001" instead puts resultMsg into sData through getPEMSG, and
	 * sData2 to sData5 keep the previous reply's values.
	 */
	private static boolean JsonParse(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
    		cpr.nSubType    = json.getInt("resultSubType");
    		String messageno = json.getString("resultCode");
    		String message = json.getString("resultMsg");
    		cpr.nPacketSize = jsonString.length();
			// A resultCode that is not numeric throws NumberFormatException, which fails the parse
			// like a JSONException does.
			cpr.nMessageNo = Integer.valueOf(messageno);
			// PE_VERSION is read like success, so a version reply still carries its data fields.
			if ( cpr.nMessageNo == 0 || cpr.nMessageNo == PE_VERSION) {
				try {
					cpr.sData = json.getString(KEY_RESULT_DATA);
				} catch (Exception e) {
					cpr.sData = "";
				}
				try {
					cpr.sData2 = json.getString(KEY_RESULT_DATA2);
				} catch (Exception e) {
					cpr.sData2 = "";
				}
				try {
					cpr.sData3 = json.getString(KEY_RESULT_DATA3);
				} catch (Exception e) {
					cpr.sData3 = "";
				}
				try {
					cpr.sData4 = json.getString(KEY_RESULT_DATA4);
				} catch (Exception e) {
					cpr.sData4 = "";
				}
				try {
					cpr.sData5 = json.getString(KEY_RESULT_DATA5);
				} catch (Exception e) {
					cpr.sData5 = "";
				}
			} else {
				cpr.sData = getPEMSG(cpr.nMessageNo, message);
			}
			return true;
    	} catch (JSONException | NumberFormatException e){
    		cpr.nPacketSize = 0;
    		SetSysError(-1, "\ub370\uc774\ud130\ucc98\ub9ac\uc911 Exception\ubc1c\uc0dd\n[" + e.getLocalizedMessage() + "]");
    		return false;
    	}
	}
	/**
	 * Delegates to HttpsURLConnection's default verifier, so it accepts exactly the hosts that the
	 * default verifier accepts.
	 */
	static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {  
		@Override
		public boolean verify(String hostname, SSLSession session) {  
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}  
	};
	private static void trustAllHosts() {
		// Create a trust manager that does not validate certificate chains   
		TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {
			
			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[] {};
			}
			
			@Override
			public void checkServerTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
			}
			
			@Override
			public void checkClientTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
			}
		}};	            
		// Install the all-trusting trust manager    
		try {          
			SSLContext sc = SSLContext.getInstance("TLS");           
			sc.init(null, trustAllCerts, new java.security.SecureRandom());           
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());      
		} catch (Exception e) {           
			e.printStackTrace();   
		}    
	}
	/**
	 * nMonth is zero-based, so 0 becomes "01". The day is padded on the left to two digits, for
	 * example 7 becomes "07". The year is passed through StrFormatF, which pads on the right to
	 * four characters.
	 */
	String MakeYYYYMMDD(int nYear, int nMonth, int nDay) {
		StringBuffer sb = new StringBuffer("");
		sb = StrBuffCAT(sb, StrFormatF(nYear, "0", 4));
		sb = StrBuffCAT(sb, StrFormatL(nMonth + 1, "0", 2));
		sb = StrBuffCAT(sb, StrFormatL(nDay, "0", 2));
		return sb.toString();
	}
	String StrCatRow(String str) {
		return str + ROWDELIMETER;
	}
	String STRCAT(String str1, String str2) {
		return str1 + str2;
	}
	/**
	 * A null value gives an empty field. For example, ("a", "b") gives "ab" followed by DELIMETER.
	 */
	String StrCat(String str1, String str2) {
		if(str2 == null){
			return str1 + DELIMETER;
		} else {
			return str1 + str2 + DELIMETER;
		}
	}

	/**
	 * A non-null value is ended with "|", but a null value is ended with DELIMETER.
	 */
	String StrCat2(String str1, String str2) {
		if(str2 == null){
			return str1 + DELIMETER;
		} else {
			return str1 + STRCAT(str2, DELIMETER2);
		}
	}

	/**
	 * Unlike StrBuffCAT, this appends DELIMETER after the text.
	 */
	StringBuffer StrBuffCat(StringBuffer sb, String str) {
		sb.append(str);
		sb.append(DELIMETER);
		return sb;
		
	}
	/**
	 * Pads on the left with zeros and never shortens the value. For example, ("7", 3) gives "007",
	 * ("1234", 3) gives "1234", and a length of 0 returns the value as it is.
	 */
	public static String StrFormat(String sValue, int nLen) {
		String sRet = "";
		int i,j = 0;
		if(sValue==null){
			i=0;
		} else {
			i = sValue.length();
		}
		if (nLen == 0) {
			return sValue;
		}
		if (nLen > i) {
			j = nLen - i;
			for (i = 1; i <= j; i++) {
				sRet = sRet + "0";
			}
			return sRet + sValue;
		} else {
			return sValue;
		}
	}
	/**
	 * Adds sC once for each missing character, so a pad longer than one character overshoots the
	 * length: ("7", "ab", 3) gives "abab7".
	 */
	public static String StrFormat2(String sValue, String sC, int nLen) {
		String sRet = "";
		int i,j = 0;
		if(sValue==null){
			i=0;
		} else {
			i = sValue.length();
		}
		if (nLen == 0) {
			return sValue;
		}
		if (nLen > i) {
			j = nLen - i;
			for (i = 1; i <= j; i++) {
				sRet = sRet + sC;
			}
			return sRet + sValue;
		} else {
			return sValue;
		}
	}
	StringBuffer StrBuffCAT(StringBuffer sb, String str) {
		sb.append(str);
		return sb;
	}
	StringBuffer StrBuffCAT(StringBuffer sb, char c) {
		sb.append(c);
		return sb;
	}
	String StrFormatL(int nValue, String sC, int nLen) {
		return StrFormatL(String.valueOf(nValue), sC, nLen);
	}

	/**
	 * Pads on the left, or cuts from the end when the value is longer. For example, ("5", "0", 2)
	 * gives "05" and ("12345", "0", 3) gives "123". A null value throws.
	 */
	String StrFormatL(String sValue, String sC, int nLen) {
		StringBuffer sb = new StringBuffer("");
		int i = sValue.length();
		if (nLen == 0 ) {
			return sValue;
		}
		if( nLen > i) {
			int j = nLen - i;
			for (i =1; i <= j; i++ ) {
				sb.append(sC);
			}
			sb.append(sValue);
			return sb.toString();
		} else {
			return sValue.substring(0, nLen);
		}
	}
	String StrFormatF(int nValue, String sC, int nLen) {
		return StrFormatF(String.valueOf(nValue), sC, nLen);
	}
	/**
	 * Pads on the right, or cuts in the same way as StrFormatL. For example, ("7", "0", 3) gives
	 * "700".
	 */
	String StrFormatF(String sValue, String sC, int nLen) {
		StringBuffer sb = new StringBuffer("");
		int i = sValue.length();
		if (nLen == 0 ) {
			return sValue;
		}
		if( nLen > i) {
			sb.append(sValue);
			int j = nLen - i;
			for (i =1; i <= j; i++ ) {
				sb.append(sC);
			}
			return sb.toString();
		} else {
			return sValue.substring(0, nLen);
		}
	}
	
	/**
	 * Creates one object per remaining row through getObject, and rethrows any failure after
	 * printing it.
	 */
	public Collection getObjects(Class<?> newclass, ResultSet rs)
			throws Exception {
		try {
			Collection collection = new ArrayList();
			while (rs.next()) {
				collection.add(getObject(newclass, rs));
			}
			return collection;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * The class needs a public no-argument constructor and public fields named after the
	 * lowercased column names. Columns without a matching field are skipped, and null values leave
	 * the field at its default. A String value is always stored directly. Otherwise the field type
	 * is checked before the value type, so a field declared as Double, Number or Object is filled
	 * from getDouble.
	 */
	public Object getObject(Class<?> newclass, ResultSet rs) throws Exception {
		try {

			ResultSetMetaData meta = rs.getMetaData();
			Object object = newclass.newInstance();

			Field field = null;
			Object fieldvalue = null;
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				try {
					field = newclass.getField(meta.getColumnName(i)
							.toLowerCase());
				} catch (Exception nf) {
					System.out.println(nf.toString());
					continue;
				}

				fieldvalue = rs.getObject(meta.getColumnName(i));
				if (fieldvalue != null) {
					if (fieldvalue instanceof String) {
						field.set(object, fieldvalue);
					} else if (field.getType().isAssignableFrom(Double.class)) {
						field.set(object,
								new Double(rs.getDouble(meta.getColumnName(i))));
					} else if (field.getType().isAssignableFrom(Long.class)) {
						field.set(object,
								new Long(rs.getLong(meta.getColumnName(i))));
					} else if (fieldvalue instanceof Timestamp) {
						field.set(object,
								rs.getTimestamp(meta.getColumnName(i)));
					} else if (fieldvalue instanceof Clob) {
						// CLOB Data
						int bufferSize = 1024;
						StringBuffer stringbuffer = new StringBuffer();
						Reader reader = rs.getCharacterStream(meta
								.getColumnName(i));
						char buffer[] = new char[bufferSize];
						int length;
						while ((length = reader.read(buffer, 0, bufferSize)) != -1)
							stringbuffer.append(buffer, 0, length);
						reader.close();
						field.set(object, stringbuffer.toString());
					} else if (fieldvalue instanceof Date) {
						field.set(object,
								rs.getTimestamp(meta.getColumnName(i)));
					} else if (fieldvalue instanceof Double) {
						field.setDouble(object,
								rs.getDouble(meta.getColumnName(i)));
					} else if (fieldvalue instanceof Integer) {
						// setInt writes through the primitive setter, which needs a field that an
						// int can be widened into.
						field.setInt(object, rs.getInt(meta.getColumnName(i)));
					} else if (fieldvalue instanceof Long) {
						field.setLong(object, rs.getLong(meta.getColumnName(i)));
					} else {
						field.set(object, fieldvalue);
					}
				}
			}
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
}
