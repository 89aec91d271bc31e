/*
 * Drives an auto-advancing image banner: create() wires two arrow buttons, fetches a JSON banner
 * list from the configured URL on a background thread and registers a local-broadcast receiver.
 * When the fetch yields at least one item, the pager is built with an adapter that makes an
 * ImageView per page, downloads each image and caches the bitmap on its item. A Handler message
 * with what 0 advances one page every 4000 ms and reschedules itself, while arrow taps and the
 * resume broadcast restart that timer. mBannerList is filled on the worker thread and read on the
 * main thread from onPostExecute on, and clear() stops the timer and unregisters the receiver.
 */
package kr.co.sellefen.wiseportal.library.layout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.IvrForAppViewWarningBannerActivity;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class Banner {

	public static final String TAG = "Banner";

	/**
	 * Posts the auto-advance tick; clear() sets it to null, which onPostExecute checks so a fetch
	 * finishing after teardown does nothing.
	 */
	private BannerHandler mHandler;
	private final Context mContext;
	/**
	 * Null until the fetch returns at least one entry; every pager method indexes into it, so the
	 * pager is built only once it is non-empty.
	 */
	private List<BannerItem> mBannerList;
	private final View mLayoutView;
	private final String mUrl;
	private Button nextButton;
	private Button preButton;

	private ViewPager mPager;

	public Banner(Context mContext, View mLayoutView, String mUrl) {
		super();
		this.mContext = mContext;
		this.mLayoutView = mLayoutView;
		this.mUrl = mUrl;

		mHandler = new BannerHandler();
	}

	/**
	 * Steps back one page without animation, wrapping from the first page to the last: with 3
	 * items at page 0, cur becomes -1 and is reset to 2; the modulo leaves in-range values
	 * unchanged.
	 */
	private void goPrev() {

		int cur = mPager.getCurrentItem() - 1;

		if (cur < 0) {
			cur = mBannerList.size() - 1;
		}

		cur = cur % mBannerList.size();

		WiseLog.d(TAG, "cur:" + cur);
		mPager.setCurrentItem(cur, false);
	}

	/**
	 * Restarts the auto-advance timer when the local broadcast
	 * "kr.co.sellefen.smartars.banner_resume" arrives. A banner tap stops the timer before opening
	 * its activity.
	 */
	BroadcastReceiver mResumeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			resetInterval();
			WiseLog.d(TAG, "unregisterReceiver mResumeReceiver");
		}
	};

	/**
	 * 브로드캐스트 등록  mResumeReceiver
	 */
	private void registerReceiver() {

		IntentFilter intentFilter = new IntentFilter("kr.co.sellefen.smartars.banner_resume");
		// Registered with LocalBroadcastManager, so only in-process broadcasts sent through the
		// same manager reach it; clear() removes it.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mResumeReceiver, intentFilter);
	}

	private void setInitPager() {

		// The pager id is resolved by name at runtime from the application package, so the layout
		// view must contain a view named pager.
		mPager = (ViewPager) mLayoutView.findViewById(WMPCommon.getResourseIdByName(mContext.getApplicationContext().getPackageName(), "id", "pager"));

		BkPagerAdapter adapter = new BkPagerAdapter(mContext);

		mPager.setAdapter(adapter);
		mPager.setCurrentItem(0);
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position < mBannerList.size()) {
					return;
				}
				mBannerList.size();
			}

			@Override
			public void onPageScrolled(int arg0, float scrollPercent, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// The timer starts only once the pager exists, because each tick calls goNext on mPager.
		startNextInterval();

	}

	/**
	 * 브로드캐스트 해제  mResumeReceiver
	 */
	private void unregisterReceiver() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mResumeReceiver);
	}

	/**
	 * Performs a blocking GET and parses the body as one JSON object; returns null on any status
	 * other than 200 or 201 and on any network or parse exception. It must run off the main
	 * thread, as BannerDataTask does.
	 */
	public JSONObject LoadUrlData(String url_str) {
		JSONObject json = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(url_str);

			// For https URLs the SSL socket factory from WMCommonUtil is applied when one exists,
			// and the hostname check delegates to the platform default verifier using the host
			// parsed from the request URL in place of the hostname argument.
			if (url_str.toLowerCase().startsWith("https://")) {
				conn = (HttpsURLConnection) url.openConnection();
				
				if (WMCommonUtil.getSSLSocketFactory() != null) {
					((HttpsURLConnection) conn).setSSLSocketFactory(WMCommonUtil.getSSLSocketFactory());
				}

				((HttpsURLConnection) conn).setHostnameVerifier( new HostnameVerifier() {

					@Override
					public boolean verify(String hostname, SSLSession session) {

						HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
						WiseLog.d(TAG, "LoadUrlData url.getHost() :" + url.getHost());
						WiseLog.d(TAG, "LoadUrlData hostname :" + hostname);
						return hv.verify(url.getHost(), session);
					}

				} );
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}

			conn.setRequestProperty("content-type", "application/json");
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setUseCaches(false);

			// Only the connect timeout is set, to 15 s; reading uses the connection's default
			// timeout.
			conn.setConnectTimeout(15000);

			int resCode = conn.getResponseCode();
			if (resCode == HttpURLConnection.HTTP_OK // 200
					|| resCode == HttpURLConnection.HTTP_CREATED) // 201
			{
				BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuffer sb = new StringBuffer();
				String inputLine = "";

				try {
					while ((inputLine = br.readLine()) != null) {
						sb.append(inputLine);
						WiseLog.d(TAG, "inputLine:" + inputLine);
					}
				} finally {
					br.close();
				}

				json = new JSONObject(sb.toString());
			} else {
				// The error body is read only to be logged; json stays null, so the caller sees a
				// failure.
				BufferedReader br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				StringBuffer sb = new StringBuffer();
				String inputLine = "";

				while ((inputLine = br.readLine()) != null) {
					sb.append(inputLine);
				}

				br.close();

				WiseLog.d(TAG, "LoadUrlData error:" + sb);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Disconnect runs on every path, including after an exception.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return json;
	}

	/**
	 * Teardown: removes a pending tick, unregisters the resume receiver and drops the handler.
	 * Afterwards startNextInterval, stopInterval and resetInterval must not be called, since they
	 * dereference mHandler.
	 */
	public void clear() {
		if (mHandler.hasMessages(0)) {
			mHandler.removeMessages(0);
		}

		unregisterReceiver();

		mHandler = null;
	}

	/**
	 * Entry point. Views are looked up by resource name: the one named btn_next is wired to goNext
	 * and the one named btn_prev to goPrev, each tap also restarting the timer. Both stay hidden
	 * until the fetch returns more than one banner.
	 */
	public void create() {

		preButton = (Button) mLayoutView.findViewById(WMPCommon.getResourseIdByName(mContext.getPackageName(), "id", "btn_next"));
		nextButton = (Button) mLayoutView.findViewById(WMPCommon.getResourseIdByName(mContext.getPackageName(), "id", "btn_prev"));
		if (preButton != null) {
			preButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					goNext();
					resetInterval();
				}
			});
		}

		if (nextButton != null) {
			nextButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					goPrev();
					resetInterval();
				}
			});
		}

		// Both views must exist in the layout, since these calls are not null-checked.
		nextButton.setVisibility(View.GONE);
		preButton.setVisibility(View.GONE);

		BannerDataTask bannerDataTask = new BannerDataTask(mUrl);
		// Runs on the thread-pool executor, so the fetch is not queued behind AsyncTasks started
		// with execute(), such as the image loads, which use the default serial executor.
		bannerDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mUrl);


		registerReceiver();

	}

	/**
	 * Advances one page without animation and wraps after the last: with 3 items at page 2, (2 +
	 * 1) % 3 = 0. mBannerList must be non-empty, or the modulo divides by zero.
	 */
	public void goNext() {

		int cur = mPager.getCurrentItem() + 1;

		cur = cur % mBannerList.size();

		WiseLog.d(TAG, "cur:" + cur);
		mPager.setCurrentItem(cur, false);
	}

	/**
	 * Stopping first keeps at most one tick pending, so repeated taps do not speed up the
	 * rotation.
	 */
	public void resetInterval() {
		stopInterval();
		startNextInterval();
	}

	/**
	 * Starts an ImageLoadTask on AsyncTask's default executor; position tells the task which list
	 * item receives the downloaded bitmap.
	 */
	public void setImageFromUrl(ImageView imgView, String url, int position) {
		WiseLog.d("wmp", "setImageFromUrl url:" + url + ", position:" + position);
		new ImageLoadTask(imgView, url, position).execute();
	}

	public void startNextInterval() {
		// Same 4000 ms delay that BannerHandler uses when it reschedules itself.
		int DELAY = 4000;
		mHandler.sendEmptyMessageDelayed(0, DELAY);
	}

	public void stopInterval() {
		if (mHandler.hasMessages(0)) {
			mHandler.removeMessages(0);
		}
	}

	/**
	 * Fetches and parses the banner list off the main thread, then on the main thread builds the
	 * pager and shows the arrows, or shows a toast on failure; the URL used is the one passed to
	 * executeOnExecutor.
	 */
	private class BannerDataTask extends AsyncTask<String, String, Boolean> {

		private final String banner;

		public BannerDataTask(String banner) {
			this.banner = banner;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(String... arg0) {

			try {
				JSONObject jObj = LoadUrlData(arg0[0]);

				WiseLog.e(TAG, "jObj:" + jObj);

				if (jObj == null)
					return false;

				// getJSONArray throws when bannerList is missing; the catch below turns that into
				// a failed load.
				JSONArray jsons = jObj.getJSONArray("bannerList");

				// An empty array leaves mBannerList unchanged (null on a first load), which
				// onPostExecute treats as nothing to show.
				if (jsons.length() > 0) {
					mBannerList = new ArrayList<BannerItem>();
				}

				for (int i = 0; i < jsons.length(); i++) {

					BannerItem bkItem = new BannerItem();

					// getString throws on a missing key, so every entry needs bannerImg,
					// bannerURI, bannerType and bannerDtmf; one incomplete entry fails the whole
					// load.
					String img = jsons.getJSONObject(i).getString("bannerImg");

					if (img != null) {
						bkItem.setImg(img);
					}


					String uri = jsons.getJSONObject(i).getString("bannerURI");

					if (uri != null) {
						bkItem.setUri(uri);
					}

					String type = jsons.getJSONObject(i).getString("bannerType");

					if (type != null) {
						bkItem.setType(type);
					}

					String dtmf = jsons.getJSONObject(i).getString("bannerDtmf");

					if (dtmf != null) {
						bkItem.setDtmf(dtmf);
					}

					mBannerList.add(bkItem);

				}

			} catch (Exception e) {
				e.printStackTrace();
				WiseLog.d(TAG, e.getMessage());
				WiseLog.w(TAG, "fail", e);
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean isSuccess) {

			// A null handler means clear() already ran, so the result is dropped.
			if (mHandler == null) {
				return;
			}

			if (isSuccess) {

				// the list stays null when the server sends an empty bannerList
				if (mBannerList != null && mBannerList.size() > 0) {
					setInitPager();
				}

				// Arrows appear only when there is more than one banner to rotate through.
				if (mBannerList != null && mBannerList.size() > 1) {
					nextButton.setVisibility(View.VISIBLE);
					preButton.setVisibility(View.VISIBLE);
				}

			} else {
				// Both network errors and malformed JSON end up here, as doInBackground returns
				// false for each.
				Toast.makeText(mContext, "네트워크 연결 확인", Toast.LENGTH_LONG).show();

			}

		}
	}

	/**
	 * Downloads one image, stores the decoded bitmap on the item at position so a later
	 * instantiateItem for that page reuses it, and sets it on the view; on an exception null is
	 * returned and the view gets a null bitmap.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
		private final ImageView imageView;
		private final String url;
		private final int position;

		public ImageLoadTask(ImageView imageView, String url, int position) {

			this.imageView = imageView;
			this.url = url;
			this.position = position;

		}

		@Override
		protected Bitmap doInBackground(Void... arg0) {

			try {
				URL urlValue = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) urlValue.openConnection();
				InputStream is = null;
				try {
					conn.setDoInput(true);
					conn.connect();
					is = conn.getInputStream();
					// decodeStream returns null for data it cannot decode; that null is cached
					// too, so the page downloads again when it is rebuilt.
					Bitmap bitmap = BitmapFactory.decodeStream(is);

					mBannerList.get(position).setBitmap(bitmap);

					return bitmap;
				} finally {
					if (is != null) {
						is.close();
					}
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Pager that takes every touch from its children and does not call the ViewPager handlers, so
	 * there is no swipe paging. It records the down point and, on up, treats movement under 8 px
	 * on both axes as a tap, forwarding a click to the page under the finger.
	 */
	public static class CustomViewPager extends ViewPager {

		float startX = 0;
		float startY = 0;

		public CustomViewPager(Context context) {
			super(context);
		}

		public CustomViewPager(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {
			// Intercepting all events keeps the page ImageViews from handling touches themselves;
			// their click listeners run only through performClick below.
			return true;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {

			switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:

					startX = event.getX();
					startY = event.getY();

					break;

				case MotionEvent.ACTION_UP:

					float endX = event.getX();
					float endY = event.getY();

					float deltaX = Math.abs(endX - startX);
					float deltaY = Math.abs(endY - startY);

					WiseLog.d(TAG, "deltaX:"+deltaX);
					WiseLog.d(TAG, "deltaY:"+deltaY);
					// treat a short touch as a click on the visible page
					if (deltaX < 8 && deltaY < 8) {

						View view = null;
						int count = getChildCount();
						// Picks the page whose bounds contain the tap, since child order need
						// not follow page order.
						float tapX = endX + getScrollX();
						for (int i = 0; i < count; i++) {
							View child = getChildAt(i);
							if (tapX >= child.getLeft() && tapX < child.getRight()) {
								view = child;
								break;
							}
						}

						if (view != null) {

							view.performClick();
						}
					}

					break;

			}

			// Returning true consumes the whole gesture, so ACTION_UP is delivered here after
			// ACTION_DOWN.
			return true;
		}

	}

	/**
	 * Builds one ImageView per banner on demand. A tap opens IvrForAppViewWarningBannerActivity
	 * with the item's URI and DTMF when the URI is non-empty, pausing the timer first.
	 */
	private class BkPagerAdapter extends PagerAdapter {

		private final Context mContext;

		public BkPagerAdapter(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return mBannerList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by the view itself, because instantiateItem returns the ImageView as
			// the page object.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			ImageView image = new ImageView(mContext);

			image.setScaleType(ImageView.ScaleType.FIT_XY);

			final BannerItem item = mBannerList.get(position);

			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {

						String url = null;
						url = item.getUri();

						WiseLog.d(TAG, "uri:" + url);

						if (!TextUtils.isEmpty(url)) {

						    stopInterval();

							Intent hybridIntent = new Intent(mContext, IvrForAppViewWarningBannerActivity.class);
							hybridIntent.putExtra("URL", url);
							hybridIntent.putExtra("TYPE", "banner");
							hybridIntent.putExtra("BANNER_DTMF", item.getDtmf());

							// NEW_TASK is required because mContext is only typed as a Context,
							// not an Activity; NO_HISTORY keeps the opened screen out of the back
							// stack once the user leaves it.
							hybridIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							hybridIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							mContext.startActivity(hybridIntent);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			Bitmap bitmap = item.getBitmap();

			// A cached bitmap is reused; otherwise the image is downloaded and cached for the next
			// time this page is rebuilt.
			if (bitmap == null) {
				setImageFromUrl(image, item.getImg(), position);
			} else {

				image.setImageBitmap(bitmap);
			}

			container.addView(image);

			return image;
		}

		@Override
		public void destroyItem(ViewGroup pager, int position, Object view) {
			pager.removeView((View) view);
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so after a restore the pager starts from its default state.
			return null;
		}

		@Override
		public void startUpdate(ViewGroup arg0) {

		}

		@Override
		public void finishUpdate(ViewGroup arg0) {

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

	}

	/**
	 * Each tick advances one page and schedules the next, so rotation continues until stopInterval
	 * or clear removes message 0. It uses the looper of the thread that constructs Banner.
	 */
	private class BannerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			goNext();
			this.sendEmptyMessageDelayed(0, 4000);
		}
	}

	/**
	 * One parsed banner plus its downloaded bitmap; this class sets only img, uri, type, dtmf and
	 * bitmap.
	 */
	private class BannerItem {
		private String id;
		private String img;
		private String text;
		private String uri;
		private Bitmap bitmap;
		private String type;
		private String dtmf;
		private String bannerYN;

		public String getBannerYN() {
			return bannerYN;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public String getDtmf() {
			return dtmf;
		}

		public String getId() {
			return id;
		}

		public String getImg() {
			return img;
		}

		public String getText() {
			return text;
		}

		public String getType() {
			return type;
		}

		public String getUri() {
			return uri;
		}

		public void setBannerYN(String bannerYN) {
			this.bannerYN = bannerYN;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public void setDtmf(String dtmf) {
			this.dtmf = dtmf;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setUri(String uri) {
			this.uri = uri;
		}

	}
}
