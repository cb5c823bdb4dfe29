/*
 * Stand-in for AppLovin MAX's com.applovin.mediation.nativeAds.MaxNativeAdListener (an abstract
 * class with empty callbacks). With the stand-in only onNativeAdLoadFailed is ever called.
 */
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public abstract class MaxNativeAdListener {

    public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
    }

    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
    }

    public void onNativeAdClicked(MaxAd ad) {
    }
}
