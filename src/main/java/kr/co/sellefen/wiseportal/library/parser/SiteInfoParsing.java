/*
 * Reads a site information XML file into one SiteInfoXMLModel per site_code element, plus a logic
 * version. xmlPullParsingResponseBody opens the file and hands a namespace-aware pull parser to
 * ReceiveParsing, which fills parsedDataList; getSiteList and getLogicVersion then return the
 * results. The list is a field, so parsing twice on one instance adds to the earlier results.
 */
package kr.co.sellefen.wiseportal.library.parser;

import java.io.FileInputStream;
import java.util.ArrayList;

import kr.co.sellefen.wiseportal.library.common.WiseLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SiteInfoParsing {

	private static final String TAG = "SiteInfoParsing";
	
	private SiteInfoXMLModel xmlModel = new SiteInfoXMLModel();
	private ArrayList<SiteInfoXMLModel> parsedDataList = new ArrayList<SiteInfoXMLModel>();
	
	private String mLogicVersion;
	
	void ReceiveParsing(XmlPullParser xpp){
		
		try{
			
			int event_type = xpp.getEventType();
			
			String tempName = "";
			boolean isItem = false;
			
			// Drops the initial model so a new one is created only at a site_code start tag; field
			// tags seen outside a site_code element are then skipped through isItem.
			xmlModel = null;
			
			while (event_type != XmlPullParser.END_DOCUMENT){
				
				switch (event_type) {
				case XmlPullParser.START_DOCUMENT:
					break;
					
				case XmlPullParser.START_TAG:
					String element_name = xpp.getName();
					
					if(element_name.equals("logic_version")) {
						// Here and below, each value is taken from the tag's first attribute by
						// position, whatever that attribute is named.
						mLogicVersion = xpp.getAttributeValue(0);
					}
					
					if (element_name.equals("site_code")) {
						if (xmlModel == null) {
							xmlModel = new SiteInfoXMLModel();
						}
						isItem = true;
					}
					
					if (isItem) {
						if(element_name.equals("site_code")) {
							xmlModel.setSiteCode(xpp.getAttributeValue(0));
						} else if(element_name.equals("site_title")) {
							xmlModel.setSiteTitle(xpp.getAttributeValue(0));
						} else if(element_name.equals("site_name")) {
							xmlModel.setSiteName(xpp.getAttributeValue(0));
						} else if(element_name.equals("site_ip")) {
							xmlModel.setSiteIp(xpp.getAttributeValue(0));
						} else if(element_name.equals("site_port")) {
							xmlModel.setSitePort(xpp.getAttributeValue(0));
						} else if(element_name.equals("site_update_port")) {
							xmlModel.setSiteUpdatePort(xpp.getAttributeValue(0));
						} else if(element_name.equals("site_number")) {
							xmlModel.setSiteNumber(xpp.getAttributeValue(0));
						} else if(element_name.equals("site_address_state")) {
							xmlModel.setSiteAddressState(xpp.getAttributeValue(0));
						} else if(element_name.equals("site_test_mode")) {
							xmlModel.setSiteTestMode(xpp.getAttributeValue(0));
						}  else if(element_name.equals("site_ssl_port")) {
							xmlModel.setSiteSSLPort(xpp.getAttributeValue(0));
						} 
					}
					
					break;

				case XmlPullParser.TEXT:
					break;

				// Only the end of site_code closes an item, so the site fields must be nested
				// inside site_code for that model to receive them.
				case XmlPullParser.END_TAG:
					tempName = xpp.getName();
					if (tempName.equals("site_code")) {
						if (xmlModel != null) {
							parsedDataList.add(xmlModel);
							xmlModel = null;
						}
						isItem = false;
					}
					break;
				}
				
				event_type = xpp.next();
			}
			
		} catch(Exception er){
			WiseLog.e(TAG, "Parser Exception : " + er.toString());
		}
	}
	
	public String getLogicVersion() {
		return mLogicVersion;
	}
	
	public ArrayList<SiteInfoXMLModel> getSiteList() {
		
		return parsedDataList;
	}
	

	
	public void xmlPullParsingResponseBody(String filePath) throws Exception {
		
		WiseLog.i(TAG, "SiteInfo XML PATH : " + filePath);

		FileInputStream site_xmlFile = new FileInputStream(filePath);
		try {

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		
		factory.setNamespaceAware(true);
		
		XmlPullParser xpp = factory.newPullParser();
		
		xpp.setInput(site_xmlFile, "UTF-8");
		
		ReceiveParsing(xpp);
		} finally {
			site_xmlFile.close();
		}
	}
}
