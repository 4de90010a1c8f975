/*
 * One code-table entry with a group, a code, a name and a sort value.
 */
package kr.talmelia.app.vo;

public class bb_CodeTableVO {
	public long codegbn = 0;
	public long code = 0;
	public String code_name = "";
	public int sort_gbn = 0;
}
