/*
 * Serializable band post. photos and latest_comments are plain strings, kept next to the typed
 * lists arPhotos and arComments.
 */
package kr.talmelia.app.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class bb_BandPostListVO implements Serializable {
	private static final long serialVersionUID = 1971395105378966074L;

	public String content = "";
	public String ex = "";
    public String author = "";
    public String post_key = "";
    public int comment_count = 0;
	public long created_at = 0;
	public String photos = "";
	public int emotion_count = 0;
	public String latest_comments = "";
    public String band_key = "";
    public bb_BandPostAuthorVO authorVO = new bb_BandPostAuthorVO();
    /**
     * Both lists start empty rather than null. Their element types are Serializable, so the whole
     * post serializes.
     */
    public ArrayList<bb_BandPostPhotosVO> arPhotos = new ArrayList<bb_BandPostPhotosVO>();
    public ArrayList<bb_BandPostLatestCommentsVO> arComments = new ArrayList<bb_BandPostLatestCommentsVO>();
}
