package kr.talmelia.app.vo;

/**
 * Editable deal book detail line; bb_DealBookDetailParVO is its parcelable form.
 */
public class bb_DealBookDetailVO {
    public long seqno = 0;
    public long pseqno = 0; // 부모 SEQNO
    public long ucode = 0; // 담당 직원 코드
    public String iname = ""; // 품명
    public String spec = ""; // 규격
    public double qty = 0; // 수량
    public long cost = 0; // 단가
    public long amt = 0; // 금액
    public long vat = 0; // 부가세
    public String vat_gbn = ""; // 부가세 구분(P:별도,I:포함,N:없음)
    public long icode = 0; // 품목코드(품명 검색 repository id)
    public long wcode = 0; // 창고코드
    public String icode_code = ""; // 품목코드(법인용)
    public int turn = 0; // 순서
    public String isnew = ""; // 신규 Y:신규 N:변경
    public String shipper_name = ""; // 출고자 명
    public String wrap_color_name = ""; // 포장 구분 명
    public int wrap_color = 0; // 포장 구분
    public String update_date = ""; // 수정날짜
    public String update_user = ""; // 수정사용자
    public String isrt_date = ""; // 등록날짜
    public String isrt_user = ""; // 등록사용자
    /**
     * Only 1 in the parcel form becomes true; any other int gives false.
     */
    public boolean isDelete = false; // 삭제 여부

    public int rno = 0; // ROW_NUMBER
    public int prno = 0; // ROW_NUMBER(부모Row)

    public bb_DealBookDetailVO() {
    }

    /**
     * Rebuilds from the parcel form; shipper_name, wrap_color_name and wrap_color keep their
     * defaults because the parcel does not carry them.
     */
    public bb_DealBookDetailVO(bb_DealBookDetailParVO parVO) {
        this.seqno = parVO.seqno;
        this.pseqno = parVO.pseqno;
        this.ucode = parVO.ucode;
        this.iname = parVO.iname;
        this.spec = parVO.spec;
        this.qty = parVO.qty;
        this.cost = parVO.cost;
        this.amt = parVO.amt;
        this.vat = parVO.vat;
        this.vat_gbn = parVO.vat_gbn;
        this.icode = parVO.icode;
        this.wcode = parVO.wcode;
        this.icode_code = parVO.icode_code;
        this.turn = parVO.turn;
        this.isnew = parVO.isnew;
        this.update_date = parVO.update_date;
        this.update_user = parVO.update_user;
        this.isrt_date = parVO.isrt_date;
        this.isrt_user = parVO.isrt_user;
        // Only the exact value 1 counts as deleted.
        if(parVO.isDelete == 1){
            this.isDelete = true;
        }else{
            this.isDelete = false;
        }
        this.rno = parVO.rno;
        this.prno = parVO.prno;
    }
}
