// Stand-in for the in-app billing helper: there is no store here, and nothing here makes a purchase
// paid. It reads the store's answer as a billing helper does: RESULT_OK with the purchase's JSON
// under INAPP_PURCHASE_DATA gives that purchase, owned (kept in the device's own preferences) until
// consumed; any other answer, such as the stand-in store's, which holds no purchase data, ends the
// flow unpaid. Setup succeeds, product details come from catalogue.tsv beside this file, and
// consuming works on what is owned.
package jp.co.moregames.InAppBilling.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private final SharedPreferences owned;
    private boolean setupDone = false;
    private int purchaseRequestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    /**
     * The public key is not kept, so no purchase signature is checked here, unlike the Play
     * billing helper, which verifies each purchase with this key.
     */
    public IabHelper(Context context, String base64PublicKey) {
        owned = context.getSharedPreferences("InAppBilling.owned", Context.MODE_PRIVATE);
    }

    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Setup reports success at once on the caller's thread, unlike the Play billing helper, which
     * binds to the Play billing service and reports only when it connects.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        setupDone = true;
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void dispose() {
        setupDone = false;
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        if (!setupDone) {
            throw new IabException(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Billing is not set up."));
        }
        Inventory inventory = new Inventory();
        try {
            for (Object json : owned.getAll().values()) {
                Purchase purchase = new Purchase((String) json);
                inventory.purchases.put(purchase.getSku(), purchase);
            }
        } catch (JSONException e) {
            throw new IabException(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Purchases unreadable: " + e));
        }
        if (querySkuDetails && moreSkus != null) {
            Map<String, SkuDetails> catalogue = readCatalogue();
            for (String sku : moreSkus) {
                if (catalogue.containsKey(sku)) {
                    inventory.details.put(sku, catalogue.get(sku));
                }
            }
        }
        return inventory;
    }

    /**
     * Runs on the caller's thread and calls back before returning, unlike the Play billing helper,
     * which queries on a background thread and posts the result back.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        try {
            Inventory inventory = queryInventory(false, null);
            listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed."), inventory);
        } catch (IabException e) {
            listener.onQueryInventoryFinished(e.getResult(), null);
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String payload) {
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        // Starts an activity for this action instead of a buy intent from the Play billing
        // service, and the payload is not passed on.
        activity.startActivityForResult(new Intent("jp.co.moregames.InAppBilling.PURCHASE").putExtra("sku", sku),
                requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        if (resultCode == Activity.RESULT_OK && json != null) {
            try {
                Purchase purchase = new Purchase(json);
                owned.edit().putString(purchase.getSku(), json).commit();
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Bad purchase data: " + e), null);
            }
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid."), null);
        }
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, consume(purchase));
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
        List<IabResult> results = new ArrayList<>();
        for (Purchase purchase : purchases) {
            results.add(consume(purchase));
        }
        listener.onConsumeMultiFinished(purchases, results);
    }

    private IabResult consume(Purchase purchase) {
        if (!owned.contains(purchase.getSku())) {
            return new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Not owned: " + purchase.getSku());
        }
        owned.edit().remove(purchase.getSku()).commit();
        Log.i("IabHelper", "consumed " + purchase.getSku());
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Consumed " + purchase.getSku());
    }

    /** Lines of catalogue.tsv: product id, title, description and price, split by tabs. */
    private static Map<String, SkuDetails> readCatalogue() throws IabException {
        Map<String, SkuDetails> catalogue = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                IabHelper.class.getResourceAsStream("catalogue.tsv"), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] fields = line.split("\t");
                if (fields.length == 4) {
                    catalogue.put(fields[0], new SkuDetails(fields[0], fields[1], fields[2], fields[3]));
                }
            }
        } catch (IOException e) {
            throw new IabException(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Catalogue unreadable: " + e));
        }
        return catalogue;
    }
}
