package kr.co.sellefen.wiseportal.library.template;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kr.co.sellefen.wisemobile.common.BaseTemplateExecute;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;
import kr.co.sellefen.wiseportal.library.link.OnApplyDataListener;
import kr.co.sellefen.wiseportal.library.link.WMBaseTemplateInterface;
import kr.co.sellefen.wiseportal.library.parser.SiteInfoXMLModel;

/**
 * The screen of every template. The work is done by its WMBaseTemplateInterface
 * (BaseTemplateExecute): on create it reads the template XML named by the intent, calls
 * templateInit() and then displayTempalte(); taps, keys, results and the activity's life cycle are
 * handed to it. Data the service sends for the screen arrives in receiveForServiceMessage.
 * A FragmentActivity: the map templates (14, 24) add their map fragment to it.
 */
public abstract class BaseTemplate extends FragmentActivity implements OnApplyDataListener {

	protected Context baseContext;
	protected WiseSingleton wiseInstance;
	protected Intent intent;

	private WMBaseTemplateInterface baseInstance;

	protected View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getBaseInstance().onClick(v);
		}
	};

	protected View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return getBaseInstance().onTouch(v, event);
		}
	};

	/** Builds the screen's frame (its DefalutTemplateLayout) and sets it as content. */
	public abstract void templateInit();

	/** Draws the template into the frame. */
	public abstract void displayTempalte();

	public WMBaseTemplateInterface getBaseInstance() {
		if (baseInstance == null) {
			baseInstance = new BaseTemplateExecute();
		}
		return baseInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseContext = this;
		intent = getIntent();
		wiseInstance = WiseSingleton.getInstance(this);
		getBaseInstance().onCreate(this, this);
	}

	/** Hook: a template stores what its inputs hold with getBaseInstance().setSendDataValue. */
	public void setSendDataValue() {
	}

	public String getSendDataValue() {
		return getBaseInstance().getSendDataValue();
	}

	public void appendData(String code, String data) {
		getBaseInstance().appendData(code, data);
	}

	public void sendPacketMsg(String packet) {
		getBaseInstance().sendPacketMsg(packet);
	}

	public SiteInfoXMLModel getSiteInfoXmlModel(String siteCode) {
		return getBaseInstance().getSiteInfoXmlModel(siteCode);
	}

	/** Hook: a template puts its input view back to its first state. */
	protected View resetInputDataView(String tag, View v) {
		return v;
	}

	/** Hook: data the service sent for this screen (a data XML file name). */
	protected void receiveForServiceMessage(String data) {
	}

	@Override
	public void onApplyData(String data, int kind) {
		receiveForServiceMessage(data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getBaseInstance().onActivityResult(requestCode, resultCode, data);
	}

	/** BaseTemplateExecute's permission requests (1 camera, 2 barcode, 3 map); a refusal closes the visible ARS. */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode < 1 || requestCode > 3) {
			return;
		}
		if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			getBaseInstance().setCloseSmartARs();
		} else if (requestCode == 1) {
			getBaseInstance().goCamera();
		} else if (requestCode == 2) {
			getBaseInstance().goBarcode();
		} else {
			getBaseInstance().goMap();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = getBaseInstance().onKeyDown(keyCode, event);
		// Outside STANDALONE the back key asks first (BaseTemplateExecute shows the dialog).
		if (keyCode == KeyEvent.KEYCODE_BACK && !"STANDALONE".equals(getBaseInstance().getAppState())) {
			return true;
		}
		return handled || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return getBaseInstance().onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getBaseInstance().onResume();
	}

	@Override
	protected void onPause() {
		getBaseInstance().onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		getBaseInstance().onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		getBaseInstance().onDestroy();
		super.onDestroy();
	}
}
