/*
 * Shows a result template fed with the accumulated send data and table result data from the shared
 * wiseInstance. Either value is replaced with "" when empty, and a blank DataXMLModel is created
 * if none is set. These all go, with the XML model and site dir, to WMCommonUtil, which builds
 * into the container with id 1. templateInit sets template id "8".
 */
package kr.co.sellefen.wiseportal.library.template;

import android.widget.LinearLayout;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;

public class Template08 extends BaseTemplate {

	@Override
	public void displayTempalte() {
		LinearLayout base_add_layout = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);
			
		String sendData = wiseInstance.getTotalSendData();
		String tableData = wiseInstance.getTableResultData();	
		
		if(WMPCommon.isEmpty(sendData)){
			sendData ="";
		}
		
		if(WMPCommon.isEmpty(tableData)){
			tableData ="";
		}
		
		if (getBaseInstance().getDataModel() == null) {
			getBaseInstance().setDataModel(new DataXMLModel());
		}
		
		WMCommonUtil.setDisplayTemplate08(baseContext, base_add_layout, getBaseInstance().getXmlModel(),getBaseInstance().getDataModel(),
				mClickListener, getBaseInstance().getSiteDir(),sendData,tableData,getBaseInstance().isDataXmlFlg(),this);
	}

	@Override
	public void templateInit() {
		getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
		setContentView(getBaseInstance().getTotalLayout());
		getBaseInstance().setTemplateId("8");

	}

}
