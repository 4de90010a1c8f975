/*
 * Holds one item row of a URL order, serializable; compared with bb_OrderItemListVO it has uocode
 * in place of oicode and no vat_gbn.
 */
package kr.talmelia.app.vo;

import java.io.Serializable;

public class bb_UrlOrderDetailListVO implements Serializable {
    private static final long serialVersionUID = 1971395105378966074L;

    public int uocode = 0;
    public int seqno = 0;
    public int icode = 0;
    public String iname = "";
    public String unit = "";
    public String disp = "";
    public int cost = 0;
    public int qty = 0;
    public int stock = 0;
    public int order_qty = 0;
    public String disp_gbn = "Y";

    /**
     * isDelete, no and checked start false, zero and false, apart from the item data.
     */
    public boolean isDelete = false;

    public int no = 0;
    public boolean checked = false;

    public bb_UrlOrderDetailListVO() {}
}
