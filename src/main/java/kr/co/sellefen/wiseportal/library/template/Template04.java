/*
 * Shows the fourth template by installing the default layout and handing its container with id 1,
 * the template model, the site directory and the base click listener to
 * WMCommonUtil.setDisplayTemplate04, which builds the screen.
 */
package kr.co.sellefen.wiseportal.library.template;

import android.widget.LinearLayout;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;

public class Template04 extends BaseTemplate {

    @Override
    public void displayTempalte() {

        LinearLayout nLayout = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);

        WMCommonUtil.setDisplayTemplate04(
                baseContext,
                nLayout,
                getBaseInstance().getXmlModel(),
                getBaseInstance().getSiteDir(),
                mClickListener);
    }

    @Override
    public void templateInit() {
        // Sets the layout that displayTempalte later searches for id 1, so this must run first.
        getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
        setContentView( getBaseInstance().getTotalLayout());
        getBaseInstance().setTemplateId("4");
    }
}
