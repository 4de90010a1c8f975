/*
 * Plain holder for band paging fields: numbers start at 0 and strings start empty.
 */
package kr.talmelia.app.vo;

public class bb_BandPagingVO {
	public String after = "";
	public int limit = 0;
	public String band_key = "";
	public String access_token = "";
	public int total_page = 0;
}
