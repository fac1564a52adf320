package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner (an ad service, not served): loading fills the view with a
 * plain solid placeholder, with no network, and tells the listener on the main looper, so a
 * listener set just after loadAd is told too.
 */
public class AdView extends View {

    public static final int PLACEHOLDER_COLOR = Color.parseColor("#FFCC80");

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        setBackgroundColor(PLACEHOLDER_COLOR);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
