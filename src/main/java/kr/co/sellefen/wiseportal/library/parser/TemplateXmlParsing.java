package kr.co.sellefen.wiseportal.library.parser;

import android.content.Context;

import java.io.FileInputStream;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads a template XML file into a TemplateXMLModel (WMCommonUtil.templateReceiveParsing).
 */
public class TemplateXmlParsing {

	private final Context mContext;
	private TemplateXMLModel xmlModel;

	public TemplateXmlParsing(Context context) {
		mContext = context;
	}

	public TemplateXMLModel getXmlModel() {
		return xmlModel;
	}

	public void xmlPullParsingResponseBody(String path) throws Exception {
		FileInputStream in = new FileInputStream(path);
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(in, "UTF-8");
			TemplateXMLModel model = new TemplateXMLModel();
			WMCommonUtil.templateReceiveParsing(parser, model);
			xmlModel = model;
		} finally {
			in.close();
		}
	}
}
