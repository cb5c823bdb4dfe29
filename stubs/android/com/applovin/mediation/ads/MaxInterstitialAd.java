/*
 * Stand-in for AppLovin MAX's full-screen ad (com.applovin.mediation.ads.MaxInterstitialAd), an ad
 * service that is not rebuilt here: every load fails with "No fill", told on the main looper, and it
 * is never ready, so the app runs its actions without an ad.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {

    private final String adUnitId;
    private MaxAdListener listener;
    private boolean destroyed;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError("No fill"));
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void showAd() {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
