package kr.talmelia.app.vo;

import java.io.Serializable;

/**
 * Item line in a list row; it has no serialVersionUID, unlike the other serializable VOs here.
 */
public class bb_DealBookItemVO implements Serializable {
	public long seqno_detail = 0; // SEQNO
	public String iname = ""; // 품명
	public double qty = 0; // 수량
	public long cost = 0; // 단가
	public long amt = 0; // 금액
    public int wrap_color = 0; // 포장구분
    public String wrap_color_name = ""; // 포장구분 명
}
