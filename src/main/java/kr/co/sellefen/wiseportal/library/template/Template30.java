package kr.co.sellefen.wiseportal.library.template;

import android.widget.LinearLayout;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;

/**
 * Template 30: result tables (from the template, its data XML or the accumulated send data) above
 * the buttons, drawn by WMCommonUtil.setDisplayTemplate30.
 */
public class Template30 extends BaseTemplate {

	@Override
	public void templateInit() {
		getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
		setContentView(getBaseInstance().getTotalLayout());
		getBaseInstance().setTemplateId("30");
	}

	@Override
	public void displayTempalte() {
		LinearLayout mContainer = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);
		String sendData = wiseInstance.getTotalSendData();
		String tableData = wiseInstance.getTableResultData();
		// Null or empty values become "" so the display helper always gets non-null strings.
		if (WMPCommon.isEmpty(sendData)) {
			sendData = "";
		}
		if (WMPCommon.isEmpty(tableData)) {
			tableData = "";
		}
		// The display helper is always handed a non-null data model.
		if (getBaseInstance().getDataModel() == null) {
			getBaseInstance().setDataModel(new DataXMLModel());
		}
		WMCommonUtil.setDisplayTemplate30(baseContext, mContainer, getBaseInstance().getXmlModel(), getBaseInstance().getDataModel(),
				mClickListener, getBaseInstance().getSiteDir(), sendData, tableData, getBaseInstance().isDataXmlFlg(), this);
	}
}
