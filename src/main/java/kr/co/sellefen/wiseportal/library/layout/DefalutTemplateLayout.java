/*
 * Builds a full-screen white screen shell entirely in code: a vertical column with a 50 dp header
 * strip, a content area that takes the remaining height, and a 65 dp bottom frame stacking the
 * inflated banner layout and a bottom menu container. A 36 dp toggle button sits in the
 * bottom-right corner over the column. Each region gets a fixed numeric id from the constants so
 * callers can find it with findViewById, then fill it or make it visible; the bottom frame, banner
 * and toggle button start hidden. For apps targeting Android 15 or later it also switches the
 * hosting Activity to edge-to-edge drawing.
 */
package kr.co.sellefen.wiseportal.library.layout;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.common.DisplayUtil;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;

/**
 *    레이아웃
 *
 */
public class DefalutTemplateLayout extends RelativeLayout {
 
	/** Top 영역 */
	public static final int TOP_LINEAR_LAYOUT = 0;	
	/** Center 영역 */
	public static final int CENTER_LINEAR_LAYOUT = 1;	
	/** Total(Top + Center + BannerLinearLayout) 영역 */
	public static final int TOTAL_LINEAR_LAYOUT = 2;
	/** Advertisement 영역 */
	public static final int BANNER_LINEAR_LAYOUT = 3;
	/** Bottom 영역 */
	public static final int BOTTOM_LAYOUT = 600;
	/** bottom Menu 영역 */
	public static final int BOTTOM_MENU_LAYOUT = 700;
	/** 하단메뉴 토글 버튼 */
	public static final int TOGGLE_MENU_BUTTON = 800;

	/**
	 * 기본 레이아웃 생성자
	 * @param context  {@link Context}
	 */
	public DefalutTemplateLayout(Context context) {
		// All child views are created in init, so the layout needs no XML resource of its own.
		super(context);
		init(context);
	}	

	/**
	 *  레이아웃 초기화
	 * @param context  {@link Context}
	 */
	private void init(Context context) {
		 
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)); 
		setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));

		try {
			//레이아웃 전면처리
			Activity activity = (Activity) context;
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Edge-to-edge is applied only when the app targets API 35 or higher; dark status-bar
			// icons suit the white background, and WMCommonUtil.systemBarsInsets receives this
			// view.
			if (packageInfo.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {

				Window window = activity.getWindow();
				WindowInsetsControllerCompat windowInsetsControllerCompat = WindowCompat.getInsetsController(window, window.getDecorView());
				windowInsetsControllerCompat.setAppearanceLightStatusBars(true);

				WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);

				WMCommonUtil.systemBarsInsets(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		//기본 전체 선형 레이아웃 생성
		LinearLayout totalLinearLayout = new LinearLayout(context); 
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		totalLinearLayout.setLayoutParams(params);  
		totalLinearLayout.setOrientation(LinearLayout.VERTICAL);
		totalLinearLayout.setBaselineAligned(false);
		// These ids are small fixed integers, so they must not clash with other ids the caller
		// looks up in the same view tree.
		totalLinearLayout.setId(TOTAL_LINEAR_LAYOUT);
		
		//기본 상단 선형 레이아웃 생성 및 내부 속성  추가
		LinearLayout topLinearLayout = new LinearLayout(context); 
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(context, 50));
		topLinearLayout.setLayoutParams(params);  
		topLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		topLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		topLinearLayout.setId(TOP_LINEAR_LAYOUT);

		// The header sits in a FrameLayout so the G-CLOUD label can overlay its top-right corner.
		FrameLayout frameLayout = new FrameLayout(context);
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(context, 50));
		frameLayout.setLayoutParams(frameParams);

		TextView mTvHeaderEnv = new TextView(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.END | Gravity.TOP;
		mTvHeaderEnv.setLayoutParams(layoutParams);
		mTvHeaderEnv.setTextColor(Color.RED);
		mTvHeaderEnv.setText("G-CLOUD");
		mTvHeaderEnv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		mTvHeaderEnv.setTypeface(null, Typeface.BOLD);
		// The label is shown only when WMCommonUtil.isServerAddrIsIp reports the configured server
		// address as an IP.
		if (WMCommonUtil.isServerAddrIsIp(context)) {
			mTvHeaderEnv.setVisibility(View.VISIBLE);
		} else {
			mTvHeaderEnv.setVisibility(View.GONE);
		}

		frameLayout.addView(topLinearLayout);
		frameLayout.addView(mTvHeaderEnv);
		
		//기본 가운데 선형 레이아웃 생성.
		LinearLayout contentLinearLayout = new LinearLayout(context);
		// Height 0 with weight 1 gives the content area all height left after the header and the
		// bottom frame.
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);

		contentLinearLayout.setLayoutParams(params);  
		contentLinearLayout.setOrientation(LinearLayout.VERTICAL);
		contentLinearLayout.setId(CENTER_LINEAR_LAYOUT);

		LayoutInflater bannerLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		FrameLayout bottomFrameLayout = new FrameLayout(context);
		frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(context, 65));
		bottomFrameLayout.setLayoutParams(frameParams);
		bottomFrameLayout.setId(BOTTOM_LAYOUT);
		bottomFrameLayout.setVisibility(View.GONE);

		//배너 레이아웃 생성.
		LinearLayout bannerLinearLayout = (LinearLayout)bannerLayoutInflater.inflate(WMPCommon.getResourseIdByName(context.getPackageName(), "layout", "banner") , null);
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(context, 65));
		bannerParams.addRule(ALIGN_PARENT_BOTTOM);
		bannerLinearLayout.setLayoutParams(bannerParams); 
		bannerLinearLayout.setId(BANNER_LINEAR_LAYOUT); 
		bannerLinearLayout.setVisibility(View.GONE);  // 나중에 나타나도록
		bottomFrameLayout.addView(bannerLinearLayout);

		//하단 버튼메뉴 영역
		LinearLayout bottomMenuLinearLayout = new LinearLayout(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bottomMenuLinearLayout.setLayoutParams(params); 
		bottomMenuLinearLayout.setId(BOTTOM_MENU_LAYOUT); 
		// Hides the bottom frame once more, so callers must make this frame, and the banner or
		// menu inside it, visible themselves.
		bottomFrameLayout.setVisibility(View.GONE);  // 나중에 나타나도록
		bottomFrameLayout.addView(bottomMenuLinearLayout);

		totalLinearLayout.addView(frameLayout);
		totalLinearLayout.addView(contentLinearLayout);
		totalLinearLayout.addView(bottomFrameLayout);

		Button toggleMenuButton = new Button(context);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(DisplayUtil.dipToPixel(context, 36), DisplayUtil.dipToPixel(context, 36));
		// The 65 dp bottom margin equals the bottom frame height, placing the button just above
		// that area and 13 dp in from the right edge.
		buttonParams.setMargins(0, 0,DisplayUtil.dipToPixel(context, 13), DisplayUtil.dipToPixel(context, 65));
		buttonParams.addRule(ALIGN_PARENT_BOTTOM);
		buttonParams.addRule(ALIGN_PARENT_RIGHT);
		toggleMenuButton.setLayoutParams(buttonParams);  
		toggleMenuButton.setId(TOGGLE_MENU_BUTTON);
		toggleMenuButton.setVisibility(View.GONE);

		// Children draw in the order added, so the toggle button, added last, draws over the
		// column.
		addView(totalLinearLayout);
		addView(toggleMenuButton);
	} 
}
