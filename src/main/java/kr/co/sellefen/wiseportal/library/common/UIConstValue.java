/*
 * Holds layout sizes, activity request codes, string keys, index positions and a folder name as
 * public static final values, with no methods or mutable state. Sizes are grouped by screen
 * element, each block sharing one prefix. Several plain-named values pair with a _DP value about
 * 1.5 times smaller, as FILL_W 480 against FILL_W_DP 320. Every value is a literal or another
 * constant of this class, so each is a compile-time constant that javac copies into the classes
 * reading it. Changing one therefore means rebuilding those classes, not only this file.
 */
package kr.co.sellefen.wiseportal.library.common;

/**
 * Has only static members, so callers read each value through the class name and no instance is
 * needed.
 */
public class UIConstValue {

	//////////High Resolution DP//////////
	/**
	 * 배경 DP
	 */
	public static final float BASE_WIDTH = 320;
	/**
	 * FILL_W_DP repeats BASE_WIDTH's 320 as an int, while BASE_WIDTH is a float, so dividing an
	 * int by BASE_WIDTH keeps the fraction: 480 / BASE_WIDTH gives 1.5f, but 480 / FILL_W_DP gives
	 * 1.
	 */
	public static final int FILL_W_DP = 320;
	/**
	 * 480 is FILL_W_DP 320 × 1.5; the same ratio links TOP_LAYOUT_H 75 to TOP_LAYOUT_H_DP 50 and
	 * SCROLL_AREA_11 420 to SCROLL_AREA_11_DP 280, so change both members of a pair together.
	 */
	public static final int FILL_W = 480; 
	/**
	 * 탑바 DP
	 */
	public static final int TOP_HADER_HEIGHT 				= 			50;
	/**
	 * Same 50 as TOP_HADER_HEIGHT, but the two are separate literals, so editing one leaves the
	 * other unchanged.
	 */
	public static final int TOP_LAYOUT_H_DP 				= 			50;
	/**
	 * Partner of TOP_STATUS_H 38, which is 25 × 1.5 = 37.5 rounded up.
	 */
	public static final int TOP_STATUS_H_DP 				= 			25;
	/**
	 * 하단 리스트 버튼 DP
	 */
	public static final int EXIT_MENU_BUTTON 				= 			41;
	public static final int BOTTOM_TOGGLE_BUTTON 			= 			36;
	public static final int BACK_BTN_WIDTH 					= 			66;
	public static final int BACK_BTN_HEIGHT 				= 			33;
	public static final int SPEAKER_BTN_WIDTH 				= 			32;
	public static final int SPEAKER_BTN_HEIGHT 				= 			25;
	public final static int BOTTOM_LAYOUT_HEIGHT 			= 			65;
	/**
	 * Unlike its neighbours this is negative; as an Android LayoutParams width or height, -2
	 * equals ViewGroup.LayoutParams.WRAP_CONTENT, and scaling it by a density factor would give
	 * another negative number that no longer means WRAP_CONTENT.
	 */
	public final static int BOTTOM_LAYOUT_H_DP 				= 			-2;
	/**
	 * BOTTOM_LAYOUT_HEIGHT 65, BOTTOM_LAYOUT_H_DP -2 and this 100 are three independent literals;
	 * none is computed from another.
	 */
	public final static int BOTTOM_LAYOUT_H 				= 			100;
	public final static int BTN_LAYOUT_H_DP 				= 			61;
	/**
	 * 파라미터 리퀘스트 코드
	 */
	public static final int REQUEST_CAMERA_CODE 			= 		65519;
	/**
	 * The codes step down by 16 from REQUEST_CODE 65535 (65519, 65503, 65487, 65471), so each is
	 * distinct and each fits in 16 bits; a new code should also stay within 0 to 65535 and differ
	 * from all of these so returned results can be told apart.
	 */
	public static final int REQUEST_CUSTOM_CAMERA_CODE 		= 		65503;
	public static final int REQUEST_GALLERY_CODE 			= 		65487;
	public static final int REQUEST_VIDEO_CODE 				= 		65471;
	public static final int REQUEST_CODE 					= 		65535;
	
