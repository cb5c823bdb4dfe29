/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (AdMob), an ad service that is
 * not rebuilt here: a request only keeps what its builder was given (request agent, network extras
 * per adapter class, ad string), readable through its getters; nothing is ever sent.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdRequest {

    public static class Builder {
        private String requestAgent;
        private String adString;
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder() {
        }

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass, networkExtras);
            return this;
        }

        public Builder setAdString(String adString) {
            this.adString = adString;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }

    private final String requestAgent;
    private final String adString;
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        requestAgent = builder.requestAgent;
        adString = builder.adString;
        networkExtras = Collections.unmodifiableMap(new HashMap<>(builder.networkExtras));
    }

    public String getRequestAgent() {
        return requestAgent;
    }

    /** The extras added for that adapter class, or null. */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public String getAdString() {
        return adString;
    }
}
