/*
 * Gathers the library's shared values in one place: template identifiers, the separator strings
 * used to split and join delimited data, intent and activity name fragments, request codes, index
 * positions, file and directory names, and the pixel and dp sizes used to lay out each template's
 * views. There are no methods; other classes read the fields directly. Nearly every field is a
 * static final constant. The exceptions are isDownload, PACKAGE_NAME and STORAGE_PAHT, which any
 * caller can reassign at run time and which every reader therefore shares. STORAGE_PAHT is derived
 * from PACKAGE_NAME only once, when the class initializes, so the two can drift apart.
 */
package kr.co.sellefen.wiseportal.library.common;

/**
 * Fields that are static final primitives or Strings set from constant expressions are
 * compile-time constants, so Java copies their values into every class that reads them. After
 * changing one, recompile all its users, not just this class. ROOTING_FILE and the three non-final
 * fields are read at run time instead.
 */
public class WMConst {
	
	/**
	 * Mutable global flag that starts false and can be changed by any caller. Because it is a
	 * boxed Boolean, assigning null is allowed, and any later unboxing read such as if
	 * (isDownload) would then throw a NullPointerException.
	 */
	public static Boolean isDownload = false;
	
    /**
     * Not final, so callers may replace it. Its value is read into STORAGE_PAHT only when the
     * class is first initialized, not on later reads.
     */
    public static String PACKAGE_NAME = "";
    
    /**
     * Concatenated once during class initialization from whatever PACKAGE_NAME holds at that
     * moment. Assigning a new PACKAGE_NAME afterwards leaves this path unchanged unless
     * STORAGE_PAHT is reassigned as well.
     */
    public static String STORAGE_PAHT = "/data/data/" + PACKAGE_NAME;
    
    // Configuration
    public static final String VERSION = "2.1.0";
    
    /**
     * The two flags hold fixed, opposite values. Code branching on them always takes the same
     * branch until the constants are edited and the code is recompiled.
     */
    public static final boolean ACTION_APP = true;
    public static final boolean ACTION_IVR = false;
    
    
    // Template 구분
    public static final String TEMPLATE_01 = "1";
    /**
     * Template ids are plain decimal strings with no leading zero, even though the constant names
     * have one: TEMPLATE_01 is "1", not "01". Matching must compare strings with equals against
     * these exact values; comparing against a padded or numeric form will not match.
     */
    public static final String TEMPLATE_02 = "2";
    public static final String TEMPLATE_03 = "3";
    public static final String TEMPLATE_04 = "4";
    public static final String TEMPLATE_05 = "5";
    public static final String TEMPLATE_06 = "6";
    public static final String TEMPLATE_07 = "7";
    public static final String TEMPLATE_08 = "8";
    public static final String TEMPLATE_09 = "9";
    public static final String TEMPLATE_10 = "10";
    public static final String TEMPLATE_11 = "11";
    public static final String TEMPLATE_12 = "12";
    public static final String TEMPLATE_13 = "13";
    public static final String TEMPLATE_14 = "14";
    public static final String TEMPLATE_15 = "15";
    public static final String TEMPLATE_16 = "16";
    public static final String TEMPLATE_17 = "17";
    public static final String TEMPLATE_18 = "18";
    public static final String TEMPLATE_19 = "19";
    public static final String TEMPLATE_20 = "20";
    public static final String TEMPLATE_21 = "21";
    public static final String TEMPLATE_22 = "22";
    public static final String TEMPLATE_23 = "23";
    public static final String TEMPLATE_24 = "24";
    public static final String TEMPLATE_25 = "25";
    public static final String TEMPLATE_26 = "26";
    public static final String TEMPLATE_27 = "27";
    public static final String TEMPLATE_28 = "28";
    public static final String TEMPLATE_29 = "29";
    public static final String TEMPLATE_30 = "30";
    
    /**
     * Key names for the two pieces of data template 27 hands back, an index and its text.
     */
    public static final String TEMPLATE_27_RETURN_DATA_INDEX = "index";
    public static final String TEMPLATE_27_RETURN_DATA_TEXT  = "text";
    
    // 화면 사이즈
    public static final int FILL_W = 480;

    /**
     * The px and dp widths stand in a 480 to 320 ratio, a factor of 1.5. Several px/dp pairs below
     * follow the same factor, for example FLIP_IDX_SIZE 20 against 13 and SCROLL_AREA_11 420
     * against 280.
     */
    public static final int FILL_W_DP = 320;
    
    // UI Layout
    public static final int TOP_STATUS_H = 38;
    /**
     * Some pairs here keep the 1.5 factor relative to the _DP group below: 75 px against 50 dp,
     * and 38 px against 25 dp (38 / 1.5 = 25.3, rounded down).
     */
    public static final int TOP_LAYOUT_H = 75;
    public static final int CENTER_LAYOUT_H = 687;
    public static final int BOTTOM_LAYOUT_H = 100;
    
    public static final int TOP_STATUS_H_DP = 25;
    public static final int TOP_LAYOUT_H_DP = 50;
    public static final int CENTER_LAYOUT_H_DP = 470;
    public static final int BOTTOM_LAYOUT_H_DP = -2;
    
    
    // ListView
    public static final int LISTVIEW_M_R = 10;
    /**
     * Margins follow the same factor: 10 px / 1.5 = 6.7, giving 7 dp, and 15 px / 1.5 = 10 dp.
     */
    public static final int LISTVIEW_M_L = 10;
    public static final int LISTVIEW_M_T = 15;
    public static final int LISTVIEW_M_B = 15;