	/**
	 * String keys "index" and "text"; code that writes and code that reads a result through these
	 * constants shares the same spelling.
	 */
	public static final String TEMPLATE_27_RETURN_DATA_INDEX = 		"index";
	public static final String TEMPLATE_27_RETURN_DATA_TEXT = 		"text";
	/**
	 * 탑바 상태바 DP
	 */
	public final static int TOP_LAYOUT_H 					= 			75;
	/**
	 * Plain-named partners of TOP_LAYOUT_H_DP 50 and TOP_STATUS_H_DP 25: 50 × 1.5 = 75 and 25 ×
	 * 1.5 = 37.5, rounded to 38.
	 */
	public final static int TOP_STATUS_H 					= 			38;
	/**
	 * 바텀바 하단 버튼들
	 */
	/**
	 * 공지사항
	 */
	public final static int BTN_20_W_DP 					= 			85;
	/**
	 * BTN_20 is square at 85 by 85; with BTN_20_M_R_DP 12 beside it, each button takes 97 along a
	 * row.
	 */
	public final static int BTN_20_H_DP 					= 			85;
	public final static int BTN_20_M_L_DP 					= 			0;
	public final static int BTN_20_M_T_DP 					= 			0;
	public final static int BTN_20_M_R_DP 					= 			12;
	public final static int BTN_20_M_B_DP 					= 			10;
	
	/**
	 * 293 is the width repeated by many full-row elements below, such as BTN_01, BTN_CONFIRM,
	 * TEXTVIEW_06, IMAGEVIEW_07 and LISTVIEW_21; each is its own literal.
	 */
	public final static int BTN_20_B_W_DP 					= 			293;
	public final static int BTN_20_B_H_DP 					= 			53;
	public final static int BTN_20_B_M_L_DP 				= 			0;
	public final static int BTN_20_B_M_T_DP 				= 			17;
	public final static int BTN_20_B_M_R_DP 				= 			0;
	public final static int BTN_20_B_M_B_DP 				= 			13;
	/**
	 * 주요기능
	 */
	public final static int BTN_17_W_DP 					= 			67;
	/**
	 * BTN_17 is square at 67 by 67.
	 */
	public final static int BTN_17_H_DP 					= 			67;
	public final static int BTN_17_M_L_DP 					= 			0;
	public final static int BTN_17_M_T_DP 					= 			0;
	public final static int BTN_17_M_R_DP 					= 			9;
	public final static int BTN_17_M_B_DP 					= 			20;
	/**
	 * The _Reverse pair swaps BTN_17's top and bottom values (0 and 20 become 20 and 0), so the
	 * vertical total stays 20 whichever pair a caller picks.
	 */
	public final static int BTN_17_M_T_DP_Reverse  			= 			20;
	public final static int BTN_17_M_B_DP_Reverse  			= 			0;
	
	public final static int BUTTON_14_W_DP 					= 			36;
	/**
	 * BUTTON_14 is 36 wide and 35 high, so it is not square like BTN_17 or BTN_20.
	 */
	public final static int BUTTON_14_H_DP 					= 			35;
	public final static int BUTTON_14_M_L_DP 				= 			0;
	public final static int BUTTON_14_M_T_DP 				= 			23;
	public final static int BUTTON_14_M_R_DP 				= 			13;
	public final static int BUTTON_14_M_B_DP 				= 			0;
	
	public final static int BTN_CONFIRM_W_DP 				= 			293;
	/**
	 * BTN_CONFIRM keeps the 293 width but is 47 high, 6 less than BTN_01_H_DP 53.
	 */
	public final static int BTN_CONFIRM_H_DP 				= 			47;
	public final static int BTN_CONFIRM_M_L_DP 				= 			0;
	public final static int BTN_CONFIRM_M_T_DP 				= 			0;
	public final static int BTN_CONFIRM_M_R_DP 				= 			0;
	public final static int BTN_CONFIRM_M_B_DP 				= 			15;
	/**
	 * 스피너 조절
	 */
	public final static int BTN_15_W_DP 					= 			140;
	/**
	 * BTN_15 is 140 by 48, and only its left and top values are non-zero, both 13.
	 */
	public final static int BTN_15_H_DP 					= 			48;
	public final static int BTN_15_M_L_DP 					= 			13;
	public final static int BTN_15_M_T_DP 					= 			13;
	public final static int BTN_15_M_R_DP 					= 			0;
	public final static int BTN_15_M_B_DP 					= 			0;
	/**
	 * 리스트 슬라이딩 버튼들
	 */
	public final static int BTN_01_W_DP 					= 			293;
	public final static int BTN_01_H_DP 					= 			53;
	/**
	 * The big variant adds 30 to BTN_01_H_DP (53 + 30 = 83) while sharing the 293 width and the
	 * other values.
	 */
	public final static int BTN_01_BIG_H_DP 				= 			83;
	public final static int BTN_01_M_L_DP 					= 			0;
	public final static int BTN_01_M_T_DP 					= 			0;
	public final static int BTN_01_M_R_DP 					= 			0;
	public final static int BTN_01_M_B_DP 					= 			13;
	
