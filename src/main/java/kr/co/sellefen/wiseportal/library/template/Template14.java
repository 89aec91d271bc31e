package kr.co.sellefen.wiseportal.library.template;

import android.widget.LinearLayout;

import kr.co.sellefen.wisemobile.common.WMExecuteObject;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.link.OnFlagListener;
import kr.co.sellefen.wiseportal.library.link.WMInterface;

/**
 * Template 14: a map with the phone's place and the data XML's places above the buttons, drawn by
 * the engine's Template14Execute. The place chosen on the map becomes the send value.
 */
public class Template14 extends BaseTemplate {

	private WMInterface mInterface;

	/** The engine turns location mode off once its markers are set up. */
	private final OnFlagListener mFlagListener = new OnFlagListener() {
		@Override
		public void changeFlag(boolean flag) {
			getBaseInstance().setLocationFlg(flag);
		}
	};

	@Override
	public void templateInit() {
		getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
		setContentView(getBaseInstance().getTotalLayout());
		getBaseInstance().setTemplateId("14");
		mInterface = new WMExecuteObject();
		mInterface.template14Init(this, mFlagListener, getBaseInstance().getXmlModel(), getBaseInstance().isLocationFlg());
	}

	@Override
	public void displayTempalte() {
		LinearLayout totalLayout = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);
		mInterface.displayTemplate14(this, totalLayout, getBaseInstance().getSiteDir(), mClickListener, getBaseInstance().isLocationFlg(),
				getBaseInstance().isDataXmlFlg(), getBaseInstance().getDataList(), getBaseInstance().getDataModel());
	}

	@Override
	public void setSendDataValue() {
		getBaseInstance().setSendDataValue(mInterface.findAddressTemplate14());
	}

	@Override
	protected void onStop() {
		if (mInterface != null) {
			mInterface.onStopTemplate14();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mInterface != null) {
			mInterface.onDestroyTemplate14();
		}
		super.onDestroy();
	}
}
