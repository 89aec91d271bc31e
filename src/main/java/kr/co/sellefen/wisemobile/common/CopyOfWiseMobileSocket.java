/*
 * Wraps one TCP socket, either opened by TCP_Connect or handed in through WVsock, and builds
 * readers, writers and data streams over its input and output for the other methods to share.
 * Receives run on the calling thread and return byte counts or negative codes, while most sends
 * are handed to daemon threads and return at once. String sends are AES-encoded with a shared key
 * and framed by WMCommonUtil, then go through the ordered byte send path. TCP_Connect or WVsock
 * must run before any receive or send, because those read sock and the streams directly, and
 * TCP_Close releases them all.
 */
package kr.co.sellefen.wisemobile.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.link.WMSocketInterface;

public class CopyOfWiseMobileSocket implements WMSocketInterface
{
	private static final String TAG = "CopyOfWiseMobileSocket";
	/**
	 * Connection state shared by every method and send thread: bw and br wrap the raw streams for
	 * text, m_sockout writes through m_bos, and m_sockin reads through its own buffer over in.
	 */
	private Socket sock;
	private OutputStream outStr;
	private InputStream in;
	private BufferedWriter bw = null;
	private BufferedReader br = null;
	private BufferedOutputStream m_bos;	
	private DataOutputStream m_sockout;
	private DataInputStream m_sockin;	
	/**
	 * Newest send thread started by the three-argument TCP_Send, read and replaced only inside
	 * synchronized (this) so that each new thread links to the one before it.
	 */
	private Thread m_lastSendThread = null;
	
	public static boolean isSendPacket = false;
	
	
	
	/**
	 * 플러그인 소켓 close
	 * 
	 * @return : 
	 */	
	@Override
	public boolean TCP_Close() 
	{
		// Wrappers close before the socket. A null sock returns false even after the streams are
		// closed, and an unconnected socket skips shutdown and returns true.
		try 
		{
			if(br != null)
				br.close();
			if(bw != null)
				bw.close();
			if(in != null)
				in.close();
			if(outStr != null)
			    outStr.close();
			if(m_bos != null)
				m_bos.close();
			if(m_sockout != null)
			    m_sockout.close();
			if(m_sockin != null)
				m_sockin.close();
			
			if(sock == null)
			    return false;
			
			if( sock.isConnected() )
			{
				// Both halves are shut down before close. Setting sock to null afterwards makes
				// the catch blocks and getInetAddress see the cleared state.
				sock.shutdownInput();
				sock.shutdownOutput();
				sock.close();
				sock = null;    
			}
			
		} 
		catch (SocketException e) 
		{
			if(sock != null)
				WiseLog.i(TAG, "TCP_Close [" + sock.hashCode() + "] {" + e.getMessage() + "}");
			else
				WiseLog.i(TAG, "TCP_Close {" + e.getMessage() + "}");
			
			return false;
		} 
		catch (Exception e) 
		{
			if(sock != null)
				WiseLog.i(TAG, "TCP_Close [" + sock.hashCode() + "] {" + e.getMessage() + "}");
			else
				WiseLog.i(TAG, "TCP_Close {" + e.getMessage() + "}");
			return false;
		}

		return true;
	}	

