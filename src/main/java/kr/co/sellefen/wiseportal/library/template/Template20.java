/*
 * Sets up template screen 20. templateInit installs a new DefalutTemplateLayout as the shared
 * total layout and content view and stores id "20". displayTempalte lets WMCommonUtil render the
 * XML model into the container with id 1.
 */
package kr.co.sellefen.wiseportal.library.template;

import android.widget.LinearLayout;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;

public class Template20 extends BaseTemplate {

    @Override
    public void templateInit() {

        DefalutTemplateLayout _totalLayout = new DefalutTemplateLayout(this);
        getBaseInstance().setTotalLayout(_totalLayout);

        this.setContentView(getBaseInstance().getTotalLayout());
        getBaseInstance().setTemplateId("20");
    }

    @Override
    public void displayTempalte() {

        LinearLayout mContainer = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);
        WMCommonUtil.setDisplayTemplate20(baseContext, mContainer, getBaseInstance().getXmlModel() , getBaseInstance().getSiteDir(), mClickListener);
    }
}