    public static final int LISTVIEW_M_R_DP = 7;
    public static final int LISTVIEW_M_L_DP = 7;
    public static final int LISTVIEW_M_T_DP = 10;
    public static final int LISTVIEW_M_B_DP = 10;
    
    // List Item 값
    public static final int LIST_ITEM_TEXT_BACKGROUND = 0;
    /**
     * Positions of a list item's fields, numbered 0 to 8 without gaps, so they can index an array
     * of nine slots. Adding a field means taking the next number, 9, and growing any array sized
     * for these slots.
     */
    public static final int LIST_ITEM_TEXT_CONTENT    = 1;
    public static final int LIST_ITEM_TEXT_COLOR      = 2;
    public static final int LIST_ITEM_TEXT_SIZE       = 3;
    public static final int LIST_ITEM_IMAGE           = 4;
    public static final int LIST_ITEM_CODE            = 5;
    public static final int LIST_ITEM_ACTION          = 6;
    public static final int LIST_ITEM_SUBMIT          = 7;
    public static final int LIST_ITEM_DATA_XML        = 8;
    
    // INTENT
    public static final String REGISTRATION_RECEIVE = 
    		".REGISTRATION_RECEIVE";
    /**
     * Unlike REGISTRATION_RECEIVE, these three names have no leading dot and are complete words
     * rather than suffixes.
     */
    public static final String AGENT                = 
    		"AGENT";
    public static final String IVR                  = 
    		"IVR";
    public static final String STANDALONE           = 
    		"STANDALONE";
    
    // CameraTwoActivity intent
    public static final String RESULT_IMG  = "RESULT_IMG";
    /**
     * Extra keys under which a result image and a result text are passed back in an intent.
     */
    public static final String RESULT_TEXT = "RESULT_TEXT";
    
    // USER 
    public static final String TYPE_CARD_NUMBER       = "CARD_NUMBER";
    /**
     * Type tags for user data fields. The values match the constant names without the TYPE_
     * prefix.
     */
    public static final String TYPE_EXPIRATION_DATE   = "EXPIRATION_DATE";
    public static final String TYPE_SOCIAL_SECURITY_NUMBER =
    		"SOCIAL_SECURITY_NUMBER";
    public static final String TYPE_TELEPHONE_NUMBER  = "TELEPHONE_NUMBER";

    /**
     * Short key names for a location's name, address and phone fields.
     */
    public static final String LOCATION_NAME          = "NAME";
    public static final String LOCATION_ADDRESS       = "ADDRESS";
    public static final String LOCATION_TEL           = "TEL";
    
    // REQUEST CODE
    public static final int REQUEST_CODE  = 0xFFFF;
    /**
     * Each code sits 16 below the one before it, counting down from 0xFFFF (65535): camera is
     * 65519, custom camera 65503, gallery 65487 and video 65471. All are distinct and stay within
     * the 16-bit range 0 to 65535. A new code would continue the chain at 65455.
     */
    public static final int REQUEST_CAMERA_CODE = REQUEST_CODE - 16;
    public static final int REQUEST_CUSTOM_CAMERA_CODE = REQUEST_CAMERA_CODE - 16;
    public static final int REQUEST_GALLERY_CODE = REQUEST_CUSTOM_CAMERA_CODE - 16;
    public static final int REQUEST_VIDEO_CODE = REQUEST_GALLERY_CODE - 16;
    
    // Param string
    public static final String SERVICE_CODE_PARTITION  = "`";
    /**
     * Several separators here and below share the backtick: service codes, table columns, template
     * content, history, template actions and packets. A string split on one of them cannot tell
     * these fields apart, so the different kinds must not be mixed in one string without another
     * level of splitting.
     */
    public static final String TABLE_COL_PARTITION     = "`";
    public static final String TEMPLATE_CONTENT_PARTITION = "`";
    /**
     * Two-character separator. When used with String.split, the whole pair "!#" is the delimiter,
     * so a lone "!" or "#" inside the text does not split it.
     */
    public static final String TEMPLATE_TEXT_CONTENT_PARTITION = "!#";
    /**
     * Plain separator. A hyphen has no special meaning in a regular expression outside a character
     * class, so String.split("-") splits on each literal hyphen.
     */
    public static final String TEMPLATE_PARTITION = "-";

    // Template 11
    public static final String TEMPLATE_11_MINLENGTH_PARTITION = "|"; // EditMinLength
    
    /**
     * Semicolon separator for data cells. It is not a regex metacharacter, so it can be passed to
     * String.split as is.
     */
    public static final String DATA_CELL_PARTITION = ";";
    public static final String HISTORY_PARTITION = "`";
    public static final String TEMPLATE_ACTION_PARTITION = "`";
    public static final String PACKET_PARTITION = "`";
    
    // UPDAET COUNT 구분자 
    public static final String UPDATE_COUNT_PARTITION = "#";
    /**
     * Both update separators are "#", as is SEND_DATA_PARTITION below, so count, version and
     * send-data fields cannot be told apart inside one string by splitting alone.
     */
    public static final String UPDATE_VERSION_PARTITION = "#";

