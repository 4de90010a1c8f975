package kr.talmelia.app.vo;

/**
 * Charge notice content; remain_amt is the remaining balance, 0 by default.
 */
public class bb_ChargeInfoVO {
	public String title = ""; // 제목
	public String msg = ""; // 내용
	public String accountno = ""; // 계좌번호
	public String tran_name = ""; // 입금자명
	public int remain_amt = 0; // 잔액
	public String telno = ""; // 전화번호
}
