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
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

final class PlayStore {

    /**
     * The test switch. False (the default): every purchase ends cancelled, unpaid. True: every
     * purchase of a product the connector was built with succeeds. Only test code in package billing
     * sets it; it is static, so a test that sets it resets it afterwards.
     */
    static boolean paid;

    static final String PRICE = "$0.99";

    private static final AtomicInteger orders = new AtomicInteger();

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

    static String newOrderId() {
        return String.format(Locale.US, "GPA.0000-0000-0000-%05d", orders.incrementAndGet());
    }

    static String newToken() {
        return UUID.randomUUID().toString();
    }
}
