package kr.co.sellefen.wiseportal.library.template;

import android.widget.LinearLayout;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;

/**
 * Template 29: a 3x3 grid of buttons and one button below it, drawn by
 * WMCommonUtil.setDisplayTemplate29.
 */
public class Template29 extends BaseTemplate {

	@Override
	public void templateInit() {
		getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
		setContentView(getBaseInstance().getTotalLayout());
		getBaseInstance().setTemplateId("29");
	}

	@Override
	public void displayTempalte() {
		LinearLayout mContainer = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);
		WMCommonUtil.setDisplayTemplate29(baseContext, mContainer, getBaseInstance().getXmlModel(), getBaseInstance().getSiteDir(), mClickListener);
	}
}
