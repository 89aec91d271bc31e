package kr.co.sellefen.wisemobile.common;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;
import kr.co.sellefen.wiseportal.library.template.Template01;
import kr.co.sellefen.wiseportal.library.template.Template05;
import kr.co.sellefen.wiseportal.library.template.Template07;
import kr.co.sellefen.wiseportal.library.template.Template08;
import kr.co.sellefen.wiseportal.library.template.Template09;
import kr.co.sellefen.wiseportal.library.template.Template11;
import kr.co.sellefen.wiseportal.library.template.Template28;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 사용자 정의 공통 모듈
 */
public class WMCommonUtil {

    private static final String TAG;
    static Button menuBtn;

    /**
     * Builds one horizontal row with a 20dp bottom margin and the given id, then fills it through
     * the helper for the upper-cased type. Unrecognised types use the normal helper. The row is
     * always appended to valueLLs, and the helper's return value is passed back.
     */
    private static int setEditTextType(Context context, String ecTypeInput, int editTextId, String hintEC,
                                       TemplateXMLModel templateXMLModel, int arrayIndex,
                                       String key, ArrayList<ArrayList<EditText>> valuesEC, ArrayList<LinearLayout> valueLLs){

        LinearLayout valueLL = new LinearLayout(context);
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0f));
        mlp.setMargins(WMCommonUtil.dipToPixel(context, 0), WMCommonUtil.dipToPixel(context, 0),
                WMCommonUtil.dipToPixel(context, 0), WMCommonUtil.dipToPixel(context, 20));
        valueLL.setLayoutParams(new LinearLayout.LayoutParams(mlp));
        valueLL.setOrientation(LinearLayout.HORIZONTAL);
        valueLL.setGravity(Gravity.CENTER_HORIZONTAL);
        valueLL.setBaselineAligned(false);
        valueLL.setId(editTextId);

        int addedSizePlus = 0;

        if (WMCommonUtil.toUpperCase(ecTypeInput).equals("CARD_NUMBER")) {
            addedSizePlus = WMCommonUtil.addCardNumberType(context, valueLL, editTextId, hintEC, templateXMLModel, arrayIndex, key, valuesEC);
        }
        else if (WMCommonUtil.toUpperCase(ecTypeInput).equals("EXPIRATION_DATE")) {
            addedSizePlus = WMCommonUtil.addExpirationDateType(context, valueLL, editTextId, hintEC, templateXMLModel, arrayIndex, key, valuesEC);
        }
        else if (WMCommonUtil.toUpperCase(ecTypeInput).equals("SOCIAL_SECURITY_NUMBER")) {
            addedSizePlus = WMCommonUtil.addSocialSecurityNumberType(context, valueLL, editTextId, hintEC, templateXMLModel, arrayIndex, key, valuesEC);
        }
        else if (WMCommonUtil.toUpperCase(ecTypeInput).equals("TELEPHONE_NUMBER")) {
            addedSizePlus = WMCommonUtil.addTelePhoneNumberType(context, valueLL, editTextId, hintEC, templateXMLModel, arrayIndex, key, valuesEC);
        }
        else {
            addedSizePlus = WMCommonUtil.addNormalType(context, valueLL, editTextId, hintEC, templateXMLModel, arrayIndex, key, valuesEC);
        }

        valueLLs.add(valueLL);

        return addedSizePlus;
    }

    private static String setHtml(String htmlString){
        String finishedHtmlString = htmlString;

        return finishedHtmlString;
    }

    /**
     * A null button is ignored, so the previously stored button stays.
     */
    public static void setMenuButton(Button button){
        if(button != null){
            menuBtn = button;
        }
    }

    /**
     * Recurses through nested ViewGroups and attaches the listener only to Button instances; other
     * views are left as they are.
     */
    public static void setOnTouchListener(ViewGroup layout, View.OnTouchListener listener){
        View[] views = getChildViews(layout);
        for(View view : views){
            if(view instanceof Button){
                view.setOnTouchListener(listener);
            }else if (view instanceof ViewGroup){
                setOnTouchListener((ViewGroup) view, listener);
            }
        }
    }

    /**
     * Uses the same traversal as setOnTouchListener, but attaches click listeners.
     */
    public static void setOnclickListener(ViewGroup layout, View.OnClickListener listener){
        View[] views = getChildViews(layout);
        for(View view : views){
            if(view instanceof Button){
                view.setOnClickListener(listener);
            }else if (view instanceof ViewGroup){
                setOnclickListener((ViewGroup) view, listener);
            }
        }
    }

    /**
     * Builds a non-focusable 279 x 279 dp popup whose text comes from the first infoview entry.
     * Layout order is scrollLayout, then a ScrollView, then the TextView.
     */
    public static PopupWindow setPopupWindow(Context aActivity, View view, TemplateXMLModel xmlModel, DataXMLModel xmlData,
                                             String dirPath, boolean isNRS) {

        //팝업설정

        LinearLayout scrollLayout      = new LinearLayout(aActivity);
        scrollLayout.setPadding(dipToPixel(aActivity, 0), dipToPixel(aActivity , 12), dipToPixel(aActivity, 0), dipToPixel(aActivity , 7));
        scrollLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ScrollView layout = new ScrollView(aActivity);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setFillViewport(true);
        TextView tv = new TextView(aActivity);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.0));
        tv.setPadding(WMCommonUtil.dipToPixel(aActivity,10), WMCommonUtil.dipToPixel(aActivity,0), WMCommonUtil.dipToPixel(aActivity ,7), WMCommonUtil.dipToPixel(aActivity, 0));
        tv.setPaintFlags(tv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

        int width       = WMCommonUtil.dipToPixel(aActivity, 279);
        int height      = WMCommonUtil.dipToPixel(aActivity, 279);

        PopupWindow popupWindow = new PopupWindow(scrollLayout, width,
                height, false);

        String textColor = xmlModel.getInfoviewTextColor(0);
        String textAlign = xmlModel.getInfoviewTextAlign(0);
        String textSize  = xmlModel.getInfoviewTextSize(0);
        // Defaults to 14 sp when the size is missing. A non-numeric size makes Integer.parseInt
        // throw NumberFormatException.
        if(textSize == null){
            textSize = "14";
        }

        tv.setTextColor(WMCommonUtil.convertColorResource(textColor));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(textSize));
        tv.setGravity(WMCommonUtil.convertAlignResource(textAlign));

        String infoviewTextContent = xmlModel.getInfoviewTextContent(0);

        StringBuffer dataXMLContent = new StringBuffer();
        String dataText = "";
        ArrayList<String> dataCellList = new ArrayList<>();
        // This matches any upper-cased text that contains DATA_XML anywhere. Because the
        // exact-match branch needs isNRS, a bare DATA_XML with isNRS false lands here and becomes
        // an empty string.
        String regex = String.format(".*%s.*", "DATA_XML");

        // With isNRS set, an exact DATA_XML is replaced by the first cell of row index 1 (the
        // second row). When that row or cell is missing, the popup text becomes empty.
        if(WMCommonUtil.toUpperCase(infoviewTextContent).equals("DATA_XML") && isNRS){
            if(xmlData != null && xmlData.getCellDataList().size() > 1){
                dataCellList.addAll(xmlData.getCellDataList().get(1));
                if(dataCellList.size() > 0){
                    dataText = dataCellList.get(0);
                }
            }
            infoviewTextContent = dataXMLContent.append(dataText).toString();
        }else if(WMCommonUtil.toUpperCase(infoviewTextContent).matches(regex)){
            infoviewTextContent = infoviewTextContent.replaceAll("DATA_XML", "");
        }else if(WMCommonUtil.toLowerCase(infoviewTextContent).contains("^key^") && isNRS){
            WiseLog.d(TAG, "===== text content contains ^key^ =====");
            if(xmlData != null && xmlData.getCellDataList().size() > 1){
                dataCellList.addAll(xmlData.getCellDataList().get(1));
                if(dataCellList.size() > 0){
                    for(String s : dataCellList){
                        infoviewTextContent = infoviewTextContent.replaceFirst("\\^key\\^", s);
                    }
                }
                infoviewTextContent = infoviewTextContent.replaceAll("\\^key\\^", "");
            }
        }

        WiseLog.d(TAG, "======== dataCellList : " + dataCellList);

        // The XML text carries a literal backslash followed by n; this turns each such pair into a
        // real line break before wrapping, so "A\nB" arrives at the wrapper as two lines.
        String text = WMCommonUtil.setTextInfo(tv, infoviewTextContent.replaceAll("\\\\n", "\\\n"), width, height);
        WiseLog.d(TAG, "======== TextView String : " + text);
        tv.setText(text);

        //xml에서 infoview_popup_window_background_img 속성값 읽어오기
        String popupWindowBackgroundImgFileName = xmlModel.getInfoViewPopupWindowBackgroundImg(0);

        //xml에서 읽어온 파일명이 있으면 이미지를 popup배경으로 설정, 없으면 투명으로 설정
        Drawable dr = WMCommonUtil.isNotEmpty(popupWindowBackgroundImgFileName) ? WMCommonUtil.setUserImg(dirPath, aActivity.getContentResolver(), popupWindowBackgroundImgFileName, aActivity.getResources()) : new ColorDrawable(Color.TRANSPARENT);
        // When the image file does not exist or cannot be read, setUserImg returns null, and that
        // null becomes the background.
        popupWindow.setBackgroundDrawable(dr);

        scrollLayout.addView(layout);
        layout.addView(tv);

        return popupWindow;
    }

    /**
     * Field ids are expected to run consecutively across all chunks. Backspace-like moves focus to
     * id - 1; otherwise focus moves to id + 1. The current field clears its own focus only when a
     * neighbour exists in the same chunk, that is, when it is not first for backspace or not last
     * going forward.
     */
    private static void setRequestFocus(int editTextId, boolean likeBackSpace, List<ArrayList<EditText>> valuesEC){
        for(int i = 0; i < valuesEC.size() ; i++){
            ArrayList<EditText> chunkEC = valuesEC.get(i);
            for(int k = 0; k < chunkEC.size() ; k++){
                EditText ec = chunkEC.get(k);
                if(likeBackSpace){
                    if(ec.getId() == editTextId - 1){
                        ec.requestFocus();
                    }else if(ec.getId() == editTextId && (k - 1) > -1){
                        ec.clearFocus();
                    }
                }else{
                    if(ec.getId() == editTextId + 1){
                        ec.requestFocus();
                    }else if(ec.getId() == editTextId && (k + 1) != chunkEC.size()){
                        ec.clearFocus();
                    }
                }
            }
        }
    }

    /**
     * Pre-wraps the message into lines that fit the TextView's inner width, measured with its own
     * paint. For example, at density 2 a width of 279dp is 558 px; subtracting 10dp + 7dp of
     * padding (34 px) leaves 524 px per line. A width of 0 or less yields an empty string.
     */
    private static String setTextInfo(TextView textView, String message, int width, int height){

        Paint textPaint = textView.getPaint();
        // Colour and size are copied from the TextView so the measured widths match what is drawn.
        textPaint.setColor(textView.getTextColors().getDefaultColor());
        textPaint.setTextSize(textView.getTextSize());

        List<String> items = new ArrayList<String>();
        int startIndex = 0;

        if(width > 0){
            int textWidth = width - textView.getPaddingLeft() - textView.getPaddingRight();

            // 라인별로 나눔.
            items.clear();
            String[] paragraphs = message.split("\n");
            for(int i = 0; i < paragraphs.length; i++){
                // breakText returns 0 for an empty string, which would end the loop without adding
                // a line. A single space keeps blank lines from the input.
                if(paragraphs[i].length() == 0){
                    paragraphs[i] = " ";
                }

                int nSize;
                // Lines are taken one by one until breakText returns 0. If not even one character
                // fits in textWidth, the rest of that paragraph is not added.
                do{
                    nSize = textPaint.breakText(paragraphs[i], true, textWidth, null);
                    if(nSize > 0){
                        items.add(paragraphs[i].substring(0, nSize));
                        paragraphs[i] = paragraphs[i].substring(nSize);
                    }
                }while (nSize > 0);
            }
        }

        StringBuffer sb = new StringBuffer();
        // Lines are joined with "\n" and no newline is added after the last one.
        for (startIndex = 0; startIndex < items.size(); startIndex++) {
            sb.append(items.get(startIndex));
            if(startIndex < items.size() -1){
                sb.append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * Returns null when the file does not exist or decoding throws IOException. The image is
     * decoded at full size.
     */
    public static Drawable setUserImg(String dirPath, ContentResolver resolver, String imgName, Resources res){
        Uri uri;
        File file = new File(resourcePath(dirPath, imgName));
        Bitmap bitmap;
        Drawable d = null;

        try{
            if(file.exists()){
                uri = Uri.fromFile(file);
                bitmap  = MediaStore.Images.Media.getBitmap(resolver, uri);
                d = new BitmapDrawable(res, bitmap);
            }
        }catch(IOException e){
            return null;
        }
        return d;
    }

    /**
     * Returns null under the same conditions as setUserImg.
     */
    public static Bitmap setUserImgBitmap(String dirPath, ContentResolver resolver, String imgName){
        Uri uri;
        File file = new File(resourcePath(dirPath, imgName));
        Bitmap bitmap = null;

        try{
            if(file.exists()){
                uri = Uri.fromFile(file);
                bitmap  = MediaStore.Images.Media.getBitmap(resolver, uri);
            }
        }catch(IOException e){
            return null;
        }
        return bitmap;
    }

    /**
     * All three files must exist, or the result is null. The bitmaps are combined through overlay
     * in the order 1, 2, 3.
     */
    public static Drawable setUserImgVariable(String dirPath, ContentResolver resolver, String imgName1, String imgName2, String imgName3, Resources res){
        String img1 = resourcePath(dirPath, imgName1);
        String img2 = resourcePath(dirPath, imgName2);
        String img3 = resourcePath(dirPath, imgName3);
        Uri uri1;
        Uri uri2;
        Uri uri3;
        File file1 = new File(img1);
        File file2 = new File(img2);
        File file3 = new File(img3);
        Bitmap bitmap1;
        Bitmap bitmap2;
        Bitmap bitmap3;
        Bitmap overBitmap;
        Drawable d = null;

        try{
            if(file1.exists() && file2.exists() && file3.exists()){
                uri1 = Uri.fromFile(file1);
                uri2 = Uri.fromFile(file2);
                uri3 = Uri.fromFile(file3);

                bitmap1     = MediaStore.Images.Media.getBitmap(resolver, uri1);
                bitmap2    = MediaStore.Images.Media.getBitmap(resolver, uri2);
                bitmap3    = MediaStore.Images.Media.getBitmap(resolver, uri3);

                overBitmap = WMCommonUtil.overlay(bitmap1, bitmap2);
                overBitmap = WMCommonUtil.overlay(overBitmap, bitmap3);

                d = new BitmapDrawable(res, overBitmap);
            }
        }catch(IOException e){
            return null;
        }
        return d;
    }

    /**
     * Consumes parser events, starting from the given eventType, until the closing combobox tag.
     * Afterwards the parser sits on the event after that tag. Each recognised child tag must carry
     * its value as its first attribute, and the attribute name is not checked.
     */
    public static void spinnerParsing(XmlPullParser parser, TemplateXMLModel model, int eventType, String destTag, int arrayIndex) throws XmlPullParserException, IOException {
        boolean done = true;
        while (done) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String startTag = parser.getName();
                    if (startTag.equals("off_img")) {
                        model.setSpinnerOffImg(arrayIndex, parser.getAttributeValue(0));
                    } else if (startTag.equals("on_img")) {
                        model.setSpinnerOnImg(arrayIndex, parser.getAttributeValue(0));
                    } else if(startTag.equals("text_content")) {
                        model.setSpinnerText(arrayIndex, parser.getAttributeValue(0));
                    } else if(startTag.equals("return_data")) {
                        model.setSpinnerReturnData(arrayIndex, parser.getAttributeValue(0));
                    } else if(startTag.equals("hint")) {
                        model.setSpinnerHint(arrayIndex, parser.getAttributeValue(0));
                    } else if(startTag.equals("hint_color")) {
                        model.setSpinnerHintColor(arrayIndex, parser.getAttributeValue(0));
                    } else if(startTag.equals("select")){
                        // Boolean.valueOf is true only for "true" in any letter case; any other
                        // value, including null, gives false.
                        model.setSpinnerSelect(arrayIndex, Boolean.valueOf(parser.getAttributeValue(0)));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String endTag = parser.getName();
                    if (endTag.equals("combobox")) {
                        done = false;
                    }
                    break;
            }
            eventType = parser.next();
        }
    }

    private static String[] splitResultData(String nsResultData, String resultData){
        String[] returnList = null;

        ArrayList<String> resultDataList = new ArrayList<>();

        if(WMCommonUtil.isNotEmpty(nsResultData)){
            String[] allArray = nsResultData.split("!;", -1);
            for(String eachValue : allArray){
                String roomPassword = eachValue.split("!@", -1)[1];
                String[] cells = roomPassword.split("#", -1);
                resultDataList.addAll(Arrays.asList(cells).subList(0, cells.length));
            }
            String[] checkArray = resultDataList.toArray(new String[resultDataList.size()]);
            returnList = checkArray;
        }else{
            String[] cells = resultData.split("#", -1);
            resultDataList.addAll(Arrays.asList(cells).subList(0, cells.length));
            String[] checkArray = resultDataList.toArray(new String[resultDataList.size()]);
            returnList = checkArray;
        }

        return returnList;
    }

    /**
     * From Android O on, the started service must call startForeground shortly after starting, or
     * the system stops it.
     */
    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Pads the view by the system bar insets, replacing any padding it had. Returning CONSUMED
     * stops child views from receiving these insets.
     */
    public static void systemBarsInsets(View mainLayout) {
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(statusBars.left, statusBars.top, statusBars.right, statusBars.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
        });
    }

    /**
     * Works like spinnerParsing but stops at the closing table tag. Values are again read from the
     * first attribute of each recognised tag.
     */
    public static void tableParsing(XmlPullParser parser, TemplateXMLModel model, int eventType, String destTag, int arrayIndex) throws XmlPullParserException, IOException {
        boolean done = true;
        while (done) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String startTag = parser.getName();
                    if (startTag.equals("content1")) {
                        model.setContent1(arrayIndex, parser.getAttributeValue(0));
                    } else if (startTag.equals("content2")) {
                        model.setContent2(arrayIndex, parser.getAttributeValue(0));
                    } else if(startTag.equals("row_backcolor1")) {
                        model.setRowBackColor1(arrayIndex, parser.getAttributeValue(0));
                    } else if(startTag.equals("row_backcolor2")) {
                        model.setRowBackColor2(arrayIndex, parser.getAttributeValue(0));
                    } else if(startTag.equals("row_fontcolor1")) {
                        model.setRowFontColor1(arrayIndex, parser.getAttributeValue(0));
                    } else if(startTag.equals("row_fontcolor2")) {
                        model.setRowFontColor2(arrayIndex, parser.getAttributeValue(0));
                    }else if(startTag.equals("table_title_fontcolor")){
                        model.setTableTitleFontColor(arrayIndex, parser.getAttributeValue(0));
                    }else if(startTag.equals("table_title_backcolor")){
                        model.setTableTitleBackColor(arrayIndex, parser.getAttributeValue(0));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String endTag = parser.getName();
                    if (endTag.equals("table")) {
                        done = false;
                    }
                    break;
            }
            eventType = parser.next();
        }
    }

    /**
     * Loads the template class by name through the context's class loader, so a class under that
     * name takes priority. Type "22" shares Template08, and any type starting with "address`"
     * opens the search screen. Unknown types return null.
     */
    public static Intent templateId(Context context, String type){
        Class<?> aClass = null;
        Intent intent = null;

        ClassLoader classLoader = context.getClass().getClassLoader();

        try{
            String loadClassName = "";
            if (type.equals("1")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template01";
            } else if (type.equals("2")){
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template02";
            } else if (type.equals("3")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template03";
            } else if (type.equals("4")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template04";
            } else if (type.equals("5")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template05";
            } else if (type.equals("6")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template06";
            } else if (type.equals("7")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template07";
            } else if (type.equals("8")||type.equals("22")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template08";
            } else if (type.equals("9")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template09";
            } else if (type.equals("10")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template10";
            } else if (type.equals("11")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template11";
            } else if (type.equals("12")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template12";
            } else if (type.equals("13")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template13";
            } else if (type.equals("14")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template14";
            } else if (type.equals("15")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template15";
            } else if (type.equals("16")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template16";
            } else if (type.equals("17")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template17";
            } else if (type.equals("18")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template18";
            } else if (type.equals("19")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template19";
            } else if (type.equals("20")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template20";
            } else if (type.equals("21")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template21";
            } else if (type.equals("23")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template23";
            } else if (type.equals("24")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template24";
            } else if(type.equals("25")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template25";
            } else if(type.equals("26")){
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template26";
            } else if(type.equals("27")){
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template27";
            } else if(type.equals("28")){
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template28";
            } else if(type.equals("29")){
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template29";
            } else if(type.equals("30")){
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template30";
            } else if(type.equals("address")){
                loadClassName = "kr.co.sellefen.wiseportal.library.address.AddressMainActivity";
            } else if(type.matches("address`.*")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.address.AddressSearchActivity";
            } else {
                return null;
            }

            final Object obj = classLoader.loadClass(loadClassName);
            aClass = (Class) obj;
            WiseLog.i(TAG, "template: Class loaded");
        } catch(ClassNotFoundException e) {
            // case custom template class does not exists
            WiseLog.w(TAG, "================ Custom Template not found : " + e.getMessage());

            // Only these types have a bundled fallback, and 18 falls back to Template28. Any other
            // type whose class cannot be loaded returns null.
            if (type.equals("1")) {
                aClass = Template01.class;
            } else if (type.equals("5")) {
                aClass = Template05.class;
            } else if (type.equals("7")) {
                aClass = Template07.class;
            } else if (type.equals("8")||type.equals("22")) {
                aClass = Template08.class;
            } else if (type.equals("9")) {
                aClass = Template09.class;
            } else if (type.equals("11")) {
                aClass = Template11.class;
            } else if (type.equals("18") || type.equals("28")) {
                aClass = Template28.class;
            }else {
                WiseLog.i(TAG, "template: else cause");
                return null;
            }
        }
        intent = new Intent(context, aClass);
        return intent;
    }
}
