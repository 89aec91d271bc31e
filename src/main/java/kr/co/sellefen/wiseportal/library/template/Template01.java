/*
 * Renders template 1 as a scrolling column placed in the container with view id 1. When the data
 * model has cells it shows one row per cell; when it has none it shows buttons from the template
 * model. Before a list is drawn, each row's image is checked under the site directory. Any missing
 * names go to DownLoadFileTask jobs, and drawing waits until onSuccess has counted every job back.
 * Tapping a row sends its stored packet through sendPacketMsg. templateInit must run first so the
 * data model exists and the data-change listener is registered.
 */
package kr.co.sellefen.wiseportal.library.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import kr.co.sellefen.wisemobile.common.BaseTemplateExecute;
import kr.co.sellefen.wisemobile.common.DownLoadFileTask;
import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wisemobile.common.WiseMobileSocket;
import kr.co.sellefen.wiseportal.library.ConnectErrorActivity;
import kr.co.sellefen.wiseportal.library.common.DisplayUtil;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.link.OnDownLoadListener;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.SiteInfoXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

public class Template01 extends BaseTemplate implements DownLoadFileTaskDataXML.ChangeDataListener,OnDownLoadListener {
	private final static String TAG = "Template01";
	// 다운로드 작업 분할 수
	private static final int CREATE_THREAD_COUNT = 10;
	/**
	 * Number of DownLoadFileTask jobs started and not yet reported by onSuccess; the list is
	 * redrawn only when it falls back to zero.
	 */
	private int mDownLoadCnt = 0;
	
	/**
	 * These three fields are refreshed from the base instance at the start of each displayTempalte
	 * call.
	 */
	TemplateXMLModel xmlModel;
	DataXMLModel dataModel;
	String siteDir ;

	@Override
	public void displayTempalte() {

		// Container with view id 1 that receives the finished scroll view at the end of the
		// method.
		LinearLayout totalLayout = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);
		xmlModel = getBaseInstance().getXmlModel();
		
		siteDir = getBaseInstance().getSiteDir();
		ScrollView sv_layout = null;
		dataModel = getBaseInstance().getDataModel();

		ArrayList<String> dataCellList = new ArrayList<String>();
		// Each cell is one ';'-separated record: image name, three texts for tv_1 to tv_3, then
		// the packet sent when the row is tapped.
		dataCellList.addAll(dataModel.getDataList());
		boolean bListContent = false;
		// Any cell switches to list mode; an empty data list falls back to the buttons described
		// by the template model.
		if ( dataCellList.size() > 0) {
			bListContent = true;
			// 목록인 경우 처리
		} else {
			bListContent = false;
		}
		
