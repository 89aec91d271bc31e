/*
 * Holds the values read from one screen template as plain properties: single values for the whole
 * page (title, backgrounds, video, speaker images, map settings, web address) and, for each kind
 * of widget, a group of parallel arrays indexed by the widget's position. Each group has a count
 * setter that allocates every array of that group at the given length, so it has to run before any
 * indexed setter or getter of the group; before it, those calls hit a null array and throw
 * NullPointerException. Setters for image-like values also append the value to one shared list of
 * resource file names, read through getResFileName. Beyond what array indexing and String.length()
 * enforce, nothing is checked.
 */
package kr.co.sellefen.wiseportal.library.parser;

import java.util.ArrayList;

/**
 * Instances are mutable and no member synchronizes. Several getters hand out the live internal
 * lists and arrays, so changes made through them show up in this object.
 */
public class TemplateXMLModel {
    /**
     * Resource names collected by the image setters, in call order. A name is appended again on
     * every call that sets it, so duplicates are kept, and nothing in this class removes entries.
     */
    private ArrayList<String> resFileName;
    private String templateId;
    private String addons;
    private String title;
    private String serviceCode;
    private String topBackground;
    private String banner;
    private String titleBackground;
    private String titleColor;
    private String titleSize;
    private String videoViewSrc;
    private String videoType;
    private String contentBackground;
    private String backImg;
    /**
     * Each count field records the length its count setter allocated for that group. The group's
     * arrays stay null until that setter runs, and each later call replaces them with new, empty
     * arrays.
     */
    private int textViewCount;
    private String[] textViewBackground;
    private String[] textViewColor;
    private String[] textViewAlign;
    private String[] textViewSize;
    private String[] textViewContent;
    private int imageViewCount;
    private String[] imageViewId;
    private String[] imageViewSrc;
    private int infoviewCount;
    private String[] infoviewOffImg;
    private String[] infoviewOnImg;
    private String[] infoviewPopupWindowBackgroundImg;
    private String[] infoviewTextAlign;
    private String[] infoviewTextColor;
    private String[] infoviewTextContent;
    private String[] infoviewTextSize;
    /**
     * One flag for all info views, not an array, so setInfoviewCount neither allocates nor resets
     * it.
     */
    private boolean infoviewShowAlert;
    private String inputLayoutBackground;
    private int buttonCount;
    private String[] buttonOffImg;
    private String[] buttonOnImg;
    private String[] buttonText;
    private String[] buttonCode;
    private String[] buttonTextColor;
    private String[] buttonTextSize;
    private String[] buttonAction;
    private String[] buttonSubmit;
    private String[] buttonDataXml;
    /**
     * Entries of the boolean and int arrays that are never set read as false or 0, not null.
     */
    private boolean[] buttonClearDTMF;
    private int editTextCount;
    private int editTextInterval;
    private String[] editTextSize;
    private String[] editTextHint;
    private String[] editTextColor;
    private String[] editTextBackground;
    private int[] editTextLine;
    private int[] editTextMaxLength;
    private boolean[] editTextPassword;
    private boolean[] editText_smscatch;
    private boolean[] editText_fill_in_num;
    private String[] editText_catch_num;
    private String[] editText_catchmsg;
    private String[] editText_catchclip;
    private String[] editText_endclip;
    private boolean[] editTextEssential;
    private String[] editTextKeyboardType;
    private String[] editTextMinLength;
    private String[] editTextType;
    private int checkBoxCount;
    /**
     * Kept apart from checkBoxCount: setCheckBoxCount neither reads nor resets it, so the two can
     * disagree.
     */
    private int n_CheckOnCount;
    private String[] checkBoxText;
    private String[] checkBoxTextColor;
    private String[] checkBoxTextSize;
    private boolean[] checkBoxTextBold;
    private int radioButtonCount;
    private String[] radioButtonText;
    private String[] radioButtonTextColor;
    private String[] radioButtonTextSize;
    private boolean[] radioButtonTextBold;
    private int spinnerCount;
    private String[] spinnerReturnData;
    private String[] spinnerText;
    private String[] spinnerHint;
    private String[] spinnerOnImg;
    private String[] spinnerOffImg;
    private boolean[] spinnerSelect;
    private String[] spinnerHintColor;
    private int listItemCount;
    private String[] listItemTextContent;
    private String[] listItemTextColor;
    private String[] listItemTextSize;
    private String[] listItemTextBackground;
    private String[] listItemImage;
    private String[] listItemClickCode;
    private String[] listItemClickAction;
    private String[] listItemClickSubmit;
    private String[] listItemClickDataXml;
    private boolean[] listItemClickClearDTMF;
    private int listviewCount;
    private String[] listItem;
    private String[] listItemBgOffImg;
    private String[] listItemBgOnImg;
    /**
     * Both list fields are created anew by setListviewCount and are null before it, so appending
     * rows or reading the lists first gives null or a NullPointerException.
     */
    private ArrayList<String[]> listItemArrayTitleList;
    private ArrayList<String[]> listItemArrayContentsList;

    private String[] content1;
    private String[] content2;
    private int tableCount;
    private String tableLineHeight;
    /**
     * Unlike the other lists, this one is created lazily by setTableList. setTableCount neither
     * creates it nor clears it.
     */
    private ArrayList<String[]> tableArrayList;
    private String[] rowBackColor1;
    private String[] rowBackColor2;
    private String[] rowFontColor1;
    private String[] rowFontColor2;
    private String[] tableTitleFontColor;
    private String[] tableTitleBackColor;

    private String speakerOnImg;
    private String speakerOffImg;
    private String backDtmf;
    private String webUrl;

    // 지도 관련
    private String mapMarkerMy;
    private String mapMarkerChain;
    private String mapDisagreeMove;
    private String mapLocationFilter;
    private String mapLocationType;
    private String locationTerms;
    private boolean locationDialog;

