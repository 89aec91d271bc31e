/*
 * Shows address search results read from a data XML file named by the launching intent, and acts
 * on the row the user taps. onCreate reads the intent extras and fills dataList through
 * dataParsing. It binds the list to AddressAdapter, or shows an empty-view text and a toast when
 * there is no list. Each row is a ';'-separated string: the first field is the zip code and the
 * later fields are address parts. The last backquote field of the request template name becomes
 * actionKind; in onItemClick, "1" sends a packet over the singleton's socket, and any other value
 * opens AddressInputActivity. The back key reopens AddressMainActivity, and onStop finishes this
 * screen.
 */
package kr.co.sellefen.wiseportal.library.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wisemobile.common.WiseMobileSocket;
import kr.co.sellefen.wiseportal.library.ConnectErrorActivity;
import kr.co.sellefen.wiseportal.library.common.DisplayUtil;
import kr.co.sellefen.wiseportal.library.common.TransparentProgressDialog;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;
import kr.co.sellefen.wiseportal.library.link.WMSocketInterface;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.DataXmlParsing;

/**
 * 주소 검색 결과 액티비티
 */
public class AddressSearchActivity extends Activity implements AdapterView.OnItemClickListener {

	private static final String TAG = "wisemobile [ " + AddressSearchActivity.class.getSimpleName() + " ] class";

	/**
	 * Shared singleton: sendPacket reads its socket, and onItemClick and onKeyDown write its next
	 * and current template names.
	 */
	private WiseSingleton wiseInstance;
	
	private AddressAdapter addrAdapter;
	/**
	 * Rows parsed from the data XML. It stays null when the data file name is "empty" or blank or
	 * parsing fails, and null selects the empty-view branch in onCreate.
	 */
	private ArrayList<String> dataList;
	private DataXMLModel dataModel;
	private TransparentProgressDialog progress;
	
	private ListView addrList;
	
	String searchData = "";
	String phoneNumber = "";
	String templateXml = "";
	String appState = "";
	String siteDir = "";
	String dataXml = "";
	String actionKind = "";
	/**
	 * Holds ';' plus the third field of a row; getView overwrites it for every row it draws, and
	 * onItemClick overwrites it for the tapped row.
	 */
	String addrNumPartition = "";
	
