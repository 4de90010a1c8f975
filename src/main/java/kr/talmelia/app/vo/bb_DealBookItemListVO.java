package kr.talmelia.app.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Deal book list row; arItem holds its item lines and starts empty.
 */
public class bb_DealBookItemListVO implements Serializable {
	private static final long serialVersionUID = 1971395105378966074L;

	public long seqno = 0; // SEQNO
	public String dealbookno = ""; // 장부번호
    public String deal_gbn = ""; // 주문 구분(S:매출, P:매입, V:미송, R:반입,W:배달)
    /**
     * Codes are kept as strings such as "10", not numbers.
     */
    public String status = ""; // 주문상태코드(10:예약,20:입금출금,30완료,40승인,50삭제)
    public String taxinvoice = ""; // 계산서발행 N 미발행, Y 발행)
    public String closed = ""; // 정산상태(N 미정산, S 정산)
    public long ccode = 0; // 거래처코드
    public String order_date = ""; // 주문날짜
    public String cust_name = ""; // 거래처명
    public String comp_regno = ""; // 사업자번호
    public String contents = "";
    public String memo = "";
    public double tqty = 0; // 총수량
    public long tamt = 0; // 총금액
    public long tvat = 0; // 총부가세
    public long inamt = 0; // 입금금액
    /**
     * Outstanding amount: receivable minus deposit, for example 50000 - 20000 = 30000.
     */
    public long damt = 0; // 미수/미지급금(미수금-입금금액)
    public String dealamtno = ""; // 미수금번호
    public String receipt_print_display = ""; // 포스출력용 dealbook 영수증
    public String detail_contents = "";
    public String item = "";
    public String update_user = "";
    public String update_date = "";
    public boolean checked = false;
    public ArrayList<bb_DealBookItemVO> arItem = new ArrayList<bb_DealBookItemVO>();
}
