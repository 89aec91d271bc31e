package kr.co.sellefen.wiseportal.library.common;

import android.content.Context;
import android.widget.LinearLayout;

import java.io.File;

import kr.co.sellefen.wiseportal.library.parser.SiteInfoParsing;
import kr.co.sellefen.wiseportal.library.parser.SiteInfoXMLModel;

/**
 * 공통으로 사용할 수 있는 함수들을 제공한다.
 *
 */
public class WMCommon{

	private static final String TAG = "WMCommon";
	private static Context context = null;
	
	/**
	 * 설정된 컨텍스트를 반환한다.
	 */
	public static Context getContext() {
		// This is null until setContext is called.
		return context; 
	}
	/**
	 * 
	 * 강제로 사이즈를 정할 수 있는 더미 레이아웃이 필요할 때 사용한다.
	 * 
	 * @param context context
	 * @param type HEIGHT/WIDTH
	 * @param size size
	 * @return 더미 레이아웃
	 */
	public static LinearLayout getDummyLinear(Context context, String type, float size){
		// 더미용 한개 - 아무짓도 안함.
        LinearLayout dummy  = new LinearLayout(context);
        // Any other type leaves the layout without these params. The size is a layout weight along
        // one axis, not a dp length.
        if( "HEIGHT".equals(type) ){
        	dummy.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, size));
        }else if( "WIDTH".equals(type) ){
        	dummy.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, size));
        }
        return dummy;
	}
	
	
	/**
	 * 사이트 매니저 파싱 정보 가져오는 시점
	 * 
	 *
	 */
	public static SiteInfoXMLModel getSiteInfoXmlModel(Context context, String siteCode){
		if(WMPCommon.isEmpty(siteCode)){
			return null;
		}
		
		SiteInfoParsing siteInfoParsing = new SiteInfoParsing();
		String siteInfoPath = WMConst.STORAGE_PAHT + "" +  File.separator + "/wisemobile" + File.separator + siteCode + File.separator + "m_site_info.xml" ;
	
		try {
			siteInfoParsing.xmlPullParsingResponseBody(siteInfoPath);
			// This returns the first entry whose site code matches. It returns null if none
			// matches, if the code is empty, or if parsing throws.
			for(SiteInfoXMLModel tSiteInfoXMLModelTmp : siteInfoParsing.getSiteList()){
				if( siteCode.equals(tSiteInfoXMLModelTmp.getSiteCode()) ){
					return tSiteInfoXMLModelTmp;
				}
			}
		} catch (Exception e) {
			WiseLog.e(TAG, "==== parsing error = "+e.getMessage());
		}
		
		return null;
	}
	
	/**
	 * 컨텍스트 설정해주는 부분
	 * @param context 컨텍스트
	 */
	public static void setContext(Context context){
		// This must run before getSiteInfoXmlModel, because the file path there is built from the
		// PACKAGE_NAME and STORAGE_PAHT set here. A null context throws NullPointerException here.
		WMConst.PACKAGE_NAME = context.getPackageName();
		WMConst.STORAGE_PAHT = context.getApplicationInfo().dataDir;
		WiseLog.d(TAG, "PACKAGE_NAME " +WMConst.PACKAGE_NAME );
		WMCommon.context = context;
	}

}
