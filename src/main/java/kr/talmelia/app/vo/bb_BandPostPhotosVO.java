/*
 * Serializable photo entry: pixel size, URL, album and photo keys, counts, and a flag marking
 * video thumbnails.
 */
package kr.talmelia.app.vo;

import java.io.Serializable;

public class bb_BandPostPhotosVO implements Serializable {
	private static final long serialVersionUID = 1971395105378966074L;

	public int height = 0;
	public int width = 0;
	public long created_at = 0;
	public String url = "";
	public String author = "";
	public String photo_album_key = "";
	public String photo_key = "";
	public int comment_count = 0;
	public int emotion_count = 0;
	public boolean is_video_thumbnail = false;
}
