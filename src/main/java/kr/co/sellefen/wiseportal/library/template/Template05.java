/*
 * Shows a list template and handles a tap on one of its rows. The tap handler splits the action
 * and submit fields of the first list entry into a kind and data at the backtick. It records the
 * current template, the next template and the data XML name on the shared wiseInstance, then works
 * out a value to send, falling back to the code list or the row position. Depending on the submit
 * field, it sends a data or DTMF packet to the server, or only checks required input. Then, unless
 * the activity is held, it runs the action: starting the template service for the next page,
 * placing a call, opening the camera after a permission check, or starting a barcode scan.
 * displayTempalte reads the layout that templateInit installs, so templateInit has to run first.
 */
package kr.co.sellefen.wiseportal.library.template;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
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
import kr.co.sellefen.wiseportal.library.common.WMConst;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.parser.SiteInfoXMLModel;

public class Template05 extends BaseTemplate {

	private static final String TAG = Template05.class.getSimpleName();

	/**
	 * This activity, saved by templateInit so the inner listener can hand it to the barcode scan.
	 */
	private Activity act;
	/**
	 * Rows from the XML model's list items, filled in displayTempalte. In a row, index 5 is a DTMF
	 * key, 6 the action, 7 the submit value and 8 the data XML name.
	 */
	private ArrayList<String[]> listResult;

	/**
	 * <strong>[ListView 클릭시 처리]</strong> <li>submit이 data일 경우 결과 값을 보낸다.</li> <li>action이
	 * tel일 경우 Intent로 전화번호 연결을 시도한다.</li> <li>submit이 dtmf일 경우 DTMF 값을 보낸다.</li>
	 * 
	 */
	private class ListViewItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String[] listResultT = null;
			// Entry 0 is read whatever row was tapped; position only feeds the fallback send value
			// and the DTMF key.
			listResultT = listResult.get(0);
			