	/**
	 * 플러그인 소켓 연결
	 * 
	 * @param szServerIp : 접속 아이피
	 * @param szSvrPort : 접속 포트
	 * @return : 
	 */	
	@Override
	public boolean TCP_Connect(String szServerIp, String szSvrPort)
	{
     	try 
    	{
     		// A null or empty host or port returns false before any Socket is created, so sock
     		// keeps its previous value.
     		if(WMCommonUtil.isEmpty(szServerIp) || WMCommonUtil.isEmpty(szSvrPort)) {
    			return false;
    		}
 
     		sock = new Socket();
     		
     		sock.setReuseAddress(true);
     		
     		// 사용하고 있는 소켓 포트는 close()가 호출돼서 연결이 끊어진다고 해도 해당 포트를 계속 사용한다.
     		// 따라서 소켓을 닫을때 포트를 같이 해제하도록 하기 위해 setSoLinger()를 사용한다.
     		sock.setSoLinger(true, 0);
    		
    		// parseInt turns a non-numeric port such as "80a" into a NumberFormatException, which
    		// is caught below and returns false.
    		InetSocketAddress isa = new InetSocketAddress( szServerIp, Integer.parseInt( szSvrPort ) );
    		// Waits at most 3000 ms for the connection. A timeout surfaces as an IOException and
    		// gives false.
    		sock.connect( isa, 3000 );

    		WiseLog.d(TAG, szServerIp + "  @@@@3  "+ szSvrPort + " @@@@ " + sock.hashCode());
    		
    		in = sock.getInputStream();
    		outStr = sock.getOutputStream();
    		bw = new BufferedWriter(new OutputStreamWriter(outStr));
    	    br = new BufferedReader(new InputStreamReader(in));
    	    m_bos = new BufferedOutputStream(outStr);
    		m_sockout = new DataOutputStream(m_bos);
    		
      	    // The input side gets two separate buffered wrappers, br and m_sockin, in addition to
      	    // the raw in that TCP_Receive reads.
      	    m_sockin = new DataInputStream(new BufferedInputStream(in));  
    	    
    	    WiseLog.i(TAG, "CONNECT SUCCESS!!!!");
    	    WiseLog.i(TAG, "" + sock.getInetAddress());

    	    return true;
		
    	}catch (UnknownHostException e) 
		{
			WiseLog.d(TAG, "UnknownHostException : " + e.getMessage());
		} 
		catch (IOException e) 
		{
			WiseLog.d(TAG, "IOException : " + e.getMessage());
			WiseLog.d(TAG, "%%%% 추가된 로그%%%%%%%%%%%");
			
		}
		catch (NumberFormatException e) 
		{
			WiseLog.d(TAG, "NumberFormatException : " + e.getMessage());
		}
    	
    	return false;
	}
	
	@Override
	public Socket TCP_GetSock() 
	{
		// Returns the socket only while it reports connected, otherwise null.
		if( sock.isConnected() )
			return sock;
		else
			return null;
	}	

	/**
	 * 플러그인 소켓 - 데이타 수신
	 * btRecv : 수신 받을 변수
	 * return : 
	 */
	@Override
	public int TCP_Receive(byte[] btRecv) 
	{
		WiseLog.w(TAG, "==============>TCP_Receive(byte[] btRecv)");
		
		try
		{
			// in.read returns the number of bytes read, or -1 at end of stream. An unconnected
			// socket gives 0 here, not -1.
			if( sock.isConnected() ) 
			    return in.read( btRecv );
			else
				return 0;
		}
		catch (SocketTimeoutException e)
		{
			if(sock != null)
				WiseLog.i(TAG, "TCP_Receive [" + sock.hashCode() + "] {" + e.getMessage() + "}");
			else
				WiseLog.i(TAG, "TCP_Receive {" + e.getMessage() + "}");
			
			return -99;
		}
		catch (IOException e) 
		{
			if(sock != null)
				WiseLog.i(TAG, "TCP_Receive [" + sock.hashCode() + "] {" + e.getMessage() + "}");
			else
				WiseLog.i(TAG, "TCP_Receive {" + e.getMessage() + "}");
		
			return  -1;
		}
		catch (Exception e) 
		{
			if(sock != null)
				WiseLog.i(TAG, "TCP_Receive [" + sock.hashCode() + "] {" + e.getMessage() + "}");
			else
				WiseLog.i(TAG, "TCP_Receive {" + e.getMessage() + "}");
			return  -1;
		}
	}
	
	
	/**
	 * 플러그인 소켓 - 데이타 수신
	 * btRecv : 수신 받을 변수
	 * return : 
	 */
	@Override
	public int TCP_Receive(byte[] btRecv, int nOffset, int nLen) 
	{		
		try
		{
			// Unlike the one-argument overload, an unconnected socket gives -1 here, the same code
			// as end of stream or an error.
			if( sock.isConnected() ) {
				int nRecvLen = in.read(btRecv, nOffset, nLen);
				WiseLog.i(TAG, "TCP_Receive 길이[" + sock.hashCode() + "] : " + nRecvLen );
			    return nRecvLen;
			} else {
				return -1;
			}
		}
		catch (IOException e) 
		{
			if(sock != null)
				WiseLog.i(TAG, "TCP_Receive [" + sock.hashCode() + "] {" + e.getMessage() + "}");
			else
				WiseLog.i(TAG, "TCP_Receive {" + e.getMessage() + "}");
			
			return -1;
		}
		catch (Exception e) 
		{
			if(sock != null)
				WiseLog.i(TAG, "TCP_Receive [" + sock.hashCode() + "] {" + e.getMessage() + "}");
			else
				WiseLog.i(TAG, "TCP_Receive {" + e.getMessage() + "}");
			return -1;
		}
	}

