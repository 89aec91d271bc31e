package kr.co.sellefen.wiseportal.library.common;

/**
 * 명령어를 정의
 *
 */
public class WMPacketConst {
	/**
	 * The int constants repeat small numbers across groups (2 to 8), so a value on its own never
	 * tells which constant produced it.
	 */
	public final static int P_ACTION = 2;
	public final static int P_SERVICE_CODE = 3;

	/**
	 * The strings "1" to "3" come back as request codes in every service group below, so a String
	 * value alone does not identify a constant.
	 */
	public final static String P_REQUEST = "1";
	public final static String P_RESPONSE = "2";
	public final static String P_ERROR = "3";

	//개인위치기반서비스 관련 데이터 정의
	public final static String P_LOCATION_TERMS_AGREE = "1";
	public final static String P_LOCATION_TERMS_DISAGREE = "0";
	public final static String P_LOCATION_CODE = "L";

	//파일 전송 상태코드 정의
	public final static String P_FILE_TRANS_START = "S"; // 파일 전송 시작
	public final static String P_FILE_TRANS_ING = "I"; // 파일 전송중
	public final static String P_FILE_TRANS_END = "E"; // 파일 전송 완료

	//서비스 정의
	public final static String P_SERVICE_CODE_A = "A";

	/**
	 * Request codes are unique within a group only; "1" is both P_SERVICE_A_REQ_UPDATE_INFO and
	 * P_SERVICE_B_REQ_DTMF.
	 */
	public final static String P_SERVICE_A_REQ_UPDATE_INFO = "1";
	public final static String P_SERVICE_A_REQ_TEMPLATE_NAME = "3";
	public final static String P_SERVICE_A_REQ_TEMPLATE = "4";
	public final static String P_SERVICE_A_REQ_NOT_TOKEN_ID = "5";

	//IVR
	public final static String P_SERVICE_CODE_B = "B";

	public final static int P_SERVICE_B_TEMPLATE = 5;
	public final static int P_SERVICE_B_DATA = 6;

	public final static String P_SERVICE_B_REQ_IVR_SCENARIO = "0";
	public final static String P_SERVICE_B_REQ_DTMF = "1";
	public final static String P_SERVICE_B_REQ_SEND_DATA = "2";
	public final static String P_SERVICE_B_REQ_ENCRYPT_DATA = "3";
	public final static String P_SERVICE_B_REQ_TEMPLATE = "4";
	public final static String P_SERVICE_B_REQ_DATA = "5";

	public final static String P_SERVICE_CODE_C = "C";

	public final static int P_SERVICE_C_RESULT = 7;
	public final static int P_SERVICE_C_DATA = 6;
	public final static int P_SERVICE_C_REQ_TEMPLATE = 8;

	public final static String P_SERVICE_C_REQ_SERVICE = "1";
	public final static String P_SERVICE_C_REQ_ENCRYPT_DATA = "3";
	public final static String P_SERVICE_C_REQ_DATA = "4";

	public final static String P_SERVICE_C_RESULT_FAIL = "0";
	public final static String P_SERVICE_C_RESULT_SUCCESS = "1";
	public final static String P_SERVICE_C_RESULT_GATEWAY_ERROR = "9";

	public final static String P_SERVICE_CODE_D = "D";

	public final static int P_SERVICE_D_FILE = 5;
	/**
	 * P_SERVICE_D_FILE and P_SERVICE_D_TEMPLATE are both 5. Changing one does not change the
	 * other, and one switch cannot use both as case labels.
	 */
	public final static int P_SERVICE_D_TEMPLATE = 5;
	public final static int P_SERVICE_D_DATA = 6;
	public final static int P_SERVICE_D_RESULT = 7;

