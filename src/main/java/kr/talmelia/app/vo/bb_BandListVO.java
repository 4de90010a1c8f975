package kr.talmelia.app.vo;

/**
 * One entry in the band list; checked tracks whether the user has ticked it.
 */
public class bb_BandListVO {
	public String name = ""; // 밴드이름
	public String band_key = ""; // 밴드키
	public String cover = ""; // 밴드커버
	public int member_count = 0; // 멤버수
	public boolean checked = false; // 선택 상태
}