    // Table gravity
    public static final String TABLE_GRAVITY_H = "horizontal";
    /**
     * Orientation names used as values, compared as the full lowercase words "horizontal" and
     * "vertical".
     */
    public static final String TABLE_GRAVITY_V = "vertical";
    
    // Bundle Data xml
    public static final String DATA_XML = "DATA_XML";
    
    // getParent
    public static final String LINEAR_WIDTH_TYPE  = "WIDTH";
    /**
     * Selectors for which dimension, width or height, is meant.
     */
    public static final String LINEAR_HEIGHT_TYPE = "HEIGHT";
    
    // 서비스 분할 구분
    public static final String APS_SEND   = ".APS_SEND";
    /**
     * These names begin with a dot, so they read as suffixes to be joined to a prefix rather than
     * as full names on their own.
     */
    public static final String DOWNLOAD_END  =
    		".DOWNLOAD_END";
    public static final String UPDATE_CALL =
    		".UPDATE_CALL";
    
    // 업데이트 구분
    public static final String RESET_UPDATE = ".RESET_UPDATE";
    
    // 서비스 구분
    public static final String SERVICE_REMOTESERVICE = 
    		".service.RemoteService";
    /**
     * Class-name fragments relative to a package, beginning with a dot.
     */
    public static final String SERVICE_IREMOTSERVICE = 
    		".service.IRemoteService";
    /**
     * Same character as the update separators above.
     */
    public static final String SEND_DATA_PARTITION = "#";
    
    /**
     * Two-character separators. The service-level "!;" and the data-level "!@" differ in their
     * second character, so one can be split on without breaking the other apart.
     */
    public static final String SEND_DATA_SERVICE_PARTITION = "!;";
    public static final String SEND_DATA_SERVICE_DATA_PARTITION = "!@";
    
    /**
     * Activity class-name fragment relative to a package, starting with a dot like the service
     * names above.
     */
    public static final String CERTIFY_CERTIFYLISTACTIVITY = 
    		".certify.CertifyListActivity";
    
    // Flip index size
    public static final int FLIP_IDX_SIZE = 20;
    /**
     * 20 px / 1.5 = 13.3, stored as 13 dp.
     */
    public static final int FLIP_IDX_SIZE_DP = 13;

    // 루팅 구분값
    public static final String ROOTING_PATH_1 = "/system/bin/su";
    /**
     * Absolute file system paths, listed again in order in ROOTING_FILE below.
     */
    public static final String ROOTING_PATH_2 = "/system/xbin/su";
    public static final String ROOTING_PATH_3 = "/system/app/Superuser.apk";
    public static final String ROOTING_PATH_4 = "/system/app/SuperUs.apk";
    public static final String ROOTING_PATH_5 = "/data/data/com.noshufou.android.su";
    /**
     * The final keyword fixes only the array reference. Every reader shares this one five-element
     * array, so a write to any element changes it for all of them. It holds ROOTING_PATH_1 through
     * ROOTING_PATH_5 in that order.
     */
    public static final String ROOTING_FILE[] = new String[] { ROOTING_PATH_1,
            ROOTING_PATH_2, ROOTING_PATH_3, ROOTING_PATH_4, ROOTING_PATH_5 };

    //BarCode SCAN
    public static final String BARCODE_SCAN = ".barcode.SCAN";
    /**
     * Dotted name fragments for the barcode scan action, the client package and its encode action.
     */
    public static final String BARCODE_CLIENT_ANDROID = 
    		".barcode.client.android";
    public static final String BARCODE_CLIENT_ANDROID_ENCODE = 
    		".barcode.client.android.ENCODE";
    
    // 서비스 직접 Call Activity 명
    public static final String CAMERA = ".CAMERA";
    /**
     * Dotted suffixes naming the targets that can be called directly.
     */
    public static final String CALL_ACTIVITY = ".CALL_ACTIVITY";
    public static final String WISEMOBILESERVICE = ".WISEMOBILESERVICE";
    public static final String WMUPDATESERVICE = ".WMUPDATESERVICE";
    
    /*
     *  Template Size
     */
    
    // STATE LAYOUT
    public static final int PROGRESS_LAYOUT_H_DP = 5;
    /**
     * Equal left and right padding of 19 dp each, 38 dp together. This is taken out of whatever
     * width the progress layout is given.
     */
    public static final int PROGRESS_LAYOUT_P_L_DP = 19;
    public static final int PROGRESS_LAYOUT_P_R_DP = 19;
    public static final int PROGRESS_LAYOUT_M_T_DP = 316;
    
    // IMAGE LAYOUT
    public static final int IMAGE_LAYOUT_W_DP = 90;
    public static final int IMAGE_LAYOUT_H_DP = 80;
    public static final int IMAGE_LAYOUT_P_L_DP = 10;
    public static final int IMAGE_LAYOUT_P_R_DP = 10;
    public static final int IMAGE_LAYOUT_M_L_DP = 14;
    public static final int IMAGE_LAYOUT_P_B_DP = 8;
    
    // ListView
    public static final int LISTVIEW_21_W_DP = 293;
    /**
     * The list item's size and its layout's size are the same values, 293 by 40 dp, but they are
     * separate constants, so changing one does not change the other.
     */
    public static final int LISTVIEW_21_H_DP = 40;

    
    public static final int LISTVIEW_21_LAYOUT_W_DP = 293;
    public static final int LISTVIEW_21_LAYOUT_H_DP = 40;
    
