/*
 * Wraps one Calendar, set to the current moment or to a given date, and formats its fields as
 * zero-padded strings joined by configurable separators. compareTo checks the calendar's day
 * against a dash-separated year-month-day string. getCurrentDateString and getCurrentDate ignore
 * the calendar and format the current moment with a SimpleDateFormat pattern.
 */
package kr.talmelia.lib;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
  public static final int KOR = 0;
  public static final int ENG = 1;
  /**
   * Both arrays start on Sunday, which matches DAY_OF_WEEK minus 1, since Calendar counts Sunday
   * as 1.
   */
  private final String[] korDay = {"일", "월", "화", "수", "목", "금", "토"};
  private final String[] engDay = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

  private Calendar   calendar = null;
  public String dateSep = "-";
  public String timeSep = ":";

  public DateUtil() {
    calendar = Calendar.getInstance();
  }
  
  public int compareTo(String strDate2){
    // If parsing fails, the result stays -2.
    int result = -2;
    try{
      Calendar cal2 = Calendar.getInstance();
      // clear() zeroes the time fields, so cal2 is midnight; cal1 takes this object's day at
      // midnight too, so the same day gives 0 whatever time calendar holds.
      cal2.clear();
      Calendar cal1 = Calendar.getInstance();
      cal1.clear();
      cal1.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
      String strToken = "-";
      
      String[] strToken2 = StringUtility.StringSepToken(strDate2, strToken);
      // The tokens are read as year, month and day. The month is made zero-based, so "03" becomes
      // Calendar month 2.
      cal2.set(Integer.parseInt(strToken2[0]), Integer.parseInt(strToken2[1])-1, Integer.parseInt(strToken2[2]));
      
      long toCompare1 = cal2.getTime().getTime();
      long toCompare2 = cal1.getTime().getTime();
      
      // 1 means this object's day is later than strDate2, and -1 means it is earlier.
      if(toCompare2 == toCompare1) { result = 0; }
      else if(toCompare2 > toCompare1) { result = 1; }
      else { result = -1; }
      
    }catch(Exception e){
      // Any exception, such as a non-numeric token or fewer than three tokens, gives -2.
      result = -2;
    }
    return result;
  }
  
  public DateUtil(int year ,int month ,int day){
    this();
    // month is 1-based here while Calendar's is zero-based, so 1 means January. The time of day
    // stays at the current time.
    calendar.set(year, month-1, day);
  }
  
  public void setDate(Date date){
    calendar.setTime(date);
  }
  
  public String getYear(){
    return ""+calendar.get(Calendar.YEAR);
  }
  
  public int getMonthMax(){
    // getActualMaximum(MONTH) is zero-based, so it returns 11 for a Gregorian calendar, not 12.
    return calendar.getActualMaximum(Calendar.MONTH);
  }
  
  public int getDayMax(){
    // Returns the number of days in the calendar's current month, e.g. 30, 31, or 28 or 29 for
    // February.
    return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
  }
  
  public String getMonth(){
    // Adding 1 turns Calendar's zero-based month into 1-12, and values under 10 get a leading
    // zero, e.g. 3 becomes "03".
    int    month =calendar.get(Calendar.MONTH)+1;
    if(month<10){
      return "0" + month;
    }
    else{
      return ""+month;  
    }
  }
  
  public String getDay(){
    int    day =calendar.get(Calendar.DAY_OF_MONTH);
    if(day<10){
      return "0" + day;
    }
    else{
      return ""+day;  
    }
  }
 
  public int getDayOfWeekNum() {
    // Returns 0 for Sunday through 6 for Saturday.
    return calendar.get(Calendar.DAY_OF_WEEK)-1;
  } 
  public String getDayOfWeek() {
    return korDay[calendar.get(Calendar.DAY_OF_WEEK)-1];
  }  
  public String getDayOfWeek(int language) {
    String ret;
    
    switch(language){
      case KOR : { ret = korDay[calendar.get(Calendar.DAY_OF_WEEK)-1]; break; }
      case ENG : { ret = engDay[calendar.get(Calendar.DAY_OF_WEEK)-1]; break; }
      // Any language other than ENG falls back to the Korean names.
      default : { ret = korDay[calendar.get(Calendar.DAY_OF_WEEK)-1]; break; }
    }
    return ret;
  }
  
  public String getHour(){
    // HOUR_OF_DAY is 24-hour, from 0 to 23.
    int    hour =calendar.get(Calendar.HOUR_OF_DAY);
    if(hour<10){
      return "0" + hour;
    }else{
      return ""+hour;    
    }
  }
  
  public String getMinute(){
    int    minute =calendar.get(Calendar.MINUTE);
    if(minute<10){
      return "0" + minute;
    }else{ 
      return ""+minute;    
    }
  }
  
  public String getSecond(){
    int    second =calendar.get(Calendar.SECOND);
    if(second<10){
      return "0" + second;
    }else{
      return ""+second;  
    }
  }
  
  public String getDate(){
    
    // The year is not padded. With the default dateSep the result has the shape year-MM-dd.
    return getYear()+dateSep+getMonth()+dateSep+getDay();
  }  

  public String getDate(String charSep){
    
    return getYear()+charSep+getMonth()+charSep+getDay();
  }

  public String getTime(){
    
    // With the default timeSep the result has the shape HH:mm:ss.
    return getHour()+timeSep+getMinute()+timeSep+getSecond();
  }
  
  public String getTime(String charSep){
    
    return getHour()+charSep+getMinute()+charSep+getSecond();
  }
  
  public String getDateTime(){
    
    return getDate()+" "+getTime();
  }
  
  public String getDateTime(String DateCharSep, String TimeCharSep){
    
    return getDate(DateCharSep)+" "+getTime(TimeCharSep);
  }
  
  public String getCurrentDateString(String strFormat){
    
    // Formats new Date(), not calendar, so setDate and the constructor's date have no effect here.
    // The pattern follows SimpleDateFormat in the default locale.
    TimeZone.getDefault().setRawOffset(0);
    Date today = new Date();
    SimpleDateFormat formatter = new SimpleDateFormat(strFormat);
    return formatter.format(today);
  }

  public static String getCurrentDate(String strFormat){

    TimeZone.getDefault().setRawOffset(0);
    Date today = new Date();
    SimpleDateFormat formatter = new SimpleDateFormat(strFormat);
    return formatter.format(today);
  }
  
}
