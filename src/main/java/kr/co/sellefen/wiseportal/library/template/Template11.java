/*
 * Builds one template screen from a parsed template XML model: a bordered area with a title, an
 * optional info-icon popup and a scrolling list of labels interleaved with input rows, plus a
 * column of buttons below it. displayTempalte reads the model, site directory and optional data
 * XML from the base instance, builds the views, and hands each edit-text entry to setEditTextType.
 * setEditTextType picks a row builder by type name: card number, expiration date, social security
 * number, telephone number or plain. Each call adds one list of fields to editList and one
 * container to containerList, and the shared editTextIdx counter gives every field its view id.
 * setSendDataValue later walks those two aligned lists to join the entered values with "#" and to
 * set the base instance's required-field and minimum-length flags. Images are decoded from files
 * under the site's resource folder by setUserImg.
 */
package kr.co.sellefen.wiseportal.library.template;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.common.DisplayUtil;
import kr.co.sellefen.wiseportal.library.common.WMConst;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

public class Template11 extends BaseTemplate {

    /**
     * Log tag for the WiseLog calls in this class.
     */
    private static final String TAG = Template11.class.getSimpleName();
    /**
     * Site codes compared with siteDir in addNormalType's password branch to choose the custom
     * keypad and encrypted-data behaviour; BC_SITE_CODE and SITE_CODE hold the same value.
     */
    private final String BCCARD_SITE_CODE = "1004";
    private final String SHINHAN_SITE_CODE = "1006";
    private final String MiRae_SITE_CODE = "1011";
    private final String SITE_CODE = "0008";
    private final String BC_SITE_CODE = "0008";

    /**
     * Width in pixels that setTextInfo wraps the popup text into: the popup width minus the text
     * view's left and right padding.
     */
    private int mAvailableWidth;
    /**
     * Wrapped lines produced by setTextInfo; it is cleared at the start of each call that has a
     * positive width and then refilled.
     */
    private List<String> mCutStr = new ArrayList<String>();
    /**
     * Popup text view created by setPopupWindow; setTextInfo reads its paint, size and padding, so
     * setPopupWindow must create it before calling setTextInfo.
     */
    private TextView textView;
    /**
     * Info popup, created either by the delayed call posted in displayTempalte or by the first
     * info-button click, whichever runs first.
     */
    private PopupWindow pw;
    /**
     * Holds the last info button created in displayTempalte; the popup is always anchored to this
     * button.
     */
    private Button infoBtn;
    /**
     * Label views for text entries 1 and up; entry 0 is the title and is not kept here.
     */
    List<TextView> textList;
    /**
     * Input rows, one per edit-text entry in model order; index i here matches index i of
     * editList.
     */
    List<LinearLayout> containerList;
    /**
     * Fields of each input row: one EditText for a plain row, two for date and social security
     * rows, three for telephone rows, four for card rows.
     */
    List<ArrayList<EditText>> editList;
    /**
     * Running view id for every EditText across all rows, also used for next-focus links. Example:
     * a card row followed by a plain row gives the card fields ids 0 to 3 and the plain field id
     * 4.
     */
    private int editTextIdx = 0;
    private TemplateXMLModel xmlModel;
    private String siteDir;
    private DataXMLModel dataModel;
    /**
     * Copied from the base instance; when false, DATA_XML placeholders are not filled from the
     * data model.
     */
    boolean dataXmlFlg = false;
    /**
     * Window decor view and the immersive flags stored by templateInit, reapplied in
     * onWindowFocusChanged.
     */
    private View decorView;
    private int uiOption;
    boolean isViewCtrlKeypad = false;

    String plainTextBuf = "";
    String cipherTextBuf = "";
    String dummyTextBuf = "";
    int onClickIndex = 0;

    /**
     * Text of the last label filled from a DATA_XML cell.
     */
    String str_tempTitle = "";

    /**
     * Field most recently built by addNormalType or addTelePhoneNumberType; the length tag and
     * text watcher are attached to it after it is built.
     */
    EditText editText = null;

    /**
     * Tracks whether the popup was last opened by a click or by auto-show, so the next info click
     * closes it instead of opening it again.
     */
    boolean isButtonClick = false;
    boolean isDismiss = false;

    /**
     * Returns the site's resource folder with a trailing slash when name is empty, otherwise the
     * file path inside it. Example: siteDir "abc" and name "btn.png" give rootPath() +
     * "abc/resource/btn.png".
     */
    public String resourcePath(String siteDir, String name) {
        if (WMPCommon.isEmpty(name)) {
            // Root
            return String
                    .format("%s%s/%s/", rootPath(), siteDir, "resource");
        } else {
            // Sub
            return String
                    .format("%s%s/%s/%s", rootPath(), siteDir, "resource", name);
        }
    }

    /**
     * Prefixes STORAGE_PAHT to "/wisemobile/"; resourcePath appends the site directory to this
     * string directly.
     */
    private String rootPath() {
        return String.format("%s%s/", WMConst.STORAGE_PAHT, "/wisemobile");
    }

