/*
 * Implements WMInterface in two parts: it forwards template calls (14, 24, 25, 27, 28) to a
 * per-template executor, and it runs file uploads and downloads. Each executor is created by the
 * matching init method, and most template calls made before that init return early, or return
 * null, false or a blank WebView. An upload starts in startUploadFileTask, which stores the
 * caller's context, names and listener in fields and then starts UploadFileAsync. Its onPreExecute
 * shows the progress dialog, doInBackground streams each '#'-separated file over the socket, and
 * the two Handlers carry socket errors, toasts and dialog setup back to the thread that built this
 * object. The dialog's back key or a failed chunk cancels the task, which then ends in onCancelled
 * instead of onPostExecute.
 */
package kr.co.sellefen.wisemobile.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;

import kr.co.sellefen.wiseportal.library.ConnectErrorActivity;
import kr.co.sellefen.wiseportal.library.common.WMConst;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.layout.MultiProgressLayout;
import kr.co.sellefen.wiseportal.library.link.OnApplyDataListener;
import kr.co.sellefen.wiseportal.library.link.OnDownLoadListener;
import kr.co.sellefen.wiseportal.library.link.OnFlagListener;
import kr.co.sellefen.wiseportal.library.link.OnUploadListener;
import kr.co.sellefen.wiseportal.library.link.WMInterface;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

/*
 * 템플릿별 실행 수행하는 클래스
 */
public class WMExecuteObject implements WMInterface {

