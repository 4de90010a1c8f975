package kr.talmelia.app.vo;

import java.io.Serializable;

/**
 * Customer book summary; error_no and error_msg report a failed customer registration.
 */
public class bb_CustomerCustomerBookInfoVO implements Serializable {
	private static final long serialVersionUID = 1971395105378966074L;

    public long error_no = 0; // 오류번호 : 거래처 등록시
    public String error_msg = ""; // 오류메시지 : 거래처 등록시

    public long ccode = 0; // 사업장아이디
    public String cust_name = ""; // 거래처명
    public String deal_gbn = ""; // 거래구분
    public long sramt = 0; // 최근매출금액
    public long pramt = 0; // 최근입금금액
	public long balance = 0; // 거래처입금잔액
    public long deal_amt = 0; // 총미수잔액
    public long inamt = 0; // 입금잔액(매출시)
    public long last_amt = 0; // 최종거래금액
    /**
     * Defaults to "N"; "Y" marks a favorite.
     */
    public String isfavorite = "N"; // 즐겨찾기 품목
    public long seqno = 0; // SEQNO
    public String dealbookno = ""; // 장부번호
    public String charger_telno = ""; // 담당자전화번호
}
