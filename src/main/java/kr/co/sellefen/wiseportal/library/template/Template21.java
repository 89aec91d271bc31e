/*
 * Shows a list template and turns a tapped row into the action and submit steps that the row
 * describes. displayTempalte builds the list through WMCommonUtil and attaches
 * ListViewItemClickListener. That listener reads the row's action, submit and data columns and
 * stores the current template, next template and data file in wiseInstance. It then may send a
 * packet, start the template service, place a call, open the camera or start a barcode scan. The
 * activity-hold flag in wiseInstance links these steps: once a submit branch sets it, a following
 * "move" does not run. templateInit must run before displayTempalte, because it creates the layout
 * the list goes into.
 */
package kr.co.sellefen.wiseportal.library.template;

import android.Manifest;
import android.content.pm.PackageManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.barcode.integration.IntentIntegrator;
import kr.co.sellefen.wiseportal.library.common.TransparentProgressDialog;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.parser.SiteInfoXMLModel;

public class Template21 extends BaseTemplate {

	private static final String TAG = "wisemobile [ Template21 ] class";
	
	/**
	 * Set to this activity in templateInit. The click listener uses it for the service check, and
	 * act is passed to the barcode scan.
	 */
	private Context context;
	private Activity act;
	/**
	 * One String[] per list item, taken from the XML model. The click handler reads column 5 as a
	 * DTMF value, 6 as action, 7 as submit and 8 as a data-file name.
	 */
	private ArrayList<String[]> listResult;
		
	@Override
	public void displayTempalte() {

		// The child with id 1 of the total layout holds the list. The cast requires that child to
		// be a LinearLayout.
		LinearLayout totalLayout = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);
		listResult = getBaseInstance().getXmlModel().getListItemArrayContentsList();
		
		// An empty data list is created when none exists, so the display helper gets a non-null
		// list here.
		if(getBaseInstance().getDataList() == null) {
			getBaseInstance().setDataList(new ArrayList<String>());
		}

		ListView listView = WMCommonUtil.setDisplayTemplate21(baseContext, totalLayout, getBaseInstance().getXmlModel(), getBaseInstance().getSiteDir(), 
				mClickListener, getBaseInstance().getDataList(),getBaseInstance().isDataXmlFlg());
		// Clicks come from the ListView. mClickListener is passed separately to the display helper
		// for its own views.
		listView.setOnItemClickListener(new ListViewItemClickListener());
	}
	
	@Override
	public void templateInit() {
		
		// displayTempalte reads this layout back through getTotalLayout, so this must run first.
		getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
		setContentView(getBaseInstance().getTotalLayout());
		context = this;
		act = this;
		getBaseInstance().setTemplateId("21");
	}

