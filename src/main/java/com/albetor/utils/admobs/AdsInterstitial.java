/*
 * Creates an interstitial ad with the unit id from resources and starts loading it in the
 * constructor. showInterstitial shows it only once loading has finished, first logging and
 * displaying a success toast; before that the call does nothing.
 */
package com.albetor.utils.admobs;

import android.content.Context;
import android.widget.Toast;

import com.albetor.time.usingapp.R;
import com.albetor.utils.LogUtils;
import com.albetor.views.libs_toast.Toasty;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdsInterstitial {

    private Context context;
    private InterstitialAd mInterstitialAd;

    public AdsInterstitial(Context context) {
        this.context = context;
        MobileAds.initialize(context,
                context.getResources().getString(R.string.admobs_id));

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(
                context.getResources().getString(R.string.interstitial_ads_id));
        // The ad is requested only here, once per instance; nothing in this class loads another
        // after it is shown.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            LogUtils.logInfo("Tester onAdLoaded");
            Toasty.success(context,
                    context.getResources().getString(R.string.click_admobs),
                    Toast.LENGTH_LONG, false).show();
            mInterstitialAd.show();
        }
    }
}
