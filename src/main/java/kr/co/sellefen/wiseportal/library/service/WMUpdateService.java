/*
 * Runs a one-shot update pass for a site over a dedicated TCP socket, then hands control to the
 * ".WMSERVICE" service or to IvrForAppViewWarningActivity. The first onStartCommand reads the site
 * settings and starts a worker thread in run(). That thread connects to the update port, settles
 * the stored per-site version string, reads length-prefixed frames and passes each one to
 * getDataAnalysis. That method finishes the pass, asks for files through ivrUpdateProgress, or
 * sends file frames to receiveUpdateFile, which opens, writes and closes each file and records the
 * new three-part version. The volatile flags wm_bservice and wm_bconnect let onDestroy stop the
 * thread's loops, and a failed connect sets socketConnectFlg so that onDestroy relaunches the
 * service, up to a retry limit.
 */
package kr.co.sellefen.wiseportal.library.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wisemobile.common.WiseMobileSocket;
import kr.co.sellefen.wiseportal.library.ConnectErrorActivity;
import kr.co.sellefen.wiseportal.library.IvrForAppViewWarningActivity;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;
import kr.co.sellefen.wiseportal.library.link.WMSocketInterface;

public class WMUpdateService extends BaseService implements Runnable
{
	private String	sso_data;
	private final static String		TAG = WMUpdateService.class.getSimpleName();
	private int			wm_nstartid = 0;
	/**
	 * Written on the main thread by onStartCommand and onDestroy and read by the worker thread,
	 * hence volatile; when false, every loop in run() exits.
	 */
	private volatile boolean		wm_bservice = false;
	/**
	 * True after a successful TCP_Connect; a receive error clears it, which ends the inner frame
	 * loop and makes the outer loop try to connect again.
	 */
	private volatile boolean		wm_bconnect = false;
	/**
	 * Stream of the file currently being downloaded; it is null between files and when
	 * downLoadOpen refuses or fails to open the path.
	 */
	private FileOutputStream m_fos = null;
	/**
	 * Set by downloadwrite when there is no open stream or a write throws; an end frame then skips
	 * saving the version, and ivrUpdateProgress resets it for each new request.
	 */
	private boolean m_downloadFailed = false;
	private String m_downloadfilename;
	/**
	 * Three version slots taken from the version string sent with the file request; end frames
	 * overwrite slot 0, 1 or 2 according to the file kind.
	 */
	private String[] downLoadVersion;
	private String site_ip = null;
	private String site_port = null;
	private String site_code = null;
	private String site_dir = null;
	private String site_update_port = null;
	private String site_ssl_port = null;
	private String phoneNumber;
	private String service_code;
	private String app_state;
	private boolean aps_mode=false;
	private String aps_template;
	/**
	 * Set only when TCP_Connect fails, so onDestroy relaunches the service after connection
	 * failures and not after a normal finish.
	 */
	private boolean socketConnectFlg = false;
	SharedPreferences prefs;
	public boolean dataFileFlg;
	public String dataFileName;
	public StringBuffer str = new StringBuffer();
	public String packetStr = "";
	public boolean returnFlg = false;
	public boolean callActionFlg = false;
	public String requestFileName = "";
	public String requestTemplateId = "";
	public String finishActivityFileName = "";
	private WMSocketInterface wvSocket;
    protected WiseSingleton wiseInstance;

	byte[] btBuff = new byte[2048];
	int mValue = 0;
	// 업데이트 Count - 더해지는 값
	private int totalUpdateCount = 0;
	/**
	 * Number of relaunches so far; it travels between instances in the RETRY_COUNT extra and is
	 * limited to under 5 in onDestroy.
	 */
	private int mRetryCnt = 0;
	private boolean mLoadDexError = false;
	
	/**
	 * Returns null, so the service cannot be bound and is driven only through start intents.
	 */
	@Override
	/**
     * A client is binding to the service with an Intent.
     */
    public IBinder onBind( Intent _intent )
    {
    	WiseLog.e(TAG, "onBind =>");
    	return null;
    }

    /**
     * Fires 3 seconds after a connect unless a server frame arrives first, because getDataAnalysis
     * calls clearHandler on every frame; it was created on the thread that built the service, so
     * handleMessage runs there and not on the socket thread.
     */
    private Handler mConnectHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			Context context = getApplicationContext();

