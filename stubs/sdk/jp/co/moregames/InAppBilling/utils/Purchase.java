// Stand-in for the in-app billing helper's purchase: the item, the developer payload it was bought
// with, and an order id. The stand-in store signs nothing, so the signature is empty.
package jp.co.moregames.InAppBilling.utils;

import java.util.UUID;

public class Purchase {
    private final String sku;
    private final String developerPayload;
    private final String orderId = "order-" + UUID.randomUUID();

    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSignature() {
        return "";
    }

    public String getOriginalJson() {
        return "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku + "\",\"developerPayload\":\""
                + developerPayload + "\"}";
    }

    @Override
    public String toString() {
        return "Purchase " + getOriginalJson();
    }
}
