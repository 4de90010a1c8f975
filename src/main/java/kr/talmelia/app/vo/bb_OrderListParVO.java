/*
 * Lets an order be passed through an Android Parcel. Only ocodekey moves: the bb_OrderListVO
 * constructor copies just that field, and writeToParcel and the Parcel constructor write and read
 * just that one string. Every other field therefore comes back at its declared default after
 * unparceling, such as empty strings, tamt 0 and checked false. CREATOR is the factory Android
 * looks up to rebuild instances and arrays.
 */
package kr.talmelia.app.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class bb_OrderListParVO implements Parcelable {
    public String ocodekey = "";
    public String orderno = "";
    public String ccodekey = "";
    public String order_date = "";
    public String status = "";
    public String packing = "";
    public String delivery = "";
    public String order_gbn = "";
    public String order_type = "";
    public String band_key = "";
    public String post_key = "";
    public String comment_key = "";
    public String cust_name = "";
    public String mobile = "";
    public String telno = "";
    public String contents = "";
    public String memo = "";
    public long tamt = 0L;
    public String pay_method = "";
    public int job_gbn = 0; /*0:온라인 주문, 3:나의점포 매출, 21:진행주문 */
    public String branch = "";
    public String addr = "";
    public String door_pw = "";
    public String pickup_time = "";
    public String update_date = "";
    public String update_user = "";
    public String isrt_date = "";
    public String isrt_user = "";
    public String receipt_print_display = "";
    public String ordernumber = "";

    public String packing_start_time = "";
    public String packing_finish_time = "";
    public String delivery_start_time = "";
    public String delivery_finish_time = "";
    public boolean checked = false; /* 주문 정보 선택 여부 */

    public bb_OrderListParVO(bb_OrderListVO orderListVO) {
        this.ocodekey = orderListVO.ocodekey;
    }

    /**
     * Reads in the same order writeToParcel writes; a field added to the parcel needs a matching
     * read at the same position, or every later read gets the wrong value.
     */
    public bb_OrderListParVO(Parcel in) {
        ocodekey = in.readString();
    }

    /**
     * Android requires this public static CREATOR on a Parcelable; it builds each instance through
     * the Parcel constructor.
     */
    public static final Creator<bb_OrderListParVO> CREATOR = new Creator<bb_OrderListParVO>() {
        @Override
        public bb_OrderListParVO createFromParcel(Parcel in) {
            return new bb_OrderListParVO(in);
        }

        @Override
        public bb_OrderListParVO[] newArray(int size) {
            return new bb_OrderListParVO[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parceled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ocodekey);
    }
}
