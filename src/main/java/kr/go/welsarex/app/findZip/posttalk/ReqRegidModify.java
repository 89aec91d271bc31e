/*
 * Background thread that tells the server a registration id has changed. The path carries the old
 * id, the new id and the current PostTalk app version, and the request is sent through
 * CMUtil.getResFromServerStatus with mode 2. The callback receives the status and the new id.
 */
package kr.go.welsarex.app.findZip.posttalk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

import kr.go.welsarex.app.findZip.util.Util;

public class ReqRegidModify extends Thread {
	private final String _URL = "https://posttalk.welsarex.go.kr:24933/kpic/post/ws/android/change";			
	private Context actCtx ;
	private String oldRegId ;
	private String newRegId ;
	private IReqAfter after;
	public ReqRegidModify(Context _ctx, String _oldRegId, String _newRegId, IReqAfter _after) {
		after = _after;
		actCtx = _ctx ;
		oldRegId = _oldRegId ;
		newRegId = _newRegId ;
		this.setDaemon(true);
	}
	
	@Override
	public void run() {
		super.run();
		
		ArrayList<NameValuePair> resData = new ArrayList<NameValuePair>();
		
		// The version is looked up inside run(), so it is read on the worker thread at send time.
		String curVersion = Util.getPostTalkAppVersion(actCtx);
		
		// For example, old "a1", new "b2" and version "1.0" give _URL + "/a1/b2/1.0". A null id is
		// concatenated as the text "null".
		int resStatus = CMUtil.getResFromServerStatus(2, _URL + "/" + oldRegId + "/" + newRegId + "/" + curVersion, resData);
		CMUtil.log("modi regid url=" + _URL + "/" + oldRegId + "/" + newRegId + "/" + curVersion);
		CMUtil.log("modi regid res=" + resStatus);
		
		Log.d("modi regid url", "modi regid url=" + _URL + "/" + oldRegId + "/" + newRegId + "/" + curVersion);
		
		if(after != null)
			after.onAfter(resStatus, newRegId);
	}
	
}