    /**
     * Only the fields below get starting values. Every other String is null, every count is 0 and
     * every per-widget array is null until its count setter runs. banner and addons start as ""
     * rather than null, so their getters return an empty string when the template never sets them.
     */
    public TemplateXMLModel() {
        banner = "";
        addons = "";
        n_CheckOnCount = 0;
        // This value stays in place unless setEditTextInterval is called. setEditTextCount does
        // not reset it.
        editTextInterval = 70; //edit text 기본 간격
        infoviewShowAlert = false;
        // Created here because every image setter appends to it directly. It is the only
        // collection built eagerly.
        resFileName = new ArrayList<String>();
    }

    public String getAddons() {
        return addons;
    }

    /**
     * Replaces the "" default. A null argument is stored as is, and getAddons then returns null.
     */
    public void setAddons(String addon) {
        this.addons = addon;
    }

    /**
     * Null until setBackDtmf is called, because the constructor gives it no default.
     */
    public String getBackDtmf() {
        return backDtmf;
    }

    public void setBackDtmf(String dtmf) {
        backDtmf = dtmf;
    }

    public String getBackImg() {
        return backImg;
    }

    /**
     * Same filter as every image setter. An empty string, or exactly the literal "RESULT_IMG", is
     * stored but not listed. Any other value is also appended to resFileName: calling with
     * "bg.png" twice leaves two "bg.png" entries. A null argument throws NullPointerException at
     * length() before anything is stored.
     */
    public void setBackImg(String img) {
        if(img.length() > 0 && !img.equals("RESULT_IMG")) {
            resFileName.add(img);
        }
        backImg = img;
    }

    public String getBanner() {
        return banner;
    }

    /**
     * Overwrites the "" default. No resource name is recorded for the banner, unlike the
     * background setters.
     */
    public void setBanner(String banner) {
        this.banner = banner;
    }

    /**
     * Indexed getters read the arrays directly. The index must lie in 0..buttonCount-1, or
     * ArrayIndexOutOfBoundsException is thrown. Before setButtonCount the array is null and the
     * call throws NullPointerException. A slot that was never set returns null.
     */
    public String getButtonAction(int buttonNumber) {
        return buttonAction[buttonNumber];
    }

    /**
     * A slot never set returns false, the default for a new boolean array.
     */
    public boolean getButtonClearDTMF(int buttonNumber) {
        return buttonClearDTMF[buttonNumber];
    }

    public String getButtonCode(int buttonNumber) {
        return buttonCode[buttonNumber];
    }

    public int getButtonCount() {
        return buttonCount;
    }

    public String getButtonDataXml(int buttonNumber) {
        return buttonDataXml[buttonNumber];
    }

    /**
     * Reads the same slot that setButtonOffImg filled. The string is returned as stored, including
     * the "RESULT_IMG" literal or an empty string.
     */
    public String getButtonOffImge(int buttonNumber) {
        return buttonOffImg[buttonNumber];
    }

    public String getButtonOnImge(int buttonNumber) {
        return buttonOnImg[buttonNumber];
    }

    public String getButtonSubmit(int buttonNumber) {
        return buttonSubmit[buttonNumber];
    }

    public String getButtonText(int buttonNumber) {
        return buttonText[buttonNumber];
    }

    public String getButtonTextColor(int buttonNumber) {
        return buttonTextColor[buttonNumber];
    }

    public String getButtonTextSize(int buttonNumber) {
        return buttonTextSize[buttonNumber];
    }

    public int getCheckBoxCount() {
        return checkBoxCount;
    }

    /**
     * Returns whatever setCheckBoxOnCount stored, 0 by default. The value is not derived from the
     * checkbox arrays.
     */
    public int getCheckBoxOnCount() {
        return n_CheckOnCount;
    }

    public String getCheckBoxText(int checkboxNumber) {
        return checkBoxText[checkboxNumber];
    }

    public boolean getCheckBoxTextBold(int checkboxNumber) {
        return checkBoxTextBold[checkboxNumber];
    }

    public String getCheckBoxTextColor(int checkboxNumber) {
        return checkBoxTextColor[checkboxNumber];
    }

    public String getCheckBoxTextSize(int checkboxNumber) {
        return checkBoxTextSize[checkboxNumber];
    }

    /**
     * Reads the arrays sized by setTableCount, not the rows gathered in tableArrayList.
     */
    public String getContent1(int tableNumber) {
        return content1[tableNumber];
    }

    public String getContent2(int tableNumber) {
        return content2[tableNumber];
    }

    public String getContentBackground() {
        return contentBackground;
    }

    public void setContentBackground(String contentBackground) {
        // Registers the content background under the same empty and "RESULT_IMG" exclusions as the
        // other image setters.
        if(contentBackground.length() > 0 && !contentBackground.equals("RESULT_IMG")) {
            resFileName.add(contentBackground);
        }
        this.contentBackground = contentBackground;
    }

    public String getEditTextBackground(int editTextNumber) {
        return editTextBackground[editTextNumber];
    }

    public String getEditTextColor(int editTextNumber) {
        return editTextColor[editTextNumber];
    }

    public int getEditTextCount() {
        return editTextCount;
    }

    public boolean getEditTextEssential(int editTextNumber) {
        return editTextEssential[editTextNumber];
    }

    public String getEditTextHint(int editTextNumber) {
        return editTextHint[editTextNumber];
    }

    public int getEditTextInterval() {
        return editTextInterval;
    }

    /**
     * Although the parameter is named spinnerNumber, it indexes the edit text arrays sized by
     * setEditTextCount. The same holds for getEditTextMinLength and getEditTextType.
     */
    public String getEditTextKeyboardType(int spinnerNumber) {
        return editTextKeyboardType[spinnerNumber];
    }

    /**
     * An edit text whose line count was never set returns 0.
     */
    public int getEditTextLine(int editTextNumber) {
        return editTextLine[editTextNumber];
    }

