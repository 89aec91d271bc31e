/*
 * Groups stateless static helpers: SDK and app-version checks, parsing of a push registration
 * result from XML, network and GPS status checks, notification removal, a plain HTTP page fetch,
 * and a persistent app UUID. getMarketAppVersion uses getUrl2HtmlCode to scrape a version from a
 * store page, and checkAppUpdateVersion can compare that result with getDeviceAppVersion.
 * getAppUUID stores its value through PreferencesManager, so later calls return the same UUID.
 * Several helpers catch their own exceptions, print the stack trace and return a fallback instead
 * of throwing.
 */
package kr.go.welsarex.app.findZip.util;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import kr.go.welsarex.app.findZip.data.PushResultItem;

import org.xmlpull.v1.XmlPullParser;

/**
 * 각각의 경우에 필요한 기능을 제공하는 util class
 */
public class Util {
    /**
     * Returns true when the device's SDK level is below the given level; on SDK 19 it returns true
     * for 21 and false for 19.
     */
    public static boolean getAPIVersion(int version){
    	boolean chk = (Build.VERSION.SDK_INT < version)?true:false;
        return chk;
    }
    
    /**
     * 앱버전을 가져온다.
     * @param context
     * @return
     */
	public static String getDeviceAppVersion(Context context){
		// Stays null if the package lookup fails, so callers must handle a null version.
		String version=null;
		PackageManager pm=context.getPackageManager();
		PackageInfo info = null;
		try {
			// Flag 0 asks for no extra package data, and only versionName is read.
			info = pm.getPackageInfo(context.getPackageName(), 0);			
			version=info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}		
		return version;
	}	
	
	/**
	 * 이웃소통에 이용되는 버전을 가져온다(마지막이 .인경우 제거)
	 * @param context
	 * @return 이웃소통 앱버전
	 */
	public static String getPostTalkAppVersion(Context context){
		String ver = getDeviceAppVersion(context);
		String postVer=ver;
		
		// A null or empty version skips trimming and is returned unchanged.
		if(ver!=null && ver.length() >0 ){
			
			// Checks the last character, so 1.0.3. becomes 1.0.3 while 1.0.3 is returned as is;
			// only one trailing dot is removed.
			String tmpVer = ver.substring(ver.length()-1, ver.length());
			
			if(tmpVer.equals(".")){
				postVer = ver.substring(0, ver.length()-1);				
			}else{
			   postVer= ver;
			}
		}
		
		return postVer;
	}
	
	/**
	 * xml 파싱
	 * @param parser
	 * @return PushResultItem
	 */
	public static PushResultItem readXML(XmlPullParser parser) {

		// Remains null until a result start tag appears, so child tags before it are ignored and a
		// document without result yields null.
		PushResultItem item = null;
        
		try {
			int eventType = parser.getEventType();

			// Walks the events from the parser's current position to the end of the document,
			// acting only on start tags.
			while (eventType != XmlPullParser.END_DOCUMENT) {
                
				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					
					String tag = parser.getName();
					
					if (tag.equals("result")) {
						// Each result tag starts a new item, so with several result elements only
						// the last one is returned, holding the fields that followed it.
						item = new PushResultItem();
					}

					if (item != null) {

						if (tag.equals("deviceId")) {
							// nextText reads the element's text and leaves the parser on its end
							// tag, which the next() call at the bottom of the loop then moves
							// past.
							item.setDeviceId(parser.nextText());
						} else if (tag.equals("deviceType")) {
							item.setDeviceType(parser.nextText());
						} else if (tag.equals("resultCd")) {
							item.setResultCd(parser.nextText());
						} else if (tag.equals("resultMsg")) {
							item.setResultMsg(parser.nextText());
						} else if (tag.equals("usedYn")) {
							item.setUsedYn(parser.nextText());
						}
					}

					break;

				case XmlPullParser.END_TAG:
					
					String endTag = parser.getName();

					if (endTag.equals("result") && item != null) {
					}

					break;

				case XmlPullParser.TEXT:
					break;
				}

				eventType = parser.next();

			}

		} catch (Exception e) {

			// A parse or I/O error ends the walk, and the item built so far is still returned,
			// possibly partly filled or null.
			e.printStackTrace();
		}

