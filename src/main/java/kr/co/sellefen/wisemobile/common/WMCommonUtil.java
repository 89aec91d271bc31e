package kr.co.sellefen.wisemobile.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import kr.co.sellefen.wiseportal.library.parser.TemplateXMLModel;
import android.app.ActivityManager;
import android.graphics.drawable.StateListDrawable;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import kr.co.sellefen.wiseportal.library.common.WMConst;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.parser.DataXMLModel;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.widget.ImageView;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import android.content.ComponentName;
import android.database.Cursor;
import android.location.Location;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kr.co.sellefen.wiseportal.library.common.DisplayUtil;
import kr.co.sellefen.wiseportal.library.common.WiseSingleton;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ScrollView;
import androidx.core.app.ActivityCompat;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import kr.co.sellefen.wiseportal.library.parser.ResourceVersionXMLModel;
import android.widget.ListView;
import kr.co.sellefen.wiseportal.library.parser.SiteInfoXMLModel;
import android.graphics.Paint;
import android.view.ViewGroup.MarginLayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView.BufferType;
import kr.co.sellefen.wiseportal.library.common.longInfo;
import android.text.method.ScrollingMovementMethod;
import android.widget.ViewFlipper;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView.ScaleType;
import android.widget.MediaController;
import android.widget.VideoView;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.PaintDrawable;
import android.widget.LinearLayout.LayoutParams;
import kr.co.sellefen.wiseportal.library.link.OnApplyDataListener;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import kr.co.sellefen.wiseportal.library.template.Template01;
import kr.co.sellefen.wiseportal.library.template.Template05;
import kr.co.sellefen.wiseportal.library.template.Template07;
import kr.co.sellefen.wiseportal.library.template.Template08;
import kr.co.sellefen.wiseportal.library.template.Template09;
import kr.co.sellefen.wiseportal.library.template.Template11;
import kr.co.sellefen.wiseportal.library.template.Template28;
import android.text.util.Linkify;
import android.widget.ArrayAdapter;
import kr.co.sellefen.wiseportal.library.layout.ItemDefault440Layout;
import android.view.KeyEvent;
import android.view.View.OnTouchListener;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.service.WMService;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;


public class WMCommonUtil {
    private static final String TAG = WMCommonUtil.class.getSimpleName();
    public static final String ROOTING_PATH_1 = "/system/bin/su";
    public static final String ROOTING_PATH_2 = "/system/xbin/su";
    public static final String ROOTING_PATH_3 = "/system/app/Superuser.apk";
    public static final String ROOTING_PATH_4 = "/system/app/SuperUs.apk";
    public static final String ROOTING_PATH_5 = "/data/data/com.noshufou.android.su";
    public static final String[] ROOTING_FILE = new String[]{ROOTING_PATH_1, ROOTING_PATH_2,
            ROOTING_PATH_3, ROOTING_PATH_4, ROOTING_PATH_5
    };
    private static final float DEFAULT_HDIP_DENSITY_SCALE = 1.5f;
    private static final int ONE_MINUTES = 60000;

    public static String AES_Decode(String result, byte[] key) {
        String EncryptMsg = null;
        try {
            byte[] byteStr = Base64.decode(result, Base64.DEFAULT);
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            SecretKeySpec newKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);
            return new String(cipher.doFinal(byteStr), StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }
        return EncryptMsg;
    }


    public static String AES_Encode(String msg, byte[] key) {
        String EncryptMsg = null;
        try {
            byte[] textBytes = msg.getBytes(StandardCharsets.UTF_8);
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            SecretKeySpec newKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);
            return Base64.encodeToString(cipher.doFinal(textBytes), 0);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }
        return EncryptMsg;
    }

    private static final int[] colorID = {Color.BLACK, Color.BLUE, Color.CYAN, Color.DKGRAY, Color.GRAY,Color.GREEN, Color.LTGRAY,
            Color.MAGENTA, Color.RED, Color.TRANSPARENT, Color.WHITE, Color.YELLOW};

    public static byte[] ivBytes = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };




    private static final int[] alignID = {Gravity.LEFT | Gravity.TOP,
            Gravity.RIGHT | Gravity.TOP,
            Gravity.CENTER_HORIZONTAL | Gravity.TOP,
            Gravity.LEFT | Gravity.CENTER_VERTICAL,
            Gravity.RIGHT | Gravity.CENTER_VERTICAL,
            Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
            Gravity.LEFT | Gravity.BOTTOM,
            Gravity.RIGHT | Gravity.BOTTOM,
            Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM
    };


    public static String BytesToString(byte[] b) {
        ByteBuffer buff = ByteBuffer.allocate(1024);
        buff.put(b);
        byte[] b2 = new byte[buff.position()];
        buff.flip();
        buff.get(b2);
        return new String(b2);
    }

    static Button menuBtn = null;

    public static int addCardNumberType(Context context, View v, int line, String value,
                                        TemplateXMLModel xmlData, int id, String storeId,
                                        ArrayList<ArrayList<EditText>> editTextList) {
        LinearLayout lin = (LinearLayout) v;
        EditText edit;
        LinearLayout.LayoutParams layoutParams;
        LinearLayout.MarginLayoutParams margin;
        ArrayList<EditText> editextArList = new ArrayList<EditText>();

        for (int i = 0; i < 4; i++) {
            edit = new EditText(context);
            int lineCnt = xmlData.getEditTextLine(line);
            layoutParams =
                    new LinearLayout.LayoutParams(dipToPixel(context, 62), dipToPixel(context, 40) * lineCnt, 0);
            margin =
                    new LinearLayout.MarginLayoutParams(layoutParams);
            int left = dipToPixel(context, 0);
            int top = dipToPixel(context, 0);
            int right = dipToPixel(context, 4);
            if (i == 3) {
                right = dipToPixel(context, 0);
            }
            int bottom = dipToPixel(context, 0);
            margin.setMargins(left, top, right, bottom);

            layoutParams = new LinearLayout.LayoutParams(margin);
            edit.setLayoutParams(layoutParams);
            edit.setId(id);
            String background = xmlData.getEditTextBackground(line);
            if (isNotEmpty(background)) {
                Drawable drawable = setUserImg(storeId, context.getContentResolver(), background, context.getResources());
                setBackground(edit, drawable);
            }

            int lenght = xmlData.getEditTextMaxLength(line);
            InputFilter filter[] = new InputFilter[1];
            if (lenght == 15 && i == 3) {
                filter[0] = new LengthFilter(3);
            } else {
                filter[0] = new LengthFilter(4);
            }

            String strValue = "";
            if (value.length() > 3 && i == 0) {
                strValue = value.substring(0, 4);
            } else if (value.length() > 7 && i == 1) {
                strValue = value.substring(4, 8);
            } else if (value.length() > 11 && i == 2) {
                strValue = value.substring(8, 12);
            } else if (value.length() > 12 && i == 3) {
                strValue = value.substring(12);
            }


            edit.setFilters(filter);

            if (lineCnt > 1) {
                edit.setLines(lineCnt);
                edit.setGravity(Gravity.TOP);
                edit.setSingleLine(false);
            } else {
                edit.setLines(lineCnt);
                edit.setSingleLine(true);
            }

            String keyboard = xmlData.getEditTextKeyboardType(line);
            if (keyboard.equals("number")) {
                edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            boolean pwd = xmlData.getEditTextPassword(line);
            if (pwd) {
                if (i == 2 || i == 3) {
                    edit.setTransformationMethod(new PasswordTransformationMethod());
                }
            }

            String hint = xmlData.getEditTextHint(line);
            if (isNotEmpty(hint)) {
                String tmpHint = toUpperCase(hint);
                if (tmpHint.equals("DATA_XML")) {
                    edit.setText(strValue);
                } else {
                    edit.setHint(hint);
                }
            }

            String textColor = xmlData.getEditTextColor(line);
            edit.setTextColor(convertColorResource(textColor));

            String textSize = xmlData.getEditTextSize(line);
            if (isNotEmpty(textSize)) {
                int size = Integer.parseInt(textSize);
                edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }

            edit.setNextFocusDownId(id + 1);
            editextArList.add(edit);
            final int editId = id;
            edit.addTextChangedListener(new TextWatcher() {
                String beforeString = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    beforeString = s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (beforeString.length() > s.length()) {
                        if (s.length() == 0) {
                            WMCommonUtil.setRequestFocus(editId, true, editTextList);
                            return;
                        }
                    }
                    if (s.length() > 3) {
                        WMCommonUtil.setRequestFocus(editId, false, editTextList);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            id = id + 1;
            lin.addView(edit);
        }
        editTextList.add(editextArList);
        return id;

    }


    public static int addExpirationDateType(Context context, View v, int line, String value,
                                            TemplateXMLModel xmlData, int id, String storeId,
                                            ArrayList<ArrayList<EditText>> editTextList) {
        LinearLayout lin = (LinearLayout) v;
        EditText edit;
        LinearLayout.LayoutParams layoutParams;
        LinearLayout.MarginLayoutParams margin;
        ArrayList<EditText> editextArList = new ArrayList<EditText>();

        for (int i = 0; i < 2; i++) {
            edit = new EditText(context);

            int lineCnt = xmlData.getEditTextLine(line);
            layoutParams =
                    new LinearLayout.LayoutParams(dipToPixel(context, 62), dipToPixel(context, 40) * lineCnt, 0);
            margin =
                    new LinearLayout.MarginLayoutParams(layoutParams);
            int left = dipToPixel(context, 0);
            int top = dipToPixel(context, 0);
            int right = dipToPixel(context, 0);
            int bottom = dipToPixel(context, 0);
            margin.setMargins(left, top, right, bottom);

            layoutParams = new LinearLayout.LayoutParams(margin);
            edit.setLayoutParams(layoutParams);
            edit.setId(id);
            String background = xmlData.getEditTextBackground(line);
            if (isNotEmpty(background)) {
                Drawable drawable = setUserImg(storeId, context.getContentResolver(), background, context.getResources());
                setBackground(edit, drawable);
            }

            int lenght = xmlData.getEditTextMaxLength(line);
            InputFilter filter[] = new InputFilter[1];
            if (lenght == 6 && i == 1) {
                filter[0] = new LengthFilter(4);
            } else if (lenght == 5 && i == 1) {
                filter[0] = new LengthFilter(3);
            } else {
                filter[0] = new LengthFilter(2);
            }

            String strValue = "";
            if (value.length() > 1 && i == 0) {
                strValue = value.substring(0, 2);
            } else if (value.length() > 2 && i == 1) {
                strValue = value.substring(2);
            }

            edit.setFilters(filter);

            if (lineCnt > 1) {
                edit.setLines(lineCnt);
                edit.setGravity(Gravity.TOP);
                edit.setSingleLine(false);
            } else {
                edit.setLines(lineCnt);
                edit.setSingleLine(true);
            }

            String keyboard = xmlData.getEditTextKeyboardType(line);
            if (keyboard.equals("number")) {
                edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            boolean pwd = xmlData.getEditTextPassword(line);
            if (pwd) {
                edit.setTransformationMethod(new PasswordTransformationMethod());
            }

            String hint = xmlData.getEditTextHint(line);
            if (isNotEmpty(hint)) {
                String tmpHint = toUpperCase(hint);
                if (tmpHint.equals("DATA_XML")) {
                    edit.setText(strValue);
                } else {
                    edit.setHint(hint);
                }
            }

            String textColor = xmlData.getEditTextColor(line);
            edit.setTextColor(convertColorResource(textColor));

            String textSize = xmlData.getEditTextSize(line);
            if (WMCommonUtil.isNotEmpty(textSize)) {
                int size = Integer.parseInt(textSize);
                edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }

            int next = id + 1;
            edit.setNextFocusDownId(next);
            editextArList.add(edit);
            final int editId = id;
            edit.addTextChangedListener(new TextWatcher() {
                String beforeString = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    beforeString = s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (beforeString.length() > s.length()) {
                        if (s.length() == 0) {
                            WMCommonUtil.setRequestFocus(editId, true, editTextList);
                            return;
                        }
                    }
                    if (s.length() > 1) {
                        WMCommonUtil.setRequestFocus(editId, false, editTextList);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            id = next;
            lin.addView(edit);

            TextView textView = new TextView(context);
            int nWidth = dipToPixel(context, 33);
            int nHeight = dipToPixel(context, 40);
            String pkgName = context.getPackageName();
            String drawableName = "input_month";
            if (i == 1) {
                nWidth = dipToPixel(context, 103);
                drawableName = "input_year";
            }
            int nXmlResourceID = getResourseIdByName(pkgName, "drawable", drawableName);
            textView.setBackgroundResource(nXmlResourceID);
            textView.setLayoutParams(new LinearLayout.LayoutParams(nWidth, nHeight, 0));

            lin.addView(textView);
        }
        editTextList.add(editextArList);
        return id;
    }

    public static int addNormalType(Context context, View v, int line, String value,
                                    TemplateXMLModel xmlData, int id, String storeId,
                                    ArrayList<ArrayList<EditText>> editTextList) {
        LinearLayout lin = (LinearLayout) v;
        ArrayList<EditText> editextArList = new ArrayList<EditText>();
        final EditText edit = new EditText(context);
        final int lineCnt = xmlData.getEditTextLine(line);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(dipToPixel(context, 260), dipToPixel(context, 40) * lineCnt, 0);
        LinearLayout.MarginLayoutParams margin =
                new LinearLayout.MarginLayoutParams(layoutParams);
        int left = dipToPixel(context, 0);
        int top = dipToPixel(context, 0);
        int right = dipToPixel(context, 0);
        int bottom = dipToPixel(context, 0);
        margin.setMargins(left, top, right, bottom);

        layoutParams = new LinearLayout.LayoutParams(margin);
        edit.setLayoutParams(layoutParams);
        edit.setId(id);
        String background = xmlData.getEditTextBackground(line);
        if (isNotEmpty(background)) {
            Drawable drawable = setUserImg(storeId, context.getContentResolver(), background, context.getResources());
            setBackground(edit, drawable);
        }

        InputFilter filter[] = new InputFilter[1];
        filter[0] = new LengthFilter(xmlData.getEditTextMaxLength(line));
        edit.setFilters(filter);

        String keyboard = xmlData.getEditTextKeyboardType(line);
        if (keyboard.equals("number")) {
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        if (lineCnt > 1) {
            edit.setMinLines(lineCnt);
            margin.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            edit.setHorizontalScrollBarEnabled(false);
            // Reject input that would grow the field past its configured line count
            edit.addTextChangedListener(new TextWatcher() {
                String prevString = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (edit.getLineCount() > lineCnt) {
                        edit.setText(prevString);
                        edit.setSelection(edit.length());
                        return;
                    }
                    prevString = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            edit.setGravity(Gravity.TOP);
            edit.setSingleLine(false);
        } else {
            edit.setLines(lineCnt);
            edit.setSingleLine(true);
        }

        boolean pwd = xmlData.getEditTextPassword(line);
        if (pwd) {
            edit.setTransformationMethod(new PasswordTransformationMethod());
        }

        String hint = xmlData.getEditTextHint(line);
        if (isNotEmpty(hint)) {
            String tmpHint = toUpperCase(hint);
            if (tmpHint.equals("DATA_XML")) {
                edit.setText(value);
            } else {
                edit.setHint(hint);
            }
        }

        String textColor = xmlData.getEditTextColor(line);
        edit.setTextColor(convertColorResource(textColor));

        String textSize = xmlData.getEditTextSize(line);
        if (isNotEmpty(textSize)) {
            int size = Integer.parseInt(textSize);
            edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }

        int next = id + 1;
        edit.setNextFocusDownId(next);
        editextArList.add(edit);
        lin.addView(edit);
        editTextList.add(editextArList);
        return next;
    }

    public static int addSocialSecurityNumberType(Context context, View v, int line, String value,
                                                  TemplateXMLModel xmlData, int id, String storeId,
                                                  ArrayList<ArrayList<EditText>> editTextList) {
        LinearLayout lin = (LinearLayout) v;
        EditText edit;
        LinearLayout.LayoutParams layoutParams;
        LinearLayout.MarginLayoutParams margin;
        ArrayList<EditText> editextArList = new ArrayList<EditText>();

        //주민번호
        for (int i = 0; i < 2; i++) {
            edit = new EditText(context);
            int lineCnt = xmlData.getEditTextLine(line);
            layoutParams =
                    new LinearLayout.LayoutParams(dipToPixel(context, 123), dipToPixel(context, 40), 0);
            margin =
                    new LinearLayout.MarginLayoutParams(layoutParams);
            int left = dipToPixel(context, 0);
            int top = dipToPixel(context, 0);
            int right = dipToPixel(context, 0);
            int bottom = dipToPixel(context, 0);
            margin.setMargins(left, top, right, bottom);

            layoutParams = new LinearLayout.LayoutParams(margin);
            edit.setLayoutParams(layoutParams);
            edit.setId(id);
            String background = xmlData.getEditTextBackground(line);
            if (isNotEmpty(background)) {
                Drawable drawable = setUserImg(storeId, context.getContentResolver(), background, context.getResources());
                setBackground(edit, drawable);
            }

            InputFilter filter[] = new InputFilter[1];
            if (i == 1) {
                filter[0] = new LengthFilter(7);
            } else {
                filter[0] = new LengthFilter(6);
            }
            String strValue = "";
            if (value.length() > 5 && i == 0) {
                strValue = value.substring(0, 6);
            } else if (value.length() > 6 && i == 1) {
                strValue = value.substring(6);
            }
            edit.setFilters(filter);
            if (lineCnt > 1) {
                edit.setLines(lineCnt);
                edit.setGravity(Gravity.TOP);
                edit.setSingleLine(false);
            } else {
                edit.setLines(lineCnt);
                edit.setSingleLine(true);
            }
            String keyboard = xmlData.getEditTextKeyboardType(line);
            if (keyboard.equals("number")) {
                edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            boolean pwd = xmlData.getEditTextPassword(line);
            if (pwd) {
                if (i == 1) {
                    edit.setTransformationMethod(new PasswordTransformationMethod());
                }
            }
            String hint = xmlData.getEditTextHint(line);
            if (isNotEmpty(hint)) {
                String tmpHint = toUpperCase(hint);
                if (tmpHint.equals("DATA_XML")) {
                    edit.setText(strValue);
                } else {
                    edit.setHint(hint);
                }
            }

            String textColor = xmlData.getEditTextColor(line);
            edit.setTextColor(convertColorResource(textColor));
            String textSize = xmlData.getEditTextSize(line);
            if (isNotEmpty(textSize)) {
                int size = Integer.parseInt(textSize);
                edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
            int next = id + 1;
            edit.setNextFocusDownId(next);
            editextArList.add(edit);
            final int editId = id;
            final int roopId = i;
            edit.addTextChangedListener(new TextWatcher() {
                String beforeString = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    beforeString = s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (beforeString.length() > s.length()) {
                        if (s.length() == 0) {
                            WMCommonUtil.setRequestFocus(editId, true, editTextList);
                            return;
                        }
                    }

                    if (s.length() > 5 && roopId == 0) {
                        WMCommonUtil.setRequestFocus(editId, false, editTextList);
                        return;
                    }
                    if (s.length() > 6) {
                        WMCommonUtil.setRequestFocus(editId, false, editTextList);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            id = next;
            lin.addView(edit);

            if (i == 0) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(new LinearLayout.LayoutParams(dipToPixel(context, 13), dipToPixel(context, 40), 0));
                lin.addView(textView);
            }
        }
        editTextList.add(editextArList);
        return id;
    }


	// black, blue, cyan, darkGray, gray, green, litegray, magenta, red, transparent, white, yellow

	// 3 by 3 alignment list
	
	/**
	 * 전화 번호 입력창 디자인
	 */

	public static int addTelePhoneNumberType(Context context,View currentElementView,int editTextIndex,String value,TemplateXMLModel xmlTemplateModel,int editTextId,String wisemobilePath,ArrayList<ArrayList<EditText>> elementEditTextIdList)
	{
		LinearLayout.LayoutParams layoutParam;
		LinearLayout linearLayout = (LinearLayout) currentElementView;
		ArrayList<EditText> currentEleElementEditTextIdList = new ArrayList<EditText>();
		
		for(int j=0;j<3;j++)
		{
			EditText editText = new EditText(context);	
			int line = xmlTemplateModel.getEditTextLine(editTextIndex);

			// Each field is 78 dip wide and 40 dip tall per configured line, both scaled by
			// dipToPixel.
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams((int)dipToPixel(context, 78), (int)dipToPixel(context, 40)*line, 0));					
			lp.setMargins((int)dipToPixel(context, 0), (int)dipToPixel(context, 0), (int)dipToPixel(context, 0), (int)dipToPixel(context, 0));

			layoutParam = new LinearLayout.LayoutParams(lp);				
			editText.setLayoutParams(layoutParam);

			editText.setId(editTextId);

			String background = xmlTemplateModel.getEditTextBackground(editTextIndex); 
			if(WMCommonUtil.isNotEmpty(background))
			{
				WMCommonUtil.setBackground(editText,WMCommonUtil.setUserImg(wisemobilePath,context.getContentResolver(),background,context.getResources()));
			}

			InputFilter[] expectedElementLen = new InputFilter[1];
			if(j==0)
			{
				expectedElementLen[0] = new InputFilter.LengthFilter(3);
			}else
			{
				expectedElementLen[0] = new InputFilter.LengthFilter(4);
			}

			String[] strArray = null;
			String tel = PhoneNumberUtils.formatNumber(value);

			if(tel.contains("-"))
			{
				strArray = tel.split("-");
			}
			String strValue = "";
			// Without a hyphen in the formatted number, every field gets an empty string.
			// Otherwise field j takes hyphen-separated part j.
			if(strArray != null && strArray.length > 1)
			{
				strValue = strArray[j];
			}


			editText.setFilters(expectedElementLen);

			editText.setLines(line);			// mutiline in screen.

			if(line > 1)
			{
				editText.setGravity(Gravity.TOP);
				editText.setSingleLine(false);
			}else
			{
				editText.setSingleLine(true);
			}					


			if(xmlTemplateModel.getEditTextKeyboardType(editTextIndex).equals("number"))
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);

			if(xmlTemplateModel.getEditTextPassword(editTextIndex))
				editText.setTransformationMethod(new PasswordTransformationMethod());

			if(isNotEmpty(xmlTemplateModel.getEditTextHint(editTextIndex)))
			{
				String editTextHint =  xmlTemplateModel.getEditTextHint(editTextIndex);

				if(toUpperCase(editTextHint).equals("DATA_XML"))  // data xml 파싱 데이터를 설정하는 경우
				{
					editText.setText(strValue);			
				}else
				{
					editText.setHint(editTextHint);	
				}          

			}

			editText.setTextColor(WMCommonUtil.convertColorResource(xmlTemplateModel.getEditTextColor(editTextIndex)));

			if(isNotEmpty(xmlTemplateModel.getEditTextSize(editTextIndex)))
			{
				// The size must be an integer string in sp, or parseInt throws
				// NumberFormatException.
				editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(xmlTemplateModel.getEditTextSize(editTextIndex)));
			}

			// Ids are consecutive, so this points at the next field of the group. For the third
			// field it points at the id this method returns.
			editText.setNextFocusDownId(editTextId+1);

			currentEleElementEditTextIdList.add(editText);

			final int editId = editTextId;
			final int roopId = j;			

			linearLayout.addView(editText);

			editText.addTextChangedListener(new TextWatcher() { 

				private String beforeStr = "";
				@Override 
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
					beforeStr = s.toString(); 
				} 

				@Override 
				public void onTextChanged(CharSequence s, int start, int before, int count) { 
					// Deleting the last character of a field calls setRequestFocus with true.
					// Reaching the field's length limit calls it with false: 3 characters in the
					// first field and 4 in the others, matching the LengthFilters. editId is this
					// field's id, captured before editTextId is incremented.
					if(beforeStr.length() > s.length() && s.length() == 0)
						setRequestFocus(editId,true,elementEditTextIdList);
					else if(s.length() > 2 && roopId == 0)
						setRequestFocus(editId,false,elementEditTextIdList);
					else if(s.length() > 3)
						setRequestFocus(editId,false,elementEditTextIdList);
				} 

				@Override 
				public void afterTextChanged(Editable s) { 
				} 
			}); 
			// A 13 dip spacer goes only between fields, giving field, spacer, field, spacer,
			// field.
			if(j<2)
			{
				TextView hyphenTextView = new TextView(context);
				hyphenTextView.setLayoutParams(new LinearLayout.LayoutParams(dipToPixel(context, 13),dipToPixel(context, 40),0));

				linearLayout.addView(hyphenTextView);
			}

			++editTextId;
		}
		elementEditTextIdList.add(currentEleElementEditTextIdList);

		// editTextId has been advanced by 3, so this is the first free id after the group.
		return editTextId;
	}
	/**
	 * 솔루션 스펙을 고려하여 파싱함
	 */

	public static void buttonParsing(XmlPullParser xpp, TemplateXMLModel xmlTemplateModel, int elementType,String isSpecialEditText,int buttonIndex) throws XmlPullParserException, IOException{

		boolean flag = true;
		// Starts from the event the caller already read and consumes events up to and including
		// </button>. Only the first attribute of each child tag is read, whatever its name.
		while(flag)
		{
			switch(elementType)
			{

				case XmlPullParser.START_DOCUMENT:
					break;										 
				case XmlPullParser.START_TAG: 

					String name =xpp.getName();
					if(name.equals("code"))
					{											
						xmlTemplateModel.setButtonCode(buttonIndex,xpp.getAttributeValue(0));
					}
					else if(name.equals("off_img"))
					{
						xmlTemplateModel.setButtonOffImg(buttonIndex,xpp.getAttributeValue(0));		
					}
					else if(name.equals("on_img"))
					{
						xmlTemplateModel.setButtonOnImg(buttonIndex,xpp.getAttributeValue(0));
					}
					else if(name.equals("text_content"))
					{
						xmlTemplateModel.setButtonText(buttonIndex,xpp.getAttributeValue(0));
					}
					else if(name.equals("text_color"))
					{	
						xmlTemplateModel.setButtonTextColor(buttonIndex,xpp.getAttributeValue(0));					
					}
					else if(name.equals("text_size"))
					{	
						xmlTemplateModel.setButtonTextSize(buttonIndex,xpp.getAttributeValue(0));
					}
					else if(name.equals("action"))
					{
						xmlTemplateModel.setButtonAction(buttonIndex,xpp.getAttributeValue(0));					
					}
					else if(name.equals("submit"))
					{
						xmlTemplateModel.setButtonSubmit(buttonIndex,xpp.getAttributeValue(0));
					}
					else if(name.equals("data_xml"))
					{
						xmlTemplateModel.setButtonDataXml(buttonIndex,xpp.getAttributeValue(0));					
					}					
					else if(name.equals("cleardtmf"))
					{
						xmlTemplateModel.setButtonClearDTMF(buttonIndex,Boolean.parseBoolean(xpp.getAttributeValue(0)));

					}

					break;

				case XmlPullParser.END_TAG:
					String tagName =xpp.getName();

					if(tagName.equals("button"))
					{
						flag = false;
					}
					break;
			}
			elementType = xpp.next();			
		}
	}
	
	/**
	 * changeDrawable 눌림/포커스 상태에 따라 배경을 바꾸는 StateListDrawable 생성
	 * @param selectDrawable 눌림/포커스 상태
	 * @param unSelectDrawable 기본 상태
	 * @return StateListDrawable
	 */
	public static StateListDrawable changeDrawable(Drawable selectDrawable,Drawable unSelectDrawable)
	{						
		StateListDrawable bg = new StateListDrawable();							
		// StateListDrawable uses the first state set that matches. The idle drawable therefore
		// applies only when the view is neither pressed nor focused; either state falls through to
		// selectDrawable.
		bg.addState(new int[]{ -android.R.attr.state_pressed, -android.R.attr.state_focused}, unSelectDrawable);
		bg.addState(new int[]{android.R.attr.state_pressed}, selectDrawable);
		bg.addState(new int[]{android.R.attr.state_focused}, selectDrawable);		

		return bg;
	}
	
	/**
	 * checkParsing
	 * @param XmlPullParser,TemplateXMLModel,int,String,int
	 * @return none
	 */
	public static void checkParsing(XmlPullParser xpp,TemplateXMLModel xmlTemplateModel,int elementType,String isSpecialEditText,int checkBoxIndex) throws XmlPullParserException, IOException
	{
		boolean flag = true;
		// Same loop as buttonParsing, ending at </checkbox>. Child tags other than the three below
		// are skipped.
		while(flag)
		{
			switch(elementType)
			{

				case XmlPullParser.START_DOCUMENT:
					break;										 
				case XmlPullParser.START_TAG: 

					String name =xpp.getName();

					if(name.equals("text_content"))
					{
						xmlTemplateModel.setCheckBoxText(checkBoxIndex,xpp.getAttributeValue(0));
					}
					else if(name.equals("text_color"))
					{	
						xmlTemplateModel.setCheckBoxTextColor(checkBoxIndex,xpp.getAttributeValue(0));					
					}
					else if(name.equals("text_size"))
					{	
						xmlTemplateModel.setCheckBoxTextSize(checkBoxIndex,xpp.getAttributeValue(0));
					}

					break;

				case XmlPullParser.END_TAG:
					String tagName =xpp.getName();

					if(tagName.equals("checkbox"))
					{
						flag = false;
					}
					break;
			}
			elementType = xpp.next();			
		}


	}
	
	/**
	 * checkApplicationRunning 체크
	 * @param Context
	 * @param runningPage
	 * @return boolean
	 */
	public static boolean checkRunningActivity(Context context,String runningPage){

		// 가져올 태스크 개수
		int MAX = 15;

		// 엑티비티 매니저를 가지고 온다.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// 최근에 실행된 엑티비티를 가져온다.
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(MAX);

		for (ActivityManager.RunningTaskInfo task : taskList) {

			ActivityManager.RunningTaskInfo info = task;
			String className = info.baseActivity.getClassName();

			// 패키지 명 포함해서 체크
			if(className.matches(".*wiseportal.library."+runningPage) || className.matches(".*wiseportal.librarycompact."+runningPage))
			{
				return true;
			}				
		}

		return false;
	}
	
	/**
	 * rootingDeviceCheck 루팅 디바이스 여부 확인
	 * - su 실행이 가능하면 파일 확인 결과로 판단
	 * @return boolean
	 */
	public static boolean checkRootingDevice(){

		boolean isRooting = false;

		try{

			Process process = Runtime.getRuntime().exec("su");
			if(process != null) isRooting = true;
		}
		catch(Exception e){
			isRooting = false;
		}

		// checkRootingFile returns false, so this method returns false even when su can be
		// executed. A missing su makes exec throw, which also gives false.
		if(isRooting) isRooting = checkRootingFile();

		return isRooting;
	}


	/**
	 * rootingFile 루팅 디바이스 여부 확인(파일)
	 * - 현재는 확인 항목이 없어 항상 false
	 * @return boolean
	 */
	private static boolean checkRootingFile(){

		boolean retval = false;

		return retval;
	}

	/**
	 * 컨버트 컬러 변환함
	 * @param source
	 * @return int
	 */
	public static int convertColorResource(String source)
	{
		// Keeps only the text after the last '/', so "@color/red" becomes "red". Without a slash,
		// lastIndexOf gives -1 and the whole string is kept. Matching ignores case; empty, null or
		// unknown names give colorID[0].
		source = (isNotEmpty(source))?source.substring(source.lastIndexOf("/")+1):"";		

		if(source.equalsIgnoreCase("BLACK"))
		{           				
			return colorID[0];
		}else if(source.equalsIgnoreCase("BLUE"))
		{
			return colorID[1];
		}else if(source.equalsIgnoreCase("CYAN"))
		{
			return colorID[2];
		}else if(source.equalsIgnoreCase("DARKGRAY"))
		{
			return colorID[3];
		}else if(source.equalsIgnoreCase("GRAY"))
		{
			return colorID[4];
		}else if(source.equalsIgnoreCase("GREEN"))
		{
			return colorID[5];
		}else if(source.equalsIgnoreCase("LITEGRAY"))
		{
			return  colorID[6] ;
		}else if(source.equalsIgnoreCase("MAGENTA"))
		{
			return  colorID[7];
		}else if(source.equalsIgnoreCase("RED"))
		{
			return  colorID[8];
		}else if(source.equalsIgnoreCase("TRANSPARENT"))
		{
			return  colorID[9];
		}else if(source.equalsIgnoreCase("WHITE"))
		{
			return colorID[10]; 
		}else if(source.equalsIgnoreCase("YELLOW"))
		{
			return  colorID[11];
		}else
		{
			return colorID[0];  				
		}		
	}

	/**
	 * 컨버트 얼라인 변환함
	 * @param source
	 * @return int
	 */
	public static int convertAlignResource(String source)
	{
		// Names must match exactly after upper-casing, with no separators. Unknown, empty or null
		// values give alignID[0]. Within each row the table order is left, right, center.
		source = (isNotEmpty(source))?source.toUpperCase():"";		

		if(source.equals("TOPLEFT"))
		{
			return  alignID[0];	
		}else if(source.equals("TOPRIGHT"))
		{
			return  alignID[1];	
		}else if(source.equals("TOPCENTER"))
		{
			return  alignID[2];	
		}else if(source.equals("MIDDLELEFT"))
		{
			return  alignID[3];
		}else if(source.equals("MIDDLERIGHT"))
		{
			return  alignID[4];
		}else if(source.equals("MIDDLECENTER"))
		{
			return  alignID[5];
		}else if(source.equals("BOTTOMLEFT"))
		{
			return alignID[6];
		}else if(source.equals("BOTTOMRIGHT"))
		{
			return alignID[7];
		}else if(source.equals("BOTTOMCENTER"))
		{
			return alignID[8];
		}
		else
		{
			return alignID[0];  				
		}    
	}

	
	/**
	 * <pre>
	 * 디렉토리 생성 및 파일 check
	 * wisemobile + temp(이미지 임시 장소), nomedia(갤러리에서 캡쳐이미지 안보이게 숨김)
	 * </pre>
	 * 
	 */	
	public static void createRootDirectory()
	{
		String rootDir = String.format("%s%s", WMConst.STORAGE_PAHT, "/wisemobile");
		File rootDirectory =  new File(rootDir);			

		if(!rootDirectory.isDirectory())
		{		
			// mkdir creates a single level, so nothing is created when WMConst.STORAGE_PAHT does
			// not exist. Results are not checked.
			rootDirectory.mkdir();
		}

		String rootTempDir = String.format("%s%s", WMConst.STORAGE_PAHT, "/wisemobile");
		// .nomedia is created as a directory, not as a file.
		rootDirectory = new File(rootTempDir + "/.nomedia");
		if (!rootDirectory.exists()) {
			WiseLog.v(TAG, "CREATE NOMEDIA");
			rootDirectory.mkdir();
		}
		
		String tempDir = String.format("%s/%s", rootTempDir, "temp");
		WiseLog.v(TAG, "CREATE TEMP_DIR " + tempDir);
		
		File tempRootDirectory =  new File(tempDir);			

		if(!tempRootDirectory.exists())
		{
			WiseLog.v(TAG, "CREATE TEMP_DIR");
			tempRootDirectory.mkdir();
		}
		else {
			WiseLog.v(TAG, "no CREATE TEMP_DIR");
		}

	}

	
	/**
	 * 현재 날짜를 생성함
	 * @return String yyyyMMddHHmmss
	 */
	public static String currentDatetimeString()
	{
		Calendar c = Calendar.getInstance();	
		// Calendar.MONTH is zero-based, hence the +1. The result is always 14 digits in local
		// time.
		return String.format("%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE)) +
				String.format("%02d%02d%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
	}

	/**
	 * 현재 날짜를 얻어옴
	 * @param String dateFormat(date format ex)yyyyMMdd , yyyyMMddhhmmss.sss , yyyy. MM .dd)
	 * @return String  
	 */
	
	public static String currentSimpleDateFormat(String dateFormat)
	{
		// Uses the default locale and time zone. An invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat curDateFormat = new SimpleDateFormat(dateFormat);

		return curDateFormat.format(new Date());
	}

	/**
	 * Byte 배열 처리
	 * length(4자리)와 코드 byte를 문자열 byte 배열 앞에 추가함.
	 * @param String,byte
	 * @return byte[] length추가된 byte 배열 
	 */
	public static byte[] dataLength(String inputStr,byte codeByte)
	{
		byte[] inputStrByte;

		try 
		{
			inputStrByte = inputStr.getBytes(StandardCharsets.UTF_8);
		} 
		catch (Exception e)
		{
			inputStrByte = inputStr.getBytes();
		}

		// The length counts the code byte plus the UTF-8 bytes, not the header. Example: "abc"
		// gives header "0004" and an 8-byte result: 4 digits, the code byte, then 3 text bytes.
		// %04d pads but never truncates, so a count above 9999 gives a 5-digit header and shifts
		// every later offset.
		int inputStrByteLength = inputStrByte.length+1;												
		String temp =	String.format("%04d",inputStrByteLength);

		byte[] dataPmcStrByte = temp.getBytes(); 

		byte[] dataPmcStrByteCopy = new byte[dataPmcStrByte.length + inputStrByte.length + 1];


		System.arraycopy(dataPmcStrByte,0, dataPmcStrByteCopy, 0,dataPmcStrByte.length);
		System.arraycopy(new byte[]{codeByte}, 0, dataPmcStrByteCopy,dataPmcStrByte.length,1);	
		System.arraycopy(inputStrByte,0, dataPmcStrByteCopy, dataPmcStrByte.length+1, inputStrByte.length);



		return dataPmcStrByteCopy;

	}

	/**
	 * Byte 배열 처리
	 * length(4자리)와 코드 byte를 앞에 붙이고 문자열과 opData를 이어 붙임.
	 * @param String,byte[],int,byte
	 * @return byte[] length추가된 byte 배열 
	 */
	public static byte[] dataLength(String inputStr,byte[] opData,int opDataLength,byte codeByte)
	{
		byte[] inputStrByte;

		try 
		{
			inputStrByte = inputStr.getBytes(StandardCharsets.UTF_8);
		} 
		catch (Exception e)
		{	
			inputStrByte = inputStr.getBytes();	
		}


		String temp;
		// Counts text bytes, opDataLength and the code byte, but not the header. Example: "ab"
		// with opDataLength 3 gives "0006" and 10 bytes in total. opDataLength must not exceed
		// opData.length, or arraycopy throws.
		temp =	String.format("%04d", inputStrByte.length + opDataLength + 1);
		byte[] dataPmcStrByte = temp.getBytes(); 

		byte[] dataPmcStrByteCopy = new byte[dataPmcStrByte.length + inputStrByte.length + opDataLength + 1 ];


		Arrays.fill(dataPmcStrByteCopy, (byte)0x00);

		System.arraycopy(dataPmcStrByte,0, dataPmcStrByteCopy, 0,dataPmcStrByte.length);
		System.arraycopy(new byte[]{codeByte}, 0, dataPmcStrByteCopy,dataPmcStrByte.length,1);	
		System.arraycopy(inputStrByte,0, dataPmcStrByteCopy,dataPmcStrByte.length+1,inputStrByte.length);
		System.arraycopy(opData,0, dataPmcStrByteCopy, dataPmcStrByte.length + inputStrByte.length + 1, opDataLength);

		return dataPmcStrByteCopy;

	}

	/**
	 * Byte 배열 처리
	 * length(4자리)를 byte 배열 앞에 추가함.
	 * @param byte[]
	 * @return byte[] length추가된 byte 배열 
	 */
	public static byte[] dataLength(byte[] opData)
	{
		// Here the header counts only opData and there is no code byte: 12 bytes give "0012" and a
		// 16-byte result.
		String temp =	String.format("%04d",opData.length);

		byte[] dataPmcStrByte = temp.getBytes(); 

		byte[] dataPmcStrByteCopy = new byte[dataPmcStrByte.length + opData.length];

		System.arraycopy(dataPmcStrByte,0, dataPmcStrByteCopy, 0,dataPmcStrByte.length);
		System.arraycopy(opData,0, dataPmcStrByteCopy, dataPmcStrByte.length, opData.length);

		return dataPmcStrByteCopy;

	}

	/**
	 * Byte 배열 처리
	 * length(4자리)를 문자열 byte 배열 앞에 추가함.
	 * @param String
	 * @return byte[] length추가된 byte 배열 
	 */
	public static byte[] dataLengthupdate(String inputStr)
	{
		byte[] inputStrByte;

		try 
		{
			inputStrByte = inputStr.getBytes(StandardCharsets.UTF_8);
		} 
		catch (Exception e)
		{	
			inputStrByte = inputStr.getBytes();	
		}					

		// Counts UTF-8 bytes, not characters: "가" is 3 bytes, giving "0003" followed by those 3
		// bytes.
		String temp =	String.format("%04d",inputStrByte.length);

		byte[] dataPmcStrByte = temp.getBytes(); 

		byte[] dataPmcStrByteCopy = new byte[dataPmcStrByte.length + inputStrByte.length];

		System.arraycopy(dataPmcStrByte,0, dataPmcStrByteCopy, 0,dataPmcStrByte.length);
		System.arraycopy(inputStrByte,0, dataPmcStrByteCopy, dataPmcStrByte.length, inputStrByte.length);

		return dataPmcStrByteCopy;
	}

	/**
	 * dataPath 경로를 리턴한다.
	 * @param type
	 * @return String
	 */
	public static String dataPath(String type,String extension)
	{	            	
		return String.format("file:///sdcard%s/%s/%s", "/wisemobile", type, extension);

	}



	/**
	 * 데이터 파싱 (DATA XML 파싱) 
	 * <data>
	 * <cell_count="3"></celll>
	 * <cell></cell>
	 * <cell></cell>
	 * <cell></cell>
	 * </data>
	 * @param XmlPullParser,DataXMLModel
	 * @return none
	 */
	public static void dataReceiveParsing(XmlPullParser xpp,DataXMLModel dataXmlInfo){

		// Any exception, including a non-numeric cell_count, ends parsing silently. Values stored
		// before it remain in dataXmlInfo.
		try{ 

			ArrayList<String> tempArrayList = new ArrayList<String>();
			int eventType = xpp.getEventType();
			// isCell turns on at the first <cell> and is cleared only at </data>. Until then, any
			// other tag except data and cell_count is read as a cell value.
			boolean isCell = false;

			while (eventType != XmlPullParser.END_DOCUMENT){

				switch (eventType)
				{
					case XmlPullParser.START_DOCUMENT:

						break;
					case XmlPullParser.START_TAG: 
						{
							String name =xpp.getName();


							if(!name.equals("data")){				
								if(name.equals("cell_count")){

									dataXmlInfo.setDataCellCount(Integer.valueOf(xpp.getAttributeValue(0)));

								}

								if(name.equals("cell")){

									isCell = true;

								}
								else if (isCell)
								{
									// The second attribute, when present, is a code; "sharp" and
									// "star" become "#" and "*".
									if(xpp.getAttributeCount() > 1)
									{
										String code = xpp.getAttributeValue(1);
										
										if(code.equals("sharp")){
											code = "#";
										}
										else if(code.equals("star")){
											code = "*";
										}
										
										dataXmlInfo.setCodeDataList(code);
									}

									String val = xpp.getAttributeValue(0);								
									dataXmlInfo.setDataList(val);
									tempArrayList.add(val);	
									// Limit -1 keeps trailing empty fields: "a;;" gives "a", ""
									// and "".
									dataXmlInfo.setDataListArray(val.split(";",-1));

								}
																						
							}																					
						}
						break;										 
					case XmlPullParser.END_TAG: 
						{
							String name =xpp.getName();
							if(name.equals("cell")){

								dataXmlInfo.setCellDataList(tempArrayList);
								// A fresh list is created so the list just handed over is not
								// changed by later cells.
								tempArrayList = new ArrayList<String>();

							}
							if(name.equals("data")){
								isCell = false;						
							}																			
						}
						break;
				}

				eventType = xpp.next(); 
			}
		}catch(Exception e){ 
		}				
	}

	/**
	 * 데시말 스케일
	 * @param float
	 * @return int
	 */
	public static int decimalScale(float value,int newScale,int roundFlag)
	{
		// new BigDecimal(float) uses the exact binary value: 0.1F is slightly above 0.1, so
		// RoundingMode.UP at scale 1 gives 0.2.
		BigDecimal bigDecimal = new BigDecimal(value);

		BigDecimal result = null;

		// roundFlag must be 1 (down), 2 (half up) or 3 (up); any other value leaves result null.
		// intValue then drops any fraction kept by newScale. Example: 2.6F at scale 0 gives 2, 3
		// and 3 for the three flags.
		if(roundFlag == 1) {
			result = bigDecimal.setScale(newScale, RoundingMode.DOWN);
		}else if(roundFlag == 2){
			result = bigDecimal.setScale(newScale, RoundingMode.HALF_UP);
		}else if(roundFlag == 3){
			result = bigDecimal.setScale(newScale, RoundingMode.UP);
		}

		return 	(int)result.intValue();    
	}

	/**
	 * deleteFiles 파일 삭제
	 * @param parentPath 
	 * @return boolean

	 */
	public static boolean deleteFile(String parentPath)
	{
		File fileOrDirectory = new File(parentPath);
		// Children are deleted first so each directory is empty when delete runs. Only the result
		// for the top-level path is returned.
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteFile(child.getAbsolutePath());

		return fileOrDirectory.delete();

	}

	/**
	 * dipToPixel 디바이스 단말별로 px 값 변환 처리
	 * @param int
	 * @return int
	 */
	public static int dipToPixel(Context context,int sourceSize)
	{			
		int bsCal = 0; 			
		int displayWidth = WMCommonUtil.displayWidth(context);					
		
		// Checked before density: when isXGAResolution is true, the size is scaled by 1.5 × 1.3
		// and truncated.
		if(isXGAResolution(context))
		{
			bsCal = decimalScale(sourceSize*1.5F*1.3F,0,1);
			
			return bsCal;
		}

		float densityParamater = context.getResources().getDisplayMetrics().density;		

		//1) mdpi
		if(densityParamater == 1.0)
		{		
			// At density 1.0, widths of 480 or more scale by 1.5, widths of 320 or less by 0.9,
			// and the rest keep the value. Example: 40 at width 320 gives 36.
			if(displayWidth >= 480)
			{	
				bsCal = decimalScale(sourceSize*1.5F,0,1);
				return bsCal;

			}else 	
			{
				float size = sourceSize/densityParamater;
				
				if(displayWidth <= 320)
				{
					bsCal = decimalScale(size*0.9F,0,1);
				}else
				{
					bsCal = decimalScale(size,0,1);
				}
				return bsCal;

			}


		}else if(densityParamater == (float)1.5)
		{
			// At 1.5, widths of 600 or more add ×1.2, and 540 to 599 add ×1.1.
			if(displayWidth >= 600){
				bsCal = decimalScale(sourceSize*densityParamater*1.2F,0,1);
				
			}else {
				
				float size = sourceSize*densityParamater;
				
				if(displayWidth >= 540) 				
				{				
					bsCal = decimalScale(size*1.1F,0,1);					
				}else
				{
					bsCal = decimalScale(size,0,1);
				}
			}						

		}else if(densityParamater == 2.0)
		{
			// At 2.0 the thresholds are 800 and 720. Example: 40 at width 720 gives 40 × 2 × 1.1 =
			// 88.
			if(displayWidth >= 800)
			{	
				bsCal = decimalScale(sourceSize*densityParamater*1.2F,0,1);						
			}else{
				float size = sourceSize*densityParamater;
				if(displayWidth >= 720)				
				{
					bsCal = decimalScale(size*1.1F,0,1);					
				}
				else
				{
					bsCal = decimalScale(size,0,1);
				}
			}
		}else if (densityParamater >= 3.0)
		{
			// Density 4.0 always adds ×1.1. Other densities of 3 or more add ×1.1 up to width
			// 1080, ×1.3 from 1082, and nothing at exactly 1081. Example: 40 at density 3.0, width
			// 1080 gives 132.
			if(densityParamater == 4.0)
			{
				bsCal = decimalScale(sourceSize*densityParamater*1.1F,0,1);
			}else {

				if(displayWidth <= 1080)
				{
					bsCal = decimalScale(sourceSize*densityParamater*1.1F,0,1);
				}
				else 
				{	
					bsCal = (displayWidth >= 1082) ? decimalScale(sourceSize*densityParamater*1.3F,0,1) : decimalScale(sourceSize*densityParamater,0,1);
				}
			}
		}else 
		{			
			// Densities not matched above, such as 0.75 or 2.625, scale by density alone; the
			// branches compare floats exactly.
			bsCal = decimalScale(sourceSize*densityParamater,0,1);			
		}


		return bsCal;    		
	}   

	public static int dipToPx(Context context, float dp) {

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// The cast truncates: 10 dp at density 2.625 is 26.25 and returns 26.
		int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);

		return px;
	}

	/**
	 * displayHeight Height 구하기
	 * @return int
	 */
	@SuppressWarnings("deprecation")
	public static int displayHeight(Context context)
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();

		WindowManager wm = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);			


		return displayMetrics.heightPixels;
	}

	/**
	 * displayWidth 구하기
	 * @return int
	 */
	@SuppressWarnings("deprecation")
	public static int displayWidth(Context context)
	{

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 

		Display display = wm.getDefaultDisplay();

		// Raw pixel width of the default display; dipToPixel reads it on every call.
		return display.getWidth();
	}
	

	/**
	 * 비트맵이미지를 서버로 부터 다운받는다. http, https 둘다 가능하다.
	 * 
	 * @param url url
	 * @return Bitmap 비트맵 이미지
	 */
	static Bitmap downloadBitmap(String url) {

		// Only https URLs go through the POST client below. Every other URL, http included, is
		// fetched with GET through AndroidHttpClient, and spaces are encoded only on this branch.
		if (isNotEmpty(url) && url.startsWith("https://")) {
			// 일단 스트링 빈공간이 있으면 그부분은 %20으로 대체해준다.
			if (isNotEmpty(url)) {
				url = url.replaceAll(" ", "%20");
			}

			try {

				KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				trustStore.load(null, null);

				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
				sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

				// HttpParams params
				HttpParams params = new BasicHttpParams();
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

				// Content charset="UTF-8"
				HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

				// Connection Timeout, time to establish connection with server is 5 sec
				// socket timeout, time between data packets is 7 sec
				int connectTimeout = 5000;
				int soTimeout = 7000;
				HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
				HttpConnectionParams.setSoTimeout(params, soTimeout);

				// a manager for multiple connections with support for concurrent access via
				// multiple threads
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schemeRegistry.register(new Scheme("https", sf, 443));

				ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
				DefaultHttpClient httpClient = new DefaultHttpClient(ccm, params);

				// execute the request
				HttpResponse httpResponse;
				HttpPost httpPost = new HttpPost(url);
				httpPost.setHeader("User-Agent", "SMART IVR Client");
				httpResponse = httpClient.execute(httpPost);

				int sc = httpResponse.getStatusLine().getStatusCode();
				// Any other status falls through to the final return null. decodeByteArray also
				// yields null for bytes it cannot decode.
				if (sc == 200) {
					HttpEntity httpEntity = httpResponse.getEntity();
					byte[] res = EntityUtils.toByteArray(httpEntity);
					Bitmap responseBitmap = BitmapFactory.decodeByteArray(res, 0, res.length);

					return responseBitmap;
				}
			}
			catch (KeyStoreException e) {
				e.printStackTrace();
			}
			catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			catch (CertificateException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			@SuppressWarnings("deprecation")
			final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
			HttpGet getRequest = null;

			try {
				getRequest = new HttpGet(url);
				HttpResponse response = client.execute(getRequest);
				final int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {
					return null;
				}

				final HttpEntity entity = response.getEntity();
				if (entity != null) {
					try {
						final Bitmap bitmap = BitmapFactory.decodeStream(entity.getContent());
						return bitmap;
					}
					catch (IllegalStateException e) {
						e.printStackTrace();
					}
					finally {
						// This runs after decodeStream has returned, so the stream is consumed
						// only once decoding is done or has failed.
						entity.consumeContent();
					}
				}
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				// getRequest is already assigned here because every IOException source runs after
				// the HttpGet is built.
				getRequest.abort();
				e.printStackTrace();
			}
			finally {
				if (client != null) {
					client.close();
				}
			}
		}

		return null;
	}

	/**
	 * 다운받으려는 파일의 경로후 파일명을 다시 정의한다.
	 * 
	 * @param path host주소 및 파일경로
	 * @return 다운받아진 파일
	 */
	public static File downloadFile(String path) {
		File downloadFile = null;
		BufferedOutputStream bos = null;

		// 일단 스트링 빈공간이 있으면 그부분은 %20으로 대체해준다.
		if (isNotEmpty(path)) {
			path = path.replaceAll(" ", "%20");
		}

		try {

			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			// HttpParams params
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

			// Content charset="UTF-8"
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			// Connection Timeout, time to establish connection with server is 5 sec
			// socket timeout, time between data packets is 7 sec
			int connectTimeout = 5000;
			int soTimeout = 7000;
			HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
			HttpConnectionParams.setSoTimeout(params, soTimeout);

			// a manager for multiple connections with support for concurrent access via
			// multiple
			// threads
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
			DefaultHttpClient httpClient = new DefaultHttpClient(ccm, params);

			// execute the request
			HttpResponse httpResponse;
			HttpPost httpPost = new HttpPost(path);
			httpPost.setHeader("User-Agent", "SMART IVR Client");
			httpResponse = httpClient.execute(httpPost);

			// If successful
			int sc = httpResponse.getStatusLine().getStatusCode(); // 응답코드
			// A non-200 status returns before any directory or file is created.
			if (sc != 200) {
				return null;
			}

			String filePath = "";
			// replaceAll removes every occurrence of the prefix text, not only the leading one.
			if (path.startsWith("https://")) {
				filePath = path.replaceAll("https://", "");
			}
			else if (path.startsWith("http://")) {
				filePath = path.replaceAll("http://", "");
			}
			else {
				return null;
			}

			String[] directory = filePath.split("/");

			// A path with only a host and no file segment skips this block and ends in null.
			if (directory.length > 1) {
				String name = "";
				StringBuffer filePathBuffer = new StringBuffer(WMConst.STORAGE_PAHT + "/WiseTemp");

				for (int i = 1; i < directory.length; i++) {
					if (directory.length - 1 == i) {
						name = directory[i];
					}
					else {
						filePathBuffer.append("/" + directory[i]);
					}
				}

				File baseDirectory = new File(WMConst.STORAGE_PAHT + "/WiseTemp");
				// The target is checked before any directory is made or byte written. Canonical
				// paths resolve ".." segments, so a path that climbs out of WiseTemp returns null
				// and leaves no file behind.
				if (!isInsideDirectory(baseDirectory, new File(filePathBuffer.toString(), name))) {
					return null;
				}

				File file = new File(filePathBuffer.toString());
				file.mkdirs();

				// The whole body is held in memory before it is written, so file size is bounded
				// by heap.
				byte[] response = EntityUtils.toByteArray(httpResponse.getEntity());
				downloadFile = new File(filePathBuffer.toString(), name);
				FileOutputStream fos = new FileOutputStream(downloadFile);
				bos = new BufferedOutputStream(fos);
				bos.write(response);
				bos.flush();

				return downloadFile;
			}

		}
		catch (KeyStoreException e) {
			e.printStackTrace();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		catch (CertificateException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// outStream에 예외가 발생했을때 exception이 발생된채로 남아 있지 않도록 하기위해 exception이 있어도 무조건
			// 세션을 종료하기 위해
			if (bos != null) {
				try {
					bos.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	private static boolean isInsideDirectory(File baseDirectory, File target) throws IOException {
		String basePath = baseDirectory.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The base path is given a trailing separator before the prefix test. Without it,
		// "/x/WiseTemp2/a" would match "/x/WiseTemp". The base directory itself never matches.
		return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

	/**
	 * 이미지 다운로드 백그라운드 부분.
	 * 
	 */
	static class ImageDownLoadTask extends AsyncTask<String, String, Bitmap> {

		// imageView에 대해 WeakReference를 사용함으로써 만약 GC가 동작하면 해당 객체를 Garbage
		// collection이 가능하도록 처리해준다.
		WeakReference<ImageView> imageViewReference;

		/**
		 * @param imageView 이미지를 표시할 이미지뷰
		 */
		public ImageDownLoadTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return downloadBitmap(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled task discards its result. A null bitmap leaves the view's current image
			// unchanged.
			if (isCancelled()) {
				bitmap = null;
			}

			if (imageViewReference != null) {
				// The view may already have been collected, and then nothing is shown.
				ImageView imageView = imageViewReference.get();

				if (imageView != null) {
					if(bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		}
	}

	/**
	 * 이미지를 다운로드한다.
	 * 
	 * @param url url
	 * @param imageView 이미지를 표시할 이미지뷰 객체
	 * @throws Exception 예외
	 */
	public static void downloadImage(String url, ImageView imageView) throws Exception {
		// A null or empty URL starts no task. AsyncTask.execute has to be called on the main
		// thread.
		if (url != null && url.length() > 0) {
			ImageDownLoadTask imageDownloadTask = new ImageDownLoadTask(imageView);
			imageDownloadTask.execute(url);
		}
	}

	/**
	 * 디바이스 키 서버에서 다운을 받는다.
	 * 
	 * @param path host주소 및 파일경로
	 * @param id phone id
	 * @param num tel num
	 * @param appVersionName App Version(String)
	 * @return byte[] 키 저장배열
	 */
	public static byte[] downloadKey(String path, String id, String num, String appVersionName) {

		String response_str;
		int sc = 0;

		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			System.setProperty("sun.security.ssl.allowUnsafeRenegotiation", "true");

			// HttpParams params
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

			// Content-Type="application/x-www-form-urlencoded",
			// Content charset="UTF-8"
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			// Connection Timeout, time to establish connection with server is 5 sec
			// socket timeout, time between data packets is 7 sec
			int connectTimeout = 5000;
			int soTimeout = 7000;
			HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
			HttpConnectionParams.setSoTimeout(params, soTimeout);

			// a manager for multiple connections with support for concurrent access via
			// multiple threads
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));
			// 40443 포트 정의 ----------------------------------------------------
			schemeRegistry.register(new Scheme("https", sf, 40443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
			DefaultHttpClient httpClient = new DefaultHttpClient(ccm, params);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("phone_id", id));
			nameValuePairs.add(new BasicNameValuePair("tel_num", num));
			nameValuePairs.add(new BasicNameValuePair("app_version", appVersionName));
			nameValuePairs.add(new BasicNameValuePair("phone_os", "android"));

			// execute the request
			HttpResponse httpResponse;
			HttpPost httpPost = new HttpPost(path);
			httpPost.setHeader("User-Agent", "SMART IVR Client");
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			httpResponse = httpClient.execute(httpPost);
			sc = httpResponse.getStatusLine().getStatusCode(); // 응답코드

			WiseLog.d(TAG, "====== key response code : " + sc);
			// If successful
			if (sc == 200) {
				response_str = EntityUtils.toString(httpResponse.getEntity());
				// The 200 body is expected to be Base64 text. Malformed input throws
				// IllegalArgumentException, caught below, and the method returns null.
				byte[] byteType = Base64.decode(response_str, Base64.DEFAULT);
				return byteType;
			}
		}
		catch (KeyStoreException e) {
			e.printStackTrace();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		catch (CertificateException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Edit Text
	 * 
	 * @param parser 파서
	 * @param model XML 데이터모델 클래스
	 * @param eventType 이벤트 타입
	 * @param name name
	 * @param elementIdx 부모테그 인덱스
	 * 
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public static void editTextParsing(XmlPullParser parser, TemplateXMLModel model, int eventType, String name, int elementIdx) throws XmlPullParserException,
			IOException {
		// The caller passes the event already read. Parsing runs until the END_TAG named
		// "edittext", so a nested tag of that name would end it early.
		boolean flag = true;
		while (flag) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if (name.equals("text_background")) {
						// Each option is read from the tag's first attribute. A tag with no
						// attributes makes getAttributeValue(0) throw IndexOutOfBoundsException.
						model.setEditTextBackground(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("text_size")) {
						model.setEditTextSize(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("text_color")) {
						model.setEditTextColor(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("hint")) {
						model.setEditTextHint(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("line")) {
						// A non-numeric value throws NumberFormatException, which leaves this
						// method unchecked.
						model.setEditTextLine(elementIdx, Integer.valueOf(parser.getAttributeValue(0)));
					}
					else if (name.equals("max_length")) {
						model.setEditTextMaxLength(elementIdx, Integer.valueOf(parser.getAttributeValue(0)));
					}
					else if (name.equals("password")) {
						model.setEditTextPassword(elementIdx, Boolean.valueOf(parser.getAttributeValue(0)));
					}
					else if (name.equals("essential")) {
						model.setEditTextEssential(elementIdx, Boolean.valueOf(parser.getAttributeValue(0)));
					}
					else if (name.equals("keyboard_type")) {
						model.setEditTextKeyboardType(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("min_length")) {
						// min_length is passed on as a raw string, unlike max_length, which is
						// parsed.
						model.setEditTextMinLength(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("edittext_type")) {
						model.setEditTextType(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("smscatch")) {
						model.setEditText_smscatch(elementIdx, Boolean.valueOf(parser.getAttributeValue(0)));
					}
					else if (name.equals("catch_num")) {
						model.setEditText_catch_num(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("catchmsg")) {
						model.setEditText_catchmsg(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("catchclip")) {
						model.setEditText_catchclip(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("endclip")) {
						model.setEditText_endclip(elementIdx, parser.getAttributeValue(0));
					}
					else if (name.equals("fill_in_num")) {
						model.setEditText_fill_in_num(elementIdx, Boolean.valueOf(parser.getAttributeValue(0)));
					}
					break;

				case XmlPullParser.END_TAG:
					name = parser.getName();
					if (name.equals("edittext")) {
						flag = false;
					}
					break;
			}
			// The loop always advances once more after the closing tag. On return the parser sits
			// one event past </edittext>.
			eventType = parser.next();
		}
	}

	/**
	 * 문자열이 비어 있으면 빈 문자열을, 아니면 그대로 반환한다.
	 * 
	 * @param msg 스트링 데이터
	 * @return String 스트링 데이터
	 */
	public static String emptyToString(String msg) {
		return isEmpty(msg) ? "" : msg;
	}

	/**
	 * suite code를 기반으로 방을 찾아 리턴함.
	 * 
	 * @param code suite code
	 * @param roomCode roomCode
	 * @return String 스트링 데이터
	 */
	public static String findDirectory(String code, String roomCode) {

		StringBuffer tmpBuffer = new StringBuffer(roomCode);
		// The limit -1 keeps empty parts. The code needs at least three "-" separated parts or
		// tmp[i] throws. For "A-B-C-D" and "R" this gives "R/A-B-C".
		String[] tmp = code.split("-", -1);
		tmpBuffer.append("/");
		for (int i = 0; i < 3; i++) {
			tmpBuffer.append(tmp[i]);
			if (i != 2) {
				tmpBuffer.append("-");
			}
		}

		return tmpBuffer.toString();
	}

	/**
	 * file을 찾아 리턴함.
	 * 
	 * @param path 스트링 데이터
	 */
	public static File[] findFile(String path) {
		File file = new File(path);
		// listFiles returns null when the path is not a directory or cannot be read.
		return file.listFiles();
	}

	/**
	 * App Version Code 반환.
	 * 
	 * @param context context
	 * @return int App Version Code
	 */
	public static int getAppVersion(Context context) {

		PackageManager packageManager = context.getPackageManager();
		// The default of 1 is returned when the package lookup fails.
		int version = 1;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionCode;
		}
		catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * App Version Name 반환.
	 * 
	 * @param context context
	 * @return String App Version Name
	 */
	public static String getAppVersionName(Context context) {

		PackageManager packageManager = context.getPackageManager();
		// The result stays null when the package lookup fails.
		String version = null;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;

		}
		catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Bitmap의 Height를 구해서 반환.
	 * 
	 * @param filePath filePath
	 * @return int imgHeight
	 */
	public static int getBitmapOfHeight(String filePath) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the header is decoded and no pixel memory is allocated. For a file that cannot
			// be decoded, outHeight comes back as -1, not 0.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);

			int imgHeight = options.outHeight;
			return imgHeight;
		}
		catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Bitmap의 Width를 구해서 반환.
	 * 
	 * @param filePath filePath
	 * @return int imgWidth
	 */
	public static int getBitmapOfWidth(String filePath) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// For a file that cannot be decoded, outWidth comes back as -1; 0 is returned only
			// when an exception is thrown.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);

			int imgWidth = options.outWidth;
			return imgWidth;
		}
		catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Center Service 동작여부를 검사하여 불리언 리턴.
	 * 
	 * @param context context
	 * @return boolean 서비스 동작여부
	 */
	public static boolean getCenterService(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The service is matched by exact class name. On newer Android versions this list holds
		// only the calling app's own services.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals("kr.co.sellefen.wiseportal.library.service.WMCenterService")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Child 뷰 리턴.
	 * 
	 * @param viewGroup ViewGroup
	 * @return View[] 하위 뷰 배열
	 */
	public static View[] getChildViews(ViewGroup viewGroup) {
		int cCount = viewGroup.getChildCount();
		View[] childViews = new View[cCount];

		for (int idx = 0; idx < cCount; idx++) {
			childViews[idx] = viewGroup.getChildAt(idx);
		}

		return childViews;
	}

	/**
	 * 웹뷰에서 로드할 수 있도록 파라미터 구성.
	 * 
	 * @param dataXmlModel dataXmlModel
	 * @return String Url 또는 데이터
	 */
	private static String getDataXmlForWebview(DataXMLModel dataXmlModel) {

		if (dataXmlModel != null) {

			ArrayList<ArrayList<String>> cellDataList = dataXmlModel.getCellDataList();
			// An empty cellDataList makes get(0) throw. Only the first cell of the first row is
			// read.
			ArrayList<String> list = cellDataList.get(0);
			StringBuffer buffer = new StringBuffer();

			if (list != null && list.size() != 0 && !list.isEmpty()) {
				// The cell must hold a ";", as in "URL;abc" giving "abc", or tmp[1] throws. Both
				// prefixes return the same part, and any other prefix returns "".
				String[] tmp = list.get(0).split(";", -1);

				if (tmp[0].equals("URL")) {
					buffer.append(tmp[1]);
				}
				else if (tmp[0].equals("DATA")) {
					buffer.append(tmp[1]);
				}

				return buffer.toString();
			}
		}

		return "";
	}

	/**
	 * 해당 디바이스에 Density 정의 값에 맞게 반환시켜줌.
	 * 
	 * @param activity activity
	 * @return int density 값
	 */
	public static int getDensity(Activity activity) {
		int DENSITY_HD 			= 	4;
		int DENSITY_HDPI 			= 	4;
		int DENSITY_XHDPI	 	= 	5;
		int DENSITY_SW160 		= 	3;
		int DENSITY_ETC 			= 	3;
		
		final DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// densityDpi values not listed here, such as 320, fall to the default. Several codes share
		// a value, so the result is only 3, 4 or 5.
		switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				return DENSITY_SW160;
			case 160:
				return DENSITY_HD;
			case 240:
				return DENSITY_HDPI;
			case 480:
				return DENSITY_SW160;
			case 540:
				return DENSITY_SW160;
			case 640:
				return DENSITY_HD;
			case 360:
				return DENSITY_SW160;
			case 400:
				return DENSITY_XHDPI;
			case 560:
				return DENSITY_HD;
			default:
				return DENSITY_ETC;
		}
	}
	

	/**
	 * Builds a 50dp top bar with back button, title and speaker toggle, adds it to TopLinear and
	 * returns the back button so the caller can attach its own click handling.
	 */
	public static Button getDisplayBaseTemplate(Context context, View TopLinear, View ContentLinear, String mode, String site ,final TemplateXMLModel tempModel, boolean isOn){
		
		final LinearLayout tLinear = (LinearLayout) TopLinear ;		
		final LinearLayout cLinear = (LinearLayout) ContentLinear;
		final RelativeLayout tTransParentLinear = new RelativeLayout(context);
		RelativeLayout.LayoutParams tTransParentLinearLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(context, 50));
		tTransParentLinearLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tTransParentLinear.setLayoutParams(tTransParentLinearLp);
		tTransParentLinear.setGravity(Gravity.CENTER_VERTICAL);

		final Button backBtn = new Button(context);
		
			final int backBtnWidth = DisplayUtil.dipToPixel(context, 66);
			int backBtnHeight = DisplayUtil.dipToPixel(context, 33);
			int backBtnLeftMargin = DisplayUtil.dipToPixel(context, 13);
			int backBtnBottomMargin = DisplayUtil.dipToPixel(context, 0);
			int backBtnTopMargin = DisplayUtil.dipToPixel(context ,  0);
			int backBtnRightMargin = DisplayUtil.dipToPixel(context ,  0);
			
			RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(backBtnWidth, backBtnHeight);
			leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
			leftLp.setMargins(backBtnLeftMargin, backBtnTopMargin, backBtnRightMargin, backBtnBottomMargin);			
			backBtn.setLayoutParams(leftLp);

		final TextView center = new TextView(context);
			int centerHeight = DisplayUtil.dipToPixel(context, 33);
			int centerLeftMargin = DisplayUtil.dipToPixel(context, 23);
			int centerTopMargin = DisplayUtil.dipToPixel(context, 0);
			int centerRightMargin = DisplayUtil.dipToPixel(context, 35);
			int centerBottomMargin = DisplayUtil.dipToPixel(context, 0);

			RelativeLayout.LayoutParams centerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, centerHeight);
			centerLp.addRule(RelativeLayout.CENTER_IN_PARENT);
			centerLp.setMargins(centerLeftMargin, centerTopMargin, centerRightMargin, centerBottomMargin);
			center.setLayoutParams(centerLp);
			center.setGravity(Gravity.CENTER_VERTICAL);
			


		final AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		am.isSpeakerphoneOn();

		final Button rightBtn = new Button(context);
			int rightBtnWidth = DisplayUtil.dipToPixel(context, 32);
			int rightBtnHeight = DisplayUtil.dipToPixel(context, 25);
			int rightBtnLeftMargin = DisplayUtil.dipToPixel(context, 0);
			int rightBtnTopMargin = DisplayUtil.dipToPixel(context, 0);
			int rightBtnRightMargin= DisplayUtil.dipToPixel(context, 13);
			int rightBtnBottomMargin = DisplayUtil.dipToPixel(context, 0);

			RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(rightBtnWidth, rightBtnHeight);
			rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightLp.addRule(RelativeLayout.CENTER_VERTICAL);
			rightLp.setMargins(rightBtnLeftMargin, rightBtnTopMargin, rightBtnRightMargin, rightBtnBottomMargin);			
			rightBtn.setLayoutParams(rightLp);
			rightBtn.setTag("OFF");


		tTransParentLinear.addView(backBtn);
		tTransParentLinear.addView(center);
		tTransParentLinear.addView(rightBtn);		
		tLinear.addView(tTransParentLinear);

		// mode must not be null; any value other than "STANDALONE" shows both buttons.
		if(!mode.equals("STANDALONE")){
			rightBtn.setVisibility(View.VISIBLE);			
		}
		

		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is the only record of speakerphone state: "OFF" turns it on, anything
				// else turns it off, and each click flips the tag after swapping the icon.
				if(rightBtn.getTag().toString().equals("OFF")){
					am.setSpeakerphoneOn(true);
					String imgUrl = tempModel.getSpeakerOnImg();
					if(isNotEmpty(imgUrl)){
						Drawable d = setUserImg(site, context.getContentResolver(), imgUrl, context.getResources());
						setBackground(rightBtn, d);
					}
					rightBtn.setTag("ON");
				}else{
					am.setSpeakerphoneOn(false);
					String imgUrl = tempModel.getSpeakerOffImg();
					if(isNotEmpty(imgUrl)){
						Drawable d = setUserImg(site, context.getContentResolver(), imgUrl, context.getResources());
						setBackground(rightBtn, d);
					}
					rightBtn.setTag("OFF");
				}
				
				
			}
		});
		

		String topBackground = tempModel.getTopBackground();
		if(isNotEmpty(topBackground)){
			Drawable d = setUserImg(site, context.getContentResolver(),topBackground, context.getResources());
			if(d != null)
				setBackground(tLinear, d);
		}
			
		String contentBackground = tempModel.getContentBackground();
		if(isNotEmpty(contentBackground)){
			Drawable d = setUserImg(site, context.getContentResolver(),contentBackground, context.getResources());
			if(d != null)
				setBackground(cLinear, d);
		}


		String title = tempModel.getTitle();
		if(isNotEmpty(title)){
			// A title of exactly "banner" leaves the centre text blank, while the title background
			// below still applies.
			if(!title.equals("banner")){
				center.setText(Html.fromHtml(tempModel.getTitle()), TextView.BufferType.SPANNABLE);
				center.setTextColor(convertColorResource(tempModel.getTitleColor()));
				int titleSize = 20;
				if(isNotEmpty(tempModel.getTitleSize())){
					// The size is read as sp and must be a plain integer; a value like "18.5"
					// throws NumberFormatException.
					titleSize = Integer.parseInt(tempModel.getTitleSize());
				}
				center.setTextSize(titleSize);
			}
		}

		String title_background = tempModel.getTitleBackground();
		if(isNotEmpty(title_background)){
			Drawable backGroundDrawable = setUserImg(site, context.getContentResolver(), title_background, context.getResources());
			setBackground(center, backGroundDrawable);
		}
				
		if(!mode.equals("STANDALONE")){
			backBtn.setVisibility(View.VISIBLE);			
			rightBtn.setVisibility(View.VISIBLE);			
			String imgUrl = tempModel.getBackImg();
			if(isNotEmpty(imgUrl)){
				Drawable d = setUserImg(site, context.getContentResolver(), imgUrl, context.getResources());
				setBackground(backBtn, d);
				
				// Any back image path containing "empty" hides the button, but INVISIBLE keeps its
				// 66dp slot, so the title stays where it was.
				if(imgUrl.contains("empty")){
					backBtn.setVisibility(View.INVISIBLE);
				}
			}
			
			String spkImgUrl = null;
			// The initial tag follows isOn, not the AudioManager, so the first click always moves
			// to the opposite of isOn; the else branch below sets the same tag when there is no
			// icon.
			if(isOn){
				spkImgUrl = tempModel.getSpeakerOnImg();			
				rightBtn.setTag("ON");
			}else{
				spkImgUrl = tempModel.getSpeakerOffImg();
				rightBtn.setTag("OFF");
			}
			
			if(isNotEmpty(spkImgUrl)){
				Drawable spk = setUserImg(site, context.getContentResolver(), spkImgUrl, context.getResources());
				setBackground(rightBtn, spk);			
			}else{
				rightBtn.setTag("OFF");
				if(isOn){		
					rightBtn.setTag("ON");
				}
			}		
			
		}else{
			backBtn.setVisibility(View.VISIBLE);
			String imgUrl = tempModel.getBackImg();
			if(isNotEmpty(imgUrl)){
				Drawable d = setUserImg(site, context.getContentResolver(), imgUrl, context.getResources());
				setBackground(backBtn, d);
			}
			rightBtn.setVisibility(View.INVISIBLE);
		}
		
		return backBtn;

	}

	public static int[] getDisplayFix(Context context){

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		
		// 기본적으로 상태바, 메뉴바는 안뺀 사이즈임.
		
		int scH = 0 ;
		int scW = 0;
		
		// fit a 480x800 ratio into the screen
		if( ( (dm.widthPixels / (float)480) * 800 ) > dm.heightPixels )  { 
			scH = dm.heightPixels;
			scW = (int)((scH / (float)800) * 480);
		} else { 
			scW = dm.widthPixels; 
			scH = (int)((dm.widthPixels / (float)480) * 800);
		}
		
		return new int[] { scW, scH };		
		
	}
	
	public static boolean isCallState(Context context){
		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only an active call counts; a ringing phone returns false.
		if(telManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK){
			return true ;
		}else{
			return false ;
		}

	}	

	/**
	 * Compare versionCode
	 * @param context
	 * @param downloadVersionCode
	 * @return true if downloadVersionCode equals the app's versionCode
	 */
	public static boolean isCompareVersion(Context context, int downloadVersionCode){
		
		// Equality only, so a lower or higher downloaded versionCode both return false.
		return (downloadVersionCode == getAppVersion(context) ? true : false);
		
	}

	public static String getVersionXmlUrl(String templ, String port, String site) {
		port = isEmpty(port) ? "40443" : port;

		return "https://" + templ + ":" + port + "/xml" + "/" + site + "/" + "version.xml";
	}
	
	public static String getSSLUrl(String templ, String port) {
		port = isEmpty(port) ? "40443" : port;

		String sslUrl = "https://" + templ + ":" + port + "/cipher/key";
		WiseLog.d(TAG, "==== SSL URL : " + sslUrl);
		return sslUrl;
	}
	
	public static javax.net.ssl.SSLSocketFactory getSSLSocketFactory()
	{
		return null;
	}
	

	public static Uri getLastCaptureUri(Context context) {
		final String[] IMAGE_PROJECTION = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN };

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null,
					null);

			if (cursor != null) {
				// The query has no sort order, so "last" is whatever row the provider returns
				// last.
				if (cursor.moveToLast()) {
					String data = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					long dateTaken = cursor.getLong(cursor
							.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
					long nowMills = new Date().getTime();
					long dateMills = (nowMills - dateTaken);

					// DATE_TAKEN is in epoch milliseconds; a picture taken within the last 10
					// seconds yields null, as do an empty table and any exception.
					if (dateMills <= 10000L) {
						return null;
					}

					return Uri.parse(data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}
	
	public static String getPath(Activity context, Uri picUri)
	{
		// Reads the first row only; an empty result leaves the cursor before any row.
		Cursor corsor = context.managedQuery(picUri, new String[] {MediaStore.Images.ImageColumns.DATA}, null, null, null);
		int column_index = corsor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
		corsor.moveToFirst();

		return corsor.getString(column_index);
	}

	/** 국가번호를 0으로 바꾼 전화번호, 없으면 빈 문자열 **/
	public static String getPhoneInfo(Context context)
	{
		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telManager.getLine1Number() != null)
		{
			if (telManager.getLine1Number().startsWith("[+]82"))
			{
				return telManager.getLine1Number().replaceAll("\\[[+]\\]82", "0");
			}
			else if (telManager.getLine1Number().startsWith("[+]81"))
			{
				return telManager.getLine1Number().replaceAll("\\[+\\]81", "0");
			}
			else if (telManager.getLine1Number().startsWith("+81"))
			{
				return telManager.getLine1Number().replaceAll("[+]81", "0");
			}

			// replaceAll swaps every "+82" in the number, not only a leading one: "+821012345678"
			// becomes "01012345678". A number with neither prefix comes back unchanged.
			return telManager.getLine1Number().replaceAll("[+]82", "0");
		}

		return "";
	}

	public static boolean is3gNetwork(Context context){
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return networkInfo.isConnectedOrConnecting();
	}

	/** Wi-Fi 연결 체크 **/
	public static boolean isWifeNetwork(Context context){
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return networkInfo.isConnectedOrConnecting();
	}

	/** 네트워크 연결 체크 **/
	public static boolean isConnectNetwork(Context context){
		// The non-short-circuit | always runs both checks.
		return isWifeNetwork(context) | is3gNetwork(context);
	}
	
	public static boolean isServerAddrIsIp(Context context) {
		try {
			String regex = "^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";
			
			String address = WiseSingleton.getInstance(context).getSiteIp();
			
			Pattern pattern = Pattern.compile(regex);

			Matcher matcher = pattern.matcher(address);			

			WiseLog.d(TAG, "jk: " + matcher.matches());
			
			return matcher.matches();
		} catch (Exception e) {
			WiseLog.e(TAG, e.getMessage());
			return false;
		}
	}
	
	public static void imageViewParsing(XmlPullParser xmlparser, TemplateXMLModel tempModel, int event, String namespace, int cpt) throws XmlPullParserException, IOException{
		boolean done = true;
		while (done){
			switch (event){
				case XmlPullParser.START_TAG:

					String imgTag = xmlparser.getName();
					if(imgTag.equals("image")){
						
						// Takes the first attribute by position, whatever its name; a tag with no
						// attributes has nothing at index 0.
						tempModel.setImageViewSrc(cpt, xmlparser.getAttributeValue(0));
						
					}

					break;
					case XmlPullParser.END_TAG:
						if (xmlparser.getName().equals("imageview")){
							done = false;
						}
				break;
			}
			// The parser advances once more after the closing tag as well, so on return it sits
			// one event past "</imageview>".
			event = xmlparser.next();
		}
	}
	
	public static void infoviewParsing(XmlPullParser xmlparser, TemplateXMLModel tempModel, int event, String namespace, int cpt) throws XmlPullParserException, IOException
	{
		boolean done = true;
		while (done){
			switch (event){
				case XmlPullParser.START_TAG:

					String infoTag = xmlparser.getName();
					if(infoTag.equals("off_img")){
						tempModel.setInfoviewOffImg(cpt, xmlparser.getAttributeValue(0));
					}
					else if(infoTag.equals("on_img")){
						tempModel.setInfoviewOnImg(cpt, xmlparser.getAttributeValue(0));
					}else if(infoTag.equals("text_content")){
						tempModel.setInfoviewTextContent(cpt, xmlparser.getAttributeValue(0));
					}else if(infoTag.equals("text_size")){
						tempModel.setInfoviewTextSize(cpt, xmlparser.getAttributeValue(0));
					}else if(infoTag.equals("text_color")){
						tempModel.setInfoviewTextColor(cpt, xmlparser.getAttributeValue(0));
					}else if(infoTag.equals("text_align")){
						tempModel.setInfoviewTextAlign(cpt, xmlparser.getAttributeValue(0));
					}else if(infoTag.equals("popup_img")){
						tempModel.setInfoviewPopupWindowBackgroundImg(cpt, xmlparser.getAttributeValue(0));
					}else if(infoTag.equals("prepopup")){
						// prepopup is stored once for the whole model, not per cpt, so the last
						// infoview parsed wins.
						tempModel.setInfoviewShowAlert(Boolean.parseBoolean(xmlparser.getAttributeValue(0)));
					}

					break;
					case XmlPullParser.END_TAG:
						if (xmlparser.getName().equals("infoview")){
							done = false;
						}
				break;
			}
			event = xmlparser.next();
		}
	}
	
	public static int getResourseIdByName(String packageName, String className, String name) {
	    Class r = null;
	    int id = 0;
	    try {
	    	// Nested R classes are named with '$', e.g. "drawable" looks up
	    	// packageName.R$drawable. The result is 0 when the class or field is absent.
	    	r = Class.forName(packageName + ".R$" + className);
			if(r != null){
				Class<?> secClass = r;
				Field field;
				field = secClass.getField(name);
				id = field.getInt(secClass);
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

	    return id;
	}

	public static boolean isBetterLocation(Location location, Location currentBestLocation) {
		if (currentBestLocation == null) {
			// A new location is always better than no location
			return true;
		}

		// Check whether the new location fix is newer or older
		long timeDelta = location.getTime() - currentBestLocation.getTime();
		// Only a fix more than 60 seconds newer counts as better; accuracy is not compared, and
		// older or near-simultaneous fixes are always rejected.
		boolean isSignificantlyNewer = timeDelta > 60000L;
		boolean isSignificantlyOlder = timeDelta < -60000L;

		WiseLog.e(TAG, "isSignificantlyNewer = " + isSignificantlyNewer
					 	+ " | isSignificantlyOlder = " + isSignificantlyOlder);
		
		if (isSignificantlyNewer)
		{
			return true;
		}

		return false;
	}

	public static String getStringFromObj(Object object){
		
		if(object == null) {
			WiseLog.d(TAG, "getStringFromObj() obj is null return: empty string");
			return "";
		}    			

		// Anything that is not a String maps to "", not its toString().
		if(object instanceof String) {
			return (String)object;
		}    				

		WiseLog.d(TAG, "getStringFromObj() return: empty string");

		return "";
	}
	
	public static Button getMenuButton(){
		if(menuBtn != null)
			return menuBtn;
		else
			return null;
	}
	
	public static boolean isExistFile(String filePath, String path){
		boolean isExist = false;
		File[] wmPath = findFile(path);
		if(wmPath != null){
			for(File file : wmPath){
				// Compares the bare file name exactly; a null result from findFile gives false.
				if(file.getName().equals(filePath)){
					isExist = true;
				} 	
			}	
		}
		return isExist;
	}

	public static boolean isGrantedPermission(Context context, String permission){
		return isGrantedPermission(context, new String[]{ permission });
	}

	public static boolean isGrantedPermission(Context context, String[] permissions){
		// An empty array returns true; the first missing permission ends the check.
		for(String permission : permissions){
			if(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
				return false;
			}
		}
		return true;
	}

	public static boolean isListDataEmpty(Collection list, int index){
		if(list != null && !list.isEmpty()){
			// index must be below the size or toArray() throws. Only an element equal to "" counts
			// as empty; null or an empty list also returns true.
			return list.toArray()[index].equals("");
		}
		return true;
	}

	public static LinearLayout getDummyLinear(Context context, String direction, float weight ){
		LinearLayout dummy = new LinearLayout(context);

		// Any direction other than "HEIGHT" or "WIDTH" leaves the layout with no weight params.
		if("HEIGHT".equals(direction)){

			dummy.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, weight));

		}else if("WIDTH".equals(direction)){

			dummy.setLayoutParams(new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT, weight));

		}
		return dummy;
	}

	public static boolean getResourceCheckService(Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		boolean isRunning = false;
		// The whole list is scanned without stopping, so a match anywhere gives true; the class
		// name must match exactly.
		List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);

		for (int i = 0; i < serviceList.size(); i++)
		{
			ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
			ComponentName serviceName = serviceInfo.service;
			
			if (serviceName.getClassName().equals("kr.co.sellefen.wiseportal.library.service.WMResourceCheckService"))
			{
				isRunning = true;
			}
		}

		return isRunning;
	}	
	
	
	public static boolean getService(Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		boolean isRunning = false;
		List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);

		for (int i = 0; i < serviceList.size(); i++)
		{
			ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
			ComponentName serviceName = serviceInfo.service;
			
			if (serviceName.getClassName().equals("kr.co.sellefen.wiseportal.library.service.WMService"))
			{
				isRunning = true;
			}
		}

		return isRunning;
	}	
	
	public static boolean getUpdateService(Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		boolean isRunning = false;
		List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);

		for (int i = 0; i < serviceList.size(); i++)
		{
			ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
			ComponentName serviceName = serviceInfo.service;
			
			if (serviceName.getClassName().equals("kr.co.sellefen.wiseportal.library.service.WMUpdateService"))
			{
				isRunning = true;
			}
		}

		return isRunning;
	}	
	
	public static boolean isNumber(String msg) {

		boolean is = false;

		if (msg != null) {
			if (!isEmpty(msg)) {
				char temp;
				int len = msg.length();

				is = true;
				for (int idx = 0; idx < len; idx++) {

					temp = msg.charAt(idx);

					// Accepts only ASCII digits: "-1", "1.5" and "" return false, as does null.
					if ('0' > temp || '9' < temp) {
						is = false;
						break ;
					}
				}
			}
		}

		return is;
	}

	public static boolean isTelNumber(String msg) {

		// A telephone number here is at least 9 digits with no separators.
		return (isNumber(msg) && msg.length() > 8) ? true : false;
	}

	public static boolean isEmpty(String msg)
	{
		return !isNotEmpty(msg);
	}

	public static boolean isNotEmpty(String msg)
	{
		if (null != msg && !msg.equals(""))
		{
			return true;
		}

		return false;
	}

	public static boolean isNull(String msg)
	{
		return !isNotNull(msg);
	}

	public static boolean isNotNull(String msg)
	{
		if (null != msg)
		{
			return true;
		}

		return false;
	}

	public static boolean isNotSpaceEmpty(String msg)
	{
		// msg must not be null. Only space characters are removed, so a string of tabs still
		// counts as not empty.
		if (null != msg.replaceAll(" ", "") && !msg.replaceAll(" ", "").equals(""))
		{
			return true;
		}

		return false;
	}

	public static boolean isSiteFileExists(String fileName)
	{
		return new File(String.format("%s%s/%s", WMConst.STORAGE_PAHT, "/wisemobile", fileName)).exists();
	}

	public static boolean isXGAResolution(Context context) {

		DisplayMetrics displayMetrics = context.getResources ().getDisplayMetrics ();

		// 너비와 높이         
		int width = displayMetrics.widthPixels;                 
		int height = displayMetrics.heightPixels;

		// 최소값과 최대값 설정          
		int min = (width < height) ? width : height;                  
		int max = (height > width) ? height : width;

		// 최대값은 최소값으로 나눕니다.             
		int a = min;                  
		int b = max;                  
		// Euclid's algorithm: the loop leaves the greatest common divisor in a. Width and height
		// must both be non-zero, otherwise b % a throws.
		int m = b % a;

		// 이값은 최소값을 나머지 m으로 나눕니다.             
		while(m != 0){                         
			b = a;                         
			a = m;                         
			m = b % a;                   
		}
		// 마지막으로 a 가 결과가 됩니다.             
		int divider = a;
		// 비율을 계산합니다.              
		int ratioWidth = width / divider;                  
		int ratioHeight = height / divider;

		// Portrait only: 768x1024 has divisor 256, giving 3:4 and true, while 1024x768 gives 4:3
		// and false.
		return (ratioWidth == 3 && ratioHeight == 4) ? true : false;
	}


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

    /** Static variable - Class name */

    /**
     * Create Template02 View
     *
     * @param context
     *            Android context
     * @param view
     *            Android view
     * @param scml
     *            TemplateXML object
     * @param workPath
     *            temporary files of Folder path
     * @param listener
     *            Android onClickListener
     *
     */
    public static void setDisplayTemplate02(final Context context,
            final View view, final TemplateXMLModel scml,
            final String workPath, final View.OnClickListener listener) {
        /** contentView */
        LinearLayout contentView = (LinearLayout) view;

        /** Number of buttons array */
        int buttonCount = scml.getButtonCount();

        /** LinearLayout Width : MATCH_PARENT, Height : MATCH_PARENT */
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);

        /** ID value of button */
        int l = 0;
        // Each row holds two buttons, and the row count is buttonCount / 2 rounded down. With an
        // odd count the last entry gets no button; for example, 5 buttons give 2 rows with ids 0
        // to 3.
        for (int i = 0; i < buttonCount / 2; i++) {
            /** LinearLayout Width : MATCH_PARENT, Height : WRAP_CONTENT */
            LinearLayout lll = new LinearLayout(context);
            lll.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0));
            lll.setOrientation(LinearLayout.HORIZONTAL);
            lll.setGravity(Gravity.CENTER_HORIZONTAL);

            // Only the left button (j == 0) gets a 27dp right margin, which forms the gap between
            // columns. Only the first row gets a 25dp top margin, and every row gets 25dp below.
            for (int j = 0; j < 2; j++) {
                /** button */
                Button but = new Button(context);

                /**
                 * Android Layout Parameters
                 * Width : 120dp, Height : 120dp
                 */
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        new LinearLayout.LayoutParams(dipToPixel(context, 120),
                                dipToPixel(context, 120), 0));

                /** Set Margins */
                /** Currently setting a fixed value */
                layoutParams.setMargins(dipToPixel(context, 0),
                        i == 0 ? dipToPixel(context, 25) : dipToPixel(context, 0),
                        j == 0 ? dipToPixel(context, 27) : dipToPixel(context, 0),
                        dipToPixel(context, 25));

                /** Set the button layout */
                but.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));

                /**
                 * When number of buttons
                 * Change the visibility of the button to "INVISIBLE"
                 */
                if (buttonCount != l) {
                    /** "ID" of the button */
                    but.setId(l);

                    /** Button name */
                    but.setText(scml.getButtonText(l));

                    /**
                     * Apply button image at the time of OnTouch event
                     * Multi-selector
                     * Normal image and Selected image apply
                     */
                    /** userimg (on) */
                    String onimg = scml.getButtonOnImge(l);
                    /** userimg (off) */
                    String offimg = scml.getButtonOffImge(l);
                    // Both images give an on/off pair. With only the off image, the pressed state
                    // is a darkened copy of it. With neither image, the button keeps its default
                    // background.
                    if (isNotEmpty(onimg) && isNotEmpty(offimg)) {
                        /** Set "userimg"(on) */
                        Drawable drawableOn = setUserImg(workPath,
                                context
                                        .getContentResolver(), onimg, context
                                .getResources());
                        /** Multi- Selector Set (on, off) */
                        Drawable multiSelector = changeDrawable(drawableOn, setUserImg(workPath,
                                context.getContentResolver(), offimg, context
                                        .getResources()));
                        /** The background image of the on / off set */
                        setBackground(but, multiSelector);
                    } else if (isNotEmpty(offimg)) {
                        /** Set "userimg"(off), darkened for the pressed state */
                        Drawable drawableOn = setUserImg(workPath,
                                context
                                        .getContentResolver(), offimg, context
                                .getResources());
                        // Multiplying by 0xFF959595 scales each color channel of the off image to
                        // 149/255, about 58%, while alpha is unchanged; this gives a darker
                        // pressed state. The off state is loaded by a second setUserImg call
                        // instead of reusing this drawable.
                        drawableOn.setColorFilter(0xFF959595,
                                PorterDuff.Mode.MULTIPLY);
                        /** Multi- Selector Set (on, off) */
                        Drawable multiSelector = changeDrawable(drawableOn, setUserImg(workPath,
                                context.getContentResolver(), offimg, context
                                        .getResources()));
                        /** The background image of the on / off set */
                        setBackground(but, multiSelector);
                    }

                    /** set button code */
                    but.setTag(scml.getButtonAction(l));

                    /** Set button text */
                    but.setText(scml.getButtonText(l));

                    /** Set the text color */
                    but.setTextColor(convertColorResource(scml
                            .getButtonTextColor(l)));

                    /** Set the text size */
                    if (isNotEmpty(scml.getButtonTextSize(l))) {
                        // Integer.parseInt throws NumberFormatException on text such as "14.5" or
                        // " 14", so the size must be a plain integer. setTextSize(float) takes the
                        // value in scaled pixels (sp).
                        but.setTextSize(Integer.parseInt(scml
                                .getButtonTextSize(l)));
                    }
                } else {
                    but.setVisibility(View.INVISIBLE);
                }
                lll.addView(but);

                l++;
            }

            ll.addView(lll);
        }

        /** The view ScrollView */
        ScrollView sv = new ScrollView(context);

        /** Set the layout of the view of ScrollView */
        sv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,0));
        // A ScrollView takes only one direct child, so all rows are first collected in ll.
        sv.addView(ll);

        /** contentView add */
        contentView.addView(sv);

        /** Set of Button click event */
        setOnclickListener(contentView, listener);
    }

    /**
     * Create template 03 view
     *
     * @param context
     *            Android context
     * @param view
     *            Android view
     * @param scml
     *            TemplateXML object
     * @param workPath
     *            temporary files of Folder path
     * @param listener
     *            Android onClickListener
     *
     */
    public static void setDisplayTemplate03(final SiteInfoXMLModel sim,
            final String webIP, final Activity ac, final DataXMLModel dxm, final Context context,
            final View view, final TemplateXMLModel scml,
            final String workPath, final View.OnClickListener listener) {

        /** contentView */
        LinearLayout contentView = (LinearLayout) view;

        final String serviceCode = scml.getServiceCode();
        int buttonCount = scml.getButtonCount();

        /** Data_xml buttons Text */
        StringBuffer dataTextSb = new StringBuffer();
        ArrayList<String> dataList = new ArrayList<String>();
        ArrayList<String> dataCodeList = new ArrayList<String>();
        // serviceCode must be non-null. Any value other than "variable" uses the template's own
        // buttons.
        if (serviceCode.equals("variable")) {
            if (dxm != null) {
                // dataCodeList is read at the same index as dataList further down. The two lists
                // must hold their entries in the same order, and dataCodeList must be at least as
                // long.
                dataCodeList.addAll(dxm.getCodeDataList());
                if (dataCodeList.size() > 0) {
                    for (int i = 0; i < dataCodeList.size(); i++) {
                        WiseLog.e(TAG, "dataCodeList.get(i) "
                                + dataCodeList.get(i));
                    }
                }

                dataList.addAll(dxm.getDataList());
                if (dataList.size() > 0) {
                    /** DownLoadFile List */
                    final ArrayList<String> downLoFileList = new ArrayList<String>();
                    for (int i = 0; i < dataList.size(); i++) {
                        dataTextSb.append(dataList.get(i));
                        // Every ';'-separated field of an entry is checked as a file under the
                        // resource path. For example, "a.png;b.png" checks two files.
                        for (int j = 0; j < dataList.get(i).split(";").length; j++) {
                            /** File name */
                            String fileName = dataList.get(i).split(";")[j];

                            /** Whether the file exists in the resource path */
                            File f = new File(resourcePath(workPath, fileName));
                            if (!f.exists()) {
                                // Names are not de-duplicated, so a file named in two entries is
                                // queued twice.
                                downLoFileList.add(fileName);
                            }
                            workPath(workPath);
                            WiseLog.i(TAG, "["+ fileName+"] 파일 없음 파일 요청");
                        }

                    }
                    WiseLog.d(TAG, "===== DATA_XML 없는 이미지 개수 : "
                            + downLoFileList.size());
                    // The download task is started once, after every entry has been checked, and
                    // only when at least one file is missing.
                    if (downLoFileList.size() != 0) {
                        new DownLoadFileTask(ac, webIP, sim.getSiteIp(),
                                sim.getSiteUpdatePort(), workPath,
                                downLoFileList).executor();
                    }

                } else {
                    dataTextSb.append("");
                }

                WiseLog.e(TAG, dataList.size() + " dataTextSb.toString() "
                        + dataTextSb);

                // In "variable" mode the button count follows the data XML entries, not the
                // template. For example, 7 entries give 3 rows of 3 with the last 2 slots
                // invisible. The count only changes when dxm is non-null.
                buttonCount = dataList.size();
            }
        } else {
            buttonCount = scml.getButtonCount();
        }

        /** LinearLayout Width : MATCH_PARENT, Height : MATCH_PARENT */
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);

        /** GridView item row */
        int row = buttonCount % 3 == 0 ? buttonCount / 3 : buttonCount / 3 + 1;

        /** ID value of button */
        int l = 0;
        // row is buttonCount / 3 rounded up. For example, 7 buttons give 3 rows and 9 slots, and 0
        // buttons give no rows.
        for (int i = 0; i < row; i++) {
            /** LinearLayout Width : MATCH_PARENT, Height : WRAP_CONTENT */
            LinearLayout lll = new LinearLayout(context);
            lll.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0));
            lll.setOrientation(LinearLayout.HORIZONTAL);
            lll.setGravity(Gravity.CENTER_HORIZONTAL);
            // Turn off baseline alignment so that buttons whose text wraps to a different number
            // of lines are not shifted up or down to line up their text baselines.
            lll.setBaselineAligned(false);

            // The 10dp right margin goes on the first two columns only, so gaps appear only
            // between buttons. Only the first row gets a 20dp top margin.
            for (int j = 0; j < 3; j++) {
                /** button */
                Button but = new Button(context);

                /**
                 * Android Layout Parameters
                 * Width : 87dp, Height : 87dp
                 */
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        new LinearLayout.LayoutParams(dipToPixel(context, 87),
                                dipToPixel(context, 87), 0));

                /** Set Margins */
                /** Currently setting a fixed value */
                layoutParams.setMargins(dipToPixel(context, 0),
                        i == 0 ? dipToPixel(context, 20) : dipToPixel(context, 0),
                        j == 2 ? dipToPixel(context, 0) : dipToPixel(context, 10),
                        dipToPixel(context, 14));

                /** Set the button layout */
                but.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));

                /**
                 * When number of buttons
                 * Change the visibility of the button to "INVISIBLE"
                 */
                if (buttonCount <= l) {
                    // Use INVISIBLE, not GONE, so an unused slot keeps its 87dp width and the last
                    // row lines up with the full rows above it.
                    but.setVisibility(View.INVISIBLE);
                } else {
                    // The id is the model index l, which is counted row by row, so l always equals
                    // i * 3 + j.
                    but.setId(l);
                    /** userimg (on) */
                    String onimg = scml.getButtonOnImge(l);
                    /** userimg (off) */
                    String offimg = scml.getButtonOffImge(l);
                    /**
                     * Apply button image at the time of OnTouch event
                     * Multi-selector
                     * Normal image and Selected image apply
                     */
                    if (isNotEmpty(onimg) && isNotEmpty(offimg)) {
                        /** Set "userimg"(on) */
                        Drawable drawableOn;
                        Drawable drawableOff;
                        if (serviceCode.equals("variable")) {
                            // Fields 0 and 1 of this dataList entry are read, so in "variable"
                            // mode every entry needs at least two ';'-separated fields. This
                            // branch also writes the data code back into the template model
                            // through setButtonCode, so building the view changes scml.
                            drawableOn = setUserImgVariable(workPath,
                                    context.getContentResolver(), onimg,
                                    dataList.get(i * 3 + j).split(";")[0],
                                    dataList.get(i * 3 + j).split(";")[1],
                                    context.getResources());
                            drawableOff = setUserImgVariable(workPath,
                                    context.getContentResolver(), offimg,
                                    dataList.get(i * 3 + j).split(";")[0],
                                    dataList.get(i * 3 + j).split(";")[1],
                                    context.getResources());
                            /** set button code */
                            but.setTag(dataCodeList.get(i * 3 + j));
                            /** set button code */
                            scml.setButtonCode(i * 3 + j,
                                    dataCodeList.get(i * 3 + j));
                        } else {
                            drawableOn = setUserImg(workPath,
                                    context.getContentResolver(), onimg,
                                    context.getResources());
                            /** Set "userimg"(off) */
                            drawableOff = setUserImg(workPath,
                                    context.getContentResolver(), offimg,
                                    context.getResources());
                            /** set button code */
                            but.setTag(scml.getButtonAction(l));
                        }
                        /** Multi- Selector Set (on, off) */
                        Drawable multiSelector = changeDrawable(drawableOn, drawableOff);
                        /** The background image of the on / off set */
                        setBackground(but, multiSelector);
                    }
                    /** Button name */
                    but.setText(scml.getButtonText(l));
                    /** Set the text color */
                    but.setTextColor(convertColorResource(scml
                            .getButtonTextColor(l)));
                    /** Set the text size */
                    if (isNotEmpty(scml.getButtonTextSize(l))) {
                        // The size text must parse as a plain integer, or this throws.
                        but.setTextSize(Integer.parseInt(scml
                                .getButtonTextSize(l)));
                    }
                }
                lll.addView(but);
                l++;
            }
            ll.addView(lll);
        }

        // The ScrollView is inflated with a null root, so the layout params of the XML root are
        // dropped. They are set in code before the view is added.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /** The view ScrollView */
        ScrollView sv = (ScrollView) inflater.inflate(getResourseIdByName(
                context.getPackageName(), "layout", "activity_scrollview"),
                null);
        // Keep the scroll bar shown instead of letting it fade out when scrolling stops.
        sv.setScrollbarFadingEnabled(false);
        /** Force the Shape of the scroll bar application */
        sv.setScrollBarStyle(getResourseIdByName(context.getPackageName(),
                "style", "scrollbar_shape_style"));
        /** Set the layout of the view of ScrollView */
        sv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,0));

        sv.addView(ll);

        /** contentView add */
        contentView.addView(sv);

        /** Set of Button click event */
        setOnclickListener(contentView, listener);
    }

    /**
     * Create template 04 view
     *
     * @param context
     *            Android context
     * @param view
     *            Android view
     * @param scml
     *            TemplateXML object
     * @param workPath
     *            temporary files of Folder path
     * @param listener
     *            Android onClickListener
     *
     */
    public static void setDisplayTemplate04(final Context context,
            final View view, final TemplateXMLModel scml, final String workPath,final View.OnClickListener listener) {

        /** contentView */
        LinearLayout contentView = (LinearLayout) view;

        /** Number of buttons array */
        int buttonCount = scml.getButtonCount();

        /** LinearLayout Width : MATCH_PARENT, Height : MATCH_PARENT */
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);

        /** ID value of button */
        int l = 0;

        /** LinearLayout Width : MATCH_PARENT, Height : WRAP_CONTENT */
        LinearLayout lll = new LinearLayout(context);
        lll.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0));
        lll.setOrientation(LinearLayout.HORIZONTAL);
        lll.setGravity(Gravity.CENTER_HORIZONTAL);

        // The top row of two 120dp buttons is built without checking buttonCount, so the template
        // must describe at least two buttons. Only the left button gets the 40dp right margin.
        for (int j = 0; j < 2; j++) {
            /** button */
            Button but = new Button(context);

            /**
             * Android Layout Parameters
             * Width : 120dp, Height : 120dp
             */
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    new LinearLayout.LayoutParams(dipToPixel(context, 120),
                            dipToPixel(context, 120), 0));

            /** Set Margins */
            /** Currently setting a fixed value */
            layoutParams.setMargins(
                    dipToPixel(context, 0),
                    dipToPixel(context, 25),
                    j == 0 ? dipToPixel(context, 40) : dipToPixel(context, 0),
                    dipToPixel(context, 17));

            /** Set the button layout */
            but.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));

            /** userimg (on) */
            String onimg = scml.getButtonOnImge(l);
            /** userimg (off) */
            String offimg = scml.getButtonOffImge(l);
            /**
             * Apply button image at the time of OnTouch event
             * Multi-selector
             * Normal image and Selected image apply
             */
            if (isNotEmpty(onimg) && isNotEmpty(offimg)) {
                /** Set "userimg"(on) */
                Drawable drawableOn = setUserImg(workPath,
                        context.getContentResolver(), onimg,
                        context.getResources());
                /** Set "userimg"(off) */
                Drawable drawableOff = setUserImg(workPath,
                        context.getContentResolver(), offimg, context
                                .getResources());
                /** Multi- Selector Set (on, off) */
                Drawable multiSelector = changeDrawable(drawableOn, drawableOff);
                /** The background image of the on / off set */
                setBackground(but, multiSelector);
            } else if (isNotEmpty(offimg)) {
                /** Set "userimg"(off), darkened for the pressed state */
                Drawable drawableOn = setUserImg(workPath,
                        context.getContentResolver(), offimg, context
                                .getResources());
                // This is the same darkened pressed state as in template 02, built from the off
                // image alone.
                drawableOn.setColorFilter(0xFF959595,PorterDuff.Mode.MULTIPLY);
                /** Multi- Selector Set (on, off) */
                Drawable multiSelector = changeDrawable(drawableOn, setUserImg(
                        workPath, context.getContentResolver(), offimg, context
                                .getResources()));
                /** The background image of the on / off set */
                setBackground(but, multiSelector);
            }

            /** "ID" of the button */
            but.setId(l);

            /** Button name */
            but.setText(scml.getButtonText(l));

            /** Set the text color */
            but.setTextColor(convertColorResource(scml.getButtonTextColor(l)));

            /** Set the text size */
            if (isNotEmpty(scml.getButtonTextSize(l))) {
                but.setTextSize(Integer.parseInt(scml.getButtonTextSize(l)));
            }

            /** Add the button to the top row of two */
            lll.addView(but);
            l++;
        }

        ll.addView(lll);

        /** Rows of three buttons for the remaining items */
        int item = (buttonCount - 2) % 3 == 0 ? (buttonCount - 2) / 3
                : (buttonCount - 2) / 3 + 1;
        // The remaining buttons go in rows of three: item is (buttonCount - 2) / 3 rounded up. For
        // example, 7 buttons leave 5, which gives 2 rows with one invisible slot. Ids keep
        // counting from 2, so each id equals its model index.
        for (int i = 0; i < item; i++) {
            LinearLayout bllb = new LinearLayout(context);
            bllb.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0));
            bllb.setOrientation(LinearLayout.HORIZONTAL);
            bllb.setGravity(Gravity.CENTER_HORIZONTAL);

            for (int k = 0; k < 3; k++) {
                /** button */
                Button but = new Button(context);

                /**
                 * Android Layout Parameters
                 * Width : 87dp, Height : 87dp
                 */
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        new LinearLayout.LayoutParams(dipToPixel(context, 87),
                                dipToPixel(context, 87), 0));

                /** Set Margins */
                /** Currently setting a fixed value */
                layoutParams.setMargins(dipToPixel(context, 0),
                        dipToPixel(context, 0),
                        k == 2 ? dipToPixel(context, 0) : dipToPixel(context, 10),
                        dipToPixel(context, 12));

                /** Set the button layout */
                but.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));

                /** When number of buttons */
                /** Change the visibility of the button to "INVISIBLE" */
                if (buttonCount <= l) {
                    // Unused slots in the last row stay INVISIBLE so they keep their width.
                    but.setVisibility(View.INVISIBLE);
                } else {
                    /** userimg (on) */
                    String onimg = scml.getButtonOnImge(l);
                    /** userimg (off) */
                    String offimg = scml.getButtonOffImge(l);
                    if (isNotEmpty(onimg) && isNotEmpty(offimg)) {
                        /** Multi- Selector Set (on, off) */
                        Drawable multiSelector = changeDrawable(setUserImg(
                                workPath, context.getContentResolver(), onimg,
                                context.getResources()), setUserImg(workPath,
                                context.getContentResolver(), offimg, context
                                        .getResources()));
                        /** The background image of the on / off set */
                        setBackground(but, multiSelector);
                    }
                    /** "ID" of the button */
                    but.setId(l);
                    /** Button name */
                    but.setText(scml.getButtonText(l));
                    /** Set the text color */
                    but.setTextColor(convertColorResource(scml
                            .getButtonTextColor(l)));
                    /** Set the text size */
                    if (isNotEmpty(scml.getButtonTextSize(l))) {
                        // The size text must parse as a plain integer, or this throws.
                        but.setTextSize(Integer.parseInt(scml
                                .getButtonTextSize(l)));
                    }
                }

                bllb.addView(but);

                l++;
            }

            ll.addView(bllb);
        }

        /** Number of views item 8 over is ScrollView */
        /** ScrollView when the button, the more the scroll view */
        if (buttonCount > 8) {
            /** The view ScrollView */
            ScrollView sv = new ScrollView(context);

            /** Set the layout of the view of ScrollView */
            sv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,0));
            // Up to 8 buttons (the top two plus two rows of three) are added without scrolling.
            // Above that, the rows are wrapped in a ScrollView.
            sv.addView(ll);

            /** contentView add */
            contentView.addView(sv);

        } else {

            contentView.addView(ll);
        }

        /** Set of Button click event */
        setOnclickListener(contentView, listener);
    }

    /**
     * Create template 05 view
     *
     * @param context
     *            Android context
     * @param view
     *            Android view
     * @param scml
     *            TemplateXML object
     * @param workPath
     *            temporary files of Folder path
     * @param listener
     *            Android onClickListener
     * @param dataList
     *            Android ArrayList(List)
     * @param dataMode
     *            Play Type
     *
     */
    public static ListView setDisplayTemplate05(final Context context,
            final View view, final TemplateXMLModel scml,
            final String workPath, final View.OnClickListener listener,
            /** Data XML List vlaue */
            final ArrayList<String> dataList, final boolean dataMode) {
        /** contentView */
        LinearLayout contentView = (LinearLayout) view;

        /** String array(Contents) */
        ArrayList<String[]> stringContentsList = scml
                .getListItemArrayContentsList();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /** List Type(ListView) */
        ListView lv = (ListView) inflater.inflate(getResourseIdByName(
                context.getPackageName(), "layout", "activity_listview"), null);
        // Keep the scroll bar shown instead of letting it fade out when scrolling stops.
        lv.setScrollbarFadingEnabled(false);

        /** Set the layout of the view of ListView */
        lv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 0));

        if (dataMode) {
            /** due to the dataMode, ListView */
            if (dataList != null) {
                lv.setAdapter(new Data05XMLAdapter(context,
                        0, workPath, stringContentsList, dataList, scml));
            } else {
                /** No data to display */
                TextView emptyText = new TextView(context);
                emptyText.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 0));
                emptyText.setGravity(Gravity.CENTER);
                emptyText.setText("데이터가 없습니다");
                // setEmptyView only toggles visibility, so the empty text has to be in the layout
                // itself. No adapter is set here, so the ListView counts as empty: the text is
                // shown and the list is hidden.
                contentView.addView(emptyText);

                // Only a null dataList reaches this branch. An empty but non-null list still gets
                // an adapter and shows no message.
                lv.setEmptyView(emptyText);
            }
        } else {
            /** Template contents, unless they are taken from DATA_XML */
            if (!stringContentsList.get(0)[1].equals("DATA_XML")) {
                // The first contents entry must exist and hold at least two fields. A second field
                // of "DATA_XML" means the rows come from data XML, which this mode does not load,
                // so the empty message is shown instead.
                lv
                        .setAdapter(new Template05XMLAdapter(
                                context, 0, workPath,
                                stringContentsList, scml));
            } else {
                /** No data to display */
                TextView emptyText = new TextView(context);
                emptyText.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 0));
                emptyText.setGravity(Gravity.CENTER);
                emptyText.setText("데이터가 없습니다");
                contentView.addView(emptyText);

                lv.setEmptyView(emptyText);
            }
        }

        // A transparent cache color hint stops the list from drawing a solid color behind its rows
        // while scrolling over a non-solid background. The scrolling cache is also turned off and
        // the row divider removed.
        lv.setCacheColorHint(Color.parseColor("#00000000"));
        lv.setScrollingCacheEnabled(false);
        lv.setDivider(null);

        /** Click handling is set in the Adapter of the View */

        /** contentView add */
        contentView.addView(lv);

        // The ListView is returned as well as added, so the caller can reach it after this method
        // returns.
        return lv;
    }


	/**
	 * Builds template 06: a scrollable text view above a column of buttons.
	 */
	public static void setDisplayTemplate06(Context context, View view, TemplateXMLModel model, DataXMLModel dataXMLModel,
			String prefixPath, View.OnClickListener onclickListener, boolean useView) {

		LinearLayout layout = (LinearLayout)view;

		// 470dp is the height shared by the text area and the button column.
		int tempHeight = DisplayUtil.dipToPixel(context, 470);
		int cnt = model.getButtonCount();
		// Space reserved per button. Three buttons reserve 183dp and leave 287dp for the text.
		int height = DisplayUtil.dipToPixel(context, 61);

		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 0;
		ll.setLayoutParams(layoutParams);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);

		StateListDrawable drawable;
		for (int i = 0; i < cnt; i++) {
			Button button = new Button(context);
			MarginLayoutParams margin = new MarginLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(context, 293),
					DisplayUtil.dipToPixel(context, 47), 0));
			int marginLeft = DisplayUtil.dipToPixel(context, 0);
			int marginTop = DisplayUtil.dipToPixel(context, 0);
			int marginRight = DisplayUtil.dipToPixel(context, 0);
			int marginBottom = DisplayUtil.dipToPixel(context, 15);
			if (i == 0) {
				marginTop = DisplayUtil.dipToPixel(context, 13);
			}
			margin.setMargins(marginLeft, marginTop, marginRight, marginBottom);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(margin);

			button.setLayoutParams(lp);
			// The id equals the model index, so ids run 0 to cnt-1.
			button.setId(i);
			String onBtnImage = model.getButtonOnImge(i);
			String offBtnImage = model.getButtonOffImge(i);
			Drawable pressedDrawable;
			if (isNotEmpty(onBtnImage) && isNotEmpty(offBtnImage)) {
				pressedDrawable = setUserImg(prefixPath, context.getContentResolver(), onBtnImage, context.getResources());
				drawable = changeDrawable(pressedDrawable,
						setUserImg(prefixPath, context.getContentResolver(), offBtnImage, context.getResources()));
				setBackground(button, drawable);
			} else if (isNotEmpty(offBtnImage)) {
				// no pressed image: darken the normal image for the pressed state
				pressedDrawable = setUserImg(prefixPath, context.getContentResolver(), offBtnImage, context.getResources());
				// Multiplying by 0x95 per channel keeps about 58% of each colour component
				// (149/255).
				pressedDrawable.setColorFilter(0xff959595, PorterDuff.Mode.MULTIPLY);

				// The normal state uses its own setUserImg result rather than pressedDrawable,
				// which carries the colour filter.
				drawable = changeDrawable(pressedDrawable,
						setUserImg(prefixPath, context.getContentResolver(), offBtnImage, context.getResources()));
				setBackground(button, drawable);
			}

			button.setText(model.getButtonText(i));
			button.setTextColor(convertColorResource(model.getButtonTextColor(i)));
			if (isNotEmpty(model.getButtonTextSize(i))) {
				// Integer.parseInt throws on sizes like "14.5". A size set without a unit is in
				// sp.
				button.setTextSize(Integer.parseInt(model.getButtonTextSize(i)));
			}
			ll.addView(button);
		}

		int buttonHeight = height * cnt;

		LinearLayout llChild = new LinearLayout(context);
		// Height 0 with weight 1 makes the text area take whatever the weight-0 button column
		// leaves.
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
		layoutParams2.weight = 1;
		llChild.setLayoutParams(layoutParams2);
		llChild.setOrientation(LinearLayout.VERTICAL);
		llChild.setGravity(Gravity.CENTER_HORIZONTAL);

		int marginLeft = DisplayUtil.dipToPixel(context, 0);
		int marginTop = DisplayUtil.dipToPixel(context, 13);
		int marginRight = DisplayUtil.dipToPixel(context, 0);
		int marginBottom = DisplayUtil.dipToPixel(context, 13);

		// 26dp is the scroll view's 13dp top margin plus its 13dp bottom margin.
		int scrollViewHeight = DisplayUtil.dipToPixel(context, 26); // paddingHeight

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ScrollView scrollView = (ScrollView)inflater.inflate(getResourseIdByName(context.getPackageName(), "layout", "activity_scrollview"), null);
		scrollView.setScrollbarFadingEnabled(false);
		int width = DisplayUtil.dipToPixel(context, 293);
		MarginLayoutParams margin = new MarginLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.FILL_PARENT, 0));
		margin.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		scrollView.setPadding(0, 0, 0, 0);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(margin));
		scrollView.setFillViewport(true);

		TextView textView = new TextView(context);
		// The height stays positive only up to 7 buttons, since 8 × 61dp = 488dp is more than
		// 470dp.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(context, 293) 
				, tempHeight - buttonHeight 
				, 0); 

		int paddingLeft = DisplayUtil.dipToPixel(context, 12);
		int paddingTop = DisplayUtil.dipToPixel(context, 12);
		int paddingRight = DisplayUtil.dipToPixel(context, 12);
		int paddingBottom = DisplayUtil.dipToPixel(context, 12);

		textView.setLayoutParams(lp);
		textView.setPadding(paddingLeft, 0, paddingRight, 0);
		textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

		String textColor = model.getTextViewColor(0);
		String textContentGravity = model.getTextViewAlign(0);
		String textSize = model.getTextViewSize(0);
		// Only null falls back to 14. An empty or non-numeric size makes parseInt throw.
		if (textSize == null)
			textSize = "14";

		textView.setTextColor(convertColorResource(textColor));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(textSize));
		textView.setGravity(convertAlignResource(textContentGravity));
		// Concatenation turns a null content into "null", so textStr is never null.
		String textStr = "" + model.getTextViewContent(0);
		StringBuffer sb = new StringBuffer();

		// fill the text content from the data model
		List<String> dataCellList = new ArrayList<String>();
		// Only the first data entry replaces the marker. Any further entries are ignored.
		if(toUpperCase(textStr).equals("DATA_XML") && useView) {
			// With a null dataXMLModel, the marker text stays as the content.
			if(dataXMLModel != null) {
				dataCellList.addAll(dataXMLModel.getDataList());
				if(dataCellList.size() > 0) {
					sb.append(dataCellList.get(0));
				} else {
					sb.append("");
				}

				textStr = sb.toString();
				// replaceAll is case-sensitive, so a value of "data_xml" passes this check but is
				// not removed.
				if(toUpperCase(textStr).equals("DATA_XML")) {
					textStr = textStr.replaceAll("DATA_XML", "");
				}
			}
		} else {
			// Without useView, the marker shows as empty text.
			if(toUpperCase(textStr).equals("DATA_XML")) {
				textStr = "";
			} else if (toLowerCase(textStr).contains("^key^") && useView) {
				WiseLog.d(TAG, "===== text content contains ^key^ =====");
				if (dataXMLModel != null) {
					dataCellList.addAll(dataXMLModel.getDataList());
					if(dataCellList.size() > 0) {
						for(String data : dataCellList) {
							// Each value fills the next placeholder in order. Extra values find no
							// placeholder and are dropped. Values go in as regex replacements, so
							// '$' and '\' in them are read as group references and escapes.
							textStr = textStr.replaceFirst("\\^key\\^", data);
						}
					}
					// remove placeholders left without data
					textStr = textStr.replaceAll("\\^key\\^", "");
				}
			}
		}

		WiseLog.d(TAG, "======== dataCellList : " + dataCellList);
		WiseLog.d(TAG, "======== TextView String : " + textStr);

		// The regex matches a literal backslash followed by n. "a\nb" becomes "<br>a<br>b<br>",
		// adding a blank line above and below.
		textView.setText(Html.fromHtml(setHtml("<br>" + textStr.replaceAll("\\\\n", "<br>") + "<br>")), TextView.BufferType.SPANNABLE);
		// Here the literal \n becomes a real newline. With 3 buttons the height is 470 - 13 - 183
		// - 26 = 248dp.
		setTextInfo(textView, textStr.replaceAll("\\\\n", "\\\n"), width,
				tempHeight - marginTop - buttonHeight - scrollViewHeight);

		String backgroundImage = model.getTextViewBackground(0);
		if (isNotEmpty(backgroundImage)) {
			setBackground(scrollView, setUserImg(prefixPath, context.getContentResolver(), backgroundImage, context.getResources()));
		} else {
			scrollView.setBackgroundColor(Color.TRANSPARENT);
		}

		// A ScrollView holds a single child. The text view is that child.
		scrollView.addView(textView);

		llChild.addView(scrollView);

		// The order puts the text area above the buttons.
		layout.addView(llChild);
		layout.addView(ll);

		setOnclickListener(ll, onclickListener);
	}

	/**
	 * Sizes an image view in a scroll area above the buttons. No image is set on it here; the
	 * caller receives the view.
	 */
	@SuppressWarnings("deprecation")
	public static ImageView setDisplayTemplate07(Context context, View view, TemplateXMLModel model, String prefixPath,
			View.OnClickListener onclickListener, ArrayList<String> resultList, boolean useView) {

		LinearLayout layout = (LinearLayout)view;

		int tempHeight = DisplayUtil.dipToPixel(context, 470);
		int cnt = model.getButtonCount();
		int height = DisplayUtil.dipToPixel(context, 61);

		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 0;
		ll.setLayoutParams(layoutParams);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);

		StateListDrawable drawable;
		for (int i = 0; i < cnt; i++) {
			Button button = new Button(context);
			MarginLayoutParams margin = new MarginLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(context, 293),
					DisplayUtil.dipToPixel(context, 47), 0));
			int marginLeft = DisplayUtil.dipToPixel(context, 0);
			int marginTop = DisplayUtil.dipToPixel(context, 0);
			int marginRight = DisplayUtil.dipToPixel(context, 0);
			int marginBottom = DisplayUtil.dipToPixel(context, 15);
			if (i == 0) {
				marginTop = DisplayUtil.dipToPixel(context, 13);
			}
			margin.setMargins(marginLeft, marginTop, marginRight, marginBottom);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(margin);

			button.setLayoutParams(lp);
			button.setId(i);
			String onBtnImage = model.getButtonOnImge(i);
			String offBtnImage = model.getButtonOffImge(i);
			Drawable drawable2;
			if (isNotEmpty(onBtnImage) && isNotEmpty(offBtnImage)) {
				drawable2 = setUserImg(prefixPath, context.getContentResolver(), onBtnImage, context.getResources());
				drawable = changeDrawable(drawable2,
						setUserImg(prefixPath, context.getContentResolver(), offBtnImage, context.getResources()));
				setBackground(button, drawable);
			} else if (isNotEmpty(offBtnImage)) {
				// no pressed image: darken the normal image for the pressed state
				drawable2 = setUserImg(prefixPath, context.getContentResolver(), offBtnImage, context.getResources());
				drawable2.setColorFilter(0xff959595, PorterDuff.Mode.MULTIPLY);

				drawable = changeDrawable(drawable2,
						setUserImg(prefixPath, context.getContentResolver(), offBtnImage, context.getResources()));
				setBackground(button, drawable);
			}

			button.setText(model.getButtonText(i));
			button.setTextColor(convertColorResource(model.getButtonTextColor(i)));
			if (isNotEmpty(model.getButtonTextSize(i))) {
				button.setTextSize(Integer.parseInt(model.getButtonTextSize(i)));
			}
			ll.addView(button);
		}

		int buttonHeight = height * cnt;
		// With 3 buttons this is 470 - 183 - 13 = 274dp.
		int childHeight = tempHeight - buttonHeight - DisplayUtil.dipToPixel(context, 13);

		LinearLayout llChild = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT
				, childHeight);

		llChild.setLayoutParams(layoutParams2);
		llChild.setOrientation(LinearLayout.VERTICAL);
		llChild.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView imageView = new ImageView(context);
		int width = DisplayUtil.dipToPixel(context, 293);
		int height2;

		// read only the image size
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only outWidth and outHeight are filled and no bitmap is allocated. On a missing or
		// undecodable file both are -1, and the minimum height below still applies.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(resourcePath(prefixPath, model.getImageViewSrc(0)), options);

		// The px to dip to px round trip changes the value only by rounding.
		height2 = DisplayUtil.dipToPixel(context, pixelToDip(context, options.outHeight));

		// The image is at least childHeight - 13dp tall (261dp with 3 buttons). Taller images keep
		// their height and scroll.
		if(height2 < (childHeight - DisplayUtil.dipToPixel(context, 13))) {
			height2 = childHeight - DisplayUtil.dipToPixel(context, 13);
		}

		int imageWidth = DisplayUtil.dipToPixel(context, pixelToDip(context, options.outWidth));
		// The width only ever grows to match a wider image. It never shrinks below 293dp.
		if (imageWidth >= width) {
			width = imageWidth;
		}

		MarginLayoutParams margin2 = new MarginLayoutParams(new LinearLayout.LayoutParams(width, height2, 0));
		margin2.setMargins(DisplayUtil.dipToPixel(context, 0), DisplayUtil.dipToPixel(context, 13), DisplayUtil.dipToPixel(context, 0),
				DisplayUtil.dipToPixel(context, 0));

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(margin2);

		imageView.setLayoutParams(lp2);
		imageView.setAdjustViewBounds(true);

		llChild.addView(imageView);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ScrollView scrollView = (ScrollView)inflater.inflate(getResourseIdByName(context.getPackageName(), "layout", "activity_scrollview"), null);
		scrollView.setScrollbarFadingEnabled(false);
		// Height 0 with weight 1 lets the scroll view fill the space above the button column.
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
		lp3.weight = 1;
		scrollView.setLayoutParams(lp3);

		scrollView.addView(llChild);

		layout.addView(scrollView);
		layout.addView(ll);

		setOnclickListener(ll, onclickListener);

		return imageView;
	}

	/**
	 * Builds template 08: a scrollable area of text views and HTML tables
	 * above a vertical column of buttons.
	 * @param listener Click listener for the buttons
	 * @param hasData  whether the cell data comes from data.xml
	 */
	public static void setDisplayTemplate08(Context ctx, View oView, TemplateXMLModel oTemplate, DataXMLModel oParser, View.OnClickListener listener, String strPackageName, String resultString, String strAlias, boolean hasData,
			Activity activity) {
		String strBackground = "";
		int nTabCount = 0;   //tab button count

		String strContent1    = null;
		String strContent2    = null;

		LinearLayout oLayout = (LinearLayout) oView;
		oLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		//1.layout height
		int nViewHeight = DisplayUtil.dipToPixel(ctx, 470);

		//2.get tab button Count 
		nTabCount = oTemplate.getButtonCount();

		//3.Tab Setting
		int nTabButtonHeight = DisplayUtil.dipToPixel(ctx, 61);
		LinearLayout oTabButtonLayout = new LinearLayout(ctx);	//button layout
		oTabButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
		oTabButtonLayout.setOrientation(LinearLayout.VERTICAL);
		oTabButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		Button buttonBg = null;
		Drawable on = null;
		Drawable off = null;

		for(int ii=0; ii<nTabCount; ii++) {
			buttonBg = new Button(ctx);	//dynamic button create

			//button param setting
			MarginLayoutParams params = new MarginLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(ctx, 293), DisplayUtil.dipToPixel(ctx, 47), 0));
			int buttonLeft = DisplayUtil.dipToPixel(ctx, 0);
			int buttonTop = DisplayUtil.dipToPixel(ctx, 0);
			int buttonRight = DisplayUtil.dipToPixel(ctx, 0);
			int buttonBottom = DisplayUtil.dipToPixel(ctx, 15);

			if(ii == 0)	{
				buttonTop = DisplayUtil.dipToPixel(ctx, 13); 
			}
			params.setMargins(buttonLeft, buttonTop, buttonRight, buttonBottom);
			buttonBg.setLayoutParams(new LinearLayout.LayoutParams(params));
        	buttonBg.setId(ii);

        	//button image setting
        	String strOnImg = oTemplate.getButtonOnImge(ii);
        	String strOffImg = oTemplate.getButtonOffImge(ii);

        	if(isNotEmpty(strOnImg) && isNotEmpty(strOffImg)) {
        		on = setUserImg(strPackageName, ctx.getContentResolver(), strOnImg, ctx.getResources());
        		off = setUserImg(strPackageName, ctx.getContentResolver(), strOffImg, ctx.getResources());

        		setBackground(buttonBg, changeDrawable(on, off));
        	} 
            else if(isNotEmpty(strOffImg)) {
            	on = setUserImg(strPackageName, ctx.getContentResolver(), strOffImg, ctx.getResources());
        		on.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);	//off image gray color
        		off = setUserImg(strPackageName, ctx.getContentResolver(), strOffImg, ctx.getResources());

        		setBackground(buttonBg, changeDrawable(on, off));
            }
        	buttonBg.setText(oTemplate.getButtonText(ii));
        	buttonBg.setTextColor(convertColorResource(oTemplate.getButtonTextColor(ii)));
        	//button text size
        	if(isNotEmpty(oTemplate.getButtonTextSize(ii))) {
        		buttonBg.setTextSize(Integer.parseInt(oTemplate.getButtonTextSize(ii)));
        	}
        	oTabButtonLayout.addView(buttonBg);
		}

		int cPadding = DisplayUtil.dipToPixel(ctx, 13);

		LinearLayout oContentLayout = new LinearLayout(ctx);
		LinearLayout.LayoutParams oContentParams = new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(ctx, 293), 0, 1);
		
		oContentParams.setMargins(0, cPadding, 0, 0);
		oContentLayout.setLayoutParams(new LinearLayout.LayoutParams(oContentParams));
		oContentLayout.setOrientation(LinearLayout.VERTICAL);
		oContentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		strBackground = oTemplate.getInputLayouttBackground();

		if(isNotEmpty(strBackground)) {
			Drawable d = setUserImg(strPackageName, ctx.getContentResolver(), strBackground, ctx.getResources());
    		setBackground(oContentLayout, d);
		}  

		//1.--parser setting
		LinearLayout oparserLayout = new LinearLayout(ctx);
		oparserLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
		oparserLayout.setOrientation(LinearLayout.VERTICAL);
		oparserLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		int nTableCount = oTemplate.getTableCount();
		int nCellCount = nTableCount;
		int nTextViewCount = oTemplate.getTextViewCount();
		String packgageName = oTemplate.getServiceCode();

		if(packgageName.equals("variable"))
			nCellCount = oParser.getDataCellCount();

		nCellCount = (nTableCount < nTextViewCount) ? nTextViewCount:nCellCount ;

		String regex = String.format(".*%s.*", "DATA_XML");

		for(int ii = 0, dd = 0; ii < nCellCount; ii++) {
			TextView textview = new TextView(ctx);

			if (nTextViewCount > ii) {
				String bgName = oTemplate.getTextViewBackground(ii);
				int nLogoWidth = DisplayUtil.dipToPixel(ctx, 277); //logo 277
				int nLogoHeight = DisplayUtil.dipToPixel(ctx, 47);	
				nLogoWidth  = isNotEmpty(oTemplate.getTextViewContent(ii)) ? LinearLayout.LayoutParams.WRAP_CONTENT : nLogoWidth;
				MarginLayoutParams params = new LinearLayout.MarginLayoutParams(new LinearLayout.LayoutParams(nLogoWidth, nLogoHeight, 0));

				int nLeftMargin = DisplayUtil.dipToPixel(ctx, 0);
				int nTopMargin = DisplayUtil.dipToPixel(ctx, 13);
				int nRightMargin = DisplayUtil.dipToPixel(ctx, 0);;
				int nBottomMargin = DisplayUtil.dipToPixel(ctx, 0);;

				params.setMargins(nLeftMargin, nTopMargin, nRightMargin, nBottomMargin);

				if(isNotEmpty(bgName)) {
					Drawable d = setUserImg(strPackageName, ctx.getContentResolver(), bgName, ctx.getResources());
					setBackground(textview, d);
				}
				textview.setLayoutParams(new LinearLayout.LayoutParams(params));
				textview.setGravity(Gravity.CENTER);
				String strText = "<br>" + oTemplate.getTextViewContent(ii).replaceAll("\\\\n", "<br>") + "<br><br>"; 
				textview.setText(Html.fromHtml(WMCommonUtil.setHtml(strText)), BufferType.SPANNABLE);
				textview.setTextColor(convertColorResource(oTemplate.getTextViewColor(ii)));
				

				if(isNotEmpty(oTemplate.getTextViewSize(ii))) {
					textview.setTextSize(Integer.parseInt(oTemplate.getTextViewSize(ii)));
				}
			}

			if(packgageName.equals("variable")) {
				strContent1 = oTemplate.getContent1(0);
				strContent2 = oTemplate.getContent2(0);
			} else {
				strContent1 = oTemplate.getContent1(ii);
				strContent2 = oTemplate.getContent2(ii);
			}

			String [] strArr1 = null;
			String [] strArr2 = null;

			if (hasData && oParser != null) {
				if (dd < oParser.getDataCellCount()) {
					// arrayList to string array
					ArrayList<String> list = (ArrayList<String>) oParser.getCellDataList().get(dd++);
	
					if(toUpperCase(strContent1).matches(regex) && toUpperCase(strContent2).matches(regex)) {
						// each entry holds "first;second"
						int length = oParser.getCellDataListSize(ii);
						strArr1 = new String[length];
						strArr2 = new String[length];
	
						for(int i = 0;  i < length;  i++) {
							String [] strTempArr = list.get(i).split(";", -1);
							strArr1[i] = strTempArr[0];
							if(strTempArr.length > 1)
								strArr2[i] = strTempArr[1];
							else
								strArr2[i] = "";
						}
					} else {
						if(toUpperCase(strContent1).matches(regex)) // check regular expression and Arraylist
							strArr1 = list.toArray(new String[list.size()]);
						else
							strArr1 = strContent1.split("`", -1);
	
						if(toUpperCase(strContent2).matches(regex)) // check regular expression and Arraylist
							strArr2 = list.toArray(new String[list.size()]);
						else
							strArr2 = strContent2.split("`", -1);
					}
				} else {
					break;
				}
			} else {
				if(toUpperCase(strContent1).matches(regex)) // check regular expression and Arraylist
					strContent1 = strContent1.replaceAll("DATA_XML", "");
				strArr1 = strContent1.split("`", -1);

				if(toUpperCase(strContent2).equals("RESULT_TEXT")) {
					strArr2 = splitResultData(resultString , strAlias);

					if(strArr2 == null)
						strArr2 = new String[strArr1.length];
				} else {
					if(toUpperCase(strContent2).matches(regex)) // check regular expression and Arraylist
						strContent2 = strContent2.replaceAll("DATA_XML", "");
					strArr2 = strContent2.split("`", -1);
				}
			}

			int nLength = strArr1.length;
			boolean isMany = false;
			int nMargint = 0;

			if(strArr2.length > nLength) {
				nLength = strArr2.length;
				isMany = true;
			}

			WebView web = new WebView(ctx.getApplicationContext());

			//Table Style
			int tWidth = DisplayUtil.dipToPixel(ctx, 288); //table width 
			int nCellTop = 0;
			int nCellLeft = DisplayUtil.dipToPixel(ctx, 0);
			int nCellRight = DisplayUtil.dipToPixel(ctx, 0);
			int tMarginBottom = DisplayUtil.dipToPixel(ctx, 0); //table Bottom margin

			int cMarginTop = DisplayUtil.dipToPixel(ctx, 13); //cell Top margin 

			MarginLayoutParams params = new LinearLayout.MarginLayoutParams(new LinearLayout.LayoutParams(tWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 0));

			if(packgageName.equals("variable")) {
				tMarginBottom = Integer.parseInt(oTemplate.getTableLineHeight());
			} else {
				nCellTop = nCellLeft;
			}

			params.setMargins(nCellLeft, nCellTop, nCellRight, tMarginBottom);
			web.setLayoutParams(new LinearLayout.LayoutParams(params));

			StringBuffer sb = new StringBuffer("<html><body>" +
					"<table  cellpadding='5' cellspacing='0' align='center' border='1' bordercolor='#ffffff' style='word-break:break-all; margin-top: 0px; margin-bottom: 0px;' width='100%'><tbody>");

			String color1 = "";
			String color2 = "" ;
			String txtColor1 = "";
			String txtColor2 = "";

			if(packgageName.equals("variable")) {
				color1 = oTemplate.getRowBackColor1(0);
				color2 = oTemplate.getRowBackColor2(0);
				txtColor1 = oTemplate.getRowFontColor1(0);
				txtColor2 = oTemplate.getRowFontColor2(0);
			} else {
				color1 = oTemplate.getRowBackColor1(ii);
				color2 = oTemplate.getRowBackColor2(ii);
				txtColor1 = oTemplate.getRowFontColor1(ii);
				txtColor2 = oTemplate.getRowFontColor2(ii);
			}

			if(isEmpty(txtColor1))
				txtColor1 = "#4a4a4a";

			if(isEmpty(txtColor2))
				txtColor2 = "#4a4a4a";

			if(isEmpty(color1))
				color1 = "#e7e7e7";

			if(isEmpty(color2))
				color2 = "#dedede";

			for(int i=0;i< nLength; i++) {
				sb.append((i==0||i%2==0?"<tr bgcolor='"+ color1 +"'>":"<tr bgcolor='" + color2 +"'>") + "<p align='center'>");  
				float scale = ctx.getResources().getDisplayMetrics().density;
				int nHeight = DisplayUtil.dipToPixel(ctx, packgageName.equals("posttable")? pixelToDip(ctx, 15):pixelToDip(ctx, 35));

				sb.append(packgageName.equals("posttable")?"<td width='40%' height='" + nHeight + "'>":"<td width='30%' height='" + nHeight + "'>");
				sb.append(i==0||i%2==0?"<font color='"+ txtColor1 +"' size="+ (packgageName.equals("posttable") ? "1" : getDensity(activity)) + "><p align='center'>":"<font color='" + txtColor2 + "' size="+ (packgageName.equals("posttable") ? "1" : getDensity(activity)) +"><p align='center'>");

				if(isMany) {
					if(i+1 > strArr1.length) {
						sb.append("");
					} else {
						sb.append(strArr1[i]);
					}
				} else {
					String tmpString = strArr1[i];
					
					if(tmpString.startsWith("(price)")) {
						String strPrice1 = tmpString.split("\\(price\\)")[1];
						strPrice1 =  strPrice1.replaceAll("원", "");
						int temp1 = Integer.parseInt(strPrice1);
						String strArr00 = String.format("%,d", temp1);
						strArr00 = strArr00 + "원";
						tmpString = "<b><font size='4'>" + strArr00 + "</font></b>";
					} else if (tmpString.startsWith("(bold")) {
						String[] strPriceLargeArr = tmpString.split("\\(bold\\)");
						tmpString = "<b><font size='3'>" + strPriceLargeArr[1] + "</font></b>";
					}
					sb.append(tmpString);
				}
				sb.append("</font></td>");
				sb.append(packgageName.equals("posttable")?"<td width='60%' height='" + nHeight + "'>":"<td width='70%' height='" + nHeight + "'>");
				sb.append(i==0||i%2==0?"<font color='"+ txtColor1 +"' size="+ (packgageName.equals("posttable") ? "1" : getDensity(activity)) + "><p align='center'>":"<font color='" + txtColor2 + "' size="+ (packgageName.equals("posttable") ? "1" : getDensity(activity)) +"><p align='center'>");
				String text = i < strArr2.length && strArr2[i] != null ? strArr2[i] : ""; 
				String number = text.replaceAll("-", "");

				if(isTelNumber(number))
					text = String.format("<a href='tel:%s'>%s</a>", text, text);

				if(text.startsWith("http:") || text.startsWith("https:")) {
					text = String.format("<a href='%s'>%s</a>", text, "상세보기");
				}
				
				if(isMany) {
					sb.append(text);
				} else {
					if(i+1 > strArr2.length) {
						sb.append("");
					} else {
						if(text.startsWith("(price)")) {
							String strPrice2 = text.split("\\(price\\)")[1];
							strPrice2 =  strPrice2.replaceAll("원", "").trim();
							int temp2 = Integer.parseInt(strPrice2);
							String strArr11 = String.format("%,d", temp2);
							strArr11 = strArr11 + "원";
							text = strArr11;
						} else if(text.startsWith("(priceB")) {
							String [] strNumbers = text.split("\\(priceB\\)");;
							String strPrice3 =  strNumbers[1];
							strPrice3 =  strPrice3.replaceAll("원", "");
							int temp3 = Integer.parseInt(strPrice3);
							String strArr22 = String.format("%,d", temp3);
							strArr22 = strArr22 + "원";
							text = "<b><font size='3'>" + strArr22 + "</font></b>";
						}
						sb.append(text);
					}
				}
				sb.append("</font></td></tr>"); 
			} 

			sb.append("</table></body></html>");
			String data = sb.toString();
			new longInfo();
			longInfo.String(data);
			web.loadDataWithBaseURL("about:blank", data , "text/html", "utf-8", "");
			web.setBackgroundColor(Color.TRANSPARENT); //WebView background color set
			web.setVerticalScrollBarEnabled(false); // Vertical scroll bar blocking
	        web.setHorizontalScrollBarEnabled(false); // Horizontal scroll bar blocking
	        web.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

	        web.setFocusable(false); // not focusable

			web.setWebViewClient(new WMWebViewClient(ctx) {
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					if(longInfo.CheckSD)
						longInfo.d("[Error Code]" + errorCode + "ErrorDescription" + description);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					if(longInfo.CheckSD)
						longInfo.d(url +"this page onload completed");
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					if(longInfo.CheckSD)
						longInfo.d(url + "this page onload start");
				}
			});

			if (nTextViewCount > ii) {
				oparserLayout.addView(textview);
			}

			oparserLayout.addView(web);

		}

		LayoutInflater inflate = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int nRscId = getResourseIdByName(ctx.getPackageName(), "layout", "activity_scrollview");
		ScrollView oScollLayout = (ScrollView)inflate.inflate(nRscId , null);

		oScollLayout.setScrollbarFadingEnabled(false);

		int nMargint = DisplayUtil.dipToPixel(ctx, 6);

		oScollLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 0));

		oScollLayout.addView(oparserLayout);
		oContentLayout.addView(oScollLayout);  

		//3.Layout add
		oLayout.addView(oContentLayout);
		oLayout.addView(oTabButtonLayout);

		setOnclickListener(oTabButtonLayout, listener);
	}


	/**
	 * 9.대기화면
	 * 
	 * @param view
	 *            rootView(레이아웃)
	 * @param templateXMLModel
	 *            templateModel에서 파징된 정보를 가져온다.
	 * @param dataXMLModel
	 *            datamodel에서 전달된 정보를 가져온다.
	 * @param nowTemplateLocation
	 *            템플릿이 사용하고 있는 폴더 위치
	 * @param onClickListenerButton
	 *            버튼 클릭이벤트
	 * @param onTouchListenerFlipper
	 *            뷰플리퍼 터치이벤트
	 * @param isCertUseable
	 *            data.xml 데이터 사용 여부
	 * @return ViewFlipper
	 */
	public static ViewFlipper setDisplayTemplate09(Context context, View view, TemplateXMLModel templateXMLModel, 
			DataXMLModel dataXMLModel, String nowTemplateLocation, View.OnClickListener onClickListenerButton, 
			View.OnTouchListener onTouchListenerFlipper, boolean isCertUseable) {

		// 화면 전체 높이
		LinearLayout rootView = (LinearLayout) view;
		int allHeightPixel = DisplayUtil.dipToPixel(context, 470);

		// 버튼개수 구함
		int buttonCount = templateXMLModel.getButtonCount();

		// 버튼 하나가 차지하는 높이
		int buttonMaxHeightPixel = DisplayUtil.dipToPixel(context, 61);

		// 버튼 레이아웃을 생성함
		LinearLayout buttonLinearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
		buttonLinearLayout.setLayoutParams(buttonLayoutParams);
		buttonLinearLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// 버튼 세팅
		for (int i = 0; i < buttonCount; i++) {
			Button button = new Button(context);

			ViewGroup.MarginLayoutParams buttonLayoutParam = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(context, 293), DisplayUtil.dipToPixel(context, 47), 0.0f));
			// Only the first button gets the 13 dp top margin. Every button keeps a 15 dp bottom
			// margin.
			buttonLayoutParam.setMargins(DisplayUtil.dipToPixel(context, 0), i == 0 ? DisplayUtil.dipToPixel(context, 13) : DisplayUtil.dipToPixel(context, 0), DisplayUtil.dipToPixel(context, 0), DisplayUtil.dipToPixel(context, 15));
			button.setLayoutParams(new LinearLayout.LayoutParams(buttonLayoutParam)); 

			// / 버튼 고유 ID 부여
			button.setId(i);

			// 버튼별 이미지
			Drawable dOff = null;
			Drawable dOn = null;

			String imageSrcOn = templateXMLModel.getButtonOnImge(i);
			String imageSrcOff = templateXMLModel.getButtonOffImge(i);
			
			// 온, 오프 이미지가 모두 있을 경우
			if (isNotEmpty(imageSrcOn) && isNotEmpty(imageSrcOff)) {
				dOn = setUserImg(nowTemplateLocation, context.getContentResolver(), imageSrcOn, context.getResources());
				dOff = setUserImg(nowTemplateLocation, context.getContentResolver(), imageSrcOff, context.getResources());
				setBackground(button, WMCommonUtil.changeDrawable(dOn, dOff));
			}
			// On 이미지가 없는 경우에는 Off 이미지를 grey-out 처리해서 눌림 이미지로 사용.
			else if (isNotEmpty(imageSrcOff)) {
				dOn = setUserImg(nowTemplateLocation, context.getContentResolver(), imageSrcOff, context.getResources());
				// The pressed image is loaded by its own call before the multiply filter darkens
				// it, so the filter is set on that object only.
				dOn.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);
				dOff = setUserImg(nowTemplateLocation, context.getContentResolver(), imageSrcOff, context.getResources());
				setBackground(button, WMCommonUtil.changeDrawable(dOn, dOff));
			}
			// 버튼 텍스트 및 색
			button.setText(templateXMLModel.getButtonText(i));
			button.setTextColor(convertColorResource(templateXMLModel.getButtonTextColor(i)));
			
			// 버튼 텍스트 크기
			if(isNotEmpty(templateXMLModel.getButtonTextSize(i)))
				button.setTextSize(Integer.parseInt(templateXMLModel.getButtonTextSize(i)));

			buttonLinearLayout.addView(button);
		}

		// 이미지 뷰 레이아웃
		LinearLayout viewFlipperLinearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
		viewFlipperLinearLayout.setLayoutParams(imageViewLayoutParams);
		viewFlipperLinearLayout.setOrientation(LinearLayout.VERTICAL);
		viewFlipperLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// 뷰 플리퍼 생성
		ViewFlipper viewFlipper = new ViewFlipper(context);
		// 뷰 플리퍼용 _ 버튼높이 합계
		int totalBtnHeight = buttonMaxHeightPixel * buttonCount;
		DisplayUtil.dipToPixel(context, 11);

		LinearLayout.LayoutParams imageFlipperLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
		viewFlipper.setLayoutParams(imageFlipperLayoutParams);

		int imageViews = templateXMLModel.getImageViewCount();
		for (int i = 0; i < imageViews; i++) {
			LinearLayout linearLayout = new LinearLayout(context);
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
			linearLayout.setLayoutParams(linearLayoutParams);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			ImageView iv = new ImageView(context);
			
			// 이미지 부분에서 쓰일 너비와 높이 수치
			int imageWidth = DisplayUtil.dipToPixel(context, 293);
			// This height only feeds the text-area calculation below. The view itself gets height
			// 0 with weight 0.5, sharing the page equally with the scroll view.
			int imageHeight = DisplayUtil.dipToPixel(context, buttonCount == 2 ? 136 : 210);
			LinearLayout.LayoutParams iLyp = new LinearLayout.LayoutParams(
					imageWidth, 0,    
					0.5f);
			iLyp.setMargins(DisplayUtil.dipToPixel(context, 0), DisplayUtil.dipToPixel(context, 13), 
					DisplayUtil.dipToPixel(context, 0), DisplayUtil.dipToPixel(context, 0));
			iv.setLayoutParams(iLyp);
			iv.setAdjustViewBounds(false);
			
			// 이미지 경로세팅
			File pickedImage = new File(resourcePath(nowTemplateLocation, templateXMLModel.getImageViewSrc(0)));
			
			String resultText = "";
			// When data.xml carries webview data, the image is downloaded instead of read from the
			// template folder. A failed download is ignored and the image stays empty.
			if(isCertUseable && isNotEmpty(getDataXmlForWebview(dataXMLModel))){
				String dataXmlForWebview = "";
				if(dataXMLModel != null){
					dataXmlForWebview = getDataXmlForWebview(dataXMLModel);
				}
				if(dataXmlForWebview != null && dataXmlForWebview.length() > 0){
					try {
						downloadImage(dataXmlForWebview, iv);
					} catch (Exception e) {
					}
				}
			}else{
				// 어플 이미지 받아오기
				if (pickedImage.exists() && !pickedImage.isDirectory()) {
					Uri imageUri = Uri.fromFile(pickedImage);

					BitmapFactory.Options bOpt = new BitmapFactory.Options();
					bOpt.inSampleSize = 2;
					try {
						iv.setImageBitmap(MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			/* ScrollView설정 */
			int scrollLeftMargin = DisplayUtil.dipToPixel(context, 0);
			int scrollTopMargin = DisplayUtil.dipToPixel(context, 13);
			int scrollRightMargin = DisplayUtil.dipToPixel(context, 0);
			int scrollBottomMargin = DisplayUtil.dipToPixel(context, 0);
			int scrollMaxHeightMargin = DisplayUtil.dipToPixel(context, 26);
			
			// The layout named activity_scrollview must exist in the app package with a ScrollView
			// root, or the cast fails.
			ScrollView sv = (ScrollView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(getResourseIdByName(context.getPackageName(), "layout", "activity_scrollview"), null);
			sv.setScrollbarFadingEnabled(false);
			
			int scrollViewWidthHeight = DisplayUtil.dipToPixel(context, 293);
			
			// 스크롤 영역
			LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(scrollViewWidthHeight, 0, 0.5f);
			slp.setMargins(scrollLeftMargin, scrollTopMargin, scrollRightMargin, scrollBottomMargin);
			sv.setLayoutParams(new LinearLayout.LayoutParams(slp));
			sv.setFillViewport(true);

			TextView textView = new TextView(context.getApplicationContext());
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
					0.0f));
			// 스크롤 텍스트 마진
			textView.setPadding(DisplayUtil.dipToPixel(context, 13), DisplayUtil.dipToPixel(context, 13), 
					DisplayUtil.dipToPixel(context, 13), DisplayUtil.dipToPixel(context, 13));
			

			String textSize = "";
			String textColor = "";
			String textAlign = "";
			// Styling applies only when the template defines a text view for this page. A null
			// size becomes 14, but an empty or non-integer size throws on parsing.
			if (i < templateXMLModel.getTextViewCount()) {
				textColor = templateXMLModel.getTextViewColor(i);
				textAlign = templateXMLModel.getTextViewAlign(i);
				textSize = templateXMLModel.getTextViewSize(i);
				
				// 기본 글자 크기는 14
				if(textSize == null) textSize = "14";
				
				textView.setTextColor(convertColorResource(textColor));
				textView.setTextSize(Integer.parseInt(textSize));
				textView.setGravity(convertColorResource(textAlign));
			}
			
			// textView 내용 셋팅
			String templateTextViewData = String.valueOf(templateXMLModel.getTextViewContent(i));
			StringBuffer templateTextSb = new StringBuffer();
			ArrayList<String> dataLists = new ArrayList<String>();
			if(toUpperCase(templateTextViewData).equals("DATA_XML")){	// DATA_XML
				// data.xml 데이터를 쓰지 않으면 내용을 비운다
				if(isCertUseable){
					if(dataXMLModel != null){
						dataLists.addAll(dataXMLModel.getDataList());
						// Index 0 is used only when the list is non-empty and there is no webview
						// data. Otherwise the second entry is read, so with webview data present
						// the list must hold at least two entries.
						int templateCnt = dataLists.size() > 0 && isEmpty(getDataXmlForWebview(dataXMLModel)) ? 0 : 1;
						templateTextSb.append(dataLists.get(templateCnt));
						templateTextViewData = templateTextSb.toString();
					}
					if(toUpperCase(templateTextViewData).equals("DATA_XML")){
						resultText = templateTextViewData.replaceAll("DATA_XML", "");
					}else{
						resultText = templateTextViewData;
					}
				}
			}else if(toLowerCase(templateTextViewData).contains("^key^") && isCertUseable){ // ^key^
				WiseLog.d(TAG, "===== text content contains ^key^ =====");
				
				if(dataXMLModel != null){
					dataLists.addAll(dataXMLModel.getDataList());
					if(dataLists.size() > 0
							&& isEmpty(getDataXmlForWebview(dataXMLModel))){
						for(String item : dataLists){
							// Each item fills the next remaining ^key^ in order. replaceFirst
							// reads the item as a replacement string, so a $ or backslash inside
							// an item is taken as a group reference or escape.
							templateTextViewData = templateTextViewData.replaceFirst("\\^key\\^"	, item);
						}
					}else if(dataLists.size() > 0){
						// Starts at 1 for the same reason as the DATA_XML branch: when webview
						// data exists, the first data entry is not used as text.
						for(int dCnt = 1 ; dCnt < dataLists.size() ; dCnt++){
							templateTextViewData = templateTextViewData.replaceFirst("\\^key\\^", dataLists.get(dCnt));
						}
					}
					// 나머지애들 삭제되면서 치환됨
					resultText = templateTextViewData.replaceAll("\\^key\\^", "");
				}else{
					resultText = templateTextViewData;
				}
			}else{
				resultText = templateTextViewData;
			}
			// The pattern matches a literal backslash followed by n, two characters, as written in
			// the template. It becomes <br> because the text is rendered as HTML.
			textView.setText(Html.fromHtml(setHtml(resultText.replaceAll("\\\\n", "<br>"))), TextView.BufferType.SPANNABLE);
			textView.setMovementMethod(new ScrollingMovementMethod());
			
			// Worked in dp before conversion: with two buttons, 470 - 136 - 13 - 2*61 - 26 = 173
			// dp for the text. With three buttons, 470 - 210 - 13 - 3*61 - 26 = 38 dp. Each term
			// is converted to pixels separately, so the pixel result can differ by rounding.
			int scrollViewContentHeight = allHeightPixel - imageHeight - scrollTopMargin - totalBtnHeight - scrollMaxHeightMargin;
			// Here the same two-character sequence becomes a real newline, so the measured text
			// breaks where the displayed HTML does.
			setTextInfo(textView, resultText.replaceAll("\\\\n", "\\\n"), scrollViewWidthHeight, scrollViewContentHeight);

			String imageSrc = templateXMLModel.getTextViewBackground(i);
			if (isNotEmpty(imageSrc)) {
				Drawable iS = null;
				iS = setUserImg(nowTemplateLocation, context.getContentResolver(), imageSrc, context.getResources());
				setBackground(sv, iS);
			} else {
				// Without a background image, the text area is made transparent.
				sv.setBackgroundColor(0);
			}

			sv.addView(textView);
			// 텍스트 부분 터치이벤트
			if(imageViews > 1){
				sv.setOnTouchListener(onTouchListenerFlipper);
			}

			linearLayout.addView(iv);
			linearLayout.addView(sv);

			viewFlipper.addView(linearLayout);
		}
		viewFlipperLinearLayout.addView(viewFlipper);
		
		// 이미지 플리퍼 부분 터치이벤트
		if(imageViews > 1){
			viewFlipper.setOnTouchListener(onTouchListenerFlipper);
		}
		
		// 뷰 플리퍼 관련 이벤트 처리를 위해 viewGroup에 적용을 해야 함.
		rootView.addView(viewFlipperLinearLayout);
		rootView.addView(buttonLinearLayout);

		// The listener is attached after all buttons are added to the layout.
		setOnclickListener(buttonLinearLayout, onClickListenerButton);

		return viewFlipper;
	}
	
	/**
	 * 10.기타화면(리스트)
	 * 
	 * @param view
	 *            rootView(레이아웃)
	 * @param templateXMLModel
	 *            templateModel에서 파징된 정보를 가져온다.
	 * @param nowTemplateLocation
	 *            템플릿이 사용하고 있는 폴더 위치
	 * @param onClickListenerButton
	 *            버튼 클릭이벤트
	 * @param result
	 *            리스트 뷰 데이터
	 * @param isDataXMLUse
	 *            data.xml 결과를 헤더와 함께 리스트로 표시할지 여부
	 */
	public static void setDisplayTemplate10(Context context, View view, TemplateXMLModel templateXMLModel, 
			String nowTemplateLocation, View.OnClickListener onClickListenerButton, ArrayList<String> result, boolean isDataXMLUse) {

		LinearLayout rootView = (LinearLayout) view;

		// 템플릿 데이터
		ArrayList<String[]> ArrayContents = templateXMLModel.getListItemArrayContentsList();
		
		ListView listView = new ListView(context);
		listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
		
		if(isDataXMLUse){
			LinearLayout _layout = (LinearLayout) new ItemDefaultLayout(context).findViewById(0);
			_layout.setBackgroundColor(Color.GRAY);
			
			// 레이아웃 영역 생성
			String[] headerArr = ArrayContents.get(0);
			WiseLog.i(TAG, "" + headerArr.length);
			// 헤더 컬럼명은 item[1]에 ;로 구분되어 있다
			String[] editPatternArr = headerArr[1].split(";", -1);
			
			// 헤더 행은 리스트 데이터에서 제외한다.
			ArrayContents.remove(0);
			
			LinearLayout header_LinearLayout = new LinearLayout(context);
			ViewGroup.MarginLayoutParams Header_Layout_Params = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
			Header_Layout_Params.setMargins(0, dipToPixel(context, 10), 0, dipToPixel(context, 10));
			header_LinearLayout.setLayoutParams(new LinearLayout.LayoutParams(Header_Layout_Params));
			header_LinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			header_LinearLayout.setGravity(Gravity.CENTER);
			header_LinearLayout.setBackgroundColor(Color.GRAY);
			
			int editPatternArr_length = editPatternArr.length;
			for(int i = 0; i < editPatternArr_length; i++){
				TextView keyTv = new TextView(context);
				
				// Integer dp per column. With 4 columns, (320 - 80) / 4 = 60 dp, plus 7 dp margin
				// on each side gives 74 dp per column, 296 dp in total.
				int width = (320 - editPatternArr_length * 20) / editPatternArr_length;
				
				ViewGroup.MarginLayoutParams keyTvLayoutParam = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(dipToPixel(context, width), LinearLayout.LayoutParams.WRAP_CONTENT,
						0.0f));
				keyTvLayoutParam.setMargins(dipToPixel(context, 7), 0, dipToPixel(context, 7), 0);
				keyTv.setLayoutParams(new LinearLayout.LayoutParams(keyTvLayoutParam));
				keyTv.setGravity(Gravity.CENTER);
				keyTv.setText(editPatternArr[i]);
				keyTv.setTextColor(convertColorResource(headerArr[2]));
				// An empty size falls back to 12. A non-integer value throws
				// NumberFormatException.
				float textSize = isNotEmpty(headerArr[3]) ? Integer.parseInt(headerArr[3]) : 12.0f;
				keyTv.setTextSize(textSize);
				header_LinearLayout.addView(keyTv);
			}
			
			// 헤더를 기본 아이템 레이아웃에 붙임
			_layout.addView(header_LinearLayout);
			
			// 컬럼레이아웃 사용
			rootView.addView(_layout);
			
			listView.setAdapter(new Data10XMLAdapter(context, 0, nowTemplateLocation, ArrayContents, result, templateXMLModel));
			
		}else{
			
			// 기존 사용되는 adapter
			listView.setAdapter(new Template10XMLAdapter(context, 0, nowTemplateLocation, ArrayContents, templateXMLModel));
			
		}
		// A transparent cache hint and a disabled scrolling cache keep the list background visible
		// while scrolling.
		listView.setCacheColorHint(Color.parseColor("#00000000"));
		listView.setScrollingCacheEnabled(false);
		listView.setDivider(null);
		rootView.addView(listView);
	}
	
	/**
	 * Set the CardTemplate11 Layout<br>
	 * @param context
	 * @param parent
	 * @param templateInfo
	 * @param dataInfo
	 * @param mCamDir
	 */
    public static Button setDisplayTemplate11(Context context, View parent, TemplateXMLModel templateInfo,
    		DataXMLModel dataInfo, String mCamDir, View.OnClickListener buttonOnclick, View.OnClickListener infoviewOnclick,
    		ArrayList<TextView> et, ArrayList<LinearLayout> li, ArrayList<ArrayList<EditText>> concat, boolean isAuthClose) {
    	
    	// The parent must be a LinearLayout, or this cast throws ClassCastException.
    	LinearLayout pa = (LinearLayout)parent;

		Button btnCancel = null;

		// 카드 선택 버튼의 수
		int btnCount = templateInfo.getButtonCount();

		// 버튼 높이
		int btnHeight = dipToPixel(context, 61);
		
		// 카드 선택 버튼
    	LinearLayout buttonLayout = new LinearLayout(context);
    	buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
    			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
    	buttonLayout.setOrientation(LinearLayout.VERTICAL);
    	buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

    	for ( int i=0; i<btnCount; i++ ) {
      		Button btn = new Button(context);

      		MarginLayoutParams margin = new MarginLayoutParams( 
      				new LinearLayout.LayoutParams( 
      						dipToPixel(context, 293),
      						dipToPixel(context, 47), 0) );
      		margin.setMargins( dipToPixel(context,0), 
      				(i==0) ? dipToPixel(context,13) : dipToPixel(context,0)
      						, dipToPixel(context,0), 
      						dipToPixel(context,15));
      		LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(margin);      		      		
      		btn.setLayoutParams(btnParam);
      		// Button ids run from 0 to btnCount-1 in template order.
      		btn.setId(i);
      		
      	    String onImage = templateInfo.getButtonOnImge(i);
    	    String offImage = templateInfo.getButtonOffImge(i);
    	    
    	    Drawable drawable = null;
      	    // With both images, the on and off images form the state pair. With only the off
      	    // image, a gray-multiplied copy takes the slot the on image would take. With neither,
      	    // the button keeps its default background.
      	    if( isNotEmpty(onImage) && isNotEmpty(offImage)){
    	        drawable = setUserImg( mCamDir , context.getContentResolver(), onImage, context.getResources());
    	        setBackground(btn, changeDrawable( drawable , setUserImg( mCamDir , context.getContentResolver(), offImage, context.getResources())));
      	    }else if(isNotEmpty(offImage)){
    	        drawable = setUserImg( mCamDir , context.getContentResolver(), offImage, context.getResources());
    	        drawable.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);
				setBackground(btn, changeDrawable( drawable , setUserImg( mCamDir , context.getContentResolver(), offImage, context.getResources())));
    	    }
      	    
      	    btn.setText(templateInfo.getButtonText(i));
      		btn.setTextColor(convertColorResource(templateInfo.getButtonTextColor(i)));
      		
      		// The size must be a plain integer string, or parseInt throws NumberFormatException.
      		// The value is in sp.
      		if ( isNotEmpty(templateInfo.getButtonTextSize(i)) )
      			btn.setTextSize(Integer.parseInt(templateInfo.getButtonTextSize(i)));
      		buttonLayout.addView(btn);
      	}

    	// 카드 선택 부분 레이아웃
    	LinearLayout cardLayout = new LinearLayout(context);
    	cardLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
    			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
    	cardLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    	
		// 카드정보 레이아웃
		LinearLayout inputLayout = new LinearLayout(context);
		int cardInfoWidth = dipToPixel(context,293);
		// Each button after the first takes 61 dp from the card area. With 3 buttons the card is
		// 370 - 2×61 = 248 dp, computed in pixels.
		int cardInfoHeight = dipToPixel(context,370) - (btnHeight * (btnCount - 1));
		MarginLayoutParams marginParam = new MarginLayoutParams(
			new LinearLayout.LayoutParams(cardInfoWidth,
					cardInfoHeight, 0));
		marginParam.setMargins(0, dipToPixel(context,13), 0, 0);
		inputLayout.setLayoutParams(new LinearLayout.LayoutParams(marginParam));
		inputLayout.setOrientation(LinearLayout.VERTICAL);
		inputLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// 카드정보 레이아웃 배경
		String inputLayoutBg = templateInfo.getInputLayouttBackground();
		if ( isNotEmpty(inputLayoutBg) )
			setBackground(inputLayout, setUserImg( mCamDir , context.getContentResolver(), inputLayoutBg, context.getResources()));

		// 마스크 입력창 위치
		int maskLayoutHeight = dipToPixel(context,90);

		// 마스카 입력창 레이아웃
		LinearLayout maskLayout = new LinearLayout(context);
		maskLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, maskLayoutHeight, 0));
		maskLayout.setOrientation(LinearLayout.VERTICAL);
		maskLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// 카드정보를 입력하세요.
		TextView mTitleTextView = new TextView(context);
		int mtitleWidth = dipToPixel(context,277);
		// With no title text, a fixed 277 dp width keeps the background visible. Otherwise the
		// view wraps its text.
		if ( isNotEmpty(templateInfo.getTextViewContent(0)) ) 
			mtitleWidth = LayoutParams.WRAP_CONTENT;

		MarginLayoutParams mMarginParam = new MarginLayoutParams(
				new LinearLayout.LayoutParams( mtitleWidth, dipToPixel(context,43), 0 ) );
		mMarginParam.setMargins(dipToPixel(context,0), dipToPixel(context,10), dipToPixel(context,0), dipToPixel(context,0));
		mTitleTextView.setLayoutParams(new LinearLayout.LayoutParams(mMarginParam));
		
		String mTitleBg = templateInfo.getTextViewBackground(0);
		if ( isNotEmpty(mTitleBg) )
			setBackground(mTitleTextView, setUserImg( mCamDir , context.getContentResolver(), mTitleBg, context.getResources()));

		// Only the title turns a literal backslash-n from the template into a line break before
		// HTML parsing. The other text views are parsed as they are.
		mTitleTextView.setText( Html.fromHtml( setHtml( templateInfo.getTextViewContent(0).replaceAll("\\\\n","<br>") ) ), TextView.BufferType.SPANNABLE);
		if ( isNotEmpty(templateInfo.getTextViewSize(0)) )
			mTitleTextView.setTextSize(Integer.parseInt(templateInfo.getTextViewSize(0)));
		mTitleTextView.setTextColor(convertColorResource(templateInfo.getTextViewColor(0)));
		mTitleTextView.setGravity(Gravity.CENTER);
		
		maskLayout.addView(mTitleTextView);
		
		LinearLayout mButtonLayout = new LinearLayout(context);
		mButtonLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
		mButtonLayout.setOrientation(LinearLayout.VERTICAL);
		mButtonLayout.setGravity(Gravity.RIGHT);
		
		int infoCount = templateInfo.getInfoviewCount();
		for ( int i=0; i<infoCount; i++ ) {
			String onImage = templateInfo.getInfoviewOnImg(i);
			String offImage = templateInfo.getInfoviewOffImg(i);
			if ( isNotEmpty(onImage) && isNotEmpty(offImage) ) {
				
				LinearLayout ilayout = new LinearLayout(context);
				ilayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
						dipToPixel(context,50), dipToPixel(context,34)));
				ilayout.setGravity(Gravity.RIGHT);
				ilayout.setOnClickListener(infoviewOnclick);

				// The button is replaced on each qualifying info view, so only the last one is
				// returned. Both the 50x34 dp container and the button get the same listener. An
				// info view is built only when it has both images.
				btnCancel = new Button(context);

				MarginLayoutParams iM = new MarginLayoutParams( 
						new LinearLayout.LayoutParams( 
								dipToPixel(context,24), dipToPixel(context,24)) );
				iM.setMargins( 0, dipToPixel(context,3) , dipToPixel(context,18), 0);
	      		LinearLayout.LayoutParams iMParam = new LinearLayout.LayoutParams(iM);
	      		btnCancel.setLayoutParams(iMParam);
				Drawable ondrawable = setUserImg( mCamDir , context.getContentResolver(), onImage, context.getResources());
				Drawable offdrawable = setUserImg( mCamDir , context.getContentResolver(), offImage, context.getResources());
				setBackground(btnCancel, changeDrawable(ondrawable, offdrawable));
				btnCancel.setOnClickListener(infoviewOnclick);
				ilayout.addView(btnCancel);
				mButtonLayout.addView(ilayout);
			}
		}

		String[] cardData = null;
		int dataSize = 0;

		// Card data comes only from the first row of the data model, and only when isAuthClose is
		// true. Otherwise cardData is empty and every DATA_XML text view stays blank.
		if ( isAuthClose == true && dataInfo != null && dataInfo.getCellDataList().size() > 0) {
			ArrayList<String> result = new ArrayList<String>();
			result.addAll((Collection) dataInfo.getCellDataList().get(0));
			dataSize = result.size();
			cardData = (String[]) result.toArray(new String[dataSize]);
		} else {
			cardData = new String[0];
		}

		// Text view 0 is the title above, so the loop covers text views 1 through count-1. With a
		// count of 0 or 1 there are no rows.
		int maskTitle = templateInfo.getTextViewCount()-1;
		int maskEdit = templateInfo.getEditTextCount();
		
		LinearLayout linear = new LinearLayout(context);
		linear.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setGravity(Gravity.CENTER_HORIZONTAL);

		int maskRightHeight = 0;
		for ( int i=1; i<=maskTitle; i++ ) {
		
			TextView maskTextView = new TextView(context);
			MarginLayoutParams mParam = new MarginLayoutParams(
					new LinearLayout.LayoutParams(dipToPixel(context,260),
							dipToPixel(context,20), 0));
			mParam.setMargins(dipToPixel(context,0),
							dipToPixel(context,0),
							dipToPixel(context,0),
							dipToPixel(context,7));
			maskTextView.setLayoutParams(new LinearLayout.LayoutParams(mParam));

			String inputContent = templateInfo.getTextViewBackground(i);
			if ( isNotEmpty(inputContent) )
				setBackground(maskTextView, setUserImg( mCamDir , context.getContentResolver(), inputContent, context.getResources()));

			// "DATA_XML" 이면 데이터 목록의 값을 표시
			String cardStr = "";
			if (templateInfo.getTextViewContent(i).equals("DATA_XML")) {
				// Text view i reads cardData[2i-1], so rows 1, 2 and 3 take elements 1, 3 and 5.
				// An index outside the row, or a value that is only spaces, leaves the text empty.
				if ( (i * 2 - 1) >= 0 && (i * 2 - 1) < dataSize && cardData[(i*2)-1].toString().replaceAll(" ", "")!= null
						&& !cardData[(i*2)-1].replaceAll(" ", "").equals("") )
					cardStr = cardData[(i*2)-1].toString();
			} else {
				cardStr = templateInfo.getTextViewContent(i);
			}
			maskTextView.setText(Html.fromHtml(cardStr), TextView.BufferType.SPANNABLE);

			if ( isNotEmpty(templateInfo.getTextViewSize(i)) )
				maskTextView.setTextSize(Integer.parseInt(templateInfo.getTextViewSize(i)));
			maskTextView.setTextColor(convertColorResource(templateInfo.getTextViewColor(i)));
			et.add(maskTextView);
		}
		
	    for (int i = 0; i < maskEdit; i++) {

	    	String maskType = templateInfo.getEditTextType(i);

			String infoStr = "";
			// Edit text i reads cardData[2i+2], so edits 0, 1 and 2 take elements 2, 4 and 6.
			// Together with the text views above, element 0 of the row is never shown.
			if ( (i * 2 + 2) >= 0 && (i * 2 + 2) < dataSize && cardData[(i*2)+2].toString().replaceAll(" ", "")!= null
					&& !cardData[(i*2)+2].replaceAll(" ", "").equals("") )
				infoStr = cardData[(i*2)+2].toString();

	    	// maskRightHeight is carried through each call and replaced by its return value, so
	    	// the order of the edits matters.
	    	maskRightHeight = setEditTextType(context, 
	    			maskType, i, infoStr, templateInfo, 
	    			maskRightHeight, mCamDir, concat, li);
	    }

	    if ( et.isEmpty() == false && li.isEmpty() == false ) {
		    int Edit = et.size();
		    int Line = li.size();
		    int size = ( Edit < Line ) ? Line : Edit;
		    for ( int i = 0; i < size; i++) {
		    	if ( Edit > i )
			    	linear.addView(et.get(i)); // text
		    	if ( Line > i )
		    		linear.addView(li.get(i)); // image
		    }
	    }

		int reHeight = 280;
		int rellayout = dipToPixel(context,6);
				
		// The scroll view is inflated by resource name with no root. For that reason its layout
		// params are set explicitly below.
		ScrollView scroll = (ScrollView)((LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(
						getResourseIdByName(
							context.getPackageName(), "layout", "activity_scrollview"), null);

		scroll.setScrollbarFadingEnabled(false);
		// The scroll area shrinks the same way. With 1 button it is 280 dp minus 6 dp, or 274 dp.
		// With 3 buttons it is 280 - 122 - 6 = 152 dp.
		scroll.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, dipToPixel(context,reHeight) - (btnHeight * (btnCount - 1)) - rellayout, 0));

		// The mask section holds the title and then the info buttons, and the scroll area follows
		// it. The card is added to the parent before the button column, so the buttons sit below
		// it.
		scroll.addView(linear);
		maskLayout.addView(mButtonLayout);
		inputLayout.addView(maskLayout);
		inputLayout.addView(scroll);
		cardLayout.addView(inputLayout);
		pa.addView(cardLayout);
    	pa.addView(buttonLayout);

	    setOnclickListener(buttonLayout, buttonOnclick);
		// Returns null when no info view had both an on and an off image.
		return btnCancel;
    }

	/**
	 * Set the CardTemplate12 Layout<br>
	 * @param context
	 * @param parent
	 * @param templateInfo
	 * @param mCamDir
	 */

	public static RadioGroup setDisplayTemplate12(Context context, View parent, TemplateXMLModel templateInfo,
			String mCamDir, View.OnClickListener buttonOnclick, ArrayList<String> dataList, boolean isAuthClose) {

		LinearLayout pa = (LinearLayout)parent;

		// 카드 선택 버튼의 수
		int btnCount = templateInfo.getButtonCount();

		// 버튼 높이
		int btnHeight = 61;

		// 카드 선택 버튼
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		for ( int i = 0; i < btnCount; i++ ) {
			Button btn = new Button(context);

			MarginLayoutParams margin = new MarginLayoutParams(
					new LinearLayout.LayoutParams(
							DisplayUtil.dipToPixel(context, 293),
							DisplayUtil.dipToPixel(context,btnHeight - 14), 0) );
			margin.setMargins( DisplayUtil.dipToPixel(context,0),
					(i==0) ? DisplayUtil.dipToPixel(context,13) : DisplayUtil.dipToPixel(context,0)
					, DisplayUtil.dipToPixel(context,0),
					DisplayUtil.dipToPixel(context,15));
			LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(margin);
			btn.setLayoutParams(btnParam);
			btn.setId(i);

			String onImage = templateInfo.getButtonOnImge(i);
			String offImage = templateInfo.getButtonOffImge(i);

			Drawable drawable = null;
			if( isNotEmpty(onImage) && isNotEmpty(offImage) ){
				drawable = setUserImg( mCamDir , context.getContentResolver(), onImage, context.getResources());
				setBackground(btn, changeDrawable( drawable , setUserImg( mCamDir , context.getContentResolver(), offImage, context.getResources())));
			} else if ( isNotEmpty(offImage) ) {
				drawable = setUserImg( mCamDir , context.getContentResolver(), offImage, context.getResources());
				drawable.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);
				setBackground(btn, changeDrawable( drawable , setUserImg( mCamDir , context.getContentResolver(), offImage, context.getResources())));
			}

			btn.setText(templateInfo.getButtonText(i));
			btn.setTextColor(convertColorResource(templateInfo.getButtonTextColor(i)));

			if ( isNotEmpty(templateInfo.getButtonTextSize(i)) )
				btn.setTextSize(Integer.parseInt(templateInfo.getButtonTextSize(i)));
			buttonLayout.addView(btn);
		}

		// 카드 선택 부분 레이아웃
		LinearLayout cardLayout = new LinearLayout(context);
		// A zero height with weight 1 lets the card take whatever space the parent leaves after
		// the wrap-content button column.
		cardLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1));
		cardLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// 카드정보 레이아웃
		LinearLayout inputLayout = new LinearLayout(context);
		int cardInfoWidth = DisplayUtil.dipToPixel(context,293);
		MarginLayoutParams marginParam = new MarginLayoutParams(
				new LinearLayout.LayoutParams(cardInfoWidth,
						LayoutParams.MATCH_PARENT, 0));
		marginParam.setMargins(0, DisplayUtil.dipToPixel(context,13), 0, 0);
		inputLayout.setLayoutParams(new LinearLayout.LayoutParams(marginParam));
		inputLayout.setOrientation(LinearLayout.VERTICAL);
		inputLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// 카드정보 레이아웃 배경
		String inputLayoutBg = templateInfo.getInputLayouttBackground();
		if ( isNotEmpty(inputLayoutBg) )
			setBackground(inputLayout, setUserImg( mCamDir , context.getContentResolver(), inputLayoutBg, context.getResources()));

		int textViewCount = templateInfo.getTextViewCount();
		// The title area grows 33 dp for each text view after the first. With 3 text views it is
		// 87 + 2×33 = 153 dp.
		int titleHeight = DisplayUtil.dipToPixel(context,87);
		if ( textViewCount >= 2 ) {
			titleHeight += (DisplayUtil.dipToPixel(context,33) * (textViewCount -1));
		}

		// 제목 레이아웃
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, titleHeight, 0));
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		for ( int i = 0; i < textViewCount; i++ ) {

			TextView titleView = new TextView(context);
			int titleWidth = DisplayUtil.dipToPixel(context,277);
			if ( isNotEmpty(templateInfo.getTextViewContent(i)) )
				// 텍스트뷰에 글자가 들어왔을때
				titleWidth = LayoutParams.WRAP_CONTENT;

			int titleHeightST = DisplayUtil.dipToPixel(context,43);
			// i 값이 1 이상이면 제목의 인덱스값이기 때문에 높이값을 조정해줌
			if ( i >= 1 ) {
				titleHeightST = DisplayUtil.dipToPixel(context,20);
				titleWidth = DisplayUtil.dipToPixel(context,260);
			}

			MarginLayoutParams marginTextView = new MarginLayoutParams( new LinearLayout.LayoutParams(titleWidth, titleHeightST, 0) );

			int margin_top = DisplayUtil.dipToPixel(context,23);
			int margin_right = DisplayUtil.dipToPixel(context,0);
			int margin_bottom = DisplayUtil.dipToPixel(context,20);

			if ( i >= 1 ) {
				margin_top = DisplayUtil.dipToPixel(context,0);
				margin_right = DisplayUtil.dipToPixel(context,0);
			}

			marginTextView.setMargins(DisplayUtil.dipToPixel(context,0),
					margin_top, margin_right, margin_bottom);
			titleView.setLayoutParams(new LinearLayout.LayoutParams(marginTextView));

			String titleBgColor = templateInfo.getTextViewBackground(i);
			if ( isNotEmpty(titleBgColor) )
				setBackground(titleView, setUserImg( mCamDir , context.getContentResolver(), titleBgColor, context.getResources()));

			String cardStr = "";

			// Unlike template 11, the text is used as given: there is no DATA_XML lookup and no
			// backslash-n conversion.
			cardStr = templateInfo.getTextViewContent(i);

			titleView.setText(Html.fromHtml(cardStr), TextView.BufferType.SPANNABLE);

			if ( isNotEmpty(templateInfo.getTextViewSize(i)) )
				titleView.setTextSize(Integer.parseInt(templateInfo.getTextViewSize(i)));
			titleView.setTextColor(convertColorResource(templateInfo.getTextViewColor(i)));
			titleLayout.addView(titleView); // text
		}

		RadioGroup rg = new RadioGroup(context);
		int radioCount = templateInfo.getRadioButtonCount();

		LinearLayout radioLayout = new LinearLayout(context);
		radioLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) );
		radioLayout.setOrientation(LinearLayout.VERTICAL);

		MarginLayoutParams radioGroupMP = new MarginLayoutParams(
				new LinearLayout.LayoutParams(dipToPixel(context,233),
						LayoutParams.WRAP_CONTENT, 0));
		radioGroupMP.setMargins(DisplayUtil.dipToPixel(context,47),
				DisplayUtil.dipToPixel(context,0), DisplayUtil.dipToPixel(context,0), DisplayUtil.dipToPixel(context,0));

		rg.setLayoutParams(new LinearLayout.LayoutParams(radioGroupMP));


		String[] cardData = null;

		// cardData stays null unless isAuthClose is true and dataList is non-null.
		if ( isAuthClose == true && dataList != null ) {
			cardData = (String[]) dataList.toArray(new String[dataList.size()]);
		}

		for ( int i = 0; i < radioCount; i++ ) {

			RadioButton radioButton = new RadioButton(context);

			radioButton.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			radioButton.setId(i);

			radioButton.setButtonDrawable(getResourseIdByName(
					context.getPackageName(), "drawable", "sellefen_radio_selector"));

			String cardStr = templateInfo.getRadioButtonText(i);
			if (cardStr.equals("DATA_XML")) {
				// Radio i takes dataList[i] directly, unlike the odd/even split in template 11. A
				// "DATA_XML" radio needs isAuthClose true and a dataList with more than i entries,
				// or this line throws.
				cardStr = cardData[i];
			}

			// This padding is 60 raw pixels on each side, not converted from dp like the other
			// sizes.
			radioButton.setPadding ( 0 , 60, 0 , 60);
			radioButton.setText(cardStr);
			radioButton.setTextColor(convertColorResource(templateInfo.getRadioButtonTextColor(i)));

			if ( isNotEmpty(templateInfo.getRadioButtonTextSize(i)) )
				radioButton.setTextSize(Integer.parseInt(templateInfo.getRadioButtonTextSize(i)));

			rg.addView(radioButton);
		}
		// Radio ids run from 0, so the first radio starts checked.
		rg.check(0);
		radioLayout.addView(rg);


		ScrollView scroll = (ScrollView)((LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(
						getResourseIdByName(
								context.getPackageName(), "layout", "activity_scrollview"), null);

		scroll.setScrollbarFadingEnabled(false);
		// With weight 1 the scroll area fills the height of the input layout left below the title
		// block.
		scroll.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1));

		scroll.addView(radioLayout);

		inputLayout.addView(titleLayout);
		inputLayout.addView(scroll);

		cardLayout.addView(inputLayout);
		pa.addView(cardLayout);
		pa.addView(buttonLayout);

		setOnclickListener(buttonLayout, buttonOnclick);

		// The group is returned so the caller can read which radio is checked.
		return rg;
	}
	/**
	 * @Brief description : 디스플레이 템플릿13 설정
	 * @param context
	 * @param view
	 * @param xmlParser
	 * @return void
	 */
	public static void setDisplayTemplate13(Context context, View view, TemplateXMLModel xmlParser, String tempId,
			OnClickListener onClick) {
		// 공통의 틀
		LinearLayout llMainTotalUmbrella = (LinearLayout) view;

		// A weight of 0 means these children never share spare space in their parent.
		int intWeightSum = 0;
		int intWeightSum2 = 0;

		int intButtonCount = xmlParser.getButtonCount();

		// Height of 61dp taken from the list area for every button after the first.
		int intImageHeight = WMCommonUtil.dipToPixel(context, 61);
		// 버튼 레이어
		LinearLayout llMainButtonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams llMainButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, intWeightSum);
		llMainButtonLayout.setLayoutParams(llMainButtonLayoutParams);
		llMainButtonLayout.setOrientation(LinearLayout.VERTICAL);
		llMainButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// 템플릿 만들기
		for (int i = 0; i < intButtonCount; i++) {
			// 버튼
			Button button = new Button(context);
			LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(context, 293), WMCommonUtil.dipToPixel(context, 47),
					intWeightSum);
			MarginLayoutParams marginlayoutParam = new MarginLayoutParams(buttonLayoutParams);
			int intMargin = WMCommonUtil.dipToPixel(context, 0);
			int temp = WMCommonUtil.dipToPixel(context, 0);
			int intMarginRight = WMCommonUtil.dipToPixel(context, 0);
			int intMarginBottom = WMCommonUtil.dipToPixel(context, 15);
			// Only the first button gets the 13dp top gap; every button gets a 15dp bottom gap.
			if (i == 0) {
				temp = WMCommonUtil.dipToPixel(context, 13);
			}
			marginlayoutParam.setMargins(intMargin, temp, intMarginRight, intMarginBottom);
			button.setLayoutParams(new LinearLayout.LayoutParams(marginlayoutParam));
			button.setId(i);
			String buttonOnImge = xmlParser.getButtonOnImge(i);
			String buttonOffImge = xmlParser.getButtonOffImge(i);

			// With both images, a state list is built from them. With only the off image, a
			// gray-tinted copy and a plain copy of that same file form the two states. With
			// neither, the button keeps its default background.
			if (WMCommonUtil.isNotEmpty(buttonOnImge) && WMCommonUtil.isNotEmpty(buttonOffImge)) {
				Drawable offImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOnImge, context.getResources());
				Drawable onImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

				StateListDrawable actions = WMCommonUtil.changeDrawable(offImage, onImage);
				WMCommonUtil.setBackground(button, actions);
			} else if (WMCommonUtil.isNotEmpty(buttonOffImge)) {
				Drawable offImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

				String colorCode = "#959595";
				offImage.setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.MULTIPLY);

				// Loaded again rather than reusing offImage, which now carries the multiply
				// filter.
				Drawable onImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

				StateListDrawable actions = WMCommonUtil.changeDrawable(offImage, onImage);
				WMCommonUtil.setBackground(button, actions);
			}
			button.setText(xmlParser.getButtonText(i));
			button.setTextColor(WMCommonUtil.convertColorResource(xmlParser.getButtonTextColor(i)));
			if (WMCommonUtil.isNotEmpty(xmlParser.getButtonTextSize(i))) {
				// The size must be a plain integer string: "14" works, but "14.5" or "14sp" throws
				// NumberFormatException. The float overload reads the value as sp.
				button.setTextSize(Integer.parseInt(xmlParser.getButtonTextSize(i)));
			}
			llMainButtonLayout.addView(button);
		}

		// 텍스트 레이어 만들기
		LinearLayout llInputLayoutt = new LinearLayout(context);
		llInputLayoutt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, intWeightSum));
		llInputLayoutt.setGravity(Gravity.CENTER_HORIZONTAL);

		/* 텍스트레이어 시작 */
		LinearLayout llListLayout = new LinearLayout(context);
		int intWidth = WMCommonUtil.dipToPixel(context, 293);
		int intHeight = WMCommonUtil.dipToPixel(context, 370);
		// 첫 버튼을 뺀 나머지 버튼 높이만큼 줄인다
		int intButtonHeightSum = intImageHeight * (intButtonCount - 1);
		intHeight = intHeight - intButtonHeightSum;
		LinearLayout.LayoutParams llListLayoutParams = new LinearLayout.LayoutParams(intWidth, intHeight, intWeightSum2);

		MarginLayoutParams listlayoutParam = new MarginLayoutParams(llListLayoutParams);
		int intMarginTop = WMCommonUtil.dipToPixel(context, 13);
		listlayoutParam.setMargins(0, intMarginTop, 0, 0);
		llListLayout.setLayoutParams(new LinearLayout.LayoutParams(listlayoutParam));

		llListLayout.setOrientation(LinearLayout.VERTICAL);
		llListLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// 배경
		String str = xmlParser.getInputLayouttBackground();
		if (WMCommonUtil.isNotEmpty(str)) {
			WMCommonUtil.setBackground(llListLayout, WMCommonUtil.setUserImg(tempId, context.getContentResolver(), str, context.getResources()));
		}
		// 추가된 텍스트 갯수
		int iTextViewCount = xmlParser.getTextViewCount();

		// 텍스트레이어 높이
		int iTextLayoutWidth = WMCommonUtil.dipToPixel(context, 87);
		// 2줄 이상이면 추가 줄마다 33dp씩 더한다.
		if (iTextViewCount >= 2) {
			// Used as the height of llTextLayout. With 3 lines: 87 + 33 × 2 = 153dp.
			iTextLayoutWidth += WMCommonUtil.dipToPixel(context, 33) * (iTextViewCount - 1);
		}

		LinearLayout llTextLayout = new LinearLayout(context);
		LinearLayout.LayoutParams llTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, iTextLayoutWidth, 0);
		llTextLayout.setLayoutParams(llTextLayoutParams);
		llTextLayout.setOrientation(LinearLayout.VERTICAL);
		llTextLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		for (int i = 0; i < iTextViewCount; i++) {
			// 레이어
			TextView textView = new TextView(context);
			// 텍스트뷰 동적 값
			int intTextLayoutH = WMCommonUtil.dipToPixel(context, 277);
			// 내용이 있으면 너비를 WRAP_CONTENT(-2)로 둔다
			if (WMCommonUtil.isNotEmpty(xmlParser.getTextViewContent(i))) {
				// -2 is WRAP_CONTENT. This value is passed as the width.
				intTextLayoutH = -2;
			}

			int intTextLayoutW = WMCommonUtil.dipToPixel(context, 43);
			// Rows after the first always get a fixed 260dp × 20dp, whatever their content, so
			// only the first row can wrap.
			if (i >= 1) {
				intTextLayoutH = WMCommonUtil.dipToPixel(context, 260);
				intTextLayoutW = WMCommonUtil.dipToPixel(context, 20);
			}

			// Width comes first, then height.
			LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(intTextLayoutH, intTextLayoutW, intWeightSum2);
			MarginLayoutParams textlayoutParam = new MarginLayoutParams(textLayoutParams);

			int intMarginLeft = WMCommonUtil.dipToPixel(context, 0);
			intMarginTop = WMCommonUtil.dipToPixel(context, 0);
			int intMarginRight = WMCommonUtil.dipToPixel(context, 0);
			int intMarginBottom = WMCommonUtil.dipToPixel(context, 20);
			// Later rows keep the defaults already set above. Only the first row gets a 23dp top
			// margin.
			if (i >= 1) {
				intMarginLeft = WMCommonUtil.dipToPixel(context, 0);
				intMarginTop = WMCommonUtil.dipToPixel(context, 0);
				intMarginRight = WMCommonUtil.dipToPixel(context, 0);
				intMarginBottom = WMCommonUtil.dipToPixel(context, 20);
			} else {
				intMarginTop = WMCommonUtil.dipToPixel(context, 23);
			}
			textlayoutParam.setMargins(intMarginLeft, intMarginTop, intMarginRight, intMarginBottom);
			textView.setLayoutParams(new LinearLayout.LayoutParams(textlayoutParam));

			// 배경
			String textViewBackground = xmlParser.getTextViewBackground(i);
			if (WMCommonUtil.isNotEmpty(textViewBackground)) {
				Drawable onImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), textViewBackground, context.getResources());
				WMCommonUtil.setBackground(textView, onImage);
			}

			// HTML 내용
			String myHtmlString = xmlParser.getTextViewContent(i);
			// Content is parsed as HTML, so markup in the template shows as styled text.
			textView.setText(Html.fromHtml(myHtmlString), TextView.BufferType.SPANNABLE);

			// 사이즈
			if (WMCommonUtil.isNotEmpty(xmlParser.getTextViewSize(i))) {
				textView.setTextSize(Integer.parseInt(xmlParser.getTextViewSize(i)));
			}
			textView.setTextColor(WMCommonUtil.convertColorResource(xmlParser.getTextViewColor(i)));

			llTextLayout.addView(textView);
		}

		/** 체크박스 그룹 레이어 **/
		int iBoxCount = xmlParser.getCheckBoxCount();
		int intCheckGroupLayoutH = WMCommonUtil.dipToPixel(context, 278);

		LinearLayout llGroupSmallLayout = new LinearLayout(context);
		LinearLayout.LayoutParams llGroupSmallLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
		llGroupSmallLayout.setLayoutParams(llGroupSmallLayoutParams);
		llGroupSmallLayout.setOrientation(LinearLayout.VERTICAL);

		for (int i = 0; i < iBoxCount; i++) {
			// 체크박스
			CheckBox checkBox = new CheckBox(context);
			LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
					WMCommonUtil.dipToPixel(context, 243), LayoutParams.WRAP_CONTENT, 0);

			MarginLayoutParams checkBoxMarginLayout = new MarginLayoutParams(checkBoxParams);
			checkBoxMarginLayout.setMargins(WMCommonUtil.dipToPixel(context, 37), WMCommonUtil.dipToPixel(context, 10), WMCommonUtil.dipToPixel(context, 0),
					WMCommonUtil.dipToPixel(context, 10));

			checkBox.setLayoutParams(new LinearLayout.LayoutParams(checkBoxMarginLayout));
			checkBox.setId(i);
			// The check drawable is looked up by name in the app's own package.
			checkBox.setButtonDrawable(WMCommonUtil.getResourseIdByName(context.getPackageName(), "drawable", "sellefen_check_selector"));
			checkBox.setText(xmlParser.getCheckBoxText(i));
			checkBox.setTextColor(WMCommonUtil.convertColorResource(xmlParser.getCheckBoxTextColor(i)));
			if (WMCommonUtil.isNotEmpty(xmlParser.getCheckBoxTextSize(i))) {
				checkBox.setTextSize(Integer.parseInt(xmlParser.getCheckBoxTextSize(i)));
			}
			llGroupSmallLayout.addView(checkBox);

		}
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		String strParam = "activity_scrollview";
		// Inflated with no parent, so any layout_ attributes on the root are ignored. They are
		// replaced just below.
		ScrollView scrollViewPaging = (ScrollView) inflater.inflate(WMCommonUtil.getResourseIdByName(context.getPackageName(), "layout", strParam), null);

		// The scrollbar stays visible, which shows the list can scroll.
		scrollViewPaging.setScrollbarFadingEnabled(false);

		// Shrinks along with the list area. With 3 buttons: 278 − 122 − 6 = 150dp.
		LinearLayout.LayoutParams listtLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				intCheckGroupLayoutH - intButtonHeightSum - WMCommonUtil.dipToPixel(context, 6), 0);

		scrollViewPaging.setLayoutParams(listtLayoutParams);
		scrollViewPaging.addView(llGroupSmallLayout);

		// 같이 추가시킨다.
		llListLayout.addView(llTextLayout);
		llListLayout.addView(scrollViewPaging);
		llInputLayoutt.addView(llListLayout);

		// The input area is added before the buttons, so it comes first in the root.
		llMainTotalUmbrella.addView(llInputLayoutt);

		llMainTotalUmbrella.addView(llMainButtonLayout);
		// Only the button layout is passed here. Templates 15 to 17 pass the whole root.
		setOnclickListener(llMainButtonLayout, onClick);
	}

	/**
	 * @Brief description : 디스플레이 템플릿15 설정
	 * @param context
	 * @param view
	 * @param xmlParser
	 * @return 결과 이미지뷰
	 */
	public static ImageView setDisplayTemplate15(Context context, View view, TemplateXMLModel xmlParser, String tempId,
			OnClickListener onClick) {

		LinearLayout llMainTotalUmbrella = (LinearLayout) view;

		int intWeightSum = 0;
		DisplayUtil.dipToPixel(context, 470);

		/* 버튼레이어 */
		int intButtonCount = xmlParser.getButtonCount();

		int intImageHeight = DisplayUtil.dipToPixel(context, 61);
		// 버튼 레이어
		LinearLayout llMainButtonLayout = new LinearLayout(context);
		// The row has a fixed height of 61dp.
		LinearLayout.LayoutParams llMainButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, intImageHeight, intWeightSum);
		llMainButtonLayout.setLayoutParams(llMainButtonLayoutParams);
		llMainButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		llMainButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// 템플릿 만들기
		for (int i = 0; i < intButtonCount; i++) {
			// 버튼
			Button button = new Button(context);
			LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(context, 140), DisplayUtil.dipToPixel(context, 48),
					intWeightSum);
			MarginLayoutParams marginlayoutParam = new MarginLayoutParams(buttonLayoutParams);

			int intMargin = DisplayUtil.dipToPixel(context, 13);
			int intBottomMargin = DisplayUtil.dipToPixel(context, 13);
			int intRightMargin = DisplayUtil.dipToPixel(context, 0);
			int intLeftMargin = DisplayUtil.dipToPixel(context, 0);
			if (i == 0) {
				intMargin = 0;
			}
			// setMargins takes left, top, right, bottom. So intMargin is the left gap (13dp
			// between buttons, 0 before the first), and intBottomMargin lands on top.
			marginlayoutParam.setMargins(intMargin, intBottomMargin, intRightMargin, intLeftMargin);
			button.setLayoutParams(new LinearLayout.LayoutParams(marginlayoutParam));
			button.setId(i);
			String buttonOnImge = xmlParser.getButtonOnImge(i);
			String buttonOffImge = xmlParser.getButtonOffImge(i);
			if (WMCommonUtil.isNotEmpty(buttonOnImge) && WMCommonUtil.isNotEmpty(buttonOffImge)) {
				Drawable offImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOnImge, context.getResources());
				Drawable onImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

				StateListDrawable actions = WMCommonUtil.changeDrawable(offImage, onImage);
				WMCommonUtil.setBackground(button, actions);
			} else if (WMCommonUtil.isNotEmpty(buttonOffImge)) {
				Drawable offImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

				String colorCode = "#959595";
				offImage.setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.MULTIPLY);

				Drawable onImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

				StateListDrawable actions = WMCommonUtil.changeDrawable(offImage, onImage);
				WMCommonUtil.setBackground(button, actions);
			}
			button.setText(xmlParser.getButtonText(i));
			button.setTextColor(WMCommonUtil.convertColorResource(xmlParser.getButtonTextColor(i)));
			if (WMCommonUtil.isNotEmpty(xmlParser.getButtonTextSize(i))) {
				button.setTextSize(Integer.parseInt(xmlParser.getButtonTextSize(i)));
			}
			llMainButtonLayout.addView(button);
		}

		DisplayUtil.dipToPixel(context, 13);

		// 템플릿 ll 만들기
		LinearLayout llDisplay = new LinearLayout(context);
		// Height 0 with weight 1 lets this area take whatever height is left after the button row.
		llDisplay.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		llDisplay.setOrientation(LinearLayout.VERTICAL);
		llDisplay.setGravity(Gravity.CENTER_HORIZONTAL);

		// 템플릿 이미지뷰 만들기
		ImageView imgResult = new ImageView(context);
		int intImgW = DisplayUtil.dipToPixel(context, 293);
		int intImgH = DisplayUtil.dipToPixel(context, 370);
		LinearLayout.LayoutParams imgResultParams = new LinearLayout.LayoutParams(intImgW, intImgH, 0);
		MarginLayoutParams marginlayoutParam = new MarginLayoutParams(imgResultParams);

		int intMargin = DisplayUtil.dipToPixel(context, 0);
		int intBottomMargin = DisplayUtil.dipToPixel(context, 13);
		int intRightMargin = DisplayUtil.dipToPixel(context, 0);
		int intLeftMargin = DisplayUtil.dipToPixel(context, 0);
		// As above, the 13dp value here becomes the top margin.
		marginlayoutParam.setMargins(intMargin, intBottomMargin, intRightMargin, intLeftMargin);
		imgResult.setLayoutParams(new LinearLayout.LayoutParams(marginlayoutParam));

		// FIT_START scales the image inside 293 × 370dp, aligned to the top-left. adjustViewBounds
		// lets the view match the image's aspect ratio.
		imgResult.setAdjustViewBounds(true);

		imgResult.setScaleType(ScaleType.FIT_START);
		String szResId = xmlParser.getImageViewSrc(0);
		// Only entry 0 is read. The literal RESULT_IMG leaves the view empty for the caller. A
		// null value throws here.
		if (!szResId.equals("RESULT_IMG")) {
			File file = new File(WMCommonUtil.resourcePath(tempId, szResId));
			// A missing file or a read error leaves the image empty. Errors are only printed.
			if (file.exists()) {
				Uri myUri = Uri.fromFile(file);
				try {
					imgResult.setImageBitmap(MediaStore.Images.Media.getBitmap(context.getContentResolver(), myUri));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		llDisplay.addView(imgResult);
		// 배치 : 리니어에 삽입
		llMainTotalUmbrella.addView(llDisplay);
		llMainTotalUmbrella.addView(llMainButtonLayout);

		setOnclickListener(llMainTotalUmbrella, onClick);
		return imgResult;
	}

	/**
	 * Builds template 16: a video area above a vertical stack of buttons. dataXMLModel is read
	 * only when the video source is DATA_XML.
	 */
	public static void setDisplayTemplate16(Context context, View view, TemplateXMLModel xmlParser, String tempId,
			OnClickListener onClick, final DataXMLModel dataXMLModel) {
		// 배치
		LinearLayout llMainTotalUmbrella = (LinearLayout) view;

		int intWeightSum = 0;
		/* 1.결과비디오레이어 */
		int iHeight = WMCommonUtil.dipToPixel(context, 470);

		/* 2.버튼 레이어 */
		int intButtonCount = xmlParser.getButtonCount();

		int intImageHeight = WMCommonUtil.dipToPixel(context, 61);
		// 버튼 레이어
		LinearLayout llMainButtonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams llMainButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, intWeightSum);
		llMainButtonLayout.setLayoutParams(llMainButtonLayoutParams);
		llMainButtonLayout.setOrientation(LinearLayout.VERTICAL);
		llMainButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// 템플릿 만들기
		for (int i = 0; i < intButtonCount; i++) {
			// 버튼
			Button button = new Button(context);

			LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(context, 293), WMCommonUtil.dipToPixel(context, 47),
					intWeightSum);
			MarginLayoutParams marginlayoutParam = new MarginLayoutParams(buttonLayoutParams);

			int intRightMargin = WMCommonUtil.dipToPixel(context, 0);
			int intMargin = WMCommonUtil.dipToPixel(context, 0);
			int intLeftMargin = WMCommonUtil.dipToPixel(context, 0);
			int intBottomMargin = WMCommonUtil.dipToPixel(context, 15);
			if (i == 0) {
				intMargin = WMCommonUtil.dipToPixel(context, 13);
			}
			// The argument order is left, top, right, bottom. The first button gets a 13dp top
			// gap, and every button gets 15dp below.
			marginlayoutParam.setMargins(intRightMargin, intMargin, intLeftMargin, intBottomMargin);
			button.setLayoutParams(new LinearLayout.LayoutParams(marginlayoutParam));
			button.setId(i);
			String buttonOnImge = xmlParser.getButtonOnImge(i);
			String buttonOffImge = xmlParser.getButtonOffImge(i);
			if (WMCommonUtil.isNotEmpty(buttonOnImge) && WMCommonUtil.isNotEmpty(buttonOffImge)) {
				Drawable offImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOnImge, context.getResources());
				Drawable onImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

				StateListDrawable actions = WMCommonUtil.changeDrawable(offImage, onImage);
				WMCommonUtil.setBackground(button, actions);
			} else if (WMCommonUtil.isNotEmpty(buttonOffImge)) {
				Drawable offImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

				String colorCode = "#959595";
				offImage.setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.MULTIPLY);

				Drawable onImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

				StateListDrawable actions = WMCommonUtil.changeDrawable(offImage, onImage);
				WMCommonUtil.setBackground(button, actions);
			}
			button.setText(xmlParser.getButtonText(i));
			button.setTextColor(WMCommonUtil.convertColorResource(xmlParser.getButtonTextColor(i)));
			if (WMCommonUtil.isNotEmpty(xmlParser.getButtonTextSize(i))) {
				button.setTextSize(Integer.parseInt(xmlParser.getButtonTextSize(i)));
			}
			llMainButtonLayout.addView(button);
		}

		// Declared final because the prepared and size-change listeners refer to it.
		final VideoView mVideoView = new VideoView(context);
		mVideoView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout llDisplay = new LinearLayout(context);
		// All buttons are subtracted here, unlike template 13. With 2 buttons: 470 − 122 − 13 =
		// 335dp.
		LinearLayout.LayoutParams imgResultParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, iHeight - intButtonCount * intImageHeight
				- WMCommonUtil.dipToPixel(context, 13), 0);
		llDisplay.setLayoutParams(imgResultParams);
		llDisplay.setOrientation(LinearLayout.VERTICAL);
		llDisplay.setGravity(Gravity.TOP);

		MediaController mVideoController = new MediaController(context);
		mVideoController.requestFocus();
		Uri myUri = null;
		String videoType = xmlParser.getVideoType();
		String szResId = xmlParser.getVideoViewSrc();
		// For a non-file video from DATA_XML, the first data entry is the URI. An empty list
		// throws IndexOutOfBoundsException.
		if (szResId.equals("DATA_XML")) {
			ArrayList<String> strDataList = dataXMLModel.getDataList();
			if (videoType.equals("file")) {
				Log.e("1122", "우ㄴ");
				File file = new File(WMCommonUtil.resourcePath(tempId, xmlParser.getVideoViewSrc()));
				myUri = Uri.fromFile(file);
			} else {
				Log.e("1122", "아래 " + strDataList.get(0));
				String uriPath = strDataList.get(0);
				myUri = Uri.parse(uriPath);
			}
		} else {
			if (videoType.equals("file")) {
				Log.e("1122", "우ㄴ");
				File file = new File(WMCommonUtil.resourcePath(tempId, xmlParser.getVideoViewSrc()));
				myUri = Uri.fromFile(file);
			} else {
				Log.e("1122", "아래");
				String uriPath = "http://203.0.113.10/contents/homepage/sample_video.mp4";
				myUri = Uri.parse(uriPath);
			}
		}
		mVideoController.show();
		// The view is reset to fill its box once prepared and again on every size change. This
		// stops it from shrinking to the video's own size.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() 
				{ 
					public void onVideoSizeChanged(MediaPlayer mp, int width, int height) 
					{ 
						LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						mVideoView.setLayoutParams(lps);
					} 
				});
				LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				mVideoView.setLayoutParams(lps);
			}
			
		});
		
		mVideoView.setMediaController(mVideoController);
		mVideoView.setVideoURI(myUri);
		// VideoView holds the start request until the player is prepared.
		mVideoView.start();

		llDisplay.addView(mVideoView);
		llMainTotalUmbrella.addView(llDisplay);
		llMainTotalUmbrella.addView(llMainButtonLayout);

		setOnclickListener(llMainTotalUmbrella, onClick);
	}

	/**
	 * @Brief description : 디스플레이 템플릿17 설정
	 * @param context
	 * @param view
	 * @param xmlParser
	 * @return void
	 */
	public static void setDisplayTemplate17(Context context, View view, TemplateXMLModel xmlParser, String tempId,
			OnClickListener onClick) {

		// 배치
		LinearLayout llMainTotalUmbrella = (LinearLayout) view;

		int intWeightSum = 0;  
		int intButtonCount = xmlParser.getButtonCount();
		// 템플릿 ll 만들기
		LinearLayout llDisplay = new LinearLayout(context);
		LinearLayout.LayoutParams llDisplayParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0);
		llDisplay.setLayoutParams(llDisplayParams);
		llDisplay.setOrientation(LinearLayout.VERTICAL);
		// With "reverse", rows stack from the top. Otherwise they are anchored to the bottom.
		if (xmlParser.getAddons().contains("reverse")) {
			llDisplay.setGravity(Gravity.TOP);
		} else {
			llDisplay.setGravity(Gravity.BOTTOM);
		}

		// 한 줄에 버튼 4개씩 배치한다
		int intButtonweight = 4;

		// Ceiling division. For example, 10 buttons make 3 rows, which is 12 slots.
		int intLayCount = intButtonCount / intButtonweight;
		if (intButtonCount % intButtonweight != 0) {
			intLayCount++;
		}

		int i = 0;
		for (int j = 0; j < intLayCount; j++) {
			LinearLayout llSubMainButtonLayout = new LinearLayout(context);
			LinearLayout.LayoutParams llSubMainButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
			llSubMainButtonLayout.setLayoutParams(llSubMainButtonLayoutParams);
			llSubMainButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
			llSubMainButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			// Every row always holds 4 slots. A row spans 4 × 67 + 3 × 9 = 295dp, since the last
			// slot has no right gap.
			for (int k = 0; k < 4; k++) {
				Button button = new Button(context);
				LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(context, 67), WMCommonUtil.dipToPixel(context, 67),
						intWeightSum);
				MarginLayoutParams marginlayoutParam = new MarginLayoutParams(buttonLayoutParams);

				int intLeftMargin = WMCommonUtil.dipToPixel(context, 0);
				int intMargin;
				int intBottomMargin;
				// From 20 buttons up, each row gets a 20dp top gap. Only the row at the bottom
				// edge also gets 20dp below: the last row with "reverse", otherwise row 0, which
				// ends up lowest.
				if (intButtonCount >= 20) {
					intMargin = WMCommonUtil.dipToPixel(context, 20);
					intBottomMargin = WMCommonUtil.dipToPixel(context, 0);
					if (xmlParser.getAddons().contains("reverse")) {
						if (j == (intLayCount - 1)) {
							intBottomMargin = WMCommonUtil.dipToPixel(context, 20);
						}
					} else {
						if (j == 0) {
							intBottomMargin = WMCommonUtil.dipToPixel(context, 20);
						}
					}
				} else {
					intMargin = WMCommonUtil.dipToPixel(context, 0);
					intBottomMargin = WMCommonUtil.dipToPixel(context, 20);
				}
				// With "reverse", the last row always gets the 20dp top gap, whatever the count.
				if (xmlParser.getAddons().contains("reverse") && j == (intLayCount - 1)) {
					intMargin = WMCommonUtil.dipToPixel(context, 20);
				}
				int intRightMargin = WMCommonUtil.dipToPixel(context, 9);
				if (k == 3) {
					intRightMargin = WMCommonUtil.dipToPixel(context, 0);
				}
				marginlayoutParam.setMargins(intLeftMargin, intMargin, intRightMargin, intBottomMargin);

				button.setLayoutParams(new LinearLayout.LayoutParams(marginlayoutParam));
				// Slots past the last button are INVISIBLE, not GONE. They still take up space, so
				// a partial row lines up with full rows. These slots get no id and no tag.
				if (intButtonCount <= i) {
					button.setVisibility(View.INVISIBLE);
				} else {
					String buttonOnImge = xmlParser.getButtonOnImge(i);
					String buttonOffImge = xmlParser.getButtonOffImge(i);
					Log.e("123", "idx= " + i + " offBackground= " + buttonOffImge);
					if (WMCommonUtil.isNotEmpty(buttonOnImge) && WMCommonUtil.isNotEmpty(buttonOffImge)) {
						Drawable offImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOnImge, context.getResources());
						Drawable onImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

						StateListDrawable actions = WMCommonUtil.changeDrawable(offImage, onImage);
						WMCommonUtil.setBackground(button, actions);
					} else if (WMCommonUtil.isNotEmpty(buttonOffImge)) {
						Drawable offImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

						String colorCode = "#959595";
						offImage.setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.MULTIPLY);

						Drawable onImage = WMCommonUtil.setUserImg(tempId, context.getContentResolver(), buttonOffImge, context.getResources());

						StateListDrawable actions = WMCommonUtil.changeDrawable(offImage, onImage);
						WMCommonUtil.setBackground(button, actions);
					}
					button.setId(i);
					// The tag carries the button's action value for the click handler.
					button.setTag(xmlParser.getButtonAction(i));
					button.setText(xmlParser.getButtonText(i));
					button.setTextColor(WMCommonUtil.convertColorResource(xmlParser.getButtonTextColor(i)));
					if (WMCommonUtil.isNotEmpty(xmlParser.getButtonTextSize(i))) {
						button.setTextSize(Integer.parseInt(xmlParser.getButtonTextSize(i)));
					}
				}

				llSubMainButtonLayout.addView(button);
				i++;
			}
			// 추가
			if (xmlParser.getAddons().contains("reverse")) {
				llDisplay.addView(llSubMainButtonLayout);
			} else {
				llDisplay.addView(llSubMainButtonLayout, 0);
			}
		}
		// The threshold of 20 matches the margin rule above. Change both together.
		if (intButtonCount >= 20) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			String strParam = "activity_scrollview";
			ScrollView scrollViewPaging = (ScrollView) inflater.inflate(WMCommonUtil.getResourseIdByName(context.getPackageName(), "layout", strParam), null);

			scrollViewPaging.setScrollbarFadingEnabled(false);
			LinearLayout.LayoutParams listtLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0);
			scrollViewPaging.setLayoutParams(listtLayoutParams);
			scrollViewPaging.addView(llDisplay);
			llMainTotalUmbrella.addView(scrollViewPaging);
		} else {
			// 배치에 넣음
			llMainTotalUmbrella.addView(llDisplay);
		}

		setOnclickListener(llMainTotalUmbrella, onClick);
	}

  /**
   * 18 옵션 TEMPLATE Display
   */
  public static void setDisplayTemplate18(Context context, TemplateXMLModel templateXMLModel,
      DataXMLModel dataXMLModel, View view, String p_basePath,
      View.OnClickListener clickListener, View.OnTouchListener touchListener,
      OnApplyDataListener onApplyDataListener, boolean isData) {

    // All layout work for option 18 happens in Template18Display; this method only creates it and
    // starts the display.
    Template18Display template18Display =
        new Template18Display(context, templateXMLModel, dataXMLModel, view, p_basePath,
            clickListener, touchListener, onApplyDataListener, isData);

    template18Display.displayTemplate();
  }

  /**
   * 19옵션 TEMPLATE Display
   */
  public static ImageView setDisplayTemplate19(Context p_context, View backgroundLayout,
      TemplateXMLModel templateXMLModel, String p_basePath,
      View.OnClickListener clickListener, OnApplyDataListener onApplyDataListener,
      ArrayList<String> arrayList, boolean isData) {

    // backgroundLayout must be a LinearLayout. The image, text and scroll blocks are appended
    // after any children it already has.
    LinearLayout llay = (LinearLayout) backgroundLayout;
    Context context = p_context;

    // The caller's Context must be an Activity. The cast throws otherwise, and the Activity is
    // needed for getIntent() in the text loop.
    Activity activity = (Activity) context;
    final int TOTAL_HEIGHT = WMCommonUtil.dipToPixel(context, 470);

    LinearLayout IMAGE_LAYOUT;
    int IMAGE_LAYOUT_HEIGHT;
    ImageView img;
    Object[] retun = null;

    { // imge 타이틀 레이아웃

      // 화면에는 추가되지 않는 레이아웃
      LinearLayout linear = new LinearLayout(context);
      linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.MATCH_PARENT, 0));
      linear.setOrientation(LinearLayout.VERTICAL);
      linear.setGravity(Gravity.CENTER);

      final int TOP_MARGIN = WMCommonUtil.dipToPixel(context, 13);
      final int BOTTOM_MARGIN = WMCommonUtil.dipToPixel(context, 7);
      final int IMAGE_HEIGHT = WMCommonUtil.dipToPixel(context, 240);
      final int TOTAL_MARGIN = TOP_MARGIN + BOTTOM_MARGIN;
      IMAGE_LAYOUT_HEIGHT = IMAGE_HEIGHT + TOTAL_MARGIN;

      { // 비율 13:240:7
        LinearLayout bg = new LinearLayout(context);
        bg.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, IMAGE_LAYOUT_HEIGHT, 0));
        bg.setOrientation(LinearLayout.VERTICAL);
        bg.setGravity(Gravity.CENTER_HORIZONTAL);

        IMAGE_LAYOUT = bg;
      }

      {
        img = new ImageView(context);
        MarginLayoutParams lp =
            new MarginLayoutParams(new LayoutParams(dipToPixel(context, 293), dipToPixel(context,
                240), 0));
        // The 13dp top and 7dp bottom margins around the 240dp image match IMAGE_LAYOUT_HEIGHT, so
        // the image fills its block exactly.
        lp.setMargins(dipToPixel(context, 0), dipToPixel(context, 13), dipToPixel(context, 0),
            dipToPixel(context, 7));
        img.setLayoutParams(new LayoutParams(lp));
        img.setAdjustViewBounds(false);
        img.setScaleType(ScaleType.CENTER);

        if (isData) {
          retun = arrayList.toArray();
        }

        // "RESULT_IMG" marks an image that is not loaded from a file. The ImageView is left
        // without a bitmap, and this same view is what the method returns.
        if (!templateXMLModel.getImageViewSrc(0).equals("RESULT_IMG")) {
          File sd = new File(resourcePath(p_basePath, templateXMLModel.getImageViewSrc(0)));
          // If the file is missing, the image stays blank. If decoding fails, the exception is
          // printed and the layout is still built.
          if (sd.exists()) {
            Uri fileUri = Uri.fromFile(sd); // 파일의 URI 경로.
            try {
              img.setImageBitmap(MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                  fileUri));
            } catch (FileNotFoundException e) {
              e.printStackTrace();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }

        IMAGE_LAYOUT.addView(img);
      }
    }

    final int TEXTVIEW_HEIGHT = WMCommonUtil.dipToPixel(context, 62);
    LinearLayout TEXT_LAYOUT;
    { // text 타이틀 레이아웃

      LinearLayout linear = new LinearLayout(context);
      linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, TEXTVIEW_HEIGHT, 0));
      linear.setOrientation(LinearLayout.VERTICAL);
      linear.setGravity(Gravity.CENTER_HORIZONTAL);

      TEXT_LAYOUT = linear;

      // TEXT TITLE

      // Paramiter Setting
      int textViewCount = templateXMLModel.getTextViewCount();

      for (int i = 0; i < textViewCount; i++) {

        TextView textView = new TextView(context);

        // An empty first text gets a fixed 293dp width and a non-empty one wraps. From the second
        // text on, every view is 293 x 38dp with a 13dp bottom margin.
        int p_width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (isNotEmpty(templateXMLModel.getTextViewContent(i))) {
          p_width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
          p_width = dipToPixel(context, 293);
        }

        int p_height = dipToPixel(context, 24);

        int p_top = 0;
        int p_bottom = 0;

        if (i >= 1) {
          p_width = dipToPixel(context, 293);
          p_height = dipToPixel(context, 38);
          p_top = 0;
          p_bottom = 13;
        }

        MarginLayoutParams margin =
            new MarginLayoutParams(new LinearLayout.LayoutParams(p_width, p_height, 0));
        margin.setMargins(dipToPixel(context, 0), dipToPixel(context, p_top),
            dipToPixel(context, 0), dipToPixel(context, p_bottom));
        textView.setLayoutParams(new LinearLayout.LayoutParams(margin));

        textView.setGravity(Gravity.CENTER);
        String bgImg = templateXMLModel.getTextViewBackground(i);
        if (isNotEmpty(bgImg)) {
          setBackground(textView, setUserImg(p_basePath, context.getContentResolver(), bgImg,
              context.getResources()));
        }
        String content = templateXMLModel.getTextViewContent(i);
        // "RESULT_TEXT" is a marker, not display text. The text comes from the Activity's intent
        // extra of the same name, or from the data list when data is supplied.
        if (content.equals("RESULT_TEXT")) {
          //박스1 설정
          textView.setText(activity.getIntent().getStringExtra("RESULT_TEXT"));

          // retun is assigned only when isData is true, and the && short-circuits, so it is never
          // read while null. Index 1 must exist, which the length check ensures. All spaces are
          // removed from that element before it is shown.
          if (isData && retun.length > 1) {
            textView.setText(retun[1].toString().replaceAll(" ", ""));
          }

        } else {
          textView.setText(Html.fromHtml(content), BufferType.SPANNABLE);
        }
        // The listener receives the final shown text of every text view, always with 0 as the
        // second argument.
        onApplyDataListener.onApplyData(textView.getText().toString(), 0);

        if (isNotEmpty(templateXMLModel.getTextViewSize(i))) {
          // The size is parsed as a whole number and applied in the default scaled-pixel unit. A
          // non-numeric value throws NumberFormatException.
          textView.setTextSize(Integer.parseInt(templateXMLModel.getTextViewSize(i)));
        }
        textView.setTextColor(convertColorResource(templateXMLModel.getTextViewColor(i)));

        linear.addView(textView);
      }
    }

    LinearLayout BUTTON_LAYOUT;
    { // 버튼 레이아웃

      // Paramiter Setting
      int buttonCount = templateXMLModel.getButtonCount();

      LinearLayout linear = new LinearLayout(context);
      linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.WRAP_CONTENT, 0));
      linear.setOrientation(LinearLayout.VERTICAL);
      linear.setGravity(Gravity.CENTER_HORIZONTAL);

      BUTTON_LAYOUT = linear;

      for (int i = 0; i < buttonCount; i++) {

        Button button = new Button(context);

        MarginLayoutParams margin =
            new MarginLayoutParams(new LinearLayout.LayoutParams(dipToPixel(context, 293),
                dipToPixel(context, 47), 0));
        int p_top = 0;
        if (i == 0) {
          p_top = 13;
        }
        margin.setMargins(dipToPixel(context, 0), dipToPixel(context, p_top),
            dipToPixel(context, 0), dipToPixel(context, 15));
        button.setLayoutParams(new LinearLayout.LayoutParams(margin));

        // Button ids equal their index, 0 to buttonCount - 1, so the click listener can tell them
        // apart.
        button.setId(i);
        String btnBg = templateXMLModel.getButtonOnImge(i);
        String focusImg = templateXMLModel.getButtonOffImge(i);
        // If both images are given, they become the two states. If only the off image is given,
        // one copy is tinted with a multiply filter for the first state and a fresh copy is used
        // for the other. With neither, the platform default button background stays.
        if (isNotEmpty(btnBg) && isNotEmpty(focusImg)) {
          setBackground(button,
              changeDrawable(setUserImg(p_basePath, context.getContentResolver(), btnBg,
                  context.getResources()),
                  setUserImg(p_basePath, context.getContentResolver(), focusImg,
                      context.getResources())));
        } else if (isNotEmpty(focusImg)) {
          Drawable background =
              setUserImg(p_basePath, context.getContentResolver(), focusImg, context.getResources());
          background.setColorFilter(0xFF959595, Mode.MULTIPLY);
          setBackground(button, changeDrawable(background,
              setUserImg(p_basePath, context.getContentResolver(), focusImg,
                  context.getResources())));
        }
        button.setText(templateXMLModel.getButtonText(i));
        button.setTextColor(convertColorResource(templateXMLModel.getButtonTextColor(i)));
        if (isNotEmpty(templateXMLModel.getButtonTextSize(i))) {
          button.setTextSize(Integer.parseInt(templateXMLModel.getButtonTextSize(i)));
        }
        linear.addView(button);
      }
    }

    {

      // The scroll area gets whatever is left of the 470dp total after the image block (13 + 240 +
      // 7 = 260dp) and the text block (62dp). That comes to 148dp, give or take pixel rounding
      // from each dipToPixel call.
      final int SCROLL_HEIGHT = TOTAL_HEIGHT - (IMAGE_LAYOUT_HEIGHT + TEXTVIEW_HEIGHT);
      ScrollView scroll = null;

      LayoutInflater inflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // The layout is looked up by name at run time. It must exist in the app package and its root
      // must be a ScrollView, or the cast below throws.
      int resourceId =
          WMCommonUtil.getResourseIdByName(context.getPackageName(), "layout", "activity_scrollview");
      // With a null root the XML root's layout params are not applied, so they are set explicitly
      // a few lines below.
      View view = inflater.inflate(resourceId, null);
      scroll = (ScrollView) view;
      scroll.setScrollbarFadingEnabled(false);


      // Weight 0 with a fixed pixel height keeps the scroll area at exactly SCROLL_HEIGHT inside
      // the vertical parent.
      scroll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, SCROLL_HEIGHT, 0));

      scroll.addView(BUTTON_LAYOUT);
      llay.addView(IMAGE_LAYOUT);
      llay.addView(TEXT_LAYOUT);
      llay.addView(scroll);

      // This runs after every child has been attached to llay, so all buttons are already in the
      // tree.
      setOnclickListener(llay, clickListener);
    }

    return img;
  }

  /**
   * 20 옵션 버튼을 정방향으로 펼쳐진 TEMPLATE
   */
  public static void setDisplayTemplate20(Context context, View backgroundLayout,
      TemplateXMLModel templateXMLModel, String p_basePath,
      View.OnClickListener clickListener) {

    LinearLayout llay = (LinearLayout) backgroundLayout;

    LinearLayout IMAGE_LAYOUT;

    { // imge 타이틀 레이아웃

      LinearLayout linear = new LinearLayout(context);
      linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.WRAP_CONTENT, 0));

      linear.setOrientation(LinearLayout.VERTICAL);
      linear.setGravity(Gravity.CENTER_HORIZONTAL);

      IMAGE_LAYOUT = linear;



      {
        ImageView img = new ImageView(context);
        MarginLayoutParams lp =
            new MarginLayoutParams(new LayoutParams(dipToPixel(context, 320), dipToPixel(context,
                174), 0));
        lp.setMargins(dipToPixel(context, 0), dipToPixel(context, 7), dipToPixel(context, 0),
            dipToPixel(context, 13));
        img.setLayoutParams(new LayoutParams(lp));
        img.setAdjustViewBounds(false);
        img.setScaleType(ScaleType.FIT_START);

        // Unlike option 19, there is no "RESULT_IMG" marker here; the first image source is always
        // treated as a file under p_basePath.
        File sd = new File(resourcePath(p_basePath, templateXMLModel.getImageViewSrc(0)));
        if (sd.exists()) {
          Uri fileUri = Uri.fromFile(sd); // 파일의 URI 경로.
          try {
            img.setImageBitmap(MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                fileUri));
          } catch (FileNotFoundException e) {
            e.printStackTrace();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }

        linear.addView(img);
      }
    }

    { // 버튼 레이아웃

      // Paramiter Setting
      int buttonCount = templateXMLModel.getButtonCount();
      // Buttons are placed three per row, so the row count is buttonCount / 3 rounded up. Seven
      // buttons give 3 rows, the last holding one.
      int line = 0;
      if ((buttonCount % 3) == 0) {
        line = buttonCount / 3;
      } else {
        line = buttonCount / 3 + 1;
      }
      int count = 0;
      LinearLayout main = new LinearLayout(context);
      main.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.MATCH_PARENT, 0));
      main.setOrientation(LinearLayout.VERTICAL);
      main.setGravity(Gravity.CENTER_HORIZONTAL);

      for (int i = 0; i < line; i++) {

        LinearLayout linear = new LinearLayout(context);
        linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT, 0));

        linear.setOrientation(LinearLayout.HORIZONTAL);
        linear.setGravity(Gravity.CENTER_HORIZONTAL);

        for (int j = 0; j < 3; j++) {

          Button button = new Button(context);

          int p_width = dipToPixel(context, 85);
          int p_height = dipToPixel(context, 85);

          int p_top = 0;
          int p_right = 12;
          int p_bottom = 10;

          // From the seventh button on (count 6 and up), buttons switch to 293 x 53dp with a 17dp
          // top margin and no right gap.
          if (count >= 6) {
            p_width = dipToPixel(context, 293);
            p_height = dipToPixel(context, 53);
            p_top = 17;
            p_right = 0;
            p_bottom = 13;
          }

          MarginLayoutParams margin =
              new MarginLayoutParams(new LinearLayout.LayoutParams(p_width, p_height, 0));
          // Row index 1, the second row, has no bottom margin. Column 2, the last in a row, has no
          // right margin.
          if (i == 1) {
            p_bottom = 0;
          }
          if (j == 2) {
            p_right = 0;
          }

          margin.setMargins(dipToPixel(context, 0), dipToPixel(context, p_top),
              dipToPixel(context, p_right), dipToPixel(context, p_bottom));
          button.setLayoutParams(new LinearLayout.LayoutParams(margin));

          // Stops filling the last, partial row once every button is placed. The Button created
          // for this pass is discarded.
          if (buttonCount == count) {
            break;
          }


          button.setId(count);
          String btnBg = templateXMLModel.getButtonOnImge(count);
          String focusImg = templateXMLModel.getButtonOffImge(count);
          if (isNotEmpty(btnBg) && isNotEmpty(focusImg)) {
            setBackground(button,
                changeDrawable(setUserImg(p_basePath, context.getContentResolver(), btnBg,
                    context.getResources()),
                    setUserImg(p_basePath, context.getContentResolver(), focusImg,
                        context.getResources())));
          } else if (isNotEmpty(focusImg)) {
            Drawable background =
                setUserImg(p_basePath, context.getContentResolver(), focusImg,
                    context.getResources());
            background.setColorFilter(0xFF959595, Mode.MULTIPLY);
            setBackground(button, changeDrawable(background,
                setUserImg(p_basePath, context.getContentResolver(), focusImg,
                    context.getResources())));
          }
          // Only this template stores each button's action as its tag.
          button.setTag(templateXMLModel.getButtonAction(count));
          button.setText(templateXMLModel.getButtonText(count));
          button.setTextColor(convertColorResource(templateXMLModel.getButtonTextColor(count)));
          if (isNotEmpty(templateXMLModel.getButtonTextSize(count))) {
            button.setTextSize(Integer.parseInt(templateXMLModel.getButtonTextSize(count)));
          }
          linear.addView(button);
          count++;
        }
        main.addView(linear);
      }
      llay.addView(IMAGE_LAYOUT);
      llay.addView(main);

      setOnclickListener(llay, clickListener);
    }
  }

  /**
   * 21 옵션 TYPE
   */
  @SuppressWarnings("deprecation")
  public static ListView setDisplayTemplate21(Context context, View backgroundLayout,
      TemplateXMLModel templateXMLModel, String p_basePath,
      View.OnClickListener clickListener, ArrayList<String> arrayList, boolean isData) {

    LinearLayout llay = (LinearLayout) backgroundLayout;
    // These two values, like the 20/115/10 and 20/440/20 figures below, are layout weights on
    // zero-sized children, not pixel sizes.
    final int VIEW_HEIGHT = 482;
    final int HOT_HEIGHT = 60;
    int buttonCount = templateXMLModel.getButtonCount();
    ListView retView = null;
    ArrayList<String[]> contentList = templateXMLModel.getListItemArrayContentsList();

    LinearLayout BUTTON_LAYOUT;

    {

      {

        LinearLayout linear = new LinearLayout(context);
        linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT, 0));
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setGravity(Gravity.CENTER_HORIZONTAL);

        BUTTON_LAYOUT = linear;

        for (int i = 0; i < buttonCount; i++) {
          Button button = new Button(context);
          MarginLayoutParams margin =
              new MarginLayoutParams(new LinearLayout.LayoutParams(dipToPixel(context, 293),
                  dipToPixel(context, 47), 0));
          int p_top = 0;
          if (i == 0) {
            p_top = 13;
          }
          margin.setMargins(dipToPixel(context, 0), dipToPixel(context, p_top),
              dipToPixel(context, 0), dipToPixel(context, 15));
          button.setLayoutParams(new LinearLayout.LayoutParams(margin));

          button.setId(i);
          String btnBg = templateXMLModel.getButtonOnImge(i);
          String focusImg = templateXMLModel.getButtonOffImge(i);
          if (isNotEmpty(btnBg) && isNotEmpty(focusImg)) {
            setBackground(button,
                changeDrawable(setUserImg(p_basePath, context.getContentResolver(), btnBg,
                    context.getResources()),
                    setUserImg(p_basePath, context.getContentResolver(), focusImg,
                        context.getResources())));
          } else if (isNotEmpty(focusImg)) {
            Drawable background =
                setUserImg(p_basePath, context.getContentResolver(), focusImg,
                    context.getResources());
            background.setColorFilter(0xFF959595, Mode.MULTIPLY);
            setBackground(button, changeDrawable(background,
                setUserImg(p_basePath, context.getContentResolver(), focusImg,
                    context.getResources())));
          }
          button.setText(templateXMLModel.getButtonText(i));
          button.setTextColor(convertColorResource(templateXMLModel.getButtonTextColor(i)));
          if (isNotEmpty(templateXMLModel.getButtonTextSize(i))) {
            button.setTextSize(Integer.parseInt(templateXMLModel.getButtonTextSize(i)));
          }
          linear.addView(button);
        }
      }
      // The text block and the two spacer weights around it (20 above, 10 below) are added only
      // when the template has at least one text view.
      if (templateXMLModel.getTextViewCount() != 0) {
        {

          LinearLayout linear = new LinearLayout(context);
          linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 20));
          linear.setVisibility(LinearLayout.VISIBLE);
          llay.addView(linear);
        }

        {

          LinearLayout linear = new LinearLayout(context);
          linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 115));
          linear.setOrientation(LinearLayout.HORIZONTAL);

          {
            LinearLayout linear2 = new LinearLayout(context);
            linear2.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 20));
            linear.addView(linear2);


            TextView textView = new TextView(context);
            textView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 440));
            String bgImg = templateXMLModel.getTextViewBackground(0);
            if (isNotEmpty(bgImg)) {
              setBackground(textView, setUserImg(p_basePath, context.getContentResolver(), bgImg,
                  context.getResources()));
            }
            String content = templateXMLModel.getTextViewContent(0);
            textView.setText(Html.fromHtml(content), BufferType.SPANNABLE);

            if (isNotEmpty(templateXMLModel.getTextViewSize(0))) {
              textView.setTextSize(Integer.parseInt(templateXMLModel.getTextViewSize(0)));
            }
            textView.setTextColor(convertColorResource(templateXMLModel.getTextViewColor(0)));
            linear.addView(textView);

            LinearLayout linear3 = new LinearLayout(context);
            linear3.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 20));
            linear.addView(linear3);
          }


          llay.addView(linear);
        }

        {
          LinearLayout linear = new LinearLayout(context);
          linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 10));
          linear.setVisibility(LinearLayout.VISIBLE);
          llay.addView(linear);
        }
      }
      {

        {
          LinearLayout linear = new LinearLayout(context);
          linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, HOT_HEIGHT));
          linear.setOrientation(LinearLayout.HORIZONTAL);


          {
            LinearLayout linear2 = new LinearLayout(context);
            linear2.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 20));
            linear.addView(linear2);



            {
              LinearLayout linear3 = new LinearLayout(context);
              linear3.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 440));
              linear3.setOrientation(LinearLayout.HORIZONTAL);
              linear3.setGravity(Gravity.CENTER_HORIZONTAL);

              String bgImg = templateXMLModel.getListItemBgOffImg(0);
              if (isNotEmpty(bgImg)) {
                setBackground(linear3, setUserImg(p_basePath, context.getContentResolver(), bgImg,
                    context.getResources()));
              }

              // The first title entry holds the header columns at index 1, separated by backticks,
              // its color at index 2 and its text size at index 3. An empty size falls back to 12.
              String[] templateContents =
                  (String[]) templateXMLModel.getListItemArrayTitleList().get(0);

              // The limit of -1 keeps trailing empty fields, so a title ending in a backtick still
              // produces an empty last column.
              String[] contents = (templateContents[1]).split("`", -1);
              int len = contents.length;

              for (int i = 0; i < len; i++) {
                TextView textView = new TextView(context);

                // Column weights share the 440 weight of the row container. Each column gets 392 /
                // len, the first gets 12 more and the last 36 more. With len = 4 that is 110, 98,
                // 98, 134, which sums to 440. With len = 3 the integer division leaves 142, 130,
                // 166, which sums to 438.
                int columWidth = 392 / len;

                if (i == 0) {
                  columWidth += 12;
                }

                if (i == len - 1) {
                  columWidth += 36;
                }

                textView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT,
                    columWidth));
                textView.setGravity(Gravity.CENTER);

                // A literal backslash followed by n in the title text becomes a real line break.
                // The pattern matches the two characters, and the escaped newline in the
                // replacement inserts a newline character.
                textView.setText(contents[i].replaceAll("\\\\n", "\\\n"));

                Log.e("123", "222 " + contents[i].replaceAll("\\\\n", "\\\n"));

                textView.setTextColor(convertColorResource(templateContents[2]));
                if (isNotEmpty(templateContents[3])) {
                  textView.setTextSize(Integer.parseInt(templateContents[3]));
                } else {
                  textView.setTextSize(12);
                }
                linear3.addView(textView);
              }

              linear.addView(linear3);
            }

            LinearLayout linear3 = new LinearLayout(context);
            linear3.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 20));
            linear.addView(linear3);
          }



          llay.addView(linear);
        }
        {

          LinearLayout layout = null;
          {
            LinearLayout linear = new LinearLayout(context);
            linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0,
                VIEW_HEIGHT));
            linear.setGravity(Gravity.CENTER_HORIZONTAL);
            layout = linear;
          }
          LinearLayout listLayout = null;
          {
            LinearLayout linear = new LinearLayout(context);
            linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 0));
            linear.setGravity(Gravity.CENTER_HORIZONTAL);
            listLayout = linear;
          }

          int j = 0;

          {
            LinearLayout linear = new LinearLayout(context);
            linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 0));
            linear.setOrientation(LinearLayout.HORIZONTAL);



            {
              LinearLayout linear2 = new LinearLayout(context);
              linear2.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 20));
              // j gives the explicit child positions, so the row is always left gutter, list,
              // right gutter.
              linear.addView(linear2, j++);
            }

            {
              ListView list = new ListView(context);
              list.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 440));


              // With data but a null list, no adapter is set. ListView then counts as empty and
              // shows the "no data" text instead of itself.
              if (isData) {
                if (arrayList != null) {
                  Log.e("123", "1111");
                  list.setAdapter(
                      new Data21XMLAdapter(context, 0, p_basePath, arrayList, contentList,
                          templateXMLModel));
                } else {
                  Log.e("123", "2222222");
                  TextView textView = new TextView(context);
                  textView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 440));
                  textView.setGravity(Gravity.CENTER);
                  textView.setText("데이터가 없습니다");
                  // The empty-data text is added to listLayout before the list row, so it sits
                  // ahead of it.
                  listLayout.addView(textView);
                  list.setEmptyView(textView);
                }
              } else {

                // "DATA_XML" in the first content row means the rows come from data. Without data
                // only the "no data" text is shown. contentList must have at least one row, or
                // get(0) throws.
                if (contentList.get(0)[1].equals("DATA_XML")) {
                  TextView textView = new TextView(context);
                  textView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 440));
                  textView.setGravity(Gravity.CENTER);
                  textView.setText("데이터가 없습니다");
                  listLayout.addView(textView);
                  list.setEmptyView(textView);
                } else {
                  list.setAdapter(
                      new Template21XMLAdapter(context, 0, p_basePath, contentList,
                          templateXMLModel));
                }

              }

              // A transparent cache hint, no scrolling cache, no divider and a transparent
              // selector keep the rows drawn straight on their own backgrounds while scrolling or
              // pressing.
              list.setCacheColorHint(Color.parseColor("#00000000"));
              list.setScrollingCacheEnabled(false);
              list.setDivider(null);
              list.setSelector(new PaintDrawable(Color.TRANSPARENT));

              retView = list;
              linear.addView(list, j++);
            }

            {
              LinearLayout linear2 = new LinearLayout(context);
              linear2.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 20));
              linear.addView(linear2, j++);
            }

            listLayout.addView(linear);
          }

          layout.addView(listLayout);

          llay.addView(layout);
        }
      }
      // Buttons are added after the list, so they come last in llay.
      llay.addView(BUTTON_LAYOUT);
    }
    // retView is assigned on every path above, so the returned ListView is never null.
    return retView;
  }

  /**
   * 23옵션 TEMPLATE Display
   */
  public static void setDisplayTemplate23(Context context, View backgroundLayout,
      TemplateXMLModel templateXMLModel, DataXMLModel dataXMLModel,
      String p_basePath, View.OnClickListener clickListener, boolean isData) {

    Template23Display display = new Template23Display(context, backgroundLayout,
        templateXMLModel, dataXMLModel, p_basePath, clickListener, isData);
    display.displayTemplate();
  }

  /**
   * 26옵션 TEMPLATE Display
   */
  public static void setDisplayTemplate26(Context context, View backgroundLayout,
      TemplateXMLModel templateXMLModel, DataXMLModel dataXMLModel,
      String p_basePath, View.OnClickListener clickListener, boolean isData) {

    Template26Display display = new Template26Display(context, backgroundLayout, templateXMLModel,
        dataXMLModel, p_basePath, clickListener, isData);
    display.displayTemplate();
  }


	/**
	 * 3x3 버튼 그리드와 하단 버튼 하나로 템플릿 29 레이아웃을 구성한다.
	 */
	public static void setDisplayTemplate29(Context context, View ll, TemplateXMLModel template, String userImgPath, OnClickListener listener)
	{
		LinearLayout tableLayout = (LinearLayout) ll;

		int idx = 1;
		int buttonCnt = template.getButtonCount();

		LinearLayout group1Layout = new LinearLayout(context);
		group1Layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 510));
		group1Layout.setOrientation(LinearLayout.VERTICAL);
		group1Layout.setGravity(Gravity.CENTER_HORIZONTAL);

		// 첫번째 섹션의 버튼 (3x3, 인덱스 1부터)
		for (int i = 0; i < 3; i++) {
			LinearLayout line = getDummyLinear(context, "HEIGHT", 147);
			line.setOrientation(LinearLayout.HORIZONTAL);
			line.setGravity(Gravity.CENTER_HORIZONTAL);
			line.setBaselineAligned(false);

			for (int j = 0; j < 3; j++) {
				Button b = new Button(context);
				b.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 140));
				WiseLog.v(TAG, "buttonCnt = " + buttonCnt + " || idx = " + idx);

				if (buttonCnt <= idx) {
					b.setVisibility(View.INVISIBLE);
				} else {
					b.setId(idx);

					String on = template.getButtonOnImge(idx);
					String off = template.getButtonOffImge(idx);

					if (isNotEmpty(on) && isNotEmpty(off)) {
						setBackground(b, changeDrawable(setUserImg(userImgPath, context.getContentResolver(), on, context.getResources()), setUserImg(userImgPath, context.getContentResolver(), off, context.getResources())));
					} else if (isNotEmpty(off)) {
						Drawable d = setUserImg(userImgPath, context.getContentResolver(), off, context.getResources());
						d.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);

						setBackground(b, changeDrawable(d, setUserImg(userImgPath, context.getContentResolver(), off, context.getResources())));
					}

					b.setTag(template.getButtonAction(idx));
					b.setText(template.getButtonText(idx));
					b.setTextColor(convertColorResource(template.getButtonTextColor(idx)));
					if (isNotEmpty(template.getButtonTextSize(idx))) {
						b.setTextSize(Integer.parseInt(template.getButtonTextSize(idx)));
					}
				}

				if (j == 0) {
					line.addView(getDummyLinear(context, "WIDTH", 20));
					line.addView(b);
				} else if (j == 2) {
					line.addView(getDummyLinear(context, "WIDTH", 10));
					line.addView(b);
					line.addView(getDummyLinear(context, "WIDTH", 20));
				} else {
					line.addView(getDummyLinear(context, "WIDTH", 10));
					line.addView(b);
				}

				idx++;
			}

			group1Layout.addView(getDummyLinear(context, "HEIGHT", 23));
			group1Layout.addView(line);
		}

		// 두번째 섹션의 버튼 (인덱스 0)

		LinearLayout group2Layout = getDummyLinear(context, "HEIGHT", 177);
		group2Layout.setOrientation(LinearLayout.VERTICAL);
		group2Layout.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout line = getDummyLinear(context, "HEIGHT", 72);
		line.setOrientation(LinearLayout.HORIZONTAL);
		line.setGravity(Gravity.CENTER_HORIZONTAL);
		line.setBaselineAligned(false);
		Button b = new Button(context);
		b.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 440));

		if (buttonCnt > 0) {
			b.setId(0);

			String on = template.getButtonOnImge(0);
			String off = template.getButtonOffImge(0);

			if (isNotEmpty(on) && isNotEmpty(off)) {
				setBackground(b, changeDrawable(setUserImg(userImgPath, context.getContentResolver(), on, context.getResources()), setUserImg(userImgPath, context.getContentResolver(), off, context.getResources())));
			}

			b.setTag(template.getButtonAction(0));
			b.setText(template.getButtonText(0));
			b.setTextColor(convertColorResource(template.getButtonTextColor(0)));
			if (isNotEmpty(template.getButtonTextSize(0))) {
				b.setTextSize(Integer.parseInt(template.getButtonTextSize(0)));
			}
		} else {
			b.setVisibility(View.INVISIBLE);
		}

		line.addView(getDummyLinear(context, "WIDTH", 20));
		line.addView(b);
		line.addView(getDummyLinear(context, "WIDTH", 20));
		group2Layout.addView(getDummyLinear(context, "HEIGHT", 53));
		group2Layout.addView(line);
		group2Layout.addView(getDummyLinear(context, "HEIGHT", 52));

		// 섹션들을 조합
		tableLayout.addView(group1Layout);
		tableLayout.addView(group2Layout);
		setOnclickListener(tableLayout, listener);
	}

	/**
	 * 스크롤되는 HTML 테이블 영역과 그 아래 버튼 목록으로 템플릿 30 레이아웃을 구성한다.
	 */
	@SuppressLint("NewApi")
	public static void setDisplayTemplate30(Context context, View ll, TemplateXMLModel template, DataXMLModel data, OnClickListener listener, String userImgPath, String noResultMsg, String noResultImgID, boolean isReult, Activity activity)
	{
		LinearLayout tableLayout = (LinearLayout) ll;
		tableLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// -------------------------------------------------------------------
		// 버튼 레이아웃 구성
		final int TOTAL_HEIGHT = dipToPixel(context, 470); // 해당 템플릿 전체 높이값
		int buttonBottomMargin = dipToPixel(context, 13);
		int buttonCnt = template.getButtonCount();
		int buttonHeight = dipToPixel(context, 61);

		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		for (int i = 0; i < buttonCnt; i++) {
			Button b = new Button(context);
			MarginLayoutParams params = new MarginLayoutParams(new LayoutParams(dipToPixel(context, 293), dipToPixel(context, 47), 0));

			int left = dipToPixel(context, 0);
			int top = dipToPixel(context, 0);
			int right = dipToPixel(context, 0);
			int bottom = dipToPixel(context, 15);

			if (i == 0) {
				top = dipToPixel(context, 13);
			}

			params.setMargins(left, top, right, bottom);
			b.setLayoutParams(new LayoutParams(params));
			b.setId(i);

			String on = template.getButtonOnImge(i);
			String off = template.getButtonOffImge(i);

			if (isNotEmpty(on) && isNotEmpty(off)) {
				Drawable d = setUserImg(userImgPath, context.getContentResolver(), on, context.getResources());
				setBackground(b, changeDrawable(d, setUserImg(userImgPath, context.getContentResolver(), off, context.getResources())));
			} else if (isNotEmpty(off)) {
				Drawable d = setUserImg(userImgPath, context.getContentResolver(), off, context.getResources());
				d.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);

				setBackground(b, changeDrawable(d, setUserImg(userImgPath, context.getContentResolver(), off, context.getResources())));
			}

			b.setText(template.getButtonText(i));
			b.setTextColor(convertColorResource(template.getButtonTextColor(i)));
			if (isNotEmpty(template.getButtonTextSize(i))) {
				b.setTextSize(Integer.parseInt(template.getButtonTextSize(i)));
			}

			buttonLayout.addView(b);
		}

		// --------------------------------------------------------------
		// 테이블 레이아웃 구성
		// 외부 컨테이너 겸 백그라운드 이미지
		LinearLayout backgroundLayout = new LinearLayout(context);
		int tableHeight = TOTAL_HEIGHT - buttonHeight * buttonCnt - buttonBottomMargin - dipToPixel(context, 13);
		MarginLayoutParams params = new MarginLayoutParams(new LayoutParams(dipToPixel(context, 293), tableHeight, 0));

		params.setMargins(0, dipToPixel(context, 13), 0, 0);
		backgroundLayout.setLayoutParams(new LayoutParams(params));
		backgroundLayout.setOrientation(LinearLayout.VERTICAL);
		backgroundLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		String backgroundImg = template.getInputLayouttBackground();
		if (isNotEmpty(backgroundImg)) {
			setBackground(backgroundLayout, setUserImg(userImgPath, context.getContentResolver(), backgroundImg, context.getResources()));
		}

		LinearLayout root = new LinearLayout(context);
		root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);

		int tableCount = template.getTableCount();
		int textCount = template.getTextViewCount();
		String serviceCode = template.getServiceCode();

		// variable 서비스는 데이터 셀 수만큼 테이블을 표시
		int totalCount = tableCount;
		if (serviceCode.equals("variable")) {
			totalCount = data.getDataCellCount();
		}

		if (tableCount < textCount) {
			totalCount = textCount;
		}

		String regex = String.format(".*%s.*", "DATA_XML");
		int k = 0;

		for (int i = 0; i < totalCount; i++) {

			TextView TH = new TextView(context);
			if (textCount > i) {
				String bg = template.getTextViewBackground(i);

				int width = dipToPixel(context, 277);
				if (isNotEmpty(template.getTextViewContent(i))) {
					width = LayoutParams.WRAP_CONTENT;
				}

				params = new MarginLayoutParams(new LayoutParams(width, dipToPixel(context, 47), 0));
				params.setMargins(dipToPixel(context, 0), dipToPixel(context, 13), dipToPixel(context, 0), dipToPixel(context, 13));
				if (isNotEmpty(bg)) {
					setBackground(TH, setUserImg(userImgPath, context.getContentResolver(), bg, context.getResources()));
				}

				TH.setLayoutParams(new LayoutParams(params));
				TH.setGravity(Gravity.CENTER);
				TH.setText(Html.fromHtml(setHtml(template.getTextViewContent(i).replaceAll("\\\\n", "<br>"))), BufferType.SPANNABLE);
				TH.setTextColor(convertColorResource(template.getTextViewColor(i)));
				if (isNotEmpty(template.getTextViewSize(i))) {
					TH.setTextSize(Integer.parseInt(template.getTextViewSize(i)));
				}
			}

			String _TC1;
			String _TC2;

			if (serviceCode.equals("variable")) {
				_TC1 = template.getContent1(0);
				_TC2 = template.getContent2(0);
			} else {
				_TC1 = template.getContent1(i);
				_TC2 = template.getContent2(i);
			}

			String[] col1, col2, col3 = null;

			if (isReult && data != null) {
				if (k >= data.getDataCellCount()) {
					break;
				}

				ArrayList<String> _CELL = data.getCellDataList().get(k++);

				if (toUpperCase(_TC1).matches(regex) && toUpperCase(_TC2).matches(regex)) { // col1, col2 모두 데이터 XML
					int CELLCOUNT = data.getCellDataListSize(i);
					col1 = new String[CELLCOUNT];
					col2 = new String[CELLCOUNT];
					col3 = new String[CELLCOUNT];

					for (int j = 0; j < CELLCOUNT; j++) {
						String str = _CELL.get(j);
						String strArray[] = str.split(";", -1);

						col1[j] = strArray[0];
						if (strArray.length > 1) {
							col2[j] = strArray[1];
						} else {
							col2[j] = "";
						}
						if (strArray.length > 2) {
							col3[j] = strArray[2];
						} else {
							col3[j] = "";
						}
					}
				} else if (toUpperCase(_TC1).matches(regex)) { // col1만 데이터 XML
					col1 = (String[]) _CELL.toArray(new String[_CELL.size()]);
					col2 = _TC2.split("`", -1);
				} else if (toUpperCase(_TC2).matches(regex)) { // col2만 데이터 XML
					col2 = (String[]) _CELL.toArray(new String[_CELL.size()]);
					col1 = _TC1.split("`", -1);
				} else { // 둘 다 템플릿 값 그대로 분리
					col1 = _TC1.split("`", -1);
					col2 = _TC2.split("`", -1);
				}

			} else {
				if (toUpperCase(_TC1).matches(regex)) {
					_TC1 = _TC1.replaceAll("DATA_XML", "");
				}
				col1 = _TC1.split("`", -1);

				if (toUpperCase(_TC2).equals("RESULT_TEXT")) {
					col2 = splitResultData(noResultMsg, noResultImgID);
					if (col2 == null) // 분리 결과가 없을 때
					{
						col2 = new String[col1.length];
					}
				} else {
					if (toUpperCase(_TC2).matches(regex)) {
						_TC2 = _TC2.replaceAll("DATA_XML", "");
					}
					col2 = _TC2.split("`", -1);
				}
			}

			int rows = col1.length > col2.length ? col1.length : col2.length;
			boolean isCol2Long = col2.length > col1.length;
			if (col3 == null) { // columns written in the template: the third cell stays empty
				col3 = new String[rows];
				Arrays.fill(col3, "");
			}

			WebView htmlWeb = new WebView(context.getApplicationContext());
			MarginLayoutParams lp = new MarginLayoutParams(new LayoutParams(dipToPixel(context, 288), LayoutParams.WRAP_CONTENT, 0));

			int left = dipToPixel(context, 0);
			int top = dipToPixel(context, 13);
			int right = dipToPixel(context, 0);
			int bottom = dipToPixel(context, 13);

			if (serviceCode.equals("variable")) {
				bottom = Integer.parseInt(template.getTableLineHeight());
				top = 0;
			} else {
				bottom = dipToPixel(context, 13);
			}

			lp.setMargins(left, top, right, bottom);
			htmlWeb.setLayoutParams(new LayoutParams(lp));

			StringBuffer html = new StringBuffer(
					"<html><meta http-equiv='Content-Type' name='viewport' content='text/html; charset=UTF-8, width=device-width, initial-scale=1.0, maximum-scale=3.5, minimum-scale=0.5, user-scalable=yes, target-densitydpi=medium-dpi' /><body><table  cellpadding='5' cellspacing='0' align='center' border='1' bordercolor='#ffffff' style='word-break:break-all; margin-top: 0px; margin-bottom: 0px;' width='100%'><tbody>");

			String row_color1;
			String row_color2;
			String row_font_color1;
			String row_font_color2;

			if (serviceCode.equals("variable")) {
				row_color1 = template.getRowBackColor1(0);
				row_color2 = template.getRowBackColor2(0);
				row_font_color1 = template.getRowFontColor1(0);
				row_font_color2 = template.getRowFontColor2(0);
			} else {
				row_color1 = template.getRowBackColor1(i);
				row_color2 = template.getRowBackColor2(i);
				row_font_color1 = template.getRowFontColor1(i);
				row_font_color2 = template.getRowFontColor2(i);
			}

			String label_color = template.getTableTitleBackColor(0);
			String label_font_color = template.getTableTitleFontColor(0);

			if (isEmpty(row_font_color1)) {
				row_font_color1 = "#4a4a4a";
			}
			if (isEmpty(row_font_color2)) {
				row_font_color2 = "#4a4a4a";
			}

			if (isEmpty(row_color1)) {
				row_color1 = "#e7e7e7";
			}
			if (isEmpty(row_color2)) {
				row_color2 = "#dedede";
			}

			for (int j = 0; j < rows; j++)
			{
				if (!(j == 0 || j % 2 == 0)) {
					html.append("<tr  align='center'>");
				} else {
					html.append("<tr align='center'>");
				}

				float density = context.getResources().getDisplayMetrics().density;

				// 셀 높이 계산 (밀도 3 이상은 밀도 기준으로 환산)
				int f34;
				if (density >= 3) {
					f34 = decimalScale(1.3f * (35 / density), 0, 2);
				} else {
					f34 = pixelToDip(context, 35);
				}
				f34 = dipToPixel(context, f34);

				String first_tag;

				if (j == 1) {
					first_tag = "<td width='50%' bgcolor='" + label_color + "' height='" + f34 + "' colspan='2' >";
				} else if (j == 0) {
					first_tag = "<td width='25%' bgcolor='" + label_color + "'  height='" + f34 + "'>";
				} else {
					first_tag = "<td width='25%' bgcolor='" + row_color1 + "'  height='" + f34 + "'>";
				}
				html.append(first_tag);

				String second_tag;
				if (j == 0 || j % 2 == 0) {
					if (j == 1 || j == 0) {
						second_tag = "<font color='" + label_font_color + "' size=" + getDensity(activity) + ">";
					} else {
						second_tag = "<font color='" + row_font_color1 + "' size=" + getDensity(activity) + ">";
					}
				} else {
					if (j == 1) {
						second_tag = "<font color='" + label_font_color + "' size=" + getDensity(activity) + ">";
					} else {
						second_tag = "<font color='" + row_font_color2 + "' size=" + getDensity(activity) + ">";
					}
				}

				html.append(second_tag);

				if (isCol2Long) {
					if (j + 1 > col1.length) {
						html.append("");
					} else {

						Log.e("1122", "html111.append(col1[j]");

						String v1 = col1[j];
						html.append(v1);
					}
				} else {
					Log.e("1122", "html.222append(col1[j");

					String v1 = col1[j];
					if (j == 0 || j == 1) {
						v1 = "<b>" + v1 + "</b>";
					}
					html.append(v1);
				}
				html.append("</font></td>");

				String second_value;
				if (j == 0) {
					html.append("<td width='80%' bgcolor='" + row_color1 + "' height='" + f34 + "' colspan='2' >");
				} else if (j == 1) {
					html.append("<td width='50%' bgcolor='" + label_color + "' height='" + f34 + "'>");
				} else {
					html.append("<td width='50%' bgcolor='" + row_color2 + "' height='" + f34 + "'>");
				}
				if (j == 0 || j % 2 == 0) {
					html.append("<font color='" + row_font_color1 + "' size=" + getDensity(activity) + ">");
				} else {
					if (j == 1) {
						html.append("<font color='" + label_font_color + "' size=" + getDensity(activity) + ">");
					} else {
						html.append("<font color='" + row_font_color2 + "' size=" + getDensity(activity) + ">");
					}
				}
				second_value = j < col2.length ? col2[j] : "";

				// 전화번호 link 처리.
				if (isTelNumber(second_value.replaceAll("-", ""))) {
					second_value = String.format("<a href='tel:%s'>%s</a>", second_value, second_value);
				}

				// http link 처리.
				if (second_value.startsWith("http:") || second_value.startsWith("https:")) {
					second_value = String.format("<a href='%s'>%s</a>", second_value, "상세보기");
				}

				if (isCol2Long) {
					html.append(second_value);
				} else {
					if (j + 1 > col3.length) {
						html.append("");
					} else {
						if (j == 1) {
							html.append("<b>" + second_value + "</b>");
						} else {
							html.append(second_value);
						}
					}
				}
				html.append("</font></td>");

				if (!(j == 0 || j == 1)) {
					html.append("<td width='25%' bgcolor='" + row_color1 + "' height='" + f34 + "'>");

					if (j == 0 || j % 2 == 0) {
						html.append("<font color='" + row_font_color1 + "' size=" + getDensity(activity) + ">");
					} else {
						html.append("<font color='" + row_font_color2 + "' size=" + getDensity(activity) + ">");
					}

					String third_value;
					if (isCol2Long) {
						if (j + 1 > col3.length) {
							html.append("");
						} else {
							third_value = col3[j];

							html.append(third_value);
						}
					} else {
						third_value = col3[j];
						html.append(third_value);
					}
					html.append("</font></td>");
				}

				html.append("</tr>");
			}
			html.append("</tbody></table></body></html>");

			String loadDataMessage;
			String htmlParam = html.toString();

			htmlParam = htmlParam.replaceAll("\u3000", "");
			htmlParam = htmlParam.replaceAll("\ufffd", "");
			loadDataMessage = htmlParam.replaceAll("\\\\n", "<br>");

			longInfo.String(htmlParam);

			htmlWeb.loadDataWithBaseURL("about:blank", loadDataMessage, "text/html", "utf-8", "");

			htmlWeb.setBackgroundColor(0); // transparent color
			htmlWeb.setVerticalScrollBarEnabled(false); // hide vertical scroll bar
			htmlWeb.setHorizontalScrollBarEnabled(false); // hide horizontal scroll bar
			htmlWeb.setOverScrollMode(View.OVER_SCROLL_NEVER);
			htmlWeb.setFocusable(false);
			htmlWeb.setWebViewClient(new WMCommonUtilWebViewClient(context));

			htmlWeb.getSettings().setLoadWithOverviewMode(true);
			htmlWeb.getSettings().setUseWideViewPort(true);
			htmlWeb.setInitialScale(1);

			if (textCount > i) {
				root.addView(TH);
			}
			root.addView(htmlWeb);
		}

		ScrollView scroll = (ScrollView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getResourseIdByName(context.getPackageName(), "layout", "activity_scrollview"), null);
		scroll.setScrollbarFadingEnabled(false);
		scroll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, tableHeight - dipToPixel(context, 6), 0));
		scroll.addView(root);
		backgroundLayout.addView(scroll);

		tableLayout.addView(backgroundLayout);
		tableLayout.addView(buttonLayout);
		setOnclickListener(buttonLayout, listener);
	}



    /**
     * Builds one horizontal row with a 20dp bottom margin and the given id, then fills it through
     * the helper for the upper-cased type. Unrecognised types use the normal helper. The row is
     * always appended to valueLLs, and the helper's return value is passed back.
     */
    private static int setEditTextType(Context context, String ecTypeInput, int editTextId, String hintEC,
                                       TemplateXMLModel templateXMLModel, int arrayIndex,
                                       String key, ArrayList<ArrayList<EditText>> valuesEC, ArrayList<LinearLayout> valueLLs){

        LinearLayout valueLL = new LinearLayout(context);
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0f));
        mlp.setMargins(WMCommonUtil.dipToPixel(context, 0), WMCommonUtil.dipToPixel(context, 0),
                WMCommonUtil.dipToPixel(context, 0), WMCommonUtil.dipToPixel(context, 20));
        valueLL.setLayoutParams(new LinearLayout.LayoutParams(mlp));
        valueLL.setOrientation(LinearLayout.HORIZONTAL);
        valueLL.setGravity(Gravity.CENTER_HORIZONTAL);
        valueLL.setBaselineAligned(false);
        valueLL.setId(editTextId);

        int addedSizePlus = 0;

        if (WMCommonUtil.toUpperCase(ecTypeInput).equals("CARD_NUMBER")) {
            addedSizePlus = WMCommonUtil.addCardNumberType(context, valueLL, editTextId, hintEC, templateXMLModel, arrayIndex, key, valuesEC);
        }
        else if (WMCommonUtil.toUpperCase(ecTypeInput).equals("EXPIRATION_DATE")) {
            addedSizePlus = WMCommonUtil.addExpirationDateType(context, valueLL, editTextId, hintEC, templateXMLModel, arrayIndex, key, valuesEC);
        }
        else if (WMCommonUtil.toUpperCase(ecTypeInput).equals("SOCIAL_SECURITY_NUMBER")) {
            addedSizePlus = WMCommonUtil.addSocialSecurityNumberType(context, valueLL, editTextId, hintEC, templateXMLModel, arrayIndex, key, valuesEC);
        }
        else if (WMCommonUtil.toUpperCase(ecTypeInput).equals("TELEPHONE_NUMBER")) {
            addedSizePlus = WMCommonUtil.addTelePhoneNumberType(context, valueLL, editTextId, hintEC, templateXMLModel, arrayIndex, key, valuesEC);
        }
        else {
            addedSizePlus = WMCommonUtil.addNormalType(context, valueLL, editTextId, hintEC, templateXMLModel, arrayIndex, key, valuesEC);
        }

        valueLLs.add(valueLL);

        return addedSizePlus;
    }

    private static String setHtml(String htmlString){
        String finishedHtmlString = htmlString;

        return finishedHtmlString;
    }

    /**
     * A null button is ignored, so the previously stored button stays.
     */
    public static void setMenuButton(Button button){
        if(button != null){
            menuBtn = button;
        }
    }

    /**
     * Recurses through nested ViewGroups and attaches the listener only to Button instances; other
     * views are left as they are.
     */
    public static void setOnTouchListener(ViewGroup layout, View.OnTouchListener listener){
        View[] views = getChildViews(layout);
        for(View view : views){
            if(view instanceof Button){
                view.setOnTouchListener(listener);
            }else if (view instanceof ViewGroup){
                setOnTouchListener((ViewGroup) view, listener);
            }
        }
    }

    /**
     * Uses the same traversal as setOnTouchListener, but attaches click listeners.
     */
    public static void setOnclickListener(ViewGroup layout, View.OnClickListener listener){
        View[] views = getChildViews(layout);
        for(View view : views){
            if(view instanceof Button){
                view.setOnClickListener(listener);
            }else if (view instanceof ViewGroup){
                setOnclickListener((ViewGroup) view, listener);
            }
        }
    }

    /**
     * Builds a non-focusable 279 x 279 dp popup whose text comes from the first infoview entry.
     * Layout order is scrollLayout, then a ScrollView, then the TextView.
     */
    public static PopupWindow setPopupWindow(Context aActivity, View view, TemplateXMLModel xmlModel, DataXMLModel xmlData,
                                             String dirPath, boolean isNRS) {

        //팝업설정

        LinearLayout scrollLayout      = new LinearLayout(aActivity);
        scrollLayout.setPadding(dipToPixel(aActivity, 0), dipToPixel(aActivity , 12), dipToPixel(aActivity, 0), dipToPixel(aActivity , 7));
        scrollLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ScrollView layout = new ScrollView(aActivity);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setFillViewport(true);
        TextView tv = new TextView(aActivity);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, (float) 0.0));
        tv.setPadding(WMCommonUtil.dipToPixel(aActivity,10), WMCommonUtil.dipToPixel(aActivity,0), WMCommonUtil.dipToPixel(aActivity ,7), WMCommonUtil.dipToPixel(aActivity, 0));
        tv.setPaintFlags(tv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

        int width       = WMCommonUtil.dipToPixel(aActivity, 279);
        int height      = WMCommonUtil.dipToPixel(aActivity, 279);

        PopupWindow popupWindow = new PopupWindow(scrollLayout, width,
                height, false);

        String textColor = xmlModel.getInfoviewTextColor(0);
        String textAlign = xmlModel.getInfoviewTextAlign(0);
        String textSize  = xmlModel.getInfoviewTextSize(0);
        // Defaults to 14 sp when the size is missing. A non-numeric size makes Integer.parseInt
        // throw NumberFormatException.
        if(textSize == null){
            textSize = "14";
        }

        tv.setTextColor(WMCommonUtil.convertColorResource(textColor));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(textSize));
        tv.setGravity(WMCommonUtil.convertAlignResource(textAlign));

        String infoviewTextContent = xmlModel.getInfoviewTextContent(0);

        StringBuffer dataXMLContent = new StringBuffer();
        String dataText = "";
        ArrayList<String> dataCellList = new ArrayList<>();
        // This matches any upper-cased text that contains DATA_XML anywhere. Because the
        // exact-match branch needs isNRS, a bare DATA_XML with isNRS false lands here and becomes
        // an empty string.
        String regex = String.format(".*%s.*", "DATA_XML");

        // With isNRS set, an exact DATA_XML is replaced by the first cell of row index 1 (the
        // second row). When that row or cell is missing, the popup text becomes empty.
        if(WMCommonUtil.toUpperCase(infoviewTextContent).equals("DATA_XML") && isNRS){
            if(xmlData != null && xmlData.getCellDataList().size() > 1){
                dataCellList.addAll(xmlData.getCellDataList().get(1));
                if(dataCellList.size() > 0){
                    dataText = dataCellList.get(0);
                }
            }
            infoviewTextContent = dataXMLContent.append(dataText).toString();
        }else if(WMCommonUtil.toUpperCase(infoviewTextContent).matches(regex)){
            infoviewTextContent = infoviewTextContent.replaceAll("DATA_XML", "");
        }else if(WMCommonUtil.toLowerCase(infoviewTextContent).contains("^key^") && isNRS){
            WiseLog.d(TAG, "===== text content contains ^key^ =====");
            if(xmlData != null && xmlData.getCellDataList().size() > 1){
                dataCellList.addAll(xmlData.getCellDataList().get(1));
                if(dataCellList.size() > 0){
                    for(String s : dataCellList){
                        infoviewTextContent = infoviewTextContent.replaceFirst("\\^key\\^", s);
                    }
                }
                infoviewTextContent = infoviewTextContent.replaceAll("\\^key\\^", "");
            }
        }

        WiseLog.d(TAG, "======== dataCellList : " + dataCellList);

        // The XML text carries a literal backslash followed by n; this turns each such pair into a
        // real line break before wrapping, so "A\nB" arrives at the wrapper as two lines.
        String text = WMCommonUtil.setTextInfo(tv, infoviewTextContent.replaceAll("\\\\n", "\\\n"), width, height);
        WiseLog.d(TAG, "======== TextView String : " + text);
        tv.setText(text);

        //xml에서 infoview_popup_window_background_img 속성값 읽어오기
        String popupWindowBackgroundImgFileName = xmlModel.getInfoViewPopupWindowBackgroundImg(0);

        //xml에서 읽어온 파일명이 있으면 이미지를 popup배경으로 설정, 없으면 투명으로 설정
        Drawable dr = WMCommonUtil.isNotEmpty(popupWindowBackgroundImgFileName) ? WMCommonUtil.setUserImg(dirPath, aActivity.getContentResolver(), popupWindowBackgroundImgFileName, aActivity.getResources()) : new ColorDrawable(Color.TRANSPARENT);
        // When the image file does not exist or cannot be read, setUserImg returns null, and that
        // null becomes the background.
        popupWindow.setBackgroundDrawable(dr);

        scrollLayout.addView(layout);
        layout.addView(tv);

        return popupWindow;
    }

    /**
     * Field ids are expected to run consecutively across all chunks. Backspace-like moves focus to
     * id - 1; otherwise focus moves to id + 1. The current field clears its own focus only when a
     * neighbour exists in the same chunk, that is, when it is not first for backspace or not last
     * going forward.
     */
    private static void setRequestFocus(int editTextId, boolean likeBackSpace, List<ArrayList<EditText>> valuesEC){
        for(int i = 0; i < valuesEC.size() ; i++){
            ArrayList<EditText> chunkEC = valuesEC.get(i);
            for(int k = 0; k < chunkEC.size() ; k++){
                EditText ec = chunkEC.get(k);
                if(likeBackSpace){
                    if(ec.getId() == editTextId - 1){
                        ec.requestFocus();
                    }else if(ec.getId() == editTextId && (k - 1) > -1){
                        ec.clearFocus();
                    }
                }else{
                    if(ec.getId() == editTextId + 1){
                        ec.requestFocus();
                    }else if(ec.getId() == editTextId && (k + 1) != chunkEC.size()){
                        ec.clearFocus();
                    }
                }
            }
        }
    }

    /**
     * Pre-wraps the message into lines that fit the TextView's inner width, measured with its own
     * paint. For example, at density 2 a width of 279dp is 558 px; subtracting 10dp + 7dp of
     * padding (34 px) leaves 524 px per line. A width of 0 or less yields an empty string.
     */
    private static String setTextInfo(TextView textView, String message, int width, int height){

        Paint textPaint = textView.getPaint();
        // Colour and size are copied from the TextView so the measured widths match what is drawn.
        textPaint.setColor(textView.getTextColors().getDefaultColor());
        textPaint.setTextSize(textView.getTextSize());

        List<String> items = new ArrayList<String>();
        int startIndex = 0;

        if(width > 0){
            int textWidth = width - textView.getPaddingLeft() - textView.getPaddingRight();

            // 라인별로 나눔.
            items.clear();
            String[] paragraphs = message.split("\n");
            for(int i = 0; i < paragraphs.length; i++){
                // breakText returns 0 for an empty string, which would end the loop without adding
                // a line. A single space keeps blank lines from the input.
                if(paragraphs[i].length() == 0){
                    paragraphs[i] = " ";
                }

                int nSize;
                // Lines are taken one by one until breakText returns 0. If not even one character
                // fits in textWidth, the rest of that paragraph is not added.
                do{
                    nSize = textPaint.breakText(paragraphs[i], true, textWidth, null);
                    if(nSize > 0){
                        items.add(paragraphs[i].substring(0, nSize));
                        paragraphs[i] = paragraphs[i].substring(nSize);
                    }
                }while (nSize > 0);
            }
        }

        StringBuffer sb = new StringBuffer();
        // Lines are joined with "\n" and no newline is added after the last one.
        for (startIndex = 0; startIndex < items.size(); startIndex++) {
            sb.append(items.get(startIndex));
            if(startIndex < items.size() -1){
                sb.append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * Returns null when the file does not exist or decoding throws IOException. The image is
     * decoded at full size.
     */
    public static Drawable setUserImg(String dirPath, ContentResolver resolver, String imgName, Resources res){
        Uri uri;
        File file = new File(resourcePath(dirPath, imgName));
        Bitmap bitmap;
        Drawable d = null;

        try{
            if(file.exists()){
                uri = Uri.fromFile(file);
                bitmap  = MediaStore.Images.Media.getBitmap(resolver, uri);
                d = new BitmapDrawable(res, bitmap);
            }
        }catch(IOException e){
            return null;
        }
        return d;
    }

    /**
     * Returns null under the same conditions as setUserImg.
     */
    public static Bitmap setUserImgBitmap(String dirPath, ContentResolver resolver, String imgName){
        Uri uri;
        File file = new File(resourcePath(dirPath, imgName));
        Bitmap bitmap = null;

        try{
            if(file.exists()){
                uri = Uri.fromFile(file);
                bitmap  = MediaStore.Images.Media.getBitmap(resolver, uri);
            }
        }catch(IOException e){
            return null;
        }
        return bitmap;
    }

    /**
     * All three files must exist, or the result is null. The bitmaps are combined through overlay
     * in the order 1, 2, 3.
     */
    public static Drawable setUserImgVariable(String dirPath, ContentResolver resolver, String imgName1, String imgName2, String imgName3, Resources res){
        String img1 = resourcePath(dirPath, imgName1);
        String img2 = resourcePath(dirPath, imgName2);
        String img3 = resourcePath(dirPath, imgName3);
        Uri uri1;
        Uri uri2;
        Uri uri3;
        File file1 = new File(img1);
        File file2 = new File(img2);
        File file3 = new File(img3);
        Bitmap bitmap1;
        Bitmap bitmap2;
        Bitmap bitmap3;
        Bitmap overBitmap;
        Drawable d = null;

        try{
            if(file1.exists() && file2.exists() && file3.exists()){
                uri1 = Uri.fromFile(file1);
                uri2 = Uri.fromFile(file2);
                uri3 = Uri.fromFile(file3);

                bitmap1     = MediaStore.Images.Media.getBitmap(resolver, uri1);
                bitmap2    = MediaStore.Images.Media.getBitmap(resolver, uri2);
                bitmap3    = MediaStore.Images.Media.getBitmap(resolver, uri3);

                overBitmap = WMCommonUtil.overlay(bitmap1, bitmap2);
                overBitmap = WMCommonUtil.overlay(overBitmap, bitmap3);

                d = new BitmapDrawable(res, overBitmap);
            }
        }catch(IOException e){
            return null;
        }
        return d;
    }

    /**
     * Consumes parser events, starting from the given eventType, until the closing combobox tag.
     * Afterwards the parser sits on the event after that tag. Each recognised child tag must carry
     * its value as its first attribute, and the attribute name is not checked.
     */
    public static void spinnerParsing(XmlPullParser parser, TemplateXMLModel model, int eventType, String destTag, int arrayIndex) throws XmlPullParserException, IOException {
        boolean done = true;
        while (done) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String startTag = parser.getName();
                    if (startTag.equals("off_img")) {
                        model.setSpinnerOffImg(arrayIndex, parser.getAttributeValue(0));
                    } else if (startTag.equals("on_img")) {
                        model.setSpinnerOnImg(arrayIndex, parser.getAttributeValue(0));
                    } else if(startTag.equals("text_content")) {
                        model.setSpinnerText(arrayIndex, parser.getAttributeValue(0));
                    } else if(startTag.equals("return_data")) {
                        model.setSpinnerReturnData(arrayIndex, parser.getAttributeValue(0));
                    } else if(startTag.equals("hint")) {
                        model.setSpinnerHint(arrayIndex, parser.getAttributeValue(0));
                    } else if(startTag.equals("hint_color")) {
                        model.setSpinnerHintColor(arrayIndex, parser.getAttributeValue(0));
                    } else if(startTag.equals("select")){
                        // Boolean.valueOf is true only for "true" in any letter case; any other
                        // value, including null, gives false.
                        model.setSpinnerSelect(arrayIndex, Boolean.valueOf(parser.getAttributeValue(0)));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String endTag = parser.getName();
                    if (endTag.equals("combobox")) {
                        done = false;
                    }
                    break;
            }
            eventType = parser.next();
        }
    }

    private static String[] splitResultData(String nsResultData, String resultData){
        String[] returnList = null;

        ArrayList<String> resultDataList = new ArrayList<>();

        if(WMCommonUtil.isNotEmpty(nsResultData)){
            String[] allArray = nsResultData.split("!;", -1);
            for(String eachValue : allArray){
                String roomPassword = eachValue.split("!@", -1)[1];
                String[] cells = roomPassword.split("#", -1);
                resultDataList.addAll(Arrays.asList(cells).subList(0, cells.length));
            }
            String[] checkArray = resultDataList.toArray(new String[resultDataList.size()]);
            returnList = checkArray;
        }else{
            String[] cells = resultData.split("#", -1);
            resultDataList.addAll(Arrays.asList(cells).subList(0, cells.length));
            String[] checkArray = resultDataList.toArray(new String[resultDataList.size()]);
            returnList = checkArray;
        }

        return returnList;
    }

    /**
     * From Android O on, the started service must call startForeground shortly after starting, or
     * the system stops it.
     */
    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Pads the view by the system bar insets, replacing any padding it had. Returning CONSUMED
     * stops child views from receiving these insets.
     */
    public static void systemBarsInsets(View mainLayout) {
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(statusBars.left, statusBars.top, statusBars.right, statusBars.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
        });
    }

    /**
     * Works like spinnerParsing but stops at the closing table tag. Values are again read from the
     * first attribute of each recognised tag.
     */
    public static void tableParsing(XmlPullParser parser, TemplateXMLModel model, int eventType, String destTag, int arrayIndex) throws XmlPullParserException, IOException {
        boolean done = true;
        while (done) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String startTag = parser.getName();
                    if (startTag.equals("content1")) {
                        model.setContent1(arrayIndex, parser.getAttributeValue(0));
                    } else if (startTag.equals("content2")) {
                        model.setContent2(arrayIndex, parser.getAttributeValue(0));
                    } else if(startTag.equals("row_backcolor1")) {
                        model.setRowBackColor1(arrayIndex, parser.getAttributeValue(0));
                    } else if(startTag.equals("row_backcolor2")) {
                        model.setRowBackColor2(arrayIndex, parser.getAttributeValue(0));
                    } else if(startTag.equals("row_fontcolor1")) {
                        model.setRowFontColor1(arrayIndex, parser.getAttributeValue(0));
                    } else if(startTag.equals("row_fontcolor2")) {
                        model.setRowFontColor2(arrayIndex, parser.getAttributeValue(0));
                    }else if(startTag.equals("table_title_fontcolor")){
                        model.setTableTitleFontColor(arrayIndex, parser.getAttributeValue(0));
                    }else if(startTag.equals("table_title_backcolor")){
                        model.setTableTitleBackColor(arrayIndex, parser.getAttributeValue(0));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String endTag = parser.getName();
                    if (endTag.equals("table")) {
                        done = false;
                    }
                    break;
            }
            eventType = parser.next();
        }
    }

    /**
     * Loads the template class by name through the context's class loader, so a class under that
     * name takes priority. Type "22" shares Template08, and any type starting with "address`"
     * opens the search screen. Unknown types return null.
     */
    public static Intent templateId(Context context, String type){
        Class<?> aClass = null;
        Intent intent = null;

        ClassLoader classLoader = context.getClass().getClassLoader();

        try{
            String loadClassName = "";
            if (type.equals("1")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template01";
            } else if (type.equals("2")){
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template02";
            } else if (type.equals("3")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template03";
            } else if (type.equals("4")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template04";
            } else if (type.equals("5")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template05";
            } else if (type.equals("6")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template06";
            } else if (type.equals("7")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template07";
            } else if (type.equals("8")||type.equals("22")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template08";
            } else if (type.equals("9")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template09";
            } else if (type.equals("10")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template10";
            } else if (type.equals("11")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template11";
            } else if (type.equals("12")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template12";
            } else if (type.equals("13")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template13";
            } else if (type.equals("14")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template14";
            } else if (type.equals("15")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template15";
            } else if (type.equals("16")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template16";
            } else if (type.equals("17")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template17";
            } else if (type.equals("18")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template18";
            } else if (type.equals("19")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template19";
            } else if (type.equals("20")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template20";
            } else if (type.equals("21")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template21";
            } else if (type.equals("23")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template23";
            } else if (type.equals("24")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template24";
            } else if(type.equals("25")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template25";
            } else if(type.equals("26")){
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template26";
            } else if(type.equals("27")){
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template27";
            } else if(type.equals("28")){
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template28";
            } else if(type.equals("29")){
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template29";
            } else if(type.equals("30")){
                loadClassName = "kr.co.sellefen.wiseportal.library.template.Template30";
            } else if(type.equals("address")){
                loadClassName = "kr.co.sellefen.wiseportal.library.address.AddressMainActivity";
            } else if(type.matches("address`.*")) {
                loadClassName = "kr.co.sellefen.wiseportal.library.address.AddressSearchActivity";
            } else {
                return null;
            }

            final Object obj = classLoader.loadClass(loadClassName);
            aClass = (Class) obj;
            WiseLog.i(TAG, "template: Class loaded");
        } catch(ClassNotFoundException e) {
            // case custom template class does not exists
            WiseLog.w(TAG, "================ Custom Template not found : " + e.getMessage());

            // Only these types have a bundled fallback, and 18 falls back to Template28. Any other
            // type whose class cannot be loaded returns null.
            if (type.equals("1")) {
                aClass = Template01.class;
            } else if (type.equals("5")) {
                aClass = Template05.class;
            } else if (type.equals("7")) {
                aClass = Template07.class;
            } else if (type.equals("8")||type.equals("22")) {
                aClass = Template08.class;
            } else if (type.equals("9")) {
                aClass = Template09.class;
            } else if (type.equals("11")) {
                aClass = Template11.class;
            } else if (type.equals("18") || type.equals("28")) {
                aClass = Template28.class;
            }else {
                WiseLog.i(TAG, "template: else cause");
                return null;
            }
        }
        intent = new Intent(context, aClass);
        return intent;
    }

    /**
     * Walks the template XML once and copies each known element's first attribute into xmlModel,
     * whatever that attribute is named. Returns the service_type or service_code value, whichever
     * comes last in the document, or "" if neither appears. Any exception, including a non-numeric
     * *_count value, stops parsing and returns the value read so far.
     */
    public static String templateReceiveParsing(XmlPullParser xmlPullParser, TemplateXMLModel xmlModel) {
        String result = "";
        try {
            int eventType = xmlPullParser.getEventType();
            int itemIndex = 0;
            int inTemplate = 0;
            int buttonIndex = 0;
            int listviewIndex = 0;
            int textviewIndex = 0;
            int imageviewIndex = 0;
            int tableIndex = 0;
            int edittextIndex = 0;
            int radioIndex = 0;
            int checkboxIndex = 0;
            int comboboxIndex = 0;
            int infoviewIndex = 0;
            int inListview = 0;
            String s = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();

                        if (tag.equals("template")) {
                            // Skips the event after <template> so the whitespace before the first
                            // child is not handled as content.
                            xmlPullParser.next();
                            inTemplate = 1;
                        } else if (inTemplate != 0) {
                            if (tag.equals("template_id")) {
                                xmlModel.setTemplateId(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("service_type")) {
                                result = xmlPullParser.getAttributeValue(0);
                            } else if (tag.equals("service_code")) {
                                xmlModel.setServiceCode(xmlPullParser.getAttributeValue(0));
                                // Overwrites any earlier service_type value in result.
                                result = xmlPullParser.getAttributeValue(0);
                            } else if (tag.equals("tableinterval")) {
                                xmlModel.setTableLineHeight(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("title")) {
                                xmlModel.setTitle(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("addons")) {
                                xmlModel.setAddons(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("banner")) {
                                xmlModel.setBanner(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("title_color")) {
                                xmlModel.setTitleColor(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("title_size")) {
                                xmlModel.setTitleSize(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("title_background")) {
                                xmlModel.setTitleBackground(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("content_background")) {
                                xmlModel.setContentBackground(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("input_layout_background")) {
                                xmlModel.setInputLayoutBackground(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("top_background")) {
                                xmlModel.setTopBackground(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("back_img")) {
                                xmlModel.setBackImg(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("back_dtmf")) {
                                xmlModel.setBackDtmf(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("speaker_off_img")) {
                                xmlModel.setSpeakerOffImg(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("speaker_on_img")) {
                                xmlModel.setSpeakerOnImg(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("button_count")) {
                                xmlModel.setButtonCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("button")) {
                                // Skips exactly one event after the element tag (the whitespace
                                // text) and lands on the first child. The sub-parser is handed
                                // that event and tag name. Without that single event between them,
                                // the first child would be skipped.
                                xmlPullParser.next();
                                int nextEvent = xmlPullParser.next();
                                tag = xmlPullParser.getName();
                                buttonParsing(xmlPullParser, xmlModel, nextEvent, tag, buttonIndex);
                                buttonIndex++;
                            } else if (tag.equals("listview_count")) {
                                xmlModel.setListviewCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("listview")) {
                                xmlPullParser.next();
                                inListview = 1;
                            } else if (tag.equals("textview_count")) {
                                xmlModel.setTextViewCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("textview")) {
                                xmlPullParser.next();
                                int nextEvent = xmlPullParser.next();
                                tag = xmlPullParser.getName();
                                textViewParsing(xmlPullParser, xmlModel, nextEvent, tag, textviewIndex);
                                textviewIndex++;
                            } else if (tag.equals("imageview_count")) {
                                xmlModel.setImageViewCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("imageview")) {
                                xmlPullParser.next();
                                int nextEvent = xmlPullParser.next();
                                tag = xmlPullParser.getName();
                                imageViewParsing(xmlPullParser, xmlModel, nextEvent, tag, imageviewIndex);
                                imageviewIndex++;
                            } else if (tag.equals("table_count")) {
                                xmlModel.setTableCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("table")) {
                                xmlPullParser.next();
                                int nextEvent = xmlPullParser.next();
                                tag = xmlPullParser.getName();
                                tableParsing(xmlPullParser, xmlModel, nextEvent, tag, tableIndex);
                                tableIndex++;
                            } else if (tag.equals("edittext_count")) {
                                xmlModel.setEditTextCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("edittextinterval")) {
                                xmlModel.setEditTextInterval(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("edittext")) {
                                xmlPullParser.next();
                                int nextEvent = xmlPullParser.next();
                                tag = xmlPullParser.getName();
                                editTextParsing(xmlPullParser, xmlModel, nextEvent, tag, edittextIndex);
                                edittextIndex++;
                            } else if (tag.equals("radiobutton_count")) {
                                xmlModel.setRadioButtonCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("radiobutton")) {
                                xmlPullParser.next();
                                int nextEvent = xmlPullParser.next();
                                tag = xmlPullParser.getName();
                                radioParsing(xmlPullParser, xmlModel, nextEvent, tag, radioIndex);
                                radioIndex++;
                            } else if (tag.equals("checkbox_count")) {
                                xmlModel.setCheckBoxCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));

                            } else if (tag.equals("checkbox")) {
                                xmlPullParser.next();
                                int nextEvent = xmlPullParser.next();
                                tag = xmlPullParser.getName();
                                checkParsing(xmlPullParser, xmlModel, nextEvent, tag, checkboxIndex);
                                checkboxIndex++;
                            } else if (tag.equals("location_type")) {
                                xmlModel.setMapLocationType(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("location_filter")) {
                                xmlModel.setMapLocationFilter(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("pin_img1")) {
                                xmlModel.setMapMarkerMy(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("pin_img2")) {
                                xmlModel.setMapMarkerChain(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("disagree_move")) {
                                xmlModel.setMapDisagreeMove(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("location_terms")) {
                                xmlModel.setMapLocationTerms(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("location_dialog")) {
                                xmlModel.setMapLocationDialog(Boolean.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("video")) {
                                xmlModel.setVideoViewSrc(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("video_type")) {
                                xmlModel.setVideoType(xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("webview")) {
                                // Expects web_url as the first child, one event after <webview>.
                                // Any other first child leaves the URL unset.
                                xmlPullParser.next();
                                xmlPullParser.next();
                                tag = xmlPullParser.getName();
                                if (tag.equals("web_url")) {
                                    xmlModel.setWebUrl(xmlPullParser.getAttributeValue(0));
                                }
                            } else if (tag.equals("combobox_count")) {
                                xmlModel.setSpinnerCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("combobox")) {
                                xmlPullParser.next();
                                int nextEvent = xmlPullParser.next();
                                tag = xmlPullParser.getName();
                                spinnerParsing(xmlPullParser, xmlModel, nextEvent, tag, comboboxIndex);
                                comboboxIndex++;
                            } else if (tag.equals("infoview_count")) {
                                xmlModel.setInfoviewCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("infoview")) {
                                xmlPullParser.next();
                                int nextEvent = xmlPullParser.next();
                                tag = xmlPullParser.getName();
                                infoviewParsing(xmlPullParser, xmlModel, nextEvent, tag, infoviewIndex);
                                infoviewIndex++;
                            }
                        }
                        // This runs on the same START_TAG as the chain above, using tag after any
                        // reassignment. Listview children match no tag in that chain, so they fall
                        // through to here.
                        if (inListview != 0) {
                            if (tag.equals("list_item")) {
                                xmlModel.setListItem(listviewIndex, xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("item_bg_off_img")) {
                                xmlModel.setListItemBgOffImg(listviewIndex, xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("item_bg_on_img")) {
                                xmlModel.setListItemBgOnImg(listviewIndex, xmlPullParser.getAttributeValue(0));
                            } else if (tag.equals("item_count")) {
                                xmlModel.setListItemCount(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                            } else if (tag.equals("item")) {
                                xmlPullParser.next();
                                int nextEvent = xmlPullParser.next();
                                String itemTag = xmlPullParser.getName();
                                // itemIndex counts items within the current listview;
                                // listviewIndex selects which listview they belong to.
                                listItemParsing(xmlModel.getListviewCount(), listviewIndex, xmlPullParser, xmlModel, nextEvent, itemTag, itemIndex);
                                itemIndex++;
                            }
                        }
                        break;
                    // An index returns to 0 only when this loop sees that element's end tag. There
                    // is no reset for textview, combobox or infoview, so those indexes count
                    // across the whole document.
                    case XmlPullParser.END_TAG:
                        s = xmlPullParser.getName();
                        if (s.equals("template")) {
                            inTemplate = 0;
                        }
                        if (s.equals("button")) {
                            buttonIndex = 0;
                        }
                        if (s.equals("listview")) {
                            inListview = 0;
                            itemIndex = 0;
                            // A closed listview moves later list data to the next index and
                            // restarts item numbering.
                            listviewIndex++;
                        }
                        if (s.equals("imageview")) {
                            imageviewIndex = 0;
                        }
                        if (s.equals("edittext")) {
                            edittextIndex = 0;
                        }
                        if (s.equals("table")) {
                            tableIndex = 0;
                        }
                        if (s.equals("radiobutton")) {
                            radioIndex = 0;
                        }
                        if (s.equals("checkbox")) {
                            checkboxIndex = 0;
                        }
                        break;
                }
                try {
                    eventType = xmlPullParser.next();
                } catch (Exception ioe) {
                    break;
                }
            }
        } catch (Exception e) {
            // a parse error ends parsing with the value read so far
        }
        return result;
    }

    /**
     * Starts at the event the caller already advanced to and consumes up to and including
     * </textview>. The caller's next call to next() therefore moves past that end tag.
     */
    public static void textViewParsing(XmlPullParser xmlPullParser, TemplateXMLModel xmlModel, int eventType, String tagName, int index) throws XmlPullParserException, IOException {
        int parsing = 1;
        StringBuffer sb = new StringBuffer();
        while (parsing != 0) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    tagName = xmlPullParser.getName();
                    if (tagName.equals("text_background")) {
                        xmlModel.setTextViewBackground(index, xmlPullParser.getAttributeValue(0));
                    } else if (tagName.equals("text_color")) {
                        xmlModel.setTextViewColor(index, xmlPullParser.getAttributeValue(0));
                    } else if (tagName.equals("text_size")) {
                        xmlModel.setTextViewSize(index, xmlPullParser.getAttributeValue(0));
                    } else if (tagName.equals("text_content")) {
                        xmlModel.setTextViewContent(index, xmlPullParser.getAttributeValue(0));
                    } else if (tagName.equals("text_align")) {
                        xmlModel.setTextViewAlign(index, xmlPullParser.getAttributeValue(0));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    tagName = xmlPullParser.getName();
                    // Body text, when present, replaces the text_content attribute set at the
                    // start tag. sb is never cleared, so several text_content elements in one
                    // textview accumulate.
                    if (tagName.equals("text_content") && isNotEmpty(sb.toString())) {
                        xmlModel.setTextViewContent(index, sb.toString());
                    }
                    if (tagName.equals("textview")) {
                        parsing = 0;
                    }
                    break;
                case XmlPullParser.TEXT:
                    String letter = "";
                    // tagName holds the most recent start or end tag. Text that follows
                    // </text_content>, such as whitespace, is therefore also appended to sb.
                    if (tagName.equals("text_content")) {
                        letter = xmlPullParser.getText();
                        sb.append(letter);
                    }
                    break;
            }
            eventType = xmlPullParser.next();
        }
    }

    /**
     * Null or empty input gives "", otherwise the result of String.toLowerCase() in the default
     * locale.
     */
    public static String toLowerCase(String var) {
        String result = "";
        if (isEmpty(var)) {
            result = "";
        } else {
            result = var.toLowerCase();
        }
        return result;

    }
    /**
     * Null or empty input gives "", otherwise the result of String.toUpperCase() in the default
     * locale.
     */
    public static String toUpperCase(String var) {
        String result = "";
        if (isEmpty(var)) {
            result = "";
        } else {
            result = var.toUpperCase();
        }
        return result;

    }
    /**
     * 작업 폴더경로 획득
     *
     * @param sdir - 서브폴더
     */

     public static String workPath(String sdir) {
        // Example: workPath("img") gives STORAGE_PAHT + "/wisemobile/img/", always ending in '/'.
        // sdir is inserted as given.
        return String.format("%s%s/%s/", WMConst.STORAGE_PAHT, "/wisemobile", sdir);
    }
    
    /**
     * List adapter for template list rows. Each String in objects is one row: ';'-separated HTML
     * columns, or a single text whose format depends on the template's service code.
     */
    public static class Data05XMLAdapter extends ArrayAdapter<String> {
		
    	Context baseContext;
    	ArrayList<String> dataList;
    	String siteDir;
    	TemplateXMLModel mXmlModel;
    	ArrayList<String[]> mListResult;
		
		public Data05XMLAdapter(Context context, int textViewResourceId, String siteDir, ArrayList<String[]> listResult, ArrayList<String> objects, TemplateXMLModel xmlModel) {
			super(context, textViewResourceId, objects);
			
			this.dataList = objects;
			this.baseContext = context;
			this.mListResult = listResult;
			this.mXmlModel = xmlModel;
			this.siteDir = siteDir;
		}
		
		/**
		 * Builds a new row view on every call and never reuses convertView.
		 */
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			
			boolean isDefaultLayout = false;
			boolean isTextLayout = false;
			int contentView = 0;
			View v = null;
			// The layout for every row comes from listview 0's list_item. "item_default.xml"
			// selects the HTML column layout, and any other value selects the single-text layout.
			if( mXmlModel.getListItem(0).equals("item_default.xml") ) {
				isDefaultLayout = true;
				v = new ItemDefaultLayout(baseContext);
			} else {
				isTextLayout = true;
				v = new ItemTextLayout(baseContext);
			}

			LinearLayout linearView = (LinearLayout) v.findViewById(contentView);

			if (isDefaultLayout) {
				// html 형태로 출력되는 바탕이 무조건 흰색
				linearView.setBackgroundColor(0xffffffff);
			} else {
				String bgdImgOn = mXmlModel.getListItemBgOnImg(0);
				String bgdImgOff = mXmlModel.getListItemBgOffImg(0);
				Drawable dOver = null;
				Drawable dOut = null;
				Drawable dDown = null;		
				
				if (WMCommonUtil.isNotEmpty(bgdImgOn) && WMCommonUtil.isNotEmpty(bgdImgOff)) {
					dOver = WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), bgdImgOn, baseContext.getResources());
					dOut  = WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), bgdImgOff, baseContext.getResources());
					
					WMCommonUtil.setBackground(linearView, WMCommonUtil.changeDrawable(dOver, dOut));
				} else if (WMCommonUtil.isNotEmpty(bgdImgOff)) {
					dDown = WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), bgdImgOff, baseContext.getResources());
					// The pressed state is the off image darkened by multiplying it with grey.
					dDown.setColorFilter(0xff959595, PorterDuff.Mode.MULTIPLY); // Press Drawable
					// The off image is loaded again for the normal state instead of reusing dDown,
					// which carries the color filter.
					dOut  = WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), bgdImgOff, baseContext.getResources());
					WMCommonUtil.setBackground(linearView, WMCommonUtil.changeDrawable(dDown, dOut));
				}
			}
			
			String bgImg = "";
			String color = "";
			String size = "";
			if(mListResult != null) {
				// Only row 0 styles every position. Index 0 is the background image, 2 the text
				// color and 3 the text size, so each row needs at least 4 entries.
				String[] dataArray = mListResult.get(0);
				bgImg = dataArray[0];
				color = dataArray[2];
				size = dataArray[3];
			}
			
			String item = dataList.get(position);
			// A limit of -1 keeps trailing empty fields, so "a;b;" yields three columns, the last
			// one empty.
			String[] values = item.split(";", -1);
			if (isDefaultLayout) {
				LinearLayout layout = new LinearLayout(baseContext);
				ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
				marginParams.setMargins(0, WMCommonUtil.dipToPixel(baseContext, 10), 0, WMCommonUtil.dipToPixel(baseContext, 10));
				layout.setLayoutParams(new LinearLayout.LayoutParams(marginParams));
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setGravity(Gravity.CENTER);

				int count = values.length;
				for (int i=0; i<count; i++) {
					TextView textView = new TextView(baseContext);
					
					// Column width in dp, from a fixed 320 dp row with 20 dp per column. Example:
					// 3 columns give (320-60)/3 = 86 dp each. 16 columns give 0, and more than 16
					// give a negative width.
					int paddedWidth = (320 - count*20)/count;
					ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(
							WMCommonUtil.dipToPixel(baseContext, paddedWidth), 
							ViewGroup.LayoutParams.MATCH_PARENT, 0));
					margin.setMargins(WMCommonUtil.dipToPixel(baseContext, 7), 0, WMCommonUtil.dipToPixel(baseContext, 7), 0);
					textView.setLayoutParams(new LinearLayout.LayoutParams(margin));
					textView.setGravity(Gravity.CENTER_VERTICAL);
					
					textView.setText(Html.fromHtml(values[i]));
					textView.setTextColor(WMCommonUtil.convertColorResource(color));
					// The size string is read as a whole number in sp, and a non-numeric value
					// throws. Empty or null falls back to 12.
					textView.setTextSize(WMCommonUtil.isNotEmpty(size) ? Integer.parseInt(size) : 12);
					textView.setAutoLinkMask(Linkify.ALL);
					layout.addView(textView);
				}
				linearView.addView(layout);
			}
			if (isTextLayout) {
				TextView textView = (TextView) v.findViewById(2);
				
				if (isNotEmpty(bgImg)) {
					// The background image is optional. A missing file or a read error is only
					// logged, and the text is still set.
					File image = new File(resourcePath(siteDir, bgImg));
					if (image.exists()) {
						try {
							Uri uri = Uri.fromFile(image);
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inSampleSize = 2;
							Bitmap b = MediaStore.Images.Media.getBitmap(baseContext.getContentResolver(), uri);
							WMCommonUtil.setBackground(textView, new BitmapDrawable(baseContext.getResources(), b));
						} catch (FileNotFoundException e) {
							WiseLog.e(TAG, "FileNotFoundException : " + e.getMessage());
						} catch (IOException e) {
							WiseLog.e(TAG, "IOException : " + e.getMessage());
						} 
					} else {
						WiseLog.e(TAG, "====== File not exists : " + image.getName());
					}
				}

				String serviceCode = mXmlModel.getServiceCode();
				if (serviceCode.equals("certificate")) {
					StringBuffer sb = new StringBuffer(item);
					sb.replace(4, 7, "***");
					// Concatenating " " with the Spanned from Html.fromHtml keeps only its plain
					// text. Example: "abcdefghijkl" becomes "abcd***hij  kl". The item must be at
					// least 10 characters long or insert(10) throws.
					textView.setText(" " + Html.fromHtml(sb.insert(10, "  ").toString()));
				} else if (serviceCode.equals("accountNumber")) {
					String[] strArray = item.split(":");
					StringBuffer sb = new StringBuffer(strArray[0]);
					sb.insert(3, "-");
					sb.insert(6, "-");
					// Example: "12345678901234:50000" gives "123-45-6*****34 [50,000원]". Six
					// characters (indices 8 to 13) become five stars. The item must contain ':'
					// and an int amount.
					sb.replace(8, 14, "*****");
					
					String money = String.format("%,d", Integer.parseInt(strArray[1]));
					textView.setText(" " + Html.fromHtml(sb + " [" + money + "원]"));
				} else {
					textView.setText(" " + Html.fromHtml(item));
				}
				textView.setTextColor(WMCommonUtil.convertColorResource(color));
				if (isNotEmpty(size)) {
					textView.setTextSize(Integer.parseInt(size));
				} else {
					textView.setTextSize(12);
				}
			}
			return( v );
		}
	}




	/**
	 * This adapter shows one string per row. Depending on list item 0, a row is either
	 * ';'-separated columns or a single text box.
	 */
	public static class Data10XMLAdapter extends ArrayAdapter<String> {

		Context baseContext;
		ArrayList<String[]> mListResult;
		String siteDir;
		TemplateXMLModel mXmlModel;
		ArrayList<String> dataList;

		public Data10XMLAdapter(Context context, int textViewResourceId,
				String siteDir, ArrayList<String[]> listResult,
				ArrayList<String> data,TemplateXMLModel xmlModel) {
			super(context, textViewResourceId, data);
			baseContext = context;
			mListResult = listResult;
			mXmlModel = xmlModel;
			this.siteDir = siteDir;
			dataList = data;

		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			String backOffImg = "";
			
			/*
			 * split_item을 사용할것인지 
			 * ItemTextLayout을 사용할 것인진?
			 * 구분값 변수 지정
			 */
			boolean isAddSplilitLayout = false;
			boolean isAddTextLayout = false;
			
			// The layout kind is chosen from list item 0 only, so every row uses the same layout.
			if (mXmlModel.getListItem(0).equals("item_default.xml")) {
				isAddSplilitLayout = true;
			}else{
				isAddTextLayout = true;
			}

			if (v == null) {

				if(isAddSplilitLayout){
					v = new ItemDefaultLayout(baseContext);
				}else{
					v = new ItemTextLayout(baseContext);
				}

			}

			LinearLayout bg = (LinearLayout) v.findViewById(0);
			if( isAddSplilitLayout ){
				bg.setBackgroundColor(Color.WHITE);
			}else{
				backOffImg = mXmlModel.getListItemBgOffImg(0);
				if (isNotEmpty(backOffImg)) {
					Drawable stateDrawable = setUserImg(siteDir,
							baseContext.getContentResolver(), backOffImg,
							baseContext.getResources());

					setBackground(bg, stateDrawable);
				}
			}
			
			// The image, color and size come from row 0 for every position. Only the text comes
			// from dataList at the given position. Index 0 is the image, 2 is the color and 3 is
			// the size.
			String[] data = mListResult.get(0);
			String imageSrc = data[0];
			String fontColor = data[2];
			String fontSize = data[3];

			String sData = dataList.get(position);
			
			/*
			 * 리스트 구분동작 구현
			 */
			String[] arrList;
			
			if (isAddSplilitLayout) {
				// The limit -1 keeps trailing empty fields. "a;b;" gives 3 columns, and an empty
				// string gives one empty column.
				arrList = sData.split(";",-1);
				LinearLayout ll = new LinearLayout( baseContext );
				
				LinearLayout.MarginLayoutParams mlp = new LinearLayout.MarginLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.0));
				mlp.setMargins(0, dipToPixel(baseContext, 10), 0, dipToPixel(baseContext, 10));
				ll.setLayoutParams( new LinearLayout.LayoutParams(mlp) ); 
				
				
				ll.setOrientation( LinearLayout.HORIZONTAL );
				ll.setGravity( Gravity.CENTER );
				
				int cnt = arrList.length;
				
				for (int i = 0; i < cnt; i++) {
					
					TextView tv = new TextView( baseContext );
					// Each column gets (320 - cnt*20) / cnt dp, with integer division, plus 7 dp
					// margins on both sides. For example, 3 columns give (320 - 60) / 3 = 86 dp
					// each, or 100 dp with margins. cnt is never 0 because split always returns at
					// least one element.
					LinearLayout.MarginLayoutParams mlp2 = new LinearLayout.MarginLayoutParams(new LinearLayout.LayoutParams(dipToPixel(baseContext, (320 - (cnt*20)) / cnt), LinearLayout.LayoutParams.FILL_PARENT, (float) 0.0));
					mlp2.setMargins(dipToPixel(baseContext, 7), 0, dipToPixel(baseContext, 7), 0);
					tv.setLayoutParams(new LinearLayout.LayoutParams(mlp2));
					tv.setGravity(Gravity.CENTER_VERTICAL);
					tv.setText(arrList[i]);
					
					
					tv.setTextColor(convertColorResource(fontColor));
					
					if (isNotEmpty(fontSize)) {
						tv.setTextSize(Integer.parseInt(fontSize));
					} else {
						tv.setTextSize(12);
					}

					// Mask 15 is web URLs, email, phone and map addresses together (1|2|4|8), so
					// all of them become links.
					tv.setAutoLinkMask(15);
					
					ll.addView( tv );
					
				}
				bg.addView( ll );
			}

			if(isAddTextLayout){
				TextView txtview = (TextView) v.findViewById(2);


				/*
				 * 텍스트 박스 배경 이미지 설정
				 */
				if (isNotEmpty(imageSrc)) {
					// When the file does not exist, the background is left unchanged and nothing
					// is logged.
					File imgFile = new File(resourcePath(siteDir, imageSrc));
					if (imgFile.exists()) {
						Uri img = Uri.fromFile(imgFile);

						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inSampleSize = 2;

						try {
							Bitmap bitmap = MediaStore.Images.Media.getBitmap(
									baseContext.getContentResolver(), img);
							setBackground(
									txtview,
									new BitmapDrawable(baseContext.getResources(),
											bitmap));
						} catch (FileNotFoundException e) {
							WiseLog.e(TAG,
									"Background File Not Found : " + e);

						} catch (IOException e) {
							WiseLog.e(TAG, "IOException : " + e);

						}
					}
				}
				txtview.setText(sData);
				/* TextView에 적용할 Text 폰트 색상 선택 */
				txtview.setTextColor(convertColorResource(fontColor));

				// Integer.parseInt throws NumberFormatException on a non-numeric size. The value
				// is used as a text size in sp.
				if (isNotEmpty(fontSize)) {
					txtview.setTextSize(Integer.parseInt(fontSize));
				} else {
					txtview.setTextSize(12);
				}
			}
			return v;
		}
	}

	/**
	 * Each row is a ';'-separated string shown as columns inside an ItemDefault440Layout.
	 */
	public static class Data21XMLAdapter extends ArrayAdapter<String> {

		Context baseContext;
		ArrayList<String[]> listResult;
		String siteDir;
		TemplateXMLModel xmlModel;
		ArrayList<String> listResult_list;


		public Data21XMLAdapter(Context context, int textViewResourceId,
				String siteDir, ArrayList<String> result_list, ArrayList<String[]> listResult,
				TemplateXMLModel xmlModel) {
			super(context, textViewResourceId, result_list);
			listResult_list = result_list;
			this.listResult = listResult;
			this.siteDir = siteDir;
			this.xmlModel = xmlModel;
			baseContext = context;

		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is built on every call and convertView is never reused. The view id
			// is set to the row position.
			View view = new ItemDefault440Layout(baseContext);
			view.setId(position);
			LinearLayout bg =  (LinearLayout) view.findViewById(2);

			String bgImgOn = xmlModel.getListItemBgOnImg(0);
			String bgImgOff = xmlModel.getListItemBgOffImg(0);

			// When both images are set, the background switches between the on and off drawables
			// by view state.
			if (isNotEmpty(bgImgOn) && isNotEmpty(bgImgOff)) {

				Drawable stateDrawableOn = setUserImg(siteDir,
						baseContext.getContentResolver(), bgImgOn,
						baseContext.getResources());

				Drawable stateDrawableOff = setUserImg(siteDir,
						baseContext.getContentResolver(), bgImgOff,
						baseContext.getResources());

				StateListDrawable stateDrawable = changeDrawable(stateDrawableOn,
						stateDrawableOff);

				setBackground( bg, stateDrawable );

			} else if (isNotEmpty(bgImgOff)) {

				Drawable stateDrawableOn = setUserImg(siteDir,
						baseContext.getContentResolver(), bgImgOff,
						baseContext.getResources());

				// With only an off image, the pressed state is a second copy of that image
				// darkened by MULTIPLY. Each RGB channel is scaled by 0x95/0xFF, about 0.58.
				stateDrawableOn.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);

				Drawable stateDrawableOff = setUserImg(siteDir,
						baseContext.getContentResolver(), bgImgOff,
						baseContext.getResources());

				StateListDrawable stateDrawable = changeDrawable(stateDrawableOn,
						stateDrawableOff);

				setBackground( bg, stateDrawable );

			}

			bg.setBackgroundColor(Color.GRAY);
			String[] data = listResult.get(0);
			String fontColor = data[2];
			String fontSize = data[3];
			/*
			 * 리스트 구분동작 구현
			 */
			String sData = listResult_list.get(position);
			// The limit -1 keeps trailing empty fields, so the column count matches the number of
			// ';' separators plus one.
			String[] arrList_temp = sData.split(";",-1);
			
			LinearLayout ll = new LinearLayout( baseContext );
			ll.setLayoutParams(new LinearLayout.LayoutParams(dipToPixel(baseContext, 293), dipToPixel(baseContext, 40), (float) 0.0));
			ll.setOrientation( LinearLayout.HORIZONTAL );
			ll.setGravity( Gravity.CENTER_VERTICAL );
			
			int cnt = arrList_temp.length;
			WiseLog.e(TAG, "리스트 항목 열 개수 : "+cnt);
			
			for (int i = 0; i < cnt; i++) {
				
				TextView tv = new TextView( baseContext );
				// Each column gets 261 / cnt dp, with integer division, plus a 15 dp left margin
				// and 15 dp left padding. For example, 2 columns give 130 dp each, inside the 293
				// dp row.
				LinearLayout.MarginLayoutParams mlp3 = new LinearLayout.MarginLayoutParams(new LinearLayout.LayoutParams(dipToPixel(baseContext, (261/(cnt))), LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.0));
				int marginLeft = dipToPixel(baseContext, 15);
				int marginRight = dipToPixel(baseContext, 0);
				mlp3.setMargins(marginLeft, 0, marginRight, 0);
				tv.setPadding(marginLeft, 0, 0, 0);
				tv.setLayoutParams(new LinearLayout.LayoutParams(mlp3));
				tv.setGravity(Gravity.CENTER_VERTICAL);
				
				/*
				 * 문자열 "\n" 을 줄바꿈으로 변환
				 */
				tv.setText(arrList_temp[i].replaceAll("\\\\n", "\\\n"));
				tv.setTextColor(convertColorResource(fontColor));
				if (isNotEmpty(fontSize)) {
					tv.setTextSize(Integer.parseInt(fontSize));
				} else {
					tv.setTextSize(12);
				}
				tv.setAutoLinkMask(15);
				
				ll.addView( tv );
				
			}
			bg.addView( ll );
			
			return view;
		}

	}

	/**
	 * Each row is a String[] record. The layout is default-split, image, image-text or text,
	 * depending on list item 0.
	 */
	public static class Template05XMLAdapter extends ArrayAdapter<String[]> {

		Context baseContext;
		ArrayList<String[]> mListResult;
		String siteDir;
		TemplateXMLModel mXmlModel;


		public Template05XMLAdapter(Context context, int textViewResourceId,
				String siteDir, ArrayList<String[]> listResult,
				TemplateXMLModel xmlModel) {
			super(context, textViewResourceId, listResult);
			mListResult = listResult;
			mXmlModel = xmlModel;
			baseContext = context;
			this.siteDir = siteDir;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			
			/*
			 * split_item을 사용할것인지 
			 * ItemTextLayout을 사용할 것인지?
			 * ItemImageLayout을 사용할 것인지?
			 * ItemImageTextLayout을 사용할 것인지?
			 * 구분값 변수 지정
			 */
			boolean isAddSplilitLayout = false;
			boolean isAddTextLayout = false;
			boolean isAddImageLayout = false;
			
			View v;
			// The layout kind comes from list item 0, but each row's text, color, size and image
			// come from its own position.
			if (mXmlModel.getListItem(0).equals("item_default.xml")) {
				isAddSplilitLayout = true;
				v = new ItemDefaultLayout(baseContext);
			} else if (mXmlModel.getListItem(0).equals("item_image.xml")) {
				isAddImageLayout = true;
				v = new ItemImageLayout(baseContext);
			} else if (mXmlModel.getListItem(0).equals("item_image_text.xml")) {
				isAddTextLayout = true;
				isAddImageLayout = true;
				v = new ItemImageTextLayout(baseContext);
			} else {
				isAddTextLayout = true;
				v = new ItemTextLayout(baseContext);
			}

			LinearLayout bg = (LinearLayout) v.findViewById(0);
			if( isAddSplilitLayout ){
				bg.setBackgroundColor(Color.RED);
			}else{
				String bgImgOn = mXmlModel.getListItemBgOnImg(0);
				String bgImgOff = mXmlModel.getListItemBgOffImg(0);

				if (isNotEmpty(bgImgOn) && isNotEmpty(bgImgOff)) {

					Drawable stateDrawableOn = setUserImg(siteDir,
							baseContext.getContentResolver(), bgImgOn,
							baseContext.getResources());

					Drawable stateDrawableOff = setUserImg(siteDir,
							baseContext.getContentResolver(), bgImgOff,
							baseContext.getResources());

					StateListDrawable stateDrawable = changeDrawable(stateDrawableOn,
							stateDrawableOff);

					setBackground( bg, stateDrawable );

				} else if (isNotEmpty(bgImgOff)) {

					Drawable stateDrawableOn = setUserImg(siteDir,
							baseContext.getContentResolver(), bgImgOff,
							baseContext.getResources());

					stateDrawableOn.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);

					Drawable stateDrawableOff = setUserImg(siteDir,
							baseContext.getContentResolver(), bgImgOff,
							baseContext.getResources());

					StateListDrawable stateDrawable = changeDrawable(stateDrawableOn,
							stateDrawableOff);

					setBackground( bg, stateDrawable );

				}
			}
			
			// The fields are: 0 is the text-box image flag, 1 is the text, 2 is the color, 3 is
			// the size and 4 is the row image.
			String[] data = mListResult.get(position);

			String fntClr = data[2];
			String sData = data[1];

			/*
			 * 리스트 구분동작 구현
			 */
			if (isAddSplilitLayout) {
				LinearLayout ll = new LinearLayout( baseContext );
				ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.0));
				ll.setOrientation( LinearLayout.HORIZONTAL );
				ll.setGravity( Gravity.CENTER );
				
				String[] arrList_temp = sData.split(";",-1);
				
				int cnt = arrList_temp.length;
				
				for (int i = 0; i < cnt; i++) {
					
					TextView tv = new TextView( baseContext );
					// This uses the same width rule as Data10XMLAdapter: (320 - cnt*20) / cnt dp
					// per column, so 4 columns give 60 dp each plus 7 dp margins on both sides.
					LinearLayout.MarginLayoutParams mlp2 = new LinearLayout.MarginLayoutParams(new LinearLayout.LayoutParams(dipToPixel(baseContext, ((320 - (cnt*20)) / cnt)), LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.0));
					mlp2.setMargins(dipToPixel(baseContext, 7), 0, dipToPixel(baseContext, 7), 0);
					tv.setLayoutParams(new LinearLayout.LayoutParams(mlp2));
					tv.setGravity(Gravity.CENTER_VERTICAL);
	
					// Each column is parsed as HTML, so markup in the data is rendered instead of
					// shown as raw text.
					tv.setText(Html.fromHtml(arrList_temp[i]));
					tv.setTextColor(convertColorResource(data[2]));
					
					if (isNotEmpty(data[3])) {
						tv.setTextSize(Integer.parseInt(data[3]));
					} else {
						tv.setTextSize(12);
					}
					ll.addView( tv );
				}
				bg.addView( ll );
			}
			
			if(isAddTextLayout){
				final TextView txtview = (TextView) v.findViewById(2);

				/*
				 * 텍스트 박스 배경 이미지 설정
				 */
				if (isNotEmpty(data[0])) {
					File imgFile = new File(resourcePath(siteDir,
							mXmlModel.getImageViewSrc(0)));

					if (imgFile.exists()) {
						Uri img = Uri.fromFile(imgFile);

						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inSampleSize = 2;

						try {
							Bitmap bitmap = MediaStore.Images.Media.getBitmap(
									baseContext.getContentResolver(), img);

							setBackground(txtview, new BitmapDrawable(baseContext
									.getResources(), bitmap));

						} catch (FileNotFoundException e) {
							WiseLog.e(TAG,
									"FileNotFoundException : " + e.getMessage());

						} catch (IOException e) {
							WiseLog.e(TAG, "IOException : " + e.getMessage());

						}
					} else {
						WiseLog.e(TAG, "====== File not exists : "
								+ imgFile.getName());

					}
				}

				txtview.setText(Html.fromHtml(sData));
				txtview.setTextColor(convertColorResource(fntClr));

				if (isNotEmpty(data[3])) {
					txtview.setTextSize(Integer.parseInt(data[3]));
				} else {
					// The text layout falls back to 16 when no size is given, unlike the 12 used
					// for split columns.
					txtview.setTextSize(16);
				}
			}
			
			// This runs for both the image layout and the image-text layout.
			if (isAddImageLayout) {
				ImageView iv = (ImageView) v.findViewById(1);
				
				// With no image name, the ImageView is left as the layout created it.
				if (isNotEmpty(data[4])) {
					iv.setAdjustViewBounds(false);
					iv.setScaleType(ScaleType.CENTER);
					iv.setPadding( 2, 2, 2, 2 );
					
					File img = new File(resourcePath(siteDir, data[4]));
					Uri imgUri = Uri.fromFile(img);
					
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = 2;
					
					try {
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(
								baseContext.getContentResolver(), imgUri);

				        iv.setImageBitmap(bitmap);

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} 
			}

			return v;

		}
	}




	/**
	 * XML 을 이용 LIST 제작 할 때 사용하는 ADAPTER - 외부 template.xml, data.xml 파일 형식으로 구성
	 */
	public static class Template10XMLAdapter extends ArrayAdapter<String[]> {
		ArrayList<String[]> mListResult;
		TemplateXMLModel mXmlModel;
		Context baseContext;
		String siteDir;

		public Template10XMLAdapter(Context baseContext, int resource, String siteDir,
				ArrayList<String[]> mListResult, TemplateXMLModel mXmlModel) {
			super(baseContext, resource, mListResult);
			this.mListResult = mListResult;
			this.mXmlModel = mXmlModel;
			this.baseContext = baseContext;
			this.siteDir = siteDir;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			boolean isDefault = mXmlModel.getListItem(0).equals("item_default.xml");
			View itemView = convertView;
			boolean useDefault = false;
			boolean useText = false;
			boolean useImage = false;

			// 리스트 아이템 종류에 따라 레이아웃 생성 (재사용 뷰가 있으면 그대로 사용)
			if (isDefault) {
				if (itemView == null) {
					itemView = new ItemDefaultLayout(baseContext);
				}
				useDefault = true;
			} else if (mXmlModel.getListItem(0).equals("item_image.xml")) {
				if (itemView == null) {
					itemView = new ItemImageLayout(baseContext);
				}
				useImage = true;
			} else if (mXmlModel.getListItem(0).equals("item_image_text.xml")) {
				if (itemView == null) {
					itemView = new ItemImageTextLayout(baseContext);
				}
				useText = true;
				useImage = true;
			} else {
				if (itemView == null) {
					itemView = new ItemTextLayout(baseContext);
				}
				useText = true;
			}

			LinearLayout itemLayout = (LinearLayout) itemView.findViewById(0);
			if (useDefault) {
				itemLayout.setBackgroundColor(Color.WHITE);
			} else {
				String bgOffImg = mXmlModel.getListItemBgOffImg(0);
				if (WMCommonUtil.isNotEmpty(bgOffImg)) {
					WMCommonUtil.setBackground(itemLayout,
							WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), bgOffImg,
									baseContext.getResources()));
				}
			}

			String[] rowData = mListResult.get(position);
			String text = rowData[1];

			if (useDefault) {
				// ';' 로 구분된 컬럼을 가로로 나열
				LinearLayout textRow = new LinearLayout(baseContext);
				textRow.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 0));
				textRow.setOrientation(LinearLayout.HORIZONTAL);
				textRow.setGravity(Gravity.CENTER);
				String[] columns = text.split(";", -1);
				int columnCount = columns.length;
				for (int col = 0; col < columnCount; col++) {
					TextView columnView = new TextView(baseContext);
					ViewGroup.MarginLayoutParams lm = new ViewGroup.MarginLayoutParams(
							new LinearLayout.LayoutParams(
									WMCommonUtil.dipToPixel(baseContext, (320 - columnCount * 20) / columnCount),
									LinearLayout.LayoutParams.WRAP_CONTENT, 0));
					lm.setMargins(WMCommonUtil.dipToPixel(baseContext, 7), 0,
							WMCommonUtil.dipToPixel(baseContext, 7), 0);
					columnView.setLayoutParams(new LinearLayout.LayoutParams(lm));
					columnView.setGravity(Gravity.CENTER_VERTICAL);
					columnView.setText(columns[col]);
					columnView.setTextColor(WMCommonUtil.convertColorResource(rowData[2]));
					columnView.setTextSize(WMCommonUtil.isNotEmpty(rowData[3]) ? Integer.parseInt(rowData[3]) : 12.0F);
					textRow.addView(columnView);
				}
				itemLayout.addView(textRow);
			}

			if (useText) {
				TextView textView = (TextView) itemView.findViewById(2);
				if (WMCommonUtil.isNotEmpty(rowData[0])) {
					File bgFile = new File(WMCommonUtil.resourcePath(siteDir, mXmlModel.getImageViewSrc(0)));
					if (bgFile.exists()) {
						Uri uri = Uri.fromFile(bgFile);
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 2;
						try {
							Bitmap bitmap = MediaStore.Images.Media.getBitmap(baseContext.getContentResolver(), uri);
							WMCommonUtil.setBackground(textView,
									new BitmapDrawable(baseContext.getResources(), bitmap));
						} catch (FileNotFoundException e) {
							WiseLog.e(TAG, "Background File Not Found : " + e);
						} catch (IOException e) {
							WiseLog.e(TAG, "IOException : " + e);
						}
					}
				}
				textView.setText(text);
				textView.setTextColor(WMCommonUtil.convertColorResource(rowData[2]));
				textView.setTextSize(WMCommonUtil.isNotEmpty(rowData[3]) ? Integer.parseInt(rowData[3]) : 16.0F);
			}

			if (useImage) {
				ImageView imageView = (ImageView) itemView.findViewById(1);
				if (WMCommonUtil.isNotEmpty(rowData[4])) {
					imageView.setAdjustViewBounds(false);
					imageView.setScaleType(ImageView.ScaleType.CENTER);
					imageView.setPadding(2, 2, 2, 2);
					Uri uri = Uri.fromFile(new File(WMCommonUtil.resourcePath(siteDir, rowData[4])));
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					try {
						imageView.setImageBitmap(MediaStore.Images.Media.getBitmap(baseContext.getContentResolver(), uri));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						WiseLog.i(TAG,
								"\ub2e4\uc6b4\ub85c\ub4dc \uc774\ubbf8\uc9c0 \ud30c\uc77c \uc874\uc7ac \uc548\ud568");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return itemView;
		}
	}

	/**
	 * Template18Display 모바일 웹 디스플레이
	 */
	private static class Template18Display {

		private final Context baseContext;

		private final TemplateXMLModel xmlModel;

		private final DataXMLModel dataModel;

		private final View view;

		private final String siteDir;

		private final OnClickListener baseListener;

		private final OnTouchListener touchListener;

		private final OnApplyDataListener applyListener;

		private final boolean dataXmlFlg;


		private Activity act;
		private final String webForData = "";
		private boolean DATA_XML_URL = false;
		ArrayList<String> cellDataList = null;
		private String packageName = "";
		private String transNum = "";

		public Template18Display(final Context context,
				final TemplateXMLModel templateModel,
				final DataXMLModel dataXmlModel, final View dlayout,
				final String resDir, final OnClickListener listener,
				final OnTouchListener tmpListener,
				final OnApplyDataListener dataListener, boolean flag) {
			this.baseContext = context;
			this.xmlModel = templateModel;
			this.dataModel = dataXmlModel;
			this.view = dlayout;
			this.siteDir = resDir;
			baseListener = listener;
			touchListener = tmpListener;
			applyListener = dataListener;
			dataXmlFlg = flag;
		}

		/**
		 * Template18 data.xml 의 DATA_XML 설정에서 webview에서 실행할 url을 가져오는 곳
		 *
		 * @return 스크린 webview 영역의 URL
		 */
		private String getDataXmlForWebview() {

			String item = "";
			if(dataModel != null) {
				cellDataList = dataModel.getCellDataList().get(0);
				int webRowCount = dataModel.getCellDataListSize(0);
				StringBuffer strbuf = new StringBuffer();
				if(cellDataList.size() != 0 && !cellDataList.isEmpty()) {
					for(int i=0;i<webRowCount;i++) {
						item = cellDataList.get(i);
						if(i == 0) {
							String url[] = item.split(";",-1);
							if(url[0].equals("URL")) {
								strbuf.append(url[1]);
								if(url.length > 3) {
									packageName = url[2];
									transNum = url[3];
								} else if(url.length > 2)
									packageName = url[2];
								
								DATA_XML_URL = true;
								continue;
							} else if(url[0].equals("DATA")) {
								 for ( int cnt = 1; cnt < url.length; cnt++ ) {
									strbuf.append(url[cnt]);
									if(cnt < url.length - 1) strbuf.append(";");
								}
								continue;
							} else if(url[0].equals("DELIVERYURL")) {
								item = url[1];
							} else {
								continue;
							}
						} else if(i<webRowCount) {
							strbuf.append("#");
						}
						
						strbuf.append(item);
					}
					item = strbuf.toString();
				} else item = "";
			} else {
				item = "";
			}
			WiseLog.d(TAG, "DATA_XML value : "+item );
			return item;
		}

		/**
		 * template18 이미지 jpg 경로도 html에 img src로 만들기
		 *
		 * @return img 태그를 담은 html
		 */
		private String getImgHtml(String imgsrc) {
			String webdata = null;
			webdata = "<HTML><HEAD></HEAD><BODY><IMG WIDTH=\"100%\" SRC=\""+imgsrc+"\"/></BODY></HTML>";
			return webdata;
		}

		/**
		 * 브라우저의 실행 및 화면 보여주는 곳
		 */
		public void displayTemplate() {

			// 액티비티 설정
			act = (Activity) baseContext;

			LinearLayout dlayout = (LinearLayout) view;

			int screenHeight = 470;
			screenHeight = WMCommonUtil.dipToPixel(baseContext, screenHeight);
			int btCnt = xmlModel.getButtonCount();
			int btHeight = 61;
			int blankSpace = 13;
			blankSpace = WMCommonUtil.dipToPixel(baseContext, blankSpace);
			btHeight = WMCommonUtil.dipToPixel(baseContext, btHeight);

			LinearLayout.LayoutParams blp = null;
			blp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0);

			LinearLayout btHolder = new LinearLayout(baseContext);
			btHolder.setLayoutParams(blp);
			btHolder.setOrientation(LinearLayout.VERTICAL);
			btHolder.setGravity(Gravity.CENTER_HORIZONTAL);

			LinearLayout.LayoutParams butlp = null;


			for (int cnt = 0; cnt < btCnt; cnt++) {

				Button button = new Button(baseContext);
				butlp = new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(baseContext, 293),
						WMCommonUtil.dipToPixel(baseContext, 47), 0);

				ViewGroup.MarginLayoutParams lm = new ViewGroup.MarginLayoutParams(
						butlp);

				int lmargin = 0;
				int tmargin = 0;
				int rmargin = 0;
				int bmargin = 15;

				lmargin = WMCommonUtil.dipToPixel(baseContext, lmargin);
				tmargin = WMCommonUtil.dipToPixel(baseContext, tmargin);
				rmargin = WMCommonUtil.dipToPixel(baseContext, rmargin);
				bmargin = WMCommonUtil.dipToPixel(baseContext, bmargin);

				// 첫 버튼만 위쪽 여백
				if (cnt == 0) {
					tmargin = WMCommonUtil.dipToPixel(baseContext, 13);
				}

				lm.setMargins(lmargin, tmargin, rmargin, bmargin);

				button.setLayoutParams(new LinearLayout.LayoutParams(lm));
				button.setId(cnt);

				String onImg = xmlModel.getButtonOnImge(cnt);
				String offImage = xmlModel.getButtonOffImge(cnt);

				if (WMCommonUtil.isNotEmpty(onImg)
						&& WMCommonUtil.isNotEmpty(offImage)) {

					Drawable onDrawable = WMCommonUtil.setUserImg(siteDir,
							baseContext.getContentResolver(), onImg,
							baseContext.getResources());

					Drawable offDrawable = WMCommonUtil.setUserImg(siteDir,
							baseContext.getContentResolver(), offImage,
							baseContext.getResources());

					StateListDrawable states = WMCommonUtil.changeDrawable(
							onDrawable, offDrawable);

					WMCommonUtil.setBackground(button, states);

				} else if (WMCommonUtil.isNotEmpty(offImage)) {

					Drawable offDrawable = WMCommonUtil.setUserImg(siteDir,
							baseContext.getContentResolver(), offImage,
							baseContext.getResources());
					offDrawable.setColorFilter(0xff959595,
							PorterDuff.Mode.MULTIPLY);
					Drawable onDrawable = WMCommonUtil.setUserImg(siteDir,
							baseContext.getContentResolver(), offImage,
							baseContext.getResources());

					StateListDrawable states = WMCommonUtil.changeDrawable(
							offDrawable, onDrawable);

					WMCommonUtil.setBackground(button, states);
				}

				button.setText(xmlModel.getButtonText(cnt));
				button.setTextColor(WMCommonUtil
						.convertColorResource(xmlModel
								.getButtonTextColor(cnt)));

				if (WMCommonUtil.isNotEmpty(xmlModel.getButtonTextSize(cnt))) {
					button.setTextSize(Integer.parseInt(xmlModel
							.getButtonTextSize(cnt)));
				}
				btHolder.addView(button);

			}

			// 스크린 웹뷰 영역 Layout 영역 설정
			screenHeight = (screenHeight - (btHeight * btCnt) - blankSpace);
			LinearLayout.LayoutParams webvlp = null;

			webvlp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					screenHeight, 0);
			LinearLayout webHolder = new LinearLayout(baseContext);
			webHolder.setLayoutParams(webvlp);
			webHolder.setOrientation(LinearLayout.VERTICAL);
			webHolder.setGravity(Gravity.CENTER_HORIZONTAL);
			
			WebView webview;
			webview = new WebView(baseContext);
			LinearLayout.LayoutParams webview1vlp = null;

			webview1vlp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 0);
			webview.setLayoutParams(webview1vlp);
			webview.addJavascriptInterface(new AndroidBridge(), "HybridApp");
			WiseLog.i(TAG, "WEB_ URL : "+ xmlModel.getWebUrl());
			String daturl = xmlModel.getWebUrl();
			String temp[] = daturl.split("[.]",-1);
			
			String loadWebUrl = "";
			if(temp[temp.length-1].equals("html") && !daturl.startsWith("http:") && !daturl.startsWith("https:")) {	// 로컬 html 경로
				String dataPth = "";
				webview.setBackgroundColor(0x00000000);

				String resPath = WMCommonUtil.resourcePath(siteDir, "");
				dataPth = String.format("%s/%s", siteDir, "resource");
				if(WMCommonUtil.isExistFile(daturl, resPath)) {
					loadWebUrl = WMCommonUtil.dataPath(dataPth, daturl);
					WiseLog.i(TAG, "WebView 에서 로드할 파일 경로 : " + loadWebUrl);
					webview.loadUrl(loadWebUrl);
				}
			} else if(daturl.equals("DATA_XML")) {					// data.xml
				loadWebUrl = getDataXmlForWebview();

				Log.v("Debug", "loadWebUrl = "+loadWebUrl);
				if(loadWebUrl.endsWith(".pdf")) {
					loadWebUrl = "https://docs.google.com/gview?embedded=true&url="+loadWebUrl;
					webview.loadUrl(loadWebUrl);
				} else if( loadWebUrl.toLowerCase().startsWith("<html>") ) {
					webview.loadDataWithBaseURL(null, loadWebUrl, "text/html", "utf-8", null);
				} else if(WMCommonUtil.isNotEmpty(loadWebUrl) && !loadWebUrl.startsWith("http") 
						&& loadWebUrl.contains("://")) {
					// http 가 아닌 스킴 URL 은 외부 앱으로 실행한다.
					
					Intent intent = new Intent(Intent.ACTION_VIEW);										
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setData(Uri.parse(loadWebUrl));
					act.startActivity(intent);
					Intent stopIntent = new Intent(baseContext ,WMService.class); 
					stopIntent.setPackage(baseContext.getPackageName());
					 act.stopService(stopIntent);
					
					act.finish();

				} else if(!loadWebUrl.endsWith(".jpg")) {
					WiseLog.d(TAG, "=============>> 택배 <<===============");
					if(WMCommonUtil.isNotEmpty(packageName)) {
						if (WMPCommon.isPackageInstalled(baseContext, packageName)) {
							//있을때 
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(transNum));
							act.startActivity(intent);	
							
							act.finish();
						} else {
							//없을때 
							WebSettings webSetting = webview.getSettings();	
							webSetting.setUseWideViewPort(true);
							webview.getSettings().setBuiltInZoomControls(true) ;	
							webview.loadUrl(loadWebUrl);
							
						}
					} else {
						WebSettings webSetting = webview.getSettings();	
						webSetting.setUseWideViewPort(true);
						webview.getSettings().setBuiltInZoomControls(true) ;	
						webview.loadUrl(loadWebUrl);
					}
									
				} else if(loadWebUrl.endsWith(".jpg")) {
					
					loadWebUrl= getImgHtml(loadWebUrl);
					webview.loadDataWithBaseURL(null, loadWebUrl, "text/html", "utf-8", null);
				} else {
					act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
					
					webview.loadUrl(loadWebUrl);
				}
			} else if(daturl.endsWith(".jpg") || daturl.endsWith(".gif")) {		// jpg, gif 이미지
				loadWebUrl= getImgHtml(daturl);
				webview.loadDataWithBaseURL(null, loadWebUrl, "text/html", "utf-8", null);
			} else {									// 기타 웹페이지
				// 하드웨어 가속 설정
				act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
				WebSettings webSetting = webview.getSettings();	
				//webview화면 자동사이징
				webSetting.setUseWideViewPort(true);
				webview.getSettings().setBuiltInZoomControls(true) ;
				
				webview.loadUrl(daturl);
			}
			webview.getSettings().setJavaScriptEnabled(true);
			webview.setVerticalScrollBarEnabled(false);
			webview.setHorizontalScrollBarEnabled(false);
			webview.getSettings().setAllowFileAccess(true);
			webview.setWebViewClient(new WmWebViewClient());

			webHolder.addView(webview);
			dlayout.addView(webHolder);
			dlayout.addView(btHolder);

			WMCommonUtil.setOnclickListener(btHolder, baseListener);
			WMCommonUtil.setOnTouchListener(btHolder, touchListener);
		}

		private class WmWebViewClient extends WebViewClient {
			@Override
			public void onPageFinished(WebView view, String url) {
				WiseLog.e(TAG, "======================== WEB PAGE LOAD END =============================");

				String tempData = "";

				if (WMCommonUtil.isNotEmpty(tempData)) {

					String tempss = "WmWriteMsg('" + tempData + "')";
					view.loadUrl("javascript:" + tempss);

				} else {
					view.performClick();

					WiseLog.w(TAG, "맵으로 부터 받은 데이터 없음");

				}

			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				int keyCode = event.getKeyCode();
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && view.canGoBack()) {
					view.goBack();
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
						&& view.canGoForward()) {
					view.goForward();
					return true;
				}
				return false;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					if (url.startsWith("mailto:") || url.startsWith("geo:")
							|| url.startsWith("tel:")) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						act.startActivity(i);
					} else if (url.startsWith("market:")) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						act.startActivity(i);
						act.finish();

						return true;
					}
				} catch (RuntimeException re) {

				}
				return true;
			}
		}
		public class AndroidBridge {
			private final String TAG = "wisemobile [ AndroidBridge ] class";
			public AndroidBridge() {
			}
			@JavascriptInterface
			public void javascriptToAppMessage(String msg) {

				WiseLog.e(TAG, "==========> WmReadMsg(" + msg + ")");
				/**
				 * javascript로부터 넘어온 문자열을 applyListener로 넘긴다.
				 */

				msg = msg.intern();
				WiseLog.e(TAG, "==========> WmReadMsg(" + msg + ")");

				applyListener.onApplyData(msg, 0);

			}
		}
	}


    /**
     * xml에 정의된 각 아이템의 테이블 형태에 따른 list Adapter 생성
     */
    public static class Template21XMLAdapter extends ArrayAdapter<String[]> {

        ArrayList<String[]> listResult_list = null;
        TemplateXMLModel xmlModel = null;
        String siteDir = "";
        Context baseContext = null;

        public Template21XMLAdapter(Context context, int textViewResourceId, String sitedir, ArrayList<String[]> listResult_list, TemplateXMLModel xmlModel) {
            super(context, textViewResourceId, listResult_list);
            this.listResult_list = listResult_list;
            this.xmlModel = xmlModel;
            this.siteDir = sitedir;
            baseContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row layout is built on every call and convertView is ignored. Reusing it would
            // stack a second cell row onto the old one, because the cells are appended with
            // addView.
            View v = new ItemDefault440Layout(baseContext);

            String onRes = xmlModel.getListItemBgOnImg(1);
            String offRes = xmlModel.getListItemBgOffImg(1);
            Log.e("123", "xmlModel.getListItemBgOnImg(1)= "+xmlModel.getListItemBgOnImg(1));
            Log.e("123", "xmlModel.getListItemBgOffImg(1)= "+xmlModel.getListItemBgOffImg(1));

            LinearLayout ll = (LinearLayout) v.findViewById(2);
            // With both images the on and off pictures are combined. With only the off image a
            // darkened copy of it is used as the second picture. With neither, the background is
            // left as built.
            if(WMCommonUtil.isNotEmpty(onRes) && WMCommonUtil.isNotEmpty(offRes)){
                Drawable nd = WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), onRes, baseContext.getResources());
                Drawable od = WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), offRes, baseContext.getResources());
                Drawable img = WMCommonUtil.changeDrawable(nd, od);
                WMCommonUtil.setBackground(ll, img);
            }else if(WMCommonUtil.isNotEmpty(offRes)){
                Drawable nd = WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), offRes, baseContext.getResources());
                // Multiplying by 0x95 per channel darkens the off image to about 58%, so white 255
                // becomes 149. This tinted copy stands in for the missing on image.
                nd.setColorFilter(0xFF959595, PorterDuff.Mode.MULTIPLY);
                Drawable od = WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), offRes, baseContext.getResources());
                Drawable img = WMCommonUtil.changeDrawable(nd, od);
                WMCommonUtil.setBackground(ll, img);
            }

            // Each entry holds the ';'-separated cells at [1], the text color at [2] and the text
            // size at [3]. An empty size falls back to 12, and a non-numeric size throws
            // NumberFormatException.
            final String[] str = listResult_list.get(position);
            String cell = str[1];

            LinearLayout cell_ll = new LinearLayout(baseContext);
            LinearLayout.LayoutParams cell_params = new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(baseContext, 293), WMCommonUtil.dipToPixel(baseContext, 40), 0);
            cell_ll.setLayoutParams(cell_params);
            cell_ll.setOrientation(LinearLayout.HORIZONTAL);
            cell_ll.setGravity(Gravity.CENTER_VERTICAL);
            // The -1 limit keeps trailing empty fields, so "a;b;" gives three cells and an empty
            // cell still takes its column. The split never returns an empty array, so arrLength is
            // at least 1.
            String[] cellArr = cell.split(";", -1);
            int arrLength = cellArr.length;

            for (int i = 0; i < arrLength; i++) {
                TextView tv = new TextView(baseContext);
                // Integer division shares 261 dp among the cells, so three cells get 87 dp each
                // and seven get 37.
                ViewGroup.MarginLayoutParams mParams = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(baseContext, (261/arrLength)), LinearLayout.LayoutParams.WRAP_CONTENT, 0));
                int margin = WMCommonUtil.dipToPixel(baseContext, 15);
                mParams.setMargins(margin, 0, WMCommonUtil.dipToPixel(baseContext, 0), 0);
                tv.setPadding(margin, 0, 0, 0);
                tv.setLayoutParams(new LinearLayout.LayoutParams(mParams));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                // A literal backslash followed by n in the cell text becomes a real line break.
                // The regex matches the two characters, and the escaped newline in the replacement
                // yields a plain newline.
                tv.setText(cellArr[i].replaceAll("\\\\n", "\\\n"));
                tv.setTextColor(WMCommonUtil.convertColorResource(str[2]));
                tv.setTextSize(WMCommonUtil.isNotEmpty(str[3]) ? Integer.parseInt(str[3]) : 12);

                cell_ll.addView(tv);
            }
            ll.addView(cell_ll);

            return v;
        }
    }

    /**
     * 뷰플리퍼 화면 전환
     */
    private static class Template23Display {

        ViewFlipper viewFlipper;
        ImageView idxImg[];

        float xAtDown;
        float xAtUp;

        Context baseContext;
        View view;
        TemplateXMLModel xmlModel;
        DataXMLModel dataModel;
        String siteDir;
        View.OnClickListener baseListener;
        boolean dataXmlFlg;
        Activity act;

        public Template23Display(Context context, View view, TemplateXMLModel xmlModel, DataXMLModel dataModel, String siteDir, View.OnClickListener listener, boolean flg){
            baseContext = context;
            this.view = view;
            this.xmlModel = xmlModel;
            this.dataModel = dataModel;
            this.siteDir = siteDir;
            baseListener = listener;
            dataXmlFlg = flg;
            // The context must be an Activity, or this cast throws ClassCastException.
            act = (Activity) context;
        }

        //flipper index
        private void changeFlipperIndex(int index){
            // idxImg must be filled before the first swipe. Every indicator is reset to the normal
            // image and tagged with its position, then only the shown index gets the pressed
            // image.
            int length = idxImg.length;
            for(int i=0; i < length; i++){
                idxImg[i].setImageResource(WMCommonUtil.getResourseIdByName(baseContext.getPackageName(), "drawable", "flip_index_ic_n"));
                idxImg[i].setTag(i);

                if(i==index){
                    idxImg[i].setImageResource(WMCommonUtil.getResourseIdByName(baseContext.getPackageName(), "drawable", "flip_index_ic_p"));
                }
            }
        }

        /**
         * 태그 이미지 처리
         */
        private String makeImageTag(int sumIdx, boolean imgFlg, String[] txtStr) {

            // Only txtStr[0] is used; sumIdx and imgFlg do not change the output. The file name is
            // HTML-encoded so a quote in it cannot end the src attribute.
            return 
                "<html><body><table border='0' cellSpacing='0' cellPadding='0'><tbody>"
                + "<img src='file:///sdcard/wisemobile/" + siteDir + "/resource/" + TextUtils.htmlEncode(txtStr[0]) + "' width='100%'></tbody>" +
                "</table></body></html>";
        }

        /**
         * 태그별 처리
         */
        private String makeTableTag(int sumIdx, boolean imgFlg, String[] name, String[] data, int i) {

            StringBuffer body = new StringBuffer();
            //table start
            body.append("<html><body>"
                    + "<table " 
                    + " cellpadding='5'" 
                    +" cellspacing='0'" 
                    +" align='center'" 
                    +" border='1'"
                    +" bordercolor='#ffffff'" 
                    +" style='word-break:break-all;'"
                    +" width='100%'>"
                    +"<tbody>");

            String color1 = xmlModel.getRowBackColor1(i);
            String color2 = xmlModel.getRowBackColor2(i);
            String fontColor1 = xmlModel.getRowFontColor1(i);
            String fontColor2 = xmlModel.getRowFontColor2(i);

            // Missing colors fall back to fixed defaults, so every row always gets a background
            // and a font color.
            if(WMCommonUtil.isEmpty(fontColor1)){
                fontColor1 = "#4a4a4a";
            }
            if(WMCommonUtil.isEmpty(fontColor2)){
                fontColor2 = "#4a4a4a";
            }
            if(WMCommonUtil.isEmpty(color1)){
                color1 = "#e7e7e7";
            }
            if(WMCommonUtil.isEmpty(color2)){
                color2 = "#dedede";
            }

            for (int j = 0; j < sumIdx; j++) {
                //tr add
                if(j == 0 || (j % 2) == 0){
                    body.append("<tr bgcolor='"+ color1 +"'>");
                }else{
                    body.append("<tr bgcolor='"+ color2 +"'>");
                }

                Resources res = baseContext.getResources();
                DisplayMetrics metrics = res.getDisplayMetrics();
                float deviceDensity = metrics.density;
                int d = 0;
                if (deviceDensity >= 3) {
                    // At density 3 this gives 35 / 3 * 1.3 ≈ 15.17 before decimalScale, and the
                    // result is converted back to pixels below. Lower densities go through
                    // pixelToDip(35) instead.
                    d = WMCommonUtil.decimalScale((Float.parseFloat("35") / deviceDensity) * 1.3f, 0, 2);
                } else {
                    d = WMCommonUtil.pixelToDip(baseContext, 35);
                }

                int height = WMCommonUtil.dipToPixel(baseContext, d);

                //td add
                body.append("<td width='40%' height='" + height + "'>");
                if(j == 0 || (j % 2) == 0){//짝수면 color1 홀수면 color2
                    body.append("<font color='" + fontColor1 + "' size=2>");
                }else{
                    body.append("<font color='" + fontColor2 + "' size=2>");
                }

                if (imgFlg) { // 이미지타입이면
                    // In image mode name may be shorter than sumIdx and the missing labels stay
                    // empty, but data must hold at least sumIdx entries. In text mode the reverse
                    // holds.
                    if ((j + 1) > name.length) {
                        body.append("");
                    } else {
                        body.append(TextUtils.htmlEncode(name[j]));
                    }
                } else {
                    body.append(TextUtils.htmlEncode(name[j]));
                }
                //td close
                body.append("</font>");
                body.append("</td>");
                //td add
                body.append("<td width='60%' height='" + height + "'>");
                if(j == 0 || (j % 2) == 0){//짝수면 color1 홀수면 color2
                    body.append("<font color='" + fontColor1 + "' size=2>");
                }else{
                    body.append("<font color='" + fontColor2 + "' size=2>");
                }

                if (imgFlg) { // 이미지타입이면
                    if (data[j].startsWith("http:") || data[j].startsWith("https:")) {
                        // Values starting with http: or https: become a link labelled "상세보기". The
                        // entry is overwritten in the caller's data array as well.
                        data[j] =  String.format("<a href='%s'>%s</a>", TextUtils.htmlEncode(data[j]), "상세보기");
                        body.append(data[j]);
                    } else {
                        body.append(TextUtils.htmlEncode(data[j]));
                    }
                } else {
                    if ((j + 1) > data.length) {
                        body.append("");
                    } else {
                        if (data[j].startsWith("http:") || data[j].startsWith("https:")) {
                            data[j] =  String.format("<a href='%s'>%s</a>", TextUtils.htmlEncode(data[j]), "상세보기");
                            body.append(data[j]);
                        } else {
                            body.append(TextUtils.htmlEncode(data[j]));
                        }
                    }
                }
                //td close
                body.append("</font>");
                body.append("</td>");
                //tr close
                body.append("</tr>");
            }
            //table close
            body.append("</tbody></table>");
            body.append("</body></html>");

            return body.toString();
        }


        /**
         * 넘겨받은 데이터 파싱
         */
        private String[] splitResultData() {
            WiseSingleton wiseSingleton = WiseSingleton.getInstance(baseContext);

            String imgflip = wiseSingleton.getTotalSendData();

            List<String> resultDataTextArray = new ArrayList<String>();

            String[] resultDataTextSplit = null;

            if(WMCommonUtil.isNotEmpty(imgflip)){
                // Groups are separated by "!;", and each group must contain "!@" or tmpStr[1]
                // throws. The '#'-separated values after "!@" from all groups are joined in order,
                // so "a!@1#2!;b!@3" gives {"1","2","3"}.
                resultDataTextSplit = imgflip.split("!;", -1);

                WiseLog.i(TAG, "=============> 테이블뷰 편집 데이터 : "+imgflip);

                for (String string : resultDataTextSplit) {
                    String tmpStr[] = string.split("!@", -1);
                    String[] sublist = (tmpStr[1]).split("#", -1);
                    int arrLength = sublist.length;
                    List<String> tmpList = Arrays.asList(sublist).subList(0, arrLength);
                    //리스트에 전체데이터를 넣음
                    resultDataTextArray.addAll(tmpList);
                }

                return (String[])resultDataTextArray.toArray(new String[resultDataTextArray.size()]);
            }else{
                // With no send data, the table result is split on '#' with empty entries kept.
                return wiseSingleton.getTableResultData().split("#", -1);
            }
        }


        // 스와이프 방향에 따라 뷰플리퍼를 다음/이전 화면으로 전환
        View.OnTouchListener mTouchListener = new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Because false is returned, ACTION_UP reaches this listener only when the view
                // itself consumes the down event, for example when it is clickable.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    xAtDown = event.getX();
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    xAtUp = event.getX();
                    // A horizontal travel of more than 200 px counts as a swipe. Leftward shows
                    // the next child, sliding in from +100 and out to -100 over 300 ms.
                    if(xAtUp < xAtDown && Math.abs(xAtDown-xAtUp) > 200){// LEFT← Animation
                        AnimationSet setIn = new AnimationSet(false);
                        TranslateAnimation t_in = new TranslateAnimation(100, 0, 0, 0);
                        t_in.setDuration(300);
                        AlphaAnimation alpha_in = new AlphaAnimation(0,1);
                        alpha_in.setDuration(300);
                        setIn.addAnimation(t_in);
                        setIn.addAnimation(alpha_in);
                        viewFlipper.setInAnimation(setIn);
                        AnimationSet setOut = new AnimationSet(false);
                        TranslateAnimation t_out = new TranslateAnimation(0, -100, 0, 0);
                        t_out.setDuration(300);
                        AlphaAnimation alpha_out = new AlphaAnimation(1,0);
                        alpha_out.setDuration(300);
                        setOut.addAnimation(t_out);
                        setOut.addAnimation(alpha_out);
                        viewFlipper.setOutAnimation(setOut);
                        viewFlipper.showNext();
                    }else if(xAtUp > xAtDown && Math.abs(xAtUp-xAtDown) > 200){//-> RIGHT Animation
                        AnimationSet setIn = new AnimationSet(false);
                        TranslateAnimation t_in = new TranslateAnimation(-100, 0, 0, 0);
                        t_in.setDuration(300);
                        AlphaAnimation alpha_in = new AlphaAnimation(0,1);
                        alpha_in.setDuration(300);
                        setIn.addAnimation(t_in);
                        setIn.addAnimation(alpha_in);
                        viewFlipper.setInAnimation(setIn);
                        AnimationSet setOut = new AnimationSet(false);
                        TranslateAnimation t_out = new TranslateAnimation(0, 100, 0, 0);
                        t_out.setDuration(300);
                        AlphaAnimation alpha_out = new AlphaAnimation(1,0);
                        alpha_out.setDuration(300);
                        setOut.addAnimation(t_out);
                        setOut.addAnimation(alpha_out);
                        viewFlipper.setOutAnimation(setOut);
                        viewFlipper.showPrevious();
                    }else{
                        // Shorter moves leave the flipper and the indicators unchanged.
                        return false;
                    }
                    // The index is read after the flip, so it reflects any wrap-around done by
                    // showNext or showPrevious.
                    int index = viewFlipper.getDisplayedChild();
                    changeFlipperIndex(index);
                }

                return false;
            }
        };

		
		
		

		/**
		 * This method is invoked for implementing template 23.
		 */
		public void displayTemplate() {
			// Builds the page stack, the row of index dots and the button column, then adds them
			// to the root in that order. The view must be a LinearLayout.
			LinearLayout lView = (LinearLayout)view;
			lView.setGravity(Gravity.CENTER_HORIZONTAL);
			int h = WMCommonUtil.dipToPixel(baseContext, 470);

			// 버튼 레이아웃과 버튼
			int cnt = xmlModel.getButtonCount();
			int btnHeight = WMCommonUtil.dipToPixel(baseContext, 61);
			LinearLayout buttonLayout = new LinearLayout(baseContext);
			buttonLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0f));
			buttonLayout.setOrientation(LinearLayout.VERTICAL);
			buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			for (int i=0; i<cnt; i++) {

				// 버튼 생성
				Button btn = new Button(baseContext);
				ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(baseContext, 293),WMCommonUtil.dipToPixel(baseContext, 47), 0.0f));
				marginParams.setMargins(WMCommonUtil.dipToPixel(baseContext, 0), WMCommonUtil.dipToPixel(baseContext, 0), WMCommonUtil.dipToPixel(baseContext, 0), WMCommonUtil.dipToPixel(baseContext, 15));
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(marginParams);
				btn.setLayoutParams(layoutParams);
				// The id is the button's index, so the listener attached at the end can tell which
				// button was pressed.
				btn.setId(i);

				String onImg = xmlModel.getButtonOnImge(i);
				String offImg = xmlModel.getButtonOffImge(i);
				if (WMCommonUtil.isNotEmpty(onImg) && WMCommonUtil.isNotEmpty(offImg)) {
					// On/Off 이미지 지정
					Drawable offDrw = WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), onImg, baseContext.getResources());
					WMCommonUtil.setBackground(btn, WMCommonUtil.changeDrawable(offDrw, WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), offImg, baseContext.getResources())));
				} else if (WMCommonUtil.isNotEmpty(offImg)) {
					// 이미지가 1개인 경우
					Drawable offDrw = WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), offImg, baseContext.getResources());

					// Only this first load gets the filter; the second load of the same image does
					// not. This gives two different looking drawables from a single file.
					offDrw.setColorFilter(-6974059, PorterDuff.Mode.MULTIPLY);
					WMCommonUtil.setBackground(btn, WMCommonUtil.changeDrawable(offDrw, WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), offImg, baseContext.getResources())));
				}

				// 버튼 TEXT 입력
				btn.setText(xmlModel.getButtonText(i));
				btn.setTextColor(WMCommonUtil.convertColorResource(xmlModel.getButtonTextColor(i)));
				if (WMCommonUtil.isNotEmpty(xmlModel.getButtonTextSize(i))) {
					// A size that is not a whole number throws NumberFormatException here.
					btn.setTextSize(Integer.parseInt(xmlModel.getButtonTextSize(i)));
				}

				buttonLayout.addView(btn);
			}

			viewFlipper = new ViewFlipper(baseContext);
			// The flipper gets what is left of 470dp after 61dp for each button. With 2 buttons:
			// 470 - 122 = 348dp, then 11dp less. The result stays positive only for up to 7
			// buttons.
			int viewHeight = h-(btnHeight*cnt);
			LinearLayout.LayoutParams ViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, viewHeight-WMCommonUtil.dipToPixel(baseContext, 11), 0.0f);
			
			viewFlipper.setLayoutParams(ViewLayoutParams);
			
			int dotHeight = WMCommonUtil.dipToPixel(baseContext, 13);

			// scrollView contents 집어넣을 layout 생성
			LinearLayout v1 = new LinearLayout(baseContext);
			int width = WMCommonUtil.dipToPixel(baseContext, 293);
			// The page area is the flipper height minus 13dp for the dot row and 13dp for its own
			// top margin.
			int height = viewHeight-dotHeight-WMCommonUtil.dipToPixel(baseContext, 13);
			ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(width, height, 0.0f));
			marginParams.setMargins(0, WMCommonUtil.dipToPixel(baseContext, 13), 0, 0);
			v1.setLayoutParams(new LinearLayout.LayoutParams(marginParams));
			v1.setOrientation(LinearLayout.VERTICAL);
			v1.setGravity(Gravity.CENTER_HORIZONTAL);

			// 배경 이미지 설정
			String imgName = xmlModel.getInputLayouttBackground();
			if (WMCommonUtil.isNotEmpty(imgName)) {
				// 배경 이미지가 설정 되어 있을 때.
				WMCommonUtil.setBackground(v1, WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), imgName, baseContext.getResources()));
			}

			int count = xmlModel.getTableCount();
			int labelCount = xmlModel.getTextViewCount();
			// There is one page per table or label, whichever count is larger.
			if (count < labelCount) {
				count = labelCount;
			}

			int cnt1 = 0;
			// This pattern matches any text that contains DATA_XML.
			String resultData = String.format(".*%s.*", "DATA_XML");
			// Each scroll page is 6dp shorter than its container.
			height -= WMCommonUtil.dipToPixel(baseContext, 6);
			
			for (int i=0; i<count; i++) {
				
				// scrollview에 들어갈 내부 레이아웃
				LinearLayout v2Layout = new LinearLayout(baseContext);
				v2Layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0f));
				v2Layout.setOrientation(LinearLayout.VERTICAL);
				v2Layout.setGravity(Gravity.CENTER_HORIZONTAL);
				
				// table 제목
				TextView tview = new TextView(baseContext);
				if (labelCount > i) {
					//get data
					String bgName1 = xmlModel.getTextViewBackground(i);
					int labelWidth = WMCommonUtil.dipToPixel(baseContext, 277);
					if (WMCommonUtil.isNotEmpty(xmlModel.getTextViewContent(i))) {
						labelWidth = LayoutParams.WRAP_CONTENT;
					}
					ViewGroup.MarginLayoutParams m = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(labelWidth, WMCommonUtil.dipToPixel(baseContext, 47), 0.0f));
					m.setMargins(WMCommonUtil.dipToPixel(baseContext, 0), WMCommonUtil.dipToPixel(baseContext, 13), WMCommonUtil.dipToPixel(baseContext, 0), WMCommonUtil.dipToPixel(baseContext, 13));
					if (WMCommonUtil.isNotEmpty(bgName1)) {
						WMCommonUtil.setBackground(tview, WMCommonUtil.setUserImg(siteDir, baseContext.getContentResolver(), bgName1, baseContext.getResources()));
					}
					tview.setLayoutParams(new LinearLayout.LayoutParams(m));

					tview.setGravity(Gravity.CENTER);
					CharSequence textViewContent = Html.fromHtml(xmlModel.getTextViewContent(i));
					tview.setText(textViewContent, TextView.BufferType.SPANNABLE);
					tview.setTextColor(WMCommonUtil.convertColorResource(xmlModel.getTextViewColor(i)));
					if (WMCommonUtil.isNotEmpty(xmlModel.getTextViewSize(i))) {
						tview.setTextSize(Integer.parseInt(xmlModel.getTextViewSize(i)));
					} 
				}

				// 1컬럼 데이터 
				String data1 = xmlModel.getContent1(i);
				String data2 = xmlModel.getContent2(i);

				String[] table1;
				String[] table2;

				if (dataXmlFlg && null != dataModel) {
					int tableSize = dataModel.getDataCellCount();
					WiseLog.d(TAG, "DATA CELL COUNT : "+tableSize);
					// Building stops once the data cells run out. cnt1 then holds the number of
					// pages built.
					if (cnt1 >= tableSize) {
						// 남은 데이터가 없을 때
						break;
					}
					// One cell list is used per page. cnt1 goes up once on every pass that reaches
					// this point, so it equals i + 1 here. That means the size read with i below
					// belongs to tbList.
					ArrayList<String> tbList = (ArrayList<String>) dataModel.getCellDataList().get(cnt1++);

					// 분기 처리
					if (data1.matches(resultData) && data2.matches(resultData)) {
						// 1, 2 둘다 DATA_XML 일 때,
						int rowSize = dataModel.getCellDataListSize(i);
						int size = rowSize;
						WiseLog.i(TAG, "data cell list 별 데이터 사이즈 : " + size);
						table1 = new String[size];
						table2 = new String[size];
						for (int j=0;j<size;j++) {
							// The -1 keeps empty fields, so "a;" gives "a" and "". A row without
							// ';' gets an empty second column.
							String[] splitTemp = tbList.get(j).split(";", -1);
							table1[j] = splitTemp[0];
							if (splitTemp.length > 1) {
								table2[j] = splitTemp[1];
							} else {
								table2[j] = "";
							}
						}
					}
					else {
						if (data1.matches(resultData)) {
							// 1 컬럼이 DATA_XML 일 때,
							table1 = tbList.toArray(new String[tbList.size()]);
						} else {
							// 구분자로 나누어 배열에 저장
							table1 = data1.split("`", -1);
						}

						if (data2.matches(resultData)) {
							// 2 컬럼이 DATA_XML 일 때,
							table2 = tbList.toArray(new String[tbList.size()]);
						} else {
							// 구분자로 나누어 배열에 저장
							table2 = data2.split("`", -1);
						}

					}

				} else {

					// 1 컬럼 
					if (data1.matches(resultData)) {
						data1 = data1.replaceAll("DATA_XML", "");
					}
					// Without -1, trailing empty entries are dropped, so table1 can come out
					// shorter than table2.
					table1 = data1.split("`");

					// 2 컬럼
					if (data2.equals("RESULT_TEXT")) {
						table2 = splitResultData();
						if (null == table2) {
							// When there is no result data, the second column becomes nulls, one
							// for each entry of table1.
							table2 = new String[table1.length];
						}
					} else {
						if (data2.matches(resultData)) {
							data2 = data2.replaceAll("DATA_XML", "");
						}
						table2 = data2.split("`", -1);
					}

				}
				
				// The table has as many rows as the longer column. tbl2Max records which column
				// that is.
				int size = table1.length;
				boolean tbl2Max = false;
				if (table2.length > table1.length) {
					size = table2.length;
					tbl2Max = true;
				}
				
				WiseLog.e(TAG, "data list 별 사이즈 : " + size);
				
				// create Web View
				WebView webView = new WebView(baseContext);
				ViewGroup.MarginLayoutParams webV = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(baseContext, 288), LayoutParams.WRAP_CONTENT, 0.0f));
				webV.setMargins(WMCommonUtil.dipToPixel(baseContext, 0), WMCommonUtil.dipToPixel(baseContext, 13), WMCommonUtil.dipToPixel(baseContext, 0), WMCommonUtil.dipToPixel(baseContext, 13));
				webView.setLayoutParams(new LinearLayout.LayoutParams(webV));
				
				// gen readable html
				String htmlTable = makeTableTag(size, tbl2Max, table1, table2, i);
				// A first cell of IMG_TAG replaces the table with image markup built from table2.
				if (table1[0].equals("IMG_TAG")) {
					// if img tag exists
					htmlTable = makeImageTag(size, tbl2Max, table2);
				}
				WiseLog.d(TAG, "HTML : " + htmlTable);
				webView.loadDataWithBaseURL("about:blank", htmlTable, "text/html", "utf-8", "");
				webView.setBackgroundColor(Color.TRANSPARENT);
				webView.setHorizontalScrollBarEnabled(false);
				webView.setFocusable(false);
				// Taps on links never load inside the table view.
				webView.setWebViewClient(new WmWebViewClient());
				// The same touch listener is set on the web view, the scroll page and the flipper,
				// so touches over any of them reach it.
				webView.setOnTouchListener(mTouchListener);
				
				v2Layout.addView(tview);
				v2Layout.addView(webView);
				
				LayoutInflater inflater = (LayoutInflater) baseContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				ScrollView v2 = (ScrollView) inflater.inflate(WMCommonUtil.getResourseIdByName(baseContext.getPackageName(), "layout", "activity_scrollview"), null);

				v2.setScrollbarFadingEnabled(false);
				v2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, 0.0f));
				v2.addView(v2Layout);
				
				v2.setOnTouchListener(mTouchListener);

				viewFlipper.addView(v2);

			}

			viewFlipper.setOnTouchListener(mTouchListener);
			
			v1.addView(viewFlipper);

			LinearLayout dotLayout = new LinearLayout(baseContext);
			
			dotLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dotHeight, 0.0f));
			dotLayout.setOrientation(LinearLayout.HORIZONTAL);
			dotLayout.setGravity(Gravity.CENTER);

			// In data mode the dot count follows the pages actually built, not the count from the
			// template.
			if (cnt1 != 0) {
				count = cnt1;
			}
			
			idxImg =  new ImageView[count];

			for (int i=0; i<count; i++) {
				idxImg[i] = new ImageView(baseContext);
				LayoutParams dotLayout_ = new LinearLayout.LayoutParams(WMCommonUtil.dipToPixel(baseContext, 13), WMCommonUtil.dipToPixel(baseContext, 13), 0.0f);
				idxImg[i].setLayoutParams(dotLayout_);
				idxImg[i].setImageResource(WMCommonUtil.getResourseIdByName(baseContext.getPackageName(), "drawable", "flip_index_ic_n"));
				// The flipper starts on page 0, so the first dot uses the selected image.
				if (0 == i) {
					idxImg[i].setImageResource(WMCommonUtil.getResourseIdByName(baseContext.getPackageName(), "drawable", "flip_index_ic_p"));
				}
				dotLayout.addView(idxImg[i]);
			}


			lView.addView(v1);
			lView.addView(dotLayout);
			lView.addView(buttonLayout);

			WMCommonUtil.setOnclickListener(buttonLayout, baseListener);
		}
		
		/**
		 * Always returns true, so the WebView itself never navigates. mailto, geo, tel, http and
		 * https links open through an external activity, and all other schemes are ignored.
		 */
		private class WmWebViewClient extends WebViewClient {
			@Override
	         public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				
				// A RuntimeException from starting the activity, such as a missing handler, is
				// caught and the tap does nothing.
				try {
					 if( url.startsWith("mailto:") || url.startsWith("geo:")|| url.startsWith("tel:") ) {  
		                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));  
		                act.startActivity(intent);
		              } 
		              else if( url.startsWith("http:") || url.startsWith("https:") ) {  
		             	 Intent intent = new Intent(Intent.ACTION_VIEW);  
		             	 intent.setData(Uri.parse(url));  
		             	 act.startActivity(intent);
		              } 
					 WiseLog.w(TAG, "==============> url : " + url);
				} 
				catch (RuntimeException e) {
				}
				 return true;
	         }
		}
		
    }

	/** Tag */

	private static class Template26Display {

		Context baseContext;
		TemplateXMLModel xmlModel;
		DataXMLModel dataModel;
		View view;
		View.OnClickListener baseListener;
		String siteDir;
		boolean dataXmlFlg;

		Activity act;

		ArrayList<String> tableList;

		public Template26Display(Context baseContext, View view,
				TemplateXMLModel xmlModel, DataXMLModel dataModel,
				String siteDir, View.OnClickListener baseListener, boolean dataXmlFlg) {
			this.baseContext = baseContext;
			this.view = view;
			this.xmlModel = xmlModel;
			this.dataModel = dataModel;
			this.siteDir = siteDir;
			this.baseListener = baseListener;
			this.dataXmlFlg = dataXmlFlg;

			// baseContext must be an Activity, or construction throws ClassCastException. The web
			// view client uses act to start external intents.
			act = (Activity) baseContext;
		}

		public void displayTemplate() {
			LinearLayout mlayout = (LinearLayout) view;
			mlayout.setGravity(Gravity.CENTER_HORIZONTAL);

			int unitContentSize = DisplayUtil.dipToPixel(baseContext, 470);

			// BUTTON 처리
			ViewGroup.MarginLayoutParams buttonTablelp;
			LinearLayout.LayoutParams buttonlp;
			Button button;

			int buttonCnt = xmlModel.getButtonCount();

			// tablelayout인 configlinearlayout에서 바로 버튼을 안붙이고 layout안에다 붙인다.
			unitContentSize += DisplayUtil.dipToPixel(baseContext, 61);

			LinearLayout layoutButton = new LinearLayout(baseContext);

			layoutButton.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0));
			layoutButton.setOrientation(LinearLayout.VERTICAL);

			layoutButton.setGravity(Gravity.CENTER_HORIZONTAL);

			for (int i = 0; i < buttonCnt; i++) {
				button = new Button(baseContext);

				buttonTablelp = new ViewGroup.MarginLayoutParams(
						new LinearLayout.LayoutParams(
								DisplayUtil.dipToPixel(baseContext, 293),
								DisplayUtil.dipToPixel(baseContext, 47), 0));
				// Only the first button gets a 13dp top margin, and every button gets a 15dp
				// bottom margin.
				buttonTablelp.setMargins(DisplayUtil.dipToPixel(baseContext, 0),
						(i == 0) ? DisplayUtil.dipToPixel(baseContext, 13) : 0,
						DisplayUtil.dipToPixel(baseContext, 0),
						DisplayUtil.dipToPixel(baseContext, 15));

				buttonlp = new LinearLayout.LayoutParams(buttonTablelp);
				button.setLayoutParams(buttonlp);
				// Button ids are the indices 0..buttonCnt-1, so the shared listener can tell
				// buttons apart by getId().
				button.setId(i);

				String btnImgOn = xmlModel.getButtonOnImge(i);
				String btnImgOff = xmlModel.getButtonOffImge(i);

				if (WMCommonUtil.isNotEmpty(btnImgOn)
						&& WMCommonUtil.isNotEmpty(btnImgOff)) {
					Drawable draw1 = WMCommonUtil.setUserImg(siteDir,
							baseContext.getContentResolver(), btnImgOn,
							baseContext.getResources());
					Drawable draw2 = WMCommonUtil.setUserImg(siteDir,
							baseContext.getContentResolver(), btnImgOff,
							baseContext.getResources());
					WMCommonUtil.setBackground(button,
							changeDrawable(draw1, draw2));
				} else if (isNotEmpty(btnImgOff)) {
					Drawable d = setUserImg(siteDir,
							baseContext.getContentResolver(), btnImgOff,
							baseContext.getResources());
					// MULTIPLY scales each channel by 0x95/0xFF, so white 255 becomes 149, about
					// 58% brightness.
					final int color = 0xFF959595;
					d.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
					Drawable draw2 = WMCommonUtil.setUserImg(siteDir,
							baseContext.getContentResolver(), btnImgOff,
							baseContext.getResources());
					setBackground(button, changeDrawable(d, draw2));
				}

				button.setText(xmlModel.getButtonText(i));
				button.setTextColor(WMCommonUtil.convertColorResource(xmlModel
						.getButtonTextColor(i)));
				if (WMCommonUtil.isNotEmpty(xmlModel.getButtonTextSize(i))) {
					// Integer.parseInt throws on a non-integer size string, and setTextSize treats
					// the value as sp.
					button.setTextSize(Integer.parseInt(xmlModel
							.getButtonTextSize(i)));
				}

				layoutButton.addView(button);
			}

			// 입력영역 부분 작성
			unitContentSize += DisplayUtil.dipToPixel(baseContext, 13);

			LinearLayout inputlinearlayout = new LinearLayout(baseContext);

			// Height 0 with weight 1 lets the input area take the space left after the button
			// layout.
			LinearLayout.LayoutParams inputlp = new LinearLayout.LayoutParams(
					DisplayUtil.dipToPixel(baseContext, 293), 0, 1.0f);
			inputlp.setMargins(
					0,
					DisplayUtil.dipToPixel(baseContext, 13), 0, 0);
			inputlinearlayout.setLayoutParams(inputlp);
			inputlinearlayout.setOrientation(LinearLayout.VERTICAL);

			inputlinearlayout.setGravity(Gravity.CENTER_HORIZONTAL);

			String inputbg = xmlModel.getInputLayouttBackground();

			if (WMCommonUtil.isNotEmpty(inputbg)) {
				WMCommonUtil.setBackground(inputlinearlayout, setUserImg(siteDir,
						baseContext.getContentResolver(), inputbg,
						baseContext.getResources()));
			}

			// 입력영역 영역중 입력 테이블영역
			LinearLayout tablelinear = new LinearLayout(baseContext);

			tablelinear.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0));
			tablelinear.setOrientation(LinearLayout.VERTICAL);
			tablelinear.setGravity(Gravity.CENTER_HORIZONTAL);

			int tablecnt = xmlModel.getTableCount();
			int textviewcnt = xmlModel.getTextViewCount();
			String strViewCode = xmlModel.getServiceCode();

			// 테이블레이아웃에 넣을 텍스트뷰와 내용 가져오기
			// 테이블 개수와 텍스트뷰 개수 중 큰 쪽을 반복 횟수로 설정한다
			tablecnt = (tablecnt < textviewcnt) ? textviewcnt : tablecnt;
			int idx = 0;

			// DATA_XML의 문자열을 찾기 위한 패턴
			String dataXmlPattern = String.format(".*%s.*", "DATA_XML");

			// 입력영역의 테이블 열 부분 작성(입력 부분과 명칭영역이 같이 들어간다)
			for (int j = 0; j < tablecnt; j++) {
				TextView textview = new TextView(baseContext);

				// textview의 개수가 table의 열번호보다 클 경우에만 처리한다
				if (textviewcnt > j) {
					// textview 배경 설정
					String textbg = xmlModel.getTextViewBackground(j);
					int textWidth = DisplayUtil.dipToPixel(baseContext, 277);

					// 내용이 있을 경우 textview의 길이는 내용길이에 따라 달라진다
					if (WMCommonUtil.isNotEmpty(xmlModel.getTextViewContent(j))) {
						textWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
					}

					ViewGroup.MarginLayoutParams texttablelp = new ViewGroup.MarginLayoutParams(
							new LinearLayout.LayoutParams(
									textWidth,
									DisplayUtil.dipToPixel(baseContext, 47), 0));

					texttablelp.setMargins(DisplayUtil.dipToPixel(baseContext,
							0), DisplayUtil.dipToPixel(baseContext, 13),
							DisplayUtil.dipToPixel(baseContext, 0),
							DisplayUtil.dipToPixel(baseContext, 0));

					// textview 배경값을 설정한다
					if (WMCommonUtil.isNotEmpty(textbg)) {
						Drawable texttablebg = WMCommonUtil.setUserImg(siteDir,
								baseContext.getContentResolver(), textbg,
								baseContext.getResources());
						WMCommonUtil.setBackground(textview, texttablebg);
					}

					LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(
							texttablelp);

					textview.setLayoutParams(textlp);
					textview.setGravity(Gravity.CENTER);
					// The regex \\n matches a literal backslash followed by n, not a newline
					// character, so the two-character sequence becomes an HTML line break.
					String textviewText = setHtml(xmlModel.getTextViewContent(j)
							.replaceAll("\\\\n", "<br>"));
					textview.setText(Html.fromHtml(textviewText),
							TextView.BufferType.SPANNABLE);
					textview.setTextColor(WMCommonUtil.convertColorResource(xmlModel
									.getTextViewColor(j)));
					if (WMCommonUtil.isNotEmpty(xmlModel.getTextViewSize(j))) {
						textview.setTextSize(Integer.parseInt(xmlModel
								.getTextViewSize(j)));
					}

				}

				// 입력된 자료를 가져오기 위한 분기
				tableList = new ArrayList<String>();
				String content1 = xmlModel.getContent1(j);
				String content2 = xmlModel.getContent2(j);
				String[] content1Array;
				String[] content2Array;
				String maker = "`";

				// In the data XML branch, idx moves on by one per table. Once the data cells run
				// out, break ends the whole loop, so this table's text view and all later tables
				// are not added.
				if (dataXmlFlg && dataModel != null) {
					int dataCellCount = dataModel.getDataCellCount();
					WiseLog.d(TAG, "DATA CELL COUNT : " + dataCellCount);

					if (idx >= dataCellCount) {
						break;
					}

					WiseLog.d(TAG, "$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");

					ArrayList cellDataList = (ArrayList) dataModel.getCellDataList().get(idx++);

					// If both contents hold DATA_XML, the cell list is used as is. If only
					// content2 does, each content1 label is paired with the cell value at the same
					// position as "label;value", up to the shorter of the two lists. If neither
					// does, tableList stays empty and the table has no rows.
					if (content1.matches(dataXmlPattern)
							&& content2.matches(dataXmlPattern)) {
						tableList = cellDataList;
					} else {
						WiseLog.d(TAG, "VVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVV");

						if (!content1.matches(dataXmlPattern)) {
							// The -1 limit keeps trailing empty labels, so "a`b`" gives three
							// labels.
							String[] arrTagName = content1.split("`", -1);

							if (content2.matches(dataXmlPattern)) {
								int count = dataModel.getCellDataListSize(j);

								WiseLog.i(TAG, "data cell lst 별 데이터 사이즈 : " + count);

								// 테이블에서 데이터 사이즈에 의해서 결정
								for (int cellPosition = 0; cellPosition < count
										&& cellPosition < arrTagName.length; cellPosition++) {
									String str = String.format("%s%s%s", arrTagName[cellPosition], ";",
											cellDataList.get(cellPosition));
									tableList.add(str);

								}
							}
						} else {
							tableList = cellDataList;
						}
					}
				} else {
					// This is the static branch. Cells are paired by index, e.g. "A`B" with "1`2"
					// gives the rows "A;1" and "B;2". The row count is the shorter array, and a
					// ';' inside a cell later becomes an extra column.
					content1Array = content1.split(maker, -1);
					content2Array = content2.split(maker, -1);

					// 테이블에서 열 갯수에 의해서 결정
					for (int dataCell = 0; dataCell < content1Array.length
							&& dataCell < content2Array.length; dataCell++) {
						String str = String.format("%s%s%s",
								content1Array[dataCell], maker,
								content2Array[dataCell]);
						str = str.replaceAll(maker, ";");
						tableList.add(str);
					}
				}

				WebView web = new WebView(baseContext);

				ViewGroup.MarginLayoutParams webtablelp = new ViewGroup.MarginLayoutParams(
						new LinearLayout.LayoutParams(
								DisplayUtil.dipToPixel(baseContext, 288),
								LinearLayout.LayoutParams.WRAP_CONTENT, 0));
				webtablelp.setMargins(DisplayUtil.dipToPixel(baseContext, 0),
						DisplayUtil.dipToPixel(baseContext, 13),
						DisplayUtil.dipToPixel(baseContext, 0),
						DisplayUtil.dipToPixel(baseContext, 13));

				LinearLayout.LayoutParams weblp = new LinearLayout.LayoutParams(
						webtablelp);
				web.setLayoutParams(weblp);

				StringBuffer buffer = new StringBuffer();
				buffer.append("<html>");

				buffer.append("<body>");
				String tableBorderColor = "#bdbdbd";
				String FontColor = "#4a4a4a";
				String firstoddColor = isEmpty("#f6e0c0") ? "#e7e7e7" : "#f6e0c0";
				String evenoddColor = isEmpty("#f8e8d0") ? "#dedede" : "#f8e8d0";

				buffer.append("<table  cellpadding='5' cellspacing='0' align='center' border='1' bordercolor='");
				buffer.append(tableBorderColor);
				buffer.append("' style='word-break:break-all;' width='100%'>");
				buffer.append("<tbody>");

				String contentData;
				String[] dataArray;
				if (!tableList.isEmpty()) {
					int size = tableList.size();
					WiseLog.e(TAG, "table 행 수 : " + size);
					for (int row = 0; row < size; row++) {
						contentData = tableList.get(row);
						dataArray = null;
						// The -1 limit keeps trailing empty cells as columns, and even "" yields
						// one column. The width is an integer percentage, e.g. 3 columns gives 33%
						// each.
						dataArray = contentData.split(";", -1);
						int column = dataArray.length;
						int width = (100 / column);
						float scale = baseContext.getResources().getDisplayMetrics().density;
						// strViewCode must not be null here, or equals throws.
						int height = pixelToDip(baseContext,
								(strViewCode
										.equals("posttable") ? 20
										: 35));

						height = DisplayUtil.dipToPixel(baseContext, height);

						// Rows with more than two columns get a grey, bold header in row 0. With
						// two or fewer columns there is no header, and row colours simply
						// alternate starting from row 0.
						if (column > 2) {
							// first
							if (row == 0) {
								buffer.append("<tr bgcolor='#e7e7e7'>");
							}
							// odd
							else if (row % 2 != 0) {
								buffer.append("<tr bgcolor='" + firstoddColor
										+ "'>");
							}
							// even
							else {
								buffer.append("<tr bgcolor='" + evenoddColor
										+ "'>");
							}
						} else {
							// even
							if (row == 0 || row % 2 == 0) {
								buffer.append("<tr bgcolor='" + firstoddColor
										+ "'>");
							} else {
								buffer.append("<tr bgcolor='" + evenoddColor
										+ "'>");
							}
						}

						for (int column2 = 0; column2 < column; column2++) {
							// Four-column rows get fixed widths of 27, 15, 29 and 29, totalling
							// 100%.
							if (column == 4) {
								width = (column2 < 2) ? 20 : 30;

								if (column2 == 0) {
									width = 27;
								} else if (column2 == 1) {
									width = 15;
								} else if (column2 == 2) {
									width = 29;
								} else if (column2 == 3) {
									width = 29;
								}
							}

							// posttable overrides only columns 0 and 1 with 35% and 65%; any
							// further column keeps the width from above.
							if (strViewCode
									.equals("posttable")) {
								if (column2 == 0) {
									width = 35;
								} else if (column2 == 1) {
									width = 65;
								}

								buffer.append("<td width='" + width
										+ "%' height='" + height + "'>");

							} else {
								buffer.append("<td width='" + width
										+ "%' height='" + height + "'>");
							}

							if (row == 0 && column > 2) {
								buffer.append("<font color='" + FontColor
										+ "' size=" + 2 + "><p align='center'><b>");
							} else {
								buffer.append("<font color='"
										+ ((row % 2 == 0) ? FontColor
												: FontColor)
										+ "' size="
										+ (2)
										+ "><p align='center'>");
							}

							// The DATA_XML marker is removed before the cell text is shown.
							String ctx = dataArray[column2].replaceAll(
									"DATA_XML", "");
							String orgTel = ctx.replaceAll("-", "");

							WMCommonUtil.isTelNumber(orgTel);

							// A URL cell shows as a fixed link label with an encoded href. All
							// other text is HTML-encoded so that < and & display literally.
							if (ctx.startsWith("http:")
									|| ctx.startsWith("https:")) {
								ctx = String.format("<a href='%s'>%s</a>",
										TextUtils.htmlEncode(ctx),
										"상세보기");
							} else {
								ctx = TextUtils.htmlEncode(ctx);
							}

							buffer.append(ctx);

							buffer.append("</font></td>");
						}

						buffer.append("</tr>");
					}
				}

				buffer.append("</tbody>");
				buffer.append("</table>");

				buffer.append("</body>");
				buffer.append("</html>");

				String html = buffer.toString();
				WiseLog.d(TAG, "HTML : " + html);
				// Links in this page are routed through WmWebViewClient.
				web.loadDataWithBaseURL("about:blank", html, "text/html",
						"utf-8", "");

				// Transparency lets the input layout background show behind the table.
				web.setBackgroundColor(Color.TRANSPARENT);
				web.setFocusable(false);

				WmWebViewClient wmWebClient = new WmWebViewClient();
				web.setWebViewClient(wmWebClient);

				// Each table adds its label and then its web view, so they appear in pairs in
				// order.
				tablelinear.addView(textview);
				tablelinear.addView(web);
			}

			// SCROLLVIEW 작성
			LayoutInflater inflater = (LayoutInflater) baseContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// The app package must contain a layout named activity_scrollview whose root is a
			// ScrollView, or the cast fails.
			ScrollView mScrollView = (ScrollView) inflater.inflate(
					WMCommonUtil.getResourseIdByName(baseContext.getPackageName(),
							"layout", "activity_scrollview"), null);

			mScrollView.setScrollbarFadingEnabled(false);
			unitContentSize += WMCommonUtil.dipToPixel(baseContext, 6);
			mScrollView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 0));
			// A ScrollView takes one child, so all tables go inside tablelinear.
			mScrollView.addView(tablelinear);

			inputlinearlayout.addView(mScrollView);

			// 입력영역 파트를 화면에 보여준다(입력테이블, 버튼)
			mlayout.addView(inputlinearlayout);
			mlayout.addView(layoutButton);

			// 버튼에 대한 리스너를 붙여준다 (고정)
			WMCommonUtil.setOnclickListener(layoutButton, baseListener);
		}

		/***
		 * 웹뷰 클라이언트를 상속하는 새로운 뷰클라이언트 생성
		 * 
		 */
		private class WmWebViewClient extends WebViewClient {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					if (url.startsWith("mailto:") || url.startsWith("geo:")
							|| url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						act.startActivity(intent);
					} else if (url.startsWith("http:")
							|| url.startsWith("https:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						act.startActivity(intent);
					}

					WiseLog.w(TAG, "==============> url : " + url);

				} catch (RuntimeException e) {

				}
				return true;
			}
		}
	}

}
