/*
 * Serializable customer address. It has the same fields as bb_CustomerListVO plus a registration
 * date.
 */
package kr.talmelia.app.vo;

import java.io.Serializable;

public class bb_CustomerAddrVO implements Serializable {
    private static final long serialVersionUID = 1971395105378966074L;

    public String ccodekey = ""; // 사업장아이디
    public String cust_name = ""; // 사업장명
    public String mobile = ""; // 전화번호
    public String addr1 = ""; // 주소
    public String addr2 = ""; // 상세주소
    public String door_pw = ""; // 호수
    public String isrt_date = ""; // 등록날짜
}
