package kr.talmelia.app.vo;

/**
 * Login and certification result, also refreshed with session and app settings on every
 * certification; every field has a non-null default.
 */
public class bb_CertifyVO {
    // 인증완료시 넘어오는 데이터
    public int error_no = 0; // 오류번호
    public String error_msg = ""; // 오류내용
    public String sessionkey = ""; // 세션키
    public String mcodekey = ""; // mcodekey
    public String ucodekey = ""; // ucodekey
    public long mcode = 0; // 거래처
    public String cccode = ""; // cccode
    public long ucode = 0; // 사용자
    public String sid = ""; // sid
    public String cid = ""; // cid
    public String state = ""; // 상태
    public String mname = ""; // 거래처명
    public String user_name = ""; // 사용자명
    public String mobile = ""; // 전화번호
    public String telno = ""; // 전화번호
    public String addr = ""; // 주소
    public String email = ""; // email
    public String gcmid = ""; // 실제GCMID, 혹은 FCM id
    public String use_addr_detail = ""; // 주소 인터넷 검색 사용여부
    public String use_printer = ""; // 거래처 영수증 사용여부
    public String merchantid = "";
    public int charge_info_condition = 0; // 매출금액 체크설정
    public String charge_info_message = ""; // 매출금액

    // 인증시 마다 업데이트 되는 세션정보
    public String model = ""; // 모델명
    public String manufacturer = ""; // 제조사
    public String product = ""; // 나라코드
    public int telecom_kind = 0; // 통신정보
    public String info_telno = ""; // 전화번호
    public String helpdesk = ""; // 지원센터 전화번호
    public int notify_cnt = 0; // 공지사항 갯수
    public String hellow_message = ""; // 안내메시지
    public String time_fr = ""; // 메시지출력 시작시간
    public String time_to = ""; // 메시지출력 종료시간
    public String appname = ""; // 현재APP명(서버에서 넘어오는정보)
    public String appversion = ""; // 현재APP버전(서버에서 넘어오는 정보)
    public String curr_appname = ""; // 현재APP명(현재프로그램)
    public String curr_appversion = ""; // 현재APP버전(현재프로그램)
    public String file_path = ""; // 다운로드경로(app명 포함)
    public String file_name = ""; // FTP에서 받을파일명
    public String info_msg = ""; // 새로운 버전정보가 있습니다. 등
    public String info_url = ""; // 엔터가 눌리졌을때 이동경로
    public String info_intent = ""; // 앱실행용 인텐드
    public String server_url = ""; // Http server주소
    public String download_file_name = ""; // 다운로드 파일명
    public String download_file_url = ""; // 다운로드 파일경로
    public String download_file_info_url = ""; // 다운로드 파일정보 경로
    public String http_url_file = ""; // 백업파일 경로
    public String http_url_version = ""; // 레포지토리 버전경로
    public String receipt_sangho = ""; // 영수증 상호
    public String receipt_comp_regno = ""; // 영수증 사업자번호
    public String receipt_addr1 = ""; // 영수증 주소
    public String receipt_addr2 = ""; // 영수증 주소
    public String receipt_mobile = ""; // 영수증 전화번호
    public String receipt_telno = ""; // 영수증 전화번호
    public String receipt_faxno = ""; // 영수증 팩스
    public String receipt_account_info = ""; // 계좌정보1
    public String receipt_account_info2 = ""; // 계좌정보2
    public String service_gps = ""; // GPS 버튼 눌렀을시 Intent
    /**
     * Wait time before a GPS send; 0 is only the default.
     */
    public int gps_send_timeout = 0; // GPS전송대기 시간
    public String gps_device = ""; // GPS전송대기 디바이스
    public String gps_fr_time = ""; // GPS전송시작시간
    public String gps_to_time = ""; // GPS전송종료시간
    /**
     * gps_day1 to gps_day7 are seven separate day flags, one per weekday slot.
     */
    public String gps_day1 = ""; // GPS전송요일1
    public String gps_day2 = ""; // GPS전송요일2
    public String gps_day3 = ""; // GPS전송요일3
    public String gps_day4 = ""; // GPS전송요일4
    public String gps_day5 = ""; // GPS전송요일5
    public String gps_day6 = ""; // GPS전송요일6
    public String gps_day7 = ""; // GPS전송요일7
    public int noti_gbn = 0; // 푸쉬알림 구분
    /**
     * Defaults to "N", so the running program is not closed unless the server sends another value.
     */
    public String noti_exit = "N"; // 실행중인 프로그램 종료
    public String noti_url = ""; // 푸쉬알림 URL
    public String noti_title = ""; // 푸쉬알림 제목
    public String noti_contents = ""; // 푸쉬알림 내용
    public String band_client_id = ""; //밴드 아이디
    public String band_client_name = ""; //밴드 이름
    public String band_client_secret = ""; //밴드 secret
    public String band_redirect_uri = ""; //밴드 redirect uri
    public String service_sms = ""; // SMS 서비스 버튼 눌렀을 시 intent
}
