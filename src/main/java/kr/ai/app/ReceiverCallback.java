/*
 * Records whether a request succeeded. A 200 or 201 response code stores true through
 * PrefsStore.saveAutoLogin, and any other code stores false. The result text is ignored.
 */
package kr.ai.app;

import android.content.Context;

import java.net.HttpURLConnection;

import kr.go.welsarex.app.findZip.receiver.CustomGcmActionReceiver;

public class ReceiverCallback implements ResultCallback
{
	public final CustomGcmActionReceiver receiver;
	public final Context context;
	
	public ReceiverCallback(CustomGcmActionReceiver provider, Context context)
	{
		this.receiver = provider;
		this.context = context;
	}

	@Override
	public void onAfter(int code, String result)
	{
		boolean mode = false;
				
		if(code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED)
		{
			mode = true;
		}
		
		PrefsStore.saveAutoLogin(context, mode);
	}

}
