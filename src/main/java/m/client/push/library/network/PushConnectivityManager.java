/*
 * Reports whether the device has network connectivity. The constructor takes a one-time snapshot
 * of the active network's type into per-type flags. isMobileConnected, isWibroConnected and
 * isWifiConnected return those flags unchanged for the life of the object. isConnected instead
 * queries every network live on each call. A new instance is needed to see later connectivity
 * changes through the snapshot getters.
 */
package m.client.push.library.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

/**
 * 인터넷 연결 확인
 *
 */
public class PushConnectivityManager
{
	
    /** * 네트워크 상태 관리자 */
	private ConnectivityManager connectivityManager;
    /** * 네트워크 정보 */
    private NetworkInfo networkInfo;
	
	/** 와이파이 상태 */
	private boolean isWifiConn = false;
	/** 모바일 상태*/
    private boolean isMobileConn = false;

    /**  와이브로 상태 */
    private boolean isWibroConn = false;

    /** 인터넷 연결 여부 **/
    private boolean isConnected = false;

    /** Bluetooth 연결 */
    private boolean isBluetoothConn = false;

    public PushConnectivityManager(Context context) {
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The flags are filled only here, so connectivity changes after construction do not reach
		// the getters.
		checkNetwork(context);
	}
	
    /***
     * 네트워크 상태를 체크한다.
     */
    private void checkNetwork(Context context)
    {
        // Any exception, such as a missing network-state permission, is swallowed, and flags not
        // yet set stay false.
        try
        {
        	ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Each iteration asks for the currently active network and sets a flag only when its
            // type equals the loop's type, so in effect only the active network's flag is recorded
            // and the others stay false.
            int[] networkTypes = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIMAX, ConnectivityManager.TYPE_BLUETOOTH};
            for (int networkType : networkTypes)
            {
            	
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.getType() == networkType)
                {
                    
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        
                    	isMobileConn = networkInfo.isConnected();
                    	
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        
                    	isWifiConn = networkInfo.isConnected();

                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
                        
                    	isWibroConn = networkInfo.isConnected();

                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {

                        isBluetoothConn = networkInfo.isConnected();
                    }
                }
            }
        }
        catch (Exception e)
        {
            /** 
        	 * 퍼미션 오류 처리
        	 * AndroidManifest.xml에 아래 구문을 추가
        	 * <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />
        	 * <uses-permission android:name="android.permission.ACCESS_WIFI_STATE" />
        	 * **/
        }
    }

    /**
     * 네트워크 접속 인터넷 연결을 확인한다.
     */
    private boolean isNetworkAvailable(Context context) {
    	// Considers only the active network, unlike isConnected, which accepts any network.
    	ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo networkInfo = null;
		networkInfo = cm.getActiveNetworkInfo();
    	return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Network 체크
     */
    public boolean isConnected(Context context) {
        boolean connect = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Checks every network the system knows, not only the active one, and stops at the first
        // whose state is CONNECTED; with no networks the result stays false.
        for (Network network : cm.getAllNetworks()) { // NetWork 체크
            if (network != null) { // Null 일경우 exception
                NetworkInfo networkInfo = cm.getNetworkInfo(network);
                if (networkInfo != null) {
                    if (networkInfo.getState() != null) {
                        if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                            // connect=true : 네트워크 연결
                            connect = true;
                            break;
                        }
                    }
                }
            }
        }
        return connect;
    }
    
    /**
     * 모바일 네트워크 연결을 확인한다.
     */
    public boolean isMobileConnected() {
    	// Returns the constructor's snapshot, not a live query.
    	return isMobileConn;
    }
    
    /**
     * 와이브로 네트워크를 연결을 확인한다.
     */ 
    public boolean isWibroConnected() {
		return isWibroConn;
	}
    
    /**
     * 와이파이 네트워크 연결을 확인한다.
     */
    public boolean isWifiConnected() {
    	return isWifiConn;
    }
    
	
	
}
