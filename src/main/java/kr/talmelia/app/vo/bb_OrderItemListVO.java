/*
 * Holds one item row of an order as public mutable fields and can be Java-serialized, with strings
 * starting empty or as flag letters and numbers at zero.
 */
package kr.talmelia.app.vo;

import java.io.Serializable;

public class bb_OrderItemListVO implements Serializable {
    private static final long serialVersionUID = 1971395105378966074L;

    public int oicode = 0;
    public int seqno = 0;
    public int icode = 0;
    public String iname = "";
    public String unit = "";
    public String disp = "";
    public int cost = 0;
    public int qty = 0;
    public int stock = 0; // 재고
    public String vat_gbn = "N";
    public int order_qty = 0;
    public String disp_gbn = "Y";

    /**
     * isDelete, no and checked sit apart from the item data and start as false, zero and false
     * until code assigns them.
     */
    public boolean isDelete = false;

    public int no = 0;
    public boolean checked = false;

    public bb_OrderItemListVO() {}
}