		if ( bListContent ) {
			ArrayList<String> dataCodeList = new ArrayList<String>();
			dataCodeList.addAll(dataModel.getCodeDataList());
			if ( dataCodeList.size() > 0 ) {
				for( int i = 0; i < dataCodeList.size() ; i++ ){
					Log.e("123","dataCodeList.get(i) "+dataCodeList.get(i)); 
				}
			}
			if( dataCellList.size() > 0 ){
				for( int i = 0; i < dataCellList.size() ; i++ ){
					Log.e("123","dataCellList.get(i) "+dataCellList.get(i)); 
				}
			}
			
			String imgPath = "";
			
			ArrayList<String> dataUrlList = new ArrayList<String>();
			
			Log.e("123","1111111"); 
			if( dataCellList.size() > 0 ){
				// Only field 0, the image name, matters here; it is resolved under siteDir and
				// queued for download if no file exists at that path.
				for (int j = 0; j < dataCellList.size(); j++) {
					String[] dataCellArray = null;
					dataCellArray = dataCellList.get(j).split(";");
					Log.e("123","1111111"+dataCellArray[0]); 
					imgPath = WMCommonUtil.resourcePath(siteDir,	dataCellArray[0]);
					File file = new File(imgPath);
					
					// 파일이 없으면 다시 요청 file
					if (!file.exists()) {
						dataUrlList.add(dataCellArray[0]);
						WiseLog.i(TAG, "[" + dataCellArray[0] + "] 파일 없음 파일 요청");
					}
				}
			}
			
			
			// 중복 제거
			HashSet hs = new HashSet(dataUrlList);
			// The HashSet drops repeated names so each image is requested once; its iteration
			// order, not the cell order, decides which job gets which name.
			ArrayList<String> uniqueDataUrlList = new ArrayList<String>(hs);
			
			String phoneNumber = getBaseInstance().getPhoneNumber();
			// Site IP and update port for the download jobs come from the site info of the same
			// site directory.
			SiteInfoXMLModel siteInfoXmlModel = getSiteInfoXmlModel(getBaseInstance().getSiteDir());
			
			// 다운로드할 파일이 있느냐 없느냐 확인.
			if (uniqueDataUrlList.size() > 0 ) {
				
				//data파일이 없다면 다운로드 진행
				BaseTemplateExecute.showDialog();
				
				WiseLog.d(TAG, "===== DATA_XML 없는 이미지 개수 : "+uniqueDataUrlList.size());
				
				// With ten or more names, the list is cut into CREATE_THREAD_COUNT jobs of size/10
				// names each, and the size%10 leftovers are taken from the tail. Example with 23
				// names: otherCnt is 3 and each job takes 2 names from the front. The first inner
				// steps also take indices 22, 21 and 20. So job 0 gets 4 names, job 1 gets 3, and
				// the other eight get 2.
				int otherCnt = uniqueDataUrlList.size()%CREATE_THREAD_COUNT;
				
				if (uniqueDataUrlList.size()/CREATE_THREAD_COUNT > 0) {
					// aa walks the front of the list and stops at 10*(size/10), so it never
					// reaches the tail indices used for leftovers.
					int aa = 0;
					for (int ii = 0 ; ii < CREATE_THREAD_COUNT; ii++) {
						
						ArrayList<String> dataUrlSubList = new ArrayList<String>();
						
						if (uniqueDataUrlList.size()/CREATE_THREAD_COUNT > 0) {
							for (int jj=0; jj < uniqueDataUrlList.size()/CREATE_THREAD_COUNT; jj++) {
								WiseLog.e(TAG, "dd2 " + uniqueDataUrlList.get(uniqueDataUrlList.size()/CREATE_THREAD_COUNT*CREATE_THREAD_COUNT+otherCnt-1));
								dataUrlSubList.add(uniqueDataUrlList.get(aa++));
								if (otherCnt != 0) {
									WiseLog.d(TAG, "otherCnt = " +(uniqueDataUrlList.size()/CREATE_THREAD_COUNT*CREATE_THREAD_COUNT+otherCnt));
									WiseLog.e(TAG, "dd " + uniqueDataUrlList.get(uniqueDataUrlList.size()/CREATE_THREAD_COUNT*CREATE_THREAD_COUNT+otherCnt-1));
									dataUrlSubList.add(uniqueDataUrlList.get(uniqueDataUrlList.size()/CREATE_THREAD_COUNT*CREATE_THREAD_COUNT+otherCnt-1));
									otherCnt -= 1;
								}
							}
						}
						
						// Each job reports back to this object's onSuccess, and mDownLoadCnt
						// counts it so the redraw waits for all jobs.
						DownLoadFileTask task = new DownLoadFileTask(this,
								this, phoneNumber, siteInfoXmlModel.getSiteIp(),
								siteInfoXmlModel.getSiteUpdatePort(), siteDir,
								dataUrlSubList, "1");//request
						task.executor();
						mDownLoadCnt++;
					}
					
				} else {
					// With fewer than ten names there is one job per name; for example, 3 missing
					// images start 3 jobs.
					for (int ii = 0; ii < uniqueDataUrlList.size(); ii++) {
						ArrayList<String> dataUrlSubList = new ArrayList<String>();
						dataUrlSubList.add(uniqueDataUrlList.get(ii));
						WiseLog.e(TAG, "ss " + uniqueDataUrlList.get(ii));
						DownLoadFileTask task = new DownLoadFileTask(this,
								this, phoneNumber, siteInfoXmlModel.getSiteIp(),
								siteInfoXmlModel.getSiteUpdatePort(), siteDir,
								dataUrlSubList, "1");//request
						task.executor();
						mDownLoadCnt++;
					}
				}
				// Nothing is drawn now; the dialog stays open until the last job's onSuccess calls
				// displayTempalte again, which re-checks the files.
				return;
			} else {
				// 이미지 존재 하는 경우
				// 1. 데이터 넣기
				int listContentCnt = dataCellList.size();
				
				// 그림그리기
				LinearLayout totalLayout_listcontent = new LinearLayout(baseContext);
				LinearLayout.LayoutParams params_layout_listcontent = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 0);
				// 전체 weight값 주기
				totalLayout_listcontent.setLayoutParams(params_layout_listcontent);
				// 전체 세로 정렬
				totalLayout_listcontent.setOrientation(LinearLayout.VERTICAL);
				// 전체 중앙 정렬
				totalLayout_listcontent.setGravity(Gravity.CENTER_HORIZONTAL);

				LinearLayout ll_listcontent = null;
				// Each row is inflated from list_item at 293x83 dip. Only the first row gets a 60
				// dip top margin, and every row has 13 dip below it.
				for (int i = 0; i < listContentCnt; i++) {
					ll_listcontent = (LinearLayout) ((LayoutInflater) baseContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
							WMPCommon.getResourseIdByName(baseContext.getApplicationContext()
				    			    .getPackageName(),"layout", "list_item"), null);
					// layout
					ViewGroup.MarginLayoutParams params_listcontent = (ViewGroup.MarginLayoutParams) new ViewGroup.MarginLayoutParams(
							new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(baseContext, 293),
									DisplayUtil.dipToPixel(baseContext, 83), 0));

					int margin_bottom_listcontent = 13;
					int margin_top_listcontent = 0;
					if (0 == i) {
						margin_top_listcontent = 60;
					}					
					// 가운데 리스트 마진 값 설정
					params_listcontent.setMargins(DisplayUtil.dipToPixel(baseContext, 0),
							DisplayUtil.dipToPixel(baseContext, margin_top_listcontent),
							DisplayUtil.dipToPixel(baseContext, 0),
							DisplayUtil.dipToPixel(baseContext, margin_bottom_listcontent));

					ll_listcontent.setLayoutParams(new LinearLayout.LayoutParams(
							params_listcontent));
					

	    			// BackgroundOnImage
					String[] dataCellArray = dataCellList.get(i).split(";");
					String backgroundOnImage = dataCellArray[0];
	    			String backgroundOnImage_code = "";

	    			// code값이 있을 경우
	    			if ( WMCommonUtil.isNotEmpty(backgroundOnImage_code ) && 
	    					WMCommonUtil.isNotEmpty(backgroundOnImage) ) {
	    				WMCommonUtil.setBackground(ll_listcontent, WMCommonUtil.changeDrawable(WMCommonUtil.setUserImg(siteDir, 
	    	    				baseContext.getContentResolver(), 
	    	    				backgroundOnImage_code, baseContext.getResources()), 
	    						WMCommonUtil.setUserImg(siteDir, 
	    	    				baseContext.getContentResolver(), 
	    	    				backgroundOnImage, baseContext.getResources())));
	    			// code 값이 없을 경우
	    			} else if(WMCommonUtil.isNotEmpty(backgroundOnImage)) {
	    				Drawable oriDrawable = WMCommonUtil.setUserImg(siteDir, 
	    	    				baseContext.getContentResolver(), 
	    	    				backgroundOnImage, baseContext.getResources());
	    				
	    				// The filter multiplies each pixel by an opaque gray, producing a darker
	    				// copy of the image as the first drawable given to changeDrawable.
	    				int New_Idle = 0xFF959595;
	    				oriDrawable.setColorFilter(New_Idle, PorterDuff.Mode.MULTIPLY);

	    				WMCommonUtil.setBackground(ll_listcontent, WMCommonUtil.changeDrawable(oriDrawable, 
	    	    				WMCommonUtil.setUserImg(siteDir, 
	    	    				baseContext.getContentResolver(), 
	    	    				backgroundOnImage, baseContext.getResources())));
	    			}
	    			
					// Text View Setting
					TextView tv = (TextView) ll_listcontent.findViewById(WMPCommon.getResourseIdByName(baseContext.getApplicationContext()
		    			    .getPackageName(),"id", "tv_1"));
					// The -1 limit keeps trailing empty fields, so a record such as "img;a;;;"
					// still yields five fields with empty texts and tag. A record with fewer than
					// five fields throws ArrayIndexOutOfBoundsException.
					String text = dataCellList.get(i).split(";", -1)[1];
					tv.setText(text);
					
					tv = (TextView) ll_listcontent.findViewById(WMPCommon.getResourseIdByName(baseContext.getApplicationContext()
		    			    .getPackageName(),"id", "tv_2"));
					text = dataCellList.get(i).split(";", -1)[2];
					tv.setText(text);
					
					tv = (TextView) ll_listcontent.findViewById(WMPCommon.getResourseIdByName(baseContext.getApplicationContext()
		    			    .getPackageName(),"id", "tv_3"));
					text = dataCellList.get(i).split(";", -1)[3];
					tv.setText(text);
	    			
	    			// The fifth field becomes the row's tag, which the click listener reads back
	    			// as the packet body.
	    			ll_listcontent.setTag(dataCellList.get(i).split(";", -1)[4]);
					// 리스트 추가
					totalLayout_listcontent.addView(ll_listcontent);
					
					ll_listcontent
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									WiseLog.e(TAG, "packetStr= " + v.getTag().toString());
									// This dialog is closed in sendPacketMsg only when sending
									// throws.
									BaseTemplateExecute.showDialog();
									
									// Pipes in the tag become '#' before makePacket wraps the text
									// with the phone info and the fixed codes shown.
									String packetStr = v.getTag().toString().replaceAll("\\|", "#");
									packetStr = WMCommonUtil.makePacket(WMCommonUtil.getPhoneInfo(getApplicationContext()), 
								    		"1",
						            		"B",
						                	"2", packetStr);
									WiseLog.e(TAG, "packetStr replace=" + packetStr);
									sendPacketMsg(packetStr);
								}
							});
				}
				// 스크롤 뷰
				sv_layout = (ScrollView) ((LayoutInflater) baseContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(WMCommonUtil.getResourseIdByName(baseContext.getPackageName(), "layout", "activity_scrollview"), null);
				// Scrollbars stay visible, and -1 is MATCH_PARENT for both width and height.
				sv_layout.setScrollbarFadingEnabled(false);
				sv_layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 0));
				// 스크롤 뷰에 레이아웃 삽입
				sv_layout.addView(totalLayout_listcontent);
			}

		} else {
			Log.e("123","222222"); 
			// 목록이 아닌 경우 처리
			// MainButton수
			int buttonCnt = xmlModel.getButtonCount();

			LinearLayout totalLayout_button = new LinearLayout(baseContext);
			LinearLayout.LayoutParams params_layout_button = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 0);
			// 전체 weight값 주기
			totalLayout_button.setLayoutParams(params_layout_button);
			// 전체 세로 정렬
			totalLayout_button.setOrientation(LinearLayout.VERTICAL);
			// 전체 중앙 정렬
			totalLayout_button.setGravity(Gravity.CENTER_HORIZONTAL);

			Button btn = null;
			for (int i = 0; i < buttonCnt; i++) {
				// Button height is 83 dip when the template addons contain "bigbutton" in any
				// letter case, otherwise 53 dip; width is always 293 dip.
				btn = new Button(baseContext);
				// layout
				ViewGroup.MarginLayoutParams params_btn = (ViewGroup.MarginLayoutParams) new ViewGroup.MarginLayoutParams(
						new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(baseContext, 293),
								xmlModel.getAddons().toLowerCase().contains("bigbutton") ? DisplayUtil.dipToPixel(baseContext, 83) : DisplayUtil.dipToPixel(baseContext, 53), 0));

				int margin_bottom = 13;
				int margin_top = 0;
				// Only the first button gets a top margin, 20 dip, which is smaller than the 60
				// dip used for the first list row.
				if (0 == i) {
					margin_top = 20;
				}
				// 가운데 리스트 마진 값 설정
				params_btn.setMargins(DisplayUtil.dipToPixel(baseContext, 0),
						DisplayUtil.dipToPixel(baseContext, margin_top),
						DisplayUtil.dipToPixel(baseContext, 0),
						DisplayUtil.dipToPixel(baseContext, margin_bottom));

				btn.setLayoutParams(new LinearLayout.LayoutParams(
						params_btn));
				
				String on = "";
				String off = "";
				on = xmlModel.getButtonOnImge(i);
				off = xmlModel.getButtonOffImge(i);

    			// With both images set, on and off form the pair. With only off, a gray-darkened
    			// copy of off is paired with off itself. With neither, the button keeps its
    			// default background.
    			if( WMCommonUtil.isNotEmpty(on) && WMCommonUtil.isNotEmpty(off) ){
    				WMCommonUtil.setBackground(btn, WMCommonUtil.changeDrawable(WMCommonUtil.setUserImg(siteDir, 
    						baseContext.getContentResolver(), 
    						on, baseContext.getResources()), 
    						WMCommonUtil.setUserImg(siteDir, 
    							baseContext.getContentResolver(), 
    							off, baseContext.getResources())));
    			} else if( WMCommonUtil.isNotEmpty(off) ){
    				Drawable oriDrawable = WMCommonUtil.setUserImg(siteDir, 
    						baseContext.getContentResolver(), 
    						off, baseContext.getResources());
    				
    				int New_Idle = 0xFF959595;
    				oriDrawable.setColorFilter(New_Idle, PorterDuff.Mode.MULTIPLY);

    				WMCommonUtil.setBackground(btn, WMCommonUtil.changeDrawable(oriDrawable, 
    					WMCommonUtil.setUserImg(siteDir, 
    	    				baseContext.getContentResolver(), 
    	    				off, baseContext.getResources())));
    			}
    				
				
				// The id is the loop index, 0 to buttonCnt-1, and the tag holds the button's
				// action text from the template model.
				btn.setId(i);
				// View for Receiving links
				btn.setTag(xmlModel.getButtonAction(i));
				btn.setText(xmlModel.getButtonText(i));

				btn.setTextColor(WMCommonUtil.convertColorResource(xmlModel
						.getButtonTextColor(i)));
				
				// A non-empty text size must be a decimal integer string, or Integer.parseInt
				// throws NumberFormatException; an empty value keeps the default size.
				if ( WMCommonUtil.isNotEmpty(xmlModel.getButtonTextSize(i)) ) {
					btn.setTextSize(Integer.parseInt(xmlModel
							.getButtonTextSize(i)));
				}

				totalLayout_button.addView(btn);
			}
			// 스크롤 뷰
			sv_layout = (ScrollView) ((LayoutInflater) baseContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(WMCommonUtil.getResourseIdByName(baseContext.getPackageName(), "layout", "activity_scrollview"), null);
			sv_layout.setScrollbarFadingEnabled(false);
			sv_layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 0));
			// 스크롤 뷰에 레이아웃 삽입
			sv_layout.addView(totalLayout_button);

		}

		totalLayout.addView(sv_layout);
		WMCommonUtil.setOnclickListener(totalLayout, mClickListener);

	}
	
	/**
	 * Called through the listener registered in templateInit; it redraws from the current data
	 * model and then closes the progress dialog.
	 */
	@Override
	public void onChangeData() {
		WiseLog.e(TAG, "onChangeData()onChangeData()onChangeData()");
		displayTempalte();
		BaseTemplateExecute.dismissDialog();
		
	}
	
	/**
	 * An empty DataXMLModel is installed when none exists, so displayTempalte can read its lists.
	 * The layout becomes the content view before template id "1" and the static data-change
	 * listener are set.
	 */
	@Override
	public void templateInit() {

		if ( getBaseInstance().getDataModel() == null ) {
			getBaseInstance().setDataModel(new DataXMLModel()) ;
		}
		getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
		setContentView(getBaseInstance().getTotalLayout());
		
		getBaseInstance().setTemplateId("1");	
		
		//GetSetData xml Parser
		DownLoadFileTaskDataXML.setOnChangeDataListener(this);
		
	}
	
	/**
	 * A new WiseMobileSocket checks the shared socket held by BaseTemplateExecute.wiseInstance. If
	 * the check fails, ConnectErrorActivity starts with NEW_TASK and CLEAR_TOP and nothing is
	 * sent.
	 */
	@Override
	public void sendPacketMsg(String packetStr) {
		WiseMobileSocket mWiseMobileSocket = new WiseMobileSocket();
		boolean bSocketValid = mWiseMobileSocket
				.WVsock(BaseTemplateExecute.wiseInstance
						.getWiseSocket());

		if (!bSocketValid) {
			Intent connectErrorIntent = new Intent(getApplicationContext(),
					ConnectErrorActivity.class);
			connectErrorIntent
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			connectErrorIntent
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(connectErrorIntent);
		} else {
			try {
				WiseLog.e(TAG, "sendPacketMsg " + packetStr);
				mWiseMobileSocket.TCP_Send(getApplicationContext(),
						packetStr);
			} catch (Exception e) {
				// Send errors are printed and the dialog shown by the tap is closed here.
				e.printStackTrace();
				BaseTemplateExecute.dismissDialog();
			}
		}
	}

	/**
	 * Each finished job decrements the counter, and only the call that brings it to zero redraws
	 * and closes the dialog; cnt and requestTimes are not read.
	 */
	@Override
	public void onSuccess(int cnt, int requestTimes) {
		mDownLoadCnt--;
		WiseLog.d(TAG, "====== downLoad count = " + mDownLoadCnt);
		if (mDownLoadCnt == 0) {
			displayTempalte();				
			BaseTemplateExecute.dismissDialog();
		}
		
	}

	@Override
	public void onFail(int cnt, int resultCode) {
		
		
	}
}
