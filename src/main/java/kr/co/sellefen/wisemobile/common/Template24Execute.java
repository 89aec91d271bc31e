/*
 * Builds a screen with a Google map above a column of template buttons. The map fragment is added
 * one second later, and the map itself arrives through a callback. When data rows are given and
 * the template's location type is "chain", each row's address is geocoded through
 * HttpAciivityData. A pin with a "name;address;tel" snippet is then placed and stored in
 * mLocationMap, keyed by branch name. Stored markers are replayed once the map is ready. Tapping a
 * pin shows the branch details. The shared snippet and title fields must be set before each pin is
 * dropped.
 */
package kr.co.sellefen.wisemobile.common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.StateListDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kr.co.sellefen.wiseportal.library.common.DisplayUtil;
import kr.co.sellefen.wiseportal.library.common.HttpAciivityData;
import kr.co.sellefen.wiseportal.library.common.TransparentProgressDialog;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one screen. The activity passed in is also cast to FragmentActivity for the
 * fragment transaction, so it must be one for the map to appear.
 */
public class Template24Execute {
    private static final String TAG = "wisemobile [ Template24 ] class";
    private Activity context;
    private String siteDir;
    private TemplateXMLModel xmlModel;
    private View mSearchButton;
	
    /**
     * Opened by init and dismissed either when overlays finish in receiveForServiceMessage or in
     * onStop.
     */
    private TransparentProgressDialog progress;
    
    private Socket socket;
    
	private GoogleMap mGoogleMap;
	private RelativeLayout maproot;
	private SupportMapFragment mMapFragment;
	/**
	 * Given to maproot and then named as the container in the fragment transaction, so it must not
	 * match another view id in the activity's hierarchy.
	 */
	private static final int MAP_ROOT_ID = 0x1004;
	
    /**
     * Read from the template in initialiseOverlays; only the value "chain" leads to branch
     * markers.
     */
    private String mapType = "";
    
    Location currentLocation = null;
    int currentLat = 0;
    int currentLng = 0;
    double lat = 0;
    double lng = 0;
    
    private LatLng mLatLng;
    private LatLng mLatLng_Data;
    
    private boolean dataXmlFlg = false;
    private ArrayList<String> dataList;
    private DataXMLModel dataModel;
    
    private boolean doubleTapFlg = false;
    private boolean sendLocationFlg = false;
    
    /**
     * First address line of the last point findAddress resolved; stays empty until a lookup
     * returns a match.
     */
    String currentLocationAddress = "";
    
    private String phoneNumber = "";
    private String appState = "";
    private String serviceCode = "";
    
    private Bitmap searchMarker;
    
    /**
     * Branch name to marker options for every branch whose address was geocoded; a repeated name
     * replaces the earlier entry.
     */
    private HashMap<String, MarkerOptions> mLocationMap = new HashMap<String, MarkerOptions>();
    /**
     * Snapshot of mLocationMap's keys in iteration order, so the row index the list dialog reports
     * maps back to a key.
     */
    private ArrayList<String> mKeyList = new ArrayList<String>();
    private AlertDialog mDialog;
    
