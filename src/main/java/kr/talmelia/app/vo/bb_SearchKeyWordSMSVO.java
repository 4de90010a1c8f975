/*
 * Holds search input: an int mcode, an order date string and a keyword, starting at zero or empty.
 */
package kr.talmelia.app.vo;

public class bb_SearchKeyWordSMSVO {
    public int mcode = 0;
    public String order_date = "";
    public String keyword = "";

    public bb_SearchKeyWordSMSVO() {}
}
