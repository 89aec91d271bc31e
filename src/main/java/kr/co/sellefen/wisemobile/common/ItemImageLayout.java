package kr.co.sellefen.wisemobile.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.sellefen.wiseportal.library.common.DisplayUtil;

/**
 * Icon 으로 구성된 리스트뷰내에 들어갈 레이아웃.
 */
public class ItemImageLayout extends LinearLayout {
	
	public static final int ITEM = 0x00;
	public static final int ICON = ITEM + 1;
	
	/**
	 * Constructor.
	 * @param context application context
	 */
	public ItemImageLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 초기화 함수.
	 * @param context application context
	 */
	private void init(Context context) {
		//방향 가로
		this.setOrientation(LinearLayout.HORIZONTAL);
		// 레이아웃 위치 중간
		this.setGravity(Gravity.CENTER_HORIZONTAL);

		//레이아웃 크기
		AbsListView.LayoutParams itemParam = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				DisplayUtil.dipToPx(context, 60));
		this.setLayoutParams(itemParam);
		this.setId(ITEM);

		//뷰 설정
		int iconWidth = DisplayUtil.dipToPx(context, 293);
		int iconHeigth = DisplayUtil.dipToPx(context, 60);
		// Add Icon View
		ImageView iconView = new ImageView(context);
		FrameLayout.LayoutParams iconParam = new FrameLayout.LayoutParams(iconWidth, iconHeigth,
				Gravity.CENTER_VERTICAL);
		iconView.setLayoutParams(iconParam);
		iconView.setId(ICON);
		addView(iconView);
	}

}
