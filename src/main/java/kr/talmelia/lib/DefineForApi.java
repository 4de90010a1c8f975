package kr.talmelia.lib;

public class DefineForApi {
  //APT
  public static final int APT_SAVE_ACCOUNTNO_2ND = 5053;  // Site 이동 - 활성화된 주거래 은행 변경
  public static final int APT_USER_INFO = 5051;            //  Site 이동 - 사용자 자세한 정보。
  public static final int APT_LOGIN_2ND = 5050;           //  Site 이동 - login API。
  public static final int APT_SAVE_ORDERITEM_DETAIL_2ND = 5049; //  Site 이동 - 품목그룹내 상품 상세제공 to site
  public static final int APT_SAVE_URL_ORDER_2ND = 5048;   //  Site 이동 - URL coment to site
  public static final int APT_SAVE_FILE = 5047;            // 파일첨부 삭제。
  public static final int APT_FILE_LIST = 5046;            // 파일첨부 조회。
  public static final int APT_SAVE_ISPAIED = 5045;        // 수금여부 저장.
  public static final int APT_HELPBOOK_LIST = 5044;       // 손쉬운 매장관리.
  public static final int APT_CUSTOMER_ORDER_LIST = 5041; // 가맹점별 주문조회.
  public static final int APT_ORDER_ORDERITEM_QTY_LIST = 5040; // 주문서조회 - 권해상품 수량 가져오기。
  public static final int APT_ORDERITEM_QTY_LIST = 5039;  // 권해상품 수량 가져오기。
  /**
   * The 14000 range sits apart from the 5000 and 6000 ranges.
   */
  public static final int API_DEALBOOK_LIST = 14015; // 거래처별 거래내역
  public static final int API_USER_LIST = 14014; // 사용자 리스트
  public static final int API_DEALBOOK_SELLINGPRICE_LIST = 14013; // 특정품목 판매단가이력
  public static final int API_DEALBOOK_ITEMNO_LIST = 14012; // 거래처 취급품목.
  public static final int API_DEALBOOK_SAVE = 14011; // 기본사항 수정
  public static final int API_DEALBOOK_SELECT = 14010;  // 거래처 상세.
  public static final int API_DEALBOOK_PRINT = 14008;  // 거래처 상세(인쇄용)
  /**
   * Not in numeric order; check all ranges before picking a new code.
   */
  public static final int APT_DEALBOOKITEM_LIST = 14016;   //거래처별 취급품목 리스트
  public static final int APT_BAND_ORDER_CHECK = 5003;   //밴드 주문 중복 건수
  public static final int APT_PRINTERS_SAVE = 5005;   //주문서 프린터를 등록한다.
  public static final int APT_PRINTER_LIST = 5006;   //등록된 프린터 목록을 땡겨온다.
  public static final int APT_SAVE_RECEIPT_PRINT_COUNT = 5007;   //주문서 프린트 횟수 저장.
  public static final int APT_ACCOUNTNO_LIST_2ND = 5052;   //계좌번호 리스트
  public static final int APT_SAVE_PACKING = 5008;   //위탁관리 저장
  public static final int APT_ORDER_OPEN = 5011;   //밴드 등록된 주문서 확인
  public static final int APT_SEND_SMS = 5016;   // SMS 발송
  public static final int APT_CHANGE_PASSWORD = 5020;   // 관리자 비밀번호 변경.
  public static final int APT_SAVE_ORDERITEM_DETAIL = 5026;   // 거래처별 취급품목 등록.
  public static final int APT_SAVE_ORDERITEM = 5027;   // 거래처별 취급품목 삭제.
  public static final int APT_SAVE_RECEIPTINFO = 5024;   // 신용카드 결제
  public static final int APT_JOIN_SMS_CERTIFICATION = 5023;  // 모바일 - 본사담당자 등록 SMS인증
  public static final int APT_DELIVERYGO_LIST = 5021;  // 배송담당자리스트
  public static final int APT_ORDERITEM_LIST = 5025;  // 거래처별 취급품목 조회.
  public static final int APT_SAVE_URL_COMMENT = 5018;  // URL 주문 comment key 저장.
  public static final int APT_CODETABLE = 5002;  // codetable 구함
  public static final int APT_CUSTOMERADDR_LIST = 5034;  // 가맹점별 계산서 발행 주소지.
  public static final int APT_URL_ORDER_LIST = 5035;  // URL 주문 list
  public static final int APT_SAVE_URL_ORDER = 5036;  // URL 주문 저장.
  public static final int APT_JOIN_REQUEST_LINK = 5037;   // 신규기업등록시, 계좌개설요청.
  public static final int APT_ORDERITEM_ALL_LIST = 5038;  // 품목조회, 품목선택 : 품목 전체.
  public static final int APT_ORDER_ORDERDETAIL_LIST = 5032;  // 가맹점별 주문조회 상세.
  public static final int APT_CUSTOMER_LIST = 5031;  // 가맹점 list.
  public static final int APT_SAVE_CUSTOMER = 5030;      //가맹점 등록.
  public static final int APT_ORDERITEM_ORDER_DATE_LIST = 5029;   // 가맹점별 주문조회 시 발주일자 조회.
  public static final int APT_SAVE_ORDERITEM_DISP_GBN = 5028;   // 거래처별 취급품목 display 유무 update.
  public static final int APT_CHECK_APPVERSION = 5019; // 마켓 앱 버전 비교.
  public static final int APT_SAVE_ORDER_STATUS = 5015; // 주문상태 수정.
  public static final int APT_SAVE_BRANCH = 5012; //사업자등록번호로 정보 제공 및 활성, 비활성화 시킨다.
  public static final int APT_BRANCH_LIST = 5013; // 사업자 번호 리스트 얻어온다.
  public static final int APT_SAVE_BAND_ORDER = 5004;   //주문서를 등록한다.
  public static final int APT_ORDER_LIST = 5010; //orderlist select
  public static final int APT_ORDER_CHECK = 5009; //주문서가 있는지 확인해 준다.

  //APL
  public static final int APL_LOGIN = 6001; // 로그인
  public static final int APL_LOGIN_2ND = 6034; // 로그인 - 수정본
  public static final int APL_USER_INFO = 6035; // 사용자 상세정보.
  public static final int APL_SAVE_ORDER = 6014; // 주문서 등록.

  public static final int APL_SAVE_ORDER_ORDER_DETAIL = 6033; // 발주서 등록.
  public static final int APL_ORDER_BOARDLIST = 6017; // orderlist select
  public static final int APL_JOIN_REQUEST = 6022; // 본사 브랜치가 기업정보를 요청한다.
  public static final int APL_CHARGE_INFO = 6501; // 과금정보.

  //예외처리.
  public static final int APT_EXCEPTION_SAVE = 6503; // 예외처리 저장.

}
