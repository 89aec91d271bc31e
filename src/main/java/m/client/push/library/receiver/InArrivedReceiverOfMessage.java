/*
 * Shows a notification for a pushed message only when the app itself registers no receiver for
 * <package>.GCM_MESSAGE_ARRIVED or <package>.UPNS_MESSAGE_ARRIVED. If any such receiver exists,
 * display is left to it and this receiver does nothing. Otherwise, for a BASIC_MESSAGE_ARRIVED
 * action, it parses the JSON extra and updates the device badge from aps.badge. It then passes the
 * intent to PushNotificationManager_Basic, together with a NotificationBuilder from an optional
 * custom class whose name is stored under CUSTOM_PUSH.
 */
package m.client.push.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import m.client.push.library.PushManager;
import m.client.push.library.notification.NotificationBuilder;
import m.client.push.library.notification.PushNotificationManager_Basic;
import m.client.push.library.utils.PushUtils;

import org.json.JSONObject;

public class InArrivedReceiverOfMessage extends BroadcastReceiver 
{
	public InArrivedReceiverOfMessage() {
		
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String ACTION_GCM_MESSAGE_ARRIVED = context.getPackageName() + ".GCM_MESSAGE_ARRIVED";
		String ACTION_BASIC_MESSAGE_ARRIVED = context.getPackageName() + ".BASIC_MESSAGE_ARRIVED";
		String ACTION_UPNS_MESSAGE_ARRIVED = context.getPackageName() + ".UPNS_MESSAGE_ARRIVED";

		try
		{
			
			// Stored value passed unchanged to createNotification in both branches below.
			String APITYPE = PushUtils.getStringFromStorage("API_TYPE", context);
			
			PackageManager packageManager = context.getPackageManager();
			List<String> receiversList = new ArrayList<String>();
			// Asks the package manager which receivers match the action; the class names from both
			// queries are pooled into one list.
			List<ResolveInfo> broadcasts = packageManager.queryBroadcastReceivers(new Intent(ACTION_GCM_MESSAGE_ARRIVED), 0);; 
	
			for (ResolveInfo info : broadcasts) {

				ActivityInfo activityInfo = info.activityInfo;
				
				if (activityInfo != null) {
					Log.d(".GCM_MESSAGE_ARRIVED", activityInfo.name);
					receiversList.add(activityInfo.name);
				}
			}
			
			broadcasts = packageManager.queryBroadcastReceivers(new Intent(ACTION_UPNS_MESSAGE_ARRIVED), 0);; 

			for (ResolveInfo info : broadcasts) {

				ActivityInfo activityInfo = info.activityInfo;
				
				if (activityInfo != null) {
					Log.d(".UPNS_MESSAGE_ARRIVED", activityInfo.name);
					receiversList.add(activityInfo.name);
				}
			}
			
			// Any receiver found makes this one stand aside, so the same message is not shown
			// twice.
			if(!receiversList.isEmpty()) return;
			if (intent.getAction().equals(ACTION_BASIC_MESSAGE_ARRIVED))
			{
				String jsonString = intent.getExtras().getString("JSON");
				intent.getExtras().getString("ORIGINAL_PAYLOAD_STRING");
				
				
				JSONObject root = new JSONObject(jsonString);
				// A payload without an aps object, or an aps without badge, leaves sBadge empty
				// and the badge untouched.
				JSONObject apsObject = root.optJSONObject("aps");
				
				String sBadge = "";
				
				if(apsObject != null)
				{
					sBadge = apsObject.optString("badge");
				}
				
				NotificationBuilder builder = null;
				String customPushClassName = PushUtils.getStringFromStorage("CUSTOM_PUSH",context,"");
				if(!customPushClassName.isEmpty()) 
				{
					try
					{
						// The custom class needs a public static no-argument getInstance and a
						// public showNotification taking (Intent, Context) that returns a
						// NotificationBuilder. If several methods are named showNotification, each
						// is invoked and the last result is kept.
						Class<?> c = Class.forName(customPushClassName);
						Method getInstance = c.getMethod("getInstance");
						Object obj = getInstance.invoke(null);
						getInstance.invoke(obj);

						
						Method[] methods = c.getMethods();
						for(Method method : methods)
						{
							if(method.getName().equals("showNotification"))
							{
								builder = (NotificationBuilder) method.invoke(obj,intent, context);
							}
						}
					}
					catch(Exception cnfe)
					{
						// unknown or unusable custom class: fall back to the default notification
						builder = null;
					}
				}

				try{
					// For example, a badge of "3" sets the count to 3, while "0", "" or a
					// non-number such as "abc" leave it unchanged; the NumberFormatException from
					// "abc" is swallowed.
					if(!TextUtils.isEmpty(sBadge) && Integer.parseInt(sBadge) > 0) PushManager.getInstance().setDeviceBadgeCount(context, sBadge);
				}catch(NumberFormatException nfe){}
				
				// The branches differ only in whether the custom builder or null is handed over.
				if(builder != null)
				{
					PushNotificationManager_Basic.createNotification(context, intent,builder,APITYPE);
				}
				else
				{
					PushNotificationManager_Basic.createNotification(context, intent,null,APITYPE);
				}
				
			}
		}
		catch(Exception e)
		{
			// Any other failure, such as a missing JSON extra or malformed JSON, is printed and
			// the message is dropped without a notification.
			e.printStackTrace();
		}
		
	}
}
