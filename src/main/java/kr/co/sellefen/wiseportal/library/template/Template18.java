/*
 * Shows template screen 18, an input form. templateInit makes sure a data model exists, installs
 * the shared layout and keyboard pan mode, and stores id "18". displayTempalte gives both models
 * and the listeners to WMCommonUtil.
 */
package kr.co.sellefen.wiseportal.library.template;

import android.view.WindowManager;
import android.widget.LinearLayout;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.link.OnApplyDataListener;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;

public class Template18 extends BaseTemplate {

    OnApplyDataListener applyListener;


    public Template18(){

        // Each onApplyData call writes its text straight into the shared send value, so the latest
        // call wins. The template number is ignored.
        applyListener = new OnApplyDataListener() {

            @Override
            public void onApplyData(String _data, int _templateNumber) {
                getBaseInstance().setSendDataValue(_data);
            }
        };
    }

    @Override
    public void templateInit() {

        // An empty model is created only when none is set, so a loaded model is kept and
        // displayTempalte never passes null.
        if(getBaseInstance().getDataModel() == null) {
            DataXMLModel dataModel = new DataXMLModel();
            getBaseInstance().setDataModel(dataModel);
        }

        DefalutTemplateLayout _totalLayout = new DefalutTemplateLayout(this);
        getBaseInstance().setTotalLayout(_totalLayout);

        this.setContentView(getBaseInstance().getTotalLayout());
        getBaseInstance().setTemplateId("18");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void displayTempalte() {

        // 양식 로드..
        LinearLayout mContainer = (LinearLayout) getBaseInstance().getTotalLayout().findViewById(1);
        WMCommonUtil.setDisplayTemplate18(this, getBaseInstance().getXmlModel(), getBaseInstance().getDataModel(), mContainer, getBaseInstance().getSiteDir(), mClickListener, mTouchListener, applyListener, getBaseInstance().isDataXmlFlg());
    }
}
