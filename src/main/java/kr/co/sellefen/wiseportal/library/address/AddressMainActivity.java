/*
 * Collects an address search from the user and sends it as a packet over the socket shared through
 * WiseSingleton. onCreate reads the intent extras and wires the two spinners: the first spinner's
 * selection repopulates the second through changeCitySpinner. It also binds the three filter
 * buttons to onClick and the search button to the send logic, then calls addressLayoutFilter last
 * to hide or reposition containers according to the site info. The spinner listeners and onClick
 * write the shared fields stateText, cityText, stateSelectFlg and searchFilter, which the search
 * button reads when it builds the request. The options menu, the back key and onStop all end with
 * the activity finished.
 */
package kr.co.sellefen.wiseportal.library.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.net.Socket;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wisemobile.common.WiseMobileSocket;
import kr.co.sellefen.wiseportal.library.ConnectErrorActivity;
import kr.co.sellefen.wiseportal.library.common.DisplayUtil;
import kr.co.sellefen.wiseportal.library.common.TransparentProgressDialog;
import kr.co.sellefen.wiseportal.library.common.WMCommon;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;
import kr.co.sellefen.wiseportal.library.link.WMSocketInterface;
import kr.co.sellefen.wiseportal.library.parser.SiteInfoXMLModel;

/**
 * Acts as the click listener only for the three filter buttons, whose ids are forced to 0, 1 and 2
 * in onCreate.
 */
