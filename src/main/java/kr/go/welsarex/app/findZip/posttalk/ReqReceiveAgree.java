/*
 * Background thread that sends the receive-agreement request for one registration id. It calls
 * CMUtil.getResFromServerStatus with mode 1 on _URL + "/" + regId and passes the status and regId
 * to the callback.
 */
package kr.go.welsarex.app.findZip.posttalk;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class ReqReceiveAgree extends Thread {
	private final String _URL = "https://posttalk.welsarex.go.kr:24933/kpic/post/ws/android/confirm";			
	private Context actCtx ;
	private String regId ;
	private Handler han ;
	private ProgressDialog pd ; 
	private IReqAfter after;
	public ReqReceiveAgree(Context _ctx, String _regId, IReqAfter _after) {
		after = _after;
		actCtx = _ctx ;
		regId = _regId ;
		// new Handler() binds to the constructing thread's Looper, so this object has to be built
		// on a thread that has one, such as the main thread.
		han = new Handler();
		if (actCtx != null){
			pd = new ProgressDialog(actCtx);
			pd.setMessage("잠시만 기다려주십시오.");
		}
		this.setDaemon(true);
	}
	
	@Override
	public void run() {
		super.run();
		ArrayList<NameValuePair> resData = new ArrayList<NameValuePair>();
		int resStatus = CMUtil.getResFromServerStatus(1, _URL + "/" + regId, resData);
		CMUtil.log("agree url=" + _URL + "/" + regId);
		CMUtil.log("agree res=" + resStatus);
		// The callback runs on this worker thread, not on the UI thread.
		if(after != null)
			after.onAfter(resStatus, regId);
	}
}
