package kr.co.sellefen.wiseportal.library.template;

import android.content.Intent;
import android.widget.LinearLayout;

import kr.co.sellefen.wisemobile.common.WMExecuteObject;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.link.OnApplyDataListener;
import kr.co.sellefen.wiseportal.library.link.OnFlagListener;
import kr.co.sellefen.wiseportal.library.link.WMInterface;

/**
 * Template 28: a web page (local html, a data XML URL, a document or an image) drawn by the
 * engine's Template28Execute. What the page hands back becomes the send value; while the page's
 * file chooser is open the screen is kept when it stops.
 */
public class Template28 extends BaseTemplate {

	private WMInterface mInterface;

	private final OnApplyDataListener mApplyListener = new OnApplyDataListener() {
		@Override
		public void onApplyData(String data, int kind) {
			getBaseInstance().setSendDataValue(data);
		}
	};

	private final OnFlagListener mFlagListener = new OnFlagListener() {
		@Override
		public void changeFlag(boolean flag) {
			getBaseInstance().setFinishFlg(flag);
		}
	};

	@Override
	public void templateInit() {
		getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
		setContentView(getBaseInstance().getTotalLayout());
		getBaseInstance().setTemplateId("28");
		mInterface = new WMExecuteObject();
		mInterface.tempalte28Init(mApplyListener, mFlagListener);
	}

	@Override
	public void displayTempalte() {
		LinearLayout totalLayout = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);
		getBaseInstance().setWeb(mInterface.displayTemplate28(this, totalLayout, getBaseInstance().getSiteDir(),
				getBaseInstance().getXmlModel(), getBaseInstance().getDataModel(), mClickListener, mTouchListener,
				getBaseInstance().isDataXmlFlg()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mInterface.onActivityResult28(requestCode, resultCode, data);
	}
}
