/*
 * Serializable post author profile. It also holds customer key, address and door code fields.
 * bb_BandPostListVO and bb_BandPostCommentListVO nest it as authorVO.
 */
package kr.talmelia.app.vo;

import java.io.Serializable;

public class bb_BandPostAuthorVO implements Serializable {
	private static final long serialVersionUID = 1971395105378966074L;

	public String name = "";
	public String description = "";
	public String role = "";
	public String profile_image_url = "";
	public String user_key = "";
	public String filtered_keyword = "";
	public String ccodekey = "";
	public String addr = "";
	public String door_pw = "";
}
