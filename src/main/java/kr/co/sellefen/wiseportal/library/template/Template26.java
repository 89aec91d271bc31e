package kr.co.sellefen.wiseportal.library.template;

import android.widget.LinearLayout;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;

/**
 * Template 26: tables (from the template or its data XML) above the buttons, drawn by
 * WMCommonUtil.setDisplayTemplate26.
 */
public class Template26 extends BaseTemplate {

	@Override
	public void templateInit() {
		getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
		setContentView(getBaseInstance().getTotalLayout());
		getBaseInstance().setTemplateId("26");
	}

	@Override
	public void displayTempalte() {
		LinearLayout mContainer = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);
		WMCommonUtil.setDisplayTemplate26(baseContext, mContainer, getBaseInstance().getXmlModel(), getBaseInstance().getDataModel(),
				getBaseInstance().getSiteDir(), mClickListener, getBaseInstance().isDataXmlFlg());
	}
}
