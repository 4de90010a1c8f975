package kr.talmelia.app.vo;

/**
 * Order counts per status; the number in each field name is its status code.
 */
public class bb_OrderCountVO {
	public int tstatus = 0; // 전체
	public int tstatus00 = 0; // 진행
	public int tstatus10 = 0; // 예약
	public int tstatus22 = 0; // 픽업
	public int tstatus24 = 0; // 퀵
	public int tstatus30 = 0; // 배달
	public int tstatus40 = 0; // 취소/환불
	public String url_comment = "";
	public int remain_amt = 0; // 배달대행 GO 잔액
}