    // TEXT_VIEW_19
    public static final int TEXTVIEW_19_W_DP     = 293;
    public static final int TEXTVIEW_19_H_DP     = 38;
    
    /**
     * Reuses the main text width, so the sub view stays 293 dp wide whenever TEXTVIEW_19_W_DP
     * changes.
     */
    public static final int TEXTVIEW_19_SUB_W_DP = TEXTVIEW_19_W_DP;
    public static final int TEXTVIEW_19_SUB_H_DP = 24;
    
    /**
     * Derived from the two heights above: 38 + 24 = 62 dp. Editing either height changes it, while
     * the margins below are not included.
     */
    public static final int TEXTVIEW_19_LAYOUT_H_DP = 
    		TEXTVIEW_19_H_DP + TEXTVIEW_19_SUB_H_DP; 
    
    public static final int TEXTVIEW_19_M_L_DP   = 0;
    public static final int TEXTVIEW_19_M_R_DP   = 0;
    public static final int TEXTVIEW_19_M_T_DP   = 0;
    public static final int TEXTVIEW_19_M_B_DP   = 13;

    public static final int TEXTVIEW_19_SUB_M_L_DP   = 0;
    public static final int TEXTVIEW_19_SUB_M_R_DP   = 0;
    public static final int TEXTVIEW_19_SUB_M_T_DP   = 0;
    public static final int TEXTVIEW_19_SUB_M_B_DP   = 0;
    
    // IMAGE_VIEW_20
    
    public static final int IMAGEVIEW_20_W_DP      = 320;
    /**
     * The 320 dp width equals FILL_W_DP, the full-width figure, unlike the 293 dp widths used by
     * most views here.
     */
    public static final int IMAGEVIEW_20_H_DP      = 174;
    
    public static final int IMAGEVIEW_20_M_L_DP    = 0;
    public static final int IMAGEVIEW_20_M_R_DP    = 0;
    public static final int IMAGEVIEW_20_M_T_DP    = 7;
    public static final int IMAGEVIEW_20_M_B_DP    = 13;
    
    // TEXT_VIEW_06
    public static final int TEXTVIEW_06_W_DP = 293;
    
    /**
     * Only the top and bottom margins are set, 13 dp each; the side margins are zero.
     */
    public static final int TEXTVIEW_06_M_L_DP = 0;
    public static final int TEXTVIEW_06_M_R_DP = 0;
    public static final int TEXTVIEW_06_M_T_DP = 13;
    public static final int TEXTVIEW_06_M_B_DP = 13;
    
    public static final int TEXTVIEW_06_P_L_DP = 12;
    public static final int TEXTVIEW_06_P_R_DP = 12;
    public static final int TEXTVIEW_06_P_T_DP = 12;
    public static final int TEXTVIEW_06_P_B_DP = 12;

    // SCROLL VIEW 06
    public static final int SCROLL_06_P_B_DP = 6;
    
    // TABLE VIEW 08
    public static final int TABLE_08_W_DP = 288;
    public static final int TABLE_08_H_DP = 247;
    
    public static final int TABLE_08_M_L_DP = 0;
    public static final int TABLE_08_M_R_DP = 0;
    public static final int TABLE_08_M_T_DP = 13;
    public static final int TABLE_08_M_B_DP = 13;
    
    // TEXT_VIEW 08
    
    public static final int TEXTVIEW_08_W_DP = 277;
    public static final int TEXTVIEW_08_H_DP = 47;
    
    public static final int TEXTVIEW_08_M_L_DP = 0;
    public static final int TEXTVIEW_08_M_R_DP = 0;
    public static final int TEXTVIEW_08_M_T_DP = 13;
    public static final int TEXTVIEW_08_M_B_DP = 13;

    // SCROLL VIEW 08
    public static final int SCROLL_08_P_B_DP = 6;
    
    // IMAGEVIEW_09
    public static final int IMAGEVIEW_09_W_DP = 293;
    public static final int IMAGEVIEW_09_H_DP = 210;
    /**
     * A second, shorter height for the same image view, 136 dp against 210 dp. The caller chooses
     * which of the two to apply.
     */
    public static final int IMAGEVIEW_09_H_DP_BTN2 = 136;
    
    public static final int IMAGEVIEW_09_M_L_DP = 0;
    public static final int IMAGEVIEW_09_M_R_DP = 0;
    public static final int IMAGEVIEW_09_M_T_DP = 13;
    public static final int IMAGEVIEW_09_M_B_DP = 0;
    
    // TEXTVIEW_09
    public static final int TEXTVIEW_09_W_DP = 293;
  
    public static final int TEXTVIEW_09_M_L_DP = 0;
    public static final int TEXTVIEW_09_M_R_DP = 0;
    public static final int TEXTVIEW_09_M_T_DP = 13;
    public static final int TEXTVIEW_09_M_B_DP = 0;
    
    public static final int TEXTVIEW_09_P_L_DP = 13;
    public static final int TEXTVIEW_09_P_R_DP = 13;
    public static final int TEXTVIEW_09_P_T_DP = 13;
    public static final int TEXTVIEW_09_P_B_DP = 13;
    
    
    // TEXTVIEW_11
    public static final int TEXTVIEW_11_LAYOUT_H_DP = 27;
    
