/*
 * Holds one user row: long gbn, department and user codes, names, level, and active and selected
 * strings, all starting empty or zero.
 */
package kr.talmelia.app.vo;

public class bb_WorkTransferUserListVO {
    public long gbn = 0L;
    public long dcode = 0L;
    public String dept_name = "";
    public long ucode = 0L;
    public String user_name = "";
    public String user_level = "";
    public String active = "";
    public String selected = "";

    public bb_WorkTransferUserListVO() {}
}
