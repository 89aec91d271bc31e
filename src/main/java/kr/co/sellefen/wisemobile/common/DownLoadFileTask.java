/*
 * Downloads a list of files from an update server over one TCP socket on a background thread. Each
 * file is saved under the site's folder; for the partial-update kind, the last file received is
 * unpacked as a zip into the resource folder. doInBackground connects, requests the first file,
 * then reads length-prefixed frames and hands each to getDataAnalysis, which routes start, data
 * and end phases to receiveUpdateFile or moves on after a server error. Each end or error requests
 * the next name in requestFileList, indexed by requestCnt. The flags wm_bservice and mIsError are
 * shared by every step; onPreExecute must set the run flag first, and onPostExecute turns mIsError
 * into the listener callback.
 */
package kr.co.sellefen.wisemobile.common;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;
import kr.co.sellefen.wiseportal.library.link.OnDownLoadListener;

public class DownLoadFileTask extends AsyncTask<String, String, String> {

	public static final String TAG = "DownLoadFileTask";
	private final WiseSingleton wiseInstance;
	/**
	 * Run flag for the receive loops; onPreExecute sets it, and any finished, failed or invalid
	 * step clears it to end doInBackground.
	 */
	private boolean wm_bservice = false;
	private final Context mContext;
	private final OnDownLoadListener mListener;
	private final WiseMobileSocket wvSocket;
	/**
	 * True once the socket is connected; a receive error clears it, which ends the inner receive
	 * loop.
	 */
	private boolean wm_bconnect = false;
	// 다운로드 파일 출력 스트림
	private FileOutputStream m_fos = null;
	private String site_ip = null;
	private String site_update_port = null;
	private String site_code = null;
	/**
	 * Last request text built; btBuff then holds the form returned by
	 * WMCommonUtil.dataLengthupdate, which is what gets sent.
	 */
	public String packetStr = "";
	private byte[] btBuff = new byte[2048];
	/**
	 * Name of the file being received, taken from field 7 of the start message; the end phase
	 * reuses it to find the zip to unpack.
	 */
	private String m_downloadfilename;
	// site_dir : 다운로드 받을 파일의 디렉토리명
	private String site_dir;
	// 업데이트 받고 zip 해제 할 때 사용
	private String _zipFile;
	private String _location;
	// 업데이트 받을 리스트
	private final ArrayList<String> requestFileList;
	private final String phoneNumber;
	/**
	 * Any failure sets this; onPostExecute reports onFail when it is true and onSuccess otherwise.
	 */
	private boolean mIsError = false;
	/**
	 * Chooses the code passed to onFail: 1 when true, 0 when false.
	 */
	private boolean mIsErrorDownload = false;
	/**
	 * Index of the next file to request; it starts at 1 because doInBackground sends index 0 right
	 * after connecting.
	 */
	private int requestCnt = 1;

	/** 요청 종류, "2" 이면 첫 요청을 6 전문으로 보냄 */
	private String type = "";

	/**
	 * 업데이트연결서버접속소켓서비스,(소켓으로 연결)
	 */
	public DownLoadFileTask(Context context, String phoneNumber,
			String targetUrl, String site_port, String site_code,
			ArrayList<String> requestFileList) {

		wiseInstance = WiseSingleton.getInstance(context);
		mContext = context;
		// No listener here, so onPostExecute makes no callback; type stays empty, so a non-xml
		// first file is requested with kind 3.
		mListener = null;
		WiseLog.i(TAG,
				"WiseMobie update service onCreate(): socket create!!");

		wvSocket = new WiseMobileSocket();
		this.site_ip = targetUrl;
		this.site_update_port = site_port;
		this.site_code = site_code;
		this.requestFileList = requestFileList;
		this.phoneNumber = phoneNumber;
		site_dir = site_code;
	}

