/*
 * Pairs an order date string with a display string, both starting empty; this class is not
 * serializable.
 */
package kr.talmelia.app.vo;

public class bb_OrderItemOrderDateListVO {
    public String order_date = "";
    public String disp = "";

    public bb_OrderItemOrderDateListVO() {}
}
