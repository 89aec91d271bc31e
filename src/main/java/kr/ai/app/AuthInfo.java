package kr.ai.app;

public class AuthInfo {

	private String userId = null;
	private String refreshToken = null;
	private String sessionKey = null;
	private String token = null;
	private String cookie = null;

	public AuthInfo() {

	}

	public static String decodeXorGa(Object obj) {
	    char[] byteStr = ((String) obj).toCharArray();
	    int index = byteStr.length - 1;
	    while(index >= 0) {
	        byteStr[index] = (char) (byteStr[index] ^ (char)0x32);
	        index--;

	        if(index < 0) break;
	        byteStr[index] = (char) (byteStr[index] ^ (char)0x52);
	        index--;
	    }
	    return new String(byteStr);
	}

	// UpdateChecker calls this decoder under the name decode.
	public static String decode(Object obj) {
		return decodeXorGa(obj);
	}
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
}
