/*
 * Serializable order line item with item code, name, unit, spec, price and quantity. It also holds
 * the stock quantity, a display flag and an edit marker.
 */
package kr.talmelia.app.vo;

import java.io.Serializable;

public class bb_OrderDetailVO implements Serializable {
	private static final long serialVersionUID = 1971395105378966074L;

	public int oicode = 0;
	public int seqno = 0;
	public int icode = 0;
	public String iname = "";
    public String unit = ""; // 단위
    public String disp = ""; // 규격
	public int cost = 0;
	public int qty = 0; // 주문수량
	public int stock = 0; // 재고수량
    /**
     * Defaults to Y, so an item is shown unless set to N.
     */
    public String disp_gbn = "Y"; // 품목표시여부(Y:표시,N:표시안함)
	/**
	 * Starts false; it records whether the amount or quantity was edited.
	 */
	public boolean updated = false; // 금액/수량 수정여부
}
