/*
 * Serializable customer list row with key, name, phone, two address lines and door code.
 */
package kr.talmelia.app.vo;

import java.io.Serializable;

public class bb_CustomerListVO implements Serializable {
	private static final long serialVersionUID = 1971395105378966074L;

	public String ccodekey = "";
	public String cust_name = ""; // 사업장명
	public String mobile = ""; // 전화번호
	public String addr1 = ""; // 주소
	public String addr2 = ""; // 상세주소
	public String door_pw = ""; // 호수
}
