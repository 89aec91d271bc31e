/*
 * Shows a template built by WMCommonUtil from the XML model and a data model. templateInit
 * installs the default layout and sets template id "6". displayTempalte then builds into the
 * container with id 1, first creating an empty DataXMLModel if none is set, so the builder always
 * receives one.
 */
package kr.co.sellefen.wiseportal.library.template;

import android.widget.LinearLayout;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;

public class Template06 extends BaseTemplate {

	@Override
	public void displayTempalte() {
		LinearLayout base_add_layout = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);

		if (getBaseInstance().getDataModel() == null) {
			getBaseInstance().setDataModel(new DataXMLModel());
		}
		WMCommonUtil.setDisplayTemplate06(baseContext, base_add_layout,
				getBaseInstance().getXmlModel(), getBaseInstance().getDataModel(),
				getBaseInstance().getSiteDir(), mClickListener, getBaseInstance().isDataXmlFlg());
	}

	@Override
	public void templateInit() {
		getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
		setContentView(getBaseInstance().getTotalLayout());
		getBaseInstance().setTemplateId("6");
	}

}
