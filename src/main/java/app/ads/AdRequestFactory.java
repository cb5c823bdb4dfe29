/*
 * Turns a shared AdConfig into AdMob ad requests: createBuilder applies the config's request agent
 * and AdMob network extras, and both build methods start from it, one adding an ad string first.
 */
package app.ads;

import app.config.AdConfig;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

/**
 * Responsible for creating {@link AdRequest} instances from the ad config
 *
 */
public class AdRequestFactory {

    private AdConfig config;

    public AdRequestFactory(AdConfig config) {
        this.config = config;
    }

    public AdRequest.Builder createBuilder() {
        return new AdRequest.Builder()
                .setRequestAgent(config.getRequestAgent())
                .addNetworkExtrasBundle(AdMobAdapter.class, config.getNetworkExtras());
    }

    public AdRequest buildRequest() {
        return createBuilder().build();
    }

    /**
     * The query goes to setAdString on a fresh builder, so it affects only this one request.
     */
    public AdRequest buildRequestWithQuery(String query) {
        return createBuilder()
                .setAdString(query)
                .build();
    }

}
