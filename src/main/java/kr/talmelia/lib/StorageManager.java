/*
 * Keeps the app's saved settings and login data in one private SharedPreferences file, whose name
 * comes from the SHARED_PREFERENCE string resource, behind a single shared instance. Most getters
 * open that file through the stored Context and read one key, with a fixed fallback when the key
 * is absent. The setters write through an Editor and commit. setUserInfo copies a whole
 * certification object in at once, many getters read those keys back later, and
 * setVersinUpdateInfo rewrites only the version and download keys. setCustName keeps a
 * separator-joined list of recent codes, and two height getters store a device-based default the
 * first time they are read. getInstance(Context) must run before the no-argument getInstance
 * returns anything but null.
 */
package kr.talmelia.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.regex.Pattern;

import kr.talmelia.app.R;
import kr.talmelia.app.vo.bb_CertifyVO;

/**
 * Caches no values in fields of its own. Each call goes back to the preference file, so a value
 * one method commits is what the next read returns, whichever caller makes it.
 */
public class StorageManager {
    /**
     * The single shared instance. getInstance(Context) creates it lazily, and nothing in this
     * class replaces or clears it.
     */
    private static StorageManager manager = null;
    /**
     * The Context passed to the first getInstance(Context) call. Every method resolves the file
     * name and opens the file through it.
     */
    private Context context;

    public final String STORE_NORMAL = "store_mormal";
    private final String KEY_DISPLAY_DENSITY_DPI = "display_density";
    
    private StorageManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call builds the instance. Later calls return that same object and ignore
     * their argument, so the first Context serves for the rest of the process.
     */
    public static StorageManager getInstance(Context context) {
        if(manager == null) {
            manager = new StorageManager(context);
        }
        return manager;
    }

    /**
     * Returns null until getInstance(Context) has run at least once. Callers of this overload
     * therefore depend on that earlier call.
     */
    public static StorageManager getInstance() {
        return manager;
    }

    /**
     * TIME_FR is written only by setUserInfo in this class. Until then, or after a null field has
     * removed the key, the fixed six-digit fallback is returned.
     */
    public String getTimeFr() {
        // Android hands back the same cached SharedPreferences object for the same name. Repeating
        // this lookup in every method therefore reads memory and does not reload the file.
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("TIME_FR", "210000");
    }

