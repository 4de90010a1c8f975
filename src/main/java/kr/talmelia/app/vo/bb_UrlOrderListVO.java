/*
 * Holds one URL order list row: code, token, dates and expiry time, contents, short URL and a use
 * flag, all empty or zero.
 */
package kr.talmelia.app.vo;

public class bb_UrlOrderListVO {
    public int uocode = 0;
    public String token = "";
    public String order_date = "";
    public String expire_date = "";
    public String expire_time = "";
    public String contents = "";
    public String url_short = "";
    public String use_gbn = "";

    public bb_UrlOrderListVO() {}
}
