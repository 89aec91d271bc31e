/*
 * Builds a screen of a map area above a column of configured buttons inside a given layout, hosts
 * a SupportMapFragment in it, and marks either the device location or a long-pressed point, plus
 * branch markers geocoded from data rows when the map location type is "chain". displayTemplate
 * stores the data, builds both areas, commits the fragment and asks for the map asynchronously;
 * onMapReady then wires the listeners, adds a search button and places the location marker, or
 * starts one-second polling through mHandler until a fix exists. initialiseOverlays fills
 * mLocationMap, which every marker redraw re-adds after clearing the map. findAddress returns
 * "address#lat#lng" for the last marked point from the lat and lng fields, and LocationAsync does
 * network geocoding that only updates shared fields. init shows a progress dialog that the first
 * addMarker dismisses, and onStop and onDestroy close dialogs and stop the polling.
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
import android.os.Message;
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
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kr.co.sellefen.wiseportal.library.common.DisplayUtil;
import kr.co.sellefen.wiseportal.library.common.TransparentProgressDialog;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.link.OnFlagListener;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Template14Execute Class
 * </p>
 * <p>
 * 템플릿를 셋팅하는 클래스입니다.
 * </p>
 */
public class Template14Execute {
    /** TAG */
    private static final String TAG = "wisemobile [ Template14 ] class";
    /** MapFragment ID */
    private static final int MAP_ROOT_ID = 4100;

    /**
     * Template configuration that supplies the marker image names, the map location type and every
     * button's images, text, colour and size.
     */
    private TemplateXMLModel xmlModel;
    private OnFlagListener flgListener;
    private Activity context;
    /**
     * Container built in displayTemplate with id MAP_ROOT_ID; it receives the map fragment and,
     * later, the search button.
     */
    private RelativeLayout maproot;
    private SupportMapFragment mMapFragment;
    private GoogleMap mGoogleMap;
    private String siteDir;
    /**
     * Decoded in initialiseOverlays; hereMarker is drawn by addMarker and the long-click listener,
     * searchMarker by each branch MarkerOptions.
     */
    private Bitmap hereMarker, searchMarker;
    private ArrayList<String> dataList;
    /**
     * Set in displayTemplate; branch markers are built only when it is true, the data list is
     * non-empty and mapType is "chain".
     */
    private boolean dataXmlFlg;
    private DataXMLModel dataModel;

    /**
     * Read from xmlModel in initialiseOverlays; only the value "chain" leads to branch markers.
     */
    private String mapType = "";
    /**
     * Last accepted location fix, the baseline that later fixes are compared against in
     * locationChangeListener.
     */
    Location currentLocation = null;
    int loadCnt = 0;
    int currentLat = 0;
    int currentLng = 0;
    /**
     * Point last marked on the map, written by addMarker and the long-click listener and read by
     * findAddress() to build its result.
     */
    double lat = 0.0;
    double lng = 0.0;
    private TransparentProgressDialog progress;
    /**
     * Set by a long press and cleared by the my-location button; while it is true, location
     * updates are ignored so the point the user chose stays marked.
     */
    private boolean doubleTapFlg = false;
    /**
     * Last address line from any reverse geocode, including the background task; findAddress()
     * falls back to it when a fresh lookup returns nothing.
     */
    private String currentLocationAddress = "";
    /**
     * Created only in onMapReady, and only when the anchor view there is found; setSearchButton
     * does nothing while it is null.
     */
    private View mSearchButton;
    /**
     * Branch markers keyed by their NAME value, so a second row with the same name replaces the
     * first; iteration follows HashMap order, not row order.
     */
    private HashMap<String, MarkerOptions> mLocationMap = new HashMap<String, MarkerOptions>();
    /**
     * Snapshot of the keys in the order shown in the choice dialog, so the dialog's item index
     * maps back to a marker key.
     */
    private ArrayList<String> mKeyList = new ArrayList<String>();
    private AlertDialog mDialog;
    private LatLng mLatLng;

