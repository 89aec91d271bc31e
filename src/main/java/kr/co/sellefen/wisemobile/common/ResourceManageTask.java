/*
 * Reconciles the files on disk in a site folder against the shared root version.xml. It deletes
 * local files the XML does not list, then moves that XML into the site folder. In the background,
 * fileCount collects file names from the folder root (templates) and from resource folders
 * (resources). The root version.xml is then parsed, every name it lists is struck from the local
 * lists, and whatever remains is deleted. onPostExecute moves version.xml into the folder returned
 * by doInBackground.
 */
package kr.co.sellefen.wisemobile.common;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

import kr.co.sellefen.wiseportal.library.common.WMConst;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;

public class ResourceManageTask extends AsyncTask<String, String, String> {

	private static final String TAG = ResourceManageTask.class.getSimpleName();

    /**
     * Local file names gathered by fileCount; after reconciliation they hold only names to delete.
     */
    private ArrayList<String> mResourceList = new ArrayList<String>();
    private ArrayList<String> mTemplateList = new ArrayList<String>();
    private ArrayList<String> mServerResourceList = new ArrayList<String>();
    private ArrayList<String> mServerTemplateList = new ArrayList<String>();

	private boolean isResource = false;
	private VersionXMLModel mXmlModel;
    /**
     * Entry count from fileCount, used only for logging.
     */
    private int mCount = 0;
    String filePathVersionXmlParsing = "";

    /**
     * ArrayList.remove(Object) drops only the first equal name, so a local name that appears twice
     * needs two matching server entries.
     */
    private void compareFile(String key, boolean isRes) {
        if (isRes) {
        	mResourceList.remove(key);
        } else {
        	mTemplateList.remove(key);
        }
    }
	/**
	 * Returns true only when a model was produced. If parsing throws, the root version.xml is
	 * deleted so it is not moved into the site folder afterwards.
	 */
	private boolean versionXmlParsing() {

        try {
            VersionXMLParsing pullParsing = new VersionXMLParsing();
            filePathVersionXmlParsing = String.format("%s%s/%s",
                    WMConst.STORAGE_PAHT, "/wisemobile", "version.xml");
            pullParsing.xmlPullParsingResponseBody(filePathVersionXmlParsing);
            mXmlModel = pullParsing.getXmlModel();
            if (mXmlModel != null) {
                return true;
            } else {
                WiseLog.e(TAG, "======== version xml Model null ======");
            }
        } catch (Exception e) {
            WiseLog.e(TAG, "Version xml 파싱 에러 - " + e.getMessage());
            WiseLog.e(TAG, "Version xml 파싱 에러 - " + new File(filePathVersionXmlParsing).exists());
            if (new File(filePathVersionXmlParsing).exists()) {
                new File(filePathVersionXmlParsing).delete();
            }
            e.printStackTrace();
        }
		return false;
	}

	@Override
    protected String doInBackground(String... f_url) {

        if (WMPCommon.isEmpty(f_url[0])) {
            return null;
        }

        String rootPath = f_url[0];
        // Must run before parsing, because the compare loops remove server names from the lists it
        // fills.
        fileCount(rootPath, rootPath);

        WiseLog.d(TAG, "resouce cnt = " + mCount);

        boolean result = versionXmlParsing();

        //실제 삭제할 resource, template 리스트가 나옴.
        if (result) {
            mServerResourceList.addAll(mXmlModel.getResourceFile());
            mServerTemplateList.addAll(mXmlModel.getTemplateFile());

            int serverResCnt = mServerResourceList.size();
            int serverTempCnt = mServerTemplateList.size();

            WiseLog.d(TAG, "serverResCnt = " + serverResCnt + " || serverTempCnt = " + serverTempCnt);

            // Striking each server-listed name leaves only local files the XML does not mention.
            for (int i = 0; i < serverResCnt; i++) {
                compareFile(mServerResourceList.get(i), true);
            }
            for(int i=0;i<serverTempCnt;i++){
				compareFile(mServerTemplateList.get(i),false);
			}

			int resDeleteCnt = mResourceList.size();
			int tempDeleteCnt = mTemplateList.size();
			WiseLog.d(TAG,"resDeleteCnt = "+resDeleteCnt+" || tempDeleteCnt = "+tempDeleteCnt);
			for (int i = 0; i < resDeleteCnt; i++) {
				// Resource files are rebuilt as root/resource/name, so a name that was found in a
				// nested resource folder resolves to a different path.
				String temp = String.format("%s/%s/%s", rootPath, "resource",mResourceList.get(i));
				WiseLog.d(TAG,"---- del resource = "+temp);
				File file = new File(temp);
				file.delete();
			}
			for(int i=0;i<tempDeleteCnt;i++){
				String temp = String.format("%s/%s", rootPath,mTemplateList.get(i));
				WiseLog.d(TAG,"---- del template = "+temp);
				File file = new File(temp);
				file.delete();
			}

		}

		// Returned even when parsing failed, so onPostExecute still runs its move step with this
		// folder.
		return f_url[0];
    }


	public void executor(String path_user_template) {
		// Uses the shared thread pool instead of the default serial executor.
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path_user_template);
	}

    /**
     * Recurses only into subfolders named "resource" and skips other subfolders. Files whose
     * parent equals rootPath count as templates, and any deeper file counts as a resource.
     */
    public void fileCount(String path, String rootPath) {

        if (path == null || path.isEmpty()) {
            return;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            File temp[] = new File(path).listFiles();
            // Every entry is counted, including folders; a "resource" folder takes its count back
            // before its contents are added.
            mCount += temp.length;
            for (File tempFile : temp) {
                if (tempFile.isDirectory()) {
                    if (tempFile.getName().equals("resource")) {
                        mCount--;
                        isResource = true;
                        fileCount(tempFile.getAbsolutePath(), rootPath);
                    }
                } else {
                    if (tempFile.isFile()) {
                        if (tempFile.getParent().equals(rootPath)) {
                        	isResource = false;
                        	mTemplateList.add(tempFile.getName());
                        } else {
                        	isResource = true;
                        	mResourceList.add(tempFile.getName());
                        }
                    }
                }
            }
            return;
        }

        // A path that is not a folder counts as one entry.
        mCount = 1;
    }

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			File file = new File(String.format("%s%s/%s", WMConst.STORAGE_PAHT,
					"/wisemobile", "version.xml"));
			// Target keeps the name version.xml inside the returned folder; renameTo moves it only
			// when the root file still exists.
			File newFile = new File(result, file.getName());
			WiseLog.d(TAG,"======= file name = "+newFile.getPath()+" // "+newFile.exists());
			if (file.exists()) {
				WiseLog.d(TAG,"=== Move version xml = "+file.renameTo(newFile)+" // "+newFile.getName());
			}
		}
	}


}//asynctask