    // map 주소검색 버튼 클릭 이벤트
    private View.OnClickListener mSearchButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Does nothing until the map has produced mSearchButton and at least one branch is
            // stored. With one branch the camera moves straight to it; with two or more, a list of
            // branch names is shown and the choice is handled by mSearchListListener.
            if (mSearchButton != null && mLocationMap.size() > 0) {
            	String value = "";
            	Iterator<String> iter = mLocationMap.keySet().iterator();
            	
            	
                if (mLocationMap.size() == 1) {
                	value = iter.next();
                	
                	moveCameraSearchMarker(value);
                } else {                    
                    // Cleared and refilled on each click so the list rows and their indexes match
                    // the current map contents.
                    mKeyList.clear();
                	
                	while(iter.hasNext()){
                		value = iter.next();
                		
                		mKeyList.add(value);
                	}
                	
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, mKeyList);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("이동 위치 선택");
                    builder.setAdapter(adapter, mSearchListListener);
                    
                    mDialog = builder.create();
                    mDialog.show();
                }
            }
        }
    };
    
    // 이동 위치 목록 선택 이벤트
    private DialogInterface.OnClickListener mSearchListListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // An index beyond the current key snapshot is ignored rather than read.
            if (mKeyList.size() <= which) {
                return;
            }
            
            String key = mKeyList.get(which);
            
            moveCameraSearchMarker(key);
        }
    };
    
    /**
     * Adds an extra pin_2 marker at the stored branch position and animates the camera there at
     * zoom 16. The key must exist in mLocationMap and the map must be ready; callers take the key
     * from the map's own key set, and they run only once mSearchButton exists, which happens after
     * mGoogleMap is set.
     */
    private void moveCameraSearchMarker(String key){
        LatLng overlayItem = mLocationMap.get(key).getPosition();
        
        hereMarkerss = BitmapFactory.decodeResource(context.getResources(), WMCommonUtil.getResourseIdByName(context.getPackageName(), "drawable", "pin_2"));
        
        MarkerOptions here_marker = new MarkerOptions().position(overlayItem);
        here_marker.icon(BitmapDescriptorFactory.fromBitmap(hereMarkerss));
        mGoogleMap.addMarker(here_marker);
        
        CameraPosition cameraPosition = new CameraPosition.Builder().target(overlayItem).zoom(16).build();
        
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
	
	public Template24Execute(Activity context, TemplateXMLModel xmlModel) {
    	this.context = context;
        this.xmlModel = xmlModel;
        
        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        
        // BitmapDescriptorFactory, used to build marker icons in initialiseOverlays and addMarker,
        // needs the Maps SDK initialised, and markers can be built before the fragment delivers a
        // GoogleMap.
        MapsInitializer.initialize(context.getApplicationContext());
	}
    
    
    /**
     * Builds the button column and the map root, schedules the map fragment, and attaches both to
     * parent with the map on top. If data rows are present, it draws the branch markers
     * immediately. The three data arguments are kept in fields for later calls to
     * receiveForServiceMessage.
     */
    public void displayTempalte(Context context, LinearLayout parent, String siteDir, View.OnClickListener onClickListener, boolean dataXmlFlg, ArrayList<String> dataList, DataXMLModel dataModel) {
        
        int totalHeight = DisplayUtil.dipToPixel(context, 470);
        int buttonCount = xmlModel.getButtonCount();
        
        int buttonHeight = DisplayUtil.dipToPixel(context, 61);
        
        // siteDir is stored before setMarkerIcon runs, because the template's marker image is
        // resolved against it.
        this.siteDir = siteDir;
        this.dataList = dataList;
        this.dataXmlFlg = dataXmlFlg;
        this.dataModel = dataModel;
        
        LinearLayout linearButtonLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rChilds1 = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0);
        linearButtonLayout.setLayoutParams(rChilds1);
        linearButtonLayout.setOrientation(LinearLayout.VERTICAL);
        linearButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        
        // 버튼 추가
        for(int index = 0; index < buttonCount; index++) {
            
            Button button = new Button(context);
            ViewGroup.MarginLayoutParams buttonLayoutParams = new ViewGroup.MarginLayoutParams(
                    new LinearLayout.LayoutParams(
                            DisplayUtil.dipToPixel(context, 293),
                            DisplayUtil.dipToPixel(context, 47),
                            0));
            
            int left = DisplayUtil.dipToPixel(context, 0);
            int top;
            
            // Only the first button gets a 13 dp top margin; every button gets 15 dp below it.
            if (index == 0) {
            	top = DisplayUtil.dipToPixel(context, 13);
            }else{
            	top = DisplayUtil.dipToPixel(context, 0);
            }
            int right = DisplayUtil.dipToPixel(context, 0);
            int bottom = DisplayUtil.dipToPixel(context, 15);
            buttonLayoutParams.setMargins(left, top, right, bottom);
            
            LinearLayout.LayoutParams bChilds1 = new LinearLayout.LayoutParams(buttonLayoutParams);
            button.setLayoutParams(bChilds1);
            // Each button's id is its template index, starting at 0.
            button.setId(index);

            String buttonOnImageUrl = xmlModel.getButtonOnImge(index);
            String buttonOffImageUrl = xmlModel.getButtonOffImge(index);

            // Custom pressed and normal images are applied only when both are given; otherwise the
            // platform's default button background stays.
            if(WMCommonUtil.isNotEmpty(buttonOnImageUrl) && WMCommonUtil.isNotEmpty(buttonOffImageUrl)) {
                StateListDrawable drawable = WMCommonUtil.changeDrawable(
                        WMCommonUtil.setUserImg(siteDir, context.getContentResolver(), buttonOnImageUrl, context.getResources()),
                        WMCommonUtil.setUserImg(siteDir, context.getContentResolver(), buttonOffImageUrl, context.getResources()));
                WMCommonUtil.setBackground(button, drawable);
            }
            
            button.setText(xmlModel.getButtonText(index));
            button.setTextColor(WMCommonUtil.convertColorResource(xmlModel.getButtonTextColor(index)));
            
            // The size is parsed as an integer and applied in scale-independent pixels, the
            // default unit of setTextSize; non-numeric text throws NumberFormatException.
            if(WMCommonUtil.isNotEmpty(xmlModel.getButtonTextSize(index))) {
                button.setTextSize(Integer.parseInt(xmlModel.getButtonTextSize(index)));
            }
            
            linearButtonLayout.addView(button);
        }
        
        
        int mapParentMarginTop = DisplayUtil.dipToPixel(context, 13);
        int mapParentPaddingLeft = DisplayUtil.dipToPixel(context, 0);
        
        int mapParentPaddingTop = DisplayUtil.dipToPixel(context, 13);
        int mapParentPaddingRight = DisplayUtil.dipToPixel(context, 0);
        int mapParentPaddingBottom = DisplayUtil.dipToPixel(context, 0);
        
        maproot = new RelativeLayout(context);
        // The map takes what is left of a fixed 470 dp area after the buttons and the top margin.
        // For example, with two buttons it gets 470 − (2 × 61 + 13) = 335 dp, with each term
        // converted to pixels separately.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, totalHeight - ( (buttonHeight * buttonCount) + mapParentMarginTop));
        maproot.setLayoutParams(param);
        maproot.setGravity(Gravity.CENTER_HORIZONTAL);
        maproot.setId(MAP_ROOT_ID);
        maproot.setPadding(mapParentPaddingLeft, mapParentPaddingTop, mapParentPaddingRight, mapParentPaddingBottom);        
        
        // Creates the map fragment (androidx adds no anonymous fragment class); the map is asked
        // for once it is added
        mMapFragment = new SupportMapFragment();
        
        // Adds the map fragment to the map root after a delay
        final Handler handler = new Handler();
        // The transaction runs one second later on the main thread. By then, maproot has been
        // added to parent further down this method, so MAP_ROOT_ID can be found as a container. If
        // the context is not a FragmentActivity, the cast fails and the exception is only printed.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
            	try {
            		FragmentManager fragmentMgr = ((FragmentActivity) Template24Execute.this.context).getSupportFragmentManager();
            		FragmentTransaction transaction = fragmentMgr.beginTransaction();
            		
            		transaction.add(MAP_ROOT_ID, mMapFragment);
            		transaction.commit();
            		// The map is requested only after the fragment has been committed into its
            		// container.
            		setUpMapIfNeeded();
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }, 1000);
        
    	
        // <Split Layout>
        parent.addView(maproot);
        parent.addView(linearButtonLayout);
        // </Split Layout>
        
        WMCommonUtil.setOnclickListener(linearButtonLayout, onClickListener);
        // The icon is decoded now so it is ready even when no data rows follow; initialiseOverlays
        // decodes it again.
        setMarkerIcon();
        
        WiseLog.d(TAG, "dataList.size() " + dataList.size());
        WiseLog.d(TAG, "dataXmlFlg " + dataXmlFlg);
        
        // Markers are built immediately only when data rows were passed in. Otherwise the setters
        // and receiveForServiceMessage can supply them later.
        if (dataXmlFlg && dataList != null && dataList.size() != 0) {
            WiseLog.d(TAG, "dataList.size() " + dataList.size());
        	receiveForServiceMessage();
        }
        
        return;
    }
    
    public void clearOverlayHere() {
    }
    
    /**
     * 상세 주소 리턴
     * @return String
     */
    public String findAddress(){
    	// Reverse-geocodes this object's lat and lng fields and returns the same "address#lat#lng"
    	// text as the private overload.
    	return findAddress(lat,lng);
    }
    
    // 위도와 경도로 주소검색
    private String findAddress(double lat, double lng) {
        WiseLog.w(TAG, "findAddress() 호출~~~");
        
        StringBuffer address = new StringBuffer();
        Geocoder geocoder = new Geocoder(context, context.getResources().getConfiguration().locale);
        
        try {
            List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);
            
            for (int i = 0; addressList != null && i < addressList.size(); i++) {
                WiseLog.e(TAG, addressList.get(i).toString());
            }
            
            if (addressList != null && addressList.size() > 0) {
                currentLocationAddress = addressList.get(0).getAddressLine(0);
                address.append(currentLocationAddress).append("#");
                address.append(lat).append("#");
                address.append(lng);
                
                addMarker(lat, lng);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return address.toString();
    }
    
    // 주소검색
    class LocationAsync extends AsyncTask<String, String, String>  {
        
        private Context mContext;
        public LocationAsync(Context context) {
            mContext = context;
        }
        
        @Override
        protected void onPreExecute(){

        }
        
        @Override
        protected String doInBackground(String... params) {
        	
        	WiseLog.v(TAG, "params = " + params.length);
        	if(params.length == 1){
        		findGeoPoint( params[0] );
        	// 위도와 경도로 주소검색
        	}else if(params.length == 2){
    			// Double.parseDouble throws NumberFormatException on non-numeric text.
    			double lat = Double.parseDouble(params[0]);
    			double lng = Double.parseDouble(params[1]);
    			findAddress(lat, lng);
        	}
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }
    
    
    
    /**
     * Shows the progress dialog at once; it stays up until receiveForServiceMessage finishes the
     * overlays or onStop dismisses it. The other arguments are only stored.
     */
    public void init(String phoneNumber, String appState , String serviceCode, Socket socket){
    	progress = TransparentProgressDialog.show(context, "", "", true, false);
    	
        this.phoneNumber = phoneNumber;
        this.appState = appState;
        this.serviceCode = serviceCode;
        this.socket = socket;
    }
    
    /**
     * Requests the map only while none is held. Once it arrives, the my-location layer is enabled,
     * which the Maps SDK allows only with a location permission granted. Then the marker click
     * handler is installed, markers stored before the map existed are replayed, and the list
     * button is created.
     */
    private void setUpMapIfNeeded() {
    	
        if(mGoogleMap == null) {
        	mMapFragment.getMapAsync(new OnMapReadyCallback(){
        		public void onMapReady(GoogleMap googleMap) {
        			mGoogleMap = googleMap;
        			
        			WiseLog.v(TAG, "-------- googleMap = " + (mGoogleMap != null));
        	        
        			if(mGoogleMap != null){
        				WiseLog.v(TAG, "=====setUpMap=====");
        				
        				mGoogleMap.setMyLocationEnabled(true);
        		        mGoogleMap.setOnMarkerClickListener(markerClickListener);
        		        
        		        // 지도 준비 전에 저장된 지점 마커를 지도에 추가
        		        addSearchMarker();
        		    	
        		        // 지도 fragment 안의 id 2 뷰 아래에 목록 버튼 배치
        		        View location = mMapFragment.getView().findViewById(2);
        		        
        		        // The new button's top margin places it 3 dp below the view found above,
        		        // and its right margin matches that view's, so both line up on the right
        		        // edge. The cast requires that view's layout params to be RelativeLayout
        		        // params.
        		        if(location != null){
        		        	RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) location.getLayoutParams();
        			        
        		        	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        		        	
        		        	layoutParams.setMargins(0, rlp.topMargin + rlp.height + WMCommonUtil.dipToPixel(context, 3), rlp.rightMargin, 0);
        		        	
        			        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        			        
        			        try {
        			        	Resources resources = context.getResources();
        			        	StateListDrawable drawableState = WMCommonUtil.changeDrawable(
        			        			resources.getDrawable(WMCommonUtil.getResourseIdByName(context.getPackageName(), "drawable", "ico_local_list_p")),
        			        			resources.getDrawable(WMCommonUtil.getResourseIdByName(context.getPackageName(), "drawable", "ico_local_list")));
        			        	
        			        	// This is the only place mSearchButton gets a value, and it runs
        			        	// after mGoogleMap is set, so code that finds the button non-null
        			        	// can also use the map.
        			        	mSearchButton = new View(context);
        			        	WMCommonUtil.setBackground(mSearchButton, drawableState);
        			        	
        				        maproot.addView(mSearchButton, layoutParams);
        				        
        				        setSearchButton();
        			        } catch (Resources.NotFoundException e) {
        			            e.printStackTrace();
        			        }
        		        }
        			}
        		}
        	});
        }
    }
    
    /*
            위치찾기 버튼 초기화
     */
    private void setSearchButton() {
	    // With exactly one stored branch, the camera moves straight to it; a larger set waits for
	    // the list. The button is then hidden by the final check below.
	    if (mSearchButton != null && mLocationMap.size() > 0) {
	        // 전체 상가 리스트가 1개면 검색 하지 않고 바로 이동
	        if (mSearchButton != null && mLocationMap.size() > 0) {
	        	String value = "";
            	Iterator<String> iter = mLocationMap.keySet().iterator();
            	
            	
                // The loop reads only the first key; a one-entry map offers no choice.
                if (mLocationMap.size() == 1) {
                	while(iter.hasNext()){
                		value = iter.next();
                		break;
                	}
                	
                	moveCameraSearchMarker(value);
                }
	        }
	    } else {
	        if (mSearchButton != null) {
	            mSearchButton.setVisibility(View.INVISIBLE);
	        }
	    }
	    
	    // The button is hidden at the end of each call, including after a single-branch camera
	    // move.
	    if(mSearchButton != null){
	    	mSearchButton.setVisibility(View.INVISIBLE);
	    }
	}
    
    

    /**
     * Dismisses any open progress or list dialog so that neither stays on screen after the
     * activity stops.
     */
    public void onStop() {
    	
    	if(progress != null){
    		progress.dismiss();
    	}
    	
    	if(mDialog != null && mDialog.isShowing()){
    		mDialog.dismiss();
    	}
    }
    
    /**
     * Rebuilds the branch markers from the current data fields and then ends the progress dialog
     * opened by init.
     */
    public void receiveForServiceMessage() {
        WiseLog.d(TAG, "========= receiveForServiceMessage ========");
		
	    initialiseOverlays();
	        
	    // 지도 지점 초기화가 끝나면 progress를 종료한다.
	    if( progress != null && progress.isShowing() ){
	    	progress.dismiss();
	    }
    }
    
    /**
     * Only stores the rows; nothing is redrawn until receiveForServiceMessage runs.
     */
    public void setDataList(ArrayList<String> dataList) {
        this.dataList = dataList;
    }
    
    public void setDataModel(DataXMLModel dataModel) {
        this.dataModel = dataModel;
    }
    
    public void setDataXmlFlg(boolean dataXmlFlg) {
        this.dataXmlFlg = dataXmlFlg;
    }
    
    /** 지도에 상가 이미지 및 클릭이벤트 초기화. 지도에 상가 좌표 그리기 */
	private void initialiseOverlays() {
        WiseLog.w(TAG, "=====> 오버레이 등록 <=====");
        
        // Cleared first, so a repeated call rebuilds the set instead of mixing old and new
        // branches.
        mLocationMap.clear();
        setMarkerIcon(); 
        
        mapType = xmlModel.getMapLocationType();
        
        WiseLog.i(TAG, "mapType : " + mapType);
        
        /** 가맹점 타입 */
        if (mapType.equals("chain")) {
            
            WiseLog.i(TAG, "가맹점 표시 // dataXmlFlg : " + dataXmlFlg);
            
            // 가맹점 정보 레이아웃 마커 / 해당 data.xml이 입력된 경우에만
            if (dataXmlFlg && dataList != null && dataList.size() != 0) {
                
                ArrayList<ArrayList<String>> bundleList = dataModel.getCellDataList();
                
                int size = bundleList.size();
                WiseLog.d(TAG, "지점 개수 : " + size);
                
                if (size > 0 && !bundleList.isEmpty()) {
                    
                    for (int i = 0; i < size; i++) {
                       
                        ArrayList<String> markerData = bundleList.get(i);

                        String markerName = "";
                        String markerPlusTel = "";
                        StringBuffer markerInfo = new StringBuffer();
                        LatLng markerLatLng = null;
                        
                        // 마커 데이터 가공
                        for (int j = 0; j < markerData.size(); j++) { 
                        
                            WiseLog.d(TAG, markerData.get(j));
                        
                            // The -1 limit keeps trailing empty fields. For example,
                            // "a;Main;ADDRESS;Some Road;b;0200" splits into six parts: name
                            // "Main", key "ADDRESS", value "Some Road" and phone "0200".
                            // "a;Main;ADDRESS;Some Road;;" also gives six parts, the last one
                            // empty.
                            String data[] = markerData.get(j).split(";", -1);
                            String markerKey = data.length > 2 ? data[2] : "";
                            
                            WiseLog.d(TAG, "markerKey " + markerKey);
                            
                            if( data.length > 3 ) {
                                String markerValue = data[3];
                                
                                // 주소
                                if( markerKey.equals("ADDRESS") ){
                                    // Address text accumulates in markerInfo, so a row with two
                                    // ADDRESS entries joins their text and keeps the position from
                                    // the last lookup.
                                    markerInfo.append( markerValue );
                                    WiseLog.d(TAG,"markerValue " + markerValue );
                                    markerPlusTel = data.length > 5 ? data[5] : "";
                                    // findGeoPoint drops a pin that reads snippet and title.
                                    snippet = data[1] + ";" + markerInfo.toString()+";"+markerPlusTel;
                                    title = data[1];
                                    // 주소로 위경도 조회
                                    markerLatLng = findGeoPoint( markerValue );
                                }
                                
                                // 지점명
                                markerName = data[1];
                            } else {
                                // 주소 + 전화번호
                                if( markerKey.equals("TEL"))
                                    markerInfo.append(";");
                            }
                        }
                        
                        // 상가 좌표에 이미지 설정.
                        if (markerLatLng != null) {
                            
                            WiseLog.d(TAG, "markerLatLng.latitude " + markerLatLng.latitude + " markerLatLng.longitude " + markerLatLng.longitude);

                            LatLng overlayItem = new LatLng(markerLatLng.latitude, markerLatLng.longitude);
                            
                            MarkerOptions here_marker = new MarkerOptions().position(overlayItem);
                            here_marker.icon(BitmapDescriptorFactory.fromBitmap(searchMarker));
                            
                            WiseLog.d(TAG, "markerInfo.toString() " + markerInfo.toString());
                            WiseLog.d(TAG, "markerName " + markerName);
                            // snippet and title are set to the row's final name so that the pin
                            // addMarker drops below carries the same text as the stored marker.
                            snippet = markerName + ";" + markerInfo.toString()+";"+markerPlusTel;
                            title = markerName;
                            
                            // Uses the "name;address;tel" layout that the marker click handler
                            // splits apart.
                            here_marker.snippet(markerName + ";" + markerInfo.toString()+";"+markerPlusTel).title(markerName);
                            
                            // Keyed by name, so a later row with the same name replaces this
                            // entry.
                            mLocationMap.put(markerName, here_marker);
                            
                            // findGeoPoint has already dropped one pin here, and this call adds
                            // another. It also re-adds all stored markers and moves the camera, so
                            // the camera ends on the last geocoded branch.
                            addMarker(markerLatLng.latitude, markerLatLng.longitude);
                        }
                    }
                }
            }
        }
    }
    
    // 전화번호
    String tel = "";
    /**
     * Reads name, address and phone from the tapped marker's snippet, or from the shared snippet
     * field when the marker has none, and shows them in a dialog. Returning true consumes the tap,
     * so the Maps SDK's default info window and camera move do not run.
     */
    private GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {
        
        @Override
        public boolean onMarkerClick(Marker marker) {
        	String title = marker.getTitle();
        	
        	String snippet = marker.getSnippet();
        	
        	if( WMCommonUtil.isEmpty(snippet) ){
        		snippet = Template24Execute.this.snippet;
        	}
        	
        	String[] array = null;
        	
        	try {
            	array = snippet.split(";",-1);
            	
            	String name = array[0];
            	String address = "";
            	
            	if( array.length > 1 ){
            		address = array[1];
            	}
            	
            	// tel is a field, so the call button reads the number parsed here. A snippet with
            	// fewer than three parts leaves the value from an earlier tap in place.
            	if( array.length > 2){
            		tel = array[2];
            	}
            	
            	// For the snippet "Main;Some Road;0200", the dialog shows Main, Some Road and 0200
            	// on separate labelled lines.
            	String text = String.format("지점 : %s\n\n주소 : %s\n\nTel : %s",name, address, tel); 
                
            	AlertDialog.Builder builder = new AlertDialog.Builder(context);
            	builder.setTitle("지점정보");
            	builder.setMessage(text);
            	
            	// 전화번호가 있을 때만 전화걸기 버튼 표시
            	if(WMCommonUtil.isNotEmpty(tel))
            	{
                	builder.setNeutralButton("전화걸기", new DialogInterface.OnClickListener() {
	    				@Override
	    				public void onClick(DialogInterface arg0, int arg1) {
	    					if(WMCommonUtil.isNotEmpty(tel)){
	    						// ACTION_CALL places the call directly and needs the CALL_PHONE
	    						// permission; without it the dialer opens with the number.
	    						Intent intent = new Intent(context.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
	    								? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
	    						intent.putExtra("RETURN_FLG", false);
	    						intent.putExtra("APP_STATE", "IVR");
	    						context.startActivity(intent);
	    					}
	    				}
            		});
            	}
            	builder.show();
            	
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        	
        	return true;
        }
    };
    
    /**
     * The last coordinates passed to addMarker, recorded even when the map is not ready.
     */
    double temp_lat = 0;
    double temp_lng = 0;
    /**
     * Text for the next pin addMarker drops; the click handler also falls back to snippet when a
     * marker has none.
     */
    String snippet = "";
    String title = "";
    
    
    /**
     * double lat, double lng 를 이용한 지도에 위치 설정
     */
    private void addMarker(double lat, double lng) {
    	
    	// double lat, double lng 값 재 정의
    	// 반드시 설정한 후 사용필요
    	temp_lat = lat;
    	temp_lng = lng;
    	WiseLog.d(TAG, "22sss");
    	
    	// Without a map, only the coordinates are recorded, and onMapReady later draws the stored
    	// markers. With a map, a pin_2 marker with the current snippet and title is added, every
    	// stored branch marker is added again, and the camera jumps without animation to this
    	// point at zoom 16.
    	if(mGoogleMap != null){
    		WiseLog.d(TAG, "11sss");
    		hereMarkerss = BitmapFactory.decodeResource(context.getResources(), WMCommonUtil.getResourseIdByName(context.getPackageName(), "drawable", "pin_2"));
    		
            LatLng overlayItem = new LatLng(lat,lng);
            
            MarkerOptions here_marker = new MarkerOptions().position(overlayItem);
            here_marker.icon(BitmapDescriptorFactory.fromBitmap(hereMarkerss));
            
            here_marker.snippet(snippet).title(title);
            
            mGoogleMap.addMarker(here_marker);
            
            addSearchMarker();

            CameraPosition cameraPosition = new CameraPosition.Builder().target(overlayItem).zoom(16).build();
            
            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }
    
    /*
    	저장된 검색 마커를 지도에 추가하고 위치찾기 버튼을 설정.
     */
    private void addSearchMarker() {
        // Each call adds a new Marker for every stored entry, because GoogleMap.addMarker creates
        // one per call. The map must already exist, which both callers ensure before calling.
        if (mLocationMap.size() > 0) {
        	String key = "";
        	Iterator<String> iter = mLocationMap.keySet().iterator();
        	
        	while(iter.hasNext()){
        		key = iter.next();
            	MarkerOptions item = mLocationMap.get(key);
            	
            	mGoogleMap.addMarker(item);
        	}
                        
            setSearchButton();
        }
    }
    
    /**
     * Icon for single pins, decoded from the packaged pin_2 drawable by each method that places
     * one.
     */
    private Bitmap hereMarkerss;
    /**
     * Starts from the packaged pin_2 image and replaces it with the template's chain image when
     * one is configured, loaded through siteDir.
     */
    private void setMarkerIcon(){
	    // 상가 이미지 추출.
        searchMarker = BitmapFactory.decodeResource(context.getResources(), WMCommonUtil.getResourseIdByName(context.getPackageName(), "drawable", "pin_2"));
        
        // 지점 (chain) 이미지.
        String markerImg = xmlModel.getMapMarkerMy();
        markerImg = xmlModel.getMapMarkerChain();
        
        if (WMCommonUtil.isNotEmpty(markerImg)) {
            searchMarker = WMCommonUtil.setUserImgBitmap(siteDir, context.getContentResolver(), markerImg);
        }
    }
    
   
    // 주소(건물명, 지명) 를 위도, 경도로 변환
    private LatLng findGeoPoint(String addr) {
        
        // Looks up the address through HttpAciivityData.LoadData and reads
        // results[0].geometry.location from the JSON reply. On status "OK" it stores and returns
        // the position and drops a pin via addMarker. Any other status shows a not-found alert and
        // returns null; a JSON error also returns null.
        WiseLog.e("123", "findGeoPoint " + addr);
        
        Log.e("123", "addr " + addr);
        
        // Text from the first '(' onward is dropped before the lookup, so "Some Road 12 (Tower)"
        // is sent as "Some Road 12 " with its trailing space.
        if(addr.contains("(") && addr.contains(")")){
        	Log.e("123", "1addr " + addr );
            
        	String[] addrarry = addr.split("\\(");
        	
        	if( addrarry.length != 0 ){
        		
        		Log.e("123", "변경 전 " + addr);
        	
        		Log.e("123", "변경 후 " + addrarry[0]);
        		addr = addrarry[0];
        	}
        }
        
        JSONObject jObect = HttpAciivityData.LoadData(addr);
        
        double lng = 0; 
        double lat = 0;
        
        // status stays empty if reading it fails, which leads to the not-found alert below.
        String status = "";
        try {
            WiseLog.e("123", "findGeoPoint " + jObect.get("results"));
            status = jObect.getString("status");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
            
        if(status.equals("OK")){
            try {
                lng = ((JSONArray)jObect.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                lat = ((JSONArray)jObect.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");

                WiseLog.e("123", "주소로 뽑은 위도 : " + lat + ", 경도 : " + lng);
                
                // mLatLng holds the most recent successful lookup, and the method returns that
                // same object.
                mLatLng = new LatLng(lat, lng);
                
                addMarker(lat,lng);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            
            return mLatLng;
        }else{
            // The alert shows the trimmed address, so a parenthetical part never appears in it.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("알림");
            builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });
            builder.setMessage("'" + addr + "' 위치를 찾을 수 없습니다. 상담원에게 문의 부탁드립니다.");
            builder.show();
            
            return null;
        }
    }   
}