    /**
     * Paired with getTimeFr. Both keys come from the same setUserInfo call, each with its own
     * fixed fallback.
     */
    public String getTimeTo() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("TIME_TO", "235959");
    }

    /**
     * commit writes synchronously on the calling thread and returns a success flag. The flag is
     * not read here, and the other setters handle it the same way.
     */
    public void setOnLine(boolean isOnLine) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("MODE_ONLINE", isOnLine);
        edit.commit();
    }

    /**
     * Defaults to true, so the app counts as online until setOnLine(false) has been committed.
     */
    public boolean getOnLine() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("MODE_ONLINE", true);
    }

    /**
     * Stores the string as given, with no check against a set of allowed choices.
     */
    public void setOffLineChoice(String choice) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString("OFFLINE_CHOICE", choice);
        edit.commit();
    }

    /**
     * Falls back to "RETRY" when no choice has been stored.
     */
    public String getOffLineChoice() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("OFFLINE_CHOICE", "RETRY");
    }

    /**
     * Returns an empty string, never null, when setUserInfo has not stored a key. An empty result
     * therefore means no session key has been saved.
     */
    public String getSessionKey() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("SESSION_KEY", "");
    }

    /**
     * Same empty-string fallback as the session key. The value is written only by setUserInfo.
     */
    public String getMcodeKey() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("MCODE_KEY", "");
    }

    /**
     * Written only by setUserInfo. Returns an empty string when absent.
     */
    public String getUcodeKey() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("UCODE_KEY", "");
    }

    /**
     * Puts every field into one Editor, so the single commit at the end stores them as one batch.
     * Under the Editor contract, putString with a null value removes the key, so a null field
     * makes the matching getter return its default. A null user fails on the first field access.
     */
    public void setUserInfo(bb_CertifyVO user) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        // The three keys written first are the same ones getSessionKey, getMcodeKey and
        // getUcodeKey read.
        edit.putString("SESSION_KEY", user.sessionkey);
        edit.putString("MCODE_KEY", user.mcodekey);
        edit.putString("UCODE_KEY", user.ucodekey);
        // MCODE and UCODE are stored as longs. getMcode and getUcode turn them back into decimal
        // strings.
        edit.putLong("MCODE", user.mcode);

        // CCCODE stays a string, unlike the two numeric codes next to it.
        edit.putString("CCCODE", user.cccode);
        edit.putLong("UCODE", user.ucode);
        edit.putString("SID", user.sid);
        edit.putString("CID", user.cid);

        // Name and contact fields. Of these, only MNAME and USER_NAME have getters in this class.
        edit.putString("MNAME", user.mname);
        edit.putString("USER_NAME", user.user_name);
        edit.putString("MOBILE", user.mobile);
        edit.putString("TELNO", user.telno);
        edit.putString("ADDR", user.addr);
        edit.putString("EMAIL", user.email);
        edit.putString("STATE", user.state);

        // USE_ADDR_DETAIL and USE_PRINTER stay raw strings here. getUsePrinter maps them to a
        // boolean, while getUseAddrDetail returns the string as it is.
        edit.putString("USE_ADDR_DETAIL", user.use_addr_detail);
        edit.putString("USE_PRINTER", user.use_printer);
        edit.putString("MERCHANTID", user.merchantid);
        // Stored as an int. getChargeInfoCondition falls back to 1000 when the key is absent.
        edit.putInt("CHARGE_INFO_CONDITION", user.charge_info_condition);
        edit.putString("CHARGE_INFO_MESSAGE", user.charge_info_message);

        // Device fields are copied straight from the object. TELECOM_KIND is the only int among
        // them.
        edit.putString("MODEL", user.model);
        edit.putString("MANUFACTURER", user.manufacturer);
        edit.putString("PRODUCT", user.product);
        edit.putInt("TELECOM_KIND", user.telecom_kind);
        edit.putString("INFO_TELNO", user.info_telno);

        // HELP_DESK and HTTP_URL_FILE each have a getter with a fixed fallback used when the field
        // was null.
        edit.putString("HELP_DESK", user.helpdesk);
        edit.putString("HELLOW_MESSAGE", user.hellow_message);
        edit.putString("HTTP_URL_FILE", user.http_url_file);
        // The only writes of TIME_FR and TIME_TO in this class.
        edit.putString("TIME_FR", user.time_fr);
        edit.putString("TIME_TO", user.time_to);

        //버젼관련
        edit.putString("APPNAME", user.appname);
        // The same four version keys and three download keys are also rewritten on their own by
        // setVersinUpdateInfo. Whichever of the two ran last decides what is stored.
        edit.putString("APPVERSION", user.appversion);
        edit.putString("APPNAME_CURR", user.curr_appname);
        edit.putString("APPVERSION_CURR", user.curr_appversion);

        // These four keys feed getBandClientID, getBandClientName, getBandClientSecret and
        // getBandRedirectURI.
        edit.putString("BAND_CLIENT_ID", user.band_client_id);
        edit.putString("BAND_CLIENT_NAME", user.band_client_name);
        edit.putString("BAND_CLIENT_SECRET", user.band_client_secret);
        edit.putString("BAND_REDIRECT_URI", user.band_redirect_uri);

        edit.putString("DOWNLOAD_FILE_NAME", user.download_file_name);
        edit.putString("DOWNLOAD_FILE_URL", user.download_file_url);
        edit.putString("DOWNLOAD_FILE_INFO_URL", user.download_file_info_url);

        // Stored as a boolean. Only the exact, case-sensitive string "Y" gives true. "y", "N", any
        // other text or null all give false.
        edit.putBoolean("SERVICE_SMS", "Y".equals(user.service_sms) ? true : false);

        // The receipt keys are lowercase. Keys are case-sensitive, so the getReceipt methods use
        // the same lowercase spelling.
        edit.putString("receipt_sangho", user.receipt_sangho);
        edit.putString("receipt_comp_regno", user.receipt_comp_regno);
        edit.putString("receipt_addr1", user.receipt_addr1);
        edit.putString("receipt_addr2", user.receipt_addr2);
        edit.putString("receipt_mobile", user.receipt_mobile);
        edit.putString("receipt_telno", user.receipt_telno);
        edit.putString("receipt_faxno", user.receipt_faxno);
        edit.putString("receipt_account_info", user.receipt_account_info);
        edit.putString("receipt_account_info2", user.receipt_account_info2);

        // GPS_SEND_TIMEOUT is the only int among the GPS keys. The time range and the seven day
        // values are stored as strings.
        edit.putString("SERVICE_GPS", user.service_gps);
        edit.putInt("GPS_SEND_TIMEOUT", user.gps_send_timeout);
        edit.putString("GPS_DEVICE", user.gps_device);
        edit.putString("GPS_FR_TIME", user.gps_fr_time);
        edit.putString("GPS_TO_TIME", user.gps_to_time);
        edit.putString("GPS_DAY1", user.gps_day1);
        edit.putString("GPS_DAY2", user.gps_day2);
        edit.putString("GPS_DAY3", user.gps_day3);
        edit.putString("GPS_DAY4", user.gps_day4);
        edit.putString("GPS_DAY5", user.gps_day5);
        edit.putString("GPS_DAY6", user.gps_day6);
        edit.putString("GPS_DAY7", user.gps_day7);
        // None of the puts above reach the file until this commit runs.
        edit.commit();
    }

    /**
     * Writes only the version and download keys from the object. Session, receipt, GPS and every
     * other key from setUserInfo is left untouched.
     */
    public void setVersinUpdateInfo(bb_CertifyVO user) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();

        edit.putString("APPNAME", user.appname);
        edit.putString("APPVERSION", user.appversion);
        edit.putString("APPNAME_CURR", user.curr_appname);
        edit.putString("APPVERSION_CURR", user.curr_appversion);
        edit.putString("DOWNLOAD_FILE_NAME", user.download_file_name);
        edit.putString("DOWNLOAD_FILE_URL", user.download_file_url);
        edit.putString("DOWNLOAD_FILE_INFO_URL", user.download_file_info_url);
        // A null field removes its key here too, so the download getters then return an empty
        // string.
        edit.commit();
    }

    /**
     * Returns 1000 until setUserInfo stores a value.
     */
    public int getChargeInfoCondition() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getInt("CHARGE_INFO_CONDITION", 1000);
    }

    /**
     * Falls back to a fixed built-in message when setUserInfo has not stored one or the field was
     * null.
     */
    public String getChargeInfoMessage() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("CHARGE_INFO_MESSAGE", "충전잔액이 없을 경우, 주문서제출이 불가합니다.");
    }

    /**
     * Returns an empty string when absent.
     */
    public String getMerchantId() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("MERCHANTID", "");
    }

    /**
     * An absent key reads as "N", so the result is false until setUserInfo stores exactly "Y". For
     * example, "y" or "YES" also yields false.
     */
    public boolean getUsePrinter() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);

        if("Y".equals(pref.getString("USE_PRINTER", "N"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set only through this method, not by setUserInfo.
     */
    public void setItemDetailQty(boolean option) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("ITEM_DETAIL_QTY", option);
        edit.commit();
    }

    /**
     * Defaults to false.
     */
    public boolean getItemDetailQty() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("ITEM_DETAIL_QTY", false);
    }

    /**
     * Returns the raw string, "N" when absent, and leaves the Y/N test to the caller.
     */
    public String getUseAddrDetail() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("USE_ADDR_DETAIL", "N");
    }

    /**
     * Returns the boolean setUserInfo derived from service_sms. It is false when nothing has been
     * stored.
     */
    public boolean getServiceSMS() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("SERVICE_SMS", false);
    }

    /**
     * The band getters each return one key written by setUserInfo, or an empty string when absent.
     */
    public String getBandClientID() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("BAND_CLIENT_ID", "");
    }

    public String getBandClientName() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("BAND_CLIENT_NAME", "");
    }

    public String getBandClientSecret() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("BAND_CLIENT_SECRET", "");
    }

    public String getBandRedirectURI() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("BAND_REDIRECT_URI", "");
    }

    /**
     * Written by both setUserInfo and setVersinUpdateInfo, so the value comes from whichever ran
     * last.
     */
    public String getDownLoadFileName() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("DOWNLOAD_FILE_NAME", "");
    }

    /**
     * Same sources as the file name. Returns an empty string when absent.
     */
    public String getDownLoadFileUrl() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("DOWNLOAD_FILE_URL", "");
    }

    /**
     * Same sources as the other two download keys.
     */
    public String getDownLoadFileInfoUrl() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("DOWNLOAD_FILE_INFO_URL", "");
    }

    /**
     * The receipt getters each return one lowercase key from setUserInfo, or an empty string when
     * absent.
     */
    public String getReceiptSangho() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("receipt_sangho", "");
    }

    public String getReceiptCompRegno() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("receipt_comp_regno", "");
    }

    public String getReceiptAddr1() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("receipt_addr1", "");
    }

    public String getReceiptAddr2() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("receipt_addr2", "");
    }

    public String getReceiptMobile() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("receipt_mobile", "");
    }

    public String getReceiptTelno() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("receipt_telno", "");
    }

    public String getReceiptFaxno() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("receipt_faxno", "");
    }

    public String getReceiptAccountInfo() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("receipt_account_info", "");
    }

    /**
     * Reads the second account key, separate from receipt_account_info.
     */
    public String getReceiptAccountInfo2() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("receipt_account_info2", "");
    }

    /**
     * Falls back to a fixed built-in base address when HTTP_URL_FILE has not been stored.
     */
    public String getHttpUrlFile() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("HTTP_URL_FILE", "http://203.0.113.10:9082");
    }

    /**
     * Falls back to a fixed built-in number when HELP_DESK has not been stored.
     */
    public String getHelpDesk() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("HELP_DESK", "070-0000-0000");
    }

    /**
     * Reads the long written by setUserInfo and converts it by string concatenation. A stored 1234
     * comes back as "1234", and an unset value as "0", not as an empty string.
     */
    public String getMcode() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getLong("MCODE", 0) + "";
    }

    /**
     * Adding an empty string leaves the stored text unchanged. An absent key gives "".
     */
    public String getCccode() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("CCCODE", "") + "";
    }

    /**
     * Same conversion as getMcode: an unset UCODE comes back as "0".
     */
    public String getUcode() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getLong("UCODE", 0) + "";
    }

    public String getUserName() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("USER_NAME", "");
    }

    /**
     * Written only by setUserInfo. Returns an empty string when absent.
     */
    public String getMName() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("MNAME", "");
    }

    /**
     * The save-ID flag and the saved ID are separate keys. This class does not link them, so getId
     * returns whatever setId stored, whatever this flag holds.
     */
    public void setIsSaveId(boolean isSaveId) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("ISSAVEID", isSaveId);
        edit.commit();
    }

    public boolean getIsSaveId() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("ISSAVEID", false);
    }

    /**
     * Like the ID flag, this flag is separate from the stored password value.
     */
    public void setIsSavePass(boolean isSavePass) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("ISSAVEPASS", isSavePass);
        edit.commit();
    }

    public boolean getIsSavePass() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("ISSAVEPASS", false);
    }

    /**
     * Overwrites SAVEDID with the string given.
     */
    public void setId(String id) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString("SAVEDID", id);
        edit.commit();
    }

    public String getId() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("SAVEDID", "");
    }

    /**
     * Overwrites SAVEDPASS with the string given.
     */
    public void setPass(String pass) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString("SAVEDPASS", pass);
        edit.commit();
    }

    /**
     * Returns an empty string until setPass has stored a value.
     */
    public String getPass() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("SAVEDPASS", "");
    }

    /**
     * Stores under GCMID, the key getGCMId reads further down.
     */
    public void setGCMId(String id) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString("GCMID", id);
        edit.commit();
    }

    /**
     * A stored HTTP_SERVER_URL_LOGIN takes precedence. With nothing stored, the server_url_login
     * resource string is returned.
     */
    public String getServerURLLogin() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("HTTP_SERVER_URL_LOGIN", context.getResources().getString(R.string.server_url_login));
    }

    /**
     * A stored HTTP_SERVER_URL_APP takes precedence over the server_url_ap resource string.
     * setServerURL writes this key.
     */
    public String getServerURL() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("HTTP_SERVER_URL_APP", context.getResources().getString(R.string.server_url_ap));
    }

    /**
     * Writes only the key read by getServerURL. The login URL key stays as it is.
     */
    public void setServerURL(String url) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString("HTTP_SERVER_URL_APP", url);
        edit.commit();
    }

    /**
     * getOrderAlarm defaults to true, so alarms count as on until this stores false.
     */
    public void setOrderAlarm(boolean orderAlarm) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("ORDER_ALARM", orderAlarm);
        edit.commit();
    }

    public boolean getOrderAlarm() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("ORDER_ALARM", true);
    }

    // Recent customer names, joined by (char) 23
    public void setCustName(String sCustCode) {
        // Moves the code to the front of the list under CUSTNAME3, or adds it there, then commits.
        // For example, stored "C␗A␗B" with code "A": the removal leaves "C␗B", the split gives [C,
        // B], and the rebuild stores "A␗C␗B". A repeated code moves to the front and does not
        // appear twice.
        String custName = getCustName();
        String custNames[];
        // The entry equal to the code, followed by a separator, is removed first, then such an
        // entry that is last and has no separator after it. Only whole entries match, so a code
        // inside a longer one, such as "12" in "123", is left alone.
        custName = custName.replaceAll("(?<=^|\u0017)" + Pattern.quote(sCustCode + "" + ((char) 23)), "");
        // Pattern.quote throws a NullPointerException for a null code, so a null never reaches the
        // stored list.
        custName = custName.replaceAll("(?<=^|\u0017)" + Pattern.quote(sCustCode) + "$", "");
        // split takes a regex, but this control character has no special meaning in one, so it
        // splits on each occurrence. Trailing empty entries are dropped, so "C␗" gives [C], while
        // an empty string gives one empty entry.
        custNames = custName.split("" + ((char) 23));

        // Returns without writing if the code is still found in any entry except the last. The
        // last index is skipped by this loop.
        for (int i = 0; i < custNames.length - 1; i++) {
            if (sCustCode.equals(custNames[i])) {
                return;
            }
        }

        StringBuffer sb = new StringBuffer();
        // At exactly 10 entries the loop runs i = 0..8. It writes the new code, then custNames[0]
        // to custNames[7], the most recent first, which is 9 entries in total. The two oldest,
        // entries 8 and 9, are dropped. With more than 10 entries this branch is not taken.
        if (custNames.length == 10) {
            // When the codes are new, a list of 9 entries goes through the else branch and is
            // stored as 10. The next new code brings it back to 9, so from then on the stored
            // count moves between 9 and 10.
            for (int i = 0; i < custNames.length - 1; i++) {
                // Position 0 takes the new code, and each later position i takes the entry at i -
                // 1, shifting the old list back by one.
                if (i == 0) {
                    sb.append(sCustCode);
                } else {
                    sb.append((char) 23);
                    sb.append(custNames[i - 1]);
                }
            }
        } else {
            // Example: stored "A␗B" and code "C". The split gives [A, B], the append gives [A, B,
            // C], and the loop writes the new code first and then the older entries in their
            // order, storing "C␗A␗B". Adding "D" next stores "D␗C␗A␗B".
            custNames = GlobalLib.append(custNames, sCustCode);
            // i runs downward while the index custNames.length - 2 - i runs upward. The first pass
            // writes the appended code, and later passes write indices 0 to length - 2 in their
            // stored order. When nothing was stored, the split gave one empty entry, so the first
            // save writes the code followed by a separator, as in "C␗", and the next split drops
            // that trailing empty entry.
            for (int i = custNames.length - 1; i >= 0; i--) {
                if (i == custNames.length - 1) {
                    sb.append(custNames[i]);
                } else {
                    sb.append((char) 23);
                    sb.append(custNames[custNames.length - 2 - i]);
                }
            }
        }

        // Reached only when the early return did not fire. The rebuilt string replaces the old
        // value whole.
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString("CUSTNAME3", sb.toString());
        edit.commit();
    }

    /**
     * Returns the joined string with its separators, or "" when unset. setCustName starts from
     * this same read.
     */
    public String getCustName() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("CUSTNAME3", "");
    }

    /**
     * getFcmNotiSound defaults to true, so the sound plays until false is stored.
     */
    public void setFcmNotiSound(boolean isPlaySound) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("FCM_NOTI_SOUND", isPlaySound);
        edit.commit();
    }

    public boolean getFcmNotiSound() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("FCM_NOTI_SOUND", true);
    }

    /**
     * getAutoLogin defaults to false, so automatic login stays off until true is stored.
     */
    public void setAutoLogin(boolean isAutoLogin) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("AUTOLOGIN", isAutoLogin);
        edit.commit();
    }

    public boolean getAutoLogin() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("AUTOLOGIN", false);
    }

    /**
     * Returns an empty string until setGCMId has stored an ID.
     */
    public String getGCMId() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("GCMID", "");
    }

    /**
     * Plain int under START_ID. getStartId returns 0 when unset.
     */
    public void setStartId(int startId) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putInt("START_ID", startId);
        edit.commit();
    }

    public int getStartId() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getInt("START_ID", 0);
    }

    /**
     * Flag under DEALBOOK_MENU_GBN. It is false until set.
     */
    public void setDealBookMenuGbn(boolean isDoubleMenu) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("DEALBOOK_MENU_GBN", isDoubleMenu);
        edit.commit();
    }

    public boolean getDealBookMenuGbn() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("DEALBOOK_MENU_GBN", false);
    }

    /**
     * Flag under ITEM_GBN. It is false until set.
     */
    public void setItemGbn(boolean itemGbn) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("ITEM_GBN", itemGbn);
        edit.commit();
    }

    public boolean getItemGbn() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("ITEM_GBN", false);
    }

    //주문관리 품목 검색 온라인/오프라인모드
    public void setItemSearchOnline(boolean isItemSearchOnline) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("ITEM_SEARCH_ONLINE", isItemSearchOnline);
        edit.commit();
    }

    /**
     * Defaults to true, so item search runs online until false is stored.
     */
    public boolean getItemSearchOnline() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("ITEM_SEARCH_ONLINE", true);
    }

    //물품 멀티선택 on/off
    public void setItemMultiple(boolean isItemMultiple) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("ITEM_MULTIPLE", isItemMultiple);
        edit.commit();
    }

    /**
     * The on/off flag and the quantity in getItemMultipleValue are separate keys. Turning the flag
     * off leaves the stored quantity in place.
     */
    public boolean getItemMultiple() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("ITEM_MULTIPLE", false);
    }

    //물품 멀티선택 수량
    public int getItemMultipleValue() {
        // Returns 0 when no quantity has been stored.
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getInt("ITEM_MULTIPLE_VALUE", 0);
    }

    //물품 멀티선택 수량 setting
    public void setItemMultipleValue(int setValue) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putInt("ITEM_MULTIPLE_VALUE", setValue);
        edit.commit();
    }

    /**
     * Plain int. getDealBookDealGbn returns 0 when unset.
     */
    public void setDealBookDealGbn(int dealGbn) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putInt("DEALBOOK_DEALGBN", dealGbn);
        edit.commit();
    }

    public int getDealBookDealGbn() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getInt("DEALBOOK_DEALGBN", 0);
    }

    /**
     * Printer type, sequence number and brand are plain ints with 0 when unset. This class gives
     * the numbers no meaning.
     */
    public void setPrinterGbn(int gbn) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putInt("PRINTER_GBN", gbn);
        edit.commit();
    }

    public int getPrinterGbn() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getInt("PRINTER_GBN", 0);
    }

    public void setPrinterSeqno(int seqno) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putInt("PRINTER_SEQNO", seqno);
        edit.commit();
    }

    public int getPrinterSeqno() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getInt("PRINTER_SEQNO", 0);
    }

    public void setPrinterBrand(int brand) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putInt("PRINTER_BRAND", brand);
        edit.commit();
    }

    public int getPrinterBrand() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getInt("PRINTER_BRAND", 0);
    }

    /**
     * PRINTER_IP and PRINTER_IPADDRESS are separate keys. This setter feeds getPrinterip, which
     * has a fixed fallback, while setPrinterIpAddress feeds getPrinterIpAddress, which falls back
     * to an empty string.
     */
    public void setPrinterIP(String ip) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString("PRINTER_IP", ip);
        edit.commit();
    }

    /**
     * Falls back to a fixed built-in address when PRINTER_IP is absent.
     */
    public String getPrinterip() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("PRINTER_IP", "192.168.1.101");
    }

    public void setPrinterIpAddress(String ipAddress) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString("PRINTER_IPADDRESS", ipAddress);
        edit.commit();
    }

    /**
     * Returns an empty string when unset, unlike getPrinterip.
     */
    public String getPrinterIpAddress() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("PRINTER_IPADDRESS", "");
    }

    /**
     * Stored as given. getDisplayDPI returns 0 when nothing has been stored.
     */
    public void setDisplayDPI(int dpi) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putInt("DISPLAY_DPI", dpi);
        edit.commit();
    }

    public int getDisplayDPI() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getInt("DISPLAY_DPI", 0);
    }

    public void setUrlItemHeight(int height) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putInt("URL_ITEM_HEIGHT", height);
        edit.commit();
    }

    /**
     * 0 counts as unset. The first read picks 70 on a tablet and 55 otherwise, stores it and
     * returns it, so later reads skip the tablet check. Storing 0 through setUrlItemHeight
     * therefore resets it to the device default on the next read.
     */
    public int getUrlItemHeight() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);

        int urlHeight = pref.getInt("URL_ITEM_HEIGHT", 0);

        if (urlHeight == 0) {
            urlHeight = (ViewUtils.isTablet(context)==true? 70 : 55);
            // Writing back means this getter commits on its first call, a synchronous write on the
            // calling thread.
            this.setUrlItemHeight(urlHeight);
        }

        return urlHeight;
    }

    public void setBandItemHeight(int height) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putInt("BAND_ITEM_HEIGHT", height);
        edit.commit();
    }

    /**
     * Same lazy default as getUrlItemHeight, under its own key. The two heights can differ once
     * either setter has run.
     */
    public int getBandItemHeight() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);

        int bandHeight = pref.getInt("BAND_ITEM_HEIGHT", 0);

        if (bandHeight == 0) {
            bandHeight = (ViewUtils.isTablet(context)==true? 70 : 55);
            this.setBandItemHeight(bandHeight);
        }

        return bandHeight;
    }

    /**
     * getIsPrintMobile defaults to true, so this part prints until false is stored.
     */
    public void setIsPrintMobile(boolean isPrint) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("IS_PRINT_MOBILE", isPrint);
        edit.commit();
    }

    public boolean getIsPrintMobile() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("IS_PRINT_MOBILE", true);
    }

    /**
     * getIsPrintDoorPW defaults to false.
     */
    public void setIsPrintDoorPW(boolean isPrint) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("IS_PRINT_DOOR_PW", isPrint);
        edit.commit();
    }

    public boolean getIsPrintDoorPW() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("IS_PRINT_DOOR_PW", false);
    }
    /**
     * getIsPrint09 defaults to false.
     */
    public void setIsPrint09(boolean isPrint) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("IS_PRINT_09", isPrint);
        edit.commit();
    }

    public boolean getIsPrint09() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("IS_PRINT_09", false);
    }
    /**
     * Stored under DELIVERY_BARCODE, with a false default in the getter.
     */
    public void setIsDeliveryBarcode(boolean isPrint) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("DELIVERY_BARCODE", isPrint);
        edit.commit();
    }

    public boolean getIsDeliveryBarcode() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("DELIVERY_BARCODE", false);
    }

    /**
     * The customer, employee and office print flags each default to true, so all three print until
     * they are turned off.
     */
    public void setCustomerPrint(boolean isPrint) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("PRINT_CUSTOMER", isPrint);
        edit.commit();
    }

    public boolean getCustomerPrint() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("PRINT_CUSTOMER", true);
    }

    public void setEmployeePrint(boolean isPrint) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("PRINT_EMPLOYEE", isPrint);
        edit.commit();
    }

    public boolean getEmployeePrint() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("PRINT_EMPLOYEE", true);
    }

    public void setOfficePrint(boolean isPrint) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("PRINT_OFFICE", isPrint);
        edit.commit();
    }

    public boolean getOfficePrint() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("PRINT_OFFICE", true);
    }

    /**
     * Unlike the URL and band heights, 0 is returned as is here, with no device default filled in.
     */
    public void setDealBookListItemHeight(int height) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putInt("DEALBOOKLISTITEM_HEIGHT", height);
        edit.commit();
    }

    public int getDealBookListItemHeight() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getInt("DEALBOOKLISTITEM_HEIGHT", 0);
    }

    /**
     * Flag under BACKKEY. It is false until set.
     */
    public void setBackKey(boolean isFlag) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("BACKKEY", isFlag);
        edit.commit();
    }

    public boolean getBackKey() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("BACKKEY", false);
    }

    /**
     * Flag under DEALBOOK_CLOSED. It is false until set.
     */
    public void setDealBookClosed(boolean isClosed) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean("DEALBOOK_CLOSED", isClosed);
        edit.commit();
    }


    public boolean getDealBookClosed() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getBoolean("DEALBOOK_CLOSED", false);
    }

    /**
     * Stores under ORDER_OPEN_MOBILE, the key getOrderOpenMobile reads further down.
     */
    public void setOrderOpenMobile(String mobile) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString("ORDER_OPEN_MOBILE", mobile);
        edit.commit();
    }

    /**
     * Stores the message text as given. getSMSMessage returns "" when unset.
     */
    public void setSMSMessage(String message) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString("SMS_MESSAGE", message);
        edit.commit();
    }


    public String getSMSMessage() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("SMS_MESSAGE", "");
    }

    public String getOrderOpenMobile() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("ORDER_OPEN_MOBILE", "");
    }

    /**
     * Plain int. getOrderOpenTime falls back to 11 when unset.
     */
    public void setOrderOpenTime(int time) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putInt("ORDER_OPEN_TIME", time);
        edit.commit();
    }

    public int getOrderOpenTime() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getInt("ORDER_OPEN_TIME", 11);
    }

    /**
     * Plain int. getUrlOrderExpireTime falls back to 13 when unset.
     */
    public void setUrlOrderExpireTime(int expireTime) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putInt("URLORDER_EXPIRE_TIME", expireTime);
        edit.commit();
    }

    public int getUrlOrderExpireTime() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getInt("URLORDER_EXPIRE_TIME", 13);
    }

    /**
     * Kept as one string under TRAN_BANK_INFO. It is empty when unset.
     */
    public void setUrlOrderTranBankInfo(String orderTranBankInof) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString("TRAN_BANK_INFO", orderTranBankInof);
        edit.commit();
    }

    public String getUrlOrderTranBankInfo() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("TRAN_BANK_INFO", "");
    }

    /**
     * Stored as given. getBandKey returns an empty string when unset.
     */
    public void setBandKey(String bandKey) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString("BAND_KEY", bandKey);
        edit.commit();
    }

    public String getBandKey() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("BAND_KEY", "");
    }

    /**
     * Stored as given. getPostKey returns an empty string when unset.
     */
    public void setPostKey(String postKey) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString("POST_KEY", postKey);
        edit.commit();
    }
    public String getPostKey() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("POST_KEY", "");
    }
    /**
     * Stored as the string given, with no date format checked or applied.
     */
    public void setPostOrderDate(String postOrderDate) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString("POST_ORDER_DATE", postOrderDate);
        edit.commit();
    }
    public String getPostOrderDate() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("POST_ORDER_DATE", "");
    }

    /**
     * The minimum amount is kept as a string, not a number. It comes back as "" when unset, and
     * any parsing is left to the caller.
     */
    public void setMinAmt(String orderMinAmt) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString("ORDER_MIN_AMT", orderMinAmt);
        edit.commit();
    }
    public String getMinAmt() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("ORDER_MIN_AMT", "");
    }
    /**
     * Separate key from the amount, so either one can be set without the other.
     */
    public void setMinAmtMessage(String orderMinAmtMessage) {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString("ORDER_MIN_AMT_MESSAGE", orderMinAmtMessage);
        edit.commit();
    }
    public String getMinAmtMessage() {
        SharedPreferences pref = context.getSharedPreferences(context.getResources().getString(R.string.SHARED_PREFERENCE),
                Activity.MODE_PRIVATE);
        return pref.getString("ORDER_MIN_AMT_MESSAGE", "");
    }
}
