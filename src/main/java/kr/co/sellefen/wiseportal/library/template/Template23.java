package kr.co.sellefen.wiseportal.library.template;

import android.widget.LinearLayout;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;

/**
 * Template 23: pages of tables (from the template or its data XML) to swipe through, drawn by
 * WMCommonUtil.setDisplayTemplate23.
 */
public class Template23 extends BaseTemplate {

	@Override
	public void templateInit() {
		getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
		setContentView(getBaseInstance().getTotalLayout());
		getBaseInstance().setTemplateId("23");
	}

	@Override
	public void displayTempalte() {
		LinearLayout mContainer = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);
		WMCommonUtil.setDisplayTemplate23(baseContext, mContainer, getBaseInstance().getXmlModel(), getBaseInstance().getDataModel(),
				getBaseInstance().getSiteDir(), mClickListener, getBaseInstance().isDataXmlFlg());
	}
}
