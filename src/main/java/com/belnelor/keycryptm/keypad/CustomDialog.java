/*
 * Shows a titled message dialog whose layout and view ids are resolved by name at runtime.
 * hasCustomLayout reports whether the layout resource exists. The constructor inflates that layout
 * and wires the OK button to close the dialog. If any view id is missing, the dialog dismisses
 * itself and its view fields stay null.
 */
package com.belnelor.keycryptm.keypad;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public final class CustomDialog extends Dialog {

    private TextView titleView;
    private TextView contentText;
    private Button okButton;

    public static boolean hasCustomLayout(Context context) {
        int resId = context.getResources().getIdentifier("zix_custom_dialog", "layout", context.getPackageName());
        return (resId > 0);
    }

    public CustomDialog(Context context) {
        super(context);
        // The title feature must be requested before setContentView, or the platform throws.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // hasCustomLayout tells beforehand whether this lookup finds a layout, since an id of 0
        // names none.
        super.setContentView(context.getResources().getIdentifier("zix_custom_dialog", "layout", context.getPackageName()));

        int titleId = context.getResources().getIdentifier("dialog_title", "id", context.getPackageName());
        int contentId = context.getResources().getIdentifier("dialog_content", "id", context.getPackageName());
        int okId = context.getResources().getIdentifier("btn_ok", "id", context.getPackageName());

        // All three ids must resolve; otherwise the views are never looked up.
        if (titleId == 0 || contentId == 0 || okId == 0) {
            dismiss();
        } else {
            this.titleView = (TextView) findViewById(titleId);
            this.contentText = (TextView) findViewById(contentId);

            this.okButton = ((Button) findViewById(okId));

            this.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * This setter and setContentText require the views found in the constructor, which happens
     * only when all ids resolved.
     */
    public final void setTitleText(String titleText) {
        this.titleView.setText(titleText);
    }

    public final void setContentText(String contentText) {
        this.contentText.setText(contentText);
    }
}
