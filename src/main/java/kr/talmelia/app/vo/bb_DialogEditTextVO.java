/*
 * Title and contents pair for a text-entry dialog, with an empty default.
 */
package kr.talmelia.app.vo;

public class bb_DialogEditTextVO {
	public String title = ""; // 제목
	public String contents = ""; // 내용
	
	public bb_DialogEditTextVO(){
		
	}
	
	public bb_DialogEditTextVO(String title, String contents){
		this.title = title;
		this.contents = contents;
	}
}