    /**
     * The enclosing layout height 27 equals the text height 20 plus its bottom margin 7.
     */
    public static final int TEXTVIEW_11_W_DP    = 260;
    public static final int TEXTVIEW_11_H_DP    = 20;
    
    public static final int TEXTVIEW_11_M_L_DP = 0;
    public static final int TEXTVIEW_11_M_R_DP = 0;
    public static final int TEXTVIEW_11_M_T_DP = 0;
    public static final int TEXTVIEW_11_M_B_DP = 7;
    
    public static final int TEXTVIEW_11_P_L_DP = 10;
    public static final int TEXTVIEW_11_P_R_DP = 7;
    public static final int TEXTVIEW_11_P_T_DP = 0;
    public static final int TEXTVIEW_11_P_B_DP = 0;

    // LINE_LAYOUT_11
    public static final int LINEARLAYOUT_11_M_L_DP = 0;
    public static final int LINEARLAYOUT_11_M_R_DP = 0;
    public static final int LINEARLAYOUT_11_M_T_DP = 0;
    public static final int LINEARLAYOUT_11_M_B_DP = 20;
    
    // TEXTVIEW_11 SUB
    public static final int TEXTVIEW_11_SUB_LAYOUT_H_DP = 90;
    
    /**
     * Both sub layout heights are the view height plus its top and bottom margins: 43 + 10 + 37 =
     * 90 and 153 + 10 + 37 = 200. Changing a height or margin without adjusting the matching
     * layout height breaks this sum.
     */
    public static final int TEXTVIEW_11_SUB_BIG_LAYOUT_H_DP = 200;
    
    public static final int TEXTVIEW_11_SUB_W_DP = 277;
    public static final int TEXTVIEW_11_SUB_H_DP = 43;
    public static final int TEXTVIEW_11_SUB_BIG_H_DP = 153;
    
    public static final int TEXTVIEW_11_SUB_M_L_DP = 0;
    public static final int TEXTVIEW_11_SUB_M_R_DP = 0;
    public static final int TEXTVIEW_11_SUB_M_T_DP = 10;
    public static final int TEXTVIEW_11_SUB_M_B_DP = 37;
    
    // LINE_LAYOUT_11
    public static final int LINEARLAYOUT_11_P_L_DP = 0;
    public static final int LINEARLAYOUT_11_P_R_DP = 0;
    public static final int LINEARLAYOUT_11_P_T_DP = 12;
    public static final int LINEARLAYOUT_11_P_B_DP = 7;

    // TEXTVIEW_11
    public static final int TEXTVIEW_11_EXP_50PX_W_DP  = 33;
    public static final int TEXTVIEW_11_EXP_154PX_W_DP = 103;
    public static final int TEXTVIEW_11_SOC_20PX_W_DP  = 13;
    public static final int TEXTVIEW_11_TEL_19PX_W_DP  = 13;
    
    public static final int EDITVIEW_11_LAYOUT_H_DP = 80;
    public static final int EDITVIEW_11_H_DP = 40;
    
    /**
     * Same rule as above: 390 / 1.5 = 260, 185 / 1.5 = 123.3 → 123, 117 / 1.5 = 78, 93 / 1.5 = 62.
     */
    public static final int EDITVIEW_11_390PX_W_DP = 260;
    public static final int EDITVIEW_11_185PX_W_DP = 123;
    public static final int EDITVIEW_11_117PX_W_DP = 78;
    public static final int EDITVIEW_11_93PX_W_DP  = 62;
    
    // Button 11 INFO
    public static final int INFOVIEW_11_W_DP = 24;
    public static final int INFOVIEW_11_H_DP = 24;
    
    public static final int INFOVIEW_11_M_R_DP = 18;
    public static final int INFOVIEW_11_M_T_DP = 3;
    
    // PopupWindow 11
    public static final int POPUPWINDOW_11_W_DP = 279;
    /**
     * Square popup, 279 by 279 dp.
     */
    public static final int POPUPWINDOW_11_H_DP = 279;
    
    // EDITVIEW LAYOUT_11
    public static final int EDITVIEW_11_M_L_DP = 0;
    public static final int EDITVIEW_11_M_R_DP = 0;
    public static final int EDITVIEW_11_M_T_DP = 0;
    public static final int EDITVIEW_11_M_B_DP = 0;
    
    // TEXT_VIEW_12
    public static final int TEXTVIEW_12_LAYOUT_H_DP = 33;
    
    public static final int TEXTVIEW_12_W_DP    = 260;
    public static final int TEXTVIEW_12_H_DP    = 20;
    
    public static final int TEXTVIEW_12_M_L_DP = 0;
    public static final int TEXTVIEW_12_M_R_DP = 0;
    public static final int TEXTVIEW_12_M_T_DP = 0;
    public static final int TEXTVIEW_12_M_B_DP = 20;
    
    // TEXT_VIEW_12 SUB (277 X 43)
    public static final int TEXTVIEW_12_SUB_LAYOUT_H_DP = 87;
    
    /**
     * Templates 12 and 13 use identical sub sizes but separate constants, so a change to one
     * template's values leaves the other's unchanged.
     */
    public static final int TEXTVIEW_12_SUB_W_DP = 277;
    public static final int TEXTVIEW_12_SUB_H_DP = 43;
    