		return item;
	}	
	
    public static boolean isNetworkConnected(Context context){
    	boolean ret=false;
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo lteInfo= conn.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
        NetworkInfo mobileInfo= conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Returns true if the Wi-Fi, WiMAX or mobile network reports CONNECTED; a type the device
        // lacks gives null info and is skipped.
        if((wifiInfo!=null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) ||
        		(lteInfo!=null && lteInfo.getState() == NetworkInfo.State.CONNECTED) ||
        		(mobileInfo!=null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
        		){
        	ret=true;
        }
        return ret;
    }
    
    /**
     * 노티 바제거 
     * @param context
     * @param notiId
     */
    public static void deleteNoti(Context context,int notiId){
    	
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(222);
    }
    
    /**
     * url 로 부터 html 내용을 읽어온다.
     * @param url
     * @return url에서 읽어온 html 내용
     */
    public static String getUrl2HtmlCode(String url){
    	// Stays empty when the request fails or the response is not 200, so callers get an empty
    	// string rather than null.
    	StringBuilder htmlCode=new StringBuilder();
    	try{
    		 URL req= new URL(url);
    		 HttpURLConnection con= (HttpURLConnection)req.openConnection();
    		 if(con!=null){
    			 // Limits only the time to set up the connection, to five seconds.
    			 con.setConnectTimeout(5000);
    			 con.setUseCaches(false);
    			 if(con.getResponseCode()==HttpURLConnection.HTTP_OK){
    				 BufferedReader br=new BufferedReader(new InputStreamReader(con.getInputStream()));
    				 
    				 while(true){
    					 String line= br.readLine();
    					 if(line==null) break;
    					 // readLine strips line endings, so a newline is appended to keep lines
    					 // apart.
    					 htmlCode.append(line+"\n");
    				 }
    				 br.close();
    			 }
    			 con.disconnect();
    		 }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return htmlCode.toString();
    }
    
    /**
     * 마켓 페이지에서 앱의 버전을 가져온다.
     * @param marketUrl
     * @return 마켓에서 읽어온 버전
     */
    public static String getMarketAppVersion(String marketUrl){
    	// -1 is returned on every failure path: a URL under three characters, a page under ten
    	// characters, no version marker, or empty version text.
    	String version="-1";
    	if(marketUrl==null || marketUrl.length()<3) return version;
    	
    	String htmlCode=getUrl2HtmlCode(marketUrl);
    	
    	if(htmlCode==null || htmlCode.length()<10) return version;
    	String versionKey="softwareVersion\">";
    	int st= htmlCode.indexOf(versionKey);
    	if(st!=-1){
    		// For a page containing softwareVersion">  2.1.0  </div>, this keeps up to 100
    		// characters after the marker, the next lines cut at the first < and trim, and the
    		// result is 2.1.0.
    		htmlCode=htmlCode.substring(st+versionKey.length(),st+versionKey.length()+100);
    		
    		st=htmlCode.indexOf("<");
    		htmlCode=htmlCode.substring(0,st).trim();
    		version=htmlCode;
    	}
    	if(version.length() <1){
    		version="-1";
    	}
    	return version;
    }    
    
   /**
    * 구굴마켓 버전과 비교
    * @param dviceVersion 현재 디바이스의 버전
    * @param marketAppVersion 구글마켓버전
 * @return 현재 디바이스 버전이 높거나 같으면 true, 낮으면 false
 */
   public static boolean checkAppUpdateVersion(String dviceVersion,String marketAppVersion){
    	// Dots are removed and the rest is parsed as one integer, so 1.2.3 becomes 123 and 1.2.4
    	// becomes 124, which gives false; a non-numeric version throws NumberFormatException.
    	int deviceV=Integer.parseInt(dviceVersion.replace(".", ""));	
    	// A market version of -1 from getMarketAppVersion parses to -1, so any non-negative device
    	// number counts as up to date.
    	int marketV=Integer.parseInt(marketAppVersion.replace(".", ""));
   	    return (deviceV >= marketV)?true:false;
   }
    
   /**
    * Application의 UUID를 가져온다. UUID확인시 아래와 같이 한다.
    * UUID sampleUUID = UUID.fromString(로컬에 저장된 uuid);
    * @param context Context
    * @return appUUID UUID를 String으로 변환
    */
   public static String getAppUUID(Context context) {
	   
	   Log.d("create uuid ","create getAppUUID");
	   
	   String beforeUUID = null;
	   UUID deviceUuid = null;

	   beforeUUID = PreferencesManager.getAppUUID(context);
	   
	   // A stored UUID is reused as is, so a new one is generated only while no value is stored.
	   if(beforeUUID != null) {
		   deviceUuid = UUID.fromString(beforeUUID);
		   Log.d("create uuid ",deviceUuid.toString());
	   } else {
		   // With nothing stored, a name-based UUID comes from ANDROID_ID unless it equals the
		   // fixed string checked below; in that case the telephony device id is used, or a random
		   // UUID when that id is null.
		   final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		   try {
			   if (!"9774d56d682e549c".equals(id)) {
				   deviceUuid = UUID.nameUUIDFromBytes(id.getBytes("utf8"));
			   } else {
				   final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				   deviceUuid = (deviceId != null) ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
			   }
		   } catch (UnsupportedEncodingException e) {
			   e.printStackTrace();
		   }

		   // The current time, formatted to fourteen digits down to the second, is prefixed to
		   // that UUID and hashed again, so two generations on the same device give different
		   // UUIDs.
		   Calendar calendar = Calendar.getInstance();
		   Date today = calendar.getTime();
		   SimpleDateFormat dtFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		   String uuidKey = dtFormat.format(today);

		   try {
			   deviceUuid = UUID.nameUUIDFromBytes((uuidKey+deviceUuid.toString()).getBytes("utf8"));
			   PreferencesManager.setAppUUID(context, deviceUuid.toString());
		   } catch (UnsupportedEncodingException e) {
			   e.printStackTrace();
		   }
		   PreferencesManager.setAppUUID(context, deviceUuid.toString());
	   }
	   
      return deviceUuid.toString();
   }
    
   /**
    * gps가 연결이 되어 있는지 확인하여 연결이 되어 있지 않으면 
    * 연결 설정할 수 있는 창을 보여준다.
    * @param mContext Context
    */
   public static void checkGps(final Context mContext) {

	   // Only the GPS provider is checked, so an enabled network location provider does not
	   // suppress the dialog.
	   LocationManager mlLocationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
	   boolean mbGPSEnable = mlLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

	   //존재여부에 따른 동작
	   if(!mbGPSEnable) {
		   // The context both builds the dialog and starts the settings screen, so it must be one
		   // that can show a dialog.
		   AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		   // setCancelable(false) disables back-press dismissal, so the user has to pick one of
		   // the two buttons.
		   builder.setMessage("GPS를 사용하시겠습니까?")
		   .setCancelable(false)
		   .setPositiveButton("GPS 설정", new DialogInterface.OnClickListener() { 
			   public void onClick(DialogInterface dialog, int id) {                            
				   // Opens the system location settings; the method does not wait for or recheck
				   // the user's choice.
				   Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS); 
				   mContext.startActivity(gpsOptionsIntent);	                        
			   }
		   })
		   .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
				   dialog.cancel();	                        
			   }
		   });

		   AlertDialog alert = builder.create(); 
		   alert.show();

	   }                
   }    
}
