/*
 * Builds the popup image shown above a pressed key: it loads the key's image by resource name,
 * picks one of two nine-patch backgrounds, stretches that background to a size derived from the
 * key and button sizes, and draws the scaled key image on top of it. Whenever the key image is
 * missing or cannot be decoded, the result is null instead of a bitmap. buildHandoverKey produces
 * the resource names that the two create methods expect, and isDigitPrefixed uses the same name
 * prefix to choose the background.
 */
package com.belnelor.keycryptm.display;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;

public final class HandoverImages {

    private static int getDrawableId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    private static Bitmap composeHandoverBitmap(Context context, NinePatchDrawable popupDrawable, Bitmap keyBitmap, int keyBitmapWidth, int keyBitmapHeightOffset, int buttonHeight) {

        // The width is the key width plus 76/132 of the background's intrinsic width; for example,
        // an intrinsic width of 132 and a key width of 56 give 132.
        float ninePatchWidth = keyBitmapWidth + popupDrawable.getIntrinsicWidth() / 132.0f * 76.0f;
        // A positive offset replaces the key width as the base of the width; createHandoverBitmap
        // passes -1, so it always takes the key-width path.
        if (keyBitmapHeightOffset > 0) {
            ninePatchWidth = keyBitmapHeightOffset + popupDrawable.getIntrinsicWidth() / 132.0f * 76.0f;
        }

        // A button height of 100 gives a 260-pixel-high popup.
        float ninePatchHeight = 2.6f * buttonHeight;

        Bitmap ninePatchBitmap = Bitmap.createBitmap((int) ninePatchWidth, (int) ninePatchHeight, Bitmap.Config.ARGB_8888);

        // Without bounds the drawable would not stretch to fill the new bitmap.
        popupDrawable.setBounds(0, 0, (int) ninePatchWidth, (int) ninePatchHeight);

        Canvas canvas = new Canvas(ninePatchBitmap);
        popupDrawable.draw(canvas);

        int orientation = context.getResources().getConfiguration().orientation;

        if (Configuration.ORIENTATION_PORTRAIT == orientation) {

            // The key image is scaled to keyBitmapWidth wide and 82/56 of that high (56 gives 82),
            // centred horizontally and placed one tenth of the popup height from the top.
            canvas.drawBitmap(Bitmap.createScaledBitmap(keyBitmap, (int) keyBitmapWidth, (int) ((float)keyBitmapWidth * 82 / 56), true), (ninePatchWidth - keyBitmapWidth) / 2, ninePatchHeight / 10, null);
        } else {
            // In landscape the key image is scaled from the button height
            canvas.drawBitmap(Bitmap.createScaledBitmap(keyBitmap, (int) ((float)buttonHeight * 56 / 82), (int) (buttonHeight), true), (ninePatchWidth - ((float)buttonHeight * 56 / 82)) / 2, ninePatchHeight / 10, null);
        }

        return ninePatchBitmap;
    }

    public static Bitmap createHandoverBitmap(Context context, String drawableName, int keyBitmapWidth, int buttonHeight) {
        return createHandoverBitmapAt(context, drawableName, keyBitmapWidth, -1, buttonHeight);
    }

    public static Bitmap createHandoverBitmapAt(Context context, String keyBitmapName, int keyBitmapWidth, int keyBitmapHeightOffset, int buttonHeight) {

        // When getIdentifier finds no drawable it returns 0; a key image that does not decode ends
        // the call below with null.
        Bitmap keyBitmap = BitmapFactory.decodeResource(context.getResources(), getDrawableId(context, keyBitmapName));

        if (keyBitmap == null) {
            return null;
        }
        String ninePatchDrawableName = "zix_hover_white";

        // Keys whose name starts with a digit get the black background, and all other keys get the
        // white one.
        if (isDigitPrefixed(keyBitmapName)) {
            ninePatchDrawableName = "zix_hover_black";
        }
        NinePatchDrawable ninePatchDrawable = (NinePatchDrawable) context.getResources().getDrawable(getDrawableId(context, ninePatchDrawableName), null);

        if(ninePatchDrawable == null) {
            return null;
        }

        return composeHandoverBitmap(context, ninePatchDrawable, keyBitmap,
                keyBitmapWidth, keyBitmapHeightOffset, buttonHeight);
    }

    /**
     * The "_up" suffix is added when hasUpperState is set, except for a single-digit key name;
     * otherwise "_sp" is added when hasSpecialState is set. For example, ("a", true, true) gives
     * "zix_handover_a_up", while ("5", true, true) gives "zix_handover_5_sp".
     */
    public static String buildHandoverKey(String keyName, boolean hasUpperState, boolean hasSpecialState) {
        String imageName = "zix_handover_" + keyName;

        if (hasUpperState && (TextUtils.isEmpty(keyName) || 1 != keyName.length() || keyName.charAt(0) < '0' || keyName.charAt(0) > '9')) {
            imageName += "_up";
        } else if (hasSpecialState) {
            imageName += "_sp";
        }
        return imageName;
    }

    /**
     * Every occurrence of the prefix is removed before the first character is tested, so the name
     * must not be empty after stripping, or charAt(0) throws.
     */
    private static boolean isDigitPrefixed(String name) {
        if (name.contains("zix_handover_")) {
            name = name.replace("zix_handover_", "");
        }
        char prefix = name.charAt(0);
        return (prefix >= '0' && prefix <= '9');
    }
}
