package kr.co.sellefen.wisemobile.common;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * A list row whose columns are added by the caller: the row itself is the container (id 0).
 */
public class ItemDefaultLayout extends LinearLayout {

	public static final int ITEM = 0x00;

	public ItemDefaultLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		setId(ITEM);
	}
}
