package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK (an ad service, not served): nothing is set up and no network is used.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
