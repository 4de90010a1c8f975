/*
 * Password change request keyed by mcode, cccode and ucode.
 */
package kr.talmelia.app.vo;

public class bb_ChangePassWordVO {
    public long mcode = 0;
    public String cccode = "";
    public long ucode = 0;
    public String passwd_current = ""; // 현재비밀번호
    public String passwd_new = ""; // 새비밀번호
}
