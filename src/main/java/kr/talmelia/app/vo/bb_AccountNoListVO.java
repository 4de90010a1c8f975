/*
 * Serializable list row with an account key, bank info text and active flag, all empty by default.
 */
package kr.talmelia.app.vo;

import java.io.Serializable;

public class bb_AccountNoListVO implements Serializable {
	private static final long serialVersionUID = 1971395105378966074L;

	public String bacodekey = "";
	public String bankinfo = "";
	public String active = "";
}
