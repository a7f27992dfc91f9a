// Stand-in for the in-app billing helper's purchase, read from the store's purchase data (JSON): the
// item, the developer payload it was bought with, and an order id. The stand-in store signs nothing,
// so the signature is empty.
package jp.co.moregames.InAppBilling.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final String sku;
    private final String developerPayload;
    private final String orderId;

    Purchase(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        this.originalJson = json;
        this.sku = data.getString("productId");
        this.developerPayload = data.optString("developerPayload");
        this.orderId = data.optString("orderId");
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
        return originalJson;
    }

    @Override
    public String toString() {
        return "Purchase " + originalJson;
    }
}
