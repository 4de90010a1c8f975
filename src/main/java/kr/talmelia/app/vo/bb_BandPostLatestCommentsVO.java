/*
 * Serializable summary of one recent comment: body text, author and a numeric creation time.
 */
package kr.talmelia.app.vo;

import java.io.Serializable;

public class bb_BandPostLatestCommentsVO implements Serializable {
	private static final long serialVersionUID = 1971395105378966074L;

	public String body = "";
	public String author = "";
	public long created_at = 0;
}
