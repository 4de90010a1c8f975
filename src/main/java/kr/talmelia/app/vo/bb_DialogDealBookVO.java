/*
 * Serializable state for a deal-book dialog: nested customer book info plus selection and identity
 * fields.
 */
package kr.talmelia.app.vo;

import java.io.Serializable;

public class bb_DialogDealBookVO implements Serializable {
	private static final long serialVersionUID = 1971395105378966074L;

	/**
	 * Initialized with the object, so the field is non-null unless reassigned.
	 */
	public bb_CustomerCustomerBookInfoVO info = new bb_CustomerCustomerBookInfoVO();
	public String random = "";
	/**
	 * -1 means no tab or page index has been set yet.
	 */
	public int tab_index = -1;
	public int page_index = -1;
	public long seqno = 0;
	public long ccode = 0;
	public String cust_name = "";
	public String comp_regno = "";
	public String deal_gbn = "S";
	public String dealbookno = "";
	/**
	 * Defaults to DEALBOOK; bb_DealBookVO lists DEALAMT and DEALBOOK as the values.
	 */
	public String seqno_gbn = "DEALBOOK";
	public String order_date = "";
	public String isfavorite = ""; // Y : 즐겨찾기

}
