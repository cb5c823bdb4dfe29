/*
 * Stand-in for a purchase of the billing connector (a Google Play Billing wrapper, not rebuilt
 * here), as BillingManager reports it: the same as BillingClient's Purchase.
 */
package billing;

public class PurchaseInfo extends Purchase {

    PurchaseInfo(String productId, String orderId, String purchaseToken) {
        super(productId, orderId, purchaseToken);
    }
}
