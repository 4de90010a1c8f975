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
    public bb_DealBookDetailVO(bb_DealBookDetailParVO obj) {
        this.seqno = obj.seqno;
        this.pseqno = obj.pseqno;
        this.ucode = obj.ucode;
        this.iname = obj.iname;
        this.spec = obj.spec;
        this.qty = obj.qty;
        this.cost = obj.cost;
        this.amt = obj.amt;
        this.vat = obj.vat;
        this.vat_gbn = obj.vat_gbn;
        this.icode = obj.icode;
        this.wcode = obj.wcode;
        this.icode_code = obj.icode_code;
        this.turn = obj.turn;
        this.isnew = obj.isnew;
        this.update_date = obj.update_date;
        this.update_user = obj.update_user;
        this.isrt_date = obj.isrt_date;
        this.isrt_user = obj.isrt_user;
        // Only the exact value 1 counts as deleted.
        if(obj.isDelete == 1){
            this.isDelete = true;
        }else{
            this.isDelete = false;
        }
        this.rno = obj.rno;
        this.prno = obj.prno;
    }
}
