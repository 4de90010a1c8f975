/*
 * Serializable bank account record with credentials, audit fields and a UI selection index.
 */
package kr.talmelia.app.vo;

import java.io.Serializable;

public class bb_AccountNoVO implements Serializable {
	private static final long serialVersionUID = 1971395105378966074L;

	public String bacodekey = "";
	public String bankcode = "";
	public String bankname = "";
	public String accountno = "";
	public String account_pdw = "";
	public String account_type = "";
	public String identify_number = "";
	public String account_name = "";
	public String bank_id = "";
	public String fast_id = "";
	public String fast_pwd = "";
	public String use_period = "";
	public String active = "";
    public String update_date = "";
    public String update_user = "";
    public String isrt_date = "";
    public String isrt_user = "";
	/**
	 * Defaults to -1, a value no zero-based row index can take.
	 */
	public int selectedrow = -1; // 선택한 row

}
