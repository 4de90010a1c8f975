/*
 * Serializable help entry with app, category, title, contents, URL, memo, date and sort value.
 */
package kr.talmelia.app.vo;

import java.io.Serializable;

public class bb_HelpBookListVO implements Serializable {
	private static final long serialVersionUID = 1971395105378966074L;

	public int seqno = 0; // SEQNO
	public String app_name = "";
	public String gbn = "";
	public String title = "";
	public String contents = "";
    public String url = "";
    public String memo = "";
	public String isrt_date = "";
	/**
	 * Has no initializer, so it takes the int field default of 0.
	 */
	public int sort_gbn;
}
