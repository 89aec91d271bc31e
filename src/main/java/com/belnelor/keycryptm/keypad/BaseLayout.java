/*
 * Serves as the base for keypad layouts. It caches the activity, its resources, package name and
 * application context at construction, and holds the key buttons and containers that subclasses
 * fill in through initViews and bindListeners. Drawables and strings are looked up by resource
 * name against the cached package. The width and height setters accept only positive values, and a
 * flag bit and several state booleans are kept for package code to read and reset.
 */
package com.belnelor.keycryptm.keypad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.belnelor.keycryptm.display.SymbolResolver;

public abstract class BaseLayout extends RelativeLayout {

    public KeyButton leftKey;
    public KeyButton rightKey;

    public RelativeLayout leftContainer;
    public RelativeLayout rightContainer;

    public Button primaryButton;
    public Button secondaryButton;
    public Button tertiaryButton;

    public Activity activity;

    public Resources resources;
    public String packageName;
    public int mode;

    public View contentView;

    private int flags;

    public Context appContext;
    private EditText inputField;

    private boolean accessibilityEnabled;

    boolean showing;
    boolean ready;
    boolean dirty;

    private int widthParam = ViewGroup.LayoutParams.MATCH_PARENT;
    private int heightParam = ViewGroup.LayoutParams.WRAP_CONTENT;

    private int contentWidth;
    private int contentHeight;

    public abstract void bindListeners();
    public abstract void initViews();

    public BaseLayout(Activity activity) {
        super(activity);

        this.activity = activity;
        this.appContext = this.activity.getApplicationContext();
        this.resources = this.activity.getResources();
        this.packageName = this.activity.getPackageName();

        flags = 0;

        // A null application context is treated as accessibility being off instead of querying the
        // service.
        accessibilityEnabled = appContext == null ? false : ((AccessibilityManager) appContext
                .getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled();

        this.dirty = false;
    }

    /**
     * Returns 0 when resources are absent or no drawable has that name.
     */
    protected final int getDrawableId(String resName) {
        if (resources != null) {
            return resources.getIdentifier(resName, "drawable", packageName);
        }
        return 0;
    }

    /**
     * getDrawableId for a key's glyph. A key without its glyph shows the string named wordName
     * instead, so that it still tells what it does; a key with its glyph shows no text.
     */
    protected final int getGlyphId(Button key, String resName, String wordName) {
        int resId = getDrawableId(resName);
        // getStringByName returns null for a missing word resource, which leaves the key with no
        // text either way.
        key.setText(resId == 0 ? SymbolResolver.getStringByName(activity, wordName) : null);
        return resId;
    }

    /**
     * Zero or negative heights are ignored, so the previous value (initially 0) stays.
     */
    public final void setContentHeight(int contentHeight) {
        if (contentHeight > 0) {
            this.contentHeight = contentHeight;
        }
    }

    public final void setInputField(EditText inputField) {
        this.inputField = inputField;
    }

    public final void setContainers(RelativeLayout leftContainer, RelativeLayout rightContainer) {
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
    }

    public final void setContentWidth(int contentWidth) {
        if (contentWidth > 0) {
            this.contentWidth = contentWidth;
        }
    }

    public final EditText getInputField() { return inputField; }

    public final void setFlags(int flags) { this.flags = flags; }

    /**
     * Returns the height stored by setContentHeight.
     */
    public final int getCapacity() { return contentHeight; }

    public final int getContentWidth() { return contentWidth; }

    /**
     * Only bit 0 is tested: flags 3 gives true, flags 2 gives false.
     */
    public final boolean isFlagSet() { return (1 == (this.flags & 1));   }

    public final void clearDirty() { this.dirty = false; }

    /**
     * The leading space lets the result be appended directly to a label; for example, a resource
     * text "Button" gives " Button", and a missing resource gives "".
     */
    protected final String getButtonLabelPrefix() {
        int resId = resources.getIdentifier("zix_button", "string", packageName);
        if (resId != 0) {
            return " " + resources.getString(resId);
        } else {
            return "";
        }
    }
}
