package kr.talmelia.app.vo;

/**
 * Push notification fields, the same set as the noti_ fields in bb_CertifyVO.
 */
public class bb_NotifyVO {
	public int noti_gbn = 0; // 푸쉬알림 구분
	public String noti_exit = "N"; // 실행중인 프로그램 종료
	public String noti_url = ""; // 푸쉬알림 URL
	public String noti_title = ""; // 푸쉬알림 제목
	public String noti_contents = ""; // 푸쉬알림 내용
}
