/*
 * Holds an SMS request and its result: error number and message, data slots, sender and recipient
 * details, message text and scheduling fields, all starting empty or zero.
 */
package kr.talmelia.app.vo;

public class bb_SMSVO {
    public int error_no = 0;
    public String error_msg = "";
    public String data1 = "";
    public String data2 = "";
    public String data3 = "";
    public String data4 = "";
    public String data5 = "";
    public int mcode = 0;
    public int send_gbn = 0; // 전송 형식
    public String mobile = "";
    public String message = "";
    public String callback_telno = "";
    public String reserve_datetime = ""; // 예약전송
    public String system_gbn = ""; // 시스템 분류 (T:터치오더, D:예약전송)
    public String table_name = "";
    public int seqno = 0;
    public int ucode = 0;
    public String certno = "";
    public String cid = "";

    public bb_SMSVO() {}
}
