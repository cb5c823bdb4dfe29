/*
 * Stand-in for AppLovin MAX's com.applovin.mediation.MaxAdFormat: the two formats the app asks for
 * (banner and MREC) and the adaptive banner size.
 */
package com.applovin.mediation;

import android.content.Context;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {

    public static final MaxAdFormat BANNER = new MaxAdFormat(320, 50);
    public static final MaxAdFormat MREC = new MaxAdFormat(300, 250);

    private final int width;
    private final int height;

    private MaxAdFormat(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The size in dp: a banner spans the screen's width at 50 dp high; an MREC is 300 x 250 dp. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        if (this == BANNER) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return new AppLovinSdkUtils.Size(Math.round(metrics.widthPixels / metrics.density), height);
        }
        return new AppLovinSdkUtils.Size(width, height);
    }
}