	public final static String P_SERVICE_D_REQ_STATE = "1";
	public final static String P_SERVICE_D_REQ_RESULT = "2";
	public final static String P_SERVICE_D_REQ_ENCRYPT_DATA = "3";
	public final static String P_SERVICE_D_REQ_TEMPLATE = "4";
	public final static String P_SERVICE_D_REQ_DATA = "5";
	/**
	 * "10" is the only two-character request code in the D group, so it must be compared as a
	 * whole string, not by its first character.
	 */
	public final static String P_SERVICE_D_REQ_FILE = "10";

	public final static String P_SERVICE_D_RESULT_FAIL = "0";
	public final static String P_SERVICE_D_RESULT_SUCCESS = "1";

	public final static String P_SERVICE_CODE_E = "E";
	public final static int P_DATA_STATE = 4;
	public final static int P_DATA_TRANS_STATE = 5;
	/**
	 * P_DATA_TRANS_STATE and P_DATA_TRANS_NAME_REQ share the value 5.
	 */
	public final static int P_DATA_TRANS_NAME_REQ = 5;
	public final static int P_DATA_TRANS_NAME = 6;

	//파일 요청
	public final static String P_SERVICE_U_TRANS_REQ = "2";
	//서버로 부터 요청받은 데이터
	//파일명
	public final static int P_SERVICE_U_TRANS_FILE = 7;
	//버전
	public final static int P_SERVICE_U_FILE_VER = 6;
	//현재 파일의 처리상태
	public final static int P_SERVICE_U_STATE = 4;
	//서버의 현재 상태
	public final static int P_SERVICE_U_SERVER_STATE = 6;
	//파일 업데이트 상태 (클라이언트 A메세지와 S메세지에 따른 파일 업데이트 상태값)
	//A메세지 : 무선단말에서 기업서버로 송신 준비 상태 메세지 (송신 시작 메세지를 전송하고 문제가 생겨 다시 다운로드가 필요할 경우)
	//S메세지 : 무선단말에서 기업서버로 송신 시작 메세지 (파일 다운로드를 할 경우)
	public final static String P_SERVICE_U_A_TRANS_STATE = "4A";
	/**
	 * Each of these states is P_SERVICE_U_TRANS_STATE ("4") followed by one letter, so keep them
	 * in step if that prefix changes.
	 */
	public final static String P_SERVICE_U_S_TRANS_STATE = "4S";

	//A메세지 전송시 구현 (!/U1A!@01@00@)
	public final static int P_SERVICE_U_A_VERSION = 0;

	//I,E,선언 (!/U1?!@01@?@)
	public final static String P_SERVICE_U_I_TRANS_STATE = "4I";
	public final static String P_SERVICE_U_U_TRANS_STATE = "4U";
	/**
	 * This is the one U state that does not start with the "4" prefix.
	 */
	public final static String P_SERVICE_U_6_TRANS_STATE = "6U";
	public final static int P_SERVICE_U_I_VERSION = 1;

	//S선언 (!/U1S!@01@00@)
	public final static int P_SERVICE_U_S_VERSION = 2;

	//zip file 전송 시작
	public final static int P_SERVICE_U_TRANS_SECTION = 5;

	//A메세지 전송시 구현 (!/U1A!@01@01@!/U1A!@1.000@00@!/U1A!@06@00@!/U1A!@I8@00@!/U1A!@I5@00@
	public final static String P_SERVICE_U_TRANS_STATE = "4";

	public final static String P_SERVICE_U_REQ_STATE = "1";
	public final static String P_SERVICE_U_REQ_FILE = "3";
	public final static String P_SERVICE_U_REQ_XML_FILE = "4";
	public final static String P_SERVICE_U_REQ_LOST_XML_FILE = "5";
	public final static String P_SERVICE_U_REQ_ZIP_FILE = "6";

	//서버쪽 전달 데이터
	public final static String P_SERVICE_J_SEND_DATA = "1";

	public final static String P_SERVICE_CODE_J = "J";

	public final static String P_SERVICE_CODE_U = "U";

	// 기업서버에서 요청할 경우(파일 전송 시작)
	public final static String P_SERVICE_D_SEND_FILE = "7";

	public final static String P_SERVICE_CODE_K = "K";
}
