package kr.talmelia.app.vo;

/**
 * srqty and prqty are kept apart so sales and purchase counts can be shown separately.
 */
public class bb_SearchKeywordCustomerListVO {
    public long ccode = 0L; /* 거래처 코드 */
    public String cust_name = ""; /* 거래처 이름 */
    public String comp_regno = ""; /* 사업자번호 */
    public long deal_amt = 0L; /* 결제 */
    public long srqty = 0L; /* 판매수량 */
    public long prqty = 0L; /* 구매수량 */
    /**
     * Only "Y" or "N" are described for this flag.
     */
    public String isfavorite = "N"; /* 즐겨찾기 여부(Y-로그인 사용자 거래처로 등록, N- 미등록) */
    public int sort_order = 0; /* 순번 */
    public String order_date = ""; /* 매출일자 */
    public String addr = ""; /* 주소 */
    public String telno = ""; /* 전화번호 */
    public String contents = ""; /* 수첩내용 */
    public String ccode_code = ""; /* 거래처별칭 */
    public boolean ischecked = false; /* 체크여부 */
    public int sort = 0;

    public bb_SearchKeywordCustomerListVO() {}
}
