package kr.talmelia.app.vo;

/**
 * 프린터 설정 정보 모델 클래스
 */
public class bb_PrintersVO {
    public int seqno = 0; // 일련번호
    public long mcode = 0; // 회원번호
    /**
     * Brand codes other than 1 and 2 have no meaning given here.
     */
    public int brand = 0; // 1: BIXOLON 프린터 2:POS85
    public String location = ""; // 출력 위치(packing:제작,stock:입출고)
    public String ipaddress = "";
}
