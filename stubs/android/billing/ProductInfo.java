/*
 * Stand-in for a product of the billing connector (a Google Play Billing wrapper, not rebuilt
 * here), as BillingManager reports it: its price.
 */
package billing;

public class ProductInfo {

    private final String price;

    ProductInfo(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