	/**
	 * 플러그인 소켓 - 데이타 송신
	 * data : 송신 문자열
	 * return : 
	 */
	@Override
	public void TCP_Send( Context context, String data) throws Exception {
				
        // Any failure in encoding or framing propagates to the caller through throws Exception.
        // Only the byte send beneath it swallows errors.
        byte[] key = WMPCommon.AES_KEY;
        
        WiseLog.i(TAG, "[" + WMCommonUtil.currentSimpleDateFormat("yy/MM/dd HH:mm:ss") + "] TCP_SEND Socket Message : " + data + " byteLen=> " + data.getBytes().length);

        // 암호화한 데이터에 길이를 붙임
        byte[] btData = WMCommonUtil.dataLength(WMCommonUtil.AES_Encode(data, key), (byte) 25);
        
        
		// The framed bytes go through the ordered three-argument send, so string sends keep their
		// call order relative to other byte sends.
		this.TCP_Send(context, btData, btData.length);
	}

	
	@Override
	public boolean TCP_Send( final Context context, final byte[] btSend, final int nSendLen ) 
	{
		try
		{
			// Each call starts its own thread and returns before any byte is written. Each thread
			// waits for the one started before it, so writes go out in call order.
			TCP_Send_Thread threadSend = new TCP_Send_Thread(btSend, nSendLen);
			// Daemon threads do not keep the process alive, so a send still queued at exit may
			// never be written.
			threadSend.setDaemon(true);
			synchronized (this)
			{
				threadSend.prevThread = m_lastSendThread;
				m_lastSendThread = threadSend;
				threadSend.start();
			}
		}
		catch (Exception e) 
		{
			WiseLog.w(TAG, "error ==============>TCP_Send(Context context, byte[] btSend, int nSendLen) ");
			e.printStackTrace();
		}
		// Returns true whether or not the thread started. Write failures are only logged inside
		// the thread.
		return true;
	}


	/**
	 * One queued write. It holds the caller's array, so changing that array before the thread runs
	 * changes what is sent.
	 */
	class TCP_Send_Thread extends Thread
	{
		byte[] btSend;
		int nSendLen;
		Thread prevThread = null;

		public TCP_Send_Thread(byte[] btSend, int nSendLen)
		{
			this.btSend  = btSend;
			this.nSendLen = nSendLen;
		}

