/*
 * Stand-in for the billing connector (a Google Play Billing wrapper; a payment service that is not
 * rebuilt here), as MainActivity uses it. Unpaid: once a listener is set, the products it was built
 * with come with prices through onProductsLoaded (on the main looper); a purchase ends cancelled,
 * which tells nothing; nothing is restored.
 */
package billing;

import android.app.Activity;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    private final Map<String, String> prices;
    private final boolean logging;
    private BillingListener listener;

    public BillingClient(Activity activity, List<String> nonConsumable, List<String> consumable,
                         List<String> subscriptions, String key, boolean logging) {
        this.prices = PlayStore.prices(nonConsumable, consumable, subscriptions);
        this.logging = logging;
    }

    public void setListener(final BillingListener listener) {
        this.listener = listener;
        PlayStore.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && BillingClient.this.listener == listener) {
                    Map<String, ProductDetails> products = new LinkedHashMap<>();
                    for (Map.Entry<String, String> price : prices.entrySet()) {
                        products.put(price.getKey(), new ProductDetails(price.getValue()));
                    }
                    listener.onProductsLoaded(products);
                }
            }
        });
    }

    public void purchase(Activity activity, final String productId) {
        PlayStore.post(new Runnable() {
            @Override
            public void run() {
                log("purchase of " + productId + " cancelled");
            }
        });
    }

    /** Ends the connection: nothing more is told. */
    public void release() {
        listener = null;
    }

    private void log(String message) {
        if (logging) {
            Log.d("BillingClient", message);
        }
    }
}
