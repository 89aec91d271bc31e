/*
 * A Button whose constructor looks up its background drawable by name in the context's package:
 * zix_qwerty_num_btn_press when isSpecialKey is true, otherwise zix_qwerty_eng_btn_press.
 */
package com.belnelor.keycryptm;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Button;

public class KeyCellButton extends Button
{
    private Resources mResource;
    private String mPackageName;
    
    public KeyCellButton(Context context, boolean isSpecialKey)
    {
    	super(context);
    	mResource = context.getResources();
    	mPackageName = context.getPackageName();
    	if (isSpecialKey)
    	{
            setBackgroundResource(mResource.getIdentifier("zix_qwerty_num_btn_press", "drawable", mPackageName));
    	}
    	else
    	{
            setBackgroundResource(mResource.getIdentifier("zix_qwerty_eng_btn_press", "drawable", mPackageName));    		
    	}
    }
}
