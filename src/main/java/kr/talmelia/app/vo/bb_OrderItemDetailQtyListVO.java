/*
 * Holds one order line's key, display text, quantity, unit cost and amount as public fields,
 * serializable, with empty or zero defaults.
 */
package kr.talmelia.app.vo;

import java.io.Serializable;

public class bb_OrderItemDetailQtyListVO implements Serializable {
    private static final long serialVersionUID = 1971395105378966074L;

    public String ocodekey = "";
    public String disp = "";
    public int qty = 0;
    public int cost = 0;
    public int amt = 0;

    public bb_OrderItemDetailQtyListVO() {}
}
