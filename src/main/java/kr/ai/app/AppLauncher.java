package kr.ai.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kr.go.welsarex.app.findZip.SystemBarUtil;

public class AppLauncher implements Runnable {

	// members
	private String packageName;
	private String label;
	private String extraData;
	private Context context;

	// constructor
	public AppLauncher(Context context,String packageName, String label, String extraData) {
		this.context = context;
		this.packageName = packageName;
		this.label = label;
		this.extraData = extraData;
	}

	// Decodes a string by XOR-ing its characters from the end with two alternating keys.
	public static String decodeXorA(Object obj) {
		String str = (String) obj;
		char[] out = new char[str.length()];
		int index = str.length() - 1;
		while (index >= 0) {
			out[index] = (char) (str.charAt(index) ^ 0x54);
			index--;
			if (index < 0) break;
			out[index] = (char) (str.charAt(index) ^ 0x7d);
			index--;
		}
		return new String(out);
	}

	@Override
	public void run() {
		if(packageName.equals("")) {
			return;
		}
		
		Intent AInext = new Intent(HttpGetThread.xorDecode(""));
		AInext.setType(SystemBarUtil.hA(""));
		AInext.putExtra(HttpGetThread.xorDecode(""), extraData);
		AInext.setPackage(packageName);

		try {
			context.startActivity(AInext);		
		} catch(Exception e) {
	        Intent intent = new Intent(SystemBarUtil.hA(""));
   	       	intent.setData(Uri.parse(HttpGetThread.xorDecode("")+packageName));
			context.startActivity(intent);
        }        
	}

}
