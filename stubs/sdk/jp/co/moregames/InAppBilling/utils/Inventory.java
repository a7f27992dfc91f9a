// Stand-in for the in-app billing helper's inventory: the owned purchases and the product details
// that a query found.
package jp.co.moregames.InAppBilling.utils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    final Map<String, Purchase> purchases = new HashMap<>();
    final Map<String, SkuDetails> details = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }

    public boolean hasDetails(String sku) {
        return details.containsKey(sku);
    }
}