    public static final int TEXTVIEW_12_SUB_M_L_DP = 0;
    public static final int TEXTVIEW_12_SUB_M_R_DP = 0;
    public static final int TEXTVIEW_12_SUB_M_T_DP = 0;
    public static final int TEXTVIEW_12_SUB_M_B_DP = 20;
    
    // TEXT_VIEW_13
    public static final int TEXTVIEW_13_LAYOUT_H_DP = 33;
    
    public static final int TEXTVIEW_13_W_DP    = 260;
    public static final int TEXTVIEW_13_H_DP    = 20;
    
    public static final int TEXTVIEW_13_M_L_DP = 0;
    public static final int TEXTVIEW_13_M_R_DP = 0;
    public static final int TEXTVIEW_13_M_T_DP = 0;
    public static final int TEXTVIEW_13_M_B_DP = 20;
    
    // TEXT_VIEW_13 SUB (277 X 43)
    public static final int TEXTVIEW_13_SUB_LAYOUT_H_DP = 87;
    
    public static final int TEXTVIEW_13_SUB_W_DP = 277;
    public static final int TEXTVIEW_13_SUB_H_DP = 43;
    
    public static final int TEXTVIEW_13_SUB_M_L_DP = 0;
    public static final int TEXTVIEW_13_SUB_M_R_DP = 0;
    public static final int TEXTVIEW_13_SUB_M_T_DP = 0;
    public static final int TEXTVIEW_13_SUB_M_B_DP = 20;
    
    // SCROLL VIEW 13
    public static final int SCROLL_13_P_B_DP = 6;
    
    // INPUT LAYOUT 15
    public static final int INPUT_LAYOUT_W_DP = 293;
    /**
     * Same 293 by 370 dp box as CAMERA_IMAGE_15 and SPINNER_IMAGE_LAYOUT; each is its own
     * constant.
     */
    public static final int INPUT_LAYOUT_H_DP = 370;
    
    public static final int INPUT_LAYOUT_M_T_DP = 13;
    
    // CAMERA IMAGE 15
    public static final int CAMERA_IMAGE_15_W_DP = 293;
    public static final int CAMERA_IMAGE_15_H_DP = 370;
    
    public static final int CAMERA_IMAGE_15_M_L_DP = 0;
    public static final int CAMERA_IMAGE_15_M_R_DP = 0;
    public static final int CAMERA_IMAGE_15_M_T_DP = 13;
    public static final int CAMERA_IMAGE_15_M_B_DP = 0;
    
    // BUTTON 15
    public static final int BTN_15_W_DP = 140;
    /**
     * Two of these buttons with one left margin between them measure 140 + 13 + 140 = 293 dp, the
     * same as INPUT_LAYOUT_W_DP.
     */
    public static final int BTN_15_H_DP = 48;
    
    public static final int BTN_15_M_L_DP = 13;
    public static final int BTN_15_M_R_DP = 0;
    public static final int BTN_15_M_T_DP = 13;
    public static final int BTN_15_M_B_DP = 0;
    
    // SPINNER_IMAGE_LAYOUT_17
    
    public static final int SPINNER_IMAGE_LAYOUT_W_DP = 293;
    public static final int SPINNER_IMAGE_LAYOUT_H_DP = 370;
    
    public static final int SPINNER_IMAGE_LAYOUT_M_T_DP = 13;
    
    // BUTTON 17
    public static final int BTN_17_W_DP = 67;
    /**
     * Square buttons with right and bottom margins only.
     */
    public static final int BTN_17_H_DP = 67;
    
    public static final int BTN_17_M_L_DP = 0;
    public static final int BTN_17_M_R_DP = 9;
    public static final int BTN_17_M_T_DP = 0;
    public static final int BTN_17_M_B_DP = 20;

    // Reverse TEST 
    public static final int BTN_17_M_T_DP_Reverse = 20;
    /**
     * The top and bottom margins of BTN_17 swapped: 0/20 becomes 20/0.
     */
    public static final int BTN_17_M_B_DP_Reverse = 0;
    
    // SPINNER 27
    public static final int SPINNER_27_W_DP = 267;
    /**
     * This group orders the name parts as L_M and T_M, side before margin, unlike the M_L order
     * used elsewhere.
     */
    public static final int SPINNER_27_H_DP = 33;
    
    public static final int SPINNER_27_L_M_DP = 0;
    public static final int SPINNER_27_R_M_DP = 0;
    public static final int SPINNER_27_T_M_DP = 17;
    public static final int SPINNER_27_B_M_DP = 0;
    
    // IMAGEVIEW_27
    public static final int IMAGEVIEW_27_W_DP = 267;
    public static final int IMAGEVIEW_27_H_DP = 161;
    public static final int IMAGEVIEW_27_T_M_DP = 10;
    /**
     * Scroll area height for template 27, separate from the 161 dp image height above.
     */
    public static final int SCROLL_27_H_DP = 360;
    
    // IMAGEVIEW_07
    public static final int IMAGEVIEW_07_W_DP = 293;
    
    public static final int IMAGEVIEW_07_M_L_DP = 0;
    public static final int IMAGEVIEW_07_M_R_DP = 0;
    public static final int IMAGEVIEW_07_M_T_DP = 13;
    public static final int IMAGEVIEW_07_M_B_DP = 13;
    
