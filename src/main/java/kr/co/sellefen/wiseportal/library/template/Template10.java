/*
 * Builds template screen 10. templateInit installs a new DefalutTemplateLayout as the shared total
 * layout and content view and stores id "10". displayTempalte then hands the container, XML model,
 * site directory, click listener, data list and data-XML flag to WMCommonUtil.
 */
package kr.co.sellefen.wiseportal.library.template;

import android.widget.LinearLayout;

import java.util.ArrayList;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;

public class Template10 extends BaseTemplate {

    @Override
    public void templateInit() {

        DefalutTemplateLayout _totalLayout = new DefalutTemplateLayout(this);
        getBaseInstance().setTotalLayout(_totalLayout);

        this.setContentView(getBaseInstance().getTotalLayout());
        getBaseInstance().setTemplateId("10");
    }

    @Override
    public void displayTempalte() {

        LinearLayout mContainer = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);

        // A missing data list is replaced by an empty one, so the renderer never receives null.
        if(getBaseInstance().getDataList() == null) {
            ArrayList<String> tLimitPopupData = new ArrayList<String>();
            getBaseInstance().setDataList(tLimitPopupData);
        }

        WMCommonUtil.setDisplayTemplate10(baseContext, mContainer, getBaseInstance().getXmlModel() , getBaseInstance().getSiteDir(), mClickListener, getBaseInstance().getDataList(), getBaseInstance().isDataXmlFlg());
    }
}
