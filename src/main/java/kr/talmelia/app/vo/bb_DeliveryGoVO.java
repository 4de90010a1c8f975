package kr.talmelia.app.vo;

import java.io.Serializable;

/**
 * 배달대행 GO 정보
 */
public class bb_DeliveryGoVO implements Serializable {
	/**
	 * Delivery order record; tamt is an int here, unlike the long amounts in the deal book
	 * classes.
	 */
	private static final long serialVersionUID = 1971395105378966074L;

	public String ocodekey = ""; // 배달GO 주문번호
	public String orderno = ""; // 토스ID
	public String order_date = ""; // 주문 일자
	public String start_time = ""; // 접수 시간
	public int dgcode = 0; // 배달건물 코드
	public int deliveryno = 0; // 상품 번호
	public String cust_name = ""; // 업체명,사업장ID
	
	public String mobile = ""; // 전화번호
	public String addr = ""; // 주소 주소1 주소2
	public String delivery_kind = ""; // kind 배달타입
	public String delivery_gbn = ""; // delivery_gbn 배송구분
	
	public String door_pw = ""; // 출입번호 door_pw
	public String branch = ""; // 지점명 branch
	public String pickup_time = ""; // 픽업시간 pickup_time
	public String pay_gbn = ""; // pay_gbn 등록 후 결제 타입
	public int tamt = 0; // tamt 배송금액
	public String delivery_memo = ""; // 배송기사 메모
}
