/*
 * Branch row: sequence number, mcode, branch name and a use flag.
 */
package kr.talmelia.app.vo;

public class bb_BranchVO {
	public int seqno = 0;
	public int mcode = 0;
	public String branch = "";
	public String active = ""; // 사용여부
}
