/*
 * Starts, stops and reconnects the UPNS push connection, and keeps a recurring
 * FirebaseJobDispatcher job tagged UPNS that runs UPNSJobService. It acts on boot, package-replace
 * and screen broadcasts and on the app's own START, STOP and RESTART_PUSHSERVICE broadcasts. Calls
 * share the static jobDispatcher, which lives only as long as the process, and the stored
 * UPNS_STOP flag, which persists. STOP sets the flag and cancels the jobs, while START and a boot
 * with the flag clear schedule the job and clear the flag. When the push type is missing or GCM,
 * the flag is forced on and a STOP is handled early.
 */
package m.client.push.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

import m.client.push.library.PushHandler;
import m.client.push.library.common.Logger;
import m.client.push.library.common.PushConfigInfo;
import m.client.push.library.common.PushConstants;
import m.client.push.library.service.UPNSJobService;
import m.client.push.library.utils.PushUtils;

import mpush.eclipse.paho.client.mqttv3.MqttException;

/**
 * 
 * @ClassName: ServiceHandleReceiver.java
 * @Description: Push Service를 관리하는 리시버
 * 
 *
 */
public class ServiceHandleReceiver extends BroadcastReceiver {

	/**
	 * Every job is built with this tag and setReplaceCurrent(true), so scheduling again replaces
	 * the earlier UPNS job instead of adding a second one.
	 */
	static final String JOB_TAG = "UPNS";
	static long oldTime;
	/**
	 * Static so it survives across receiver instances, which Android creates per broadcast; it is
	 * null after a STOP or in a new process, so RESTART_PUSHSERVICE does nothing until START or
	 * boot rebuilds it.
	 */
	private static FirebaseJobDispatcher jobDispatcher;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		PushConfigInfo config = PushHandler.getInstance().getPushConfigInfo(context);
		// Read once here, so writes to the flag later in this call do not change which branches
		// below run.
		boolean IS_UPNS_STOP = PushUtils.getBoolFromStorage( "UPNS_STOP", context, false );
		
		String localBroadcast = null;
		localBroadcast = intent.getStringExtra("LOCAL_BROADCAST");
		Logger.v(localBroadcast);
		
		try{
			Logger.i((( intent != null) ? "ServiceHandleReceiver, intent.getAction()::"+intent.getAction() : "[ServiceHandleReceiver] Empty Intent Bundle !!"));
		}catch (Exception e){
			Logger.i("[ServiceHandleReceiver] error Intent Bundle : "+e);
		}
		// A missing config, an empty push type or GCM means UPNS is not in use, so the stop flag
		// is stored as true.
		if( config == null || TextUtils.isEmpty( config.getPushType())   || config.getPushType().equals( "GCM") ){
			
			try{
				Logger.i((( config == null ) ? "info null":"info : not null" ));
				PushUtils.setBoolToStorage("UPNS_STOP", true, context);
				Logger.i(config.getPushType());
			}catch (Exception e){}

			// A STOP under these conditions is handled entirely here and returns; other actions
			// fall through to the dispatch below.
			if( intent.getAction().equals(context.getPackageName() + ".STOP_PUSHSERVICE") ) {
				
				Logger.i("[ServiceHandleReceiver] Stop Intent received!");				
				try{
					// MqttException and NullPointerException from stopping are printed and
					// ignored, so the job cancellation still runs.
					UPNSJobService.stop();
				} catch (MqttException e) {
					e.printStackTrace();
				}catch (NullPointerException e){
					e.printStackTrace();
				}
				
				
				// A dispatcher is created here only so cancelAll can clear the scheduled jobs; it
				// is nulled right after.
				if( jobDispatcher == null ) {
					Logger.e("stop");
					jobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
				}

				jobDispatcher.cancelAll();
	            jobDispatcher = null;
				PushUtils.setBoolToStorage( "UPNS_STOP", true, context );				
				
				return;
			}			
		}
		
		int restartInterval = PushConstants.KEEP_ALIVE_INTERVAL;
		try{
			// A null config or a non-numeric value falls back to
			// PushConstants.KEEP_ALIVE_INTERVAL; for example "300" gives a window of 300 to 360
			// seconds.
			restartInterval = Integer.parseInt(config.getUpnsRestartInterval());
		}catch (Exception e ){
			restartInterval = PushConstants.KEEP_ALIVE_INTERVAL;
		}
		
		// the execution window closes one minute after the restart interval
		int maxRestartInterval = restartInterval + 60;

