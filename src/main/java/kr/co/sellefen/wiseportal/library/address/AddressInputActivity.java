/*
 * Lets the user add a detailed address to an address already chosen and sends the combined result
 * on. The chosen address arrives as "#"-separated text, with the zip code first and the base
 * address second. Control data comes from WiseSingleton's address data as "`"-separated text. On
 * confirm, the chosen address and the detail are joined as "selection#detail" and stored in
 * WiseSingleton. That value is then either sent as a packet over the socket that WiseSingleton
 * holds (send type "server") or handed to TEMPLATE_SERVICE with site information (send type
 * "local"). The back key reopens AddressMainActivity, and onStop dismisses the progress dialog and
 * finishes.
 */
package kr.co.sellefen.wiseportal.library.address;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
 * 주소 서비스 - 상세주소 화면 처리 액티비티
 *
 */
public class AddressInputActivity extends Activity
{
    private static final String TAG = "wisemobile [ " + AddressInputActivity.class.getSimpleName() + " ] class";

    final int HOME = 0; // MODE - HOME

    final int HIDE = 1; // MODE - HIDE

    final int CLOSE = 2; // MODE - CLOSE

    final int SET = 3; // MODE - SET

    TextView addrZip; // 우편번호 TextView

    TextView addrContent; // 대 주소 TextView

    EditText addrDetail; // 입력된 상세주소

    private Button addrDetailBtn; // 상세 주소 전송버튼

    private TransparentProgressDialog progress; // Progress Dialog

    private WiseSingleton wiseInstance;

    /**
     * Expected as "`"-separated fields: index 1 is the send key, index 2 the template file name
     * and index 3 the send type. Index 0 is read only when the data has no separator.
     */
    String addressData = ""; // 서버로 부터 내려받은 주소 데이터 전문

    String phoneNumber = "";

    String appState = "";

    String siteDir = "";

    /**
     * Zip code and base address separated by "#".
     */
    String selectAddr = ""; // 선택한 주소

    String selectIndex = ""; // 주소 선택지 Index

    String addrDetailStr = ""; // 입력된 상세주소

    SharedPreferences prefs;

    String viewAddress = "";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On XGA displays the window is narrowed to 3/5 of the height. For a height of 1024:
        // 1024/5 = 204, then ×3 = 612, because integer division happens first.
        if (DisplayUtil.isXGAResolution(this))
        {
            int height = DisplayUtil.displayHeight(this);
            int width = (height / 5) * 3;

            getWindow().setLayout(width, height);
        }

        setContentView(WMPCommon.getResourseIdByName(getPackageName(), "layout", "address_input"));

        wiseInstance = WiseSingleton.getInstance(getApplicationContext());

        Intent activtyIntent = getIntent();
        phoneNumber = activtyIntent.getStringExtra("PHONE_NUMBER");
        appState = activtyIntent.getStringExtra("APP_STATE");
        siteDir = activtyIntent.getStringExtra("SITE_DIR");
        selectAddr = activtyIntent.getStringExtra("SELECT_ADDRESS");
        selectIndex = activtyIntent.getStringExtra("SELECT_INDEX");

		/*
         * 서버에서 내려받은 주소 데이터. 이 데이터를 이용해 팝업창에서 또는 사용자가 요청한 페이지에서 다시 서버에 패킷을 보냄.
		 */
        addressData = wiseInstance.getAddressData();
        String requestFileName = activtyIntent.getStringExtra("REQUEST_FILE_NAME");

        WiseLog.i(TAG, "activity receive data : " + phoneNumber + " // " + requestFileName + " // " + appState
                + " // " + siteDir + " // " + addressData);

        addrDetailBtn = (Button) findViewById(WMPCommon.getResourseIdByName(getPackageName(), "id", "addr_detail_btn"));
        addrZip = (TextView) findViewById(WMPCommon.getResourseIdByName(getPackageName(), "id", "addr_zip"));
        addrContent = (TextView) findViewById(WMPCommon.getResourseIdByName(getPackageName(), "id", "addr_content"));

