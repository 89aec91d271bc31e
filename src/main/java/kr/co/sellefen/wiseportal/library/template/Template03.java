/*
 * Shows a template screen as a scrolling grid of square image buttons, three per row, inside the
 * container with id 1 of the layout that templateInit installs. When the service code contains
 * "variable", the buttons come from the data model's entries and codes. Any image an entry names
 * that is missing on disk is first fetched in DownLoadFileTask batches, and onSuccess counts them
 * down and redraws once the last batch reports. Otherwise the button count, images, texts and
 * actions come from the template XML model. onChangeData also redraws when DownLoadFileTaskDataXML
 * reports new data, and templateInit must run before displayTempalte because the latter reads the
 * layout the former sets.
 */
package kr.co.sellefen.wiseportal.library.template;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import kr.co.sellefen.wisemobile.common.BaseTemplateExecute;
import kr.co.sellefen.wisemobile.common.DownLoadFileTask;
import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.common.DisplayUtil;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.link.OnDownLoadListener;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.SiteInfoXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

/**
 * Implements both download callback interfaces, so the batches started in displayTempalte and the
 * data-change notice both report back to this same screen.
 */
public class Template03 extends BaseTemplate implements DownLoadFileTaskDataXML.ChangeDataListener, OnDownLoadListener {

    private static final String TAG = "Template03";

    SiteInfoXMLModel infoXmlModel;

    String phoneNumber;

    Activity activity;

    View view;

    String siteDir;

    DataXMLModel dataModel;

    TemplateXMLModel xmlModel;

    View.OnClickListener baseListener;

    Context baseContext;

    /**
     * Number of download batches started by displayTempalte that have not yet reported success;
     * the grid is drawn when it falls back to zero.
     */
    private int mDownLoadCnt = 0;

    @Override
    public void onSuccess(int flag, int result) {
        // Each successful batch lowers the count. For example, with 10 batches started, the tenth
        // success reaches zero and calls displayTempalte again. That call re-checks the files and,
        // with none missing, builds the grid and then closes the progress dialog.
        mDownLoadCnt--;
        WiseLog.d(TAG, "====== downLoad count = " + mDownLoadCnt);
        if (mDownLoadCnt == 0) {
            displayTempalte();
            BaseTemplateExecute.dismissDialog();
        }
    }

    /**
     * A failed batch leaves mDownLoadCnt unchanged and draws nothing.
     */
    @Override
    public void onFail(int flag, int result) {

    }

