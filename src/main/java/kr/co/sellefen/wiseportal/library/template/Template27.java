package kr.co.sellefen.wiseportal.library.template;

import android.widget.LinearLayout;

import kr.co.sellefen.wisemobile.common.WMExecuteObject;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.link.OnApplyDataListener;
import kr.co.sellefen.wiseportal.library.link.WMInterface;

/**
 * Template 27: an image and spinners, drawn by the engine's Template27Execute. The choices it
 * hands back become the send value.
 */
public class Template27 extends BaseTemplate {

	private WMInterface mInterface;

	private final OnApplyDataListener mApplyListener = new OnApplyDataListener() {
		@Override
		public void onApplyData(String data, int kind) {
			getBaseInstance().setSendDataValue(data);
		}
	};

	@Override
	public void templateInit() {
		getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
		setContentView(getBaseInstance().getTotalLayout());
		getBaseInstance().setTemplateId("27");
		mInterface = new WMExecuteObject();
		mInterface.template27Init(mApplyListener);
	}

	@Override
	public void displayTempalte() {
		LinearLayout totalLayout = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);
		mInterface.displayTemplate27(this, totalLayout, getBaseInstance().getSiteDir(), mClickListener, getBaseInstance().getXmlModel(),
				getBaseInstance().getDataModel(), getBaseInstance().isDataXmlFlg());
	}

	@Override
	public void setSendDataValue() {
		mInterface.setSendDataValue();
	}
}
