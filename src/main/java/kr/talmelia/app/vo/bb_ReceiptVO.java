/*
 * Carries three key strings plus an order; orderVO starts as a new bb_OrderVO, not null.
 */
package kr.talmelia.app.vo;

public class bb_ReceiptVO {
    public String band_key = "";
    public String post_key = "";
    public String comment_key = "";

    public bb_OrderVO orderVO = new bb_OrderVO();

    public bb_ReceiptVO() {}
}
