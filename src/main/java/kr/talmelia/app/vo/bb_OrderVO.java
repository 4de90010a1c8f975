/*
 * Holds a full order as public mutable fields and can be Java-serialized, covering customer,
 * address, payment, print counts and packing or delivery times. bb_ReceiptVO embeds a fresh
 * instance of it. Strings start empty, numbers at zero, and isDelete false.
 */
package kr.talmelia.app.vo;

import java.io.Serializable;

public class bb_OrderVO implements Serializable {
    /**
     * An explicit value keeps serialized instances readable after fields are added or removed,
     * since Java then does not compute the version from the class members.
     */
    private static final long serialVersionUID = 1971395105378966074L;

    public String ocodekey = "";
    public String orderno = "";
    public int mcode = 0;
    public String cccode = "";
    public String ccodekey = "";
    public String order_date = "";
    public String status = ""; // 주문상태
    public String delivery = ""; // 배송상태
    public String packing = ""; // 제작상태
    public String order_gbn = "";
    public String band_key = "";
    public String post_key = "";
    public String comment_key = "";
    public String cust_name = "";
    public String contents = "";
    public String mobile = "";
    public String telno = "";
    public String email = "";
    public String memo = "";
    public int print_customer = 0;
    public int print_deliver = 0;
    public int print_office = 0;
    public String update_date = "";
    public String update_user = "";
    public String isrt_date = "";
    public String isrt_user = "";
    /**
     * damt and tamt are long, so a total above 2147483647 still fits, while the int tqty would
     * overflow past that value.
     */
    public long damt = 0L;
    public long tamt = 0L;
    public int tqty = 0;
    public String delivery_gbn = "";
    public String pay_gbn = "";
    public String postal = "";
    public String addr = "";
    public String addr2 = "";
    public String delivery_memo = "";
    public String tran_name = "";
    public String cash_receipt = "";
    public String door_pw = "";
    public String branch = "";
    public String pickup_time = "";
    public String receipt_print_display = "";
    public String ordernumber = "";
    public String iscashreceipt = "";
    public String ispaid = "";
    public String finbank = "";
    public String finbank_time = "";
    public String url_short = "";

    public String packing_start_time = "";
    public String packing_finish_time = "";
    public String delivery_start_time = "";
    public String delivery_finish_time = "";

    public int dgcode = 0;
    public int deliveryno = 0;
    public int uocode = 0;

    public String barcode = "";

    /**
     * isDelete and no sit apart from the order data, starting false and zero, like the same fields
     * in the item row classes.
     */
    public boolean isDelete = false;
    public int no = 0;

    public bb_OrderVO() {}
}
