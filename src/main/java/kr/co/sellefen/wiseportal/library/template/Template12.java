/*
 * Shows template screen 12, a single choice among radio buttons. templateInit installs the shared
 * layout, stores id "12" and sets the input flag. displayTempalte has WMCommonUtil build the
 * choices and keeps the returned RadioGroup. setSendDataValue later reads the checked button from
 * that group, so displayTempalte must run first.
 */
package kr.co.sellefen.wiseportal.library.template;

import android.widget.LinearLayout;
import android.widget.RadioGroup;

import java.util.ArrayList;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;

public class Template12 extends BaseTemplate {

    /**
     * Log tag built from the simple class name, giving "wisemobile [ Template12 ] class".
     */
    private static final String TAG = "wisemobile [ "+Template12.class.getSimpleName() + " ] class";

    /**
     * Stays null until displayTempalte assigns it.
     */
    RadioGroup radioGroup;

    @Override
    public void templateInit() {

        DefalutTemplateLayout _totalLayout = new DefalutTemplateLayout(this);
        getBaseInstance().setTotalLayout(_totalLayout);

        this.setContentView(getBaseInstance().getTotalLayout());

        getBaseInstance().setTemplateId("12");
        getBaseInstance().setInputFlg(true);
    }

    @Override
    public void displayTempalte() {

        LinearLayout mContainer = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);

        if(getBaseInstance().getDataList() == null) {
            ArrayList<String> tTemp = new ArrayList<String>();
            getBaseInstance().setDataList(tTemp);
        }

        radioGroup = WMCommonUtil.setDisplayTemplate12(baseContext, mContainer, getBaseInstance().getXmlModel() , getBaseInstance().getSiteDir(), mClickListener,getBaseInstance().getDataList(), getBaseInstance().isDataXmlFlg());
    }

    /**
     *  - 선택된 라디오 버튼 ID 값을 sendDataValue 로 설정함.
     */
    @Override
    public void setSendDataValue() {

        StringBuffer tSendDataValue = new StringBuffer(); // 전송될 데이터 값들..

        // RadioGroup returns -1 when no button is checked, which leads to the else branch.
        int tCheckedId = radioGroup.getCheckedRadioButtonId();

        if(tCheckedId != -1) {

            // The checked id replaces any value left by an earlier tap on this screen: id 5 gives "5".
            tSendDataValue.append(tCheckedId);
        }else{
            tSendDataValue.append(""); // 아무것도 선택하지 않았을 경우 ...
            // With no choice made, the value sent is the empty string and the input check flag is
            // raised before the parent's handling runs.
            getBaseInstance().setInputCk(true);
        }

        getBaseInstance().setSendDataValue( tSendDataValue.toString() );

        WiseLog.i(TAG, "sendDataValue : " + getBaseInstance().getSendDataValue() );

        super.setSendDataValue();
    }
}
