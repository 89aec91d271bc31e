/*
 * Keeps app_version.xml in the wisemobile storage directory up to date with one version entry per
 * site code. versionXMLCreator first loads the existing file into xmlModel through
 * xmlPullParsingResponseBody, then rewrites the whole file from that model plus the given site and
 * version. xmlModel is a public field, so entries parsed by earlier calls on the same instance
 * stay in it.
 */
package kr.co.sellefen.wiseportal.library.parser;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.common.WMConst;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ResourceVersionXMLParsing {

	private static final String TAG = "wisemobile [ VersionXMLParsing ] class";

	public ResourceVersionXMLModel xmlModel = new ResourceVersionXMLModel();

	private WiseSingleton wiseInstance;

	public ResourceVersionXMLModel getXmlModel() {
		return xmlModel;
	}

	public ResourceVersionXMLParsing(Context context) {
		wiseInstance = WiseSingleton.getInstance(context);
	}
	
	public void versionXMLCreator(String site, String version) throws Exception {
		WiseLog.i(TAG, "input siteCode = " + site + " || version = " + version);
		
		String downDir = "/wisemobile";
		
		File downdir = new File(String.format("%s%s/",WMConst.STORAGE_PAHT,downDir));

		// A missing file is created empty so the parse below has a file to open.
		File file = new File(downdir, "app_version.xml");

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		String versionFile = file.getAbsolutePath();
		xmlPullParsingResponseBody(versionFile);
		WiseLog.e(TAG, "SiteList = " + xmlModel.getSiteList());

		String value = "version";
		String attrValue = "value";
		String attrVersion = "version";
		String attrLibraryCheck = "library";
		
		try {

			// Opening the output stream truncates the file, which is why the read above has to
			// come first; doing it the other way round would lose every other site's entry.
			FileOutputStream fos = new FileOutputStream(file);

			XmlSerializer serializer = Xml.newSerializer();

			serializer.setOutput(fos, "UTF-8");
			serializer.startDocument(null, true);

			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			serializer.startTag(null, value);

			String siteCode;
			
			
			boolean SiteCh = false;
			
			for (Iterator<String> iterator = xmlModel.getSiteList().iterator(); iterator.hasNext();) {
				siteCode = iterator.next();

				if (siteCode.equals(site)) {
					SiteCh = true;					
					// An input of 0.0#0.0#0.0 replaces the stored version only when the stored one
					// is also 0.0#0.0#0.0. Example: with stored 1.2#3.0#0.5, input 0.0#0.0#0.0
					// takes the else branch and keeps 1.2#3.0#0.5, while input 2.0#1.0#0.0 is
					// written as given. Either way this site's library attribute is written as 0.
					if ((!version.equals("0.0#0.0#0.0") && !xmlModel.getVersionMap(siteCode).equals("0.0#0.0#0.0")) || xmlModel.getVersionMap(siteCode).equals("0.0#0.0#0.0")) {
						serializer.startTag(null, "site");
						serializer.attribute(null, attrValue, site);
						serializer.attribute(null, attrVersion, version);
						serializer.attribute(null, attrLibraryCheck,"0");
					} else {
						serializer.startTag(null, "site");
						serializer.attribute(null, attrValue, site);
						serializer.attribute(null, attrVersion, xmlModel.getVersionMap(siteCode));
						serializer.attribute(null, attrLibraryCheck,"0");
					}

					serializer.endTag(null, "site");
				} else {
					
					String libCheck;
					libCheck = xmlModel.getLibraryCheck(siteCode);
					
					serializer.startTag(null, "site");
					serializer.attribute(null, attrValue, siteCode);
					serializer.attribute(null, attrVersion, xmlModel.getVersionMap(siteCode));
					// Other sites keep their stored library value, and the attribute is left out
					// when that value is empty.
					if (WMPCommon.isNotEmpty(libCheck)) {
						serializer.attribute(null, attrLibraryCheck,libCheck);
					}
					serializer.endTag(null, "site");
				}
			}

			// A site not already in the file is appended with the given version and no library
			// attribute.
			if (SiteCh == false) {
				serializer.startTag(null, "site");
				serializer.attribute(null, attrValue, site);
				serializer.attribute(null, attrVersion, version);
				serializer.endTag(null, "site");
			}

			serializer.endTag(null, value);

			serializer.endDocument();

			serializer.flush();

			fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	public void xmlPullParsingResponseBody(String pathString) throws Exception {
		WiseLog.i(TAG, "Version XML PATH : " + pathString);

		FileInputStream fdis = new FileInputStream(pathString);

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			factory.setNamespaceAware(true);

			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(fdis, "UTF-8");

			WMCommonUtil.resourceVersionReceiveParsing(xpp,xmlModel);
		} finally {
			fdis.close();
		}

	}
}
