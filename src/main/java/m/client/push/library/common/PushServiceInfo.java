package m.client.push.library.common;

import java.io.Serializable;

/**
 * Registration data a request carries from PushHandler to the receiver service (Serializable extra).
 */
public class PushServiceInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mAppId;
	private String mPnsid;
	private String mPsid;
	private String mOldPsid;
	private String mCuid;
	private String mCname;
	private String mDeviceId;
	private String mReceivertServerUrl;
	private String mUpnsServerUrl;
	private String mUpnsRestartInterval;
	private String mServerPolicy;
	private String mVersion;
	private String mDeviceType = "A";
	private String mP_Dumy = "";

	public String getAppId() {
		return mAppId;
	}

	public void setAppId(String value) {
		mAppId = value;
	}

	public String getPnsid() {
		return mPnsid;
	}

	public void setPnsid(String value) {
		mPnsid = value;
	}

	public String getPsid() {
		return mPsid;
	}

	public void setPsid(String value) {
		mPsid = value;
	}

	public void setOldPsid(String value) {
		mOldPsid = value;
	}

	public String getCuid() {
		return mCuid;
	}

	public void setCuid(String value) {
		mCuid = value;
	}

	public String getCname() {
		return mCname;
	}

	public void setCname(String value) {
		mCname = value;
	}

	public String getDeviceId() {
		return mDeviceId;
	}

	public void setDeviceId(String value) {
		mDeviceId = value;
	}

	public String getReceivertServerUrl() {
		return mReceivertServerUrl;
	}

	public void setReceivertServerUrl(String value) {
		mReceivertServerUrl = value;
	}

	public void setUpnsServerUrl(String value) {
		mUpnsServerUrl = value;
	}

	public void setUpnsRestartInterval(String value) {
		mUpnsRestartInterval = value;
	}

	public void setServerPolicy(String value) {
		mServerPolicy = value;
	}

	public void setVersion(String value) {
		mVersion = value;
	}

	public String getDeviceType() {
		return mDeviceType;
	}

	public String getP_Dumy() {
		return mP_Dumy;
	}
}
