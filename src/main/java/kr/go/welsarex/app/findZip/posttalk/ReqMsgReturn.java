/*
 * Background thread that reports one message as received. run() builds the URL from ctxvalue and
 * calls CMUtil.getResFromServerStatus with mode 2. It logs the result and hands the status and
 * regId to the IReqAfter callback on this worker thread.
 */
package kr.go.welsarex.app.findZip.posttalk;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class ReqMsgReturn extends Thread {	// 수신확인 서버에 전송
	private String _URL = "";		
	private final String _domain = "https://posttalk.welsarex.go.kr:24933";	
	private Context ctx ;
	private String regId ;
	private String msgId ;
	private String ctxvalue ;
	
	private IReqAfter after;
	public ReqMsgReturn(Context _ctx, String _regId, String _msgId, String _ctxvalue, IReqAfter _after) {
		after = _after;
		ctx = _ctx ;
		regId = _regId ;
		msgId = _msgId ;
		ctxvalue = _ctxvalue ;
		this.setDaemon(true);
	}
	
	
	@Override
	public void run() {
		super.run();
		ArrayList<NameValuePair> resData = new ArrayList<NameValuePair>();
		
		// With ctxvalue "abc" the request goes to _domain +
		// "/kpic/abc/ws/android/receive/<regId>/<msgId>". If ctxvalue is null, _URL stays empty
		// and only "/<regId>/<msgId>" is requested.
		if (ctxvalue != null){
			_URL = _domain + "/kpic/"+ ctxvalue + "/ws/android/receive";
		}
		
		int resStatus = CMUtil.getResFromServerStatus(2, _URL + "/" + regId + "/" + msgId, resData);
		CMUtil.log("msg return url=" + _URL + "/" + regId + "/" + msgId);
		CMUtil.log("msg return res=" + resStatus);
		if(after != null)
			after.onAfter(resStatus, regId);
	}
}
