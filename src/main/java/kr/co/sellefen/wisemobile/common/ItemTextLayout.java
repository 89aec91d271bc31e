/*
 * Builds a 60 dp high list row holding one 293 by 60 dp text view with a 13 dp left margin,
 * reached through the ID TEXT.
 */
package kr.co.sellefen.wisemobile.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sellefen.wiseportal.library.common.DisplayUtil;

/**
 * Text 로만 구성된 리스트뷰내에 들어갈 레이아웃.
 */
public class ItemTextLayout extends LinearLayout {
	
	public static final int ITEM = 0x00;
	/**
	 * TEXT is 2, the same value ItemImageTextLayout gives its text view, so a lookup by 2 finds
	 * the text in either row type.
	 */
	public static final int TEXT = ITEM + 2; 
	

	public ItemTextLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {

		// 방향 가로
		setOrientation(LinearLayout.HORIZONTAL);
		// 레이아웃 크기 설정
		AbsListView.LayoutParams itemParam = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				DisplayUtil.dipToPx(context, 60));
		// AbsListView.LayoutParams because the row sits directly in a list view; the width fills
		// it and the height is fixed.
		this.setLayoutParams(itemParam);
		// 레이아웃 위치 설정
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setId(ITEM);

		//뷰의 위치, 크기 결정
		int textWidth = DisplayUtil.dipToPx(context, 293);
		int textHeight = DisplayUtil.dipToPx(context, 60);
		int textMaring = DisplayUtil.dipToPx(context, 13);

		// Add Text View
		TextView textView = new TextView(context);
		// As in ItemImageTextLayout, the margin is copied into LinearLayout.LayoutParams so the
		// LinearLayout parent applies it.
		LinearLayout.MarginLayoutParams textParam = new MarginLayoutParams(new LinearLayout.LayoutParams(
				textWidth, textHeight));
		textParam.setMargins(textMaring, 0, 0, 0);
		textView.setLayoutParams(new LinearLayout.LayoutParams(textParam));
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setId(TEXT);
		this.addView(textView);
	}

}