	public final static int BTN_02_W_DP 					= 			120;
	/**
	 * BTN_02 is square at 120 by 120, the same size as BTN_04_BIG.
	 */
	public final static int BTN_02_H_DP 					= 			120;
	public final static int BTN_02_M_L_DP 					= 			0;
	public final static int BTN_02_M_T_DP 					= 			25;
	public final static int BTN_02_M_R_DP 					= 			27;
	public final static int BTN_02_M_B_DP 					= 			25;
	
	public final static int BTN_03_W_DP 					= 			87;
	public final static int BTN_03_H_DP 					= 			87;
	public final static int BTN_03_M_L_DP 					= 			0;
	public final static int BTN_03_M_T_DP 					= 			20;
	public final static int BTN_03_M_R_DP 					= 			10;
	public final static int BTN_03_M_B_DP 					= 			14;
	
	public final static int BTN_04_W_DP 					= 			87;
	/**
	 * BTN_04 matches BTN_03 in the 87 by 87 size and the right value 10, and differs only in top
	 * (0 instead of 20) and bottom (12 instead of 14).
	 */
	public final static int BTN_04_H_DP 					= 			87;
	public final static int BTN_04_M_L_DP 					= 			0;
	public final static int BTN_04_M_T_DP 					= 			0;
	public final static int BTN_04_M_R_DP 					= 			10;
	public final static int BTN_04_M_B_DP 					= 			12;
	
	/**
	 * BTN_04_BIG shares BTN_02's 120 by 120 size and top 25, but uses 40 instead of 27 on the
	 * right and 17 instead of 25 at the bottom.
	 */
	public final static int BTN_04_BIG_W_DP					= 			120;
	public final static int BTN_04_BIG_H_DP					= 			120;
	public final static int BTN_04_BIG_M_L_DP				= 			0;
	public final static int BTN_04_BIG_M_T_DP				= 			25;
	public final static int BTN_04_BIG_M_R_DP				= 			40;
	public final static int BTN_04_BIG_M_B_DP				= 			17;
	
