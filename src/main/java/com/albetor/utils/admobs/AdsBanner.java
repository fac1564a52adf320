/*
 * Initializes the Mobile Ads SDK with the app id from resources and builds one ad request, which
 * showBanner loads into a given AdView. The view is made visible only once an ad has loaded.
 */
package com.albetor.utils.admobs;

import android.content.Context;
import android.view.View;

import com.albetor.time.usingapp.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class AdsBanner {

    private Context context;
    private AdRequest adRequest;

    public AdsBanner(Context context) {
        this.context = context;
        MobileAds.initialize(context,
                context.getResources().getString(R.string.admobs_id));

        adRequest = new AdRequest.Builder()
                .build();
    }

    public void showBanner(final AdView adView) {
        // The same request object is reused for every banner; the listener is attached right after
        // loading starts.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

}