			// wifi망이 아니면서 SSO 데이터가 없는 경우에는 경고창을 출력한다.
			if(!WMPCommon.isWifeNetwork(WMUpdateService.this) && !WMPCommon.isNotEmpty(sso_data)) 
			{
				// When WMCommonUtil.getService reports true (the same check that guards starting
				// ".WMSERVICE"), the service only stops itself; otherwise it shows the warning
				// screen with all the site settings.
				if(WMCommonUtil.getService(context)) {
					stopSelf();
				} else {
					boolean showFlag = WMCommonUtil.checkRunningActivity(context, "IvrForAppViewWarningActivity");
					WiseLog.d(TAG, "=========== > IvrForAppViewWarningActivity show? : "+showFlag);
					Intent intent = new Intent(WMUpdateService.this, IvrForAppViewWarningActivity.class);
					intent.putExtra("PHONE_NUMBER", phoneNumber);
					intent.putExtra("APS_MODE", aps_mode);
					intent.putExtra("SERVICE_CODE", service_code);
					intent.putExtra("APS_TEMPLATE", aps_template);
					intent.putExtra("SITE_CODE", site_code);
					intent.putExtra("SITE_SSL_PORT", site_ssl_port);
					intent.putExtra("SITE_IP", site_ip);
					intent.putExtra("SITE_PORT", site_port);
					intent.putExtra("SITE_UPDATE_PORT", site_update_port);
					intent.putExtra("SSO_DATA", sso_data);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					// Brings an already running warning screen to the front instead of stacking a
					// second copy; otherwise clears any activities above it.
					intent.addFlags(showFlag ? Intent.FLAG_ACTIVITY_REORDER_TO_FRONT : Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					stopSelf();
				} 
			} else {// wisemobileservice를 실행시키고 업데이트를 종료시킨다. 
				// Reached when isWifeNetwork is true or SSO data is present.
				startWisemobileService();
			}
		}
	};

	
	/**
	 * Removes the pending timeout message (what = 0) so the handler does not hand off while the
	 * server is still answering.
	 */
	private void clearHandler() 
	{
		if(mConnectHandler.hasMessages(0)) 
		{
			WiseLog.d(TAG, "===== Connect Handler clear =====");
			mConnectHandler.removeMessages(0);
		}
	}

	/**
	 * Frames are backtick-separated: field 2 is the job kind, field 3 the status, field 4 the
	 * sub-kind and field 6 the payload; only status "U" with job kind "2" is acted on, and a frame
	 * with too few fields throws, which run() turns into the error screen.
	 */
	private void getDataAnalysis(String str, byte[]packet_buf, int packet_buf_len) throws ArrayIndexOutOfBoundsException
	{
		// 서버에서 응답이 왔기 때문에 핸들러를 클리어한다.
		clearHandler();
		// The limit of -1 keeps trailing empty fields. Field 0 also holds the 4-byte length
		// prefix, because str is built from byte 0 of the receive buffer.
		String[] packetSplit = str.split("`",-1);
		String packetKind = packetSplit[2];//업데이트 작업 구분
		String packetStatus = packetSplit[3]; //업데이트 작업 설명 (U : Update)
		String kind = packetSplit[4];

		if(packetStatus.equals("U")) 	//업데이트를 위한 응답 패킷
		{
			if(packetKind.equals("2"))
			{
				String updateString = packetSplit[6];
				if(kind.equals("1"))// : 새로운 리소스의 업데이트 유무
				{
					if(updateString.equals("END")) 
					{
						// 저장된 버전 읽어옴
						prefs = getSharedPreferences("wisemobile_preference", MODE_PRIVATE);
						// "0.0#0.0#0.0" is the default meaning no version is stored; all three
						// parts of the string are compared as a whole.
						String xmlVersion = prefs.getString(site_code, "0.0#0.0#0.0");
						WiseLog.e(TAG, "Preference version = "+xmlVersion);
						// 다운로드 받은 xml 파일이 없을 경우에 처음 존재한 xml들을 쉐어드에 저장.
						if(xmlVersion.equals("0.0#0.0#0.0")) {
							try {
								// Only when nothing is stored yet, the version from
								// checkDownloadVersion is written under the site code, so later
								// requests start from it.
								String version = WMPCommon.checkDownloadVersion(this, site_code, xmlVersion);
								SharedPreferences.Editor mPrefsEditor = prefs.edit();
								mPrefsEditor.putString(site_code, version);
								mPrefsEditor.commit();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						// 스마트IVR 모드 동작여부 로직 호출
						Context context = getApplicationContext();

						try {
							// This runs on the socket thread, since run() calls getDataAnalysis,
							// so the pause delays only the frame reading.
							Thread.sleep(1000);	// 1초 후 동작
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						boolean ivrModeFlag = false;
						long ivrDateinfo = 0;
						// The stored value is expected as "millis|boolean". An empty value splits
						// into one element, so the check is skipped and ivrModeFlag stays false.
						String ivrStartInfo = prefs.getString("smart_ivr_start_info","");
						String[] ivrInfo = ivrStartInfo.split("\\|");
						if(ivrInfo.length > 1 ) {
							try {
								ivrDateinfo = Long.parseLong(ivrInfo[0]);
								long now = Calendar.getInstance().getTimeInMillis();
								long day = now - ivrDateinfo;
								// Integer days between now and the stored time; for example, a
								// difference of 2,592,000,000 ms gives exactly 30, which clears
								// the entry.
								day = day / 1000 / 60 / 60 / 24;
								WiseLog.v(TAG, "day = "+((now - ivrDateinfo) / 1000)+" | result = "+day);
								if(day >= 30) {// 스마트IVR에서 다운로드받은 정보가 30일이 지나면 정보를 공백으로 만든다.
									SharedPreferences.Editor mPrefsEditor = prefs.edit();
									mPrefsEditor.putString("smart_ivr_start_info","");
									mPrefsEditor.commit();
								} else {
									// parseBoolean yields true only for "true" (any case); any
									// other text stops the service here.
									ivrModeFlag = Boolean.parseBoolean(ivrInfo[1]);
									if(!ivrModeFlag) {// 스마트IVR 모드가 아니면 서비스를 종료한다.
										stopSelf();
										return;
									}
								}
								
							} catch (NumberFormatException e) {
							}
						}
						// wifi망이 아니면서 ivr처리를 하지 않을 경우에만 경고창을 호출한다.
						if(!WMPCommon.isWifeNetwork(WMUpdateService.this) && !ivrModeFlag && !WMPCommon.isNotEmpty(sso_data)) {
							
							// Same hand-off as in the timeout handler, but with the added
							// condition that ivrModeFlag is false.
							if(WMCommonUtil.getService(this)) {
								stopSelf();
							} else {
								boolean showFlag = WMCommonUtil.checkRunningActivity(context, "IvrForAppViewWarningActivity");
								WiseLog.d(TAG, "=========== > IvrForAppViewWarningActivity show? : "+showFlag);
								Intent intent = new Intent(WMUpdateService.this, IvrForAppViewWarningActivity.class);
								intent.putExtra("PHONE_NUMBER", phoneNumber);
								intent.putExtra("APS_MODE", aps_mode);
								intent.putExtra("SERVICE_CODE", service_code);
								intent.putExtra("APS_TEMPLATE", aps_template);
								intent.putExtra("SITE_CODE", site_code);
								intent.putExtra("SITE_SSL_PORT", site_ssl_port);
								intent.putExtra("SITE_IP", site_ip);
								intent.putExtra("SITE_PORT", site_port);
								intent.putExtra("SITE_UPDATE_PORT", site_update_port);
								intent.putExtra("SSO_DATA", sso_data);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								intent.addFlags(showFlag ? Intent.FLAG_ACTIVITY_REORDER_TO_FRONT : Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);
								stopSelf();
							}
							// Returns so that startWisemobileService is not also called after the
							// warning path.
							return;
						}
						startWisemobileService();
					} else {
						if(WMPCommon.isNotEmpty(updateString)) {
							// In APS mode a pending update is not downloaded and the service just
							// stops.
							if(aps_mode) {
								stopSelf();
								return;
							}
							// Sums the '#'-separated counts, for example "3#2#1" gives 6. A
							// non-numeric part logs an error and no file request is sent.
							String[] time =updateString.split("#");
							totalUpdateCount = 0;
							try {
								for (int i = 0; i < time.length; i++) {
									int countValue = Integer.parseInt(time[i]);
									totalUpdateCount += countValue;
								}
								ivrUpdateProgress(totalUpdateCount);
							} catch (NumberFormatException e) {
								WiseLog.e(TAG, "Integer Parsing Error : updateString = "+updateString);
							}
						}
					}
				} else if(kind.equals("2")) {
					if(updateString.equals("END")) {
						// 저장된 버전 읽어옴
						prefs = getSharedPreferences("wisemobile_preference", MODE_PRIVATE);
						String xmlVersion = prefs.getString(site_code, "0.0#0.0#0.0");
						WiseLog.e(TAG, "Preference version = "+xmlVersion);
						try {
							// The returned version is not kept on this path; the pass then hands
							// off to the main service.
							WMPCommon.checkDownloadVersion(this, site_code, xmlVersion);
						} catch (Exception e) {
							WiseLog.e(TAG, "error = "+e.getMessage());
						}
						
						startWisemobileService();
					}
				} else if(kind.equals("4A") || kind.equals("4I") || kind.equals("4S")) {	// 파일이름과 파일 데이터를 받는다.
					// The file kinds 4A, 4I and 4S map to version slots 0, 1 and 2 in
					// receiveUpdateFile.
					receiveUpdateFile(packetSplit, packet_buf, packet_buf_len);
				}
			}
		}
	}
	/**
	 * 업데이트를 위한 업데이트를 시켜줄 IVRData 패킷 전송
	 * @param updateCount 업데이트 파일수
	 */
	private void ivrUpdateProgress(int updateCount) 
	{
    	// prefs was assigned in run() when the socket connected, so it is set before any frame
    	// reaches this method.
    	String xmlVersion = prefs.getString(site_code, "0.0#0.0#0.0");
    	
    	if(WMPCommon.isEmpty(xmlVersion)) {
        	xmlVersion = "0.0#0.0#0.0"	; 
        }
    	try {
    		// 업그레이드 서비스 함수가 동작되지 않았을 경우 존재해야하는 파일들의 버전을 반환한다.
    		if(xmlVersion.equals("0.0#0.0#0.0")) {
    			// Replaces the default with the version checkDownloadVersion returns; an exception
    			// leaves the default in place.
    			xmlVersion = WMPCommon.checkDownloadVersion(this, site_code, xmlVersion);
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	WiseLog.i(TAG, "기존 버전 "+site_code+" : "+xmlVersion); //버전이 제대로 정해져야 파일 다운로드가 제대로 된다.
    	
    	boolean isFileExists = WMCommonUtil.isSiteFileExists(site_code);

    	// 소스 파일들이 한개도 존재하지 않을 경우에는 버전을 0.0#0.0#0.0으로 요청한다.
    	if(!xmlVersion.equals("0.0#0.0#0.0") && !isFileExists) {
    		// Asks for everything again when the site has no files on disk; unlike run(), this
    		// method does not write the reset version back to preferences.
    		xmlVersion = "0.0#0.0#0.0";
    	}
     	
    	String packet = "";

    	// The versions of the files received are written over the version asked with.
    	downLoadVersion = xmlVersion.split("#", -1);
    	m_downloadFailed = false;
    	// The request carries the version string it was built from, so the server sends only what
    	// is newer than each part.
    	packet = WMCommonUtil.makePacket( phoneNumber, "1", "U", "2", site_code, xmlVersion);
		
		// dataLengthupdate builds the bytes to send from the packet string, and the send uses the
		// full length of that array.
		btBuff = WMCommonUtil.dataLengthupdate(packet);
        wvSocket.TCP_Send(WMUpdateService.this, btBuff, btBuff.length);
        WiseLog.e(TAG, "업데이트 파일수: "+updateCount);
	}

	/**
	 * Called from onDestroy after a failed connect; it increments the retry count and asks the
	 * system to start this service again with the same site settings.
	 */
	private void reStart()
	{
		mRetryCnt++;
		// If getService reports true, the flag is cleared and no relaunch is made.
		if(WMCommonUtil.getService(this)) {
			socketConnectFlg = false;
			stopSelf();
			return;
		}
		if(socketConnectFlg) {
			if(wiseInstance != null)
				WiseLog.e(TAG, "$$$$$$$$$$$$$$ 현재 접속 IP : "+site_ip);
		}
    	WiseLog.e(TAG, "################ 재 접속 IP : "+site_ip);
		// Targets this service by its action name and the app's own package, so the new instance
		// receives a fresh startId of 1 and rereads the extras.
		Intent intent = new Intent(getPackageName()+".WMUPDATESERVICE");
		intent.setPackage(getPackageName());
		intent.putExtra("SITE_CODE",site_code);
		intent.putExtra("SITE_IP",site_ip);
		intent.putExtra("SITE_PORT",site_port);
		intent.putExtra("SITE_UPDATE_PORT",site_update_port);
		intent.putExtra("APP_STATE", app_state);
		intent.putExtra("SITE_SSL_PORT",site_ssl_port);
		// Same login packet that startWisemobileService builds, with the APS variant when aps_mode
		// is set.
		String packet = WMCommonUtil.makePacket(phoneNumber, "1", "A", "3", "");
		if(aps_mode) {
			packet = WMCommonUtil.makeAPSPacket(phoneNumber, service_code);
		}
		intent.putExtra("PACKET",packet);
		intent.putExtra("RETURN_FLG", true);
		intent.putExtra("APS_MODE", aps_mode);
		// The new instance reads this value back into mRetryCnt in onStartCommand.
		intent.putExtra("RETRY_COUNT", mRetryCnt);
		intent.putExtra("SSO_DATA", sso_data);
		WMCommonUtil.startService(getApplicationContext(), intent);		
		Thread thd = new Thread(this);
		// The thread runs run(), which loops only while wm_bservice is true.
		if(wm_nstartid == 1)
		{
			WiseLog.i(TAG, "update 소켓 스레드 start()");
			thd.start();
		}	
	}

	//Thread entry-point.
	public void run()
	{
		// Each frame is a 4-byte ASCII decimal length followed by that many body bytes, both read
		// into this 2048-byte buffer, starting at offset 0.
		int nReadSize = 2048;
		byte[] readData = new byte[nReadSize];
		int totalRead = 0, dataSize=0;
		int msgLength=0;
		String ex_length = "";

		while(wm_bservice)
		{
			if(wm_bservice && wm_bconnect == false) //not connect to site
			{
				// Connects to the update port and not to site_port; every new connection sends no
				// request of its own and waits for the server.
				if(wvSocket.TCP_Connect(site_ip, site_update_port) == true)
				{
                    WiseLog.i(TAG, "###### Socket Connect Success ######");
    				clearHandler();
					wm_bconnect = true;
					
					String versionSettingStr="";
			    	prefs = getSharedPreferences("wisemobile_preference", MODE_PRIVATE);

			    	versionSettingStr = prefs.getString(site_code, "0.0#0.0#0.0");
			    	// Turns an empty stored value into the default so the comparisons below work
			    	// on a full version string.
			    	versionSettingStr = setVersionUp(versionSettingStr);// 저장된 버전이 없으면 기본 버전을 사용한다.
			    	if(wiseInstance == null) {
			        	wiseInstance = WiseSingleton.getInstance(getApplicationContext());
			        }
			    	try {
						// 업그레이드 서비스 함수가 동작되지 않았을 경우 존재해야하는 파일들의 버전을 반환한다.
						if(versionSettingStr.equals("0.0#0.0#0.0")) {
			    			// Only the default triggers checkDownloadVersion; an exception leaves
			    			// the default in place.
			    			versionSettingStr = WMPCommon.checkDownloadVersion(WMUpdateService.this, site_code, versionSettingStr);
			    		}
					} catch (Exception e) {
						e.printStackTrace();
					}
			    	WiseLog.i(TAG, "기존 버전 "+site_code+" : "+versionSettingStr); //버전이 제대로 정해져야 파일 다운로드가 제대로 된다.
			    	
			    	boolean isFileExists = WMCommonUtil.isSiteFileExists(site_code);
			    	
			    	// 소스 파일들이 한개도 존재하지 않을 경우에는 버전을 0.0#0.0#0.0으로 동기화 시켜준다.
			    	if(!versionSettingStr.equals("0.0#0.0#0.0") && !isFileExists) {
			    		// With no site files on disk, a stored version would make the server skip
			    		// files that are missing, so the default is saved instead.
			    		versionSettingStr = "0.0#0.0#0.0";
			    		SharedPreferences.Editor mPrefsEditor = prefs.edit();
						mPrefsEditor.putString(site_code, versionSettingStr);
						mPrefsEditor.commit();
			    	}
			    	
			    	// 3초 안에 서버 응답이 없으면 핸들러가 동작한다.
			    	mConnectHandler.sendEmptyMessageDelayed(0, 3000);
				}
				else
				{
                    WiseLog.d(TAG, "소켓 연결 실패 - 서버 반응 없음");
					wm_bconnect = false;
					// Marks a connection failure and ends the outer loop; stopSelf then leads to
					// onDestroy, which uses this flag to decide on a relaunch.
					socketConnectFlg = true;
					wm_bservice = false;
					stopSelf();
				}
			}

			while(wm_bservice == true && wm_bconnect == true)
			{
				// Zeroes the buffer so no bytes from a previous frame are left in it.
				Arrays.fill(readData, (byte)0); //buffer 비우기
				// timeout
				if((dataSize = wvSocket.TCP_Receive(readData, 0, 4)) == -1)
				{
					// TCP_Receive returns -1 on a receive error, and -99 is handled below as a
					// timeout.
					WiseLog.d(TAG, "[ "+"TCP_Receive Error...1 ] 0:4:"+dataSize);
					wm_bconnect = false;
					break;
				}
				if(dataSize == -99) 
				{
					// A timeout is not an error: the thread sleeps 500 ms and polls again on the
					// same connection.
					WiseLog.d(TAG, "TCP_Receive time out...");
					try {
						WiseLog.d(TAG, "Thread Sleep 500");
						Thread.sleep(500);
					}catch (Exception e) {
					}
					continue;
				}

				totalRead = 0;
				msgLength = 4;
				while(wm_bservice == true && wm_bconnect == true)
				{
					if(dataSize == -1)
					{
						WiseLog.d(TAG, "["+wm_nstartid+"] update "+"TCP_Receive Error...1.5 "+" "+totalRead+" : "+ msgLength+" : "+ dataSize);
						wm_bconnect = false;
						break;
					}
					if (dataSize == msgLength)
						break;
					totalRead += dataSize;
					msgLength -= dataSize;

					WiseLog.i(TAG, "["+wm_nstartid+"] update receive 데이터 길이는 "+msgLength+" : "+dataSize);
					dataSize = wvSocket.TCP_Receive(readData, totalRead, msgLength);
				}

				try {
					ex_length = new String(readData, 0, 4);
					WiseLog.i(TAG, "["+wm_nstartid+"] update receive 데이터 길이는  "+ex_length);
				}catch (Exception e) {
					WiseLog.e(TAG, "["+wm_nstartid+"] "+e.getMessage());
					break;
				}
				totalRead = totalRead + dataSize;

				// A non-numeric header stops the service, since the frame boundary can no longer
				// be found.
				if (WMCommonUtil.isNumber(ex_length.trim()))
				{
					msgLength = Integer.parseInt(ex_length.trim());
				} else
				{
					stopSelf();
					break;
				}

				while(wm_bservice == true && wm_bconnect == true)
				{
					// Reads the body right after the header at offset totalRead, adding up partial
					// reads the same way as the header loop.
					if((dataSize = wvSocket.TCP_Receive(readData, totalRead, msgLength)) == -1)
					{
						WiseLog.d(TAG, "["+wm_nstartid+"] update "+"TCP_Receive Error...2  "+totalRead+" : "+ msgLength+" : "+ dataSize);
						wm_bconnect = false;
						break;
					}
					if (dataSize == msgLength)
						break;
					WiseLog.i(TAG, "["+wm_nstartid+"] update receive 데이터 길이는 "+msgLength+" : "+dataSize);
					totalRead += dataSize;
					msgLength -= dataSize;
				}

				if(wm_bservice == false || wm_bconnect == false)
					break;

				// totalRead now equals 4 plus the body length, so str holds the header and the
				// whole body.
				totalRead += dataSize;
				String str = new String(readData, 0, totalRead);
				WiseLog.i(TAG, "["+WMCommonUtil.currentSimpleDateFormat("yy/MM/dd HH:mm:ss")+"] Update Receive data value : "+str);
				try
				{
					getDataAnalysis(str, readData, totalRead);
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					WiseLog.e(TAG, "WMUpdateService error msg = "+e.getMessage());
					Intent intent = new Intent(getApplicationContext(), ConnectErrorActivity.class);
	                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                startActivity(intent);
					stopSelf();
					break;
				}
			}
			// Reached after a disconnect; any half-written file is closed before the outer loop
			// tries to connect again.
			wvSocket.TCP_Close();
			WiseLog.i(TAG, "Update TCP Close() : 소켓을 닫았습니다!!!!");
			downloadclose();
		}
		wvSocket.TCP_Close();
		WiseLog.i(TAG, "update run () - while end >>>>> Thread EXIT [" +wm_nstartid+"] exit while...");
	}
	
	/**
	 * 시작 버전을 결정해주기 위한 부분 - 저장된 버전이 비어 있으면 기본 버전을 반환한다.
	 * @param getVersionStr 저장된 버전
	 * @return 사용할 버전
	 */
	public String setVersionUp(String getVersionStr) 
	{
		// Only an empty value is replaced with the default; a value in another format is returned
		// unchanged.
		WiseLog.d(TAG, "====> version setting <====");
		String setVersion = getVersionStr;
		if(WMPCommon.isEmpty(getVersionStr)) 
		{
			setVersion = "0.0#0.0#0.0"	; 
		}
		return setVersion;
	}
	
	/**
	 * downLoadOpen
	 * 다운로드때에 flag와 함께 파일이름을 보내주는 패킷의 응답을 받았을 경우 다운로드를 할 수 있는 파일을 연다.
	 * @param downloadfilename 다운로드 파일명
	 * @param siteCode 사이트 코드
	 */
	public void downLoadOpen(String downloadfilename, String siteCode)
	{
		// Closes any previous file first, so at most one stream is open at a time.
		downloadclose();
		File chkDirectory = new File(WMCommonUtil.rootPath() + siteCode);
		if (chkDirectory.isDirectory() == false)
			chkDirectory.mkdir();

		String	xmlPath;
		// The site folder is always created under rootPath, but the file path falls back to "/"
		// when external storage is not mounted.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            xmlPath = WMCommonUtil.rootPath();
        }else{
            xmlPath = "/";
        }

		StringBuffer xmlBuf = new StringBuffer(xmlPath);
		xmlBuf.append(siteCode).append("/");
		String siteDirPath = xmlBuf.toString();
		String[] fileSplit = downloadfilename.split("[.]",-1);
		// xml 파일이 아닐 경우에는 resource 폴더에 담아야 한다.
		if(!"xml".equals(fileSplit[fileSplit.length-1])) {
			xmlBuf.append("resource/");
		}
		xmlPath = xmlBuf.append(downloadfilename).toString();
        WiseLog.i(TAG, "#### Update File Down Path: "+ xmlPath);
		File file = new File(xmlPath);
		try
		{
			// The resolved file must stay inside the site folder. For example, "../x.xml" resolves
			// one level above it and is refused, leaving m_fos null, so the following data frames
			// set m_downloadFailed and the version is not saved.
			String basePath = new File(siteDirPath).getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().startsWith(basePath))
			{
				WiseLog.e(TAG, "#### Update File Path is outside of site directory: " + xmlPath);
				return;
			}
		}
		catch (IOException e)
		{
			WiseLog.i(TAG, e.getMessage());
			return;
		}
		File parent = new File(file.getParent());
		// Creates only the immediate parent folder, such as "resource", before the stream is
		// opened.
		parent.mkdir();
		try
		{
			m_fos = new FileOutputStream(file);
		}
		catch (Exception e)
		{
            WiseLog.i(TAG, e.getMessage());
		}
	}

	/**
	 * downloadclose()
	 * 다운로드 후에 파일을 닫는 과정
	 */
	public void downloadclose()
	{
		try
		{
			if (m_fos != null)
			{
				m_fos.close();
			}
		}
		catch (Exception e)
		{
            WiseLog.i(TAG, e.getMessage());
		}
		finally
		{
			// The stream is cleared even when close throws, so the next write sees no stream.
			m_fos = null;
		}
	}


	/**
	 * downloadwrite
	 * 파일 다운로드 입출력부분
	 * @param packetbuf 받은 버퍼
	 * @param offset 데이터 시작 위치
	 * @param size 데이터 길이
	 */
	public void downloadwrite(byte[] packetbuf,int offset,int size)
	{
		try {
			// Data that arrives without an open file marks the whole download as failed instead of
			// being dropped silently.
			if (m_fos == null) {
				m_downloadFailed = true;
				return;
			}
			m_fos.write(packetbuf,offset,size);
		} catch (IOException e) {
			m_downloadFailed = true;
			e.printStackTrace();
		}
	}

	/**
	 * receiveUpdateFile(String[] packetSplit, byte[] packet_buf, int packet_buf_len)
	 * 서버로부터 받은 응답을 분석해서 다운로드 시작, 파일 입출력을 실행한다.
	 * @param packetSplit 분리된 패킷 필드
	 * @param packet_buf 받은 버퍼
	 * @param packet_buf_len 받은 버퍼 길이
	 */
	private void receiveUpdateFile(String[] packetSplit, byte[] packet_buf, int packet_buf_len)
	{
		String kind = packetSplit[4]; //파일 종류 (4A, 4I, 4S)
		int send_length = 0;
		// Field 5 gives the phase: "S" opens the file named in field 7, "I" carries data and "E"
		// ends the file.
		if(packetSplit[5].equals("S")) //start일 경우 파일을 연다.
		{
			downLoadOpen((m_downloadfilename = packetSplit[7]), (site_dir= site_code));
		} else if(packetSplit[5].equals("I")) //파일 데이터를 다운에 적용
		{
			// Counts the length of fields 0 to 5 plus one delimiter each. For example,
			// "0123`AB`2`U`4A`I`" gives 4+2+1+1+2+1+6 = 17, so the file bytes start at 17; this
			// matches byte offsets only while those fields are single-byte characters.
			for (int i=0;i<=5;i++){ //앞의 6개 필드 길이(구분자 포함)를 더한다.
				send_length += packetSplit[i].length()+1;
			}
			int start_index = send_length;
			// Everything after the six header fields, up to the frame end, is file data, including
			// any backticks inside it.
			int data_length = (packet_buf_len)-send_length;
			downloadwrite(packet_buf, start_index, data_length);	//파일 서버에서 받은 버퍼를 넣어준다.
		} else if(packetSplit[5].equals("E")) //end일 경우
		{
			downloadclose();
			// A failed download keeps the old version, so the next request asks for the same files
			// again.
			if (m_downloadFailed)
				return;
			String queryString = packetSplit[6];
			String version = "";
			if(kind.equals("4A"))	//script: 담당 버전은 0번째
			{ 
				downLoadVersion[0] = queryString;
			} else if(kind.equals("4I")) //resource: 담당 버전은 1번째
			{ 
				downLoadVersion[1] = queryString;
			} else if(kind.equals("4S"))
			{
				downLoadVersion[2] = queryString;
			}
			
			// Joins the slots back into the stored format. For example, "1.0#2.0#3.0" followed by
			// a 4I end with "2.1" saves "1.0#2.1#3.0". This relies on ivrUpdateProgress having
			// filled downLoadVersion first.
			version = String.format("%s#%s#%s", downLoadVersion[0], downLoadVersion[1], downLoadVersion[2]);
   			WiseLog.d(TAG, "======= Update Version : "+version);
			// Saved after each file, so a pass that is cut off keeps the progress made for each
			// finished kind.
			SharedPreferences.Editor mPrefsEditor = prefs.edit();
    		mPrefsEditor.putString(site_code, version);
    		mPrefsEditor.commit();
			WiseLog.w(TAG, "====================> 프로그래스바 업데이트 : "+app_state);
		}
	}

	private void startWisemobileService() 
	{
		// Starts ".WMSERVICE" only when getService reports false, then always stops this service.
		boolean serviceFlag = WMCommonUtil.getService(this);
		WiseLog.d(TAG, "service run : "+serviceFlag);
		if(!serviceFlag) 
		{
			Intent intent = new Intent(getPackageName()+".WMSERVICE");
			intent.setPackage(getPackageName());
			intent.putExtra("SITE_CODE",site_code);
			intent.putExtra("SITE_IP",site_ip);
			intent.putExtra("SITE_PORT",site_port);
			intent.putExtra("SITE_UPDATE_PORT",site_update_port);
			intent.putExtra("APP_STATE", app_state);
			intent.putExtra("SITE_SSL_PORT",site_ssl_port);
			// The handed-off service gets the login packet in the PACKET extra, with the APS
			// packet used instead in APS mode.
			String packet = WMCommonUtil.makePacket(phoneNumber, "1", "A", "3", "");
			if(aps_mode) {
				packet = WMCommonUtil.makeAPSPacket(phoneNumber, service_code);
			}
			
			intent.putExtra("APS_TEMPLATE", aps_template);
			intent.putExtra("APS_MODE", aps_mode);
			intent.putExtra("PACKET",packet);
			intent.putExtra("SSO_DATA", sso_data);
			intent.putExtra("RETURN_FLG", true);
			WMCommonUtil.startService(getApplicationContext(), intent);

		}
		
		stopSelf();
	}
	
	/**
	 * updateservice의 생성
	 * 최초로 필요한 변수값들을 초기화해주고 소켓을 생성한다.
	 * 동작중인 서비스가 있으면 그 서비스를 종료한다.
	 */
	@Override
    public void onCreate()
    {
        super.onCreate();
        
    	//리소스 폴더 생성
        if(WMPCommon.mediaMount())
        	WMCommonUtil.createRootDirectory();
        
        // Obtained early so later steps can use it; run() fetches it again if it is null.
        wiseInstance = WiseSingleton.getInstance(getApplicationContext());
        
        // 이미 동작 중인 서비스가 있을 경우에는 서비스를 종료한다.
		boolean serviceFlag = WMCommonUtil.getService(this);
		// Stops a running ".WMSERVICE" so that it and this update pass do not run at the same
		// time; startWisemobileService starts it again at the end.
		if(serviceFlag)	{
			WiseLog.w(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>서비스 종료");
			Intent intent = new Intent(getPackageName()+".WMSERVICE");
			intent.setPackage(getPackageName());
			stopService(intent);
		}
		
		getPhoneInfo();
		
		// 소켓을 생성한다
        WiseLog.i(TAG, "WiseMobie update service onCreate(): socket create!!");
	    try {
	    	// Creates the socket through reflection and the shared interface; if creation throws,
	    	// wvSocket stays null.
	    	wvSocket = (WMSocketInterface) WiseMobileSocket.class.newInstance();
	    } catch (InstantiationException e) {
	      e.printStackTrace();
	    } catch (IllegalAccessException e) {
	      e.printStackTrace();
	    }
    }

	/**
	 * 폰 번호를 읽어온다.
	 */
	private void getPhoneInfo() {
        phoneNumber = WMPCommon.getPhoneInfo(getApplicationContext());
        
        // 폰에 대한 정보가 없을 경우에는 종료한다.
        if(WMPCommon.isEmpty(phoneNumber)) {
        	WiseLog.e(TAG, "====== phoneNumber is null =====");
        	stopSelf();
    	}
	}

	/**
	 * onDestroy()
	 * 소멸자: 서비스가 종료될 때 발생하는 종료함수로서 소켓 연결에 실패하여 종료 했을 때 다시 시작한다.
	 * 종료되는 시점의 상태를 로그로 남겨두자!!
	 */
	@Override
	public void onDestroy()
	{
		WiseLog.i(TAG, "########### wisemobile WiseMobile Update Service END ########### onDestroy() app_state : "+app_state);

		// Clearing both flags ends the worker thread's loops, and closing the socket releases it
		// from any blocking receive.
		wm_bservice = false;
		wm_bconnect= false;
		wvSocket.TCP_Close();
		WiseLog.i(TAG, "update 소캣 연결 끊음");
        // Relaunches only after a connection failure and while fewer than 5 retries were made. For
        // example, counts 0 to 4 each relaunch, and the instance started with 5 does not.
        if(socketConnectFlg && mRetryCnt < 5) {
        	reStart();
        }
		super.onDestroy();
	}

	/**
	 * onStartCommand(Intent intent, int flags, int startId)
	 *Wise와 통신하는 소켓을 생성하기 전 에러 처리를 한번 해준후 생성한다.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		WiseLog.i(TAG, "update service onStartCommand() - startId : "+startId+" || flags : "+flags);

		// A null intent, as can happen with a sticky restart, carries no settings, so the service
		// stops without being restarted again.
		if(intent == null)
		{
			stopSelf();
			return START_NOT_STICKY;
		}

		// Only the first start is processed fully; any later start command stops the service.
		if(startId != 1)
        {
            WiseLog.d(TAG, "update service reStart");
            stopSelf();
        }

		Bundle bundle = intent.getExtras();
		app_state = bundle.getString("APP_STATE");
		WiseLog.i(TAG, "서비스 실행 지점 : "+app_state);
		wm_nstartid = startId;
		if(wm_nstartid == 1)
		{
			// The settings are read only on the first start; later intents keep the values already
			// stored.
			site_code = bundle.getString("SITE_CODE");
			site_dir = site_code;
			site_ip = bundle.getString("SITE_IP");
			site_port = bundle.getString("SITE_PORT");
			site_update_port = bundle.getString("SITE_UPDATE_PORT");
			service_code = bundle.getString("SERVICE_CODE");
			site_ssl_port = bundle.getString("SITE_SSL_PORT");
			aps_mode = bundle.getBoolean("APS_MODE", false);
			aps_template = bundle.getString("APS_TEMPLATE");
			// Absent on a normal first start, so getInt returns 0 there.
			mRetryCnt = bundle.getInt("RETRY_COUNT");
			sso_data = bundle.getString("SSO_DATA");
			WiseLog.i(TAG, "SITE_CODE : "+site_code+" || IP : "+site_ip+" || PORT : "+site_port+" || UPDATE PORT : "+site_update_port+" || APS_MODE : "+aps_mode +" || aps_template : "+aps_template+" || SITE_SSL_PORT : "+site_ssl_port);
		}

		wm_bservice = true;
		
		Thread thd = new Thread(this);
		// The worker thread is started only on the first start.
		if(wm_nstartid == 1 && mLoadDexError == false)
		{
			WiseLog.i(TAG, "update 소켓 스레드 start()");
			thd.start();
		}
		// START_STICKY asks the system to restart the service after it is killed; that restart
		// arrives with a null intent, handled above.
		return START_STICKY;
	}
}
