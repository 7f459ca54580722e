package zalravik.crushants.billing;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The owned products and the product details that a query returned.
 */
public class Inventory {

    private final Set<String> purchases;
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();

    public Inventory(Set<String> purchases) {
        // The set is kept as given. hasPurchase throws NullPointerException if it is null.
        this.purchases = purchases;
    }

    public boolean hasPurchase(String sku) {
        return purchases.contains(sku);
    }

    /**
     * Gives null for a sku that has no details.
     */
    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
