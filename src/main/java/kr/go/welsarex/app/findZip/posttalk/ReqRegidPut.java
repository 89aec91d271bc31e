/*
 * Background thread that registers a new id with the server. It sends _URL + "/" + regId + "/" +
 * version through CMUtil.getResFromServerStatus with mode 0 and passes the status and regId to the
 * callback.
 */
package kr.go.welsarex.app.findZip.posttalk;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

import kr.go.welsarex.app.findZip.util.Util;

public class ReqRegidPut extends Thread {
	private final String _URL = "https://posttalk.welsarex.go.kr:24933/kpic/post/ws/android/register";			
	private Context actCtx ;
	private String regId ;
	private ProgressDialog pd ; 
	private IReqAfter after;
	public ReqRegidPut(Context _ctx, String _regId, IReqAfter _after) {
		after = _after;
		actCtx = _ctx ;
		regId = _regId ;
		if (actCtx != null){
			pd = new ProgressDialog(actCtx);
			pd.setMessage("잠시만 기다려주십시오.");
		}
		// As a daemon thread, a pending request does not keep the runtime from exiting.
		this.setDaemon(true);
	}
	
	@Override
	public void run() {
		super.run();
		ArrayList<NameValuePair> resData = new ArrayList<NameValuePair>();
		String curVersion = Util.getPostTalkAppVersion(actCtx);
		int resStatus = CMUtil.getResFromServerStatus(0, _URL + "/" + regId + "/" + curVersion, resData);
		CMUtil.log("put regid url=" + _URL + "/" + regId + "/" + curVersion);
		CMUtil.log("put regid res=" + resStatus);
		// The registration receiver's callback treats 200 and 201 as success and any other status
		// as failure.
		if(after != null)
			after.onAfter(resStatus, regId);
	}
}
