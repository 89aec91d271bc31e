/*
 * Holds one TCP connection to a server and moves data over it. TCP_Connect or WVsock sets the
 * socket and builds a line reader, writer and data streams on its input and output. The receive,
 * send and close methods all share these fields. Receives read on the caller's thread, from the
 * raw input stream or, in TCP_XML_Receive, from the line reader. Every send is queued as a
 * Runnable on one daemon executor and written through the buffered data output stream. TCP_Close
 * closes the streams and the socket, so a connect or WVsock must come before any send or receive.
 */
package kr.co.sellefen.wisemobile.common;

import android.content.Context;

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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.link.WMSocketInterface;

/**
 * Each instance holds at most one socket at a time, and a later TCP_Connect or WVsock replaces the
 * socket and every stream field.
 */
public class WiseMobileSocket implements WMSocketInterface
{
    private static final String TAG = WiseMobileSocket.class.getSimpleName();
    /**
     * Null until TCP_Connect or WVsock runs; TCP_Close sets it back to null only when it was
     * connected. TCP_Connect assigns it before connecting, so a failed connect leaves an
     * unconnected socket here.
     */
    private Socket sock;

    // ----------- Socket Class Instance Value -----------------------
    private DataInputStream m_sockin;
    /**
     * Writes pass through m_bos to outStr, so bytes reach the network only after flush. bw also
     * wraps outStr, br and m_sockin wrap in, TCP_Receive reads in directly and TCP_XML_Receive
     * reads br.
     */
    private DataOutputStream m_sockout;
    private BufferedReader br = null;
    private BufferedWriter bw = null;
    private BufferedOutputStream m_bos;
    private InputStream in;
    private OutputStream outStr;
    public static boolean isSendPacket;
    /**
     * A single worker thread runs queued sends one at a time in submission order, so two TCP_Send
     * calls never write interleaved bytes.
     */
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Closes the readers and writers, then the raw streams, then the data streams; the first close
     * that throws skips the rest and gives false. False also comes back when no socket exists. A
     * socket that exists but never connected is left in place and the method returns true.
     */
    @Override
    public boolean TCP_Close()
    {
        try {
            if (br != null) br.close();
            if (bw != null) bw.close();
            if (in != null) in.close();
            if (outStr != null) outStr.close();
            if (m_bos != null) m_bos.close();
            if (m_sockout != null) m_sockout.close();
            if (m_sockin != null) m_sockin.close();

            // Closing a socket's own stream closes the socket, so by this point it is usually
            // closed already; the isClosed checks keep shutdownInput and shutdownOutput from
            // throwing on a closed socket.
            if (sock != null) {
                if (sock.isConnected()) {
                    if (!sock.isClosed()) sock.shutdownInput();
                    if (!sock.isClosed()) sock.shutdownOutput();

                    sock.close();
                    sock = null;
                }
            } else {
                return false;
            }
        } catch (SocketException se) {
            if (sock != null) {
                WiseLog.i(TAG, "TCP_Close [" + sock.hashCode() + "] {" + se.getMessage() + "}");
            } else {
                WiseLog.i(TAG, "TCP_Close {" + se.getMessage() + "}");
            }
            return false;

        } catch (Exception e) {
            if (sock != null) {
                WiseLog.i(TAG, "TCP_Close [" + sock.hashCode() + "] {" + e.getMessage() + "}");
            } else {
                WiseLog.i(TAG, "TCP_Close {" + e.getMessage() + "}");
            }
            return false;
        }

        return true;
    }