    public int getEditTextMaxLength(int editTextNumber) {
        return editTextMaxLength[editTextNumber];
    }

    /**
     * The minimum length is kept as a String while the maximum is an int. Any numeric use of it
     * needs parsing by the caller.
     */
    public String getEditTextMinLength(int spinnerNumber) {
        return editTextMinLength[spinnerNumber];
    }

    public boolean getEditTextPassword(int editTextNumber) {
        return editTextPassword[editTextNumber];
    }

    public String getEditTextSize(int editTextNumber) {
        return editTextSize[editTextNumber];
    }

    public String getEditTextType(int spinnerNumber) {
        return editTextType[spinnerNumber];
    }
    public String getEditText_catch_num(int editTextNumber){
    	return editText_catch_num[editTextNumber];
    }
    public String getEditText_catchclip(int editTextNumber){
    	return editText_catchclip[editTextNumber];
    }
    public String getEditText_catchmsg(int editTextNumber){
    	return editText_catchmsg[editTextNumber];
    }
    /**
     * Reads editText_fill_in_num, which defaults to false for slots never set.
     */
    public boolean getEditText_editText_fill_in_num(int editTextNumber){
    	return editText_fill_in_num[editTextNumber];
    }
    public boolean getEditText_editText_smscatch(int editTextNumber){
    	return editText_smscatch[editTextNumber];
    }
    public String getEditText_endclip(int editTextNumber){
    	return editText_endclip[editTextNumber];
    }
    public int getImageViewCount() {
        return imageViewCount;
    }

    public String getImageViewId(int imageViewNumber) {
        return imageViewId[imageViewNumber];
    }

    public String getImageViewSrc(int imageViewNumber) {
        return imageViewSrc[imageViewNumber];
    }

    /**
     * Indexed like the other info view getters, within 0..infoviewCount-1 after setInfoviewCount
     * has run.
     */
    public String getInfoViewPopupWindowBackgroundImg(int infoViewNumber) {
        return infoviewPopupWindowBackgroundImg[infoViewNumber];
    }

    public int getInfoviewCount() {
        return infoviewCount;
    }

    public String getInfoviewOffImg(int infoviewNumber) {
        return infoviewOffImg[infoviewNumber];
    }

    public String getInfoviewOnImg(int infoviewNumber) {
        return infoviewOnImg[infoviewNumber];
    }

    public boolean getInfoviewShowAlert() {
        return infoviewShowAlert;
    }

    public String getInfoviewTextAlign(int infoviewNumber) {
        return infoviewTextAlign[infoviewNumber];
    }

    public String getInfoviewTextColor(int infoviewNumber) {
        return infoviewTextColor[infoviewNumber];
    }

    public String getInfoviewTextContent(int infoviewNumber) {
        return infoviewTextContent[infoviewNumber];
    }

    public String getInfoviewTextSize(int infoviewNumber) {
        return infoviewTextSize[infoviewNumber];
    }

    /**
     * Getter for inputLayoutBackground, which stays null until setInputLayoutBackground is called.
     */
    public String getInputLayouttBackground() {
        return inputLayoutBackground;
    }

    public void setInputLayoutBackground(String inputLayoutBackground) {
        // Registers the input layout background under the usual filter. A null argument throws
        // before the field changes.
        if(inputLayoutBackground.length() > 0 && !inputLayoutBackground.equals("RESULT_IMG")) {
            resFileName.add(inputLayoutBackground);
        }
        this.inputLayoutBackground = inputLayoutBackground;
    }

    public String getListItem(int listviewNumber) {
        return listItem[listviewNumber];
    }

    /**
     * Returns the live list, null before setListviewCount. A later setListviewCount installs a new
     * list, so a reference taken earlier keeps the old rows and no longer reflects this object.
     */
    public ArrayList<String[]> getListItemArrayContentsList() {
        return listItemArrayContentsList;
    }

    public ArrayList<String[]> getListItemArrayTitleList() {
        return listItemArrayTitleList;
    }

    public String getListItemBgOffImg(int listviewNumber) {
        return listItemBgOffImg[listviewNumber];
    }

    public String getListItemBgOnImg(int listviewNumber) {
        return listItemBgOnImg[listviewNumber];
    }

    public String getListItemClickAction(int listviewNumber) {
        return listItemClickAction[listviewNumber];
    }

    public boolean getListItemClickClearDTMF(int listviewNumber) {
        return listItemClickClearDTMF[listviewNumber];
    }

    public String getListItemClickCode(int listviewNumber) {
        return listItemClickCode[listviewNumber];
    }

    public String getListItemClickDataXml(int listviewNumber) {
        return listItemClickDataXml[listviewNumber];
    }

    public String getListItemClickSubmit(int listviewNumber) {
        return listItemClickSubmit[listviewNumber];
    }

    public int getListItemCount() {
        return listItemCount;
    }

    public String getListItemImage(int listviewNumber) {
        return listItemImage[listviewNumber];
    }

    public String getListItemTextBackground(int listviewNumber) {
        return listItemTextBackground[listviewNumber];
    }

    public String getListItemTextColor(int listviewNumber) {
        return listItemTextColor[listviewNumber];
    }

    public String getListItemTextContent(int listviewNumber) {
        return listItemTextContent[listviewNumber];
    }

    public String getListItemTextSize(int listviewNumber) {
        return listItemTextSize[listviewNumber];
    }

    public int getListviewCount() {
        return listviewCount;
    }

    public String getMapDisagreeMove() {
        return mapDisagreeMove;
    }

    /**
     * The primitive field is auto-boxed, so the result is never null and is false until
     * setMapLocationDialog is called.
     */
    public Boolean getMapLocationDialog() {
        return locationDialog;
    }

    public String getMapLocationFilter() {
        return mapLocationFilter;
    }

    public String getMapLocationTerms() {
        return locationTerms;
    }

    public String getMapLocationType() {
        return mapLocationType;
    }

    public String getMapMarkerChain() {
        return mapMarkerChain;
    }

