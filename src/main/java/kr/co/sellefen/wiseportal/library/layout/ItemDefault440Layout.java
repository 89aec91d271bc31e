package kr.co.sellefen.wiseportal.library.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import kr.co.sellefen.wiseportal.library.common.DisplayUtil;

/**
 * A list row 440 dp wide: its content goes into the inner LinearLayout with id 2.
 */
public class ItemDefault440Layout extends LinearLayout {

	public static final int CONTENT = 0x02;

	public ItemDefault440Layout(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER_VERTICAL);
		content.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dipToPx(context, 440), LayoutParams.WRAP_CONTENT));
		content.setId(CONTENT);
		addView(content);
	}
}