public class AddressMainActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "wisemobile [ AddressMainActivity ] class";

	/**
	 * Options menu item ids; only HIDE and CLOSE are ever added and handled.
	 */
	final int HOME = 0;
	final int HIDE = 1;
	final int CLOSE = 2;
	final int SET = 3;


	Button cityBtn;
	Button roadBtn;
	Button buildingBtn;

	AddressMainLayout addressMain;

	/**
	 * Values stored in searchFilter; they become the third '#' field of searchData and the suffix
	 * of the next template name.
	 */
	final String SEARCH_CITY = "0";
	final String SEARCH_ROAD = "1";
	final String SEARCH_BUILDING = "2";
	
	/**
	 * onCreate calls setId with these values so that the switch in onClick can tell the three
	 * buttons apart.
	 */
	public static final int CITY_BUTTON = 0;
	public static final int ROAD_BUTTON = 1;
	public static final int BUILDING_BUTTON = 2;
	
	/**
	 * Values of the site's address state read in onCreate; any other value, including the fallback
	 * 0, takes the default branch of addressLayoutFilter and leaves the layout unchanged.
	 */
	public static final int ADDRESS_SEARCH_WORD_NO_BUTTON = 1;
	public static final int ADDRESS_SEARCH_WORD_BUTTON = 2;
	public static final int ALL_ADDRESS_SEARCH_NO_SEARCH_WORD_BUTTON = 3;
	
	public static final int ALL_ADDRESS_SEARCH = 0;

	/**
	 * Positions in the first spinner; changeCitySpinner switches on the selected index, so this
	 * order must match the order of the addr_state array resource. Position 0 (ALL) has no case
	 * and gets addr_nothing.
	 */
	final int ALL = 0;
	final int GANGWON = 1;
	final int GYEONGGI = 2;
	final int GYEONGNAM = 3;
	final int GYEONGBUK = 4;
	final int GWANGJU = 5;
	final int DAEGU = 6;
	final int DAEJEON = 7;
	final int BUSAN = 8;
	final int SEOUL = 9;
	final int ULSAN = 10;
	final int INCHEON = 11;
	final int JEONNAM = 12;
	final int JEONBUK = 13;
	final int JEJU = 14;
	final int CHUNGNAM = 15;
	final int CHUNGBUK = 16;

	/**
	 * Text of the items currently selected in the two spinners, copied into searchData when a
	 * search is sent.
	 */
	String stateText = "";
	String cityText = "";

	/**
	 * Selected search option
	 */
	private String searchFilter = "0";
	
	
	ImageView searchEx;

	String addressData = "";
	String searchData = "";

	EditText addrSearchText;
	SharedPreferences prefs;

	private Button addrSearchBtn;
	Socket socket;

	String phoneNumber = "";
	String templateXml = "";
	String appState = ""; // 스탠드얼론인지 아이비알인지
	String siteDir = "";
	String submitData = "";

	private WiseSingleton wiseInstance;

	ArrayAdapter<CharSequence> stateAdapSpin, cityAdapSpin;

	private TransparentProgressDialog progress;

	AlertDialog mAlertDialog;

	private Spinner state_spinner, city_spinner;
	
	/**
	 * When true, the search button only shows a toast. Both spinner listeners write it, and
	 * whichever fires last decides the value.
	 */
	boolean stateSelectFlg = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 메인 레이아웃 설정
		addressMain = new AddressMainLayout(this);
		
		// On XGA displays the window is narrowed to three fifths of the display height, for
		// example height 1000 gives size 200 and a width of 600.
		if (DisplayUtil.isXGAResolution(this)) {
			
			int displayHeight = DisplayUtil.displayHeight(this);
			
			int size = displayHeight/5;
			getWindow().setLayout(size*3, displayHeight);
		}
		
		setContentView(addressMain);

		// 소켓을 전역클래스에서 얻어옴
		wiseInstance = WiseSingleton.getInstance(getApplicationContext());
		socket = wiseInstance.getWiseSocket();

		// 인텐트로 넘어온 파라메터(폰번호, 앱 상태, 사이트 디렉토리, 주소 데이터, 전송 데이터) 받음
		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("PHONE_NUMBER");
		appState = intent.getStringExtra("APP_STATE");
		siteDir = intent.getStringExtra("SITE_DIR");
		addressData = intent.getStringExtra("ADDRESS_DATA");
		submitData = intent.getStringExtra("SUBMIT_DATA");
		
		// If the intent carries no address data, the value kept in the singleton is reused.
		// Writing it back keeps the singleton holding the value in use.
		if (WMPCommon.isEmpty(addressData)) {
			addressData = wiseInstance.getAddressData();
		}
		wiseInstance.setAddressData(addressData);
		
		//스탠드얼론이 아니고 submit 된 상태에서만 총건을 clear한다.
		if(!wiseInstance.getAppState().equals("STANDALONE") && WMPCommon.isNotEmpty(submitData) && !submitData.equals("local")){
			wiseInstance.initTotalSendData();
		}

		/**
		 * 도 스피너 선언
		 */
		state_spinner = addressMain.getAddrStateSpinner();
		state_spinner.setPrompt("시/군을 선택해주세요");
		// Resource ids are looked up by name at runtime against the app's package name, not
		// through compiled R constants.
		stateAdapSpin = ArrayAdapter.createFromResource(this, WMPCommon.getResourseIdByName(getPackageName(), "array", "addr_state"),
						WMPCommon.getResourseIdByName(getPackageName(), "layout", "spinner_state_layout"));
		stateAdapSpin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		state_spinner.setAdapter(stateAdapSpin);
		
		state_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int index, long id) {
				stateText = (String) parent.getItemAtPosition(index);
				
				// Index 0 of the first spinner blocks searching. Any other index allows it until
				// the second spinner says otherwise.
				if(index == 0){ //시/군 선택가능할 경우 해당 시/전체 도 조건에서 검색이 지원되지 않음. (전체 주소 검색) 
					stateSelectFlg = true;
				}else{//시/구 선택가능할때까지 검색가능한 조건으로 해당 도 조건에서 검색
					  //시/구를 전체 선택하더라도 해당 도 조건으로 검색가능
					stateSelectFlg = false; 
				}
				// Replaces the second spinner's adapter, so the earlier city choice is discarded
				// on every change of the first spinner.
				changeCitySpinner(index);
			}
			
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});

		/**
		 * 시 스피너 선언
		 */
		city_spinner = addressMain.getAddrCitySpinner();
		city_spinner.setPrompt("시/군/구를 선택해주세요");

		city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int index, long id) {
				cityText = (String) parent.getItemAtPosition(index);
				// Recomputes the flag from the city text alone: the placeholder item "시/군/구"
				// blocks searching and any real city allows it.
				stateSelectFlg = cityText.equals("시/군/구");
			}
			
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		
		// 검색 필터 선택 버튼들 바인딩 및 클릭 이벤트 바인딩
		cityBtn = addressMain.getCityBtn();
		// These ids must equal CITY_BUTTON, ROAD_BUTTON and BUILDING_BUTTON, or onClick will not
		// match them.
		cityBtn.setId(0);
		roadBtn = addressMain.getRoadBtn();
		roadBtn.setId(1);
		buildingBtn = addressMain.getBuildingBtn();
		buildingBtn.setId(2);
		
		cityBtn.setOnClickListener(this);
		roadBtn.setOnClickListener(this);
		buildingBtn.setOnClickListener(this);
		searchEx = addressMain.getAddressSearchImage();
		
		// 검색버튼 클릭 이벤트 분기 처리
		addrSearchText = addressMain.getAddressEditView();
		addrSearchBtn = addressMain.getAddressSearchBtn();
		addrSearchBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String str = addrSearchText.getText().toString();

				// The region check comes first, so with no region selected and an empty word only
				// the region toast is shown.
				if (stateSelectFlg || WMPCommon.isEmpty(str)) {
					if (stateSelectFlg)
						Toast.makeText(getApplicationContext(), "검색 지역을 선택해 주세요.",
								Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(getApplicationContext(), "검색 데이터를 입력해 주세요.",
								Toast.LENGTH_SHORT).show();
				}

				else {
					// 검색 로딩바 출력 후
					progress = TransparentProgressDialog.show(AddressMainActivity.this, "","", true, true, null);

					// 검색 데이터 만듬
					searchData = String.format("%s#%s#%s#%s", stateText, cityText, searchFilter, str);

					// 다음 xml 만듬
					String nextTemplate = String.format("address`%s", searchFilter);
					// Stores the template name, for example "address`1" for the road filter, in
					// the singleton before the request is sent.
					wiseInstance.setNextTemplateXml(nextTemplate);

					// The packet combines the phone number from the intent, fixed header values
					// and searchData.
					String sendData = WMCommonUtil.makePacket(phoneNumber, "1", "C", "1", "999999999", "empty", searchData);
					
					WiseLog.i(TAG, "sendData ===> " + sendData);
					
					WMSocketInterface wmPortal = null;

					// 소켓 서비스 호출을 위한 인스턴스 생성
					try {
						wmPortal = (WMSocketInterface) WiseMobileSocket.class.newInstance();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

					boolean isSoc = false;

					// 소켓 서비스 가용여부 판단
					isSoc = wmPortal.WVsock(socket);

					// 소켓 서비스 가능 시
					if (isSoc) {
						// A failed send dismisses the progress dialog and shows a toast. After a
						// successful send the dialog stays up until onPause or onStop dismisses
						// it.
						try {
							// 주소 검색을 위한 데이터 서버로 전송
							wmPortal.TCP_Send(AddressMainActivity.this,
									sendData);
						} catch (Exception e) {
							e.printStackTrace();
							if (progress != null) {
								progress.dismiss();
							}
							Toast.makeText(getApplicationContext(), "주소 검색 요청을 전송하지 못했습니다.",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						// 소켓 서비스 불가능 시 연결 오류 화면 호출
						Intent intent = new Intent(getApplicationContext(),
								ConnectErrorActivity.class);
						// NEW_TASK is set because the intent is started from the application
						// context. CLEAR_TOP clears activities above an existing error screen.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
			}
		});
		
		SiteInfoXMLModel siteInfoXmlModel = WMCommon.getSiteInfoXmlModel(this, siteDir);
		// Stays 0 when the site info is missing or its address state is not a number, because
		// Integer.parseInt throws NumberFormatException for null too. 0 leaves the full layout.
		int siteAddressState = 0;
		
		if (siteInfoXmlModel != null) {
			try {
				siteAddressState = Integer.parseInt(siteInfoXmlModel.getSiteAddressState());
			} catch (NumberFormatException e) {
				WiseLog.e(TAG, "===== AddressState null =====");
			}
		}
		
		addressLayoutFilter(siteAddressState);
	}

	/**
	 * 사이트의 주소 검색 방식에 따른 화면 조정
	 * 
	 * @param siteAddressState
	 */
	public void addressLayoutFilter(int siteAddressState) {

		LinearLayout addrStateView = null;
		LinearLayout.LayoutParams params;
		
		int addressFilter = siteAddressState;
		
		// Each handled case gives one container a width of 260dp and a top margin of 23dp. Case 2
		// hides the region area, case 1 also hides the filter buttons, and case 3 hides only the
		// buttons and repositions the region area.
		switch (addressFilter) {
		case ADDRESS_SEARCH_WORD_BUTTON:
			
			//지역 선택 영역 숨김
			addressMain.getAddressAreaContainer().setVisibility(View.GONE);
			
			ViewGroup.LayoutParams p = new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(this, 260), LinearLayout.LayoutParams.WRAP_CONTENT);
			// The params are wrapped in MarginLayoutParams so the margin can be set, then
			// converted back to LinearLayout params for the container.
			ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(p);
			marginParams.setMargins(0, DisplayUtil.dipToPixel(this, 23), 0, 0);
			addrStateView = addressMain.getAddressSearchContainer();
			params = new LinearLayout.LayoutParams(marginParams);
			addrStateView.setLayoutParams(params);
			break;
			
		case ADDRESS_SEARCH_WORD_NO_BUTTON: //검색어 조회
			
			//지역 선택 영역과 검색 조건 버튼 숨김
			addressMain.getAddressAreaContainer().setVisibility(View.GONE);
			addressMain.getAddressSearchButtonContainer().setVisibility(View.GONE);
			
			ViewGroup.LayoutParams positionParams = new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(this, 260), LinearLayout.LayoutParams.WRAP_CONTENT);
			ViewGroup.MarginLayoutParams marginPositionParams = new ViewGroup.MarginLayoutParams(positionParams);
			marginPositionParams.setMargins(0, DisplayUtil.dipToPixel(this, 23), 0, 0);
			addrStateView = addressMain.getAddressSearchContainer();
			params = new LinearLayout.LayoutParams(marginPositionParams);
			addrStateView.setLayoutParams(params);
			break;
			
		case ALL_ADDRESS_SEARCH_NO_SEARCH_WORD_BUTTON: //전체 주소 조회
			
			addressMain.getAddressSearchButtonContainer().setVisibility(View.GONE);
			
			ViewGroup.LayoutParams pa = new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(this, 260), LinearLayout.LayoutParams.WRAP_CONTENT);
			ViewGroup.MarginLayoutParams inputParams = new ViewGroup.MarginLayoutParams(pa);
			inputParams.setMargins(0, DisplayUtil.dipToPixel(this, 23), 0, 0);
			addrStateView = addressMain.getAddressAreaContainer();
			params = new LinearLayout.LayoutParams(inputParams);
			addrStateView.setLayoutParams(params);
			
			break;
		default:

			break;
		}
	}
	
	/**
	 * 선택된 도에 해당하는 시/군/구 목록을 스피너에 설정
	 * @param position
	 */
	private void changeCitySpinner(int position) {
		
		// Each case picks the string array of the second spinner by name. Index 0 and any index
		// above 16 fall to addr_nothing.
		int resId = 0;
		String PKG_NAME = getPackageName();
		
		switch (position) {
		case SEOUL:
			PKG_NAME = getPackageName();
			resId = WMPCommon.getResourseIdByName(PKG_NAME, "array", "addr_seoul");
			break;
			
		case BUSAN:
			PKG_NAME = getPackageName();
			resId = WMPCommon.getResourseIdByName(PKG_NAME, "array", "addr_busan");
			break;

		case DAEGU:
			PKG_NAME = getPackageName();
			resId = WMPCommon.getResourseIdByName(PKG_NAME, "array", "addr_daegu");
			break;

		case INCHEON:
			PKG_NAME = getPackageName();
			resId = WMPCommon.getResourseIdByName(PKG_NAME, "array", "addr_incheon");
			break;

		case GWANGJU:
			PKG_NAME = getPackageName();
			resId = WMPCommon.getResourseIdByName(PKG_NAME, "array", "addr_gwangju");
			break;

		case DAEJEON:
			PKG_NAME = getPackageName();
			resId = WMPCommon.getResourseIdByName(PKG_NAME, "array", "addr_daejeon");
			break;

		case ULSAN:
			PKG_NAME = getPackageName();
			resId = WMPCommon.getResourseIdByName(PKG_NAME, "array", "addr_ulsan");
			break;

		case GYEONGGI:
			PKG_NAME = getPackageName();
			resId = WMPCommon.getResourseIdByName(PKG_NAME, "array", "addr_gyeonggi");
			break;

		case GANGWON:
			PKG_NAME = getPackageName();
			resId = WMPCommon.getResourseIdByName(PKG_NAME, "array", "addr_gangwon");
			break;

		case CHUNGBUK:
			PKG_NAME = getPackageName();
			resId = WMPCommon.getResourseIdByName(PKG_NAME, "array", "addr_chungbuk");
			break;

		case CHUNGNAM:
			PKG_NAME = getPackageName();
			resId = WMPCommon.getResourseIdByName(PKG_NAME, "array", "addr_chungnam");
			break;

		case JEONBUK:
			PKG_NAME = getPackageName();
			resId = WMPCommon.getResourseIdByName(PKG_NAME, "array", "addr_jeonbuk");
			break;
			
		case JEONNAM:
			PKG_NAME = getPackageName();
			resId = WMPCommon.getResourseIdByName(PKG_NAME, "array", "addr_jeonnam");
			break;

		case GYEONGBUK:
			PKG_NAME = getPackageName();
			resId = WMPCommon.getResourseIdByName(PKG_NAME, "array", "addr_gyeongbuk");
			break;

		case GYEONGNAM:
			PKG_NAME = getPackageName();
			resId = WMPCommon.getResourseIdByName(PKG_NAME, "array", "addr_gyeongnam");
			break;

		case JEJU:
			PKG_NAME = getPackageName();
			resId = WMPCommon.getResourseIdByName(PKG_NAME, "array", "addr_jeju");
			break;

		default:
			PKG_NAME = getPackageName();
			resId = WMPCommon.getResourseIdByName(PKG_NAME, "array", "addr_nothing");
			break;
		}

		// A new adapter is built on every call, using the same item layout as the first spinner.
		cityAdapSpin = ArrayAdapter.createFromResource(this, resId, 
				WMPCommon.getResourseIdByName(getPackageName(), "layout", "spinner_state_layout"));
		cityAdapSpin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		city_spinner.setAdapter(cityAdapSpin);
	}

	public void onClick(View v) {
		WiseLog.d(TAG, "id = " + v.getId());
		// Each case sets searchFilter and tags the clicked button "ON". It gives the clicked
		// button its "_p" background, turns the other two "OFF" with their "_n" backgrounds, and
		// swaps the example image.
		switch (v.getId()) {

		case CITY_BUTTON:
			searchFilter = SEARCH_CITY;
			v.setTag("ON");
			v.setBackgroundResource(WMPCommon.getResourseIdByName(getPackageName(), "drawable", "address_search_condition1_p"));

			// 기존에 선택된 버튼은 선택 flag를 "OFF"로 하고 background를 off background로 변경
			roadBtn.setTag("OFF");
			roadBtn.setBackgroundResource(WMPCommon.getResourseIdByName(getPackageName(), "drawable", "address_search_condition2_n"));
			
			buildingBtn.setTag("OFF");
			buildingBtn.setBackgroundResource(WMPCommon.getResourseIdByName(getPackageName(), "drawable", "address_search_condition3_n"));
		
			searchEx.setImageResource(WMPCommon.getResourseIdByName(getPackageName(), "drawable", "address_ex_input"));
			break;

		case ROAD_BUTTON:
			searchFilter = SEARCH_ROAD;
			v.setTag("ON");
			v.setBackgroundResource(WMPCommon.getResourseIdByName(getPackageName(), "drawable", "address_search_condition2_p"));
			
			cityBtn.setTag("OFF");
			cityBtn.setBackgroundResource(WMPCommon.getResourseIdByName(getPackageName(), "drawable", "address_search_condition1_n"));
			
			buildingBtn.setTag("OFF");
			buildingBtn.setBackgroundResource(WMPCommon.getResourseIdByName(getPackageName(), "drawable", "address_search_condition3_n"));
			
			searchEx.setImageResource(WMPCommon.getResourseIdByName(getPackageName(), "drawable", "address_ex_input_road"));
			break;

		case BUILDING_BUTTON:
			searchFilter = SEARCH_BUILDING;
			v.setTag("ON");
			v.setBackgroundResource(WMPCommon.getResourseIdByName(getPackageName(), "drawable", "address_search_condition3_p"));
			
			cityBtn.setTag("OFF");
			cityBtn.setBackgroundResource(WMPCommon.getResourseIdByName(getPackageName(), "drawable", "address_search_condition1_n"));
			
			roadBtn.setTag("OFF");
			roadBtn.setBackgroundResource(WMPCommon.getResourseIdByName(getPackageName(), "drawable", "address_search_condition2_n"));
			
			searchEx.setImageResource(WMPCommon.getResourseIdByName(getPackageName(), "drawable", "address_ex_input_building"));
			break;
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// appState comes from the APP_STATE extra. Only "IVR" adds the HIDE and CLOSE items.
		if (appState.equals("IVR")) {

			menu.add(Menu.NONE, HIDE, Menu.NONE, "HIDE");
			menu.add(Menu.NONE, CLOSE, Menu.NONE, "CLOSE");

		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super is never called and false is always returned. For the back key, the only response
		// seen here is a confirmation dialog, which finishes the activity on confirm.
		switch(keyCode){
		
		case KeyEvent.KEYCODE_BACK:
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("화면 닫기")
			.setMessage("현재 화면을 닫으시겠습니까?")
			.setCancelable(false)
			.setPositiveButton("확인", 
					new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							finish();
						}
					})
			.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).create();
			
			// The dialog is kept so that onStop can dismiss it if it is still showing.
			mAlertDialog = builder.show();
			return false;
		}
		return false;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {

		// HIDE only finishes this screen. CLOSE stops the service named by the package name plus
		// ".WMSERVICE", clears the total send data, moves the task to the back and finishes.
		case HIDE:
			this.finish();
			result = true;
			break;
		case CLOSE:
			Intent intent = new Intent(this.getPackageName() + ".WMSERVICE");
			// setPackage limits the service intent to this app's own package.
			intent.setPackage(this.getPackageName());
			stopService(intent);
			
			wiseInstance.initTotalSendData();
			
			moveTaskToBack(true);
			finish();
			result = true;
			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		// Dismisses the search progress dialog, which may still be showing after a send or after
		// the error screen has been started.
		if (progress != null) {
			progress.dismiss();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (progress != null) {
			progress.dismiss();
		}
		
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
		// Finishing in onStop means the screen never stays in the back stack once it is hidden.
		// Returning to it needs a new intent.
		finish();
		super.onStop();
	}
}
