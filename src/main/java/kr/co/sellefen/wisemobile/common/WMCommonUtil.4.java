package kr.co.sellefen.wisemobile.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.sellefen.wiseportal.library.common.DisplayUtil;
import kr.co.sellefen.wiseportal.library.common.WMConst;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WMCommonUtil {
	static Button menuBtn = null;
	private final static String TAG;

	/**
	 * Builds a 50dp top bar with back button, title and speaker toggle, adds it to TopLinear and
	 * returns the back button so the caller can attach its own click handling.
	 */
	public static Button getDisplayBaseTemplate(Context context, View TopLinear, View ContentLinear, String mode, String site ,final TemplateXMLModel tempModel, boolean isOn){
		
		final LinearLayout tLinear = (LinearLayout) TopLinear ;		
		final LinearLayout cLinear = (LinearLayout) ContentLinear;
		final RelativeLayout tTransParentLinear = new RelativeLayout(context);
		RelativeLayout.LayoutParams tTransParentLinearLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(context, 50));
		tTransParentLinearLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tTransParentLinear.setLayoutParams(tTransParentLinearLp);
		tTransParentLinear.setGravity(Gravity.CENTER_VERTICAL);

		final Button backBtn = new Button(context);
		
			final int backBtnWidth = DisplayUtil.dipToPixel(context, 66);
			int backBtnHeight = DisplayUtil.dipToPixel(context, 33);
			int backBtnLeftMargin = DisplayUtil.dipToPixel(context, 13);
			int backBtnBottomMargin = DisplayUtil.dipToPixel(context, 0);
			int backBtnTopMargin = DisplayUtil.dipToPixel(context ,  0);
			int backBtnRightMargin = DisplayUtil.dipToPixel(context ,  0);
			
			RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(backBtnWidth, backBtnHeight);
			leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
			leftLp.setMargins(backBtnLeftMargin, backBtnTopMargin, backBtnRightMargin, backBtnBottomMargin);			
			backBtn.setLayoutParams(leftLp);

		final TextView center = new TextView(context);
			int centerHeight = DisplayUtil.dipToPixel(context, 33);
			int centerLeftMargin = DisplayUtil.dipToPixel(context, 23);
			int centerTopMargin = DisplayUtil.dipToPixel(context, 0);
			int centerRightMargin = DisplayUtil.dipToPixel(context, 35);
			int centerBottomMargin = DisplayUtil.dipToPixel(context, 0);

			RelativeLayout.LayoutParams centerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, centerHeight);
			centerLp.addRule(RelativeLayout.CENTER_IN_PARENT);
			centerLp.setMargins(centerLeftMargin, centerTopMargin, centerRightMargin, centerBottomMargin);
			center.setLayoutParams(centerLp);
			center.setGravity(Gravity.CENTER_VERTICAL);
			


		final AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		am.isSpeakerphoneOn();

		final Button rightBtn = new Button(context);
			int rightBtnWidth = DisplayUtil.dipToPixel(context, 32);
			int rightBtnHeight = DisplayUtil.dipToPixel(context, 25);
			int rightBtnLeftMargin = DisplayUtil.dipToPixel(context, 0);
			int rightBtnTopMargin = DisplayUtil.dipToPixel(context, 0);
			int rightBtnRightMargin= DisplayUtil.dipToPixel(context, 13);
			int rightBtnBottomMargin = DisplayUtil.dipToPixel(context, 0);

			RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(rightBtnWidth, rightBtnHeight);
			rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightLp.addRule(RelativeLayout.CENTER_VERTICAL);
			rightLp.setMargins(rightBtnLeftMargin, rightBtnTopMargin, rightBtnRightMargin, rightBtnBottomMargin);			
			rightBtn.setLayoutParams(rightLp);
			rightBtn.setTag("OFF");


		tTransParentLinear.addView(backBtn);
		tTransParentLinear.addView(center);
		tTransParentLinear.addView(rightBtn);		
		tLinear.addView(tTransParentLinear);

		// mode must not be null; any value other than "STANDALONE" shows both buttons.
		if(!mode.equals("STANDALONE")){
			rightBtn.setVisibility(View.VISIBLE);			
		}
		

		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is the only record of speakerphone state: "OFF" turns it on, anything
				// else turns it off, and each click flips the tag after swapping the icon.
				if(rightBtn.getTag().toString().equals("OFF")){
					am.setSpeakerphoneOn(true);
					String imgUrl = tempModel.getSpeakerOnImg();
					if(isNotEmpty(imgUrl)){
						Drawable d = setUserImg(site, context.getContentResolver(), imgUrl, context.getResources());
						setBackground(rightBtn, d);
					}
					rightBtn.setTag("ON");
				}else{
					am.setSpeakerphoneOn(false);
					String imgUrl = tempModel.getSpeakerOffImg();
					if(isNotEmpty(imgUrl)){
						Drawable d = setUserImg(site, context.getContentResolver(), imgUrl, context.getResources());
						setBackground(rightBtn, d);
					}
					rightBtn.setTag("OFF");
				}
				
				
			}
		});
		

		String topBackground = tempModel.getTopBackground();
		if(isNotEmpty(topBackground)){
			Drawable d = setUserImg(site, context.getContentResolver(),topBackground, context.getResources());
			if(d != null)
				setBackground(tLinear, d);
		}
			
		String contentBackground = tempModel.getContentBackground();
		if(isNotEmpty(contentBackground)){
			Drawable d = setUserImg(site, context.getContentResolver(),contentBackground, context.getResources());
			if(d != null)
				setBackground(cLinear, d);
		}


		String title = tempModel.getTitle();
		if(isNotEmpty(title)){
			// A title of exactly "banner" leaves the centre text blank, while the title background
			// below still applies.
			if(!title.equals("banner")){
				center.setText(Html.fromHtml(tempModel.getTitle()), TextView.BufferType.SPANNABLE);
				center.setTextColor(convertColorResource(tempModel.getTitleColor()));
				int titleSize = 20;
				if(isNotEmpty(tempModel.getTitleSize())){
					// The size is read as sp and must be a plain integer; a value like "18.5"
					// throws NumberFormatException.
					titleSize = Integer.parseInt(tempModel.getTitleSize());
				}
				center.setTextSize(titleSize);
			}
		}

		String title_background = tempModel.getTitleBackground();
		if(isNotEmpty(title_background)){
			Drawable backGroundDrawable = setUserImg(site, context.getContentResolver(), title_background, context.getResources());
			setBackground(center, backGroundDrawable);
		}
				
		if(!mode.equals("STANDALONE")){
			backBtn.setVisibility(View.VISIBLE);			
			rightBtn.setVisibility(View.VISIBLE);			
			String imgUrl = tempModel.getBackImg();
			if(isNotEmpty(imgUrl)){
				Drawable d = setUserImg(site, context.getContentResolver(), imgUrl, context.getResources());
				setBackground(backBtn, d);
				
				// Any back image path containing "empty" hides the button, but INVISIBLE keeps its
				// 66dp slot, so the title stays where it was.
				if(imgUrl.contains("empty")){
					backBtn.setVisibility(View.INVISIBLE);
				}
			}
			
			String spkImgUrl = null;
			// The initial tag follows isOn, not the AudioManager, so the first click always moves
			// to the opposite of isOn; the else branch below sets the same tag when there is no
			// icon.
			if(isOn){
				spkImgUrl = tempModel.getSpeakerOnImg();			
				rightBtn.setTag("ON");
			}else{
				spkImgUrl = tempModel.getSpeakerOffImg();
				rightBtn.setTag("OFF");
			}
			
			if(isNotEmpty(spkImgUrl)){
				Drawable spk = setUserImg(site, context.getContentResolver(), spkImgUrl, context.getResources());
				setBackground(rightBtn, spk);			
			}else{
				rightBtn.setTag("OFF");
				if(isOn){		
					rightBtn.setTag("ON");
				}
			}		
			
		}else{
			backBtn.setVisibility(View.VISIBLE);
			String imgUrl = tempModel.getBackImg();
			if(isNotEmpty(imgUrl)){
				Drawable d = setUserImg(site, context.getContentResolver(), imgUrl, context.getResources());
				setBackground(backBtn, d);
			}
			rightBtn.setVisibility(View.INVISIBLE);
		}
		
		return backBtn;

	}

	public static int[] getDisplayFix(Context context){

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		
		// 기본적으로 상태바, 메뉴바는 안뺀 사이즈임.
		
		int scH = 0 ;
		int scW = 0;
		
		// fit a 480x800 ratio into the screen
		if( ( (dm.widthPixels / (float)480) * 800 ) > dm.heightPixels )  { 
			scH = dm.heightPixels;
			scW = (int)((scH / (float)800) * 480);
		} else { 
			scW = dm.widthPixels; 
			scH = (int)((dm.widthPixels / (float)480) * 800);
		}
		
		return new int[] { scW, scH };		
		
	}
	
	public static boolean isCallState(Context context){
		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only an active call counts; a ringing phone returns false.
		if(telManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK){
			return true ;
		}else{
			return false ;
		}

	}	

	/**
	 * Compare versionCode
	 * @param context
	 * @param downloadVersionCode
	 * @return true if downloadVersionCode equals the app's versionCode
	 */
	public static boolean isCompareVersion(Context context, int downloadVersionCode){
		
		// Equality only, so a lower or higher downloaded versionCode both return false.
		return (downloadVersionCode == getAppVersion(context) ? true : false);
		
	}

	public static String getVersionXmlUrl(String templ, String port, String site) {
		port = isEmpty(port) ? "40443" : port;

		return "https://" + templ + ":" + port + "/xml" + "/" + site + "/" + "version.xml";
	}
	
	public static String getSSLUrl(String templ, String port) {
		port = isEmpty(port) ? "40443" : port;

		String sslUrl = "https://" + templ + ":" + port + "/cipher/key";
		WiseLog.d(TAG, "==== SSL URL : " + sslUrl);
		return sslUrl;
	}
	
	public static javax.net.ssl.SSLSocketFactory getSSLSocketFactory()
	{
		return null;
	}
	

	public static Uri getLastCaptureUri(Context context) {
		final String[] IMAGE_PROJECTION = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN };

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null,
					null);

			if (cursor != null) {
				// The query has no sort order, so "last" is whatever row the provider returns
				// last.
				if (cursor.moveToLast()) {
					String data = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					long dateTaken = cursor.getLong(cursor
							.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
					long nowMills = new Date().getTime();
					long dateMills = (nowMills - dateTaken);

					// DATE_TAKEN is in epoch milliseconds; a picture taken within the last 10
					// seconds yields null, as do an empty table and any exception.
					if (dateMills <= 10000L) {
						return null;
					}

					return Uri.parse(data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}
	
	public static String getPath(Activity context, Uri picUri)
	{
		// Reads the first row only; an empty result leaves the cursor before any row.
		Cursor corsor = context.managedQuery(picUri, new String[] {MediaStore.Images.ImageColumns.DATA}, null, null, null);
		int column_index = corsor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
		corsor.moveToFirst();

		return corsor.getString(column_index);
	}

	/** 국가번호를 0으로 바꾼 전화번호, 없으면 빈 문자열 **/
	public static String getPhoneInfo(Context context)
	{
		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telManager.getLine1Number() != null)
		{
			if (telManager.getLine1Number().startsWith("[+]82"))
			{
				return telManager.getLine1Number().replaceAll("\\[[+]\\]82", "0");
			}
			else if (telManager.getLine1Number().startsWith("[+]81"))
			{
				return telManager.getLine1Number().replaceAll("\\[+\\]81", "0");
			}
			else if (telManager.getLine1Number().startsWith("+81"))
			{
				return telManager.getLine1Number().replaceAll("[+]81", "0");
			}

			// replaceAll swaps every "+82" in the number, not only a leading one: "+821012345678"
			// becomes "01012345678". A number with neither prefix comes back unchanged.
			return telManager.getLine1Number().replaceAll("[+]82", "0");
		}

		return "";
	}

	public static boolean is3gNetwork(Context context){
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return networkInfo.isConnectedOrConnecting();
	}

	/** Wi-Fi 연결 체크 **/
	public static boolean isWifeNetwork(Context context){
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return networkInfo.isConnectedOrConnecting();
	}

	/** 네트워크 연결 체크 **/
	public static boolean isConnectNetwork(Context context){
		// The non-short-circuit | always runs both checks.
		return isWifeNetwork(context) | is3gNetwork(context);
	}
	
	public static boolean isServerAddrIsIp(Context context) {
		try {
			String regex = "^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";
			
			String address = WiseSingleton.getInstance(context).getSiteIp();
			
			Pattern pattern = Pattern.compile(regex);

			Matcher matcher = pattern.matcher(address);			

			WiseLog.d(TAG, "jk: " + matcher.matches());
			
			return matcher.matches();
		} catch (Exception e) {
			WiseLog.e(TAG, e.getMessage());
			return false;
		}
	}
	
	public static void imageViewParsing(XmlPullParser xmlparser, TemplateXMLModel tempModel, int event, String namespace, int cpt) throws XmlPullParserException, IOException{
		boolean done = true;
		while (done){
			switch (event){
				case XmlPullParser.START_TAG:

					String imgTag = xmlparser.getName();
					if(imgTag.equals("image")){
						
						// Takes the first attribute by position, whatever its name; a tag with no
						// attributes has nothing at index 0.
						tempModel.setImageViewSrc(cpt, xmlparser.getAttributeValue(0));
						
					}

					break;
					case XmlPullParser.END_TAG:
						if (xmlparser.getName().equals("imageview")){
							done = false;
						}
				break;
			}
			// The parser advances once more after the closing tag as well, so on return it sits
			// one event past "</imageview>".
			event = xmlparser.next();
		}
	}
	
	public static void infoviewParsing(XmlPullParser xmlparser, TemplateXMLModel tempModel, int event, String namespace, int cpt) throws XmlPullParserException, IOException
	{
		boolean done = true;
		while (done){
			switch (event){
				case XmlPullParser.START_TAG:

					String infoTag = xmlparser.getName();
					if(infoTag.equals("off_img")){
						tempModel.setInfoviewOffImg(cpt, xmlparser.getAttributeValue(0));
					}
					else if(infoTag.equals("on_img")){
						tempModel.setInfoviewOnImg(cpt, xmlparser.getAttributeValue(0));
					}else if(infoTag.equals("text_content")){
						tempModel.setInfoviewTextContent(cpt, xmlparser.getAttributeValue(0));
					}else if(infoTag.equals("text_size")){
						tempModel.setInfoviewTextSize(cpt, xmlparser.getAttributeValue(0));
					}else if(infoTag.equals("text_color")){
						tempModel.setInfoviewTextColor(cpt, xmlparser.getAttributeValue(0));
					}else if(infoTag.equals("text_align")){
						tempModel.setInfoviewTextAlign(cpt, xmlparser.getAttributeValue(0));
					}else if(infoTag.equals("popup_img")){
						tempModel.setInfoviewPopupWindowBackgroundImg(cpt, xmlparser.getAttributeValue(0));
					}else if(infoTag.equals("prepopup")){
						// prepopup is stored once for the whole model, not per cpt, so the last
						// infoview parsed wins.
						tempModel.setInfoviewShowAlert(Boolean.parseBoolean(xmlparser.getAttributeValue(0)));
					}

					break;
					case XmlPullParser.END_TAG:
						if (xmlparser.getName().equals("infoview")){
							done = false;
						}
				break;
			}
			event = xmlparser.next();
		}
	}
	
	public static int getResourseIdByName(String packageName, String className, String name) {
	    Class r = null;
	    int id = 0;
	    try {
	    	// Nested R classes are named with '$', e.g. "drawable" looks up
	    	// packageName.R$drawable. The result is 0 when the class or field is absent.
	    	r = Class.forName(packageName + ".R$" + className);
			if(r != null){
				Class<?> secClass = r;
				Field field;
				field = secClass.getField(name);
				id = field.getInt(secClass);
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

	    return id;
	}

	public static boolean isBetterLocation(Location location, Location currentBestLocation) {
		if (currentBestLocation == null) {
			// A new location is always better than no location
			return true;
		}

		// Check whether the new location fix is newer or older
		long timeDelta = location.getTime() - currentBestLocation.getTime();
		// Only a fix more than 60 seconds newer counts as better; accuracy is not compared, and
		// older or near-simultaneous fixes are always rejected.
		boolean isSignificantlyNewer = timeDelta > 60000L;
		boolean isSignificantlyOlder = timeDelta < -60000L;

		WiseLog.e(TAG, "isSignificantlyNewer = " + isSignificantlyNewer
					 	+ " | isSignificantlyOlder = " + isSignificantlyOlder);
		
		if (isSignificantlyNewer)
		{
			return true;
		}

		return false;
	}

	public static String getStringFromObj(Object object){
		
		if(object == null) {
			WiseLog.d(TAG, "getStringFromObj() obj is null return: empty string");
			return "";
		}    			

		// Anything that is not a String maps to "", not its toString().
		if(object instanceof String) {
			return (String)object;
		}    				

		WiseLog.d(TAG, "getStringFromObj() return: empty string");

		return "";
	}
	
	public static Button getMenuButton(){
		if(menuBtn != null)
			return menuBtn;
		else
			return null;
	}
	
	public static boolean isExistFile(String filePath, String path){
		boolean isExist = false;
		File[] wmPath = findFile(path);
		if(wmPath != null){
			for(File file : wmPath){
				// Compares the bare file name exactly; a null result from findFile gives false.
				if(file.getName().equals(filePath)){
					isExist = true;
				} 	
			}	
		}
		return isExist;
	}

	public static boolean isGrantedPermission(Context context, String permission){
		return isGrantedPermission(context, new String[]{ permission });
	}

	public static boolean isGrantedPermission(Context context, String[] permissions){
		// An empty array returns true; the first missing permission ends the check.
		for(String permission : permissions){
			if(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
				return false;
			}
		}
		return true;
	}

	public static boolean isListDataEmpty(Collection list, int index){
		if(list != null && !list.isEmpty()){
			// index must be below the size or toArray() throws. Only an element equal to "" counts
			// as empty; null or an empty list also returns true.
			return list.toArray()[index].equals("");
		}
		return true;
	}

	public static LinearLayout getDummyLinear(Context context, String direction, float weight ){
		LinearLayout dummy = new LinearLayout(context);

		// Any direction other than "HEIGHT" or "WIDTH" leaves the layout with no weight params.
		if("HEIGHT".equals(direction)){

			dummy.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, weight));

		}else if("WIDTH".equals(direction)){

			dummy.setLayoutParams(new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT, weight));

		}
		return dummy;
	}

	public static boolean getResourceCheckService(Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		boolean isRunning = false;
		// The whole list is scanned without stopping, so a match anywhere gives true; the class
		// name must match exactly.
		List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);

		for (int i = 0; i < serviceList.size(); i++)
		{
			ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
			ComponentName serviceName = serviceInfo.service;
			
			if (serviceName.getClassName().equals("kr.co.sellefen.wiseportal.library.service.WMResourceCheckService"))
			{
				isRunning = true;
			}
		}

		return isRunning;
	}	
	
	
	public static boolean getService(Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		boolean isRunning = false;
		List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);

		for (int i = 0; i < serviceList.size(); i++)
		{
			ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
			ComponentName serviceName = serviceInfo.service;
			
			if (serviceName.getClassName().equals("kr.co.sellefen.wiseportal.library.service.WMService"))
			{
				isRunning = true;
			}
		}

		return isRunning;
	}	
	
	public static boolean getUpdateService(Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		boolean isRunning = false;
		List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);

		for (int i = 0; i < serviceList.size(); i++)
		{
			ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
			ComponentName serviceName = serviceInfo.service;
			
			if (serviceName.getClassName().equals("kr.co.sellefen.wiseportal.library.service.WMUpdateService"))
			{
				isRunning = true;
			}
		}

		return isRunning;
	}	
	
	public static boolean isNumber(String msg) {

		boolean is = false;

		if (msg != null) {
			if (!isEmpty(msg)) {
				char temp;
				int len = msg.length();

				is = true;
				for (int idx = 0; idx < len; idx++) {

					temp = msg.charAt(idx);

					// Accepts only ASCII digits: "-1", "1.5" and "" return false, as does null.
					if ('0' > temp || '9' < temp) {
						is = false;
						break ;
					}
				}
			}
		}

		return is;
	}

	public static boolean isTelNumber(String msg) {

		// A telephone number here is at least 9 digits with no separators.
		return (isNumber(msg) && msg.length() > 8) ? true : false;
	}

	public static boolean isEmpty(String msg)
	{
		return !isNotEmpty(msg);
	}

	public static boolean isNotEmpty(String msg)
	{
		if (null != msg && !msg.equals(""))
		{
			return true;
		}

		return false;
	}

	public static boolean isNull(String msg)
	{
		return !isNotNull(msg);
	}

	public static boolean isNotNull(String msg)
	{
		if (null != msg)
		{
			return true;
		}

		return false;
	}

	public static boolean isNotSpaceEmpty(String msg)
	{
		// msg must not be null. Only space characters are removed, so a string of tabs still
		// counts as not empty.
		if (null != msg.replaceAll(" ", "") && !msg.replaceAll(" ", "").equals(""))
		{
			return true;
		}

		return false;
	}

	public static boolean isSiteFileExists(String fileName)
	{
		return new File(String.format("%s%s/%s", WMConst.STORAGE_PAHT, "/wisemobile", fileName)).exists();
	}

	public static boolean isXGAResolution(Context context) {

		DisplayMetrics displayMetrics = context.getResources ().getDisplayMetrics ();

		// 너비와 높이         
		int width = displayMetrics.widthPixels;                 
		int height = displayMetrics.heightPixels;

		// 최소값과 최대값 설정          
		int min = (width < height) ? width : height;                  
		int max = (height > width) ? height : width;

		// 최대값은 최소값으로 나눕니다.             
		int a = min;                  
		int b = max;                  
		// Euclid's algorithm: the loop leaves the greatest common divisor in a. Width and height
		// must both be non-zero, otherwise b % a throws.
		int m = b % a;

		// 이값은 최소값을 나머지 m으로 나눕니다.             
		while(m != 0){                         
			b = a;                         
			a = m;                         
			m = b % a;                   
		}
		// 마지막으로 a 가 결과가 됩니다.             
		int divider = a;
		// 비율을 계산합니다.              
		int ratioWidth = width / divider;                  
		int ratioHeight = height / divider;

		// Portrait only: 768x1024 has divisor 256, giving 3:4 and true, while 1024x768 gives 4:3
		// and false.
		return (ratioWidth == 3 && ratioHeight == 4) ? true : false;
	}

}
