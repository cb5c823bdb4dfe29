/*
 * Stand-in for AppLovin MAX's com.applovin.mediation.nativeAds.MaxNativeAdLoader, an ad service that
 * is not rebuilt here: every load fails with "No fill", told on the main looper, so the app falls
 * back to its no-ad path.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {

    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MaxNativeAdView nativeAdView) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeAdLoadFailed(adUnitId, new MaxError("No fill"));
                }
            }
        });
    }

    /** Frees a loaded ad; the stand-in never loads one. */
    public void destroy(MaxAd ad) {
    }
}