	private static final String TAG = WMExecuteObject.class.getSimpleName();
	
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs this object; the upload thread posts SOCKET_NULL here so the error screen is
	 * started from that thread. It uses mContext, which is set only by startUploadFileTask.
	 */
	Handler errorHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case SOCKET_NULL :
					// 소켓 생성 불가의 경우 에러 팝업 출력
					Intent connectError = new Intent(mContext.getApplicationContext(), ConnectErrorActivity.class);
					// NEW_TASK lets the start succeed even when mContext is not an Activity;
					// CLEAR_TOP removes activities above an existing ConnectErrorActivity in its
					// task.
					connectError.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					connectError.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(connectError);
					break;
			}
		}
	};
	
	/**
	 * Also bound to the constructing thread's looper; it receives dialog setup and toast requests
	 * from doInBackground. Its DIALOG_INIT shares the value 0 with SOCKET_NULL, which works only
	 * because each code is sent to a different handler.
	 */
	Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case DIALOG_INIT :
					// 멀티 다이얼로그 진행 정보 초기화
					fileSendProgress.setMax(100);
					// The count bar runs from 0 to totalFileCount; onProgressUpdate sets it to the
					// 1-based index of each finished file.
					fileCountProgress.setMax(totalFileCount);
					totalCountText.setText(String.format(" / %d 개", totalFileCount));
					nowCountTextView.setText("0");
					break;
				case TOAST_CALL :
					Toast.makeText(mContext.getApplicationContext(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	
	private GCMBroadcastReceiver mGCMreceiver;
	
	private Template14Execute mTemplate14;
	private Template24Execute mTemplate24;
	private Template25Execute mTemplate25;
	private Template27Execute mTemplate27;
	private Template28Execute mTemplate28;
	
	private Context mContext;
	
	/* 파일전송-멀티 다이얼로그 */
	private AlertDialog multiDialog = null;
	private ProgressBar fileCountProgress;
	private ProgressBar fileSendProgress;
	private TextView totalCountText;
	private TextView nowCountTextView;
	private TextView fileProgressText;
	
	/**
	 * Written by the upload thread from the number of '#'-separated paths and read by
	 * uploadHandler to set up the dialog.
	 */
	private int totalFileCount = 0;
	/**
	 * Length of the file currently being sent, used as the divisor for the percent shown in the
	 * dialog.
	 */
	private long totalFileSize = 0;
	private OnUploadListener listener;
	private static final int SOCKET_NULL = 0;
	private static final int TOAST_CALL = 1;
	
	private static final int DIALOG_INIT = 0;
	
	private String appState = "";
	private String phoneNumber = "";
	private String photoImgName;
	private String videoThumbnail;
	
	/**
	 * Kept so the dialog's back key can cancel the running upload; it is set to null once
	 * cancelled.
	 */
	private AsyncTask<String,String,String> uploadTask = null;
	
	public WMExecuteObject() {
	}
	
	/*
	 * 업로드 파일 멀티 다이얼로그
	 */
	private void showDialog() {
		// Builds the dialog's views in code and picks out the bars and labels by the ids
		// MultiProgressLayout assigns. The handler and onProgressUpdate later write to these
		// fields, so this must run before DIALOG_INIT arrives.
		MultiProgressLayout layout = new MultiProgressLayout(mContext);
		fileCountProgress = (ProgressBar) layout.findViewById(0);
		fileSendProgress = (ProgressBar) layout.findViewById(3);
		totalCountText = (TextView) layout.findViewById(1);
		nowCountTextView = (TextView) layout.findViewById(2);
		fileProgressText = (TextView) layout.findViewById(5);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext); 	
		builder.setTitle("파일 전송중...");
		builder.setView(layout);
		builder.setCancelable(true);
		
		/* Back Key 로 멀티다이얼로그 종료 구현 */
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				final int KEYCODE_BACK = 0x4;
				// Back cancels the task with interruption and dismisses the dialog; returning true
				// consumes the key so the default back handling does not also run. Other keys pass
				// through.
				if (keyCode == KEYCODE_BACK) {
					if(uploadTask != null) {
						WiseLog.d(TAG, "## Upload Thread Cancel Call ##");
						uploadTask.cancel(true);
						uploadTask = null;
					}
					if (multiDialog != null) {
						multiDialog.dismiss();
					}
					return true;
				}
				return false;
			}
		});
		multiDialog = builder.create();
		multiDialog.show();
	}

	@Override
	public void  CallReceiver(Context context, Intent intent) {
	}
	
	/*
	 * For GCM Receiver
	 */
	@Override
	public void GCMReceiver(Context context, Intent intent) {
		// One receiver is created lazily and reused, and its onReceive is called directly rather
		// than through broadcast registration.
		if (mGCMreceiver == null) {
			mGCMreceiver = new GCMBroadcastReceiver();
		}
		
		mGCMreceiver.onReceive(context, intent);
	}
	
	@Override
	public void clearOverlayHere() {
		if (mTemplate24 == null) {
			return;
		}
		mTemplate24.clearOverlayHere();
	}
	/* For TEMPLATE14 IMPLEMENT */
	@Override
	public void displayTemplate14(	Context context,
									LinearLayout dynamicView,
									String views,
									View.OnClickListener dynamicListener,
									boolean keepObjectFlag,
									boolean autoRefreshFlag,
									ArrayList<String> mDynamicValues,
									DataXMLModel mDataModel) {

		if (mTemplate14 == null) {
			return;
		}
		
		mTemplate14.displayTemplate(context, 
					dynamicView, 
					views, 
					dynamicListener, 
					keepObjectFlag, 
					autoRefreshFlag, 
					mDynamicValues, 
					mDataModel);
	}

	@Override
	public void onStopTemplate14() {
		if (mTemplate14 == null) {
			return;
		}
		
		mTemplate14.onStop();
	}

	@Override
	public void onDestroyTemplate14() {
		if (mTemplate14 == null) {
			return;
		}
		
		mTemplate14.onDestroy();
	}

	@Override
	public void template14Init(Activity mContext, OnFlagListener listener, 
			TemplateXMLModel mTemplateModel, boolean isShell) {
		
		// Each call replaces any previous executor. init runs only for a shell host, so other
		// callers get an executor on which init was not called.
		mTemplate14 = new Template14Execute(mContext, listener, mTemplateModel);
		if (isShell) {
			mTemplate14.init();
		}
	}

	/* For TEMPLATE24 IMPLEMENT */
	@Override
	public void displayTemplate24(Context context, LinearLayout dynamicView,
			String views, View.OnClickListener dynamicListener,
			boolean keepObjectFlag, ArrayList<String> mDynamicValues,
			DataXMLModel mDataModel24) {
		
		if (mTemplate24 == null) {
			return;
		}
		
		mTemplate24.displayTempalte(context, 
				dynamicView, 
				views, 
				dynamicListener, 
				keepObjectFlag, 
				mDynamicValues, 
				mDataModel24);
	}
	
	@Override
	public void template24Init(Activity mContext, TemplateXMLModel mTemplateModel, boolean isShell, String id, String pw, String url, Socket pushSocket) {
		// The login values and the push socket reach the executor only through init, so they go
		// unused when isShell is false.
		mTemplate24 = new Template24Execute(mContext, mTemplateModel);
		if (isShell) {
			mTemplate24.init(id, pw, url, pushSocket);
		}
	}
	
	@Override
	public void onStopTemplate24() {
		if (mTemplate24 == null) {
			return;
		}
		
		mTemplate24.onStop();
	}
	
	@Override
	public void setDataList24(ArrayList<String> mDataList) {
		if (mTemplate24 == null) {
			return;
		}
		
		mTemplate24.setDataList(mDataList);
	}

	@Override
	public void setDataModel24(DataXMLModel mModel) {
		if (mTemplate24 == null) {
			return;
		}
		
		mTemplate24.setDataModel(mModel);
	}
	
	@Override
	public String findAddressTemplate14() {
		if (mTemplate14 == null) {
			return null;
		}
		
		return mTemplate14.findAddress();
	}

	@Override
	public String findAddressTemplate24() {
		if (mTemplate24 == null) {
			return null;
		}
		
		return mTemplate24.findAddress();
	}
	
	@Override
	public void setDataXmlFlg24(boolean isDataXml) {
		if (mTemplate24 == null) {
			return;
		}
		
		mTemplate24.setDataXmlFlg(isDataXml);;
	}

	/* For TEMPLATE25 IMPLEMENT */
	@Override
	public void displayTemplate25(Context mContext, LinearLayout mTempateLayout, String url,
			String id, View.OnClickListener clickListener, TemplateXMLModel mTempModel) {
		if (mTemplate25 == null) {
			return;
		}
		
		mTemplate25.displayTempate(mContext, mTempateLayout, url, id, clickListener, mTempModel);
	}
	
	@Override
	public void template25Init(OnApplyDataListener listener) {
		mTemplate25 = new Template25Execute(listener);
	}

	@Override
	public void onActivityResult25(int requestCode, int resultCode, Intent data, Uri mCapturedImage) {
		if (mTemplate25 == null) {
			return;
		}
		
		mTemplate25.onActivityResult(requestCode, resultCode, data, mCapturedImage);
	}

	/* For TEMPLATE27 IMPLEMENT */
	@Override
	public ImageView displayTemplate27(Context mContext, LinearLayout mTemplateLayout, String serviceDomain,
			View.OnClickListener clickListener, TemplateXMLModel mTempModel, DataXMLModel dataModel, boolean isDynamc) {
		if (mTemplate27 == null) {
			return null;
		}
		
		return mTemplate27.displayTemplate(mContext, mTemplateLayout, serviceDomain, clickListener, mTempModel, dataModel, isDynamc);
	}

	@Override
	public void template27Init(OnApplyDataListener listener) {
		mTemplate27 = new Template27Execute(listener);
	}

	@Override
	public void setSendDataValue() {
		mTemplate27.setSendDataValue();
	}

	/* For TEMPLATE28 IMPLEMENT */
	@Override
	public WebView displayTemplate28(Context mContext, LinearLayout mTemplateLayout, String serviceDomain, TemplateXMLModel mTempModel,
			DataXMLModel dataModel, View.OnClickListener clickListener, View.OnTouchListener touchListener, boolean isDynamc) {
		
		if (mTemplate28 == null) {
			// Unlike the other display methods, this falls back to an empty WebView, so this
			// branch never hands the caller null.
			return new WebView(mContext);
		}
		
		return mTemplate28.displayTemplate(mContext, mTemplateLayout, serviceDomain, mTempModel, dataModel, clickListener, touchListener, isDynamc);
	}

	@Override
	public void tempalte28Init(OnApplyDataListener listener, OnFlagListener flagListener) {
		mTemplate28 = new Template28Execute(listener, flagListener);
	}

	@Override
	public void onActivityResult28(int requestCode, int resultCode, Intent data) {
		if (mTemplate28 == null) {
			return;
		}
		
		mTemplate28.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void receiveForServiceMessage() {
		if (mTemplate24 == null) {
			return;
		}
		
		mTemplate24.receiveForServiceMessage();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports the key as unhandled while template 28 has not been initialized.
		if (mTemplate28 == null) {
			return false;
		}
		
		return mTemplate28.onKeyDown(keyCode, event);
	}

	@Override
	public AsyncTask<String,String,String> startUploadFileTask(Context context, Socket socket,
			OnUploadListener resultListener, String getImgName,
			String videoThumbnail, String appState, String phoneNumber,
			String args) {
		// These fields are stored before the null check and read later by the upload thread and
		// its callbacks, so they are shared with any upload already running.
		this.mContext = context;
		this.photoImgName = getImgName;
		this.videoThumbnail = videoThumbnail;
		this.appState = appState;
		this.phoneNumber = phoneNumber;
		this.listener = resultListener;
		
		if (mContext == null) {
			
			WiseLog.e(TAG, "----- startUploadFileTask context null -----");
			
			return null;
		}
		
		// execute runs onPreExecute on this thread first and then doInBackground with args, where
		// args[0] holds the file paths joined by '#'.
		uploadTask = new UploadFileAsync(mContext, socket).execute(args);
		return uploadTask;
		
	}

	@Override
	public void startDownLoadFileTask(Context context,
			OnDownLoadListener resultListener, String saveDirName,
			String saveDir, String file_type, String file, ArrayList<String> mDownloadList) {
		// The task is started and not kept, so nothing in this class can cancel a download.
		new DownLoadFileTask(context, 
				resultListener, 
				saveDirName, 
				saveDir, file_type, file, mDownloadList, "1").executor();
	}
	
	/**
	 * An inner class, so its background thread reads and writes the outer object's fields
	 * (totalFileCount, photoImgName, totalFileSize, multiDialog). The socket is handed to
	 * WiseMobileSocket.WVsock before any data is sent.
	 */
	class UploadFileAsync extends AsyncTask<String,String,String> {
		
		Context mContext;
		Socket socket;
		final int DIALOG_SEND_MULTI_FILE = 2;
		
		public UploadFileAsync(Context context, Socket socket) {
			super();
			this.mContext = context;
			this.socket = socket;
		}
		
		/**
		 * Created in onPreExecute, so it is non-null by the time doInBackground runs.
		 */
		WiseMobileSocket wvSocket;
		/**
		 * Header for the current file; onCancelled reuses the last value to send its abort marker.
		 */
		String packetStr = "";
		
		@Override
		protected String doInBackground(String... args) {
			String fileName = "";
			
			boolean isSocket = wvSocket.WVsock(socket);
			// If the socket cannot be attached, the error screen is shown and null goes to
			// onPostExecute, so the listener receives null.
			if (!isSocket) {
				errorHandler.sendEmptyMessage(SOCKET_NULL);
				return null;
			}
			
			// The -1 limit keeps trailing empty entries: "a.jpg#b.jpg#" gives three paths, and the
			// empty third one fails the exists check and is skipped with a toast.
			String paths[] = args[0].split("#",-1);
			totalFileCount = paths.length;

			WiseLog.w(TAG, "전송할 파일 개수 / 경로 : " + totalFileCount + " / " + args[0]);
			
			uploadHandler.sendEmptyMessage(DIALOG_INIT);
			
			int sendCount = 0;
			// Stops early once the task is cancelled, either by the back key or by a failed chunk.
			for(int i=0; i< totalFileCount && !isCancelled(); i++) {
				String progressCount = "";
				String progressOfNow = "";

				File file = new File(paths[i]);
				if (!file.exists()) {
					Message msg = uploadHandler.obtainMessage(TOAST_CALL, "전송할 파일이 없습니다. 다시 실행해 주세요.");
					uploadHandler.sendMessage(msg);
					WiseLog.i(TAG, "Not found file...");
					continue;
				} else {
					// When videoThumbnail is set, every file is announced under that name. A
					// missing file is skipped above.
					if(WMPCommon.isNotEmpty(videoThumbnail)) {
						photoImgName = videoThumbnail;
					} else {
						photoImgName = file.getName();
					}
					
					WiseLog.d(TAG, "File index : " + i + " // Send File Path : " + photoImgName);
				}
				String appStateCode = "";
				// Any other appState leaves the code empty, and makeSendPacket receives it as it
				// is.
				if(appState.equals("STANDALONE")) {
					appStateCode = "C";
				} else if(appState.equals("IVR")) {
					appStateCode = "B";
				} else if(appState.equals("AGENT")) {
					appStateCode = "D";
				}
				
				packetStr = WMCommonUtil.makeSendPacket(phoneNumber, appStateCode);
				
				// Start packet: the header, the `S` marker and the file name to announce.
				fileName = String.format("%s`S`%s", packetStr, photoImgName);
				
				// A failed start packet is only logged; the file body is still sent.
				try {
					wvSocket.TCP_Send(mContext.getApplicationContext(), fileName);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				WMConst.isDownload = true;
	
				/* 소켓에 파일 전송시작 보냈음을 알림*/
				WiseLog.i(TAG, "file send Start >>>>> ");

				BufferedInputStream sin = null;
				
				try {
					totalFileSize = file.length();
					sin = new BufferedInputStream(new FileInputStream(file));
					
					// Each read takes up to 994 bytes. A 2500-byte file goes out as chunks of 994,
					// 994 and 512, reporting 39, 79 and 100 percent.
					byte[] head = new byte[994];
					int sendLength = 0;
					int readSize;
					
					// An empty file ends the loop at once, so totalFileSize is never used as a
					// zero divisor.
					while((readSize = sin.read(head)) > 0) {
						
						if (isCancelled()) {
							WiseLog.d(TAG, "## Upload Thread Cancel ##");
							// Resetting i to 0 makes the end packet below carry 1 as the file
							// index; the loop header then exits because the task is cancelled.
							i = 0;
							break;
						}

						// Each chunk goes out under the header plus the `I` marker, built by
						// WMCommonUtil.dataLength from head and readSize.
						byte[] sendHead = WMCommonUtil.dataLength(
								packetStr + "`I`",
								head, 
								readSize,
								(byte) 1);

						// A failed send cancels the task and closes the dialog from this
						// background thread, then leaves the read loop; the end packet below is
						// still sent.
						if (!wvSocket.TCP_Send_File(sendHead, sendHead.length)) {
							cancel(true);
							multiDialog.cancel();
							
							Message msg = uploadHandler.obtainMessage(TOAST_CALL, "파일 전송에 실패하였습니다. 다시 시도해주세요.");
							uploadHandler.sendMessage(msg);
							
							break;
						}
						
						sendLength += readSize;
						sendCount++;
						
						// 100L makes the product a long, so files over about 21 MB do not overflow
						// int before the division.
						progressCount = String.valueOf((int)( sendLength * 100L / totalFileSize));
						progressOfNow = String.valueOf(i + 1);
						
						WiseLog.e(TAG, "보낸 파일 사이즈 : " + sendLength);
						WiseLog.e(TAG, "프로그레스바 정보 : " + progressCount + " // " + progressOfNow);
						
						publishProgress(new String[] {progressCount});
						
						WiseLog.i(TAG, "file sending...(" + sendCount + ") " + sendHead.length + " total_length:" + totalFileSize);
					}
					
					sendCount = 0;
					
					/* 전송의 끝을 알림*/
					String endStr = String.format("%s`E`%d`%d", packetStr, totalFileCount, i+1);
					wvSocket.TCP_Send(mContext.getApplicationContext(), endStr);
					
					WiseLog.i(TAG, "file send End");
					
				} catch (FileNotFoundException e) {
					// Any read or send error returns null at once, which ends the whole upload
					// rather than just this file; the finally block still clears the flag and
					// closes the stream.
					e.printStackTrace();
					return null;
				} catch (IOException e2) {
					e2.printStackTrace();
					return null;
				}
				catch (InterruptedException e2) {
					e2.printStackTrace();
					return null;
				} catch (Exception e)
				{
					e.printStackTrace();
					return null;
				}
				finally {
					// Cleared on every path, including the early returns above.
					WMConst.isDownload = false;
					
					if (sin != null) {
						try {
							sin.close();
						} catch (IOException e) {
						}
					}
				}
				
				// Two values mark the end of one file, and onProgressUpdate then advances the file
				// counter. For an empty file progressCount is still empty, so the UI skips it.
				publishProgress(new String[] {progressCount, progressOfNow});
				
			}	//for
			
			return "";
		}
		
		//받아온 결과의 값을 가지고 추가 작업을 수행한다.
		protected void onPostExecute(String result) {

			// Runs only when the task was not cancelled; a cancelled task goes to onCancelled
			// instead.
			if (multiDialog != null) {
				multiDialog.dismiss();
			}
			
			// result is "" after a normal run and null after a socket or upload failure. The listener must
			// be set.
			listener.onResult(result);
			// Cleared here or in onCancelled, whichever ends the task, to undo the true set in
			// onPreExecute.
			WiseMobileSocket.isSendPacket = false;
		};
		
		//작업을 수행하기전 초기화된 데이터를 준비를 위한 메소드
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the thread that called execute, so the dialog and its views exist before the
			// background work posts DIALOG_INIT.
			showDialog();
			wvSocket = new WiseMobileSocket();
			WiseMobileSocket.isSendPacket = true;
			
		}
		
		//작업에 대한 현재 상태가 어떻게되는지 알기 위함.
		@Override
		protected void onProgressUpdate(String... values) {
			
			// An empty first value leaves both bars as they are.
			if(WMPCommon.isNotEmpty(values[0])) {
				int progress = Integer.parseInt(values[0]);
				
				// 값이 2개면 파일 하나의 전송이 끝난 것이므로 전송 파일 수를 갱신
				if (values.length > 1) {
					String nowCount = values[1];
					WiseLog.e(TAG, "현재 업로드중인 파일 수" + nowCount);
					fileCountProgress.setProgress(Integer.parseInt(nowCount));
					nowCountTextView.setText(nowCount);
					
					fileSendProgress.setProgress(0);
				}
				
				fileSendProgress.setProgress(progress);
				fileProgressText.setText(String.valueOf(progress));
			}
			
			// After cancellation both bars drop to zero.
			if (isCancelled()) {
				fileSendProgress.setProgress(0);
				fileCountProgress.setProgress(0);

			}
			
		};
		
		//작업이 취소되었을때를 위한 메소드
		@Override
		protected void onCancelled() {
			WiseLog.d(TAG, "## onCancelled()");
			
			// Abort marker: the header and `E` with no counts, sent with the task's context as
			// given rather than its application context.
			String fileName = String.format("%s`E", packetStr);
			
			try {
				wvSocket.TCP_Send(mContext, fileName);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			/* 소켓에 파일 전송끝  보냈음을 알림*/
			WiseLog.i(TAG, "file send End");
			
			// Called instead of onResult, since onPostExecute does not run for a cancelled task.
			listener.onCancel();
			WiseMobileSocket.isSendPacket = false;
			super.onCancelled();
		}
	} 	//AsyncTask

}
