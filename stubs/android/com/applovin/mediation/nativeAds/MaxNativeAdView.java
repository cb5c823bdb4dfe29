/*
 * Stand-in for AppLovin MAX's native ad view (com.applovin.mediation.nativeAds.MaxNativeAdView): an
 * empty frame, since the stand-in never loads an ad to show in it.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
    }
}
