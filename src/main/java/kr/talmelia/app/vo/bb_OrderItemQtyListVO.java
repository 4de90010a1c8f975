/*
 * Carries an item name with an int total quantity, serializable, starting as an empty name and
 * zero.
 */
package kr.talmelia.app.vo;

import java.io.Serializable;

public class bb_OrderItemQtyListVO implements Serializable {
    private static final long serialVersionUID = 1971395105378966074L;

    public String iname = "";
    public int tqty = 0;

    public bb_OrderItemQtyListVO() {}
}