	public DownLoadFileTask(Context context, OnDownLoadListener listener,
			String phoneNumber, String targetUrl, String site_port,
			String site_code, ArrayList<String> requestFileList, String type) {

		// Type "2" makes the first request kind 6 with a 4 KB receive buffer; "1" or any other
		// value keeps kind 3, and an xml first file always uses 5.
		this.type = type;
		wiseInstance = WiseSingleton.getInstance(context);
		mContext = context;
		mListener = listener;
		WiseLog.i(TAG,
				"WiseMobie update service onCreate(): socket create!!");

		wvSocket = new WiseMobileSocket();
		this.site_ip = targetUrl;
		this.site_update_port = site_port;
		this.site_code = site_code;
		this.requestFileList = requestFileList;
		this.phoneNumber = phoneNumber;
		site_dir = site_code;
	}

	/**
	 * Creates the Directories if they are not present
	 * 
	 * @param dirName
	 *            folder directory name
	 */
	private void _dirChecker(String dirName) {
		// Plain concatenation, so _location must end with a separator; receiveUpdateFile sets it
		// to a path ending in "/resource/".
		File f = new File(_location + dirName);

		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}

	/**
	 * 파일이 지정한 디렉토리 하위에 위치하는지 확인
	 */
	private boolean isInsideDirectory(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath();
			// The trailing separator keeps a sibling folder from passing as inside: "/x/site2/a"
			// does not start with "/x/site/".
			if (!dirPath.endsWith(File.separator)) {
				dirPath += File.separator;
			}
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside.
			return false;
		}
	}

	/**
	 * 서버로부터 데이터를 분석해서 업데이트 관련 액션을 수행.
	 * 
	 * @throws ArrayIndexOutOfBoundsException
	 */
	private void getDataAnalysis(String recvData, byte[] arrayBuff, int recvSize)
			throws ArrayIndexOutOfBoundsException {
		// 처리할 명령어
		String[] arrData = recvData.split("`", -1);
		// Fields are split on backticks with trailing empty ones kept; field 0 still carries the
		// 4-character length header, 2 is the service code, 3 the side, 4 the kind, 5 the phase, 6
		// the error marker and 7 the file name. Too few fields throws
		// ArrayIndexOutOfBoundsException, which doInBackground catches as a failure.
		String searviceCode = arrData[2];
		String receiveSide = arrData[3];
		String transKind = arrData[4];

		// Only messages with side U and service code 2 are acted on; anything else is ignored and
		// the next frame is read.
		if (receiveSide.equals("U") && searviceCode.equals("2")) {
			if (transKind.equals("3")) {
				// 서버 전송 에러
				if (arrData[6].equals("ERROR")) {
					// 다음 파일 요청
					WiseLog.e(TAG, "ERROR requestFileList.size = "
							+ requestFileList.size() + " || reqestCnt = "
							+ requestCnt);
					// After a server error the next file is still requested with this message's
					// kind; with no names left the run ends, and mIsError stays set either way so
					// the task reports failure.
					if (requestFileList.size() > requestCnt) {
						packetStr = WMCommonUtil.makePacket(phoneNumber, "1",
								"U", transKind, site_code,
								requestFileList.get(requestCnt));
						btBuff = WMCommonUtil.dataLengthupdate(packetStr);
						wvSocket.TCP_Send(mContext, btBuff, btBuff.length);
						requestCnt++;
					} else {
						// 요청할 파일이 더이상 없음
						wm_bservice = false;
					}
					// Callback 처리
					mIsError = true;
				}
			} else if (transKind.equals("4U")) {
				// 데이터 읽어오기
				receiveUpdateFile(arrData, arrayBuff, recvSize, "1");
			} else if (transKind.equals("6U")) {
				// 데이터 읽어오기
				receiveUpdateFile(arrData, arrayBuff, recvSize, "2");
			} else if (transKind.equals("5")) {
				// Kind 5 is the xml request kind; its error path matches kind 3's but always asks
				// for the next file with kind 5.
				if (arrData[6].equals("ERROR")) {
					// 다음 파일 요청
					WiseLog.e(TAG, "ERROR requestFileList.size = "
							+ requestFileList.size() + " || reqestCnt = "
							+ requestCnt);
					if (requestFileList.size() > requestCnt) {
						packetStr = WMCommonUtil.makePacket(phoneNumber, "1",
								"U", "5", site_code,
								requestFileList.get(requestCnt));
						btBuff = WMCommonUtil.dataLengthupdate(packetStr);
						wvSocket.TCP_Send(mContext, btBuff, btBuff.length);
						requestCnt++;
					} else {
						// 요청할 파일이 더이상 없음
						wm_bservice = false;
					}
					// Callback 처리
					mIsError = true;
				}
			}
		}

	}

	private void receiveUpdateFile(String[] arrData, byte[] arrayBuff,
			int recvSize, String full_patial) {
		int startlen;
		if (arrData[5].equals("S")) {
			// 수신 시작, 저장할 파일 열기
			m_downloadfilename = arrData[7];
			site_dir = site_code;
			downLoadOpen(m_downloadfilename, site_dir);
		} else if (arrData[5].equals("I")) {
			// 수신파일데이터처리,
			startlen = 0;
			// Data starts after fields 0 through 5 and their six backticks; field lengths 7, 1, 1,
			// 1, 2, 1 give 13 + 6 = 19, so bytes 19 up to recvSize are written. This counts
			// characters as bytes, so those fields must be single-byte text.
			for (int i = 0; i <= 5; i++) {
				startlen += arrData[i].length() + 1;
			}
			downloadwrite(arrayBuff, startlen, recvSize - startlen);
		} else if (arrData[5].equals("E")) {
			WiseLog.e(TAG, "requestFileList.size = "
					+ requestFileList.size() + " || reqestCnt = " + requestCnt);
			downloadclose();
			// A requestCnt below the list size means another name remains; it is requested with
			// kind 5 if it ends in xml, else 3.
			if (requestFileList.size() > requestCnt) {
				// 다음 파일을 받으러 이동

				String thisTransKind = "3";
				if (requestFileList.get(requestCnt) != null
						&& requestFileList.get(requestCnt).endsWith("xml")) {
					thisTransKind = "5";
				}
				packetStr = WMCommonUtil.makePacket(phoneNumber, "1", "U",
						thisTransKind, site_code,
						requestFileList.get(requestCnt));
				btBuff = WMCommonUtil.dataLengthupdate(packetStr);

				wvSocket.TCP_Send(mContext, btBuff, btBuff.length);
				requestCnt++;
			} else {
				// 요청할 파일이 더이상 없음
				if (full_patial.equals("2")) {
					// Only the partial kind unpacks, and only the last file received; its path is
					// rebuilt the way downLoadOpen built it and checked again.
					String location = WMCommonUtil.rootPath();
					if (!android.os.Environment.getExternalStorageState()
							.equals(android.os.Environment.MEDIA_MOUNTED)) {
						location = "/";
					}
					StringBuffer buf = new StringBuffer(location);
					buf.append(site_dir).append("/");
					String toCode[] = m_downloadfilename.split("[.]", -1);
					int len = toCode.length;
					if (!"xml".equals(toCode[len - 1])) {
						buf.append("resource/");
					}
					buf.append(m_downloadfilename);
					String m_downloadfilename2 = buf.toString();
					if (!isInsideDirectory(new File(location + site_dir),
							new File(m_downloadfilename2))) {
						WiseLog.e(TAG, "invalid file name : " + m_downloadfilename);
						mIsError = true;
						wm_bservice = false;
						return;
					}
					// zip파일 압축 해제
					String Directory = android.os.Environment
							.getExternalStorageDirectory() + "/wisemobile/";
					// The zip is extracted into wisemobile/<site>/resource/ under external
					// storage.
					Directory += site_dir + "/resource/";

					_zipFile = m_downloadfilename2;
					_location = Directory;

					_dirChecker("");

					// A failed unzip marks the task failed with code 0; success clears mIsError,
					// so earlier per-file errors are then not reported.
					if (!unzip()) {
						mIsError = true;
						mIsErrorDownload = false;
					} else {
						mIsError = false;
					}
				}
				// Reached for both kinds once no names remain, ending the receive loop.
				wm_bservice = false;
			}

		}
	}

	/**
	 * 
	 * 업데이트 파일 압축 해제
	 * 
	 * @return boolean
	 */
	private boolean unzip() {
		// Extracts every entry of _zipFile under _location and then deletes the zip; any exception
		// returns false and leaves the zip in place.
		boolean result = true;
		ZipInputStream zin = null;
		BufferedOutputStream bufferOut = null;
		try {
			FileInputStream fin = new FileInputStream(_zipFile);
			zin = new ZipInputStream(fin);
			ZipEntry ze = null;
			
			while ((ze = zin.getNextEntry()) != null) {
				WiseLog.d(TAG, "unzip() =>ZipEntry Name = " + ze.getName());
				
				if (ze.isDirectory()) {
					_dirChecker(ze.getName());
				} else {
					// Entries whose resolved path does not start with _location are logged and
					// skipped, not written.
					if(new File(_location + ze.getName()).getCanonicalPath().startsWith(_location)) {
						byte[] buffer = new byte[1024];
						FileOutputStream fout = new FileOutputStream(_location + ze.getName());
						bufferOut = new BufferedOutputStream(fout, buffer.length);

						int size = 0;
						while ((size = zin.read(buffer, 0, buffer.length)) != -1) {
							bufferOut.write(buffer, 0, size);
						}

						// Each entry's stream is closed before the next, so bufferOut is only left
						// open when a write throws, and finally closes it then.
						bufferOut.flush();
						bufferOut.close();
						bufferOut = null;
						zin.closeEntry();
					}else {
						WiseLog.e(TAG, "unzip error");
					}
				}

			}
			zin.close();
			zin = null;
			File file = new File(_zipFile);
			// Deletion happens only after every entry was read without an exception.
			if (file.exists()) {
				file.delete();
				WiseLog.d(TAG, "unzip() => upZip Complete|| result : " + _zipFile
						+ " delete");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			closeQuietly(bufferOut);
			closeQuietly(zin);
		}
		// Clears the run flag whether or not extraction succeeded.
		wm_bservice = false;
		return result;
	}

	/**
	 * Closes c if present and logs a close failure instead of throwing, so finally blocks can pass
	 * streams that may be null.
	 */
	private void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			WiseLog.e(TAG, "close error : " + e.getMessage());
		}
	}

	@Override
	protected String doInBackground(String... arg0) {
		// Holds one frame: the 4-byte length header followed by the body; type "2" swaps in 4096
		// bytes.
		byte[] arrayBuff = new byte[2048];
		int headerLen = 0; 
		int leftLen = 0;
		int sndalpha = 0;
		int dataLen = 0;

		// Makes one pass: the check after the inner loop clears wm_bservice if it is still set, so
		// there is no reconnect.
		while (wm_bservice) {
			if (wm_bservice && !wm_bconnect) {
				if (wvSocket.TCP_Connect(site_ip, site_update_port)) {
					WiseLog.i(TAG, "###### Socket Connect Success ######");
					wm_bconnect = true;
					// 첫 파일 요청 전송하기
					String thisTransKind = "3";
					// An empty requestFileList makes get(0) throw here.
					if (requestFileList.get(0) != null
							&& requestFileList.get(0).endsWith("xml")) {
						thisTransKind = "5";
					} else {
						if (type.equals("1")) {
							thisTransKind = "3";
						} else if (type.equals("2")) {
							thisTransKind = "6";
							arrayBuff = new byte[1024 * 4];
						}
					}

					packetStr = WMCommonUtil.makePacket(phoneNumber, "1", "U",
							thisTransKind, site_code, requestFileList.get(0));

					btBuff = WMCommonUtil.dataLengthupdate(packetStr);
					wvSocket.TCP_Send(mContext, btBuff, btBuff.length);

				} else {
					WiseLog.d(TAG, "소켓 연결 실패 - 서버 반응 없음");
					wm_bconnect = false;
					wm_bservice = false;
					mIsError = true;
				}

			}

			// Each pass reads one frame: 4 bytes of decimal length, then that many body bytes
			// placed right after the header in arrayBuff.
			while (wm_bservice && wm_bconnect) {
				Arrays.fill(arrayBuff, (byte) 0);
				headerLen = 4;
				leftLen = headerLen;
				int offset = 0;

				// 데이터 길이 먼저 받음
				int ret = wvSocket.TCP_Receive(arrayBuff, offset, leftLen);
				// -1 is treated as a broken connection; -99 as a timeout, which waits 500 ms and
				// reads the header again.
				if (ret == -1) {
					WiseLog.d(TAG, "[ TCP_Receive Error...1 ] 0:"
							+ headerLen + ":" + ret);
					wm_bconnect = false;
					break;
				} else if (ret == -99) {
					WiseLog.d(TAG, "TCP_Receive time out...");
					try {
						WiseLog.d(TAG, "Thread Sleep 500");
						Thread.sleep(500);
					} catch (Exception e) {
					}
					continue;
				} else {
					// Keeps reading until all 4 header bytes are in, advancing offset and
					// shrinking leftLen by each partial count, e.g. reads of 3 then 1.
					while (wm_bservice && wm_bconnect) {
						if (ret == -1) {
							WiseLog.d(TAG,
									"update TCP_Receive Error...1.5  "
											+ offset + " : " + leftLen
											+ " : " + ret);
							wm_bconnect = false;
							break;
						} else if (ret == leftLen) {
							break;
						}

						offset += ret;
						leftLen -= ret;

						WiseLog.i(TAG, "update receive 데이터 길이는 "
								+ leftLen + " : " + ret);
						ret = wvSocket.TCP_Receive(arrayBuff, offset,
								leftLen);
					}
				}

				String strHeader = "";
				try {
					strHeader = new String(arrayBuff, 0, headerLen);

					WiseLog.i(TAG, " update receive 데이터 길이는  "
							+ strHeader);
				} catch (Exception e) {
					WiseLog.e(TAG,
							"error msg =  " + e.getMessage());
					break;
				}

				// sndalpha is where the body goes: a full header in one read gives offset 0 plus
				// ret 4, so 4.
				sndalpha = (offset + ret);

				// A header that is not numeric after trimming ends the inner loop, and the task is
				// then marked failed.
				if (WMCommonUtil
						.isNumber(strHeader.trim())) {
					// 데이터 길이 받음
					dataLen = Integer.parseInt(strHeader.trim());
					// A partial read advances sndalpha and lowers dataLen; the final full read
					// leaves its count in ret. Example: header "0100" then one read of 100 gives a
					// frame of 4 + 100 = 104 bytes.
					while (wm_bservice && wm_bconnect) {
						ret = wvSocket.TCP_Receive(arrayBuff, sndalpha,
								dataLen);
						if (ret == -1) {
							WiseLog.d(TAG,
									"update TCP_Receive Error...2  "
											+ sndalpha + " : " + dataLen
											+ " : " + ret);
							wm_bconnect = false;
							break;
						} else if (ret == dataLen) {
							break;
						}
						WiseLog.i(TAG,
								"update receive 데이터 길이는 " + dataLen + " : "
										+ ret);
						sndalpha += ret;
						dataLen -= ret;
					}
				} else {
					break;
				}

				// The string covers header and body, so field 0 starts with the length digits.
				if (wm_bservice && wm_bconnect) {
					// 데이터가 정상적으로 수신되었으면 바로 이 부분에서 처리를 수행하도록
					String strTmp = new String(arrayBuff, 0, (sndalpha + ret));
					String timeStr = WMCommonUtil
							.currentSimpleDateFormat("yy/MM/dd HH:mm:ss");
					WiseLog.i(TAG, "[" + timeStr
							+ "] Update Receive data value : " + strTmp);
					try {
						// After a handled message the loop reads the next frame; a malformed one
						// marks failure and falls to the break below.
						getDataAnalysis(strTmp, arrayBuff, (sndalpha + ret));
						continue;
					} catch (ArrayIndexOutOfBoundsException e) {
						WiseLog.e(TAG,
								"WMUpdateService error msg = "
										+ e.getMessage());
						mIsError = true;
					}
				}
				break;
			}// while End

			// Still running here means the connection dropped or a frame was bad, since a normal
			// finish clears wm_bservice first.
			if (wm_bservice) {
				// 수신 중 연결 끊김 또는 전문 오류
				mIsError = true;
				wm_bservice = false;
			}

			wvSocket.TCP_Close();
			WiseLog.i(TAG, "Update TCP Close() : " + "소켓을 닫았습니다!!!!");

		}// run() While End

		// Closing again and closing any open download file covers exits after a failed connect or
		// a transfer broken mid-file.
		wvSocket.TCP_Close();
		downloadclose();
		WiseLog.i(TAG,
				"update run () - while end >>>>> Thread EXIT exit while...");

		return null;
	}

	/**
	 * xml files go into <root><site>/ and all others into its resource/ subfolder, e.g. "a.xml" to
	 * <root>site/a.xml and "logo.png" to <root>site/resource/logo.png; a name with no dot also
	 * goes to resource/. If external storage is not mounted the root becomes "/".
	 */
	public void downLoadOpen(String filename, String site_dir) {

		String location = WMCommonUtil.rootPath();
		File mFilelocation = new File(location + site_dir);
		if (!mFilelocation.isDirectory()) {
			mFilelocation.mkdir();
		}

		if (!android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			location = "/";
		}
		StringBuffer buf = new StringBuffer(location);
		buf.append(site_dir).append("/");

		String toCode[] = filename.split("[.]", -1);
		int len = toCode.length;
		if (!"xml".equals(toCode[len - 1])) {
			buf.append("resource/");
		}
		buf.append(filename);
		String m_downloadfilename = buf.toString();
		WiseLog.i(TAG, "#### Update File Down Path: " + m_downloadfilename);
		File f = new File(m_downloadfilename);
		// A name that resolves outside the site folder stops the run without opening a file, so
		// later data messages write nothing.
		if (!isInsideDirectory(new File(location + site_dir), f)) {
			WiseLog.e(TAG, "invalid file name : " + filename);
			mIsError = true;
			wm_bservice = false;
			return;
		}
		// mkdir makes only the final folder, such as resource/, not its parents.
		new File(f.getParent()).mkdir();

		try {
			m_fos = new FileOutputStream(f);

		} catch (Exception ex) {
			WiseLog.i(TAG, ex.getMessage());
			mIsError = true;
			wm_bservice = false;
		}
	}

	/**
	 * Does nothing when no file is open and clears m_fos even if close fails.
	 */
	public void downloadclose() {
		if (m_fos != null) {
			try {
				m_fos.close();
			} catch (Exception ex) {
				WiseLog.i(TAG, ex.getMessage());
			} finally {
				m_fos = null;
			}
		}
	}

	/**
	 * Ignored when no file is open; a write failure ends the run and marks it failed.
	 */
	public void downloadwrite(byte[] arrayBuff, int startlen, int buffsize) {
		if (m_fos == null) {
			return;
		}
		try {
			m_fos.write(arrayBuff, startlen, buffsize);
		} catch (IOException e) {

			e.printStackTrace();
			mIsError = true;
			wm_bservice = false;
		}
	}

	/**
	 * Purpose: 생성된 인스턴스 활용한 SubThread 생성 Params: void Return: void
	 */
	public void executor() {
		// The shared thread pool lets this task run alongside other AsyncTasks instead of queueing
		// on the serial executor.
		this.executeOnExecutor(DownLoadFileTask.THREAD_POOL_EXECUTOR,
				new String[] {});

	}

	/**
	 * Purpose: SubThread 취소로 인한 작업 완료 Params: void Return: void
	 */
	@Override
	protected void onCancelled() {
		WiseLog.d(TAG, "## onCancelled()");
		super.onCancelled();
	}

	/**
	 * Purpose: Thread 작업완료 Params: Result Return: void
	 */
	@Override
	protected void onPostExecute(String result) {
		WiseLog.d(TAG, "## onPostExecute()");

		// Runs on the UI thread after doInBackground; without a listener the result is only
		// logged.
		if (mIsError) {
			if (null != mListener) {
				if (mIsErrorDownload) {
					mListener.onFail(1, 0);
				} else {
					mListener.onFail(0, 0);
				}
			}

		} else {
			// Callback처리
			if (null != mListener) {
				mListener.onSuccess(0, 0);
			}
		}
	}

	/**
	 * Purpose: Thread 작업시작 Params: void Return: void
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Must be set before doInBackground starts, or its loop would not run at all.
		wm_bservice = true;
	}

}
