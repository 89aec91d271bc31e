package kr.co.sellefen.wisemobile.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WMCommonUtilWebViewClient extends WebViewClient {

	final Context baseContext;

	WMCommonUtilWebViewClient(Context c) {
		baseContext = c;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		try {

			Intent intent = null;

			// mail, tel, gps
			if (url.startsWith("mailto:") || url.startsWith("geo:")
					|| url.startsWith("tel:")) {

				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

			} else if (url.startsWith("http:") || url.startsWith("https:")) {

				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));

			} else {
				return true;
			}

			baseContext.startActivity(intent);

		} catch (RuntimeException localRuntimeException) {
		}

		return true;
	}

}
