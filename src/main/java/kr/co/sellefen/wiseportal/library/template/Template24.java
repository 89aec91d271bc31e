/*
 * Shows template 24 by handing layout, drawing and data work to a WMInterface object created from
 * WMExecuteObject. templateInit creates that object and initialises it. displayTempalte then draws
 * into the layout's container. receiveForServiceMessage feeds service data into it, and
 * setSendDataValue takes the value to send from it. The dialFlg and location flag decide when a
 * location-related start and follow-up happen. onStop may finish the activity and always calls the
 * interface's stop hook when the interface exists.
 */
package kr.co.sellefen.wiseportal.library.template;

import android.widget.LinearLayout;

import kr.co.sellefen.wisemobile.common.WMExecuteObject;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.link.WMInterface;

public class Template24 extends BaseTemplate {

	private static final String TAG = "wisemobile [ Template24 ] class";
	
	/**
	 * Starts true and is cleared after the first templateInit with the location flag set. Later
	 * inits on the same instance then pass false to template24Init.
	 */
	private boolean dialFlg = true;
	private WMInterface mInterface;
	
	@Override
	public void displayTempalte() {
		
		LinearLayout totalLayout = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);
		
		mInterface.displayTemplate24(this, totalLayout, getBaseInstance().getSiteDir(), mClickListener, 
				getBaseInstance().isDataXmlFlg(), getBaseInstance().getDataList(), getBaseInstance().getDataModel());
	}
	
	@Override
	public void templateInit() {

		getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
		setContentView(getBaseInstance().getTotalLayout());
		getBaseInstance().setTemplateId("24");
		
		
		try {
			// The interface is a new WMExecuteObject, reached only through WMInterface methods.
			mInterface = (WMInterface) WMExecuteObject.class.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		
		// The third argument is true only when the location flag is set and dialFlg has not yet
		// been cleared.
		mInterface.template24Init(this, getBaseInstance().getXmlModel(), (getBaseInstance().isLocationFlg() && dialFlg), 
				getBaseInstance().getPhoneNumber(), getBaseInstance().getAppState(), getBaseInstance().getServiceCode(), getBaseInstance().getSocket());

		if(getBaseInstance().isLocationFlg() && dialFlg) {
			dialFlg = false;
		}
	}

	@Override
	protected void onStop() {
		WiseLog.v(TAG, "=============== Tempalte24 onStop() 호출 : " + getBaseInstance().getRequestFileName() + " // finishFlg : " + getBaseInstance().isFinishFlg());
				
		// Outside STANDALONE, with a model loaded and the finish flag set, the activity finishes
		// only when the cancel flag is also set.
		if(getBaseInstance().getXmlModel() != null && !getBaseInstance().getAppState().equals("STANDALONE") && getBaseInstance().isFinishFlg()) {
			if(getBaseInstance().getCancel()) {
				WiseLog.i(TAG, "onStop() : finish()  getBaseInstance().getCancel() " + getBaseInstance().getCancel());
				finish();
			}
			else {
				WiseLog.i(TAG, "onStop() : finish()  getBaseInstance().getCancel() " + getBaseInstance().getCancel());
			}
			
		}

		if(mInterface != null) {
			mInterface.onStopTemplate24();
		}                           
		
		super.onStop();
	}

	@Override
	protected void receiveForServiceMessage(String data) {
		//Service에서 받은 데이터를 세팅
		WiseLog.d(TAG, "receiveForServiceMessage : " + data);
		
		if(WMPCommon.isNotEmpty(data)) {
			// A value ending in ".xml" is taken as a data file name. It is parsed, and the new
			// list and model are pushed into the interface.
			if(data.endsWith(".xml")) {
				getBaseInstance().setDataFileName(data);
				getBaseInstance().dataParsing();
				mInterface.setDataList24(getBaseInstance().getDataList());
				mInterface.setDataModel24(getBaseInstance().getDataModel());
			}
			
			// Any non-empty message, XML name or not, marks the data XML as present.
			getBaseInstance().setDataXmlFlg(true);
			mInterface.setDataXmlFlg24(getBaseInstance().isDataXmlFlg());
		}
		
		// The location follow-up runs once: the flag is cleared right after the interface is
		// notified.
		if(getBaseInstance().isLocationFlg()) {
			mInterface.receiveForServiceMessage();
			getBaseInstance().setLocationFlg(false);
		}
	}

	@Override
	public void setSendDataValue() {
		// The value is reset to empty first, then replaced by the address the interface returns.
		getBaseInstance().setSendDataValue("");
		
		getBaseInstance().setSendDataValue(mInterface.findAddressTemplate24());
		WiseLog.i(TAG, "sendDataValue : " + getBaseInstance().getSendDataValue());
	}

}
