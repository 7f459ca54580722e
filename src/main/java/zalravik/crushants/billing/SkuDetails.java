/*
 * Holds one product's store price as returned with an inventory query.
 */
package zalravik.crushants.billing;

/**
 * The store's price of one product.
 */
public class SkuDetails {

    /**
     * Price in millionths of the currency unit: 990000 means 0.99.
     */
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    public SkuDetails(long priceAmountMicros, String priceCurrencyCode) {
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