        // A limit of -1 keeps trailing empty fields. "12345#Main St" gives ["12345", "Main St"],
        // while text without "#" gives one element and sets only the zip.
        String[] addrContentTemp = selectAddr.split("#", -1);

        int addrLength = addrContentTemp.length;

        addrZip.setText(addrContentTemp[0]);

        if (addrLength > 1)
        {
            addrContent.setText(addrContentTemp[1]);
        }

        addrDetail = (EditText) findViewById(WMPCommon.getResourseIdByName(getPackageName(), "id", "addr_detail"));
        // A reference to the activity for the click listener, which uses it to read the detail
        // field and to load site info.
        final AddressInputActivity addr = this;

        addrDetailBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addrDetailStr = addr.addrDetail.getText().toString();

                // Example: "x`K01`menu.xml`server" gives key K01, file menu.xml and type server.
                // Two fields set only the key, and a single field uses the whole string as the
                // key. In both of those cases the send type stays empty, so neither send branch
                // below runs.
                String[] addressDataTemp = addressData.split("`", -1);

                String sendKeyData = "";
                String fileName = "";
                String sendType = "";
                int length = addressDataTemp.length;

                if (length > 3)
                {
                    sendKeyData = addressDataTemp[1];
                    fileName = addressDataTemp[2];
                    sendType = addressDataTemp[3];
                } else
                {
                    if (length > 2)
                    {
                        sendKeyData = addressDataTemp[1];
                        fileName = addressDataTemp[2];
                    } else
                    {
                        if (length > 1)
                        {
                            sendKeyData = addressDataTemp[1];
                        } else
                        {
                            sendKeyData = addressDataTemp[0];
                        }
                    }
                }

