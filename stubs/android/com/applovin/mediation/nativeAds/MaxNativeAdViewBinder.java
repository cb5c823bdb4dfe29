/*
 * Stand-in for AppLovin MAX's com.applovin.mediation.nativeAds.MaxNativeAdViewBinder: which layout
 * and which of its views a native ad would fill. The stand-in never fills one; it only keeps them.
 */
package com.applovin.mediation.nativeAds;

/**
 * Builds a binder that only keeps a layout id and view ids; in this stub nothing reads them, since
 * the stub MaxNativeAdView ignores its binder, unlike AppLovin MAX, whose native ad view inflates
 * the binder's layout and binds these views.
 */
public class MaxNativeAdViewBinder {

    public static class Builder {
        private final int layoutResId;
        private int titleTextViewId;
        private int bodyTextViewId;
        private int iconImageViewId;
        private int advertiserTextViewId;
        private int mediaContentViewGroupId;
        private int optionsContentViewGroupId;
        private int callToActionButtonId;

        public Builder(int layoutResId) {
            this.layoutResId = layoutResId;
        }

        public Builder setTitleTextViewId(int id) {
            titleTextViewId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            bodyTextViewId = id;
            return this;
        }

        public Builder setIconImageViewId(int id) {
            iconImageViewId = id;
            return this;
        }

        public Builder setAdvertiserTextViewId(int id) {
            advertiserTextViewId = id;
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            mediaContentViewGroupId = id;
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            optionsContentViewGroupId = id;
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            callToActionButtonId = id;
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(this);
        }
    }

    final int layoutResId;
    final int titleTextViewId;
    final int bodyTextViewId;
    final int iconImageViewId;
    final int advertiserTextViewId;
    final int mediaContentViewGroupId;
    final int optionsContentViewGroupId;
    final int callToActionButtonId;

    private MaxNativeAdViewBinder(Builder builder) {
        layoutResId = builder.layoutResId;
        titleTextViewId = builder.titleTextViewId;
        bodyTextViewId = builder.bodyTextViewId;
        iconImageViewId = builder.iconImageViewId;
        advertiserTextViewId = builder.advertiserTextViewId;
        mediaContentViewGroupId = builder.mediaContentViewGroupId;
        optionsContentViewGroupId = builder.optionsContentViewGroupId;
        callToActionButtonId = builder.callToActionButtonId;
    }
}
