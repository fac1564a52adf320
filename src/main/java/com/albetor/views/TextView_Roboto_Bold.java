package com.albetor.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in bold Roboto, the system's sans-serif family.
 */
public class TextView_Roboto_Bold extends TextView {

    public TextView_Roboto_Bold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
    }
}
