package kr.talmelia.app.vo;

/**
 * Full deal book header with totals, balance figures and receipt print settings.
 */
public class bb_DealBookVO {
	public long seqno = 0; // SEQNO
	public String dealbookno = ""; // 장부번호
	public String deal_gbn = ""; // 구분(S 매출, P 매입)
	public long mcode = 0; // 고객코드
	public String cccode = ""; // cccode
	public long ccode = 0; // 거래처코드
	public String status = ""; // 주문상태코드(10:예약,20:입금출금,30완료,40승인,50삭제)
	public String order_date = ""; // 주문날짜
	public String contents = ""; // 주문내용
	public long ucode = 0; // 담당자(사용자코드)
	public String isrt_date = ""; // 등록날짜
	public String isrt_user = ""; // 등록사용자
	public String memo = ""; // 메모
	public String ccode_code = ""; // 거래처 코드
	public String cust_name = ""; // 거래처명
	public String comp_regno = ""; // 사업자번호
	public String telno = ""; // 담당자전화번호
	public String charger_telno = ""; // 담당자전화번호(직접수정)
	public String owner = ""; // 대표자
	public String addr = ""; // 주소
	public String uptae = ""; // 업태
	public String jongmok = ""; // 종목
	public double tqty = 0; // 총수량
	public long tamt = 0; // 금액
	public long tvat = 0; // 부가세
	public long damt = 0; // 미수금
	public long inamt = 0; // 입금
	public String closed = ""; // 납품확인(N 미확인, S 확인)
	public String taxinvoice = ""; // 계산서발행 N 미발행, Y 발행)
	public String update_date = ""; // 수정날짜
	public String update_user = ""; // 수정유저
	public String dealamtno = ""; // 미수금번호
	public long dealamt_seqno = 0; // 미수금 SEQNO
	public long balance = 0; // 잔액
	public long pramt = 0; // 입금금액
	public long sramt = 0; // 매출금액
	public long deal_amt = 0; // 미수금액
	public String isfavorite = ""; // 즐겨찾기 Y : 즐겨찾기
    public String receipt_print_display = ""; // 포스출력용 dealbook 영수증
    /**
     * 1 makes this receipt copy print automatically; print_deliver and print_office follow the
     * same rule.
     */
    public int print_customer = 0; // 고객용 영수증 자동출력 1: 자동출력
    public int print_deliver = 0; // 공급받는자 용 영수증 자동출력 1: 자동출력
    public int print_office = 0; // 사무실용 영수증 자동출력 1: 자동출력
	public int rno = 0; // ROW_NUMBER
	/**
	 * Either "DEALBOOK" or "DEALAMT", saying which table seqno refers to; the default is
	 * "DEALBOOK".
	 */
	public String seqno_gbn = "DEALBOOK"; // DEALAMT, DEALBOOK
}
