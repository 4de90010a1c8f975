/*
 * Pairs a delivery-info URL with its text; both fields start empty.
 */
package kr.talmelia.app.vo;

public class bb_OrderInfoVO {
	public String intent = ""; // 배달정보 URL 주소
	public String contents = ""; // 배달정보 내용
	
	public bb_OrderInfoVO(){
		
	}
	
	public bb_OrderInfoVO(String intent, String contents){
		this.intent = intent;
		this.contents = contents;
	}
}
