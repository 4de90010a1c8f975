package kr.talmelia.app.vo;

/**
 * Balance figures for a customer book; error_no and error_msg are only filled when a customer is
 * registered.
 */
public class bb_CustomerBookRamtVO {
    /**
     * Unboxes to a plain 0; new Integer(0) gives the same result as the literal 0.
     */
    public int error_no = new Integer(0); // 오류번호 : 거래처 등록시
    public String error_msg = ""; // 오류메시지 : 거래처 등록시

	public long balance = 0; // 잔액
	public long amt = 0; // 최근매출금액
	public long inamt = 0; // 최근입금금액
    public long damt = 0; // 미수잔액
    public long ramt = 0; // 단가
    public long ramt_last = 0; // 마지막 거래일 시 단가
}
