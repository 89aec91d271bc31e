/*
 * Shows a ViewFlipper of pages that the user moves through with horizontal swipes. displayTempalte
 * builds the flipper through WMCommonUtil and passes it the touch listener. The listener stores
 * the x position at touch down, compares it at touch up, and flips to the next or previous page
 * with a 300 ms slide-and-fade. templateInit sets template id "9".
 */
package kr.co.sellefen.wiseportal.library.template;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.layout.DefalutTemplateLayout;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;

public class Template09 extends BaseTemplate {

	ViewFlipper viewFlipper;
	/**
	 * Set on ACTION_DOWN and read on the following ACTION_UP, so these fields carry state between
	 * the two events.
	 */
	float xAtDown;
	float xAtUp;

	@Override
	public void displayTempalte() {
		LinearLayout base_add_layout = (LinearLayout) getBaseInstance().getTotalLayout()
				.findViewById(1);

		if (getBaseInstance().getDataModel() == null) {
			getBaseInstance().setDataModel(new DataXMLModel());
		}
		viewFlipper = WMCommonUtil.setDisplayTemplate09(baseContext,
				base_add_layout, getBaseInstance().getXmlModel(), getBaseInstance().getDataModel(),
				getBaseInstance().getSiteDir(), mClickListener, mTouchLitener, getBaseInstance().isDataXmlFlg());

	}

	View.OnTouchListener mTouchLitener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				xAtDown = event.getX();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				xAtUp = event.getX();
				// The swipe must cover more than 100 pixels. For example, down at 400 and up at
				// 250 moves 150 to the left and shows the next page; a move of 100 or less does
				// nothing.
				if ((xAtUp < xAtDown) && Math.abs(xAtDown - xAtUp) > 100) {
					// 오른쪽에서 왼쪽으로 밀었을 때 동작....
					{
						// 끌려 들어오는... 앞 화면 설정.
						AnimationSet iSet = new AnimationSet(false);
						// The incoming page slides from 100 pixels to the right into place while
						// fading in; the outgoing one slides 100 pixels left while fading out.
						TranslateAnimation iTranslate = new TranslateAnimation(100.0f,
								0.0f, 0.0f, 0.0f);
						iTranslate.setDuration(300);
						AlphaAnimation iAlpha = new AlphaAnimation(0.0f, 1.0f);
						iAlpha.setDuration(300);
						iSet.addAnimation(iTranslate);
						iSet.addAnimation(iAlpha);

						viewFlipper.setInAnimation(iSet);
					}

					{
						AnimationSet oSet = new AnimationSet(false);
						TranslateAnimation oTranslate = new TranslateAnimation(0.0f,
								-100.0f, 0.0f, 0.0f);
						oTranslate.setDuration(300);
						AlphaAnimation oAlpha = new AlphaAnimation(1.0f, 0.0f);
						oAlpha.setDuration(300);
						oSet.addAnimation(oTranslate);
						oSet.addAnimation(oAlpha);

						viewFlipper.setOutAnimation(oSet);
					}
					viewFlipper.showNext(); // 다음 화면

				} else if ((xAtUp > xAtDown) && Math.abs(xAtUp - xAtDown) > 100) {
					// 왼쪽에서 오른쪽으로 밀었을 때 동작....
					{
						// 끌려 들어오는... 앞 화면 설정.
						AnimationSet iSet = new AnimationSet(false);
						// Mirror of the left swipe: the incoming page enters from 100 pixels to
						// the left, and the outgoing one leaves to the right.
						TranslateAnimation iTranslate = new TranslateAnimation(-100.0f,
								0.0f, 0.0f, 0.0f);
						iTranslate.setDuration(300);
						AlphaAnimation iAlpha = new AlphaAnimation(0.0f, 1.0f);
						iAlpha.setDuration(300);
						iSet.addAnimation(iTranslate);
						iSet.addAnimation(iAlpha);

						viewFlipper.setInAnimation(iSet);
					}

					{
						AnimationSet oSet = new AnimationSet(false);
						TranslateAnimation oTranslate = new TranslateAnimation(0.0f,
								100.0f, 0.0f, 0.0f);
						oTranslate.setDuration(300);
						AlphaAnimation oAlpha = new AlphaAnimation(1.0f, 0.0f);
						oAlpha.setDuration(300);
						oSet.addAnimation(oTranslate);
						oSet.addAnimation(oAlpha);

						viewFlipper.setOutAnimation(oSet);
					}
					viewFlipper.showPrevious(); // 이전 화면 으로
				}

			}
			// The event is consumed only when the touched view is the flipper itself; for other
			// views the listener returns false, so they still handle the touch.
			return v == viewFlipper ? true : false;
		}

	};

	@Override
	public void templateInit() {
		getBaseInstance().setTotalLayout(new DefalutTemplateLayout(this));
		setContentView(getBaseInstance().getTotalLayout());
		getBaseInstance().setTemplateId("9");

	}

}