			WiseLog.i(TAG, "list 템플릿 action 데이터 : " + listResultT[6]);
			// When getService returns false, the only thing that happens is the button-click reset
			// at the end.
			if (WMCommonUtil.getService(baseContext)) {
				String action = listResultT[6];
				String submit = listResultT[7];

				String actionKind = action;
				String actionData = "";

				String submitTarget = "";
				String submitData = "";

				WiseLog.i(TAG, "action 데이터 : " + action + " submit 데이터 : " + submit);
				// Actions starting with close or empty are not split, so actionKind keeps the
				// whole text and actionData stays empty.
				if (WMPCommon.isNotEmpty(action)
						&& !action.startsWith("close")
						&& !action.startsWith("empty")) {
					// A limit of -1 keeps trailing empty fields, so "move`" gives kind "move" and
					// data "" instead of a one-element array.
					String[] tmpStr = action.split("`", -1);
					actionKind = tmpStr[0];
					actionData = tmpStr[1];
					WiseLog.i(TAG, "actionKind : " + actionKind + " // actionData : " + actionData);
				}

				if (WMPCommon.isNotEmpty(submit) && !submit.startsWith("empty")) {
					String[] tmpStr = submit.split("`", -1);
					submitTarget = tmpStr[0];
					submitData = tmpStr[1];
					WiseLog.i(TAG, "submitTarget : " + submitTarget + " // submitData : " + submitData);
				}
				String sendData = "";

				wiseInstance.setNowTemplateXml(getBaseInstance().getRequestFileName());
				if (actionKind.equals("empty")) {
					actionData = "";
				}

				wiseInstance.setNextTemplateXml(actionData);
				String dataXml = listResultT[8];				
				// Every occurrence of "Data" is replaced, so "Data.xml" becomes the phone number
				// followed by ".xml".
				dataXml = dataXml.replace("Data", getBaseInstance().getPhoneNumber());				
				wiseInstance.setDataXml(dataXml);

				WiseLog.i(TAG, "nowTemplateXml :"
						+ getBaseInstance().getRequestFileName() + " // nextTemplateXml :"
						+ actionData + " // dataXml : " + dataXml);

				// The send value is refreshed from the screen just before it is read.
				setSendDataValue();
				sendData = getSendDataValue();

				// 보낼 값이 없으면 코드 목록의 값이나 선택 위치로 대신한다.
				if (WMPCommon.isNull(sendData)) {
					String codeData;
					// Fallback order: the code list entry at this position if it is present and
					// not empty, otherwise the position itself. In IVR state it is one-based, so
					// row 0 sends "1"; in other states row 0 sends "0".
					if (getBaseInstance().getCodeDateList() != null
							&& !WMCommonUtil
									.isListDataEmpty(getBaseInstance().getCodeDateList(), position)) {
						codeData = getBaseInstance().getCodeDateList().get(position);
					} else {
						if (getBaseInstance().getAppState().equals("IVR")) {
							codeData = String.valueOf((position + 1));
						} else {
							codeData = String.valueOf(position);
						}
					}

					if (WMPCommon.isNotEmpty(codeData)) {
						sendData = codeData;
					}
				}

				if (WMPCommon.isNotNull(sendData)) {
					WiseLog.i(TAG, "=================> 데이터 처리 : " + sendData);
					// After appending, sendData becomes the whole accumulated total under the
					// service code, not just this tap's value.
					appendData(getBaseInstance().getServiceCode(), sendData);
					sendData = wiseInstance.getTotalSendData();
				}

				WiseLog.i(TAG, "inputCk : " + getBaseInstance().isInputCk()
						+ " // Template ID : "
						+ getBaseInstance().getXmlModel().getTemplateId() + " // appState : "
						+ getBaseInstance().getAppState());

				if (submitTarget.equals("server")) {
					boolean packetSent = false;
					if (submitData.equals("data") && WMPCommon.isNotEmpty(sendData)) {
						// The hold is set before the input check, so it is set whether or not the
						// packet goes out.
						wiseInstance.setActivityHold(true);
						// When input is both required and still unchecked, a toast asks for it and
						// nothing is sent.
						if (getBaseInstance().isInputFlg() && getBaseInstance().isInputCk()) {
							Toast.makeText(getApplicationContext(), "값을 입력해 주십시오.",
									Toast.LENGTH_SHORT).show();
						} else {
							WiseLog.i(TAG, "보낼 데이터 값 : " + sendData);
							packetSent = true;
							String sendPacketMsg = "";
							// The packet's shape depends on app state. STANDALONE also carries the
							// service code and data XML; IVR and AGENT carry only the send data.
							// Any other state leaves the message empty, and it is still passed on.
							if (getBaseInstance().getAppState().equals("STANDALONE")) {
								sendPacketMsg = WMCommonUtil.makePacket(getBaseInstance().getPhoneNumber(), "1", "C", "1",
											getBaseInstance().getServiceCode(), dataXml, sendData);

							} else if (getBaseInstance().getAppState().equals("IVR")) {
								sendPacketMsg = WMCommonUtil.makePacket(getBaseInstance().getPhoneNumber(), "1", "B", "2",
											  sendData);

							} else if (getBaseInstance().getAppState().equals("AGENT")) {
								sendPacketMsg = WMCommonUtil.makePacket(getBaseInstance().getPhoneNumber(), "1", "D", "1",
											  sendData);
							}
							sendPacketMsg(sendPacketMsg);
							// The total is reset after a send, so the next tap starts a new
							// accumulation.
							wiseInstance.initTotalSendData();
						}
					} else if (submitData.equals("dtmf")) {
						// The key comes from field 5. If that is empty, it comes from the code
						// list at this position, or else the one-based position, so row 2 sends
						// "3". Unlike the data fallback, this does not depend on app state.
						String dtmfKey = listResultT[5];
						if (WMPCommon.isEmpty(dtmfKey)) {
							if (getBaseInstance().getCodeDateList() != null
									&& !WMCommonUtil
											.isListDataEmpty(getBaseInstance()
													.getCodeDateList(), position)) {
								dtmfKey = getBaseInstance().getCodeDateList()
										.get(position);
							} else {
								dtmfKey = String.valueOf((position + 1));
							}
						}
						WiseLog.w(TAG, " ==========> 서버에 보낼 DTMF 값 : " + dtmfKey);
						String sendPacketMsg = WMCommonUtil.makePacket(getBaseInstance().getPhoneNumber(), "1", "B", "1",
								dtmfKey);
						sendPacketMsg(sendPacketMsg);
					}

					// Only a packet sent by the "data" branch gets a reply that closes the dialog.
					if (submitData.equals("data") && packetSent) {
						getBaseInstance().setProgress(TransparentProgressDialog.show(Template05.this, "",
								"", true, true, null));
					}
				} else if (submitTarget.equals("local")) {
					// A local submit sends nothing; it only holds the activity when required input
					// is missing.
					if (submitData.equals("data")) {
						if (getBaseInstance().isInputFlg() && getBaseInstance().isInputCk()) {
							Toast.makeText(getApplicationContext(), "값을 입력해 주십시오.",
									Toast.LENGTH_SHORT).show();
							wiseInstance.setActivityHold(true);
						}						
					}
				}

				if (!wiseInstance.getActivityHold()) {
					if (actionKind.equals("move")) {

						String nextTemplateXml = actionData;
	
						// The next page must exist as a file in the site's work path. Both early
						// returns below skip the button-click reset at the end of this method.
						boolean existFile = WMCommonUtil.isExistFile(nextTemplateXml,
								WMCommonUtil.workPath(getBaseInstance().getSiteDir()));
	
						if (!existFile) {
							Toast.makeText(
									getApplicationContext(),
									"해당페이지가 존재하지않습니다. \n종료후 업데이트파일을 다시 받아 주세요.",
									Toast.LENGTH_LONG).show();
							return;
						}
						SiteInfoXMLModel siteInfoXmlModel = getSiteInfoXmlModel(getBaseInstance().getSiteDir());
						if (siteInfoXmlModel == null) {
							return;
						}
		
						// The service intent is limited to this package. Its extras carry the
						// phone number, next template, state, site dir, data flag, data file name,
						// and the site IP and update port.
						Intent intent = new Intent(getPackageName() + ".TEMPLATE_SERVICE");
						intent.setPackage(getPackageName());
						intent.putExtra("PHONE_NUMBER", getBaseInstance().getPhoneNumber());
						intent.putExtra("REQUEST_FILE_NAME", nextTemplateXml);
						intent.putExtra("APP_STATE", getBaseInstance().getAppState());
						intent.putExtra("SITE_DIR", getBaseInstance().getSiteDir());
						intent.putExtra("DATA_FLG", getBaseInstance().isDataXmlFlg());
						intent.putExtra("DATA_FILE_NAME", getBaseInstance().getDataFileName());
	
						intent.putExtra("SITE_IP", siteInfoXmlModel.getSiteIp());
						intent.putExtra("SITE_UPDATE_PORT",
								siteInfoXmlModel.getSiteUpdatePort());
	
						WMCommonUtil.startService(getApplicationContext(), intent);
						wiseInstance.setActivityHold(false);
					} else if (actionKind.equals("tel")) {
						// Calls are placed only in STANDALONE state; any other state shows a
						// refusal toast.
						if (getBaseInstance().getAppState().equals("STANDALONE")) {
							String nextTemplateXml =  actionData;
							
							// With CALL_PHONE granted, ACTION_CALL dials at once; without it,
							// ACTION_DIAL opens the dialer with the number filled in.
							String callAction = checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
									? Intent.ACTION_CALL : Intent.ACTION_DIAL;
							Intent intentP = new Intent(callAction,
									Uri.parse("tel:" + nextTemplateXml));
							intentP.putExtra("RETURN_FLG", false);
							intentP.putExtra("APP_STATE", "IVR");
							startActivity(intentP);
						} else {
							Toast.makeText(getApplicationContext(),
									"죄송합니다. 통화중 전화연결은 할 수 없습니다.",
									Toast.LENGTH_LONG).show();
						}
					} else if (actionKind.equals("camera")) {
						setCheckDeviceVersion();
						
					} else if (actionKind.equals("barcode")) {
						IntentIntegrator.initiateScan(act);
					}
				}
			}
			// Reached on every path except the two early returns in the move branch.
			getBaseInstance().setButtonClickCk(false);
		}

	}

	@Override
	public void displayTempalte() {
		// The container with id 1 inside the layout that templateInit installed.
		LinearLayout base_add_layout = (LinearLayout) getBaseInstance().getTotalLayout()
				.findViewById(1);
		listResult = getBaseInstance().getXmlModel().getListItemArrayContentsList();
		if (getBaseInstance().getDataList() == null) {
			getBaseInstance().setDataList(new ArrayList<String>());
		}

		ListView template05 = WMCommonUtil.setDisplayTemplate05(baseContext,
				base_add_layout, getBaseInstance().getXmlModel(), getBaseInstance().getSiteDir(), mClickListener, 
				getBaseInstance().getDataList(), getBaseInstance().isDataXmlFlg());
		template05.setScrollbarFadingEnabled(false);
		template05.setOnItemClickListener(new ListViewItemClickListener());
	}

	@Override
	public void templateInit() {
		getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
		setContentView(getBaseInstance().getTotalLayout());
		getBaseInstance().setTemplateId("5");

		act = this;
	}
	
	/**
	 * If CAMERA is not granted, it is requested with code 1, and the camera opens later from
	 * onRequestPermissionsResult; otherwise it opens at once.
	 */
	private void setCheckDeviceVersion(){
		if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
		    // Permission is not granted
			requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
		
		}else{
			callCamera();
		}
	}

	private void callCamera() {
		// The file name has the form photo_ followed by a 14-digit yyyyMMddHHmmss timestamp and
		// .jpg. It is kept on the base instance together with its Uri under the wisemobile storage
		// folder.
		getBaseInstance().setPhotoImgName("photo_" + WMCommonUtil.currentSimpleDateFormat("yyyyMMddHHmmss") + ".jpg");
		getBaseInstance().setImageUri(Uri.fromFile(new File(String.format("%s%s/", WMConst.STORAGE_PAHT,
				"/wisemobile"), getBaseInstance().getPhotoImgName())));			
		Intent camera = new Intent();
		camera.setAction(getPackageName() + ".CAMERA");
		camera.putExtra("OUT_PUT", getBaseInstance().getImageUri());	
		startActivityForResult(camera, 65503);		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		Log.e("123","requestCode "+requestCode);
	    switch (requestCode) {	        
	        case 1: {

	            if (grantResults.length != 0) {
	                // After the loop, permissionCheck holds the result of the last entry in
	                // grantResults only.
	                boolean permissionCheck = false;
	                for (int i=0;i<grantResults.length;i++){
	                	Log.e("123","permissions "+permissions[i]);
		                permissionCheck = grantResults[i] == PackageManager.PERMISSION_GRANTED;	                	
	
	                }
	                if(!permissionCheck){	                	
                		getBaseInstance().setCloseSmartARs();
                		
	                }else{
	                	callCamera();                	
	                }
	            }else{
                	// An empty result array, as Android returns when the request is interrupted,
                	// is treated like a denial.
                	getBaseInstance().setCloseSmartARs();
	            	
	            }
	            return;
	        }
	    }
	}

}
