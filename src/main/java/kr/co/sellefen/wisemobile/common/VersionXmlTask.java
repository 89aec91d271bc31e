/*
 * Parses a downloaded version XML file off the main thread and hands the result to a listener.
 * executor starts the task on the shared thread pool with the file path, doInBackground parses the
 * file into mXmlModel, and onPostExecute passes that model to the listener on the main thread.
 */
package kr.co.sellefen.wisemobile.common;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

import kr.co.sellefen.wiseportal.library.common.WMConst;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;

public class VersionXmlTask extends AsyncTask<String, String, String> {

	private static final String TAG = "ResourceManageTask";

	private OnCompleteListener listener;

	private VersionXMLModel mXmlModel;
	private String Version;
	private String siteCode;

	public VersionXmlTask(OnCompleteListener onCompleteListener , String ver , String siteCode){
		listener = onCompleteListener;
		this.Version = ver;
		this.siteCode = siteCode;
	}

	/**
	 * Version xml 파싱
	 *
	 * @param filePath
	 */
	private boolean versionXmlParsing(String filePath) {
		try {
			VersionXMLParsing parsing = new VersionXMLParsing();
			parsing.xmlPullParsingResponseBody(filePath);
			// mXmlModel is assigned only after the parse returns without throwing, so after a
			// failure it stays null and onPostExecute does not call the listener.
			mXmlModel = parsing.getXmlModel();
			WiseLog.e(TAG ,"filePath " +filePath);
			if (mXmlModel != null) {
				return true;
			} else  {
				Log.e(TAG,"======== version xml Model null ====== filePath "+filePath );
				return false;
			}
		} catch (Exception e) {
			Log.e(TAG, "Version xml 파싱 에러 - " + e.getMessage());
			WiseLog.e(TAG, "Version xml 파싱 에러 - " + (new File(filePath).exists()));
			// On a parse failure with version "old", the whole site folder (STORAGE_PAHT +
			// "/wisemobile/" + siteCode) is removed; any other version deletes only the XML file.
			if(Version.equals("old")){
				String siteCodePath = String.format("%s%s/%s", WMConst.STORAGE_PAHT, "/wisemobile", siteCode);
				WiseLog.e(TAG ,"siteCodePath " +siteCodePath);
				File file = new File(siteCodePath);
				if (file.exists()) {
					WiseLog.e(TAG ,"Version 이미지 삭제 DeleteRecursive ");
					WMPCommon.DeleteRecursive(file);
				}
			}else{
				if ((new File(filePath).exists())) {
					(new File(filePath)).delete();
				}
			}
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected String doInBackground(String... params) {

		// An empty path ends the task without parsing, leaving mXmlModel null.
		if (WMCommonUtil.isEmpty(params[0])) {
			return null;
		}

		versionXmlParsing(params[0]);

		return null;
	}

	public void executor(String xmlPath) {
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, xmlPath);
	}

	@Override
	protected void onPostExecute(String params) {
		if (listener != null) {
			if (mXmlModel != null) {
				listener.onComplete(mXmlModel);
			}
		}
	}

}
