/*
 * Compares two parsed version XML models, one from the site folder's version.xml and one from the
 * shared wisemobile root version.xml, and deletes local resource and template files on that basis.
 * startCompare starts both parse tasks, and each one reports back through onComplete. The second
 * callback runs the comparison. The only files kept are those listed in both models with an equal
 * version string. Every other listed file is deleted, but only if its canonical path stays inside
 * the site folder. A ResourceManageTask is then started on the site folder.
 */
package kr.co.sellefen.wisemobile.common;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import kr.co.sellefen.wiseportal.library.common.WMConst;
import kr.co.sellefen.wiseportal.library.common.WiseLog;

public class ResourceCompare implements OnCompleteListener{

	private static final String TAG = ResourceCompare.class.getSimpleName();

	/**
	 * Assigned in order of arrival, so "first" is whichever parse finished first, not necessarily
	 * the old site XML.
	 */
	private VersionXMLModel mFirstVersionXml, mSecondVersionXml;
	/**
	 * Set to 2 by startCompare; each callback counts it down, so 1 marks the first result and 0
	 * the second.
	 */
	private int mCount = 0;
	private String mSiteDir;

	// 두 개의 version xml 파싱이 모두 끝났을 때 비교작업 시작.
	// mCount는 현재 수신한 값이 첫번째 값인지 두번째 값인지 비교하기 위한 변수.
	@Override
	public void onComplete(VersionXMLModel xmlModel) {

		mCount--;

		if(mCount==1){//첫번째로 완료된 결과

			mFirstVersionXml=xmlModel;

		}else{

			//무조건 두번째에들어온값은 mSecondVersionXml임
			mSecondVersionXml=xmlModel;

			// Base folders that every deletion below is checked against with isWithin.
			String resourceDir=String.format("%s%s/%s/%s",WMConst.STORAGE_PAHT,"/wisemobile",mSiteDir,"resource");
			String templateDir=String.format("%s%s/%s",WMConst.STORAGE_PAHT,"/wisemobile",mSiteDir);

			HashMap<String, String> firstMapResource=new HashMap<>();
			HashMap<String, String> secondMapResource=new HashMap<>();
			HashMap<String, String> deleteMapResource=new HashMap<>();

			firstMapResource.putAll(mFirstVersionXml.getResourceMap());
			secondMapResource.putAll(mSecondVersionXml.getResourceMap());
			// Starts as a full copy of the first map; keys shared with the second map are removed
			// below, leaving keys found only in the first model.
			deleteMapResource.putAll(mFirstVersionXml.getResourceMap());

			Set firstResourceKeys=firstMapResource.keySet();

			for (Iterator iterator = firstResourceKeys.iterator(); iterator.hasNext();) {
				String keyName= (String) iterator.next();
				if(secondMapResource.containsKey(keyName)){//두개의 map에 모두 키가 있을때

					// A shared key whose two version strings differ, for example "1.0" versus
					// "1.1", has its file deleted. An equal version keeps the file.
					if(!firstMapResource.get(keyName).equals(secondMapResource.get(keyName))){//키는 두개가 서로 동일한데 version명이 다를경우 삭제
						String removeFilePath=String.format("%s%s/%s/%s/%s",WMConst.STORAGE_PAHT,"/wisemobile",mSiteDir,"resource",keyName);
						WiseLog.v(TAG,"version different delete = "+removeFilePath);
						File removeFile=new File(removeFilePath);
						if(removeFile.exists() && isWithin(resourceDir, removeFile)){
							removeFile.delete();
						}
					}
					//firstResource와 secondResource 리스트에서 모두 겹치는 키는 정리가되었으므로 삭제.
					secondMapResource.remove(keyName);
					deleteMapResource.remove(keyName);

				}

			}//first 리소스파일 삭제로직완료.

			//정리하고남은 firstResource뷰버전에만 있는 파일 삭제.
			Set deleteResourceKeys=deleteMapResource.keySet();
			// Keys left here appear only in the first model, and each such file is deleted.
			for (Iterator iterator1 = deleteResourceKeys.iterator(); iterator1.hasNext();) {
				String removePath=String.format("%s%s/%s/%s/%s",WMConst.STORAGE_PAHT,"/wisemobile",mSiteDir,"resource",iterator1.next());
				WiseLog.v(TAG,"delete = "+removePath);
				File removeRes=new File(removePath);
				if(removeRes.exists() && isWithin(resourceDir, removeRes)){
					removeRes.delete();
				}
			}

			// Keys left here appear only in the second model; these files are deleted as well.
			Set newResourceKeys=secondMapResource.keySet();
			//정리하고남은 secondResource뷰버전에만 있는 파일 삭제.
			for (Iterator iterator2 = newResourceKeys.iterator(); iterator2.hasNext();) {

				String newResouce=String.format("%s%s/%s/%s/%s",WMConst.STORAGE_PAHT,"/wisemobile",mSiteDir,"resource",iterator2.next());
				WiseLog.v(TAG,"delete = "+newResouce);
				File newFile=new File(newResouce);
				if(newFile.exists() && isWithin(resourceDir, newFile)){
					newFile.delete();
				}

			}

			// Templates use the same three-map procedure, but their paths sit directly under the
			// site folder instead of under resource.
			HashMap<String, String> mapTemplate1=new HashMap<>();
			HashMap<String, String> mapTemplate2=new HashMap<>();
			HashMap<String, String> mapTemplate3=new HashMap<>();
			mapTemplate1.putAll(mFirstVersionXml.getTemplateMap());
			mapTemplate2.putAll(mSecondVersionXml.getTemplateMap());
			mapTemplate3.putAll(mFirstVersionXml.getTemplateMap());
			Set templateKeys1=mapTemplate1.keySet()	;
			for (Iterator iterator = templateKeys1.iterator(); iterator.hasNext();) {
				String keyName= (String) iterator.next();
				if(mapTemplate2.containsKey(keyName)){
					if(!mapTemplate1.get(keyName).equals(mapTemplate2.get(keyName))){//키는 두개가 서로 동일한데 version명이 다를경우 삭제
						String removeTemplate=String.format("%s%s/%s/%s",WMConst.STORAGE_PAHT,"/wisemobile",mSiteDir,keyName);
						WiseLog.v(TAG,"version different delete = "+removeTemplate);
						File removeUserTemplate=new File(removeTemplate);
						if(removeUserTemplate.exists() && isWithin(templateDir, removeUserTemplate)){
							removeUserTemplate.delete();
						}
					}

					//서로 겹치는 값 삭제
					mapTemplate2.remove(keyName);
					mapTemplate3.remove(keyName);
				}
			}
			//첫번째 버전에만 있는 템플릿 파일 삭제.
			Set deleteKeys1=mapTemplate3.keySet();
			for (Iterator iterator1 = deleteKeys1.iterator(); iterator1.hasNext();) {
				String removeETemplate=String.format("%s%s/%s/%s",WMConst.STORAGE_PAHT,"/wisemobile",mSiteDir,iterator1.next());
				WiseLog.v(TAG,"delete = "+removeETemplate);
				File removeBaseTemplate=new File(removeETemplate);
				if(removeBaseTemplate.exists() && isWithin(templateDir, removeBaseTemplate)){
					removeBaseTemplate.delete();
				}

			}
			Set newKeys1=mapTemplate2.keySet();
			//두번째 버전에만 있는 템플릿 파일 삭제.
			for (Iterator iterator2 = newKeys1.iterator(); iterator2.hasNext();) {

				String newTemplateName=String.format("%s%s/%s/%s",WMConst.STORAGE_PAHT,"/wisemobile",mSiteDir,iterator2.next());
				WiseLog.v(TAG,"delete = "+newTemplateName);
				File newUserTemplate=new File(newTemplateName);
				if(newUserTemplate.exists() && isWithin(templateDir, newUserTemplate)){
					newUserTemplate.delete();
				}

			}

            // Only logged; the root version.xml is later moved by
            // ResourceManageTask.onPostExecute.
            String newVersionXmlPath=String.format("%s%s/%s",WMConst.STORAGE_PAHT,"/wisemobile", "version.xml");
			WiseLog.e(TAG,"newVersionXml222 = "+newVersionXmlPath);

			String rootPath_UserTemplate=String.format("%s%s/%s",WMConst.STORAGE_PAHT,"/wisemobile", this.mSiteDir);

			// Runs on the thread pool to compare what is actually on disk against the root
			// version.xml.
			new ResourceManageTask().executor(rootPath_UserTemplate);

		}

	}


