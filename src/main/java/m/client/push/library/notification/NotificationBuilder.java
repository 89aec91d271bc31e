/*
 * Holds the settings of a push notification in public fields, with one chaining setter per setting
 * that stores the value and returns the same builder. getInstance hands out one shared instance,
 * so values set by one caller stay in place for the next caller until they are overwritten. Three
 * of the text setters cut their input to a fixed maximum length before storing it. The other
 * setters store what they are given unchanged.
 */
package m.client.push.library.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public class NotificationBuilder extends NotificationCompat {

	Context context;

	public int mIcon;
	/**
	 * Starts at 1. The constructor passes it through setPriority, which stores it back, so a fresh
	 * builder keeps priority 1 until a caller changes it.
	 */
	public int mPriority = 1;
	public Bitmap mLargeIcon;
	public String mTitle;
	public String mContentText;
	public String mChannel_id;
	public NotificationChannel mChannel;
	public String mCategory;
	public boolean mCancel;
	public PendingIntent mIntent;
	public Uri mSoundUri;
	/**
	 * Starts at 1 and, like mPriority, keeps that value after the constructor runs.
	 */
	public int mVisibility = 1;
	public CharSequence mContentInfo;
	public CharSequence mSubText;
	public CharSequence mSettingsText;
	public Style mStyle;
	public PendingIntent mdeleteIntent;
	public int mNumber;
	/**
	 * Starts as an empty string rather than null. Only setGroup replaces it, and it accepts null
	 * as well.
	 */
	public String mGroupKey = "";
	public boolean mChronometer;
	public boolean mGroupSummary;
	public boolean mLocalOnly;
	public boolean mOngoing;
	public boolean mOnlyAlertOnce;
	public long[] mVibrate;
	public CharSequence mTicker;
	public int mDefaults;
	public int mProgressMax;
	public int mProgress;
	public boolean mProgressIndeterminate;
	public int mColor;
	public int ledARGB;
	public int ledOnMS;
	public int ledOffMS;
	public Notification.BubbleMetadata mBubbleMetadata;
	final Bundle extras = new Bundle();
	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static NotificationBuilder mNotificationBuilder;

	/**
	 * Creates the builder on the first call and returns that same object on every later call. All
	 * callers therefore read and write one set of fields.
	 */
	public static NotificationBuilder getInstance() {
		if (mNotificationBuilder == null) {
			mNotificationBuilder = new NotificationBuilder();
		}
		return mNotificationBuilder;
	}

	/**
	 * 5 * 1024 = 5120 characters, the most that setContentInfo, setSubText and setSettingsText
	 * will keep.
	 */
	private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

	/**
	 * Returns null unchanged. Otherwise it keeps only the first 5120 characters: a 6000-character
	 * text comes back as its first 5120, while a text of 5120 characters or fewer is returned as
	 * is.
	 */
	protected CharSequence limitCharSequenceLength(CharSequence cs) {
		if (cs == null) {
			return cs;
		}
		if (cs.length() > MAX_CHARSEQUENCE_LENGTH) {
			cs = cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
		}
		return cs;
	}

	/**
	 * Runs every setter with its field's own current value, so each field ends where its
	 * initializer left it. The three limited text fields stay null, because
	 * limitCharSequenceLength passes null through. Priority and visibility stay 1, and the group
	 * key stays empty.
	 */
	public NotificationBuilder() {
		setChannel(mChannel)
				.setChannelId(mChannel_id)
				.setAutoCancel(mCancel)
				.setContentTitle(mTitle)
				.setContentText(mContentText)
				.setSmallIcon(mIcon)
				.setLargeIcon(mLargeIcon)
				.setSound(mSoundUri)
				.setContentIntent(mIntent)
				.setPriority(mPriority)
				.setDefaults(mDefaults)
				.setStyle(mStyle)
				.setContentInfo(mContentInfo)
				.setSubText(mSubText)
				.setSettingsText(mSettingsText)
				.setGroup(mGroupKey)
				.setGroupSummary(mGroupSummary)
				.setUsesChronometer(mChronometer)
				.setOnlyAlertOnce(mOnlyAlertOnce)
				.setOngoing(mOngoing)
				.setLocalOnly(mLocalOnly)
				.setCategory(mCategory)
				.setVibrate(mVibrate)
				.setVisibility(mVisibility)
				.setTicker(mTicker)
				.setNumber(mNumber)
				.setLights(ledARGB, ledOnMS, ledOffMS)
				.setColor(mColor)
				.setBubbleMetadata(mBubbleMetadata)
				.setDeleteIntent(mdeleteIntent)
				.setProgress(mProgressMax, mProgress, mProgressIndeterminate);
	}


	public NotificationBuilder setAutoCancel(boolean autoCancel) {
		mCancel = autoCancel;
		return this;
	}

	public NotificationBuilder setBubbleMetadata(Notification.BubbleMetadata data) {
		mBubbleMetadata = data;
		return this;
	}

	public NotificationBuilder setCategory(String category) {
		mCategory = category;
		return this;
	}

	public NotificationBuilder setChannel(NotificationChannel channel) {
		mChannel = channel;
		return this;
	}

	public NotificationBuilder setChannelId(String id) {
		mChannel_id = id;
		return this;
	}

	public NotificationBuilder setColor(int argb) {
		mColor = argb;
		return this;
	}

	public NotificationBuilder setContentInfo(CharSequence info) {
		// Trimmed to 5120 characters. setContentTitle, setContentText and setTicker apply no such
		// limit.
		mContentInfo = limitCharSequenceLength(info);
		return this;
	}

	public NotificationBuilder setContentIntent(PendingIntent intent) {
		mIntent = intent;
		return this;
	}

	public NotificationBuilder setContentText(String text) {
		mContentText = text;
		return this;
	}

	public NotificationBuilder setContentTitle(String title) {
		mTitle = title;
		return this;
	}

	public NotificationBuilder setDefaults(int defaults) {
		mDefaults = defaults;
		return this;
	}

	public NotificationBuilder setDeleteIntent(PendingIntent intent) {
		mdeleteIntent = intent;
		return this;
	}

	public NotificationBuilder setGroup(String groupKey) {
		// Accepts null, which replaces the empty-string default.
		mGroupKey = groupKey;
		return this;
	}

	public NotificationBuilder setGroupSummary(boolean isGroupSummary) {
		mGroupSummary = isGroupSummary;
		return this;
	}

	public NotificationBuilder setLargeIcon(Bitmap icon) {
		mLargeIcon = icon;
		return this;
	}

	public NotificationBuilder setLights(int argb, int onMs, int offMs) {
		// The LED colour and the on and off durations are always replaced together, as given.
		ledARGB = argb;
		ledOnMS = onMs;
		ledOffMS = offMs;
		return this;
	}

	public NotificationBuilder setLocalOnly(boolean localOnly) {
		mLocalOnly = localOnly;
		return this;
	}

	public NotificationBuilder setNumber(int number) {
		mNumber = number;
		return this;
	}

	public NotificationBuilder setOngoing(boolean ongoing) {
		mOngoing = ongoing;
		return this;
	}

	public NotificationBuilder setOnlyAlertOnce(boolean onlyAlertOnce) {
		mOnlyAlertOnce = onlyAlertOnce;
		return this;
	}

	public NotificationBuilder setPriority(int priority) {
		mPriority = priority;
		return this;
	}

	public NotificationBuilder setProgress(int max, int progress, boolean indeterminate) {
		// The maximum, the current value and the indeterminate flag are replaced together, as
		// given.
		mProgressMax = max;
		mProgress = progress;
		mProgressIndeterminate = indeterminate;
		return this;
	}

	public NotificationBuilder setSettingsText(CharSequence text) {
		mSettingsText = limitCharSequenceLength(text);
		return this;
	}

	public NotificationBuilder setSmallIcon(int icon) {
		mIcon = icon;
		return this;
	}

	public NotificationBuilder setSound(Uri sound) {
		mSoundUri = sound;
		return this;
	}

	public NotificationBuilder setStyle(Style style) {
		mStyle = style;
		return this;
	}

	public NotificationBuilder setSubText(CharSequence text) {
		mSubText = limitCharSequenceLength(text);
		return this;
	}

	public NotificationBuilder setTicker(CharSequence tickerText) {
		mTicker = tickerText;
		return this;
	}

	public NotificationBuilder setUsesChronometer(boolean b) {
		mChronometer = b;
		return this;
	}

	public NotificationBuilder setVibrate(long[] pattern) {
		// Keeps the caller's array itself, so later edits to that array change the stored pattern.
		mVibrate = pattern;
		return this;
	}

	public NotificationBuilder setVisibility(int visibility) {
		mVisibility = visibility;
		return this;
	}
}
