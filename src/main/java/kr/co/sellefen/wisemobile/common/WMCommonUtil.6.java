package kr.co.sellefen.wisemobile.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.SiteInfoXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

/**
 * <p/>
 * This class is the collection of utilities required to use the Wise Portal.
 */
public class WMCommonUtil {
    /** Static variable - Class name */
    private static final String TAG = WMCommonUtil.class.getSimpleName();

    /**
     * Create Template02 View
     *
     * @param context
     *            Android context
     * @param view
     *            Android view
     * @param scml
     *            TemplateXML object
     * @param workPath
     *            temporary files of Folder path
     * @param listener
     *            Android onClickListener
     *
     */
    public static void setDisplayTemplate02(final Context context,
            final View view, final TemplateXMLModel scml,
            final String workPath, final View.OnClickListener listener) {
        /** contentView */
        LinearLayout contentView = (LinearLayout) view;

        /** Number of buttons array */
        int buttonCount = scml.getButtonCount();

        /** LinearLayout Width : MATCH_PARENT, Height : MATCH_PARENT */
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);

        /** ID value of button */
        int l = 0;
        // Each row holds two buttons, and the row count is buttonCount / 2 rounded down. With an
        // odd count the last entry gets no button; for example, 5 buttons give 2 rows with ids 0
        // to 3.
        for (int i = 0; i < buttonCount / 2; i++) {
            /** LinearLayout Width : MATCH_PARENT, Height : WRAP_CONTENT */
            LinearLayout lll = new LinearLayout(context);
            lll.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0));
            lll.setOrientation(LinearLayout.HORIZONTAL);
            lll.setGravity(Gravity.CENTER_HORIZONTAL);

            // Only the left button (j == 0) gets a 27dp right margin, which forms the gap between
            // columns. Only the first row gets a 25dp top margin, and every row gets 25dp below.
            for (int j = 0; j < 2; j++) {
                /** button */
                Button but = new Button(context);

                /**
                 * Android Layout Parameters
                 * Width : 120dp, Height : 120dp
                 */
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        new LinearLayout.LayoutParams(dipToPixel(context, 120),
                                dipToPixel(context, 120), 0));

                /** Set Margins */
                /** Currently setting a fixed value */
                layoutParams.setMargins(dipToPixel(context, 0),
                        i == 0 ? dipToPixel(context, 25) : dipToPixel(context, 0),
                        j == 0 ? dipToPixel(context, 27) : dipToPixel(context, 0),
                        dipToPixel(context, 25));

                /** Set the button layout */
                but.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));

                /**
                 * When number of buttons
                 * Change the visibility of the button to "INVISIBLE"
                 */
                if (buttonCount != l) {
                    /** "ID" of the button */
                    but.setId(l);

                    /** Button name */
                    but.setText(scml.getButtonText(l));

                    /**
                     * Apply button image at the time of OnTouch event
                     * Multi-selector
                     * Normal image and Selected image apply
                     */
                    /** userimg (on) */
                    String onimg = scml.getButtonOnImge(l);
                    /** userimg (off) */
                    String offimg = scml.getButtonOffImge(l);
                    // Both images give an on/off pair. With only the off image, the pressed state
                    // is a darkened copy of it. With neither image, the button keeps its default
                    // background.
                    if (isNotEmpty(onimg) && isNotEmpty(offimg)) {
                        /** Set "userimg"(on) */
                        Drawable drawableOn = setUserImg(workPath,
                                context
                                        .getContentResolver(), onimg, context
                                .getResources());
                        /** Multi- Selector Set (on, off) */
                        Drawable multiSelector = changeDrawable(drawableOn, setUserImg(workPath,
                                context.getContentResolver(), offimg, context
                                        .getResources()));
                        /** The background image of the on / off set */
                        setBackground(but, multiSelector);
                    } else if (isNotEmpty(offimg)) {
                        /** Set "userimg"(off), darkened for the pressed state */
                        Drawable drawableOn = setUserImg(workPath,
                                context
                                        .getContentResolver(), offimg, context
                                .getResources());
                        // Multiplying by 0xFF959595 scales each color channel of the off image to
                        // 149/255, about 58%, while alpha is unchanged; this gives a darker
                        // pressed state. The off state is loaded by a second setUserImg call
                        // instead of reusing this drawable.
                        drawableOn.setColorFilter(0xFF959595,
                                PorterDuff.Mode.MULTIPLY);
                        /** Multi- Selector Set (on, off) */
                        Drawable multiSelector = changeDrawable(drawableOn, setUserImg(workPath,
                                context.getContentResolver(), offimg, context
                                        .getResources()));
                        /** The background image of the on / off set */
                        setBackground(but, multiSelector);
                    }

                    /** set button code */
                    but.setTag(scml.getButtonAction(l));

                    /** Set button text */
                    but.setText(scml.getButtonText(l));

                    /** Set the text color */
                    but.setTextColor(convertColorResource(scml
                            .getButtonTextColor(l)));

                    /** Set the text size */
                    if (isNotEmpty(scml.getButtonTextSize(l))) {
                        // Integer.parseInt throws NumberFormatException on text such as "14.5" or
                        // " 14", so the size must be a plain integer. setTextSize(float) takes the
                        // value in scaled pixels (sp).
                        but.setTextSize(Integer.parseInt(scml
                                .getButtonTextSize(l)));
                    }
                } else {
                    but.setVisibility(View.INVISIBLE);
                }
                lll.addView(but);

                l++;
            }

            ll.addView(lll);
        }

        /** The view ScrollView */
        ScrollView sv = new ScrollView(context);

        /** Set the layout of the view of ScrollView */
        sv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,0));
        // A ScrollView takes only one direct child, so all rows are first collected in ll.
        sv.addView(ll);

        /** contentView add */
        contentView.addView(sv);

        /** Set of Button click event */
        setOnclickListener(contentView, listener);
    }

    /**
     * Create template 03 view
     *
     * @param context
     *            Android context
     * @param view
     *            Android view
     * @param scml
     *            TemplateXML object
     * @param workPath
     *            temporary files of Folder path
     * @param listener
     *            Android onClickListener
     *
     */
    public static void setDisplayTemplate03(final SiteInfoXMLModel sim,
            final String webIP, final Activity ac, final DataXMLModel dxm, final Context context,
            final View view, final TemplateXMLModel scml,
            final String workPath, final View.OnClickListener listener) {

        /** contentView */
        LinearLayout contentView = (LinearLayout) view;

        final String serviceCode = scml.getServiceCode();
        int buttonCount = scml.getButtonCount();

        /** Data_xml buttons Text */
        StringBuffer dataTextSb = new StringBuffer();
        ArrayList<String> dataList = new ArrayList<String>();
        ArrayList<String> dataCodeList = new ArrayList<String>();
        // serviceCode must be non-null. Any value other than "variable" uses the template's own
        // buttons.
        if (serviceCode.equals("variable")) {
            if (dxm != null) {
                // dataCodeList is read at the same index as dataList further down. The two lists
                // must hold their entries in the same order, and dataCodeList must be at least as
                // long.
                dataCodeList.addAll(dxm.getCodeDataList());
                if (dataCodeList.size() > 0) {
                    for (int i = 0; i < dataCodeList.size(); i++) {
                        WiseLog.e(TAG, "dataCodeList.get(i) "
                                + dataCodeList.get(i));
                    }
                }

                dataList.addAll(dxm.getDataList());
                if (dataList.size() > 0) {
                    /** DownLoadFile List */
                    final ArrayList<String> downLoFileList = new ArrayList<String>();
                    for (int i = 0; i < dataList.size(); i++) {
                        dataTextSb.append(dataList.get(i));
                        // Every ';'-separated field of an entry is checked as a file under the
                        // resource path. For example, "a.png;b.png" checks two files.
                        for (int j = 0; j < dataList.get(i).split(";").length; j++) {
                            /** File name */
                            String fileName = dataList.get(i).split(";")[j];

                            /** Whether the file exists in the resource path */
                            File f = new File(resourcePath(workPath, fileName));
                            if (!f.exists()) {
                                // Names are not de-duplicated, so a file named in two entries is
                                // queued twice.
                                downLoFileList.add(fileName);
                            }
                            workPath(workPath);
                            WiseLog.i(TAG, "["+ fileName+"] 파일 없음 파일 요청");
                        }

                    }
                    WiseLog.d(TAG, "===== DATA_XML 없는 이미지 개수 : "
                            + downLoFileList.size());
                    // The download task is started once, after every entry has been checked, and
                    // only when at least one file is missing.
                    if (downLoFileList.size() != 0) {
                        new DownLoadFileTask(ac, webIP, sim.getSiteIp(),
                                sim.getSiteUpdatePort(), workPath,
                                downLoFileList).executor();
                    }

                } else {
                    dataTextSb.append("");
                }

                WiseLog.e(TAG, dataList.size() + " dataTextSb.toString() "
                        + dataTextSb);

                // In "variable" mode the button count follows the data XML entries, not the
                // template. For example, 7 entries give 3 rows of 3 with the last 2 slots
                // invisible. The count only changes when dxm is non-null.
                buttonCount = dataList.size();
            }
        } else {
            buttonCount = scml.getButtonCount();
        }

        /** LinearLayout Width : MATCH_PARENT, Height : MATCH_PARENT */
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);

        /** GridView item row */
        int row = buttonCount % 3 == 0 ? buttonCount / 3 : buttonCount / 3 + 1;

        /** ID value of button */
        int l = 0;
        // row is buttonCount / 3 rounded up. For example, 7 buttons give 3 rows and 9 slots, and 0
        // buttons give no rows.
        for (int i = 0; i < row; i++) {
            /** LinearLayout Width : MATCH_PARENT, Height : WRAP_CONTENT */
            LinearLayout lll = new LinearLayout(context);
            lll.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0));
            lll.setOrientation(LinearLayout.HORIZONTAL);
            lll.setGravity(Gravity.CENTER_HORIZONTAL);
            // Turn off baseline alignment so that buttons whose text wraps to a different number
            // of lines are not shifted up or down to line up their text baselines.
            lll.setBaselineAligned(false);

            // The 10dp right margin goes on the first two columns only, so gaps appear only
            // between buttons. Only the first row gets a 20dp top margin.
            for (int j = 0; j < 3; j++) {
                /** button */
                Button but = new Button(context);

                /**
                 * Android Layout Parameters
                 * Width : 87dp, Height : 87dp
                 */
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        new LinearLayout.LayoutParams(dipToPixel(context, 87),
                                dipToPixel(context, 87), 0));

                /** Set Margins */
                /** Currently setting a fixed value */
                layoutParams.setMargins(dipToPixel(context, 0),
                        i == 0 ? dipToPixel(context, 20) : dipToPixel(context, 0),
                        j == 2 ? dipToPixel(context, 0) : dipToPixel(context, 10),
                        dipToPixel(context, 14));

                /** Set the button layout */
                but.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));

                /**
                 * When number of buttons
                 * Change the visibility of the button to "INVISIBLE"
                 */
                if (buttonCount <= l) {
                    // Use INVISIBLE, not GONE, so an unused slot keeps its 87dp width and the last
                    // row lines up with the full rows above it.
                    but.setVisibility(View.INVISIBLE);
                } else {
                    // The id is the model index l, which is counted row by row, so l always equals
                    // i * 3 + j.
                    but.setId(l);
                    /** userimg (on) */
                    String onimg = scml.getButtonOnImge(l);
                    /** userimg (off) */
                    String offimg = scml.getButtonOffImge(l);
                    /**
                     * Apply button image at the time of OnTouch event
                     * Multi-selector
                     * Normal image and Selected image apply
                     */
                    if (isNotEmpty(onimg) && isNotEmpty(offimg)) {
                        /** Set "userimg"(on) */
                        Drawable drawableOn;
                        Drawable drawableOff;
                        if (serviceCode.equals("variable")) {
                            // Fields 0 and 1 of this dataList entry are read, so in "variable"
                            // mode every entry needs at least two ';'-separated fields. This
                            // branch also writes the data code back into the template model
                            // through setButtonCode, so building the view changes scml.
                            drawableOn = setUserImgVariable(workPath,
                                    context.getContentResolver(), onimg,
                                    dataList.get(i * 3 + j).split(";")[0],
                                    dataList.get(i * 3 + j).split(";")[1],
                                    context.getResources());
                            drawableOff = setUserImgVariable(workPath,
                                    context.getContentResolver(), offimg,
                                    dataList.get(i * 3 + j).split(";")[0],
                                    dataList.get(i * 3 + j).split(";")[1],
                                    context.getResources());
                            /** set button code */
                            but.setTag(dataCodeList.get(i * 3 + j));
                            /** set button code */
                            scml.setButtonCode(i * 3 + j,
                                    dataCodeList.get(i * 3 + j));
                        } else {
                            drawableOn = setUserImg(workPath,
                                    context.getContentResolver(), onimg,
                                    context.getResources());
                            /** Set "userimg"(off) */
                            drawableOff = setUserImg(workPath,
                                    context.getContentResolver(), offimg,
                                    context.getResources());
                            /** set button code */
                            but.setTag(scml.getButtonAction(l));
                        }
                        /** Multi- Selector Set (on, off) */
                        Drawable multiSelector = changeDrawable(drawableOn, drawableOff);
                        /** The background image of the on / off set */
                        setBackground(but, multiSelector);
                    }
                    /** Button name */
                    but.setText(scml.getButtonText(l));
                    /** Set the text color */
                    but.setTextColor(convertColorResource(scml
                            .getButtonTextColor(l)));
                    /** Set the text size */
                    if (isNotEmpty(scml.getButtonTextSize(l))) {
                        // The size text must parse as a plain integer, or this throws.
                        but.setTextSize(Integer.parseInt(scml
                                .getButtonTextSize(l)));
                    }
                }
                lll.addView(but);
                l++;
            }
            ll.addView(lll);
        }

        // The ScrollView is inflated with a null root, so the layout params of the XML root are
        // dropped. They are set in code before the view is added.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /** The view ScrollView */
        ScrollView sv = (ScrollView) inflater.inflate(getResourseIdByName(
                context.getPackageName(), "layout", "activity_scrollview"),
                null);
        // Keep the scroll bar shown instead of letting it fade out when scrolling stops.
        sv.setScrollbarFadingEnabled(false);
        /** Force the Shape of the scroll bar application */
        sv.setScrollBarStyle(getResourseIdByName(context.getPackageName(),
                "style", "scrollbar_shape_style"));
        /** Set the layout of the view of ScrollView */
        sv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,0));

        sv.addView(ll);

        /** contentView add */
        contentView.addView(sv);

        /** Set of Button click event */
        setOnclickListener(contentView, listener);
    }

    /**
     * Create template 04 view
     *
     * @param context
     *            Android context
     * @param view
     *            Android view
     * @param scml
     *            TemplateXML object
     * @param workPath
     *            temporary files of Folder path
     * @param listener
     *            Android onClickListener
     *
     */
    public static void setDisplayTemplate04(final Context context,
            final View view, final TemplateXMLModel scml, final String workPath,final View.OnClickListener listener) {

        /** contentView */
        LinearLayout contentView = (LinearLayout) view;

        /** Number of buttons array */
        int buttonCount = scml.getButtonCount();

        /** LinearLayout Width : MATCH_PARENT, Height : MATCH_PARENT */
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);

        /** ID value of button */
        int l = 0;

        /** LinearLayout Width : MATCH_PARENT, Height : WRAP_CONTENT */
        LinearLayout lll = new LinearLayout(context);
        lll.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0));
        lll.setOrientation(LinearLayout.HORIZONTAL);
        lll.setGravity(Gravity.CENTER_HORIZONTAL);

        // The top row of two 120dp buttons is built without checking buttonCount, so the template
        // must describe at least two buttons. Only the left button gets the 40dp right margin.
        for (int j = 0; j < 2; j++) {
            /** button */
            Button but = new Button(context);

            /**
             * Android Layout Parameters
             * Width : 120dp, Height : 120dp
             */
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    new LinearLayout.LayoutParams(dipToPixel(context, 120),
                            dipToPixel(context, 120), 0));

            /** Set Margins */
            /** Currently setting a fixed value */
            layoutParams.setMargins(
                    dipToPixel(context, 0),
                    dipToPixel(context, 25),
                    j == 0 ? dipToPixel(context, 40) : dipToPixel(context, 0),
                    dipToPixel(context, 17));

            /** Set the button layout */
            but.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));

            /** userimg (on) */
            String onimg = scml.getButtonOnImge(l);
            /** userimg (off) */
            String offimg = scml.getButtonOffImge(l);
            /**
             * Apply button image at the time of OnTouch event
             * Multi-selector
             * Normal image and Selected image apply
             */
            if (isNotEmpty(onimg) && isNotEmpty(offimg)) {
                /** Set "userimg"(on) */
                Drawable drawableOn = setUserImg(workPath,
                        context.getContentResolver(), onimg,
                        context.getResources());
                /** Set "userimg"(off) */
                Drawable drawableOff = setUserImg(workPath,
                        context.getContentResolver(), offimg, context
                                .getResources());
                /** Multi- Selector Set (on, off) */
                Drawable multiSelector = changeDrawable(drawableOn, drawableOff);
                /** The background image of the on / off set */
                setBackground(but, multiSelector);
            } else if (isNotEmpty(offimg)) {
                /** Set "userimg"(off), darkened for the pressed state */
                Drawable drawableOn = setUserImg(workPath,
                        context.getContentResolver(), offimg, context
                                .getResources());
                // This is the same darkened pressed state as in template 02, built from the off
                // image alone.
                drawableOn.setColorFilter(0xFF959595,PorterDuff.Mode.MULTIPLY);
                /** Multi- Selector Set (on, off) */
                Drawable multiSelector = changeDrawable(drawableOn, setUserImg(
                        workPath, context.getContentResolver(), offimg, context
                                .getResources()));
                /** The background image of the on / off set */
                setBackground(but, multiSelector);
            }

            /** "ID" of the button */
            but.setId(l);

            /** Button name */
            but.setText(scml.getButtonText(l));

            /** Set the text color */
            but.setTextColor(convertColorResource(scml.getButtonTextColor(l)));

            /** Set the text size */
            if (isNotEmpty(scml.getButtonTextSize(l))) {
                but.setTextSize(Integer.parseInt(scml.getButtonTextSize(l)));
            }

            /** Add the button to the top row of two */
            lll.addView(but);
            l++;
        }

        ll.addView(lll);

        /** Rows of three buttons for the remaining items */
        int item = (buttonCount - 2) % 3 == 0 ? (buttonCount - 2) / 3
                : (buttonCount - 2) / 3 + 1;
        // The remaining buttons go in rows of three: item is (buttonCount - 2) / 3 rounded up. For
        // example, 7 buttons leave 5, which gives 2 rows with one invisible slot. Ids keep
        // counting from 2, so each id equals its model index.
        for (int i = 0; i < item; i++) {
            LinearLayout bllb = new LinearLayout(context);
            bllb.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0));
            bllb.setOrientation(LinearLayout.HORIZONTAL);
            bllb.setGravity(Gravity.CENTER_HORIZONTAL);

            for (int k = 0; k < 3; k++) {
                /** button */
                Button but = new Button(context);

                /**
                 * Android Layout Parameters
                 * Width : 87dp, Height : 87dp
                 */
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        new LinearLayout.LayoutParams(dipToPixel(context, 87),
                                dipToPixel(context, 87), 0));

                /** Set Margins */
                /** Currently setting a fixed value */
                layoutParams.setMargins(dipToPixel(context, 0),
                        dipToPixel(context, 0),
                        k == 2 ? dipToPixel(context, 0) : dipToPixel(context, 10),
                        dipToPixel(context, 12));

                /** Set the button layout */
                but.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));

                /** When number of buttons */
                /** Change the visibility of the button to "INVISIBLE" */
                if (buttonCount <= l) {
                    // Unused slots in the last row stay INVISIBLE so they keep their width.
                    but.setVisibility(View.INVISIBLE);
                } else {
                    /** userimg (on) */
                    String onimg = scml.getButtonOnImge(l);
                    /** userimg (off) */
                    String offimg = scml.getButtonOffImge(l);
                    if (isNotEmpty(onimg) && isNotEmpty(offimg)) {
                        /** Multi- Selector Set (on, off) */
                        Drawable multiSelector = changeDrawable(setUserImg(
                                workPath, context.getContentResolver(), onimg,
                                context.getResources()), setUserImg(workPath,
                                context.getContentResolver(), offimg, context
                                        .getResources()));
                        /** The background image of the on / off set */
                        setBackground(but, multiSelector);
                    }
                    /** "ID" of the button */
                    but.setId(l);
                    /** Button name */
                    but.setText(scml.getButtonText(l));
                    /** Set the text color */
                    but.setTextColor(convertColorResource(scml
                            .getButtonTextColor(l)));
                    /** Set the text size */
                    if (isNotEmpty(scml.getButtonTextSize(l))) {
                        // The size text must parse as a plain integer, or this throws.
                        but.setTextSize(Integer.parseInt(scml
                                .getButtonTextSize(l)));
                    }
                }

                bllb.addView(but);

                l++;
            }

            ll.addView(bllb);
        }

        /** Number of views item 8 over is ScrollView */
        /** ScrollView when the button, the more the scroll view */
        if (buttonCount > 8) {
            /** The view ScrollView */
            ScrollView sv = new ScrollView(context);

            /** Set the layout of the view of ScrollView */
            sv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,0));
            // Up to 8 buttons (the top two plus two rows of three) are added without scrolling.
            // Above that, the rows are wrapped in a ScrollView.
            sv.addView(ll);

            /** contentView add */
            contentView.addView(sv);

        } else {

            contentView.addView(ll);
        }

        /** Set of Button click event */
        setOnclickListener(contentView, listener);
    }

    /**
     * Create template 05 view
     *
     * @param context
     *            Android context
     * @param view
     *            Android view
     * @param scml
     *            TemplateXML object
     * @param workPath
     *            temporary files of Folder path
     * @param listener
     *            Android onClickListener
     * @param dataList
     *            Android ArrayList(List)
     * @param dataMode
     *            Play Type
     *
     */
    public static ListView setDisplayTemplate05(final Context context,
            final View view, final TemplateXMLModel scml,
            final String workPath, final View.OnClickListener listener,
            /** Data XML List vlaue */
            final ArrayList<String> dataList, final boolean dataMode) {
        /** contentView */
        LinearLayout contentView = (LinearLayout) view;

        /** String array(Contents) */
        ArrayList<String[]> stringContentsList = scml
                .getListItemArrayContentsList();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /** List Type(ListView) */
        ListView lv = (ListView) inflater.inflate(getResourseIdByName(
                context.getPackageName(), "layout", "activity_listview"), null);
        // Keep the scroll bar shown instead of letting it fade out when scrolling stops.
        lv.setScrollbarFadingEnabled(false);

        /** Set the layout of the view of ListView */
        lv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 0));

        if (dataMode) {
            /** due to the dataMode, ListView */
            if (dataList != null) {
                lv.setAdapter(new Data05XMLAdapter(context,
                        0, workPath, stringContentsList, dataList, scml));
            } else {
                /** No data to display */
                TextView emptyText = new TextView(context);
                emptyText.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 0));
                emptyText.setGravity(Gravity.CENTER);
                emptyText.setText("데이터가 없습니다");
                // setEmptyView only toggles visibility, so the empty text has to be in the layout
                // itself. No adapter is set here, so the ListView counts as empty: the text is
                // shown and the list is hidden.
                contentView.addView(emptyText);

                // Only a null dataList reaches this branch. An empty but non-null list still gets
                // an adapter and shows no message.
                lv.setEmptyView(emptyText);
            }
        } else {
            /** Template contents, unless they are taken from DATA_XML */
            if (!stringContentsList.get(0)[1].equals("DATA_XML")) {
                // The first contents entry must exist and hold at least two fields. A second field
                // of "DATA_XML" means the rows come from data XML, which this mode does not load,
                // so the empty message is shown instead.
                lv
                        .setAdapter(new Template05XMLAdapter(
                                context, 0, workPath,
                                stringContentsList, scml));
            } else {
                /** No data to display */
                TextView emptyText = new TextView(context);
                emptyText.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 0));
                emptyText.setGravity(Gravity.CENTER);
                emptyText.setText("데이터가 없습니다");
                contentView.addView(emptyText);

                lv.setEmptyView(emptyText);
            }
        }

        // A transparent cache color hint stops the list from drawing a solid color behind its rows
        // while scrolling over a non-solid background. The scrolling cache is also turned off and
        // the row divider removed.
        lv.setCacheColorHint(Color.parseColor("#00000000"));
        lv.setScrollingCacheEnabled(false);
        lv.setDivider(null);

        /** Click handling is set in the Adapter of the View */

        /** contentView add */
        contentView.addView(lv);

        // The ListView is returned as well as added, so the caller can reach it after this method
        // returns.
        return lv;
    }
}
