/*
 * Holds the settings of a URL order, serializable. The delivery_ and pay_ strings default to "Y"
 * or "N": delivery_deliver and pay_tran start "Y", the rest "N", and use_gbn starts "Y".
 */
package kr.talmelia.app.vo;

import java.io.Serializable;

public class bb_UrlOrderVO implements Serializable {
    /**
     * Java compares this only against streams of this one class, so the same value in the other
     * classes has no effect.
     */
    private static final long serialVersionUID = 1971395105378966074L;

    public int uocode = 0;
    public int mcode = 0;
    public String order_date = "";
    public String use_gbn = "Y";
    public String expire_date = "";
    public String expire_time = "";
    public String title = "";
    public String notice = "";
    public String contents = "";
    public String delivery_deliver = "Y";
    public String delivery_pickup = "N";
    public String delivery_parcel = "N";
    public String pay_tran = "Y";
    public String pay_cash = "N";
    public String pay_card = "N";
    public String pay_gift = "N";
    public String pay_pg = "N";
    public String tran_bank_info = "";
    public String url_gbn = "";
    public String token = "";
    public String url_short = "";
    public String url = "";

    public bb_UrlOrderVO() {}
}