/*-------------------------------------------------------
 * 
 * Interface Listener
 * 
--------------------------------------------------------*/
	private class ListViewItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
	
			// With a data XML loaded, every tap reads row 0 whatever the index. Otherwise the
			// tapped row is used.
			String[] listItemArrayContents = listResult.get(0);
			
			if(!getBaseInstance().isDataXmlFlg()) {
				listItemArrayContents = listResult.get(index);
			}
			
			WiseLog.i(TAG, "list 템플릿 action 데이터 : " + listItemArrayContents[6]);
			// Only a running service goes on; otherwise it skips straight to the button flag
			// reset.
			if(WMCommonUtil.getService(context)) {
				
				String action = listItemArrayContents[6];
				String submit = listItemArrayContents[7];
				
				WiseLog.i(TAG, "action 데이터 : " + action + " submit 데이터 : " + submit);			
				
				String actionKind = action;
				String actionData = "";
				String submitTarget = "";
				String submitData = "";
			
				String nowTemplateXml = "";
				String nextTemplateXml = "";
				String dataXml = "";
				
			//if(action가 Empty가 아닐때)
				if(WMPCommon.isNotEmpty(action) && !action.startsWith("close") && !action.startsWith("empty")) {
	
					// The value must contain a backtick. "move`a.xml" gives kind "move" and data "a.xml". With
					// limit -1, "move`" still gives a second, empty field.
					String[] arrTemp = action.split("`", -1);
					actionKind = arrTemp[0];
					actionData = arrTemp[1];

					WiseLog.i(TAG, "actionKind : " + actionKind + " // actionData : " + actionData);
				}

			//if(submit가 Empty가 아닐때)
				if(WMPCommon.isNotEmpty(submit) && !submit.startsWith("empty")) {
	
					// Submit is split the same way: "server`data" gives target "server" and data
					// "data". A value without a backtick makes arrTemp[1] throw.
					String[] arrTemp = submit.split("`", -1);
					submitTarget = arrTemp[0];
					submitData = arrTemp[1];
					
					WiseLog.i(TAG, "submitTarget : " + submitTarget + " // submitData : " + submitData);
				}		
	
	//*****************************************************************************
	// Data 값
	//*****************************************************************************
				nowTemplateXml = getBaseInstance().getRequestFileName();
				if(actionKind.equals("empty")) {
					actionData = "";
				}
				
				nextTemplateXml = actionData;
				// Each "Data" in column 8 becomes the phone number; with number P, "Data.xml"
				// becomes "P.xml". This dataXml is also the data argument of the STANDALONE packet
				// below.
				dataXml = listItemArrayContents[8].replace("Data", getBaseInstance().getPhoneNumber());
			
				// These are stored before setSendDataValue and getSendDataValue are called below.
				wiseInstance.setNowTemplateXml(nowTemplateXml);
				wiseInstance.setNextTemplateXml(nextTemplateXml);
				wiseInstance.setDataXml(dataXml);
			
				WiseLog.i(TAG, "nowTemplateXml :" + nowTemplateXml + " // nextTemplateXml :" + nextTemplateXml + " // dataXml : " + dataXml);
			//set setSendDataValue() 후처리부분 설정(공통)
				setSendDataValue();
			//set getSendDataValue()
				String result = getSendDataValue();
	
				// With no send value, the tapped index is used instead. It is 0-based except in
				// IVR: the third row gives "2", or "3" in IVR.
				if(WMPCommon.isNull(result)) {
					String indexValue = String.valueOf(index);
					if(getBaseInstance().getAppState().equals("IVR")) {
						indexValue = String.valueOf(index+1);
					}
					
					if(WMPCommon.isNotEmpty(indexValue)) {
						result = indexValue;
					}
				}
				
				
				if(WMPCommon.isNotNull(result)) {
					WiseLog.i(TAG, "=================> 데이터 처리 : " + result);
					// The result is added under the service code, and the combined send data from
					// wiseInstance replaces it.
					appendData(getBaseInstance().getServiceCode(), result);
					result = wiseInstance.getTotalSendData();
				}
			
				WiseLog.i(TAG, "inputCk : " + getBaseInstance().isInputCk() + 
						" // Template ID : " + getBaseInstance().getXmlModel().getTemplateId() + " // appState : " + getBaseInstance().getAppState());
			//**************************************************************************************************	
				
			//데이터를 (dtmf / data) 서버로 전송할 경우
				if(submitTarget.equals("server")) {
	
					String packetMessage = "";
					// Records whether the data branch got as far as sending, so the progress
					// dialog is shown only after a real send.
					boolean packetSent = false;
					if(submitData.equals("data") && WMPCommon.isNotEmpty(result)) {
						
					//**************************************************************************************************	
					//입력데이터 여부 체크 후 액티비티 대기 설정
					//**************************************************************************************************	
						wiseInstance.setActivityHold(true);
						// The hold is set first, so a following "move" is skipped in this branch
						// whether or not the input check passes.
						if(getBaseInstance().isInputFlg() && getBaseInstance().isInputCk()) {
						Toast.makeText(getApplicationContext(), "값을 입력해 주십시오.", Toast.LENGTH_SHORT).show();
						}
						else {
							WiseLog.i(TAG, "보낼 데이터 값 : " + result);
							packetSent = true;
							
							// Each app state builds its packet with a different set of makePacket
							// arguments. Only STANDALONE includes the service code and dataXml.
							if(getBaseInstance().getAppState().equals("STANDALONE")) {
								packetMessage = WMCommonUtil.makePacket(getBaseInstance().getPhoneNumber(), "1", "C", "1", getBaseInstance().getServiceCode(), dataXml, result);
							}
							else if(getBaseInstance().getAppState().equals("IVR")) {			
								packetMessage = WMCommonUtil.makePacket(getBaseInstance().getPhoneNumber(), "1", "B", "2", result);
							}
							else if(getBaseInstance().getAppState().equals("AGENT")) {
								packetMessage = WMCommonUtil.makePacket(getBaseInstance().getPhoneNumber(), "1", "D", "1", result);
							}
							
							sendPacketMsg(packetMessage);
						}
					}					
					else if(submitData.equals("dtmf")) {
				
						// For DTMF, column 5 is sent. When it is empty, the 1-based row number is
						// sent instead: tapping the first row sends "1".
						result = listItemArrayContents[5];
						
						if(WMPCommon.isEmpty(result)) {
							result = String.valueOf(index+1);
						}
					
						WiseLog.w(TAG, " ==========> 서버에 보낼 DTMF 값 : " + result);
						packetMessage = WMCommonUtil.makePacket(getBaseInstance().getPhoneNumber(), "1", "B", "1", result);
						sendPacketMsg(packetMessage);
					} // dtmf 전송 END
					else if(submitData.equals("sd")) {
						
					}// submitData 종류 END
					
					// Runs only when the "data" branch above actually sent a packet.
					if(submitData.equals("data") && packetSent) {
						getBaseInstance().setProgress(TransparentProgressDialog.show(Template21.this, "", "", true, true, null));
					}					
				} // 데이터를 서버로 전송할 경우 or 로컬에 저장할 경우 END
				else if(submitTarget.equals("local")) {
					// Locally stored data only checks for missing input. If input is missing it
					// shows a toast and sets the hold, which stops a "move" below.
					if(submitData.equals("data")) {
						
						if(getBaseInstance().isInputFlg() && getBaseInstance().isInputCk()) {
							Toast.makeText(getApplicationContext(), "값을 입력해 주십시오.", Toast.LENGTH_SHORT).show();
							wiseInstance.setActivityHold(true);
						}
					}
					
				}// submitData 종류 END
			//**************************************************************************************************	
				
				//**************************************************************************************************	
				// actionKind에 따른 처리 종류 (템플릿 이동 / 전화 / 카메라 / 바코드 / 에드레스)
				//**************************************************************************************************
				if(!wiseInstance.getActivityHold() && actionKind.equals("move")) {
			    //Local Xml Filed Check *****************************************************
					boolean isFileCk = WMCommonUtil.isExistFile(actionData, WMCommonUtil.workPath(getBaseInstance().getSiteDir()));
					// A missing target XML ends the click here, before the button flag reset at
					// the end.
					if(!isFileCk) {
				       Toast.makeText(getApplicationContext(), "해당페이지가 존재하지않습니다. \n종료후 업데이트파일을 다시 받아 주세요.", Toast.LENGTH_LONG).show();
				       
				       return;
					}
					else {
			    //Local Xml Filed Data Reading***********************************************
					   SiteInfoXMLModel xmlData = getSiteInfoXmlModel(getBaseInstance().getSiteDir());
					   
					   // Without site info there is no IP or update port for the service, so the
					   // click ends without resetting the button flag.
					   if(xmlData == null) {
						   return;
					   }
	    	
						// The action is this package name plus ".TEMPLATE_SERVICE". setPackage
						// limits delivery to this app. The extras carry the next template's name
						// and the current session state.
						Intent i = new Intent(getPackageName() + ".TEMPLATE_SERVICE");
						i.setPackage(getPackageName());
						i.putExtra("PHONE_NUMBER", getBaseInstance().getPhoneNumber());
						i.putExtra("REQUEST_FILE_NAME", actionData);
						i.putExtra("APP_STATE", getBaseInstance().getAppState());
						i.putExtra("SITE_DIR", getBaseInstance().getSiteDir());
						i.putExtra("DATA_FLG", getBaseInstance().isDataXmlFlg());
						i.putExtra("DATA_FILE_NAME", getBaseInstance().getDataFileName());
						i.putExtra("SITE_IP", xmlData.getSiteIp());
						i.putExtra("SITE_UPDATE_PORT", xmlData.getSiteUpdatePort());
						WMCommonUtil.startService(getApplicationContext(), i);
							
						// The hold is released once the next template's service has been started.
						wiseInstance.setActivityHold(false);
					}
				} // action + move 종류 END
				else if(actionKind.equals("tel")) {
					
					// Calls go out only in STANDALONE. ACTION_CALL needs the CALL_PHONE
					// permission; without it the dialer opens with the number.
					if(getBaseInstance().getAppState().equals("STANDALONE")) {
						Intent goTel = new Intent(checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
								? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + actionData));
						// These extras ride on the call intent itself.
						goTel.putExtra("RETURN_FLG", false);
						goTel.putExtra("APP_STATE", "IVR");
						startActivity(goTel);
					}
					else {
						Toast.makeText(getApplicationContext(), "죄송합니다. 통화중 전화연결은 할 수 없습니다.", Toast.LENGTH_LONG).show();
					}
				} // action + tel 종류 END
				else if(actionKind.equals("camera")) {
					// Camera support is probed by loading WiseCamera by name. If the class is
					// absent, the click ends silently.
					try {
					    getClassLoader().loadClass("kr.co.sellefen.wiseportal.library.camera.WiseCamera");
					} catch (ClassNotFoundException e) {
					    return;
					}
										
					// The name is "photo_" plus a 14-digit timestamp and ".jpg". It is stored
					// first, then read back to build the output file under rootPath.
					String imageFileName = "photo_" + WMCommonUtil.currentSimpleDateFormat("yyyyMMddHHmmss") + ".jpg";
					getBaseInstance().setPhotoImgName(imageFileName);
					
					String fileName = getBaseInstance().getPhotoImgName();
					File imagePath = new File(WMCommonUtil.rootPath(), fileName);
					getBaseInstance().setImageUri(Uri.fromFile(imagePath));
					
					Intent intent = new Intent();
					intent.setAction(getPackageName() + ".CAMERA");
					intent.putExtra("OUT_PUT", getBaseInstance().getImageUri());
					// The camera result returns to onActivityResult with this request code. The
					// image URI stored above is the output target.
					startActivityForResult(intent, 65503);
				} // action + camera 종류 END
				else if(actionKind.equals("barcode")) {
					IntentIntegrator.initiateScan(act);
				} // action + barcode 종류 END
				else if(actionKind.equals("address")) {
				} // action + address 종류 END
				else if(actionKind.equals("empty")) {
					
				} // action + empty 종류 END

		} // action + 종류 체크 END
			  
		// Runs after every branch except the early returns above, and clears the button-click
		// flag.
		getBaseInstance().setButtonClickCk(false);
	}
}
	
}