	/**
	 * Resolves both paths canonically, then requires the target to start with the base plus a
	 * separator. A key such as "../version.xml" under base /x/site/resource resolves to
	 * /x/site/version.xml and fails the check. The base folder itself also fails. An IOException
	 * yields false, so the file is kept.
	 */
	private static boolean isWithin(String baseDir, File file) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * An empty siteDir returns before any state changes or tasks start.
	 */
	public void startCompare(String siteDir) {

		if (WMCommonUtil.isEmpty(siteDir)) {
			return;
		}

		this.mSiteDir = siteDir;

		String oldVersionXml = String.format("%s%s/%s/%s", WMConst.STORAGE_PAHT, "/wisemobile", this.mSiteDir, "version.xml");
		String newVersionXml = String.format("%s%s/%s", WMConst.STORAGE_PAHT, "/wisemobile", "version.xml");

		WiseLog.e(TAG,"oldVersionXml = "+oldVersionXml);
		WiseLog.e(TAG,"newVersionXml = "+newVersionXml);

		/*기존 및 새 version XML을 각각 파싱*/
		new VersionXmlTask(this,"old",this.mSiteDir).execute(oldVersionXml);
		new VersionXmlTask(this,"new",this.mSiteDir).execute(newVersionXml);
		// Set after both tasks are started; onComplete relies on it being 2 when the first result
		// arrives.
		mCount=2;

	}

}
