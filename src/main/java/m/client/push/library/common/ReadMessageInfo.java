package m.client.push.library.common;

import java.io.Serializable;

/**
 * A received message's receive or read confirm, sent to the receiver service (Serializable extra).
 */
public class ReadMessageInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mPnsid;
	private String mCuid;
	private String mPsid;
	private String mSeqNo;
	private String mAppId;
	private String mSenderCode;
	private String mSendDate;
	private String mDbIn;
	private String mStatus;
	private String mCurrentBadgeNo;
	private String mMsgUniqueKey;
	private String mPushKey;
	private String mReceivertServerUrl;
	private String mUpnsServerUrl;
	private String mUpnsRestartInterval;
	private String mVersion;

	public String getPnsid() {
		return mPnsid;
	}

	public void setPnsid(String value) {
		mPnsid = value;
	}

	public String getCuid() {
		return mCuid;
	}

	public void setCuid(String value) {
		mCuid = value;
	}

	public String getPsid() {
		return mPsid;
	}

	public void setPsid(String value) {
		mPsid = value;
	}

	public String getSeqNo() {
		return mSeqNo;
	}

	public void setSeqNo(String value) {
		mSeqNo = value;
	}

	public String getAppId() {
		return mAppId;
	}

	public void setAppId(String value) {
		mAppId = value;
	}

	public String getSenderCode() {
		return mSenderCode;
	}

	public void setSenderCode(String value) {
		mSenderCode = value;
	}

	public String getSendDate() {
		return mSendDate;
	}

	public void setSendDate(String value) {
		mSendDate = value;
	}

	public String getDbIn() {
		return mDbIn;
	}

	public void setDbIn(String value) {
		mDbIn = value;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String value) {
		mStatus = value;
	}

	public void setCurrentBadgeNo(String value) {
		mCurrentBadgeNo = value;
	}

	public String getMsgUniqueKey() {
		return mMsgUniqueKey;
	}

	public void setMsgUniqueKey(String value) {
		mMsgUniqueKey = value;
	}

	public String getPushKey() {
		return mPushKey;
	}

	public void setPushKey(String value) {
		mPushKey = value;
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

	public void setVersion(String value) {
		mVersion = value;
	}

	/** The badge number sent with a read confirm is the current one. */
	public String getBadgeNo() {
		return mCurrentBadgeNo;
	}
}