	/**
	 * BTN_05 has no _DP suffix, unlike the button sizes above.
	 */
	public final static int BTN_05_W						= 			100;
	public final static int BTN_05_H						= 			100;
	/**
	 * 체크박스
	 */
	public final static int CHECKBOX_LAYOUT_W_DP		 	= 			260;
	public final static int CHECKBOX_LAYOUT_H_DP		 	= 			278;
	public final static int CHECKBOX_W_DP					= 			243;
	/**
	 * CHECKBOX_H_DP and RADIO_H_DP are 0; as a LinearLayout size, 0 gives a view room only through
	 * its weight, as WMCommon.getDummyLinear does for its dummy layouts.
	 */
	public final static int CHECKBOX_H_DP					= 			0;
	public final static int CHECKBOX_M_L_DP 				= 			37;
	public final static int CHECKBOX_M_T_DP					= 			10;
	public final static int CHECKBOX_M_R_DP					= 			0;
	public final static int CHECKBOX_M_B_DP					= 			10;
	/**
	 * 라디오 버튼
	 */
	public final static int RADIO_LAYOUT_W_DP		 		= 			260;
	public final static int RADIO_LAYOUT_H_DP		 		= 			263;
	public final static int RADIO_W_DP						= 			233;
	public final static int RADIO_H_DP						= 			0;
	public final static int RADIO_M_L_DP 					= 			47;
	public final static int RADIO_M_T_DP					= 			0;
	public final static int RADIO_M_R_DP					= 			0;
	public final static int RADIO_M_B_DP					= 			0;
	/**
	 * 텍스트뷰 06
	 */
	public final static int TEXTVIEW_06_W_DP				= 			293;
	public final static int TEXTVIEW_06_M_L_DP 				= 			0;
	public final static int TEXTVIEW_06_M_T_DP				= 			13;
	public final static int TEXTVIEW_06_M_R_DP				= 			0;
	public final static int TEXTVIEW_06_M_B_DP				= 			13;
	/**
	 * 293 minus 12 on each side leaves 269 for TEXTVIEW_06's content.
	 */
	public final static int TEXTVIEW_06_P_L_DP 				= 			12;
	public final static int TEXTVIEW_06_P_T_DP				= 			12;
	public final static int TEXTVIEW_06_P_R_DP				= 			12;
	public final static int TEXTVIEW_06_P_B_DP				= 			12;
	/**
	 * 텍스트뷰 08
	 */
	public final static int TEXTVIEW_08_W_DP				= 			277;
	/**
	 * TEXTVIEW_08 is 277 wide, 16 less than the 293 row width, with 13 above and below.
	 */
	public final static int TEXTVIEW_08_H_DP				= 			47;
	public final static int TEXTVIEW_08_M_L_DP 				= 			0;
	public final static int TEXTVIEW_08_M_T_DP				= 			13;
	public final static int TEXTVIEW_08_M_R_DP				= 			0;
	public final static int TEXTVIEW_08_M_B_DP				= 			13;
	/**
	 * 텍스트뷰 09
	 */
	public final static int TEXTVIEW_09_W_DP				= 			293;
	public final static int TEXTVIEW_09_M_L_DP 				= 			0;
	public final static int TEXTVIEW_09_M_T_DP				= 			13;
	public final static int TEXTVIEW_09_M_R_DP				= 			0;
	public final static int TEXTVIEW_09_M_B_DP				= 			0;
	/**
	 * 293 minus 13 on each side leaves 267, the same figure used by IMAGEVIEW_27_W_DP and
	 * SPINNER_27_W_DP, though each is set by its own literal.
	 */
	public final static int TEXTVIEW_09_P_L_DP 				= 			13;
	public final static int TEXTVIEW_09_P_T_DP				= 			13;
	public final static int TEXTVIEW_09_P_R_DP				= 			13;
	public final static int TEXTVIEW_09_P_B_DP				= 			13;
	/**
	 * 인포뷰 11
	 */
	public final static int INFOVIEW_11_W_DP				= 			24;
	/**
	 * INFOVIEW_11 is square at 24 by 24 and defines only top and right values.
	 */
	public final static int INFOVIEW_11_H_DP				= 			24;
	public final static int INFOVIEW_11_M_T_DP				= 			3;
	public final static int INFOVIEW_11_M_R_DP				= 			18;
	/**
	 * 레이아웃 - Login_11, Login_12
	 */
	public final static int TEXTVIEW_11_LAYOUT_H_DP			= 			27;
	/**
	 * TEXTVIEW_11_LAYOUT_H_DP 27 equals TEXTVIEW_11_H_DP 20 plus TEXTVIEW_11_M_B_DP 7.
	 */
	public final static int TEXTVIEW_11_W_DP				= 			260;
	public final static int TEXTVIEW_11_H_DP				= 			20;
	/**
	 * The PX-named widths match px / 1.5 rounded: 19 gives 12.67, so 13; 20 gives 13.33, so 13; 50
	 * gives 33.33, so 33; 154 gives 102.67, so 103.
	 */
	public final static int TEXTVIEW_11_TEL_19PX_W_DP		= 			13;
	public final static int TEXTVIEW_11_SOC_20PX_W_DP		= 			13;
	public final static int TEXTVIEW_11_EXP_50PX_W_DP		= 			33;
	public final static int TEXTVIEW_11_EXP_154PX_W_DP		= 			103;
	/**
	 * 90 equals TEXTVIEW_11_SUB_H_DP 43 plus the top value 10 and the bottom value 37.
	 */
	public final static int TEXTVIEW_11_SUB_LAYOUT_H_DP		= 			90;
	public final static int TEXTVIEW_11_SUB_H_DP			= 			43;
	public final static int TEXTVIEW_11_SUB_BIG_H_DP		= 			153;
	public final static int TEXTVIEW_11_SUB_W_DP			= 			277;
	public final static int TEXTVIEW_11_SUB_M_L_DP 			= 			0;
	public final static int TEXTVIEW_11_SUB_M_T_DP			= 			10;
	public final static int TEXTVIEW_11_SUB_M_R_DP			= 			0;
	public final static int TEXTVIEW_11_SUB_M_B_DP			= 			37;
	/**
	 * 200 equals TEXTVIEW_11_SUB_BIG_H_DP 153 plus 10 plus 37, the same sum as the 90 layout, so
	 * the sub height and these values must change together.
	 */
	public final static int TEXTVIEW_11_SUB_BIG_LAYOUT_H_DP	= 			200;
	/**
	 * 레이아웃 - Login_11
	 */
	public final static int TEXTVIEW_11_M_L_DP 				= 			0;
	public final static int TEXTVIEW_11_M_T_DP				= 			0;
	public final static int TEXTVIEW_11_M_R_DP				= 			0;
	/**
	 * The 7 here is what TEXTVIEW_11_LAYOUT_H_DP 27 adds beyond TEXTVIEW_11_H_DP 20.
	 */
	public final static int TEXTVIEW_11_M_B_DP				= 			7;
	public final static int TEXTVIEW_11_P_L_DP 				= 			10;
	public final static int TEXTVIEW_11_P_T_DP				= 			0;
	public final static int TEXTVIEW_11_P_R_DP				= 			7;
	public final static int TEXTVIEW_11_P_B_DP				= 			0;
	/**
	 * 레이아웃 - Login_12
	 */
	public final static int TEXTVIEW_12_LAYOUT_H_DP			= 			33;
	public final static int TEXTVIEW_12_W_DP				= 			260;
	public final static int TEXTVIEW_12_H_DP				= 			20;
	public final static int TEXTVIEW_12_M_L_DP 				= 			0;
	public final static int TEXTVIEW_12_M_T_DP				= 			0;
	public final static int TEXTVIEW_12_M_R_DP				= 			0;
	public final static int TEXTVIEW_12_M_B_DP				= 			20;
	public final static int TEXTVIEW_12_SUB_LAYOUT_H_DP		= 			87;
	public final static int TEXTVIEW_12_SUB_H_DP			= 			43;
	public final static int TEXTVIEW_12_SUB_W_DP			= 			277;
	public final static int TEXTVIEW_12_SUB_M_L_DP 			= 			0;
	public final static int TEXTVIEW_12_SUB_M_T_DP			= 			0;
	public final static int TEXTVIEW_12_SUB_M_R_DP			= 			0;
	public final static int TEXTVIEW_12_SUB_M_B_DP			= 			20;
	/**
	 * 레이아웃 - Login_13
	 */
	public final static int TEXTVIEW_13_LAYOUT_H_DP			= 			33;
	/**
	 * TEXTVIEW_13 repeats TEXTVIEW_12 value for value, but the constants are separate, so editing
	 * one leaves the other unchanged.
	 */
	public final static int TEXTVIEW_13_W_DP				= 			260;
	public final static int TEXTVIEW_13_H_DP				= 			20;
	public final static int TEXTVIEW_13_SUB_W_DP			= 			277;
	public final static int TEXTVIEW_13_SUB_H_DP			= 			43;
	public final static int TEXTVIEW_13_SUB_LAYOUT_H_DP		= 			87;
	public final static int TEXTVIEW_13_M_L_DP 				= 			0;
	public final static int TEXTVIEW_13_M_T_DP				= 			0;
	public final static int TEXTVIEW_13_M_R_DP				= 			0;
	public final static int TEXTVIEW_13_M_B_DP				= 			20;
	public final static int TEXTVIEW_13_SUB_M_L_DP 			= 			0;
	public final static int TEXTVIEW_13_SUB_M_T_DP			= 			0;
	public final static int TEXTVIEW_13_SUB_M_R_DP			= 			0;
	public final static int TEXTVIEW_13_SUB_M_B_DP			= 			20;
	/**
	 * 레이아웃 - Sighin_19
	 */
	public final static int TEXTVIEW_19_W_DP				= 			293;
	public final static int TEXTVIEW_19_H_DP				= 			38;
	public final static int TEXTVIEW_19_SUB_W_DP			= 			293;
	public final static int TEXTVIEW_19_SUB_H_DP			= 			24;
	public final static int TEXTVIEW_19_M_L_DP 				= 			0;
	public final static int TEXTVIEW_19_M_T_DP				= 			0;
	public final static int TEXTVIEW_19_M_R_DP				= 			0;
	public final static int TEXTVIEW_19_M_B_DP				= 			13;
	public final static int TEXTVIEW_19_SUB_M_L_DP 			= 			0;
	public final static int TEXTVIEW_19_SUB_M_T_DP			= 			0;
	public final static int TEXTVIEW_19_SUB_M_R_DP			= 			0;
	public final static int TEXTVIEW_19_SUB_M_B_DP			= 			0;
	/**
	 * 62 equals TEXTVIEW_19_H_DP 38 plus TEXTVIEW_19_SUB_H_DP 24.
	 */
	public final static int TEXTVIEW_19_LAYOUT_H_DP			= 			62;
	/**
	 * 레이아웃 - Table_08
	 */
	public final static int TABLE_08_W_DP					= 			288;
	/**
	 * TABLE_08 is 288 wide, 5 less than the 293 row width.
	 */
	public final static int TABLE_08_H_DP					= 			247;
	public final static int TABLE_08_M_L_DP 				= 			0;
	public final static int TABLE_08_M_T_DP					= 			13;
	public final static int TABLE_08_M_R_DP					= 			0;
	public final static int TABLE_08_M_B_DP					= 			13;
	/**
	 * 레이아웃 - EditView_11
	 */
	public final static int EDITVIEW_11_93PX_W_DP			= 			62;
	/**
	 * Same px / 1.5 rule as the TEXTVIEW_11 widths: 93 gives 62, 117 gives 78, 185 gives 123.3, so
	 * 123, and 390 gives 260.
	 */
	public final static int EDITVIEW_11_117PX_W_DP			= 			78;
	public final static int EDITVIEW_11_185PX_W_DP			= 			123;
	public final static int EDITVIEW_11_390PX_W_DP			= 			260;
	public final static int EDITVIEW_11_H_DP				= 			40;
	/**
	 * EDITVIEW_11_LAYOUT_H_DP 80 is twice EDITVIEW_11_H_DP 40.
	 */
	public final static int EDITVIEW_11_LAYOUT_H_DP			= 			80;
	public final static int EDITVIEW_11_M_L_DP 				= 			0;
	public final static int EDITVIEW_11_M_T_DP				= 			0;
	public final static int EDITVIEW_11_M_R_DP				= 			0;
	public final static int EDITVIEW_11_M_B_DP				= 			0;
	/**
	 * 레이아웃 이미지 레이아웃
	 */
	public final static int IMAGE_LAYOUT_W_DP				= 			90;
	public final static int IMAGE_LAYOUT_H_DP				= 			80;
	public final static int IMAGE_LAYOUT_M_L_DP 			= 			14;
	/**
	 * 90 wide with 10 on each side leaves 70 inside IMAGE_LAYOUT.
	 */
	public final static int IMAGE_LAYOUT_P_L_DP			 	= 			10;
	public final static int IMAGE_LAYOUT_P_B_DP				= 			8;
	public final static int IMAGE_LAYOUT_P_R_DP				= 			10;
	/**
	 * 이미지뷰 뷰페이저 07
	 */
	public final static int IMAGEVIEW_07_W_DP				= 			293;
	/**
	 * IMAGEVIEW_07 has no height constant; its width and top value are reused below by
	 * CAMERA_IMAGE_15_W_DP and SPINNER_IMAGE_LAYOUT_M_T_DP.
	 */
	public final static int IMAGEVIEW_07_M_L_DP 			= 			0;
	public final static int IMAGEVIEW_07_M_T_DP				= 			13;
	public final static int IMAGEVIEW_07_M_R_DP				= 			0;
	public final static int IMAGEVIEW_07_M_B_DP				= 			13;
	/**
	 * 이미지뷰 09
	 */
	public final static int IMAGEVIEW_09_W_DP				= 			293;
	public final static int IMAGEVIEW_09_H_DP				= 			210;
	/**
	 * The BTN2 variant lowers IMAGEVIEW_09's height from 210 to 136, a drop of 74, and keeps the
	 * other values.
	 */
	public final static int IMAGEVIEW_09_H_DP_BTN2			= 			136;
	public final static int IMAGEVIEW_09_M_L_DP 			= 			0;
	public final static int IMAGEVIEW_09_M_T_DP				= 			13;
	public final static int IMAGEVIEW_09_M_R_DP				= 			0;
	public final static int IMAGEVIEW_09_M_B_DP				= 			0;
	