	/**
	 * Shows a progress dialog and builds a packet from phoneNumber, command and requestData. It
	 * sends the packet over the socket held by the singleton, and opens ConnectErrorActivity as a
	 * new, cleared task when the socket check fails or sending throws.
	 */
	private void sendPacket(String command, String requestData) {
		progress = TransparentProgressDialog.show(this, "", "", true, true, null);
		
		String sendData = WMCommonUtil.makePacket(phoneNumber, "1", "C", "1", command, "empty", requestData);
		WiseLog.i(TAG, "sendData ===> "+sendData);
		
		WMSocketInterface wmsi = null;
		try {
			// Creates a new WiseMobileSocket through its no-argument constructor and uses it
			// through WMSocketInterface.
			wmsi = (WMSocketInterface)WiseMobileSocket.class.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// When WVsock returns false for the singleton's socket, nothing is sent and the connection
		// error screen opens instead.
		if (!wmsi.WVsock(wiseInstance.getWiseSocket())) {
			Intent intent = new Intent(getApplicationContext(), ConnectErrorActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else{
			try{
				wmsi.TCP_Send(getApplicationContext(), sendData);

			} catch(Exception e) {
				e.printStackTrace();
				// The dialog is dismissed before leaving so the spinner does not outlive the
				// failed send.
				progress.dismiss();
				Intent intent = new Intent(getApplicationContext(), ConnectErrorActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * 주소 데이터 파싱 메소드
	 * @return boolean
	 */	
	public boolean dataParsing() {
		// Resolves the file path with parsingPath("dataxml", dataXml), parses it and takes the
		// model's list. It returns false on a null model or any exception and then leaves dataList
		// as it was; onCreate ignores the return value and checks dataList for null instead.
		try {
			DataXmlParsing parser = new DataXmlParsing(getApplicationContext());

			String path = WMCommonUtil.parsingPath("dataxml", dataXml);
			parser.xmlPullParsingResponseBody(this, path);
			dataModel = parser.getXmlModel();
			if (dataModel != null) {
				dataList = dataModel.getDataList();
			} else {
				WiseLog.d(TAG, "Data XML \ud30c\uc2f1 \uc2e4\ud328");
				return false;
			}
		} catch (Exception e) {
			WiseLog.e(TAG, "Data XML \ud30c\uc2f1 \uc5d0\ub7ec - " + e.toString());
			return false;
		}
		
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On XGA screens the window is narrowed to three fifths of the height, using integer
		// division: height 768 gives 768/5 = 153, so the width is 459.
		if (DisplayUtil.isXGAResolution(this)) {
			int height = DisplayUtil.displayHeight(this);
			int width = (height/5);
			getWindow().setLayout(width * 3, height);
		}

		// Layout and view ids are looked up by name at runtime through getResourseIdByName.
		setContentView(WMPCommon.getResourseIdByName(getPackageName(),"layout", "address_list"));

		wiseInstance = WiseSingleton.getInstance(getApplicationContext());
		
		Intent intent = getIntent();
		// dataXml and templateXml must be present, since equals and split are called on them
		// without a null check.
		phoneNumber = intent.getStringExtra("PHONE_NUMBER");
		dataXml = intent.getStringExtra("DATA_FILE_NAME");
		templateXml = intent.getStringExtra("REQUEST_FILE_NAME");
		appState = intent.getStringExtra("APP_STATE");
		siteDir = intent.getStringExtra("SITE_DIR");
		
		// The literal "empty" means there is no data file, so parsing is skipped and dataList
		// stays null.
		if (!dataXml.equals("empty") && WMPCommon.isNotEmpty(dataXml)) {
			dataParsing();
		}

		addrList = (ListView) findViewById(WMPCommon.getResourseIdByName(getPackageName(), "id", "address_list"));

		if (dataList != null) {
			addrAdapter = new AddressAdapter(
					getApplicationContext(), 
					WMPCommon.getResourseIdByName(getPackageName(), "layout", "address_list_item"),
					dataList);
			
			addrList.setAdapter(addrAdapter);
			addrList.setOnItemClickListener(AddressSearchActivity.this);
		} else {
			TextView view = (TextView) findViewById(WMPCommon.getResourseIdByName(getPackageName(), "id", "address_list_empty_text"));
			view.setText("\uac80\uc0c9\ub41c \uc8fc\uc18c\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
			addrList.setEmptyView(view);
			Toast.makeText(getApplicationContext(), "\uac80\uc0c9\ub41c \uacb0\uacfc\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
		}
		
		// Takes the last backquote-separated field: "address`1" gives "1". The limit of -1 keeps
		// trailing empty fields, so "address`" gives "".
		String[] tmp = templateXml.split("`",-1);
		actionKind = tmp[tmp.length-1];
		
	}
	
	/**
	 * 주소 리스트뷰 아이템용 어댑터 클래스
	 */
	public class AddressAdapter extends ArrayAdapter<String> {

		/**
		 * The adapter wraps the same dataList that getView indexes, so getCount follows that list.
		 */
		public AddressAdapter(Context mContext, int resourseId, ArrayList<String> list) {
			super(mContext, resourseId, list);
		}

		/**
		 * 리스트뷰 아이템 화면 처리 메소드
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row is reused and only its contents are reset below.
			View view = convertView;

			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				view = vi.inflate(WMPCommon.getResourseIdByName(getPackageName(), "layout", "address_list_item"), null);
			}

			// 1. ListView Item에 넣을 배경 셋팅
			LinearLayout layout = (LinearLayout)view.findViewById(WMPCommon.getResourseIdByName(getPackageName(), "id", "addr_list_item_layout"));
			// The background is set on every call because recycled rows keep whatever was set
			// before.
			layout.setBackgroundResource(WMPCommon.getResourseIdByName(getPackageName(), "drawable", "list_bg_n"));
			
			// 2. 우편번호, 주소 View Set
			TextView zipCodeView = (TextView) view.findViewById(WMPCommon.getResourseIdByName(getPackageName(), "id", "addr_zip"));
			TextView address = (TextView) view.findViewById(WMPCommon.getResourseIdByName(getPackageName(), "id", "addr_content"));
			
			// "12345;Main St;10-2" shows zip "12345" and text "Main St 10-2". "12345;Main St"
			// shows "Main St". "12345" shows empty text. Because of the -1 limit, "12345;" gives
			// two fields with an empty address.
			String tempAddr = dataList.get(position);
			String[] addrList = tempAddr.split(";", -1);
			int listLength = addrList.length;
				if (listLength>2) {
					String addrBuf = String.format("%s %s", addrList[1], addrList[2]);
					addrNumPartition = ";" + addrList[2];
					address.setText(addrBuf);
				} else if (listLength>1) {
					address.setText(addrList[1]);
				} else {
					address.setText("");
				}
				zipCodeView.setText(addrList[0]);
				
			return view;
		}
	}

	/**
	 * 리스트 뷰 아이템 클릭 시 실행되는 리스너
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		// In mode "1" the next template is set to "address`OK" before the packet is sent. The
		// payload is position#BUINDING, so row 3 sends "3#BUINDING".
		if (actionKind.equals("1")) {
			wiseInstance.setNextTemplateXml("address`OK");
			sendPacket("999999998", String.format("%s#%s", position, "BUINDING"));
		} else {
			// A row with only a zip field gives an empty address part.
			String tempAddr = dataList.get(position);
			String[] addrList = tempAddr.split(";", -1);
			int listLength = addrList.length;
			
			// The partition is updated only for rows with a third field.
			if (listLength>2) {
				addrNumPartition = String.format(";%s", addrList[2]);
				WiseLog.i(TAG, "\ubc88\uc9c0\uc218 \ubd84\ub958 ========> " + addrNumPartition);
			}
	
			// SELECT_ADDRESS is zip#address: "12345;Main St;10-2" gives "12345#Main St", without
			// the third field.
			String tmpAddress = String.format("%s#%s", addrList[0], listLength > 1 ? addrList[1] : "");
			WiseLog.i(TAG, "\uc120\ud0dd\ub41c \uc8fc\uc18c ========> " + tmpAddress);
	
			Intent intent = new Intent(this, AddressInputActivity.class);
	
			// AddressInputActivity 파라미터 전달
			intent.putExtra("REQUEST_FILE_NAME", templateXml);
			intent.putExtra("APP_STATE", appState);
			intent.putExtra("PHONE_NUMBER", phoneNumber);
			intent.putExtra("SITE_DIR", siteDir);
	
			// 선택한 주소List Index 및 선택한 주소정보 전달
			intent.putExtra("SELECT_INDEX", String.valueOf(position));
			intent.putExtra("SELECT_ADDRESS", tmpAddress);
			startActivity(intent);
		}
	}
	
	/**
	 * 뒤로가기 버튼 처리 메소드
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reopens AddressMainActivity with the same state extras and data file name and sets
		// the current template to "address". Returning true stops the default back handling; every
		// other key returns false.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				Intent intent = new Intent(this, AddressMainActivity.class);
				
				intent.putExtra("APP_STATE", appState);
				intent.putExtra("PHONE_NUMBER", phoneNumber);
				intent.putExtra("SITE_DIR", siteDir);
				intent.putExtra("DATA_FILE_NAME", dataXml);
				
				startActivity(intent);
				
				wiseInstance.setNowTemplateXml("address");
				
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected void onStop() {
		// progress is null unless sendPacket has run.
		if (progress != null) {
			progress.dismiss();
		}
		// Finishing here ends this screen whenever it stops being visible, including after
		// starting AddressInputActivity or ConnectErrorActivity.
		finish();
		super.onStop();
	}

}
