/*
 * Carries a result: error fields plus numbered string, long and int slots, all starting empty or
 * zero, except error_display, which starts as the string "0".
 */
package kr.talmelia.app.vo;

public class bb_ResultVO {
    public int error = 0;
    public int error_seq = 0;
    /**
     * new Integer(0) unboxes to the int 0, so this default matches the other int fields.
     */
    public int error_no = new Integer(0);
    public String error_msg = "";
    public String error_display = "0";
    public String data1 = "";
    public String data2 = "";
    public String data3 = "";
    public String data4 = "";
    public String data5 = "";
    public long value1 = 0L;
    public long value2 = 0L;
    public long value3 = 0L;
    public long value4 = 0L;
    public long value5 = 0L;
    public long value6 = 0L;
    public long value7 = 0L;
    public int int_value1 = 0;
    public int int_value2 = 0;
    public int int_value3 = 0;
    public int int_value4 = 0;
    public int int_value5 = 0;

    public bb_ResultVO() {}
}