    /**
     * Returns false without making a socket when either argument is empty.
     */
    @Override
    public boolean TCP_Connect(String useServer, String szPort)
    {
        if (!(WMCommonUtil.isEmpty(useServer) || WMCommonUtil.isEmpty(szPort))) {
            try {
                sock = new Socket();
                sock.setReuseAddress(true);
                // Linger on with a zero timeout makes close reset the connection at once and drop
                // any bytes not yet sent.
                sock.setSoLinger(true, 0);
                // A port such as "80a" throws NumberFormatException and gives false. A number
                // outside 0 to 65535 makes InetSocketAddress throw IllegalArgumentException, which
                // no catch here handles, so it reaches the caller.
                InetSocketAddress inetSockAddr = new InetSocketAddress(useServer, Integer.parseInt(szPort) );
                // Waits at most 3000 ms for the connection; a timeout is a SocketTimeoutException,
                // an IOException, so it also gives false.
                sock.connect(inetSockAddr, 3000);

                WiseLog.d(TAG, useServer+"  @@@@3  " + szPort + " @@@@ " + sock.hashCode());
                
                in = sock.getInputStream();
                outStr = sock.getOutputStream();
                bw = new BufferedWriter(new OutputStreamWriter(outStr));
                br = new BufferedReader(new InputStreamReader(in));
                m_bos = new BufferedOutputStream(outStr);
                m_sockout = new DataOutputStream(m_bos);
                m_sockin = new DataInputStream(new BufferedInputStream(in));
                
                WiseLog.i(TAG, "CONNECT SUCCESS!!!!");
                WiseLog.i(TAG, ""+sock.getInetAddress());

            } catch (UnknownHostException e) {
                WiseLog.d(TAG, "UnknownHostException : " + e.getMessage());
                return false;
            } catch (IOException e) {
            	WiseLog.d(TAG, "IOException : " + e.getMessage());
            	WiseLog.d(TAG, "%%%% 추가된 로그%%%%%%%%%%%");
                return false;
            } catch (NumberFormatException e) {
                WiseLog.d(TAG, "NumberFormatException : " + e.getMessage());
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns null before any connect and after TCP_Close has cleared sock.
     */
    @Override
    public Socket TCP_GetSock()
    {
        if (sock != null && sock.isConnected()) {
            return sock;
        } else {
            return null;
        }
    }

    /**
     * Blocks until bytes arrive and returns their count. It returns -1 at end of stream or on any
     * error, including a null socket, -99 on a read timeout and 0 when the socket is not
     * connected. No code here sets a read timeout, so -99 can arise only if the socket carries
     * one.
     */
    @Override
    public int TCP_Receive(byte[] btRecv)
    {
    	int nRs=0;
    	WiseLog.w(TAG, "==============>TCP_Receive(byte[] btRecv)");
    	try {
            if ( sock.isConnected() )
            {
                return in.read(btRecv);
            }
        } catch (SocketTimeoutException e) {
             if(sock != null) {
            	 WiseLog.i(TAG, "TCP_Receive [" + sock.hashCode() + "] {" + e.getMessage() + "}");
             } else {
            	 WiseLog.i(TAG, "TCP_Receive {" + e.getMessage() + "}");
             }
            return -99;
        } catch (IOException e) {
             if(sock != null) {
            	 WiseLog.i(TAG, "TCP_Receive [" + sock.hashCode() + "] {" + e.getMessage() + "}");
             } else {
            	 WiseLog.i(TAG, "TCP_Receive {" + e.getMessage() + "}");
             }
            return -1;
        } catch (Exception e) {
            if(sock != null) {
           	 WiseLog.i(TAG, "TCP_Receive [" + sock.hashCode() + "] {" + e.getMessage() + "}");
            } else {
           	 WiseLog.i(TAG, "TCP_Receive {" + e.getMessage() + "}");
            }
           return -1;
       }
        return nRs;
    }

    /**
     * Reads up to size bytes into btRecv starting at index total. With total 100 and size 50, at
     * most indexes 100 to 149 are filled. A caller can add each result to total to fill the buffer
     * in steps. Unlike the one-argument overload, a socket that is not connected gives -1 here.
     */
    @Override
    public int TCP_Receive(byte[] btRecv, int total, int size)
    {
    	int nRs=0;
    	try {
            if ( sock.isConnected() )
            {
            	nRs = in.read(btRecv, total, size);
		        WiseLog.i(TAG, "TCP_Receive 길이["+sock.hashCode()+"] : " + nRs);
                return nRs;
            }
        } catch (IOException e) {
             if(sock != null) {
            	 WiseLog.i(TAG, "TCP_Receive [" + sock.hashCode() + "] {" + e.getMessage() + "}");
             } else {
            	 WiseLog.i(TAG, "TCP_Receive {" + e.getMessage() + "}");
             }
            return -1;
        } catch (Exception e) {
             if(sock != null) {
            	 WiseLog.i(TAG, "TCP_Receive [" + sock.hashCode() + "] {" + e.getMessage() + "}");
             } else {
            	 WiseLog.i(TAG, "TCP_Receive {" + e.getMessage() + "}");
             }
            return -1;
        }
        return -1;
    }

    /**
     * Logs the plain text, AES-encodes it with WMPCommon.AES_KEY and frames it with
     * WMCommonUtil.dataLength and the marker byte before queuing the bytes. An encoding failure
     * reaches the caller as an Exception. The boolean from the byte overload is dropped.
     */
    @Override
    public void TCP_Send(Context context, String szSend) throws Exception
    {
        byte[] btSend;
        String encData="";
    	
    	byte[] key = WMPCommon.AES_KEY;
        
        // The byte length in the log uses the platform default charset.
        WiseLog.i(TAG, "[" + WMCommonUtil.currentSimpleDateFormat("yy/MM/dd HH:mm:ss") + "] TCP_SEND Socket Message : " + szSend + " byteLen=> " + szSend.getBytes().length);

        encData = WMCommonUtil.AES_Encode(szSend, key);
        btSend = WMCommonUtil.dataLength( encData , (byte) 0x19);

 		TCP_Send(context, btSend, btSend.length);
	}

    @Override
    public boolean TCP_Send(Context context, byte[] btSend, int nSendLen)
    {
    	// Sending is done on a separate daemon thread
        try {
        	// Each call queues its send on one daemon thread, so writes go out in call order
        	// after this method returns. The daemon flag keeps the thread from holding the process open.
        	TCP_Send_Thread ts = new TCP_Send_Thread(btSend, nSendLen);
   		    ts.setDaemon(true); 
   		    sendExecutor.execute(ts);
    		
        } catch(Exception e) {
        	WiseLog.w(TAG, "error ==============>TCP_Send(Context context, byte[] btSend, int nSendLen) ");
        	e.printStackTrace();
        }
        
		// true only means the send was queued; write failures are logged on the thread and
		// never reach the caller.
		return true;
	}
    
/**
 * An inner class, so run reads sock and m_sockout when the executor runs it, not when it was
 * queued. A reconnect in between means the bytes go out on the new socket. It is only run as a
 * Runnable by sendExecutor and is never started as a thread of its own.
 */
class TCP_Send_Thread extends Thread {
    	
		byte[] btSend;
    	int  nSendLen;
    	
    	public TCP_Send_Thread(byte[] btSend, int nSendLen) {
    		this.btSend = btSend;
    		this.nSendLen = nSendLen;
    	}
    	
		@Override
		public void run() {
    		WiseLog.w(TAG, "==============>TCP_Send(byte[] btSend, int nSendLen)");
    		try {
    			String szSend = WMCommonUtil.BytesToString(btSend);
    			// If sock is null here, the NullPointerException lands in the general catch below,
    			// which logs the shorter message.
    			if ( sock.isConnected() ) {				    			
    				m_sockout.write(btSend, 0, nSendLen);
				    m_sockout.flush();
				    WiseLog.i(TAG, "[" + WMCommonUtil.currentSimpleDateFormat("yy/MM/dd HH:mm:ss") + "] TCP_SEND Socket Message : " + szSend  + " byteLen=> " + nSendLen);
				    WiseLog.e(TAG, "sendData " + szSend);
    			}
			} catch (IOException e) {
				if(sock != null) {
					WiseLog.i(TAG, "IOException TCP_Send(byte) [" + sock.hashCode() + "] {"+ e.getMessage()  + "}");
				} else {
					WiseLog.i(TAG, "TCP_Send(byte) {"+ e.getMessage()  + "}");
				}
			} catch (Exception ioe) {
				if(sock != null) {
					WiseLog.i(TAG, "Exception TCP_Send(byte) [" + sock.hashCode() + "] {"+ ioe.getMessage()  + "}");
					String errMsg = "";
					String methodName = "";
					// Collects each stack frame's method name and line number, separated by
					// spaces, and adds them after the message, giving a text such as "msg run 267
					// call 100 ".
					StackTraceElement[] trace = ioe.getStackTrace();
					for(int i = 0; i < trace.length; i++) {
						methodName = methodName + trace[i].getMethodName() + " ";
						methodName = methodName + trace[i].getLineNumber() + " ";
					}
					errMsg = ioe.getMessage() + methodName;
					WiseLog.e(TAG, errMsg);
				} else {
					WiseLog.i(TAG, "TCP_Send(byte) {"+ ioe.getMessage()  + "}");
				}
			}
		}
    }
    
    /**
     * Returns true whether or not queuing succeeded; a rejected task is only printed.
     */
    @Override
    public boolean TCP_Send(Context context, byte[] btSend, int nSendLen, String szSend)
    {
    	// The lock covers only queuing the send; the write itself runs on sendExecutor's thread
    	// outside it.
    	synchronized (this) {
	        // Sending is done on a separate daemon thread
        	try {
        		TCP_Send_Thread2 ts2 = new TCP_Send_Thread2(context, btSend, nSendLen, szSend);
        		ts2.setDaemon(true); 
      		    sendExecutor.execute(ts2);
        		
	        } catch(Exception e) {
	        	WiseLog.w(TAG, "error ==============>TCP_Send(Context context, byte[] btSend, int nSendLen, String dummy) ");
	        	e.printStackTrace();
	        }
        	
        	return true;
		}

	}
    

    /**
     * Writes exactly as TCP_Send_Thread does but logs no data after the write, so the sent bytes
     * never reach the log.
     */
    class TCP_Send_Thread2 extends Thread {
    	
		byte[] btSend;
    	int  nSendLen;
    	String szSend;
    	Context context;
    	
    	public TCP_Send_Thread2(Context context, byte[] btSend, int nSendLen, String szSend) {
    		this.context = context;
    		this.btSend = btSend;
    		this.nSendLen = nSendLen;
    		this.szSend = szSend;
    	}
    	
		@Override
		public void run() {
    		WiseLog.w(TAG, "------------->TCP_Send(byte[] btSend, int nSendLen)");
    		
    		try {
    			if ( sock.isConnected() ) {				    			
    				m_sockout.write(btSend, 0, nSendLen);
				    m_sockout.flush();
			    }
			} catch (IOException e) {
				if(sock != null) {
					WiseLog.i(TAG, "IOException TCP_Send(byte) [" + sock.hashCode() + "] {"+ e.getMessage()  + "}");
				} else {
					WiseLog.i(TAG, "TCP_Send(byte) {"+ e.getMessage()  + "}");
				}
			} catch (Exception ioe) {
				if(sock != null) {
					WiseLog.i(TAG, "Exception TCP_Send(byte) [" + sock.hashCode() + "] {"+ ioe.getMessage()  + "}");
					String errMsg = "";
					String methodName = "";
					StackTraceElement[] trace = ioe.getStackTrace();
					for(int i = 0; i < trace.length; i++) {
						methodName = methodName + trace[i].getMethodName() + " ";
						methodName = methodName + trace[i].getLineNumber() + " ";
					}
					errMsg = ioe.getMessage() + methodName;
					WiseLog.e(TAG, errMsg);
				} else {
					WiseLog.i(TAG, "TCP_Send(byte) {"+ ioe.getMessage()  + "}");
				}
			}
		}
    }    

    // Sends large data on a separate thread without checking the connection state
    class TCP_Send_Thread3 extends Thread {
    	
    	byte[] btSend;
    	int  nSendLen;
    	
    	public TCP_Send_Thread3(byte[] btSend, int nSendLen) {
    		this.btSend = btSend;
    		this.nSendLen = nSendLen;
    	}
    	
		@Override
		public void run() {
			// A null m_sockout, before any connect, throws NullPointerException, which the general
			// catch below logs.
			try {
				m_sockout.write(btSend, 0, nSendLen);
				m_sockout.flush();
				SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
				// new String decodes the whole array in the default charset, not only the first
				// nSendLen bytes, so the log can show more than was sent.
				WiseLog.i(TAG, "[" + sdf.format(new Date()) + "] TCP_SEND Message : " + new String(btSend) + " byteLen=> " + nSendLen);
			} catch (IOException e) {
				if(sock != null) {
					WiseLog.i(TAG, "TCP_Send(byte) ["+ sock.hashCode() +"] {"+ e.getMessage()  + "}");
				} else {
					WiseLog.i(TAG, "TCP_Send(byte) {"+ e.getMessage()  + "}");
				}
			} catch (Exception e) {
				if(sock != null) {
					WiseLog.i(TAG, "TCP_Send(byte) ["+ sock.hashCode() +"] {"+ e.getMessage()  + "}");
				} else {
					WiseLog.i(TAG, "TCP_Send(byte) {"+ e.getMessage()  + "}");
				}
			}
		}
	}
    
    /**
     * Uses the same executor as the other sends, so file chunks go out in order with them and
     * never interleave with them. True only means the chunk was queued.
     */
    @Override
    public boolean TCP_Send_File(byte[] btSend, int nSendLen)
    {
    	
        try {
        	
        	TCP_Send_Thread3 ts3 = new TCP_Send_Thread3(btSend, nSendLen);
        	ts3.setDaemon(true);
        	sendExecutor.execute(ts3);
	        } catch(Exception e) {
	        	WiseLog.w(TAG, "error ==============>TCP_Send(Context context, byte[] btSend, int nSendLen, String dummy) ");
	        	e.printStackTrace();
	        }
        
    	return true;
	}

    /**
     * Returns the lines read, each ending in \n, or an empty string on any error. A stream that
     * ends early returns whatever was read up to that point.
     */
    @Override
    public String TCP_XML_Receive(long fileSize) {
    	WiseLog.w(TAG, "==============>TCP_XML_Receive(long fileSize)");
		// The 20 KB starting size only avoids regrowth for typical replies, and the buffer still
		// grows past it.
		StringBuffer sb = new StringBuffer(1024*20);
		
		long readSize = 0;
		int lineCount = 0;
		
		try {
			// Reads until the bytes collected reach fileSize or the stream ends. readLine strips
			// each line's \n, which is put back, and a line counts in bytes, as fileSize does. For
			// example, with fileSize 12 and the lines "abcd" and "efghij", readSize becomes 5 and
			// then 12, and the loop stops. The do-while reads at least one line even when fileSize
			// is zero or negative.
			do {					
				String oneLine = br.readLine();  //1줄씩 읽는다. 한줄은 \n으로 끝난다.
				if (oneLine == null) {
					break;
				}
				sb.append(oneLine).append('\n');
				// Counts bytes in the platform default charset, so a multibyte character adds more
				// than one.
				readSize += (oneLine + "\n").getBytes().length;
				lineCount++;
			} while (readSize < fileSize);
			
			WiseLog.i(TAG, "readSize : "+readSize+" // fileSize : "+fileSize + " // lineCount : "+lineCount);
			
			return sb.toString();
			
	    } catch (IOException e) {
	         if(sock != null) {
	        	 WiseLog.i(TAG, "TCP_Receive [" + sock.hashCode() + "] {" + e.getMessage() + "}");
	         } else {
	        	 WiseLog.i(TAG, "TCP_Receive {" + e.getMessage() + "}");
	         }
	        return "";
	    } catch (Exception e) {
		     if(sock != null) {
		    	 WiseLog.i(TAG, "TCP_Receive [" + sock.hashCode() + "] {" + e.getMessage() + "}");
		     } else {
		    	 WiseLog.i(TAG, "TCP_Receive {" + e.getMessage() + "}");
		     }
	        return "";
	    }
	}
    
    /**
     * Wraps an already connected socket.
     */
    @Override
    public boolean WVsock(Socket sockV) {
    	// A null sockV makes getInputStream throw NullPointerException, which gives false below.
    	sock = sockV;
    	try {
			in = sock.getInputStream();
	        outStr = sock.getOutputStream();
		}  catch (IOException e) {
			// An IOException is logged and gives false.
			WiseLog.d(TAG, e.getMessage());
			return false;
			
		} catch (NullPointerException e) {
			return false;
		}
        
    	try {
	        // Builds the same stream layers as TCP_Connect on the given socket but sets no linger
	        // or reuse options, since the socket is already connected.
	        bw = new BufferedWriter(new OutputStreamWriter(outStr));
	        br = new BufferedReader(new InputStreamReader(in));
	        m_bos = new BufferedOutputStream(outStr);
	        m_sockout = new DataOutputStream(m_bos);
	        m_sockin = new DataInputStream(new BufferedInputStream(in));
    	} catch (NullPointerException e) {
			return false;
		}
	        
    	return true;
    }
    
    @Override
    public InetAddress getInetAddress() {
    	if(sock != null) {
    		return sock.getInetAddress();
    	} else {
    		return null;
    	}
    }

}