		@Override
		public void run()
		{
			WiseLog.w(TAG, "==============>TCP_Send(byte[] btSend, int nSendLen)");

			try
			{
				// Waiting on the previous thread keeps call order. Clearing the reference
				// afterwards drops the chain link once it is no longer needed. An interrupt during
				// join goes to the generic catch and skips the write.
				if (prevThread != null) {
					prevThread.join();
					prevThread = null;
				}
				String sendData = WMCommonUtil.BytesToString(btSend);
				// If the socket no longer reports connected, the payload is dropped without a log
				// entry.
				if( sock.isConnected() )
				{
					m_sockout.write( btSend, 0, nSendLen );
					m_sockout.flush();

					WiseLog.i(TAG, "[" + WMCommonUtil.currentSimpleDateFormat("yy/MM/dd HH:mm:ss") + "] TCP_SEND Socket Message : " + sendData + " byteLen=> " + nSendLen);
					WiseLog.e(TAG, "sendData " +  sendData );

				}
			}
			catch (IOException e)
			{
				if(sock != null)
					WiseLog.i(TAG, "IOException TCP_Send(byte) [" + sock.hashCode() + "] {" + e.getMessage() + "}");
				else
					WiseLog.i(TAG, "TCP_Send(byte) {" + e.getMessage() + "}");
			}
			catch (Exception e)
			{
				if(sock != null) {
					WiseLog.i(TAG, "Exception TCP_Send(byte) [" + sock.hashCode() + "] {" + e.getMessage() + "}");

					// 스택 정보를 문자열로 남김
					StackTraceElement[] ste = e.getStackTrace();
					String sTmp = "";
					// Builds the trace as method name and line pairs, for example "run 331 " for
					// one frame, and appends it to the message.
					for (int i = 0; i < ste.length; i++) {
						sTmp += ste[i].getMethodName() + " ";
						sTmp += ste[i].getLineNumber() + " ";
					}

					String outgoingNum = "";
					outgoingNum = e.getMessage() + sTmp;
					WiseLog.e(TAG, outgoingNum);
				} else {
					WiseLog.i(TAG, "TCP_Send(byte) {" + e.getMessage() + "}");
				}
			}
		}
	}	

	/**
	 * Write thread that is not linked to m_lastSendThread, so its writes can interleave with the
	 * ordered sends.
	 */
	class TCP_Send_Thread2 extends Thread
	{
		Context context;
		byte[] btSend;
		int nSendLen;
		String dummy;

		public TCP_Send_Thread2(Context context, byte[] btSend, int nSendLen, String dummy)
		{
			this.context = context;
			this.btSend  = btSend;
			this.nSendLen = nSendLen;
			this.dummy = dummy;
		}

		@Override
		public void run()
		{
			// Reads "outgoing_number" from the private "wisemobile_preference" store. When it is
			// empty the thread returns before touching the socket.
			SharedPreferences preference = context.getSharedPreferences("wisemobile_preference", Context.MODE_PRIVATE);
			String outgoingPreNumber = preference.getString( "outgoing_number", "" );

			if(WMCommonUtil.isEmpty(outgoingPreNumber)) {
				WiseLog.e(TAG, "TCP_Send Services 종료");
				return;
			}

			WiseLog.w(TAG, "------------->TCP_Send(byte[] btSend, int nSendLen)");

			try
			{
				if( sock.isConnected() )
				{
					m_sockout.write( btSend, 0, nSendLen );
					m_sockout.flush();
				}
			}
			catch (IOException e)
			{
				if(sock != null)
					WiseLog.i(TAG, "IOException TCP_Send(byte) [" + sock.hashCode() + "] {" + e.getMessage() + "}");
				else
					WiseLog.i(TAG, "TCP_Send(byte) {" + e.getMessage() + "}");
			}
			catch (Exception e)
			{
				if(sock != null) {
					WiseLog.i(TAG, "Exception TCP_Send(byte) [" + sock.hashCode() + "] {" + e.getMessage() + "}");

					// 스택 정보를 문자열로 남김
					StackTraceElement[] ste = e.getStackTrace();
					String sTmp = "";
					for(int i=0; i<ste.length ; i++) {
						sTmp += ste[i].getMethodName(); sTmp += " "; sTmp += ste[i].getLineNumber(); sTmp += " ";
					}

					String msg = e.getMessage() + sTmp;
					WiseLog.e(TAG, msg);
				} else {
					WiseLog.i(TAG, "TCP_Send(byte) {" + e.getMessage() + "}");
				}
			}
		}
	}

