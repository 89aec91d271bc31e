/*
 * Handles GCM registration broadcasts. It logs every extra of the incoming intent. When an extra
 * named registration_id (in any case) is present, it registers that token with the push server on
 * a background AsyncTask, using service-only or service-plus-user registration depending on
 * PushHandler.sGcmRegType. Each registration's completion is rebroadcast as
 * <package>.ACTION_COMPLETED with API_TYPE GCM and a BUNDLE tag naming the registration kind.
 * After the loop, the original intent is handed to GCMIntentService under a wake lock, whatever
 * keys it carried.
 */
package m.client.push.library.receiver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import m.client.push.library.PushHandler;
import m.client.push.library.common.Logger;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.service.GCMIntentService;
import m.client.push.library.service.GCMReceiverService;
import m.client.push.library.service.LogNetworkManager;
import m.client.push.library.utils.PushUtils;

public class GCMBroadCastReceiver extends WakefulBroadcastReceiver {
	
    String TAG = GCMBroadCastReceiver.class.getName();
    
    @Override
	public void onReceive(Context context, Intent intent) 
	{
    	Log.i(TAG, "|=================|");
    	
    	StringBuffer log = new StringBuffer();
    	String key;
    	
    	Bundle bundle = intent.getExtras();
    	Set<String> Keys = bundle.keySet();
    	Iterator<String> iterator = Keys.iterator();
    	while(iterator.hasNext())
    	{
	    	key = iterator.next();
	    	Object obj = bundle.get(key);
	    	log.append(String.format ("%s : %s (%s)", key,  obj.toString(), obj.getClass().getName()));
	    	Log.i(TAG, "|"+ log.toString() + "|");
	    	// Clearing the buffer after each log call makes every log line show a single key, its
	    	// value and the value's class.
	    	log.setLength(0);
	    	
	    	if(key.equalsIgnoreCase("registration_id"))
	    	{
	    		// Captured as a final local so the anonymous task can read it on its worker
	    		// thread.
	    		final String regId = bundle.getString(key);
	    		
	    		// Registration goes to the network, so it runs in doInBackground, off the main
	    		// thread that onReceive runs on; onReceive carries on without waiting for it.
	    		new AsyncTask<Void, Void, String>() {
					@Override
					protected String doInBackground(Void... params) {
					    
					    try
					    {
					    	PushServiceInfo serviceInfo = new PushServiceInfo();
					    
							// A CUID or CNAME missing from storage is registered as GUEST.
							serviceInfo.setCuid(PushUtils.getStringFromStorage("CUID", context, "GUEST"));
							serviceInfo.setCname(PushUtils.getStringFromStorage("CNAME", context, "GUEST"));
							serviceInfo.setAppId(PushUtils.getAppId(context));
							serviceInfo.setDeviceId(PushUtils.getDeviceId(context));
							serviceInfo.setPnsid("GCM");
		    				serviceInfo.setPsid(regId);
					    	
		    				// REG_SERVICE_ONLY calls registService and any other value calls
		    				// registServiceAndUser; the BUNDLE extra (.REG_PUSHSERVICE or
		    				// .REG_SERVICE_AND_USER) tells listeners which of the two finished.
		    				if(PushHandler.sGcmRegType == PushHandler.REG_SERVICE_ONLY)
		    				{
		    					GCMReceiverService gcmReceiverService = new GCMReceiverService() {
									
									@Override
									public void taskCompleted(Map<String, String> map) {
										Log.i(TAG, "[GCMInstanceIDListenerService] task Completed! taskNo : " + map.toString());
										// The action is prefixed with the package name, so only
										// receivers listening for this app's own action string get
										// the result; RESULT carries the result map as its
										// toString text.
										Intent clintIntent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
										clintIntent.putExtra("API_TYPE", "GCM");
										clintIntent.putExtra("BUNDLE", ".REG_PUSHSERVICE");
										clintIntent.putExtra("RESULT", map.toString());
										PushUtils.sendBroadcast(context, clintIntent);
									}
								};
								
					    		
								gcmReceiverService.registService(context, serviceInfo);
		    				}
		    				else
		    				{
		    					GCMReceiverService gcmReceiverService = new GCMReceiverService() {
									
									@Override
									public void taskCompleted(Map<String, String> map) {
										Log.i(TAG, "[GCMInstanceIDListenerService] task Completed! taskNo : " + map.toString());
										Intent clintIntent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
										clintIntent.putExtra("API_TYPE", "GCM");
										clintIntent.putExtra("BUNDLE", ".REG_SERVICE_AND_USER");
										clintIntent.putExtra("RESULT", map.toString());
										
										PushUtils.sendBroadcast(context, clintIntent);
									}
								};
								
								gcmReceiverService.registServiceAndUser(context, serviceInfo);
		    				}
					    }
					    catch(Exception e)
					    {
					    	e.printStackTrace();
							// Failures are printed, and the trace is also sent to the log server
							// only when PushUtils.mIsSendLog is set.
							if(PushUtils.mIsSendLog)LogNetworkManager.getInstance(context).sendErrorLog(Logger.getTraceLog(e));
					    }
					    
					    // No onPostExecute is overridden, so the returned value is never read.
					    return null;
					}
		            
		        }.execute(null, null, null);
	    	}
	    } // END::while
    	
    	Log.i(TAG, "|=================|");
    	
    	// Retargets the same intent, extras included, at GCMIntentService in this package;
    	// startWakefulService holds a wake lock that the service is expected to release with
    	// completeWakefulIntent.
    	ComponentName comp = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
        startWakefulService(context, (intent.setComponent(comp)));
        // Reports success to the sender when the broadcast was sent as ordered.
        setResultCode(Activity.RESULT_OK);
    }
}