		// After a reboot or an app update, the connection is started and the recurring job is set
		// up again, unless a stop was recorded.
		if( intent.getAction().equals("android.intent.action.BOOT_COMPLETED") || intent.getAction().equals("android.intent.action.MY_PACKAGE_REPLACED")) {

			Log.i("ServiceHandleReceiver", "[ServiceHandleReceiver] BOOT_COMPLETED Intent received!");
			
			if(IS_UPNS_STOP){
				
			}else{
				
				UPNSJobService.getInstance().actionStart(context, intent);
				// An existing dispatcher has its jobs cancelled before the new job is scheduled.
				if( jobDispatcher == null ){
					jobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
				}else{
					jobDispatcher.cancelAll();
				}
				Bundle bundle = new Bundle();
	            bundle.putString("ACTION", ".START_PUSHSERVICE");
	            
	            // The job recurs with Lifetime.FOREVER, needs any network, retries with
	            // exponential backoff and carries ACTION .START_PUSHSERVICE in its extras.
	            Job upnsJob = jobDispatcher.newJobBuilder()
	                    .setTag(JOB_TAG)
	                    .setRecurring(true)
	                    .setService(UPNSJobService.class)
	                    .setLifetime(Lifetime.FOREVER)
	                    .setTrigger(Trigger.executionWindow(restartInterval, maxRestartInterval))
	                    .setReplaceCurrent(true)
	                    .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
	                    .setConstraints(Constraint.ON_ANY_NETWORK)
	                    .setExtras(bundle)
	                    .build();
				
	            // mustSchedule throws if the scheduler refuses the job, and then UPNS_STOP is not
	            // cleared.
	            jobDispatcher.mustSchedule(upnsJob);
	            
	            PushUtils.setBoolToStorage( "UPNS_STOP", false, context);
	            
	            Logger.i("restart interval : " + restartInterval);
	            Logger.i("max restart interval : " + maxRestartInterval);
			}
			
			
		}else if( intent.getAction().equals(Intent.ACTION_USER_PRESENT) || intent.getAction().equals(Intent.ACTION_SCREEN_OFF) ||  intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

			// Screen on, screen off and unlock only reconnect the existing connection; they
			// schedule nothing.
			if(IS_UPNS_STOP){
				Logger.e("service stop");
				return;
			}
			
			Bundle bundle = new Bundle();
            bundle.putString("ACTION", ".RESTART_PUSHSERVICE");
            
			UPNSJobService.getInstance().actionReconnect(context);
			
		} else if( intent.getAction().equals(context.getPackageName() + ".START_PUSHSERVICE") ) {

			// Cleared before the reconnect, which does nothing while UPNS_STOP is set.
			PushUtils.setBoolToStorage( "UPNS_STOP", false, context);
			// The job below is built as at boot but without the extras bundle.
			UPNSJobService.getInstance().actionReconnect(context);
			if( jobDispatcher == null ){
				jobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
			}else{
				jobDispatcher.cancelAll();
			}

			Job upnsJob = jobDispatcher.newJobBuilder()
					.setTag(JOB_TAG)
					.setRecurring(true)
					.setService(UPNSJobService.class)
					.setLifetime(Lifetime.FOREVER)
					.setTrigger(Trigger.executionWindow(restartInterval, maxRestartInterval))
					.setReplaceCurrent(true)
					.setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
					.setConstraints(Constraint.ON_ANY_NETWORK)
					.build();
			jobDispatcher.mustSchedule(upnsJob);

			Logger.i("restart interval : " + restartInterval);
			Logger.i("max restart interval : " + maxRestartInterval);

		} else if( intent.getAction().equals(context.getPackageName() + ".STOP_PUSHSERVICE") ) {

			Logger.i("[ServiceHandleReceiver] Stop Intent received!");
			try{
				// Errors from stopping the connection are printed and ignored, so the cancellation
				// and the stop flag still take effect.
				UPNSJobService.stop();
				Logger.i("UPNSJobSerive stop");
			} catch (MqttException e) {
				e.printStackTrace();
			}catch (NullPointerException e){
				e.printStackTrace();
			}
			
			if( jobDispatcher == null ) {
				Logger.e("stop");
				jobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
			}

			jobDispatcher.cancelAll();
			// Nulling the dispatcher makes later RESTART_PUSHSERVICE broadcasts return early until
			// START or boot creates a new one.
			jobDispatcher = null;
			Logger.i(".STOP_PUSHSERVICE");
			PushUtils.setBoolToStorage( "UPNS_STOP", true, context );
			Logger.i("UPNSJobSerive stop");

		} else if( intent.getAction().equals(context.getPackageName() + ".RESTART_PUSHSERVICE") ) {

			Logger.i("[ServiceHandleReceiver] Reconnect Intent received!");
			
			// RESTART is acted on only while this process holds a dispatcher and no stop is
			// recorded.
			if( jobDispatcher == null ) {
				return;
			}
			
			if(IS_UPNS_STOP) {
				Logger.v("upns_stop");
				return;
			}

			// The ACTION extra picks the operation: .RESTART_PUSHSERVICE reconnects,
			// .REALLOCATE_PUSHSERVICE reallocates, and an empty or any other value does nothing.
			String action = intent.getExtras().getString("ACTION");
			if(TextUtils.isEmpty(action)){
				return;
			}
			Log.i("ServiceHandleReceiver", "[extra] " + action);
			
			if(action.equals(".RESTART_PUSHSERVICE")) {
				UPNSJobService.getInstance().actionReconnect(context);
			}else if(action.equals(".REALLOCATE_PUSHSERVICE")) {
				UPNSJobService.getInstance().actionReallocate(context);
			}
		}
	}
}