	/**
	 * 이미지뷰 script27
	 */
	public final static int IMAGEVIEW_27_W_DP				= 			267;
	/**
	 * IMAGEVIEW_27 is 267 by 161, with 10 as its only margin-style value.
	 */
	public final static int IMAGEVIEW_27_H_DP				= 			161;
	public final static int IMAGEVIEW_27_T_M_DP				= 			10;
	/**
	 * 국내출입국(script27) - 스피너에서 사용
	 */
	public final static int SPINNER_27_W_DP					= 			267;
	/**
	 * SPINNER_27 uses the same 267 width as IMAGEVIEW_27, and only its top value, 17, is non-zero.
	 */
	public final static int SPINNER_27_H_DP					= 			33;
	public final static int SPINNER_27_T_M_DP				= 			17;
	public final static int SPINNER_27_B_M_DP				= 			0;
	public final static int SPINNER_27_L_M_DP				= 			0;
	public final static int SPINNER_27_R_M_DP				= 			0;
	/**
	 * 스크롤
	 */
	public final static int SCROLL_AREA_11_DP				= 			280;
	public final static int SCROLL_AREA_11	 				= 			420;
	/**
	 * The scroll values for 08, 06, 26, 13 and 23 are all 6, each its own literal, so they can
	 * diverge if one is edited.
	 */
	public final static int SCROLL_08_P_B_DP				= 			6;
	public final static int SCROLL_06_P_B_DP				= 			6;
	public final static int SCROLL_26_P_B_DP				= 			6;
	public final static int SCROLL_27_H_DP					= 			360;
	public final static int SCROLL_13_P_B_DP				= 			6;
	public final static int SCROLL_23_P_B_DP				= 			6;
	/**
	 * 이미지 뷰 script25
	 */
	public final static int IMAGEVIEW_25_W_DP				= 			293;
	public final static int IMAGEVIEW_25_H_DP				= 			303;
	public final static int IMAGEVIEW_25_M_L_DP 			= 			0;
	public final static int IMAGEVIEW_25_M_T_DP				= 			13;
	/**
	 * IMAGEVIEW_25 uses 4 on the right where the other image views above use 0.
	 */
	public final static int IMAGEVIEW_25_M_R_DP				= 			4;
	public final static int IMAGEVIEW_25_M_B_DP				= 			0;
	/**
	 * 이미지 뷰 script20
	 */
	public final static int IMAGEVIEW_20_W_DP				= 			320;
	/**
	 * 320 equals FILL_W_DP, so IMAGEVIEW_20 spans the full base width; it is a separate literal,
	 * not a reference.
	 */
	public final static int IMAGEVIEW_20_H_DP				= 			174;
	public final static int IMAGEVIEW_20_M_L_DP 			= 			0;
	public final static int IMAGEVIEW_20_M_T_DP				= 			7;
	public final static int IMAGEVIEW_20_M_R_DP				= 			0;
	public final static int IMAGEVIEW_20_M_B_DP				= 			13;
	/**
	 * 이미지 뷰 script19
	 */
	public final static int IMAGEVIEW_19_W_DP				= 			293;
	public final static int IMAGEVIEW_19_H_DP				= 			240;
	public final static int IMAGEVIEW_19_M_L_DP 			= 			0;
	public final static int IMAGEVIEW_19_M_T_DP				= 			13;
	public final static int IMAGEVIEW_19_M_R_DP				= 			0;
	/**
	 * IMAGEVIEW_19 is 293 by 240, with 13 above and 7 below.
	 */
	public final static int IMAGEVIEW_19_M_B_DP				= 			7;
	/**	
	 * Call 팝업 이미지 크기
	 */
	public final static int POPUPWINDOW_11_W_DP				= 			279;
	/**
	 * The popup image is square at 279 by 279.
	 */
	public final static int POPUPWINDOW_11_H_DP				= 			279;
	/**
	 * 터치 이미지 (카메라 앱 등) 레이아웃 크기 high-resolution 에 맞게 설정
	 */
	public final static int SPINNER_IMAGE_LAYOUT_W_DP		= 			293;
	public final static int SPINNER_IMAGE_LAYOUT_H_DP		= 			370;
	/**
	 * Takes IMAGEVIEW_07_M_T_DP's 13, so changing that value moves this one too; the referenced
	 * field must stay declared above, because a static initializer may not read a later static
	 * field by its simple name.
	 */
	public final static int SPINNER_IMAGE_LAYOUT_M_T_DP		= 			IMAGEVIEW_07_M_T_DP;
	/**
	 * (카메라 앱 등) camera_image 인 경우 이미지뷰 크기 high-resolution 에 맞게 설정
	 */
	public final static int CAMERA_IMAGE_15_H_DP			= 			SPINNER_IMAGE_LAYOUT_H_DP;
	/**
	 * CAMERA_IMAGE_15 takes its height 370 from SPINNER_IMAGE_LAYOUT_H_DP and its width 293 from
	 * IMAGEVIEW_07_W_DP; its top value 13 is a separate literal that only happens to equal
	 * IMAGEVIEW_07_M_T_DP.
	 */
	public final static int CAMERA_IMAGE_15_W_DP			= 			IMAGEVIEW_07_W_DP;
	public final static int CAMERA_IMAGE_15_M_T_DP			= 			13;
	public final static int CAMERA_IMAGE_15_M_L_DP			= 			0;
	public final static int CAMERA_IMAGE_15_M_B_DP			= 			0;
	public final static int CAMERA_IMAGE_15_M_R_DP			= 			0;
	/**
	 * Linearlayout 레이아웃 - Login_11
	 */
	public final static int LINEARLAYOUT_11_M_L_DP 			= 			0;
	public final static int LINEARLAYOUT_11_M_T_DP			= 			0;
	public final static int LINEARLAYOUT_11_M_R_DP			= 			0;
	public final static int LINEARLAYOUT_11_M_B_DP			= 			20;
	public final static int LINEARLAYOUT_11_P_L_DP 			= 			0;
	public final static int LINEARLAYOUT_11_P_T_DP			= 			12;
	public final static int LINEARLAYOUT_11_P_R_DP			= 			0;
	public final static int LINEARLAYOUT_11_P_B_DP			= 			7;
	/**
	 * LISTVIEW_21
	 */
	public final static int LISTVIEW_21_LAYOUT_W_DP			= 			293;
	public final static int LISTVIEW_21_LAYOUT_H_DP			= 			40;
	public final static int LISTVIEW_21_W_DP				= 			293;
	public final static int LISTVIEW_21_H_DP				= 			40;
	
