/*
 * Holds one set of push client settings as plain strings and booleans, with getter and setter
 * pairs that do no validation, parsing or cross-field checks. Defaults come from the field
 * initializers, and fields without one start as null, so reading them before a setter runs gives
 * null. Being Serializable lets the whole object be written out and restored as one unit. Several
 * accessor names differ from the field they touch, such as getPushPage for mPage and usePermission
 * for mUsePermission.
 */
package m.client.push.library.common;

import java.io.Serializable;

public class PushConfigInfo implements Serializable {
	/**
	 * Keeping this value fixed lets previously serialized instances load after compatible field
	 * changes; changing it makes those copies fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String mPushType = "";
	private String mPushLog;
	private String mTimeout;
	private String mPropertyPushType;
	/**
	 * Stored as a string, so callers compare or parse it themselves; setVersion replaces it
	 * outright.
	 */
	private String mVersion = "3.6";
	private String mUpnsServiceType = "";
	private String mReceiverServerUrl = "";
	private String mLogServerUrl = "";
	private String mUpnsServerUrl = "";
	/**
	 * Kept as a string of digits; nothing here parses it, so a non-numeric value passed to the
	 * setter is stored as is and fails only where it is later parsed.
	 */
	private String mUpnsRestartInterval = "10";
	/**
	 * The non-empty defaults "auto", "mobile" and "user" apply to a freshly built object, while
	 * the server URLs and codes around them start as empty strings rather than null.
	 */
	private String mReceiveConfirmType = "auto";
	private String mDeviceType = "mobile";
	private String mCustomerCode = "";
	private String mServerPolicy = "user";
	/**
	 * mSecurityIndexes and the mIsSecurityIndexes flag are set independently; no code here keeps
	 * them consistent.
	 */
	private String mSecurityIndexes = "";
	private boolean mIsSecurityIndexes = false;
	private boolean mUsePermission = false;
	private String mUpnsClassPath;
	private String mPage;
	/**
	 * Guests are allowed unless setAllowGuest(false) is called; the other boolean switches start
	 * off.
	 */
	private boolean mAllowGuest = true;
	private boolean mIsData_Enc = false;
	private boolean mIsFileLog = false;
	private String mAgentPackageName;
	private String mAgentApkName;
	/**
	 * No initializer, so this and the agent package and APK names stay null until set.
	 */
	private String mGcmSenderId;
	
	public String getAgentApkName() {
		return mAgentApkName;
	}

	public String getAgentPackageName() {
		return mAgentPackageName;
	}
	
	public boolean getAllowGuest() {
        return mAllowGuest;
    }

    public String getCustomerCode() {
        return mCustomerCode;
    }

    public String getDeviceType() {
        return mDeviceType;
    }
    
    public String getGcmSenderId() {
        return mGcmSenderId;
    }
    
    /**
     * Reads the flag written by setDataEnc.
     */
    public boolean getIsDataEnc() {
        return mIsData_Enc;
    }

    public boolean getIsFileLog() {
        return mIsFileLog;
    }

    public boolean getIsSecurityIndexes() {
        return mIsSecurityIndexes;
    }

    public String getLogServerUrl() {
        return mLogServerUrl;
    }
    
    public String getPropertyPushType() {
        return mPropertyPushType;
    }
    
    public String getPushLog() {
        return mPushLog;
    }
    
    /**
     * Returns mPage, written by setPushPage.
     */
    public String getPushPage() {
        return mPage;
    }

    public String getPushType() {
        return mPushType;
    }

    public String getReceiveConfirmType() {
        return mReceiveConfirmType;
    }

    public String getReceiverServerUrl() {
        return mReceiverServerUrl;
    }

    public String getSecurityIndexes() {
        return mSecurityIndexes;
    }

    public String getServerPolicy() {
        return mServerPolicy;
    }

    public String getTimeout() {
        return mTimeout;
    }

    public String getUpnsClassPath() {
        return mUpnsClassPath;
    }
    
    public String getUpnsRestartInterval() {
        return mUpnsRestartInterval;
    }
    
    public String getUpnsServerUrl() {
        return mUpnsServerUrl;
    }

    public String getUpnsServiceType() {
        return mUpnsServiceType;
    }

	public String getVersion() {
		return mVersion;
	}
	
	public void setAgentApkName(String agentApkName) {
		mAgentApkName = agentApkName;
	}
	public void setAgentPackageName(String packageName) {
		mAgentPackageName = packageName;
	}
    public void setAllowGuest(boolean agree) {
        mAllowGuest = agree;
    }
    
    public void setCustomerCode(String customerCode) {
        mCustomerCode = customerCode;
    }
    public void setDataEnc(boolean enc) {
        mIsData_Enc = enc;
    }
    
    public void setDeviceType(String deviceType) {
       mDeviceType = deviceType;
    }
    public void setFileLog(boolean agree) {
        mIsFileLog = agree;
    }
    public void setGcmSenderId(String senderID) {
        mGcmSenderId = senderID;
    }
    
    public void setIsSecurityIndexes(boolean security) {
        mIsSecurityIndexes = security;
    }
    public void setLogServerUrl(String url) {
        mLogServerUrl = url;
    }
    public void setPropertyPushType(String type) {
        mPropertyPushType = type;
    }
    public void setPushLog(String log) {
        mPushLog = log;
    }
    public void setPushPage(String pushPage) {
        mPage = pushPage;
    }
    public void setPushType(String type) {
        mPushType = type;
    }
    
    public void setReceiveConfirmType(String confirmType) {
        mReceiveConfirmType = confirmType;
    }
    public void setReceiverServerUrl(String url) {
        mReceiverServerUrl = url;
    }
    
    public void setSecurityIndexes(String sec) {
        mSecurityIndexes = sec;
    }
    public void setServerPolicy(String policy) {
        mServerPolicy = policy;
    }
    
    
    public void setTimeout(String time) {
        mTimeout = time;
    }
    
    public void setUpnsClassPath(String classPath) {
        mUpnsClassPath = classPath;
    }
    
    public void setUpnsRestartInterval(String upnsRestartInterval) {
		this.mUpnsRestartInterval = upnsRestartInterval;
	}
    
    public void setUpnsServerUrl(String url) {
        mUpnsServerUrl = url;
    }
    
    public void setUpnsServiceType(String type) {
        mUpnsServiceType = type;
    }

    public void setUsePermission(boolean use){
        mUsePermission = use;
    }

    public void setVersion(String version) {
        mVersion = version;
    }
    /**
     * Getter for mUsePermission, named without the get prefix unlike the others.
     */
    public boolean usePermission(){
        return mUsePermission;
    }
}
