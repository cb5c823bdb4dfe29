/*
 * Stand-in for a product of the billing connector (a Google Play Billing wrapper, not rebuilt
 * here), as BillingClient reports it: its price.
 */
package billing;

public class ProductDetails {

    private final String price;

    ProductDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
