package kr.co.sellefen.wiseportal.library.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.net.Socket;
import java.util.ArrayList;

import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

/**
 * The bridge from the library to its engine (implemented by wisemobile.common.WMExecuteObject).
 */
public interface WMInterface {
	void CallReceiver(Context context, Intent intent);
	void GCMReceiver(Context context, Intent intent);
	void clearOverlayHere();
	void displayTemplate14(Context context, LinearLayout dynamicView, String views, View.OnClickListener dynamicListener,
			boolean keepObjectFlag, boolean autoRefreshFlag, ArrayList<String> mDynamicValues, DataXMLModel mDataModel);
	void onStopTemplate14();
	void onDestroyTemplate14();
	void template14Init(Activity mContext, OnFlagListener listener, TemplateXMLModel mTemplateModel, boolean isShell);
	void displayTemplate24(Context context, LinearLayout dynamicView, String views, View.OnClickListener dynamicListener,
			boolean keepObjectFlag, ArrayList<String> mDynamicValues, DataXMLModel mDataModel24);
	void template24Init(Activity mContext, TemplateXMLModel mTemplateModel, boolean isShell, String id, String pw, String url, Socket pushSocket);
	void onStopTemplate24();
	void setDataList24(ArrayList<String> mDataList);
	void setDataModel24(DataXMLModel mModel);
	String findAddressTemplate14();
	String findAddressTemplate24();
	void setDataXmlFlg24(boolean isDataXml);
	void displayTemplate25(Context mContext, LinearLayout mTempateLayout, String url, String id,
			View.OnClickListener clickListener, TemplateXMLModel mTempModel);
	void template25Init(OnApplyDataListener listener);
	void onActivityResult25(int requestCode, int resultCode, Intent data, Uri mCapturedImage);
	ImageView displayTemplate27(Context mContext, LinearLayout mTemplateLayout, String serviceDomain,
			View.OnClickListener clickListener, TemplateXMLModel mTempModel, DataXMLModel dataModel, boolean isDynamc);
	void template27Init(OnApplyDataListener listener);
	void setSendDataValue();
	WebView displayTemplate28(Context mContext, LinearLayout mTemplateLayout, String serviceDomain, TemplateXMLModel mTempModel,
			DataXMLModel dataModel, View.OnClickListener clickListener, View.OnTouchListener touchListener, boolean isDynamc);
	void tempalte28Init(OnApplyDataListener listener, OnFlagListener flagListener);
	void onActivityResult28(int requestCode, int resultCode, Intent data);
	void receiveForServiceMessage();
	boolean onKeyDown(int keyCode, KeyEvent event);
	AsyncTask<String, String, String> startUploadFileTask(Context context, Socket socket, OnUploadListener resultListener,
			String getImgName, String videoThumbnail, String appState, String phoneNumber, String args);
	void startDownLoadFileTask(Context context, OnDownLoadListener resultListener, String saveDirName, String saveDir,
			String file_type, String file, ArrayList<String> mDownloadList);
}
