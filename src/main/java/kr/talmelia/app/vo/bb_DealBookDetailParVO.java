/*
 * Parcelable mirror of bb_DealBookDetailVO, so a detail line can travel inside an Android Bundle
 * or Intent. One constructor copies from a bb_DealBookDetailVO, and bb_DealBookDetailVO's own
 * constructor copies back. writeToParcel flattens the fields, and the Parcel constructor, reached
 * through CREATOR, rebuilds them. shipper_name, wrap_color and wrap_color_name are not carried, so
 * a detail rebuilt from this object has those at their defaults.
 */
package kr.talmelia.app.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class bb_DealBookDetailParVO implements Parcelable {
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
    public String update_date = ""; // 수정날짜
    public String update_user = ""; // 수정사용자
    public String isrt_date = ""; // 등록날짜
    public String isrt_user = ""; // 등록사용자
    /**
     * Kept as an int so it can go through writeInt. bb_DealBookDetailVO maps exactly 1 back to
     * true and any other value to false.
     */
    public int isDelete = 0; // 삭제 true : 1, false : 0
    public int rno = 0; // ROW_NUMBER
    public int prno = 0; // ROW_NUMBER(부모Row)

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Dereferences detailVO at once, so a null argument throws NullPointerException. Strings are
     * copied as references.
     */
    public bb_DealBookDetailParVO(bb_DealBookDetailVO detailVO) {
        this.seqno = detailVO.seqno;
        this.pseqno = detailVO.pseqno;
        this.ucode = detailVO.ucode;
        this.iname = detailVO.iname;
        this.spec = detailVO.spec;
        this.qty = detailVO.qty;
        this.cost = detailVO.cost;
        this.amt = detailVO.amt;
        this.vat = detailVO.vat;
        this.vat_gbn = detailVO.vat_gbn;
        this.icode = detailVO.icode;
        this.wcode = detailVO.wcode;
        this.icode_code = detailVO.icode_code;
        this.turn = detailVO.turn;
        this.isnew = detailVO.isnew;
        this.update_date = detailVO.update_date;
        this.update_user = detailVO.update_user;
        this.isrt_date = detailVO.isrt_date;
        this.isrt_user = detailVO.isrt_user;
        // Converts the boolean to 1 or 0; for example, a detail marked deleted becomes 1.
        if(detailVO.isDelete){
            this.isDelete = 1;
        }else{
            this.isDelete = 0;
        }
        this.rno = detailVO.rno;
        this.prno = detailVO.prno;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one method without the other shifts every later value.
     */
    public bb_DealBookDetailParVO(Parcel src) {
        this.seqno = src.readLong();
        this.pseqno = src.readLong();
        this.ucode = src.readLong();
        this.iname = src.readString();
        this.spec = src.readString();
        this.qty = src.readDouble();
        this.cost = src.readLong();
        this.amt = src.readLong();
        this.vat = src.readLong();
        this.vat_gbn = src.readString();
        this.icode = src.readLong();
        this.wcode = src.readLong();
        this.icode_code = src.readString();
        this.turn = src.readInt();
        this.isnew = src.readString();
        this.update_date = src.readString();
        this.update_user = src.readString();
        this.isrt_date = src.readString();
        this.isrt_user = src.readString();
        this.isDelete = src.readInt();
        this.rno = src.readInt();
        this.prno = src.readInt();
    }

    /**
     * The field order here is the wire format the Parcel constructor depends on. flags is not
     * consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.seqno);
        dest.writeLong(this.pseqno);
        dest.writeLong(this.ucode);
        dest.writeString(this.iname);
        dest.writeString(this.spec);
        dest.writeDouble(this.qty);
        dest.writeLong(this.cost);
        dest.writeLong(this.amt);
        dest.writeLong(this.vat);
        dest.writeString(this.vat_gbn);
        dest.writeLong(this.icode);
        dest.writeLong(this.wcode);
        dest.writeString(this.icode_code);
        dest.writeInt(this.turn);
        dest.writeString(this.isnew);
        dest.writeString(this.update_date);
        dest.writeString(this.update_user);
        dest.writeString(this.isrt_date);
        dest.writeString(this.isrt_user);
        dest.writeInt(this.isDelete);
        dest.writeInt(this.rno);
        dest.writeInt(this.prno);
    }

    /**
     * Android looks up this public static field, by the name CREATOR, to unmarshal instances.
     */
    public static final Parcelable.Creator<bb_DealBookDetailParVO> CREATOR
            = new Parcelable.Creator<bb_DealBookDetailParVO>() {
        @Override
        public bb_DealBookDetailParVO createFromParcel(Parcel src) {
            return new bb_DealBookDetailParVO(src);
        }

        @Override
        public bb_DealBookDetailParVO[] newArray(int size) {
            return new bb_DealBookDetailParVO[size];
        }
    };
}
