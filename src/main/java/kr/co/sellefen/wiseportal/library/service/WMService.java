/*
 * Keeps a TCP session with a site server and turns the server's packets into screens and files on
 * the device. onStartCommand stores the site settings on the first start and starts two threads:
 * the socket loop in run() and a keep-alive sender. run() connects, downloads the AES key,
 * performs a handshake and calls wmConnect. It then reads length-prefixed, AES-decoded,
 * backtick-separated packets and passes each one to getDataAnalysis. That method sets shared flags
 * (returnFlg, callActionFlg, receiveFileEnd, xmlLostFlg) that run(), wmConnect and the download
 * callbacks act on. onDestroy sends an end packet, deletes downloaded files, and then either
 * restarts the service or broadcasts a finish.
 */
package kr.co.sellefen.wiseportal.library.service;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wisemobile.common.WMExecuteObject;
import kr.co.sellefen.wisemobile.common.WiseMobileSocket;
import kr.co.sellefen.wiseportal.library.ConnectErrorActivity;
import kr.co.sellefen.wiseportal.library.WebServerTask;
import kr.co.sellefen.wiseportal.library.common.NetworkConnectionCheck;
import kr.co.sellefen.wiseportal.library.common.SharedPreferenceUtil;
import kr.co.sellefen.wiseportal.library.common.WMCommon;
import kr.co.sellefen.wiseportal.library.common.WMConst;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;
import kr.co.sellefen.wiseportal.library.link.OnDownLoadListener;
import kr.co.sellefen.wiseportal.library.link.WMInterface;
import kr.co.sellefen.wiseportal.library.link.WMSocketInterface;

/**
 * Runnable lets this same instance serve as the socket thread body. OnDownLoadListener receives
 * the outcome of the missing-file downloads started by requestFile, which feeds back into the
 * packet flow through mDownLoadCnt and xmlLostFlg.
 */
public class WMService extends BaseService implements Runnable, OnDownLoadListener {
	private static final String TAG = "WMService";
	
	// 템플릿 액티비티 호출 핸들러 메세지
	private static final int CALL_ACTIVITY = 4;
	/**
	 * Handled by mHandler. It pushes m_downloadfilename to every registered remote callback once a
	 * file finishes while the singleton's remote flag is set.
	 */
	private static final int SEND_MSG = 1;
	// 핸들러 메세지를 수신했을때, 서비스를 죽이기위한 동작
	private static final int SERVICE_DESTROY = 2;
	// 서비스가 정상적으로 돌고 있는지 체크하는 핸들러 메세지 코드
	public static final int HANDLER_MESSAGE_RUNNING_CHECK = 40001;
	
	/**
	 * Stream of the file currently being received. downLoadOpen opens it on an "S" chunk, "I"
	 * chunks append to it and an "E" chunk or onDestroy closes it. It stays null when the path was
	 * rejected or the open failed, so writes are then dropped.
	 */
	private FileOutputStream m_fos = null;
	private String phoneNumber;
	/**
	 * Name taken from field 6 of the latest "S" chunk; it is also the value handed to remote
	 * callbacks.
	 */
	private String m_downloadfilename;
	
	////////////////서버관련///////////////
	private String site_ip = null;
	private String site_port = null;
	private String site_update_port = null;
	private String site_code = null;
	private String site_dir;
	private String site_ssl_port = null;
						
	/**
	 * Starts as the APP_STATE extra and is then overwritten by getDataAnalysis: "IVR" for B
	 * packets, "STANDALONE" for C and "AGENT" for D. It is forwarded to the template service and
	 * steers callActivity and the IVR timeout in wmConnect.
	 */
	private String app_state;
	
	private String aps_template;
	/**
	 * Read again on every start command. On the first start, "AGENT" state together with this flag
	 * makes aps_template the first screen; wmConnect uses it to pick the screen when callActionFlg
	 * is set.
	 */
	private boolean aps_mode = false;
	private String sso_data;
	
	/**
	 * Assigned inside run() just before the key download. wmConnect reads it without a null check,
	 * so it depends on run() having set it first.
	 */
	SharedPreferences prefs;
		
	/**SSO 패킷 전송 후 30초 뒤 통화 중이 아니면 서비스를 종료하는 핸들러*/
	RunningCheckHandler mRuningCheckHandler;
	
	///////////////socket///////////////
	private WMSocketInterface wvSocket;
	/** onStartCommand 의 startId */
	private int wm_nstartid = 0;
	/** 서비스상태*/
	private boolean wm_bservice = false;
    /** 연결 상태 */
	private boolean wm_bconnect = false;
	/**응답없음*/
	private boolean wm_btimeout = true;
	/**소켓 연결 실패 여부 - onDestroy 에서 재접속 판단*/
	private boolean socketConnectFlg = false;
	
	public StringBuffer str = new StringBuffer();
	
	/**
	 * Outgoing packet text. It comes from the PACKET extra, or getDataAnalysis and onSuccess
	 * rebuild it to ask for a data file. It is sent only while returnFlg is true.
	 */
	public String packetStr = "";
	/**
	 * One-shot send request: the receive loop or wmConnect sends packetStr once and then clears
	 * the flag.
	 */
	public boolean returnFlg = false;
	/**
	 * Becomes true when an "E" chunk closes a file or when the named template already exists
	 * locally; callActivity and new "S" chunks reset it.
	 */
	public boolean receiveFileEnd = false;
	
	private String fileType = "";
	
	/**
	 * When true after a packet is analysed, run() calls callActivity with requestTemplateId on the
	 * socket thread. callActivity always clears it again.
	 */
	public boolean callActionFlg = false;
	/**
	 * Full template file name from the server. The screen is started from this value, not from the
	 * action argument of callActivity.
	 */
	public String requestFileName = "";
	/**
	 * Part of requestFileName before the first "-". For example, "main-a-b-c.xml" gives "main";
	 * split with limit -1 always yields at least that element.
	 */
	public String requestTemplateId = "";
	
	byte[] btBuff = new byte[2048];
	
	/**
	 * When true, callActivity clears the singleton's accumulated send data. Actions beginning with
	 * "address" set it false so their data survives, and several result packets set it back to
	 * true.
	 */
	boolean totalSendDataInitFlg = true;
	Timer mTimer = null;
	
	/**
	 * Holds the callbacks registered through mBinder. The list handles dead clients itself, and
	 * onDestroy kills it.
	 */
	final RemoteCallbackList<RemoteServiceCallback> mCallbacks = new RemoteCallbackList<RemoteServiceCallback>();
	
	/**socket 재접속 횟수*/
	private int mRetryCnt = 0;
	/**파일 다운로드 중 요청 파일 개수 - 리퀘스트 대기 개수*/
	private int mDownLoadCnt = 0;
	/**
	 * Ensures the two receivers are registered only once and unregistered only if they were
	 * registered; unregistering twice would throw.
	 */
	private boolean mRecevierFlag = false;
	/**
	 * Whether a data XML must be fetched after the template. When true, the template step answers
	 * with a data request packet instead of opening the screen.
	 */
	public boolean dataFileFlg;
	public String dataFileName;
	/** 서비스 실행중인지 판단 */
	private boolean runService = false;
	/** 재접속 상황시 */
	private boolean restartService = false;
	
	/**
	 * Set when a template is missing and a download has been requested. run() busy-waits on it
	 * after analysis, so no further packet is read until onSuccess, onFail or mRequestHandler
	 * clears it.
	 */
	private boolean xmlLostFlg = false;
	/**
	 * Records which packet kind triggered the missing-file request, so onSuccess can choose the
	 * follow-up once the download completes.
	 */
	private PacketType mPacketType = PacketType.NONE;
	
	String sdata = null;
	String sdataTemp = "";
	/**
	 * While true, a packet whose fields 2 and 3 are "2" and "E" finishes the activities. It is
	 * cleared for good once an "agent" packet is seen.
	 */
	boolean b_endE1 = true;
	/**
	 * Recomputed for every packet; it is false only when field 5 is "agent", and that skips
	 * getDataAnalysis for that packet.
	 */
	boolean b_start = true;
	
	protected WiseSingleton wiseInstance;
	
	/**
	 * The four packet kinds after which a missing template can be downloaded; NONE is the initial
	 * value and takes the default branch in onSuccess.
	 */
	private enum PacketType {
		PACKET_A3,
		PACKET_B1,
		PACKET_D1,
		PACKET_D2,
		NONE
	}
	
	public WMService() {
	}	
	
	/**
	 * Static nested class, so it holds only the given Context. That Context must be a Service,
	 * because handleMessage casts it to stop the service.
	 */
	private static class RunningCheckHandler extends Handler {
		Context mContext;
		
		public RunningCheckHandler(Context context) {
			super();
			
			this.mContext = context;
		}
		
		public RunningCheckHandler(Context context,Looper looper) {
			super(looper);
			
			this.mContext = context;
		}
		
		@Override
		public void handleMessage(Message msg) {
			// If a call is still active, the message is simply consumed and no new check is
			// scheduled, so the service keeps running.
			if(!WMCommonUtil.isCallState(mContext)) {
				WiseLog.d(TAG, "RunningCheckHandler handleMessage");
				((Service)mContext).stopSelf();
			}
		}
	}
	