	/**
	 * 15 + 261 = 276, so the contents leave 17 of the 293 row width free.
	 */
	public final static int LISTVIEW_21_CONTENTS_W_DP		= 			261;
	public final static int LISTVIEW_21_CONTENTS_H_DP		= 			40;
	public final static int LISTVIEW_21_CONTENTS_M_L_DP 	= 			15;
	public final static int LISTVIEW_21_CONTENTS_M_T_DP		= 			0;
	public final static int LISTVIEW_21_CONTENTS_M_R_DP		= 			0;
	public final static int LISTVIEW_21_CONTENTS_M_B_DP		= 			0;	
	/**
	 * TEXTVIEW_21
	 */
	public final static int TEXTVIEW_21_W_DP				= 			293;
	public final static int TEXTVIEW_21_H_DP				= 			77;
	/**
	 * 97 equals TEXTVIEW_21_H_DP 77 plus the top value 13 and the bottom value 7.
	 */
	public final static int TEXTVIEW_21_LAYOUT_H_DP			= 			97;
	
	public final static int TEXTVIEW_21_M_L_DP 				= 			0;
	public final static int TEXTVIEW_21_M_T_DP				= 			13;
	public final static int TEXTVIEW_21_M_R_DP				= 			0;
	public final static int TEXTVIEW_21_M_B_DP				= 			7;	
	/**
	 * FLIP IDX
	 */
	public final static int FLIP_IDX_SIZE 					= 20;
	/**
	 * 20 / 1.5 = 13.33, rounded to the 13 of FLIP_IDX_SIZE_DP.
	 */
	public final static int FLIP_IDX_SIZE_DP 				= 13;
	/**
	 * MAP VIEW 14
	 */
	public final static int MAPVIEW_14_W_DP 				= 293;
	public final static int MAPVIEW_14_M_L_DP 				= 0;
	public final static int MAPVIEW_14_M_T_DP 				= 13;
	public final static int MAPVIEW_14_M_R_DP 				= 0;
	public final static int MAPVIEW_14_M_B_DP 				= 0;
	
