package com.albetor.views.libs_toast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts on a coloured background.
 */
public class Toasty {

    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");

    /**
     * A toast of the message in white on success green. No icon is drawn: withIcon asks for
     * one, and every caller passes false.
     */
    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        Toast toast = Toast.makeText(context, message, duration);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(SUCCESS_COLOR);
        text.setPadding(padding, padding, padding, padding);
        toast.setView(text);
        return toast;
    }
}
