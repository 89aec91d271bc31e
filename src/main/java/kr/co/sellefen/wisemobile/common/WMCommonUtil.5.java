package kr.co.sellefen.wisemobile.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.app.ActivityCompat;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import kr.co.sellefen.wiseportal.library.common.WMConst;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import kr.co.sellefen.wiseportal.library.parser.ResourceVersionXMLModel;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WMCommonUtil {

    /**
     * listItemParsing.
     *
     * @param type    type
     * @param ccFlag  ccFlag
     * @param xmlPrsr xmlPrsr
     * @param tModel  tModel
     * @param eventT  eventT
     * @param savePS  savePS
     * @param index   index
     * @throws XmlPullParserException XmlPullParserException
     * @throws IOException            IOException
     */
    public static void listItemParsing(int type, int ccFlag, XmlPullParser xmlPrsr,
                                       TemplateXMLModel tModel, int eventT, String savePS,
                                       int index) throws XmlPullParserException, IOException {
        int valuesCount = 0;
        boolean isXmlPrsr = true;
        while (isXmlPrsr) {
            // eventType 을 가져온다.
            String value;
            switch (eventT) {
                case XmlPullParser.START_TAG:
                    value = xmlPrsr.getName();

                    // Only the first attribute of each tag is read, whatever its name.
                    if (value.equals("text_background")) {
                        tModel.setListItemTextBackground(index, xmlPrsr.getAttributeValue(0));
                    } else if (value.equals("text_content")) {
                        tModel.setListItemTextContent(index, xmlPrsr.getAttributeValue(0));
                    } else if (value.equals("text_color")) {
                        tModel.setListItemTextColor(index, xmlPrsr.getAttributeValue(0));
                    } else if (value.equals("text_size")) {
                        tModel.setListItemTextSize(index, xmlPrsr.getAttributeValue(0));
                    } else if (value.equals("image")) {
                        tModel.setListItemImage(index, xmlPrsr.getAttributeValue(0));
                    } else if (value.equals("code")) {
                        tModel.setListItemClickCode(index, xmlPrsr.getAttributeValue(0));
                    } else if (value.equals("action")) {
                        tModel.setListItemClickAction(index, xmlPrsr.getAttributeValue(0));
                    } else if (value.equals("submit")) {
                        tModel.setListItemClickSubmit(index, xmlPrsr.getAttributeValue(0));
                    } else if (value.equals("data_xml")) {
                        tModel.setListItemClickDataXml(index, xmlPrsr.getAttributeValue(0));
                    } else if (value.equals("cleardtmf")) {
                        tModel.setListItemClickClearDTMF(index, Boolean.parseBoolean(xmlPrsr.getAttributeValue(0)));
                    }
                    valuesCount++;
                    break;
                case XmlPullParser.END_TAG:
                    value = xmlPrsr.getName();
                    if (value.equals("item")) {
                        isXmlPrsr = false;
                        int count = 0;
                        // The array length is the number of start tags counted in this item,
                        // including unrecognised tags and the opening tag if eventT began on it.
                        // Nine slots are filled below in a fixed order, so an item needs at least
                        // nine counted start tags. cleardtmf is stored on the model but has no
                        // slot here.
                        String[] valuesStr = new String[valuesCount];
                        valuesStr[count] = tModel.getListItemTextBackground(index);
                        count++;
                        valuesStr[count] = tModel.getListItemTextContent(index);
                        count++;
                        valuesStr[count] = tModel.getListItemTextColor(index);
                        count++;
                        valuesStr[count] = tModel.getListItemTextSize(index);
                        count++;
                        valuesStr[count] = tModel.getListItemImage(index);
                        count++;
                        valuesStr[count] = tModel.getListItemClickCode(index);
                        count++;
                        valuesStr[count] = tModel.getListItemClickAction(index);
                        count++;
                        valuesStr[count] = tModel.getListItemClickSubmit(index);
                        count++;
                        valuesStr[count] = tModel.getListItemClickDataXml(index);

                        // Type 1 always goes to the contents list. Other types go to the title
                        // list only when ccFlag is 0.
                        if (type == 1) {
                            // Contents 인경우
                            tModel.setListItemContentsArrayList(valuesStr);
                        } else {
                            if (ccFlag == 0) {
                                // Title 인경우
                                tModel.setListItemTitleArrayList(valuesStr);
                            } else {
                                tModel.setListItemContentsArrayList(valuesStr);
                            }

                        }
                    }
                    break;

                default:
                    break;
            }
            // 다음 이벤트 가져오기
            eventT = xmlPrsr.next();
        }
    }

    /**
     * loadBitmap.
     *
     * @param res      res
     * @param filePath filePath
     * @return Bitmap
     */
    public static Bitmap loadBitmap(Resources res, String filePath) {
        AssetManager assetManager = res.getAssets();
        Bitmap bitmap;
        try {
            // Any failure opening or decoding the asset gives null. So does a stream that
            // BitmapFactory cannot decode.
            bitmap = BitmapFactory.decodeStream(assetManager.open(filePath));
        } catch (Exception e) {
            return null;
        }
        return bitmap;
    }

    /**
     * makeAPSPacket.
     *
     * @param sId sId
     * @param loc loc
     * @return String
     */
    public static String makeAPSPacket(String sId, String loc) {
        // Fields are separated by backticks, with a leading one. For example, sId "S1" and loc "L"
        // give "`S1`1`A`3``L", with an empty field before loc.
        return String.format("`%s`%s`%s`%s``%s", sId, "1", "A", "3", loc);
    }

    /**
     * makeEndPacket.
     *
     * @param sId sId
     * @return String
     */
    public static String makeEndPacket(String sId) {
        // Example: sId "S1" gives "`S1`1`E`1".
        return String.format("`%s`%s`%s`1", sId, "1", "E");
    }

    /**
     * makePacket.
     *
     * @param sessionId sessionId
     * @param relayType relayType
     * @param callbackID callbackID
     * @param data      data
     * @param loc       loc
     * @return String String
     */
    public static String makePacket(String sessionId, String relayType, String callbackID, String data, String loc) {

        // When loc is empty the loc field and its separator are left out entirely. Example:
        // "`S`R`C`D".
        if (isNotEmpty(loc)) {
            return String.format("`%s`%s`%s`%s`%s", sessionId, relayType, callbackID, data, loc);
        } else {
            return String.format("`%s`%s`%s`%s", sessionId, relayType, callbackID, data);
        }

    }

    public static String makePacket(String sessionId, String relayType, String callbackID, String data, String loc, String cid) {

        boolean isLoc = isNotEmpty(loc);
        boolean isCid = isNotEmpty(cid);
        if (isLoc && isCid) {
            // With only one of loc and cid present, that value takes the same fifth position, so
            // position alone does not tell them apart.
            return String.format("`%s`%s`%s`%s`%s`%s", sessionId, relayType, callbackID, data, loc, cid);
        } else if (isNotEmpty(loc)) {
            return String.format("`%s`%s`%s`%s`%s", sessionId, relayType, callbackID, data, loc);
        } else if (isNotEmpty(cid)) {
            return String.format("`%s`%s`%s`%s`%s", sessionId, relayType, callbackID, data, cid);
        } else {
            return String.format("`%s`%s`%s`%s", sessionId, relayType, callbackID, data);
        }
    }

    public static String makePacket(String sessionId, String relayType, String callbackID, String data, String loc, String cid, String seq) {

        StringBuffer sb = new StringBuffer();
        // Optional fields are appended only when non-empty. Later fields shift left when earlier
        // ones are missing.
        sb.append("`").append(sessionId).append("`").append(relayType).append("`").append(callbackID).append("`").append(data);
        if (isNotEmpty(loc))
            sb.append("`").append(loc);
        if (isNotEmpty(cid))
            sb.append("`").append(cid);
        if (isNotEmpty(seq))
            sb.append("`").append(seq);


        return sb.toString();
    }

    /**
     * makeSendPacket.
     *
     * @param sId sId
     * @param acc acc
     * @return String
     */
    public static String makeSendPacket(String sId, String acc) {
        // Example: sId "S1" and acc "X" give "`S1`1`X`7".
        return String.format("`%s`%s`%s`%s", sId, "1", acc, "7");
    }

    /**
     * mediaMount.
     *
     * @return boolean
     */
    public static boolean mediaMount() {
        String status = Environment.getExternalStorageState();

        // A read-only mount does not count as mounted here.
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * overlay.
     *
     * @param bmp1 bmp1
     * @param bmp2 bmp2
     * @return Bitmap
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        // The result has bmp1's size and config. bmp2 is drawn at the top-left corner on top and
        // is clipped to bmp1's bounds. Neither input is recycled.
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());

        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, 0, null);

        return bmOverlay;
    }

    /**
     * parsingPath.
     *
     * @param siteNm siteNm
     * @param temNm  temNm
     * @return String
     */
    public static String parsingPath(String siteNm, String temNm) {
        // This yields STORAGE_PAHT + "/wisemobile/" + siteNm + "/" + temNm.
        return String.format("%s%s/%s/%s", WMConst.STORAGE_PAHT, "/wisemobile", siteNm, temNm);
    }

    /**
     * pixelToDip.
     *
     * @param context context
     * @param pixel   pixel
     * @return int
     */
    public static int pixelToDip(Context context, int pixel) {
        // This uses a fixed divisor of 1.5, not the device density, and context is not consulted.
        // Example: 30 pixels gives 20.0 before decimalScale.
        int decimalScale = decimalScale((float) pixel / (float) 1.5, 0, 2);

        return decimalScale;
    }

    /**
     * propertiesPath.
     *
     * @return String
     */
    public static String propertiesPath() {
        return String.format("%s%s/%s", WMConst.STORAGE_PAHT, "/wisemobile", "example_mobile.properties");
    }

    /**
     * radioParsing.
     *
     * @param xmlPrsr   xmlPrsr
     * @param tmlModel  tmlModel
     * @param eventType eventType
     * @param value     value
     * @param itemCount itemCount
     * @throws XmlPullParserException XmlPullParserException
     * @throws IOException            IOException
     */
    public static void radioParsing(XmlPullParser xmlPrsr, TemplateXMLModel tmlModel, int eventType, String value, int itemCount) throws XmlPullParserException, IOException {
        boolean isXmlPrsr = true;
        while (isXmlPrsr) {
            // eventType 읽기
            switch (eventType) {
                // Start Tag
                case XmlPullParser.START_TAG:
                    value = xmlPrsr.getName();
                    if (value.equals("text_content")) {
                        tmlModel.setRadioButtonText(itemCount, xmlPrsr.getAttributeValue(0));
                    } else if (value.equals("text_color")) {
                        tmlModel.setRadioButtonTextColor(itemCount, xmlPrsr.getAttributeValue(0));
                    } else if (value.equals("text_size")) {
                        tmlModel.setRadioButtonTextSize(itemCount, xmlPrsr.getAttributeValue(0));
                    }
                    break;
                // End Tag
                case XmlPullParser.END_TAG:
                    value = xmlPrsr.getName();
                    if (value.equals("radiobutton")) {
                        isXmlPrsr = false;
                    }
                    break;
                // XML 문서중 해당 Tag 이외의 값일 경우
                default:
                    break;
            }
            // This also runs after the closing radiobutton tag, so the caller receives the parser
            // one event past it.
            eventType = xmlPrsr.next();
        }
    }

    /**
     * recursiveRecycle.
     * @param root root
     */
    public static void recursiveRecycle(View root) {

        if (root == null) {
            return;
        }


        root.setBackground(null);

        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int count = group.getChildCount();

            // count is read once before the loop. Children are recursed into before removeAllViews
            // below, which would otherwise leave nothing to visit.
            for (int i = 0; i < count; i++) {
                View view = group.getChildAt(i);

                if (view == null) {
                    continue;
                }

                recursiveRecycle(view);
            }

            // AdapterView does not support removeAllViews and throws on it, so adapter-backed
            // lists keep their children and only have them recycled.
            if (!(root instanceof AdapterView)) {
                group.removeAllViews();
            }
        }

        if (root instanceof ImageView) {
            ((ImageView) root).setImageDrawable(null);
        }
    }

    /**
     * registerReceiver.
     * @param context context
     * @param wakeUpReceiver wakeUpReceiver
     * @param intentFilter intentFilter
     */
    public static void registerReceiver(Context context, BroadcastReceiver wakeUpReceiver, IntentFilter intentFilter) {
        int version = Build.VERSION.SDK_INT;
        // Receivers registered by apps targeting API 34 or higher must pass an explicit export
        // flag, or registration fails. Older versions use the two-argument form.
        if (version >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            context.registerReceiver(wakeUpReceiver, intentFilter, 4);
        } else {
            context.registerReceiver(wakeUpReceiver, intentFilter);
        }
    }

    /**
     * remove.
     *
     * @param filename filename
     */
    public static void remove(String filename) {
        try {
            File file = new File(filename);
            String stamp = String.valueOf(System.currentTimeMillis());
            String cURL = file.getAbsolutePath() + stamp;
            File currfile = new File(cURL);
            // The file is first moved to its own path plus a millisecond timestamp, which frees
            // the original name as soon as the rename succeeds. If the rename fails, the delete
            // targets a path that does not exist and the original remains.
            file.renameTo(currfile);
            currfile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestPermission(Activity activity, String permission) {

        // Both overloads share this request code, so a result handler cannot tell them apart by
        // code.
        final int REQUEST_PERMISSIONS_REQUEST_CODE = 2223;

        ActivityCompat.requestPermissions(activity,
                new String[]{permission}, REQUEST_PERMISSIONS_REQUEST_CODE);
    }

    public static void requestPermission(Activity activity, String[] arr) {

        final int REQUEST_PERMISSIONS_REQUEST_CODE = 2223;

        ActivityCompat.requestPermissions(activity,
                arr, REQUEST_PERMISSIONS_REQUEST_CODE);
    }

    /**
     * resizeImage.
     * @param filePath filePath
     * @param imageNm imageNm
     * @return String
     */
    public static String resizeImage(String filePath, String imageNm) {
        String path = String.format("%s%s", WMCommonUtil.workPath("temp"), imageNm);
        FileOutputStream fos = null;
        File file = new File(filePath);

        if (file.exists()) {
            int width = WMCommonUtil.getBitmapOfWidth(filePath);
            int height = WMCommonUtil.getBitmapOfHeight(filePath);
            int standardWidth = 800;
            int standardHeight = 600;

            // Only images larger than 800x600 in both dimensions are resized. For example,
            // 1000x500 keeps filePath as the result.
            if (width > standardWidth && height > standardHeight) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Each dimension is decoded at one quarter of its size. A 4000x3000 image becomes
                // about 1000x750, and is then stretched to exactly 800x600 whatever its aspect
                // ratio.
                options.inSampleSize = 4;
                options.inJustDecodeBounds = false;
                Bitmap temp = BitmapFactory.decodeFile(filePath, options);
                Bitmap bitmap = Bitmap.createScaledBitmap(temp, standardWidth, standardHeight, true);

                try {
                    fos = new FileOutputStream(path);
                    // For JPEG, quality 100 keeps the most detail. The returned path points at
                    // this temp copy.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            } else {
                path = filePath;
            }
        }
        return path;
    }

    /**
     * resourcePath.
     * @param siteNm siteNm
     * @param resNm resNm
     * @return String
     */
    public static String resourcePath(String siteNm, String resNm) {

        if (isEmpty(resNm)) {
            // With no resource name the result ends in a slash and names the site's resource
            // directory.
            return String.format("%s%s/%s/", rootPath(), siteNm, "resource");
        }
        return String.format("%s%s/%s/%s", rootPath(), siteNm, "resource", resNm);
    }

    /**
     * resourceVersionReceiveParsing.
     * @param versionParse versionParse
     * @param resourceVersionXMLModel resourceVersionXMLModel
     */
    public static void resourceVersionReceiveParsing(XmlPullParser versionParse, ResourceVersionXMLModel resourceVersionXMLModel) {

        try {
            // eventType 읽기
            for (int eventType = versionParse.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = versionParse.next()) {

                String item;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        item = versionParse.getName();
                        if (item.equals("version")) {
                            // xml 에 대한 작업 추가요.
                        } else if (item.equals("site")) {
                            String sitename = versionParse.getAttributeValue(null, "value");
                            String version = versionParse.getAttributeValue(null, "version");
                            // The library attribute is read only when the site tag has more than
                            // two attributes. Attributes are looked up by name, so their order
                            // does not matter.
                            if (versionParse.getAttributeCount() > 2) {
                                String massage = versionParse.getAttributeValue(null, "library");
                                resourceVersionXMLModel.setLibraryCheck(sitename, massage);
                            }
                            // The value attribute is the key for both the site list and the
                            // version map.
                            resourceVersionXMLModel.setSiteList(sitename);
                            resourceVersionXMLModel.setVersionMap(sitename, version);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        item = versionParse.getName();
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * rootPath.
     * @return String
     */
    public static String rootPath() {
        // The result always ends in a slash, so callers append names directly.
        return String.format("%s%s/", WMConst.STORAGE_PAHT, "/wisemobile");
    }

    /**
     * rotate.
     * @param bitmap bitmap
     * @param degree degree
     * @return Bitmap
     */
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        // A null bitmap or a zero angle returns the argument as is.
        if (degree != 0 && bitmap != null) {
            Matrix m = new Matrix();
            m.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            try {
                Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                // createBitmap can return the same instance. Recycling is skipped then so the
                // returned bitmap stays usable. Otherwise the caller's original is recycled and
                // must not be drawn again.
                if (bitmap != b2) {
                    bitmap.recycle();
                    bitmap = b2;
                }
            } catch (OutOfMemoryError ex) {
                /* ignored */
            }
        }
        return bitmap;
    }

    /**
     * saveBitmapToFileCache.
     * @param bitmap bitmap
     * @param filePath filePath
     */
    public static void saveBitmapToFileCache(Bitmap bitmap, String filePath) {

        OutputStream out = null;

        File file = new File(filePath);
        try {
            // Parent directories are created first so the stream can be opened for a path in a new
            // folder.
            File directory = new File(file.getParent());
            if (!directory.exists()) {
                directory.mkdirs();
            }

            file.createNewFile();
            out = new FileOutputStream(file);

            // PNG is lossless, so the quality value of 100 does not affect the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * setBackground.
     * @param view view
     * @param drawable drawable
     */
    public static void setBackground(View view, Drawable drawable) {

        view.setBackground(drawable);
    }

    /**
     * setCloseSmartARs.
     * @param activity activity
     * @param env env
     */
    public static void setCloseSmartARs(Context activity, Activity env) {

        Intent serviceIntent = new Intent(activity.getPackageName() + ".WMSERVICE");
        // Naming the package makes the service intent explicit. Implicit service intents are
        // rejected from Android 5.0 onward.
        serviceIntent.setPackage(activity.getPackageName());
        // The service is stopped first, then the task is sent to the back, and the activity is
        // finished last.
        env.stopService(serviceIntent);
        env.moveTaskToBack(true);
        env.finish();
    }

    /**
     * setDisplayTemplate01.
     *
     * @param context    context
     * @param parentView parentView
     * @param xmlModel   xmlModel
     * @param siteNm     siteNm
     * @param listener   listener
     */
    public static void setDisplayTemplate01(Context context, View parentView, TemplateXMLModel xmlModel, String siteNm, View.OnClickListener listener) {

        LinearLayout parentLayout = (LinearLayout) parentView;

        int count = xmlModel.getButtonCount();        // 버튼개수

        LinearLayout lini = new LinearLayout(context);
        lini.setLayoutParams(new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0.0f));
        lini.setOrientation(LinearLayout.VERTICAL);
        lini.setGravity(Gravity.CENTER_HORIZONTAL);

        // 버튼 생성
        for (int i = 0; i < count; i++) {
            Button button = new Button(context);
            // 버튼 자체속성 세팅 (속성 : Grabity, Lauout_Height, Layout_Width **)

            int buttonWidth = dipToPixel(context, 293);    // 넓이 default
            int margneHeight = 53;    // 높이 default
            // getAddons must not be null. "bigbutton" matches in any case and raises the height
            // from 53 to 83 dp.
            if (xmlModel.getAddons().toLowerCase().contains("bigbutton")) {
                margneHeight = 83;
            }
            int buttonHeight = dipToPixel(context, margneHeight);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight, 0.0f));
            // 버튼 margin 세팅
            int marginTop = dipToPixel(context, 0);    // top 마진 default
            int marginBottom = dipToPixel(context, 13);// bottom 마진 default
            int marginLeft = dipToPixel(context, 0);
            int marginRight = dipToPixel(context, 0);
            // Only the first button gets the 20 dp top margin. Every button gets a 13 dp bottom
            // margin.
            if (i == 0) {
                marginTop = dipToPixel(context, 20);    // 첫 버튼 top 마진
            }
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            button.setLayoutParams(new LinearLayout.LayoutParams(params));

            String buttonDown = xmlModel.getButtonOnImge(i);
            String buttonUp = xmlModel.getButtonOffImge(i);

            if (isNotEmpty(buttonDown) && isNotEmpty(buttonUp)) {
                Drawable downDrawable = WMCommonUtil.setUserImg(siteNm, context.getContentResolver(), buttonDown, context.getResources());
                Drawable upDrawable = WMCommonUtil.setUserImg(siteNm, context.getContentResolver(), buttonUp, context.getResources());
                Drawable buttonDrawable = WMCommonUtil.changeDrawable(downDrawable, upDrawable);
                WMCommonUtil.setBackground(button, buttonDrawable);
            } else if (isNotEmpty(buttonUp)) {
                Drawable upDrawable = WMCommonUtil.setUserImg(siteNm, context.getContentResolver(), buttonUp, context.getResources());
                upDrawable.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);
                Drawable buttonDrawable = WMCommonUtil.changeDrawable(upDrawable, WMCommonUtil.setUserImg(siteNm, context.getContentResolver(), buttonUp, context.getResources()));
                WMCommonUtil.setBackground(button, buttonDrawable);

            }
            // Ids are the position indices 0 to count-1 within this layout. The tag carries the
            // button's action string.
            button.setId(i);
            button.setTag(xmlModel.getButtonAction(i));

            button.setText(xmlModel.getButtonText(i));
            button.setTextColor(convertColorResource(xmlModel.getButtonTextColor(i)));
            if (isNotEmpty(xmlModel.getButtonTextSize(i))) {
                // The size must be a whole number of scaled pixels. Non-numeric text throws
                // NumberFormatException.
                button.setTextSize(Integer.parseInt(xmlModel.getButtonTextSize(i)));
            }

            lini.addView(button);

        }

        // 스크롤뷰 생성
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int resScrollview = getResourseIdByName(context.getPackageName(), "layout", "activity_scrollview");

        // Inflated without a parent, so the layout params are set explicitly below.
        ScrollView vwPrnt = (ScrollView) inflater.inflate(resScrollview, null);
        vwPrnt.setScrollbarFadingEnabled(false);
        vwPrnt.setLayoutParams(new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0.0f));
        vwPrnt.addView(lini);
        parentLayout.addView(vwPrnt);

        // The listener is set only after all buttons are attached to parentLayout.
        setOnclickListener(parentLayout, listener);

    }

    /**
     * 템플릿 1번째 셋팅.
     *
     * @param dataModel  dataModel
     * @param context    context
     * @param parentView parentView
     * @param xmlModel   xmlModel
     * @param siteNm     siteNm
     * @param listener   listener
     */
    public static void setDisplayTemplate01_DataXML(DataXMLModel dataModel, Context context, View parentView, TemplateXMLModel xmlModel, String siteNm, View.OnClickListener listener) {

        LinearLayout parentLayout = (LinearLayout) parentView;

        int count = xmlModel.getButtonCount();        // 버튼개수

        LinearLayout lini = new LinearLayout(context);
        lini.setLayoutParams(new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0.0f));
        lini.setOrientation(LinearLayout.VERTICAL);
        lini.setGravity(Gravity.CENTER_HORIZONTAL);

        ArrayList<String> buttonCodeList = new ArrayList<String>();
        // data xml 코드 리스트
        ArrayList<String> dataCodeList = new ArrayList<String>();

        // The data codes are only logged here. The buttons are built the same way as in
        // setDisplayTemplate01.
        if (dataModel != null) {
            dataCodeList.addAll(dataModel.getCodeDataList());

            if (dataCodeList.size() > 0) {

                for (int i = 0; i < dataCodeList.size(); i++) {
                    WiseLog.e("123", "dataCodeList.get(i) " + dataCodeList.get(i));
                }
            }
        }

        // 버튼 생성
        for (int i = 0; i < count; i++) {
            Button button = new Button(context);
            // 버튼 자체속성 세팅 (속성 : Grabity, Lauout_Height, Layout_Width **)

            int buttonWidth = dipToPixel(context, 293);    // 넓이 default
            int margneHeight = 53;    // 높이 default
            if (xmlModel.getAddons().toLowerCase().contains("bigbutton")) {
                margneHeight = 83;
            }
            int buttonHeight = dipToPixel(context, margneHeight);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight, 0.0f));
            // 버튼 margin 세팅
            int marginTop = dipToPixel(context, 0);    // top 마진 default
            int marginBottom = dipToPixel(context, 13);// bottom 마진 default
            int marginLeft = dipToPixel(context, 0);
            int marginRight = dipToPixel(context, 0);
            if (i == 0) {
                marginTop = dipToPixel(context, 20);    // 첫 버튼 top 마진
            }
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            button.setLayoutParams(new LinearLayout.LayoutParams(params));

            String buttonDown = xmlModel.getButtonOnImge(i);
            String buttonUp = xmlModel.getButtonOffImge(i);

            if (isNotEmpty(buttonDown) && isNotEmpty(buttonUp)) {
                Drawable downDrawable = WMCommonUtil.setUserImg(siteNm, context.getContentResolver(), buttonDown, context.getResources());
                Drawable upDrawable = WMCommonUtil.setUserImg(siteNm, context.getContentResolver(), buttonUp, context.getResources());
                Drawable buttonDrawable = WMCommonUtil.changeDrawable(downDrawable, upDrawable);
                WMCommonUtil.setBackground(button, buttonDrawable);
            } else if (isNotEmpty(buttonUp)) {
                Drawable upDrawable = WMCommonUtil.setUserImg(siteNm, context.getContentResolver(), buttonUp, context.getResources());
                // As in setDisplayTemplate01, a lone off image yields a darkened pressed state.
                // With neither image, the default background stays.
                upDrawable.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);
                Drawable buttonDrawable = WMCommonUtil.changeDrawable(upDrawable, WMCommonUtil.setUserImg(siteNm, context.getContentResolver(), buttonUp, context.getResources()));
                WMCommonUtil.setBackground(button, buttonDrawable);

            }

            // Ids are the position indices 0 to count-1. The tag carries the button's action
            // string.
            button.setId(i);
            button.setTag(xmlModel.getButtonAction(i));

            button.setText(xmlModel.getButtonText(i));
            button.setTextColor(convertColorResource(xmlModel.getButtonTextColor(i)));
            if (isNotEmpty(xmlModel.getButtonTextSize(i))) {
                // The size text must parse as an int.
                button.setTextSize(Integer.parseInt(xmlModel.getButtonTextSize(i)));
            }

            lini.addView(button);

        }

        // 스크롤뷰 생성
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int resScrollview = getResourseIdByName(context.getPackageName(), "layout", "activity_scrollview");
        // Inflated without a parent, so the layout params are set explicitly below.
        ScrollView vwPrnt = (ScrollView) inflater.inflate(resScrollview, null);
        vwPrnt.setScrollbarFadingEnabled(false);
        vwPrnt.setLayoutParams(new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0.0f));
        vwPrnt.addView(lini);
        parentLayout.addView(vwPrnt);

        setOnclickListener(parentLayout, listener);

    }

}
