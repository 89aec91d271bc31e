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

}
