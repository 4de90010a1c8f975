/*
 * Device and screen metrics: model strings, pixel size, density values and dp-based width and
 * height.
 */
package kr.talmelia.app.vo;

public class bb_DisplayInfoVO {

	public String model = "";
	public String manufacturer = "";
	public String product = "";
	public String telecom = "";
	public int displayWidth = 0;
	public int displayHeight = 0;
	public float dp = 0;
	public int dpi = 0;
	public float ratio = 0;
	public float density = 0;
	public float dpHeight = 0;
	public float dpWidth = 0;
	
}