	/**
	 * The handler is created lazily on the main looper. Each call queues another 30-second check,
	 * so calling it twice leaves two pending checks.
	 */
	private void startRunningCheckHandler() {
		WiseLog.d(TAG, "startRunningCheckHandler");
		if(mRuningCheckHandler == null) {
			mRuningCheckHandler = new RunningCheckHandler(this,Looper.getMainLooper());
		}
		mRuningCheckHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_RUNNING_CHECK, 30*1000);
	}
	
	/**
	 * Removes any pending running checks; onDestroy calls it so no check fires against a destroyed
	 * service.
	 */
	private void clearRunningCheckHandler() {
		String subName = "clearRunningCheckHandler";
		WiseLog.d(TAG, subName);
		
		if (mRuningCheckHandler != null && mRuningCheckHandler.hasMessages(HANDLER_MESSAGE_RUNNING_CHECK)) {
			mRuningCheckHandler.removeMessages(HANDLER_MESSAGE_RUNNING_CHECK);
			WiseLog.d(TAG, subName+" removeMessage");
		}
	}
	
	/**
	 * Cancels the five-minute IVR stop that wmConnect posts. It runs after each successful connect
	 * and at the start of every packet analysis, so any received packet disarms it.
	 */
	private void clearHandler() {
		if (mConnectHandler.hasMessages(0)) {
			WiseLog.d(TAG, "===== Connect Handler clear =====");
			mConnectHandler.removeMessages(0);
		}
	}
	
	/**
	 * Relays the package's CALL_ACTIVITY broadcast to mHandler, so the screen call runs on the
	 * handler's thread with the START_ACTIVITY extra as the file name.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			WiseLog.d(TAG, "======= Receiver intent : " + intent.getAction());
			if(intent.getAction().equals(getPackageName() + ".CALL_ACTIVITY")) {
				mHandler.sendMessage(mHandler.obtainMessage(CALL_ACTIVITY, intent.getStringExtra("START_ACTIVITY")));
			}
		}
	};
	
	/**
	 * Listens to phone state changes and stops this service and the template service once the
	 * state becomes idle, meaning the call has ended.
	 */
	BroadcastReceiver callReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			WiseLog.d(TAG, "WMRECEIVER : " + intent.getAction());
			
			// Reads the extras bundle without a null check, so this assumes the phone-state
			// broadcast always carries extras.
			String phoneState = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
			if(WMCommonUtil.isNotEmpty(phoneState) && phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
				closeService();
			}
		}
	};
	
	/**
	 * Uses package-scoped action intents so that only this app's two services are stopped;
	 * stopping this one leads to onDestroy.
	 */
	private void closeService() {
		Intent i = new Intent(getApplicationContext().getPackageName() + ".WMSERVICE");
		i.setPackage(getApplicationContext().getPackageName());
		getApplicationContext().stopService(i);
		
		Intent i2 = new Intent(getApplicationContext().getPackageName() + ".TEMPLATE_SERVICE");
		i2.setPackage(getApplicationContext().getPackageName());
		getApplicationContext().stopService(i2);
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the service, which is
	 * the main thread. Messages posted from the socket thread therefore run there.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case SEND_MSG:
				// beginBroadcast returns the live callback count and must be paired with
				// finishBroadcast. A RemoteException from a dead client is ignored so the
				// remaining clients still receive the name.
				int count = mCallbacks.beginBroadcast();
				WiseLog.e(TAG, "mCallbacks.beginBroadcast() ========> "+count);
				for(int i = 0; i < count; i++) {
					try {
						mCallbacks.getBroadcastItem(i).sendData(m_downloadfilename);
						
					} catch(RemoteException e) {
						
					}
				}
				
				mCallbacks.finishBroadcast();
				break;
				
			case SERVICE_DESTROY:
				// Posted 100 ms after onDestroy sends the end packet, so the socket is closed only
				// after that send has been attempted.
				wvSocket.TCP_Close();
				WiseLog.i(TAG, "소캣 연결 끊음");
				break;
				
			case CALL_ACTIVITY:
				if(msg.obj != null) {
					String callActivity = (String) msg.obj;

					WiseLog.e(TAG, "================= callActivity : " + callActivity);
					
					requestFileName = callActivity;
					// Split with limit -1 keeps empty fields; element 0 always exists, so the
					// template id is the text before the first "-".
					String[] reqFiles = callActivity.split("-", -1);
					requestTemplateId = reqFiles[0];
					
					callActivity(requestTemplateId);
				}
				break;
				
			default:
				super.handleMessage(msg);
			}
		}
	};
	
	/**
	 * Lets bound clients add or remove a callback that is told the file name when a download ends
	 * in remote mode; null callbacks are ignored.
	 */
	private final RemoteService.Stub mBinder = new RemoteService.Stub() {
		public void registerCallback(RemoteServiceCallback cb) {
			if(cb != null) {
				mCallbacks.register(cb);
			}
		};

		public void unregisterCallback(RemoteServiceCallback cb) {
			if(cb != null) {
				mCallbacks.unregister(cb);
			}
		};
	};
	
	@Override
	public IBinder onBind(Intent arg0) {
		WiseLog.e(TAG, "onBind =>"+ arg0.getAction());

		// Returns the binder only for the "<package>.service.RemoteService" action; any other bind
		// gets null and so does not connect.
		if(arg0.getAction().equals(this.getPackageName() + ".service.RemoteService")) {
			return mBinder;
		}
		
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		WMCommon.setContext(this);
		wiseInstance = WiseSingleton.getInstance(getApplicationContext());
		// If no phone number can be read, getPhoneInfo calls stopSelf right away, because every
		// packet this service builds includes that number.
		getPhoneInfo();
		
		WiseLog.i(TAG, "WiseMobie service onCreate(): 소켓을 생성합니다요~");
		try {
			// The socket implementation is created by reflection. If that fails the exception is
			// only printed and wvSocket stays null.
			wvSocket = (WMSocketInterface) WiseMobileSocket.class.newInstance();
		
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		WiseLog.w(TAG, "######################### service onDestroy() app_state : " + app_state + " ######################### ");
		
		// The end packet is sent while the socket is still open; the actual close is the delayed
		// SERVICE_DESTROY message posted after the flags are cleared.
		String sendEndPacket = WMCommonUtil.makeEndPacket(phoneNumber);
		try {
			wvSocket.TCP_Send(this, sendEndPacket);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		wm_bservice = false;
		wm_bconnect = false;
		wm_btimeout = false;
		// Clearing wm_bservice, wm_bconnect and wm_btimeout first makes run(), the keep-alive
		// thread and the receive loops leave their loops.
		mHandler.sendEmptyMessageDelayed(SERVICE_DESTROY, 100);
		
		// Deletes the files opened by the state-code-10 viewer path, which recorded them in the
		// singleton's download list, and then resets the singleton.
		int listsize = wiseInstance.getDownloadFileList().size();		
		if(listsize != 0) {
			for(int i=0; i < listsize; i++) {
				WMCommonUtil.deleteFile((String) wiseInstance.getDownloadFileList().get(i));
			}
		}
		wiseInstance.init();
		
		WiseLog.i(TAG, "========> DATA XML 삭제 <========");
		WMCommonUtil.deleteFile(WMCommonUtil.workPath("dataxml"));
		WiseLog.i(TAG, "========> temp 폴더삭제 <========");
		WMCommonUtil.deleteFile(WMCommonUtil.workPath("temp"));
		
		mCallbacks.kill();
		mHandler.removeMessages(SEND_MSG);			
		downloadclose();
		
		wiseInstance.setRemoteFlg(false);
		
		SharedPreferenceUtil.getStringPreference(this, "app_start2.1.0");
		
		// A restart happens only after a failed TCP connect and fewer than five attempts. For
		// example, a RETRY_COUNT of 4 becomes 5 in reStart, and the next failure then finishes the
		// activities instead.
		if (socketConnectFlg && mRetryCnt < 5) {
			reStart();
			
		} else {
			activityFinish();
		}
		
		unregisterReceiver();
		
		runService = false;
		
		clearRunningCheckHandler();
		
		//종료시 m_site_info.xml 처리 요청
		String xmlDownUrl = "https://" + wiseInstance.getSiteIp() + ":" + wiseInstance.getSiteSSLPort() + File.separator + wiseInstance.getSiteCode() 
				+ File.separator + "m_site_info.xml";
		// The final step requests m_site_info.xml over HTTPS from the site's SSL port into
		// siteinfo/<site code> under the storage root.
		String fileToPath = WMConst.STORAGE_PAHT + File.separator + "/wisemobile" + File.separator + "siteinfo" + File.separator + wiseInstance.getSiteCode();
		WebServerTask wTask = new WebServerTask(null);
		wTask.executor(new String[] {xmlDownUrl, String.valueOf(1), fileToPath});
		
		super.onDestroy();
	}

	@SuppressWarnings("static-access")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) { // startService 실행시 메소드로 들어옴
		WiseLog.w(TAG, "########### service onStartCommand() - startId : " + startId + " || flags : " + flags + " ###########" + intent);
		if(intent == null) {
			this.stopSelf();
		}
		
		wm_nstartid = startId;
		WiseLog.e(TAG, "startId   " + startId);

		Bundle arg = intent.getExtras();
		
		// Start id 1 is the first start of this service instance, so only then are the site
		// settings, the receivers and the threads set up. Later starts only refresh packet, state
		// and flags.
		if(startId == 1) {  // 서비스(소켓)최초 실행
			site_code = arg.getString("SITE_CODE");
			site_dir = site_code;
			site_ip= arg.getString("SITE_IP");
			site_port = arg.getString("SITE_PORT");
			site_update_port = arg.getString("SITE_UPDATE_PORT");
			site_ssl_port = arg.getString("SITE_SSL_PORT");
			aps_template = arg.getString("APS_TEMPLATE");
			
			// 현재 주소에 대한 접속 횟수
			mRetryCnt = arg.getInt("RETRY_COUNT");
			sso_data = arg.getString("SSO_DATA");

			// This local shadows the prefs field. Storing sso_data here lets wmConnect send it as
			// a J-1 packet once the connection is up.
			SharedPreferences prefs = this.getSharedPreferences("wisemobile_preference", Context.MODE_PRIVATE);
			
			if (WMPCommon.isNotEmpty(sso_data)) {
				SharedPreferences.Editor editor = prefs.edit();
		    	editor.putString("sso_data", sso_data);
		    	editor.commit();
			}
			
			registerReceiver();
			
			WiseLog.i(TAG, "SITE_CODE : "+site_code + " || IP : " +site_ip + " || PORT : " + site_port 
					+ " || UPDATE_PORT : " + site_update_port + " || APS_TEMP : " +aps_template + " || SITE_SSL_PORT : " +site_ssl_port);
		}
		
		// Read on every start. A later start with RETURN_FLG true makes the already running
		// receive loop send the new PACKET before its next read.
		aps_mode = arg.getBoolean("APS_MODE", false);
		app_state = arg.getString("APP_STATE");
		returnFlg = arg.getBoolean("RETURN_FLG");
		
		WiseLog.i(TAG, "앱 실행 지점 : "+app_state);
		
		packetStr = arg.getString("PACKET");
		wm_bservice = true;
		
		// A new Thread is created on every start but started only for start id 1, so one socket
		// loop runs per instance.
		Thread thread = new Thread(this);
		if(startId == 1) {
			//서비스가 실행 중인지 판단하기 위한 조건문 (최초 1회 실행은 알고있기 때문)
			runService = true;
			// 서비스 스레드 시작
			WiseLog.i(TAG, "소켓 스레드 start()");
			WiseLog.e(TAG, "aps_mode = " + aps_mode);
			// In AGENT state with APS mode, the template id from aps_template is preset and
			// callActionFlg is raised, so wmConnect opens that screen as soon as the connection is
			// up.
			if(app_state.equals("AGENT") && aps_mode) {
				requestTemplateId = aps_template.split("-", -1)[0];
				callActionFlg = true;
			}
			thread.start();
			
			// 연결 중 2초마다 4바이트 패킷을 보내 연결 상태를 확인
			Thread dummyThread = new Thread(new Runnable() {
				
				// Keep-alive thread that runs until runService is cleared. While connected it
				// sends four ASCII '0' bytes every two seconds. When a send fails and no download
				// is in progress, it sends the end packet, closes the socket and ends itself.
				@Override
				public void run() {
					WiseLog.w(TAG, "==============> DummyThread start");
					while(true) {
						if(!runService) {
							break;
						}
						
						if(wm_bconnect) {
							try {
								Thread.sleep(2000);
							
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							byte[] packet = new byte[4];
							Arrays.fill(packet, (byte)0x30);
							boolean result = wvSocket.TCP_Send(getApplicationContext(), packet, packet.length, "");
							
							if (!result && !WMConst.isDownload) {
					    		WiseLog.w(TAG, "************* service onDestroy() Call Catch");
								String sendEndPacket = WMCommonUtil.makeEndPacket(phoneNumber);
								try {
									wvSocket.TCP_Send(getApplicationContext(), sendEndPacket);
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								wm_bservice = false;
								wm_bconnect = false;
								wm_btimeout = false;
								wvSocket.TCP_Close();
								WiseLog.i(TAG, "소캣 연결 끊음");
								runService = false;
								wm_bconnect = false;
					    	}
						}
					}
					WiseLog.w(TAG, "==============> DummyThread end");
				}
			});
			dummyThread.start();
		}
		
		// START_REDELIVER_INTENT makes the system redeliver the last intent if the process is
		// killed, so the service restarts with the same site extras.
		return START_REDELIVER_INTENT;
	}
	
	@Override
	public void run() {
		// ncount counts handshake attempts per connection; this local btBuff shadows the field and
		// can be replaced by a larger array for long packets.
		int ncount = 0;
		byte[] btBuff = new byte[2048];
		
		// The outer loop exists so that a dropped connection (wm_bconnect false while wm_bservice
		// true) falls back into the connect-and-handshake loop.
		while(wm_bservice) {
			while(wm_bservice && !wm_bconnect) {
				// A failed connect sets socketConnectFlg and stops the service, so onDestroy
				// decides whether to restart. The cleared AES key keeps stale data from being
				// decoded.
				if(wvSocket.TCP_Connect(site_ip, site_port) == false) {
					WiseLog.d(TAG, "소켓 연결 실패 - 서버 반응 없음");
					wm_bconnect = false;
					wm_btimeout = false;
					socketConnectFlg = true;
					//재접속 시도 중단
					wm_bservice = false;
					restartService = false;
					//AES 키 비워주기
					WMPCommon.AES_KEY = null;
					this.stopSelf();
					break;
				}
				
				WiseLog.i(TAG, "wvSocket.getInetAddress() : "+wvSocket.getInetAddress().toString());
				
				//접속 성공 시 처리 핸들러 종료
				clearHandler();
				
				//FCM ID
				prefs = this.getSharedPreferences("wisemobile_preference", Context.MODE_PRIVATE);
				if(wiseInstance == null) {
		    		wiseInstance = WiseSingleton.getInstance(getApplicationContext());
		    	}
				String GCMId = prefs.getString("REGISTRATION_ID", "");	
				
				WiseLog.i(TAG, "======= SITE IP = " + site_ip + " | SSL PORT = " + site_ssl_port);
				String version = String.valueOf(WMCommonUtil.getAppVersionName(this));
				// The key is fetched over HTTPS from the site IP and SSL port using the push
				// registration id, phone number and app version. A null key stops the service
				// before any packet is exchanged.
				byte[] downloadKey = WMCommonUtil.downloadKey(WMCommonUtil.getSSLUrl(site_ip, site_ssl_port), GCMId, phoneNumber, version);
				if(downloadKey == null) {
					wm_bconnect = false;
					wm_bservice = false;
					restartService = false;
					this.stopSelf();
					break;
				}
				// The key is stored in a shared static so that the AES_Decode calls in the receive
				// loop use it.
				WMPCommon.AES_KEY = downloadKey;

				Socket socket = wvSocket.TCP_GetSock();
				wiseInstance.setWiseSocket(socket);
				
				ncount = 0;
		/////////////////핸드쉐이크패킷////////////
				wm_btimeout = true;
				mRetryCnt = 0;
				// The handshake message is built from the phone number and is resent on each
				// attempt.
				byte[] message = WMCommonUtil.dataLength(phoneNumber, (byte)10);
					// Each attempt sends the handshake and waits up to two seconds for a reply. A
					// -99 timeout counts as one attempt; after three attempts the service stops. A
					// -1 result breaks out so the outer loop reconnects.
					while(wm_btimeout) {
						if(ncount >= 3) {
							WiseLog.e(TAG, "======= Handshake fail =======");
							wm_bconnect = false;
							wm_btimeout = true;
							wm_bservice = false;
							restartService = false;
							//AES 키 비워주기
							WMPCommon.AES_KEY = null;
							this.stopSelf();
							break;
						}
						
						try {
							wvSocket.TCP_Send(this, message, message.length);
							// The two-second read timeout applies only during the handshake; it is
							// reset to zero (blocking) once the handshake succeeds.
							socket.setSoTimeout(2000);
						} catch (Exception e) {
							e.printStackTrace();
							// 전송 실패 시 소켓 재연결
							break;
						}
						
						int receiveLength = 0;
						String strReceive = null;
						Arrays.fill(btBuff, (byte)0x00);
						
						receiveLength = wvSocket.TCP_Receive(btBuff);
						
						if(receiveLength != -1) {
							// Per the socket wrapper's convention used here, -99 marks a read
							// timeout and -1 a failed or closed connection.
							if(receiveLength == -99) { //timeout발생
								WiseLog.i(TAG, "TCP_Receive time out...");
							
							} else {
								wm_btimeout = false;
							
								int sendData = 0;
								try {
									strReceive = new String(btBuff, 0, receiveLength);
									WiseLog.i(TAG, "[" + wm_nstartid + "] receive 데이터 길이는  " + strReceive);
									
								} catch(Exception e) {
									WiseLog.e(TAG, "[" + wm_nstartid + "] " + e.getMessage());
									
									break;
								}
								
								try {
									// The first four characters of the reply are a decimal length.
									// For example, "0012..." gives 12. If they cannot be parsed,
									// sendData stays 0 and the reply counts as a failed attempt.
									sendData = Integer.parseInt(strReceive.substring(0, 4).trim());
									WiseLog.d(TAG, "SSL receive data = "+strReceive+ " || receiveLength = "+sendData);
									
								} catch(NumberFormatException ne) {
									ne.printStackTrace();
									
								} catch(IndexOutOfBoundsException ioobe) {
									ioobe.printStackTrace();
								}
								
								// This overrides the earlier assignment: only a positive length
								// ends the handshake, while zero or unparsable replies keep it
								// looping.
								if(sendData > 0) {
									wm_btimeout = false;
								} else {
									wm_btimeout = true;
								}
								
							}
						} else  {  //receive length == -1
							WiseLog.i(TAG, "[ TCP_Receive Error...0 ] 0:4:" + receiveLength);
							wm_bconnect = false;
							wm_btimeout = true;
							break;
						}

						ncount++;
						
					}//end handshake while
		/////////////////두번째패킷수신////////////				
				if(wm_btimeout == false) {
					try {
						socket.setSoTimeout(0);
						wiseInstance.setWiseSocket(socket);
					} catch (SocketException e) {
						WiseLog.i(TAG, "Socket Exception"+e.getMessage());
					}
					wm_bconnect = true;
					wmConnect();
				} else {
					// On a failed handshake, control returns to the connect loop condition; when
					// wm_bservice was cleared, it exits to the final close.
					continue;
				}
				

				
			}//end while 내부		
			
			while(wm_bservice && wm_bconnect) {		
		/////////////////xml리턴패킷, 요청패킷 보내기////////////
				if(returnFlg) {
					try {
						wvSocket.TCP_Send(this, packetStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
					returnFlg = false;
				}
				
			/////////////////데이터 수신////////////
				int receiveLength = 0;
				String strReceive = null;
				int receiveTotLen = 0;
				
				Arrays.fill(btBuff, (byte)0x00);
				// Every packet starts with a four-character decimal length header read into
				// positions 0 to 3.
				receiveLength = wvSocket.TCP_Receive(btBuff, 0, 4);
				
				// A read error marks the connection lost and sets restartService, so the next
				// wmConnect resends the A-3 packet to resynchronise.
				if(receiveLength == -1) {
					WiseLog.i(TAG, "[ TCP_Receive Error...1 ] 0:4:" + receiveLength);
					wm_bconnect = false;
					restartService = true; // 재 접속
					break;
				}
				
				if(receiveLength != -99) {
		            try {
		            	strReceive = new String(btBuff, 0, 4);
		            	WiseLog.i(TAG, "[" + wm_nstartid + "] receive 데이터 길이는  " + strReceive);
		            } catch(Exception e) {
		            	WiseLog.e(TAG, "[" + wm_nstartid + "] " + e.getMessage());
		            	break;
		            }
		            
		            int sendData = 0;
		            try {
		            	// A header that is not a number is dropped and the loop reads the next
		            	// four bytes as a new header.
		            	sendData = Integer.parseInt(strReceive.trim());
		            } catch(Exception e) {
		            	continue;
		            }
					
		            // The buffer grows when the body would not fit. For example, a length of 5000
		            // gives 5004/1024 = 4, then 4 - 1 = 3 and 1024*3 + 2048 = 5120 bytes. In
		            // general the result is at least 1024 bytes more than the largest multiple of
		            // 1024 not above length + 4, so it always fits.
		            if(btBuff.length < sendData + 4) {
		            	int nData = ((sendData + 4) / 1024) - 1;
		            	nData = 1024 * nData + 2048;
		            	btBuff = new byte[nData];
		            }
		            
		            String strDecoded = null;
		            byte[] btBuff3 = null;
		            
		            /** 조각난 패킷 합치기 */
		            receiveTotLen = receiveLength;
		            
		            while(wm_bservice && wm_bconnect) {
		            	// Partial reads are joined: each read writes at receiveTotLen and asks for
		            	// the remaining count. For example, with a length of 100 a first read of
		            	// 60 moves the offset to 64 and leaves 40, and a read of exactly 40 ends
		            	// the loop.
		            	receiveLength = wvSocket.TCP_Receive(btBuff, receiveTotLen, sendData);
		            	
		            	if(receiveLength == -1) {
		            		WiseLog.i(TAG, "[" + wm_nstartid + "] TCP_Receive Error...2  " 
		            				+ receiveTotLen + " : " + sendData + " : " +receiveLength);
		            		wm_bconnect = false;
		            		restartService = true; // 재접속할 것임
		            		break;
		            	
		            	} else if(receiveLength == sendData) {
		            		break;
		            	
		            	} else { // 일부만 수신된 경우
		            		WiseLog.i(TAG, "[" + wm_nstartid + "] receive 데이터 길이는 " + sendData + " : " + receiveLength);
		            		
		            		receiveTotLen += receiveLength;
		            		sendData -= receiveLength;
		            	}
		            }
		        
		        	if(wm_bservice && wm_bconnect) {
		                // The decoded text starts at offset 5, skipping the four header bytes and
		                // one more. With a 100-byte body, receiveTotLen + receiveLength is 104, so
		                // 99 bytes are decoded; the result is re-encoded as UTF-8 for file chunks.
		                strDecoded = String.valueOf(WMCommonUtil.AES_Decode(new String(btBuff, 5, receiveTotLen + receiveLength - 5), WMPCommon.AES_KEY));
		                btBuff3 =  strDecoded.getBytes(StandardCharsets.UTF_8);
		                strReceive = strDecoded;
		                
		                
		                WiseLog.i(TAG, "[" + WMCommonUtil.currentSimpleDateFormat("yy/MM/dd HH:mm:ss") + "] Receive Socket Message : " + strReceive);
		                
		                // This split drops trailing empty fields, unlike the split with limit -1
		                // in getDataAnalysis, so the length checks here can differ from the field
		                // count there.
		                final String[] arrays = strReceive.split("`");
		                
		                if (arrays.length != 0) {
			                if (arrays.length > 3) {
			                	
								if (arrays[2].equals("2")) {
									if (arrays[3].equals("E")) {
										if(b_endE1) {
											activityFinish();
										}
									}
								}
							}
		                }
		                
		                // Packets whose field 5 is "agent" are not analysed and permanently switch
		                // off the E-packet finish above.
		                if (arrays.length != 0 && arrays.length > 5 && arrays[5].equals("agent")) {
		                	b_start = false;
		                	b_endE1 = false;
		                } else {
		                	b_start = true;
		                }
		                
						if(b_start) {

			                getDataAnalysis(strReceive, btBuff3, btBuff3.length);
			                
			                WiseLog.i(TAG, "receiveFileEnd : " + receiveFileEnd + " // callActionFlg : " + callActionFlg + " // xmlLostFlg : " +xmlLostFlg);
			                // The screen call runs here on the socket thread after analysis;
			                // callActivity resets the flags so it fires only once per request.
			                if (callActionFlg) {
			                	WiseLog.i(TAG, "requestTemplateId : "+requestTemplateId);
			                	callActivity(requestTemplateId);
			                }
			                
			                // 누락된 파일 다운로드가 끝날 때까지 대기
			                while(xmlLostFlg) {
			                	try {
			                		Thread.sleep(1);
			                	}catch(Exception e) {
			                		
			                	}
			                }
						}
		        	}
				} else {
					WiseLog.i(TAG, "TCP_Receive time out...");
					try {
						WiseLog.i(TAG, "Thread Sleep 500");

						Thread.sleep(500);
					
					} catch(Exception e) {}
					
					continue;
				}
			}
			// Each lost connection closes the socket here; if wm_bservice is still true, the outer
			// loop connects again.
			wvSocket.TCP_Close();
			WiseLog.i(TAG, "TCP Close() : 소켓을 닫았습니다!!!!");
		}
		
		wvSocket.TCP_Close();
		WiseLog.i(TAG, "run () - while end >>>>> Thread EXIT [" + wm_nstartid + "] exit while...");
	}
	
	// 소켓 연결 실패로 종료된 경우 서비스를 다시 시작한다.
	private void reStart() {
		// Called from onDestroy after a failed connect. It increments the attempt count that the
		// next instance receives through RETRY_COUNT and compares with 5.
		mRetryCnt++;
		
		// Without a site IP there is nothing to reconnect to, so no new start is issued.
		if (socketConnectFlg) {
			WiseLog.e(TAG, "$$$$$$$$$$$$$$ 현재 접속 IP : "+site_ip);
			if (WMPCommon.isEmpty(site_ip)) {
				return;
			}
		}
		
		WiseLog.e(TAG, "$$$$$$$$$$$$$$ 재 접속 IP : "+site_ip);
		
		// Rebuilds the first-start extras with the stored site settings and an A-3 packet marked
		// RETURN_FLG, so the restarted instance sends that resync packet right after its
		// handshake.
		Intent i = new Intent(this.getPackageName() + ".WMSERVICE");
		i.setPackage(this.getPackageName());
		i.putExtra("SITE_CODE", site_code);
		i.putExtra("SITE_IP", site_ip);
		i.putExtra("SITE_PORT", site_port);
		i.putExtra("SITE_UPDATE_PORT", site_update_port);
		i.putExtra("SITE_SSL_PORT", site_ssl_port);
		i.putExtra("APP_STATE", app_state);
		i.putExtra("PACKET", WMCommonUtil.makePacket(phoneNumber, "1", "A", "3", "") );		
		i.putExtra("SSO_DATA", sso_data);
		i.putExtra("RETURN_FLG", true);
		i.putExtra("RETRY_COUNT", mRetryCnt);
		
		WMCommonUtil.startService(this.getApplicationContext(), i);
		
		// A run() thread is also started on this instance, but only when its last start id was 1.
		Thread thread = new Thread(this);

		if (wm_nstartid == 1) {
			// 서비스 스레드 시작
			WiseLog.i(TAG, "소켓 스레드 start()");
			thread.start();
		}
	}
	
	/**
	 * Fields are backtick-separated: field 2 is the protocol, field 3 the state letter (A, B, C, D
	 * or J), field 4 the state code and later fields the payload. The method only sets flags,
	 * names and packetStr; run() and wmConnect act on them afterwards.
	 */
	private void getDataAnalysis(String str, byte[] btBuff, int receiveLength) {
		clearHandler();
		
		final String[] arrays = str.split("`", -1);

		// A text without any backtick is treated as a broken packet and stops the service.
		if (arrays.length == 1) {
			WiseLog.e(TAG, "======= PACKET ERROR ======");
			stopSelf();
			return;
		}
		
		String protocol = arrays[2];
		String state = arrays[3];
		String state_code = arrays[4];

		if(state.equals("A")) {
			if(protocol.equals("2")) {
				if(state_code.equals("3")) {
					// For A-2-3, field 5 names the template. "agent" only switches off the E
					// finish; an existing file or "close" goes straight to the screen call, and
					// any other name is downloaded first.
					requestFileName = arrays[5];
					String reqfile = WMCommonUtil.workPath(site_code);
					
					boolean fileExitFlg = WMCommonUtil.isExistFile(requestFileName,reqfile);

					totalSendDataInitFlg = true;
					
					if ("agent".equals(requestFileName)) {
						b_endE1 = false;
						return;
					}
					
					// In this case receiveFileEnd is set although nothing was received, which
					// marks the template as ready for callActivity.
					if(fileExitFlg || requestFileName.equalsIgnoreCase("close")) {
						requestTemplateId = requestFileName.split("-", -1)[0];
						callActionFlg = true;
						returnFlg = false;
						receiveFileEnd = true;
						return;
					}
					
					WiseLog.i(TAG, "["+requestFileName+"] 파일 없음 파일 요청");
					
					// xmlLostFlg makes run() wait, and PACKET_A3 tells onSuccess to open the
					// screen once the download ends. The request goes through mRequestHandler so
					// the download starts on the main thread.
					callActionFlg = false;
					xmlLostFlg = true;
					mPacketType = PacketType.PACKET_A3;
					boolean requestCk = mRequestHandler.sendMessage(Message.obtain(mRequestHandler, 0, requestFileName));
					WiseLog.i(TAG, "==== requestCk : " + requestCk);
				}
				
			} else if(protocol.equals("3")) {
				// A-3-5 clears the stored push registration id and the personal-information flag,
				// and sets SMARTARS in the preferences.
				if(state_code.equals("5")) {
					//GCM 아이디 초기화
					WiseLog.e(TAG, "GCM ID 초기화 진행");
					SharedPreferences prefs = this.getSharedPreferences("wisemobile_preference",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("REGISTRATION_ID", "");  // push ID 삭제
					editor.putBoolean("personal_infomation_send_flag2.1.0", false);
					
					editor.commit();
					
					SharedPreferenceUtil.putBooleanPreference(getApplicationContext(), "SMARTARS", true);
				}
			}
			
		} else if(state.equals("B")) {   //B : IVR
			
			// B packets switch the session to IVR, which makes wmConnect arm the five-minute stop
			// on the next connect.
			app_state = "IVR";
			
			//File
			if(protocol.equals("2")) {  
				//File 명칭에 대한 응답
				if(state_code.equals("1")) {
					requestFileName = arrays[5];
					// A data file name is taken only when there are exactly seven fields. An empty
					// name means no data file; otherwise dataFileFlg keeps its last value.
					if(arrays.length == 7) {
						dataFileFlg = true;
						dataFileName = arrays[6];

						if (WMPCommon.isEmpty(dataFileName)) {
							dataFileFlg = false;
						}
						
						WiseLog.i(TAG, "받을 DATA XML 명 : "+dataFileName);
					}
					
					String reqfile = WMCommonUtil.workPath(site_code);
					boolean fileExitFlg = WMCommonUtil.isExistFile(requestFileName,reqfile);
										
					// When the template exists or is "close", a needed data file is requested with
					// a B-5 packet first and the screen is opened only after it arrives; otherwise
					// the screen is opened at once.
					if(fileExitFlg || requestFileName.equalsIgnoreCase("close") ) {
						requestTemplateId = requestFileName.split("-", -1)[0];

						if(dataFileFlg) {
							WiseLog.i(TAG, "dataFileName : "+dataFileName);
							packetStr = WMCommonUtil.makePacket(phoneNumber, "1", "B", "5", dataFileName);
							
							//파일 수신 플래그
							receiveFileEnd = false;
							
							callActionFlg = false;
							returnFlg = true;
						} else {
							callActionFlg = true;
							returnFlg = false;
						}
					}
					else
					{
						WiseLog.i(TAG, "["+requestFileName+"] 파일 없음 파일 요청");
						
						callActionFlg = false;
						xmlLostFlg = true;
						mPacketType = PacketType.PACKET_B1;
						
						boolean requestCk = mRequestHandler.sendMessage(Message.obtain(mRequestHandler, 0, requestFileName));
						WiseLog.i(TAG, "==== requestCk : " + requestCk);
					}
				} else if(state_code.equals("4") || state_code.equals("5")) {
					
					if (state_code.equals("4")) {
						fileType = "TEMPLATE";
						receiveFile(arrays, state_code, btBuff, receiveLength);
						// After a template chunk closes the file, a pending data file is requested
						// next with B-5 instead of opening the screen.
						if (receiveFileEnd & dataFileFlg) {
							WiseLog.i(TAG, "dataFileName : "+dataFileName);
							packetStr = WMCommonUtil.makePacket(phoneNumber, "1", "B", "5", dataFileName);
							
							callActionFlg = false;
							returnFlg = true;
							
							//파일 수신 플래그
							receiveFileEnd = false;
						} else {
							returnFlg = false;
						}
					} else if (state_code.equals("5")) {
						fileType = "DATA";
						receiveFile(arrays, state_code, btBuff, receiveLength);
						if (receiveFileEnd) {
							// In remote mode the screen is not opened here, because receiveFile
							// has already notified the bound clients through SEND_MSG.
							callActionFlg = !wiseInstance.getRemoteFlg();
							totalSendDataInitFlg = true;
						}
						
						returnFlg = false;
					}
				}
			}
			
		} else if(state.equals("C")) {
			
			// C packets set STANDALONE, which makes callActivity also broadcast ACTIVITY_FINISH
			// after opening a screen.
			app_state = "STANDALONE";
			
			if(protocol.equals("2")) {
				if(state_code.equals("1")) {
					// For C-2-1, field 7 holds the result: "0" shows submit_warning over the
					// current template, "1" continues to the template in field 8, and "9" shows
					// the template in field 8 or connect_error.
					String apResult = arrays[7];
					
					if(apResult.equals("0")) {
						callActionFlg = true;
						
						requestFileName = wiseInstance.getNowTemplateXml();
						WiseLog.i(TAG, "서버 통신 결과 실패 - 호출할 템플릿 : "+requestFileName);
						
						requestTemplateId = "submit_warning";
						totalSendDataInitFlg = true;
						
					} else if(apResult.equals("1")) {
						String atFileName = arrays[8];
						
						// "empty" means the server sent no name, so the next template recorded in
						// the singleton is used.
						if(atFileName.equals("empty")) {
							atFileName = wiseInstance.getNextTemplateXml();	
						}
						
						requestFileName = atFileName;
						
						// With no usable name, the connect_error screen is shown and the data file
						// fields are not read.
						if(WMPCommon.isEmpty(requestFileName) || 
								requestFileName.equals("null")) {
							
							atFileName = "connect_error";
							
							requestTemplateId = atFileName;
							
							callActionFlg = true;
							
							return;
						}
						
						requestTemplateId = requestFileName.split("-", -1)[0];
						
						// Field 6 names the data file, and "empty" means there is none. When a
						// data file is given, it is requested with a C-4 packet before the screen
						// opens.
						dataFileName = arrays[6];

						WiseLog.i(TAG, "받을 DATA XML 명 : "+dataFileName);
						
						if(dataFileName.equals("empty")) {
							dataFileFlg = false;
						} else {
							dataFileFlg = true;
						}
						
						if(dataFileFlg) {
							WiseLog.i(TAG, "dataFileName : "+dataFileName);
							packetStr = WMCommonUtil.makePacket(phoneNumber, "1", "C", "4", dataFileName);
							
							//파일 수신 플래그
							receiveFileEnd = false;
							
							callActionFlg = false;
							returnFlg = true;
						} else {
							callActionFlg = true;
							returnFlg = false;
						}
						
					} else if(apResult.equals("9")) {
						// Result "9" always opens a screen: the id of the named template, or
						// connect_error when field 8 is "empty" or "null".
						String atFileName = arrays[8];
						
						callActionFlg = true;
						
						requestFileName = atFileName;
						
						if (requestFileName.equals("empty") || requestFileName.equals("null")) {
							atFileName = "connect_error";
						} else {
							atFileName = atFileName.split("-", -1)[0];
						}
						
						requestTemplateId = atFileName;
						
						WiseLog.i(TAG, "서버 통신 결과 게이트웨이 접속 오류 - 호출할 템플릿 ID : " + requestTemplateId);
						
					}
					
				} else if(state_code.equals("4")) {
					fileType = "DATA";
					receiveFile(arrays, state_code, btBuff, receiveLength);
					if(receiveFileEnd) {
						callActionFlg = !wiseInstance.getRemoteFlg();
					}
					returnFlg = false;
				}
			}
			
		} else if(state.equals("D")) { //AGENT
			
			// D packets run the AGENT flow. Unlike B, a missing template is recorded as PACKET_D1
			// or PACKET_D2, and "close" is not special-cased.
			app_state = "AGENT";
			
			String subName = "콜 상태 체크";
			WiseLog.d(TAG, subName+" - ivrFlg : " + wiseInstance.getIvrFlg());
			
			if(protocol.equals("2")) {
				//File
				if(state_code.equals("1")) {
					requestFileName = arrays[5];
					WiseLog.i(TAG, "requestFileName : " + requestFileName);
					// With exactly seven fields, field 6 is the data file; an empty name or
					// "empty" means no data file.
					if(arrays.length == 7) {
						dataFileFlg = true;
						dataFileName = arrays[6];
						if (WMPCommon.isEmpty(dataFileName) || dataFileName.equals("empty")) {
							dataFileFlg = false;
						}
						WiseLog.i(TAG, "받을 DATA XML 명 : "+dataFileName);
					}
					
					String reqfile = WMCommonUtil.workPath(site_code);

					boolean fileExitFlg = WMCommonUtil.isExistFile(requestFileName,reqfile);
										
					// If the template is present, a needed data file is requested with a D-5
					// packet before the screen opens; if it is absent, it is downloaded first.
					if(fileExitFlg ) {
						//파일이 있을 경우
						requestTemplateId = requestFileName.split("-", -1)[0];
						
						if(dataFileFlg) {
							packetStr = WMCommonUtil.makePacket(phoneNumber, "1", "D", "5", dataFileName );
							
							//파일 수신 플래그
							receiveFileEnd = false;
							
							callActionFlg = false;
							returnFlg = true;
						} else {
							callActionFlg = true;
							returnFlg = false;
						}
					}
					else	{
						//파일이 없을 경우
						WiseLog.i(TAG, "["+requestFileName+"] 파일 없음 파일 요청");
						callActionFlg = false;
						xmlLostFlg = true;
						mPacketType = PacketType.PACKET_D1;
						
						boolean requestCk = mRequestHandler.sendMessage(Message.obtain(mRequestHandler, 0, requestFileName));
						WiseLog.i(TAG, "==== requestCk : " + requestCk);
					}
					
				} else if(state_code.equals("2")) {
					// D-2-2 carries a result in field 7: "0" shows submit_warning, and "1" behaves
					// like D-2-1 with the template from field 5 and an "empty" name replaced by
					// the next template.
					String apResult = arrays[7];
				
					if(apResult.equals("0")) {
						callActionFlg = true;
						
						requestFileName = wiseInstance.getNowTemplateXml();
						WiseLog.i(TAG, "서버 통신 결과 실패 - 호출할 템플릿 : "+requestFileName);
						
						requestTemplateId = "submit_warning";
						totalSendDataInitFlg = true;
					
					} else if(apResult.equals("1")) {
						if(arrays.length == 7) {
							dataFileName = arrays[6];
							if (WMPCommon.isNotEmpty(dataFileName) && !dataFileName.equals("empty")) {
								dataFileFlg = true;
								
							} else {
								dataFileFlg = false;
							}
							
							WiseLog.i(TAG, "받을 DATA XML 명 : "+dataFileName);
						}
						
						requestFileName = arrays[5];

						// Only the literal "empty" is replaced by the next template; any other
						// name is checked against the site folder as it is.
						if (WMPCommon.isNotEmpty(requestFileName) && requestFileName.equals("empty")) {
							requestFileName = wiseInstance.getNextTemplateXml();	
						}
						
						WiseLog.i(TAG, "requestFileName : " + requestFileName);
						
						String reqfile = WMCommonUtil.workPath(site_code);

						boolean fileExitFlg = WMCommonUtil.isExistFile(requestFileName,reqfile);
						
						if(fileExitFlg) {
							//파일이 있을 경우
							requestTemplateId = requestFileName.split("-", -1)[0];
							
							if(dataFileFlg) {
								packetStr = WMCommonUtil.makePacket(phoneNumber, "1", "D", "5", dataFileName );
								
								//파일 수신 플래그
								receiveFileEnd = false;
								
								callActionFlg = false;
								returnFlg = true;
							} else {
								callActionFlg = true;
								returnFlg = false;
							}
						} else {
							//파일이 없을 경우
							WiseLog.i(TAG, "["+requestFileName+"] 파일 없음 파일 요청");
							callActionFlg = false;
							xmlLostFlg = true;
							mPacketType = PacketType.PACKET_D2;
							
							boolean requestCk = mRequestHandler.sendMessage(Message.obtain(mRequestHandler, 0, requestFileName));
							WiseLog.i(TAG, "==== requestCk : " + requestCk);
						}
					}
				} else if(state_code.equals("4")) {
					fileType = "TEMPLATE";
					receiveFile(arrays, state_code, btBuff, receiveLength);
					if(receiveFileEnd & dataFileFlg) {
						packetStr = WMCommonUtil.makePacket(phoneNumber, "1", "D", "5", dataFileName );
						
						callActionFlg = false;
						returnFlg = true;
						//파일 수신 플래그
						receiveFileEnd = false;
					} else {
						returnFlg = false;
					}
				} else if(state_code.equals("5")) {
					fileType = "DATA";
					receiveFile(arrays, state_code, btBuff, receiveLength);
					if(receiveFileEnd) {
						callActionFlg = !wiseInstance.getRemoteFlg();
					}
					returnFlg = false;
				} else if(state_code.equals("10")) {
					callActionFlg = false;
					
					// D-2-10 carries a URL in field 5. The file is downloaded and handed to an
					// external viewer; screen calls are suppressed for this packet.
					String strUrl = arrays[5];
					
					File filePath = WMCommonUtil.downloadFile(strUrl);

					if (filePath != null) {
						try {
							Intent intent = null;
							
							// The viewer gets a content: URI with read access; a file: URI may not leave the app.
							if (filePath.getAbsolutePath().endsWith(".pdf")) {
								// FLAG_ACTIVITY_NEW_TASK is required because the activity is
								// started from a Service context. A .pdf file gets the PDF type
								// and anything else the generic image type.
								Uri uriStr = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", filePath);
								intent = new Intent(Intent.ACTION_VIEW);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
								intent.setDataAndType(uriStr, "application/pdf");
							} else {
								Uri uriStr = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", filePath);
								intent = new Intent(Intent.ACTION_VIEW);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
								intent.setDataAndType(uriStr, "image/");
							}
							
							startActivity(intent);
							
							// The path is recorded only after the viewer starts, so onDestroy
							// deletes the file. If no viewer is found, the path is not recorded.
							wiseInstance.addDownloadFileList(filePath.getAbsolutePath());
							
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
			
		} else if (state.equals("J")) {
			
			// prefs is normally set by run(); this fallback covers a call that arrives before it.
			// The J packet answers the stored SSO data: it is broadcast and then cleared so it is
			// sent only once.
			if (prefs == null) {
				prefs = this.getSharedPreferences("wisemobile_preference",Context.MODE_PRIVATE);
			}
			
			String sso_data = prefs.getString("sso_data", "");
			sendSSOCallback(this, sso_data);
			SharedPreferences.Editor editor = prefs.edit();
	    	editor.putString("sso_data", "");
	    	editor.commit();
		}
	}

	/**
	 * Opens the screen named by requestFileName through the template service, or broadcasts
	 * ACTIVITY_FINISH for "close". The action argument only controls the send-data reset and the
	 * STANDALONE finish check. All per-request flags are reset at the end.
	 */
	public void callActivity(String action) {
		WiseLog.i(TAG, " Activity 호출!!!!!!!!!!!!!!");
		
		Context context = getApplicationContext();
		
		// matches() must match the whole string, so this holds for any action beginning with
		// "address", and those actions keep the accumulated send data.
		if(action.matches("address.*")) {
			totalSendDataInitFlg = false;
		}
		
		if(totalSendDataInitFlg) {
			wiseInstance.initTotalSendData();
			totalSendDataInitFlg = true;
		}
		
		WiseLog.w(TAG, "서버에서 넘기는 데이터 - requestFileName:" 
	+ requestFileName + " // DATA_FLG : " + dataFileFlg + " // dataFileName : " + dataFileName);
		
		if(WMPCommon.isNotEmpty(requestFileName)) {
			// "close" in any letter case ends the screens instead of starting a template; an empty
			// name opens nothing but still resets the state below.
			if(requestFileName.equalsIgnoreCase("close"))
			{
				//닫기에대한 처리
                Intent broadcast = new Intent("wisemobile.wiseMobile.ACTIVITY_FINISH");
                broadcast.setPackage(this.getPackageName());
                context.sendBroadcast(broadcast);
			}
			else
			{
				// The template service gets everything it needs to render the file and fetch its
				// data: phone number, file name, state, site folder, data flag and name, site IP
				// and update port.
				Intent i = new Intent(context.getPackageName() + ".TEMPLATE_SERVICE");
				i.setPackage(getPackageName());
				
				i.putExtra("PHONE_NUMBER", phoneNumber);
				i.putExtra("REQUEST_FILE_NAME", requestFileName);
				i.putExtra("APP_STATE", app_state);
				wiseInstance.setAppState(app_state);
				i.putExtra("SITE_DIR", site_dir);
				i.putExtra("DATA_FLG", dataFileFlg);
				i.putExtra("DATA_FILE_NAME", dataFileName);
				i.putExtra("SITE_IP", site_ip);
				i.putExtra("SITE_UPDATE_PORT", site_update_port);
				
				WMCommonUtil.startService(this.getApplicationContext(), i);
				// Stored as the next template so that later "empty" names in C-2-1 and D-2-2 can
				// fall back to it.
				wiseInstance.setNextTemplateXml(requestFileName);
			}
		}
		// Clearing these prevents the same screen from being reopened by the receive loop or
		// wmConnect, and stops a stale data file name from leaking into the next request.
		callActionFlg = false;
		returnFlg = false;
		receiveFileEnd = false;
		dataFileFlg = false;
		dataFileName = "";
		requestFileName = "";

		wiseInstance.setActivityHold(false);
		
		// In STANDALONE state, except for submit_warning, running activities are told to finish
		// when WMCommonUtil.checkRunningActivity reports true; this happens after the template
		// service has been started.
		if (app_state.equals("STANDALONE") && !action.equals("submit_warning")){
			if(WMCommonUtil.checkRunningActivity(this, "*")) {
				Intent broadcast = new Intent("wisemobile.wiseMobile.ACTIVITY_FINISH");
				broadcast.setPackage(this.getPackageName());
				context.sendBroadcast(broadcast);
			}
		}
	}

	public void downLoadOpen(String file, String site) {
    	
    	String svcPath = null;

    	//Environment.MEDIA_MOUNTED   "mounted"  
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    		// The work root is used only while external storage is mounted; otherwise paths are
    		// built from "/".
    		svcPath = WMCommonUtil.rootPath();
    	} else {
    		svcPath = "/";
    	}
    	
    	StringBuffer filename = new StringBuffer(svcPath);		
    	
    	// For example, file "a-b-c-d.xml" at site "S1" gives <root>S1/a-b-c/a-b-c-d.xml.
    	if(fileType.equals("TEMPLATE")) {
    		
    		String subdir = file;
    		
    		String[] subdir_fir = subdir.split("-");

            filename.append(site).append("/");
                    
            for(int i=0; i < 3; i++) {  //3개 추출
            	filename.append(subdir_fir[i]);
                    
            	if(i != 2) {
            		filename.append("-");
            	}
            }
                
            filename.append("/");
    	} else {
    		filename.append("dataxml/");
    	}
    	
		filename.append(file);
    	String filepath = filename.toString();
    	
    	WiseLog.i(TAG, "#### XMLFile Down Path : " + filepath);
    	
    	File f = new File(filepath);
    	// Any stream left open by an earlier download is closed before the new target is checked.
    	downloadclose();
    	try {
    		// A name that resolves outside the storage root, for example one containing "../", is
    		// refused. m_fos then stays null, so that file's chunks are dropped.
    		if(!isInsideFolder(new File(svcPath), f)) {
    			WiseLog.i(TAG, "#### XMLFile Down Path is outside of storage : " + filepath);
    			return;
    		}
    	} catch(IOException e) {
    		WiseLog.i(TAG, e.getMessage());
    		return;
    	}
    	File dir = new File(f.getParent());
    	// mkdir creates only the last directory level, so the site folder above it must already
    	// exist for the open to succeed.
    	dir.mkdir();

    	try {
    		// If the open fails, m_fos stays null and downloadwrite ignores that file's chunks.
    		m_fos = new FileOutputStream(f);
    	} catch(Exception e) {
    		WiseLog.i(TAG, e.getMessage());
    	}
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
    	String basePath = base.getCanonicalPath();
    	String targetPath = target.getCanonicalPath();
    	// The trailing separator keeps a sibling such as "/x/root2" from passing as inside
    	// "/x/root".
    	if(!basePath.endsWith(File.separator)) {
    		basePath = basePath + File.separator;
    	}
    	return targetPath.startsWith(basePath);
    }

    /**
     * Safe to call repeatedly. The field is nulled even when close throws, so a failed close never
     * leaves a stale stream behind.
     */
    public void downloadclose() {
    	try {
           	if(m_fos != null) {
           		m_fos.close();
           	}
    	} catch(Exception e) {
    		WiseLog.i(TAG, e.getMessage());
    	} finally {
    		m_fos = null;
    	}
    }
    
    /**
     * Field 5 gives the chunk kind: "S" starts a file named in field 6, "I" carries bytes and "E"
     * ends it. Any other value clears the return, end and call flags.
     */
    private	void receiveFile(String arrays[], String state_code, byte[] btBuff, int receiveLength) {
    	if(arrays[5].equals("S")) { 
    		receiveFileEnd = false;
    		site_dir = site_code; 
    		m_downloadfilename = arrays[6]; 
    		
    		downLoadOpen(m_downloadfilename, site_dir);
    		
    		// For a name ending in ".zip" nothing more happens; other template names starting
    		// outside state code 5 become the requested template.
    		String[] zipfilearray = arrays[6].split("[.]", -1) ; 
    		
    		if("zip".equals(zipfilearray[zipfilearray.length-1])) ; 
    		else if(!state_code.equals("5")) { 
    			if(fileType.equals("TEMPLATE")) {
    				requestFileName = arrays[6];
    				requestTemplateId = requestFileName.split("-", -1)[0];
    				
    			}
    		}
    		
    	} else if(arrays[5].equals("I")) {
    		
	    	// The payload follows the first six fields and their separators. For example, six
	    	// one-character fields give 6*(1+1) = 12, so a 112-byte packet writes 100 bytes from
	    	// offset 12. This assumes the header fields are single-byte characters.
	    	int nData = 0;
	    	int sendData = 0;	    	
	    		for(int i=0; i <= 5; i++)
	    			nData += (arrays[i].length() + 1);
	    		
	    		sendData = receiveLength - nData;
	    		downloadwrite(btBuff, nData, sendData);
    		
    	} else if(arrays[5].equals("E")) {
    		
			downloadclose();
			
			WiseLog.i(TAG, "데이터 받기 플래그 : " + dataFileFlg);
			
			// After a file ends, a needed data file is requested on the next loop turn; otherwise
			// the screen is opened.
			if(dataFileFlg) {
				returnFlg = true;
				callActionFlg = false;
			} else {
				returnFlg = false;
				callActionFlg = true;
			}
			
			//파일 수신 플래그
			receiveFileEnd = true;
			
			// In remote mode, bound clients are told the file name through mHandler instead of
			// only relying on the screen call.
			if(wiseInstance.getRemoteFlg()) {
				WiseLog.d(TAG, "################ 파일다운완료 --> AIDL 호출");
				mHandler.sendEmptyMessage(SEND_MSG);
			}
    	
    	} else {    
    		// Unknown chunk kinds leave the open stream untouched and clear the flags, so no
    		// packet is sent and no screen is opened.
    		returnFlg = false;
    		receiveFileEnd = false;
    		callActionFlg = false;
    	}
    }
    
    /**
     * Writes at the given offset and length into the open file; without an open stream the chunk
     * is dropped, and a write error is only printed.
     */
    public void downloadwrite(byte[] raw, int offset, int aLength){
    	try {
    		if(m_fos == null) {
    			return;
    		}
    		m_fos.write(raw, offset, aLength);
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * The phone number goes into the handshake, end and request packets; if none can be read, the
     * service stops itself.
     */
    private void getPhoneInfo() { 
    	phoneNumber = WMPCommon.getPhoneInfo(getApplicationContext());
		WiseLog.d(TAG, "phoneNumber = " + phoneNumber);
		if(WMPCommon.isEmpty(phoneNumber)) {
			this.stopSelf();
		}
	}

	/**
	 * Delivers the SSO data by a broadcast limited to this package, under the START_SERVICE
	 * action.
	 */
	private void sendSSOCallback(Context context, String ssoData) {
    	Intent callIntent = new Intent("kr.co.sellefen.wiseportal.library.START_SERVICE");
		callIntent.setPackage(this.getPackageName());
		callIntent.putExtra("data", ssoData);
		context.sendBroadcast(callIntent);
    }
	
	/**
	 * Starts a download of one file through a reflectively created task; this service is passed in
	 * as the listener. mDownLoadCnt counts pending requests, so onSuccess and onFail act only when
	 * it returns to zero.
	 */
	private void requestFile(String fileName) {
		WMInterface wmTask = null;
		try {
			wmTask = (WMInterface) WMExecuteObject.class.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		ArrayList<String> listData = new ArrayList<String>();
		listData.add(fileName);
		
		wmTask.startDownLoadFileTask(this, this, phoneNumber, site_ip, site_update_port, site_code, listData);
		mDownLoadCnt++;
	}
	
	/**
	 * Runs on the main thread, so the download task is not started from the socket thread. An
	 * empty name releases the waiting loop and finishes the activities.
	 */
	private final Handler mRequestHandler = new Handler() {
		public void handleMessage(Message msg) {
			String fileName = String.valueOf(msg.obj);
			WiseLog.d(TAG, "==== Request file name = " + fileName);
			
			if(WMPCommon.isNotEmpty(fileName)) { 
				requestFile(fileName);
			} else {
				xmlLostFlg = false;
				activityFinish();
			}
		};
	};

	/**
	 * Once the last pending download succeeds, the follow-up depends on mPacketType. A3 opens the
	 * screen; B1, D1 and D2 first request the data file when one is expected. Clearing xmlLostFlg
	 * then releases run().
	 */
	@Override
	public void onSuccess(int index, int startIdx) {
		mDownLoadCnt--;
		WiseLog.d(TAG, "====== downLoad count = " + mDownLoadCnt);
		
		// For example, two requests counted 2; the first success leaves 1 and does nothing, and
		// the second reaches 0 and continues.
		if(mDownLoadCnt == 0) {
			WiseLog.i(TAG, "==== Donwload Success TemplateId : " + this.requestFileName);
			
			requestTemplateId = requestFileName.split("-", -1)[0];
			
			switch(mPacketType) {
			case PACKET_A3:
				returnFlg = false;
				receiveFileEnd = true;
				break;
				
			case PACKET_B1:
				if(dataFileFlg) {
					WiseLog.i(TAG, "dataFileName : "+dataFileName);
					packetStr = WMCommonUtil.makePacket(phoneNumber, "1", "B", "5", dataFileName);
					
					receiveFileEnd = false;
					returnFlg = true;
				} else {
					returnFlg = false;
				}
				break;
				
			case PACKET_D1:
			case PACKET_D2:
				if (dataFileFlg) {
					packetStr = WMCommonUtil.makePacket(phoneNumber, "1", "D", "5", dataFileName);
					
					receiveFileEnd = false;
					returnFlg = true;
				} else {
					returnFlg = false;
				}
				break;

			default :
				break;
			}
			
			// When a data request was queued, the screen is opened later, after the data file's E
			// chunk.
			if(!returnFlg) {
				callActivity(requestTemplateId);
			}
			
			xmlLostFlg = false;
		}
	}
	
	/**
	 * When the last pending download fails, the activities are finished and the waiting socket
	 * loop is released without opening a screen.
	 */
	@Override
	public void onFail(int index, int startIdx) {
		mDownLoadCnt--;
		
		if(mDownLoadCnt == 0) {
			activityFinish();
			xmlLostFlg = false;
		}
	}
	
	/**
	 * Registers the CALL_ACTIVITY relay and the phone-state listener together; the flag prevents
	 * double registration on repeated first starts.
	 */
	private void registerReceiver() {
		if(!mRecevierFlag) {
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(getPackageName() + ".CALL_ACTIVITY");
			
			WMCommonUtil.registerReceiver(this, mReceiver, iFilter);
			
			IntentFilter receiverFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
			WMCommonUtil.registerReceiver(this, callReceiver, receiverFilter);
			
			mRecevierFlag = true;
		}
	}
	
	/**
	 * Both receivers are removed together, which matches the single registration in
	 * registerReceiver.
	 */
	private void unregisterReceiver() {
		if(mRecevierFlag) {
			this.unregisterReceiver(mReceiver);
			this.unregisterReceiver(callReceiver);
			mRecevierFlag = false;
		}
	}
	/** IVR 상태에서 등록 후 5분 안에 해제되지 않으면 현재 서비스를 종료한다. */
	private final Handler mConnectHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 0 is posted by wmConnect in IVR state and removed by clearHandler. If it
			// survives five minutes, the service stops.
			stopSelf();
		}
	};
	
	/**
	 * Runs once after each successful handshake, in this order: publish the socket, notify about a
	 * restart, send the pending packet, resync with A-3 after a dropped connection, send the SSO
	 * data, open the first screen and arm the IVR timeout.
	 */
	public void wmConnect() {
		wiseInstance.setWiseSocket(wvSocket.TCP_GetSock());
		
		/**재접속 시에 데이터 처리*/
		if(wiseInstance.getRestartServiceFlg()) {
			Intent broadcast = new Intent("wisemobile.wiseMobile.SERVICE_RESTART");
			broadcast.setPackage(this.getPackageName());
			this.getApplicationContext().sendBroadcast(broadcast);
		}
		
		WiseLog.d(TAG, "returnflg = " + returnFlg + " || packetStr = " + packetStr);

		// The pending packet (for example the A-3 packet from a restart intent) goes out before
		// any other request on the new connection.
		if(returnFlg) {
			try {
				wvSocket.TCP_Send(this, packetStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			returnFlg = false;
		}
		
		// restartService is set only when the receive loop lost the connection; the A-3 packet
		// asks the server to resume the current state.
		if(restartService) {
			//재접속인 경우 A-3 패킷을 전송
			String sendPacket = WMCommonUtil.makePacket(phoneNumber, "1", "A", "3", "");				
			try {
				wvSocket.TCP_Send(this, sendPacket);				
			} catch (Exception e) {
				e.printStackTrace();
			}
			restartService = false;
		}
		
		// Stored SSO data is sent as a J-1 packet. The 30-second running check stops the service
		// if no call is active by then.
		String sso_data = prefs.getString("sso_data", "");
		if (WMPCommon.isNotEmpty(sso_data)) {
			String sendPacket = WMCommonUtil.makePacket(phoneNumber, "1", "J", "1", sso_data);
			
			startRunningCheckHandler();
			
			try {
				wvSocket.TCP_Send(this, sendPacket);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//업데이트 서비스를 진행했다면 메인화면을 호출하지 않도록 한다.
		if(callActionFlg) {
			// After an update run, no screen is opened. In APS mode without an update,
			// aps_template becomes the requested file. Otherwise the preset template is opened.
			boolean updateService =  WMCommonUtil.getUpdateService(getApplicationContext());
			WiseLog.v(TAG, "updateService = " + updateService);
			if(updateService || aps_mode) {
				if(!updateService && aps_mode) {
					requestFileName = aps_template;
					callActivity(requestTemplateId);
				}
			} else {
				callActivity(requestTemplateId);
			}
		}

		// In IVR state the service stops itself after five minutes unless a received packet
		// cancels the timer through clearHandler.
		if ("IVR".equals(app_state)) {
			WiseLog.d(TAG, "===== Connect Handler Register =====");
			mConnectHandler.sendEmptyMessageDelayed(0, 5*60*1000);
		}
	}

	/**
	 * Called on download failure, on connect failure without restart, and for E packets. The
	 * finish broadcast is sent whether or not the error screen was shown.
	 */
	private void activityFinish () {
		/** 네트워크가 끊겼으면 연결 오류 화면을 띄우고, 화면 종료 브로드캐스트를 보낸다 */
		if (!NetworkConnectionCheck.CheckNetwork(NetworkConnectionCheck.getNewworkInfo(this.getApplicationContext()))) {
			// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service; CLEAR_TOP
			// removes activities above an existing error screen in its task.
			Intent neti = new Intent(this.getApplicationContext(),ConnectErrorActivity.class);
			neti.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			neti.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(neti);
		}

		Intent broadcast = new Intent("wisemobile.wiseMobile.ACTIVITY_FINISH");
		broadcast.setPackage(this.getPackageName());
		sendBroadcast(broadcast);
	}
}
