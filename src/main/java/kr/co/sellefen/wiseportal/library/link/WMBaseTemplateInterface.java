/*
 * Declares what a template screen exposes to the portal library: get/set pairs for its layouts,
 * WebView, preferences, parsed template, data and site models and many status flags, plus device
 * actions, socket messaging and callbacks named after Android Activity and View events. Only
 * signatures are fixed here, so stored state, call order and what each getter returns are left to
 * the implementing class.
 */
package kr.co.sellefen.wiseportal.library.link;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import java.net.Socket;
import java.util.ArrayList;

import kr.co.sellefen.wiseportal.library.common.TransparentProgressDialog;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.SiteInfoXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

public interface WMBaseTemplateInterface {

	/**
	 * Layout and WebView accessors pass Android view objects directly; the interface defines no
	 * separate model of the screen structure.
	 */
	DefalutTemplateLayout getTotalLayout();
	void setTotalLayout(DefalutTemplateLayout layout);
	
	LinearLayout getTopLayout();
	void setTopLayout(LinearLayout layout);
	
	LinearLayout getCenterLayout();
	void setCenterLayout(LinearLayout layout);
	
	WebView getWeb();
	void setWeb(WebView web);
	
	void setPrefs(SharedPreferences prefs);
	SharedPreferences getPrefs();
	
	void setXmlModel(TemplateXMLModel xmlModel);
	TemplateXMLModel getXmlModel();
	
	void setTemplateId(String templateId);
	String getTemplateId();
	
	boolean isInputFlg();
	void setInputFlg(boolean inputFlg);
	
	void setDataList(ArrayList<String> dataList);
	ArrayList<String> getDataList();
	
	void setDataModel(DataXMLModel dataModel);
	DataXMLModel getDataModel();
	
	void setServiceCode(String serviceCode);
	String getServiceCode();
	
	void setProgress(TransparentProgressDialog progress);
	TransparentProgressDialog getProgress();
	
	void setDataFileName(String dataFileName);
	String getDataFileName();
	
	boolean isInputMinCk();
	void setInputMinCk(boolean inputMinCk);
	
	boolean isInputCk();
	void setInputCk(boolean inputCk);
	
	String getSiteDir();
	void setSiteDir(String siteDir);
	
	void setBackCk(boolean backCk);
	
	boolean isBackCk();
	
	void setPhotoImgPath(String imgName);
	
	String getPhotoImgPath();
	
	/**
	 * goCamera, goMap and goBarcode take no arguments and return nothing, so any outcome they
	 * produce can only reach callers through other members or side effects.
	 */
	void goCamera();
	
	void goMap();
	
	void goBarcode();
	
	void setEncDataCk(boolean encDataCk);
	
	boolean isEncDataCk();
	
	boolean isButtonClickCk();
	
	void setButtonClickCk(boolean buttonClickCk);
	
	void setSendDataValue(String sendDataValue);
	
	String getSendDataValue();
	
	Button getTemplateButton();
	
	void setSocket(Socket socket);
	
	Socket getSocket();
	
	void setPhotoImgName(String imgName);
	
	String getPhotoImgName();
	
	void appendData(final String uri, final String currentAppendQuery);
	
	boolean isLocationFlg();
	
	void setLocationFlg(boolean locationFlg);
	
	String getResultActValue();
	
	void setResultActValue(String value);
	
	/**
	 * sendPacketMsg returns nothing and declares no checked exception, so this signature gives a
	 * failed send no way to be reported to the caller.
	 */
	void sendPacketMsg(String msg);
	
	String getPhoneNumber();

	
	void setPhoneNumber(String phoneNumber);

	
	void setVideoThumbnail(String videoThumbnail);

	
	String getVideoThumbnail();

	
	boolean isDataXmlFlg();

	
	void setDataXmlFlg(boolean dataXmlFlg);

	
	void setImageUri(Uri contentUri);

	
	Uri getImageUri();

	
	ArrayList<String> getCodeDateList();

	
	void setCodeDateList(ArrayList<String> codeDateList);
	
	void setRequestFileName(String requestFileName);
	
	String getRequestFileName();
	
	/**
	 * Unlike the other getters this one takes an argument: the site code selects which
	 * SiteInfoXMLModel, the type SiteInfoParsing builds per site, is returned.
	 */
	SiteInfoXMLModel getSiteInfoXmlModel(String site_code);
	
	void setFinishFlg(boolean finishFlg);
	boolean isFinishFlg();
	
	void setAppState(String appState);
	String getAppState();
	
	
	/**
	 * onCreate is the only member through which the interface passes a Context and an
	 * OnApplyDataListener.
	 */
	void onCreate(Context context, OnApplyDataListener listener);
	
	/**
	 * These signatures match Activity and View callbacks of the same names, including the boolean
	 * results of onTouch, onOptionsItemSelected and onKeyDown that report whether the event was
	 * consumed.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);
	boolean onTouch(View v, MotionEvent event);
	
	boolean onOptionsItemSelected(MenuItem item);
	void onStop();
	void onDestroy();
	void onPause();
	void onResume();
	
	boolean onKeyDown(int keyCode, KeyEvent event);
	
	boolean checkGpsService();
	boolean dataParsing();
	void setCloseSmartARs();
	void onClick(View v);
	
	boolean getCancel();
}
