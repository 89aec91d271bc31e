/*
 * Template 2 hands all drawing to WMCommonUtil.setDisplayTemplate02, passing the container with
 * view id 1, the template model, the site directory and the shared click listener. templateInit
 * installs the default layout and sets template id "2".
 */
package kr.co.sellefen.wiseportal.library.template;

import android.widget.LinearLayout;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

public class Template02 extends BaseTemplate {

	@Override
	public void displayTempalte() {

		LinearLayout totalLayout = (LinearLayout) getBaseInstance()
				.getTotalLayout().findViewById(1);
		TemplateXMLModel xmlModel = getBaseInstance()
				.getXmlModel();
		String siteDir = getBaseInstance()
				.getSiteDir();
		WMCommonUtil.setDisplayTemplate02(baseContext,
				totalLayout, xmlModel, siteDir, mClickListener);
	}

	@Override
	public void templateInit() {
		getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
		setContentView(getBaseInstance().getTotalLayout());
		getBaseInstance().setTemplateId("2");
	}
	

}