    // IMAGEVIEW_25
    public static final int IMAGEVIEW_25_W_DP = 293;
    /**
     * This image alone here has a non-zero right margin, 4 dp.
     */
    public static final int IMAGEVIEW_25_H_DP = 303;
    
    public static final int IMAGEVIEW_25_M_L_DP = 0;
    public static final int IMAGEVIEW_25_M_R_DP = 4;
    public static final int IMAGEVIEW_25_M_T_DP = 13;
    public static final int IMAGEVIEW_25_M_B_DP = 0;
    
    // TEXT_VIEW_21
    public static final int TEXTVIEW_21_W_DP     = 293;
    public static final int TEXTVIEW_21_H_DP     = 77;
    
    /**
     * Equals the text height plus both vertical margins: 77 + 13 + 7 = 97.
     */
    public static final int TEXTVIEW_21_LAYOUT_H_DP = 97; 
    
    public static final int TEXTVIEW_21_M_L_DP   = 0;
    public static final int TEXTVIEW_21_M_R_DP   = 0;
    public static final int TEXTVIEW_21_M_T_DP   = 13;
    public static final int TEXTVIEW_21_M_B_DP   = 7;
    
    // IMAGEVIEW_19
    public static final int IMAGEVIEW_19_W_DP = 293;
    public static final int IMAGEVIEW_19_H_DP = 240;
    
    public static final int IMAGEVIEW_19_M_L_DP = 0;
    public static final int IMAGEVIEW_19_M_R_DP = 0;
    public static final int IMAGEVIEW_19_M_T_DP = 13;
    public static final int IMAGEVIEW_19_M_B_DP = 7;
    
    // BUTTON_03
    public static final int BTN_03_W_DP = 87;
    public static final int BTN_03_H_DP = 87;
    
    public static final int BTN_03_M_L_DP = 0;
    public static final int BTN_03_M_R_DP = 10;
    public static final int BTN_03_M_T_DP = 20;
    public static final int BTN_03_M_B_DP = 14;
    
    // BUTTON_04
    public static final int BTN_04_W_DP = 87;
    public static final int BTN_04_H_DP = 87;
    
    public static final int BTN_04_M_L_DP = 0;
    public static final int BTN_04_M_R_DP = 10;
    public static final int BTN_04_M_T_DP = 0;
    public static final int BTN_04_M_B_DP = 12;
    
    public static final int BTN_04_BIG_W_DP = 120;
    public static final int BTN_04_BIG_H_DP = 120;
    
    public static final int BTN_04_BIG_M_L_DP = 0;
    public static final int BTN_04_BIG_M_R_DP = 40;
    public static final int BTN_04_BIG_M_T_DP = 25;
    public static final int BTN_04_BIG_M_B_DP = 17;
    
    // BUTTON_05
    public static final int BTN_05_W = 100;
    /**
     * Has no _DP suffix, unlike the sizes around it, and no margins are defined for it.
     */
    public static final int BTN_05_H = 100;
    
    // SCROLL VIEW 23
    public static final int SCROLL_23_P_B_DP = 6;
    
    // AGENT, IVR ACTIVITY
    public static final int SCROLL_AREA_11 = 420;
    
    /**
     * 420 px / 1.5 = 280 dp, matching SCROLL_AREA_11 above.
     */
    public static final int SCROLL_AREA_11_DP = 280;
    
    // LISTVIEW_21
    public static final int LISTVIEW_21_CONTENTS_M_R_DP = 0;
    public static final int LISTVIEW_21_CONTENTS_M_L_DP = 15;
    public static final int LISTVIEW_21_CONTENTS_M_T_DP = 0;
    public static final int LISTVIEW_21_CONTENTS_M_B_DP = 0;

    public static final int LISTVIEW_21_CONTENTS_H_DP = 40;

    
    /**
     * The content width 261 plus the 15 dp left margin is 276 dp.
     */
    public static final int LISTVIEW_21_CONTENTS_W_DP = 261;

    // BUTTON_14
    public static final int BUTTON_14_W_DP = 36;
    public static final int BUTTON_14_H_DP = 35;
    
    public static final int BUTTON_14_M_L_DP = 0;
    public static final int BUTTON_14_M_R_DP = 13;
    public static final int BUTTON_14_M_T_DP = 23;
    public static final int BUTTON_14_M_B_DP = 0;
    
    // MAPVIEW 14
    public static final int MAPVIEW_14_W_DP = 293;
    
    public static final int MAPVIEW_14_M_L_DP = 0;
    public static final int MAPVIEW_14_M_R_DP = 0;
    public static final int MAPVIEW_14_M_T_DP = 13;
    public static final int MAPVIEW_14_M_B_DP = 0;

    // Webview 26
    public static final int SCROLL_26_P_B_DP = 6;

    // BUTTON_01_DP
    public static final int BTN_01_W_DP = 293;
    public static final int BTN_01_H_DP = 53;
    /**
     * A taller variant of the same button, 83 dp instead of 53 dp, with the same 293 dp width.
     */
    public static final int BTN_01_BIG_H_DP = 83;
    
    public static final int BTN_01_M_L_DP = 0;
    public static final int BTN_01_M_R_DP = 0;
    public static final int BTN_01_M_T_DP = 0;
    public static final int BTN_01_M_B_DP = 13;
    
    // BUTTON_02_DP
    public static final int BTN_02_W_DP = 120;
    public static final int BTN_02_H_DP = 120;
    
