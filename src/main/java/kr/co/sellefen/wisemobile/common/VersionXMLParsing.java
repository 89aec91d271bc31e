/*
 * Reads a version XML file into a VersionXMLModel. xmlPullParsingResponseBody opens the file and
 * builds a namespace-aware UTF-8 pull parser. It passes that parser and this instance's own model
 * to versionReceiveParsing, which fills the model. getXmlModel returns that same instance, so it
 * reflects a parse only after the file method has run.
 */
package kr.co.sellefen.wisemobile.common;

import java.io.FileInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class VersionXMLParsing {
	public VersionXMLModel xmlModel = new VersionXMLModel();

	public VersionXMLModel getXmlModel() {
		return xmlModel;
	}

	/**
	 * Walks each parser event once. A template or resource start tag sets a section flag, and the
	 * matching end tag clears it. Every file tag met while a flag is set is recorded, and if both
	 * flags are set the template branch wins.
	 */
	public void versionReceiveParsing(XmlPullParser parser, VersionXMLModel xmlModel) {
		String fileName = null;
		String version = null;
		String delete = null;

		boolean is_template = false;
		boolean is_resource = false;

		try {
            int parserEvent = parser.getEventType();

			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {

					case XmlPullParser.START_TAG:
                        String tag = parser.getName();
						if (tag.equals("template")) {
							is_template  = true;
							// The parser is advanced here and the loop continued so that the
							// next() at the bottom is skipped; falling through would jump over the
							// section's first child event.
							parserEvent = parser.next();
							continue;
						} else if (tag.equals("resource")) {
							is_resource = true;
							parserEvent = parser.next();
							continue;
						} else {
							if (is_template) {
								if (tag.equals("file")) {
									delete    = parser.getAttributeValue(null, "delete");
									fileName  = parser.getAttributeValue(null, "name");
									version   = parser.getAttributeValue(null, "version");
									// A file with no delete attribute, or with delete "0", joins
									// the file list, but every file lands in the version map; for
									// example name a.js, version 3, delete 1 maps a.js to 3
									// without listing it.
									if( WMCommonUtil.isEmpty(delete) || delete.equals("0") ){
										xmlModel.addTemplateFile(fileName);
									}
									xmlModel.putTemplateMap(fileName, version);
								}
							} else if (is_resource) {
								if (tag.equals("file")) {
									delete    = parser.getAttributeValue(null, "delete");
									fileName  = parser.getAttributeValue(null, "name");
									version   = parser.getAttributeValue(null, "version");
									if( WMCommonUtil.isEmpty(delete) || delete.equals("0") ){
										xmlModel.addResourceFile(fileName);
									}
									xmlModel.putResourceMap(fileName, version);
								}
							}

						}
						break;
					case XmlPullParser.END_TAG:
						String endTag = parser.getName();
						if (endTag.equals("template")) {
							is_template = false;
						} else if (endTag.equals("resource")) {
							is_resource = false;
						}
						break;
					default:
						break;
				}
				parserEvent = parser.next();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void xmlPullParsingResponseBody(String filePath) throws Exception {
		FileInputStream inputStream = new FileInputStream(filePath);
		try {
			XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			XmlPullParser parser = parserFactory.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			versionReceiveParsing(parser, xmlModel);
		} finally {
			inputStream.close();
		}
	}
}
