/*
 * Comment row for a band post, holding UI selection flags. It is not Serializable, though its
 * nested authorVO is.
 */
package kr.talmelia.app.vo;

public class bb_BandPostCommentListVO {
    public String band_key = "";
    public String ex = "";
    public String author = "";
    public String post_key = "";
    public String comment_key = "";
    public String content = "";
    public int emotion_count = 0;
    public boolean is_audio_included = false;
    public long created_at = 0;
    public String photo = "";
    /**
     * Created with the object, so both nested records are non-null unless reassigned.
     */
    public bb_BandPostAuthorVO authorVO = new bb_BandPostAuthorVO();
    public bb_OrderVO orderVO = new bb_OrderVO();
    public boolean checked = false;
    public boolean isMore = false; // true : 더보기
    public boolean isCommentChecked = false; // 선택 상태
}
