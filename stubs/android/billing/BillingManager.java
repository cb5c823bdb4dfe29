/*
 * Stand-in for the billing connector (a Google Play Billing wrapper; a payment service that is not
 * rebuilt here), as UploadImageActivity and UploadVideoActivity use it. Unpaid: once a listener is
 * set, the products it was built with come with prices through onProductDetailsLoaded (on the main
 * looper); a purchase ends cancelled through onPurchaseCancelled (which the app leaves empty, so
 * nothing changes); nothing is restored.
 */
package billing;

import android.app.Activity;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingManager {

    private final Map<String, String> prices;
    private final boolean logging;
    private BillingListener listener;

    public BillingManager(Activity activity, List<String> nonConsumable, List<String> consumable,
                          List<String> subscriptions, String key, boolean logging) {
        this.prices = PlayStore.prices(nonConsumable, consumable, subscriptions);
        this.logging = logging;
    }

    public void setBillingListener(final BillingListener listener) {
        this.listener = listener;
        PlayStore.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && BillingManager.this.listener == listener) {
                    Map<String, ProductInfo> products = new LinkedHashMap<>();
                    for (Map.Entry<String, String> price : prices.entrySet()) {
                        products.put(price.getKey(), new ProductInfo(price.getValue()));
                    }
                    listener.onProductDetailsLoaded(products);
                }
            }
        });
    }

    public void purchase(Activity activity, final String productId) {
        PlayStore.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                log("purchase of " + productId + " cancelled");
                listener.onPurchaseCancelled(new PurchaseInfo(productId, "", ""));
            }
        });
    }

    private void log(String message) {
        if (logging) {
            Log.d("BillingManager", message);
        }
    }
}