    @Override
    public void displayTempalte() {
        // Container with view id 1 inside the total layout set by templateInit; the finished
        // scroll view is added to it.
        LinearLayout nLayout = (LinearLayout) getBaseInstance().getTotalLayout()
                .findViewById(1);
        infoXmlModel = getSiteInfoXmlModel(getBaseInstance().getSiteDir());
        phoneNumber = getBaseInstance().getPhoneNumber();
        // Template03 is itself the Activity.
        activity = Template03.this;

        dataModel = getBaseInstance().getDataModel();
        baseContext = getBaseContext();
        view = nLayout;
        xmlModel = getBaseInstance().getXmlModel();
        siteDir = getBaseInstance().getSiteDir();

        // Click handler of the base template, attached through nLayout once the grid is built.
        baseListener = mClickListener;

        String serviceCode = xmlModel.getServiceCode();
        xmlModel.getButtonCount();

        StringBuffer dataTextSb = new StringBuffer();
        ArrayList<String> dataList = new ArrayList<String>();
        ArrayList<String> dataCodeList = new ArrayList<String>();
        // A service code containing "variable" takes its buttons from the data model rather than
        // from the template's button count.
        if(serviceCode.contains("variable")) {
            // With no data model nothing is drawn; templateInit normally supplies an empty one.
            if(dataModel == null) {
                return;
            }

            // Codes line up by index with dataList entries; each becomes the tag and stored code
            // of the button at that index.
            dataCodeList.addAll(dataModel.getCodeDataList());
            if(dataCodeList.size() > 0) {
                for(int i = 0 ; i < dataCodeList.size() ; i ++) {
                    WiseLog.e(TAG, "dataCodeList.get(i) "+dataCodeList.get(i));
                }
            }
            dataList.addAll(dataModel.getDataList());
            // In this mode an empty data list draws no grid at all.
            if(dataList.size() > 0) {
                ArrayList<String> dataXMLFilePathList = new ArrayList<String>();
                for(int i = 0 ; i < dataList.size() ; i ++) {
                    dataTextSb.append(dataList.get(i));
                    // Each entry is a ';'-separated list of image names. For example,
                    // "a.png;b.png" checks both files, and every name not found under the site's
                    // resource path is queued for download.
                    for(int imgCnt = 0 ; imgCnt < dataList.get(i).split(";").length ; imgCnt ++) {
                        String img = dataList.get(i).split(";")[imgCnt];
                        File dataXMLImgFile = new File(WMCommonUtil.resourcePath(siteDir,img));
                        if (!dataXMLImgFile.exists()) {
                            WiseLog.i(TAG, "[" + img + "] 파일 없음 파일 요청");
                            dataXMLFilePathList.add(img);
                        }
                        WMCommonUtil.workPath(siteDir);
                    }
                }
                // Removes names shared by several entries so each file is requested once; the
                // HashSet does not keep the original order.
                HashSet hs = new HashSet(dataXMLFilePathList);
                ArrayList<String> listWithoutDuplicates = new ArrayList<String>(hs);

                // If any file is missing, drawing is deferred: downloads start here, and the grid
                // is built by the later call from onSuccess.
                if(listWithoutDuplicates.size() > 0) {
                    BaseTemplateExecute.showDialog();
                    WiseLog.d(TAG,"===== DATA_XML 없는 이미지 개수 : "+listWithoutDuplicates.size());

                    ArrayList<String> smallDownloadFileList = null;

                    int addCnt = 0;
                    // With ten or more names, exactly ten batches are made, each taking size/10
                    // names in order, while the remainder names are handed out one per inner step
                    // from the end of the list. For 23 names (2 per batch, remainder 3), the first
                    // batch gets indices 0, 22, 1, 21 and the second gets 2, 20, 3. Batches three
                    // to ten get 4-5 up to 18-19, so every index is used once.
                    int otherCnt = listWithoutDuplicates.size() % 10;
                    if(listWithoutDuplicates.size() / 10 > 0) {
                        for(int c = 0 ; c < 10 ; c ++) {
                            smallDownloadFileList = new ArrayList<String>();
                            if(listWithoutDuplicates.size() / 10 > 0) {
                                for(int b = 0 ; b < listWithoutDuplicates.size()/10 ; b ++) {
                                    WiseLog.e(TAG, "dd2 "+listWithoutDuplicates.get((listWithoutDuplicates.size()/10)*10+otherCnt-1));
                                    smallDownloadFileList.add(listWithoutDuplicates.get(addCnt));
                                    addCnt++;
                                    if(otherCnt != 0) {
                                        WiseLog.d(TAG, "otherCnt = "+((listWithoutDuplicates.size()/10)*10+otherCnt));
                                        WiseLog.e(TAG, "dd "+listWithoutDuplicates.get((listWithoutDuplicates.size()/10)*10+otherCnt-1));
                                        smallDownloadFileList.add(listWithoutDuplicates.get((listWithoutDuplicates.size()/10)*10+otherCnt-1));
                                        otherCnt--;
                                    }
                                }
                            }
                            // Both listener arguments are this instance, so results arrive in
                            // onSuccess and onFail; the pending count rises once per batch
                            // started.
                            DownLoadFileTask downloadFiles = new DownLoadFileTask(Template03.this, Template03.this, phoneNumber, infoXmlModel.getSiteIp(),
                                    infoXmlModel.getSiteUpdatePort(), siteDir, smallDownloadFileList, "1");
                            downloadFiles.executor();
                            mDownLoadCnt ++;
                        }
                    } else {
                        // With fewer than ten names, each missing file gets its own single-name
                        // batch.
                        for(int c = 0 ; c < listWithoutDuplicates.size() ; c ++) {
                            smallDownloadFileList = new ArrayList<String>();
                            smallDownloadFileList.add(listWithoutDuplicates.get(c));
                            WiseLog.e(TAG, "ss "+listWithoutDuplicates.get(c));
                            DownLoadFileTask downloadFiles = new DownLoadFileTask(Template03.this, Template03.this, phoneNumber, infoXmlModel.getSiteIp(),
                                    infoXmlModel.getSiteUpdatePort(), siteDir, smallDownloadFileList, "1");
                            downloadFiles.executor();
                            mDownLoadCnt ++;
                        }
                    }
                } else {
                    WiseLog.e(TAG, dataList.size()+" dataTextSb.toString() "+dataTextSb.toString());
                    // All images are present, so there is one button slot per data entry.
                    int totalCntTp = dataList.size();
                    // 메인컨테이너 생성
                    LinearLayout layout_small = new LinearLayout(baseContext);
                    LinearLayout.LayoutParams lpparams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    layout_small.setLayoutParams(lpparams);
                    layout_small.setOrientation(LinearLayout.VERTICAL);
                    layout_small.setGravity(Gravity.CENTER_HORIZONTAL);

                    // 라인별 생성
                    int row = 0;
                    // Rows round up: 7 entries give 3 rows and 9 slots, and the last 2 slots are
                    // kept invisible.
                    if (totalCntTp % 3 == 0) {
                        row = totalCntTp / 3;
                    } else {
                        row = (totalCntTp / 3) + 1;
                    }

                    // 버튼 생성
                    int c = 0;
                    // c numbers the slots across the whole grid, so it always equals j*3+i, the
                    // index used into dataList and dataCodeList.
                    for (int j = 0; j < row; j++) {
                        LinearLayout layout_small_line = new LinearLayout(baseContext);
                        LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 0);
                        layout_small_line.setLayoutParams(lpLine);
                        layout_small_line.setOrientation(LinearLayout.HORIZONTAL);
                        layout_small_line.setGravity(Gravity.CENTER_HORIZONTAL);
                        layout_small_line.setBaselineAligned(false);
                        for (int i = 0; i < 3; i++) {
                            Button button = new Button(baseContext);
                            // 1. 사이즈
                            ViewGroup.MarginLayoutParams params_btn = new ViewGroup.MarginLayoutParams(
                                    new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(baseContext,87),
                                            DisplayUtil.dipToPixel(baseContext, 87), 0));
                            // 2. margin
                            int left = DisplayUtil.dipToPixel(baseContext, 0);
                            // Buttons are square at 87dip. Only the first row gets the 20dip top
                            // gap, the third column drops its 10dip right gap, and every row keeps
                            // a 14dip bottom gap.
                            int top = DisplayUtil.dipToPixel(baseContext, 20);
                            int right = DisplayUtil.dipToPixel(baseContext, 10);
                            int bottom = DisplayUtil.dipToPixel(baseContext, 14);

                            if (j != 0) {
                                top = DisplayUtil.dipToPixel(baseContext, 0);
                            }

                            if (i == 2) {
                                right = DisplayUtil.dipToPixel(baseContext, 0);
                            }

                            params_btn.setMargins(left, top, right, bottom);

                            button.setLayoutParams(new LinearLayout.LayoutParams(params_btn));
                            // 버튼이 없을 경우
                            if (totalCntTp <= c) {
                                // Slots past the last entry stay invisible but still take their
                                // width, so a short last row keeps the same column positions as
                                // the rows above.
                                button.setVisibility(View.INVISIBLE);
                                c++;
                                layout_small_line.addView(button);
                                continue;
                            }
                            // 버튼 id
                            button.setId(c);
                            // tlb 이미지
                            String imgNameOn = xmlModel.getButtonOnImge(c);
                            String imgNameOff = xmlModel.getButtonOffImge(c);

                            Drawable on = null;
                            Drawable off = null;
                            // With both images named, variable mode loads them through
                            // setUserImgVariable with the entry's first two ';' parts, so each
                            // entry needs at least two parts or indexing part 1 throws. Other
                            // modes load plain user images and tag the button with the template
                            // action.
                            if (WMCommonUtil.isNotEmpty(imgNameOn) && WMCommonUtil.isNotEmpty(imgNameOff)) {
                                if (serviceCode.contains("variable")) {
                                    on = WMCommonUtil.setUserImgVariable(
                                            siteDir, baseContext.getContentResolver(),
                                            imgNameOn,
                                            dataList.get(j*3+i).split(";")[0],
                                            dataList.get(j*3+i).split(";")[1] , baseContext.getResources());
                                    off = WMCommonUtil.setUserImgVariable(
                                            siteDir, baseContext.getContentResolver(),
                                            imgNameOff,
                                            dataList.get(j*3+i).split(";")[0],
                                            dataList.get(j*3+i).split(";")[1] , baseContext.getResources());
                                    // The button's tag is the entry's code, and the same code is
                                    // written into the template model at that slot index.
                                    button.setTag(dataCodeList.get(j*3+i));
                                    xmlModel.setButtonCode(j*3+i,dataCodeList.get(j*3+i));
                                } else {
                                    on = WMCommonUtil.setUserImg(siteDir,
                                            baseContext.getContentResolver(), imgNameOn,
                                            baseContext.getResources());
                                    off = WMCommonUtil.setUserImg(siteDir,
                                            baseContext.getContentResolver(), imgNameOff,
                                            baseContext.getResources());
                                    button.setTag(xmlModel.getButtonAction(c));
                                }
                                WMCommonUtil.setBackground(
                                        button,
                                        WMCommonUtil.changeDrawable(on, off));
                            } else if (WMPCommon.isNotEmpty(imgNameOff)){
                                // With only an off image named, both states are loaded from that
                                // one image, one copy darkened by multiplying with opaque gray.
                                // The entry's code becomes the tag.
                                on = WMCommonUtil.setUserImg(siteDir,
                                        baseContext.getContentResolver(), imgNameOff,
                                        baseContext.getResources());
                                on.setColorFilter(0xff959595,PorterDuff.Mode.MULTIPLY);
                                off = WMCommonUtil.setUserImg(siteDir,
                                        baseContext.getContentResolver(), imgNameOff,
                                        baseContext.getResources());
                                button.setTag(dataCodeList.get(j*3+i));
                                xmlModel.setButtonCode(j*3+i,dataCodeList.get(j*3+i));

                                WMCommonUtil.setBackground(
                                        button,
                                        WMCommonUtil.changeDrawable(on, off));
                            }

                            // 텍스트
                            button.setText(xmlModel.getButtonText(c));
                            // 텍스트색
                            button.setTextColor(WMCommonUtil.convertColorResource(xmlModel.getButtonTextColor(c)));
                            // 텍스트크기
                            if(WMCommonUtil.isNotEmpty(xmlModel.getButtonTextSize(c))) {
                                // Integer.parseInt throws on a non-integer size such as "14.5";
                                // Button.setTextSize(float) reads the value as sp.
                                button.setTextSize(Integer.parseInt(xmlModel.getButtonTextSize(c)));
                            }

                            // layout에 버튼 추가
                            layout_small_line.addView(button);

                            c++;
                        }
                        // layout에 라인별 layout추가
                        layout_small.addView(layout_small_line);
                    }

                    // 스크롤뷰, 바 연결
                    ScrollView scrollView = null;
                    LayoutInflater inflaterMain = (LayoutInflater) baseContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The scroll view layout and the scrollbar style are looked up by resource
                    // name in the app's own package.
                    scrollView = (ScrollView) inflaterMain.inflate(
                            WMCommonUtil.getResourseIdByName(baseContext.getPackageName(),"layout", "activity_scrollview"), null);
                    scrollView.setScrollbarFadingEnabled(false);
                    scrollView.setScrollBarStyle(WMCommonUtil.getResourseIdByName(baseContext.getPackageName(), "style", "scrollbar_shape_style"));
                    scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
                    // The grid goes into the scroll view, and the scroll view into nLayout, so
                    // tall grids scroll instead of being cut off.
                    scrollView.addView(layout_small);

                    nLayout.addView(scrollView);
                    // Runs only after the grid is inside nLayout, so the listener setup sees the
                    // new buttons.
                    WMCommonUtil.setOnclickListener(nLayout, baseListener);
                }
            }
        } else {
            // Non-variable mode: the template XML's button count sets the number of slots, and
            // images, texts and actions come from the model by slot number.
            int totalCntTp = xmlModel.getButtonCount();

            // 메인컨테이너 생성
            LinearLayout layout_small = new LinearLayout(baseContext);
            LinearLayout.LayoutParams lpparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);
            layout_small.setLayoutParams(lpparams);
            layout_small.setOrientation(LinearLayout.VERTICAL);
            layout_small.setGravity(Gravity.CENTER_HORIZONTAL);

            // 라인별 생성
            int row = 0;
            if (totalCntTp % 3 == 0) {
                row = totalCntTp / 3;
            } else {
                row = (totalCntTp / 3) + 1;
            }

            // 버튼 생성
            int c = 0;
            for (int j = 0; j < row; j++) {
                LinearLayout layout_small_line = new LinearLayout(baseContext);
                LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 0);
                layout_small_line.setLayoutParams(lpLine);
                layout_small_line.setOrientation(LinearLayout.HORIZONTAL);
                layout_small_line.setGravity(Gravity.CENTER_HORIZONTAL);
                layout_small_line.setBaselineAligned(false);
                for (int i = 0; i < 3; i++) {
                    Button button = new Button(baseContext);
                    // 1. 사이즈
                    ViewGroup.MarginLayoutParams params_btn = new ViewGroup.MarginLayoutParams(
                            new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(baseContext,87),
                                    DisplayUtil.dipToPixel(baseContext, 87), 0));
                    // 2. margin
                    int left = DisplayUtil.dipToPixel(baseContext, 0);
                    int top = DisplayUtil.dipToPixel(baseContext, 20);
                    int right = DisplayUtil.dipToPixel(baseContext, 10);
                    int bottom = DisplayUtil.dipToPixel(baseContext, 14);

                    if (j != 0) {
                        top = DisplayUtil.dipToPixel(baseContext, 0);
                    }

                    if (i == 2) {
                        right = DisplayUtil.dipToPixel(baseContext, 0);
                    }

                    params_btn.setMargins(left, top, right, bottom);

                    button.setLayoutParams(new LinearLayout.LayoutParams(params_btn));
                    // 버튼이 없을 경우
                    if (totalCntTp <= c) {
                        // As above, empty trailing slots keep their place in the row without being
                        // shown.
                        button.setVisibility(View.INVISIBLE);
                        c++;
                        layout_small_line.addView(button);
                        continue;
                    }
                    // 버튼 id
                    button.setId(c);
                    // tlb 이미지
                    String imgNameOn = xmlModel.getButtonOnImge(c);
                    String imgNameOff = xmlModel.getButtonOffImge(c);

                    Drawable on;
                    Drawable off;
                    if (serviceCode.contains("variable")) {
                        on = WMCommonUtil.setUserImgVariable(
                                siteDir, baseContext.getContentResolver(),
                                imgNameOn,
                                dataList.get(j*3+i).split(";")[0],
                                dataList.get(j*3+i).split(";")[1] , baseContext.getResources());
                        off = WMCommonUtil.setUserImgVariable(
                                siteDir, baseContext.getContentResolver(),
                                imgNameOff,
                                dataList.get(j*3+i).split(";")[0],
                                dataList.get(j*3+i).split(";")[1] , baseContext.getResources());
                        button.setTag(dataCodeList.get(j*3+i));
                        xmlModel.setButtonCode(j*3+i, dataCodeList.get(j*3+i));
                    } else {
                        on = WMCommonUtil.setUserImg(siteDir,
                                baseContext.getContentResolver(), imgNameOn,
                                baseContext.getResources());
                        off = WMCommonUtil.setUserImg(siteDir,
                                baseContext.getContentResolver(), imgNameOff,
                                baseContext.getResources());
                        button.setTag(xmlModel.getButtonAction(c));
                    }

                    StateListDrawable stateDrawable;
                    // When an off image is named, it alone sets the background: a darkened copy
                    // and a plain copy of it. Otherwise the on/off pair loaded above is used.
                    if (WMPCommon.isNotEmpty(imgNameOff)){

                        Drawable onselet = WMCommonUtil.setUserImg(siteDir,
                                baseContext.getContentResolver(), imgNameOff,
                                baseContext.getResources());
                        onselet.setColorFilter(0xff959595,PorterDuff.Mode.MULTIPLY);
                        Drawable offnomal = WMCommonUtil.setUserImg(siteDir,
                                baseContext.getContentResolver(), imgNameOff,
                                baseContext.getResources());

                        stateDrawable = WMCommonUtil.changeDrawable(onselet, offnomal);
                        WMCommonUtil.setBackground(button, stateDrawable);

                    } else {
                        stateDrawable = WMCommonUtil.changeDrawable(on, off);
                    }

                    WMCommonUtil.setBackground(button, stateDrawable);

                    // 텍스트
                    button.setText(xmlModel.getButtonText(c));
                    // 텍스트색
                    button.setTextColor(WMCommonUtil.convertColorResource(xmlModel.getButtonTextColor(c)));
                    // 텍스트크기
                    if(WMCommonUtil.isNotEmpty(xmlModel.getButtonTextSize(c))) {
                        // Same parse rule as the variable branch: the text must be a whole number.
                        button.setTextSize(Integer.parseInt(xmlModel.getButtonTextSize(c)));
                    }

                    // layout에 버튼 추가
                    layout_small_line.addView(button);

                    c++;
                }
                // layout에 라인별 layout추가
                layout_small.addView(layout_small_line);
            }

            // 스크롤뷰, 바 연결
            ScrollView scrollView = null;
            LayoutInflater inflaterMain = (LayoutInflater) baseContext
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            scrollView = (ScrollView) inflaterMain.inflate(
                    WMCommonUtil.getResourseIdByName(baseContext.getPackageName(),"layout", "activity_scrollview"), null);
            scrollView.setScrollbarFadingEnabled(false);
            scrollView.setScrollBarStyle(WMCommonUtil.getResourseIdByName(baseContext.getPackageName(), "style", "scrollbar_shape_style"));
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
            scrollView.addView(layout_small);

            nLayout.addView(scrollView);
            WMCommonUtil.setOnclickListener(nLayout, baseListener);
        }
    }

    /**
     * Called through the listener registered in templateInit when DownLoadFileTaskDataXML reports
     * new data; it rebuilds the grid and closes the progress dialog.
     */
    @Override
    public void onChangeData() {
        WiseLog.e(TAG, "onChangeData()onChangeData()onChangeData()");
        displayTempalte();
        BaseTemplateExecute.dismissDialog();
    }

    @Override
    public void templateInit() {

        // Supplies an empty model when none exists, so displayTempalte finds one instead of
        // returning early.
        if (getBaseInstance().getDataModel() == null) {
            getBaseInstance().setDataModel(new DataXMLModel());
        }
        // The default layout holds the container with id 1 that displayTempalte fills, so it must
        // be set before any display call.
        getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
        setContentView( getBaseInstance().getTotalLayout());
        getBaseInstance().setTemplateId("3");
        // Registers this screen for data-change callbacks, which arrive in onChangeData.
        DownLoadFileTaskDataXML.setOnChangeDataListener(this);
    }
}
