package kr.co.sellefen.wisemobile.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;
import kr.co.sellefen.wiseportal.library.layout.ItemDefault440Layout;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;

/**
 * WiseMobile 에서 사용되는 기능에 대한 모음.
 */
public class WMCommonUtil {

    private static final String TAG;

    /**
     * xml에 정의된 각 아이템의 테이블 형태에 따른 list Adapter 생성
     */
    public static class Template21XMLAdapter extends ArrayAdapter<String[]> {

        ArrayList<String[]> listResult_list = null;
        TemplateXMLModel xmlModel = null;
        String siteDir = "";
        Context baseContext = null;

        public Template21XMLAdapter(Context context, int textViewResourceId, String sitedir, ArrayList<String[]> listResult_list, TemplateXMLModel xmlModel) {
            super(context, textViewResourceId, listResult_list);
            this.listResult_list = listResult_list;
            this.xmlModel = xmlModel;
            this.siteDir = sitedir;
            baseContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row layout is built on every call and convertView is ignored. Reusing it would
            // stack a second cell row onto the old one, because the cells are appended with
            // addView.
            View v = new ItemDefault440Layout(baseContext);

            String onRes = xmlModel.getListItemBgOnImg(1);
            String offRes = xmlModel.getListItemBgOffImg(1);
            Log.e("123", "xmlModel.getListItemBgOnImg(1)= "+xmlModel.getListItemBgOnImg(1));
            Log.e("123", "xmlModel.getListItemBgOffImg(1)= "+xmlModel.getListItemBgOffImg(1));

            LinearLayout ll = (LinearLayout) v.findViewById(2);
            // With both images the on and off pictures are combined. With only the off image a
            // darkened copy of it is used as the second picture. With neither, the background is
            // left as built.
            if(WMCommonUtil.isNotEmpty(onRes) && WMCommonUtil.isNotEmpty(offRes)){
                Drawable nd = WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), onRes, baseContext.getResources());
                Drawable od = WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), offRes, baseContext.getResources());
                Drawable img = WMCommonUtil.changeDrawable(nd, od);
                WMCommonUtil.setBackground(ll, img);
            }else if(WMCommonUtil.isNotEmpty(offRes)){
                Drawable nd = WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), offRes, baseContext.getResources());
                // Multiplying by 0x95 per channel darkens the off image to about 58%, so white 255
                // becomes 149. This tinted copy stands in for the missing on image.
                nd.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);
                Drawable od = WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), offRes, baseContext.getResources());
                Drawable img = WMCommonUtil.changeDrawable(nd, od);
                WMCommonUtil.setBackground(ll, img);
            }

            // Each entry holds the ';'-separated cells at [1], the text color at [2] and the text
            // size at [3]. An empty size falls back to 12, and a non-numeric size throws
            // NumberFormatException.
            final String[] str = listResult_list.get(position);
            String cell = str[1];

            LinearLayout cell_ll = new LinearLayout(baseContext);
            LinearLayout.LayoutParams cell_params = new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(baseContext, 293), WMCommonUtil.dipToPixel(baseContext, 40), 0);
            cell_ll.setLayoutParams(cell_params);
            cell_ll.setOrientation(LinearLayout.HORIZONTAL);
            cell_ll.setGravity(Gravity.CENTER_VERTICAL);
            // The -1 limit keeps trailing empty fields, so "a;b;" gives three cells and an empty
            // cell still takes its column. The split never returns an empty array, so arrLength is
            // at least 1.
            String[] cellArr = cell.split(";", -1);
            int arrLength = cellArr.length;

            for (int i = 0; i < arrLength; i++) {
                TextView tv = new TextView(baseContext);
                // Integer division shares 261 dp among the cells, so three cells get 87 dp each
                // and seven get 37.
                ViewGroup.MarginLayoutParams mParams = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(baseContext, (261/arrLength)), LinearLayout.LayoutParams.WRAP_CONTENT, 0));
                int margin = WMCommonUtil.dipToPixel(baseContext, 15);
                mParams.setMargins(margin, 0, WMCommonUtil.dipToPixel(baseContext, 0), 0);
                tv.setPadding(margin, 0, 0, 0);
                tv.setLayoutParams(new LinearLayout.LayoutParams(mParams));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                // A literal backslash followed by n in the cell text becomes a real line break.
                // The regex matches the two characters, and the escaped newline in the replacement
                // yields a plain newline.
                tv.setText(cellArr[i].replaceAll("\\\\n", "\\\n"));
                tv.setTextColor(WMCommonUtil.convertColorResource(str[2]));
                tv.setTextSize(WMCommonUtil.isNotEmpty(str[3]) ? Integer.parseInt(str[3]) : 12);

                cell_ll.addView(tv);
            }
            ll.addView(cell_ll);

            return v;
        }
    }

    /**
     * 뷰플리퍼 화면 전환
     */
    private static class Template23Display {

        ViewFlipper viewFlipper;
        ImageView idxImg[];

        float xAtDown;
        float xAtUp;

        Context baseContext;
        View view;
        TemplateXMLModel xmlModel;
        DataXMLModel dataModel;
        String siteDir;
        View.OnClickListener baseListener;
        boolean dataXmlFlg;
        Activity act;

        public Template23Display(Context context, View view, TemplateXMLModel xmlModel, DataXMLModel dataModel, String siteDir, View.OnClickListener listener, boolean flg){
            baseContext = context;
            this.view = view;
            this.xmlModel = xmlModel;
            this.dataModel = dataModel;
            this.siteDir = siteDir;
            baseListener = listener;
            dataXmlFlg = flg;
            // The context must be an Activity, or this cast throws ClassCastException.
            act = (Activity) context;
        }

        //flipper index
        private void changeFlipperIndex(int index){
            // idxImg must be filled before the first swipe. Every indicator is reset to the normal
            // image and tagged with its position, then only the shown index gets the pressed
            // image.
            int length = idxImg.length;
            for(int i=0; i < length; i++){
                idxImg[i].setImageResource(WMCommonUtil.getResourseIdByName(baseContext.getPackageName(), "drawable", "flip_index_ic_n"));
                idxImg[i].setTag(i);

                if(i==index){
                    idxImg[i].setImageResource(WMCommonUtil.getResourseIdByName(baseContext.getPackageName(), "drawable", "flip_index_ic_p"));
                }
            }
        }

        /**
         * 태그 이미지 처리
         */
        private String makeImageTag(int sumIdx, boolean imgFlg, String[] txtStr) {

            // Only txtStr[0] is used; sumIdx and imgFlg do not change the output. The file name is
            // HTML-encoded so a quote in it cannot end the src attribute.
            return 
                "<html><body><table border='0' cellSpacing='0' cellPadding='0'><tbody>"
                + "<img src='file:///sdcard/wisemobile/" + siteDir + "/resource/" + TextUtils.htmlEncode(txtStr[0]) + "' width='100%'></tbody>" +
                "</table></body></html>";
        }

        /**
         * 태그별 처리
         */
        private String makeTableTag(int sumIdx, boolean imgFlg, String[] name, String[] data, int i) {

            StringBuffer body = new StringBuffer();
            //table start
            body.append("<html><body>"
                    + "<table " 
                    + " cellpadding='5'" 
                    +" cellspacing='0'" 
                    +" align='center'" 
                    +" border='1'"
                    +" bordercolor='#ffffff'" 
                    +" style='word-break:break-all;'"
                    +" width='100%'>"
                    +"<tbody>");

            String color1 = xmlModel.getRowBackColor1(i);
            String color2 = xmlModel.getRowBackColor2(i);
            String fontColor1 = xmlModel.getRowFontColor1(i);
            String fontColor2 = xmlModel.getRowFontColor2(i);

            // Missing colors fall back to fixed defaults, so every row always gets a background
            // and a font color.
            if(WMCommonUtil.isEmpty(fontColor1)){
                fontColor1 = "#4a4a4a";
            }
            if(WMCommonUtil.isEmpty(fontColor2)){
                fontColor2 = "#4a4a4a";
            }
            if(WMCommonUtil.isEmpty(color1)){
                color1 = "#e7e7e7";
            }
            if(WMCommonUtil.isEmpty(color2)){
                color2 = "#dedede";
            }

            for (int j = 0; j < sumIdx; j++) {
                //tr add
                if(j == 0 || (j % 2) == 0){
                    body.append("<tr bgcolor='"+ color1 +"'>");
                }else{
                    body.append("<tr bgcolor='"+ color2 +"'>");
                }

                Resources res = baseContext.getResources();
                DisplayMetrics metrics = res.getDisplayMetrics();
                float deviceDensity = metrics.density;
                int d = 0;
                if (deviceDensity >= 3) {
                    // At density 3 this gives 35 / 3 * 1.3 ≈ 15.17 before decimalScale, and the
                    // result is converted back to pixels below. Lower densities go through
                    // pixelToDip(35) instead.
                    d = WMCommonUtil.decimalScale((Float.parseFloat("35") / deviceDensity) * 1.3f, 0, 2);
                } else {
                    d = WMCommonUtil.pixelToDip(baseContext, 35);
                }

                int height = WMCommonUtil.dipToPixel(baseContext, d);

                //td add
                body.append("<td width='40%' height='" + height + "'>");
                if(j == 0 || (j % 2) == 0){//짝수면 color1 홀수면 color2
                    body.append("<font color='" + fontColor1 + "' size=2>");
                }else{
                    body.append("<font color='" + fontColor2 + "' size=2>");
                }

                if (imgFlg) { // 이미지타입이면
                    // In image mode name may be shorter than sumIdx and the missing labels stay
                    // empty, but data must hold at least sumIdx entries. In text mode the reverse
                    // holds.
                    if ((j + 1) > name.length) {
                        body.append("");
                    } else {
                        body.append(TextUtils.htmlEncode(name[j]));
                    }
                } else {
                    body.append(TextUtils.htmlEncode(name[j]));
                }
                //td close
                body.append("</font>");
                body.append("</td>");
                //td add
                body.append("<td width='60%' height='" + height + "'>");
                if(j == 0 || (j % 2) == 0){//짝수면 color1 홀수면 color2
                    body.append("<font color='" + fontColor1 + "' size=2>");
                }else{
                    body.append("<font color='" + fontColor2 + "' size=2>");
                }

                if (imgFlg) { // 이미지타입이면
                    if (data[j].startsWith("http:") || data[j].startsWith("https:")) {
                        // Values starting with http: or https: become a link labelled "상세보기". The
                        // entry is overwritten in the caller's data array as well.
                        data[j] =  String.format("<a href='%s'>%s</a>", TextUtils.htmlEncode(data[j]), "상세보기");
                        body.append(data[j]);
                    } else {
                        body.append(TextUtils.htmlEncode(data[j]));
                    }
                } else {
                    if ((j + 1) > data.length) {
                        body.append("");
                    } else {
                        if (data[j].startsWith("http:") || data[j].startsWith("https:")) {
                            data[j] =  String.format("<a href='%s'>%s</a>", TextUtils.htmlEncode(data[j]), "상세보기");
                            body.append(data[j]);
                        } else {
                            body.append(TextUtils.htmlEncode(data[j]));
                        }
                    }
                }
                //td close
                body.append("</font>");
                body.append("</td>");
                //tr close
                body.append("</tr>");
            }
            //table close
            body.append("</tbody></table>");
            body.append("</body></html>");

            return body.toString();
        }


        /**
         * 넘겨받은 데이터 파싱
         */
        private String[] splitResultData() {
            WiseSingleton wiseSingleton = WiseSingleton.getInstance(baseContext);

            String imgflip = wiseSingleton.getTotalSendData();

            List<String> resultDataTextArray = new ArrayList<String>();

            String[] resultDataTextSplit = null;

            if(WMCommonUtil.isNotEmpty(imgflip)){
                // Groups are separated by "!;", and each group must contain "!@" or tmpStr[1]
                // throws. The '#'-separated values after "!@" from all groups are joined in order,
                // so "a!@1#2!;b!@3" gives {"1","2","3"}.
                resultDataTextSplit = imgflip.split("!;", -1);

                WiseLog.i(TAG, "=============> 테이블뷰 편집 데이터 : "+imgflip);

                for (String string : resultDataTextSplit) {
                    String tmpStr[] = string.split("!@", -1);
                    String[] sublist = (tmpStr[1]).split("#", -1);
                    int arrLength = sublist.length;
                    List<String> tmpList = Arrays.asList(sublist).subList(0, arrLength);
                    //리스트에 전체데이터를 넣음
                    resultDataTextArray.addAll(tmpList);
                }

                return (String[])resultDataTextArray.toArray(new String[resultDataTextArray.size()]);
            }else{
                // With no send data, the table result is split on '#' with empty entries kept.
                return wiseSingleton.getTableResultData().split("#", -1);
            }
        }


        // 스와이프 방향에 따라 뷰플리퍼를 다음/이전 화면으로 전환
        View.OnTouchListener mTouchListener = new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Because false is returned, ACTION_UP reaches this listener only when the view
                // itself consumes the down event, for example when it is clickable.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    xAtDown = event.getX();
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    xAtUp = event.getX();
                    // A horizontal travel of more than 200 px counts as a swipe. Leftward shows
                    // the next child, sliding in from +100 and out to -100 over 300 ms.
                    if(xAtUp < xAtDown && Math.abs(xAtDown-xAtUp) > 200){// LEFT← Animation
                        AnimationSet setIn = new AnimationSet(false);
                        TranslateAnimation t_in = new TranslateAnimation(100, 0, 0, 0);
                        t_in.setDuration(300);
                        AlphaAnimation alpha_in = new AlphaAnimation(0,1);
                        alpha_in.setDuration(300);
                        setIn.addAnimation(t_in);
                        setIn.addAnimation(alpha_in);
                        viewFlipper.setInAnimation(setIn);
                        AnimationSet setOut = new AnimationSet(false);
                        TranslateAnimation t_out = new TranslateAnimation(0, -100, 0, 0);
                        t_out.setDuration(300);
                        AlphaAnimation alpha_out = new AlphaAnimation(1,0);
                        alpha_out.setDuration(300);
                        setOut.addAnimation(t_out);
                        setOut.addAnimation(alpha_out);
                        viewFlipper.setOutAnimation(setOut);
                        viewFlipper.showNext();
                    }else if(xAtUp > xAtDown && Math.abs(xAtUp-xAtDown) > 200){//-> RIGHT Animation
                        AnimationSet setIn = new AnimationSet(false);
                        TranslateAnimation t_in = new TranslateAnimation(-100, 0, 0, 0);
                        t_in.setDuration(300);
                        AlphaAnimation alpha_in = new AlphaAnimation(0,1);
                        alpha_in.setDuration(300);
                        setIn.addAnimation(t_in);
                        setIn.addAnimation(alpha_in);
                        viewFlipper.setInAnimation(setIn);
                        AnimationSet setOut = new AnimationSet(false);
                        TranslateAnimation t_out = new TranslateAnimation(0, 100, 0, 0);
                        t_out.setDuration(300);
                        AlphaAnimation alpha_out = new AlphaAnimation(1,0);
                        alpha_out.setDuration(300);
                        setOut.addAnimation(t_out);
                        setOut.addAnimation(alpha_out);
                        viewFlipper.setOutAnimation(setOut);
                        viewFlipper.showPrevious();
                    }else{
                        // Shorter moves leave the flipper and the indicators unchanged.
                        return false;
                    }
                    // The index is read after the flip, so it reflects any wrap-around done by
                    // showNext or showPrevious.
                    int index = viewFlipper.getDisplayedChild();
                    changeFlipperIndex(index);
                }

                return false;
            }
        };
    }
}
