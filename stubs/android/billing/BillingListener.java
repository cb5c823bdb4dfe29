/*
 * Stand-in for the billing connector's purchase listener (a Google Play Billing wrapper, not rebuilt
 * here). BillingClient tells onProductsLoaded / onPurchased / onPurchaseRestored; BillingManager tells
 * onProductDetailsLoaded / onPurchaseCompleted / onPurchaseCancelled. Each is a no-op by default, so
 * a listener overrides the ones its connector tells.
 */
package billing;

import java.util.Map;

public interface BillingListener {

    default void onProductsLoaded(Map<String, ProductDetails> productDetails) {
    }

    default void onPurchased(Purchase purchase) {
    }

    default void onPurchaseRestored(Purchase purchase) {
    }

    default void onProductDetailsLoaded(Map<String, ProductInfo> productDetails) {
    }

    default void onPurchaseCompleted(PurchaseInfo purchase) {
    }

    default void onPurchaseCancelled(PurchaseInfo purchase) {
    }
}
