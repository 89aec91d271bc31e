package kr.co.sellefen.wiseportal.library.link;

import android.content.Context;

import java.net.InetAddress;
import java.net.Socket;

/**
 * The session socket with the site server (implemented by wisemobile.common.WiseMobileSocket).
 */
public interface WMSocketInterface {
	boolean TCP_Close();
	boolean TCP_Connect(String useServer, String szPort);
	Socket TCP_GetSock();
	int TCP_Receive(byte[] btRecv);
	int TCP_Receive(byte[] btRecv, int total, int size);
	void TCP_Send(Context context, String szSend) throws Exception;
	boolean TCP_Send(Context context, byte[] btSend, int nSendLen);
	boolean TCP_Send(Context context, byte[] btSend, int nSendLen, String szSend);
	boolean TCP_Send_File(byte[] btSend, int nSendLen);
	String TCP_XML_Receive(long fileSize);
	boolean WVsock(Socket sockV);
	InetAddress getInetAddress();
}
