/*
 * Counts each delivery in the "CountThisThis" preference and then sets the next alarm. Each alarm
 * targets this receiver again, so it keeps rescheduling itself for 3 AM plus a random minute.
 */
package kr.co.sellefen.wiseportal.library;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

import kr.co.sellefen.wiseportal.library.common.WiseLog;

public class SiteInfoUpdateReceiver extends BroadcastReceiver {
	private static final String TAG = SiteInfoUpdateReceiver.class.getSimpleName();

	private void setUpdateSchedule(Context context){
		int i = 0;
		double d = Math.random();
		// Math.random lies in [0, 1), so the minute is 0–59. For example, 0.73 gives 43.
		i = (int)(d*60);
		WiseLog.i(TAG, "==== update minute = " + i);
		
		Intent sendIntent = new Intent(context, SiteInfoUpdateReceiver.class);
		// The same request code and intent identify one PendingIntent, so cancel and set replace
		// any earlier alarm instead of adding another.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, sendIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        
        //clean up old alarms
        alarmManager.cancel(pIntent);
        
        Calendar calendar = Calendar.getInstance();
        int now = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 3–23 move to the next day; hours 0–2 keep today. At 14:10 with minute 43, the
        // alarm is set for tomorrow 03:43; at 01:30, for today 03:43. Seconds are not cleared.
        if(now > 2){
        	calendar.setTimeInMillis(calendar.getTimeInMillis() + (1000*60*60*24));
        }
        
        calendar.set(Calendar.HOUR_OF_DAY, 3);
        
        calendar.set(Calendar.MINUTE, i);
        
		// set is inexact from API 19 onward, so delivery may come later than the computed time.
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		WiseLog.d(TAG, "==== site info receiver action = " + action);
		
		SharedPreferences prefs = context.getSharedPreferences("wisemobile_preference", Context.MODE_PRIVATE);
		int counter = prefs.getInt("CountThisThis", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("CountThisThis", counter+1);
		editor.commit();
		
		setUpdateSchedule(context);
	}
}
