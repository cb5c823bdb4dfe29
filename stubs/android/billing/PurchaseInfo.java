/*
 * Stand-in for a purchase of the billing connector (a Google Play Billing wrapper, not rebuilt
 * here), as BillingManager reports it: the product id, the order id and the purchase token.
 */
package billing;

public class PurchaseInfo {

    private final String productId;
    private final String orderId;
    private final String purchaseToken;

    PurchaseInfo(String productId, String orderId, String purchaseToken) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