    public String getMapMarkerMy() {
        return mapMarkerMy;
    }

    public int getRadioButtonCount() {
        return radioButtonCount;
    }

    public String getRadioButtonText(int radiogroupNumber) {
        return radioButtonText[radiogroupNumber];
    }

    public boolean getRadioButtonTextBold(int radiogroupNumber) {
        return radioButtonTextBold[radiogroupNumber];
    }

    public String getRadioButtonTextColor(int radiogroupNumber) {
        return radioButtonTextColor[radiogroupNumber];
    }

    public String getRadioButtonTextSize(int radiogroupNumber) {
        return radioButtonTextSize[radiogroupNumber];
    }

    /**
     * Returns the live list itself. Callers that add or remove entries change what every later
     * caller sees.
     */
    public ArrayList<String> getResFileName() {
        return resFileName;
    }

    public String getRowBackColor1(int tableNumber) {
        return rowBackColor1[tableNumber];
    }

    public String getRowBackColor2(int tableNumber) {
        return rowBackColor2[tableNumber];
    }

    public String getRowFontColor1(int tableNumber) {
        return rowFontColor1[tableNumber];
    }

    public String getRowFontColor2(int tableNumber) {
        return rowFontColor2[tableNumber];
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getSpeakerOffImg() {
        return speakerOffImg;
    }

    public String getSpeakerOnImg() {
        return speakerOnImg;
    }

    public int getSpinnerCount() {
        return spinnerCount;
    }

    public String getSpinnerHint(int spinnerNumber) {
        return spinnerHint[spinnerNumber];
    }

    public String getSpinnerHintColor(int spinnerNumber) {
        return spinnerHintColor[spinnerNumber];
    }

    public String getSpinnerOffImg(int spinnerNumber) {
        return spinnerOffImg[spinnerNumber];
    }

    public String getSpinnerOnImg(int spinnerNumber) {
        return spinnerOnImg[spinnerNumber];
    }

    public String getSpinnerReturnData(int spinnerNumber) {
        return spinnerReturnData[spinnerNumber];
    }

    /**
     * Returns the array itself, null before setSpinnerCount. Writing into it changes the stored
     * values that getSpinnerReturnData(int) reads.
     */
    public String[] getSpinnerReturnData() {
        return spinnerReturnData;
    }

    public boolean getSpinnerSelect(int spinnerNumber) {
        return spinnerSelect[spinnerNumber];
    }

    public String getSpinnerText(int spinnerNumber) {
        return spinnerText[spinnerNumber];
    }

    public int getTableCount() {
        return tableCount;
    }

    public String getTableLineHeight() {
        return tableLineHeight;
    }

    /**
     * Returns null until setTableList has been called at least once. After that it returns the
     * live list of rows.
     */
    public ArrayList<String[]> getTableList() {
        return tableArrayList;
    }

    public String getTableTitleBackColor(int tableNumber) {
        return tableTitleBackColor[tableNumber];
    }

    public String getTableTitleFontColor(int tableNumber) {
        return tableTitleFontColor[tableNumber];
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTextViewAlign(int textViewNumber) {
        return textViewAlign[textViewNumber];
    }

    public String getTextViewBackground(int textViewNumber) {
        return textViewBackground[textViewNumber];
    }

    public String getTextViewColor(int textViewNumber) {
        return textViewColor[textViewNumber];
    }

    public String getTextViewContent(int textViewNumber) {
        return textViewContent[textViewNumber];
    }

    public int getTextViewCount() {
        return textViewCount;
    }

    public String getTextViewSize(int textViewNumber) {
        return textViewSize[textViewNumber];
    }

    public String getTitle() {
        return title;
    }

    public String getTitleBackground() {
        return titleBackground;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTitleSize() {
        return titleSize;
    }

    public String getTopBackground() {
        return topBackground;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getVideoViewSrc() {
        return videoViewSrc;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * Both speaker image setters register their value in resFileName, as the other image setters
     * do.
     */
    public void setSpeakerOnImg(String speakerOnImg) {
        if(speakerOnImg.length() > 0 && !speakerOnImg.equals("RESULT_IMG")) {
            resFileName.add(speakerOnImg);
        }
        this.speakerOnImg = speakerOnImg;
    }

    public void setSpeakerOffImg(String speakerOffImg) {
        if(speakerOffImg.length() > 0 && !speakerOffImg.equals("RESULT_IMG")) {
            resFileName.add(speakerOffImg);
        }
        this.speakerOffImg = speakerOffImg;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setServiceCode(String ServiceCode) {
        this.serviceCode = ServiceCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(String titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleBackground(String titleBackground) {
        // The title and top backgrounds go through the same resource filter before being stored.
        if(titleBackground.length() > 0 && !titleBackground.equals("RESULT_IMG")) {
            resFileName.add(titleBackground);
        }
        this.titleBackground = titleBackground;
    }

    public void setTopBackground(String topBackground) {
        if(topBackground.length() > 0 && !topBackground.equals("RESULT_IMG")) {
            resFileName.add(topBackground);
        }
        this.topBackground = topBackground;
    }


    /**
     * Stored only. Unlike the image setters, the video source is not added to resFileName.
     */
    public void setVideoViewSrc(String videoViewSrc) {
        this.videoViewSrc = videoViewSrc;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    /**
     * Assigns the count first, then allocates the five text view arrays. A negative count throws
     * NegativeArraySizeException after textViewCount has already changed. A count of 0 gives empty
     * arrays, on which every indexed call throws.
     */
    public void setTextViewCount(int textViewCount) {
        this.textViewCount = textViewCount;
        textViewBackground = new String[textViewCount];
        textViewColor = new String[textViewCount];
        textViewSize = new String[textViewCount];
        textViewContent = new String[textViewCount];
        this.textViewAlign = new String[textViewCount];
    }

    /**
     * The name is appended before the array write. An out-of-range index therefore throws but
     * still leaves the name in resFileName.
     */
    public void setTextViewBackground(int textViewNumber, String backgroundImg) {
        if(backgroundImg.length() > 0 && !backgroundImg.equals("RESULT_IMG")) {
            resFileName.add(backgroundImg);
        }
        textViewBackground[textViewNumber] = backgroundImg;
    }

    public void setTextViewColor(int textViewNumber, String propertyColor) {
        textViewColor[textViewNumber] = propertyColor;
    }

    public void setTextViewAlign(int textViewNumber, String align){
        textViewAlign[textViewNumber] = align;
    }

    public void setTextViewSize(int textViewNumber, String propertySize) {
        textViewSize[textViewNumber] = propertySize;
    }

    public void setTextViewContent(int textViewNumber, String propertyContent) {
        textViewContent[textViewNumber] = propertyContent;
    }

    /**
     * Allocates both image view arrays. Only the source setter registers a resource name; the id
     * setter does not.
     */
    public void setImageViewCount(int imageViewCount) {
        this.imageViewCount = imageViewCount;
        imageViewId = new String[imageViewCount];
        imageViewSrc = new String[imageViewCount];
    }

    public void setImageViewId(int imageViewNumber, String propertyImageId) {
        imageViewId[imageViewNumber] = propertyImageId;
    }

    /**
     * A source of "RESULT_IMG" is kept in the slot but not listed, so getImageViewSrc can still
     * return that literal.
     */
    public void setImageViewSrc(int imageViewNumber, String propertyImageScr) {
        if(propertyImageScr.length() > 0 && !propertyImageScr.equals("RESULT_IMG")) {
            resFileName.add(propertyImageScr);
        }
        imageViewSrc[imageViewNumber] = propertyImageScr;
    }

    /**
     * Allocates the seven per-view arrays together. infoviewShowAlert is left as it was.
     */
    public void setInfoviewCount(int infoviewCount) {
        this.infoviewCount = infoviewCount;
        this.infoviewOffImg = new String[infoviewCount];
        this.infoviewOnImg = new String[infoviewCount];
        this.infoviewTextAlign = new String[infoviewCount];
        this.infoviewTextColor = new String[infoviewCount];
        this.infoviewTextContent = new String[infoviewCount];
        this.infoviewTextSize = new String[infoviewCount];
        this.infoviewPopupWindowBackgroundImg = new String[infoviewCount];
    }

    /**
     * The first parameter is the slot index and the second the image value, which goes through the
     * usual resource filter before being stored.
     */
    public void setInfoviewOffImg(int parseInt, String valueOf) {
        if(valueOf.length() > 0 && !valueOf.equals("RESULT_IMG")) {
            resFileName.add(valueOf);
        }
        infoviewOffImg[parseInt] = valueOf;
    }

    public void setInfoviewOnImg(int parseInt, String valueOf) {
        if(valueOf.length() > 0 && !valueOf.equals("RESULT_IMG")) {
            resFileName.add(valueOf);
        }
        infoviewOnImg[parseInt] = valueOf;
    }

    /**
     * The popup window background is registered too, so one info view can add up to three names:
     * off, on and popup.
     */
    public void setInfoviewPopupWindowBackgroundImg(int parseInt, String valueOf) {
        if(valueOf.length() > 0 && !valueOf.equals("RESULT_IMG")) {
            resFileName.add(valueOf);
        }
        infoviewPopupWindowBackgroundImg[parseInt] = valueOf;
    }

    public void setInfoviewShowAlert(boolean showAlert) {
        infoviewShowAlert = showAlert;
    }

    /**
     * Text align, color, content and size are stored without touching resFileName.
     */
    public void setInfoviewTextAlign(int infoviewNumber, String align){
        infoviewTextAlign[infoviewNumber] = align;
    }

    public void setInfoviewTextColor(int infoviewNumber, String propertyColor) {
        infoviewTextColor[infoviewNumber] = propertyColor;
    }

    public void setInfoviewTextContent(int infoviewNumber, String propertyContent) {
        infoviewTextContent[infoviewNumber] = propertyContent;
    }

    public void setInfoviewTextSize(int infoviewNumber, String propertySize) {
        infoviewTextSize[infoviewNumber] = propertySize;
    }

    /**
     * Allocates all ten button arrays at once. buttonClearDTMF entries start false, and the String
     * entries start null.
     */
    public void setButtonCount(int buttonCount) {
        this.buttonCount = buttonCount;
        buttonCode = new String[buttonCount];
        buttonOffImg = new String[buttonCount];
        buttonOnImg = new String[buttonCount];
        buttonText = new String[buttonCount];
        buttonTextColor = new String[buttonCount];
        this.buttonTextSize = new String[buttonCount];
        buttonAction = new String[buttonCount];
        buttonSubmit = new String[buttonCount];
        buttonDataXml = new String[buttonCount];
        buttonClearDTMF = new boolean[buttonCount];
    }

    public void setButtonCode(int buttonNumber, String propertyCode) {
        buttonCode[buttonNumber] = propertyCode;
    }

    /**
     * Only the off and on images register resource names. Code, text, action, submit and data XML
     * are stored as given.
     */
    public void setButtonOffImg(int buttonNumber, String valueOf) {
        if(valueOf.length() > 0 && !valueOf.equals("RESULT_IMG")) {
            resFileName.add(valueOf);
        }
        buttonOffImg[buttonNumber] = valueOf;
    }

    public void setButtonOnImg(int buttonNumber, String valueOf) {
        if(valueOf.length() > 0 && !valueOf.equals("RESULT_IMG")) {
            resFileName.add(valueOf);
        }
        buttonOnImg[buttonNumber] = valueOf;
    }

    public void setButtonText(int buttonNumber, String propertyText) {
        buttonText[buttonNumber] = propertyText;
    }

    public void setButtonTextColor(int buttonNumber, String propertyColor) {
        buttonTextColor[buttonNumber] = propertyColor;
    }

    public void setButtonTextSize(int buttonNumber, String propertySize) {
        buttonTextSize[buttonNumber] = propertySize;
    }

    public void setButtonAction(int buttonNumber, String propertyAction) {
        buttonAction[buttonNumber] = propertyAction;
    }

    /**
     * The submit value and the data XML are kept as raw strings. No parsing happens here.
     */
    public void setButtonSubmit(int buttonNumber, String xmlSubmit) {
        buttonSubmit[buttonNumber] = xmlSubmit;
    }

    public void setButtonDataXml(int buttonNumber, String xmlData) {
        buttonDataXml[buttonNumber] = xmlData;
    }

    public void setButtonClearDTMF(int buttonNumber, boolean clearDTMF) {
        buttonClearDTMF[buttonNumber] = clearDTMF;
    }

    /**
     * Allocates the seventeen edit text arrays. editTextInterval is left untouched, so a value set
     * earlier with setEditTextInterval survives a new count.
     */
    public void setEditTextCount(int editTextCount) {
        this.editTextCount = editTextCount;
        editTextSize = new String[editTextCount];
        editTextColor = new String[editTextCount];
        editTextBackground = new String[editTextCount];
        editTextHint = new String[editTextCount];
        editTextLine = new int[editTextCount];
        editTextMaxLength = new int[editTextCount];
        editTextPassword = new boolean[editTextCount];
        editText_smscatch = new boolean[editTextCount];
        editText_fill_in_num = new boolean[editTextCount];
        editTextEssential = new boolean[editTextCount];
        editTextKeyboardType = new String[editTextCount];
        editTextMinLength = new String[editTextCount];
        editTextType = new String[editTextCount];
        editText_catch_num = new String[editTextCount];
        editText_catchmsg = new String[editTextCount];
        editText_catchclip = new String[editTextCount];
        editText_endclip = new String[editTextCount];
    }

    public void setEditTextSize(int editTextNumber, String propertySize) {
        editTextSize[editTextNumber] = propertySize;
    }

    public void setEditTextColor(int editTextNumber, String propertyColor) {
        editTextColor[editTextNumber] = propertyColor;
    }

    /**
     * The edit text background is the only edit text property that goes through the resource
     * filter.
     */
    public void setEditTextBackground(int editTextNumber, String backgroundImg) {
        if(backgroundImg.length() > 0 && !backgroundImg.equals("RESULT_IMG")) {
            resFileName.add(backgroundImg);
        }
        editTextBackground[editTextNumber] = backgroundImg;
    }

    public void setEditTextHint(int editTextNumber, String propertyHint) {
        editTextHint[editTextNumber] = propertyHint;
    }

    /**
     * Line counts and maximum lengths are plain ints, with no range check.
     */
    public void setEditTextLine(int editTextNumber, int propertyLine) {
        editTextLine[editTextNumber] = propertyLine;
    }

    public void setEditTextMaxLength(int editTextNumber, int propertyMaxlength) {
        editTextMaxLength[editTextNumber] = propertyMaxlength;
    }

    public void setEditTextPassword(int editTextNumber, boolean propertyPassword) {
        editTextPassword[editTextNumber] = propertyPassword;
    }

    /**
     * String.valueOf on a String returns it unchanged unless it is null, in which case the text
     * "null" is stored. The catchmsg and catchclip setters do the same, while
     * setEditText_catch_num stores null as null.
     */
    public void setEditText_endclip(int editTextNumber, String propertyEnd_clip){
    	editText_endclip[editTextNumber] = String.valueOf(propertyEnd_clip);
    }
    /**
     * The Boolean parameter is unboxed on assignment, so a null argument throws
     * NullPointerException. setEditText_fill_in_num behaves the same.
     */
    public void setEditText_smscatch(int editTextNumber, Boolean propertySmscatch){
    	editText_smscatch[editTextNumber] = propertySmscatch;
    }
    public void setEditText_fill_in_num(int editTextNumber, Boolean propertyFill_in_num){
    	editText_fill_in_num[editTextNumber] = propertyFill_in_num;
    }
    public void setEditText_catch_num(int editTextNumber, String propertyCatch_num){
    	editText_catch_num[editTextNumber] = propertyCatch_num;
    }
    public void setEditText_catchmsg(int editTextNumber, String propertyCatchmsg){
    	editText_catchmsg[editTextNumber] = String.valueOf(propertyCatchmsg);
    }
    public void setEditText_catchclip(int editTextNumber, String propertyCatch_clip){
    	editText_catchclip[editTextNumber] = String.valueOf(propertyCatch_clip);
    }

    /**
     * Essential and password flags are stored per edit text and default to false for slots never
     * set.
     */
    public void setEditTextEssential(int editTextNumber, boolean propertyEssential) {
        editTextEssential[editTextNumber] = propertyEssential;
    }

    public void setEditTextKeyboardType(int editTextNumber, String propertyType) {
        editTextKeyboardType[editTextNumber] = propertyType;
    }

    public void setEditTextMinLength(int editTextNumber, String propertyMinLength) {
        editTextMinLength[editTextNumber] = propertyMinLength;
    }

    public void setEditTextType(int editTextNumber, String propertyType) {
        editTextType[editTextNumber] = propertyType;
    }

    /**
     * Replaces the default of 70 set in the constructor. No range check is made.
     */
    public void setEditTextInterval(int editTextInterval) {
        this.editTextInterval = editTextInterval;
    }

    /**
     * Stores the count as given. It is not compared with checkBoxCount or with any array.
     */
    public void setCheckBoxOnCount(int count) {
        n_CheckOnCount = count;
    }

    /**
     * Allocates the four checkbox arrays. n_CheckOnCount is not reset.
     */
    public void setCheckBoxCount(int checkBoxCount) {
        this.checkBoxCount = checkBoxCount;
        checkBoxText = new String[checkBoxCount];
        checkBoxTextColor = new String[checkBoxCount];
        checkBoxTextSize = new String[checkBoxCount];
        checkBoxTextBold = new boolean[checkBoxCount];
    }

    public void setCheckBoxText(int checkBoxNumber, String propertyText) {
        checkBoxText[checkBoxNumber] = propertyText;
    }

    public void setCheckBoxTextColor(int checkBoxNumber, String propertyColor) {
        checkBoxTextColor[checkBoxNumber] = propertyColor;
    }

    public void setCheckBoxTextSize(int checkBoxNumber, String propertySize) {
        checkBoxTextSize[checkBoxNumber] = propertySize;
    }

    public void setCheckBoxTextBold(int checkBoxNumber, boolean propertyBold) {
        checkBoxTextBold[checkBoxNumber] = propertyBold;
    }

    /**
     * Allocates the four radio button arrays, sized by the count just stored.
     */
    public void setRadioButtonCount(int radioButtonCount) {
        this.radioButtonCount = radioButtonCount;
        radioButtonText = new String[radioButtonCount];
        radioButtonTextColor = new String[radioButtonCount];
        radioButtonTextSize = new String[radioButtonCount];
        radioButtonTextBold = new boolean[radioButtonCount];
    }

    public void setRadioButtonText(int radioButtonNumber, String propertyText) {
        radioButtonText[radioButtonNumber] = propertyText;
    }

    public void setRadioButtonTextColor(int radioButtonNumber, String propertyColor) {
        radioButtonTextColor[radioButtonNumber] = propertyColor;
    }

    public void setRadioButtonTextSize(int radioButtonNumber, String propertySize) {
        radioButtonTextSize[radioButtonNumber] = propertySize;
    }

    public void setRadioButtonTextBold(int radioButtonNumber, boolean propertyBold) {
        radioButtonTextBold[radioButtonNumber] = propertyBold;
    }

    /**
     * Allocates the seven spinner arrays. spinnerSelect entries start false.
     */
    public void setSpinnerCount(int spinnerCount) {
        this.spinnerCount = spinnerCount;
        spinnerReturnData = new String[spinnerCount];
        spinnerOffImg = new String[spinnerCount];
        spinnerOnImg = new String[spinnerCount];
        spinnerText = new String[spinnerCount];
        spinnerHint = new String[spinnerCount];
        spinnerHintColor = new String[spinnerCount];
        spinnerSelect = new boolean[spinnerCount];
    }

    /**
     * The array filled here is also handed out whole by getSpinnerReturnData().
     */
    public void setSpinnerReturnData(int spinnerNumber, String returnData) {
        spinnerReturnData[spinnerNumber] = returnData;
    }

    /**
     * Spinner off and on images register resource names. Text, hint, hint color and select do not.
     */
    public void setSpinnerOffImg(int spinnerNumber, String valueOf) {
        if(valueOf.length() > 0 && !valueOf.equals("RESULT_IMG")) {
            resFileName.add(valueOf);
        }
        spinnerOffImg[spinnerNumber] = valueOf;
    }

    public void setSpinnerOnImg(int spinnerNumber, String valueOf) {
        if(valueOf.length() > 0 && !valueOf.equals("RESULT_IMG")) {
            resFileName.add(valueOf);
        }
        spinnerOnImg[spinnerNumber] = valueOf;
    }

    public void setSpinnerText(int spinnerNumber, String propertyText) {
        spinnerText[spinnerNumber] = propertyText;
    }

    public void setSpinnerHint(int spinnerNumber, String propertyHint) {
        spinnerHint[spinnerNumber] = propertyHint;
    }

    public void setSpinnerHintColor(int spinnerNumber, String propertyHintColor) {
        spinnerHintColor[spinnerNumber] = propertyHintColor;
    }

    public void setSpinnerSelect(int spinnerNumber, boolean select) {
        spinnerSelect[spinnerNumber] = select;
    }

    /**
     * List item arrays have their own count, independent of the listview arrays that
     * setListviewCount sizes. Allocates ten arrays, with listItemClickClearDTMF entries starting
     * false.
     */
    public void setListItemCount(int listItemCount) {
        this.listItemCount = listItemCount;
        listItemTextBackground = new String[listItemCount];
        listItemTextContent = new String[listItemCount];
        listItemTextColor = new String[listItemCount];
        listItemTextSize = new String[listItemCount];
        listItemImage = new String[listItemCount];
        listItemClickCode = new String[listItemCount];
        listItemClickAction = new String[listItemCount];
        listItemClickSubmit = new String[listItemCount];
        listItemClickDataXml = new String[listItemCount];
        listItemClickClearDTMF = new boolean[listItemCount];
    }

    /**
     * Both the row background and the item image go through the resource filter. The click fields
     * and text properties are stored as given.
     */
    public void setListItemTextBackground(int listItemNumber, String rowBackground) {
        if(rowBackground.length() > 0 && !rowBackground.equals("RESULT_IMG")) {
            resFileName.add(rowBackground);
        }
        listItemTextBackground[listItemNumber] = rowBackground;
    }

    public void setListItemTextContent(int listItemNumber, String propertyText) {
        listItemTextContent[listItemNumber] = propertyText;
    }

    public void setListItemTextColor(int listItemNumber, String propertyColor) {
        listItemTextColor[listItemNumber] = propertyColor;
    }

    public void setListItemTextSize(int listItemNumber, String propertySize) {
        listItemTextSize[listItemNumber] = propertySize;
    }

    public void setListItemImage(int listItemNumber, String propertyImage) {
        if(propertyImage.length() > 0 && !propertyImage.equals("RESULT_IMG")) {
            resFileName.add(propertyImage);
        }
        listItemImage[listItemNumber] = propertyImage;
    }

    public void setListItemClickCode(int listItemNumber, String propertyCode) {
        listItemClickCode[listItemNumber] = propertyCode;
    }

    public void setListItemClickAction(int listItemNumber, String propertyAction) {
        listItemClickAction[listItemNumber] = propertyAction;
    }

    public void setListItemClickSubmit(int listItemNumber, String xmlSubmit) {
        listItemClickSubmit[listItemNumber] = xmlSubmit;
    }

    public void setListItemClickDataXml(int listItemNumber, String xmlData) {
        listItemClickDataXml[listItemNumber] = xmlData;
    }

    public void setListItemClickClearDTMF(int listItemNumber, boolean clearDTMF) {
        listItemClickClearDTMF[listItemNumber] = clearDTMF;
    }

    /**
     * Allocates the three listview arrays and installs two new empty lists. Title and content rows
     * appended before this call are dropped from this object.
     */
    public void setListviewCount(int listviewCount) {
        this.listviewCount = listviewCount;
        listItem = new String[listviewCount];
        listItemBgOffImg = new String[listviewCount];
        listItemBgOnImg = new String[listviewCount];
        listItemArrayTitleList = new ArrayList<String[]>();
        listItemArrayContentsList = new ArrayList<String[]>();
    }

    public void setListItem(int listviewNumber, String item) {
        listItem[listviewNumber] = item;
    }

    /**
     * The background off and on images register resource names. setListItem does not.
     */
    public void setListItemBgOffImg(int listviewNumber, String valueOf) {
        if(valueOf.length() > 0 && !valueOf.equals("RESULT_IMG")) {
            resFileName.add(valueOf);
        }
        listItemBgOffImg[listviewNumber] = valueOf;
    }

    public void setListItemBgOnImg(int listviewNumber, String valueOf) {
        if(valueOf.length() > 0 && !valueOf.equals("RESULT_IMG")) {
            resFileName.add(valueOf);
        }
        listItemBgOnImg[listviewNumber] = valueOf;
    }

    /**
     * Appends the array reference as one row, without copying it. It needs setListviewCount to
     * have run first, or it throws NullPointerException. setListItemContentsArrayList works the
     * same on the contents list.
     */
    public void setListItemTitleArrayList(String[] titleString) {
        listItemArrayTitleList.add(titleString);
    }

    public void setListItemContentsArrayList(String[] contentString) {
        listItemArrayContentsList.add(contentString);
    }

    /**
     * Allocates the eight per-table arrays. It does not create, clear or resize tableArrayList.
     */
    public void setTableCount(int tableCount) {
        this.tableCount = tableCount;
        content1 = new String[tableCount];
        content2 = new String[tableCount];
        rowBackColor1 = new String[tableCount];
        rowBackColor2 = new String[tableCount];
        rowFontColor1 = new String[tableCount];
        rowFontColor2 = new String[tableCount];
        tableTitleFontColor = new String[tableCount];
        tableTitleBackColor = new String[tableCount];
    }

    /**
     * The line height is a single String shared by all tables, not per table.
     */
    public void setTableLineHeight(String lineheight) {
        tableLineHeight = lineheight;
    }

    /**
     * Appends one row per call, keeping the array reference. setTableCount does not touch this
     * list, so rows accumulate across calls.
     */
    public void setTableList(String[] value) {
        // the list is created on first use
        if (tableArrayList == null) {
            tableArrayList = new ArrayList<String[]>();
        }
        tableArrayList.add(value);
    }

    /**
     * The row, title and content setters index the arrays from setTableCount, valid within
     * 0..tableCount-1.
     */
    public void setRowBackColor1(int tableNumber, String rowBackColor1) {
        this.rowBackColor1[tableNumber] = rowBackColor1;
    }

    public void setRowBackColor2(int tableNumber, String rowBackColor2) {
        this.rowBackColor2[tableNumber] = rowBackColor2;
    }

    public void setRowFontColor1(int tableNumber, String rowFontColor1) {
        this.rowFontColor1[tableNumber] = rowFontColor1;
    }

    public void setRowFontColor2(int tableNumber, String rowFontColor2) {
        this.rowFontColor2[tableNumber] = rowFontColor2;
    }

    public void setContent1(int tableNumber, String content1) {
        this.content1[tableNumber] = content1;
    }

    public void setContent2(int tableNumber, String content2) {
        this.content2[tableNumber] = content2;
    }

    public void setTableTitleFontColor(int tableNumber, String tableTitleFontColor) {
        this.tableTitleFontColor[tableNumber] = tableTitleFontColor;
    }

    public void setTableTitleBackColor(int tableNumber, String tableTitleBackColor) {
        this.tableTitleBackColor[tableNumber] = tableTitleBackColor;
    }

    //지도관련
    public void setMapMarkerMy(String valueOf) {
        // Both map marker images register resource names under the usual filter. A null argument
        // throws before the field changes.
        if(valueOf.length() > 0 && !valueOf.equals("RESULT_IMG")) {
            resFileName.add(valueOf);
        }
        mapMarkerMy = valueOf;
    }

    public void setMapMarkerChain(String valueOf) {
        if(valueOf.length() > 0 && !valueOf.equals("RESULT_IMG")) {
            resFileName.add(valueOf);
        }
        mapMarkerChain = valueOf;
    }

    /**
     * The disagree move, filter, type and terms values are stored as given, with no resource
     * registration.
     */
    public void setMapDisagreeMove(String valueOf) {
        mapDisagreeMove = valueOf;
    }

    public void setMapLocationFilter(String valueOf) {
        mapLocationFilter = valueOf;
    }

    public void setMapLocationType(String valueOf) {
        mapLocationType = valueOf;
    }

    public void setMapLocationTerms(String valueOf) {
        locationTerms = valueOf;
    }

    /**
     * Stored in a primitive field, so getMapLocationDialog always returns a non-null Boolean.
     */
    public void setMapLocationDialog(boolean valueOf) {
        locationDialog = valueOf;
    }

    /**
     * Stored only. The URL is not added to resFileName.
     */
    public void setWebUrl(String url) {
        webUrl = url;
    }
}
