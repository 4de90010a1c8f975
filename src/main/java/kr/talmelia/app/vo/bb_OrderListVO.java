/*
 * Holds one row of an order list as public mutable fields and can be Java-serialized. The money
 * totals damt and tamt are long, while the quantities are int. Text fields start empty, so reading
 * one never meets null unless code assigns it. bb_OrderListParVO is built from an instance of this
 * class but keeps only its ocodekey.
 */
package kr.talmelia.app.vo;

import java.io.Serializable;

public class bb_OrderListVO implements Serializable {
    /**
     * Set explicitly so Java serialization does not derive the version from the class shape;
     * changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1971395105378966074L;

    public String ocodekey = "";
    public String orderno = "";
    public String ccodekey = "";
    public String order_date = "";
    public String status = "";
    public String packing = "";
    public String delivery = "";
    public String order_gbn = "";
    public String band_key = "";
    public String post_key = "";
    public String comment_key = "";
    public String cust_name = "";
    public String mobile = "";
    public String telno = "";
    public String contents = "";
    public String memo = "";
    public long damt = 0L;
    public long tamt = 0L;
    public int tqty = 0;
    public String delivery_gbn = "";
    public String pay_gbn = "";
    public int job_gbn = 0; /*0:온라인 주문, 3:나의점포 매출, 21:진행주문 */
    public String branch = "";
    public String postal = "";
    public String addr = "";
    public String addr2 = "";
    public String door_pw = "";
    public String pickup_time = "";
    public String delivery_memo = "";
    public String tran_name = "";
    public String cash_receipt = "";
    public int uocode = 0;
    public String iscashreceipt = "";
    public String ispaid = "";
    public String finbank = "";
    public String finbank_time = "";
    public String update_date = "";
    public String update_user = "";
    public String isrt_date = "";
    public String isrt_user = "";
    public String receipt_print_display = "";
    public String ordernumber = "";
    public String packing_start_time = "";
    public String packing_finish_time = "";
    public String delivery_start_time = "";
    public String delivery_finish_time = "";
    public int dgcode = 0;
    public int deliveryno = 0;

    /**
     * checked starts false and is not carried into bb_OrderListParVO, whose constructor copies
     * only ocodekey.
     */
    public boolean checked = false;

    public String filtered_keyword = "";

    public bb_OrderListVO() {}
}
