package com.albetor.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in light Roboto, the system's sans-serif-light family.
 */
public class TextView_Roboto_Light extends TextView {

    public TextView_Roboto_Light(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}
