/*
 * Stand-in for SafeDK's com.safedk.android.internal.special.SpecialsBridge, which SafeDK's
 * build-time instrumentation calls in place of MaxAdView.destroy(): it destroys the ad view.
 */
package com.safedk.android.internal.special;

import com.applovin.mediation.ads.MaxAdView;

public final class SpecialsBridge {

    private SpecialsBridge() {
    }

    public static void maxAdViewDestroy(MaxAdView adView) {
        if (adView != null) {
            adView.destroy();
        }
    }
}
