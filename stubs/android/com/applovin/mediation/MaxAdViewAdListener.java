/*
 * Stand-in for AppLovin MAX's com.applovin.mediation.MaxAdViewAdListener, the listener of banner
 * and MREC views.
 */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
