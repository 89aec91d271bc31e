package kr.co.sellefen.wiseportal.library.template;

import android.widget.LinearLayout;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;

/**
 * Template 16: a video (a resource file, or a URL from the data XML) above the buttons, drawn by
 * WMCommonUtil.setDisplayTemplate16.
 */
public class Template16 extends BaseTemplate {

	@Override
	public void templateInit() {
		getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
		setContentView(getBaseInstance().getTotalLayout());
		getBaseInstance().setTemplateId("16");
	}

	@Override
	public void displayTempalte() {
		LinearLayout mContainer = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);
		// The display helper is always handed a non-null data model.
		if (getBaseInstance().getDataModel() == null) {
			getBaseInstance().setDataModel(new DataXMLModel());
		}
		WMCommonUtil.setDisplayTemplate16(baseContext, mContainer, getBaseInstance().getXmlModel(), getBaseInstance().getSiteDir(),
				mClickListener, getBaseInstance().getDataModel());
	}
}