	/**
	 * List View
	 */
	public final static int LISTVIEW_M_L = 10;
	/**
	 * The plain list values pair with the _DP ones below by the 1.5 ratio: 10 / 1.5 = 6.67, so 7;
	 * 15 / 1.5 = 10.
	 */
	public final static int LISTVIEW_M_T = 15;
	public final static int LISTVIEW_M_R = 10;
	public final static int LISTVIEW_M_B = 15;
	
	public final static int LISTVIEW_M_L_DP = 7;
	public final static int LISTVIEW_M_T_DP = 10;
	public final static int LISTVIEW_M_R_DP = 7;
	public final static int LISTVIEW_M_B_DP = 10;
	
	/**
	 * Input
	 */
	public final static int INPUT_LAYOUT_W_DP 				= 293;
	/**
	 * 293 by 370 matches SPINNER_IMAGE_LAYOUT's size, but through its own literals, not
	 * references.
	 */
	public final static int INPUT_LAYOUT_H_DP 				= 370;
	public final static int INPUT_LAYOUT_M_T_DP 			= 13;
	/**
	 * Progress
	 */
	public final static int PROGRESS_LAYOUT_P_L_DP 			= 19;
	/**
	 * PROGRESS_LAYOUT is 5 high, with 19 on both the left and right.
	 */
	public final static int PROGRESS_LAYOUT_P_R_DP 			= 19;
	public final static int PROGRESS_LAYOUT_M_T_DP 			= 316;
	public final static int PROGRESS_LAYOUT_H_DP 			= 5;
	public final static int CENTER_LAYOUT_H 				= 687;
	
	public final static int CENTER_LAYOUT_H_DP 				= 470;
	
	
	/**
	 * 보안 데이터 인덱스
	 */
	public static final int SECRET_DATA_IP					= 	0;
	/**
	 * Consecutive positions 0 to 5, one per named item; each must stay distinct from the others.
	 */
	public static final int SECRET_DATA_PORT				= 	1;
	public static final int SECRET_DATA_UPDATE_PORT			= 	2;
	public static final int SECRET_DATA_SSL_PORT			= 	3;
	public static final int SECRET_DATA_SITE_CODE			= 	4;
	public static final int SECRET_DATA_DEX_VERSION			= 	5;
	
	
	
	// site info for using files. 
	public static final String SITE_INFO_DIR = 						"siteinfo";

}
