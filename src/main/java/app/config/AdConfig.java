package app.config;

import android.os.Bundle;

/**
 * The app's AdMob request settings, read by AdRequestFactory: the request agent it names itself
 * with, and the extras handed to the AdMob adapter (non-personalised ads).
 */
public class AdConfig {

    private static final String REQUEST_AGENT = "daily.status.earn.money";

    public AdConfig() {
    }

    public String getRequestAgent() {
        return REQUEST_AGENT;
    }

    /** A new Bundle on each call, so a request built from it cannot change the settings. */
    public Bundle getNetworkExtras() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
}
