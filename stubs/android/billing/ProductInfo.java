/*
 * Stand-in for a product of the billing connector (a Google Play Billing wrapper, not rebuilt
 * here), as BillingManager reports it: the same as BillingClient's ProductDetails.
 */
package billing;

public class ProductInfo extends ProductDetails {

    ProductInfo(String price) {
        super(price);
    }
}
