package kr.co.sellefen.wisemobile.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import kr.co.sellefen.wiseportal.library.common.WMConst;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WMCommonUtil {
    private static final String TAG = WMCommonUtil.class.getSimpleName();

    /**
     * Walks the template XML once and copies each known element's first attribute into xmlModel,
     * whatever that attribute is named. Returns the service_type or service_code value, whichever
     * comes last in the document, or "" if neither appears. Any exception, including a non-numeric
     * *_count value, stops parsing and returns the value read so far.
     */
    public static String templateReceiveParsing(XmlPullParser xmlPullParser, TemplateXMLModel xmlModel) {
        String result = "";
        try {
            int eventType = xmlPullParser.getEventType();
            int itemIndex = 0;
            int inTemplate = 0;
            int buttonIndex = 0;
            int listviewIndex = 0;
            int textviewIndex = 0;
            int imageviewIndex = 0;
            int tableIndex = 0;
            int edittextIndex = 0;
            int radioIndex = 0;
            int checkboxIndex = 0;
            int comboboxIndex = 0;
            int infoviewIndex = 0;
            int inListview = 0;
            String s = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();

                        if (tag.equals("template")) {
                            // Skips the event after <template> so the whitespace before the first
                            // child is not handled as content.
                            xmlPullParser.next();
                            inTemplate = 1;
                        } else if (inTemplate != 0) {
                            if (tag.equals("template_id")) {
                                xmlModel.setTemplateId(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("service_type")) {
                                result = xmlPullParser.getAttributeValue(0);
                            } else if (tag.equals("service_code")) {
                                xmlModel.setServiceCode(xmlPullParser.getAttributeValue(0));
                                // Overwrites any earlier service_type value in result.
                                result = xmlPullParser.getAttributeValue(0);
                            } else if (tag.equals("tableinterval")) {
                                xmlModel.setTableLineHeight(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("title")) {
                                xmlModel.setTitle(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("addons")) {
                                xmlModel.setAddons(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("banner")) {
                                xmlModel.setBanner(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("title_color")) {
                                xmlModel.setTitleColor(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("title_size")) {
                                xmlModel.setTitleSize(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("title_background")) {
                                xmlModel.setTitleBackground(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("content_background")) {
                                xmlModel.setContentBackground(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("input_layout_background")) {
                                xmlModel.setInputLayoutBackground(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("top_background")) {
                                xmlModel.setTopBackground(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("back_img")) {
                                xmlModel.setBackImg(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("back_dtmf")) {
                                xmlModel.setBackDtmf(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("speaker_off_img")) {
                                xmlModel.setSpeakerOffImg(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("speaker_on_img")) {
                                xmlModel.setSpeakerOnImg(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("button_count")) {
                                xmlModel.setButtonCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("button")) {
                                // Skips exactly one event after the element tag (the whitespace
                                // text) and lands on the first child. The sub-parser is handed
                                // that event and tag name. Without that single event between them,
                                // the first child would be skipped.
                                xmlPullParser.next();
                                int nextEvent = xmlPullParser.next();
                                tag = xmlPullParser.getName();
                                buttonParsing(xmlPullParser, xmlModel, nextEvent, tag, buttonIndex);
                                buttonIndex++;
                            } else if (tag.equals("listview_count")) {
                                xmlModel.setListviewCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("listview")) {
                                xmlPullParser.next();
                                inListview = 1;
                            } else if (tag.equals("textview_count")) {
                                xmlModel.setTextViewCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("textview")) {
                                xmlPullParser.next();
                                int nextEvent = xmlPullParser.next();
                                tag = xmlPullParser.getName();
                                textViewParsing(xmlPullParser, xmlModel, nextEvent, tag, textviewIndex);
                                textviewIndex++;
                            } else if (tag.equals("imageview_count")) {
                                xmlModel.setImageViewCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("imageview")) {
                                xmlPullParser.next();
                                int nextEvent = xmlPullParser.next();
                                tag = xmlPullParser.getName();
                                imageViewParsing(xmlPullParser, xmlModel, nextEvent, tag, imageviewIndex);
                                imageviewIndex++;
                            } else if (tag.equals("table_count")) {
                                xmlModel.setTableCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("table")) {
                                xmlPullParser.next();
                                int nextEvent = xmlPullParser.next();
                                tag = xmlPullParser.getName();
                                tableParsing(xmlPullParser, xmlModel, nextEvent, tag, tableIndex);
                                tableIndex++;
                            } else if (tag.equals("edittext_count")) {
                                xmlModel.setEditTextCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("edittextinterval")) {
                                xmlModel.setEditTextInterval(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("edittext")) {
                                xmlPullParser.next();
                                int nextEvent = xmlPullParser.next();
                                tag = xmlPullParser.getName();
                                editTextParsing(xmlPullParser, xmlModel, nextEvent, tag, edittextIndex);
                                edittextIndex++;
                            } else if (tag.equals("radiobutton_count")) {
                                xmlModel.setRadioButtonCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("radiobutton")) {
                                xmlPullParser.next();
                                int nextEvent = xmlPullParser.next();
                                tag = xmlPullParser.getName();
                                radioParsing(xmlPullParser, xmlModel, nextEvent, tag, radioIndex);
                                radioIndex++;
                            } else if (tag.equals("checkbox_count")) {
                                xmlModel.setCheckBoxCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));

                            } else if (tag.equals("checkbox")) {
                                xmlPullParser.next();
                                int nextEvent = xmlPullParser.next();
                                tag = xmlPullParser.getName();
                                checkParsing(xmlPullParser, xmlModel, nextEvent, tag, checkboxIndex);
                                checkboxIndex++;
                            } else if (tag.equals("location_type")) {
                                xmlModel.setMapLocationType(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("location_filter")) {
                                xmlModel.setMapLocationFilter(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("pin_img1")) {
                                xmlModel.setMapMarkerMy(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("pin_img2")) {
                                xmlModel.setMapMarkerChain(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("disagree_move")) {
                                xmlModel.setMapDisagreeMove(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("location_terms")) {
                                xmlModel.setMapLocationTerms(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("location_dialog")) {
                                xmlModel.setMapLocationDialog(Boolean.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("video")) {
                                xmlModel.setVideoViewSrc(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("video_type")) {
                                xmlModel.setVideoType(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("webview")) {
                                // Expects web_url as the first child, one event after <webview>.
                                // Any other first child leaves the URL unset.
                                xmlPullParser.next();
                                xmlPullParser.next();
                                tag = xmlPullParser.getName();
                                if (tag.equals("web_url")) {
                                    xmlModel.setWebUrl(xmlPullParser.getAttributeValue(0));
                                }
                            } else if (tag.equals("combobox_count")) {
                                xmlModel.setSpinnerCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("combobox")) {
                                xmlPullParser.next();
                                int nextEvent = xmlPullParser.next();
                                tag = xmlPullParser.getName();
                                spinnerParsing(xmlPullParser, xmlModel, nextEvent, tag, comboboxIndex);
                                comboboxIndex++;
                            } else if (tag.equals("infoview_count")) {
                                xmlModel.setInfoviewCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("infoview")) {
                                xmlPullParser.next();
                                int nextEvent = xmlPullParser.next();
                                tag = xmlPullParser.getName();
                                infoviewParsing(xmlPullParser, xmlModel, nextEvent, tag, infoviewIndex);
                                infoviewIndex++;
                            }
                        }
                        // This runs on the same START_TAG as the chain above, using tag after any
                        // reassignment. Listview children match no tag in that chain, so they fall
                        // through to here.
                        if (inListview != 0) {
                            if (tag.equals("list_item")) {
                                xmlModel.setListItem(listviewIndex, xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("item_bg_off_img")) {
                                xmlModel.setListItemBgOffImg(listviewIndex, xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("item_bg_on_img")) {
                                xmlModel.setListItemBgOnImg(listviewIndex, xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("item_count")) {
                                xmlModel.setListItemCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("item")) {
                                xmlPullParser.next();
                                int nextEvent = xmlPullParser.next();
                                String itemTag = xmlPullParser.getName();
                                // itemIndex counts items within the current listview;
                                // listviewIndex selects which listview they belong to.
                                listItemParsing(xmlModel.getListviewCount(), listviewIndex, xmlPullParser, xmlModel, nextEvent, itemTag, itemIndex);
                                itemIndex++;
                            }
                        }
                        break;
                    // An index returns to 0 only when this loop sees that element's end tag. There
                    // is no reset for textview, combobox or infoview, so those indexes count
                    // across the whole document.
                    case XmlPullParser.END_TAG:
                        s = xmlPullParser.getName();
                        if (s.equals("template")) {
                            inTemplate = 0;
                        }
                        if (s.equals("button")) {
                            buttonIndex = 0;
                        }
                        if (s.equals("listview")) {
                            inListview = 0;
                            itemIndex = 0;
                            // A closed listview moves later list data to the next index and
                            // restarts item numbering.
                            listviewIndex++;
                        }
                        if (s.equals("imageview")) {
                            imageviewIndex = 0;
                        }
                        if (s.equals("edittext")) {
                            edittextIndex = 0;
                        }
                        if (s.equals("table")) {
                            tableIndex = 0;
                        }
                        if (s.equals("radiobutton")) {
                            radioIndex = 0;
                        }
                        if (s.equals("checkbox")) {
                            checkboxIndex = 0;
                        }
                        break;
                }
                try {
                    eventType = xmlPullParser.next();
                } catch (Exception ioe) {
                    break;
                }
            }
        } catch (Exception e) {
            // a parse error ends parsing with the value read so far
        }
        return result;
    }

    /**
     * Starts at the event the caller already advanced to and consumes up to and including
     * </textview>. The caller's next call to next() therefore moves past that end tag.
     */
    public static void textViewParsing(XmlPullParser xmlPullParser, TemplateXMLModel xmlModel, int eventType, String tagName, int index) throws XmlPullParserException, IOException {
        int parsing = 1;
        StringBuffer sb = new StringBuffer();
        while (parsing != 0) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    tagName = xmlPullParser.getName();
                    if (tagName.equals("text_background")) {
                        xmlModel.setTextViewBackground(index, xmlPullParser.getAttributeValue(0));
                    } else if (tagName.equals("text_color")) {
                        xmlModel.setTextViewColor(index, xmlPullParser.getAttributeValue(0));
                    } else if (tagName.equals("text_size")) {
                        xmlModel.setTextViewSize(index, xmlPullParser.getAttributeValue(0));
                    } else if (tagName.equals("text_content")) {
                        xmlModel.setTextViewContent(index, xmlPullParser.getAttributeValue(0));
                    } else if (tagName.equals("text_align")) {
                        xmlModel.setTextViewAlign(index, xmlPullParser.getAttributeValue(0));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    tagName = xmlPullParser.getName();
                    // Body text, when present, replaces the text_content attribute set at the
                    // start tag. sb is never cleared, so several text_content elements in one
                    // textview accumulate.
                    if (tagName.equals("text_content") && isNotEmpty(sb.toString())) {
                        xmlModel.setTextViewContent(index, sb.toString());
                    }
                    if (tagName.equals("textview")) {
                        parsing = 0;
                    }
                    break;
                case XmlPullParser.TEXT:
                    String letter = "";
                    // tagName holds the most recent start or end tag. Text that follows
                    // </text_content>, such as whitespace, is therefore also appended to sb.
                    if (tagName.equals("text_content")) {
                        letter = xmlPullParser.getText();
                        sb.append(letter);
                    }
                    break;
            }
            eventType = xmlPullParser.next();
        }
    }

    /**
     * Null or empty input gives "", otherwise the result of String.toLowerCase() in the default
     * locale.
     */
    public static String toLowerCase(String var) {
        String result = "";
        if (isEmpty(var)) {
            result = "";
        } else {
            result = var.toLowerCase();
        }
        return result;

    }
    /**
     * Null or empty input gives "", otherwise the result of String.toUpperCase() in the default
     * locale.
     */
    public static String toUpperCase(String var) {
        String result = "";
        if (isEmpty(var)) {
            result = "";
        } else {
            result = var.toUpperCase();
        }
        return result;

    }
    /**
     * 작업 폴더경로 획득
     *
     * @param sdir - 서브폴더
     */

     public static String workPath(String sdir) {
        // Example: workPath("img") gives STORAGE_PAHT + "/wisemobile/img/", always ending in '/'.
        // sdir is inserted as given.
        return String.format("%s%s/%s/", WMConst.STORAGE_PAHT, "/wisemobile", sdir);
    }
    
    /**
     * List adapter for template list rows. Each String in objects is one row: ';'-separated HTML
     * columns, or a single text whose format depends on the template's service code.
     */
    public static class Data05XMLAdapter extends ArrayAdapter<String> {
		
    	Context baseContext;
    	ArrayList<String> dataList;
    	String siteDir;
    	TemplateXMLModel mXmlModel;
    	ArrayList<String[]> mListResult;
		
		public Data05XMLAdapter(Context context, int textViewResourceId, String siteDir, ArrayList<String[]> listResult, ArrayList<String> objects, TemplateXMLModel xmlModel) {
			super(context, textViewResourceId, objects);
			
			this.dataList = objects;
			this.baseContext = context;
			this.mListResult = listResult;
			this.mXmlModel = xmlModel;
			this.siteDir = siteDir;
		}
		
		/**
		 * Builds a new row view on every call and never reuses convertView.
		 */
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			
			boolean isDefaultLayout = false;
			boolean isTextLayout = false;
			int contentView = 0;
			View v = null;
			// The layout for every row comes from listview 0's list_item. "item_default.xml"
			// selects the HTML column layout, and any other value selects the single-text layout.
			if( mXmlModel.getListItem(0).equals("item_default.xml") ) {
				isDefaultLayout = true;
				v = new ItemDefaultLayout(baseContext);
			} else {
				isTextLayout = true;
				v = new ItemTextLayout(baseContext);
			}

			LinearLayout linearView = (LinearLayout) v.findViewById(contentView);

			if (isDefaultLayout) {
				// html 형태로 출력되는 바탕이 무조건 흰색
				linearView.setBackgroundColor(0xffffffff);
			} else {
				String bgdImgOn = mXmlModel.getListItemBgOnImg(0);
				String bgdImgOff = mXmlModel.getListItemBgOffImg(0);
				Drawable dOver = null;
				Drawable dOut = null;
				Drawable dDown = null;		
				
				if (WMCommonUtil.isNotEmpty(bgdImgOn) && WMCommonUtil.isNotEmpty(bgdImgOff)) {
					dOver = WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), bgdImgOn, baseContext.getResources());
					dOut  = WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), bgdImgOff, baseContext.getResources());
					
					WMCommonUtil.setBackground(linearView, WMCommonUtil.changeDrawable(dOver, dOut));
				} else if (WMCommonUtil.isNotEmpty(bgdImgOff)) {
					dDown = WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), bgdImgOff, baseContext.getResources());
					// The pressed state is the off image darkened by multiplying it with grey.
					dDown.setColorFilter(0xff959595, PorterDuff.Mode.MULTIPLY); // Press Drawable
					// The off image is loaded again for the normal state instead of reusing dDown,
					// which carries the color filter.
					dOut  = WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), bgdImgOff, baseContext.getResources());
					WMCommonUtil.setBackground(linearView, WMCommonUtil.changeDrawable(dDown, dOut));
				}
			}
			
			String bgImg = "";
			String color = "";
			String size = "";
			if(mListResult != null) {
				// Only row 0 styles every position. Index 0 is the background image, 2 the text
				// color and 3 the text size, so each row needs at least 4 entries.
				String[] dataArray = mListResult.get(0);
				bgImg = dataArray[0];
				color = dataArray[2];
				size = dataArray[3];
			}
			
			String item = dataList.get(position);
			// A limit of -1 keeps trailing empty fields, so "a;b;" yields three columns, the last
			// one empty.
			String[] values = item.split(";", -1);
			if (isDefaultLayout) {
				LinearLayout layout = new LinearLayout(baseContext);
				ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
				marginParams.setMargins(0, WMCommonUtil.dipToPixel(baseContext, 10), 0, WMCommonUtil.dipToPixel(baseContext, 10));
				layout.setLayoutParams(new LinearLayout.LayoutParams(marginParams));
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setGravity(Gravity.CENTER);

				int count = values.length;
				for (int i=0; i<count; i++) {
					TextView textView = new TextView(baseContext);
					
					// Column width in dp, from a fixed 320 dp row with 20 dp per column. Example:
					// 3 columns give (320-60)/3 = 86 dp each. 16 columns give 0, and more than 16
					// give a negative width.
					int paddedWidth = (320 - count*20)/count;
					ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(
							WMCommonUtil.dipToPixel(baseContext, paddedWidth), 
							ViewGroup.LayoutParams.MATCH_PARENT, 0));
					margin.setMargins(WMCommonUtil.dipToPixel(baseContext, 7), 0, WMCommonUtil.dipToPixel(baseContext, 7), 0);
					textView.setLayoutParams(new LinearLayout.LayoutParams(margin));
					textView.setGravity(Gravity.CENTER_VERTICAL);
					
					textView.setText(Html.fromHtml(values[i]));
					textView.setTextColor(WMCommonUtil.convertColorResource(color));
					// The size string is read as a whole number in sp, and a non-numeric value
					// throws. Empty or null falls back to 12.
					textView.setTextSize(WMCommonUtil.isNotEmpty(size) ? Integer.parseInt(size) : 12);
					textView.setAutoLinkMask(Linkify.ALL);
					layout.addView(textView);
				}
				linearView.addView(layout);
			}
			if (isTextLayout) {
				TextView textView = (TextView) v.findViewById(2);
				
				if (isNotEmpty(bgImg)) {
					// The background image is optional. A missing file or a read error is only
					// logged, and the text is still set.
					File image = new File(resourcePath(siteDir, bgImg));
					if (image.exists()) {
						try {
							Uri uri = Uri.fromFile(image);
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inSampleSize = 2;
							Bitmap b = MediaStore.Images.Media.getBitmap(baseContext.getContentResolver(), uri);
							WMCommonUtil.setBackground(textView, new BitmapDrawable(baseContext.getResources(), b));
						} catch (FileNotFoundException e) {
							WiseLog.e(TAG, "FileNotFoundException : " + e.getMessage());
						} catch (IOException e) {
							WiseLog.e(TAG, "IOException : " + e.getMessage());
						} 
					} else {
						WiseLog.e(TAG, "====== File not exists : " + image.getName());
					}
				}

				String serviceCode = mXmlModel.getServiceCode();
				if (serviceCode.equals("certificate")) {
					StringBuffer sb = new StringBuffer(item);
					sb.replace(4, 7, "***");
					// Concatenating " " with the Spanned from Html.fromHtml keeps only its plain
					// text. Example: "abcdefghijkl" becomes "abcd***hij  kl". The item must be at
					// least 10 characters long or insert(10) throws.
					textView.setText(" " + Html.fromHtml(sb.insert(10, "  ").toString()));
				} else if (serviceCode.equals("accountNumber")) {
					String[] strArray = item.split(":");
					StringBuffer sb = new StringBuffer(strArray[0]);
					sb.insert(3, "-");
					sb.insert(6, "-");
					// Example: "12345678901234:50000" gives "123-45-6*****34 [50,000원]". Six
					// characters (indices 8 to 13) become five stars. The item must contain ':'
					// and an int amount.
					sb.replace(8, 14, "*****");
					
					String money = String.format("%,d", Integer.parseInt(strArray[1]));
					textView.setText(" " + Html.fromHtml(sb + " [" + money + "원]"));
				} else {
					textView.setText(" " + Html.fromHtml(item));
				}
				textView.setTextColor(WMCommonUtil.convertColorResource(color));
				if (isNotEmpty(size)) {
					textView.setTextSize(Integer.parseInt(size));
				} else {
					textView.setTextSize(12);
				}
			}
			return( v );
		}
	}
}
