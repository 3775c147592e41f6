// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): it loads like the AdView stand-in,
// telling the listener that the ad loaded; show() shows nothing and says so in the log.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private final AdView adView;

    public InterstitialAd(Context context) {
        adView = new AdView(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        adView.setAdListener(adListener);
    }

    public void loadAd(AdRequest request) {
        adView.loadAd(request);
    }

    /**
     * Calls no listener, unlike the real ad's onAdOpened.
     */
    public void show() {
        Log.i("Ads", "interstitial show(): the ad stand-in shows nothing");
    }
}
