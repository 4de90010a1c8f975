/*
 * Holds order item settings: a code, a date, two flag strings that start as "N", a minimum amount
 * and its message.
 */
package kr.talmelia.app.vo;

import java.io.Serializable;

public class bb_OrderItemVO implements Serializable {
    private static final long serialVersionUID = 1971395105378966074L;

    public int oicode = 0;
    public String order_date = "";
    public String use_gbn = "N";
    public String nickname = "N";
    public int min_amt = 0;
    public String min_amt_message = "";

    public bb_OrderItemVO() {}
}
