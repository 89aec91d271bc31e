package kr.co.sellefen.wiseportal.library.parser;

import android.content.Context;

import java.io.FileInputStream;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads a data XML file into a DataXMLModel (WMCommonUtil.dataReceiveParsing).
 */
public class DataXmlParsing {

	private final Context mContext;
	private DataXMLModel xmlModel;

	public DataXmlParsing(Context context) {
		mContext = context;
	}

	public DataXMLModel getXmlModel() {
		return xmlModel;
	}

	public void xmlPullParsingResponseBody(Context context, String path) throws Exception {
		FileInputStream in = new FileInputStream(path);
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(in, "UTF-8");
			DataXMLModel model = new DataXMLModel();
			WMCommonUtil.dataReceiveParsing(parser, model);
			xmlModel = model;
		} finally {
			in.close();
		}
	}
}
