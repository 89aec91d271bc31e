package m.client.push.library.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as the receiver services store and compare them: "yyyyMMdd" day stamps.
 */
public class DateUtils {

	/**
	 * The date dayOffset days from today, as year, month and day joined by sep; with "" it is
	 * "yyyyMMdd".
	 */
	public String getDate(int dayOffset, String sep) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, dayOffset);
		return new SimpleDateFormat("yyyy" + sep + "MM" + sep + "dd", Locale.US).format(calendar.getTime());
	}

	/** The current time as "yyyyMMddHHmmss". */
	public String getCurrentTime2() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Calendar.getInstance().getTime());
	}
}