	@Override
	public boolean TCP_Send(final Context context, final byte[] btSend, final int nSendLen, final String dummy)
	{
		// The lock only covers creating and starting the thread. The write itself runs unlocked on
		// the new thread.
		synchronized (this)
		{
			try
			{

				TCP_Send_Thread2 threadSend = new TCP_Send_Thread2(context, btSend, nSendLen, dummy);
				threadSend.setDaemon(true);
				threadSend.start();
			}
			catch (Exception e)
			{
				WiseLog.w(TAG, "error ==============>TCP_Send(Context context, byte[] btSend, int nSendLen, String dummy) ");
				e.printStackTrace();
			}
		}
		// Always true, even when the preference check later stops the send.
		return true;
	}

	@Override
	public boolean TCP_Send_File( final byte[] btSend, final int nSendLen ) 
	{
		// Above API 24 (N) the write runs on its own unchained daemon thread and the method
		// returns true before any byte is sent. At API 24 and below it writes on the calling
		// thread and returns false on failure.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
			try {
				TCP_Send_Thread3 threadSend = new TCP_Send_Thread3(btSend, nSendLen);
				threadSend.setDaemon(true);
				threadSend.start();
			} catch (Exception e) {
				WiseLog.w(TAG, "error ==============>TCP_Send(Context context, byte[] btSend, int nSendLen, String dummy) ");
				e.printStackTrace();
			}
		} else {
			try {
				m_sockout.write( btSend, 0, nSendLen );
				m_sockout.flush();
				
				SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
				String dateNow = formatter.format(new Date());
				
				// new String(btSend) decodes the whole array with the platform charset, not just
				// the first nSendLen bytes.
				WiseLog.i(TAG, "["+dateNow+"] TCP_SEND Message : " + new String(btSend) + " byteLen=> " + nSendLen);
			} catch (IOException e) {
				if (sock != null) {
					WiseLog.i(TAG, "TCP_Send(byte) [" + sock.hashCode() + "] {" + e.getMessage() + "}");
				} else {
					WiseLog.i(TAG, "TCP_Send(byte) {" + e.getMessage() + "}");
				}
				return false;
			} catch (Exception e) {
				if (sock != null) {
					WiseLog.i(TAG, "TCP_Send(byte) [" + sock.hashCode() + "] {" + e.getMessage() + "}");
				} else {
					WiseLog.i(TAG, "TCP_Send(byte) {" + e.getMessage() + "}");
				}
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Unordered file write used by TCP_Send_File. Errors are logged and never reported back to the
	 * caller.
	 */
	class TCP_Send_Thread3 extends Thread
	{
		byte[] btSend;
		int nSendLen;

		public TCP_Send_Thread3(byte[] btSend, int nSendLen)
		{
			this.btSend  = btSend;
			this.nSendLen = nSendLen;
		}

		@Override
		public void run()
		{
			try
			{

				m_sockout.write( btSend, 0, nSendLen );
				m_sockout.flush();

				SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
				String dateNow = formatter.format(new Date());

				WiseLog.i(TAG, "["+dateNow+"] TCP_SEND Message : " + new String(btSend) + " byteLen=> " + nSendLen);
			}
			catch (IOException e)
			{
				if(sock != null)
					WiseLog.i(TAG, "TCP_Send(byte) [" + sock.hashCode() + "] {" + e.getMessage() + "}");
				else
					WiseLog.i(TAG, "TCP_Send(byte) {" + e.getMessage() + "}");
			}
			catch (Exception e)
			{
				if(sock != null)
					WiseLog.i(TAG, "TCP_Send(byte) [" + sock.hashCode() + "] {" + e.getMessage() + "}");
				else
					WiseLog.i(TAG, "TCP_Send(byte) {" + e.getMessage() + "}");
			}
		}
	}

	/**
	 * xml을 받기 위한 함수
	 * return : 
	 */
	@Override
	public String TCP_XML_Receive(long nFileLen) 
	{
		WiseLog.w(TAG, "==============>TCP_XML_Receive(long fileSize)");
		
		// Initial capacity of 20480 chars only presizes the buffer. Longer responses still grow
		// it.
		StringBuffer response = new StringBuffer(20480);
        String line;
         int lineCount = 0;
         long readSize = 0;
		try 
		{
			// Stops once the bytes collected reach nFileLen or the stream ends. readLine drops each
			// line's \n, which is put back and counted, and a line counts in bytes, as nFileLen does.
			// For example, "ab\ncd\n" with nFileLen 6 stops after "cd", at readSize 6.
			do
			{
				line = br.readLine();
				if (line == null)
					break;
				response.append(line).append('\n');
				// The byte count uses the platform default charset, the same one the
				// InputStreamReader behind br decodes with, so multibyte characters count as
				// several bytes.
				readSize += (line + "\n").getBytes().length;
				lineCount++;
			} while( readSize < nFileLen);
			
			WiseLog.i(TAG, "readSize : " + readSize + " // fileSize : " + nFileLen + " // lineCount : " + lineCount);
		}
		catch (IOException e) 
		{
			if(sock != null)
				WiseLog.i(TAG, "TCP_Receive [" + sock.hashCode() + "] {" + e.getMessage() + "}");
			else
				WiseLog.i(TAG, "TCP_Receive {" + e.getMessage() + "}");
			
			// An I/O failure returns "", discarding any lines already collected.
			return  "";
		}
		catch (Exception e) 
		{
			if(sock != null)
				WiseLog.i(TAG, "TCP_Receive [" + sock.hashCode() + "] {" + e.getMessage() + "}");
			else
				WiseLog.i(TAG, "TCP_Receive {" + e.getMessage() + "}");
			return  "";
		}
		
	    return response.toString();
		
	}	
	

	/**
	 * 전달받은 소켓으로 입출력 스트림 설정
	 * 
	 * @param webVeiw_sock : 사용할 소켓
	 * @return : 
	 */
	@Override
	public boolean WVsock(Socket webVeiw_sock) 
	{
		// Takes over the given socket. It replaces sock without closing the socket or streams held
		// before.
		this.sock = webVeiw_sock;
	
		try 
		{
			in = sock.getInputStream();
			outStr = sock.getOutputStream();

    	} 
		catch (IOException e) 
		{
			// An IOException is only logged, and wrapping continues with whatever in and outStr
			// currently hold.
			WiseLog.d(TAG, e.getMessage());

		}
		catch (NullPointerException e) 
		{
			// A null socket fails at getInputStream and returns false here, with sock already set
			// to null.
			return false;
			
		}
		
		try 
		{
			// OutputStreamWriter and InputStreamReader reject a null stream with
			// NullPointerException, which the catch below turns into false.
			bw = new BufferedWriter(new OutputStreamWriter(outStr));
    	    br = new BufferedReader(new InputStreamReader(in));
    	    m_bos = new BufferedOutputStream(outStr);
    		m_sockout = new DataOutputStream(m_bos);
    		
      	    m_sockin = new DataInputStream(new BufferedInputStream(in));  
    	    
    	    return true;

	    } 
		catch (NullPointerException e) 
		{
			return false;
			
		}
    	
	}

	@Override
	public InetAddress getInetAddress() {

		// Safe to call before connecting or after TCP_Close has cleared sock.
		if( sock != null )
			return sock.getInetAddress();
		else 
			return null;
	}

}
