package kr.co.sellefen.wisemobile.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import kr.co.sellefen.wiseportal.library.common.WMConst;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 공통 비지니스 컴포넌트 클래스.
 * 
 * 일반 자바 프레임워크 형태의 비주얼이 없는 유틸리티 클래스.
 * 
 */
public class WMCommonUtil {
	private static final String TAG;

	/**
	 * 비트맵이미지를 서버로 부터 다운받는다. http, https 둘다 가능하다.
	 * 
	 * @param url url
	 * @return Bitmap 비트맵 이미지
	 */
	static Bitmap downloadBitmap(String url) {

		// Only https URLs go through the POST client below. Every other URL, http included, is
		// fetched with GET through AndroidHttpClient, and spaces are encoded only on this branch.
		if (isNotEmpty(url) && url.startsWith("https://")) {
			// 일단 스트링 빈공간이 있으면 그부분은 %20으로 대체해준다.
			if (isNotEmpty(url)) {
				url = url.replaceAll(" ", "%20");
			}

			try {

				KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				trustStore.load(null, null);

				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
				sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

				// HttpParams params
				HttpParams params = new BasicHttpParams();
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

				// Content charset="UTF-8"
				HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

				// Connection Timeout, time to establish connection with server is 5 sec
				// socket timeout, time between data packets is 7 sec
				int connectTimeout = 5000;
				int soTimeout = 7000;
				HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
				HttpConnectionParams.setSoTimeout(params, soTimeout);

				// a manager for multiple connections with support for concurrent access via
				// multiple threads
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schemeRegistry.register(new Scheme("https", sf, 443));

				ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
				DefaultHttpClient httpClient = new DefaultHttpClient(ccm, params);

				// execute the request
				HttpResponse httpResponse;
				HttpPost httpPost = new HttpPost(url);
				httpPost.setHeader("User-Agent", "SMART IVR Client");
				httpResponse = httpClient.execute(httpPost);

				int sc = httpResponse.getStatusLine().getStatusCode();
				// Any other status falls through to the final return null. decodeByteArray also
				// yields null for bytes it cannot decode.
				if (sc == 200) {
					HttpEntity httpEntity = httpResponse.getEntity();
					byte[] res = EntityUtils.toByteArray(httpEntity);
					Bitmap responseBitmap = BitmapFactory.decodeByteArray(res, 0, res.length);

					return responseBitmap;
				}
			}
			catch (KeyStoreException e) {
				e.printStackTrace();
			}
			catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			catch (CertificateException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			@SuppressWarnings("deprecation")
			final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
			HttpGet getRequest = null;

			try {
				getRequest = new HttpGet(url);
				HttpResponse response = client.execute(getRequest);
				final int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {
					return null;
				}

				final HttpEntity entity = response.getEntity();
				if (entity != null) {
					try {
						final Bitmap bitmap = BitmapFactory.decodeStream(entity.getContent());
						return bitmap;
					}
					catch (IllegalStateException e) {
						e.printStackTrace();
					}
					finally {
						// This runs after decodeStream has returned, so the stream is consumed
						// only once decoding is done or has failed.
						entity.consumeContent();
					}
				}
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				// getRequest is already assigned here because every IOException source runs after
				// the HttpGet is built.
				getRequest.abort();
				e.printStackTrace();
			}
			finally {
				if (client != null) {
					client.close();
				}
			}
		}

		return null;
	}

	/**
	 * 다운받으려는 파일의 경로후 파일명을 다시 정의한다.
	 * 
	 * @param path host주소 및 파일경로
	 * @return 다운받아진 파일
	 */
	public static File downloadFile(String path) {
		File downloadFile = null;
		BufferedOutputStream bos = null;

		// 일단 스트링 빈공간이 있으면 그부분은 %20으로 대체해준다.
		if (isNotEmpty(path)) {
			path = path.replaceAll(" ", "%20");
		}

		try {

			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			// HttpParams params
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

			// Content charset="UTF-8"
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			// Connection Timeout, time to establish connection with server is 5 sec
			// socket timeout, time between data packets is 7 sec
			int connectTimeout = 5000;
			int soTimeout = 7000;
			HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
			HttpConnectionParams.setSoTimeout(params, soTimeout);

			// a manager for multiple connections with support for concurrent access via
			// multiple
			// threads
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
			DefaultHttpClient httpClient = new DefaultHttpClient(ccm, params);

			// execute the request
			HttpResponse httpResponse;
			HttpPost httpPost = new HttpPost(path);
			httpPost.setHeader("User-Agent", "SMART IVR Client");
			httpResponse = httpClient.execute(httpPost);

			// If successful
			int sc = httpResponse.getStatusLine().getStatusCode(); // 응답코드
			// A non-200 status returns before any directory or file is created.
			if (sc != 200) {
				return null;
			}

			String filePath = "";
			// replaceAll removes every occurrence of the prefix text, not only the leading one.
			if (path.startsWith("https://")) {
				filePath = path.replaceAll("https://", "");
			}
			else if (path.startsWith("http://")) {
				filePath = path.replaceAll("http://", "");
			}
			else {
				return null;
			}

			String[] directory = filePath.split("/");

			// A path with only a host and no file segment skips this block and ends in null.
			if (directory.length > 1) {
				String name = "";
				StringBuffer filePathBuffer = new StringBuffer(WMConst.STORAGE_PAHT + "/WiseTemp");

				for (int i = 1; i < directory.length; i++) {
					if (directory.length - 1 == i) {
						name = directory[i];
					}
					else {
						filePathBuffer.append("/" + directory[i]);
					}
				}

				File baseDirectory = new File(WMConst.STORAGE_PAHT + "/WiseTemp");
				// The target is checked before any directory is made or byte written. Canonical
				// paths resolve ".." segments, so a path that climbs out of WiseTemp returns null
				// and leaves no file behind.
				if (!isInsideDirectory(baseDirectory, new File(filePathBuffer.toString(), name))) {
					return null;
				}

				File file = new File(filePathBuffer.toString());
				file.mkdirs();

				// The whole body is held in memory before it is written, so file size is bounded
				// by heap.
				byte[] response = EntityUtils.toByteArray(httpResponse.getEntity());
				downloadFile = new File(filePathBuffer.toString(), name);
				FileOutputStream fos = new FileOutputStream(downloadFile);
				bos = new BufferedOutputStream(fos);
				bos.write(response);
				bos.flush();

				return downloadFile;
			}

		}
		catch (KeyStoreException e) {
			e.printStackTrace();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		catch (CertificateException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// outStream에 예외가 발생했을때 exception이 발생된채로 남아 있지 않도록 하기위해 exception이 있어도 무조건
			// 세션을 종료하기 위해
			if (bos != null) {
				try {
					bos.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	private static boolean isInsideDirectory(File baseDirectory, File target) throws IOException {
		String basePath = baseDirectory.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The base path is given a trailing separator before the prefix test. Without it,
		// "/x/WiseTemp2/a" would match "/x/WiseTemp". The base directory itself never matches.
		return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

	/**
	 * 이미지 다운로드 백그라운드 부분.
	 * 
	 */
	static class ImageDownLoadTask extends AsyncTask<String, String, Bitmap> {

		// imageView에 대해 WeakReference를 사용함으로써 만약 GC가 동작하면 해당 객체를 Garbage
		// collection이 가능하도록 처리해준다.
		WeakReference<ImageView> imageViewReference;

		/**
		 * @param imageView 이미지를 표시할 이미지뷰
		 */
		public ImageDownLoadTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return downloadBitmap(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled task discards its result. A null bitmap leaves the view's current image
			// unchanged.
			if (isCancelled()) {
				bitmap = null;
			}

			if (imageViewReference != null) {
				// The view may already have been collected, and then nothing is shown.
				ImageView imageView = imageViewReference.get();

				if (imageView != null) {
					if(bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		}
	}

	/**
	 * 이미지를 다운로드한다.
	 * 
	 * @param url url
	 * @param imageView 이미지를 표시할 이미지뷰 객체
	 * @throws Exception 예외
	 */
	public static void downloadImage(String url, ImageView imageView) throws Exception {
		// A null or empty URL starts no task. AsyncTask.execute has to be called on the main
		// thread.
		if (url != null && url.length() > 0) {
			ImageDownLoadTask imageDownloadTask = new ImageDownLoadTask(imageView);
			imageDownloadTask.execute(url);
		}
	}

	/**
	 * 디바이스 키 서버에서 다운을 받는다.
	 * 
	 * @param path host주소 및 파일경로
	 * @param id phone id
	 * @param num tel num
	 * @param appVersionName App Version(String)
	 * @return byte[] 키 저장배열
	 */
	public static byte[] downloadKey(String path, String id, String num, String appVersionName) {

		String response_str;
		int sc = 0;

		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			System.setProperty("sun.security.ssl.allowUnsafeRenegotiation", "true");

			// HttpParams params
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

			// Content-Type="application/x-www-form-urlencoded",
			// Content charset="UTF-8"
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			// Connection Timeout, time to establish connection with server is 5 sec
			// socket timeout, time between data packets is 7 sec
			int connectTimeout = 5000;
			int soTimeout = 7000;
			HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
			HttpConnectionParams.setSoTimeout(params, soTimeout);

			// a manager for multiple connections with support for concurrent access via
			// multiple threads
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));
			// 40443 포트 정의 ----------------------------------------------------
			schemeRegistry.register(new Scheme("https", sf, 40443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
			DefaultHttpClient httpClient = new DefaultHttpClient(ccm, params);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("phone_id", id));
			nameValuePairs.add(new BasicNameValuePair("tel_num", num));
			nameValuePairs.add(new BasicNameValuePair("app_version", appVersionName));
			nameValuePairs.add(new BasicNameValuePair("phone_os", "android"));

			// execute the request
			HttpResponse httpResponse;
			HttpPost httpPost = new HttpPost(path);
			httpPost.setHeader("User-Agent", "SMART IVR Client");
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			httpResponse = httpClient.execute(httpPost);
			sc = httpResponse.getStatusLine().getStatusCode(); // 응답코드

			WiseLog.d(TAG, "====== key response code : " + sc);
			// If successful
			if (sc == 200) {
				response_str = EntityUtils.toString(httpResponse.getEntity());
				// The 200 body is expected to be Base64 text. Malformed input throws
				// IllegalArgumentException, caught below, and the method returns null.
				byte[] byteType = Base64.decode(response_str, Base64.DEFAULT);
				return byteType;
			}
		}
		catch (KeyStoreException e) {
			e.printStackTrace();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		catch (CertificateException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Edit Text
	 * 
	 * @param parser 파서
	 * @param model XML 데이터모델 클래스
	 * @param eventType 이벤트 타입
	 * @param name name
	 * @param elementIdx 부모테그 인덱스
	 * 
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public static void editTextParsing(XmlPullParser parser, TemplateXMLModel model, int eventType, String name, int elementIdx) throws XmlPullParserException,
			IOException {
		// The caller passes the event already read. Parsing runs until the END_TAG named
		// "edittext", so a nested tag of that name would end it early.
		boolean flag = true;
		while (flag) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if (name.equals("text_background")) {
						// Each option is read from the tag's first attribute. A tag with no
						// attributes makes getAttributeValue(0) throw IndexOutOfBoundsException.
						model.setEditTextBackground(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("text_size")) {
						model.setEditTextSize(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("text_color")) {
						model.setEditTextColor(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("hint")) {
						model.setEditTextHint(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("line")) {
						// A non-numeric value throws NumberFormatException, which leaves this
						// method unchecked.
						model.setEditTextLine(elementIdx, Integer.valueOf(parser.getAttributeValue(0)));
					}
					else if (name.equals("max_length")) {
						model.setEditTextMaxLength(elementIdx, Integer.valueOf(parser.getAttributeValue(0)));
					}
					else if (name.equals("password")) {
						model.setEditTextPassword(elementIdx, Boolean.valueOf(parser.getAttributeValue(0)));
					}
					else if (name.equals("essential")) {
						model.setEditTextEssential(elementIdx, Boolean.valueOf(parser.getAttributeValue(0)));
					}
					else if (name.equals("keyboard_type")) {
						model.setEditTextKeyboardType(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("min_length")) {
						// min_length is passed on as a raw string, unlike max_length, which is
						// parsed.
						model.setEditTextMinLength(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("edittext_type")) {
						model.setEditTextType(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("smscatch")) {
						model.setEditText_smscatch(elementIdx, Boolean.valueOf(parser.getAttributeValue(0)));
					}
					else if (name.equals("catch_num")) {
						model.setEditText_catch_num(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("catchmsg")) {
						model.setEditText_catchmsg(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("catchclip")) {
						model.setEditText_catchclip(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("endclip")) {
						model.setEditText_endclip(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("fill_in_num")) {
						model.setEditText_fill_in_num(elementIdx, Boolean.valueOf(parser.getAttributeValue(0)));
					}
					break;

				case XmlPullParser.END_TAG:
					name = parser.getName();
					if (name.equals("edittext")) {
						flag = false;
					}
					break;
			}
			// The loop always advances once more after the closing tag. On return the parser sits
			// one event past </edittext>.
			eventType = parser.next();
		}
	}

	/**
	 * 문자열이 비어 있으면 빈 문자열을, 아니면 그대로 반환한다.
	 * 
	 * @param msg 스트링 데이터
	 * @return String 스트링 데이터
	 */
	public static String emptyToString(String msg) {
		return isEmpty(msg) ? "" : msg;
	}

	/**
	 * suite code를 기반으로 방을 찾아 리턴함.
	 * 
	 * @param code suite code
	 * @param roomCode roomCode
	 * @return String 스트링 데이터
	 */
	public static String findDirectory(String code, String roomCode) {

		StringBuffer tmpBuffer = new StringBuffer(roomCode);
		// The limit -1 keeps empty parts. The code needs at least three "-" separated parts or
		// tmp[i] throws. For "A-B-C-D" and "R" this gives "R/A-B-C".
		String[] tmp = code.split("-", -1);
		tmpBuffer.append("/");
		for (int i = 0; i < 3; i++) {
			tmpBuffer.append(tmp[i]);
			if (i != 2) {
				tmpBuffer.append("-");
			}
		}

		return tmpBuffer.toString();
	}

	/**
	 * file을 찾아 리턴함.
	 * 
	 * @param path 스트링 데이터
	 */
	public static File[] findFile(String path) {
		File file = new File(path);
		// listFiles returns null when the path is not a directory or cannot be read.
		return file.listFiles();
	}

	/**
	 * App Version Code 반환.
	 * 
	 * @param context context
	 * @return int App Version Code
	 */
	public static int getAppVersion(Context context) {

		PackageManager packageManager = context.getPackageManager();
		// The default of 1 is returned when the package lookup fails.
		int version = 1;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionCode;
		}
		catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * App Version Name 반환.
	 * 
	 * @param context context
	 * @return String App Version Name
	 */
	public static String getAppVersionName(Context context) {

		PackageManager packageManager = context.getPackageManager();
		// The result stays null when the package lookup fails.
		String version = null;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;

		}
		catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Bitmap의 Height를 구해서 반환.
	 * 
	 * @param filePath filePath
	 * @return int imgHeight
	 */
	public static int getBitmapOfHeight(String filePath) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the header is decoded and no pixel memory is allocated. For a file that cannot
			// be decoded, outHeight comes back as -1, not 0.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);

			int imgHeight = options.outHeight;
			return imgHeight;
		}
		catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Bitmap의 Width를 구해서 반환.
	 * 
	 * @param filePath filePath
	 * @return int imgWidth
	 */
	public static int getBitmapOfWidth(String filePath) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// For a file that cannot be decoded, outWidth comes back as -1; 0 is returned only
			// when an exception is thrown.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);

			int imgWidth = options.outWidth;
			return imgWidth;
		}
		catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Center Service 동작여부를 검사하여 불리언 리턴.
	 * 
	 * @param context context
	 * @return boolean 서비스 동작여부
	 */
	public static boolean getCenterService(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The service is matched by exact class name. On newer Android versions this list holds
		// only the calling app's own services.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals("kr.co.sellefen.wiseportal.library.service.WMCenterService")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Child 뷰 리턴.
	 * 
	 * @param viewGroup ViewGroup
	 * @return View[] 하위 뷰 배열
	 */
	public static View[] getChildViews(ViewGroup viewGroup) {
		int cCount = viewGroup.getChildCount();
		View[] childViews = new View[cCount];

		for (int idx = 0; idx < cCount; idx++) {
			childViews[idx] = viewGroup.getChildAt(idx);
		}

		return childViews;
	}

	/**
	 * 웹뷰에서 로드할 수 있도록 파라미터 구성.
	 * 
	 * @param dataXmlModel dataXmlModel
	 * @return String Url 또는 데이터
	 */
	private static String getDataXmlForWebview(DataXMLModel dataXmlModel) {

		if (dataXmlModel != null) {

			ArrayList<ArrayList<String>> cellDataList = dataXmlModel.getCellDataList();
			// An empty cellDataList makes get(0) throw. Only the first cell of the first row is
			// read.
			ArrayList<String> list = cellDataList.get(0);
			StringBuffer buffer = new StringBuffer();

			if (list != null && list.size() != 0 && !list.isEmpty()) {
				// The cell must hold a ";", as in "URL;abc" giving "abc", or tmp[1] throws. Both
				// prefixes return the same part, and any other prefix returns "".
				String[] tmp = list.get(0).split(";", -1);

				if (tmp[0].equals("URL")) {
					buffer.append(tmp[1]);
				}
				else if (tmp[0].equals("DATA")) {
					buffer.append(tmp[1]);
				}

				return buffer.toString();
			}
		}

		return "";
	}

	/**
	 * 해당 디바이스에 Density 정의 값에 맞게 반환시켜줌.
	 * 
	 * @param activity activity
	 * @return int density 값
	 */
	public static int getDensity(Activity activity) {
		int DENSITY_HD 			= 	4;
		int DENSITY_HDPI 			= 	4;
		int DENSITY_XHDPI	 	= 	5;
		int DENSITY_SW160 		= 	3;
		int DENSITY_ETC 			= 	3;
		
		final DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// densityDpi values not listed here, such as 320, fall to the default. Several codes share
		// a value, so the result is only 3, 4 or 5.
		switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				return DENSITY_SW160;
			case 160:
				return DENSITY_HD;
			case 240:
				return DENSITY_HDPI;
			case 480:
				return DENSITY_SW160;
			case 540:
				return DENSITY_SW160;
			case 640:
				return DENSITY_HD;
			case 360:
				return DENSITY_SW160;
			case 400:
				return DENSITY_XHDPI;
			case 560:
				return DENSITY_HD;
			default:
				return DENSITY_ETC;
		}
	}
	
}