    /**
     * 현재 위치를 얻을 때까지 1초 간격으로 다시 확인하는 핸들러<br>
     * 위치를 얻으면 현재 위치 마커를 표시합니다.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Polls for a first fix: message 0 is re-sent every 1000 ms until getMyLocation
            // returns a location, then the marker is placed and the camera zoomed to it.
            Location loc = mGoogleMap.getMyLocation();
            if (loc == null) {
                // The loop ends only here on success, when locationChangeListener removes message
                // 0, or when onStop or onDestroy remove it.
                mHandler.sendEmptyMessageDelayed(0, 1000);
                return;
            }
            addMarker(loc, true);
        }
    };

    /**
     * 생성자.<br>
     * 
     * @param c Activity
     * @param flgListener OnFlagListener
     * @param xml 템플릿 구성에 필요한 데이터가 setting된 TemplateXMLModel
     */
    public Template14Execute(Activity c, OnFlagListener flgListener, TemplateXMLModel xml) {
        this.context = c;
        this.flgListener = flgListener;
        this.xmlModel = xml;
        GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Initialising the maps library here lets BitmapDescriptorFactory be used for marker icons
        // before the map itself is ready.
        MapsInitializer.initialize(context.getApplicationContext());
    }

    /**
     * Redraws the whole marker set around a location: it ends the init() progress wait, clears the
     * map, draws the here marker, re-adds every branch marker and records lat and lng for
     * findAddress(); it is called from polling, onMapReady, location changes and the my-location
     * button.
     */
    private void addMarker(Location location, boolean zoom) {
        if (null != progress && progress.isShowing()) {
            progress.dismiss();
        }
        // clear() removes every marker, which is why addSearchMarker must run again on each
        // redraw.
        mGoogleMap.clear();
        LatLng latLng2 = new LatLng(location.getLatitude(), location.getLongitude());
        lat = location.getLatitude();
        lng = location.getLongitude();
        MarkerOptions mMarkerOption = new MarkerOptions().position(latLng2);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(hereMarker);
        mMarkerOption.icon(icon);
        mGoogleMap.addMarker(mMarkerOption);
        addSearchMarker();
        if (zoom) {
            // A fixed zoom of 16 is used whenever zoom is true; later location updates pass false
            // so the user's camera position is kept.
            CameraPosition camPos = new CameraPosition.Builder().target(latLng2).zoom(16).build();
            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camPos));
        }
    }

    /**
     * Adds every stored branch marker to the map; when no branches exist the button's visibility
     * is left as it was.
     */
    private void addSearchMarker() {
        if (mLocationMap.size() > 0) {
            Iterator<String> i = mLocationMap.keySet().iterator();
            while (i.hasNext()) {
                String k = i.next();
                MarkerOptions mm = mLocationMap.get(k);
                mGoogleMap.addMarker(mm);
            }
            setSearchButton();
        }
    }

    /**
     * Geocodes with the platform Geocoder and keeps the first of up to 5 results. On IOException
     * it starts a LocationAsync lookup and returns null without waiting for the task.
     */
    private LatLng findGeoPoint(String address) {
        LatLng l = null;

        Geocoder coder = new Geocoder(context);
        try {
            // Up to five candidates are requested but only the first is used; an empty list yields
            // null.
            List<Address> listAddress = coder.getFromLocationName(address, 5);
            WiseLog.d(TAG, "listAddress = " + listAddress.size());
            if (listAddress.size() > 0) {
                Address location = listAddress.get(0);
                l = new LatLng(location.getLatitude(), location.getLongitude());
                WiseLog.d(TAG, "주소로 뽑은 위도 : " + location.getLatitude() +
                        ", 경도 : " + location.getLongitude());
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The background task stores its result in mLatLng, not in the returned value, so this
            // call returns null and the caller skips that row.
            new LocationAsync(context).execute(address);
            l = null;
        }

        return l;
    }

    /**
     * Same as the three-argument form with an empty telephone part, giving "address#" on success.
     */
    private String getAddressTelnum(double lat, double lng) {
        return getAddressTelnum(lat, lng, "");
    }

    /**
     * Reverse geocodes to one address and returns "addressLine#tel", for example "A#T" for address
     * line A and tel T, or "" when there is no result or an IOException; it also updates
     * currentLocationAddress.
     */
    private String getAddressTelnum(double lat, double lng, String tel) {
        WiseLog.w(TAG, "getAddressTelnum() 호출~~~");

        StringBuffer sb = new StringBuffer();
        Geocoder g = new Geocoder(context, context.getResources().getConfiguration().locale);
        List<Address> geocoderList;

        try {
            geocoderList = g.getFromLocation(lat, lng, 1);
            for (int i = 0; i < geocoderList.size(); i++) {
                WiseLog.e(TAG, geocoderList.get(i).toString());
            }

            if (geocoderList != null) {
                if (geocoderList.size() > 0) {
                    currentLocationAddress = geocoderList.get(0).getAddressLine(0);

                    sb.append(geocoderList.get(0).getAddressLine(0) + "#");
                    sb.append(tel);

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Description : 마커 이미지와 가맹점 마커 정보를 설정하는 메서드<br>
     */
    private void initialiseOverlays() {
        // 마커 관련 설정
        WiseLog.w(TAG, "=====> 오버레이 등록 <=====");
        // Clearing first means a repeated call rebuilds the branch set instead of adding to stale
        // entries.
        mLocationMap.clear();
        // 현재위치 마커 기본 이미지 설정
        hereMarker = BitmapFactory.decodeResource(context.getResources(),
                WMCommonUtil.getResourseIdByName(
                        context.getPackageName(), "drawable", "pin_1"));
        // 검색된 지역 마커 기본 이미지 설정
        searchMarker = BitmapFactory.decodeResource(context.getResources(),
                WMCommonUtil.getResourseIdByName(
                        context.getPackageName(), "drawable", "pin_2"));

        // Image names from the template; when present they replace the default pin_1 and pin_2
        // drawables with images loaded from siteDir.
        String imgMapMyMarker = xmlModel.getMapMarkerMy();
        String imgMapChainMarker = xmlModel.getMapMarkerChain();

        // 현재위치 마커 이미지 설정
        if (WMCommonUtil.isNotEmpty(imgMapMyMarker)) {
            hereMarker = WMCommonUtil.setUserImgBitmap(
                    siteDir, context.getContentResolver(), imgMapMyMarker);
        }
        // 검색된 지역 마커 이미지 설정
        if (WMCommonUtil.isNotEmpty(imgMapChainMarker)) {
            searchMarker = WMCommonUtil.setUserImgBitmap(
                    siteDir, context.getContentResolver(), imgMapChainMarker);
        }

        // 지도 위치 표시 방법 설정
        mapType = xmlModel.getMapLocationType();
        WiseLog.i(TAG, "mapType : " + mapType);

        if (mapType.equals("chain")) {
            WiseLog.i(TAG, "가맹점 표시");
            // 가맹점 표시일 경우
            if (dataXmlFlg) {
                if (dataList != null && dataList.size() != 0) {
                    // Positions come from dataModel's cell data; dataList is only checked for
                    // being non-empty. Each row is a list of "KEY;VALUE" strings.
                    ArrayList<ArrayList<String>> posList = dataModel.
                            getCellDataList();

                    int count = posList.size();
                    WiseLog.d(TAG, "지점 개수 : " + count);
                    String key, value;

                    if (count > 0) {
                        if (!posList.isEmpty()) {
                            for (int i = 0; i < count; i++) {
                                ArrayList<String> exampleList = posList.get(i);
                                LatLng mLatLng = null;
                                StringBuffer snippetSb = new StringBuffer();
                                String title = "";
                                for (int j = 0; j < exampleList.size(); j++) {
                                    WiseLog.d(TAG, exampleList.get(j));
                                    // The limit of -1 keeps empty trailing fields, so "TEL;" gives
                                    // key TEL and value ""; a string with no ';' also gets value
                                    // "".
                                    String[] data = exampleList.get(j).split(";", -1);
                                    key = data[0];
                                    value = "";
                                    if (data.length > 1) {
                                        value = data[1];
                                    }

                                    // Only NAME, ADDRESS and TEL keys are used; any other key is
                                    // ignored.
                                    if (key.equals("NAME")) {
                                        title = value;
                                    } else if (key.equals("ADDRESS")) {
                                        // The snippet becomes "address;tel", for example "A;T",
                                        // which markerClickListener splits at the first ';', so it
                                        // relies on ADDRESS coming before TEL in the row.
                                        snippetSb.append(value);
                                        // Geocoding runs synchronously for each ADDRESS entry on
                                        // the calling thread; a later ADDRESS in the same row
                                        // replaces the position.
                                        mLatLng = findGeoPoint(value);// 주소를
                                        // LatLng로
                                        // 변환
                                    } else if (key.equals("TEL")) {
                                        snippetSb.append(";").append(value);
                                    }
                                }

                                // Rows whose address could not be geocoded get no marker.
                                if (mLatLng == null) {
                                    continue;
                                }
                                mLatLng = new LatLng(mLatLng.latitude, mLatLng.longitude);
                                MarkerOptions mMarkerOption = new MarkerOptions().position(mLatLng);
                                mMarkerOption.icon(BitmapDescriptorFactory.fromBitmap(searchMarker));
                                mMarkerOption.snippet(snippetSb.toString());
                                mMarkerOption.title(title);
                                // Keyed by title, so a row without a NAME is stored under "" and
                                // duplicate titles overwrite one another.
                                mLocationMap.put(title, mMarkerOption);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Animates the camera to a stored branch at zoom 16; the key must exist in mLocationMap,
     * because the stored options are read without a check.
     */
    private void moveCameraSearchMarker(String key) {
        MarkerOptions mm = mLocationMap.get(key);
        LatLng ll = mm.getPosition();
        CameraPosition camPos = new CameraPosition.Builder().target(ll).zoom(16).build();
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(camPos));
    }

    /**
     * Shows the search button and attaches its click handler only when the button exists and
     * branches are stored; otherwise it hides the button with INVISIBLE, which keeps its layout
     * space.
     */
    private void setSearchButton() {
        if (null != mSearchButton && mLocationMap.size() > 0) {
            mSearchButton.setVisibility(View.VISIBLE);
            mSearchButton.setOnClickListener(mSearchButtonListener);
        } else {
            if (null != mSearchButton) {
                mSearchButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * With exactly one branch it moves straight to it; with several it lists the titles in a
     * dialog, keeping the listed order in mKeyList for mSearchListListener.
     */
    private View.OnClickListener mSearchButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (null != mSearchButton && mLocationMap.size() > 0) {
                Iterator<String> i = mLocationMap.keySet().iterator();
                if (mLocationMap.size() == 1) {
                    String k = i.next();
                    moveCameraSearchMarker(k);
                } else {
                    mKeyList.clear();
                    while (i.hasNext()) {
                        String k = i.next();
                        mKeyList.add(k);
                    }
                    ArrayAdapter<String> aa = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item,
                            mKeyList);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("이동 위치 선택");
                    builder.setAdapter(aa, mSearchListListener);

                    mDialog = builder.create();
                    mDialog.show();
                }
            }
        }
    };

    private DialogInterface.OnClickListener mSearchListListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The index is checked against mKeyList so an out-of-range selection is ignored.
            if (mKeyList.size() <= which) {
                return;
            }
            String k = mKeyList.get(which);
            moveCameraSearchMarker(k);
        }
    };

    /**
     * Description : 지도를 초기화 하는 메서드<br>
     */
    private void setUpMapIfNeeded() {
        // getMapAsync calls back later on the main thread, so everything that needs the map is
        // done inside onMapReady; when a map is already held nothing is requested.
        if (mGoogleMap == null) {
            mMapFragment.getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mGoogleMap = googleMap;
                    WiseLog.v("wisemobile [ Template14 ] class", "-------- googleMap = "
                            + (null != mGoogleMap));
                    if (null != mGoogleMap) {
                        WiseLog.v("wisemobile [ Template14 ] class", "=====setUpMap=====");
                        // Enabling the my-location layer requires location permission to have been
                        // granted; the listeners set next drive all later marker updates.
                        mGoogleMap.setMyLocationEnabled(true);
                        mGoogleMap.setOnMyLocationChangeListener(locationChangeListener);
                        mGoogleMap.setOnMapLongClickListener(mapLongClickListener);
                        mGoogleMap.setOnMyLocationButtonClickListener(locationButtonClickListener);
                        mGoogleMap.setOnMarkerClickListener(markerClickListener);

                        // The search button is only created when this view is found inside the
                        // fragment's view; it is then used as the position anchor.
                        View zoomButton = mMapFragment.getView().findViewById(0x2);

                        if (null != zoomButton) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zoomButton
                                    .getLayoutParams();
                            RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
                                    params.width, params.height);
                            // The button gets the anchor's size and sits right-aligned below it:
                            // top margin = anchor top margin + anchor height + 3 dp, for example
                            // 10 + 40 + 6 = 56 px at a density of 2.
                            rParams.setMargins(0, params.topMargin + params.height +
                                            WMCommonUtil.dipToPixel(context, 3),
                                    params.rightMargin, 0);
                            rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            try {
                                // State list built from the pressed icon ico_local_list_p and the
                                // normal icon ico_local_list; a missing drawable skips creating
                                // the button.
                                StateListDrawable background = WMCommonUtil.changeDrawable(context.getResources()
                                        .getDrawable(WMCommonUtil
                                                .getResourseIdByName(context.getPackageName(), "drawable",
                                                        "ico_local_list_p")),
                                        context.getResources()
                                                .getDrawable(WMCommonUtil
                                                        .getResourseIdByName(context.getPackageName(), "drawable",
                                                                "ico_local_list")));
                                mSearchButton = new View(context);
                                WMCommonUtil.setBackground(mSearchButton, background);
                                maproot.addView(mSearchButton, rParams);
                                // Called here because initialiseOverlays may already have stored
                                // branches before the map became ready.
                                setSearchButton();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                        // A fix that is already known is marked at once; otherwise polling starts,
                        // and the first onMyLocationChange cancels it.
                        Location location = mGoogleMap.getMyLocation();
                        if (null != location) {
                            addMarker(location, true);
                        } else {
                            mHandler.sendEmptyMessageDelayed(0, 1000);
                        }
                    }
                }
            });
        }
    };

    /**
     * Ignored while a long-pressed point is shown; otherwise it cancels polling, zooms on the
     * first fix, and later redraws without zoom only when WMCommonUtil.isBetterLocation prefers
     * the new fix.
     */
    private GoogleMap.OnMyLocationChangeListener locationChangeListener = new GoogleMap.OnMyLocationChangeListener() {
        public void onMyLocationChange(Location mLocation) {
            WiseLog.v(TAG, "=======onMyLocationChange=======");
            if (!doubleTapFlg) {
                if (mHandler.hasMessages(0)) {
                    mHandler.removeMessages(0);
                }
                if (currentLocation == null) {
                    WiseLog.v(TAG, "======= currentLocation = null =======");
                    currentLocation = mLocation;

                    addMarker(mLocation, true);

                } else if (WMCommonUtil.isBetterLocation(mLocation, currentLocation)) {
                    currentLocation = mLocation;
                    addMarker(mLocation, false);
                } else {
                    return;
                }
            }
        }
    };

    /**
     * Marks the pressed point with the here icon, keeps branch markers, records the point for
     * findAddress() and sets doubleTapFlg so GPS updates stop moving the marker.
     */
    private GoogleMap.OnMapLongClickListener mapLongClickListener = new GoogleMap.OnMapLongClickListener() {
        public void onMapLongClick(LatLng point) {
            mGoogleMap.clear();
            MarkerOptions mMarkerOption = new MarkerOptions().position(point);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(hereMarker);
            mMarkerOption.icon(icon);
            mGoogleMap.addMarker(mMarkerOption);
            addSearchMarker();

            lat = point.latitude;
            lng = point.longitude;

            doubleTapFlg = true;
        }
    };

    /**
     * Returns to following the device: the flag is cleared and the marker is redrawn at the
     * current fix if one exists; returning false lets the map also run its default camera move.
     */
    private GoogleMap.OnMyLocationButtonClickListener locationButtonClickListener = new GoogleMap.OnMyLocationButtonClickListener() {
        public boolean onMyLocationButtonClick() {
            doubleTapFlg = false;
            Location loc = mGoogleMap.getMyLocation();
            if (null != loc) {
                addMarker(loc, true);
            }
            return false;
        }
    };

    /**
     * The tel field lives in the listener so that the call button's callback can read the number
     * of the marker last clicked.
     */
    private GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {
        String tel = "";

        @Override
        public boolean onMarkerClick(Marker marker) {
            String title = marker.getTitle();
            String snippet = marker.getSnippet();

            // The here marker has no title or snippet, so it falls through to false and the map's
            // default handling; branch markers open a dialog and consume the click.
            if (!WMCommonUtil.isEmpty(title) && !WMCommonUtil.isEmpty(snippet)) {
                String address = "";
                // Reset on each click so that a number from an earlier marker is never reused.
                tel = "";
                String[] data = snippet.split(";", -1);
                address = data[0];
                if (data.length > 1) {
                    tel = data[1];
                }
                // For snippet "A;T" the message becomes "A", a blank line, then "Tel : T"; without
                // a ';' the tel part is empty.
                snippet = String.format("%s\n\nTel : %s", address, tel);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);
                builder.setMessage(snippet);
                // The call button is added only when a telephone number was present in the
                // snippet.
                if (WMCommonUtil.isNotEmpty(tel)) {
                    builder.setNeutralButton("전화걸기",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (WMCommonUtil.isNotEmpty(tel)) {
                                        Uri uri = Uri.parse("tel:" + tel);
                                        // ACTION_CALL dials without a confirmation screen and
                                        // needs the CALL_PHONE permission; without it the dialer opens.
                                        Intent intent = new Intent(context.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                                                ? Intent.ACTION_CALL : Intent.ACTION_DIAL, uri);
                                        intent.putExtra("RETURN_FLG", false);
                                        intent.putExtra("APP_STATE", "IVR");
                                        context.startActivity(intent);
                                    }
                                }
                            });
                }
                builder.show();

                return true;
            } else {
                return false;
            }
        }

    };

    public boolean checkGpsService() {
        // Reads the comma-separated list of enabled location providers and checks it for "gps".
        final String gs = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        WiseLog.w(TAG, "## Check gps service ##");
        // When gps is missing a dialog is shown and false is returned at once, before the user
        // answers.
        if ((gs.indexOf("gps")) < 0) {
            WiseLog.w(TAG, "========> GPS status : OFF");
            AlertDialog.Builder gsDialog = new AlertDialog.Builder(context);
            gsDialog.setTitle("GPS 설정 변경");
            gsDialog.setMessage("GPS설정이 사용 안함으로 되어있습니다. 설정을 변경 하시려면 확인을 눌러주세요.");
            gsDialog.setPositiveButton("확인",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // GPS설정 화면을 띄운다
                            Intent intent = new Intent(
                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            context.startActivity(intent);
                        }
                    }).setNegativeButton("취소",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Cancelling closes the whole activity, not just the dialog.
                            context.finish();
                        }
                    })
                    .create().show();
            return false;
        } else {
            WiseLog.w(TAG, "========> GPS status : ON");
            return true;
        }
    }

    /**
     * Description : 지도 영역과 아래 버튼 영역으로 템플릿 화면을 구성하는 메서드<br>
     */
    public void displayTemplate(Context context, LinearLayout mainRoot,
                                String dir, View.OnClickListener listener, boolean mapFlg, boolean isDataXML,
                                ArrayList<String> mDataList, DataXMLModel mDataDB) {

        // 템플릿에 필요한 지도 관련 데이터 XML에서 받아오기
        this.siteDir = dir;
        // These fields must be set before initialiseOverlays runs at the end of this method,
        // because it reads all of them.
        this.dataList = mDataList;
        this.dataXmlFlg = isDataXML;
        this.dataModel = mDataDB;

        // 지도와 버튼 영역 전체 높이
        final int mapRootHeight = DisplayUtil.dipToPixel(context, 470);

        // 버튼 개수
        int buttonCount = xmlModel.getButtonCount();

        // 아래 버튼 영역 1개의 높이
        final int buttonHeight = DisplayUtil.dipToPixel(context, 61);

        /*
         * ########### 버튼 영역 설정 ############
         */
        LinearLayout buttonRoot = new LinearLayout(context);
        buttonRoot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0));
        buttonRoot.setOrientation(LinearLayout.VERTICAL);
        buttonRoot.setGravity(Gravity.CENTER_HORIZONTAL);

        Button button;
        ViewGroup.MarginLayoutParams marginLP;
        // Each button gets an id equal to its index, from 0 up to buttonCount - 1.
        for (int i = 0; i < buttonCount; i++) {
            button = new Button(context);
            marginLP = new ViewGroup.MarginLayoutParams(
                    new LinearLayout.LayoutParams(
                            DisplayUtil.dipToPixel(context, 293),
                            DisplayUtil.dipToPixel(context, 47),
                            0));
            marginLP.setMargins(DisplayUtil.dipToPixel(context, 0),
                    DisplayUtil.dipToPixel(context, 0),
                    DisplayUtil.dipToPixel(context, 0),
                    DisplayUtil.dipToPixel(context, 15));
            // All buttons get a 15 dp bottom margin; only the first also gets a 13 dp top margin.
            if (i == 0) {
                marginLP.setMargins(DisplayUtil.dipToPixel(context, 0),
                        DisplayUtil.dipToPixel(context, 13),
                        DisplayUtil.dipToPixel(context, 0),
                        DisplayUtil.dipToPixel(context, 15));
            }
            // Wrapping the margin params in LinearLayout params keeps the margins and sets a
            // weight of 0.
            button.setLayoutParams(new LinearLayout.LayoutParams(marginLP));
            button.setId(i);

            String buttonOnImgFileName = xmlModel.getButtonOnImge(i);
            String buttonOffImgFileName = xmlModel.getButtonOffImge(i);

            // A pressed/normal background is applied only when both image names are given;
            // otherwise the default button background stays.
            if (WMCommonUtil.isNotEmpty(buttonOnImgFileName)
                    && WMCommonUtil.isNotEmpty(buttonOffImgFileName)) {
                StateListDrawable states = WMCommonUtil.changeDrawable(
                        WMCommonUtil.setUserImg(siteDir, context.getContentResolver(),
                                buttonOnImgFileName, context.getResources()),
                        WMCommonUtil.setUserImg(siteDir, context.getContentResolver(),
                                buttonOffImgFileName, context.getResources()));
                WMCommonUtil.setBackground(button, states);
            }
            button.setText(xmlModel.getButtonText(i));
            button.setTextColor(WMCommonUtil.convertColorResource(xmlModel.getButtonTextColor(i)));
            if (WMCommonUtil.isNotEmpty(xmlModel.getButtonTextSize(i))) {
                // The size string is parsed as a whole number, so a non-numeric value throws
                // NumberFormatException.
                button.setTextSize(Integer.parseInt(xmlModel
                        .getButtonTextSize(i)));
            }

            buttonRoot.addView(button);
        }

        // 순서대로 상, 우, 하, 좌 여백
        int mapMarginTop = DisplayUtil.dipToPixel(context, 13);
        int mapMarginRight = DisplayUtil.dipToPixel(context, 0);
        int mapMarginBottom = DisplayUtil.dipToPixel(context, 0);
        int mapMarginLeft = DisplayUtil.dipToPixel(context, 0);

        RelativeLayout.LayoutParams lp = null;
        maproot = new RelativeLayout(context);

        lp = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (mapRootHeight - buttonHeight * buttonCount)
                        - mapMarginTop);
        maproot.setLayoutParams(lp);
        maproot.setGravity(Gravity.CENTER_HORIZONTAL);
        // This id is the container the fragment transaction below attaches the map to.
        maproot.setId(MAP_ROOT_ID);
        maproot.setPadding(mapMarginLeft, mapMarginTop, mapMarginRight, mapMarginBottom);

        // /////////fragment 설정/////////////
        // androidx adds no anonymous fragment class: the map is asked for once the fragment is added.
        mMapFragment = new SupportMapFragment();

        // The activity passed to the constructor must be a FragmentActivity for this cast to
        // succeed.
        FragmentManager manager = ((FragmentActivity) this.context)
                .getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(MAP_ROOT_ID, mMapFragment);
        // commit() only schedules the transaction, so maproot is added to mainRoot below before
        // the fragment is attached to it.
        ft.commit();
        // The map request is made right after commit; the callback arrives once the fragment has
        // created its map.
        setUpMapIfNeeded();

        mainRoot.addView(maproot);
        mainRoot.addView(buttonRoot);

        WMCommonUtil.setOnclickListener(buttonRoot, listener);

        // Branch markers are prepared only when mapFlg is set, and flgListener is then told false.
        if (mapFlg) {
            initialiseOverlays();
            flgListener.changeFlag(false);
        }
    }

    public String findAddress() {
        // Reverse geocodes the last marked point; on an empty result it starts a network lookup
        // and returns currentLocationAddress with the coordinates right away, for example
        // "#37.5#127.0" when no address has been found yet.
        String result = findAddress(lat, lng);
        if (WMPCommon.isEmpty(result)) {
            new LocationAsync(context).execute(String.valueOf(lat), String.valueOf(lng));
            StringBuffer address = new StringBuffer();
            address.append(currentLocationAddress).append("#");
            address.append(lat).append("#");
            address.append(lng);
            return address.toString();
        } else {
            return result;
        }
    }

    /**
     * Description : 선택 또는 입력된 위치 정보를 반환해주는 메서드, 기기의 언어 설정을 가져와 언어 설정에 맞는
     * 언어로 주소를 표시하도록 함.<br>
     * 
     * @return result 선택 또는 입력된 위치 정보, 주소와 위도, 경도 값을 "#" 구분자로 나눠 반환함.
     */
    public String findAddress(double lat, double lng) {
        WiseLog.w(TAG, "findAddress() 호출~~~");

        StringBuffer sb = new StringBuffer();
        // Uses the resources' configured locale so the address matches the device language;
        // returns "" on IOException or when no address is found.
        Geocoder g = new Geocoder(context, context.getResources().getConfiguration().locale);

        List<Address> geocoderList;

        try {
            WiseLog.d(TAG, "lat = " + lat + " || lng = " + lng);
            geocoderList = g.getFromLocation(lat, lng, 1);

            for (int i = 0; i < geocoderList.size(); i++) {
                WiseLog.e(TAG, geocoderList.get(i).toString());
            }

            if (geocoderList != null) {
                if (geocoderList.size() > 0) {
                    currentLocationAddress = geocoderList.get(0).getAddressLine(0);
                    sb.append(geocoderList.get(0).getAddressLine(0)).append("#");
                    sb.append(lat).append("#");
                    sb.append(lng);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public void init() {
        // The progress dialog stays up until addMarker dismisses it at the first marked location,
        // or until onStop or onDestroy.
        progress = TransparentProgressDialog.show(context, "", "", true, false);
        checkGpsService();
    }

    /**
     * Closes both dialogs and removes polling message 0 so the handler stops touching the map once
     * the screen is gone.
     */
    public void onDestroy() {
        if (null != progress) {
            progress.dismiss();
        }
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (null != mHandler && mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
    }

    /**
     * Performs the same cleanup as onDestroy, so polling also stops whenever the screen is
     * stopped.
     */
    public void onStop() {

        if (null != progress) {
            progress.dismiss();
        }
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (null != mHandler && mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
    }

    /**
     * Runs a network geocode off the main thread: one argument means address to position, two mean
     * latitude and longitude to address; results reach the outer class only through mLatLng and
     * currentLocationAddress, and a progress dialog covers the run.
     */
    class LocationAsync extends AsyncTask<String, String, String> {
        private TransparentProgressDialog mProgress;
        private Context mContext;

        public LocationAsync(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            // Shown as cancelable, unlike the progress dialog in init().
            mProgress = TransparentProgressDialog.show(mContext, "", "", true, true, null);
        }

        private LatLng findGeoPoint(String address) {
            LatLng l = null;

            String localeStr = mContext.getResources().getConfiguration().locale.getLanguage();
            // Queries the public geocoding web service with the URL-encoded address and the
            // configured language code.
            String requestUrl = "https://maps.google.com/maps/api/geocode/json?address=" + Uri.encode(address)
                    + "&sensor=false&language=" + localeStr;
            HttpGet httpGet = new HttpGet(requestUrl);
            HttpClient client = new DefaultHttpClient();
            StringBuilder sb = new StringBuilder();
            try {
                HttpResponse response = client.execute(httpGet);
                HttpEntity entity = response.getEntity();
                InputStream stream = entity.getContent();
                InputStreamReader reader = new InputStreamReader(stream,
                        StandardCharsets.UTF_8);
                int b;
                // Reads the body character by character; after a network failure sb stays empty,
                // parsing fails, json stays an empty object and the result lookup throws the
                // JSONException caught below.
                while (-1 != (b = reader.read())) {
                    sb.append((char) b);
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            JSONObject json = new JSONObject();
            try {
                json = new JSONObject(sb.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Takes the first result's geometry location; an empty results array also ends in
                // the JSONException handler with null returned.
                double lat = ((JSONArray) json.get("results")).getJSONObject(0)
                        .getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                double lng = ((JSONArray) json.get("results")).getJSONObject(0)
                        .getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                WiseLog.v(TAG, "lat = " + lat + " || lng = " + lng);

                l = new LatLng(lat, lng);

                // Written from the background thread into the outer field; a failed lookup leaves
                // the previous value in place.
                mLatLng = l;

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return l;
        }

        private String findAddress(double lat, double lng) {
            // Uses the default locale's language here, while the address-to-position lookup uses
            // the resources' configured locale.
            String localeStr = Locale.getDefault().getLanguage();
            String requestUrl = "https://maps.google.com/maps/api/geocode/json?latlng=" + lat + ","
                    + lng + "&sensor=false&language=" + localeStr;
            HttpGet httpGet = new HttpGet(requestUrl);
            HttpClient client = new DefaultHttpClient();
            StringBuilder sb = new StringBuilder();
            try {
                HttpResponse response = client.execute(httpGet);
                HttpEntity entity = response.getEntity();
                InputStream stream = entity.getContent();
                InputStreamReader reader = new InputStreamReader(stream,
                        StandardCharsets.UTF_8);
                int b;
                while (-1 != (b = reader.read())) {
                    sb.append((char) b);
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            JSONObject json = new JSONObject();
            try {
                json = new JSONObject(sb.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                String address = ((JSONArray) json.get("results")).getJSONObject(0).getString(
                        "formatted_address");
                WiseLog.v(TAG, "address = " + address);
                // Written from the background thread; findAddress() reads it as its fallback
                // address on a later call.
                currentLocationAddress = address;
                return address;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected String doInBackground(String... params) {
            WiseLog.v(TAG, "params = " + params.length);
            // Any other argument count does nothing; the two-argument form expects numbers such as
            // those produced by String.valueOf(double).
            if (params.length == 1) {
                findGeoPoint(params[0]);
            } else if (params.length == 2) {
                findAddress(Double.parseDouble(params[0]), Double.parseDouble(params[1]));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread once the lookup ends and closes the task's own progress
            // dialog.
            if (null != mProgress && mProgress.isShowing()) {
                mProgress.dismiss();
            }
        }
    }

}
