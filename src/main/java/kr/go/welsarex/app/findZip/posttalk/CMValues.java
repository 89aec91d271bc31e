/*
 * Shared constants: HTTP status codes compared against server replies, endpoint addresses built by
 * appending paths to one base domain, user-facing message texts, and two scheme names. Changing
 * _DOMAIN moves every endpoint at once.
 */
package kr.go.welsarex.app.findZip.posttalk;

public class CMValues {
	/**
	 * Standard HTTP codes. A 0 from CMUtil.getResFromServerStatus matches none of them, because it
	 * means no response was received.
	 */
	public static final int _RES_STATUS_SUCC_OK 		   = 200;
	public static final int _RES_STATUS_SUCC_CREATE 	   = 201;
	public static final int _RES_STATUS_ERR_REQUEST 	   = 400;
	public static final int _RES_STATUS_FORBIDDEN 		   = 403;
	public static final int _RES_STATUS_NOTFOUND    	   = 404;
	public static final int _RES_STATUS_CONFLICT    	   = 409;
	public static final int _RES_STATUS_ERR_SERVER  	   = 500;
	
	public static final String _DOMAIN 					   = "https://push.example:24933";
	public static final String _REQ_REGID_PUT 		   	   = _DOMAIN + "/kpic/post/ws/android/register";
	public static final String _REQ_REGID_MODIFY 		   = _DOMAIN + "/kpic/post/ws/android/change";
	
	public static final String _POST_TEST				   = _DOMAIN + "/kpic/post/mweb/appService.html";
	
	public static final String _REQ_MSG_RETURN		  	   = _DOMAIN + "/kpic/post/ws/android/receive";
	public static final String _PAGE_LIST			  	   = _DOMAIN + "/kpic/post/mweb/event.html";
	public static final String _PAGE_DETAIL			  	   = _DOMAIN + "/kpic/post/mweb/view.html";
	/**
	 * The same text is used as the fallback body in PostTalkPushNotificationManager.
	 */
	public static final String _MSG_PUSH_POPUP         	   = "포스트톡 메시지가 수신되었습니다.";
	public static final String _MSG_RECEIVE_AGREE_NOTI 	   = "포스트톡 푸시메시지 수신거부 상태입니다."; 
	public static final String _MSG_REQ_NULL  		   	   = "서버 또는 네트워크 연결상태가 좋지않습니다.\n확인 후 다시 시도해주십시오.";
	public static final String _REQ_RECEIVE_AGREE 	  	   = _DOMAIN + "/kpic/post/ws/android/confirm";	
	public static final String _MSG_PROGRESSDIALOG     	   = "잠시만 기다려주십시오.";
	
	public static final String _APP_SKIMA   			   = "posttalk";
	public static final String _APP_RETURN_SKIMA	 	   = "return";
}