    @Override
    public void displayTempalte() {
        // The child with id 1 inside the total layout installed by templateInit is the parent for
        // both the bordered input area and the button column.
        LinearLayout totalLayout = (LinearLayout) getBaseInstance()
                .getTotalLayout().findViewById(1);
        xmlModel = getBaseInstance().getXmlModel();
        siteDir = getBaseInstance().getSiteDir();
        dataXmlFlg = getBaseInstance().isDataXmlFlg();
        dataModel = getBaseInstance().getDataModel();

        int buttonCount = xmlModel.getButtonCount();
        int buttonIntervalPx = DisplayUtil.dipToPixel(baseContext, 61);

        // Vertical, centred column of buttons placed below the bordered area; weight 0 keeps it at
        // its wrapped height.
        LinearLayout subLayout = new LinearLayout(baseContext);
        subLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                0));
        subLayout.setOrientation(LinearLayout.VERTICAL);
        subLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < buttonCount; i++) {
            Button button = new Button(baseContext);
            // Each button is 293 x 47 dp with a 15 dp bottom margin; only the first one also gets
            // a 13 dp top margin to separate it from the input area.
            MarginLayoutParams params = new MarginLayoutParams(
                    new LayoutParams(
                            DisplayUtil.dipToPixel(baseContext, 293),
                            DisplayUtil.dipToPixel(baseContext, 47), 0));
            int topMargin = DisplayUtil.dipToPixel(baseContext, 0);
            if(i==0) {
                topMargin = DisplayUtil.dipToPixel(baseContext, 13);
            }
            params.setMargins(DisplayUtil.dipToPixel(baseContext, 0),
                    topMargin,
                    DisplayUtil.dipToPixel(baseContext, 0),
                    DisplayUtil.dipToPixel(baseContext, 15));
            button.setLayoutParams(new LayoutParams(params));
            // A button's id equals its index in the model, so the shared click listener can tell
            // the buttons apart by id.
            button.setId(i);
            String xmlPushBtnImg = xmlModel.getButtonOnImge(i);
            String xmlPullBtnImg = xmlModel.getButtonOffImge(i);

            // With both images set, the on image shows while the button is pressed or focused and
            // the off image otherwise. With neither set, the button keeps its default background.
            if (WMPCommon.isNotEmpty(xmlPushBtnImg)
                    && WMPCommon.isNotEmpty(xmlPullBtnImg)) {
                setBackground(
                        button,
                        changeDrawable(
                                setUserImg(siteDir, getContentResolver(),
                                        xmlPushBtnImg, getResources()),
                                setUserImg(siteDir, getContentResolver(),
                                        xmlPullBtnImg, getResources())));
            } else if (WMPCommon.isNotEmpty(xmlPullBtnImg)) {
                Drawable d = setUserImg(siteDir, baseContext.getContentResolver(),
                        xmlPullBtnImg, baseContext.getResources());
                // With only an off image, the pressed look is the same image darkened by
                // multiplying with gray 0x959595. When the file is missing or fails to decode,
                // setUserImg returns null and no filter is applied.
                if (d != null) {
                    d.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);
                }
                setBackground(
                        button,
                        changeDrawable(
                                d,
                                setUserImg(siteDir, baseContext.getContentResolver(),
                                        xmlPullBtnImg, baseContext.getResources())));
            }

            // A button is disabled only when its code is empty and both its action and submit
            // values are the literal "empty".
            if (xmlModel.getButtonCode(i).equals("")
                    && xmlModel.getButtonAction(i).equals("empty")
                    && xmlModel.getButtonSubmit(i).equals("empty")) {
                button.setEnabled(false);
            }

            button.setText(xmlModel.getButtonText(i));
            button.setTextColor(DisplayUtil.convertColorResource(xmlModel
                    .getButtonTextColor(i)));
            if (WMPCommon.isNotEmpty(xmlModel.getButtonTextSize(i))) {
                // The size must be an integer string; setTextSize(float) treats the value as
                // scaled pixels (sp).
                button.setTextSize(Integer.parseInt(xmlModel.getButtonTextSize(i)));
            }
            subLayout.addView(button);
        }

        // 입력 layout 추가
        LinearLayout borderPadding = new LinearLayout(baseContext);
        // Height 0 with weight 1 makes this wrapper take all vertical space the button column
        // leaves, so the bordered area grows or shrinks with the screen.
        borderPadding
                .setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT, 0, 1));
        borderPadding.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout border = new LinearLayout(baseContext);
        int borderWidth = DisplayUtil.dipToPixel(baseContext, 293);
        int borderHeight = DisplayUtil.dipToPixel(baseContext, 370);
        // The border is 293 dp wide and fills the wrapper's height, with a 13 dp gap above it.
        LayoutParams boderParams = new LayoutParams(borderWidth, LayoutParams.MATCH_PARENT, 0);
        boderParams.setMargins(0, DisplayUtil.dipToPixel(baseContext, 13), 0, 0);
        border.setLayoutParams(new LayoutParams(boderParams));
        border.setOrientation(LinearLayout.VERTICAL);
        border.setGravity(Gravity.CENTER_HORIZONTAL);
        String inputLayoutBackground = xmlModel.getInputLayouttBackground();
        if (WMPCommon.isNotEmpty(inputLayoutBackground)) {
            setBackground(border,
                    setUserImg(siteDir, getContentResolver(),
                            inputLayoutBackground, getResources()));
        }

        // textView Layout 추가
        LinearLayout titleLayout = new LinearLayout(baseContext);

        int titleLayoutHeight = 0;
        // "bigtitle" anywhere in the addons, in any case, selects a 200 dp title area with a 153
        // dp title; otherwise the area is 90 dp with a 43 dp title.
        if(xmlModel.getAddons().toLowerCase().contains("bigtitle")) {
            titleLayoutHeight = DisplayUtil.dipToPixel(baseContext, 200);
        } else {
            titleLayoutHeight = DisplayUtil.dipToPixel(baseContext, 90);
        }
        titleLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, titleLayoutHeight, 0));
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // textView 추가
        TextView title = new TextView(baseContext);
        int titleWidth = DisplayUtil.dipToPixel(baseContext, 277);
        // The title is a fixed 277 dp wide only when its content is empty, so a background image
        // still shows at full width; text content makes it wrap instead.
        if (WMPCommon.isNotEmpty(xmlModel.getTextViewContent(0))) {
            titleWidth = LayoutParams.WRAP_CONTENT;
        }

        int titleHeight = 0;
        if(xmlModel.getAddons().toLowerCase().contains("bigtitle")) {
            titleHeight = DisplayUtil.dipToPixel(baseContext, 153);
        } else {
            titleHeight = DisplayUtil.dipToPixel(baseContext, 43);
        }

        MarginLayoutParams titleParams = new MarginLayoutParams(
                new LayoutParams(titleWidth, titleHeight, 0));
        titleParams.setMargins(DisplayUtil.dipToPixel(baseContext, 0),
                DisplayUtil.dipToPixel(baseContext, 10),
                DisplayUtil.dipToPixel(baseContext, 0),
                DisplayUtil.dipToPixel(baseContext, 0));
        title.setLayoutParams(new LayoutParams(titleParams));
        String xmlTextViewBackground = xmlModel.getTextViewBackground(0);
        if (WMPCommon.isNotEmpty(xmlTextViewBackground)) {
            setBackground(
                    title,
                    setUserImg(siteDir, getContentResolver(),
                            xmlTextViewBackground, getResources()));
        }
        // Text view entry 0 is always the title, and its content is parsed as HTML.
        title.setText(Html.fromHtml(xmlModel.getTextViewContent(0)));
        if (WMPCommon.isNotEmpty(xmlModel.getTextViewSize(0))) {
            title.setTextSize(Integer.parseInt(xmlModel
                    .getTextViewSize(0)));
        }
        title.setTextColor(DisplayUtil.convertColorResource(xmlModel
                .getTextViewColor(0)));
        title.setGravity(Gravity.CENTER);
        titleLayout.addView(title);

        // 정보아이콘 추가
        LinearLayout iconLayout = new LinearLayout(baseContext);
        iconLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                0));
        iconLayout.setOrientation(LinearLayout.VERTICAL);
        // The icon row is right-aligned and later added under the title inside the title area.
        iconLayout.setGravity(Gravity.RIGHT);

        int infoviewCount = xmlModel.getInfoviewCount();
        for (int i = 0; i < infoviewCount; i++) {
            String infoviewOnImg = xmlModel.getInfoviewOnImg(i);
            String infoviewOffImg = xmlModel.getInfoviewOffImg(i);

            // Only info entries that have both an on and an off image get an icon. Both the 50 x
            // 34 dp wrapper and the 24 dp button inside it use infoBtnListener, so the wrapper
            // gives a larger touch area.
            if (WMPCommon.isNotEmpty(infoviewOnImg)
                    && WMPCommon.isNotEmpty(infoviewOffImg)) {
                LinearLayout infoIconLayout = new LinearLayout(baseContext);
                infoIconLayout.setLayoutParams(new LayoutParams(DisplayUtil
                        .dipToPixel(baseContext, 50), DisplayUtil
                        .dipToPixel(baseContext, 34)));
                infoIconLayout.setGravity(Gravity.RIGHT);
                infoIconLayout.setOnClickListener(infoBtnListener);

                infoBtn = new Button(baseContext);
                MarginLayoutParams infoBtnParams = new MarginLayoutParams(
                        new LayoutParams(DisplayUtil.dipToPixel(baseContext, 24),
                                DisplayUtil.dipToPixel(baseContext, 24)));
                infoBtnParams.setMargins(0,
                        DisplayUtil.dipToPixel(baseContext, 3),
                        DisplayUtil.dipToPixel(baseContext, 18),
                        0);

                infoBtn.setLayoutParams(new LayoutParams(
                        infoBtnParams));
                Drawable infoBtnBg = changeDrawable(
                        setUserImg(siteDir, getContentResolver(),
                                infoviewOnImg, getResources()),
                        setUserImg(siteDir, getContentResolver(),
                                infoviewOffImg, getResources()));
                setBackground(
                        infoBtn,
                        infoBtnBg);
                infoBtn.setOnClickListener(infoBtnListener);
                infoIconLayout.addView(infoBtn);
                iconLayout.addView(infoIconLayout);
            }
        }

        // A Runnable posted on a view that is not yet attached runs only after the view is
        // attached, so the anchor exists by the time setPopupWindow may auto-show the popup from
        // it.
        if (infoBtn != null) {
            infoBtn.postDelayed(new Runnable() {

                @Override
                public void run() {
                    setPopupWindow();
                }
            }, 50);
        }

        // 메시지 시작
        String[] dataXmlCell = new String[0];
        int dataXmlSize = 0;
        // Only the first row of the data model supplies label cells; the popup reads the second
        // row.
        if (dataXmlFlg
                && dataModel != null
                && dataModel.getCellDataList().size() > 0) {
            ArrayList<String> clist = new ArrayList<String>();
            clist.addAll(dataModel.getCellDataList().get(0));
            dataXmlSize = clist.size();
            dataXmlCell = clist.toArray(new String[dataXmlSize]);
        }

        // Setup TextView & Container
        textList = new ArrayList<TextView>();
        containerList = new ArrayList<LinearLayout>();
        // Setup edit text view
        editList = new ArrayList<ArrayList<EditText>>();

        // Entry 0 is the title, so labels are built for entries 1 to count - 1. A model with 4
        // text views gives 3 labels.
        int textCount = xmlModel.getTextViewCount() - 1;
        int editCount = xmlModel.getEditTextCount();

        LinearLayout contentLayout = new LinearLayout(baseContext);
        contentLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                0));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        for (int i = 1; i <= textCount; i++) {
            TextView text = new TextView(baseContext);
            // Each label is 260 x 20 dp with a 7 dp gap below it.
            MarginLayoutParams params = new MarginLayoutParams(
                    new LayoutParams(DisplayUtil.dipToPixel(baseContext, 260),
                            DisplayUtil.dipToPixel(baseContext, 20), 0));

            params.setMargins(DisplayUtil.dipToPixel(baseContext, 0),
                    DisplayUtil.dipToPixel(baseContext, 0),
                    DisplayUtil.dipToPixel(baseContext, 0),
                    DisplayUtil.dipToPixel(baseContext, 7));

            text.setLayoutParams(new LayoutParams(params));

            String xmlTextViewBg = xmlModel.getTextViewBackground(i);
            if (WMPCommon.isNotEmpty(xmlTextViewBg)) {
                setBackground(
                        text,
                        setUserImg(siteDir, getContentResolver(),
                                xmlTextViewBg, getResources()));
            }

            String xmlTextViewConent = xmlModel.getTextViewContent(i);
            // A DATA_XML label takes the cell at index 2i - 1. Label 1 reads cell 1, label 2 reads
            // cell 3 and label 3 reads cell 5. A cell that is out of range or made only of spaces
            // gives an empty label.
            if (xmlTextViewConent.equals("DATA_XML")) {
                int oddIdx = (i * 2) - 1;
                if (oddIdx >= 0 && oddIdx < dataXmlSize) {
                    xmlTextViewConent = isNotSpaceEmpty(dataXmlCell[oddIdx]) ? dataXmlCell[oddIdx] : "";
                    str_tempTitle = xmlTextViewConent;
                } else {
                    xmlTextViewConent = "";
                }
            }

            text.setText(Html.fromHtml(xmlTextViewConent));

            if (WMPCommon.isNotEmpty(xmlModel.getTextViewSize(i))) {
                text.setTextSize(Integer.parseInt(xmlModel
                        .getTextViewSize(i)));
            }
            text.setTextColor(DisplayUtil.convertColorResource(xmlModel
                    .getTextViewColor(i)));

            // Set text list
            textList.add(text);
        }

        // One input row is built per edit-text entry, in model order. The message value is empty
        // here, so a DATA_XML hint leaves the fields blank.
        for (int i = 0; i < editCount; i++) {
            String type = xmlModel.getEditTextType(i);
            setEditTextType(type, i, "");
        }

        // Texts and input containers are interleaved as text, container, text, container, and the
        // extra items of the longer list follow. If both lists are empty, nothing is added to the
        // scroll content.
        if (!textList.isEmpty() || !containerList.isEmpty()) {
            final int tsize = textList.size();
            final int csize = containerList.size();
            // Example: 3 labels and 2 rows give label 0, row 0, label 1, row 1, label 2.
            int tempsize = tsize;
            if (tsize < csize) {
                tempsize = csize;
            }

            for (int i = 0; i < tempsize; i++) {
                if (tsize > i) {
                    contentLayout.addView(textList.get(i));
                }

                if (csize > i) {
                    contentLayout.addView(containerList.get(i));
                }
            }
        }

        int scrollLayoutHeight = DisplayUtil.dipToPixel(baseContext, 280);
        int scrollLayoutMargin = DisplayUtil.dipToPixel(baseContext, 6);

        // 메시지 부분 scroll 처리.
        ScrollView scrollView = new ScrollView(baseContext);
        // Height 0 with weight 1 lets the scroll view fill the border's height below the title
        // area, so long content scrolls inside it.
        scrollView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        scrollView.addView(contentLayout);

        // Add Layout
        titleLayout.addView(iconLayout);
        border.addView(titleLayout);
        border.addView(scrollView);

        borderPadding.addView(border);
        totalLayout.addView(borderPadding);
        totalLayout.addView(subLayout);

        // Attaches the shared click listener to every Button found in the column, searching nested
        // groups too.
        setOnclickListener(subLayout, mClickListener);
    }

    /**
     * Builds one horizontal, centred row for edit entry imgParamsID and fills it through the
     * type's builder. mMessageValue is the value that the builders split across their fields when
     * the hint is DATA_XML.
     */
    public void setEditTextType(String type, int imgParamsID, String mMessageValue) {
        // Layout
        LinearLayout containerLayout = new LinearLayout(baseContext);
        MarginLayoutParams params = new MarginLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                0));

        // The row's bottom margin is the model's interval minus 50 dp. Example: an interval of 60
        // gives 10 dp, and 50 gives none.
        params.setMargins(DisplayUtil.dipToPixel(baseContext, 0),
                DisplayUtil.dipToPixel(baseContext, 0),
                DisplayUtil.dipToPixel(baseContext, 0),
                DisplayUtil.dipToPixel(baseContext,
                        xmlModel.getEditTextInterval() - 50));
        containerLayout.setLayoutParams(new LayoutParams(params));
        containerLayout.setOrientation(LinearLayout.HORIZONTAL);
        containerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        containerLayout.setBaselineAligned(false);
        // The row id is the entry index; setSendDataValue reads it back to look up whether the
        // entry is required.
        containerLayout.setId(imgParamsID);

        String xmlInputBoxType = type;
        // The type is compared upper-cased, so "card_number" also matches; any unknown type falls
        // through to a plain field.
        if (WMPCommon.toUpperCase(xmlInputBoxType).equals("CARD_NUMBER")) {
            addCardNumberType(containerLayout, imgParamsID, mMessageValue);

        } else if (WMPCommon.toUpperCase(xmlInputBoxType).equals("EXPIRATION_DATE")) {
            addExpirationDateType(containerLayout, imgParamsID, mMessageValue);

        } else if (WMPCommon.toUpperCase(xmlInputBoxType).equals("SOCIAL_SECURITY_NUMBER")) {
            addSocialSecurityNumberType(containerLayout, imgParamsID, mMessageValue);

        } else if (WMPCommon.toUpperCase(xmlInputBoxType).equals("TELEPHONE_NUMBER")) {
            addTelePhoneNumberType(containerLayout, imgParamsID, mMessageValue);

        } else {
            addNormalType(containerLayout, imgParamsID, mMessageValue);
        }

        // The row is added after its builder has added its field list to editList, one entry each
        // per call, which keeps the two lists index-aligned.
        containerList.add(containerLayout);

    }

    /**
     * Builds a single field whose size, length limit, keyboard, masking and hint come from entry
     * imgParamsID. It stores the field in the editText member and attaches a watcher that hides
     * the keyboard once the text reaches a set length.
     */
    public void addNormalType(LinearLayout containerLayout, int imgParamsID, String mMessageValue) {

        ArrayList<EditText> mEditText = new ArrayList<EditText>();
        editText = new EditText(baseContext);
        // Height scales with the line count: 3 lines give 120 dp.
        int editLines = xmlModel.getEditTextLine(imgParamsID);
        MarginLayoutParams editParams = new MarginLayoutParams(
                new LayoutParams(DisplayUtil.dipToPixel(baseContext, 260),
                        DisplayUtil.dipToPixel(baseContext, 40) * editLines,
                        0));
        editParams.setMargins(DisplayUtil.dipToPixel(baseContext, 0),
                DisplayUtil.dipToPixel(baseContext, 0),
                DisplayUtil.dipToPixel(baseContext, 0),
                DisplayUtil.dipToPixel(baseContext, 0));
        editText.setLayoutParams(new LayoutParams(editParams));
        // These padding values are raw pixels, not dp.
        editText.setPadding(20, 7, 0, 0);
        editText.setId(editTextIdx);

        String xmlInputBoxBackground = xmlModel
                .getEditTextBackground(imgParamsID);
        if (WMPCommon.isNotEmpty(xmlInputBoxBackground)) {
            Drawable resource = setUserImg(siteDir, getContentResolver(),
                    xmlInputBoxBackground, getResources());
            setBackground(editText, resource);

        }

        InputFilter maxLengthFilter;
        int maxLenth = xmlModel.getEditTextMaxLength(imgParamsID);
        // The length filter caps both typed input and text set by code; setFilters replaces any
        // filters already on the field.
        maxLengthFilter = new InputFilter.LengthFilter(maxLenth);
        editText.setFilters(new InputFilter[]{maxLengthFilter});
        editText.setLines(editLines);
        // Multi-line fields start their text at the top; single-line fields use single-line mode.
        if (editLines > 1) {
            editText.setGravity(Gravity.TOP);
            editText.setSingleLine(false);
        } else {
            editText.setSingleLine(true);
        }
        String xmlInputBoxKeyboardType = xmlModel
                .getEditTextKeyboardType(imgParamsID);
        // Only the keyboard type "number" changes the input type; any other value keeps the
        // default text input.
        if (xmlInputBoxKeyboardType.equals("number")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        boolean xmlIsPasswordType = xmlModel
                .getEditTextPassword(imgParamsID);
        if (xmlIsPasswordType) {
            editText.setTransformationMethod(new PasswordTransformationMethod());
            if (BCCARD_SITE_CODE.equals(siteDir)
                    || SHINHAN_SITE_CODE.equals(siteDir)
                    || BC_SITE_CODE.equals(siteDir)) {

                // For the three site codes checked above, two keypad layouts looked up by name are
                // inflated and added full-size to the total layout. The field's input type is then
                // set to TYPE_NULL, which tells input methods that the content is not ordinary
                // editable text.
                LayoutInflater inflater = (LayoutInflater) baseContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View mNFilterNum = inflater.inflate(WMPCommon.getResourseIdByName(
                        getPackageName(), "layout", "d_nfilter_num_key_view"), null);
                mNFilterNum.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                getBaseInstance().getTotalLayout().addView(mNFilterNum);

                View mNFilterChar = inflater.inflate(WMPCommon.getResourseIdByName(
                        getPackageName(), "layout", "d_nfilter_char_key_view"), null);
                mNFilterChar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                getBaseInstance().getTotalLayout().addView(mNFilterChar);

                if (xmlModel.getEditTextKeyboardType(imgParamsID).equals("number")) {
                    editText.setInputType(InputType.TYPE_NULL);
                } else {
                    editText.setInputType(InputType.TYPE_NULL);
                }
            }

            // For these site codes the base instance is flagged as carrying encrypted data, and
            // the field gets a click handler.
            if (BC_SITE_CODE.equals(siteDir) || MiRae_SITE_CODE.equals(siteDir)) {
                getBaseInstance().setEncDataCk(true);
                if (WMPCommon.isNotEmpty(xmlModel
                        .getEditTextHint(imgParamsID))) {

                    String xmlInputBoxHint = xmlModel
                            .getEditTextHint(imgParamsID);

                }

                // Tapping the field clears its text, resets the base instance's minimum-length
                // flag to false and reapplies a length filter taken from entry 0.
                editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText editText = (EditText) v;
                        editText.setText("");
                        getBaseInstance().setInputMinCk(false);

                        int maxLenth = xmlModel
                                .getEditTextMaxLength(0);
                        String minLenth = xmlModel
                                .getEditTextMinLength(0);

                        InputFilter maxLengthFilter;
                        maxLengthFilter = new InputFilter.LengthFilter(maxLenth);
                        editText.setFilters(new InputFilter[]{maxLengthFilter});

                        if (WMPCommon.isNotEmpty(xmlModel
                                .getEditTextHint(0))) {
                            String xmlInputBoxHint = xmlModel
                                    .getEditTextHint(0);
                        }

                        String xmlInputBoxKeyboardType = xmlModel
                                .getEditTextKeyboardType(0);
                        if (xmlInputBoxKeyboardType.equals("number")) {

                        }

                    }
                });

                boolean xmlIsPasswordType2 = xmlModel
                        .getEditTextPassword(imgParamsID);
                if (xmlIsPasswordType2) {
                    editText.setTransformationMethod(new PasswordTransformationMethod());
                    //소프트키보드를 안띄우게 한다.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// Asks the input method manager to hide any soft keyboard open for this
					// field's window.
					imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

        }

        // A hint of DATA_XML, compared here in any case, fills the field with mMessageValue
        // instead; any other hint is shown in gray.
        if (WMPCommon.isNotEmpty(xmlModel.getEditTextHint(imgParamsID))) {
            String xmlInputBoxHint = xmlModel
                    .getEditTextHint(imgParamsID);
            if (xmlInputBoxHint.toUpperCase().equals(
                    "DATA_XML")) {
                editText.setText(mMessageValue);

            } else {
                editText.setHint(xmlInputBoxHint);
                editText.setHintTextColor(0xFF888888);
            }
        }

        // Set Text color.
        editText.setTextColor(DisplayUtil
                .convertColorResource(xmlModel
                        .getEditTextColor(imgParamsID)));
        // Set Text size.
        if (WMPCommon.isNotEmpty(xmlModel.getEditTextSize(imgParamsID))) {
            editText.setTextSize(Integer.parseInt(xmlModel
                    .getEditTextSize(imgParamsID)));
        }

        // The field's next-focus-down target is the id the next field will get, so moving down
        // steps through the fields in build order.
        int nextId = editTextIdx + 1;
        editText.setNextFocusDownId(nextId);
        editTextIdx++;

        mEditText.add(editText);
        containerLayout.addView(editText);
        editList.add(mEditText);

        // The tag holds entry 0's max length as an Integer, which the watcher compares against.
        // setSendDataValue treats only String tags as replacement values, so this tag leaves the
        // field's typed text as its sent value.
        editText.setTag(xmlModel.getEditTextMaxLength(0));
        // A final local copy is captured by the watcher, so building later fields into the
        // editText member does not change which field it checks.
        final EditText editText = this.editText;

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                WiseLog.e("123", "Integer.parseInt(editText.getTag().toString())  " + Integer.parseInt(editText.getTag().toString()));
                // Example: with a tag of 6, typing the sixth character hides the soft keyboard.
                if (editText.getText().toString().length() == Integer.parseInt(editText.getTag().toString())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // Social security number input: 6 digits + 7 digits
    public void addSocialSecurityNumberType(LinearLayout containerLayout, int imgParamsID, String mMessageValue) {

        // Two fields, 123 dp each, limited to 6 and 7 characters, with a 13 dp blank spacer
        // between them.
        ArrayList<EditText> mEditText = new ArrayList<EditText>();
        for (int m = 0; m < 2; m++) {
            EditText editText = new EditText(baseContext);
            int editLines = xmlModel.getEditTextLine(imgParamsID);
            MarginLayoutParams editParams = new MarginLayoutParams(
                    new LayoutParams(DisplayUtil.dipToPixel(baseContext, 123),
                            DisplayUtil.dipToPixel(baseContext, 40),
                            0));
            editParams.setMargins(DisplayUtil.dipToPixel(baseContext, 0),
                    DisplayUtil.dipToPixel(baseContext, 0),
                    DisplayUtil.dipToPixel(baseContext, 0),
                    DisplayUtil.dipToPixel(baseContext, 0));
            editText.setLayoutParams(new LayoutParams(editParams));
            editText.setId(editTextIdx);

            String xmlInputBoxBackground = xmlModel
                    .getEditTextBackground(imgParamsID);
            if (WMPCommon.isNotEmpty(xmlInputBoxBackground)) {
                Drawable resource = setUserImg(siteDir, getContentResolver(),
                        xmlInputBoxBackground, getResources());
                setBackground(editText, resource);

            }

            InputFilter maxLengthFilter;
            int maxLenth = 6;
            if (m == 1) {
                maxLenth = 7;
            }

            maxLengthFilter = new InputFilter.LengthFilter(maxLenth);

            String setData = "";
            // A DATA_XML value is split by position. "1234561234567" gives "123456" to the first
            // field and "1234567" to the second. A value shorter than 6 fills neither field, and
            // one of exactly 6 fills only the first.
            if (mMessageValue.length() > 5 && m == 0) {
                setData = mMessageValue.substring(0, 6);
            } else if (mMessageValue.length() > 6 && m == 1) {
                setData = mMessageValue.substring(6);
            }

            editText.setFilters(new InputFilter[]{maxLengthFilter});
            editText.setLines(editLines);
            if (editLines > 1) {
                editText.setGravity(Gravity.TOP);
                editText.setSingleLine(false);
            } else {
                editText.setSingleLine(true);
            }
            String xmlInputBoxKeyboardType = xmlModel
                    .getEditTextKeyboardType(imgParamsID);
            if (xmlInputBoxKeyboardType.equals("number")) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            boolean xmlIsPasswordType = xmlModel.getEditTextPassword(imgParamsID);
            // When the entry is a password, only the second, 7-character field is masked.
            if (xmlIsPasswordType) {
                if (m == 1) {
                    editText.setTransformationMethod(new PasswordTransformationMethod());
                }
            }

            if (WMPCommon.isNotEmpty(xmlModel.getEditTextHint(imgParamsID))) {
                String xmlInputBoxHint = xmlModel.getEditTextHint(imgParamsID);
                if (xmlInputBoxHint.equals("DATA_XML")) {
                    editText.setText(setData);
                } else {
                    editText.setHint(xmlInputBoxHint);
                    editText.setHintTextColor(0xFF888888);
                }
            }

            // Set Text color.
            editText.setTextColor(DisplayUtil
                    .convertColorResource(xmlModel
                            .getEditTextColor(imgParamsID)));
            // Set Text size.
            if (WMPCommon.isNotEmpty(xmlModel.getEditTextSize(imgParamsID))) {
                editText.setTextSize(Integer.parseInt(xmlModel.getEditTextSize(imgParamsID)));
            }

            int nextId = editTextIdx + 1;
            editText.setNextFocusDownId(nextId);
            editTextIdx++;
            mEditText.add(editText);
            containerLayout.addView(editText);

            if (m == 0) {
                //구분선
                TextView spoitTextView = new TextView(baseContext);
                spoitTextView.setLayoutParams(new LayoutParams(
                        DisplayUtil.dipToPixel(baseContext, 13),
                        DisplayUtil.dipToPixel(baseContext, 40),
                        0));
                containerLayout.addView(spoitTextView);
            }

        }
        editList.add(mEditText);
    }

    //有効期限	입력창 : 월은 2자리 , 년은 최대 4자리
    public void addExpirationDateType(LinearLayout containerLayout, int imgParamsID, String mMessageValue) {

        // Two 62 dp fields, month then year. Each is followed by a marker image, 33 dp wide after
        // the month and 103 dp after the year.
        ArrayList<EditText> mEditText = new ArrayList<EditText>();
        for (int n = 0; n < 2; n++) {
            EditText editText = new EditText(baseContext);
            int editLines = xmlModel.getEditTextLine(imgParamsID);
            MarginLayoutParams editParams = new MarginLayoutParams(
                    new LayoutParams(DisplayUtil.dipToPixel(baseContext, 62),
                            DisplayUtil.dipToPixel(baseContext, 40) * editLines,
                            0));
            editParams.setMargins(DisplayUtil.dipToPixel(baseContext, 0),
                    DisplayUtil.dipToPixel(baseContext, 0),
                    DisplayUtil.dipToPixel(baseContext, 0),
                    DisplayUtil.dipToPixel(baseContext, 0));
            editText.setLayoutParams(new LayoutParams(editParams));
            editText.setId(editTextIdx);

            String xmlInputBoxBackground = xmlModel
                    .getEditTextBackground(imgParamsID);
            if (WMPCommon.isNotEmpty(xmlInputBoxBackground)) {
                Drawable resource = setUserImg(siteDir, getContentResolver(),
                        xmlInputBoxBackground, getResources());
                setBackground(editText, resource);
            }

            InputFilter maxLengthFilter;
            int maxLenth = 2;
            // The month field is always 2 characters. The year field allows 4 when the model's max
            // length is 6, 3 when it is 5, and 2 otherwise, so the two limits add up to the model
            // length in the first two cases.
            int maxLength = xmlModel.getEditTextMaxLength(imgParamsID);
            if (maxLength == 6 && n == 1) {
                maxLenth = 4;
            } else if (maxLength == 5 && n == 1) {
                maxLenth = 3;
            }

            String setData = "";
            // A DATA_XML value "123456" gives "12" to the month field and "3456" to the year
            // field. A single-character value fills neither field.
            if (mMessageValue.length() > 1 && n == 0) {
                setData = mMessageValue.substring(0, 2);
            } else if (mMessageValue.length() > 2 && n == 1) {
                setData = mMessageValue.substring(2);
            }

            maxLengthFilter = new InputFilter.LengthFilter(maxLenth);
            editText.setFilters(new InputFilter[]{maxLengthFilter});
            editText.setLines(editLines);
            if (editLines > 1) {
                editText.setGravity(Gravity.TOP);
                editText.setSingleLine(false);
            } else {
                editText.setSingleLine(true);
            }
            String xmlInputBoxKeyboardType = xmlModel
                    .getEditTextKeyboardType(imgParamsID);
            if (xmlInputBoxKeyboardType.equals("number")) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            boolean xmlIsPasswordType = xmlModel.getEditTextPassword(imgParamsID);
            if (xmlIsPasswordType) {
                editText.setTransformationMethod(new PasswordTransformationMethod());
            }

            if (WMPCommon.isNotEmpty(xmlModel.getEditTextHint(imgParamsID))) {
                String xmlInputBoxHint = xmlModel.getEditTextHint(imgParamsID);
                if (xmlInputBoxHint.equals("DATA_XML")) {
                    editText.setText(setData);
                } else {
                    editText.setHint(xmlInputBoxHint);
                    editText.setHintTextColor(0xFF888888);
                }
            }

            // Set Text color.
            editText.setTextColor(DisplayUtil
                    .convertColorResource(xmlModel
                            .getEditTextColor(imgParamsID)));
            // Set Text size.
            if (WMPCommon.isNotEmpty(xmlModel.getEditTextSize(imgParamsID))) {
                editText.setTextSize(Integer.parseInt(xmlModel.getEditTextSize(imgParamsID)));
            }

            int nextId = editTextIdx + 1;
            editText.setNextFocusDownId(nextId);
            editTextIdx++;
            mEditText.add(editText);

            //年月 모양 주입
            TextView drawTextView = new TextView(baseContext);
            int imgWidth = DisplayUtil.dipToPixel(baseContext, 33);
            int imgHeight = DisplayUtil.dipToPixel(baseContext, 40);
            String backgroundImg = "";
            if (n == 1) {
                imgWidth = DisplayUtil.dipToPixel(baseContext, 103);
                //년 모양
                backgroundImg = "input_year";
            } else {
                //월 모양
                backgroundImg = "input_month";
            }

            // The marker images are drawable resources looked up by name in the app package, not
            // files from the site folder.
            drawTextView.setBackgroundResource(WMCommonUtil
                    .getResourseIdByName(baseContext.getPackageName(),
                            "drawable", backgroundImg));
            drawTextView.setLayoutParams(new LayoutParams(
                    imgWidth,
                    imgHeight, 0));

            // Each field is followed by its marker, giving the order month field, month mark, year
            // field, year mark.
            containerLayout.addView(editText);
            containerLayout.addView(drawTextView);
        }
        editList.add(mEditText);
    }

    //카드번호	입력창 : 4자리 , 모양
    public void addCardNumberType(LinearLayout containerLayout, int imgParamsID, String mMessageValue) {

        // Four 62 dp fields with 4 dp between them; the last field has no right margin, so the row
        // ends flush.
        ArrayList<EditText> mEditText = new ArrayList<EditText>();
        for (int j = 0; j < 4; j++) {

            EditText editText = new EditText(baseContext);
            int editLines = xmlModel.getEditTextLine(imgParamsID);
            MarginLayoutParams editParams = new MarginLayoutParams(
                    new LayoutParams(DisplayUtil.dipToPixel(baseContext, 62),
                            DisplayUtil.dipToPixel(baseContext, 40) * editLines,
                            0));
            int leftMargin = DisplayUtil.dipToPixel(baseContext, 0);
            int topMargin = DisplayUtil.dipToPixel(baseContext, 0);
            int rightMargin = DisplayUtil.dipToPixel(baseContext, 4);
            if (j == 3) {
                rightMargin = DisplayUtil.dipToPixel(baseContext, 0);
            }

            editParams.setMargins(leftMargin,
                    topMargin,
                    rightMargin,
                    DisplayUtil.dipToPixel(baseContext, 0));
            editText.setLayoutParams(new LayoutParams(editParams));
            editText.setId(editTextIdx);

            String xmlInputBoxBackground = xmlModel
                    .getEditTextBackground(imgParamsID);
            if (WMPCommon.isNotEmpty(xmlInputBoxBackground)) {
                Drawable resource = setUserImg(siteDir, getContentResolver(),
                        xmlInputBoxBackground, getResources());
                setBackground(editText, resource);
            }

            InputFilter maxLengthFilter;
            int maxLenth = 4;
            int maxLength = xmlModel.getEditTextMaxLength(imgParamsID);
            // Every field takes 4 characters except the last, which takes 3 when the model's max
            // length is 15 (4 + 4 + 4 + 3).
            if (maxLength == 15 && j == 3) {
                maxLenth = 3;
            }

            String setData = "";
            // A DATA_XML value is cut at 4, 8 and 12. "1234567890123456" gives "1234", "5678",
            // "9012", "3456". A 10-character value fills only the first two fields, because the
            // third needs at least 12 characters.
            if (mMessageValue.length() > 3 && j == 0) {
                setData = mMessageValue.substring(0, 4);
            } else if (mMessageValue.length() > 7 && j == 1) {
                setData = mMessageValue.substring(4, 8);
            } else if (mMessageValue.length() > 11 && j == 2) {
                setData = mMessageValue.substring(8, 12);
            } else if (mMessageValue.length() > 12 && j == 3) {
                setData = mMessageValue.substring(12);
            }

            maxLengthFilter = new InputFilter.LengthFilter(maxLenth);
            editText.setFilters(new InputFilter[]{maxLengthFilter});
            editText.setLines(editLines);
            if (editLines > 1) {
                editText.setGravity(Gravity.TOP);
                editText.setSingleLine(false);
            } else {
                editText.setSingleLine(true);
            }
            String xmlInputBoxKeyboardType = xmlModel
                    .getEditTextKeyboardType(imgParamsID);
            if (xmlInputBoxKeyboardType.equals("number")) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            boolean xmlIsPasswordType = xmlModel.getEditTextPassword(imgParamsID);
            // When the entry is a password, only the third and fourth fields are masked.
            if (xmlIsPasswordType && (j == 2 || j == 3)) {
                editText.setTransformationMethod(new PasswordTransformationMethod());
            }

            if (WMPCommon.isNotEmpty(xmlModel.getEditTextHint(imgParamsID))) {
                String xmlInputBoxHint = xmlModel.getEditTextHint(imgParamsID);
                if (xmlInputBoxHint.equals("DATA_XML")) {
                    editText.setText(setData);
                } else {
                    editText.setHint(xmlInputBoxHint);
                    editText.setHintTextColor(0xFF888888);
                }
            }

            // Set Text color.
            editText.setTextColor(DisplayUtil
                    .convertColorResource(xmlModel
                            .getEditTextColor(imgParamsID)));
            // Set Text size.
            if (WMPCommon.isNotEmpty(xmlModel.getEditTextSize(imgParamsID))) {
                editText.setTextSize(Integer.parseInt(xmlModel.getEditTextSize(imgParamsID)));
            }

            int nextId = editTextIdx + 1;
            editText.setNextFocusDownId(nextId);
            editTextIdx++;
            mEditText.add(editText);
            containerLayout.addView(editText);
        }
        editList.add(mEditText);
    }

    //電話番号	입력창 : 3자리 , 4자리 , 4자리
    public void addTelePhoneNumberType(LinearLayout containerLayout, int imgParamsID, String mMessageValue) {

        // Three 78 dp fields limited to 3, 4 and 4 characters, with 13 dp blank spacers after the
        // first two.
        ArrayList<EditText> mEditText = new ArrayList<EditText>();
        for (int k = 0; k < 3; k++) {

            // This builder assigns the editText member on each pass, so after the loop it refers
            // to the third field, which gets the tag and watcher below.
            editText = new EditText(baseContext);
            int editLines = xmlModel.getEditTextLine(imgParamsID);
            MarginLayoutParams editParams = new MarginLayoutParams(
                    new LayoutParams(DisplayUtil.dipToPixel(baseContext, 78),
                            DisplayUtil.dipToPixel(baseContext, 40)
                                    * editLines,
                            0));
            editParams.setMargins(DisplayUtil.dipToPixel(baseContext, 0),
                    DisplayUtil.dipToPixel(baseContext, 0),
                    DisplayUtil.dipToPixel(baseContext, 0),
                    DisplayUtil.dipToPixel(baseContext, 0));
            editText.setLayoutParams(new LayoutParams(editParams));
            editText.setId(editTextIdx);

            String xmlInputBoxBackground = xmlModel
                    .getEditTextBackground(imgParamsID);
            if (WMPCommon.isNotEmpty(xmlInputBoxBackground)) {
                Drawable resource = setUserImg(siteDir, getContentResolver(),
                        xmlInputBoxBackground, getResources());
                setBackground(editText, resource);
            }

            InputFilter maxLengthFilter;
            int maxLenth = 4;
            if (k == 0) {
                maxLenth = 3;
            }
            maxLengthFilter = new InputFilter.LengthFilter(maxLenth);
            editText.setFilters(new InputFilter[]{maxLengthFilter});

            String[] split = null;
            // The value is formatted with PhoneNumberUtils, and only a result containing hyphens
            // is split on them. Part k goes to field k, so "111-2222-3333" fills the fields with
            // "111", "2222" and "3333".
            String formatNumber = PhoneNumberUtils.formatNumber(mMessageValue);
            if (formatNumber.contains("-")) {
                split = formatNumber.split("-");
            }

            String setData = "";
            if (split != null && split.length > 1) {
                setData = split[k];
            }

            editText.setLines(editLines);
            if (editLines > 1) {
                editText.setGravity(Gravity.TOP);
                editText.setSingleLine(false);
            } else {
                editText.setSingleLine(true);
            }
            String xmlInputBoxKeyboardType = xmlModel
                    .getEditTextKeyboardType(imgParamsID);
            if (xmlInputBoxKeyboardType.equals("number")) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            boolean xmlIsPasswordType = xmlModel.getEditTextPassword(imgParamsID);
            if (xmlIsPasswordType) {
                editText.setTransformationMethod(new PasswordTransformationMethod());
            }

            if (WMPCommon.isNotEmpty(xmlModel.getEditTextHint(imgParamsID))) {
                String xmlInputBoxHint = xmlModel.getEditTextHint(imgParamsID);
                if (xmlInputBoxHint.equals("DATA_XML")) {
                    editText.setText(setData);
                } else {
                    editText.setHint(xmlInputBoxHint);
                    editText.setHintTextColor(0xFF888888);
                }
            }

            // Set Text color.
            editText.setTextColor(DisplayUtil
                    .convertColorResource(xmlModel
                            .getEditTextColor(imgParamsID)));
            // Set Text size.
            if (WMPCommon.isNotEmpty(xmlModel.getEditTextSize(imgParamsID))) {
                editText.setTextSize(Integer.parseInt(xmlModel.getEditTextSize(imgParamsID)));
            }

            int nextId = editTextIdx + 1;
            editText.setNextFocusDownId(nextId);
            editTextIdx++;
            mEditText.add(editText);
            containerLayout.addView(editText);
            //구분선 : "-"
            if (k < 2) {
                //"-"
                TextView spoitTextView = new TextView(baseContext);
                spoitTextView.setLayoutParams(new LayoutParams(
                        DisplayUtil.dipToPixel(baseContext, 13),
                        DisplayUtil.dipToPixel(baseContext, 40),
                        0));
                containerLayout.addView(spoitTextView);
            }
        }


        // Only the last field gets the length tag and the keyboard-hiding watcher, using entry 0's
        // max length as the target.
        editText.setTag(xmlModel.getEditTextMaxLength(0));
        final EditText editText = this.editText;

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                WiseLog.e("123", "Integer.parseInt(editText.getTag().toString())  " + Integer.parseInt(editText.getTag().toString()));
                if (editText.getText().toString().length() == Integer.parseInt(editText.getTag().toString())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editList.add(mEditText);
    }

    /**
     * StateListDrawable uses the first entry whose states match. Neither pressed nor focused
     * selects the off image, and pressed or focused selects the on image. Either image may be null
     * when its file is missing.
     */
    private StateListDrawable changeDrawable(Drawable pushed, Drawable pull) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_pressed,
                -android.R.attr.state_focused}, pull);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pushed);
        drawable.addState(new int[]{android.R.attr.state_focused}, pushed);

        return drawable;
    }

    /**
     * Copies the group's direct children into an array, in child order.
     */
    private View[] getChildViews(ViewGroup parent) {
        int len = parent.getChildCount();
        View[] views = new View[len];
        for (int i = 0; i < len; i++)
            views[i] = parent.getChildAt(i);
        return views;
    }

    /**
     * Toggles the popup: a showing popup, or one opened earlier by a click, is dismissed;
     * otherwise it is shown below the info button shifted 244 dp to the left. If no popup exists
     * yet, one is built first.
     */
    View.OnClickListener infoBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pw != null) {
                if (isButtonClick || pw.isShowing()) {
                    pw.dismiss();
                    isButtonClick = false;
                } else {
                    pw.showAsDropDown(infoBtn, (-DisplayUtil.dipToPixel(baseContext, 244)), 0);
                    isButtonClick = true;
                }
            } else {
                setPopupWindow();
                pw.showAsDropDown(infoBtn, (-DisplayUtil.dipToPixel(baseContext, 244)), 0);
                isButtonClick = true;
            }
            WiseLog.v(TAG, "isButtonClick = " + isButtonClick + " || isDismiss = " + isDismiss);
        }
    };

    /**
     * Returns true when anything remains after removing ordinary spaces; tabs and line breaks
     * count as content.
     */
    private boolean isNotSpaceEmpty(String data) {
        if (data.replaceAll(" ", "") != null
                && !data.replaceAll(" ", "").equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Walks the tree depth-first and gives every Button the listener. Buttons are tested before
     * groups, so a Button's own children are never visited.
     */
    private void setOnclickListener(ViewGroup viewgroup, View.OnClickListener listener) {
        View[] views = getChildViews(viewgroup);
        for (View view : views) {
            if (view instanceof Button) {
                Button button = (Button) view;
                button.setOnClickListener(listener);
            } else if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                setOnclickListener(vg, listener);
            }
        }
    }

    /**
     * Builds a 279 x 279 dp popup that does not take focus. Its content is a LinearLayout holding
     * a ScrollView that holds the text view, all configured from info entry 0.
     */
    private void setPopupWindow() {
        LinearLayout scrollChild = new LinearLayout(baseContext);
        int left = DisplayUtil.dipToPixel(baseContext, 0);
        int right = DisplayUtil.dipToPixel(baseContext, 0);
        scrollChild.setPadding(left, DisplayUtil.dipToPixel(baseContext, 12), right, DisplayUtil.dipToPixel(baseContext, 7));
        scrollChild.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        ScrollView scrollView = new ScrollView(baseContext);
        scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        scrollView.setFillViewport(true);

        textView = new TextView(baseContext);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0));

        int paddingLeft = DisplayUtil.dipToPixel(baseContext, 10);
        int paddingRight = DisplayUtil.dipToPixel(baseContext, 7);
        int paddingTop = DisplayUtil.dipToPixel(baseContext, 0);
        int paddingBottom = DisplayUtil.dipToPixel(baseContext, 0);
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

        int width = DisplayUtil.dipToPixel(baseContext, 279);
        int height = DisplayUtil.dipToPixel(baseContext, 279);
        pw = new PopupWindow(scrollChild, width, height, false);

        int infoViewGravity = 0;
        String infoviewTextColor = xmlModel.getInfoviewTextColor(infoViewGravity);
        String infoviewTextAlign = xmlModel.getInfoviewTextAlign(infoViewGravity);
        String infoviewTextSize = xmlModel.getInfoviewTextSize(infoViewGravity);

        // When the model has no text size, 14 is used; the size is applied explicitly in sp.
        if (infoviewTextSize == null) {
            infoviewTextSize = "14";
        }

        textView.setTextColor(DisplayUtil.convertColorResource(infoviewTextColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(infoviewTextSize));

        textView.setGravity(DisplayUtil.convertAlignResource(infoviewTextAlign));

        String infoviewTextContent = xmlModel.getInfoviewTextContent(infoViewGravity);

        String add_data = "";
        String data = "";
        StringBuffer sb = new StringBuffer();
        ArrayList<String> arLst = new ArrayList<String>();
        String regx = String.format(".*%s.*", "DATA_XML");

        // Content that is exactly DATA_XML, in any case, is replaced by the first cell of the data
        // model's second row when the data flag is set. Otherwise the text is used as written,
        // with every DATA_XML marker removed.
        if (infoviewTextContent.toUpperCase().equals("DATA_XML") && dataXmlFlg) {
            if (dataModel != null && dataModel.getCellDataList().size() > 1) {
                arLst.addAll(dataModel.getCellDataList().get(1));
                if (arLst.size() > 0) {
                    add_data = arLst.get(0);
                }

                sb.append(add_data);
            } else {
                sb.append("");
            }
            data = sb.toString();
        } else {
            boolean result = infoviewTextContent.matches(regx);

            if (!result) {
                data = infoviewTextContent;
            } else {
                data = infoviewTextContent.replaceAll("DATA_XML", "");
            }

        }

        // Turns each two-character sequence backslash-n into a real line break. Example: content
        // written as a\nb shows as "a" and "b" on separate lines.
        data = data.replaceAll("\\\\n", "\\\n");

        // Text is pre-wrapped to the popup width so each displayed line is one measured chunk.
        String resultText = setTextInfo(data, width, height);
        textView.setText(resultText);
        String infoViewPopupWindowBackgroundImg = xmlModel.getInfoViewPopupWindowBackgroundImg(infoViewGravity);
        // Without a background image the popup gets a fully transparent ColorDrawable as its
        // background.
        if (WMPCommon.isNotEmpty(infoViewPopupWindowBackgroundImg)) {
            Drawable resource = setUserImg(siteDir, getContentResolver(),
                    infoViewPopupWindowBackgroundImg, getResources());
            pw.setBackgroundDrawable(resource);
        } else {
            pw.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        scrollChild.addView(scrollView);
        scrollView.addView(textView);

        WiseLog.e("123", "xmlModel.getInfoviewShowAlert() " + xmlModel.getInfoviewShowAlert());

        // When the model asks for it, the popup opens as soon as it is built, and the click flag
        // is set so the next info click closes it.
        if (xmlModel.getInfoviewShowAlert()) {
            // Initial setting
            pw.showAsDropDown(infoBtn, (-DisplayUtil.dipToPixel(baseContext, 244)), 0);
            isButtonClick = true;
        }
    }

    /**
     * Splits the text into lines that each fit the popup's text width, measured with the text
     * view's own paint and size, and returns them joined by line breaks with no trailing break.
     */
    private String setTextInfo(String str, int width, int height) {
        Paint paint = textView.getPaint();
        paint.setColor(textView.getTextColors().getDefaultColor());
        paint.setTextSize(textView.getTextSize());

        if (width > 0) {
            mAvailableWidth = width - textView.getPaddingLeft()
                    - textView.getPaddingRight();

            mCutStr.clear();

            String[] lineStartArr = str.split("\n");
            for (int i = 0; i < lineStartArr.length; i++) {
                // An empty line becomes a single space so that breakText returns a positive count
                // and the blank line is kept in the result.
                if (lineStartArr[i].length() == 0) {
                    lineStartArr[i] = " ";
                }

                int start = 0;
                do {
                    // breakText gives how many characters from the start fit in the available
                    // width. The loop cuts off that many until nothing is left, so a line needing
                    // 2.5 widths becomes 3 chunks.
                    start = paint.breakText(lineStartArr[i], true,
                            mAvailableWidth, null);
                    if (start > 0) {
                        mCutStr.add(lineStartArr[i].substring(0, start));
                        lineStartArr[i] = lineStartArr[i].substring(start);
                    }
                } while (start > 0);
            }
        }

        StringBuffer resultText = new StringBuffer();
        for (int j = 0; j < mCutStr.size(); j++) {

            resultText.append(mCutStr.get(j));

            if (j < mCutStr.size() - 1) {
                resultText.append("\n");
            }
        }
        return resultText.toString();
    }

    /**
     * Decodes the image at the site resource path through the content resolver and wraps it for
     * the given resources. Returns null when the file is missing or decoding throws IOException,
     * and callers then set a null background.
     */
    private Drawable setUserImg(String fileDir, ContentResolver cr, String fileName, Resources res) {
        File file = new File(resourcePath(fileDir, fileName));
        if (file.exists()) {
            Uri path = Uri.fromFile(file);
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, path);
                BitmapDrawable drawable = new BitmapDrawable(res, bitmap);
                return drawable;
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    private void setBackground(View view, Drawable drawable) {
        // View.setBackground requires API level 16 or higher.
        view.setBackground(drawable);
    }

    private void setData(String plainTextBuf, String cipherTextBuf, String dummyTextBuf) {
        getBaseInstance().setEncDataCk(true);
        this.plainTextBuf = plainTextBuf;
        this.cipherTextBuf = cipherTextBuf;
        this.dummyTextBuf = dummyTextBuf;
        String plainTextLog = "1.PlainText : " + plainTextBuf;
        String cipherTextLog = "1.CipherText : " + cipherTextBuf;
        editText.setTag(this.cipherTextBuf);
    }

    // Moves focus to the previous or next edit text relative to the given id
    private void setRequestFocus(int currentId, boolean isPrevious) {
        for (int i = 0; i < editList.size(); i++) {
            ArrayList<EditText> mEditList = editList.get(i);
            for (int j = 0; j < mEditList.size(); j++) {
                EditText editText = mEditList.get(j);
                int id = editText.getId();
                if (isPrevious) {
                    if (id == currentId - 1) {
                        editText.requestFocus();
                        continue;
                    }
                    if (editText.getId() != currentId || j - 1 <= -1) {
                        continue;
                    }
                } else {
                    if (id == currentId + 1) {
                        editText.requestFocus();
                        continue;
                    }
                    if (editText.getId() != currentId || j + 1 == mEditList.size()) {
                        continue;
                    }
                }
                editText.clearFocus();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (pw != null) {
            // While the popup is showing, Back only closes it and the event is consumed; otherwise
            // the key goes to the default handling.
            if (pw.isShowing() && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                pw.dismiss();
                isButtonClick = false;
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Each time the window regains focus, the stored hide-navigation and immersive-sticky
            // flags are applied again, because the system can clear them when the user brings up
            // the bars.
            decorView.setSystemUiVisibility(uiOption);
        }
    }

    /**
     * Builds the value to send: each row's fields are joined, and rows are separated by "#".
     * Example: a card row "1234", "5678", "9012", "3456" and a plain row "abc" give
     * "1234567890123456#abc". Along the way it sets the required-field and minimum-length flags,
     * and the value is stored only when neither flag is set.
     */
    @Override
    public void setSendDataValue() {
        super.setSendDataValue();
        StringBuffer data = new StringBuffer();
        StringBuffer plainText = new StringBuffer();
        if (!containerList.isEmpty()) {
            int len = containerList.size();
            for (int i = 0; i < len; i++) {
                if (i != 0) {
                    if (i < len) {
                        data.append("#");
                    }
                }
                ArrayList<EditText> mEditList = editList.get(i);
                int childSize = mEditList.size();
                plainText.setLength(0);
                String text;

                for (int j = 0; j < childSize; j++) {
                    EditText editText = mEditList.get(j);
                    // A String tag takes the place of the field's visible text in the sent value.
                    // The plain-text buffer still collects the visible text, and the checks below
                    // use that buffer.
                    if (editText.getTag() != null && editText.getTag() instanceof String) {
                        text = String.valueOf(editText.getTag());
                        WiseLog.d(TAG, "====== Encrypt input data");
                    } else {
                        text = editText.getText().toString();
                    }
                    data.append(text);
                    plainText.append(editText.getText().toString());
                }


                String tp = plainText.toString();
                WiseLog.e(TAG, " [" + i + "] length = " + tp.length() + " || inputCK = " + getBaseInstance().isInputCk() + " || inputMinCk = " + getBaseInstance().isInputMinCk());

                // The first row found blank while the flag is still false sets it from that row's
                // required setting. A blank optional row leaves the flag false, so later rows are
                // still checked, and once set the flag stays true.
                if (!getBaseInstance().isInputCk() &&
                        !isNotSpaceEmpty(tp)) {

                    //필수항목이 빈값이면.
                    int index = containerList.get(i).getId();
                    boolean isUseCk = xmlModel.getEditTextEssential(index);
                    getBaseInstance().setInputCk(isUseCk);
                }

                WiseLog.d(TAG, "inputMinCk = " + getBaseInstance().isInputMinCk());
                // The minimum-length check runs for a row only while the flag is still false, so
                // the first failing row decides the result.
                if (null != xmlModel.getEditTextMinLength(i) && !getBaseInstance().isInputMinCk()) {
                    String min = xmlModel.getEditTextMinLength(i).trim();
                    String[] minArray = null;
                    // A value such as "4|6" lists the exact lengths allowed. With "4|6", a row
                    // whose text is "12345" and a max length of 10 matches neither 4, 6 nor 10, so
                    // the flag becomes true.
                    if (min.contains("|")) {
                        minArray = min.split("\\|", -1);
                    }

                    WiseLog.d(TAG, "min = " + xmlModel.getEditTextMinLength(i));

                    if (null == min || null != minArray) {
                        if (null != min && null != minArray && minArray.length > 1) {
                            int[] array = new int[minArray.length];
                            for (int j = 0; j < minArray.length; j++) {
                                WiseLog.d(TAG, "minArray = " + minArray[j]);
                                array[j] = Integer.parseInt(minArray[j]);
                                if (WMPCommon.isNotEmpty(tp) &&
                                        (tp.length() == array[j] || tp.length() == xmlModel.getEditTextMaxLength(i))) {
                                    getBaseInstance().setInputMinCk(false);
                                    break;
                                } else {
                                    getBaseInstance().setInputMinCk(true);
                                }
                            }
                        }

                        continue;
                    } else {
                        int index = containerList.get(i).getId();
                        boolean isUseCk = xmlModel.getEditTextEssential(index);
                        // A single value sets a minimum: the row passes when its text is at least
                        // that long, or when the row is optional. Example: a minimum of 4 with
                        // "12" fails only if the row is required.
                        if (WMPCommon.isNotNull(tp) && tp.length() >= Integer.parseInt(min) || WMPCommon.isNotNull(tp) && !isUseCk) {
                            getBaseInstance().setInputMinCk(false);
                        } else {
                            getBaseInstance().setInputMinCk(true);
                        }
                    }
                }
            }
        }


        if (!getBaseInstance().isInputCk() && !getBaseInstance().isInputMinCk()) {
            getBaseInstance().setSendDataValue(data.toString());
        }

        String sendDataValue = getBaseInstance().getSendDataValue();
        // Only the length of the stored value is logged, not its contents.
        WiseLog.i(TAG, "sendDataValue length : " + (sendDataValue == null ? 0 : sendDataValue.length()));
    }

    @Override
    protected View resetInputDataView(String tag, View v) {
        super.resetInputDataView(tag, v);
        return v;
    }

    public void finishInit() {

    }

    @Override
    public void templateInit() {
        // Fullscreen Setting
        decorView = getWindow().getDecorView();
        // The immersive flags are added to the decor view's current flags and kept for
        // onWindowFocusChanged; they are not applied here.
        uiOption = getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        // Installs the total layout that displayTempalte fills and makes it the content view, then
        // records template id "11" and marks the screen as one that takes input.
        getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
        setContentView(getBaseInstance().getTotalLayout());

        getBaseInstance().setTemplateId("11");
        getBaseInstance().setInputFlg(true);

    }

    /**
     * Returns lowercase hex with two digits per byte, or null for a null or empty array. Each byte
     * is masked to 0 to 255, prefixed with "0", and cut to its last two characters: 0x0A gives
     * "0a" and -1 gives "ff".
     */
    public static String byteArrayToHex(byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            StringBuffer sb = new StringBuffer(bytes.length * 2);
            for (int i = 0; i < bytes.length; i++) {
                String hex = "0" + Integer.toHexString(bytes[i] & 0xff);
                sb.append(hex.substring(hex.length() - 2));
            }
            return sb.toString();
        }
        return null;
    }
}