    public static final int BTN_02_M_L_DP = 0;
    public static final int BTN_02_M_R_DP = 27;
    public static final int BTN_02_M_T_DP = 25;
    public static final int BTN_02_M_B_DP = 25;
    
    // BUTTON_20_DP
    public static final int BTN_20_W_DP = 85;
    public static final int BTN_20_H_DP = 85;
    
    public static final int BTN_20_M_L_DP = 0;
    public static final int BTN_20_M_R_DP = 12;
    public static final int BTN_20_M_T_DP = 0;
    public static final int BTN_20_M_B_DP = 10;
    
    // BUTTON_20_B_DP
    public static final int BTN_20_B_W_DP = 293;
    /**
     * Same 293 by 53 dp size as BTN_01; only the top margin, 17 dp, differs.
     */
    public static final int BTN_20_B_H_DP = 53;
    
    public static final int BTN_20_B_M_L_DP = 0;
    public static final int BTN_20_B_M_R_DP = 0;
    public static final int BTN_20_B_M_T_DP = 17;
    public static final int BTN_20_B_M_B_DP = 13;
    
    // BUTTON LAYOUT_20_DP
    public static final int BTN_LAYOUT_H_DP = 61;

    // Checkbox 23
    public static final int CHECKBOX_W_DP = 243;
    /**
     * Height is zero. The width plus the left margin, 243 + 37, comes to 280 dp.
     */
    public static final int CHECKBOX_H_DP = 0;
    
    public static final int CHECKBOX_M_L_DP = 37;
    public static final int CHECKBOX_M_R_DP = 0;
    public static final int CHECKBOX_M_T_DP = 10;
    public static final int CHECKBOX_M_B_DP = 10;
    
    // Radio 23
    public static final int RADIO_W_DP = 233;
    /**
     * Also zero height. The width plus the left margin, 233 + 47, also comes to 280 dp.
     */
    public static final int RADIO_H_DP = 0;
    
    public static final int RADIO_M_L_DP = 47;
    public static final int RADIO_M_R_DP = 0;
    public static final int RADIO_M_T_DP = 0;
    public static final int RADIO_M_B_DP = 0;
    
    // RADIO LayoutParams 23
    public static final int RADIO_LAYOUT_W_DP = 260;
    /**
     * Both group layouts are 260 dp wide. The radio box is 263 dp tall and the checkbox box 278
     * dp.
     */
    public static final int RADIO_LAYOUT_H_DP = 263;
    
    // CHECKBOX LayoutParams 23
    public static final int CHECKBOX_LAYOUT_W_DP = 260;
    public static final int CHECKBOX_LAYOUT_H_DP = 278;
    
    // BTN_confirm
    public static final int BTN_CONFIRM_W_DP = 293;
    public static final int BTN_CONFIRM_H_DP = 47;
    
    public static final int BTN_CONFIRM_M_L_DP = 0;
    public static final int BTN_CONFIRM_M_R_DP = 0;
    public static final int BTN_CONFIRM_M_T_DP = 0;
    public static final int BTN_CONFIRM_M_B_DP = 15;
    
    // Agent URL
    public static final String SSL_URL = "ssl_url";

    // Test flag
    public static final String TEST_FLAG = "test_flag";
    
    // Agent PUSH / Download 
    public static final int AGENT_PUSH_DOWNLOAD = 0;
    /**
     * Distinct ids 0, 1 and 2 for the three download sources: agent push, IVR and standalone.
     */
    public static final int IVR_DOWNLOAD = 1;
    public static final int STANDALONE_DOWNLOAD = 2;
    
    /*
     * Dir
     */
    public static final String SITE_INFO_FILE = "site_info.xml";
    /**
     * Bare file names with no directory part.
     */
    public static final String VERSION_FILE = "app_version.xml";
    
    /**
     * Four of these names begin with "/" (download, user, wisemobile, template) and can be
     * appended straight onto a path. The other four (dataxml, resource, temp, siteinfo) need a
     * separator added when joined.
     */
    public static final String DOWNLOAD_DIR = "/download";
    public static final String DATA_DIR = "dataxml";
    public static final String USER_DIR = "/user";
    public static final String RESOURCE_DIR = "resource";
    public static final String TEMP_DIR = "temp";
    public static final String WISEMOBILE_DIR = "/wisemobile";
    public static final String TEMPLATE_DIR = "/template";
    public static final String SITE_INFO_DIR = "siteinfo";
    
    // site ip
    public static final String SITE_IP = "site_ip";
    /**
     * Lowercase key names under which the site address and ports are stored.
     */
    public static final String WISE_PORT = "wise_port";
    public static final String UPDATE_PORT = "update_port";
    
    // Secret Data
    public static final int SECRET_DATA_IP = 0;
    /**
     * Positions 0 to 5 of fields within one record, numbered without gaps. A reader using these
     * indexes needs at least six elements to reach SECRET_DATA_DEX_VERSION.
     */
    public static final int SECRET_DATA_PORT = 1;
    public static final int SECRET_DATA_UPDATE_PORT = 2;
    public static final int SECRET_DATA_SSL_PORT = 3;
    public static final int SECRET_DATA_SITE_CODE = 4;
    public static final int SECRET_DATA_DEX_VERSION = 5;   
    
    // get Map Key
    public static final String MAP_KEY = "map_key";
}
