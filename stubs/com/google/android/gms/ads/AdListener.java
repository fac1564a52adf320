package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK (an ad service, not served): told when a banner placeholder is shown.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
