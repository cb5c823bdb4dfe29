/*
 * Part of the stand-in for the billing connector (a Google Play Billing wrapper, a payment service
 * that is not rebuilt here): what BillingClient and BillingManager share. Package-private: nothing in
 * the app can reach it.
 */
package billing;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PlayStore {

    static final String PRICE = "$0.99";

    private PlayStore() {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The product ids of the three lists, in order, each with its price. */
    static Map<String, String> prices(List<String> nonConsumable, List<String> consumable,
                                      List<String> subscriptions) {
        Map<String, String> prices = new LinkedHashMap<>();
        addPrices(prices, nonConsumable);
        addPrices(prices, consumable);
        addPrices(prices, subscriptions);
        return prices;
    }

    private static void addPrices(Map<String, String> prices, List<String> productIds) {
        if (productIds != null) {
            for (String productId : productIds) {
                prices.put(productId, PRICE);
            }
        }
    }
}
