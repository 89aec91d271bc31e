/*
 * Builds a list row laid out left to right: a 67 by 60 dp image and a 193 by 60 dp text view, each
 * with a 13 dp left margin, centred vertically. Callers reach the children through the IDs ICON
 * and TEXT.
 */
package kr.co.sellefen.wisemobile.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sellefen.wiseportal.library.common.DisplayUtil;

/**
 * Icon + Text 로 구성된 리스트뷰내에 들어갈 레이아웃.
 */
public class ItemImageTextLayout extends LinearLayout {
	
	/**
	 * Row, image and text IDs are 0, 1 and 2; they only need to be unique within one row.
	 */
	public static final int ITEM = 0x00;
	public static final int ICON = ITEM + 1;
	public static final int TEXT = ICON + 1;
	
	/**
	 * Constructor.
	 * @param context application context
	 */
	public ItemImageTextLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 초기화 함수.
	 * @param context application context
	 */
	private void init(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);

		// The row fills the list width and takes its height from its 60 dp children.
		AbsListView.LayoutParams itemParam = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(itemParam);
		this.setId(ITEM);
		this.setGravity(Gravity.CENTER_VERTICAL);

		int iconWidth = DisplayUtil.dipToPx(context, 67);
		int iconHeigth = DisplayUtil.dipToPx(context, 60);
		int iconMaring = DisplayUtil.dipToPx(context, 13);

		// Add Icon View
		ImageView iconView = new ImageView(context);
		// Margins are set on a MarginLayoutParams and then copied into LinearLayout.LayoutParams,
		// the type a LinearLayout parent applies.
		LinearLayout.MarginLayoutParams iconParam = new MarginLayoutParams(new LinearLayout.LayoutParams(
				iconWidth, iconHeigth));
		iconParam.setMargins(iconMaring, 0, 0, 0);
		iconView.setLayoutParams(new LinearLayout.LayoutParams(iconParam));
		iconView.setId(ICON);
		addView(iconView);

		int textWidth = DisplayUtil.dipToPx(context, 193);
		int textHeight = DisplayUtil.dipToPx(context, 60);
		int textMaring = DisplayUtil.dipToPx(context, 13);

		// Add Text View
		TextView textView = new TextView(context);
		LinearLayout.MarginLayoutParams textParam = new MarginLayoutParams(new LinearLayout.LayoutParams(
				textWidth, textHeight));
		textParam.setMargins(textMaring, 0, 0, 0);
		textView.setLayoutParams(new LinearLayout.LayoutParams(textParam));
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setId(TEXT);
		addView(textView);
	}

}
