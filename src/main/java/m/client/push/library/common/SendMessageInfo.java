package m.client.push.library.common;

import java.io.Serializable;

/**
 * A push message the device sends through the receiver service (Serializable extra).
 */
public class SendMessageInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mCuid;
	private String mAppId;
	private String mMessage;
	private String mSound;
	private String mSendDate;
	private String mType;
	private String mSender;
	private String mExt;
	private String mPriority;
	private String mIsPublicPush;
	private String mServiceCode;
	private String mUseBadgeNo;
	private String mPsid;
	private String mReceivertServerUrl;
	private String mUpnsServerUrl;
	private String mUpnsRestartInterval;
	private String mPnsid;

	public String getCuid() {
		return mCuid;
	}

	public void setCuid(String value) {
		mCuid = value;
	}

	public String getAppId() {
		return mAppId;
	}

	public void setAppId(String value) {
		mAppId = value;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String value) {
		mMessage = value;
	}

	public String getSound() {
		return mSound;
	}

	public void setSound(String value) {
		mSound = value;
	}

	public String getSendDate() {
		return mSendDate;
	}

	public void setSendDate(String value) {
		mSendDate = value;
	}

	public String getType() {
		return mType;
	}

	public void setType(String value) {
		mType = value;
	}

	public String getSender() {
		return mSender;
	}

	public void setSender(String value) {
		mSender = value;
	}

	public String getExt() {
		return mExt;
	}

	public void setExt(String value) {
		mExt = value;
	}

	public String getPriority() {
		return mPriority;
	}

	public void setPriority(String value) {
		mPriority = value;
	}

	public String getIsPublicPush() {
		return mIsPublicPush;
	}

	public void setIsPublicPush(String value) {
		mIsPublicPush = value;
	}

	public String getServiceCode() {
		return mServiceCode;
	}

	public void setServiceCode(String value) {
		mServiceCode = value;
	}

	public String getUseBadgeNo() {
		return mUseBadgeNo;
	}

	public void setUseBadgeNo(String value) {
		mUseBadgeNo = value;
	}

	public String getPsid() {
		return mPsid;
	}

	public void setPsid(String value) {
		mPsid = value;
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

	public String getPnsid() {
		return mPnsid;
	}

	public void setPnsid(String value) {
		mPnsid = value;
	}
}