                Toast toast;
                // Blank or whitespace-only input shows a toast and stores nothing.
                if (!WMCommonUtil.isNotSpaceEmpty(addrDetailStr))
                {
                    toast = Toast.makeText(getApplicationContext(), "검색 데이터를 입력해 주세요.", Toast.LENGTH_SHORT);
                    toast.show();
                } else
                {
                    // Example: selection "12345#Main St" with detail "101" gives "12345#Main
                    // St#101". The split then yields temp[1] = "Main St" and temp[2] = "101", so
                    // viewAddress is "Main St101".
                    String totalSendData = String.format("%s#%s", selectAddr, addrDetailStr);
                    wiseInstance.setTotalSendData(sendKeyData, totalSendData);

                    String[] temp = totalSendData.split("#", -1);
                    viewAddress = String.format("%s%s", temp[1], temp[2]);

                    // What is sent is the value read back from WiseSingleton after
                    // setTotalSendData, not the local string built above.
                    totalSendData = wiseInstance.getTotalSendData();

                    WiseLog.i(TAG, "최종 편집 데이터 ====> " + totalSendData);

                    if (sendType.equals("server"))
                    {
                        sendPacket(sendKeyData, totalSendData);
                    } else if (sendType.equals("local"))
                    {
                        // The local path needs a file name that is non-empty and does not start
                        // with "empty". Otherwise the click stores the data but starts nothing.
                        if (WMPCommon.isNotEmpty(fileName) && !fileName.startsWith("empty"))
                        {
                            SiteInfoXMLModel siteInfoModel = WMCommon.getSiteInfoXmlModel(addr, siteDir);

                            // If no site info exists for siteDir, no service is started and the
                            // activity hold flag is left unchanged.
                            if (siteInfoModel != null)
                            {
                                Intent intent = new Intent(getPackageName() + ".TEMPLATE_SERVICE");
                                intent.setPackage(getPackageName());
                                intent.putExtra("PHONE_NUMBER", phoneNumber);
                                intent.putExtra("REQUEST_FILE_NAME", fileName);
                                intent.putExtra("APP_STATE", appState);
                                intent.putExtra("SITE_DIR", siteDir);
                                intent.putExtra("SITE_IP", siteInfoModel.getSiteIp());
                                intent.putExtra("SITE_UPDATE_PORT", siteInfoModel.getSiteUpdatePort());

                                WMCommonUtil.startService(getApplicationContext(), intent);

                                // The hold is released only after the template service has been
                                // started.
                                wiseInstance.setActivityHold(false);
                            }

                        }
                    }
                }
            }
        });
    }

    // ================================[소켓 통신]
    private void sendPacket(String packetId, String keyData)
    {
        // The progress dialog stays up until onStop dismisses it.
        progress = TransparentProgressDialog.show(this, "", "", true, true, null);

        String sendData = "";

        String nowAppState = wiseInstance.getAppState();
        WiseLog.i(TAG, "Application AppState = " + nowAppState);

        // The app state chooses the packet layout. IVR uses "B" with the key data only, STANDALONE
        // uses "C" with the packet id and the literal "empty", and AGENT uses "D". Any other state
        // leaves sendData as an empty string, and it is still sent.
        if (nowAppState.equals("IVR"))
        {
            sendData = WMCommonUtil.makePacket(phoneNumber, "1", "B",
                    "2", keyData);
        } else if (nowAppState.equals("STANDALONE"))
        {
            sendData = WMCommonUtil.makePacket(phoneNumber, "1", "C",
                    "1", packetId, "empty", keyData);
        } else if (nowAppState.equals("AGENT"))
        {
            sendData = WMCommonUtil.makePacket(phoneNumber, "1", "D", "1",
                    keyData);
        }

        WiseLog.i(TAG, "sendData ===> " + sendData);

        WMSocketInterface wmSocket = null;
        try
        {
            // The socket object is created reflectively from WiseMobileSocket; instantiation
            // errors are only printed.
            Class wmSocketClass = WiseMobileSocket.class;
            wmSocket = (WMSocketInterface) wmSocketClass.newInstance();
        } catch (InstantiationException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }

        // WiseMobile 서비스로 부터 소켓 객체를 가져옴.
        boolean isSocket = wmSocket.WVsock(wiseInstance.getWiseSocket());

        // WVsock is given the socket stored in WiseSingleton. If it returns false,
        // ConnectErrorActivity opens in a new task with CLEAR_TOP, and no data is sent.
        if (!isSocket)
        {
            Intent intent = new Intent(getApplicationContext(), ConnectErrorActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else
        {
            // TCP 통신모델로 데이터 송신.
            try
            {
                // Send errors are printed, and the progress dialog stays until the activity stops.
                wmSocket.TCP_Send(this, sendData);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    } // end

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:

                // Back reopens the address list with the same state, phone number, site directory
                // and original address data. DATA_FILE_NAME is the literal "emtpy", as written.
                // This activity is not finished here; onStop finishes it.
                Intent intent = new Intent(this, AddressMainActivity.class);
                intent.putExtra("APP_STATE", appState);
                intent.putExtra("PHONE_NUMBER", phoneNumber);
                intent.putExtra("SITE_DIR", siteDir);
                intent.putExtra("DATA_FILE_NAME", "emtpy");
                intent.putExtra("ADDRESS_DATA", addressData);

                startActivity(intent);

                // Marks the address template as the current one, matching the screen just opened.
                wiseInstance.setNowTemplateXml("address");

                return true;
        }

        // Keys other than back return false, reporting them as unhandled.
        return false;
    }

    @Override
    protected void onStop()
    {
        // Progress bar dialog 가 있을 경우 dismiss 처리.
        if (progress != null)
        {
            progress.dismiss();
        }

        // Finishing on every stop means the screen is never kept in the back stack once another
        // screen covers it.
        finish();

        super.onStop();
    }

}// END
